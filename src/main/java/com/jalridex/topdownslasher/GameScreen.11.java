/*
 * Prepares a level prop for play: it resolves the prop's sprite, builds and caches per-type frame
 * data and looping animations from the texture atlas, places its collision shapes, then creates
 * its body and light. The cache is a set of static maps keyed by prop type, with one family each
 * for walk and attack torso, legs and head, plus an Array of per-slot maps for up to six fall
 * sequences. Each family stores the atlas regions, a FloatLists of per-frame trim data and an
 * Animation built from the same regions. A type is built only when its walk torso animation is
 * missing, so later props of that type reuse the shared entries. Category 14 props take a room's
 * sprite instead, type 20 props go through ItemCatalog.makeMacGuffin and return early, and all
 * other types are recorded in processedProps.
 */
package com.jalridex.topdownslasher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

/**
 * The sprite caches are static, so they outlive any single screen instance and every instance
 * shares them; initPropAnimations touches only this static state and the prop it is given.
 */
class GameScreen implements Screen, InputProcessor, ApplicationListener {
    /**
     * Per-frame trim data for attack head frames, keyed by prop type. Like the other head and
     * attack maps, it stays null until a prop with a matching sprite name is initialized, so
     * readers must allow for a null map as well as a missing key.
     */
    private static HashMap<Integer, FloatLists> attackHeadUvs;
    private static HashMap<Integer, Animation<TextureRegion>> walkTorsoAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> walkLegsAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> walkHeadAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> attackTorsoAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> attackLegsAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> attackHeadAnimations;
    /**
     * Atlas regions per prop type, stored with the Animation built from the same array, so a frame
     * index picks the same frame in both and in the matching FloatLists.
     */
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> walkTorsoRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> walkHeadRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> walkLegsRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackTorsoRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackHeadRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackLegsRegions;
    private static HashMap<Integer, FloatLists> walkTorsoUvs;
    private static HashMap<Integer, FloatLists> walkLegsUvs;
    private static HashMap<Integer, FloatLists> walkHeadUvs;
    private static HashMap<Integer, FloatLists> attackTorsoUvs;
    private static HashMap<Integer, FloatLists> attackLegsUvs;
    /**
     * Indexed by fall slot from 0 to 5, each slot holding a map keyed by prop type. These outer
     * Arrays exist from class load, while the inner maps are created on demand.
     */
    private static Array<HashMap<Integer, FloatLists>> fallFrameUvs = new Array<>();
    private static Array<HashMap<Integer, Animation<TextureRegion>>> fallAnimations = new Array<>();
    private static Array<HashMap<Integer, Array<TextureAtlas.AtlasRegion>>> fallRegions = new Array<>();
    /**
     * Prop types that have finished initPropAnimations, each stored once. Type 20 props never
     * reach the add because they return early.
     */
    static Array<Integer> processedProps = new Array<>();
    private BloodSplatterDialog bodyRenderer;
    private ScreenController screenController;
    private boolean paused3 = false;
    private Group overlayGroup = new Group();
    private Group backgroundGroup = new Group();
    private Group backgroundGroup2 = new Group();
    private Group decorLayer = new Group();
    private Group buttonGroup2 = new Group();
    private Group debugGroup = new Group();
    Array<Effect> enemies2 = new Array<>();
    private String metalHitPath = "sounds/metal_hit3.mp3";
    private String[] cutSoundPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
    int comboCount2;
    /**
     * Final, so the reference never changes and the vector can only be reused by setting its
     * components.
     */
    private final Vector2 pushVelocity = new Vector2();

