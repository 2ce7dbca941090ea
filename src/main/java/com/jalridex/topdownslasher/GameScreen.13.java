/*
 * Builds or restores one playable level and wires it to this screen. loadLevel either loads a
 * defined level or generates one from a seed (restart true), or re-clones the props of the level
 * already held in SlasherGame.gameState.levelState (restart false). A shared pass then loads
 * visuals and sounds. It scans every prop once to fill the screen's per-level lists, turn spawn
 * markers into enemies, merge floors across double walls, pin linked props and create hinge
 * joints. Finally it rebuilds the HUD widgets around the current player and, on restart only,
 * processes the outgoing level's performance. deathGroup and stageName are dereferenced, so both
 * must be set before loadLevel runs.
 */
package com.jalridex.topdownslasher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

// Game screen: builds or restores a level, places the player and props,
// and sets up the HUD, overlays and sound.
class GameScreen implements Screen, InputProcessor, ApplicationListener {
    /**
     * Shared physics world; loadLevel destroys the replaced player body in it and creates hinge
     * joints in it.
     */
    static World physicsWorld;
    private static Label hintLabel;
    /**
     * Global time multiplier, starting at normal speed.
     */
    static float timeScale = 1.0f;
    /**
     * One inner array per defined prop layer, indexed by the prop's layer value; loadLevel
     * replaces the outer array on every load.
     */
    static Array<Array<Prop>> propLayers = new Array<Array<Prop>>();
    /**
     * Props whose isNav() is true, collected only when an existing level is restored.
     */
    static Array<Prop> activeProps2 = new Array<Prop>();
    private float fadeAlpha;
    private PowerButton rightHud;
    private Image fireSkillButton;
    private Image overlayImage;
    private float exitProgress;
    private CoinCounter focusPoint;
    private float damageAccumulator;
    private LevelProgressHud clickPanel;
    private HeartBar attackButton2;
    private MacGuffinBar hud2;
    private Prop player;
    private Sound ambientSound;
    private Sprite ammoSprite;
    /**
     * Labels keyed by a long uid.
     */
    private HashMap<Long, Label> labelsByUid;
    private ActionButton attackMover;
    private Sound collectSound;
    private Sound laughSound;
    private ActionButton dashButton;
    private ActionButton snowballButton;
    private ActionButton skillButton;
    private float cameraX;
    private float cameraY;
    private ActionButton specialButton;
    private float dragDistance;
    private Label stageName;
    private boolean started = false;
    private boolean finished = false;
    private Group overlayGroup = new Group();
    private Group backgroundGroup = new Group();
    private Group backgroundGroup2 = new Group();
    private Group decorLayer = new Group();
    private Group buttonGroup = new Group();
    private Group effectsGroup = new Group();
    /**
     * Each dialog in this list is marked dismissed at the start of every loadLevel.
     */
    Array<PaperDialog> enemies2 = new Array<PaperDialog>();
    Array<PowerButton> breakables = new Array<PowerButton>();
    private Array<EdgeMarker> effects = new Array<EdgeMarker>();
    /**
     * Uids of rooms whose floors were already merged across a double wall during the current load;
     * cleared before the prop scan.
     */
    Array<Long> removedIds = new Array<Long>();
    /**
     * Starts at (-1, -1).
     */
    private Vector3 aimPoint = new Vector3(-1, -1, 0);
    private Image backdropTop = new Image();
    private Image fadeImage = new Image();
    private String paperFlipBigPath = "sounds/paper_flip_big.mp3";
    private String paperFlipSmallPath = "sounds/paper_flip_small.mp3";
    private String collectPath = "sounds/collect_macguffin.mp3";
    private String dashPath = "sounds/dash.mp3";
    private String evilLaughMalePath = "sounds/evil_laugh_m.mp3";
    private String[] potterySmashPaths = {
        "sounds/pottery_smash1.mp3",
        "sounds/pottery_smash2.mp3"
    };
    /**
     * Two slots, matching the two entries in potterySmashPaths.
     */
    private Sound[] potterySmashSounds = new Sound[2];
    private String[] cutSoundPaths = {
        "sounds/cut_1.mp3",
        "sounds/cut_2.mp3"
    };
    private String[] screamPaths = {
        "sounds/scream_1.mp3",
        "sounds/scream_2.mp3"
    };
    /**
     * Two slots.
     */
    private Sound[] bloodSounds = new Sound[2];
    private Vector2 lastOffset = new Vector2(0, 0);
    private AssetManager assets = new AssetManager();
    boolean interactionPending = false;
    long lastSpawnTime = 0;
    boolean actionActive = false;
    /**
     * Props flagged isSpawn, refilled on every load.
     */
    Array<Prop> activeProps = new Array<Prop>();
    /**
     * Double-wall props whose rooms were merged into one floor; their sprites are dropped.
     */
    Array<Prop> mergedWalls = new Array<Prop>();
    private boolean firstFrame = true;
    int spawnCount;
    int comboCount;
    private float attackAngle;
    /**
     * Props with isSinkhole set.
     */
    private final Array<Prop> blockedProps = new Array<Prop>();
    /**
     * Props of type 61 that are not fire sources.
     */
    private final Array<Prop> stunnedProps = new Array<Prop>();
    /**
     * The category-13 props themselves, while burningProps holds the props they point to.
     */
    private final Array<Prop> allProps2 = new Array<Prop>();
    /**
     * Props pinned in place by a category-13 prop: made static, given large values and behavior 4.
     */
    private final Array<Prop> burningProps = new Array<Prop>();
    private boolean actionLocked;
    Group deathGroup;
    float cooldown;
    int actionStep;
    boolean autoCollect;
    float overlayDelay;
    float lastDelta;
    private SlasherGame game;
    private OrthographicCamera camera;
    private Stage stage;
    private Box2DDebugRenderer debugRenderer;
    private Label infoLabel;

