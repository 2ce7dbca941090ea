/*
 * Holds the gameplay screen's world state: a static physics world, static prop lists shared by
 * every instance, the camera, and the sound and texture paths it needs. queueAssets only queues
 * files with the AssetManager, so they can be used only after that manager finishes loading.
 * removeProp tears a prop down: it handles its light, releases a linked prop for category 13,
 * records the prop in static lists by type, destroys its body and takes it out of every list.
 * Props queued in nearbyProps are removed only when flushPendingRemovals runs, which also prunes
 * expired effects. updateCamera moves the camera onto the player and eases its zoom toward a
 * speed-based target.
 */
package com.jalridex.topdownslasher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import java.util.Iterator;

/**
 * Serves as screen, input processor and application listener in one object, so one instance
 * receives all of these callbacks.
 */
class GameScreen implements Screen, InputProcessor, ApplicationListener {

    private OrthographicCamera camera;
    private GameContext gameContext;

    /**
     * removeProp destroys a prop's body only while this world is non-null.
     */
    static World physicsWorld;
    /**
     * These four static lists are filled by removeProp from removed props, chosen by t (10, 3, 14)
     * or by propCategory 15.
     */
    static final Array<Prop> allProps = new Array<>();
    static final Array<Prop> destructibleProps = new Array<>();
    static final Array<Prop> decorProps = new Array<>();
    static final Array<Prop> category15Props = new Array<>();
    static int sharedCounter = 0;
    /**
     * Rewritten by updateCamera on every call with the target zoom, which the camera then eases
     * toward.
     */
    static float timeScale = 1;
    /**
     * Indexed by a prop's layer, so removeProp needs a list to exist at that index.
     */
    static Array<Array<Prop>> propLayers = new Array<>();
    private Prop player;
    private a.d_2 lightingPrimary;
    private a.d_2 lightingSecondary;
    private Sound bowDrawSound;
    private Sound dashSound;
    private Sound evilLaughSound;
    private Sound fireballSound;
    private float cameraX;
    private float cameraY;
    private Group debugGroup = new Group();
    /**
     * Effects stay here until flushPendingRemovals sees them finished or out of lifetime.
     */
    private Array<EdgeMarker> effects = new Array<EdgeMarker>();
    private float baseRange = 333.0f;
    private String paperFlipBigPath = "sounds/paper_flip_big.mp3";
    private String paperFlipSmallPath = "sounds/paper_flip_small.mp3";
    private String tingPath = "sounds/ting.mp3";
    private String unlockPath = "sounds/unlock.mp3";
    private String collectPath = "sounds/collect_macguffin.mp3";
    private String metalHitPath = "sounds/metal_hit3.mp3";
    private String thumpPath = "sounds/thump.mp3";
    private String chestSmashPath = "sounds/chest_smash.mp3";
    private String bowShotPath = "sounds/bow_shot.mp3";
    private String bowDrawPath = "sounds/bow_draw.mp3";
    private String dashPath = "sounds/dash.mp3";
    private String evilLaughMalePath = "sounds/evil_laugh_m.mp3";
    private String evilLaughFemalePath = "sounds/evil_laugh_f.mp3";
    private String[] potterySmashPaths = {"sounds/pottery_smash1.mp3", "sounds/pottery_smash2.mp3"};
    private Sound[] potterySmashSounds = new Sound[2];
    private String[] coinsJinglePaths = {"sounds/coins_jingle.mp3", "sounds/coins_jingle2.mp3"};
    private String[] cutSoundPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
    private String[] screamPaths = {"sounds/scream_1.mp3", "sounds/scream_2.mp3"};
    private String[] bloodPaths = {"sounds/blood_1.mp3", "sounds/blood_2.mp3"};
    private Sound[] bloodSounds = new Sound[2];
    private String[] metalHitPaths = {"sounds/metal_hit1.mp3", "sounds/metal_hit2.mp3"};
    private String potionTakePath = "sounds/potion_take.mp3";
    private String potionDrinkPath = "sounds/potion_drink.mp3";
    private String pushPath = "sounds/push.mp3";
    private String fireballPath = "sounds/fireball.mp3";
    private String[] swooshPaths = {"sounds/swoosh_0.75.mp3", "sounds/swoosh_1.00.mp3", "sounds/swoosh_1.25.mp3", "sounds/swoosh_1.50.mp3", "sounds/swoosh_1.75.mp3"};
    private Vector2 lastOffset = new Vector2(0, 0);
    private AssetManager assets = new AssetManager();
    float baseCameraZoom = 1.0f;
    private final Array<Prop> enemies = new Array<Prop>();
    /**
     * Serves as a removal queue that flushPendingRemovals empties.
     */
    private final Array<Prop> nearbyProps = new Array<Prop>();
    private float elapsedTime2;
    int spawnCount;
    private int stepCount;
    private final Array<Prop> allProps2 = new Array<Prop>();
    private final Array<Prop> burningProps = new Array<Prop>();