    /**
     * Must run after GameContext.gameState, its levelState and GameContext.gameAtlas are set,
     * because every branch reads them. A sprite name with no region in the atlas makes first()
     * throw, so each name a prop supplies must exist.
     */
    static void initPropAnimations(Prop prop) {
        prop.initVariant();
        // Types 61 and 93 are passed to enableOrDisableProp with the level seed and -1 before any
        // sprite work. prop.initVariant has already run first for every type.
        if (prop.propType == 61 || prop.propType == 93) {
            GameContext.gameState.levelState.enableOrDisableProp(prop, GameContext.gameState.levelState.seed, -1);
        }
        // Created here because the else-if chain below calls get on this map, and the first call
        // would otherwise dereference null.
        if (walkTorsoAnimations == null) {
            walkTorsoAnimations = new HashMap<>();
        }
        if (attackTorsoAnimations == null) {
            attackTorsoAnimations = new HashMap<>();
        }
        // Category 14 props take transitionSprite from the room whose UID is in prop.src. They
        // build no animations, but still get shapes, body and light below.
        if (prop.propCategory == 14) {
            prop.sprite = GameContext.gameState.levelState.getRoomByUID(prop.src).transitionSprite;
        } else if (prop.propType == 20) {
            ItemCatalog.makeMacGuffin(prop);
            prop.sprite = GameContext.gameAtlas.e(prop.walkTorsoSpriteName);
            // A missing torso sprite fails here, with the sprite name in the message.
            if (prop.sprite == null) {
                throw new RuntimeException("sprite is null from " + prop.walkTorsoSpriteName);
            }
            prop.outlineSprite = GameContext.gameAtlas.e(prop.walkLegsSpriteName);
            // Returns before shape placement, makeBody, makeLight and the processedProps record,
            // so type 20 props get none of these from this method.
            return;
        } else if (walkTorsoAnimations.get(prop.propType) == null) {
            // Frame data, regions and looping animations are built once per prop type
            FloatLists floatLists = new FloatLists();
            // findRegions gathers every indexed frame with this name. If none exist the array is
            // empty, and first() throws.
            Array<TextureAtlas.AtlasRegion> atlasRegions = GameContext.gameAtlas.findRegions(prop.walkTorsoSpriteName);
            int cleanSpriteWidth = atlasRegions.first().originalWidth;
            int cleanSpriteHeight = atlasRegions.first().originalHeight;
            // Records four floats per frame: the trim offsets, then the packed size as a share of
            // the original size. For example, a frame packed 48 by 60 from a 64 by 64 original
            // gives 0.75 and 0.9375, and a frame with no trim gives 1 and 1.
            for (int f = 0; f < atlasRegions.size; f++) {
                floatLists.firstFloats.add(atlasRegions.get(f).offsetX);
                floatLists.secondFloats.add(atlasRegions.get(f).offsetY);
                floatLists.thirdFloats.add(atlasRegions.get(f).packedWidth / (float) atlasRegions.get(f).originalWidth);
                floatLists.fourthFloats.add(atlasRegions.get(f).packedHeight / (float) atlasRegions.get(f).originalHeight);
            }
            if (walkTorsoUvs == null) {
                walkTorsoUvs = new HashMap<>();
            }
            walkTorsoUvs.put(prop.propType, floatLists);
            if (walkTorsoRegions == null) {
                walkTorsoRegions = new HashMap<>();
            }
            walkTorsoRegions.put(prop.propType, atlasRegions);
            // Each frame lasts 0.05 s, or 20 per second. LOOP_RANDOM shows a randomly chosen frame
            // at each step instead of playing in order, so an 8-frame set has no fixed 0.4 s
            // cycle.
            walkTorsoAnimations.put(prop.propType, new Animation<>(0.05f, atlasRegions));
            walkTorsoAnimations.get(prop.propType).setPlayMode(Animation.PlayMode.LOOP_RANDOM);
            floatLists = new FloatLists();
            // Legs are built for every type that reaches this branch, so walkLegsSpriteName must
            // name frames in the atlas, just like the torso name.
            atlasRegions = GameContext.gameAtlas.findRegions(prop.walkLegsSpriteName);
            cleanSpriteWidth = atlasRegions.first().originalWidth;
            cleanSpriteHeight = atlasRegions.first().originalHeight;
            for (int f = 0; f < atlasRegions.size; f++) {
                floatLists.firstFloats.add(atlasRegions.get(f).offsetX);
                floatLists.secondFloats.add(atlasRegions.get(f).offsetY);
                floatLists.thirdFloats.add(atlasRegions.get(f).packedWidth / (float) atlasRegions.get(f).originalWidth);
                floatLists.fourthFloats.add(atlasRegions.get(f).packedHeight / (float) atlasRegions.get(f).originalHeight);
            }
            if (walkLegsUvs == null) {
                walkLegsUvs = new HashMap<>();
            }
            walkLegsUvs.put(prop.propType, floatLists);
            if (walkLegsRegions == null) {
                walkLegsRegions = new HashMap<>();
            }
            walkLegsRegions.put(prop.propType, atlasRegions);
            if (walkLegsAnimations == null) {
                walkLegsAnimations = new HashMap<>();
            }
            walkLegsAnimations.put(prop.propType, new Animation<>(0.05f, atlasRegions));
            walkLegsAnimations.get(prop.propType).setPlayMode(Animation.PlayMode.LOOP_RANDOM);
            // The walk head is optional; when the name is null, this type gets no head entry and
            // head lookups for it return null.
            if (prop.walkHeadSpriteName != null) {
                floatLists = new FloatLists();
                atlasRegions = GameContext.gameAtlas.findRegions(prop.walkHeadSpriteName);
                cleanSpriteWidth = atlasRegions.first().originalWidth;
                cleanSpriteHeight = atlasRegions.first().originalHeight;
                for (int f = 0; f < atlasRegions.size; f++) {
                    floatLists.firstFloats.add(atlasRegions.get(f).offsetX);
                    floatLists.secondFloats.add(atlasRegions.get(f).offsetY);
                    floatLists.thirdFloats.add(atlasRegions.get(f).packedWidth / (float) atlasRegions.get(f).originalWidth);
                    floatLists.fourthFloats.add(atlasRegions.get(f).packedHeight / (float) atlasRegions.get(f).originalHeight);
                }
                if (walkHeadUvs == null) {
                    walkHeadUvs = new HashMap<>();
                }
                walkHeadUvs.put(prop.propType, floatLists);
                if (walkHeadRegions == null) {
                    walkHeadRegions = new HashMap<>();
                }
                walkHeadRegions.put(prop.propType, atlasRegions);
                if (walkHeadAnimations == null) {
                    walkHeadAnimations = new HashMap<>();
                }
                walkHeadAnimations.put(prop.propType, new Animation<>(0.05f, atlasRegions));
                walkHeadAnimations.get(prop.propType).setPlayMode(Animation.PlayMode.LOOP_RANDOM);
            }
            if (prop.walkHeadSpriteName != null) {
                floatLists = new FloatLists();
                atlasRegions = GameContext.gameAtlas.findRegions(prop.walkHeadSpriteName);
                cleanSpriteWidth = atlasRegions.first().originalWidth;
                cleanSpriteHeight = atlasRegions.first().originalHeight;
                for (int f = 0; f < atlasRegions.size; f++) {
                    floatLists.firstFloats.add(atlasRegions.get(f).offsetX);
                    floatLists.secondFloats.add(atlasRegions.get(f).offsetY);
                    floatLists.thirdFloats.add(atlasRegions.get(f).packedWidth / (float) atlasRegions.get(f).originalWidth);
                    floatLists.fourthFloats.add(atlasRegions.get(f).packedHeight / (float) atlasRegions.get(f).originalHeight);
                }
                if (walkHeadUvs == null) {
                    walkHeadUvs = new HashMap<>();
                }
                walkHeadUvs.put(prop.propType, floatLists);
                if (walkHeadRegions == null) {
                    walkHeadRegions = new HashMap<>();
                }
                walkHeadRegions.put(prop.propType, atlasRegions);
                if (walkHeadAnimations == null) {
                    walkHeadAnimations = new HashMap<>();
                }
                walkHeadAnimations.put(prop.propType, new Animation<>(0.05f, atlasRegions));
                walkHeadAnimations.get(prop.propType).setPlayMode(Animation.PlayMode.LOOP_RANDOM);
            }
            // The attack head, torso and legs sets are each optional. A null name leaves no entry
            // for this type in that family's maps.
            if (prop.attackHeadSpriteName != null) {
                floatLists = new FloatLists();
                atlasRegions = GameContext.gameAtlas.findRegions(prop.attackHeadSpriteName);
                cleanSpriteWidth = atlasRegions.first().originalWidth;
                cleanSpriteHeight = atlasRegions.first().originalHeight;
                for (int f = 0; f < atlasRegions.size; f++) {
                    floatLists.firstFloats.add(atlasRegions.get(f).offsetX);
                    floatLists.secondFloats.add(atlasRegions.get(f).offsetY);
                    floatLists.thirdFloats.add(atlasRegions.get(f).packedWidth / (float) atlasRegions.get(f).originalWidth);
                    floatLists.fourthFloats.add(atlasRegions.get(f).packedHeight / (float) atlasRegions.get(f).originalHeight);
                }
                if (attackHeadUvs == null) {
                    attackHeadUvs = new HashMap<>();
                }
                attackHeadUvs.put(prop.propType, floatLists);
                if (attackHeadRegions == null) {
                    attackHeadRegions = new HashMap<>();
                }
                attackHeadRegions.put(prop.propType, atlasRegions);
                if (attackHeadAnimations == null) {
                    attackHeadAnimations = new HashMap<>();
                }
                attackHeadAnimations.put(prop.propType, new Animation<>(0.05f, atlasRegions));
                attackHeadAnimations.get(prop.propType).setPlayMode(Animation.PlayMode.LOOP_RANDOM);
            }
            if (prop.attackTorsoSpriteName != null) {
                floatLists = new FloatLists();
                atlasRegions = GameContext.gameAtlas.findRegions(prop.attackTorsoSpriteName);
                cleanSpriteWidth = atlasRegions.first().originalWidth;
                cleanSpriteHeight = atlasRegions.first().originalHeight;
                for (int f = 0; f < atlasRegions.size; f++) {
                    floatLists.firstFloats.add(atlasRegions.get(f).offsetX);
                    floatLists.secondFloats.add(atlasRegions.get(f).offsetY);
                    floatLists.thirdFloats.add(atlasRegions.get(f).packedWidth / (float) atlasRegions.get(f).originalWidth);
                    floatLists.fourthFloats.add(atlasRegions.get(f).packedHeight / (float) atlasRegions.get(f).originalHeight);
                }
                if (attackTorsoUvs == null) {
                    attackTorsoUvs = new HashMap<>();
                }
                attackTorsoUvs.put(prop.propType, floatLists);
                if (attackTorsoRegions == null) {
                    attackTorsoRegions = new HashMap<>();
                }
                attackTorsoRegions.put(prop.propType, atlasRegions);
                if (attackTorsoAnimations == null) {
                    attackTorsoAnimations = new HashMap<>();
                }
                attackTorsoAnimations.put(prop.propType, new Animation<>(0.05f, atlasRegions));
                attackTorsoAnimations.get(prop.propType).setPlayMode(Animation.PlayMode.LOOP_RANDOM);
            }
            if (prop.attackLegsSpriteName != null) {
                floatLists = new FloatLists();
                atlasRegions = GameContext.gameAtlas.findRegions(prop.attackLegsSpriteName);
                cleanSpriteWidth = atlasRegions.first().originalWidth;
                cleanSpriteHeight = atlasRegions.first().originalHeight;
                for (int f = 0; f < atlasRegions.size; f++) {
                    floatLists.firstFloats.add(atlasRegions.get(f).offsetX);
                    floatLists.secondFloats.add(atlasRegions.get(f).offsetY);
                    floatLists.thirdFloats.add(atlasRegions.get(f).packedWidth / (float) atlasRegions.get(f).originalWidth);
                    floatLists.fourthFloats.add(atlasRegions.get(f).packedHeight / (float) atlasRegions.get(f).originalHeight);
                }
                if (attackLegsUvs == null) {
                    attackLegsUvs = new HashMap<>();
                }
                attackLegsUvs.put(prop.propType, floatLists);
                if (attackLegsRegions == null) {
                    attackLegsRegions = new HashMap<>();
                }
                attackLegsRegions.put(prop.propType, atlasRegions);
                if (attackLegsAnimations == null) {
                    attackLegsAnimations = new HashMap<>();
                }
                attackLegsAnimations.put(prop.propType, new Animation<>(0.05f, atlasRegions));
                attackLegsAnimations.get(prop.propType).setPlayMode(Animation.PlayMode.LOOP_RANDOM);
            }
            // Builds up to six fall sequences, one per slot in prop.fallSprites; slots beyond the
            // list's size are skipped. With three fall sprites, slots 0 to 2 get entries and slots
            // 3 to 5 are left untouched.
            for (int i = 0; i <= 5; i++) {
                if (prop.fallSprites.size > i) {
                    floatLists = new FloatLists();
                    atlasRegions = GameContext.gameAtlas.findRegions(prop.fallSprites.get(i));
                    cleanSpriteWidth = atlasRegions.first().originalWidth;
                    cleanSpriteHeight = atlasRegions.first().originalHeight;
                    for (int f = 0; f < atlasRegions.size; f++) {
                        floatLists.firstFloats.add(atlasRegions.get(f).offsetX);
                        floatLists.secondFloats.add(atlasRegions.get(f).offsetY);
                        floatLists.thirdFloats.add(atlasRegions.get(f).packedWidth / (float) atlasRegions.get(f).originalWidth);
                        floatLists.fourthFloats.add(atlasRegions.get(f).packedHeight / (float) atlasRegions.get(f).originalHeight);
                    }
                    // A null slot gets a fresh map before this type's entry is put into it, and
                    // the same map is then stored back at the same index.
                    if (fallFrameUvs.get(i) == null) {
                        fallFrameUvs.C(i, new HashMap<>());
                    }
                    HashMap<Integer, FloatLists> frameUvMap = fallFrameUvs.get(i);
                    frameUvMap.put(prop.propType, floatLists);
                    fallFrameUvs.C(i, frameUvMap);
                    if (fallRegions.get(i) == null) {
                        fallRegions.C(i, new HashMap<>());
                    }
                    fallRegions.get(i).put(prop.propType, atlasRegions);
                    if (fallAnimations.get(i) == null) {
                        fallAnimations.C(i, new HashMap<>());
                    }
                    // The fall animation uses the same 0.05 s random-frame timing as the walk and
                    // attack sets.
                    HashMap<Integer, Animation<TextureRegion>> animationMap = fallAnimations.get(i);
                    animationMap.put(prop.propType, new Animation<>(0.05f, atlasRegions));
                    animationMap.get(prop.propType).setPlayMode(Animation.PlayMode.LOOP_RANDOM);
                    fallAnimations.C(i, animationMap);
                }
            }
        }
        // Shape placement runs for every prop that gets past the type 20 return, including those
        // of already cached types and category 14.
        if (prop.getCurrentPolygon() != null) {
            prop.getCurrentPolygon().l(prop.getAngle());
            // The polygon is given the prop's centre minus half its size. For example, x 100 with
            // width 40 gives 80, and y 50 with height 20 gives 40.
            prop.getCurrentPolygon().k(prop.getX() - prop.width / 2.0f, prop.getY() - prop.height / 2.0f);
            // The fallen limb positions take their values from the current polygon after it has
            // been rotated and placed, so these steps must stay after the two calls above.
            if (prop.fallenPolygonLimbPositions != null) {
                prop.fallenPolygonLimbPositions.k(prop.getCurrentPolygon().h(), prop.getCurrentPolygon().i());
                prop.fallenPolygonLimbPositions.l(prop.getCurrentPolygon().e());
            }
        }
        // Unlike the polygon, the circle receives the prop's centre coordinates directly, with no
        // half-size offset.
        if (prop.collisionCircle != null) {
            prop.collisionCircle.c(prop.getX(), prop.getY());
        }
        // Runs after the polygon and circle have been placed for this prop, and makeLight follows
        // makeBody.
        prop.makeBody();
        prop.makeLight();
        // The type is added only when that call returns false, so each prop type appears at most
        // once in processedProps.
        if (!processedProps.l(prop.propType, false)) {
            processedProps.add(prop.propType);
        }
    }

    private Stage stage;
    private GameContext game;
    private OrthographicCamera camera;
    private Box2DDebugRenderer debugRenderer;

}