    /**
     * Resets per-level fields, then builds a new level when restart is true or reuses the current
     * levelState when false. After that it runs one shared pass over all props and rebuilds the
     * HUD. On restart the seed picks the level. An empty set of entrance rooms cannot be handled,
     * because the entrance is drawn with nextInt of that count.
     */
    private void loadLevel(boolean restart, long seed) {
        resetLevelState();
        Room.clearFloorTextures();
        interactionPending = false;
        lastSpawnTime = 0;
        firstFrame = true;
        cooldown = 0;
        autoCollect = false;
        lastDelta = 0;
        actionStep = 0;
        deathGroup.U();
        overlayDelay = 0;
        actionActive = false;
        attackAngle = 0;
        Difficulty.applyDifficulty();
        // Marks every open dialog as dismissed so none carries over into the new level.
        for (PaperDialog enemy : enemies2) {
            enemy.dismissed = true;
        }

        updateGameState();
        // A fresh outer array with exactly Prop.definedLayers.length empty layers, e.g. three
        // defined layers give indices 0, 1 and 2.
        propLayers = new Array<Array<Prop>>();
        for (int i = 0; i <= Prop.definedLayers.length-1; i++) {
            propLayers.add(new Array<Prop>());
        }
        activeProps2.clear();

        LevelPerformance levelPerformance = null;
        SlasherGame.gameState.isSeedInPerformances(seed);

        if (restart) {
            levelPerformance = null;
            // The outgoing level's performance is captured before levelState is replaced; it is
            // read again near the end of the method.
            if (SlasherGame.gameState.levelState != null) {
                SlasherGame.gameState.levelState.updateLevelPerformance();
                levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
            }

            initPlayer();

            // 1. Load Level
            boolean isDefinedRecipe = GameUtils.containsLong(LevelState.definedLevels, seed);
            // Seeds listed in LevelState.definedLevels load a hand-made level, after the game
            // state is saved; any other seed goes through the generator, and a null result is
            // fatal.
            if (isDefinedRecipe) {
                SlasherGame.saveGameState2();
                SlasherGame.gameState.levelState = SeedFormatter.loadDefinedLevel(seed, false);
            } else {
                SlasherGame.gameState.levelState = SeedFormatter.generateLevel(seed, false);
                // Sanity check: procedural generation should always produce a level
                if (SlasherGame.gameState.levelState == null) {
                    throw new RuntimeException("Generator returned null for procedural level " + seed);
                }
            }
            int themeId = SlasherGame.gameState.levelState.resolveThemeID();
            if (themeId > 0) {
                SlasherGame.gameState.levelState.theme = LevelTheme.getThemeById(themeId);
            }

            // Roughly two thirds of the room count, scaled by difficulty and truncated by the int
            // cast: 12 rooms at lowScale 1 give 7.92, stored as 7.
            SlasherGame.gameState.levelState.maxEnemies = (int) (SlasherGame.gameState.levelState.rooms.size * 0.66f
                * Difficulty.lowScale);
            // Difficulty 0 gives 1 + 6 = 7 and difficulty 1 gives 1; dividing by lowScale 2 would
            // turn 7 into 3.5.
            SlasherGame.gameState.levelState.spawnDelay = 1 + (1 - SeedFormatter.difficultyFor(seed)) * 6f;
            SlasherGame.gameState.levelState.spawnDelay /= Difficulty.lowScale;
            // The player is added to the new level's prop list before entrances and chests are
            // examined.
            SlasherGame.gameState.levelState.addProp(player);

            Array<Room> tempEntranceRooms = new Array<Room>();
            for (int i = 0; i < SlasherGame.gameState.levelState.rooms.size; i++) {
                if (SlasherGame.gameState.levelState.rooms.get(i).isEntrance) {
                    tempEntranceRooms.add(SlasherGame.gameState.levelState.rooms.get(i));
                }
            }

            // Seeded with the level seed, so the same level always picks the same entrance room.
            RandomXS128 entranceRandom = new RandomXS128(SlasherGame.gameState.levelState.seed);
            for (int i = 0; i < SlasherGame.gameState.levelState.props.size; i++) {
                // Every container prop except category 18 adds one to the level's total chest
                // count.
                if (SlasherGame.gameState.levelState.props.get(i).isContainer && SlasherGame.gameState.levelState.props.get(i).propCategory != 18) {
                    LevelPerformance currentPerformance = SlasherGame.gameState.levelState.levelPerformance;
                    currentPerformance.setTotalChests(currentPerformance.getTotalChests() + 1);
                }
            }

            Room rE = tempEntranceRooms.get(entranceRandom.nextInt(tempEntranceRooms.size));
            Prop levelEntrance = SlasherGame.gameState.levelState.getExit(rE);
            // moveBy offsets the player by the exit's position instead of setting it absolutely.
            player.moveBy(levelEntrance.getX(), levelEntrance.getY());

            // Player faces in
            float angle = 0;
            // The exit's side tag sets the facing: 8001 gives 180, 8003 gives 0, 8002 gives 90,
            // 8004 gives 270; any other tag keeps 0.
            if (levelEntrance.tag == 8001) {
                angle = 180;
            }
            if (levelEntrance.tag == 8003) {
                angle = 0;
            }
            if (levelEntrance.tag == 8002) {
                angle = 90;
            }
            if (levelEntrance.tag == 8004) {
                angle = 270;
            }
            player.setAngle(angle);

            // Locks player actions while the level starts; it is set again at the end for both
            // paths.
            actionLocked = true;

            player.angle2 = angle;
            player.randomFactor = 0.5f;
            // Initial push is half the move speed along angle2 + 90 degrees, split into x and y
            // parts.
            float initialXSpeed = player.randomFactor * player.getMovePixelsPerSecond() * MathUtils.f(player.angle2 + 90);
            float initialYSpeed = player.randomFactor * player.getMovePixelsPerSecond() * MathUtils.v(player.angle2 + 90);
            // The push is scaled by 0.0003 / 50 before it reaches the body; the same 50 divisor
            // converts the joint anchors below.
            player.body.b(new Vector2(initialXSpeed * 0.0003f / 50f, initialYSpeed * 0.0003f / 50f), new Vector2(0, 0), true);
            // Move speed is zeroed after the one-off push, so the player only drifts from that
            // initial push.
            player.moveSpeed = 0;
            // A fresh uid is assigned each time a level starts.
            player.uid = GameUtils.nextLevelId();
            SlasherGame.gameState.levelState.prepareEquippedPowers();
            // Line-of-sight caches are rebuilt once the player and the level's props are in place.
            rebuildLosCaches();
        } else {
            // Restore the existing level
            int themeId = SlasherGame.gameState.levelState.resolveThemeID();
            if (themeId > 0) {
                SlasherGame.gameState.levelState.theme = LevelTheme.getThemeById(themeId);
            }

            initPlayer();

            for (int i = 0; i < SlasherGame.gameState.levelState.rooms.size; i++) {
                SlasherGame.gameState.levelState.rooms.get(i).init(true,SlasherGame.gameState.levelState.seed);
            }

            for (int i = 0; i < SlasherGame.gameState.levelState.props.size; i++) {
                Prop pSelected = SlasherGame.gameState.levelState.props.get(i);
                // Each stored prop is replaced in place by its clone, so every later step works on
                // the clones.
                pSelected = cloneProp(pSelected);
                SlasherGame.gameState.levelState.props.set(i, pSelected);

                if (pSelected.isNav())
                    activeProps2.add(pSelected);

                if (pSelected.isPlayer) {
                    // The body that initPlayer created is destroyed before the restored player
                    // clone takes over, so only the clone's body remains for the player.
                    if (player != null && player.body != null && physicsWorld != null) {
                        physicsWorld.destroyBody(player.body);
                    }
                    player = pSelected;
                }

                // Only layers up to the last defined layer value are placed in propLayers; higher
                // layers stay out of every layer list.
                if (pSelected.layer <= Prop.definedLayers[Prop.definedLayers.length - 1]) {
                    propLayers.get(pSelected.layer).add(pSelected);
                }
            }

            // reload all los
            rebuildLosCaches();
        }

        // Load level visuals (shared path for both new and restore)
        LevelTheme currentTheme = SlasherGame.gameState.levelState.theme;
        // A missing theme passes null for the background and 0 for the tint.
        loadBackground(currentTheme != null ? currentTheme.backgroundImage : null);
        LevelTheme level2 = SlasherGame.gameState.levelState.theme;

        updateTint(level2 != null ? level2.themeId : 0);
        loadFloorTextures();
        loadLevelSounds();

        // Floor sprites are made for every room before the prop scan, which may then rewrite their
        // floor rectangles when floors are merged.
        for (int i = 0; i < SlasherGame.gameState.levelState.rooms.size; i++) {
            SlasherGame.gameState.levelState.rooms.get(i).makeFloorSprite();
        }

        // All per-level lists are emptied first so no prop from a previous load survives into this
        // one.
        allProps2.clear();
        burningProps.clear();
        blockedProps.clear();
        SlasherGame.gameState.levelState.runes.clear();
        stunnedProps.clear();
        activeProps.clear();
        mergedWalls.clear();
        removedIds.clear();
        // props.size is read on every pass, so enemies appended by addProp inside this loop are
        // scanned too.
        for (int i = 0; i < SlasherGame.gameState.levelState.props.size; i++) {
            Prop prop = SlasherGame.gameState.levelState.props.get(i);
            if (prop.isSpawn) {
                activeProps.add(prop);
            }
            // Types 81 and 91 are spawn markers: 91 always spawns when spawns are allowed, 81 only
            // with probability dropRate. The new enemy takes the marker's tag, a 91 enemy gets
            // behavior 5, and the marker itself is flagged for removal either way.
            if (prop.propType == 81 || prop.propType == 91) {
                if (SlasherGame.allowSpawns && (prop.propType == 91 || Math.random() < Difficulty.dropRate)) {
                    float newX = prop.getX();
                    float newY = prop.getY();
                    Integer spawnType = SlasherGame.gameState.levelState.getRandomEnemyType();
                    if (spawnType != null) {
                        SlasherGame.gameState.levelState.addProp(spawnType, newX, newY, true);
                        // The enemy just added is the last element of props.
                        SlasherGame.gameState.levelState.props.get(SlasherGame.gameState.levelState.props.size - 1).tag = prop.tag;
                        if (prop.propType == 91) {
                            SlasherGame.gameState.levelState.props.get(SlasherGame.gameState.levelState.props.size - 1).behavior = 5;
                        }
                        SlasherGame.gameState.levelState.props.get(SlasherGame.gameState.levelState.props.size - 1).visible = true;
                    }
                }
                prop.remove = true;
            }

            //merge double walls
            if (prop.propCategory == 14) {
                Room room1 = SlasherGame.gameState.levelState.getRoomByUID(prop.conn);
                Room room2 = SlasherGame.gameState.levelState.getRoomByUID(prop.src);
                if (room1.type == room2.type) {
                    // First: check if either room has already been removed from collatedFloors
                    if (removedIds.contains(room1.uid,false) || removedIds.contains(room2.uid,false)) {
                        if ((room1.centerX == room2.centerX && Math.abs(room1.width - prop.width - room1.thisRoomWallThickness * 2) < room2.thisRoomWallThickness) ||
                            (room1.centerY == room2.centerY && Math.abs(room1.height - prop.height - room1.thisRoomWallThickness * 2) < room2.thisRoomWallThickness)) {
                            // Both rooms already merged: nothing more to do for this prop
                            if (removedIds.contains(room1.uid,false) && removedIds.contains(room2.uid,false))
                                continue;
                            boolean room1null = false;
                            if (removedIds.contains(room1.uid,false)) {
                                // A merged room with a nonzero rectangle is the one currently
                                // holding the combined floor.
                                room1null = (room1.floorSpritex1y1x2y2[0] != 0f || room1.floorSpritex1y1x2y2[1] != 0f || room1.floorSpritex1y1x2y2[2] != 0f || room1.floorSpritex1y1x2y2[3] != 0f);
                            }
                            boolean room2null = false;
                            if (removedIds.contains(room2.uid,false)) {
                                room2null = (room2.floorSpritex1y1x2y2[0] != 0f || room2.floorSpritex1y1x2y2[1] != 0f || room2.floorSpritex1y1x2y2[2] != 0f || room2.floorSpritex1y1x2y2[3] != 0f);
                            }
                            // Two merged rooms that both still hold a rectangle break the rule
                            // that merging leaves one zeroed rectangle, so this stops the load.
                            if (room1null && room2null)
                                throw new RuntimeException("both are not in collatedFloors but both have zeroed floorSprite coordinates!");

                            // The room holding the rectangle grows to cover the other room's full
                            // bounds, and the other room's rectangle is zeroed.
                            if (room1null || room2null) {
                                Room smaller = room1null ? room1 : room2;
                                Room bigger = room1null ? room2 : room1;
                                // Expand the smaller room's floor coords to cover bigger
                                smaller.floorSpritex1y1x2y2[0] = Math.min(smaller.floorSpritex1y1x2y2[0], bigger.centerX - bigger.width / 2f);
                                smaller.floorSpritex1y1x2y2[2] = Math.max(smaller.floorSpritex1y1x2y2[2], bigger.centerX + bigger.width / 2f);
                                smaller.floorSpritex1y1x2y2[1] = Math.min(smaller.floorSpritex1y1x2y2[1], bigger.centerY - bigger.height / 2f);
                                smaller.floorSpritex1y1x2y2[3] = Math.max(smaller.floorSpritex1y1x2y2[3], bigger.centerY + bigger.height / 2f);
                                // Zero out the bigger room's floor sprite
                                bigger.floorSpritex1y1x2y2[0] = 0f;
                                bigger.floorSpritex1y1x2y2[1] = 0f;
                                bigger.floorSpritex1y1x2y2[2] = 0f;
                                bigger.floorSpritex1y1x2y2[3] = 0f;
                                // Mark both rooms as removed from collatedFloors
                                removedIds.addAll(smaller.uid, bigger.uid);
                                mergedWalls.add(prop);
                                // Also drop the prop's own sprite
                                prop.sprite = null;
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    // Second: merge the two rooms' floors into the first room
                    if (room1.centerX == room2.centerX && Math.abs(room1.width - prop.width - room1.thisRoomWallThickness * 2) < room2.thisRoomWallThickness || room1.centerY == room2.centerY && Math.abs(room1.height - prop.height - room1.thisRoomWallThickness * 2) < room2.thisRoomWallThickness) {
                        room1.floorSpritex1y1x2y2[0] = Math.min(room1.centerX - room1.width / 2f, room2.centerX - room2.width / 2f);
                        room1.floorSpritex1y1x2y2[2] = Math.max(room1.centerX + room1.width / 2f, room2.centerX + room2.width / 2f);
                        room1.floorSpritex1y1x2y2[1] = Math.min(room1.centerY - room1.height / 2f, room2.centerY - room2.height / 2f);
                        room1.floorSpritex1y1x2y2[3] = Math.max(room1.centerY + room1.height / 2f, room2.centerY + room2.height / 2f);

                        // Zeroing room2's rectangle is what marks it as the absorbed room for
                        // later walls.
                        room2.floorSpritex1y1x2y2[0] = 0f;
                        room2.floorSpritex1y1x2y2[1] = 0f;
                        room2.floorSpritex1y1x2y2[2] = 0f;
                        room2.floorSpritex1y1x2y2[3] = 0f;
                        // Mark both rooms as removed from collatedFloors
                        removedIds.addAll(room1.uid, room2.uid);
                        mergedWalls.add(prop);
                        // Also drop the prop's own sprite
                        prop.sprite = null;
                    }
                }
            }

            // A category-13 prop's tag holds the uid of the prop it pins; that uid must resolve,
            // because the result is dereferenced straight away.
            if (prop.propCategory == 13) {
                Prop linkedProp = SlasherGame.gameState.levelState.getPropByUID(prop.tag);
                burningProps.add(linkedProp);
                linkedProp.body.setType(BodyDef.BodyType.StaticBody);
                linkedProp.body.r(1000000000.00f);
                linkedProp.body.t(1000000000.00f);
                linkedProp.body.getFixtureList().first().g(1000);
                linkedProp.behavior = 4;
                linkedProp.body.p();
                allProps2.add(prop);
            }

            if (prop.propCategory == 17) {
                SlasherGame.gameState.levelState.runes.add(prop);
            }

            // If several type-119 props exist, the last one scanned becomes the podium.
            if (prop.propType == 119)
                SlasherGame.gameState.levelState.podiumProp = prop;

            if (prop.isSinkhole) {
                blockedProps.add(prop);
            }

            if (prop.propType == 61 && !prop.isFireSource) {
                stunnedProps.add(prop);
            }

            // A category-9 prop with a joint definition is hinged to the prop whose uid is
            // jointId. If that prop is missing, the rest of this iteration is skipped.
            if (prop.propCategory == 9 && prop.jointDef != null) {
                Prop anvil = SlasherGame.gameState.levelState.getPropByUID(prop.jointId);
                if (anvil == null)
                    continue;
                prop.jointDef.bodyA = prop.body;
                prop.jointDef.bodyB = anvil.body;
                prop.jointDef.collideConnected = false;

                Vector2 anchorA = new Vector2();
                Vector2 anchorB = new Vector2();
                float upperDeg = 0f, lowerDeg = 0f;

                // Hinge anchors on the prop and on the prop it is jointed to, chosen by the side tag
                long tag = prop.tag;
                // Anchors sit half the prop's thickness in from the touching ends. For tag 8001
                // with a prop 100 by 20 and a partner 60 wide, anchor A is (50 - 10) / 50 = 0.8
                // and anchor B is (-30 + 10) / 50 = -0.4. Other tags leave both anchors at zero.
                if (tag == 8001) {
                    lowerDeg = -100f;
                    upperDeg = 100f;
                    anchorA.set((prop.width / 2f - prop.height / 2f) / 50f,
                        0);
                    anchorB.set((-anvil.width / 2f + prop.height / 2f) / 50f,  0);
                } else if (tag == 8003) {
                    lowerDeg = -100f;
                    upperDeg = 100f;
                    anchorA.set((-prop.width / 2f + prop.height / 2f) / 50f,
                        0);
                    anchorB.set((anvil.width / 2f - prop.height / 2f) / 50f,  0);
                } else if (tag == 8004) {
                    lowerDeg = -100f;
                    upperDeg = 80f;
                    anchorA.set(0, (-prop.height / 2f + prop.width / 2f) / 50f);
                    anchorB.set(0, (anvil.height / 2f - prop.width / 2f) / 50f);
                } else if (tag == 8002) {
                    upperDeg = 100;
                    lowerDeg = -100f;
                    anchorA.set(0, (prop.height / 2f - prop.width / 2f) / 50f);
                    anchorB.set(0, (-anvil.height / 2f + prop.width / 2f) / 50f);
                }
                // The angle limits are converted to radians, but with enableLimit false Box2D does
                // not apply them.
                prop.jointDef.lowerAngle = lowerDeg * MathUtils.degreesToRadians;
                prop.jointDef.upperAngle = upperDeg * MathUtils.degreesToRadians;
                prop.jointDef.referenceAngle = 0;
                prop.jointDef.enableLimit = false;

                prop.jointDef.localAnchorA.set(anchorA);
                prop.jointDef.localAnchorB.set(anchorB);
                physicsWorld.createJoint(prop.jointDef);
            }

        }

        // Links the level back to the current player and to this screen.
        SlasherGame.gameState.levelState.playerProp = player;
        SlasherGame.gameState.levelState.gameLevel = this;

        SlasherGame.gameState.levelState.colorizeWalls();

        // Each HUD widget is rebuilt around the current player, and the previous widget's
        // container is handled first.
        if (attackButton2 != null) {
            attackButton2.container.U();
            attackButton2.container.N0();
            attackButton2 = null;
        }
        attackButton2 = new HeartBar(player);
        overlayGroup.addActor(attackButton2.container);
        if (clickPanel != null) {
            clickPanel.root.U();
            clickPanel.root.N0();
            clickPanel = null;
        }
        clickPanel = new LevelProgressHud(player);
        // pressed is set by touchDown and by b, and cleared by c; touchUp queues the first action
        // only while pressed is still set.
        clickPanel.root.S(new ClickListener() {
            boolean pressed;

            @Override
            public void b(InputEvent event, float x, float y, int pointer, Actor actor) {
                pressed = true;
            }

            @Override
            public void c(InputEvent event, float x, float y, int pointer, Actor actor) {
                pressed = false;
                super.c(event, x, y, pointer, actor);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pressed = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pressed) {
                    queueFirstAction();
                }
            }
        });
        backgroundGroup2.addActor(clickPanel.root);

        if (focusPoint != null) {
            focusPoint.root.U();
            focusPoint.root.N0();
            focusPoint = null;
        }
        focusPoint = new CoinCounter(player);
        backgroundGroup2.addActor(focusPoint.root);

        // Dispose the old MacGuffinBar before replacing it
        if (hud2 != null) {
            hud2.root.U();
            hud2.root.N0();
        }
        hud2 = new MacGuffinBar(SlasherGame.gameState.levelState, player);
        backgroundGroup.addActor(hud2.root);


        // Transition values reset: the decor layer starts fully transparent while the button group
        // starts fully opaque.
        exitProgress = 1f;
        damageAccumulator = 0;
        cameraX = 0.0f;
        decorLayer.setColor(1, 1, 1, 0f);
        cameraY = 1;
        dragDistance = 1.0f;
        buttonGroup.setColor(1, 1, 1, 1f);
        buttonGroup.k1(true);

        fadeAlpha = 1.0f;

        decorLayer.U();
        buttonGroup.U();

        // Children are drawn in insertion order, so buttonGroup is drawn over the two images added
        // before it.
        decorLayer.addActor(fireSkillButton);
        decorLayer.addActor(overlayImage);
        decorLayer.addActor(buttonGroup);

        refreshPowers();

        SlasherGame.wasPaused = false;
        // Music is chosen by the level seed, so a level keeps the same track on reload.
        if (SlasherGame.musicOn) {
            MusicPlayer.playForLevel(SlasherGame.gameState.levelState.seed);
        }

        if (restart) {

            // Only on restart: an outgoing performance that is not mode 3 and not yet processed is
            // processed, and action type 3 is queued. Otherwise the end screen is shown with mode
            // 3, which is also what happens on a restart with no earlier performance.
            if (levelPerformance != null && levelPerformance.getMode() != 3 && !levelPerformance.isProcessed()) {
                SlasherGame.gameState.processLevelPerformance(levelPerformance);

                queueActionOfType(3);

                // Whew bark from the last performance
                if (SlasherGame.gameState.lastLevelPerformance != null
                    && SlasherGame.gameState.lastLevelPerformance.getWhew() != 0) {
                    player.bark = new Bark(SlasherGame.gameState.lastLevelPerformance.getWhew());
                }

            } else {
                showEndScreen(3, true);
            }
            GameState gameState = SlasherGame.gameState;
            // Assist is computed after any performance processing above.
            gameState.levelState.assist = gameState.computeAssist();
        }

        // Defined levels show no stage name; generated ones show their seed, e.g. "12345".
        if (GameUtils.containsLong(LevelState.definedLevels, SlasherGame.gameState.levelState.seed)) {
            stageName.setText("");
        } else {
            stageName.setText("" + SlasherGame.gameState.levelState.seed);
        }
        updateHintLabel();
        backgroundGroup2.addActor(hintLabel);

        actionLocked = true;
        // Layout runs last, after every HUD widget has been added.
        layoutHud();

    }

}
