package com.jalridex.topdownslasher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.HashMap;

/**
 * The screen is also the game's input processor and an ApplicationListener. Much of its state is
 * static, so it is shared by every instance and outlives any one screen. The constructor resets
 * that state before it does anything else.
 */
class GameScreen implements Screen, InputProcessor, ApplicationListener {
    /**
     * These static lookup tables are keyed by int and belong to the class, not to a screen
     * instance. A new GameScreen starts with whatever a previous one left in them.
     */
    private static HashMap<Integer, FloatLists> attackHeadUvs;
    static HashMap<Integer, Sprite> spriteCache;
    private static Texture groundTexture;
    private static Sprite backgroundSprite;
    static Sound clickSound;
    static Sound hitSound;
    static Sound chestSound;
    static Sound dashSound;
    static Sound fireSound;
    static OrthographicCamera worldCamera;
    static World physicsWorld;
    private static Label hintLabel;
    static app.AssetStore assetStore;
    static float jobLabelX;
    private static HashMap<Integer, Animation<TextureRegion>> bodyAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> attackAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> attackAnimations2;
    private static HashMap<Integer, Animation<TextureRegion>> hurtAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> animationCache;
    private static HashMap<Integer, Animation<TextureRegion>> deathAnimations;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> bloodRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> gibRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackFrames;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> bloodFrames;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackTorsoRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackLegsRegions;
    private static HashMap<Integer, FloatLists> bodyOffsets;
    private static HashMap<Integer, FloatLists> dustSprites;
    private static HashMap<Integer, FloatLists> attackParts;
    private static HashMap<Integer, FloatLists> attackTorsoUvs;
    private static HashMap<Integer, FloatLists> attackLegsUvs;
    static final Array<Prop> allProps = new Array<>();
    static final Array<Prop> immobileProps = new Array<>();
    static final Array<Prop> treadlyProps = new Array<>();
    static final Array<Prop> category15Props = new Array<>();
    static Prop currentProp = null;
    static int tutorialStage = 0;
    static float comboTimer = 0.0F;
    static int kills = 0;
    static int comboCount = 0;
    static boolean paused = false;
    static float timeScale = 1.0F;
    static boolean freezeTime = false;
    private static Array<HashMap<Integer, FloatLists>> fallFrameUvs = new Array<>();
    private static Array<HashMap<Integer, Animation<TextureRegion>>> animMapsByType = new Array<>();
    private static Array<HashMap<Integer, Array<TextureAtlas.AtlasRegion>>> fallRegions = new Array<>();
    static Array<Array<Prop>> propLayers = new Array<>();
    static int frameSkip = 0;
    static String debugText = "";
    static long frameCounter = 0L;
    private static Vector2 closestPoint = new Vector2(0.0F, 0.0F);
    private static Vector2 scratchOrigin = new Vector2(0.0F, 0.0F);
    static Array<Integer> processedProps = new Array<>();
    static Array<Prop> activeProps2 = new Array<>();
    static float attackSpeedMultiplier = 1.0F;
    static float[][] easingTable;
    static boolean easingTableReady;
    private static float cameraX0;
    private static float cameraY0;
    private static float shakeX;
    private static float shakeY;
    private static long cachedCameraStamp;
    private static int layerIndex;
    private static int burnCheckRange;
    private static int contactLimit;
    private static int barkRange;
    static float dragX;
    static float attackRecoverySpeed;
    static final Vector2 tempStartVector;
    static final Vector2 tempEndVector;
    static Intersector.MinimumTranslationVector minimumTranslation;
    static Vector2 tempClosestPoint;
    static Vector2 tempClosestResult;
    private float fadeAlpha;
    private PowerButton leftHud;
    private PowerButton rightHud;
    private Image statusImage;
    long lastUpdateTime;
    private Image statusFrameImage;
    long startTime;
    private Image statusFillImage;
    private float panelOffsetX;
    private IconButton sealButton;
    private Hud hud;
    private float panelOffsetY;
    private Minimap minimap;
    private Joystick joystick;
    private float fpsTimer;
    private ControlPad controls;
    private int frameCount;
    private int fps;
    private Overlay overlay;
    private Prop player;
    private Sprite shadowSprite;
    private Sound unlockSound;
    private Label debugLabel;
    private Sprite highlightSprite;
    private Sound collectSound;
    private Sound metalHitSound;
    private Sprite arrowSprite;
    private Sprite circleSprite;
    private Sound thumpSound;
    private Sprite lineSprite;
    private Sound chestSmashSound;
    private app.Figure outlineFigure;
    private Sound bowShotSound;
    private app.Figure fillFigure;
    private Sound bowDrawSound;
    private HashMap<Long, Label> labelsByUid;
    private Sound dashEffectSound;
    private Sound laughSound;
    private Matrix4 projectionMatrix;
    private Emitter bloodEmitter;
    private Emitter dustEmitter;
    private Emitter sparkEmitter;
    private Emitter smokeEmitter;
    private Emitter fireEmitter;
    private Emitter debrisEmitter;
    private GameButton attackButton;
    private GameButton dashButton;
    private Sound potionTakeSound;
    private GameButton pauseButton;
    private Sound potionDrinkSound;
    private GameButton menuButton;
    private GameButton skillButton;
    private GameButton potionButton;
    private Sound pushSound;
    private float x;
    private GameButton swapButton;
    private Sound fireballSound;
    private float y;
    private GameButton backButton;
    private float z;
    private Label messageLabel;
    private boolean assetsLoaded = false;
    private boolean started = false;
    private Group backgroundGroup = new Group();
    private Group floorGroup = new Group();
    private Group shadowGroup = new Group();
    private Group propGroup = new Group();
    private Group effectGroup = new Group();
    private Group hudGroup = new Group();
    private Group menuGroup = new Group();
    private Group overlayGroup = new Group();
    private Group loadingGroup = new Group();
    Array<Panel> panels = new Array<>();
    Group gameScreenGroup = new Group();
    Array<PowerButton> breakables = new Array<>();
    private Array<VisualEffect> destroyedPropEffects = new Array<>();
    long deathTextDelayIntervals = 100L;
    Array<Long> destroyedUids = new Array<>();
    private Vector3 triangleOffset = new Vector3(-1.0F, -1.0F, 0.0F);
    private Vector3 chosenPosition = new Vector3(-1.0F, -1.0F, 0.0F);
    private int[] frameTimes = new int[60];
    private Vector3 circleOffset = new Vector3(-1.0F, -1.0F, 0.0F);
    private float epsilon = 1e-07F;
    private float attackDelayWindow = 333.0F;
    private Image backdropTop = new Image();
    private Image backdropBottom = new Image();
    private Group buttonGroup = new Group();
    private Image backdropImage = new Image();
    private int pageIndex = 0;
    private Group menuButtons = new Group();
    private Image fadeImage = new Image();
    private Image fadeOverlay = new Image();
    private float fadeDuration = 0.5F;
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
    private Sound[] coinsJingleSounds = new Sound[2];
    private String[] cutSoundPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
    private Sound[] cutSounds = new Sound[2];
    private String[] screamPaths = {"sounds/scream_1.mp3", "sounds/scream_2.mp3"};
    private Sound[] screamSounds = new Sound[2];
    private String[] bloodPaths = {"sounds/blood_1.mp3", "sounds/blood_2.mp3"};
    private Sound[] bloodSounds = new Sound[2];
    private String[] metalHitPaths = {"sounds/metal_hit1.mp3", "sounds/metal_hit2.mp3"};
    private Sound[] metalHitSounds = new Sound[2];
    private String potionTakePath = "sounds/potion_take.mp3";
    private String potionDrinkPath = "sounds/potion_drink.mp3";
    private String pushPath = "sounds/push.mp3";
    private String fireballPath = "sounds/fireball.mp3";
    private String[] swooshPaths = {"sounds/swoosh_0.75.mp3", "sounds/swoosh_1.00.mp3", "sounds/swoosh_1.25.mp3",
            "sounds/swoosh_1.50.mp3", "sounds/swoosh_1.75.mp3"};
    private Sound[] swooshSounds = new Sound[5];
    Array<Sound> playingSounds = new Array<>();
    private Vector2 lastOffset = new Vector2(0.0F, 0.0F);
    private AssetManager assets = new AssetManager();
    boolean abilitiesEnabled = false;
    boolean interactionPending = false;
    long lastSpawnTime = 0L;
    int activeCount = 0;
    boolean actionActive = false;
    Array<Prop> activeProps = new Array<>();
    Array<Prop> mergedWalls = new Array<>();
    float echoGain = 0.0F;
    boolean isDragging = false;
    float baseCameraZoom = 1.0F;
    int attackHitCount = 0;
    private final Array<Prop> visibleProps = new Array<>();
    private final Array<Prop> sortedProps = new Array<>();
    private boolean propsSorted = false;
    private boolean firstFrame = true;
    private final Array<Prop> nearbyProps = new Array<>();
    private float cameraTargetX;
    private float cameraTargetY;
    int drawnProps;
    int lastDrawnProps;
    int spritesDrawn;
    int shadowsDrawn;
    int collisionChecks;
    int lastCollisionChecks;
    Circle attackCircle;
    Circle hitCircle;
    private float attackAngle;
    private int attackDirection;
    private float scaleX;
    private float scaleY;
    private Vector2 tempVector;
    private String lastMessage;
    private final Vector2 tempVector5;
    private final Vector2 tempVector6;
    private final Array<Prop> hitProps;
    private final Array<Prop> hitEnemies;
    private final Array<Prop> removedProps;
    private final Array<Prop> addedProps;
    private final Array<Prop> collidingProps;
    Array<Prop> targetProps;
    Prop targetProp;
    private boolean targetLocked;
    long lastHitTime;
    Array<Integer> hitIds;
    Array<Label> floatingLabels;
    float labelOffsetX;
    float labelOffsetY;
    String statusText;
    int updatesThisSecond;
    Array<Long> pendingIds;
    Group endGroup;
    Image endBackdrop;
    float endDelay;
    int endType;
    boolean endShown;
    float endFadeDelay;
    float endAlpha;
    boolean resumed;
    int potterySoundIndex;
    private SlasherGame game;
    private OrthographicCamera camera;
    private Stage stage;
    private Box2DDebugRenderer debugRenderer;
    private Label loadingHintLabel;
    private Label loadingLabel;