    /**
     * Added to the player's position when the camera is placed.
     */
    float cameraOffsetX;
    float cameraOffsetY;

    private void queueAssets() {
        assets.load(GameContext.gameAtlasPath, TextureAtlas.class);
        assets.load("sprites/background_lava.jpg", Texture.class);
        assets.load(potionDrinkPath, Sound.class);
        assets.load(potionTakePath, Sound.class);
        assets.load(paperFlipBigPath, Sound.class);
        assets.load(paperFlipSmallPath, Sound.class);
        assets.load(metalHitPath, Sound.class);
        assets.load(unlockPath, Sound.class);
        assets.load(collectPath, Sound.class);
        assets.load(thumpPath, Sound.class);
        assets.load(chestSmashPath, Sound.class);
        assets.load(tingPath, Sound.class);
        assets.load(bowShotPath, Sound.class);
        assets.load(dashPath, Sound.class);
        assets.load(bowDrawPath, Sound.class);
        if(GameContext.gameState == null) {
            GameUtils.noOp("GAMESTATE IS NULL!! WHY?!");
        }
        // Queues only one laugh file: the female one when the player character's gender field
        // equals 52, otherwise the male one.
        assets.load(GameContext.gameState.playerCharacter.gender == 52?evilLaughFemalePath:evilLaughMalePath, Sound.class);
        assets.load(pushPath, Sound.class);
        assets.load(fireballPath, Sound.class);
        // Each variant array is queued in full, so every listed path must exist as an asset.
        for (int i = 0; i < swooshPaths.length; i++) {
            assets.load(swooshPaths[i], Sound.class);
        }
        for (int i = 0; i < coinsJinglePaths.length; i++) {
            assets.load(coinsJinglePaths[i], Sound.class);
        }
        for (int i = 0; i < potterySmashPaths.length; i++) {
            assets.load(potterySmashPaths[i], Sound.class);
        }
        for (int i = 0; i < metalHitPaths.length; i++) {
            assets.load(metalHitPaths[i], Sound.class);
        }
        for (int i = 0; i < cutSoundPaths.length; i++) {
            assets.load(cutSoundPaths[i], Sound.class);
        }
        for (int i = 0; i < screamPaths.length; i++) {
            assets.load(screamPaths[i], Sound.class);
        }
        for (int i = 0; i < bloodPaths.length; i++) {
            assets.load(bloodPaths[i], Sound.class);
        }
    }

    /**
     * Rows 0 to 100, each holding three values; getEasingValues fills it on first use.
     */
    static float[][] easingTable;
    static boolean easingTableReady;

    // Lazily fills a 101-step table of fall-off curves (steep, linear, soft) and looks one up
    private float[] getEasingValues(float easingFactor) {
        // Worked row for i = 50: 1 - 0.5^4 = 0.9375, 1 - 0.5 = 0.5, and 1 - 0.5^0.33 ≈ 0.2045.
        if(!easingTableReady) {
            for (int i = 0; i <= 100; i++) {
                easingTable[i] = new float[] {
                    1 - (float) Math.pow(i / 100f, 4),
                    1 - (float) Math.pow(i / 100f, 1),
                    1 - (float) Math.pow(i / 100f, 0.33f)
                };
            }
            easingTableReady = true;
        }
        // The factor is truncated to a row, so 0.257 reads row 25; the factor must stay within 0
        // to 1 for the index to stay in range.
        return(easingTable[(int) (easingFactor * 100)]);
    }