    static {
        new Array<>();
        // Holds 101 rows of 3 floats each. easingTableReady starts false, so the contents must not
        // be read as valid until that flag is set.
        easingTable = (float[][]) java.lang.reflect.Array.newInstance(float.class, 101, 3);
        easingTableReady = false;
        cameraX0 = 0.0F;
        cameraY0 = 0.0F;
        shakeX = 0.0F;
        shakeY = 0.0F;
        cachedCameraStamp = -1L;
        layerIndex = 0;
        burnCheckRange = 1;
        contactLimit = 2;
        barkRange = 3;
        dragX = 0.0F;
        attackRecoverySpeed = 0.0F;
        new Vector2();
        tempStartVector = new Vector2();
        tempEndVector = new Vector2();
        new Vector2();
        minimumTranslation = new Intersector.MinimumTranslationVector();
        tempClosestPoint = new Vector2(0.0F, 0.0F);
        tempClosestResult = new Vector2(0.0F, 0.0F);
    }

    GameScreen(SlasherGame game) {
        new Vector2(0.0F, 0.0F);
        cameraTargetX = 0.0F;
        cameraTargetY = 0.0F;
        drawnProps = 0;
        lastDrawnProps = 0;
        spritesDrawn = 0;
        shadowsDrawn = 0;
        collisionChecks = 0;
        lastCollisionChecks = 0;
        attackCircle = new Circle();
        hitCircle = new Circle();
        attackAngle = 0.0F;
        attackDirection = 0;
        scaleX = 1.0F;
        scaleY = 1.0F;
        tempVector = new Vector2();
        lastMessage = "";
        tempVector5 = new Vector2(0.0F, 0.0F);
        tempVector6 = new Vector2(0.0F, 0.0F);
        hitProps = new Array<>();
        hitEnemies = new Array<>();
        removedProps = new Array<>();
        addedProps = new Array<>();
        collidingProps = new Array<>();
        targetProps = new Array<>();
        targetProp = null;
        targetLocked = false;
        lastHitTime = 0L;
        hitIds = new Array<>();
        floatingLabels = new Array<>();
        labelOffsetX = 0.0F;
        labelOffsetY = 0.0F;
        statusText = "";
        updatesThisSecond = 0;
        pendingIds = new Array<>();
        endGroup = new Group();
        endBackdrop = new Image();
        endDelay = 0.0F;
        endType = 0;
        endShown = false;
        endFadeDelay = 0.0F;
        endAlpha = 0.0F;
        resumed = false;
        potterySoundIndex = 0;
        resetState();
        this.game = game;
        SlasherGame.language = Texts.getLanguage();
        // processedProps is static, so each new screen replaces it and does not carry over entries
        // from the previous screen.
        processedProps = new Array<>();
        Texts.setLanguage(SlasherGame.language);
        resumed = false;
        playingSounds = new Array<>();
        (worldCamera = new OrthographicCamera()).setToOrtho(false, SlasherGame.virtualWidth, 1024.0F);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, SlasherGame.virtualWidth, 1024.0F);
        new FitViewport(SlasherGame.virtualWidth, 1024.0F, camera);
        stage = new Stage(new FitViewport(SlasherGame.virtualWidth, 1024.0F));
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.a(stage);
        multiplexer.a(this);
        Gdx.input.setInputProcessor(multiplexer);
        // 4 is the Android back key
        Gdx.input.setCatchKey(4, true);
        debugRenderer = new Box2DDebugRenderer();
        // This replaces the AssetManager created at declaration, before loadAssets runs.
        assets = new AssetManager();
        this.loadingHintLabel = new Label(Texts.get(TextKeys.loadingHint), SlasherGame.titleLabelStyle);
        this.loadingHintLabel.H1(true);
        this.loadingHintLabel.l1(SlasherGame.virtualWidth / 2.0F);
        this.loadingHintLabel.B1(4);
        Actor hintActor = this.loadingHintLabel;
        // 512 is half of the 1024 virtual height used by the cameras and the stage.
        hintActor.c1(SlasherGame.virtualWidth / 2.0F - hintActor.s0() / 2.0F, 512.0F - this.loadingHintLabel.q() / 2.0F);
        this.loadingHintLabel.setTouchable(Touchable.disabled);
        loadingGroup.t1(this.loadingHintLabel);
        this.loadingLabel = new Label("Loading...  0%", SlasherGame.labelStyle);
        this.loadingLabel.B1(4);
        this.loadingLabel.setTouchable(Touchable.disabled);
        Actor loadingActor = this.loadingLabel;
        loadingActor.c1(SlasherGame.virtualWidth / 2.0F - loadingActor.s0() / 2.0F,
                256.0F - this.loadingLabel.v1() * this.loadingLabel.f0() / 2.0F);
        loadingGroup.t1(this.loadingLabel);
        stage.j(loadingGroup);
        // Called last, so both loading labels are already on the stage when loading begins.
        loadAssets();
    }

    private void playFireballSound() {
        playSound(fireballSound);
    }

    /**
     * Records the press time first, even when the press ends up starting no attack. A press
     * continues the combo only if all three hold: an attack is still running, the current combo is
     * not already marked missed, and the time left fits the repeat window scaled by the weapon.
     * For example, a 0.2 window with a 1.5 scale accepts presses with 0.3 or less remaining.
     */
    private void startAttack() {
        LevelState levelState = SlasherGame.gameState.levelState;
        levelState.lastPlayerAttack = levelState.elapsedTime;
        Prop prop = player;
        float attackRemaining = prop.attackRemaining;
        // 0 when the attack continues a combo, 1 when it starts a new one
        int newSequence;
        if (attackRemaining > 0.0F && !prop.missedAttackCombo
                && attackRemaining <= prop.getAttackRepeatWindow() * player.getWeaponType().comboWindowScale) {
            // Clearing the timeout here is what lets the chained attack start straight away below.
            player.attackTimeoutRemaining = 0.0F;
            newSequence = 0;
        } else {
            Prop current = player;
            if (current.attackRemaining > 0.0F) {
                // A press during a running attack but outside the window breaks the combo. The
                // next attack then has to start a fresh sequence.
                current.missedAttackCombo = true;
            }
            newSequence = 1;
        }
        Prop current = player;
        // A new attack starts only once the timeout has run down to exactly 0. Otherwise the press
        // only updates the time and the missed flag.
        if (current.attackTimeoutRemaining == 0.0F) {
            current.missedAttackCombo = false;
            LevelState state = SlasherGame.gameState.levelState;
            state.attackCounter += 1L;
            LevelPerformance levelPerformance = state.levelPerformance;
            levelPerformance.setNumAttacks(levelPerformance.getNumAttacks() + 1);
            Prop attacker = player;
            // Adds to any time still left rather than replacing it, so chained attacks stack. For
            // example, 0.1 left plus a 0.4 duration gives 0.5.
            attacker.attackRemaining += attacker.attackDuration;
            attacker.attackTimeoutRemaining = attacker.getAttackTimeout();
            Prop attacking = player;
            LevelState attackState = SlasherGame.gameState.levelState;
            // The counter was just incremented, so every started attack gets an id that no earlier
            // attack in this level has used.
            attacking.lastAttackID = attackState.attackCounter;
            if (newSequence != 0) {
                attacking.attackCycles = 0;
                // After a reset the cycle count is 0, so -1 cannot match any cycle. A sound can
                // then play for the first cycle.
                attacking.playedAttackSoundForCycle = -1;
                attacking.totalAngleChange = 0.0F;
                comboCount = 0;
            } else {
                LevelPerformance performance = attackState.levelPerformance;
                performance.setNumCombos(performance.getNumCombos() + 1);
                int combo = ++comboCount;
                // In tutorial stage 4004, when a second weapon polygon exists, each chained press
                // raises comboCount by two instead of one.
                if (tutorialStage == 4004 && player.weaponPolygon2 != null) {
                    comboCount = combo + 1;
                }
            }
        }
    }

    /**
     * The gameOver flag makes this run once per game state. Later calls do nothing, so the end
     * screen and the stats thread are never started twice.
     */
    private void endGame(boolean immediate, int status) {
        GameState gameState = SlasherGame.gameState;
        if (!gameState.gameOver) {
            gameState.gameOver = true;
            gameState.playerCharacter.status = status;
            gameState.levelState.updateLevelPerformance();
            GameState state = SlasherGame.gameState;
            LevelState levelState = state.levelState;
            // Performance from mode 3 levels is never fed into the game state's totals.
            if (levelState.mode != 3) {
                state.processLevelPerformance(levelState.levelPerformance);
            }
            showEndScreen(1, immediate);
            // Stats are loaded, incremented, saved and submitted on a separate thread, so endGame
            // returns without waiting for them. The increment applies to the freshly loaded count.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SlasherGame.loadStats();
                    SlasherGame.gamesPlayed++;
                    SlasherGame.saveStats();
                    SlasherGame.submitStats();
                    Report.sendReport(1);
                }
            }).start();
        }
    }

    /**
     * The label is static, created on first use and reused afterwards. Its position is recomputed
     * on every call.
     */
    static void updateHintLabel() {
        GameState gameState = SlasherGame.gameState;
        int jobCount = gameState.levelPerformances.c;
        LevelState levelState = gameState.levelState;
        // jobCount is the number of stored level performances, plus one for the current job. That
        // extra one always applies in mode 2. In other modes it applies only when the last offered
        // seed is positive and differs from the current seed. For example, 3 stored performances
        // in mode 2 show "4 job".
        if (levelState.mode != 2) {
            long lastOfferedJobSeed = levelState.lastOfferedJobSeed;
            if (lastOfferedJobSeed > 0L && lastOfferedJobSeed != levelState.seed && lastOfferedJobSeed != -1002L) {
                jobCount++;
            }
        } else {
            jobCount++;
        }
        if (hintLabel == null) {
            (hintLabel = new Label(" ", SlasherGame.smallLabelStyle)).B1(12);
        }
        // At zero the text is left unchanged. It keeps its last value, or a single space if it was
        // never set.
        if (jobCount > 0) {
            hintLabel.G1(Texts.formatNumber(jobCount) + " job");
        }
        hintLabel.c1(SlasherGame.hudMargin + jobLabelX,
                SlasherGame.hudTop - SlasherGame.hudMargin * 0.8F - hintLabel.f0() * hintLabel.w1());
    }

    private void playMetalHitSound() {
        // Plays only when sound is on and the slot at the chosen index exists and is non-null. A
        // missing sound is skipped silently.
        int index = MathUtils.r(0, this.metalHitSounds.length - 1);
        if (SlasherGame.soundEnabled) {
            Sound[] sounds = this.metalHitSounds;
            if (sounds.length > index && sounds[index] != null) {
                playSound(sounds[index]);
            }
        }
    }

    /**
     * Runs once per frame. When at least a second has built up, fps becomes the frame count for
     * that window. The timer is then reset to 0, not reduced by 1, so any overshoot is dropped:
     * 0.98 + 0.05 gives 1.03, and the extra 0.03 is lost.
     */
    private void updateFpsCounter() {
        float elapsed = fpsTimer += Gdx.graphics.getDeltaTime();
        int frames = frameCount + 1;
        frameCount = frames;
        if (elapsed >= 1.0F) {
            fpsTimer = 0.0F;
            fps = frames;
            frameCount = 0;
            GameState gameState = SlasherGame.gameState;
            if (gameState != null) {
                LevelState levelState = gameState.levelState;
                // Frames counted before the level's elapsed time starts are kept out of the FPS
                // average.
                if (levelState != null && levelState.elapsedTime > 0.0F) {
                    levelState.addedFPSValues += frames;
                    levelState.numFPSValues++;
                }
            }
        }
        if (SlasherGame.debug) {
            Label label = debugLabel;
            if (label == null) {
                return;
            }
            StringBuilder builder = new StringBuilder().append("\n\nfps: ").append(fps).append("\nframeCounter: ")
                    .append(frameCounter).append("\nprops:");
            GameState gameState = SlasherGame.gameState;
            String placeholder = "??";
            LevelState levelState;
            Object propCount;
            if (gameState != null && (levelState = gameState.levelState) != null) {
                propCount = levelState.props.c;
            } else {
                propCount = "??";
            }
            label.G1(builder.append(propCount).append(" / drawn: ").append(drawnProps).append("\nsa/a: ")
                    .append(player != null ? (int) player.sa + "/" + (int) player.getAngle() : placeholder)
                    .append("").append(debugText).toString());
        }
        // These resets happen on every call, not only when a second has passed. So each last*
        // value holds the previous frame's count.
        lastDrawnProps = drawnProps;
        drawnProps = 0;
        spritesDrawn = 0;
        shadowsDrawn = 0;
        lastCollisionChecks = collisionChecks;
        collisionChecks = 0;
        updatesThisSecond = 0;
        debugText = "";
    }

    private void showEndScreen(int type, boolean immediate) {
        // While a type 1 end screen has delay left, every later request is ignored. Type 1 uses a
        // one-day delay, so once it is shown it cannot be replaced.
        if (endDelay > 0.0F && endType == 1) {
            return;
        }
        endShown = true;
        endType = type;
        endAlpha = 0.0F;
        // While a fade is pending, the request is only recorded as shown and its type. No panel is
        // built.
        if (endFadeDelay > 0.0F) {
            return;
        }
        if (type == 2) {
            // Worked example: tier 6 gives 6 / 2 + 4 = 7 seconds.
            endDelay = SlasherGame.gameState.levelState.currentTier / 2.0F + 4.0F;
        } else if (type != 1 && type != 4) {
            if (type == 3) {
                // One second per collection objective plus 3. For example, 2 objectives give 5
                // seconds. Types not handled here keep the delay they already had.
                endDelay = SlasherGame.gameState.levelState.objectivesCollect.c * 1 + 3;
            }
        } else {
            // one day, so the screen stays until the player leaves it
            endDelay = 86400.0F;
        }
        endGroup.U();
        (endBackdrop = new Image(SlasherGame.atlas.e("white"))).h1(backdropTop.s0(), backdropTop.f0());
        endBackdrop.C(0.0F, 0.0F, 0.0F, 1.0F);
        endBackdrop.c1(backdropTop.t0(), backdropTop.v0());
        // Only type 1 gets the black backdrop. The other types show a message panel with input
        // disabled, so it does not take touches.
        if (type == 1) {
            endGroup.t1(endBackdrop);
        } else if (type == 3) {
            Panel panel = new MessagePanel(1);
            panel.actor.setTouchable(Touchable.disabled);
            endGroup.t1(panel.actor);
        } else if (type == 2) {
            Panel panel = new MessagePanel(4);
            panel.actor.setTouchable(Touchable.disabled);
            endGroup.t1(panel.actor);
        } else if (type == 4) {
            Panel panel = new MessagePanel(5);
            panel.actor.setTouchable(Touchable.disabled);
            endGroup.t1(panel.actor);
        }
        if (type == 1) {
            IconButton closeButton = new IconButton("waxseal", SlasherGame.buttonWidth, SlasherGame.buttonHeight,
                    new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The current screen is disposed before the main menu replaces it.
                    GameScreen.this.dispose();
                    GameScreen.this.game.setScreen(new MainMenuScreen(GameScreen.this.game));
                }
            });
            Panel panel = new MessagePanel(2, closeButton);
            // childrenOnly lets the close button receive clicks while the panel body itself
            // ignores touches.
            panel.actor.setTouchable(Touchable.childrenOnly);
            endGroup.t1(panel.actor);
        }
        endFadeDelay = 0.0F;
        // A non-immediate end waits 0.9 seconds before the fade. An immediate one uses no delay.
        if (!immediate) {
            endFadeDelay = 0.9F;
        }
        endAlpha = 1.0F;
    }

    private void playPotterySmashSound() {
        // Steps through the sounds in turn rather than picking one. With two sounds the order is
        // 1, 0, 1, and so on, so the first smash plays index 1.
        int next = potterySoundIndex + 1;
        Sound[] sounds = this.potterySmashSounds;
        int index = next % sounds.length;
        potterySoundIndex = index;
        if (SlasherGame.soundEnabled && sounds.length > index && sounds[index] != null) {
            // Unlike the other sound helpers, this one goes through playEffectSound and passes
            // false.
            playEffectSound(sounds[index], false);
        }
    }

    private void playPushSound() {
        playSound(pushSound);
    }

    private void playScreamSound() {
        // Plays only when sound is on and the slot at that index exists and is non-null. A missing
        // scream is skipped silently.
        int index = MathUtils.r(0, this.screamSounds.length - 1);
        if (SlasherGame.soundEnabled) {
            Sound[] sounds = this.screamSounds;
            if (sounds.length > index && sounds[index] != null) {
                playSound(sounds[index]);
            }
        }
    }
}