    private void removeProp(Prop p) {
        // A light on a t == 10 prop is only switched off and stays attached; for other props it is
        // also passed to y(true) and dropped, and any exception there is logged so removal still
        // finishes.
        if(p.light != null && p.light.w()) {
            p.light.K(false);
            if(p.t != 10) {
                try {
                    p.light.y(true);
                } catch (Exception e) {
                    GameUtils.noOp("exception while disposing light " + e.getLocalizedMessage());
                }
                p.light = null;
            }
        }
        // Category 13 frees the prop whose UID equals this prop's tag: it copies body and fixture
        // values from a fresh Prop(31), makes the body dynamic and zeroes its velocity.
        if(p.propCategory == 13) {
            Prop p2 = GameContext.gameState.levelState.getPropByUID(p.tag);
            Prop p3 = new Prop(31);
            p2.fixtureDef.d = p3.fixtureDef.d;
            p2.body.setType(BodyDef.BodyType.DynamicBody);
            p2.body.r(p3.bodyDef.g);
            p2.body.t(p3.bodyDef.f);
            p2.body.f().first().g(p3.fixtureDef.d);
            p2.body.p();
            p2.body.setLinearVelocity(0, 0);
            p2.behavior = 1;
            p2.rps = 1;
            p2.ar = 0.5f;
            p2.body.s(0);
            // Tags 8001 to 8004 pick a direction from which side of p the player stands on; for
            // example, tag 8003 with the player above p gives -1, so s(-10). Any other tag leaves
            // s(0).
            float reverseVelocity = 0;
            if(p2.tag == 8003L)
                reverseVelocity = player.getY() > p.getY() ? -1 : 1;
            if(p2.tag == 8001L)
                reverseVelocity = !(player.getY() > p.getY()) ? -1 : 1;
            if(p2.tag == 8002L)
                reverseVelocity = player.getX() > p.getX() ? -1 : 1;
            if(p2.tag == 8004L)
                reverseVelocity = !(player.getX() > p.getX()) ? -1 : 1;
            p2.body.s(reverseVelocity * 10);
        }
        // The removed prop is recorded in the static lists by type before its body is destroyed.
        if(p.propCategory == 15)
            category15Props.add(p);
        if(p.t == 10)
            allProps.add(p);
        if(p.t == 3)
            destructibleProps.add(p);
        if(p.t == 14)
            decorProps.add(p);
        if(p.body != null && physicsWorld != null)
            physicsWorld.destroyBody(p.body);
        // Removal from the layer, enemy, all-props and burning lists comes before the level list,
        // which must contain p; otherwise a RuntimeException stops the removal.
        propLayers.get(p.layer).z(p, true);
        if(p.isEnemy)
            this.enemies.z(p, true);
        this.allProps2.z(p, true);
        if(p.propCategory == 9)
            this.burningProps.z(p, true);
        if(!GameContext.gameState.levelState.props.z(p, true))
            throw new RuntimeException("Couldn't remove prop");
    }

    private void updateCamera() {
        if (camera != null) {
            // Records the camera's position fields from before this move.
            lastOffset.x = camera.a.b;
            lastOffset.y = camera.a.c;
            if (this.player != null) {
                float cameraZoomSpeed = 0.3f;
                camera.a.b = player.getX() + this.cameraOffsetX;
                camera.a.c = player.getY() + this.cameraOffsetY;

                // Zoom grows with squared speed: len2 = 25 gives 0.5^4 * 0.1 + 1 ≈ 1.006, and len2
                // = 50 or more reaches the 1.1 cap; an active attack forces 1 before
                // baseCameraZoom scales it.
                float targetZoom = Math.min(1.1f, (float) Math.pow(player.getBodySpeed().len2() / 50f, 4) * 0.1f + 1f);
                if (player.attackRemaining > 0f)
                    targetZoom = 1;
                targetZoom *= baseCameraZoom;
                timeScale = targetZoom;

                // Within 0.01 the zoom snaps to the target; otherwise it moves 30% of the gap,
                // capped at 1/240 per call and clamped so it never overshoots. From 1.0 toward 1.1
                // the step is min(0.03, 0.00417) = 0.00417.
                float zoomDifference = Math.abs(camera.n - timeScale);
                if (zoomDifference < 0.01f) {
                    camera.n = timeScale;
                }
                if (camera.n != timeScale) {
                    if (camera.n > timeScale) {
                        camera.n -= Math.min(zoomDifference * cameraZoomSpeed, 1f / (60f * 4f));
                        if (camera.n < timeScale) {
                            camera.n = timeScale;
                        }
                    } else {
                        camera.n += Math.min(zoomDifference * cameraZoomSpeed, 1f / (60f * 4f));
                        if (camera.n > timeScale) {
                            camera.n = timeScale;
                        }
                    }
                }
            }
        }
    }

    private long flushPendingRemovals() {
        int i2;
        long startTime = System.currentTimeMillis();
        if(effects.size > 0)
            for(Iterator<EdgeMarker> edgeMarkerIterator = effects.iterator(); edgeMarkerIterator.hasNext();) {
            EdgeMarker edgeMarker = edgeMarkerIterator.next();
            // A finished or expired effect has its target cleared and N0 called on its actor, then
            // leaves the list through the iterator so the loop skips no element.
            if(edgeMarker.finished || edgeMarker.lifetime <= 0) {
                edgeMarker.target = null;
                edgeMarker.actor.N0();
                edgeMarkerIterator.remove();
            } }
        // removeProp never alters nearbyProps, so the index loop sees every queued prop; a prop
        // queued twice fails the level-list removal on its second pass and throws.
        for(i2 = 0; i2 < GameScreen.this.nearbyProps.size; i2++)
            GameScreen.this.removeProp(GameScreen.this.nearbyProps.get(i2));
        GameScreen.this.nearbyProps.clear();
        // Returns the time the flush took in milliseconds.
        return(System.currentTimeMillis() - startTime);
    }
}
