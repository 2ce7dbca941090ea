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
import box2dLight.Light;
import box2dLight.PointLight;
import box2dLight.RayHandler;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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
    static Sound victorySound;
    static Sound summoningSound;
    static Sound runeActivateSound;
    static Sound runeResetSound;
    static Sound growlSound;
    static OrthographicCamera worldCamera;
    static World physicsWorld;
    private static Label hintLabel;
    static RayHandler assetStore;
    static float jobLabelX;
    // Per prop type: body, legs and head animations, then the attack animation of each
    private static HashMap<Integer, Animation<TextureRegion>> bodyAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> attackAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> attackAnimations2;
    private static HashMap<Integer, Animation<TextureRegion>> hurtAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> animationCache;
    private static HashMap<Integer, Animation<TextureRegion>> deathAnimations;
    // Per prop type: the atlas regions of the frames of those animations, in the same order
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> bloodRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> gibRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackFrames;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> bloodFrames;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackTorsoRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackLegsRegions;
    // Per prop type: the frame offsets of those animations, in the same order
    private static HashMap<Integer, FloatLists> bodyOffsets;
    private static HashMap<Integer, FloatLists> dustSprites;
    private static HashMap<Integer, FloatLists> attackParts;
    private static HashMap<Integer, FloatLists> attackTorsoUvs;
    private static HashMap<Integer, FloatLists> attackLegsUvs;
    static final Array<Prop> allProps = new Array<>();
    static final Array<Prop> category15Props = new Array<>();
    static Prop currentProp = null;
    static int tutorialStage = 0;
    static float comboTimer = 0.0F;
    static int comboCount = 0;
    static boolean paused = false;
    static float timeScale = 1.0F;
    static boolean freezeTime = false;
    static boolean debugMode = false;
    // Fall animations: index is the body part slot, key is the prop type
    private static Array<HashMap<Integer, FloatLists>> fallFrameUvs = new Array<>();
    /**
     * Indexed by body part slot like fallFrameUvs, keyed by prop type.
     */
    private static Array<HashMap<Integer, Animation<TextureRegion>>> animMapsByType = new Array<>();
    /**
     * Same slot and key layout as animMapsByType.
     */
    private static Array<HashMap<Integer, Array<TextureAtlas.AtlasRegion>>> fallRegions = new Array<>();
    /**
     * updateProp reads index 3 for obstacles and lava and index 4 for enemies.
     */
    static Array<Array<Prop>> propLayers = new Array<>();
    static int frameSkip = 0;
    static String debugText = "";
    static long frameCounter = 0L;
    private static Vector2 closestPoint = new Vector2(0.0F, 0.0F);
    private static Vector2 scratchOrigin = new Vector2(0.0F, 0.0F);
    static Array<Integer> processedProps = new Array<>();
    static Array<Prop> navProps = new Array<>();
    static float attackSpeedMultiplier = 1.0F;
    static float[][] easingTable;
    static boolean easingTableReady;
    // Camera bounds cached once per frame for canPlaceProp().
    private static float cameraX0;
    private static float cameraY0;
    private static float shakeX;
    private static float shakeY;
    private static long cachedCameraStamp;
    private static int layerIndex;
    private static int burnCheckRange;
    private static int contactLimit;
    private static int barkRange;
    /**
     * Scrolls repeating textures by 0.01 per unit.
     */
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
    private MacGuffinBar hud;
    private float panelOffsetY;
    private float fpsTimer;
    private int frameCount;
    private int fps;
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
    private Sound bowShotSound;
    private Sound bowDrawSound;
    private HashMap<Long, Label> labelsByUid;
    private Sound dashEffectSound;
    private Sound laughSound;
    private Matrix4 projectionMatrix;
    private Image attackButton;
    private Sound potionTakeSound;
    private Sound potionDrinkSound;
    private float x;
    private float y;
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
    Group gameScreenGroup = new Group();
    Array<PowerButton> breakables = new Array<>();
    private Array<VisualEffect> destroyedPropEffects = new Array<>();
    long deathTextDelayIntervals = 100L;
    Array<Long> destroyedUids = new Array<>();
    private Vector3 triangleOffset = new Vector3(-1.0F, -1.0F, 0.0F);
    private Vector3 chosenPosition = new Vector3(-1.0F, -1.0F, 0.0F);
    private int[] frameTimes = new int[60];
    private Vector3 circleOffset = new Vector3(-1.0F, -1.0F, 0.0F);
    /**
     * Overwritten with the current sweep angle in degrees by applyFireSweep.
     */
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
    /**
     * dispose() sets this to null, which is why render checks disposed before using it.
     */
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
    int lastDrawnProps;
    int spritesDrawn;
    int shadowsDrawn;
    int collisionChecks;
    int lastCollisionChecks;
    /**
     * Together with hitCircle this marks out the ring in which a limb point can be chosen for
     * severing.
     */
    Circle attackCircle;
    Circle hitCircle;
    private float attackAngle;
    private int attackDirection;
    private String lastMessage;
    Prop targetProp;
    private boolean targetLocked;
    float labelOffsetX;
    float labelOffsetY;
    String statusText;
    int updatesThisSecond;
    Array<Long> pendingIds;
    Image endBackdrop;
    boolean resumed;
    int potterySoundIndex;
    private SlasherGame game;
    private OrthographicCamera camera;
    private Stage stage;
    private Box2DDebugRenderer debugRenderer;
    private Label loadingHintLabel;
    private boolean exitToMenuRequested = false;
    private boolean waitingForStartTap = false;
    private Group backgroundGroup2 = new Group();
    private Group decorLayer = new Group();
    long deadlineMillis;
    Array<PaperDialog> popups = new Array<>();
    private Array<VisualEffect> effects = new Array<>();
    private Sprite cursorSprite;
    private Sound armorHitSound;
    private Sound dashPowerSound;
    private Sound bloodlustSound;
    private Sound cheerSound;
    private ActionButton dashMover;
    private float cameraX;
    private float cameraY;
    private Label statusLabel;
    private Label hudLabel;
    static int killCount = 0;
    /**
     * Props a t == 10 prop can ignite. Each is removed once ignited.
     */
    private final Array<Prop> unlitTorches;
    Array<Prop> spawnCandidates;
    Prop exitTarget;
    private boolean actionLocked;
    int spawnCount;
    private final Vector2 pushOrigin;
    private final Vector2 pushVelocity;
    long defaultDelayMs = 100L;
    Array<Long> removedIds = new Array<>();
    private Group barkGroup = new Group();
    private float accumulatedTime;
    static int globalCount = 0;
    static float globalScale = 1.0f;
    private static int screenState;
    private static int secondaryMode;
    private Sound ambientSound;
    private Sprite sprite;
    private Sound tauntSound;
    private Sound secondTauntSound;
    private BloodSplatterDialog bloodToggle;
    private BloodSplatterDialog backAnchor;
    private final Array<Prop> enemies = new Array<>();
    /**
     * z starts at 0, so none of these effects draw until z is set above 0.
     */
    private Vector3 hitFlashTimer = new Vector3(-1.0f, -1.0f, 0.0f);
    private Vector3 cameraTarget = new Vector3(-1.0f, -1.0f, 0.0f);
    /**
     * Per-frame LOS counts for the last 60 frames; the newest sits in the last slot.
     */
    private int[] damageHistory = new int[60];
    private Vector3 aimPoint = new Vector3(-1.0f, -1.0f, 0.0f);
    /**
     * Matches the 333 used for the hit and camera flashes.
     */
    private float comboWindow = 333.0f;
    private int comboIndex = 0;
    private float fadeSpeed = 0.5f;
    private float hitKnockback;
    int pendingCount;
    private int stateCounter;
    private final Array<Prop> activeObstacles;
    float cameraOffsetX;
    float cameraOffsetY;
    /**
     * When set, no enemies are spawned.
     */
    boolean autoCollect;
    // Per prop type: body, legs and head animations, then the attack animation of each
    private static HashMap<Integer, Animation<TextureRegion>> attackHeadAnimations;
    // Per prop type: the atlas regions of the frames of those animations, in the same order
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> atlasRegionCache;
    private PowerButton activeButton;
    private Sprite ammoSprite;
    private PointLight colorGradient;
    private BloodSplatterDialog bodyRenderer;
    private Group debugGroup = new Group();
    Group actionGroup = new Group();
    private Image overlayImage = new Image();
    int comboStep = 0;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> animationRegions;
    private final Array<Prop> blockedProps;
    float cooldown;
    private CoinCounter focusPoint;
    private Sprite minimapSprite;
    private ActionButton cameraShake;
    private Group controlsGroup = new Group();
    private HeartBar heartBar;
    int culledCount;
    int aliveEnemyCount;
    private float playerScaleX;
    private float playerScaleY;
    private float damageAccumulator;
    private static int layerCount;
    static float elapsedTime;
    static float elapsedTimeDivisor;
    private float exitProgress;
    private Sprite hudSprite;
    private Sprite firebowSprite;
    private PointLight lightMaskLeft;
    private Sound fireballSound;
    private float dragDistance;
    private Group gameGroup = new Group();
    boolean dialogHidesButtons = false;
    int renderPassCount = 0;
    private boolean wasTouched = false;
    private float pendingTime;

    int drawnPropCount;
    int updatedPropCount;
    int culledPropCount;
    private float hitFeedbackRemaining;
    private int activePushCount;
    private float playerSpeedFactorY;
    private float playerSpeedFactorX;
    private Vector2 tmpPoint;
    private String pushDebugText;
    Group deathGroup;
    int actionStep;
    float overlayDelay;
    float lastDelta;
    static final Array<Prop> destructibleProps = new Array<>();
    static final Array<Prop> decorProps = new Array<>();
    static int sharedCounter = 0;
    private PointLight lightingPrimary;
    private PointLight lightingSecondary;
    private Sound evilLaughSound;
    private float baseRange = 333.0f;
    private float maxBeingTargeted;
    private int stepCount;
    private final Array<Prop> lockProps;
    private final Array<Prop> doorProps;
	private Group loadingScreenGroup = new Group();
	Array<Sound> soundQueue = new Array<>();
	int counter;
	boolean disposed;
	private BloodSplatterDialog continueButton, aimStick, armRenderer, legRenderer;
	private FramedButton healthBar;
	private ActionButton rectanglesButton, sokoButton, dialogOverlay, eventLayer, centerPanel, attackMover;
	private Image fireSkillButton;
	private Sprite lockSprite;
	private Sound pushSound;
	private FringeRenderer lightingController;
	private HashMap<Long, Label> labelsById;
    private LevelProgressHud clickPanel;
    private Sound sound;
    private Sound[] coinGrabSounds = new Sound[2];
    private String[] coinGrabSoundPaths = {"sounds/coins_jingle.mp3", "sounds/coins_jingle2.mp3"};
    private static HashMap<Integer, Animation<TextureRegion>> walkTorsoAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> walkLegsAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> walkHeadAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> attackTorsoAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> attackLegsAnimations;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> walkTorsoRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> walkHeadRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> walkLegsRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackHeadRegions;
    private static HashMap<Integer, FloatLists> walkTorsoUvs;
    private static HashMap<Integer, FloatLists> walkLegsUvs;
    private static HashMap<Integer, FloatLists> walkHeadUvs;
    private static Array<HashMap<Integer, Animation<TextureRegion>>> fallAnimations = new Array<>();
    private Sound        maleLaughSound;
    private Sound        femaleLaughSound;
    private Group              worldGroup    = new Group();
    Array<Long> chestsDestroyedUIDs = new Array<>();
    private String   maleLaughPath   = "sounds/evil_laugh_m.mp3";
    private String   femaleLaughPath = "sounds/evil_laugh_f.mp3";
    private Sound[]  potterySmashSoundsAlt = new Sound[2];
    private String[] cutPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
    private Sound[]  cutSoundsAlt = new Sound[2];
    private Sound[]  miscSounds     = new Sound[5];
    int spawnIndex;
    int contactCount;
    private ActionButton snowballButton;
    private ActionButton specialButton;
    private boolean finished = false;
    private Group effectsGroup = new Group();
    private Label infoLabel;
    private Sound tingSound;
    private ActionButton backdropRight;
    private ActionButton backdropLeft;
    private ActionButton debugOverlay;
    private ActionButton shadowOverlay;
    private Vector3 touchPoint = new Vector3(-1.0F, -1.0F, 0.0F);
    long lastJobTime;
    Array<Integer> jobSeeds;
    Array<Label> labelPool;

	// start and end of the current slow-motion window
	long lastTimeMillis;
    private Sprite reticleSprite;
    private final Array<Prop> lastFrameEnemies = new Array<Prop>();

    private float exitFadeTarget;
    private Sound pickupSound;
    private Sound useSound;
    private Sound cueSound;
    private Image flashImage = new Image();
    private String evilLaughPath = "sounds/evil_laugh_f.mp3";
    private String[] coinPaths = {"sounds/coins_jingle.mp3", "sounds/coins_jingle2.mp3"};
    private Sound[] coinSounds = new Sound[2];
    long pendingLevelSeed = 0L;
    int pendingIndex;

	Array<Long> 					longValues 					= new Array<>();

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
        tempStartVector = new Vector2();
        tempEndVector = new Vector2();
        minimumTranslation = new Intersector.MinimumTranslationVector();
        tempClosestPoint = new Vector2(0.0F, 0.0F);
        tempClosestResult = new Vector2(0.0F, 0.0F);
    }

    GameScreen(SlasherGame game) {
        cameraTargetX = 0.0F;
        cameraTargetY = 0.0F;
        drawnPropCount = 0;
        lastDrawnProps = 0;
        spritesDrawn = 0;
        shadowsDrawn = 0;
        collisionChecks = 0;
        lastCollisionChecks = 0;
        attackCircle = new Circle();
        hitCircle = new Circle();
        attackAngle = 0.0F;
        attackDirection = 0;
        playerScaleX = 1.0F;
        playerScaleY = 1.0F;
        tmpPoint = new Vector2();
        lastMessage = "";
        pushOrigin = new Vector2(0.0F, 0.0F);
        pushVelocity = new Vector2(0.0F, 0.0F);
        activeObstacles = new Array<>();
        blockedProps = new Array<>();
        unlitTorches = new Array<>();
        lockProps = new Array<>();
        doorProps = new Array<>();
        spawnCandidates = new Array<>();
        targetProp = null;
        targetLocked = false;
        lastJobTime = 0L;
        jobSeeds = new Array<>();
        labelPool = new Array<>();
        labelOffsetX = 0.0F;
        labelOffsetY = 0.0F;
        statusText = "";
        updatesThisSecond = 0;
        pendingIds = new Array<>();
        deathGroup = new Group();
        endBackdrop = new Image();
        cooldown = 0.0F;
        actionStep = 0;
        autoCollect = false;
        overlayDelay = 0.0F;
        lastDelta = 0.0F;
        resumed = false;
        potterySoundIndex = 0;
        resetLevelState();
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
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
        // 4 is the Android back key
        Gdx.input.setCatchKey(4, true);
        debugRenderer = new Box2DDebugRenderer();
        // This replaces the AssetManager created at declaration, before queueAssets runs.
        assets = new AssetManager();
        this.loadingHintLabel = new Label(Texts.get(TextKeys.loadingHint), SlasherGame.boldLabelStyle);
        this.loadingHintLabel.setWrap(true);
        this.loadingHintLabel.setWidth(SlasherGame.virtualWidth / 2.0F);
        this.loadingHintLabel.setAlignment(4);
        Actor hintActor = this.loadingHintLabel;
        // 512 is half of the 1024 virtual height used by the cameras and the stage.
        hintActor.setPosition(SlasherGame.virtualWidth / 2.0F - hintActor.getWidth() / 2.0F, 512.0F - this.loadingHintLabel.getPrefHeight() / 2.0F);
        this.loadingHintLabel.setTouchable(Touchable.disabled);
        loadingScreenGroup.addActor(this.loadingHintLabel);
        this.hudLabel = new Label("Loading...  0%", SlasherGame.defaultLabelStyle);
        this.hudLabel.setAlignment(4);
        this.hudLabel.setTouchable(Touchable.disabled);
        Actor loadingActor = this.hudLabel;
        loadingActor.setPosition(SlasherGame.virtualWidth / 2.0F - loadingActor.getWidth() / 2.0F,
                256.0F - this.hudLabel.getFontScaleX() * this.hudLabel.getHeight() / 2.0F);
        loadingScreenGroup.addActor(this.hudLabel);
        stage.addActor(loadingScreenGroup);
        // Called last, so both loading labels are already on the stage when loading begins.
        queueAssets();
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
                && attackRemaining <= prop.getAttackRepeatWindow() * player.getWeaponType().swingRadius) {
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
            SlasherGame.recordPreviousGame();
            showEndScreen(1, immediate);
            // Stats are loaded, incremented, saved and submitted on a separate thread, so endGame
            // returns without waiting for them. The increment applies to the freshly loaded count.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SlasherGame.runsCompleted = SlasherGame.preferences.getInteger("runsCompleted", SlasherGame.runsCompleted);
                    SlasherGame.runsCompleted++;
                    SlasherGame.savePreferences();
                    SlasherGame.preferences.flush();
                    Report.sendReport(Report.REPORT_PERFORMANCE);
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
        int jobCount = gameState.levelPerformances.size;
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
            (hintLabel = new Label(" ", SlasherGame.headerLabelStyle)).setAlignment(12);
        }
        // At zero the text is left unchanged. It keeps its last value, or a single space if it was
        // never set.
        if (jobCount > 0) {
            hintLabel.setText(Texts.formatNumber(jobCount) + " job");
        }
        hintLabel.setPosition(SlasherGame.pixelsPerMeter + jobLabelX,
                SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter * 0.8F - hintLabel.getHeight() * hintLabel.getFontScaleY());
    }

    private void playMetalHitSound() {
        // Plays only when sound is on and the slot at the chosen index exists and is non-null. A
        // missing sound is skipped silently.
        int index = MathUtils.random(0, this.metalHitSounds.length - 1);
        if (SlasherGame.soundOn) {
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
        if (SlasherGame.drawFps) {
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
                propCount = levelState.props.size;
            } else {
                propCount = "??";
            }
            label.setText(builder.append(propCount).append(" / drawn: ").append(drawnPropCount).append("\nsa/a: ")
                    .append(player != null ? (int) player.angle2 + "/" + (int) player.getAngle() : placeholder)
                    .append("").append(debugText).toString());
        }
        // These resets happen on every call, not only when a second has passed. So each last*
        // value holds the previous frame's count.
        lastDrawnProps = drawnPropCount;
        drawnPropCount = 0;
        culledCount = 0;
        aliveEnemyCount = 0;
        lastCollisionChecks = collisionChecks;
        collisionChecks = 0;
        updatesThisSecond = 0;
        debugText = "";
    }

    private void showEndScreen(int type, boolean immediate) {
        // While a type 1 end screen has delay left, every later request is ignored. Type 1 uses a
        // one-day delay, so once it is shown it cannot be replaced.
        if (cooldown > 0.0F && actionStep == 1) {
            return;
        }
        autoCollect = true;
        actionStep = type;
        lastDelta = 0.0F;
        // While a fade is pending, the request is only recorded as shown and its type. No panel is
        // built.
        if (overlayDelay > 0.0F) {
            return;
        }
        if (type == 2) {
            // Worked example: tier 6 gives 6 / 2 + 4 = 7 seconds.
            cooldown = SlasherGame.gameState.levelState.currentTier / 2.0F + 4.0F;
        } else if (type != 1 && type != 4) {
            if (type == 3) {
                // One second per collection objective plus 3. For example, 2 objectives give 5
                // seconds. Types not handled here keep the delay they already had.
                cooldown = SlasherGame.gameState.levelState.objectivesCollect.size * 1 + 3;
            }
        } else {
            // one day, so the screen stays until the player leaves it
            cooldown = 86400.0F;
        }
        deathGroup.clear();
        (endBackdrop = new Image(SlasherGame.uiAtlas.createSprite("white"))).setSize(backdropTop.getWidth(), backdropTop.getHeight());
        endBackdrop.setColor(0.0F, 0.0F, 0.0F, 1.0F);
        endBackdrop.setPosition(backdropTop.getX(), backdropTop.getY());
        // Only type 1 gets the black backdrop. The other types show a message panel with input
        // disabled, so it does not take touches.
        if (type == 1) {
            deathGroup.addActor(endBackdrop);
        } else if (type == 3) {
            PaperDialog panel = new EndScreenPanel(1);
            panel.backdropGroup.setTouchable(Touchable.disabled);
            deathGroup.addActor(panel.backdropGroup);
        } else if (type == 2) {
            PaperDialog panel = new EndScreenPanel(4);
            panel.backdropGroup.setTouchable(Touchable.disabled);
            deathGroup.addActor(panel.backdropGroup);
        } else if (type == 4) {
            PaperDialog panel = new EndScreenPanel(5);
            panel.backdropGroup.setTouchable(Touchable.disabled);
            deathGroup.addActor(panel.backdropGroup);
        }
        if (type == 1) {
            FramedButton closeButton = new FramedButton("waxseal", SlasherGame.whiteColor, SlasherGame.translucentWhite,
                    new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The current screen is disposed before the main menu replaces it.
                    GameScreen.this.dispose();
                    GameScreen.this.game.setScreen(new MainMenuScreen(GameScreen.this.game));
                }
            });
            PaperDialog panel = new EndScreenPanel(2, closeButton);
            // childrenOnly lets the close button receive clicks while the panel body itself
            // ignores touches.
            panel.backdropGroup.setTouchable(Touchable.childrenOnly);
            deathGroup.addActor(panel.backdropGroup);
        }
        overlayDelay = 0.0F;
        // A non-immediate end waits 0.9 seconds before the fade. An immediate one uses no delay.
        if (!immediate) {
            overlayDelay = 0.9F;
        }
        lastDelta = 1.0F;
    }

    private void playPotterySmashSound() {
        // Steps through the sounds in turn rather than picking one. With two sounds the order is
        // 1, 0, 1, and so on, so the first smash plays index 1.
        int next = potterySoundIndex + 1;
        Sound[] sounds = this.potterySmashSounds;
        int index = next % sounds.length;
        potterySoundIndex = index;
        if (SlasherGame.soundOn && sounds.length > index && sounds[index] != null) {
            // Unlike the other sound helpers, this one goes through queueSound and passes
            // false.
            queueSound(sounds[index], false);
        }
    }

    private void playPushSound() {
        playSound(pushSound);
    }

    private void playScreamSound() {
        // Plays only when sound is on and the slot at that index exists and is non-null. A missing
        // scream is skipped silently.
        int index = MathUtils.random(0, this.screamSounds.length - 1);
        if (SlasherGame.soundOn) {
            Sound[] sounds = this.screamSounds;
            if (sounds.length > index && sounds[index] != null) {
                playSound(sounds[index]);
            }
        }
    }

    /**
     * Runs once per prop per update with the frame's delta. It handles tutorial triggers,
     * interaction and exit prompts, pressure plates, fire spread, the podium pull, targeting, and
     * player pushes and cuts. It reads the static tutorial state, and propLayers indices 3 and 4
     * must exist.
     */
    private void updateProp(Prop prop, float delta) {
        if (prop.propType == 90 && this.player != null) {
            if (prop.interactionHeadlights == null) {
                GameUtils.noOp("Why are dummy's interactionHeadlights null?!");
            } else if (Intersector.isPointInPolygon(prop.interactionHeadlights.getTransformedVertices(), 0, prop.interactionHeadlights.getTransformedVertices().length, this.player.getX(), this.player.getY()) && tutorialStage == 4000) {
                if (currentProp != null && currentProp.bark != null) {
                    currentProp.bark.expire();
                }
                // Always moves to 4001 or beyond, never back.
                setPhase(Math.max(killCount, 4001));
            }
        }
        if (this.player != null && prop.initialConversationState > 0 && prop.interactionLabel != null && !prop.interactionLabel.isEmpty()) {
            if (prop.bark == null || prop.bark.type == 6) {
                // This is true when mode == 3 differs from interactionPending: in mode 3 prompts
                // show only while nothing is pending, and in other modes only while something is.
                if ((SlasherGame.gameState.levelState.mode == 3 && !this.interactionPending) || (SlasherGame.gameState.levelState.mode != 3 && this.interactionPending)) {
                    if (Intersector.isPointInPolygon(this.player.interactionHeadlights.getTransformedVertices(), 0, this.player.interactionHeadlights.getTransformedVertices().length, prop.getX(), prop.getY())) {
                        if (prop.bark == null) {
                            prop.bark = new Bark(6, prop.interactionLabel);
                        } else {
                            // Measured from timeStarted, this ends the bark one second after now.
                            // It keeps being pushed out while the prop stays inside the player's
                            // interaction polygon.
                            prop.bark.duration = (SlasherGame.gameState.levelState.elapsedTime - prop.bark.timeStarted) + 1.0f;
                        }
                        this.player.currentInteractionTarget = prop.uid;
                    } else if (prop.bark != null && prop.bark.type == 6 && prop.bark.duration > 0.0f) {
                        // The type-6 bark is kept but ended, so it can be revived by the branch
                        // above.
                        prop.bark.duration = 0.0f;
                    }
                } else if (prop.bark != null && prop.bark.type == 6) {
                    prop.bark.expire();
                }
            }
        }
        if (prop.isExit) {
            float distSq = GameUtils.distanceSquared(this.player, prop);
            // Squared distances avoid a square root. Example: height 128 gives a reach of 371.2,
            // about 137789 squared.
            if (distSq < ((prop.height / 2.0f) + 307.2f) * ((prop.height / 2.0f) + 307.2f)) {
                if (this.actionLocked && prop.bark != null) {
                    prop.bark.expire();
                }
                // exitTarget is set only while the player has h above 0, stands inside the exit's
                // rectangle, and the exit's conn is not 0.
                if (this.player.health > 0.0f && GameUtils.isPointInRect(this.player.getX(), this.player.getY(), prop.getX(), prop.getY(), prop.width, prop.height) && prop.conn != 0) {
                    this.exitTarget = prop;
                }
                if (!Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.interactionHeadlights) || !SlasherGame.gameState.levelState.areInLos(prop, this.player, false, false, false)) {
                    if (prop.bark != null) {
                        prop.bark.duration = 0.0f;
                        return;
                    }
                    return;
                } else {
                    if (!this.actionLocked) {
                        if (prop.bark == null) {
                            String connName = LevelGenerator.getLocationName(prop.conn);
                            // Connections -1002 and 0 keep the bare name without the "Travel to"
                            // prefix.
                            if (prop.conn != -1002L && prop.conn != 0) {
                                connName = "Travel to " + connName;
                            }
                            prop.bark = new Bark(6, connName);
                            return;
                        }
                        // The prompt lives on as long as the exit stays in view and overlaps the
                        // interaction polygon.
                        prop.bark.duration += delta;
                        return;
                    }
                    return;
                }
            }
            // Exits always return here, so none of the contact, fire or combat code below ever
            // runs for them.
            return;
        }
        if (this.player != null && prop.visible && (prop.propCategory == 16 || prop.propCategory == 17)) {
            // A circle prop is touched when the player is within its radius, compared squared. A
            // polygon prop is touched when the centre of the player's collision circle is inside
            // it.
            boolean touching = (prop.collisionCircle != null && GameUtils.distanceSquared(prop, this.player) < prop.collisionCircle.radius * prop.collisionCircle.radius) || (prop.polygon != null && Intersector.isPointInPolygon(prop.polygon.getTransformedVertices(), 0, prop.polygon.getTransformedVertices().length, this.player.collisionCircle.x, this.player.collisionCircle.y));
            if (touching) {
                if (prop.propType == 125 && SlasherGame.gameState.levelState.currentTier == 0) {
                    advanceTier(true);
                } else if (prop.propType == 118) {
                    SlasherGame.gameState.levelState.toggledRune(prop);
                } else if (prop.propType == 89) {
                    if (tutorialStage == 4002 || tutorialStage == 4004 || tutorialStage == 4006) {
                        this.interactionPending = true;
                    }
                }
            } else if (tutorialStage > 4000 && tutorialStage < 4007) {
                setPhase(4000);
            }
        }
        // Only visible props that move or can be hit are processed from here on.
        if (prop.visible && (!prop.isStatic || prop.receivesHits)) {
            if (prop.propType == 10) {
                // Only during the first 0.8 of lt, and only while the prop has pushes. Enemies in
                // layer 4 within their own collision radius get a fixed 0.04 added each update.
                // The prop's src is skipped.
                if (prop.lifetime < 0.8f && prop.pushes.size > 0) {
                    for (int i3 = 0; i3 < propLayers.get(4).size; i3++) {
                        if (propLayers.get(4).get(i3).isEnemy && propLayers.get(4).get(i3).visible && propLayers.get(4).get(i3).collisionCircle != null && prop.src != propLayers.get(4).get(i3).uid && GameUtils.distanceSquared(prop, propLayers.get(4).get(i3)) < propLayers.get(4).get(i3).collisionCircle.radius * propLayers.get(4).get(i3).collisionCircle.radius) {
                            propLayers.get(4).get(i3).onFire += 0.04f;
                            propLayers.get(4).get(i3).avoidanceDuration += 0.04f;
                        }
                    }
                }
                if (prop.propType == 10 && prop.lifetime < 11.2f) {
                    for (int i4 = 0; i4 < this.unlitTorches.size; i4++) {
                        float distSq2 = GameUtils.distanceSquared(prop, this.unlitTorches.get(i4));
                        // Ignition reaches props within half this prop's width, compared squared.
                        if (distSq2 < (prop.width / 2.0f) * (prop.width / 2.0f)) {
                            if (this.unlitTorches.get(i4).isFireSource) {
                                GameUtils.noOp("It's already fireSource");
                                return;
                            } else {
                                SlasherGame.gameState.levelState.igniteTorch(this.unlitTorches.get(i4));
                                // Ignited props are gathered here and removed after the loop,
                                // because removing from unlitTorches while walking it by index
                                // would skip the next entry.
                                this.spawnCandidates.add(this.unlitTorches.get(i4));
                            }
                        }
                    }
                }
            }
            if (this.spawnCandidates.size > 0) {
                for (int i5 = 0; i5 < this.spawnCandidates.size; i5++) {
                    this.unlitTorches.removeValue(this.spawnCandidates.get(i5), true);
                }
            }
            // Cleared on every call, so the list is always empty when the next prop is processed.
            this.spawnCandidates.clear();
            if (prop.isPlayer && prop.bark == null) {
                for (int i6 = 0; i6 < this.activeProps.size; i6++) {
                    Rectangle rectangle = this.activeProps.get(i6).boundingRectangle;
                    // The bark needs mode 2, more than 2 seconds since enemies last had line of
                    // sight, dr at or below 0, no player attack for 2 seconds, and the player
                    // strictly inside the rectangle. lastFocus keeps each rectangle from barking
                    // again until another has been entered.
                    if (rectangle != null && SlasherGame.gameState.levelState.mode == 2 && SlasherGame.gameState.levelState.elapsedTime - SlasherGame.gameState.levelState.lastEnemyLOSatTimeElapsed > 2.0f && prop.damageRatio <= 0.0f && SlasherGame.gameState.levelState.lastPlayerAttack < SlasherGame.gameState.levelState.elapsedTime - 2.0f && prop.getX() > rectangle.x && prop.getX() < rectangle.x + rectangle.width && prop.getY() > rectangle.y && prop.getY() < rectangle.y + rectangle.height && prop.lastFocus != this.activeProps.get(i6).uid) {
                        prop.bark = new Bark(3);
                        prop.lastFocus = this.activeProps.get(i6).uid;
                    }
                }
            }
            if (prop.propType == 3) {
                return;
            }
            if (prop.behavior == 3) {
                prop.distance += 0.49f * delta;
            }
            if (prop.isPlayer || prop.isEnemy) {
                if (SlasherGame.gameState.levelState.podiumProp != null && !SlasherGame.gameState.levelState.puzzleSolved && SlasherGame.gameState.levelState.podiumProp.collisionCircle.contains(prop.getX(), prop.getY())) {
                    float angleToPodium = GameUtils.angleBetween(prop, SlasherGame.gameState.levelState.podiumProp);
                    float distSq2 = GameUtils.distanceSquared(prop, SlasherGame.gameState.levelState.podiumProp);
                    Prop podium = SlasherGame.gameState.levelState.podiumProp;
                    // distT is 1 at the podium's half width and 0 at its collision radius, and
                    // larger than 1 closer in. Example: width 100 (half² 2500), radius 150
                    // (radius² 22500), distSq 10000 gives 1 - 7500/20000 = 0.625, so the falloff
                    // is about 0.244.
                    float distT = 1.0f - ((distSq2 - (podium.width * 0.5f * podium.width * 0.5f)) / ((podium.collisionCircle.radius * podium.collisionCircle.radius) - (podium.width * 0.5f * podium.width * 0.5f)));
                    // When the collision radius equals half the width the divisor is 0, and the
                    // infinite result is treated as full strength.
                    if (Float.isInfinite(distT)) {
                        distT = 1.0f;
                    }
                    float forceX = MathUtils.cosDeg(angleToPodium) * 153.6f;
                    float forceY = MathUtils.sinDeg(angleToPodium) * 153.6f;
                    Body body = prop.body;
                    // force falls off with the cube of the distance ratio
                    float falloff = distT * distT * distT;
                    body.applyForceToCenter((forceX * falloff) / 50.0f, (falloff * forceY) / 50.0f, true);
                    if (prop.isEnemy) {
                        // Example: distT 0.625 gives 0.625 * 5 + 0.2 = 3.325 seconds.
                        float stunTime = (distT * 5.0f) + 0.2f;
                        HitEffect hitEffect = null;
                        if (prop.hitEffects.size > 0) {
                            hitEffect = prop.hitEffects.get(prop.hitEffects.size - 1);
                        }
                        // A paralysis is added only if the prop already has a hit effect and the
                        // last one's elapsed minus duration is under stunTime. A prop with an
                        // empty hitEffects list gets none.
                        if (hitEffect != null && hitEffect.elapsed - hitEffect.duration < stunTime) {
                            HitEffect stunEffect = new HitEffect(1L, this.player.uid, HitEffect.TYPE_PUSH);
                            stunEffect.duration = stunTime;
                            stunEffect.visualFeedback = true;
                            stunEffect.isParalyzed = true;
                            prop.hitEffects.add(stunEffect);
                        }
                    }
                }
            }
            // Props without a polygon skip all contact and combat.
            if (prop.getCurrentPolygon() == null) {
                return;
            }
            // The player returns here after the podium pull, so it never runs the combat block
            // against itself.
            if (prop.isPlayer) {
                return;
            }
            // This is the divisor for relative speed in the push impulse. The floor of 1 avoids
            // dividing by zero when both are still. Example: 200 + 300 gives 500.
            float h = Math.max(1.0f, (prop.getMovePixelsPerSecond() * 1.0f) + (this.player.getMovePixelsPerSecond() * 1.0f));
            if (prop.receivesHits && (prop.health > 0.0f || (prop.isEnemy && prop.severedLimbs.size == 0 && prop.fe < prop.fd * 0.2f)) && (SlasherGame.gameState.levelState.areInLos(this.player, prop, false, false, false) || prop.propCategory == 13)) {
                if (Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.headlights)) {
                    // Targeting rises at 1 per second and falls twice as fast, so a full value
                    // drains in half a second.
                    prop.beingTargeted += delta;
                } else {
                    prop.beingTargeted -= delta * 2.0f;
                }
                // beingTargeted is kept within 0 to 1.
                if (prop.beingTargeted < 0.0f) {
                    prop.beingTargeted = 0.0f;
                }
                if (prop.beingTargeted > 1.0f) {
                    prop.beingTargeted = 1.0f;
                }
                if (Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.getCurrentPolygon())) {
                    this.pushVelocity.set(prop.randomFactor * prop.getMovePixelsPerSecond() * MathUtils.sinDeg(prop.getAngle()), prop.randomFactor * prop.getMovePixelsPerSecond() * MathUtils.cosDeg(prop.getAngle()));
                    SlasherGame.gameState.levelState.setLastEnemyContactNow();
                    // Without an attack running, the enemy pushes the player once per enemy uid.
                    // During an attack the player pushes the enemy instead. In both cases the
                    // pushed side's v is set to 1.0E-7.
                    if (this.player.attackRemaining == 0.0f && prop.canAttack()) {
                        if (!this.player.alreadyPushedBy(prop.uid)) {
                            Array<Push> array = this.player.pushes;
                            array.add(Push.createPush(prop, this.player, 0.75f));
                        }
                        this.player.randomFactor = 1.0E-7f;
                    } else if (this.player.attackRemaining > 0.0f && prop.canAttack()) {
                        Push push = Push.createPush(this.player, prop, 0.75f);
                        prop.pushes.add(push);
                        prop.randomFactor = 1.0E-7f;
                    }
                }
                if (this.player.attackRemaining > 0.0f && prop.receivesHits) {
                    ShopItem fw = ShopItem.findWeapon(this.player.weaponType);
                    if (prop.immr <= 0.0f || (this.player.weaponPolygon2 != null && prop.immr2 <= 0.0f)) {
                        boolean cutHit1 = prop.immr <= 0.0f && Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.weaponPolygon1);
                        // The second blade is tried only when the first missed, and the push
                        // polygons only when both cut tests missed, so at most one kind of hit
                        // lands per call.
                        boolean cutHit2 = !cutHit1 && prop.immr2 <= 0.0f && this.player.weaponPolygon2 != null && Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.weaponPolygon2);
                        if (!cutHit1 && !cutHit2) {
                            boolean pushHit1 = this.player.weaponPushPolygon1 != null && prop.immr <= 0.0f && Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.weaponPushPolygon1);
                            boolean pushHit2 = !pushHit1 && this.player.weaponPushPolygon2 != null && prop.immr2 <= 0.0f && Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.weaponPushPolygon2);
                            // A push needs h above bleedOutThreshold. A prop already bleeding out
                            // is ignored by the push polygons.
                            if (prop.health > prop.bleedOutThreshold && (pushHit1 || pushHit2)) {
                                SlasherGame.gameState.levelState.setLastEnemyContactNow();
                                Vector2 outgoingVelocity = new Vector2(prop.randomFactor * prop.getMovePixelsPerSecond() * MathUtils.sinDeg(prop.getAngle()), prop.randomFactor * prop.getMovePixelsPerSecond() * MathUtils.cosDeg(prop.getAngle()));
                                // 57.295776 is 180/π, so the angle is scaled from radians to
                                // degrees and then shifted by -90.
                                float pushAngle = MathUtils.atan2(this.player.getY() - prop.getY(), this.player.getX() - prop.getX()) * 57.295776f - 180.0f + 90.0f;
                                Vector2 delta2 = outgoingVelocity.cpy().sub(this.pushOrigin);
                                float relspeed = (float) Math.sqrt(Math.pow(delta2.x, 2.0d) + Math.pow(delta2.y, 2.0d));
                                // Example: hitPushFactor 1, swingRange 1.5, relspeed 250 and
                                // divisor 500 give 1 * 1.5 * 2 * (0.5 + 0.2) = 2.1.
                                float pushImpulse = this.player.getHitPushFactor() * fw.swingRange * 2.0f * ((float) Math.pow(relspeed / h, 1.0d) + 0.2f);
                                // Containers and category 13 are multiplied by swingRange a second
                                // time, so 2.1 becomes 3.15 at swingRange 1.5.
                                float pushForce = (prop.isContainer || prop.propCategory == 13) ? pushImpulse * fw.swingRange : pushImpulse;
                                prop.pushes.add(new Push(this.player.uid, pushAngle, pushForce, 0.0f, this.player.attackCycles));
                                if (pushHit1) {
                                    // Only the blade that pushed gets 0.33 of immunity; the other
                                    // stays free to hit.
                                    prop.immr = 0.33f;
                                }
                                if (pushHit2) {
                                    prop.immr2 = 0.33f;
                                }
                                float swingMultiplier = Math.abs(this.player.rotationThisFrame) / 8.0f;
                                // offset is (1/60) / delta, so it is 1 at 60 fps and 0.5 at 120
                                // fps. power = |rotationThisFrame| / 8 * offset, so a 16-degree
                                // turn in one 60 fps frame gives power 2.
                                float offset = 0.016666668f / delta;
                                float power = swingMultiplier * offset;
                                int fastSwing = this.player.rotationThisFrame > 100.0f ? 1 : this.player.rotationThisFrame == 100.0f ? 0 : -1;
                                float frameFactor = offset * 1.0f;
                                if (!prop.isContainer && prop.propCategory != 13) {
                                    if (prop.isEnemy || prop.propType == 90) {
                                        if (prop.statusStrings == null) {
                                            prop.statusStrings = new Array<>();
                                        }
                                        prop.statusStrings.add(new Bark(10, "PUSH"));
                                        if (currentProp != null && prop.propType == 90) {
                                            if (currentProp.bark != null) {
                                                currentProp.bark.expire();
                                            }
                                            currentProp.bark = new Bark(14);
                                        }
                                        playSound(this.thumpSound);
                                    }
                                } else {
                                    float dmg = power * 0.5f * fw.swingRange * fw.speed * this.player.getDamageFactor();
                                    // Barks only near breaking. Example: with nh 5 and no player
                                    // bark, the chance of bark 5 is 5/10 + 0.3 = 0.8.
                                    if (prop.health < 1.1f) {
                                        if (prop.health - dmg <= 0.0f) {
                                            if (prop.propCategory == 13 && prop.nh > 1) {
                                                if (shouldBashDoor(prop)) {
                                                    this.player.bark = new Bark(9);
                                                }
                                            } else if (prop.nh > 4 && (this.player.bark != null || Math.random() < (prop.nh / 10.0f) + 0.3f)) {
                                                this.player.bark = new Bark(5);
                                            }
                                        } else if (Math.random() < 0.33000001311302185d && prop.nh > 2 && this.player.bark == null) {
                                            this.player.bark = new Bark(4);
                                        }
                                    }
                                    // tdt is still 0 only before the first damaging hit, so each
                                    // chest counts once toward chests hit. Category 18 is left out
                                    // of every chest statistic.
                                    if (prop.isContainer && prop.tdt == 0.0f && dmg > 0.0f && prop.propCategory != 18) {
                                        LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
                                        levelPerformance.setChestsHit(levelPerformance.getChestsHit() + 1);
                                    }
                                    prop.tdt += (1.0f - prop.ar) * dmg;
                                    if (prop.isDestructible()) {
                                        prop.health -= dmg;
                                        if (prop.isEnemy) {
                                            onEnemyHurt();
                                        }
                                        if (dmg > 0.0f) {
                                            prop.missedAttackCombo = true;
                                        }
                                        if (prop.rps > 0.0f && prop.propType != 90) {
                                            // rps is floored at 0.1 once positive, so the rps == 0
                                            // test below is true only for a prop whose rps was
                                            // exactly 0 to begin with.
                                            prop.rps -= Difficulty.growthRate * dmg;
                                            if (prop.rps < 0.1f) {
                                                prop.rps = 0.1f;
                                            }
                                        }
                                        if (prop.rps == 0.0f || prop.propType == 90) {
                                            if (prop.statusStrings == null) {
                                                prop.statusStrings = new Array<>();
                                            }
                                            // Damage is shown as hundredths, truncated: dmg 0.257
                                            // shows "-25".
                                            prop.statusStrings.add(new Bark(10, "-" + ((int) (dmg * 100.0f))));
                                        }
                                    }
                                    if (pushHit1) {
                                        prop.nh++;
                                        if (prop.isContainer && prop.propCategory != 18) {
                                            LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
                                            levelPerformance.setChestHits(levelPerformance.getChestHits() + 1);
                                        }
                                    }
                                    // The count is always even. Example: random 10, power 2 and
                                    // swingRange 1.5 give 30, doubled to 60. Category 18 never
                                    // sparks.
                                    int spark_count = Math.round(MathUtils.random(5, 15) * power * fw.swingRange) * 2;
                                    if (prop.propCategory == 18) {
                                        spark_count = 0;
                                    }
                                    if (spark_count > 0) {
                                        for (int i7 = 0; i7 < spark_count; i7++) {
                                            SlasherGame.gameState.levelState.addProp(prop.spark(MathUtils.random(-180, 180), MathUtils.random(0.2f, 0.5f)));
                                        }
                                    }
                                    if (prop.propCategory != 18) {
                                        playMetalHitSound();
                                    }
                                    if (prop.health <= 0.0f) {
                                        if (prop.isContainer && prop.propCategory != 18) {
                                            LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
                                            levelPerformance.setChestsOpened(levelPerformance.getChestsOpened() + 1);
                                        }
                                        if (prop.propCategory == 18) {
                                            playPotterySmashSound();
                                        } else {
                                            playSound(this.chestSmashSound);
                                        }
                                        if (prop.isContainer) {
                                            SlasherGame.gameState.levelState.chestSmashFragments(prop, 10);
                                        }
                                        if (prop.body != null) {
                                            ((ScoreRecord) prop.body.getUserData()).deaths = 2;
                                        }
                                    }
                                }
                                prop.moveSpeed = 1.0E-7f;
                                prop.avoidanceDuration = MathUtils.random(0.5f, 3.0f) * Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist);
                                // The turn is capped at 179 before frameFactor, and its sign
                                // follows the player's swing direction.
                                prop.angle2 = prop.getAngle() - Math.min(179.0f, MathUtils.random(90.0f, 120.0f) * power) * (this.player.rotationThisFrame > 0.0f ? 1 : -1) * frameFactor;
                                HitEffect pushEffect = new HitEffect(this.player.lastAttackID, this.player.uid, HitEffect.TYPE_PUSH);
                                pushEffect.rotationSpeedModifier = power * 1.0f * frameFactor;
                                pushEffect.duration = MathUtils.random(0.4f, 0.7f) * power;
                                pushEffect.canOrient = false;
                                prop.hitEffects.add(pushEffect);
                            }
                        } else {
                            SlasherGame.gameState.levelState.setLastEnemyContactNow();
                            Vector2 outgoingVelocity = new Vector2(prop.randomFactor * prop.getMovePixelsPerSecond() * MathUtils.sinDeg(prop.getAngle()), prop.randomFactor * prop.getMovePixelsPerSecond() * MathUtils.cosDeg(prop.getAngle()));
                            float pushAngle = MathUtils.atan2(this.player.getY() - prop.getY(), this.player.getX() - prop.getX()) * 57.295776f - 180.0f + 90.0f;
                            Vector2 delta2 = outgoingVelocity.cpy().sub(this.pushOrigin);
                            float relspeed = (float) Math.sqrt(Math.pow(delta2.x, 2.0d) + Math.pow(delta2.y, 2.0d));
                            float pushImpulse = this.player.getHitPushFactor() * fw.swingRange * 2.001f * ((float) Math.pow(relspeed / h, 1.0d) + 0.2f);
                            if (prop.isContainer || prop.propCategory == 13) {
                                pushImpulse *= fw.swingRange;
                            }
                            // Category 9 is pushed four times as hard.
                            float pushForce = prop.propCategory == 9 ? pushImpulse * 4.0f : pushImpulse;
                            // The fourth argument falls as the impulse grows. Example: impulse 2.1
                            // gives -70 - 189 = -259.
                            Push push = new Push(this.player.uid, pushAngle, pushForce, -70.0f - pushForce * 90.0f, this.player.attackCycles);
                            prop.pushes.add(push);
                            float swingMultiplier = Math.abs(this.player.rotationThisFrame) / 8.0f;
                            int fastSwing = this.player.rotationThisFrame > 100.0f ? 1 : this.player.rotationThisFrame == 100.0f ? 0 : -1;
                            float offset = 0.016666668f / delta;
                            float frameFactor = offset * 1.0f;
                            // A cut scales with Difficulty.damageScale and is reduced by the
                            // prop's ar. With ar 0.25, three quarters of baseDmg lands.
                            float baseDmg = Difficulty.damageScale * 0.5f * swingMultiplier * fw.swingRange * frameFactor * this.player.getDamageFactor();
                            float dmg = baseDmg * (1.0f - prop.ar);
                            if (prop.isContainer || prop.ar > 0.0f || prop.propCategory == 13) {
                                // For containers, props with ar above 0 and category 13,
                                // damageScale is swapped for the weapon's speed. The factor
                                // divides out the damageScale already in baseDmg.
                                dmg *= fw.speed / Difficulty.damageScale;
                                int spark_count = Math.round(MathUtils.random(5, 15) * swingMultiplier * fw.swingRange * frameFactor) * 2;
                                if (prop.propCategory == 18) {
                                    spark_count = 0;
                                }
                                if (spark_count > 0) {
                                    for (int i7 = 0; i7 < spark_count; i7++) {
                                        SlasherGame.gameState.levelState.addProp(prop.spark(MathUtils.random(-180, 180), MathUtils.random(0.2f, 0.5f)));
                                    }
                                }
                                if (prop.isContainer || prop.propCategory == 13) {
                                    if (prop.health < 1.1f) {
                                        if (prop.health - dmg <= 0.0f) {
                                            if (prop.propCategory == 13 && prop.nh > 1) {
                                                if (shouldBashDoor(prop)) {
                                                    this.player.bark = new Bark(9);
                                                }
                                            } else if (prop.nh > 4 && (this.player.bark != null || Math.random() < (prop.nh / 10.0f) + 0.3f)) {
                                                this.player.bark = new Bark(5);
                                            }
                                        } else if (Math.random() < 0.33000001311302185d && prop.nh > 2 && this.player.bark == null) {
                                            this.player.bark = new Bark(4);
                                        }
                                    }
                                }
                                if (cutHit1 && prop.isContainer && prop.propCategory != 18) {
                                    LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
                                    levelPerformance.setChestHits(levelPerformance.getChestHits() + 1);
                                }
                                if (prop.isContainer && prop.tdt == 0.0f && dmg > 0.0f && prop.propCategory != 18) {
                                    LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
                                    levelPerformance.setChestsHit(levelPerformance.getChestsHit() + 1);
                                }
                                prop.tdt += dmg;
                            }
                            boolean wasBleedingOut;
                            if (prop.isDestructible()) {
                                // Captured before h is reduced, so the hit that first takes h to
                                // or below bleedOutThreshold can be told apart from hits on an
                                // enemy that was already bleeding out.
                                wasBleedingOut = prop.health <= prop.bleedOutThreshold;
                                prop.health -= dmg;
                                if (prop.isEnemy) {
                                    onEnemyHurt();
                                }
                                if (dmg > 0.0f) {
                                    prop.missedAttackCombo = true;
                                }
                                if (prop.rps > 0.0f && prop.propType != 90) {
                                    prop.rps -= Difficulty.growthRate * dmg;
                                    if (prop.rps < 0.1f) {
                                        prop.rps = 0.1f;
                                    }
                                }
                                if ((currentProp != null && prop.propType == 90) || prop.rps == 0.0f) {
                                    if (prop.statusStrings == null) {
                                        prop.statusStrings = new Array<>();
                                    }
                                    prop.statusStrings.add(new Bark(10, "-" + ((int) (dmg * 100.0f))));
                                    // dual-bladed weapons score half per blade
                                    float progressFactor = this.player.weaponPolygon2 != null ? 0.5f : 1.0f;
                                    if (prop.propType == 90 && currentProp != null) {
                                        if (tutorialStage == 4002) {
                                            // Each hit adds 0.25, or 0.125 with two blades, so
                                            // four hits finish the step, or eight with two blades.
                                            comboTimer += progressFactor * 0.25f;
                                            if (cutHit1) {
                                                if (currentProp.bark != null) {
                                                    currentProp.bark.expire();
                                                }
                                                currentProp.bark = new Bark(19);
                                            }
                                            if (comboTimer >= 1.0f) {
                                                advanceTutorial();
                                            }
                                        } else if (tutorialStage == 4006) {
                                            // Progress counts only while attackSpeedMultiplier is
                                            // above 0.9. Slower hits lose 0.25, floored at 0, and
                                            // set bark 16.
                                            if (attackSpeedMultiplier > 0.9f) {
                                                comboTimer += progressFactor * 0.25f;
                                                if (cutHit1) {
                                                    if (currentProp.bark != null) {
                                                        currentProp.bark.expire();
                                                    }
                                                    currentProp.bark = new Bark(17);
                                                }
                                            } else {
                                                currentProp.bark = new Bark(16);
                                                comboTimer -= progressFactor * 0.25f;
                                                if (comboTimer < 0.0f) {
                                                    comboTimer = 0.0f;
                                                }
                                            }
                                            if (comboTimer >= 1.0f) {
                                                advanceTutorial();
                                            }
                                        } else if (tutorialStage == 4004) {
                                            // Each hit uses up one comboCount and adds 0.34, so
                                            // three hits reach 1.02, or six with two blades. A hit
                                            // with no combo left resets progress to 0.
                                            if (comboCount > 0) {
                                                comboCount = comboCount - 1;
                                                comboTimer += progressFactor * 0.34f;
                                                if (cutHit1) {
                                                    if (currentProp.bark != null) {
                                                        currentProp.bark.expire();
                                                    }
                                                    currentProp.bark = new Bark(15);
                                                }
                                            } else {
                                                comboCount = 0;
                                                comboTimer = 0.0f;
                                                if (cutHit1) {
                                                    if (currentProp.bark != null) {
                                                        currentProp.bark.expire();
                                                    }
                                                    currentProp.bark = new Bark(18);
                                                }
                                            }
                                            if (comboTimer >= 1.0f) {
                                                advanceTutorial();
                                            }
                                        }
                                    }
                                }
                            } else {
                                wasBleedingOut = false;
                            }
                            if (cutHit1) {
                                prop.nh++;
                            }
                            float detailScale = SlasherGame.detailScale;
                            // Example: detailScale 0.5 gives a limit of 1500 spawns. Below full
                            // detail at most one crawler is allowed, otherwise two, and none once
                            // spawnCount passes the limit.
                            int spawnLimit = (int) (3000.0f * detailScale);
                            int maxCrawlers = detailScale < 1.0f ? 1 : 2;
                            if (this.spawnCount > spawnLimit) {
                                maxCrawlers = 0;
                            }
                            boolean crawl = prop.isEnemy && !wasBleedingOut && Math.random() < SlasherGame.gameState.getCrawlChance() && this.lastCollisionChecks < maxCrawlers;
                            // Variant 105 always crawls on its first bleed-out, even over the
                            // crawler cap.
                            if (prop.variant == 105 && !wasBleedingOut) {
                                crawl = true;
                            }
                            if (prop.health <= prop.bleedOutThreshold && prop.isEnemy) {
                                if (!wasBleedingOut) {
                                    float blr = this.player.blr;
                                    // Bloodlust builds only while blr is at or below 0, one point
                                    // per enemy brought to bleed-out, and fires on reaching
                                    // getBloodLustThreshold().
                                    if (blr <= 0.0f) {
                                        this.player.bl += 1.0f;
                                        if (blr <= 0.0f && this.player.bl >= this.player.getBloodLustThreshold()) {
                                            applyBloodlust();
                                        }
                                    }
                                }
                                prop.ar = 0.0f;
                                // The chance is 0.2 only on the first crossing while h is still at
                                // least 0. A killing blow or a hit on an enemy already bleeding
                                // out always severs.
                                float severChance = !(prop.health < 0.0f) && !wasBleedingOut ? 0.2f : 1.0f;
                                int step = SlasherGame.bleedOutTutorialStep;
                                // This is a one-time sequence stored on SlasherGame. The first
                                // bleed-out ever (step below 1) always severs and never crawls.
                                // The second (step 1) is forced to crawl. Later steps are left
                                // alone.
                                if (step == 1) {
                                    SlasherGame.bleedOutTutorialStep = 2;
                                    crawl = true;
                                } else if (step < 1) {
                                    SlasherGame.bleedOutTutorialStep = 1;
                                    severChance = 1.0f;
                                    crawl = false;
                                }
                                if (Math.random() < severChance) {
                                    int limb;
                                    boolean sever;
                                    if (wasBleedingOut) {
                                        // pick the limb closest to the blade edge within the hit ring
                                        Polygon weaponPolygon = cutHit2 ? this.player.weaponPolygon2 : this.player.weaponPolygon1;
                                        ShopItem weaponType = this.player.getWeaponType();
                                        int[] edgeIndices = cutHit2 ? weaponType.bonusIds : weaponType.requiredPerks;
                                        // Each edge index points at an x in the weapon polygon's
                                        // getTransformedVertices() array, and the next slot holds its y, so the blade
                                        // is the two points at edgeIndices[0] and edgeIndices[1].
                                        float[] blade = {weaponPolygon.getTransformedVertices()[edgeIndices[0]], weaponPolygon.getTransformedVertices()[edgeIndices[0] + 1], weaponPolygon.getTransformedVertices()[edgeIndices[1]], weaponPolygon.getTransformedVertices()[edgeIndices[1] + 1]};
                                        int closestLimb = -1;
                                        float closestDistance = Float.MAX_VALUE;
                                        // A limb point is a candidate only if its squared distance
                                        // is at least attackCircle.radius² and at most
                                        // hitCircle.radius², and it lies within 61.44 of the blade
                                        // by Intersector.distanceSegmentPoint. The closest such point wins; with
                                        // none, closestLimb stays -1 and nothing is severed.
                                        for (int j = 0; j < prop.fallenPolygonLimbPositions.getTransformedVertices().length; j += 2) {
                                            float limbX = prop.fallenPolygonLimbPositions.getTransformedVertices()[j];
                                            float limbY = prop.fallenPolygonLimbPositions.getTransformedVertices()[j + 1];
                                            float limbDistSq = Vector2.dst2(this.attackCircle.x, this.attackCircle.y, limbX, limbY);
                                            if (!(limbDistSq < this.attackCircle.radius * this.attackCircle.radius)) {
                                                if (!(limbDistSq > this.hitCircle.radius * this.hitCircle.radius)) {
                                                    float bladeDistance = Intersector.distanceSegmentPoint(blade[0], blade[1], blade[2], blade[3], limbX, limbY);
                                                    if (bladeDistance < closestDistance && bladeDistance < 61.44f) {
                                                        closestDistance = bladeDistance;
                                                        closestLimb = j;
                                                    }
                                                }
                                            }
                                        }
                                        // Only even offsets are sampled: offset 0 maps to limb 0,
                                        // 2 to 2, 4 to 5, 6 to 3 and 8 to 1. Any other offset maps
                                        // to -1, and the sever below still goes ahead because
                                        // closestLimb is not negative.
                                        limb = closestLimb == 8 ? 1 : closestLimb == 6 ? 3 : closestLimb == 4 ? 5 : closestLimb == 2 ? 2 : closestLimb == 0 ? 0 : -1;
                                        sever = closestLimb >= 0;
                                    } else {
                                        sever = true;
                                        limb = -1;
                                    }
                                    if (sever) {
                                        int severedLimb = SlasherGame.gameState.levelState.severALimb(prop, pushAngle, dmg * 0.2f, limb);
                                        if (severedLimb >= 0) {
                                            // Losing limb 5 cancels crawling. Otherwise a crawler
                                            // barks 75% of the time, with bark 8 for limbs 2 or 3
                                            // and bark 7 for the rest.
                                            if (severedLimb == 5) {
                                                crawl = false;
                                            }
                                            if (crawl && Math.random() < 0.75d) {
                                                prop.bark = new Bark(severedLimb != 2 && severedLimb != 3 ? 7 : 8);
                                            }
                                        }
                                    }
                                }
                                // Crawlers are left at bleedOutThreshold scaled by
                                // MathUtils.p(0.4f, 0.99f); everyone else is set to 0.
                                if (crawl) {
                                    prop.health = prop.bleedOutThreshold * MathUtils.random(0.4f, 0.99f);
                                } else {
                                    prop.health = 0.0f;
                                }
                            }
                            // Same power as in the push branch: offset times swing multiplier.
                            float power = offset * swingMultiplier;
                            if (cutHit1) {
                                prop.immr = 0.33f;
                            }
                            if (cutHit2) {
                                prop.immr2 = 0.33f;
                            }
                            // A crawling enemy gets 0.99 on both blades instead of the 0.33 a
                            // single blade gets.
                            if (prop.health <= prop.bleedOutThreshold && prop.isEnemy && crawl) {
                                prop.immr = 0.99f;
                                prop.immr2 = 0.99f;
                            }
                            // The clamp has to stay after the severChance test, which reads h < 0;
                            // clamping earlier would turn killing blows into 20% severs.
                            if (prop.health < 0.0f) {
                                prop.health = 0.0f;
                            }
                            if ((prop.propCategory != 9 || prop.body == null || prop.body.getType() != BodyDef.BodyType.DynamicBody) && (prop.propCategory != 13 && !prop.isContainer && (!(prop.ar > 0.0f) || !(prop.health > prop.bleedOutThreshold)))) {
                                if (prop.isEnemy) {
                                    makeEnemyFall();
                                }
                            } else if (prop.propCategory != 9 && prop.ar != 0.0f) {
                                if ((!prop.isEnemy && prop.propType != 90) || !(prop.ar > 0.0f)) {
                                    GameUtils.noOp("prop.isEnemy==" + prop.isEnemy + " / prop.ar=" + prop.ar);
                                } else {
                                    playSound(this.armorHitSound);
                                }
                            } else if (prop.propCategory != 18) {
                                playMetalHitSound();
                            }
                            if ((prop.isContainer || prop.propCategory == 13) && prop.health <= 0.0f) {
                                if (prop.isContainer && prop.propCategory != 18) {
                                    LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
                                    levelPerformance.setChestsOpened(levelPerformance.getChestsOpened() + 1);
                                }
                                if (prop.propCategory == 18) {
                                    playPotterySmashSound();
                                } else {
                                    playSound(this.chestSmashSound);
                                }
                                if (prop.isContainer) {
                                    SlasherGame.gameState.levelState.chestSmashFragments(prop, 10);
                                }
                                if (prop.body != null) {
                                    ((ScoreRecord) prop.body.getUserData()).deaths = 2;
                                }
                            }
                            prop.moveSpeed = 1.0E-7f;
                            // MathUtils.random(1, 4) is inclusive, so the base is a whole 1 to 4
                            // before the assist scaling.
                            prop.avoidanceDuration = MathUtils.random(1, 4) * Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist);
                            if (prop.ar == 0.0f) {
                                // Only props with ar exactly 0 bleed.
                                prop.bleedRemaining += MathUtils.random(0.2f, 0.3f) * power;
                            }
                            prop.angle2 = prop.getAngle() - Math.min(179.0f, MathUtils.random(90.0f, 120.0f) * power) * (this.player.rotationThisFrame > 0.0f ? 1 : -1) * frameFactor;
                            HitEffect sliceEffect = new HitEffect(this.player.lastAttackID, this.player.uid, HitEffect.TYPE_SLICE);
                            sliceEffect.rotationSpeedModifier = power * 1.0f;
                            sliceEffect.duration = MathUtils.random(0.4f, 0.7f) * 2.0f * power * Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist);
                            sliceEffect.canOrient = false;
                            prop.hitEffects.add(sliceEffect);
                        }
                    }
                }
            }
            // The timeout counts down with delta and never goes below 0.
            prop.mtvChangeTimeout -= delta;
            if (prop.mtvChangeTimeout < 0.0f) {
                prop.mtvChangeTimeout = 0.0f;
            }
            if (prop.isEnemy && prop.visible && prop.health > 0.0f && prop.randomFactor > 0.0f && prop.mtvChangeTimeout <= 0.0f) {
                prop.mtvAngle = 0.0f;
                for (int i8 = 0; i8 < propLayers.get(3).size; i8++) {
                    if (propLayers.get(3).get(i8).visible && (propLayers.get(3).get(i8).isObstacle || propLayers.get(3).get(i8).isLava) && propLayers.get(3).get(i8).getCurrentPolygon() != null) {
                        Prop checkedObstacle = propLayers.get(3).get(i8);
                        if (checkedObstacle.propCategory != 9 || checkedObstacle.behavior == 4) {
                            minimumTranslation.normal.set(0.0f, 0.0f);
                            minimumTranslation.depth = 0.0f;
                        }
                    }
                }
            }
        }
    }

    public static Vector2 closestPointOnPolygon(Vector2 _point, Polygon _polygon) {
        int i;
        Vector2 position = null;
        float[] vertices = _polygon.getTransformedVertices();
        minimumTranslation = new Intersector.MinimumTranslationVector();
        float minimumDistance = 1.0E16f;
        float min2result;

        // Vertices are flat x,y pairs, and each pass takes the edge ending at vertex i; squared
        // distances avoid a square root.
        for (i = 0; i < vertices.length; i += 2) {
            if (i == 0) {
                // The first edge closes the polygon from the last vertex back to the first.
                min2result = _point.dst2(tempClosestPoint = Intersector.nearestSegmentPoint(tempStartVector.set(vertices[vertices.length - 2], vertices[vertices.length - 1]),tempEndVector.set(vertices[i], vertices[i + 1]), _point, tempClosestResult));
                if (min2result < minimumDistance) {
                    if (position == null) {
                        position = new Vector2(0.0f, 0.0f);
                    }
                    position.set(tempClosestPoint.x, tempClosestPoint.y);
                    minimumDistance = min2result;
                }
                if (tempClosestResult.x != tempClosestPoint.x || tempClosestResult.y != tempClosestPoint.y) {
                    GameUtils.noOp("tempClosestResult=" + tempClosestResult.x + "," + tempClosestResult.y + " / tempClosest=" + tempClosestPoint.x + "," + tempClosestPoint.y);
                }
                continue;
            }
            min2result = _point.dst2(tempClosestPoint = Intersector.nearestSegmentPoint(tempStartVector.set(vertices[i - 2], vertices[i - 1]),tempEndVector.set(vertices[i], vertices[i + 1]), _point, tempClosestResult));
            if (min2result < minimumDistance) {
                if (position == null) {
                    position = new Vector2(0.0f, 0.0f);
                }
                position.set(tempClosestPoint.x, tempClosestPoint.y);
                minimumDistance = min2result;
            }
            if (tempClosestResult.x == tempClosestPoint.x && tempClosestResult.y == tempClosestPoint.y) continue;
            GameUtils.noOp("tempClosestResult=" + tempClosestResult.x + "," + tempClosestResult.y + " / tempClosest=" + tempClosestPoint.x + "," + tempClosestPoint.y);
        }
        // Returns a fresh vector, not a shared scratch one; it is null for an empty polygon or a
        // point more than 1e8 units from every edge.
        if (position != null) {
            return position;
        }
        return null;
    }

    private void collectProp(Prop bp) {
        // Marking the prop collected first makes repeated calls for the same prop return early.
        if (!bp.collectable || bp.collected) {
            return;
        }
        Prop p = this.player;
        // A dead or bleeding player cannot pick anything up.
        if (p.health <= 0.0f || p.bleedRemaining > 0.0f) {
            return;
        }
        bp.collected = true;
        bp.waypointY = 1.0E-7f;
        bp.waypointX = 1.0E-7f;
        bp.fe = 0.0f;
        boolean keepAsMacGuffin = false;
        // The fixture goes before the body, and the body is nulled so it is never destroyed twice.
        if (bp.body != null) {
            bp.body.destroyFixture((Fixture) bp.body.getFixtureList().get(0));
            if (physicsWorld != null) {
                physicsWorld.destroyBody(bp.body);
            }
            bp.body = null;
        }
        if (bp.bodyDef != null) {
            bp.bodyDef = null;
        }
        if (bp.fixtureDef != null) {
            bp.fixtureDef = null;
        }
        int propType = bp.propType;
        if (propType == 17) {
            // The sound depends on health before healing: a laugh when below full, a cheer at
            // full.
            Sound s = this.player.health < 1.0f ? this.laughSound : this.cheerSound;
            this.playSound(s);
            float extra = this.player.getOneHeartAmount();
            this.player.health += extra;
            LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
            levelPerformance.setHealingTaken(levelPerformance.getHealingTaken() + extra);
            // With h 0.8 and one heart worth 0.5, h reaches 1.3; the recorded healing drops from
            // 0.5 to 0.2 and h is clamped to 1.0.
            if (this.player.health > 1.0f) {
                // Healing beyond full health does not count.
                levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
                levelPerformance.setHealingTaken(levelPerformance.getHealingTaken() - (this.player.health - 1.0f));
                this.player.health = 1.0f;
            }
        } else if (propType == 4) {
            ++this.player.coins;
            this.playChopSound();
        } else if (propType == 20) {
            if (ItemCatalog.isPreset(bp.tag)) {
                SpecialItem si = SpecialItem.findByKey(bp.tag);
                // Only preset items of category 697 go to the game state; every other tag is kept
                // in the player's list.
                if (si.category == 697) {
                    SlasherGame.gameState.pickedUpSpecialItem(si);
                } else {
                    keepAsMacGuffin = true;
                }
            } else {
                keepAsMacGuffin = true;
            }
            if (keepAsMacGuffin) {
                if (this.player.macGuffins == null) {
                    this.player.macGuffins = new Array<>();
                }
                this.player.macGuffins.add(bp.tag);
            }
            if (SlasherGame.soundOn) {
                this.ambientSound.play();
            }
        }
        // Collected props are moved to layer 7.
        if (!propLayers.get(bp.layer).removeValue(bp, true)) {
            throw new RuntimeException("Couldn't remove it from wherever it was");
        }
        bp.layer = 7;
        propLayers.get(7).add(bp);
    }

    private void onEnemyDefeated(Prop bp) {
        if (!(bp.health <= bp.bleedOutThreshold)) return;
        if (bp.propCategory != 1) {
            return;
        }
        // After the move to layer 2, later calls skip this block, so the kill and XP are counted
        // only once per prop.
        if (bp.layer != 2) {
            propLayers.get(bp.layer).removeValue(bp, true);
            bp.layer = 2;
            propLayers.get(2).add(bp);
            LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
            levelPerformance.setEnemiesKilled(levelPerformance.getEnemiesKilled() + 1);
            if (bp.variant == 105) {
                SlasherGame.gameState.setCondition(21);
            }
            SlasherGame.gameState.levelState.levelPerformance.addXP(bp.xp);
        }
    }

    /**
     * Returns the milliseconds spent drawing.
     */
    private long drawRoomFloors() {
        long ms = System.currentTimeMillis();
        if (backgroundSprite != null) {
            Texture t = backgroundSprite.getTexture();
            float txscale = 1.0f / (float)t.getWidth() * camera.zoom;
            float tyscale = 1.0f / (float)t.getHeight() * camera.zoom;
            float xoffset = -(camera.zoom - 1.0f) * (SlasherGame.virtualWidth / 2.0f) * (1.0f / camera.zoom);
            float yoffset = -(camera.zoom - 1.0f) * 720.0f * (1.0f / camera.zoom);
            // The background is only drawn when its texture wraps, and it covers 1.2 times the
            // view width by 1228.8 (1.2 times 1024).
            if (t.getUWrap() == Texture.TextureWrap.Repeat) {
                backgroundSprite.setRegion(xoffset * txscale + 1.0f / camera.zoom * camera.position.x * txscale, yoffset * tyscale + -camera.position.y * (1.0f / camera.zoom) * tyscale, xoffset * txscale + (1.0f / camera.zoom * camera.position.x + SlasherGame.virtualWidth * 1.2f) * txscale, yoffset * tyscale + (-camera.position.y * (1.0f / camera.zoom) + 1228.8f) * tyscale);
                backgroundSprite.setSize(SlasherGame.virtualWidth * 1.2f * camera.zoom, 1228.8f * camera.zoom);
                backgroundSprite.setPosition(camera.position.x - camera.zoom * SlasherGame.virtualWidth / 2.0f - (backgroundSprite.getWidth() / camera.zoom - SlasherGame.virtualWidth) * 0.5f, camera.position.y - camera.zoom * 1024.0f / 2.0f - (backgroundSprite.getHeight() / camera.zoom - 1024.0f) * 0.5f);
                backgroundSprite.draw(this.game.batch);
            }
        }
        for (int i = 0; i < SlasherGame.gameState.levelState.rooms.size; ++i) {
            Room curRoom = (Room)SlasherGame.gameState.levelState.rooms.get(i);
            // Drawn-in rooms are inset 25.6 on every side; a floor from x 0 to 512 becomes 460.8
            // wide.
            float cutoff = curRoom.drawIn ? 25.6f : 0.0f;
            Rectangle innerRectangle = curRoom.floorBounds.getBoundingRectangle();
            Rectangle floorEdges = new Rectangle(curRoom.floorSpritex1y1x2y2[0] + cutoff, curRoom.floorSpritex1y1x2y2[1] + cutoff, curRoom.floorSpritex1y1x2y2[2] - curRoom.floorSpritex1y1x2y2[0] - cutoff * 2.0f, curRoom.floorSpritex1y1x2y2[3] - curRoom.floorSpritex1y1x2y2[1] - cutoff * 2.0f);
            // A room is discovered once it is in view or the player stands in it.
            if (!curRoom.disco) {
                if (this.isWithinView(innerRectangle)) {
                    curRoom.disco = true;
                } else if (this.player != null && Intersector.isPointInPolygon(curRoom.floorBounds.getTransformedVertices(), 0, curRoom.floorBounds.getTransformedVertices().length, this.player.collisionCircle.x, this.player.collisionCircle.y)) {
                    curRoom.disco = true;
                }
            }
            // Rooms with no width or height are skipped, which also keeps the ratio below from
            // dividing by zero.
            if (!this.overlapsView(floorEdges) || !(floorEdges.width > 0.0f) || !(floorEdges.height > 0.0f)) continue;
            float ratio = floorEdges.width / floorEdges.height;
            // The texture repeats scale*0.33*(height/400) times vertically and ratio times that
            // horizontally, keeping tiles square; 800x400 at scale 1 gives 0.66 by 0.33.
            float uvTileScale = curRoom.floorTextureScale * 0.33f * (floorEdges.height / 400.0f);
            if (curRoom.floorSprite == null) continue;
            curRoom.floorSprite.setRegion(0.0f, 0.0f, ratio * uvTileScale, uvTileScale);
            curRoom.floorSprite.getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            this.game.batch.draw(curRoom.floorSprite, floorEdges.x, floorEdges.y, 0.0f, 0.0f, floorEdges.width, floorEdges.height, 1.0f, 1.0f, 0.0f);
        }
        return System.currentTimeMillis() - ms;
    }

    private void updatePlayerVisibility(Prop prop, float delta) {
        if (!prop.isNav()) return;
        if (this.player == null) return;
        if (prop == this.player) return;
        // Distance and line of sight are refreshed only after worldScale/3 seconds of frame time
        // have built up; the distance is stored squared.
        if ((prop.lastUpdate += Gdx.graphics.getDeltaTime()) < SlasherGame.worldScale * 0.33333334f) return;
        prop.distanceToPlayer = Vector2.dst2(this.player.getX(), this.player.getY(), prop.getX(), prop.getY());
        prop.playerInLos = SlasherGame.gameState.levelState.areInLos(prop, this.player);
        prop.lastUpdate = 0.0f;
    }

    private void drawWeapon(Prop prop) {
        if (prop.weaponType == 0) {
            return;
        }
        // The factor falls from 1 to 0 as the attack runs out, so the swing sweeps from 0 to 360
        // degrees; 0.25 of the attack left gives 270.
        float factor = prop.attackRemaining / prop.attackDuration;
        float zweaponangle = (1.0f - factor) * 360.0f;
        float dither = MathUtils.sin(prop.distance * 8.0f) * 8.0f * prop.randomFactor;
        if (spriteCache == null) {
            GameUtils.noOp("spriteCache is null!");
        }
        Sprite weaponSprite = spriteCache.get(prop.weaponType);
        if (weaponSprite == null) {
            return;
        }
        ShopItem si = ShopItem.findWeapon(prop.weaponType);
        if (si == null) {
            return;
        }
        float[] midpoint = this.getPropPosition(prop);
        float xLocal = midpoint[0] - this.cameraOffsetX;
        float yLocal = midpoint[1] - this.cameraOffsetY;
        float drawX = xLocal - weaponSprite.getWidth() / 2.0f + prop.width * si.knockback;
        float drawY = yLocal - weaponSprite.getHeight() / 2.0f - prop.height * si.weight;
        float centerX = weaponSprite.getWidth() * 0.5f + drawX;
        float centerY = weaponSprite.getHeight() * 0.5f + drawY;
        // The origin is the prop's midpoint relative to drawX/drawY, so the weapon always rotates
        // about the prop's centre whatever offset the shop item adds.
        float originX = weaponSprite.getWidth() / 2.0f - (centerX - xLocal);
        float originY = weaponSprite.getHeight() * 0.5f - (centerY - yLocal);
        float weaponAngle = prop.getAngle() + zweaponangle + dither;
        // Both circles are centred on the prop, and their radii scale with the sprite width.
        this.attackCircle.setPosition(xLocal, yLocal);
        this.attackCircle.setRadius(weaponSprite.getWidth() * 1.0f * si.attackSpeed);
        this.hitCircle.setPosition(this.attackCircle.x, this.attackCircle.y);
        this.hitCircle.setRadius(weaponSprite.getWidth() * 1.0f * si.swingArc);
        this.game.batch.setColor(this.getFlashColor());
        this.game.batch.draw(weaponSprite, drawX, drawY, originX, originY, weaponSprite.getWidth(), weaponSprite.getHeight(), 1.0f, 1.0f, weaponAngle);
        this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        float echoLight = 0.0f;
        if (prop.attackRemaining > 0.0f) {
            // Plays the attack sound at most once per cycle, and only while more than a sixth of
            // the attack is still left.
            if (prop.attackCycles > prop.playedAttackSoundForCycle && prop.attackRemaining > prop.attackDuration / 6.0f) {
                this.playSoundForVolume(this.accumulatedTime);
                prop.playedAttackSoundForCycle = prop.attackCycles;
            }
            // Counts full swings by summing the angle travelled, allowing for wrap-around.
            if (Math.abs(weaponAngle - prop.lastWeaponAngle) > 150.0f) {
                prop.totalAngleChange += 360.0f - Math.abs(weaponAngle - prop.lastWeaponAngle);
            } else {
                prop.totalAngleChange += Math.abs(weaponAngle - prop.lastWeaponAngle);
            }
            // Each full 360 degrees of travel counts one attack cycle, and the remainder carries
            // over into the next cycle.
            if (prop.totalAngleChange > 360.0f) {
                ++prop.attackCycles;
                prop.totalAngleChange -= 360.0f;
            }
        }
        if (this.echoGain > 0.0f) {
            Prop weaponEcho = this.player.getWeaponEcho();
            if (weaponEcho != null) {
                weaponEcho.width = weaponEcho.vWidth = weaponSprite.getWidth();
                weaponEcho.height = weaponEcho.vHeight = weaponSprite.getHeight();
                weaponEcho.setPosition(prop.getX(), prop.getY());
                weaponEcho.setAngle(weaponAngle);
                weaponEcho.angle2 = weaponEcho.getAngle();
                weaponEcho.fe = weaponEcho.fd * (1.0f - attackRecoverySpeed * this.echoGain);
                LevelTheme theme = SlasherGame.gameState.levelState.theme;
                echoLight = this.echoGain * 0.66f * (theme != null ? theme.speed : 1.0f);
                SlasherGame.gameState.levelState.addProp(weaponEcho);
            }
        }
        // With no echo, echoLight stays 0, which turns the light down each frame.
        PointLight light = this.player.light;
        if (light != null) {
            light.setDistance(echoLight * 1024.0f / 50.0f);
        }
        // Converts degrees to radians so the player's body turns with the drawn weapon.
        this.player.bodySetTransform(this.player.body.getPosition().x, this.player.body.getPosition().y, 0.017453292f * weaponAngle);
        prop.lastWeaponAngle = weaponAngle;
        // The hit and push polygons take the sprite's position, origin and angle, so collisions
        // match what is drawn.
        if (prop.weaponPolygon1 != null) {
            prop.weaponPolygon1.setPosition(drawX, drawY);
            prop.weaponPolygon1.setOrigin(originX, originY);
            prop.weaponPolygon1.setRotation(weaponAngle);
        }
        if (prop.weaponPushPolygon1 != null) {
            prop.weaponPushPolygon1.setPosition(drawX, drawY);
            prop.weaponPushPolygon1.setOrigin(originX, originY);
            prop.weaponPushPolygon1.setRotation(weaponAngle);
        }
        if (prop.weaponPolygon2 != null) {
            prop.weaponPolygon2.setPosition(drawX, drawY);
            prop.weaponPolygon2.setOrigin(originX, originY);
            prop.weaponPolygon2.setRotation(weaponAngle);
        }
        if (prop.weaponPushPolygon2 != null) {
            prop.weaponPushPolygon2.setPosition(drawX, drawY);
            prop.weaponPushPolygon2.setOrigin(originX, originY);
            prop.weaponPushPolygon2.setRotation(weaponAngle);
        }
    }

    private void updateGame(float delta) {
        Iterator<PowerButton> it = this.breakables.iterator();
        while (it.hasNext()) {
            it.next().refresh();
        }
        this.leftHud.refresh();
        this.rightHud.refresh();
        if (this.popups.size <= 0 && this.activeCount <= 0 && !(this.cameraX < 1.0f) && (!this.actionLocked || !this.autoCollect)) {
            this.barkGroup.setVisible(true);
        } else {
            this.barkGroup.setVisible(false);
        }
        SlasherGame.gameState.levelState.playerBodySpeed = this.player.getBodySpeed();
        this.player.body.setAngularVelocity(0.0f);
        // The button is yellow while a running attack is inside its repeat window, red during the
        // rest of the timeout, and white when ready.
        if (this.player.attackTimeoutRemaining > 0.0f && this.player.attackRemaining > 0.0f && this.player.attackRemaining < this.player.getAttackRepeatWindow() * this.player.getWeaponType().swingRadius) {
            this.attackButton.setColor(1.0f, 1.0f, 0.0f, 0.2f);
        } else if (this.player.attackTimeoutRemaining > 0.0f) {
            this.attackButton.setColor(1.0f, 0.0f, 0.0f, 0.2f);
        } else {
            this.attackButton.setColor(1.0f, 1.0f, 1.0f, 0.2f);
        }
        // The flash counts up to 333 at 333*6 per second, so it lasts about a sixth of a second,
        // roughly 10 frames at 60 fps.
        if (this.hitFlashTimer.z > 0.0f) {
            this.hitFlashTimer.z += 333.0f * delta * 6.0f;
            if (this.hitFlashTimer.z > 333.0f) {
                this.hitFlashTimer.z = 0.0f;
            }
        }
        if (this.cameraTarget.z > 0.0f) {
            this.cameraTarget.z -= 333.0f * delta * 6.0f;
            if (this.cameraTarget.z < 0.0f) {
                this.cameraTarget.z = 0.0f;
            }
        }
        // Because the step is scaled by comboWindow, this also lasts a sixth of a second whatever
        // comboWindow is.
        if (this.aimPoint.z > 0.0f) {
            this.aimPoint.z += this.comboWindow * delta * 6.0f;
            if (this.aimPoint.z > this.comboWindow) {
                this.aimPoint.z = 0.0f;
            }
        }
        // The active obstacle list is rebuilt from layer 5 every frame.
        this.activeObstacles.clear();
        for (int i = 0; i < propLayers.get(5).size; ++i) {
            Prop ob = propLayers.get(5).get(i);
            if (ob.deactivateBody) continue;
            if (ob.isObstacle && this.canPlaceProp(ob, screenState)) {
                this.activeObstacles.add(ob);
                if (ob.deactivateBody && ob.body != null && ob.body.isActive()) {
                    ob.body.setActive(true);
                }
            } else if (ob.deactivateBody && ob.body != null && !ob.body.isActive()) {
                ob.body.setActive(false);
            }
        }
        SlasherGame.gameState.levelState.processPowerCooldowns(delta);
        // The skeleton-key flag is only reset when time actually moves forward.
        if (delta > 0.0f) {
            SlasherGame.gameState.levelState.skeletonKeyTriggered = false;
        }
        // A death on the very first frame passes false to endGame.
        if (this.player != null && this.player.health <= 0.0f) {
            this.endGame(!this.firstFrame, 101);
        }
        this.firstFrame = false;
    }

    /**
     * Draws a prop, varying the look for the different prop types, categories and states.
     */
    private void drawProp(Prop prop) {
        float playerRotation = 0;
        if (prop.isPlayer) {
            // One full turn over the attack: with a quarter of the attack left, 270 degrees. This
            // uses the player's attack fields, not the prop's.
            playerRotation = (1 - player.attackRemaining / player.attackDuration) * 360f;
        }
        float xbribliumIntensity = 0;
        if (prop.canOrient() == 0 && prop.randomFactor > 0f) {
            float factor = prop.distance;
            xbribliumIntensity = MathUtils.sin(factor * 8) * 8 * prop.randomFactor;
        }
        // Fades as the square of fe/fd: at 0.5 alpha is 0.75, and at fe >= fd it is 0.
        float alpha = 1f - prop.fe / prop.fd * (prop.fe / prop.fd);
        alpha = Math.max(0, alpha);
        alpha = Math.min(1, alpha);
        float blueVal = 1f, greenVal = 1f, redVal = 1f, scaleMod = 1f;
        if (prop.propType == 10) {
            float pulseProgress = (prop.fe / prop.fd);
            if (pulseProgress > 1) {
                pulseProgress = 1;
            }
            float[] vals = getEasingValues(pulseProgress);
            blueVal = vals[2];
            greenVal = vals[1];
            redVal = vals[0];
            if (pulseProgress < 0.1f) {
                // Fades in over the first tenth: progress 0.05 gives alpha 0.5.
                alpha = pulseProgress * 10;
            }
            // Grows from 1 to 2 with progress, then falls to 0 over the last fifth: at 0.9 the
            // scale is 1.9 * 0.5 = 0.95.
            scaleMod = 1 + pulseProgress;
            if (pulseProgress > 0.8f) {
                scaleMod *= ((1 - pulseProgress) * 5);
            }
        }
        // Capped at 2, so the head offset bounds never exceed 10 either way.
        float headShakeIntensity = Math.min(2, prop.headShakeRemaining());
        float headOffsetX = 0, headOffsetY = 0;
        if (prop.isEnemy && headShakeIntensity > 0) {
            // Only enemies shake; the offset is applied to the head layer alone.
            headOffsetX = MathUtils.random(-5 * headShakeIntensity, 5 * headShakeIntensity);
            headOffsetY = MathUtils.random(-5 * headShakeIntensity, 5 * headShakeIntensity);
        }
        // Bleeding darkens the prop
        float bloodIntensity = prop.b;
        if (bloodIntensity > 0) {
            // (1 - b)^2 held between 0.33 and 1: b 0.2 gives 0.64, and b 0.5 or more gives 0.33.
            // All three channels get the same factor, so only the brightness changes.
            float bleedFactor = (float) Math.min(1, Math.max(0.33f, Math.pow(1 - bloodIntensity, 2)));
            redVal *= bleedFactor;
            blueVal *= bleedFactor;
            greenVal *= bleedFactor;
        }
        // Blood lust tints the prop red
        if (prop.blr > 0) {
            blueVal = 1 - Math.min(1, prop.blr);
            redVal = 1f;
            greenVal = blueVal;
        }
        float fuseIntensity = prop.lifetime;
        if (fuseIntensity < 0) {
            // Equals 1 + lt / 2: lt -1 gives 0.5 with alpha 1, and lt -1.5 gives 0.25 with alpha
            // 0.5. This replaces every colour and alpha set above.
            fuseIntensity = 1f - fuseIntensity / -2f;
            alpha = Math.min(fuseIntensity * 2, 1f);
            redVal = fuseIntensity;
            blueVal = redVal;
            greenVal = redVal;
        }
        if (prop.propType == 3) {
            // 75% of whatever alpha the steps above produced.
            alpha *= 0.75f;
        }
        if (prop.collectable) {
            // Blink on and off while the collectable's fade time runs out
            float remaining = prop.fd - prop.fe;
            float accumulation = 0f;
            int loops = 0;
            // Counts back from the end of the fade in steps of loops/40, with extra gaps of at
            // most 0.2, switching between off and on. The steps are shortest near the end, so the
            // blinking speeds up as time runs out. Remaining 0.03 gives alpha 0, 0.06 gives 1 and
            // 0.1 gives 0. When remaining is 0 or less the loop never runs and the faded alpha
            // stands.
            while (accumulation < remaining) {
                loops++;
                // Further than a fifth of fd from the end, the prop stays fully lit.
                if (accumulation > prop.fd / 5f) {
                    alpha = 1;
                    break;
                }
                float increment = loops / 40f;
                accumulation += increment;
                if (accumulation + Math.min(0.2f, increment) >= remaining) {   // Flick off
                    alpha = 0f;
                    break;
                }
                accumulation += Math.min(0.2f, increment);
                alpha = 1f;   // Flick on
                if (increment + accumulation >= remaining) {
                    break;
                }
            }
            if (prop.collected) {
                alpha = 1;
            }
        }
        if (prop.isNav()) {
            // Green when the player is in line of sight, red otherwise; shown at 0.25 alpha only
            // while drawRectangles is set.
            if (prop.playerInLos) {
                redVal = 0;
                greenVal = 0.8f;
            } else {
                redVal = 1;
                greenVal = 0;
            }
            if (!SlasherGame.drawRectangles) {
                blueVal = 0;
                alpha = 0;
            } else {
                blueVal = 0;
                alpha = 0.25f;
            }
        }
        if (prop.light != null) {
            // At most 0.5, and redVal is already eased or tinted here. With lightStrength 1 and
            // redVal 1: 1024 * 0.5 / 50 = 10.24.
            float lightMod = Math.min(prop.lifetime, 0.5f);
            if (prop.propType == 10) {
                prop.light.setDistance(prop.lightStrength * 1024f * redVal * lightMod / 50f);
            }
        }
        float[] uv = getPropCenter(prop);
        if (prop.propType == 6) {
            // Replaces every fade, blink and fuse alpha worked out above.
            alpha = prop.color.a;
        }
        // Both cases scale alpha by the prop colour and pass the result on.
        if (prop.propCategory == 17) {
            alpha *= prop.color.a;
            SlasherGame.gameState.levelState.varyLightStrength(prop, alpha);
        } else if (prop.behavior == 3) {
            alpha *= prop.color.a;
            SlasherGame.gameState.levelState.varyLightStrength(prop, alpha);
        }
        if (prop.repeatingTexture && prop.sprite != null) {
            float ratio = prop.width / prop.height;
            // Scroll the repeated texture with the drag
            prop.sprite.setRegion(0 + dragX * 0.01f, 0 + dragX * 0.01f, 0 + ratio * 0.5f + dragX * 0.01f, 0.5f + dragX * 0.01f);
            game.batch.draw(prop.sprite, prop.getX() - prop.width / 2f, prop.getY() - prop.height / 2f, prop.width, prop.height);
        }
        // This is not part of the else chain below, so category 12 props also go on to the sprite
        // or animation drawing.
        if (prop.propCategory == 12) {
            if (prop.spriteGroup == null) {
                if (prop.variant > 0) {
                    // Built on first draw, only for variants above 0.
                    initPropAnimations(prop);
                }
            }
            if (prop.spriteGroup == null) {
                throw new RuntimeException("Prop type " + prop.propType + " should have a spriteGroup but it doesn't");
            }
            prop.spriteGroup.setOffset(prop.getX(), prop.getY());
            prop.spriteGroup.draw(game.batch);
            if (isDragging) {
                // 30 degrees per second of frame time, only while dragging.
                prop.spriteGroup.setRotation(prop.spriteGroup.getRotation() + Gdx.graphics.getDeltaTime() * 30f);
            }
        }
        if (prop.propCategory == 14) {
            // Returning here also skips the lock indicator and the final colour reset.
            if (prop.sprite == null) {
                return;
            }
            // Turn the sprite by 90 degrees when its orientation doesn't match the prop's
            boolean flipped = false;
            // An exact ratio of 1 on either side never turns the sprite.
            if ((prop.width / prop.height < 1f && prop.sprite.getWidth() / prop.sprite.getHeight() > 1) || (prop.width / prop.height > 1 && prop.sprite.getWidth() / prop.sprite.getHeight() < 1)) {
                flipped = true;
            }
            float x = prop.getX() - (prop.width / 2), y = prop.getY() - (prop.height / 2);
            float angle = prop.getAngle(), sprw = prop.width, sprh = prop.height, prcx = prop.getRelativeCenter()[0] * prop.width, prcy = prop.getRelativeCenter()[1] * prop.height;
            // Swapping width and height and adding 90 degrees keeps the drawn footprint the same
            // shape as the prop's.
            if (flipped) {
                sprw = prop.height;
                sprh = prop.width;
                x = prop.getX() - (prop.height / 2);
                y = prop.getY() - (prop.width / 2);
                prcx = prop.getRelativeCenter()[0] * sprw;
                prcy = prop.getRelativeCenter()[1] * sprh;
                angle += 90;
            }
            game.batch.draw(prop.sprite, x, y, prcx, prcy, sprw, sprh, 1, 1, angle);
        } else if (prop.propType == 20) {
            if (prop.sprite == null) {
                // Built on first draw.
                initPropAnimations(prop);
            }
            float x = prop.getX() - (prop.width / 2);
            float y = prop.getY() - (prop.height / 2);
            float prcx = prop.getRelativeCenter()[0] * prop.width;
            float prcy = prop.getRelativeCenter()[1] * prop.height;
            // Tinted outline first, then the sprite itself untinted
            game.batch.setColor(ItemCatalog.greenColor);
            if (prop.outlineSprite != null) {
                game.batch.draw(prop.outlineSprite, x, y, prcx, prcy, prop.width, prop.height, 1, 1, prop.getAngle());
            }
            game.batch.setColor(1, 1, 1, 1);
            game.batch.draw(prop.sprite, x, y, prcx, prcy, prop.width, prop.height, 1, 1, prop.getAngle());
        } else if (prop.isEnemy && prop.health <= prop.bleedOutThreshold) {
            // Fall animation, drawn body part by body part
            for (int part = 0; part <= 5; part++) {
                if (prop.severedLimbs.contains(part, false)) {
                    continue;// No need to draw the part when already severed
                }
                HashMap<Integer, Animation<TextureRegion>> partspecificAnimCache = fallAnimations.get(part); // Keys are prop types
                // A single frame is no animation, so such parts are skipped.
                if (partspecificAnimCache.get(prop.propType) == null || ((TextureRegion[]) partspecificAnimCache.get(prop.propType).getKeyFrames()).length <= 1) {
                    if (partspecificAnimCache.get(prop.propType) == null && part == 4 && prop.propType == 1) {
                        GameUtils.noOp("It's null for slot " + part + " and type " + prop.propType);
                        throw new RuntimeException("It's over bro!");
                    }
                    continue; // No fall animation for this part
                }
                FloatLists ulp = fallFrameUvs.get(part).get(prop.propType);
                HashMap<Integer, Array<TextureAtlas.AtlasRegion>> arrayMap = fallRegions.get(part);
                int totalFrames = ((TextureRegion[]) partspecificAnimCache.get(prop.propType).getKeyFrames()).length;
                // 40 frames per unit of elapsed time, held on the last frame: 0.5 elapsed gives
                // frame 20.
                int curFrame = (int) Math.min(Math.max(prop.bleedingOutElapsed, prop.fe) * 40, totalFrames - 1);
                if (prop.crawlAnimStartsAt >= 0 && curFrame > prop.crawlAnimStartsAt) {
                    // Crawling: cycle the crawl frames by the distance travelled
                    int crawlFrames = totalFrames - prop.crawlAnimStartsAt;
                    curFrame = prop.crawlAnimStartsAt + (int) (prop.uid + (prop.distance * 80)) % (crawlFrames * 2);
                    if (curFrame > totalFrames - 1) { // Past the last frame, run back down
                        curFrame = (totalFrames - 1) - (curFrame - totalFrames);
                    }
                }
                // Region units scaled to the prop's size. Every offset and size of this frame uses
                // these two factors.
                float fallWidth = prop.width / arrayMap.get(prop.propType).get(curFrame).originalWidth;
                float fallHeight = prop.height / arrayMap.get(prop.propType).get(curFrame).originalHeight;
                game.batch.setColor(prop.color.r * redVal, prop.color.g * greenVal, prop.color.b * blueVal, alpha);
                // The frame offset is added to the position and subtracted from the origin, so
                // rotation pivots on the prop's relative centre, not the frame corner. The same
                // scale factors size the frame and its offset.
                game.batch.draw(((TextureRegion[]) partspecificAnimCache.get(prop.propType).getKeyFrames())[curFrame],
                        uv[0] + ulp.firstFloats.get(curFrame).floatValue() * fallWidth,
                        uv[1] + ulp.secondFloats.get(curFrame).floatValue() * fallHeight,
                        prop.width * prop.getRelativeCenter()[0] - ulp.firstFloats.get(curFrame).floatValue() * fallWidth,
                        prop.height * prop.getRelativeCenter()[1] - ulp.secondFloats.get(curFrame).floatValue() * fallHeight,
                        ((TextureRegion[]) partspecificAnimCache.get(prop.propType).getKeyFrames())[curFrame].getRegionWidth() * fallWidth,
                        ((TextureRegion[]) partspecificAnimCache.get(prop.propType).getKeyFrames())[curFrame].getRegionHeight() * fallHeight,
                        1,
                        1,
                        prop.getAngle() + playerRotation + xbribliumIntensity + prop.spriteAngle);
                game.batch.setColor(1, 1, 1, 1);
            }
        } else {
            if (prop.propType == 17) {
                comboStep++;
            }
            if (walkTorsoAnimations.get(prop.propType) == null) {
                // Spawn a prop of this type, then tear down its light and body
                Prop item = spawnProp(prop.propType, 0, 0);
                if (item.light != null) {
                    item.light.setActive(false);
                    item.light.remove(true);
                    item.light = null;
                }
                if (item.body != null && physicsWorld != null) {
                    physicsWorld.destroyBody(item.body);
                }
            }
            // Legs
            if (walkLegsAnimations.get(prop.propType) != null && ((TextureRegion[]) walkLegsAnimations.get(prop.propType).getKeyFrames()).length > 1) {
                FloatLists ulp = walkLegsUvs.get(prop.propType);
                Animation<TextureRegion> animation = walkLegsAnimations.get(prop.propType);
                Array<TextureAtlas.AtlasRegion> attFrames = walkLegsRegions.get(prop.propType);
                // Frames run up and back down with the distance travelled
                int frame = (int) ((prop.uid + (prop.distance * 20)) % (((TextureRegion[]) animation.getKeyFrames()).length * 2));
                if (frame >= ((TextureRegion[]) animation.getKeyFrames()).length) {
                    frame = (((TextureRegion[]) animation.getKeyFrames()).length - 1) - (frame - ((TextureRegion[]) animation.getKeyFrames()).length);
                }
                if (prop.attackRemaining > 0) {
                    if (attackLegsAnimations != null && attackLegsAnimations.get(prop.propType) != null && ((TextureRegion[]) attackLegsAnimations.get(prop.propType).getKeyFrames()).length > 0) {
                        ulp = attackLegsUvs.get(prop.propType);
                        animation = attackLegsAnimations.get(prop.propType);
                        attFrames = attackLegsRegions.get(prop.propType);
                        // Progress through the attack animation as the attack runs
                        frame = Math.round((((TextureRegion[]) animation.getKeyFrames()).length - 1) * (1 - prop.attackRemaining / prop.attackDuration));
                    }
                }
                // Goes negative when attackRemaining exceeds attackDuration.
                if (frame < 0) {
                    frame = 0;
                }
                float fallWidth = prop.width / attFrames.get(frame).originalWidth;
                float fallHeight = prop.height / attFrames.get(frame).originalHeight;
                game.batch.setColor(prop.color.r * redVal, prop.color.g * greenVal, prop.color.b * blueVal, alpha);
                game.batch.draw(((TextureRegion[]) animation.getKeyFrames())[frame],
                        uv[0] + ulp.firstFloats.get(frame).floatValue() * fallWidth,
                        uv[1] + ulp.secondFloats.get(frame).floatValue() * fallHeight,
                        prop.width * prop.getRelativeCenter()[0] - ulp.firstFloats.get(frame).floatValue() * fallWidth,
                        prop.height * prop.getRelativeCenter()[1] - ulp.secondFloats.get(frame).floatValue() * fallHeight,
                        ((TextureRegion[]) animation.getKeyFrames())[frame].getRegionWidth() * fallWidth,
                        ((TextureRegion[]) animation.getKeyFrames())[frame].getRegionHeight() * fallHeight,
                        1,
                        1,
                        prop.getAngle() + playerRotation + xbribliumIntensity + prop.spriteAngle);
                game.batch.setColor(1, 1, 1, 1);
            } else {
                // Type 2 must always have a leg animation.
                if (prop.propType == 2) {
                    if (walkLegsAnimations.get(prop.propType) == null) {
                        GameUtils.noOp("it's null?!");
                    } else {
                        GameUtils.noOp("legsAnimationCacheMap.get(prop.t).getKeyFrames().length=" + ((TextureRegion[]) walkLegsAnimations.get(prop.propType).getKeyFrames()).length);
                    }
                    throw new RuntimeException("Why no leg animation for prop " + prop.propType + "!?!");
                }
            }
            // Body
            if (walkTorsoAnimations.get(prop.propType) != null && ((TextureRegion[]) walkTorsoAnimations.get(prop.propType).getKeyFrames()).length > 0) {
                FloatLists ulp = walkTorsoUvs.get(prop.propType);
                Animation<TextureRegion> animation = walkTorsoAnimations.get(prop.propType);
                Array<TextureAtlas.AtlasRegion> attFrames = walkTorsoRegions.get(prop.propType);
                int frame = (int) ((prop.uid + (prop.distance * 20)) % (((TextureRegion[]) animation.getKeyFrames()).length * 2));
                if (frame >= ((TextureRegion[]) animation.getKeyFrames()).length) {
                    frame = (((TextureRegion[]) animation.getKeyFrames()).length - 1) - (frame - ((TextureRegion[]) animation.getKeyFrames()).length);
                }
                if (prop.attackRemaining > 0) {
                    if (attackTorsoAnimations.get(prop.propType) != null && ((TextureRegion[]) attackTorsoAnimations.get(prop.propType).getKeyFrames()).length > 0) {
                        ulp = attackTorsoUvs.get(prop.propType);
                        animation = attackTorsoAnimations.get(prop.propType);
                        attFrames = attackTorsoRegions.get(prop.propType);
                        frame = Math.round((((TextureRegion[]) animation.getKeyFrames()).length - 1) * (1 - prop.attackRemaining / prop.attackDuration));
                    }
                }
                if (prop.isSeveredLimb) {
                    // A severed limb holds one frame: crawlAnimStartsAt, kept within the frame
                    // range.
                    frame = Math.max(0, Math.min(prop.crawlAnimStartsAt, ((TextureRegion[]) animation.getKeyFrames()).length - 1));
                }
                if (frame < 0) {
                    frame = 0;
                }
                if (prop.propCategory == 17) {
                    if (prop.propType == 118) {
                        // md1 1 to 6 picks frames 0 to 5.
                        if (prop.md1 == 0 || prop.md1 > 6) {
                            throw new RuntimeException("A rune had md1=" + prop.md1);
                        }
                    }
                    // Runs before the frame is taken from md1.
                    prop.processRune();
                    frame = prop.md1 - 1;
                    if (frame < 0) {
                        frame = 0;
                    }
                }
                if (prop.behavior == 3) {
                    // Loops without running back down, and overrides every frame choice above:
                    // with 4 frames, 6 gives 2.
                    frame = (int) ((prop.uid + (prop.distance * 20)) % ((TextureRegion[]) animation.getKeyFrames()).length);
                }
                float fallWidth = prop.width / attFrames.get(frame).originalWidth;
                float fallHeight = prop.height / attFrames.get(frame).originalHeight;
                if (prop.propCategory == 17) {
                    // Runes get a first pass in the rune colour
                    game.batch.setColor(Prop.RUNE_COLOR_1);
                    game.batch.draw(((TextureRegion[]) animation.getKeyFrames())[frame],
                            uv[0] + ulp.firstFloats.get(frame).floatValue() * fallWidth,
                            uv[1] + ulp.secondFloats.get(frame).floatValue() * fallHeight,
                            prop.width * prop.getRelativeCenter()[0] - ulp.firstFloats.get(frame).floatValue() * fallWidth,
                            prop.height * prop.getRelativeCenter()[1] - ulp.secondFloats.get(frame).floatValue() * fallHeight,
                            ((TextureRegion[]) animation.getKeyFrames())[frame].getRegionWidth() * fallWidth,
                            ((TextureRegion[]) animation.getKeyFrames())[frame].getRegionHeight() * fallHeight,
                            scaleMod * prop.scaleX,
                            scaleMod * prop.scaleY,
                            prop.getAngle() + playerRotation + xbribliumIntensity + prop.spriteAngle);
                }
                game.batch.setColor(prop.color.r * redVal, prop.color.g * greenVal, prop.color.b * blueVal, alpha);
                game.batch.draw(((TextureRegion[]) animation.getKeyFrames())[frame],
                        uv[0] + ulp.firstFloats.get(frame).floatValue() * fallWidth,
                        uv[1] + ulp.secondFloats.get(frame).floatValue() * fallHeight,
                        prop.width * prop.getRelativeCenter()[0] - ulp.firstFloats.get(frame).floatValue() * fallWidth,
                        prop.height * prop.getRelativeCenter()[1] - ulp.secondFloats.get(frame).floatValue() * fallHeight,
                        ((TextureRegion[]) animation.getKeyFrames())[frame].getRegionWidth() * fallWidth,
                        ((TextureRegion[]) animation.getKeyFrames())[frame].getRegionHeight() * fallHeight,
                        scaleMod * prop.scaleX,
                        scaleMod * prop.scaleY,
                        prop.getAngle() + playerRotation + xbribliumIntensity + prop.spriteAngle);
                game.batch.setColor(1, 1, 1, 1);
            }
            // Head
            if (walkHeadAnimations != null && walkHeadAnimations.get(prop.propType) != null && ((TextureRegion[]) walkHeadAnimations.get(prop.propType).getKeyFrames()).length > 0) {
                FloatLists ulp = walkHeadUvs.get(prop.propType);
                Animation<TextureRegion> animation = walkHeadAnimations.get(prop.propType);
                Array<TextureAtlas.AtlasRegion> attFrames = walkHeadRegions.get(prop.propType);
                int frame = (int) ((prop.uid + (prop.distance * 20)) % (((TextureRegion[]) animation.getKeyFrames()).length * 2));
                if (frame >= ((TextureRegion[]) animation.getKeyFrames()).length) {
                    frame = (((TextureRegion[]) animation.getKeyFrames()).length - 1) - (frame - ((TextureRegion[]) animation.getKeyFrames()).length);
                }
                if (prop.attackRemaining > 0) {
                    if (attackHeadAnimations.get(prop.propType) != null && ((TextureRegion[]) attackHeadAnimations.get(prop.propType).getKeyFrames()).length > 0) {
                        ulp = attackHeadUvs.get(prop.propType);
                        animation = attackHeadAnimations.get(prop.propType);
                        attFrames = attackHeadRegions.get(prop.propType);
                        frame = Math.round((((TextureRegion[]) animation.getKeyFrames()).length - 1) * (1 - prop.attackRemaining / prop.attackDuration));
                    }
                }
                // Same md1 rule as the body, but processRune is not called again.
                if (prop.propCategory == 17) {
                    if (prop.propType == 118) {
                        if (prop.md1 == 0 || prop.md1 > 6) {
                            throw new RuntimeException("A rune had md1=" + prop.md1);
                        }
                    }
                    frame = prop.md1 - 1;
                    if (frame < 0) {
                        frame = 0;
                    }
                }
                float fallWidth = prop.width / attFrames.get(frame).originalWidth;
                float fallHeight = prop.height / attFrames.get(frame).originalHeight;
                game.batch.setColor(prop.color.r * redVal, prop.color.g * greenVal, prop.color.b * blueVal, alpha);
                // The head is offset by its shake
                game.batch.draw(((TextureRegion[]) animation.getKeyFrames())[frame],
                        uv[0] + ulp.firstFloats.get(frame).floatValue() * fallWidth + headOffsetX,
                        uv[1] + ulp.secondFloats.get(frame).floatValue() * fallHeight + headOffsetY,
                        prop.width * prop.getRelativeCenter()[0] - ulp.firstFloats.get(frame).floatValue() * fallWidth,
                        prop.height * prop.getRelativeCenter()[1] - ulp.secondFloats.get(frame).floatValue() * fallHeight,
                        ((TextureRegion[]) animation.getKeyFrames())[frame].getRegionWidth() * fallWidth,
                        ((TextureRegion[]) animation.getKeyFrames())[frame].getRegionHeight() * fallHeight,
                        1,
                        1,
                        prop.getAngle() + playerRotation + xbribliumIntensity + prop.spriteAngle);
                game.batch.setColor(1, 1, 1, 1);
            }
        }
        if (prop.lockIndicator) {
            // Shown only while the prop is above the bleed-out threshold.
            if (prop.health > prop.bleedOutThreshold) {
                // The indicator jitters more as health drops
                float padlockLevel = 0;
                if (prop.health == 1) {
                    padlockLevel = 0;// Full health, no jitter
                } else {
                    // The jitter grows as the cube root of h falls. With bleedOutThreshold 0 and h
                    // 0.125: (1 - 0.5) * 25.6 = 12.8. h exactly 1 skips the formula, which would
                    // otherwise give bleedOutThreshold * 25.6.
                    padlockLevel = (prop.bleedOutThreshold + 1 - (float) Math.pow(prop.health, 1f / 3f)) * 51.2f * 0.5f;
                }
                Sprite indicatorSprite = ammoSprite;
                if (prop.isContainer || prop.propCategory == 13) {
                    indicatorSprite = lockSprite;
                }
                // rps 0 keeps the indicator still.
                if (prop.rps == 0) {
                    padlockLevel = 0;
                }
                // A 51.2 square centred on the prop.
                game.batch.draw(indicatorSprite,
                        prop.getX() - 51.2f / 2 + MathUtils.random(-padlockLevel, padlockLevel),
                        prop.getY() - 51.2f / 2 + MathUtils.random(-padlockLevel, padlockLevel),
                        51.2f,
                        51.2f);
            }
        }
        // Leaves the batch untinted for whatever is drawn next.
        game.batch.setColor(1, 1, 1, 1);
    }

    /**
     * Advances one prop by delta seconds: timers, hits and pushes, fire, light flicker, turning,
     * movement, collection flight and shape placement. A delta of 0 skips bleeding, burning,
     * enemy updates and collection motion.
     */
    private void updateProp2(Prop p, float delta) {

        // Counts every prop of category 1 with h above 0, visible or not. Only visible ones within
        // contactLimit are appended to enemies, which this method never clears.
        if (p.health > 0 && p.propCategory == 1) {
            culledCount++;
            if (p.visible && canPlaceProp(p, contactLimit))
                enemies.add(p);
        }

        // attackTimeoutRemaining only counts down once attackRemaining is used up, so the two run
        // back to back. Both are clamped at 0 afterwards.
        if (p.attackRemaining > 0) {
            p.attackRemaining -= delta;
        } else if (p.attackTimeoutRemaining > 0)
            p.attackTimeoutRemaining -= delta;
        if (p.attackRemaining < 0)
            p.attackRemaining = 0;
        if (p.attackTimeoutRemaining < 0)
            p.attackTimeoutRemaining = 0;
        // Invisible props still get their attack timers advanced, but nothing else.
        if (!p.visible)
            return;
        // skeleton key: unlock containers close to the player
        if (delta > 0 && SlasherGame.gameState.levelState.skeletonKeyTriggered && !p.isEnemy && p.positioned
                && (p.isContainer || p.propCategory == 13) && p.rps > 0 && p.health > 0) {
            if (GameUtils.distanceSquared(player, p) < 80f * 80f) {
                // The 60-unit limit applies only together with headlights. A point inside
                // interactionHeadlights unlocks at any distance under 80.
                if (GameUtils.distanceSquared(player, p) < 60f * 60f && player.headlights.contains(p.getX(), p.getY()) || player.interactionHeadlights.contains(p.getX(), p.getY())) {
                    // Zeroing rps as well as h stops the regeneration step further down from
                    // raising h again.
                    p.health = 0;
                    p.rps = 0;
                    p.lockIndicator = false;
                    playSound(collectSound);
                    SlasherGame.gameState.levelState.addPowerUsed(310);
                }
            }
        }

        // Dash push: applies to category 10 props other than t 14, and to enemies above
        // bleedOutThreshold that took no hit this frame.
        if (p.propCategory == 10 && p.propType != 14 || p.isEnemy && p.health > p.bleedOutThreshold && p.receivedHit.x == 0 && p.receivedHit.y == 0) {

            if (player.damageRatio > 0) {
                float s = SlasherGame.gameState.levelState.playerBodySpeed.len2();
                float dist = (float) Math.sqrt(GameUtils.distanceSquared(player, p));
                float f = player.collisionCircle.radius * 4;
                // A push needs len2 above 52 and a distance under 4 collision radii. Example: len2
                // 104 gives s2 2; at 2 radii dist/f is 0.5, so force = 2 * 0.01 * 0.5 = 0.01. The
                // force grows with distance inside that range.
                float s2 = s / 52f;
                if (s2 > 1 && dist / f < 1) {
                    Push push = Push.createPush(player, p, s2 * 0.010000001f * (dist / f));
                    p.pushes.add(push);
                    if (p.isEnemy && p.isParalyzed() == 0) { // make enemies freeze when the player keeps them at bay without hitting
                        HitEffect he = new HitEffect(1, player.uid, HitEffect.TYPE_PUSH);
                        // Freeze length is 0.2 + sqrt(force); a force of 0.01 freezes for 0.3 s.
                        he.duration = 0.2f + (float) Math.pow(push.force, 0.5);
                        he.isParalyzed = true;
                        p.hitEffects.add(he);
                    }
                }

            }
        }

        // receivedHit is consumed once and reset at the end of this block. Only a positive x deals
        // damage or pushes.
        if (p.receivedHit.x != 0 || p.receivedHit.y != 0) {
            if (p.receivedHit.x > 0) {
                float f;

                // Category 10 props get a fifth of the push.
                f = p.propCategory == 10 ? 0.2F : 1F;

                p.pushes.add(Push.createPush(player, p, 250 * f * p.receivedHit.x));

                // This tiny value equals the threshold in the obstacle fade check, so it does not
                // count as moving there.
                p.randomFactor = 0.0000001f;
                p.moveSpeed = 0.0000001f;

                if (p.propCategory == 1 || p.isContainer || p.propCategory == 9 || p.propCategory == 13) {

                    p.damageRatio = 1f;


                    if (p.isContainer || p.propCategory == 13)
                        f = 2.3f;
                    else f = 1f;


                    // Example: receivedHit.x 1 on a container gives cooldownScale * 36 * 2.3 =
                    // cooldownScale * 82.8.
                    float delta0 = Difficulty.cooldownScale * 36 * p.receivedHit.x * f;
                    if (p.isDestructible()) {
                        p.health -= delta0;
                        SlasherGame.gameState.levelState.setLastEnemyContactNow();
                        // rps is lowered by half the damage times growthRate and floored at 0.1,
                        // so it stays positive. t 90 is exempt.
                        if (p.rps > 0 && p.propType != 90) {
                            p.rps = p.rps - delta0 * Difficulty.growthRate * 0.5f;
                            if (p.rps < 0.1f)
                                p.rps = 0.1f;
                        }

                    }

                    // Volume equals the damage dealt. The potion sound needs more than 0.3 and
                    // never plays for category 18.
                    float volume = delta0 * 1f;

                    if (p.isContainer && volume > 0.3f) {
                        if (p.propCategory != 18)
                            GameScreen.this.playMetalHitSound();
                    }

                    // Category 18 plays a swoosh instead of the smash sound. Fragments are spawned
                    // only for containers, not category 13.
                    if ((p.isContainer || p.propCategory == 13) && p.health <= 0) {
                        if (p.propCategory != 18) {
                            playSound(chestSmashSound);
                        } else {
                            playPotterySmashSound();
                        }

                        if (p.isContainer) {
                            SlasherGame.gameState.levelState.chestSmashFragments(p, 10);
                        }

                        if (p.body != null) {
                            // Body user data must be a ScoreRecord, or this cast throws.
                            ScoreRecord sr = (ScoreRecord) p.body.getUserData();
                            sr.deaths = 2;
                        }
                    }

                    // The push added above is last in pushes, so the list is non-empty here.
                    // Example: receivedHit.x 1 outside category 10 gives force 250, so
                    // bleedRemaining is 25.
                    p.bleedRemaining = p.pushes.get(p.pushes.size - 1).force * 0.1f;
                    p.attackRemaining = 0;

                    HitEffect he = new HitEffect(1, player.uid, HitEffect.TYPE_PUSH);
                    // Example: force 250 gives 0.2 + sqrt(250) * 3.1, about 49.2 s.
                    he.duration = 0.2f + (float) Math.pow(p.pushes.get(p.pushes.size - 1).force, 0.5) * 3.1f;
                    he.visualFeedback = true;
                    he.isParalyzed = true;
                    p.hitEffects.add(he);
                    he.canOrient = false;
                }
            }
            p.receivedHit.set(0, 0);
        }


        // Moving or pushed props of t 3, 123 and 133 that are not already fading get fe = fd + 1
        // when inside an active obstacle. Round obstacles are tested against a circle of radius
        // height/2. t 94 needs a point-in-polygon hit, and any other obstacle counts on its
        // bounding box alone.
        if (p.propType == 3 || p.propType == 123 || p.propType == 133) {
            if ((p.randomFactor > 0.0000001f || p.pushes.size > 0) && p.fe < p.fd) {
                for (Prop op : activeObstacles) {
                    if (p.getX() > op.getX() - op.width / 2f && p.getX() < op.getX() + op.width / 2f && p.getY() > op.getY() - op.height / 2f && p.getY() < op.getY() + op.height / 2f) {
                        if (op.isRound && (p.getX() - op.getX()) * (p.getX() - op.getX()) + (p.getY() - op.getY()) * (p.getY() - op.getY()) < op.height / 2f * (op.height / 2f)) {
                            p.fe = p.fd + 1;
                            break;
                        }
                        if (op.isRound)
                            continue;
                        if (op.propType != 94) {
                            p.fe = p.fd + 1;
                            break;
                        } else if (Intersector.isPointInPolygon(op.polygon.getTransformedVertices(), 0, op.polygon.getTransformedVertices().length, p.getX(), p.getY())) {
                            p.fe = p.fd + 1;
                            break;
                        }

                    }
                }
            }
        }

        if (p.isEnemy) {
            // At most one rune is toggled per prop per frame. A living enemy toggles rune 118;
            // rune 122 with d 1 needs an enemy whose h is exactly 0.
            for (Prop op : SlasherGame.gameState.levelState.runes) {
                if (p.health > 0 && op.propType == 118) {
                    if (GameUtils.distanceSquared(op, p) < op.collisionCircle.radius * op.collisionCircle.radius) {
                        SlasherGame.gameState.levelState.toggledRune(op);
                        break;
                    }
                } else if (p.health == 0 && op.propType == 122 && op.d == 1) {
                    if (GameUtils.distanceSquared(op, p) < op.collisionCircle.radius * op.collisionCircle.radius) {
                        SlasherGame.gameState.levelState.toggledRune(op);
                        playSound(runeActivateSound);
                        playSound(growlSound);
                        break;
                    }
                }
            }
        }


        // fade props that end up inside a blocking rectangle
        if (p.propType == 3 || p.propType == 4 || p.propType == 133 || p.propType == 123) {
            for (Prop op : blockedProps) {
                // Bounds are exclusive, and props without a boundingRectangle never block. The
                // bounding rectangle is filled at the end of this method for static polygon props.
                if (op.boundingRectangle != null && p.getX() > op.boundingRectangle.x && p.getX() < op.boundingRectangle.x + op.boundingRectangle.width && p.getY() > op.boundingRectangle.y && p.getY() < op.boundingRectangle.y + op.boundingRectangle.height) {
                    p.fe = p.fd + 1;
                    break;
                }
            }
        }

        if (p.isNav()) {
            updatePlayerVisibility(p, delta);
        }

        p.processPortal(delta);

        // onFire is capped at 4 before counting down, so at most 4 s of burning remain.
        if (p.onFire > 0) {
            if (p.onFire > 4)
                p.onFire = 4;
            p.onFire -= delta;
            if (p.onFire < 0)
                p.onFire = 0;
        }

        if (p.propType == 10) {
            // MathUtils.random(int, int) returns -1, 0 or 1, so each axis jitters by up to 20
            // units per second.
            p.setX(p.getX() + MathUtils.random(-1, 1) * 20f * delta);
            p.setY(p.getY() + MathUtils.random(-1, 1) * 20f * delta);
        }

        if (p.health > 0 && p.propCategory == 1 && p.visible) {
            aliveEnemyCount++;
            if (p.health <= p.bleedOutThreshold) {
                collisionChecks++;
            }
        }

        // Body positions are scaled by 50 (body x 2.0 becomes 100). Jointed props take both
        // position and angle from the body, converted from radians to degrees. Before that, their
        // first frame pushes the prop's transform into the body.
        if (p.body != null && (p.bodyDef.type == BodyDef.BodyType.DynamicBody || !p.positioned)) {
            if (p.jointDef != null) {
                if (!p.positioned) {
                    p.updateBodyTransform();
                    p.positioned = true;
                }
                p.setX(p.body.getPosition().x * 50f);
                p.setY(p.body.getPosition().y * 50f);
                p.setAngle(p.body.getAngle() * 57.295776f);
                p.angle2 = p.getAngle();
            } else {
                p.setX(p.body.getPosition().x * 50f);
                p.setY(p.body.getPosition().y * 50f);
                // Below bleedOutThreshold, or for severed limbs, the prop's angle is written back
                // into the body in radians.
                if (p.health <= p.bleedOutThreshold || p.isSeveredLimb) {
                    p.bodySetTransform(p.body.getPosition().x, p.body.getPosition().y, p.getAngle() * 0.017453292f);
                }
            }
        } else {

            if (p.light != null) {
                if (!p.isStatic || !p.positioned) {
                    if (p.body == null) {
                        // Bodyless lights follow the prop, offset by lightPosX and lightPosY as
                        // fractions of its size, divided by 50 into body units.
                        p.light.setPosition((p.getX() + p.width * p.lightPosX) / 50f, (p.getY() + p.height * p.lightPosY) / 50f);
                    }
                }
            }
        }

        if (p.bl > 0) {
            // bl decays at half the rate of the other timers.
            p.bl -= delta * 0.5f;
        }
        if (p.bl < 0) {
            p.bl = 0;
        }

        if (p.blr > 0) {
            p.blr -= delta;
        }
        if (p.blr < 0) {
            p.blr = 0;
        }

        if (p.damageRatio > 0) {
            p.damageRatio -= delta;
        }
        if (p.damageRatio < 0) {
            p.damageRatio = 0;
        }

        if (p.immr > 0) {
            p.immr -= delta;
        }
        if (p.immr < 0) {
            p.immr = 0;
        }

        if (p.immr2 > 0) {
            p.immr2 -= delta;
        }
        if (p.immr2 < 0) {
            p.immr2 = 0;
        }

        p.lifetime += delta;

        // While elapsed is UNSET, lt runs backward at a net -delta, down to -1. Example: lt 0 and
        // delta 0.1 gives -0.1. sr.elapsed receives min(0, lt), so it is never positive.
        if (p.collectable && !p.collected && p.body != null) {
            ScoreRecord sr = (ScoreRecord) p.body.getUserData();

            if (sr.elapsed == ScoreRecord.UNSET) {
                p.lifetime -= delta * 2;
                if (p.lifetime < -1.0f) {
                    p.lifetime = -1.0f;
                }
            }

            sr.elapsed = Math.min(0, p.lifetime);
        }


        // Runs on every frame the condition holds.
        if (!p.isPlayer && p.health <= p.bleedOutThreshold) {
            if (p.macGuffins != null && p.macGuffins.size > 0) {
                SlasherGame.gameState.levelState.addProp(p.dropLoot(20));
            } else if (p.coins > 0) {
                float luckyChance = 0.005f;
                if (player != null)
                    luckyChance = (float) Math.pow(luckyChance, Math.sqrt(player.health + comboStep / 4f));
                SlasherGame.gameState.levelState.addProp(p.dropLoot(Math.random() < luckyChance ? 17 : 4));
            }
        }

        // Taken before this frame's state changes. Both the bleed-out branch and the enemy sound
        // check after it use these values.
        int paralyzed = p.isParalyzed();
        int canOrient = p.canOrient();

        if (p.health <= 0) {
            // Props at or below 0 keep advancing fe every frame.
            p.fe += delta;
            if (p.isEnemy && p.body != null) {
                ScoreRecord sr = (ScoreRecord) p.body.getUserData();
                if (sr.deaths != 2) {
                    sr.deaths = 2;
                }
            }
        } else if (!p.isPlayer) {

            // Puzzle flow for t 120 and 121. State 0 becomes 23 on first sight. 23 becomes 24, and
            // 28 becomes 29, once neither this prop nor the player is barking. At state 29 with no
            // reaction pending, h is set to 0 and perk 9 is granted once.
            if (p.propType == 121 || p.propType == 120) {
                if (p.bark == null || p.bark.isExpired()) {
                    if (SlasherGame.gameState.levelState.puzzleReaction == 0 && SlasherGame.gameState.levelState.puzzleState == 29) {
                        if (p.health > 0) {
                            if (!SlasherGame.gameState.playerCharacter.perks.contains(9, false)) {
                                SlasherGame.gameState.playerCharacter.perks.add(9);
                            }
                            resetHeartState();
                        }
                        p.health = 0;
                    }
                }


                if (player != null && SlasherGame.gameState.levelState.isCalmEnoughForTalking() && canPlaceProp(p, barkRange) && SlasherGame.gameState.levelState.areInLos(player, p, true, false, false)
                        && GameUtils.distanceSquared(player, p) < 377487.38f) {
                    if (SlasherGame.gameState.levelState.puzzleReaction == 0 && SlasherGame.gameState.levelState.puzzleState == 0) {
                        SlasherGame.gameState.levelState.setPuzzleState(23);
                    }
                    if (SlasherGame.gameState.levelState.puzzleReaction != 0) {
                        // The bark id is the reaction plus 199 for t 121, or plus 99 for t 120.
                        // Clearing puzzleReaction makes each reaction bark only once.
                        p.bark = new Bark(SlasherGame.gameState.levelState.puzzleReaction + (p.propType == 121 ? 199 : 99));
                        SlasherGame.gameState.levelState.puzzleReaction = 0;

                    }

                    if (SlasherGame.gameState.levelState.puzzleReaction == 0) {
                        if (SlasherGame.gameState.levelState.puzzleState == 23 || SlasherGame.gameState.levelState.puzzleState == 28) {
                            if (p.bark == null || p.bark.isExpired()) {
                                if (player.bark == null || player.bark.isExpired()) {
                                    if (SlasherGame.gameState.levelState.puzzleState == 23) {
                                        SlasherGame.gameState.levelState.setPuzzleState(24);
                                    } else if (SlasherGame.gameState.levelState.puzzleState == 28) {
                                        SlasherGame.gameState.levelState.setPuzzleState(29);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (SlasherGame.gameState.levelState.mode == 3) {
                // paused is static and shared by all props. Variant 105 sets it when hit, and the
                // first variant 101 in range clears it after barking.
                if (paused && p.variant == 101) {
                    if (player != null && canPlaceProp(p, barkRange) && SlasherGame.gameState.levelState.areInLos(player, p, true, false, false)
                            && GameUtils.distanceSquared(player, p) < 377487.38f) {

                        p.bark = new Bark(22, GameUtils.randomString(new String[]{"Did I hear a scream in there?", "Did someone scream in there?"}));
                        paused = false;
                    }
                }
                // Condition 22 is set right after the bark, so this line plays once.
                if (SlasherGame.gameState.hasCondition(21) && !SlasherGame.gameState.hasCondition(22)) {
                    if (p.propType == 92 && player != null && canPlaceProp(p, barkRange) && SlasherGame.gameState.levelState.areInLos(player, p)
                            && GameUtils.distanceSquared(player, p) < 377487.38f) {

                        p.bark = new Bark(22, GameUtils.randomString(new String[]{"Papa is in a better place now.", "I miss papa too, but we must be strong."}));
                        SlasherGame.gameState.setCondition(22);
                    }
                }
            }


            // Calls canOrient() again rather than using the cached value, so effects changed
            // earlier this frame count.
            if (p.canOrient() == 0) {
                steerEnemy(p, delta);

                // Faces the player if any one holds: an attacking enemy, variant 105 above
                // bleedOutThreshold, or behavior 3 before puzzle state 29. Otherwise the prop
                // faces its waypoint.
                if (p.isEnemy && p.attackRemaining > 0 || p.variant == 105 && p.health > p.bleedOutThreshold
                        || p.behavior == 3 && SlasherGame.gameState.levelState.puzzleState < 29) {
                    p.orientToward(player.getX(), player.getY(), false);
                } else {
                    boolean canAim = p.behavior == 5 && p.guardingThis != null && p.loiteringDuration > 0;
                    p.orientToward(p.waypointX, p.waypointY, canAim);
                }

                applyFlocking(p);
            }

            if (delta > 0)
                updateEnemy(p);

            if (p.health <= p.bleedOutThreshold) {
                if (p.health > 0 && delta > 0) {
                    // At most one bleed per 1 / (worldScale * 60) s; with worldScale 1, that is
                    // every 1/60 s.
                    if (SlasherGame.gameState.levelState.elapsedTime - p.lastBleedAt > 1f / (SlasherGame.worldScale * 120f * 0.5f)) {
                        SlasherGame.gameState.levelState.addProp(p.bleed(MathUtils.random(-180, 180), MathUtils.random(0.2F, 0.5F)));

                    }
                }

                if ((paralyzed > 0 || canOrient > 0) && p.health > 0) {
                    int latestHitEffect = p.getLatestHitEffect();
                    // playedBloodSound makes the impact and scream play once per prop. It is only
                    // latched when delta > 0.
                    if (!p.playedBloodSound) {
                        if (delta > 0) {
                            if (p.variant == 105) {
                                p.bark = new Bark(22, GameUtils.randomString(new String[]{"W-why? I was trying to help..."}));
                                paused = true;
                            } else {

                                if (p.health > 0 && SlasherGame.onboardingStep != 3 && (paralyzed == 3 || canOrient == 3 || paralyzed == 1 || canOrient == 1) && p.bark == null) {

                                    // Bark 0 fires half the time, or always during onboarding step
                                    // 2, which then advances to step 3.
                                    if (MathUtils.random() < 0.5 || SlasherGame.onboardingStep == 2) {
                                        if (latestHitEffect == 1) {
                                            p.bark = new Bark(0);
                                            if (SlasherGame.onboardingStep == 2)
                                                SlasherGame.onboardingStep = 3;
                                        }
                                    }
                                }
                            }

                            p.playedBloodSound = true;
                            playImpactSound();
                            playScreamSound();
                        }
                    }
                    if (p.health > 0 && (paralyzed == 1 || latestHitEffect == 1)) {
                        if (delta > 0)
                            if (MathUtils.random() < 0.99f / (0.016666668f / (delta * 3)))
                                SlasherGame.gameState.levelState.addProp(p.bleed(MathUtils.random(-15, 15), MathUtils.random(0.8F, 1.2F)));
                    }

                } else {
                    p.bleedingOutElapsed += delta;
                }
                // Flips sa every frame; the wrap further down brings it back into range.
                p.angle2 -= 180;
                // h drains at 0.02 per second; from 0.1 it reaches 0 in 5 s.
                p.health -= delta * (1 / 50f);
                if (p.health < 0) {
                    p.health = 0;
                }
            }
        }
        // Also reaches enemies that skipped the branch above because h is 0. These get the impact
        // sound without a scream.
        if (p.isEnemy && p.health <= p.bleedOutThreshold && !p.playedBloodSound && (paralyzed > 0 || canOrient > 0)) {
            p.playedBloodSound = true;
            playImpactSound();
            if (p.health > 0)
                playScreamSound();
        }

        if (p.health <= 0) {
            p.moveSpeed = 0.0000001f;
            if (p.randomFactor < 0.02F && !p.isSeveredLimb) {
                p.angle2 = p.getAngle();
            }
        }

        // A single wrap suffices only while sa is within one extra turn.
        if (p.angle2 > 180) {
            p.angle2 -= 360;
        }
        if (p.angle2 < -180) {
            p.angle2 += 360;
        }
        if (p.health > p.bleedOutThreshold && p.rps != 0) {
            // Regeneration is divided by cooldownScale and only runs above bleedOutThreshold. The
            // clamp below caps h at 1.
            p.health += p.rps * delta / Difficulty.cooldownScale;
        }
        if (p.health > 1)
            p.health = 1;

        if (canPlaceProp(p, burnCheckRange) && (p.onFire > 0 && p.isFlammable || p.isFireSource) && delta > 0
                && SlasherGame.gameState.levelState.elapsedTime - p.lastBurnAt > 0.008333334f) {
            if (p.bark == null && p.health - p.onFire * 0.25f <= p.bleedOutThreshold && p.isEnemy && Math.random() < 0.75) {
                p.bark = new Bark(2);
            }
            int smokeFactor = 4;
            // Props with a collision circle count as area 1.
            float area = (p.collisionCircle == null ? (p.width * p.height / 22528f) : 1);
            // Example: area 1 at delta 1/60 gives 4. The result is then scaled by fireSourceRatio
            // squared and worldScale, rounded, and raised to at least 1.
            float numFire = area * smokeFactor / (0.016666668f / delta);

            numFire = Math.max(1, Math.round(numFire * p.fireSourceRatio * p.fireSourceRatio * SlasherGame.worldScale));

            if (numFire > 0) {
                for (int i = 0; i < numFire; i++) {
                    Prop fire = p.burn(MathUtils.random(-180, 180), MathUtils.random(0.001F, 0.003F));
                    fire.makeLight();
                    SlasherGame.gameState.levelState.addProp(fire);
                }
            }

            // In dogMode, t 2 takes no burn damage.
            if (p.propType != 2 || !SlasherGame.dogMode) {
                if (p.isFlammable) {
                    if (p.isDestructible()) {
                        p.health -= Difficulty.cooldownScale * 1.2f * delta * 0.25f;
                    }
                    if (p.isPlayer) {
                        SlasherGame.gameState.levelState.levelPerformance.setDamageTaken(SlasherGame.gameState.levelState.levelPerformance.getDamageTaken() + delta * 0.25f);
                    }
                    p.b += delta * 0.25f;

                    if (p.health < 0) {
                        p.health = 0;
                    }
                }
            }
        }

        if (p.light != null && p.lightDimFactor != 1) {
            float rate = 0.35f;

            float themeModifier = 1;
            LevelTheme lt = SlasherGame.gameState.levelState.theme;
            if (lt != null) {
                themeModifier = lt.speed;
            }

            // corrected is the current light distance as a fraction of full strength, rounded to 3
            // places. The 0.001 match below depends on that rounding. Example: lightStrength 1 and
            // themeModifier 1 give a full distance of 20.48.
            float corrected = p.light.getDistance() / (p.lightStrength * 1024 * themeModifier / 50);
            corrected = GameUtils.roundTo(corrected, 3);

            // Flicker alternates its target between 1 and a random value in [lightDimFactor, 1],
            // moving at 0.35 per second.
            if (Math.abs(p.lightDimTarget - corrected) < 0.001f) {
                if (p.lightDimTarget == 1) {
                    p.lightDimTarget = p.lightDimFactor + (float) Math.random() * (1 - p.lightDimFactor);
                } else {
                    p.lightDimTarget = 1;
                }
            } else {
                if (p.lightDimTarget < corrected) {
                    corrected -= delta * rate;
                    if (corrected < p.lightDimTarget) {
                        corrected = p.lightDimTarget;
                    }
                } else {
                    corrected += delta * rate;
                    if (corrected > p.lightDimTarget) {
                        corrected = p.lightDimTarget;
                    }
                }
                p.light.setDistance(p.lightStrength * 1024 * corrected * themeModifier / 50);

            }
        }


        // Static props stop here only after their first frame, because positioned is set at the
        // end of this method.
        if (p.isStatic && p.positioned)
            return;

        p.lastFrameAngle = p.getAngle();

        if (p.getAngle() != p.angle2) {
            if (!p.isStatic || !p.positioned) {

                float f = Math.abs(p.getAngle() - p.angle2);
                if (p.canOrient() == 0 && !p.isPlayer) {
                    // Example: 45 degrees off target halves ss.
                    p.moveSpeed *= Math.max(0, 1 - Math.abs(p.getAngle() - p.angle2) / 90);
                }

                // Shifts the angle, lastFrameAngle and every attached shape by a full turn
                // together. Turning then takes the short way and rotationThisFrame shows no jump.
                if (p.getAngle() - p.angle2 > 180) {
                    p.setAngle(p.getAngle() - 360);
                    p.lastFrameAngle -= 360;
                    if (p.getCurrentPolygon() != null) {
                        p.getCurrentPolygon().setRotation(p.getCurrentPolygon().getRotation() - 360);
                    }
                    if (p.headlights != null)
                        p.headlights.setRotation(p.headlights.getRotation() - 360);

                    if (p.interactionHeadlights != null)
                        p.interactionHeadlights.setRotation(p.interactionHeadlights.getRotation() - 360);

                    if (p.collector != null) {
                        p.collector.setRotation(p.collector.getRotation() - 360);
                    }
                }
                if (p.getAngle() - p.angle2 < -180) {
                    p.setAngle(p.getAngle() + 360);
                    p.lastFrameAngle += 360;
                    if (p.getCurrentPolygon() != null) {
                        p.getCurrentPolygon().setRotation(p.getCurrentPolygon().getRotation() + 360);
                    }
                    if (p.collector != null) {
                        p.collector.setRotation(p.collector.getRotation() + 360);
                    }
                    if (p.headlights != null)
                        p.headlights.setRotation(p.headlights.getRotation() + 360);
                    if (p.interactionHeadlights != null)
                        p.interactionHeadlights.setRotation(p.interactionHeadlights.getRotation() + 360);
                }
                if (p.getAngle() > p.angle2) {

                    float speedModifier = 1f;
                    if (p.isPlayer) {

                        if (p.attackRemaining > 0) {
                            // An attacking player turns at attackRecoverySpeed cubed; 0.5 gives
                            // 0.125.
                            speedModifier *= attackRecoverySpeed * attackRecoverySpeed * attackRecoverySpeed;
                        }

                    }

                    p.setAngle(p.getAngle() - p.getCurrentMaxRotationPerSecond() * delta * speedModifier);
                    if (p.getAngle() < p.angle2)
                        p.setAngle(p.angle2);
                } else {
                    float speedModifier = 1f;
                    p.setAngle(p.getAngle() + p.getCurrentMaxRotationPerSecond() * delta * speedModifier);
                    if (p.getAngle() > p.angle2)
                        p.setAngle(p.angle2);
                }
                // f is the gap before this frame's turn, so the distance added is the degrees
                // actually turned.
                float radiansThisFrame = (float) Math.min(f, p.getCurrentMaxRotationPerSecond() * delta);

                float factor2 = 1f;
                if (p.propType == 27) {
                    factor2 = p.randomFactor;
                }
                // Adds 2 per full turn; for t 27 this is scaled by v.
                p.distance += 2 * factor2 * (radiansThisFrame / 360);
            }
        }
        if (p.moveSpeed != p.randomFactor && (!p.isStatic || !p.positioned)) {

            // Props with a body take ss at once; the others ramp by speedChangePerSecond.
            if (p.body != null) {
                p.randomFactor = p.moveSpeed;
            }

            // gradually approach speed
            float delta2 = delta;

            if (p.randomFactor > p.moveSpeed) {
                p.randomFactor -= p.speedChangePerSecond * delta2;
                if (p.randomFactor < p.moveSpeed)
                    p.randomFactor = p.moveSpeed;
            } else {
                p.randomFactor += p.speedChangePerSecond * delta2;
                if (p.randomFactor > p.moveSpeed)
                    p.randomFactor = p.moveSpeed;
            }
        }
        float playerAddX, playerAddY;
        if (p.randomFactor != 0 && !p.isStatic && !p.isSeveredLimb) {
            playerAddX = (p.randomFactor * p.getMovePixelsPerSecond() * MathUtils.cosDeg(p.angle2 + 90) * delta);
            playerAddY = (p.randomFactor * p.getMovePixelsPerSecond() * MathUtils.sinDeg(p.angle2 + 90) * delta);
            if (p.isPlayer) {
                playerAddX *= playerScaleX;
                playerAddY *= playerScaleY;
            }

            // A NaN step would corrupt the position, so it throws instead.
            if (Float.isNaN(playerAddX)) {
                GameUtils.noOp("prop.v=" + p.randomFactor + " / getMovePixelsPerSecond=" + p.getMovePixelsPerSecond() + " / prop.sa=" + p.angle2);
                throw new RuntimeException("playerAddX is NaN!");
            }

        } else {
            playerAddX = 0;
            playerAddY = 0;
        }
        if (p.body != null && p.body.getType() == BodyDef.BodyType.DynamicBody) {

            // movement is scaled to a 60 fps frame
            if (delta > 0) {
                // Example: at 60 fps the factor is 0.03; at 30 fps it is 0.015.
                float addiFactor = (0.016666668f / delta) * 0.03f;
                if (p.isEnemy && p.health <= 0) {
                    p.body.setLinearDamping(100);
                    p.body.setAngularDamping(100);
                } else {

                    if (!p.isSeveredLimb)
                        p.body.applyForceToCenter(playerAddX * addiFactor / 50f, playerAddY * addiFactor / 50f, true);

                    if (p.isSeveredLimb) {
                        p.health = 0;
                        p.body.setLinearDamping(6);
                    }
                }


                if (p.isPlayer || p.isEnemy) {
                    if (p.health > 0) {

                        float addAmount = (p.body.getLinearVelocity().len()) * delta * 0.25f;

                        p.distance += addAmount;

                        // Auto-collect cooldown drains at twice the distance moved and is floored
                        // at 0.
                        if (p.isPlayer && p.moveSpeed > 0 && autoCollect) {
                            cooldown -= addAmount * 2;
                            if (cooldown < 0) {
                                cooldown = 0;
                            }
                        }
                    }
                }

                // Body props are moved by the force applied above, so the direct position step
                // below must not move them again.
                playerAddX = 0;
                playerAddY = 0;
            }
        } else {
            if (p.isPlayer || p.isEnemy)
            {
                p.distance += p.randomFactor * delta;
            }
        }
        if (p.collectable && p.collected) {
            // Targets are in screen coordinates. They are converted to world coordinates by adding
            // camera.position minus half of virtualWidth, and minus 512 vertically.
            float x2 = focusPoint.root.getX() + focusPoint.coinIcon.getX() + focusPoint.coinIcon.getWidth() / 2f;
            float y2 = focusPoint.root.getY() + focusPoint.coinIcon.getY() + focusPoint.coinIcon.getHeight() / 2f;

            if (p.propType == 20) {
                if (ItemCatalog.isPowerItemTag(p.tag)) {
                    // Power tags carry the power type plus 30000. breakables is indexed in step
                    // with playerPowers, so it needs at least as many entries.
                    int type2 = (int) (p.tag - 30000);
                    for (int i = 0; i < SlasherGame.gameState.levelState.playerPowers.size; i++) {
                        Power power = SlasherGame.gameState.levelState.playerPowers.get(i);
                        if (power.type == type2) {
                            x2 = breakables.get(i).getX() + breakables.get(i).getWidth() / 2f;
                            y2 = breakables.get(i).getY() + breakables.get(i).getHeight() / 2f;
                            // Button alpha is 1 within 50 units of the item and 0 beyond 500. At a
                            // distance of 275 it is 0.5.
                            float depth = 1.0f
                                    - ((float) Math.sqrt((camera.position.x - SlasherGame.virtualWidth / 2f + x2 - p.getX()) * (camera.position.x - SlasherGame.virtualWidth / 2f + x2 - p.getX())
                                    + (camera.position.y - 512 + y2 - p.getY()) * (camera.position.y - 512 + y2 - p.getY())) - 50) / 450f;
                            depth = Math.min(1, Math.max(0, depth));
                            breakables.get(i).root.setColor(breakables.get(i).root.getColor().r, breakables.get(i).root.getColor().g, breakables.get(i).root.getColor().b, depth);
                        }
                    }
                } else {
                    float[] pos = hud.positionOf(p.tag);
                    x2 = hud.root.getX() + pos[0];
                    y2 = hud.root.getY() + pos[1];
                }
            } else if (p.propType == 17) {

                // A waypoint of 1e-7 on both axes means no heart target has been chosen yet. The
                // last heart position is stored on the first such frame.
                if (p.waypointX == 1e-7f && p.waypointY == 1e-7f) {
                    float[] heartPosition = heartBar.getLastHeartPosition();

                    p.waypointX = heartPosition[0];
                    p.waypointY = heartPosition[1];
                }

                x2 = heartBar.container.getX() + p.waypointX;
                y2 = heartBar.container.getY() + p.waypointY;

            }

            x2 = camera.position.x - SlasherGame.virtualWidth / 2f + x2;
            y2 = camera.position.y - 512 + y2;

            if (Math.abs(p.getX() - x2) < p.width / 2 && Math.abs(p.getY() - y2) < p.height / 2) {
                // Within half the size the item is removed; within the full size, further down, it
                // only starts to fade.
                p.remove = true; // found target without overshooting it
            }

            float speed = 51.2f;

            // Closes an eighth of the gap per frame, with a minimum step of 51.2 * delta (about
            // 0.85 at 60 fps).
            float x3 = (x2 - p.getX()) / 8;
            if (Math.abs(x3) < speed * delta) {
                if (x3 < 0) {
                    x3 = -speed;
                } else {
                    x3 = speed;
                }
                x3 = x3 * delta;
            }

            float y3 = (y2 - p.getY()) / 8;
            if (Math.abs(y3) < speed * delta) {
                if (y3 < 0) {
                    y3 = -speed;
                } else {
                    y3 = speed;
                }
                y3 = y3 * delta;
            }

            // account for the fact that the camera is moving
            x3 += camera.position.x - lastOffset.x;
            y3 += camera.position.y - lastOffset.y;
            // With delta 0 the item stays put, including the camera compensation.
            if (delta == 0) {
                x3 = 0;
                y3 = 0;
            }

            p.setX(p.getX() + x3); // move toward coin icon
            p.setY(p.getY() + y3);

            if (Math.abs(p.getX() - x2) < p.width && Math.abs(p.getY() - y2) < p.height) {
                p.fe = p.fd; // mark for fade
            }

        } else if ((playerAddX != 0 || playerAddY != 0) && !p.isStatic) {
            p.setX(p.getX() + playerAddX);
            p.setY(p.getY() + playerAddY);
        }

        if (!p.isStatic || !p.positioned) {
            if (p.getCurrentPolygon() != null) {
                p.rotationThisFrame = (p.getAngle() - p.lastFrameAngle);

                float bonusRotation = 0;
                if (p.isPlayer) {
                    if (p.attackRemaining > 0) {
                        // Uses the raw frame time from Gdx, not the delta parameter.
                        bonusRotation = (Gdx.graphics.getDeltaTime() / player.attackDuration) * 360; // full rotation in attackDuration seconds

                        p.rotationThisFrame += bonusRotation;
                    }

                    float rotationPerSecond = (p.getAngle() - p.lastFrameAngle) / 6f;
                    // Example: 3 degrees turned this frame gives 1.5. The result is clamped to
                    // [0.5, 2].
                    accumulatedTime = 1 + rotationPerSecond / 1f;


                    accumulatedTime = Math.min(2f, Math.max(0.5f, accumulatedTime));
                }

                float angleOffset = 0;
                if (p.isPlayer) {
                    // Spins the player's shapes from 0 at attack start to 360 when attackRemaining
                    // reaches 0. This divides by attackDuration.
                    angleOffset = 360 * (1 - (player.attackRemaining / player.attackDuration));
                }

                p.getCurrentPolygon().setOrigin(p.getRelativeCenter()[0] * p.width, p.getRelativeCenter()[1] * p.height);
                p.getCurrentPolygon().setPosition(p.getX() - p.width * p.getRelativeCenter()[0], p.getY() - p.height * p.getRelativeCenter()[1]);

                p.getCurrentPolygon().setRotation(p.getAngle() + angleOffset);

                if (p.fallenPolygonLimbPositions != null) {
                    p.fallenPolygonLimbPositions.setPosition(p.getCurrentPolygon().getX(), p.getCurrentPolygon().getY());
                    p.fallenPolygonLimbPositions.setRotation(p.getCurrentPolygon().getRotation());
                    p.fallenPolygonLimbPositions.setOrigin(p.getRelativeCenter()[0] * p.width, p.getRelativeCenter()[1] * p.height);
                }

                if (p.collisionCircle != null) {
                    p.collisionCircle.setPosition(p.getX(), p.getY());
                }

                float[] relPos = getPropPosition(p);


                if (p.headlights != null) {
                    float offsetMultiplier = 1.5f;
                    if (!p.isPlayer)
                        offsetMultiplier = 0.5f;

                    p.headlights.setOrigin((1 - p.getRelativeCenter()[0]) * p.width, p.getRelativeCenter()[1] * p.height);
                    p.headlights.setPosition(relPos[0] - p.width * (1 - p.getRelativeCenter()[0]), relPos[1] - p.height * p.getRelativeCenter()[1]);
                    // Headlight scale grows with v: 1.5 * v + 0.5 for the player, 0.5 * v + 0.5
                    // for others, never below 0.5.
                    p.headlights.setScale(Math.max(0.5F, p.randomFactor * offsetMultiplier + 0.5f), Math.max(0.5F, p.randomFactor * offsetMultiplier + 0.5f));

                    p.headlights.setRotation(p.getAngle() + angleOffset); // face angle
                }

                if (p.interactionHeadlights != null) {

                    p.interactionHeadlights.setOrigin((1 - p.getRelativeCenter()[0]) * p.width, p.getRelativeCenter()[1] * p.height);
                    p.interactionHeadlights.setPosition(relPos[0] - p.width * (1 - p.getRelativeCenter()[0]), relPos[1] - p.height * p.getRelativeCenter()[1]);
                    p.interactionHeadlights.setScale(1, 1);

                    p.interactionHeadlights.setRotation(p.getAngle() + angleOffset); // face angle
                }
                if (p.collector != null) {

                    p.collector.setOrigin(p.getRelativeCenter()[0] * p.width, p.getRelativeCenter()[1] * p.height);

                    p.collector.setPosition(p.getX() - p.width * p.getRelativeCenter()[0], p.getY() - p.height * p.getRelativeCenter()[1]);

                    p.collector.setRotation(p.getAngle() + angleOffset);
                }
            }
        }
        if (p.bleedRemaining > 0 && delta > 0) {
            if (SlasherGame.gameState.levelState.elapsedTime - p.lastBleedAt > 0.008333334f) {
                // Example: delta 1/60 gives 4, times worldScale * 0.5, rounded, and at least 1.
                // Props at or below 0 lose bleedRemaining twice as fast.
                float numBleeds = 4 / (0.016666668f / delta);
                numBleeds = Math.max(1, Math.round(numBleeds * SlasherGame.worldScale * 0.5f));
                if (numBleeds > 0) {
                    for (int i = 0; i < numBleeds; i++) {
                        Prop blood = p.bleed(MathUtils.random(-180, 180), MathUtils.random(0.15F, 0.5F));
                        SlasherGame.gameState.levelState.addProp(blood);
                    }
                }

                p.bleedRemaining -= delta;
                if (p.health <= 0) {
                    p.bleedRemaining -= delta;
                }
                if (p.bleedRemaining < 0) {
                    p.bleedRemaining = 0;
                }
            }
        }

        p.updateFallenPolygon();

        if (p.bodyDef != null && p.bodyDef.type == BodyDef.BodyType.StaticBody && !p.positioned) {

            // A missing body is only logged, and updateBodyTransform is still called.
            if (p.body == null) {
                String msg = "prop " + p.uid + " / " + "t=" + p.propType
                        + " body is null even if prop bodydef is not null! seed=" + SlasherGame.gameState.levelState.seed + " / lastOfferedJobSeed=" + SlasherGame.gameState.levelState.lastOfferedJobSeed;
                GameUtils.noOp(msg);
            }
            p.updateBodyTransform();
            p.positioned = true;
        }
        // Set unconditionally, so static props take the early return on the next frame.
        p.positioned = true;

        if (p.polygon != null && p.isStatic && p.propType != 5 && !p.isNav()) {
            // Only static polygon props that are not nav props get a cached rectangle, for the
            // blocked-rectangle check above.
            p.boundingRectangle = p.getCurrentPolygon().getBoundingRectangle();
        }

    }

    private long processLayers() {
        long startTime = System.currentTimeMillis();
        renderPassCount = 0;
        for (int layer = 0; layer < propLayers.size; ++layer) {
            // Effects are drawn before layer 1, so they sit above layer 0 and beneath every later
            // layer.
            if (layer == 1) {
                drawEffects();
            }
            // the player is drawn last within its layer
            boolean playerDrawn = false;
            for (int index = 0; index < propLayers.get(layer).size; ++index) {
                if (canPlaceProp(propLayers.get(layer).get(index), layerIndex) && propLayers.get(layer).get(index).visible) {
                    // The player entry is skipped in the loop and drawn once from the player field
                    // after the rest of its layer, so it sits on top of that layer.
                    if (!propLayers.get(layer).get(index).isPlayer) {
                        // Nav props stay hidden unless their category is 14 or rectangle drawing
                        // is on.
                        if (!propLayers.get(layer).get(index).isNav() || propLayers.get(layer).get(index).propCategory == 14 || SlasherGame.drawRectangles) {
                            drawProp(propLayers.get(layer).get(index));
                            ++drawnPropCount;
                        }
                    } else {
                        playerDrawn = true;
                    }
                }
            }
            if (playerDrawn) {
                drawWeapon(player);
                drawProp(player);
            }
        }
        // Returns the drawing time in milliseconds. drawnPropCount is only incremented here, never
        // reset.
        return System.currentTimeMillis() - startTime;
    }

    private void advanceProp(Prop prop, float deltaTime, float timeFactor) {
        System.currentTimeMillis();
        // Reset on every call, so after a frame it counts only the last prop updated.
        activePushCount = 0;
        if (!prop.visible) {
            return;
        }
        if (prop.propCategory == 19) {
            pushDebugText = "";
            Prop playerProp = player;
            if (playerProp != null && playerProp.conn == prop.uid) {
                // a box being pushed gets an almost weightless body
                if (((Fixture) prop.body.getFixtureList().first()).getDensity() != 5e-6f) {
                    ((Fixture) prop.body.getFixtureList().first()).setDensity(5e-6f);
                    prop.body.resetMassData();
                }
                pushDebugText += "player pushing box, player a=" + (int) player.getAngle() + " / sa=" + (int) player.angle2;
                // Each factor is 1 at rest and falls linearly to 0 at speed 2 on that axis; a y
                // speed of 1 gives 0.5.
                playerSpeedFactorY = Math.max(0f, Math.min(1f, 1 - Math.abs(prop.body.getLinearVelocity().y) / 2f));
                playerSpeedFactorX = Math.max(0f, Math.min(1f, 1 - Math.abs(prop.body.getLinearVelocity().x) / 2f));
                // Grows with the box's faster axis, so a box at rest gives 0 and the player does
                // not turn.
                float rotationFactor = 1 - Math.min(playerSpeedFactorY, playerSpeedFactorX);
                float previousAngle = playerProp.angle2;
                // 57.295776 turns the atan2 radians into degrees, and the -90 makes a box straight
                // above the player read as 0.
                playerProp.angle2 = MathUtils.atan2(prop.getY() - player.getY(), prop.getX() - player.getX()) * 57.295776f - 90f;
                player.normalizeAngles();
                // snap the pushing direction to the nearest axis
                if (playerProp.angle2 > 45f && playerProp.angle2 <= 135f) {
                    playerProp.angle2 = 90f;
                }
                if (playerProp.angle2 > -45f && playerProp.angle2 <= 45f) {
                    playerProp.angle2 = 0f;
                }
                if (playerProp.angle2 > -135f && playerProp.angle2 <= -45f) {
                    playerProp.angle2 = -90f;
                }
                if (playerProp.angle2 <= -135f) {
                    playerProp.angle2 = -180f;
                }
                if (playerProp.angle2 > 135f) {
                    playerProp.angle2 = 180f;
                }
                // Target spot for the player is behind the box, opposite the push direction, half
                // the box size plus the player's collision radius from its centre. With sa 0,
                // sinDeg(-180) is 0 and cosDeg(-180) is -1, so the spot is straight below the box
                // at y - (height/2 + d).
                tmpPoint.x = prop.getX() - (prop.width * 0.5f + playerProp.collisionCircle.radius) * MathUtils.sinDeg(playerProp.angle2 - 180f);
                tmpPoint.y = prop.getY() + (prop.height * 0.5f + playerProp.collisionCircle.radius) * MathUtils.cosDeg(playerProp.angle2 - 180f);
                // Scales the pull by frame time so it stays even across frame rates: at deltaTime
                // 1/60 and timeFactor 1 the factor is 0.03, and at 1/30 it is 0.015.
                float force = 0.016666668f / (deltaTime * timeFactor) * 0.03f;
                float dx = tmpPoint.x - player.getX();
                float dy = tmpPoint.y - player.getY();
                // Pulls the player toward that spot with a force proportional to the offset.
                // tmpPoint is also the magenta point drawn by the debug shapes.
                player.body.applyForceToCenter(dx * force / 50f, dy * force / 50f, true);
                float angleDiff = playerProp.angle2 - playerProp.getAngle();
                // A snapped direction more than 30 degrees off the player's facing is dropped and
                // the previous sa kept, so no turn happens this frame.
                if (Math.abs(angleDiff) > 30.0f) {
                    player.angle2 = previousAngle;
                } else {
                    pushDebugText += "\nnow player.sa=" + (int) player.angle2 + " / angleDiff=" + (int) angleDiff;
                    // The turn is the smallest of the remaining difference, twice the maximum
                    // rotation per second for this frame, and box speed times the difference, then
                    // scaled by rotationFactor.
                    float rotation = rotationFactor * Math.signum(angleDiff) * Math.min(Math.abs(angleDiff), Math.min(Math.abs(player.getCurrentMaxRotationPerSecond() * 2.0f * deltaTime), Math.abs(prop.body.getLinearVelocity().len() * angleDiff)));
                    playerProp.setAngle(playerProp.getAngle() + rotation);
                    player.normalizeAngles();
                    pushDebugText += "\nplayerProp.setAngle to " + (int) player.getAngle() + " after adding " + (int) rotation + " because it was either " + (int) Math.abs(player.getCurrentMaxRotationPerSecond() * 2.0f * deltaTime) + " or " + (int) Math.abs(angleDiff * prop.body.getLinearVelocity().len());
                }
            } else {
                // Only a body left at the pushing density is restored, so boxes that were never
                // pushed keep the density they already had.
                if (((Fixture) prop.body.getFixtureList().first()).getDensity() == 5e-6f) {
                    ((Fixture) prop.body.getFixtureList().first()).setDensity(100f);
                    prop.body.resetMassData();
                }
                if (playerSpeedFactorY < 1 || playerSpeedFactorX < 1) {
                    pushDebugText += "player not pushing anything, cooling down damping to 1, playerSpeedFactor=" + GameUtils.roundTo(playerSpeedFactorY, 1) + "," + GameUtils.roundTo(playerSpeedFactorX, 1);
                }
                // The factors recover by 0.25 per second, from 0 to 1 in four seconds, and are
                // capped at 1 below.
                playerSpeedFactorY += deltaTime * 0.25;
                playerSpeedFactorX += deltaTime * 0.25;
                if (playerSpeedFactorY > 1f) {
                    playerSpeedFactorY = 1f;
                }
                if (playerSpeedFactorX > 1f) {
                    playerSpeedFactorX = 1f;
                }
            }
            if (pushDebugText.isEmpty()) {
            }
        }
        if (prop.hitEffects.size > 0) {
            Iterator iterator = prop.hitEffects.iterator();
            while (iterator.hasNext()) {
                HitEffect effect = (HitEffect) iterator.next();
                // Hit effects age by raw deltaTime, not scaled by timeFactor.
                effect.elapsed += deltaTime;
                // Only the player's visual-feedback effects set the remaining time, never below 0;
                // with several such effects the last one iterated wins.
                if (effect.visualFeedback && prop.isPlayer) {
                    if (effect.duration - effect.elapsed > 0f) {
                        hitFeedbackRemaining = effect.duration - effect.elapsed;
                    } else {
                        hitFeedbackRemaining = 0f;
                    }
                }
                if (effect.elapsed >= effect.duration) {
                    iterator.remove();
                }
            }
        }
        if (prop.pushes.size > 0) {
            Iterator pushIterator = prop.pushes.iterator();
            while (pushIterator.hasNext()) {
                Push push = (Push) pushIterator.next();
                // A prop with a body gets the whole push as one force this frame and the push is
                // dropped. Severed limbs lose the push without any force.
                if (prop.body != null) {
                    // Same frame-time scaling as the box pull, but with 0.1: the factor is 0.1 at
                    // 60 frames per second.
                    float force = 0.016666668f / (deltaTime * timeFactor) * 0.1f;
                    float xForce = MathUtils.cosDeg(push.angle) * push.force * force;
                    float yForce = MathUtils.sinDeg(push.angle) * push.force * force;
                    if (!prop.isSeveredLimb) {
                        prop.body.applyForceToCenter(xForce, yForce, true);
                    }
                    pushIterator.remove();
                } else if (push.pushed >= push.distance) {
                    pushIterator.remove();
                } else {
                    ++activePushCount;
                    push.elapsed += deltaTime * timeFactor;
                    // slow down over the last quarter of the push
                    float easing = 1.0f;
                    // Past 75% of the distance the step shrinks linearly to 0 at the end; at 87.5%
                    // the easing is 0.5.
                    if (push.pushed / push.distance > 0.75f) {
                        easing = 1f - Math.min(Math.max(0f, ((push.pushed / push.distance) - 0.75f) / (1 - 0.75f)), 1f);
                    }
                    float staticFactor = 1.0f;
                    // Static props take steps of 0, which ends the push this frame through the
                    // small-step rule below.
                    if (prop.isStatic) {
                        staticFactor = 0.0f;
                    }
                    float step = Math.min(push.distance - push.pushed, push.distance * (deltaTime * timeFactor / push.duration) * easing) * staticFactor;
                    float rotationStep = push.rotate;
                    rotationStep = Math.max(rotationStep - push.rotated, rotationStep * (deltaTime * timeFactor / push.duration)) * staticFactor;
                    // Orientable props at or below the bleed-out threshold stop turning but still
                    // slide.
                    if (prop.canOrient() != 0 && prop.health <= prop.bleedOutThreshold) {
                        rotationStep = 0f;
                    }
                    float xStep = step * MathUtils.cosDeg(push.angle);
                    float yStep = step * MathUtils.sinDeg(push.angle);
                    float angleStep = rotationStep;
                    prop.setAngle(prop.getAngle() + angleStep);
                    prop.angle2 += angleStep;
                    prop.setX(prop.getX() + xStep);
                    prop.setY(prop.getY() + yStep);
                    push.pushed += step;
                    push.rotated += rotationStep;
                    // a push that barely moves any more is finished
                    if (step < 0.01f) {
                        push.pushed = push.distance + 1.0F;
                    }
                }
            }
        }
    }

    private void drawDebugShapes() {
        game.shapeRenderer.setColor(1.0F, 0.0F, 1.0F, 1.0F);
        if (player != null) {
            game.shapeRenderer.circle(tmpPoint.x, tmpPoint.y, 4.0F);
        }

        game.shapeRenderer.setColor(0.0F, 1.0F, 0.0F, 1.0F);

        for (int i = 0; i < SlasherGame.gameState.levelState.props.size; ++i) {
            if (SlasherGame.gameState.levelState.props.get(i).visible) {
                Prop prop = SlasherGame.gameState.levelState.props.get(i);
                float enemyShade = 0.0F;
                if (prop.isEnemy) {
                    enemyShade = 1.0F;
                }

                // Red follows health, and enemies get full green.
                game.shapeRenderer.setColor(prop.health, enemyShade, 0.0F, 1.0F);
                if (prop.headlights != null) {
                    game.shapeRenderer.polygon(prop.headlights.getTransformedVertices());
                }

                if (prop.polygon != null) {
                    game.shapeRenderer.polygon(prop.getCurrentPolygon().getTransformedVertices());
                }
            }
        }
    }

    private void drawEffects() {
        Prop podiumProp = SlasherGame.gameState.levelState.podiumProp;
        // Drawn while the puzzle is unsolved; once it is solved, drawn only while the attack
        // timeout is still running.
        if (podiumProp != null && (!SlasherGame.gameState.levelState.puzzleSolved || podiumProp.attackTimeoutRemaining > 0.0f)) {
            // once solved, the rune circle grows and fades as the attack timeout runs out
            float sprwh = podiumProp.width * 0.75f;
            float sprfh;
            if (SlasherGame.gameState.levelState.puzzleSolved) {
                // timeoutLeft falls from 1 to 0. At 0.5 the alpha is 0.25 and the half-size is 1.5
                // times the base.
                float timeoutLeft = podiumProp.attackTimeoutRemaining / podiumProp.getAttackTimeout();
                sprfh = timeoutLeft * 0.5f;
                sprwh *= 2.0f - timeoutLeft;
            } else {
                sprfh = 0.5f;
            }
            float drawX = podiumProp.getX() - sprwh;
            float glowOffset = 0.1f * sprwh;
            // The sprite is shifted by 10% of its half-size while the pivot (1.1 times the
            // half-size) stays on the podium centre, so the spin moves the sprite in a small
            // circle.
            drawX -= glowOffset;
            float drawY = podiumProp.getY() - sprwh - glowOffset;
            // Gives 16 full turns per unit of elapsedTime / elapsedTimeDivisor. The frame delta is
            // added only while the game runs, so the circle holds still when paused, at game over
            // or while saving.
            float rotation = (elapsedTime / elapsedTimeDivisor + (SlasherGame.wasPaused || SlasherGame.gameOver || SlasherGame.needsSave ? 0 : Gdx.graphics.getDeltaTime())) * 360.0f * 16.0f % 360.0f;
            if (SlasherGame.gameState.levelState.puzzleSolved) {
                this.game.batch.setColor(Prop.RUNE_COLOR_0.r, Prop.RUNE_COLOR_0.g, Prop.RUNE_COLOR_0.b, sprfh);
            } else {
                this.game.batch.setColor(Prop.SPIRIT_PRISON_COLOR.r, Prop.SPIRIT_PRISON_COLOR.g, Prop.SPIRIT_PRISON_COLOR.b, sprfh);
            }
            this.game.batch.draw(cursorSprite, drawX, drawY, sprwh * 1.1f, sprwh * 1.1f, sprwh * 2.0f, sprwh * 2.0f, 1.0f, 1.0f, rotation);
            // Each tinted draw resets the batch to opaque white so later draws are not tinted.
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            if (lightMaskLeft != null) {
                // The light orbits the podium at the same offset and angle as the sprite.
                float lightX = podiumProp.getX() - MathUtils.cosDeg(rotation) * glowOffset;
                float lightY = podiumProp.getY() - glowOffset * MathUtils.sinDeg(rotation);
                lightMaskLeft.setPosition(lightX / 50.0f, lightY / 50.0f);
                // The light radius follows alpha: 0.5 gives 20.48.
                lightMaskLeft.setDistance(sprfh * 2.0f * 1024.0f / 50.0f);
                if (SlasherGame.gameState.levelState.puzzleSolved) {
                    lightMaskLeft.setColor(Prop.RUNE_COLOR_0);
                } else {
                    lightMaskLeft.setColor(Prop.SPIRIT_PRISON_COLOR);
                }
                if (!lightMaskLeft.isActive()) {
                    lightMaskLeft.setActive(true);
                }
            }
        } else {
            if (lightMaskLeft != null && lightMaskLeft.isActive()) {
                lightMaskLeft.setActive(false);
            }
        }

        if (hitFlashTimer.z > 0.0f) {
            float radius = hitFlashTimer.z * 2.0f;
            float x = hitFlashTimer.x - radius;
            float y = hitFlashTimer.y - radius;
            // The alpha rises from 0 to 0.5 at z = 166.5 and falls back to 0 at z = 333; the
            // radius is 2z.
            float opacity = MathUtils.sin(hitFlashTimer.z / 333.0f * 3.1415927f) * 0.5f;
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, opacity);
            this.game.batch.draw(minimapSprite, x, y, radius * 2.0f, radius * 2.0f);
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        if (cameraTarget.z > 0.0f) {
            float radius = cameraTarget.z * 2.0f;
            float x = cameraTarget.x - radius;
            float y = cameraTarget.y - radius;
            float opacity = MathUtils.sin(cameraTarget.z / 333.0f * 3.1415927f) * 0.5f;
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, opacity);
            this.game.batch.draw(minimapSprite, x, y, radius * 2.0f, radius * 2.0f);
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        if (aimPoint.z > 0.0f) {
            float radius = aimPoint.z * 2.0f;
            float x = aimPoint.x - radius;
            float y = aimPoint.y - radius;
            // Same curve as the flashes above, but over comboWindow and tinted by getEasingValues.
            float progress = aimPoint.z / comboWindow;
            float alpha = MathUtils.sin(3.1415927f * progress) * 0.5f;
            float[] rgb = getEasingValues(progress);
            this.game.batch.setColor(rgb[0], rgb[1], rgb[2], alpha);
            this.game.batch.draw(firebowSprite, x, y, radius, radius, radius * 2.0f, radius * 2.0f, 1.0f, 1.0f, epsilon);
            // second, jittered copy
            this.game.batch.draw(firebowSprite, MathUtils.random(-5, 5) + x, y + MathUtils.random(-5, 5), radius, radius, radius * 2.0f, radius * 2.0f, 1.0f, 1.0f, epsilon);
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            if (colorGradient != null) {
                // With a rotation of epsilon, cosDeg is about 0 and sinDeg is -1, so the light
                // sits one radius above the aim point.
                float lightX = aimPoint.x - MathUtils.cosDeg(epsilon - 90f) * radius;
                float lightY = aimPoint.y - radius * MathUtils.sinDeg(epsilon - 90f);
                colorGradient.setPosition(lightX / 50.0f, lightY / 50.0f);
                colorGradient.setDistance(alpha * 5.0f * 1024.0f / 50.0f);
                if (!colorGradient.isActive()) {
                    colorGradient.setActive(true);
                }
            }
        } else {
            if (colorGradient != null && colorGradient.isActive()) {
                colorGradient.setActive(false);
            }
        }
    }

    /**
     * Each fade keeps a current value and a target. cameraX follows cameraY for decorLayer,
     * dragDistance follows fadeAlpha for controlsGroup, exitProgress follows damageAccumulator for
     * fadeImage, and overlayDelay follows lastDelta for deathGroup. The clamps land exactly on 0
     * and 1, which is what lets the exact == and != tests settle.
     */
    private void updateFades(float deltaTime) {
        // With nothing open and no auto-collect, the buttons and decor fade in.
        if (popups.size <= 0 && activeCount <= 0 && !autoCollect) {
            fadeAlpha = 1;
            cameraY = 1;
        } else if (popups.size == 1 && dialogHidesButtons) {
            fadeAlpha = 0;
            cameraY = 1;
        } else if (autoCollect && cooldown > 0) {
            // During steps 2 and 4 the decor target is left as it was.
            if (actionStep != 2 && actionStep != 4) {
                cameraY = 0;
            }
        } else {
            cameraY = 0;
        }

        gameGroup.setVisible(false);
        debugGroup.setVisible(false);
        if (SlasherGame.gameState.levelState.mode == 3) {
            gameGroup.setVisible(true);
        } else {
            debugGroup.setVisible(true);
        }

        // A pending interaction swaps which of the two groups is shown.
        if (interactionPending) {
            debugGroup.setVisible(!debugGroup.isVisible());
            gameGroup.setVisible(!gameGroup.isVisible());
        }

        if (cooldown > 0) {
            // The cooldown only counts down while the game is running.
            if (!(SlasherGame.wasPaused || SlasherGame.gameOver || SlasherGame.needsSave)) {
                cooldown -= deltaTime;
            }
            if (cooldown < 0) {
                cooldown = 0;
            }
        } else {
            // Once the cooldown is over, the overlay target drops to 0. Auto-collect and its step
            // end only after the overlay has fully faded.
            lastDelta = 0;
            if (overlayDelay == 0f) {
                autoCollect = false;
                actionStep = 0;
            }
        }

        if (exitProgress != damageAccumulator) {
            fadeImage.setVisible(true);
            if (exitProgress > damageAccumulator) {
                // Moves at 0.5 per second, so a full fade takes two seconds. The volume follows
                // inversely, and the decor is hidden meanwhile.
                exitProgress = Math.max(0, exitProgress - fadeSpeed * deltaTime);
            } else {
                exitProgress = Math.min(1, exitProgress + fadeSpeed * deltaTime);
            }
            fadeImage.setColor(0, 0, 0, exitProgress);

            MusicPlayer.setVolume(1f - exitProgress);
            cameraY = 0;

        } else if (exitProgress == 0) {
            fadeImage.setVisible(false);
        }

        if (autoCollect) {
            decorLayer.setVisible(true);
        }
        if (cameraX != cameraY) {
            decorLayer.setVisible(true);

            if (cameraX > cameraY) {
                // Moves at 4 per second, a quarter second end to end.
                cameraX = Math.max(0, cameraX - deltaTime * 4f);
            } else {
                cameraX = Math.min(1, cameraX + deltaTime * 4f);
            }

            decorLayer.setColor(1, 1, 1, cameraX);
        } else if (cameraX == 0) {
            // Auto-collect keeps the decor layer visible even at alpha 0.
            if (!autoCollect) {
                decorLayer.setVisible(false);
            }
        }

        if (dragDistance != fadeAlpha) {
            controlsGroup.setVisible(true);

            if (dragDistance > fadeAlpha) {
                dragDistance = Math.max(0, dragDistance - 4 * deltaTime);
            } else {
                dragDistance = Math.min(1, dragDistance + 4 * deltaTime);
            }

            controlsGroup.setColor(1, 1, 1, dragDistance);
        } else if (dragDistance == 0) {
            controlsGroup.setVisible(false);
        }

        positionIndicator();

        if (overlayDelay != lastDelta) {
            // The overlay takes touches while fading in or while it stays above 0, and not while
            // fading out.
            if (lastDelta > overlayDelay) {
                deathGroup.setTouchable(Touchable.enabled);
            } else {
                deathGroup.setTouchable(Touchable.disabled);
            }
            deathGroup.setVisible(true);

            if (overlayDelay > lastDelta) {
                // Moves at twice fadeSpeed, which is 1 per second.
                overlayDelay = Math.max(0, overlayDelay - fadeSpeed * 2 * deltaTime);
            } else {
                overlayDelay = Math.min(1, overlayDelay + fadeSpeed * 2 * deltaTime);
            }
            deathGroup.setColor(0, 0, 0, overlayDelay);

        } else {
            if (overlayDelay != 0) {
                deathGroup.setTouchable(Touchable.enabled);
            } else {
                deathGroup.setTouchable(Touchable.disabled);
            }
            if (overlayDelay == 0) {
                deathGroup.setVisible(false);
            }
            // once the game-over overlay is fully shown, clear enemies and put out fires
            if (overlayDelay == 1 && SlasherGame.gameState.gameOver) {
                // wasTouched lets this cleanup run only once, and nothing here resets it.
                if (!wasTouched) {
                    for (int i = 0; i < SlasherGame.gameState.levelState.props.size; i++) {
                        Prop prop = SlasherGame.gameState.levelState.props.get(i);
                        // Prop types 10 and 3 are removed along with enemies. Fires are put out,
                        // but their props stay.
                        if (prop.propType == 10 || prop.propType == 3 || prop.isEnemy) {
                            prop.remove = true;
                        }
                        if (prop.isFireSource) {
                            prop.isFireSource = false;
                        }
                    }
                    flushPendingRemovals();
                    wasTouched = true;
                    return;
                }
            }
        }
    }

    private void queueAssets() {
        assets.load(SlasherGame.gameAtlasPath, TextureAtlas.class);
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
        if(SlasherGame.gameState == null) {
            GameUtils.noOp("GAMESTATE IS NULL!! WHY?!");
        }
        // A gender value of 52 loads the female laugh. Any other value loads the male laugh.
        assets.load(SlasherGame.gameState.playerCharacter.gender == 52?evilLaughFemalePath:evilLaughMalePath, Sound.class);
        assets.load(pushPath, Sound.class);
        assets.load(fireballPath, Sound.class);
        // These loops only queue the files. The AssetManager must finish loading before any Sound
        // is taken from it.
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

    // Lazily fills a 101-step table of fall-off curves (steep, linear, soft) and looks one up
    private float[] getEasingValues(float easingFactor) {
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
        return(easingTable[(int) (easingFactor * 100)]);
    }

    private void removeProp(Prop p) {
        // Props with t == 10 keep their light reference because they go into allProps below. All
        // other props release and drop theirs.
        if(p.light != null && p.light.isActive()) {
            p.light.setActive(false);
            if(p.propType != 10) {
                try {
                    p.light.remove(true);
                } catch (Exception e) {
                    GameUtils.noOp("exception while disposing light " + e.getLocalizedMessage());
                }
                p.light = null;
            }
        }
        // Removing a category 13 prop frees the prop whose UID equals its tag. That prop takes its
        // physics values from a template Prop(31) and becomes dynamic.
        if(p.propCategory == 13) {
            Prop p2 = SlasherGame.gameState.levelState.getPropByUID(p.tag);
            Prop p3 = new Prop(31);
            p2.fixtureDef.density = p3.fixtureDef.density;
            p2.body.setType(BodyDef.BodyType.DynamicBody);
            p2.body.setAngularDamping(p3.bodyDef.angularDamping);
            p2.body.setLinearDamping(p3.bodyDef.linearDamping);
            p2.body.getFixtureList().first().setDensity(p3.fixtureDef.density);
            p2.body.resetMassData();
            p2.body.setLinearVelocity(0, 0);
            p2.behavior = 1;
            p2.rps = 1;
            p2.ar = 0.5f;
            p2.body.setAngularVelocity(0);
            // The sign depends on which side of the removed prop the player stands, so the result
            // is ±10. Tags other than 8001 to 8004 pass 0.
            float reverseVelocity = 0;
            if(p2.tag == 8003L)
                reverseVelocity = player.getY() > p.getY() ? -1 : 1;
            if(p2.tag == 8001L)
                reverseVelocity = !(player.getY() > p.getY()) ? -1 : 1;
            if(p2.tag == 8002L)
                reverseVelocity = player.getX() > p.getX() ? -1 : 1;
            if(p2.tag == 8004L)
                reverseVelocity = !(player.getX() > p.getX()) ? -1 : 1;
            p2.body.setAngularVelocity(reverseVelocity * 10);
        }
        // These static lists only grow here. Removed props stay referenced until something else
        // clears them.
        if(p.propCategory == 15)
            category15Props.add(p);
        if(p.propType == 10)
            allProps.add(p);
        if(p.propType == 3)
            destructibleProps.add(p);
        if(p.propType == 14)
            decorProps.add(p);
        // Bodies are destroyed only while a world exists. After that the prop is taken out of
        // every list it can be in.
        if(p.body != null && physicsWorld != null)
            physicsWorld.destroyBody(p.body);
        propLayers.get(p.layer).removeValue(p, true);
        if(p.isEnemy)
            this.enemies.removeValue(p, true);
        this.lockProps.removeValue(p, true);
        if(p.propCategory == 9)
            this.doorProps.removeValue(p, true);
        // Removing a prop that is not in the level's list throws. Calling this twice for the same
        // prop fails at this point.
        if(!SlasherGame.gameState.levelState.props.removeValue(p, true))
            throw new RuntimeException("Couldn't remove prop");
    }

    private void updateCamera() {
        if (camera != null) {
            // This keeps the camera position from before the follow step.
            lastOffset.x = camera.position.x;
            lastOffset.y = camera.position.y;
            if (this.player != null) {
                float cameraZoomSpeed = 0.3f;
                camera.position.x = player.getX() + this.cameraOffsetX;
                camera.position.y = player.getY() + this.cameraOffsetY;

                // The zoom grows with the fourth power of squared speed over 50, capped at 1.1. A
                // len2 of 25 gives 1.00625, and 50 or more gives 1.1.
                float targetZoom = Math.min(1.1f, (float) Math.pow(player.getBodySpeed().len2() / 50f, 4) * 0.1f + 1f);
                if (player.attackRemaining > 0f)
                    targetZoom = 1;
                targetZoom *= baseCameraZoom;
                // timeScale is static, so every reader sees the latest zoom target.
                timeScale = targetZoom;

                float zoomDifference = Math.abs(camera.zoom - timeScale);
                // Gaps under 0.01 snap straight to the target, so the easing never crawls forever.
                if (zoomDifference < 0.01f) {
                    camera.zoom = timeScale;
                }
                if (camera.zoom != timeScale) {
                    if (camera.zoom > timeScale) {
                        // Each call moves 30% of the gap but never more than 1/240. A gap of 0.1
                        // moves about 0.0042, not 0.03. The clamp after each step stops it from
                        // overshooting.
                        camera.zoom -= Math.min(zoomDifference * cameraZoomSpeed, 1f / (60f * 4f));
                        if (camera.zoom < timeScale) {
                            camera.zoom = timeScale;
                        }
                    } else {
                        camera.zoom += Math.min(zoomDifference * cameraZoomSpeed, 1f / (60f * 4f));
                        if (camera.zoom > timeScale) {
                            camera.zoom = timeScale;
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
            for(Iterator<VisualEffect> edgeMarkerIterator = effects.iterator(); edgeMarkerIterator.hasNext();) {
            VisualEffect edgeMarker = edgeMarkerIterator.next();
            if(edgeMarker.done || edgeMarker.pulse <= 0) {
                edgeMarker.target = null;
                edgeMarker.icon.remove();
                edgeMarkerIterator.remove();
            } }
        // Queued props are removed in order, and the queue is cleared only after the loop.
        // removeProp does not add to nearbyProps, so the size stays fixed during the pass.
        for(i2 = 0; i2 < GameScreen.this.nearbyProps.size; i2++)
            GameScreen.this.removeProp(GameScreen.this.nearbyProps.get(i2));
        GameScreen.this.nearbyProps.clear();
        // This returns the milliseconds spent, measured with the wall clock.
        return(System.currentTimeMillis() - startTime);
    }

	/**
	 * Every asset field is set only when its guard passes; otherwise it keeps its previous value,
	 * which is null on the first run.
	 */
	private void loadAssets() {
		if (assets.isLoaded(SlasherGame.gameAtlasPath)) {
			SlasherGame.gameAtlas = assets.get(SlasherGame.gameAtlasPath);
			minimapSprite = new Sprite(SlasherGame.gameAtlas.createSprite("pushwave"));
			cursorSprite = new Sprite(SlasherGame.gameAtlas.createSprite("mandala"));
			firebowSprite = new Sprite(SlasherGame.gameAtlas.createSprite("firebow"));
			ammoSprite = new Sprite(SlasherGame.gameAtlas.createSprite("armor"));
			lockSprite = new Sprite(SlasherGame.gameAtlas.createSprite("lock"));
		}
		if (assets.isLoaded(potionDrinkPath)) {
			laughSound = assets.get(potionDrinkPath);
		}
		if (assets.isLoaded(potionTakePath)) {
			cheerSound = assets.get(potionTakePath);
		}
		if (assets.isLoaded(evilLaughMalePath)) {
			bloodlustSound = assets.get(evilLaughMalePath);
		}
		if (assets.isLoaded(evilLaughFemalePath)) {
			// This guard runs after the male-laugh guard on the same field, so when both pass, the
			// female laugh is the one kept.
			bloodlustSound = assets.get(evilLaughFemalePath);
		}
		if (assets.isLoaded(paperFlipBigPath)) {
			SlasherGame.pickupSound = assets.get(paperFlipBigPath);
		}
		if (assets.isLoaded(paperFlipSmallPath)) {
			SlasherGame.coinSound = assets.get(paperFlipSmallPath);
		}
		if (assets.isLoaded(chestSmashPath)) {
			chestSmashSound = assets.get(chestSmashPath);
		}
		if (assets.isLoaded(metalHitPath)) {
			armorHitSound = assets.get(metalHitPath);
		}
		if (assets.isLoaded(collectPath)) {
			ambientSound = assets.get(collectPath);
		}
		if (assets.isLoaded(unlockPath)) {
			collectSound = assets.get(unlockPath);
		}
		if (assets.isLoaded(thumpPath)) {
			thumpSound = assets.get(thumpPath);
		}
		if (assets.isLoaded(tingPath)) {
			SlasherGame.menuSound = assets.get(tingPath);
		}
		if (assets.isLoaded(bowShotPath)) {
			bowShotSound = assets.get(bowShotPath);
		}
		if (assets.isLoaded(dashPath)) {
			dashPowerSound = assets.get(dashPath);
		}
		if (assets.isLoaded(bowDrawPath)) {
			bowDrawSound = assets.get(bowDrawPath);
		}
		if (assets.isLoaded(pushPath)) {
			pushSound = assets.get(pushPath);
		}
		if (assets.isLoaded(fireballPath)) {
			fireballSound = assets.get(fireballPath);
		}
		// Each sound array is filled by the index of its path array, so the two must stay the same
		// length; adding a path without growing the matching Sound array throws
		// ArrayIndexOutOfBoundsException here.
		for (int i = 0; i < potterySmashPaths.length; i++) {
			if (assets.isLoaded(potterySmashPaths[i])) {
				potterySmashSounds[i] = assets.get(potterySmashPaths[i]);
			}
		}
		for (int i = 0; i < coinsJinglePaths.length; i++) {
			if (assets.isLoaded(coinsJinglePaths[i])) {
				coinsJingleSounds[i] = assets.get(coinsJinglePaths[i]);
			}
		}
		for (int i = 0; i < metalHitPaths.length; i++) {
			if (assets.isLoaded(metalHitPaths[i])) {
				metalHitSounds[i] = assets.get(metalHitPaths[i]);
			}
		}
		for (int i = 0; i < cutSoundPaths.length; i++) {
			if (assets.isLoaded(cutSoundPaths[i])) {
				cutSounds[i] = assets.get(cutSoundPaths[i]);
			}
		}
		for (int i = 0; i < screamPaths.length; i++) {
			if (assets.isLoaded(screamPaths[i])) {
				screamSounds[i] = assets.get(screamPaths[i]);
			}
		}
		for (int i = 0; i < bloodPaths.length; i++) {
			if (assets.isLoaded(bloodPaths[i])) {
				bloodSounds[i] = assets.get(bloodPaths[i]);
			}
		}
		for (int i = 0; i < swooshPaths.length; i++) {
			if (assets.isLoaded(swooshPaths[i])) {
				swooshSounds[i] = assets.get(swooshPaths[i]);
			}
		}
		if (assets.isLoaded("sprites/background_lava.jpg")) {
			Prop.lavaTexture = assets.get("sprites/background_lava.jpg");
			// Repeat wrap lets the lava texture tile past its own size, and linear filtering
			// smooths it when scaled.
			Prop.lavaTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			Prop.lavaTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		}
		lightingController = new FringeRenderer(12345678);
		lightingController.addPiece("statusicon_background");
		// getPieceCount() - 1 is the piece just added, so each colour and size call must follow
		// its own addPiece.
		lightingController.getPieceSprite(lightingController.getPieceCount() - 1).setColor(0, 0, 0, 1);
		// 512 * 0.2 gives 102.4 on each side, the same size the controller itself gets below.
		lightingController.getLastPieceSprite().setSize(512 * 0.2f, 512 * 0.2f);
		lightingController.addPiece("bloodlust");
		lightingController.getPieceSprite(lightingController.getPieceCount() - 1).setColor(1, 0, 0, 1);
		lightingController.getLastPieceSprite().setSize(512 * 0.2f, 512 * 0.2f);
		lightingController.setSize(512 * 0.2f, 512 * 0.2f);

		stage.addActor(barkGroup);
		// This reads SlasherGame.gameAtlas outside the guard above, so the atlas must already be
		// set by the time this runs.
		fadeOverlay = new Image(SlasherGame.gameAtlas.createSprite("white"));
		fadeOverlay.setPosition(0, 0);
		// Red at half alpha with touch disabled, so it tints the scene without taking input from
		// the actors under it.
		fadeOverlay.setColor(1, 0, 0, 0.50f);
		fadeOverlay.setSize(SlasherGame.virtualWidth, 1024);
		fadeOverlay.setTouchable(Touchable.disabled);
		stage.addActor(fadeOverlay);
		stage.addActor(overlayGroup);
		stage.addActor(backgroundGroup2);
		stage.addActor(backgroundGroup);

		attackButton = new Image(SlasherGame.uiAtlas.createSprite("icon_attack"));
		attackButton.setSize(512 * 0.8f, 512 * 0.8f);
		attackButton.addListener(new InputListener() {
			// Returns true even after dispose so the touch is still treated as handled and does
			// not fall through to actors below.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(disposed){
					return true;
				}
				startAttack();
				return true;
			}
		});
		leftHud = new PowerButton(302);
		rightHud = new PowerButton(308);
		// 512 * 0.1666 is about 85.3 units, the same size as the hidden developer-mode square.
		healthBar = new FramedButton("pause", "pause", SlasherGame.translucentWhite, SlasherGame.whiteColor, 512 * 0.1666666666666667f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Each tap flips the pause flag, so a second tap resumes.
				SlasherGame.wasPaused = !SlasherGame.wasPaused;
			}
		});
		stage.addActor(healthBar.content);
		overlayImage = new Image(SlasherGame.uiAtlas.createSprite("firebutton"));
		// 225.28 is 440 * 0.512, the same 0.512 factor used for the fire button below.
		overlayImage.setSize(225.28f, 225.28f);
		overlayImage.setTouchable(Touchable.disabled);
		overlayImage.setColor(1, 1, 1, 0.22f);

		fireSkillButton = new Image(SlasherGame.uiAtlas.createSprite("firebutton"));
		// 1200 * 0.512 gives a 614.4-unit square touch area.
		fireSkillButton.setSize(1200 * 0.512f, 1200 * 0.512f);

		// Drawn at 20% alpha, but the whole square still takes touches.
		fireSkillButton.setColor(1, 1, 1, 0.2f);
		fireSkillButton.addListener(new InputListener() {
			// Returning true from touchDown makes scene2d route the later touchDragged and touchUp
			// of this pointer to this listener; returning false would stop aiming from following
			// the drag.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(disposed){
					return true;
				}
				aimFromTouch(x, y);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				player.moveSpeed = 0.0000001f;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if(disposed){
					return;
				}
				aimFromTouch(x, y);
			}
		});
		stage.addActor(decorLayer);
		stage.addActor(hudGroup);
		stage.addActor(CharacterSheet.overlay);
		stage.addActor(CharacterSheet.effectGroup);
		stage.addActor(CharacterSheet.sheetGroup);
		stage.addActor(actionGroup);
		stage.addActor(deathGroup);

		fadeImage = new Image(SlasherGame.uiAtlas.createSprite("white"));
		fadeImage.setPosition(0, 0);
		// Starts fully transparent, and touch is disabled so the full-screen image never takes
		// input.
		fadeImage.setColor(0, 0, 0, 0);
		fadeImage.setSize(SlasherGame.virtualWidth, 1024);
		fadeImage.setTouchable(Touchable.disabled);
		stage.addActor(fadeImage);

		loadingScreenGroup.remove();
		stage.addActor(loadingScreenGroup);

		backdropTop = new Image(SlasherGame.uiAtlas.createSprite("white"));
		backdropTop.setPosition(0, 0);
		backdropTop.setColor(0.15f, 0.15f, 0.15f, 0.8f);
		backdropTop.setSize(SlasherGame.virtualWidth, 1024);
		buttonGroup.addActor(backdropTop);

		backdropImage.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
		// Zero alpha hides the square, but it stays touchable because scene2d hit testing ignores
		// colour.
		backdropImage.setColor(1, 0, 0, 0);
		backdropImage.setSize(512 * 0.16666666666666667f, 512 * 0.16666666666666667f);
		// Ten taps on this invisible square toggle developer mode.
		backdropImage.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				pageIndex++;
				if (pageIndex >= 10) {
					SlasherGame.devMode = !SlasherGame.devMode;
					SlasherGame.savePreferences();
					pageIndex = 0;
					layoutHud();
				}
				// Calling super keeps ClickListener's own press tracking working and returns its
				// result for this touch.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		buttonGroup.addActor(backdropImage);
		continueButton = new BloodSplatterDialog("CONTINUE", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.wasPaused = false;
			}
		});
		buttonGroup.addActor(continueButton.root);

		// Each toggle label names the action the next tap will take, so it shows the opposite of
		// the current state; the click handler rewrites it after flipping.
		aimStick = new BloodSplatterDialog("TURN SOUND " + (SlasherGame.soundOn ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.soundOn = !SlasherGame.soundOn;
				if (SlasherGame.soundOn) {
					aimStick.label.setText("TURN SOUND OFF");
				} else {
					aimStick.label.setText("TURN SOUND ON");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.addActor(aimStick.root);

		armRenderer = new BloodSplatterDialog("TURN MUSIC " + (SlasherGame.musicOn ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.musicOn = !SlasherGame.musicOn;
				if (SlasherGame.musicOn) {
					armRenderer.label.setText("TURN MUSIC OFF");
					// Turning music back on restarts the track for the current level seed.
					MusicPlayer.playForLevel(SlasherGame.gameState.levelState.seed);
				} else {
					armRenderer.label.setText("TURN MUSIC ON");
					MusicPlayer.pauseMusic();
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.addActor(armRenderer.root);

		legRenderer = new BloodSplatterDialog("TURN SHADOWS " + (SlasherGame.shadowsOn ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.shadowsOn = !SlasherGame.shadowsOn;
				// Records that the player chose the shadow setting, apart from its value.
				SlasherGame.shadowsUserSet = true;
				if (SlasherGame.shadowsOn) {
					legRenderer.label.setText("TURN SHADOWS OFF");
				} else {
					legRenderer.label.setText("TURN SHADOWS ON");
				}
				SlasherGame.savePreferences();
				// Lights are refreshed at once so the new shadow setting shows without a reload.
				updateLights();
			}
		});
		buttonGroup.addActor(legRenderer.root);

		bloodToggle = new BloodSplatterDialog("TURN BLOOD " + (SlasherGame.bloodOn ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.bloodOn = !SlasherGame.bloodOn;
				if (SlasherGame.bloodOn) {
					bloodToggle.label.setText("TURN BLOOD OFF");
				} else {
					bloodToggle.label.setText("TURN BLOOD ON");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.addActor(bloodToggle.root);

		backAnchor = new BloodSplatterDialog("MAIN MENU", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				exitToMenuRequested = true;
			}
		});
		buttonGroup.addActor(backAnchor.root);

		statusLabel = new Label("", SlasherGame.headerLabelStyle);
		statusLabel.setAlignment(12);
		// Touch is disabled so the status text never blocks the buttons it sits among.
		statusLabel.setTouchable(Touchable.disabled);
		statusLabel.setColor(1, 1, 1, 0.5f);
		buttonGroup.addActor(statusLabel);

		rectanglesButton = new ActionButton(0, "TURN RECTANGLES " + (SlasherGame.drawRectangles ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.drawRectangles = !SlasherGame.drawRectangles;
				if (SlasherGame.drawRectangles) {
					rectanglesButton.label.setText("TURN RECTANGLES OFF");
				} else {
					rectanglesButton.label.setText("TURN RECTANGLES ON");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.addActor(rectanglesButton.root);
		dialogOverlay = new ActionButton(0, (SlasherGame.allowSpawns ? "DISALLOW SPAWNS" : "ALLOW SPAWNS"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.allowSpawns = !SlasherGame.allowSpawns;
				if (SlasherGame.allowSpawns) {
					dialogOverlay.label.setText("DISALLOW SPAWNS");
				} else {
					dialogOverlay.label.setText("ALLOW SPAWNS");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.addActor(dialogOverlay.root);

		eventLayer = new ActionButton(0, "TURN LIGHTS " + (SlasherGame.lightsOn ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.lightsOn = !SlasherGame.lightsOn;
				if (SlasherGame.lightsOn) {
					eventLayer.label.setText("TURN LIGHTS OFF");
				} else {
					eventLayer.label.setText("TURN LIGHTS ON");
				}
				// The light setup is rebuilt before saving so the change shows at once.
				rebuildLights();

				SlasherGame.savePreferences();
			}
		});
		buttonGroup.addActor(eventLayer.root);

		cameraShake = new ActionButton(0, (SlasherGame.drawFps ? "HIDE FPS" : "SHOW FPS"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.drawFps = !SlasherGame.drawFps;
				if (SlasherGame.drawFps) {
					// debugLabel is created further down, but this handler only runs after
					// loadAssets finishes, when it already exists.
					stage.addActor(debugLabel);
                    cameraShake.label.setText("HIDE FPS");
				} else {
					debugLabel.remove();
                    cameraShake.label.setText("SHOW FPS");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.addActor(cameraShake.root);

		dashMover = new ActionButton(0, "GIB ALL", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				syncPlayerLoadout();
			}
		});
		buttonGroup.addActor(dashMover.root);

		centerPanel = new ActionButton(0, "RESET LEVEL", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Reloads using the current level's seed as a new level.
				loadLevel(true, SlasherGame.gameState.levelState.seed);
			}
		});
		buttonGroup.addActor(centerPanel.root);
		sokoButton = new ActionButton(0, SlasherGame.sokoMode ? "UNSOKO" : "SOKO", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.sokoMode = !SlasherGame.sokoMode;
				sokoButton.label.setText(SlasherGame.sokoMode ? "UNSOKO" : "SOKO");
				// The button can be tapped while no player exists, so the fixture is touched only
				// when one does.
				if (player != null) {
					if (SlasherGame.sokoMode) {
						player.body.getFixtureList().first().setRestitution(0);
					} else {
						player.body.getFixtureList().first().setRestitution(0.5f);
					}
				}
			}
		});
		buttonGroup.addActor(sokoButton.root);
		attackMover = new ActionButton(0, "TURN INVULNERABILITY " + (SlasherGame.dogMode ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.dogMode = !SlasherGame.dogMode;
				// Tested on the negated flag, but as elsewhere the label names the next action: ON
				// when invulnerability is off.
				if (!SlasherGame.dogMode) {
					attackMover.label.setText("TURN INVULNERABILITY ON");
				} else {
					attackMover.label.setText("TURN INVULNERABILITY OFF");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.addActor(attackMover.root);

		buttonGroup.setVisible(false);
		stage.addActor(buttonGroup);
		// The button handlers above only read gameState when clicked, so this check still runs
		// before anything here uses it.
		if (SlasherGame.gameState == null) {
			throw new RuntimeException("Gamestate was null in GameLevel.");
		}

		// A saved level resumes with loadLevel(false, 0) and starts with waitingForStartTap set; otherwise a
		// new level is built and exitProgress starts at 1.
		if (SlasherGame.gameState.levelState != null) {
			loadLevel(false, 0);
			damageAccumulator = 0;
			exitProgress = 0;
			waitingForStartTap = true;
		} else {
			// No saved level yet: start a fresh one with the default seed.
			loadLevel(true, -1001);
			damageAccumulator = 0;
			exitProgress = 1f;
			waitingForStartTap = false;
			loadingScreenGroup.setVisible(false);
		}
		debugLabel = new Label("", new Label.LabelStyle(SlasherGame.defaultFont, new Color(1, 1, 1, 1)));
		debugLabel.setAlignment(10);
		debugLabel.setWrap(true);
		// Touch is disabled so the full-width debug text does not block input.
		debugLabel.setTouchable(Touchable.disabled);
		debugLabel.setSize(SlasherGame.virtualWidth, 512);
		debugLabel.setColor(1, 0, 0, 1);
		// The FPS label is attached at start only when FPS display is on; the toggle above
		// attaches or removes it later.
		if (SlasherGame.drawFps) {
			stage.addActor(debugLabel);
		}
		// Set only after every button and the level are built, just before the first layout.
		abilitiesEnabled = true;
		layoutHud();

	}

    private void layoutHud() {
        // Places the HUD widgets relative to the screen edges.
        if (abilitiesEnabled) {
            // Nothing is positioned until abilities are enabled.
            setOverlaysVisible();
            fadeImage.setPosition(0.0F, 0.0F);
            fadeImage.setSize(SlasherGame.virtualWidth, 1024.0F);
            backdropTop.setPosition(0f, 0f);
            backdropTop.setSize(SlasherGame.virtualWidth, 1024.0F);
            fadeOverlay.setPosition(0.0F, 0.0F);
            fadeOverlay.setSize(SlasherGame.virtualWidth, 1024.0F);
            backdropImage.setPosition(SlasherGame.bodyFontSize, SlasherGame.headerFontSize);


            // Rows sit at multiples of 153.6, which is 0.15 of the 1024 screen height; the right
            // and left columns share these rows.
            continueButton.root.setPosition(SlasherGame.virtualWidth / 2f - continueButton.root.getWidth() / 2f, 153.6F);
            continueButton.root.setRotation(5.0F);

            // The right column is right-aligned with a margin of one pixelsPerMeter.
            attackMover.root.setPosition(SlasherGame.virtualWidth / 1f - attackMover.root.getWidth() / 1f - SlasherGame.pixelsPerMeter, 768.0F);
            rectanglesButton.root.setPosition(SlasherGame.virtualWidth / 1f - rectanglesButton.root.getWidth() / 1f - SlasherGame.pixelsPerMeter, 614.4F);
            dialogOverlay.root.setPosition(SlasherGame.virtualWidth / 1f - dialogOverlay.root.getWidth() / 1f - SlasherGame.pixelsPerMeter, 460.8F);
            eventLayer.root.setPosition(SlasherGame.virtualWidth / 1f - eventLayer.root.getWidth() / 1f - SlasherGame.pixelsPerMeter, 307.2F);
            cameraShake.root.setPosition(SlasherGame.virtualWidth / 1f - cameraShake.root.getWidth() / 1f - SlasherGame.pixelsPerMeter, 153.6F);
            // dashMover shares cameraShake's row, one pixelsPerMeter to its left.
            dashMover.root.setPosition(cameraShake.getX() - SlasherGame.pixelsPerMeter - dashMover.getWidth(), 153.6F);

            // centerPanel and sokoButton straddle the centre line with half a pixelsPerMeter gap on each
            // side.
            centerPanel.setPosition(SlasherGame.virtualWidth / 2f - centerPanel.root.getWidth() / 1f - SlasherGame.pixelsPerMeter / 2f, 460.8F);
            sokoButton.setPosition(SlasherGame.virtualWidth / 2f + SlasherGame.pixelsPerMeter / 2f, centerPanel.getY());

            backAnchor.root.setPosition(SlasherGame.pixelsPerMeter, 153.6F);
            bloodToggle.root.setPosition(SlasherGame.pixelsPerMeter, 307.2F);
            legRenderer.root.setPosition(SlasherGame.pixelsPerMeter, 460.8F);
            armRenderer.root.setPosition(SlasherGame.pixelsPerMeter, 614.4F);
            aimStick.root.setPosition(SlasherGame.pixelsPerMeter, 768.0F);


            fireSkillButton.setPosition(GameScreen.jobLabelX + SlasherGame.pixelsPerMeter, SlasherGame.pixelsPerMeter);
            attackButton.setPosition(SlasherGame.captionFontSize - attackButton.getWidth() - GameScreen.jobLabelX, 0.0F);

            layoutPowerWidgets();


            leftHud.setPosition(SlasherGame.captionFontSize - leftHud.getWidth() - SlasherGame.pixelsPerMeter - GameScreen.jobLabelX, SlasherGame.headerFontSize + SlasherGame.pixelsPerMeter);
            // rightHud is stacked directly above leftHud, offset by its own height.
            rightHud.setPosition(SlasherGame.captionFontSize - rightHud.getWidth() - SlasherGame.pixelsPerMeter - GameScreen.jobLabelX, SlasherGame.headerFontSize + SlasherGame.pixelsPerMeter + rightHud.getHeight());
            debugLabel.setPosition(0, SlasherGame.zoomFactor - debugLabel.getHeight());

            healthBar.setPosition(SlasherGame.captionFontSize - healthBar.getWidth() - GameScreen.jobLabelX, SlasherGame.zoomFactor - healthBar.getHeight());
            // The top bar is chained right to left, with each widget placed from the one before
            // it, so the order of these lines matters.
            heartBar.container.setPosition(healthBar.getX() - (SlasherGame.pixelsPerMeter * 4f), SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter - heartBar.container.getHeight());
            hud.root.setPosition(heartBar.container.getX() - heartBar.container.getWidth() - (SlasherGame.pixelsPerMeter * 4f) - hud.root.getWidth(), SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter - hud.root.getHeight());
            focusPoint.root.setPosition(SlasherGame.virtualWidth * 0.325f, SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter - focusPoint.root.getHeight());
            clickPanel.root.setPosition(focusPoint.root.getX() - SlasherGame.pixelsPerMeter * 12f, SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter * 1f - clickPanel.root.getHeight());

            // hintLabel is static and may not have been created yet.
            if (hintLabel != null)
                hintLabel.setPosition(SlasherGame.pixelsPerMeter + jobLabelX, SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter * 0.8f - hintLabel.getHeight() * hintLabel.getFontScaleY());
        }
    }

    private void showTravelDialog(long nextLevelId) {
        actionLocked = true;
        int objectivesLeft = SlasherGame.gameState.levelState.numKnownObjectives();
        int collectedMacs = 0;
        if (player.macGuffins != null && player.macGuffins.size > 0) {
            for (int i = 0; i < player.macGuffins.size; i++) {
                // Preset items do not count toward the hired-for objectives.
                if (!ItemCatalog.isPreset(player.macGuffins.get(i))) {
                    collectedMacs++;
                }
            }
        }
        // The hint stays empty when there are no known objectives or when more items were
        // collected than objectives, since no branch matches those cases.
        String hint = "";
        if (objectivesLeft > 0) {
            if (collectedMacs == 0) {
                hint = objectivesLeft == 1 ? "You have not collected the item you were hired to bring back."
                        : objectivesLeft == 2 ? "You have collected neither of the items you were hired to bring back."
                        : ("You have collected none of the " + objectivesLeft + " items you were hired to bring back.");
            } else if (objectivesLeft > collectedMacs) {
                hint = "You have collected only " + collectedMacs + " out of " + objectivesLeft + " items you were hired to bring back.";
            } else if (objectivesLeft == collectedMacs) {
                hint = objectivesLeft == 1 ? "You have collected the item you were hired to bring back."
                        : objectivesLeft == 2 ? "You have collected both items you were hired to bring back."
                        : ("You have collected all " + collectedMacs + " items you were hired to bring back.");
            }
        }
        String title = "Are you sure you want to travel to " + LevelGenerator.getLocationName(nextLevelId) + "?";
        // -1002 stands for retiring instead of travelling
        if (nextLevelId == -1002L) {
            title = "Are you sure you want to retire from adventuring?";
            hint = "Your career will end and will be recorded in the book of heroes.";
        }
        PaperDialog scariness = new DialogueChoice(title,
                hint,
                null,
                1,
                2,
                nextLevelId,
                null);
        // The dialog goes into popups and its backdrop into actionGroup, and both are needed for
        // it to be tracked and drawn.
        popups.add(scariness);
        actionGroup.addActor(scariness.backdropGroup);
        SlasherGame.playCoinSound();
    }


    private float[] getPropPosition(Prop p) {
        boolean collected = p.collected;
        return new float[]{p.getX(), p.getY()};
    }

    private float[] getPropCenter(Prop p) {
        boolean collected = p.collected;
        // This offsets the position by the relative center; for example, x 100, width 40 and a
        // relative center of 0.5 give 80.
        float[] pos = {p.getX() - (p.width * p.getRelativeCenter()[0]), p.getY() - (p.height * p.getRelativeCenter()[1])};
        return pos;
    }

    private void applyHit(Prop enemy) {
        float damage;
        // In dog mode health and damage statistics stay unchanged, but every other hit reaction
        // below still applies.
        if (!SlasherGame.dogMode) {
            damage = player.getOneHeartAmount();
            player.health -= damage;
            player.health = GameUtils.roundTo(player.health, 2);
            LevelPerformance perf = SlasherGame.gameState.levelState.levelPerformance;
            perf.setDamageTaken(perf.getDamageTaken() + damage);
        }
        SlasherGame.gameState.levelState.setLastEnemyContactNow();
        // This is the same 0.33 as the hit effect's duration set below, so the two should be kept
        // in step.
        player.immr = 0.33f;
        player.attackTimeoutRemaining = 0f;
        player.randomFactor = 1e-7f;
        player.bleedRemaining += 0.5f;
        if (player.coins > 0) {
            int limit = Math.min(10, player.coins);
            // MathUtils.random with ints includes both ends, so a hit drops between zero and
            // min(10, coins) loot props; for example, 4 coins gives 0 to 4 drops.
            int droopAmount = MathUtils.random(0, limit);
            if (droopAmount > 0) {
                for (int i = 0; i < droopAmount; i++) {
                    SlasherGame.gameState.levelState.addProp(player.dropLoot(4));
                }
            }
        }
        if (player.macGuffins != null && player.macGuffins.size > 0) {
            // There is a one-in-two chance per hit of losing a carried item.
            if (Math.random() > 0.5) {
                Prop droppedMacGuffin = player.dropLoot(20);
                SlasherGame.gameState.levelState.addProp(droppedMacGuffin);
                // The dropped prop's uid is taken off the carried list, so the same item is not
                // both on the ground and carried.
                player.macGuffins.removeValue(droppedMacGuffin.uid, true);
            }
        }
        HitEffect effect = new HitEffect(enemy.lastAttackID, enemy.uid, HitEffect.TYPE_SLICE);
        effect.duration = 0.33f;
        effect.visualFeedback = true;

        // The pattern starts at once and gives three 50 ms pulses with 50 ms gaps; -1 plays it
        // only once.
        Gdx.input.vibrate(new long[]{0, 50, 50, 50, 50, 50, 50}, -1);

        player.hitEffects.add(effect);
        // Only one push per enemy uid is added, so repeated contact does not stack knockback.
        if (!player.alreadyPushedBy(enemy.uid)) {
            player.pushes.add(Push.createPush(enemy, (Prop) player, 3.0f));
        }
    }

    private void trackMaxBeingTargeted(Prop prop) {
        // maxBeingTargeted only ever grows and keeps the largest beingTargeted value seen.
        if (prop.beingTargeted > maxBeingTargeted) {
            maxBeingTargeted = prop.beingTargeted;
            long uid = prop.uid;
        }
    }

    private void updateTint(int levelTheme) {
        if (assetStore == null)
            return;
        // A theme id of 0 or below, or a theme without a color, falls back to a flat 0.3 grey.
        if (levelTheme > 0 && (LevelTheme.getThemeById(levelTheme).color != null))
            assetStore.setAmbientLight(LevelTheme.getThemeById(levelTheme).color);
        else
            assetStore.setAmbientLight(0.29999998f, 0.29999998f, 0.29999998f, 1f);
    }

    // Share of the allowed rotation that the prop used this frame; a player's attack swing is left out.
    static float computeRotationSpeed(Prop p, float dt) {
        p.getWeaponType();
        float frameMidpointDivider = 1 / dt;
        final float baseSpeed = p.getCurrentMaxRotationPerSecond();
        if (p.isPlayer) {
            float attackRemaining = p.attackRemaining;
        }
        // Dividing by 1/dt is the same as multiplying by dt, which gives the rotation allowed this
        // frame; for example, 180 per second at dt 0.016 allows 2.88.
        float rotationSpeed = baseSpeed / frameMidpointDivider;
        // For rotationSpeed, this addition and the subtraction below cancel out, so only
        // usedRotation ends up without the swing share.
        if (p.isPlayer && p.attackRemaining > 0f) {
            rotationSpeed += (dt / p.attackDuration) * 360f;
        }
        float usedRotation = p.rotationThisFrame;
        if (p.isPlayer && p.attackRemaining > 0f) {
            // The swing share is dt / attackDuration of a full turn; for example, dt 0.016 with a
            // 0.25 s attack removes 23.04.
            usedRotation -= (dt / p.attackDuration) * 360f;
            rotationSpeed -= (dt / p.attackDuration) * 360f;
        }
        // Zero dt or a zero max rotation makes this a float division by zero, which returns
        // Infinity or NaN rather than throwing, so callers get no exception to catch.
        float rotationSpeedThisFrameMod = usedRotation / rotationSpeed;
        return rotationSpeedThisFrameMod;
    }

    static void loadBackground(String resourceLocation) {
        // With no path given, a white atlas region tinted near-black is used instead of a texture.
        if (resourceLocation == null || resourceLocation.isEmpty()) {
            backgroundSprite = new Sprite(SlasherGame.gameAtlas.findRegion("white"));
            backgroundSprite.setColor(0.05f, 0.02f, 0.015f, 1f);
        } else {
            if (groundTexture != null)
                groundTexture.dispose();
            groundTexture = new Texture(resourceLocation);
            // Repeat wrapping lets the ground texture tile.
            groundTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            groundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            backgroundSprite = new Sprite(groundTexture);
        }
        backgroundSprite.setPosition(0f, 0f);
        // The background is 1.2 times the virtual width wide and 1.5 times the 1024 height tall.
        backgroundSprite.setSize(SlasherGame.virtualWidth * 1.2f, 1536f);

    }

    private Color getFlashColor() {
        float g, b, a;
        if (player.attackRemaining > 0f) {
            // Resetting the timer while attacking makes the blink start from the beginning of a
            // period once the attack ends.
            SlasherGame.gameState.levelState.animationTimer = 0f;
            g = 0f;
            b = 0f;
            a = 1f;
        } else {
            g = 0.75f;
            b = 0f;
            // The flash blinks with a period equal to the remaining timeout and stays hidden for
            // the first 1/1.75 (about 57%) of each period; for example, with 0.7 left it is hidden
            // while the timer modulo 0.7 is below 0.4.
            if (player.attackTimeoutRemaining > 0f && (SlasherGame.gameState.levelState.animationTimer % player.attackTimeoutRemaining) < player.attackTimeoutRemaining / 1.75f) {
                a = 0f;
            } else {
                a = 1f;
            }
        }
        Color flashColor = new Color(1f, g, b, a);
        return flashColor;
    }

    /**
     * Steers one non-player enemy by setting its waypointX/Y and moveSpeed. Only visible props of
     * category 1 that can attack, are not paralyzed and return 0 from canOrient() are steered; all
     * others return at once.
     */
    private void steerEnemy( Prop prop, float dt ){
        if( prop.isPlayer || prop.canOrient() != 0 || prop.isParalyzed() > 0 || !prop.visible || !prop.canAttack || prop.propCategory != 1 ){
            return;
        }
        boolean alerted = SlasherGame.gameState.levelState.areInLos( prop, player );
        Prop target = (alerted ? player : null);
        prop.lastUpdate = prop.lastUpdate + dt;
        // Re-planning runs only when not alerted and not loitering, at most every (1/3)/worldScale
        // seconds. lastUpdate is reset only here, so it keeps growing while alerted.
        if( !alerted && prop.lastUpdate > ( (1/3f) / SlasherGame.worldScale ) && prop.loiteringDuration <= 0 ) {
            // whenever there is nothing better to do, pick something to walk towards
            if( prop.behavior != 5 ) {
                // look for something to notice
                float bestSquareDist = 1e13f;
                Prop goal = null;
                // 256*256*36 = 2,359,296, the square of 1536. Once a route's cost drops below it,
                // the search stops.
                for( int i = 0; i < navProps.size && bestSquareDist >= 256 * 256 * 36; i++ ){
                    Prop candidate = navProps.get( i );
                    if( candidate.playerInLos ){
                        float distToPlayer = candidate.distanceToPlayer;
                        if( distToPlayer > 0 ){
                            // is the route through this candidate, which sees the player, shorter than the best so far?
                            if( distToPlayer + GameUtils.distanceSquared( prop, candidate ) < bestSquareDist && SlasherGame.gameState.levelState.areInLos( prop, candidate ) ){
                                bestSquareDist = distToPlayer + GameUtils.distanceSquared( prop, candidate );
                                goal = candidate;
                            } else {
                                // check for a prop in sight of both this prop and the candidate
                                for( int j = 0; j < navProps.size; j++ ) {
                                    if( navProps.get( j ) != candidate && SlasherGame.gameState.levelState.areInLos( navProps.get( j ), candidate ) && SlasherGame.gameState.levelState.areInLos( prop, navProps.get( j ) ) ) {
                                        if( distToPlayer + GameUtils.distanceSquared( candidate, navProps.get( j ) ) + GameUtils.distanceSquared( prop, navProps.get( j ) ) < bestSquareDist ) {
                                            bestSquareDist = distToPlayer + GameUtils.distanceSquared( candidate, navProps.get( j ) ) + GameUtils.distanceSquared( prop, navProps.get( j ) );
                                            goal = navProps.get( j );
                                            if( bestSquareDist < 256 * 256 * 36 ){
                                                // This leaves only the inner loop. The outer loop
                                                // condition then ends the search, because
                                                // bestSquareDist is now below the same bound.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if( goal == null ) {
                    // Makes up to 10*worldScale draws from navProps.random() and keeps the first
                    // one in sight. If worldScale is 0.5, that is 5 draws.
                    for( int i = 0; i < 10 * SlasherGame.worldScale; i ++ ) {
                        goal = navProps.random();
                        if( !SlasherGame.gameState.levelState.areInLos( prop, goal ) ){
                            goal = null;
                            continue;
                        }
                        break;
                    }
                    if( goal == null ){
                        float bestSquareDist2 = Float.MAX_VALUE;
                        // Falls back to the nearest burning prop by squared distance. If
                        // doorProps is empty, the goal stays null and so does the target.
                        for( int i = 0; i < doorProps.size; i ++ ){
                            float dist = GameUtils.distanceSquared( prop, doorProps.get( i ) );
                            if( dist < bestSquareDist2 ) {
                                goal = doorProps.get( i );
                                bestSquareDist2 = dist;
                            }
                        }
                    }
                }
                target = goal;
            } else {
                // The guarded prop is looked up once from tag and then cached. If it is missing or
                // dead, the prop drops to behavior 2.
                if( prop.guardingThis == null ) {
                    prop.guardingThis = SlasherGame.gameState.levelState.getPropByUIDIfItExists(prop.tag);
                }
                // follow the guarded prop while it is alive
                Prop guarded = prop.guardingThis;
                if( guarded != null && guarded.health > 0 ){
                    target = guarded;
                } else {
                    prop.guardingThis = null;
                    prop.behavior = 2;
                }
            }
            prop.lastUpdate = 0;
        } else if( alerted && prop.behavior == 5 ) {
            // Once alerted, a guard gives up guarding for good.
            prop.behavior = 2;
        }

        // --- Helpers
        float distanceToPlayer     = (float) Math.sqrt(Math.pow( prop.getY() - player.getY(), 2 ) + Math.pow( prop.getX() - player.getX(), 2 ));
        float distanceToWaypoint   = (float) Math.sqrt(Math.pow( prop.getY() - prop.waypointY, 2 ) + Math.pow( prop.getX() - prop.waypointX, 2 ));

        // Distance to the player, scaled by 1/256 and clamped to 0..1. At 128 units it is 0.5, so
        // the waypoint timer below runs twice as fast.
        float friction = Math.min( 1, Math.max( 0, distanceToPlayer / 256.0f ) );

        // At distance 0 this divides by zero. The float result is infinite, and the clamp below
        // turns it into 0.
        prop.waypointDuration = prop.waypointDuration - dt / friction;
        if( prop.waypointDuration < 0 ){
            prop.waypointDuration = 0;
        }
        prop.avoidanceDuration = prop.avoidanceDuration - dt;
        if( prop.avoidanceDuration < 0 ){
            prop.avoidanceDuration = 0;
        }
        prop.loiteringDuration = prop.loiteringDuration - dt;
        if( prop.loiteringDuration < 0 ){
            prop.loiteringDuration = 0;
        }

        boolean shouldAttackPlayer = false;
        // A ranged prop (attackType 2) whose attack has finished within 337.92 units of the player
        // retreats instead of closing in.
        if( prop.attackType == 2 && prop.attackRemaining <= 0 && distanceToPlayer < 337.92f ) {
            shouldAttackPlayer = true;
            prop.attackTimeoutRemaining = prop.getAttackTimeout();
            SlasherGame.gameState.levelState.setLastEnemyChargeNow();
        }
        // ---
        if( prop.health > prop.bleedOutThreshold && prop.avoidanceDuration <= 0 ) {
            if( shouldAttackPlayer ){

                Prop allyForWhichToAvoidLOS = null;
                float bestAvoidance = 0;
                // Picks an ally in sight that is farther from this prop than the player is. Among
                // those, it keeps the one with the largest (ally-to-player minus ally-to-prop)
                // squared distance.
                for( int i = 0; i < navProps.size; i++ ){
                    Prop qProp = navProps.get( i );
                    if( SlasherGame.gameState.levelState.areInLos( prop, qProp ) ) {
                        // how much farther from the player would this prop be than from me?
                        float closeness = GameUtils.distanceSquared( prop, qProp );
                        float distanceFromPlayerWhenAvoiding = GameUtils.distanceSquared( player, qProp ) - closeness;
                        if( distanceFromPlayerWhenAvoiding > bestAvoidance && closeness > GameUtils.distanceSquared( player, prop ) ) {
                            bestAvoidance = distanceFromPlayerWhenAvoiding;
                            allyForWhichToAvoidLOS = navProps.get( i );
                        }
                    }
                }
                if( allyForWhichToAvoidLOS != null ) {
                    prop.waypointX = allyForWhichToAvoidLOS.getX();
                    prop.waypointY = allyForWhichToAvoidLOS.getY();
                } else {
                    // otherwise move directly away from the player
                    prop.waypointX = prop.getX() - ( player.getX() - prop.getX() ) * 2;
                    prop.waypointY = prop.getY() - ( player.getY() - prop.getY() ) * 2;
                }
                prop.moveSpeed = 1.0f;
                return;
            }

            if( distanceToWaypoint < 102.4f ) {
                prop.moveSpeed = distanceToWaypoint / 102.4f;
                // Arriving within 51.2 units of a live waypoint starts loitering. The time is
                // MathUtils.random(2, 5) scaled by Difficulty.scaleByBase, plus 2 for behaviors 1, 2 and 5.
                if( distanceToWaypoint < 51.2f && prop.waypointDuration > 0 ){
                    prop.waypointDuration = 0;
                    prop.loiteringDuration = MathUtils.random(2, 5) * Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist);
                    if( prop.behavior == 2 || prop.behavior == 1 || prop.behavior == 5 ) {
                        prop.loiteringDuration += 2; // how long are they staring off into space
                    }
                }
            }
            // Within 256 units both timers are cleared, so a new plan is made this frame.
            if( distanceToPlayer < 256.0f ) {
                prop.waypointDuration = 0;
                prop.loiteringDuration = 0;
                SlasherGame.gameState.levelState.setLastEnemyChargeNow();
            }
            prop.moveSpeed = 1;

            if( alerted && ( prop.loiteringDuration > 0 || prop.attackTimeoutRemaining > 0 )) {
                // nearly stop while facing the player
                prop.moveSpeed = 1e-07f;
                prop.waypointX = player.getX( );
                prop.waypointY = player.getY( );
                return;

            } else if( prop.waypointDuration <= 0 && prop.avoidanceDuration <= 0 ) {

                if( alerted && distanceToPlayer < 384.0f ) {
                    // charge at the player
                    SlasherGame.gameState.levelState.setLastEnemyChargeNow();
                    prop.moveSpeed = 1.5f;
                    prop.waypointX = player.getX( );
                    prop.waypointY = player.getY( );
                    return;
                } else {
                    // Beyond 1280 units the prop moves at half speed.
                    if (distanceToPlayer > 1280.0f ) {
                        prop.moveSpeed = 0.5f;
                    }
                    // pick a random waypoint around the target that is in sight
                    float delta = 0;
                    if( target != null ) {
                        if( target.isNav( ) ) {
                            // For a nav target the spread is half its average extent: 40x20 gives
                            // 15, or 45 for an obstacle. Other targets use (w+h)*2, so 40x20 gives
                            // 120.
                            delta = ( target.width / 2f + target.height / 2f ) / 2f;
                            if( target.isObstacle ) {
                                delta *= 3;
                            }
                        } else {
                            delta = ( ( target.width + target.height ) * 4f / 2f );
                        }
                        // A ranged prop that sees the player aims at the exact target point.
                        if( prop.playerInLos && prop.attackType == 2 ){
                            delta = 0;
                        }
                        prop.waypointDuration = Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist) * 6;
                        float j = 0;
                        // Draws random points until one is in sight of the prop, using a throwaway
                        // Prop(9) as the sight probe, for at most 50 tries. On giving up, the last
                        // point is kept, but waypointDuration is zeroed so the next frame draws
                        // again.
                        while( true ) {
                            j++;
                            // The spread shrinks with friction, so targets near the player are
                            // approached more precisely.
                            prop.waypointX = target.getX( ) + MathUtils.random( -delta * friction * Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist), delta * friction * Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist) );
                            prop.waypointY = target.getY( ) + MathUtils.random( -delta * friction * Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist), delta * friction * Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist) );
                            Prop brr = new Prop( 9 );
                            brr.setX(prop.waypointX);
                            brr.setY(prop.waypointY);
                            if( SlasherGame.gameState.levelState.areInLos( prop, brr ) || j >= 50 ) {
                                break;
                            }
                        }
                        if( j >= 50 ) {
                            GameUtils.noOp( "Warning: given up after 50 tries of setting a nav point, probably because the closest nav is also an obstacle" );
                            prop.waypointDuration = 0;
                        }
                    }
                }
            }
            if( prop.loiteringDuration > 0 ){
                prop.moveSpeed = 1e-07f;
            }
            return;
        }

        // bleeding out: go for the player; avoiding: move away from the player
        if( prop.health <= prop.bleedOutThreshold ) {
            prop.waypointX = player.getX();
            prop.waypointY = player.getY();
        } else {
            prop.waypointX = prop.getX() - ( player.getX() - prop.getX() ) * 2;
            prop.waypointY = prop.getY() - ( player.getY() - prop.getY() ) * 2;
        }
        prop.moveSpeed = 1.0f;
        float avoidanceDuration = prop.avoidanceDuration;
        if( avoidanceDuration > 0 && prop.health > prop.bleedOutThreshold ) {
            // While avoiding, speed equals the remaining avoidance time capped at 1. With 0.4 s
            // left the speed is 0.4, so the prop eases to a stop.
            prop.moveSpeed = Math.min( 1.0f, Math.max( 0f, avoidanceDuration ) );
        }
        if( prop.loiteringDuration > 0 ){
            prop.moveSpeed = 1e-07f;
        }
    }

    /**
     * Uses half of fireSkillButton's getWidth() and getHeight() as the stick centre. Speed is the touch
     * distance relative to getHeight()/2, capped at 1.
     */
    private void aimFromTouch( float x, float y ){
        float centerX = fireSkillButton.getWidth( ) / 2;
        float centerY = fireSkillButton.getHeight( ) / 2;
        float distance = (float) Math.sqrt(Math.pow( Math.abs( x - centerX ), 2 ) + Math.pow( Math.abs( y - centerY ), 2 ));
        float magn = (float) distance / ( fireSkillButton.getHeight( ) / 2 );
        player.moveSpeed = magn;
        if( player.moveSpeed > 1.0f ){
            player.moveSpeed = 1.0f;
        }
        // 57.295776 is 180/π. Subtracting 90 shifts the zero direction.
        float angleInDegrees = MathUtils.atan2( y - centerY, x - centerX ) * 57.295776f - 90;
        if( player.attackRemaining > 0 ) {
            float previousAngle = player.angle2;
        }
        player.angle2 = angleInDegrees;
    }

    /**
     * echoGain is reset every frame and is non-zero only during an attack. The dt check keeps
     * 1/60/dt from dividing by zero.
     */
    private void applyEchoGain( float dt ){
        echoGain = 0;
        if( player == null || player.attackRemaining <= 0 || dt == 0 ){
            return;
        }
        // Rotation is normalised to 60 fps. Example: dt = 1/60, a rotation of 16 and sensitivity 1
        // give 16/8 - 1.138 = 0.862.
        echoGain = Math.max( 0, Math.min( 1f, ( ( Math.abs( player.rotationThisFrame ) / 8f ) * (1f / 60 / dt) - 1.138f) * ( player.getWeaponType().reach ) ) );
        // Cubes the gain, so 0.862 becomes about 0.64 and small values fade fast.
        echoGain *= echoGain * echoGain;
        SlasherGame.gameState.levelState.levelPerformance.setEchoesAmount( SlasherGame.gameState.levelState.levelPerformance.getEchoesAmount() + echoGain * dt );
    }

    private void initPlayer() {
        // The physics world must exist before the player prop is spawned.
        initPhysicsWorld();
        labelsByUid = new HashMap<>( );
        barkGroup.clear();
        player = spawnProp( 2, 0, 0 );
        player.isPlayer = true;
        player.weaponType = SlasherGame.gameState.playerCharacter.equippedWeapon;
        player.armProp();
        // navProps is static, so without this clear it would keep entries from an earlier
        // screen.
        navProps.clear();
    }

    /**
     * Needs currentProp. killCount, tutProgress and htsCount are only ever raised, never lowered.
     * Any stage other than 4001, 4003, 4005 or 4007 leaves the trainer with no bark.
     */
    static void setPhase(int phase) {
        if( currentProp == null ){
            GameUtils.noOp( "trainer prop is not present, can't set tutorial stage to "+phase );
            return;
        }
        GameUtils.noOp( "================================================================================\nsetting tutorialStage to "+phase+" on frame "+ frameCounter );
        tutorialStage = phase;
        if( tutorialStage > killCount ){
            killCount = tutorialStage;
        }
        if( SlasherGame.gameState.tutProgress < tutorialStage ){
            SlasherGame.gameState.tutProgress = tutorialStage;
        }
        if( killCount > SlasherGame.htsCount ){
            SlasherGame.htsCount = killCount;
        }
        comboTimer = 0;
        comboCount = 0;
        if( currentProp.bark != null ){
            currentProp.bark = null;
        }
        if( tutorialStage == 4003 ){
            currentProp.bark = new Bark( 21, "Now I want you to hit the dummy with combo attacks. You need to time them just right." );
        } else if( tutorialStage == 4007 ){
            currentProp.bark = new Bark( 21, "Ok, you got the hang of it. Good luck out there!" );
        } else if( tutorialStage == 4005 ){
            currentProp.bark = new Bark( 21, "Good combos! Now, to increase the power of your attacks, turn your body to the left as you're attacking." );
        } else if( tutorialStage == 4001 ){
            currentProp.bark = new Bark( 21, "Let see what you've got! Attack that dummy!" );
        }
    }

    private void rebuildLights(){
        RayHandler.setGammaCorrection( false );
        if( SlasherGame.lightsOn ){
            // Any existing store is disposed before a new one is bound to physicsWorld, so a
            // rebuild never holds two at once.
            if( assetStore != null ){
                assetStore.removeAll();
                assetStore.dispose();
                assetStore = null;
            }
            assetStore = new RayHandler( physicsWorld );
            if( SlasherGame.gameState != null && SlasherGame.gameState.levelState != null ){
                updateTint( SlasherGame.gameState.levelState.resolveThemeID() );
            } else {

                // Without a level state, theme 0 is used.
                updateTint( 0 );

            }
            RayHandler.useDiffuseLight( true );
            RayHandler.setGammaCorrection( true );
            Light.setGlobalContactFilter( (short) 1, (short) 1, (short) 1);
            // The light size follows SlasherGame.timeScale. At 1.0 it is 128.
            this.lightMaskLeft = new PointLight( assetStore, (int) ( SlasherGame.timeScale * 128 ), Color.YELLOW, 40.96f, 0, 0);
            this.lightMaskLeft.setActive( false );
            this.lightMaskLeft.setXray(! SlasherGame.shadowsOn );

            this.colorGradient = new PointLight( assetStore, (int) ( SlasherGame.timeScale * 128 ), Prop.SPIRIT_PRISON_COLOR, 0f, 0, 0 );
            this.colorGradient.setActive( false );
            this.colorGradient.setXray(! SlasherGame.shadowsOn );
        } else if( assetStore != null ){
            assetStore.removeAll();
            // Props' light references are cleared before the store they were made with is
            // disposed.
            if( SlasherGame.gameState != null && SlasherGame.gameState.levelState != null && SlasherGame.gameState.levelState.props != null ) {
                for( Prop prop : SlasherGame.gameState.levelState.props ){
                    if( prop.light != null ){
                        prop.light = null;
                    }
                }
            }
            assetStore.dispose();
            assetStore = null;
        }
    }

    private Prop spawnProp( int propID, float x, float y ){
        Prop prop = new Prop( propID );
        prop.setX( x );
        prop.setY( y );
        // Animations are set up after the position is applied.
        GameScreen.initPropAnimations( prop );
        return prop;
    }

    /**
     * Prepares a prop for play: selects its variant, sets its sprite or builds the per-type frame
     * caches, places its collision shapes, then creates its body and light. Type 20 props return
     * before the shape, body and light steps.
     */
    static void initPropAnimations(Prop prop) {
        prop.initVariant();
        // Types 61 and 93 are passed through enableOrDisableProp with the level seed before any
        // sprite work.
        if (prop.propType == 61 || prop.propType == 93) {
            SlasherGame.gameState.levelState.enableOrDisableProp(prop, SlasherGame.gameState.levelState.seed, -1);
        }
        // Created up front because the cache check below calls get on this map, which would throw
        // on a null map.
        if (walkTorsoAnimations == null) {
            walkTorsoAnimations = new HashMap<>();
        }
        if (attackTorsoAnimations == null) {
            attackTorsoAnimations = new HashMap<>();
        }
        // Category 14 is tested first, so a category 14 prop of type 20 takes this branch. Its
        // sprite comes from the room whose UID is in src, and no frame caches are built for it.
        if (prop.propCategory == 14) {
            prop.sprite = SlasherGame.gameState.levelState.getRoomByUID(prop.src).transitionSprite;
        } else if (prop.propType == 20) {
            ItemCatalog.makeMacGuffin(prop);
            prop.sprite = SlasherGame.gameAtlas.createSprite(prop.walkTorsoSpriteName);
            // Fails at load time rather than leaving a null sprite to surface later.
            if (prop.sprite == null) {
                throw new RuntimeException("sprite is null from " + prop.walkTorsoSpriteName);
            }
            prop.outlineSprite = SlasherGame.gameAtlas.createSprite(prop.walkLegsSpriteName);
            // Returns early, so type 20 props get no polygon placement, body, light or
            // processedProps entry.
            return;
        } else if (walkTorsoAnimations.get(prop.propType) == null) {
            // Frame data, regions and looping animations are built once per prop type
            FloatLists floatLists = new FloatLists();
            // first() throws on an empty array, so a sprite name with no regions in the atlas
            // stops loading here.
            Array<TextureAtlas.AtlasRegion> atlasRegions = SlasherGame.gameAtlas.findRegions(prop.walkTorsoSpriteName);
            int cleanSpriteWidth = atlasRegions.first().originalWidth;
            int cleanSpriteHeight = atlasRegions.first().originalHeight;
            for (int f = 0; f < atlasRegions.size; f++) {
                // One entry per frame. The first two lists hold the packed offsets, and the other
                // two hold the packed size as a fraction of the original size.
                floatLists.firstFloats.add(atlasRegions.get(f).offsetX);
                floatLists.secondFloats.add(atlasRegions.get(f).offsetY);
                // With a packed width of 48 and an original width of 64, the stored value is 0.75.
                floatLists.thirdFloats.add(atlasRegions.get(f).packedWidth / (float) atlasRegions.get(f).originalWidth);
                floatLists.fourthFloats.add(atlasRegions.get(f).packedHeight / (float) atlasRegions.get(f).originalHeight);
            }
            if (walkTorsoUvs == null) {
                walkTorsoUvs = new HashMap<>();
            }
            // put replaces any earlier entry, but this branch runs only while no walk torso
            // animation exists for the type, so each type is built once.
            walkTorsoUvs.put(prop.propType, floatLists);
            if (walkTorsoRegions == null) {
                walkTorsoRegions = new HashMap<>();
            }
            walkTorsoRegions.put(prop.propType, atlasRegions);
            // 0.05 seconds per frame is 20 frames per second. LOOP_RANDOM picks frames at random
            // instead of playing them in order.
            walkTorsoAnimations.put(prop.propType, new Animation<>(0.05f, atlasRegions));
            walkTorsoAnimations.get(prop.propType).setPlayMode(Animation.PlayMode.LOOP_RANDOM);
            floatLists = new FloatLists();
            // Walk legs are always built, like the walk torso. The head and attack parts below are
            // skipped when their sprite names are null.
            atlasRegions = SlasherGame.gameAtlas.findRegions(prop.walkLegsSpriteName);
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
            if (prop.walkHeadSpriteName != null) {
                floatLists = new FloatLists();
                atlasRegions = SlasherGame.gameAtlas.findRegions(prop.walkHeadSpriteName);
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
                atlasRegions = SlasherGame.gameAtlas.findRegions(prop.walkHeadSpriteName);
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
            // Attack parts use the same frame timing and random play mode as the walk parts.
            if (prop.attackHeadSpriteName != null) {
                floatLists = new FloatLists();
                atlasRegions = SlasherGame.gameAtlas.findRegions(prop.attackHeadSpriteName);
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
                atlasRegions = SlasherGame.gameAtlas.findRegions(prop.attackTorsoSpriteName);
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
                atlasRegions = SlasherGame.gameAtlas.findRegions(prop.attackLegsSpriteName);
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
            // At most six fall sprites are read. Any beyond index 5 in fallSprites are ignored.
            for (int i = 0; i <= 5; i++) {
                // Props with fewer fall sprites leave the higher slots without an entry for their
                // type.
                if (prop.fallSprites.size > i) {
                    floatLists = new FloatLists();
                    atlasRegions = SlasherGame.gameAtlas.findRegions(prop.fallSprites.get(i));
                    cleanSpriteWidth = atlasRegions.first().originalWidth;
                    cleanSpriteHeight = atlasRegions.first().originalHeight;
                    for (int f = 0; f < atlasRegions.size; f++) {
                        floatLists.firstFloats.add(atlasRegions.get(f).offsetX);
                        floatLists.secondFloats.add(atlasRegions.get(f).offsetY);
                        floatLists.thirdFloats.add(atlasRegions.get(f).packedWidth / (float) atlasRegions.get(f).originalWidth);
                        floatLists.fourthFloats.add(atlasRegions.get(f).packedHeight / (float) atlasRegions.get(f).originalHeight);
                    }
                    if (fallFrameUvs.get(i) == null) {
                        fallFrameUvs.set(i, new HashMap<>());
                    }
                    HashMap<Integer, FloatLists> frameUvMap = fallFrameUvs.get(i);
                    frameUvMap.put(prop.propType, floatLists);
                    fallFrameUvs.set(i, frameUvMap);
                    if (fallRegions.get(i) == null) {
                        fallRegions.set(i, new HashMap<>());
                    }
                    fallRegions.get(i).put(prop.propType, atlasRegions);
                    if (fallAnimations.get(i) == null) {
                        fallAnimations.set(i, new HashMap<>());
                    }
                    HashMap<Integer, Animation<TextureRegion>> animationMap = fallAnimations.get(i);
                    animationMap.put(prop.propType, new Animation<>(0.05f, atlasRegions));
                    animationMap.get(prop.propType).setPlayMode(Animation.PlayMode.LOOP_RANDOM);
                    fallAnimations.set(i, animationMap);
                }
            }
        }
        // The polygon steps run for every prop that reaches this point, including props whose type
        // was already cached.
        if (prop.getCurrentPolygon() != null) {
            prop.getCurrentPolygon().setRotation(prop.getAngle());
            // Passes the position minus half the size. With x 100 and width 40, the first argument
            // is 80.
            prop.getCurrentPolygon().setPosition(prop.getX() - prop.width / 2.0f, prop.getY() - prop.height / 2.0f);
            if (prop.fallenPolygonLimbPositions != null) {
                // The limb positions take their values from the polygon after it has been placed,
                // so this must come after the two calls above.
                prop.fallenPolygonLimbPositions.setPosition(prop.getCurrentPolygon().getX(), prop.getCurrentPolygon().getY());
                prop.fallenPolygonLimbPositions.setRotation(prop.getCurrentPolygon().getRotation());
            }
        }
        if (prop.collisionCircle != null) {
            prop.collisionCircle.setPosition(prop.getX(), prop.getY());
        }
        // The body and light are made after the shapes are placed, so they see the final position.
        prop.makeBody();
        prop.makeLight();
        // Each prop type is added at most once, whether or not its frame data was built during
        // this call.
        if (!processedProps.contains(prop.propType, false)) {
            processedProps.add(prop.propType);
        }
    }

    private void initPhysicsWorld() {
        // Zero gravity suits the top-down view. The second argument lets resting bodies sleep.
        if (physicsWorld != null)
            physicsWorld.dispose();
        physicsWorld = new World(new Vector2(0, 0), true);
        physicsWorld.setContactListener(new ContactListener() {
            @Override public void beginContact(Contact contact) {}
            @Override public void endContact(Contact contact) {}

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
                Body bodyA = contact.getFixtureA().getBody();
                Body bodyB = contact.getFixtureB().getBody();

                // Every body in the world must carry a ScoreRecord as user data. A null here fails
                // on the first field access.
                ScoreRecord dataA = (ScoreRecord) bodyA.getUserData();
                ScoreRecord dataB = (ScoreRecord) bodyB.getUserData();

                boolean continueContact = true;
                // This counts every preSolve call, including contacts that end up disabled.
                contactCount ++;

                // Box2D gives the two fixtures in no fixed order, so every rule here is written
                // both ways round, once for A and once for B.
                if ((dataB.level==19 && dataA.kills == 2) ||
                    (dataB.kills == 2 && dataA.level==19)) {
                    if (dataA.kills == 2)
                        player.conn = dataB.timeMillis;
                    else
                        player.conn = dataA.timeMillis;
                }


                // This block assigns continueContact outright in every branch. It must stay the
                // first rule, because every rule after it only ever switches the contact off.
                if (dataA.deaths == 2 && (
                    dataB.level != 6 && dataB.level != 9 && dataB.level != 4 && dataB.level != 18)){
                    continueContact = false;
                } else if (dataB.deaths == 2 && (
                    dataA.level != 6 && dataA.level != 9 && dataA.level != 4 && dataA.level != 18)){
                    continueContact = false;
                } else {
                    continueContact = true;
                }

                if (dataA.level == 2 && (dataB.level == 1 || dataB.kills == 2))
                    continueContact = false;

                if (dataB.level == 2 && (dataA.level == 1 || dataA.kills == 2))
                    continueContact = false;

                if (dataB.level == 9 && dataA.level == 9)
                    continueContact = false;

                if (dataB.level == 2 && dataA.level == 2)
                    continueContact = false;

                if ( (dataB.level == 2 && dataA.level == 9) ||
                        (dataA.level == 2 && dataB.level == 9))
                    continueContact = false;

                if ( (dataB.deaths == 2 && dataA.level == 9) ||
                        (dataA.deaths == 2 && dataB.level == 9))
                    continueContact = false;

                if ( (dataB.level == 8 && dataA.finished) ||
                        (dataA.level == 8 && dataB.finished))
                    continueContact = false;

                if ( (dataB.level == 8 && dataA.level == 2) ||
                        (dataA.level == 8 && dataB.level == 2))
                    continueContact = false;

                // A projectile passes through the one who fired it.
                if ( (dataB.level == 8 && dataB.seed == dataA.timeMillis && dataA.level != 6 && dataA.kills != 2) ||
                        (dataA.level == 8 && dataA.seed == dataB.timeMillis && dataB.level != 6 && dataB.kills != 2))
                    continueContact = false;

                if ( (dataB.level == 8 && (dataA.level == 1 || dataA.kills == 2) && dataB.deaths != 1) ||
                        (dataA.level == 8 && (dataB.level == 1 || dataB.kills == 2) && dataA.deaths != 1))
                    continueContact = false;

                // A live projectile (deathFacing 1) hits a level 1 body or the adventurerIndex 2
                // body that did not fire it. Setting deathFacing to 2 makes the rule above disable
                // every later contact between this projectile and such bodies, so one projectile
                // lands at most one hit.
                if ( (dataB.level == 8 && (dataA.level == 1 || dataA.kills == 2) && dataB.deaths == 1 && dataA.deaths == 1 && dataB.seed != dataA.timeMillis) ||
                        (dataA.level == 8 && (dataB.level == 1 || dataB.kills == 2) && dataA.deaths == 1 && dataB.deaths == 1 && dataA.seed != dataB.timeMillis))
                {
                    long sourceUID = 0;
                    long targetUID = 0;
                    if (dataA.level == 8) {
                        dataA.deaths = 2;
                        targetUID = dataA.timeMillis;
                    }

                    if (dataB.level == 8) {
                        dataB.deaths = 2;
                        targetUID = dataB.timeMillis;
                    }

                    if (dataA.kills == 2 ||
                            dataB.kills == 2) {
                        if (dataA.level == 8)
                            sourceUID = dataA.seed;
                        else if (dataB.level == 8)
                            sourceUID = dataB.seed;

                        // A projectile reaching this branch must carry its shooter's uid in
                        // originalFloorCode. A value of 0 is treated as having no source.
                        if (sourceUID == 0) {
                            GameUtils.noOp("source is 0 for projectile");
                            throw new RuntimeException("Source is 0 for projectile");
                        }

                        // These are final copies so the Runnable can capture them, since sourceUID
                        // and targetUID are reassigned above.
                        final long sourceUID1 = sourceUID;
                        final long targetUID1 = targetUID;
                        Body projectile = ((dataA.level == 8) ? contact.getFixtureA() : contact.getFixtureB()).getBody();
                        if (projectile == null)
                            throw new RuntimeException("Body of projectile was null in preSolve()");

                        // Box2D does not allow bodies or mass data to be changed while the world
                        // is stepping, so these changes are posted to run after the step instead
                        // of inside preSolve.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                applyHit(SlasherGame.gameState.levelState.getPropByUID(sourceUID1));

                                MassData md = new MassData();
                                md.mass = 10;
                                projectile.setMassData(md);
                                projectile.setLinearDamping(50);
                                projectile.getFixtureList().first().setFriction(5);
                                // targetUID holds the projectile's own uid, so it is the
                                // projectile prop that gets flagged for removal.
                                SlasherGame.gameState.levelState.getPropByUID(targetUID1).remove = true;
                            }
                        });
                    }

                } else if ((dataB.level == 8 || dataA.level == 8) && continueContact)
                {
                    if (dataA.level == 8)
                        dataA.deaths = 2;

                    if (dataB.level == 8)
                        dataB.deaths = 2;

                    Body projectile = ((dataA.level == 8) ? contact.getFixtureA() : contact.getFixtureB()).getBody();
                    if (projectile == null)
                        throw new RuntimeException("Body of projectile was null in preSolve()");
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            projectile.setLinearDamping(8);}
                    });

                }

                // Level 7 bodies collide only with level 6 bodies.
                if((dataA.level == 7 && dataB.level !=6) ||
                        (dataB.level == 7 && dataA.level !=6)){
                    continueContact = false;
                }

                if((dataB.level == 2 && (dataA.level == 4 || dataA.level == 18)) ||
                        (dataA.level == 2 && (dataB.level == 4 || dataB.level == 18)))
                    continueContact = false;

                // A negative elapsed is only replaced by UNSET on this contact.
                // Only a non-negative code queues the uid. The same uid can be added again on each
                // step the contact persists, and destroyedUids must be non-null before the first
                // step.
                if((dataA.kills == 4 || dataA.kills == 20 || dataA.kills == 17) && dataB.kills == 2){
                    if (dataA.elapsed < 0){
                        dataA.elapsed = ScoreRecord.UNSET;}
                    else{
                        destroyedUids.add(dataA.timeMillis);}
                } else if((dataB.kills == 4 || dataB.kills == 20 || dataB.kills == 17) && dataA.kills == 2){
                    if (dataB.elapsed < 0){
                        dataB.elapsed = ScoreRecord.UNSET;}
                    else{
                        destroyedUids.add(dataB.timeMillis);}
                }

                // The enabled flag holds for this step only. preSolve runs again on every step, so
                // all the rules above are re-evaluated each time.
                contact.setEnabled(continueContact);
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
                // Impulses are ignored unless damageRatio is positive. A NaN value also returns
                // here.
                if (!(player.damageRatio > 0)) return;
                Body bodyA = contact.getFixtureA().getBody();
                Body bodyB = contact.getFixtureB().getBody();
                ScoreRecord dataA = (ScoreRecord) bodyA.getUserData();
                ScoreRecord dataB = (ScoreRecord) bodyB.getUserData();
                if ((dataA.kills==2 && dataB.won) || (dataB.kills==2 && dataA.won)) {
                    long closedIndex = dataA.kills == 2 ? dataB.timeMillis : dataA.timeMillis;
                    Prop prop = SlasherGame.gameState.levelState.getPropByUID(closedIndex);
                    float totalImpulse = 0;
                    // Each contact point adds its own normal impulse. For example, the points 5 and
                    // 5 give 10.
                    for (int i = 0; i < impulse.getCount(); i++) {
                        totalImpulse += impulse.getNormalImpulses()[i];
                    }
                    // A category 9 prop also passes the same total to every category 13 prop whose
                    // tag equals its uid.
                    if (prop.propCategory == 9) {
                        for (int i = 0; i < lockProps.size; i++) {
                            if (lockProps.get(i).propCategory == 13 && lockProps.get(i).tag == prop.uid) {
                                lockProps.get(i).receivedHit.set(totalImpulse, 0);
                            }
                        }
                    }
                    // This overwrites rather than adds, so only the last postSolve of the step
                    // counts.
                    prop.receivedHit.set(totalImpulse, 0);
                }
            }
        });
        rebuildLights();
    }

    /**
     * True only when the box lies wholly inside the view grown by one pixelsPerMeter on each side.
     * The view height is fixed at 1024 × zoom, so at zoom 1 and y 0 it spans -512 to 512 plus the
     * margin.
     */
    private boolean isWithinView(Rectangle box) {
        float left2 = camera.position.x - SlasherGame.virtualWidth * camera.zoom / 2f;
        float right2 = camera.position.x + SlasherGame.virtualWidth * camera.zoom / 2f;
        float top2 = camera.position.y + 1024 * camera.zoom / 2f;
        float bottom2 = camera.position.y - 1024 * camera.zoom / 2f;

        if (box.x < left2 - SlasherGame.pixelsPerMeter) return false;
        if (box.x + box.width > right2 + SlasherGame.pixelsPerMeter) return false;
        if (box.y < bottom2 - SlasherGame.pixelsPerMeter) return false;
        if (box.y + box.height > top2 + SlasherGame.pixelsPerMeter) return false;
        return true;
    }

    private void spawnPropBesidePlayer() {
        // The prop is placed 450 units left of the player at the same height.
        float spawnX = player.getX() - 450f;
        float spawnY = player.getY() + 0f;
        SlasherGame.gameState.levelState.addProp(135, spawnX, spawnY, true);
        Array<Prop> props = SlasherGame.gameState.levelState.props;
        // addProp appends, so the new prop is taken to be the last element.
        props.get(props.size - 1).visible = true;
        if (props.get(props.size - 1).light != null)
            props.get(props.size - 1).light.setActive(true);
    }

    /**
     * The first call reserves an idle spawn, linking the two both ways through spawnID. Later
     * calls release the enemy there once the spawn's timers have run out. Enemies that are visible
     * or have no health are skipped.
     */
    private void assignEnemySpawn(Prop enemy) {
        if (autoCollect || cooldown > 0 || !enemy.isEnemy) return;
        if (enemy.visible || !(enemy.health > 0)) return;

        if (enemy.spawnID != 0) {
            boolean found = false;
            for (int j = 0; j < activeProps.size; j++) {
                Prop spawnProp = activeProps.get(j);
                if (spawnProp.spawnID > 0 && spawnProp.spawnID == enemy.uid) {
                    found = true;
                    // While the player overlaps the spawn it is held, and a partly run
                    // attackRemaining (between 0 and 1) is pushed up by delta ×
                    // attackRecoverySpeed.
                    if (player != null && player.overlapsBoundingRectangles(spawnProp)) {
                        if (spawnProp.attackRemaining > 0 && spawnProp.attackRemaining < 1.0f)
                            spawnProp.attackRemaining += Gdx.graphics.getDeltaTime() * attackRecoverySpeed;
                        return;
                    }
                    if (spawnProp.attackRemaining > 0 || spawnProp.attackTimeoutRemaining > 0)
                    {
                        // While the enemy's own timeout is running, the spawn's timer is
                        // restarted, so release waits for both.
                        if (enemy.attackTimeoutRemaining > 0)
                            spawnProp.attackRemaining = spawnProp.attackDuration;
                        return;
                    }

                    spawnProp.attackTimeoutRemaining = spawnProp.getAttackTimeout();

                    enemy.visible = true;
                    enemy.spawnID = 0;
                    GameScreen.this.playSound(summoningSound);

                    enemy.lifetime = -2.0f;

                    spawnProp.spawnID = 0;
                    enemy.setX(spawnProp.getX());
                    enemy.setY(spawnProp.getY());

                    // The enemy faces away from the spawn, with the angle wrapped once into (-180,
                    // 180]. For example, 90 becomes 270 and then -90, and 0 becomes 180.
                    enemy.angle2 = spawnProp.getAngle() + 180;
                    if (enemy.angle2 > 180) enemy.angle2 = enemy.angle2 - 360;
                    enemy.setAngle(enemy.angle2);

                    if (enemy.body != null) {
                        enemy.updateBodyTransform();
                        enemy.body.setActive(true);
                    }
                }
            }
            // No spawn points back at this enemy, so any leftover links are cleared and the next
            // call reserves a fresh spawn.
            if (!found) {
                for (int j = 0; j < activeProps.size; j++) {
                    if (activeProps.get(j).spawnID == enemy.uid)
                        activeProps.get(j).spawnID = 0;
                }
                enemy.spawnID = 0;
            }
        } else {
            Prop availableSpawn = activeProps.random();
            if (availableSpawn == null)
                throw new RuntimeException("No spawns! This should never happen.");

            if (availableSpawn.spawnID == enemy.uid)
                enemy.spawnID = availableSpawn.uid;

            // Only a spawn with no running timers and no claim is reserved. Reserving it starts
            // its attackRemaining at full duration.
            if (!(availableSpawn.attackTimeoutRemaining > 0) && !(availableSpawn.attackRemaining > 0) && availableSpawn.spawnID == 0) {
                availableSpawn.spawnID = enemy.uid;
                enemy.spawnID = availableSpawn.uid;
                availableSpawn.attackRemaining = availableSpawn.attackDuration;

                if (SlasherGame.gameState.levelState.mode == 1)
                    enemy.attackTimeoutRemaining = MathUtils.random(0.1f, 3.3f);
            }
        }
    }

    private boolean canPlaceProp(Prop prop, int uid) {
        float[] pos = getPropCenter(prop);
        // Only layerIndex gets a factor of 4. Every other uid multiplies the camera-shift
        // terms by 0, which removes them. If the camera is 10 units right of lastOffset, both x
        // limits for tiles move by 40.
        boolean checkProcTile = (uid == layerIndex);
        float overlap = checkProcTile ? 4 : 0;

        // The edges are cached per frameCounter value. If frameCounter does not advance each
        // frame, the edges go stale once the camera moves. cameraX0 holds the left edge, cameraY0
        // the right, shakeX the top and shakeY the bottom.
        if (cachedCameraStamp != frameCounter) {
            cameraX0    = camera.position.x - SlasherGame.virtualWidth * camera.zoom / 2f;
            cameraY0    = camera.position.x + SlasherGame.virtualWidth * camera.zoom / 2f;
            shakeX      = camera.position.y + 1024 * camera.zoom / 2f;
            shakeY      = camera.position.y - 1024 * camera.zoom / 2f;
            cachedCameraStamp = frameCounter;
        }

        if (uid == contactLimit) {
            // The drum base counts as 20% of virtualWidth wide, centred on x, and 153.6 tall above
            // y. It must fit fully inside the view.
            float s = SlasherGame.virtualWidth * 0.20f;
            if (prop.getX() - s * 0.5f < cameraX0) return false;
            if (prop.getX() + s * 0.5f > cameraY0) return false;
            if (prop.getY() < shakeY) return false;
            if (prop.getY() + 153.6f > shakeX) return false;

        } else if (uid == burnCheckRange) {
            // For the drum top, only its origin point is tested.
            if (prop.getX() < cameraX0) return false;
            if (prop.getX() > cameraY0) return false;
            if (prop.getY() < shakeY) return false;
            if (prop.getY() > shakeX) return false;

        } else if (prop.boundingRectangle != null) {
            if (pos[0] < cameraX0 - prop.boundingRectangle.width - prop.width - SlasherGame.pixelsPerMeter + (-lastOffset.x + camera.position.x) * overlap) return false;
            if (pos[0] > cameraY0 + prop.boundingRectangle.width + SlasherGame.pixelsPerMeter + (-lastOffset.x + camera.position.x) * overlap) return false;
            if (pos[1] < shakeY - prop.boundingRectangle.height - prop.height - SlasherGame.pixelsPerMeter + (-lastOffset.y + camera.position.y) * overlap) return false;
            if (pos[1] > shakeX + prop.boundingRectangle.height + SlasherGame.pixelsPerMeter + (-lastOffset.y + camera.position.y) * overlap) return false;

        } else {
            // Non-static props and category 12 get an extra margin of their larger side.
            float additional = !prop.isStatic || prop.propCategory == 12 ? Math.max(prop.width, prop.height) : 0;
            if (pos[0] < cameraX0 - additional - prop.width - SlasherGame.pixelsPerMeter + (-lastOffset.x + camera.position.x) * overlap) return false;
            if (pos[0] > cameraY0 + additional + SlasherGame.pixelsPerMeter + (-lastOffset.x + camera.position.x) * overlap) return false;
            if (pos[1] < shakeY - additional - prop.height - SlasherGame.pixelsPerMeter + (-lastOffset.y + camera.position.y) * overlap) return false;
            if (pos[1] > shakeX + additional + SlasherGame.pixelsPerMeter + (-lastOffset.y + camera.position.y) * overlap) return false;
        }

        return true;
    }


    /**
     * Unlike isWithinView, any overlap with the grown view counts.
     */
    private boolean overlapsView(Rectangle rect) {
        float left2   = camera.position.x - SlasherGame.virtualWidth * camera.zoom / 2f;
        float right2  = camera.position.x + SlasherGame.virtualWidth * camera.zoom / 2f;
        float top2    = camera.position.y + 1024 * camera.zoom / 2f;
        float bottom2 = camera.position.y - 1024 * camera.zoom / 2f;
        if (rect.x               < left2   - rect.width - SlasherGame.pixelsPerMeter) return false;
        if (rect.x               > right2  + SlasherGame.pixelsPerMeter) return false;
        if (rect.y              < bottom2 - rect.height - SlasherGame.pixelsPerMeter) return false;
        return !(rect.y           > top2   + SlasherGame.pixelsPerMeter);
    }

    static void loadFloorTextures() {
        for (Map.Entry<String, Texture> entry : Room.currentLevelFloorTextures.entrySet()) {
            if (entry.getKey() == null) continue;
            // Only the value changes during iteration, which the entry set allows. Repeat wrap
            // lets a floor texture tile across areas larger than itself. Null keys are skipped.
            Texture t = new Texture(entry.getKey());
            t.setFilter(Texture.TextureFilter.Linear,  Texture.TextureFilter.Linear);
            t.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            entry.setValue(t);
        }
    }

    /**
     * Builds a new level from the seed when restart is true. Otherwise it restores the current
     * levelState by cloning its props. Both paths then share visuals, prop indexing and HUD setup.
     */
    private void loadLevel(boolean restart, long seed) {
        resetLevelState();
        Room.clearFloorTextures();
        interactionPending = false;
        pendingLevelSeed = 0;
        firstFrame = true;
        cooldown = 0;
        autoCollect = false;
        lastDelta = 0;
        actionStep = 0;
        deathGroup.clear();
        overlayDelay = 0;
        actionActive = false;
        attackAngle = 0;
        Difficulty.applyDifficulty();
        for (PaperDialog enemy : popups) {
            enemy.dismissed = true;
        }

        updateGameState();
        // A fresh list per defined layer, indexed 0 to length - 1.
        propLayers = new Array<Array<Prop>>();
        for (int i = 0; i <= Prop.definedLayers.length-1; i++) {
            propLayers.add(new Array<Prop>());
        }
        navProps.clear();

        LevelPerformance levelPerformance = null;
        SlasherGame.gameState.isSeedInPerformances(seed);

        if (restart) {
            levelPerformance = null;
            // The old level's performance is read before levelState is replaced below. It is used
            // after the HUD is built to settle the previous run.
            if (SlasherGame.gameState.levelState != null) {
                SlasherGame.gameState.levelState.updateLevelPerformance();
                levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
            }

            initPlayer();

            // 1. Load Level
            boolean isDefinedRecipe = GameUtils.containsLong(LevelState.definedLevels, seed);
            if (isDefinedRecipe) {
                // Game state is saved only before a defined level is loaded.
                SlasherGame.saveGameState();
                SlasherGame.gameState.levelState = LevelGenerator.loadDefinedLevel(seed, false);
            } else {
                SlasherGame.gameState.levelState = LevelGenerator.generateLevel(seed, false);
                // Sanity check: procedural generation should always produce a level
                if (SlasherGame.gameState.levelState == null) {
                    throw new RuntimeException("Generator returned null for procedural level " + seed);
                }
            }
            int themeId = SlasherGame.gameState.levelState.resolveThemeID();
            if (themeId > 0) {
                SlasherGame.gameState.levelState.theme = LevelTheme.getThemeById(themeId);
            }

            // Truncated toward zero. Example: 10 rooms, lowScale 1: 10 * 0.66 = 6.6, giving 6
            // enemies.
            SlasherGame.gameState.levelState.maxEnemies = (int) (SlasherGame.gameState.levelState.rooms.size * 0.66f
                * Difficulty.lowScale);
            // Higher difficulty gives a shorter delay. Example: difficulty 0.5, lowScale 1: 1 +
            // 0.5 * 6 = 4.
            SlasherGame.gameState.levelState.spawnDelay = 1 + (1 - LevelGenerator.difficultyFor(seed)) * 6f;
            SlasherGame.gameState.levelState.spawnDelay /= Difficulty.lowScale;
            SlasherGame.gameState.levelState.addProp(player);

            Array<Room> tempEntranceRooms = new Array<Room>();
            for (int i = 0; i < SlasherGame.gameState.levelState.rooms.size; i++) {
                if (SlasherGame.gameState.levelState.rooms.get(i).isEntrance) {
                    tempEntranceRooms.add(SlasherGame.gameState.levelState.rooms.get(i));
                }
            }

            // Seeded with the level's own seed, so the same level always picks the same entrance
            // room.
            RandomXS128 entranceRandom = new RandomXS128(SlasherGame.gameState.levelState.seed);
            for (int i = 0; i < SlasherGame.gameState.levelState.props.size; i++) {
                if (SlasherGame.gameState.levelState.props.get(i).isContainer && SlasherGame.gameState.levelState.props.get(i).propCategory != 18) {
                    LevelPerformance currentPerformance = SlasherGame.gameState.levelState.levelPerformance;
                    currentPerformance.setTotalChests(currentPerformance.getTotalChests() + 1);
                }
            }

            // Needs at least one entrance room, because RandomXS128.nextInt(0) throws.
            Room rE = tempEntranceRooms.get(entranceRandom.nextInt(tempEntranceRooms.size));
            Prop levelEntrance = SlasherGame.gameState.levelState.getExit(rE);
            // moveBy offsets from the player's current position. This lands on the exit only if
            // the player starts at the origin.
            player.moveBy(levelEntrance.getX(), levelEntrance.getY());

            // Player faces in
            float angle = 0;
            // The exit's side tag sets the facing angle. Any other tag leaves 0. The same tags
            // choose the hinge anchors further down.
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

            actionLocked = true;

            player.angle2 = angle;
            player.randomFactor = 0.5f;
            // Half the move speed along angle2 + 90. The extra / 50 matches the pixel-to-world
            // scale used for the joint anchors.
            float initialXSpeed = player.randomFactor * player.getMovePixelsPerSecond() * MathUtils.cosDeg(player.angle2 + 90);
            float initialYSpeed = player.randomFactor * player.getMovePixelsPerSecond() * MathUtils.sinDeg(player.angle2 + 90);
            player.body.applyLinearImpulse(new Vector2(initialXSpeed * 0.0003f / 50f, initialYSpeed * 0.0003f / 50f), new Vector2(0, 0), true);
            // The player only gets the initial push; its own speed is reset.
            player.moveSpeed = 0;
            // Every freshly built level gives the player a new uid.
            player.uid = GameUtils.nextLevelId();
            SlasherGame.gameState.levelState.prepareEquippedPowers();
            rebuildLosCaches();
        } else {
            // Restore the existing level
            int themeId = SlasherGame.gameState.levelState.resolveThemeID();
            if (themeId > 0) {
                SlasherGame.gameState.levelState.theme = LevelTheme.getThemeById(themeId);
            }

            initPlayer();

            for (int i = 0; i < SlasherGame.gameState.levelState.rooms.size; i++) {
                // Rooms are re-initialised with the level's seed, not the seed argument.
                SlasherGame.gameState.levelState.rooms.get(i).init(true,SlasherGame.gameState.levelState.seed);
            }

            for (int i = 0; i < SlasherGame.gameState.levelState.props.size; i++) {
                Prop pSelected = SlasherGame.gameState.levelState.props.get(i);
                // Each prop is replaced in place by a clone, so index order in props is kept.
                pSelected = cloneProp(pSelected);
                SlasherGame.gameState.levelState.props.set(i, pSelected);

                if (pSelected.isNav())
                    navProps.add(pSelected);

                // initPlayer has already created a player body. It is destroyed before the cloned
                // player prop takes over, which is why initPlayer must run before this loop.
                if (pSelected.isPlayer) {
                    if (player != null && player.body != null && physicsWorld != null) {
                        physicsWorld.destroyBody(player.body);
                    }
                    player = pSelected;
                }

                // Props whose layer is above the last defined layer value go into no layer list.
                if (pSelected.layer <= Prop.definedLayers[Prop.definedLayers.length - 1]) {
                    propLayers.get(pSelected.layer).add(pSelected);
                }
            }

            // reload all los
            rebuildLosCaches();
        }

        // Load level visuals (shared path for both new and restore)
        LevelTheme currentTheme = SlasherGame.gameState.levelState.theme;
        loadBackground(currentTheme != null ? currentTheme.backgroundImage : null);

        updateTint(currentTheme != null ? currentTheme.themeId : 0);
        loadFloorTextures();
        loadLevelSounds();

        for (int i = 0; i < SlasherGame.gameState.levelState.rooms.size; i++) {
            SlasherGame.gameState.levelState.rooms.get(i).makeFloorSprite();
        }

        // Per-level lists are cleared before props are re-indexed, so nothing carries over from
        // the previous level.
        lockProps.clear();
        doorProps.clear();
        blockedProps.clear();
        SlasherGame.gameState.levelState.runes.clear();
        unlitTorches.clear();
        activeProps.clear();
        mergedWalls.clear();
        removedIds.clear();
        // props.size is read on every pass, so enemies appended by addProp inside this loop are
        // visited later in the same loop. Any continue below skips every remaining check for that
        // prop.
        for (int i = 0; i < SlasherGame.gameState.levelState.props.size; i++) {
            Prop prop = SlasherGame.gameState.levelState.props.get(i);
            if (prop.isSpawn) {
                activeProps.add(prop);
            }
            // Spawn markers: type 91 always spawns when spawns are allowed, and type 81 spawns
            // with chance dropRate. The marker is always flagged for removal, whether or not
            // anything spawned.
            if (prop.propType == 81 || prop.propType == 91) {
                if (SlasherGame.allowSpawns && (prop.propType == 91 || Math.random() < Difficulty.dropRate)) {
                    float newX = prop.getX();
                    float newY = prop.getY();
                    Integer spawnType = SlasherGame.gameState.levelState.getRandomEnemyType();
                    if (spawnType != null) {
                        SlasherGame.gameState.levelState.addProp(spawnType, newX, newY, true);
                        // addProp appends, so the last prop is the one just spawned. It inherits
                        // the marker's tag, and type 91 spawns get behavior 5.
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
                                room1null = (room1.floorSpritex1y1x2y2[0] != 0f || room1.floorSpritex1y1x2y2[1] != 0f || room1.floorSpritex1y1x2y2[2] != 0f || room1.floorSpritex1y1x2y2[3] != 0f);
                            }
                            boolean room2null = false;
                            if (removedIds.contains(room2.uid,false)) {
                                room2null = (room2.floorSpritex1y1x2y2[0] != 0f || room2.floorSpritex1y1x2y2[1] != 0f || room2.floorSpritex1y1x2y2[2] != 0f || room2.floorSpritex1y1x2y2[3] != 0f);
                            }
                            // Two already-merged rooms that both still hold floor coordinates
                            // cannot be combined here, so loading stops.
                            if (room1null && room2null)
                                throw new RuntimeException("both are not in collatedFloors but both have zeroed floorSprite coordinates!");

                            // The room still holding a rectangle grows to cover the other room,
                            // and the other room's rectangle is zeroed. If neither holds one,
                            // control falls through to the plain merge below.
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
                        // room1 takes the union of both rooms' bounds. Example: y ranges 0..200
                        // and 200..400 give 0..400. room2 is zeroed so its floor is not drawn
                        // twice.
                        room1.floorSpritex1y1x2y2[0] = Math.min(room1.centerX - room1.width / 2f, room2.centerX - room2.width / 2f);
                        room1.floorSpritex1y1x2y2[2] = Math.max(room1.centerX + room1.width / 2f, room2.centerX + room2.width / 2f);
                        room1.floorSpritex1y1x2y2[1] = Math.min(room1.centerY - room1.height / 2f, room2.centerY - room2.height / 2f);
                        room1.floorSpritex1y1x2y2[3] = Math.max(room1.centerY + room1.height / 2f, room2.centerY + room2.height / 2f);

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

            // The tag must name an existing prop that has a body and at least one fixture. The
            // linked prop is pinned as a static body with behavior 4.
            if (prop.propCategory == 13) {
                Prop linkedProp = SlasherGame.gameState.levelState.getPropByUID(prop.tag);
                doorProps.add(linkedProp);
                linkedProp.body.setType(BodyDef.BodyType.StaticBody);
                linkedProp.body.setAngularDamping(1000000000.00f);
                linkedProp.body.setLinearDamping(1000000000.00f);
                linkedProp.body.getFixtureList().first().setDensity(1000);
                linkedProp.behavior = 4;
                linkedProp.body.resetMassData();
                lockProps.add(prop);
            }

            if (prop.propCategory == 17) {
                SlasherGame.gameState.levelState.runes.add(prop);
            }

            if (prop.propType == 119)
                SlasherGame.gameState.levelState.podiumProp = prop;

            if (prop.isSinkhole) {
                blockedProps.add(prop);
            }

            if (prop.propType == 61 && !prop.isFireSource) {
                unlitTorches.add(prop);
            }

            // jointId names the other prop. If it is missing, no joint is made.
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
                // Anchors are in world units (pixels / 50). Example, tag 8001 with width 100 and
                // height 20: anchorA x = (50 - 10) / 50 = 0.8. Any other tag leaves both anchors
                // at the centre and the limits at 0.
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
                prop.jointDef.lowerAngle = lowerDeg * MathUtils.degreesToRadians;
                prop.jointDef.upperAngle = upperDeg * MathUtils.degreesToRadians;
                prop.jointDef.referenceAngle = 0;
                // With enableLimit false, Box2D stores the lower and upper angles but does not
                // enforce them.
                prop.jointDef.enableLimit = false;

                prop.jointDef.localAnchorA.set(anchorA);
                prop.jointDef.localAnchorB.set(anchorB);
                physicsWorld.createJoint(prop.jointDef);
            }

        }

        // Set after the loops because the restore path may have swapped player for its clone.
        SlasherGame.gameState.levelState.playerProp = player;
        SlasherGame.gameState.levelState.gameLevel = this;

        SlasherGame.gameState.levelState.colorizeWalls();

        if (heartBar != null) {
            heartBar.container.clear();
            heartBar.container.remove();
            heartBar = null;
        }
        // Rebuilt on every load because each widget is built with the current player. The previous
        // widget is torn down first.
        heartBar = new HeartBar(player);
        overlayGroup.addActor(heartBar.container);
        if (clickPanel != null) {
            clickPanel.root.clear();
            clickPanel.root.remove();
            clickPanel = null;
        }
        clickPanel = new LevelProgressHud(player);
        // The first action is queued only on a release that follows a press on this panel.
        // touchDown returns true so that touchUp is delivered.
        clickPanel.root.addListener(new ClickListener() {
            boolean pressed;

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor) {
                pressed = true;
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor) {
                // Clearing pressed here keeps a later touchUp from queuing the action.
                pressed = false;
                super.exit(event, x, y, pointer, actor);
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
            focusPoint.root.clear();
            focusPoint.root.remove();
            focusPoint = null;
        }
        focusPoint = new CoinCounter(player);
        backgroundGroup2.addActor(focusPoint.root);

        // Dispose the old MacGuffinBar before replacing it
        if (hud != null) {
            hud.root.clear();
            hud.root.remove();
        }
        hud = new MacGuffinBar(SlasherGame.gameState.levelState, player);
        backgroundGroup.addActor(hud.root);


        exitProgress = 1f;
        damageAccumulator = 0;
        cameraX = 0.0f;
        decorLayer.setColor(1, 1, 1, 0f);
        cameraY = 1;
        dragDistance = 1.0f;
        controlsGroup.setColor(1, 1, 1, 1f);
        controlsGroup.setVisible(true);

        fadeAlpha = 1.0f;

        decorLayer.clear();
        controlsGroup.clear();

        decorLayer.addActor(fireSkillButton);
        decorLayer.addActor(overlayImage);
        decorLayer.addActor(controlsGroup);

        refreshPowers();

        SlasherGame.wasPaused = false;
        if (SlasherGame.musicOn) {
            MusicPlayer.playForLevel(SlasherGame.gameState.levelState.seed);
        }

        if (restart) {

            // Each previous performance is processed once: never when its mode is 3 or it is
            // already processed. Otherwise the level-end overlay is shown instead.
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
            gameState.levelState.assist = gameState.computeAssist();
        }

        // Defined levels show no stage name; procedural ones show their seed.
        if (GameUtils.containsLong(LevelState.definedLevels, SlasherGame.gameState.levelState.seed)) {
            statusLabel.setText("");
        } else {
            statusLabel.setText("" + SlasherGame.gameState.levelState.seed);
        }
        updateHintLabel();
        backgroundGroup2.addActor(hintLabel);

        // Set on both paths. The restart path already set it before placing the player.
        actionLocked = true;
        layoutHud();

    }

    private void applyFlocking(Prop prop)
    {
        if(!canPlaceProp(prop, layerIndex))
        {
            return;
        }
        // Skip if not able to attack
        if(!prop.canAttack())
        {
            return;
        }

        // Skip if dead
        if(prop.health <= 0)
        {
            return;
        }

        // Skip unless it orients towards the player (canOrient == 0)
        if(prop.canOrient() != 0)
        {
            return;
        }

        // Skip if this enemy is very close to player and in line of sight
        if(GameUtils.distanceSquared(prop, player) < 256 * 256 && SlasherGame.gameState.levelState.areInLos(prop, player))
        {
            return;
        }

        // Only compute steering forces every 4th frame
        if(frameCounter % 4 == prop.uid % 4)
        {
            float neighborThresholdSquared = (float) Math.pow(prop.closenessRadius, 2);
            int nearbyCount = 0;
            float neighborVx = 0;
            float neighborVy = 0;

            // Find nearby props
            for(int j = 0; j < SlasherGame.gameState.levelState.props.size; ++j)
            {
                if(!SlasherGame.gameState.levelState.props.get(j).visible) continue;
                Prop other = SlasherGame.gameState.levelState.props.get(j);
                // Skip dead props
                if(other.health <= 0)
                {
                    continue;
                }
                // Skip props that are not obstacle, enemy, or lava
                if(!(other.isEnemy || other.isObstacle || other.isLava))
                {
                    continue;
                }
                // Skip category 9 props whose behavior is not 4
                if(other.propCategory == 9 && other.behavior != 4)
                {
                    continue;
                }

                // Skip if it is the same prop
                if(prop.uid == other.uid)
                {
                    continue;
                }

                // Calculate distance between props
                float distSquared = (float) (Math.pow(other.getX() - prop.getX(), 2) + Math.pow(other.getY() - prop.getY(), 2));

                // If not obstacle (enemy)
                if(!(other.isObstacle || other.isLava))
                {
                    // Skip if too far apart
                    if(distSquared < neighborThresholdSquared * 2)
                    {
                        // Compute repulsion force
                        nearbyCount++;
                        // Enemy neighbours count within sqrt(2) times closenessRadius. The weight
                        // falls from 1 at distance 0 to 0 at that edge; with distSquared equal to
                        // closenessRadius squared it is 0.5^4 = 0.0625.
                        float force = (float) Math.pow((1 - distSquared / (neighborThresholdSquared * 2)), 4.0);
                        neighborVx += force * (other.getX() - prop.getX());
                        neighborVy += force * (other.getY() - prop.getY());
                    }
                    continue;
                }

                // Otherwise, obstacle (environment); lava reaches further
                int obstacleThreshold = 1;
                if(other.isLava) obstacleThreshold = 4;

                // Skip if too far apart
                if(distSquared >= (obstacleThreshold * neighborThresholdSquared))
                {
                    continue;
                }

                // Compute repulsion force
                nearbyCount++;
                // For other obstacles the weight is half the enemy weight at the same distance; with
                // distSquared equal to closenessRadius squared it is 0.5^4 * 0.5 = 0.03125. For lava
                // the weight falls to 0 at the edge of its longer range.
                float force = (float) Math.pow((1 - distSquared / (Math.max(2, obstacleThreshold) * neighborThresholdSquared)), 4.0) * 0.5f;
                scratchOrigin.set(prop.getX(), prop.getY());
                closestPoint = closestPointOnPolygon(scratchOrigin, other.polygon);
                // nearbyCount has already been incremented at this point, so an obstacle with no
                // closest point still enlarges the divisor used in the averaging below.
                if(closestPoint == null)
                {
                    continue;
                }
                if(other.propType == 119)
                {
                    GameUtils.noOp("Spirit prison is a neighbor!");
                }
                neighborVx += force * (closestPoint.x - prop.getX());
                neighborVy += force * (closestPoint.y - prop.getY());
            }

            if(nearbyCount > 0)
            {
                // The summed vector points towards the neighbours, so it is negated to push away
                // from them and averaged over the number of contributors.
                neighborVx = -neighborVx / nearbyCount;
                neighborVy = -neighborVy / nearbyCount;
            }

            prop.lastSteerX = neighborVx;
            prop.lastSteerY = neighborVy;
        }

        // The cached steering is applied every frame
        prop.updateSetSpeedVector();

        // This is the prop's own vector, not a copy, so the steering is added in place.
        // updateSetSpeedVector must run first, and applySetSpeedVector after, or the steering is
        // overwritten or never applied.
        Vector2 target = prop.setSpeedVector;
        // Add steering to current direction vector
        target.x += prop.lastSteerX;
        target.y += prop.lastSteerY;

        prop.applySetSpeedVector();
    }

    private void cleanupProp(Prop prop)
    {
        // && binds tighter than ||, so a prop is removed when it has fe above fd and no coins,
        // when it is collected and can no longer be placed, or when it is already flagged.
        if(prop.fe > prop.fd && prop.coins <= 0 || prop.collected && ! canPlaceProp(prop, layerIndex) || prop.remove)
        {
            prop.remove = true;
        }

        if(prop.remove)
        {
            // nearbyProps is used as the removal list; the identity check keeps a prop from being
            // added twice.
            if(!nearbyProps.contains(prop, true))
            {
                nearbyProps.add(prop);
            }
        }
    }

    private void setOverlaysVisible()
    {
        boolean devModePlus = SlasherGame.devMode;

        centerPanel.setVisible(devModePlus);
        sokoButton.setVisible(devModePlus);
        eventLayer.setVisible(devModePlus);
        rectanglesButton.setVisible(devModePlus);
        cameraShake.setVisible(devModePlus);
        dashMover.setVisible(devModePlus);
        dialogOverlay.setVisible(devModePlus);
        attackMover.setVisible(devModePlus);
    }

    private Prop cloneProp(Prop prop)
    {
        Prop newProp = new Prop(prop.propType, prop.vWidth, prop.vHeight);

        newProp.uid = prop.uid;
        newProp.src = prop.src;
        newProp.conn = prop.conn;
        newProp.lifetime = prop.lifetime;
        newProp.isPlayer = prop.isPlayer;
        newProp.randomFactor = prop.randomFactor;
        newProp.visible = prop.visible;
        newProp.d = prop.d;
        newProp.behavior = prop.behavior;
        newProp.variant = prop.variant;
        newProp.moveSpeed = prop.moveSpeed;

        // rotation
        newProp.setAngle(prop.getAngle());
        newProp.angle2 = prop.angle2;

        newProp.health = prop.health;
        newProp.rps = prop.rps;
        newProp.tdt = prop.tdt;
        newProp.b = prop.b;
        newProp.beingTargeted = prop.beingTargeted;
        newProp.bleedingOutElapsed = prop.bleedingOutElapsed;
        newProp.bark = prop.bark;
        newProp.coins = prop.coins;
        newProp.fe = prop.fe;
        newProp.collected = prop.collected;
        newProp.bleedRemaining = prop.bleedRemaining;
        newProp.hitEffects = prop.hitEffects;
        newProp.lastAttackID = prop.lastAttackID;
        newProp.pushes = prop.pushes;

        newProp.setX(prop.getX());
        newProp.setY(prop.getY());

        newProp.waypointX = prop.waypointX;
        newProp.waypointY = prop.waypointY;
        newProp.waypointDuration = prop.waypointDuration;
        newProp.avoidanceDuration = prop.avoidanceDuration;
        newProp.loiteringDuration = prop.loiteringDuration;
        newProp.onAttackRun = prop.onAttackRun;
        newProp.weaponType = prop.weaponType;
        newProp.md1 = prop.md1;
        newProp.nh = prop.nh;
        newProp.immr = prop.immr;
        newProp.immr2 = prop.immr2;

        if(prop.macGuffins != null)
        {
            // macGuffins gets its own new Array so that later changes to one prop's list do not
            // show up in the other's.
            newProp.macGuffins = new Array<>();
            newProp.macGuffins.addAll(prop.macGuffins);
        }
        newProp.bl = prop.bl;
        newProp.blr = prop.blr;
        newProp.tag = prop.tag;
        newProp.jointId = prop.jointId;
        newProp.damageRatio = prop.damageRatio;
        newProp.fs = prop.fs;

        // Type 10 is scaled by fs after fs is copied, starting from the width and height set by
        // the constructor.
        if(newProp.propType == 10)
        {
            newProp.width *= newProp.fs;
            newProp.height *= newProp.fs;
        }
        newProp.receivedHit = prop.receivedHit.cpy();
        newProp.attackTimeoutRemaining = prop.attackTimeoutRemaining;
        newProp.attackRemaining = prop.attackRemaining;
        newProp.missedAttackCombo = prop.missedAttackCombo;
        newProp.attackCycles = prop.attackCycles;
        newProp.playedAttackSoundForCycle = prop.playedAttackSoundForCycle;
        newProp.lastWeaponAngle = prop.lastWeaponAngle;
        newProp.totalAngleChange = prop.totalAngleChange;
        newProp.spawnID = prop.spawnID;

        newProp.lv = prop.lv.cpy();
        newProp.lastFocus = prop.lastFocus;
        newProp.playedBloodSound = prop.playedBloodSound;
        // This appends to the list the constructor created, so the clone does not share the
        // original's list object.
        newProp.severedLimbs.addAll(prop.severedLimbs);

        // Animations and arming run last, once every copied field is in place.
        initPropAnimations(newProp);
        newProp.armProp();
        return newProp;
    }

    private void updateLights()
    {
        GameState gameState = SlasherGame.gameState;
        // This returns without effect when no game, level or prop list exists yet.
        if(gameState == null)
        {
            return;
        }

        LevelState levelState = gameState.levelState;
        if(levelState == null)
        {
            return;
        }

        Array<Prop> activeProps = levelState.props;
        if(activeProps == null)
        {
            return;
        }

        for(Prop v : activeProps)
        {
            if(v.light == null)
            {
                continue;
            }
            v.light.setXray(!SlasherGame.shadowsOn);
        }
    }

    private void advanceTier(boolean manual)
    {
        if(SlasherGame.gameState.levelState.mode == 2)
        {
            spawnEnemiesIfNeeded();
        }

        if(SlasherGame.gameState.levelState.mode == 1)
        {
            // In mode 1 nothing happens while autoCollect is on or the cooldown is still positive.
            // The very first tier only advances on a manual call.
            if(!autoCollect && !(cooldown > 0))
            {
                if(culledCount == 0 && (SlasherGame.gameState.levelState.currentTier > 0 || manual))
                {
                    final TierDefinition def = TierDefinition.findById(SlasherGame.gameState.levelState.currentTier + 1);

                    // No further tier to spawn
                    if(def == null || def.requirements.size() == 0)
                    {
                        // The tier counter advances even when no further tier exists. Within the
                        // first 20 frames the end overlay gets false and no victory sound plays.
                        SlasherGame.gameState.levelState.currentTier++;

                        boolean noSpawns = frameCounter <= 20;

                        showEndScreen(4, ! noSpawns);

                        if(! noSpawns)
                        {
                            GameUtils.playSound(victorySound);
                        }
                    }
                    else
                    {
                        SlasherGame.gameState.levelState.currentTier++;

                        showEndScreen(2, true);

                        // Spawn the props required by the new tier
                        for(Map.Entry<Integer, Integer> entry : def.requirements.entrySet())
                        {
                            if(SlasherGame.allowSpawns)
                            {
                                for(int x = 0; x < entry.getValue(); x++)
                                {
                                    SlasherGame.gameState.levelState.addProp(entry.getKey(), 0, 0);
                                }
                            }
                        }
                    }
                }
                else
                {
                    spawnEnemiesIfNeeded();
                }
            }
        }
    }

    private void playImpactSound()
    {
        int len = bloodSounds.length;
        // MathUtils.random(int, int) includes both ends, so every slot can be picked. A slot that
        // was never loaded is skipped silently.
        int ri = MathUtils.random(0, len - 1);
        if(SlasherGame.soundOn)
        {
            if(bloodSounds.length > ri && bloodSounds[ri] != null)
            {
                playSound(bloodSounds[ri]);
            }
        }
    }

    private void playChopSound()
    {
        int index = MathUtils.random(0, coinsJingleSounds.length - 1);
        if(SlasherGame.soundOn)
        {
            if(coinsJingleSounds.length > index && coinsJingleSounds[index] != null) queueSound(coinsJingleSounds[index], true);
        }
    }

    private void makeEnemyFall()
    {
        int index = MathUtils.random(0, cutSounds.length - 1);
        if(SlasherGame.soundOn)
        {
            if(cutSounds.length > index && cutSounds[index] != null) playSound(cutSounds[index]);
        }
    }

    void positionIndicator()
    {
        if(overlayImage == null || player == null || fireSkillButton == null) return;

        float skillRadius;
        float range = player.moveSpeed;
        float rBig = fireSkillButton.getWidth() / 2;
        float rInd = overlayImage.getWidth() / 2;
        // The indicator's centre orbits inside the ring at range times (ring radius minus
        // indicator radius); the +90 makes an angle of 0 point straight up. With a 200 wide ring,
        // a 40 wide indicator, range 1 and angle 0, dx is 0 and dy is 80.
        skillRadius = (rBig - rInd);    // orbit radius of the indicator inside the ring

        float dx = range * skillRadius * MathUtils.cosDeg(90 + player.angle2);
        float dy = range * skillRadius * MathUtils.sinDeg(90 + player.angle2);

        float cx = fireSkillButton.getX() + fireSkillButton.getWidth() / 2 + dx - overlayImage.getWidth() / 2;
        float cy = fireSkillButton.getY() + fireSkillButton.getHeight() / 2 + dy - overlayImage.getHeight() / 2;

        overlayImage.setPosition(cx, cy);
    }

    void resetHeartState()
    {
        CharacterState playerCharacter = SlasherGame.gameState.playerCharacter;

        playerCharacter.heartAmount = 0;
        playerCharacter.getOneHeartAmount();
        heartBar.update();
        heartBar.flashTime = 2;
        layoutHud();
    }

    void refreshPowers()
    {
        debugGroup.addActor(attackButton);
        // Old button actors are detached before the list is cleared; otherwise they would stay on
        // screen with no reference left.
        if(breakables != null && breakables.size > 0) for(final PowerButton pb : breakables)
        {
            pb.root.remove();
        }
        breakables.clear();
        for(Power pwr : SlasherGame.gameState.levelState.playerPowers)
        {
            PowerButton b = new PowerButton(pwr.type);
            breakables.add(b);
        }
        for(final PowerButton b : breakables) debugGroup.addActor(b.root);

        // addActor moves an actor from its previous parent, so calling this again re-parents the
        // groups instead of duplicating them.
        gameGroup.addActor(leftHud.root);
        gameGroup.addActor(rightHud.root);

        controlsGroup.addActor(debugGroup);
        controlsGroup.addActor(gameGroup);
    }

    void playSound(Sound sound)
    {
        queueSound(sound, false);
    }

    void layoutPowerWidgets()
    {
        float radius2 = SlasherGame.pixelsPerMeter;
        float angle = 80;

        // Lay the power buttons out on an arc around the attack button
        for(PowerButton b : breakables)
        {
            // The x and y radii come from widths and heights separately, so the buttons sit on an
            // ellipse. They start at 80 degrees and step by 38, so three buttons sit at 80, 118
            // and 156 degrees.
            float rx = (attackButton.getWidth() / 2 + b.getWidth() / 2 + radius2) * MathUtils.cosDeg(angle);
            float ry = (attackButton.getHeight() / 2 + b.getHeight() / 2 + radius2) * MathUtils.sinDeg(angle);
            float bx = rx + attackButton.getX() + attackButton.getWidth() / 2;
            float by = ry + attackButton.getY() + attackButton.getHeight() / 2;
            b.setPosition(bx - b.getWidth() / 2, by - b.getHeight() / 2);
            angle += 38;
        }
    }

    void queueSound(Sound sound, boolean worker)
    {
        if(sound == null) return;
        // A sound is queued at most once per frame
        if(lastJobTime < frameCounter)
        {
            jobSeeds.clear();
            lastJobTime = frameCounter;
        }

        boolean present = jobSeeds.contains(sound.hashCode(), false);
        if(!present)
        {
            jobSeeds.add(sound.hashCode());
            // worker requests go to the back of soundQueue, and all others, including playSound,
            // go to the front.
            if(worker) soundQueue.add(sound);
            else soundQueue.insert(0, sound);
        }
    }

    void updateBark(Prop prop, Bark bark)
    {
        getPropCenter(prop);

        // When the speaker is dead its bark ends. A player response aimed at it also ends, but
        // only one that has not started yet and only when the speaker's behavior is not 3.
        if(prop.health <= 0)
        {
            bark.expire();
            Bark playerBark = player.bark;
            if(playerBark != null && playerBark.directedAt == prop.uid
                && prop.behavior != 3 && playerBark.timeStarted >= SlasherGame.gameState.levelState.elapsedTime)
            {
                playerBark.expire();
            }
        }
        // Extend the bark while dialogs are showing
        if(popups.size > 0)
        {
            // The bark's duration grows by each frame's delta while dialogs are open, so it does
            // not run out behind them.
            bark.duration += Gdx.graphics.getDeltaTime();
        }

        if(bark.timeStarted > SlasherGame.gameState.levelState.elapsedTime)
        {
            return;
        }

        if(!bark.isExpired())
        {
            if(labelsByUid.get(bark.id) == null)
            {
                // No repeat player responses
                if(prop.isPlayer && bark.type == 11)
                {
                    // Imperative barks skip the repeat check. Any other player response already in
                    // lastPlayerResponses is dropped instead of being shown again.
                    if(!bark.imperative && Bark.lastPlayerResponses.contains(bark.text, false))
                    {
                        bark.expire();
                        return;
                    }
                    else
                    {
                        if(bark.type == 11) Bark.lastPlayerResponses.insert(0, bark.text);
                    }
                }
                else if(! prop.isPlayer)
                {
                    if(bark.type != 10 && bark.type != 6 && ! bark.imperative)
                    {
                        if(Bark.lastEnemyBarks.contains(bark.text, false))
                        {
                            bark.expire();
                            return;
                        }
                        else
                        {
                            // Variant 105 barks are still checked against lastEnemyBarks but are
                            // never recorded there, so they can repeat.
                            if(prop.variant != 105)
                            {
                                Bark.lastEnemyBarks.insert(0, bark.text);
                            }
                        }
                    }
                }

                Bark.pruneLastResponses();

                Label label = new Label(bark.text, bark.type == 10 ?
                    SlasherGame.boldLabelStyle : SlasherGame.defaultLabelStyle);
                label.setFontScale(bark.type == 10 ? 0.75F : 1f);
                label.setAlignment(4);
                if(bark.type == 11)
                {
                    if(SlasherGame.onboardingStep == 3)
                    {
                        SlasherGame.onboardingStep = 4;
                    }
                }
                if(bark.type == 11)
                {
                    SlasherGame.gameState.levelState.lastPlayerResponse = SlasherGame.gameState.levelState.elapsedTime;
                }
                label.setWrap(true);
                label.setWidth(SlasherGame.virtualWidth * 0.2f);
                labelsByUid.put(bark.id, label);
                labelPool.add(label);
                barkGroup.addActor(label);

                // Maybe queue a player response to this bark
                float chance = SlasherGame.gameState.getPlayerResponseChance();
                float r = (float) Math.random();
                if(bark.type != 10 && bark.barkResponse != null && !bark.barkResponse.isEmpty())
                {
                    // A response starting with '!' is always queued, as long as the player has no
                    // bark of their own. Otherwise the roll against the response chance, or
                    // onboarding step 3, decides.
                    if(player.bark == null && (r < chance || SlasherGame.onboardingStep == 3 || bark.barkResponse.charAt(0) == '!'))
                    {
                        if((SlasherGame.gameState.playerCharacter.level > 0 || SlasherGame.onboardingStep == 3)
                            && player.health > player.getOneHeartAmount() || bark.barkResponse.charAt(0) == '!')
                        {
                            player.bark = new Bark(11, bark.barkResponse);
                            player.bark.directedAt = prop.uid;
                            // The response starts after a delay of 0.3 s plus 1 s per 25
                            // characters of the bark, so a 50-character bark gets a reply 2.3 s
                            // later.
                            player.bark.timeStarted = SlasherGame.gameState.levelState.elapsedTime + 0.3f + bark.text.length() / 25f;
                        }
                    }
                }
            }

            Label label = labelsByUid.get(bark.id);

            // World to screen position
            float labelY = (prop.getY() - camera.position.y + SlasherGame.pixelsPerMeter * 2) * (1 / camera.zoom) + 512;

            if(bark.type == 10)
            {
                float life = SlasherGame.gameState.levelState.elapsedTime - bark.timeStarted;
                life = life / bark.duration;
                float alphaStart = 0.2f, alphaEnd = 0.8f;

                float alpha;
                labelY += life * 45;
                // Alpha rises from 0 to 1 over the first 20% of the life, holds at 1, and falls
                // back to 0 over the last 20%; at life 0.9 it is 0.1 / 0.2 = 0.5. Over the whole
                // life the label also rises by 45.
                alpha = life > alphaEnd ? (1.0f - life) / (1.0f - alphaEnd) : life < alphaStart ? life / alphaStart : 1.0f;
                label.setColor(1, 0, 1, alpha); // magenta
            }

            // Place the label above the exit
            if(prop.isExit)
            {
                labelY -= ((SlasherGame.pixelsPerMeter * 2) - labelsByUid.get(bark.id).getHeight() / 2) * (1 / camera.zoom);
            }

            // Every label reaching this point must be in labelPool, including one created in an
            // earlier call; otherwise this throws.
            if(! labelPool.removeValue(label, true))
            {
                throw new RuntimeException("Tried to remove a bark label that's not in unprocessed bark labels");
            }

            float labelX = prop.getX();
            label.setPosition((labelX - camera.position.x) * (1 / camera.zoom) - label.getWidth() / 2 + SlasherGame.virtualWidth * 0.5f, labelY);
        }
        else
        {
            // Entries are removed through the iterator so the map is not changed while it is being
            // iterated. Ending a type 21 bark moves the tutorial on one stage.
            Iterator<Map.Entry<Long, Label>> iter = labelsByUid.entrySet().iterator();
            while(iter.hasNext())
            {
                Map.Entry<Long, Label> entry = iter.next();
                Actor e = entry.getValue();
                if(bark.id == entry.getKey())
                {
                    e.remove();

                    if(bark.type == 21)
                    {
                        advanceTutorial();
                    }

                    iter.remove();
                }
            }
            // Enemies keep their expired bark object, while all other props drop it.
            if(!prop.isEnemy)
            {
                prop.bark = null;
            }
        }
    }

    void advanceTutorial()
    {
        // Stage 4007 is the last stage, and stage 0 means no tutorial is running; neither one
        // advances.
        if(tutorialStage == 4007) return;
        if(tutorialStage != 0)
        {
            GameUtils.noOp("advanceTutorialStage from " + tutorialStage);
            setPhase(tutorialStage + 1);
        }
    }

    void updateBarks(Prop prop)
    {
        if(!prop.visible) return;
        Bark bark = prop.bark;
        if(bark != null)
        {
            updateBark(prop, bark);
        }
        if(prop.statusStrings != null && prop.statusStrings.size > 0) for(int bi = 0; bi < prop.statusStrings.size; ++bi)
        {
            // statusStrings entries are cast to Bark and run through the same per-bark update as
            // the main bark.
            bark = (Bark) prop.statusStrings.get(bi);

            updateBark(prop, bark);
        }
    }

    public void updateGameState()
    {
        // Both flags are rebuilt from false every frame. Pending events, a nonzero pendingLevelSeed,
        // waitingForStartTap or a dialog in mode 0, 1, 3 or 7 each set gameOver.
        SlasherGame.gameOver = false;
        actionActive = false;

        // Pending events or an open dialog block the game
        if((activeCount = CharacterSheet.updateSheets()) > 0) SlasherGame.gameOver = true;
        if(pendingLevelSeed != 0) SlasherGame.gameOver = true;
        if(waitingForStartTap) SlasherGame.gameOver = true;

        for(Iterator<PaperDialog> it = popups.iterator(); it.hasNext(); )
        {
            PaperDialog dialog = it.next();

            if(dialog.mode == 1 || dialog.mode == 7 || dialog.mode == 0 || dialog.mode == 3)
            {
                SlasherGame.gameOver = true;
            }
            if(dialog.mode == 8) actionActive = true;
            dialog.update();
            boolean removeIt = false;
            if(dialog.dismissed || dialog.confirmed)
            {
                for(Actor actor : actionGroup.getChildren())
                {
                    if(actor instanceof Group && actor == dialog.backdropGroup)
                    {
                        removeIt = true;
                        dialog.backdropGroup.remove();
                        if(SlasherGame.soundOn && SlasherGame.alarmSound != null) SlasherGame.alarmSound.play();
                    }
                }
                if(dialog.mode == 1 && dialog.confirmed && dialog.phase == 2)
                {
                    // This startTime value ends the game instead of being stored. Any other value
                    // becomes pendingLevelSeed, and since it is nonzero it holds gameOver on in later
                    // frames.
                    if(dialog.startTime == -1002L)
                    {
                        endGame(true, 102);
                    }
                    else
                    {
                        pendingLevelSeed = dialog.startTime;
                    }
                    removeIt = true;
                }
            }

            if(removeIt)
            {
                it.remove();
            }
        }
    }

	/**
	 * Plays at most one queued sound per call, so a long queue drains over several frames.
	 */
	void playSoundQueue()
	{
		if (soundQueue.size > 0)
		{
			if(soundQueue.size > 15)
				GameUtils.noOp("soundQueue is "+soundQueue.size +" sounds long!");


			// With sound off, a null head is removed without error; with sound on it throws.
			if(SlasherGame.soundOn && soundQueue.get(0) != null){//play sound only if sound is ON
				soundQueue.get(0).play();
			}
			else if(SlasherGame.soundOn){
				throw new RuntimeException("soundQueue.get(0) is null!");
			}
			soundQueue.removeIndex(0);//Remove the first sound now that it has played

		}
	}

	/**
	 * labelPool is refilled from labelsByUid in render only while the game is running.
	 */
	void removeFinishedLabels()
	{
		Label txt = null;
		if(labelPool.size>0)
		{
			for (Iterator<Label> iterator = labelPool.iterator(); iterator.hasNext(); )
			{
				txt = iterator.next();
				for (Iterator<Map.Entry<Long, Label>> entryIterator = labelsByUid
						.entrySet().iterator(); entryIterator.hasNext(); )
				{
					if (txt == entryIterator.next().getValue())
						entryIterator.remove();
					if (txt != null)
					{
						txt .remove();
						txt = null;
					}
				}
			}
		}
	}


	@Override
	public void resize(int width, int height) {
		// The HUD layout depends on the new stage size, so it must come after the stage resize.
		GameUtils.resizeStageLayout(stage);

		layoutHud();
	}

	/**
	 * Returns 1 outside the window [lastTimeMillis, deadlineMillis] or when there is no live
	 * player. Inside the window the elapsed fraction runs from 0 to 1, so u is called with 0 to
	 * PI; for a 1000 ms window, 250 ms in gives PI/4. The strict comparisons mean an empty window
	 * (start equal to end) never divides by zero.
	 */
	float getSlowMotionFactor()
	{
		float slowdownFactor = 1;
		if(player == null || player.health<=0)
			return slowdownFactor;

		if(System.currentTimeMillis() > lastTimeMillis && System.currentTimeMillis() < deadlineMillis)
		{
			long now = System.currentTimeMillis();
			slowdownFactor = 1 - MathUtils.sin((float) (now - lastTimeMillis)
					/ (deadlineMillis - lastTimeMillis) * MathUtils.PI) * 0.9f;

		}
		return slowdownFactor;
	}

	@Override public void render(final float delta)
	{
		// dispose() sets assets and stage to null, so rendering must stop here.
		if (exitToMenuRequested)
		{
			dispose();
			game.setScreen(new MainMenuScreen(game));
			return;
		}

		// Shifts the history one slot left and appends this frame's count, for example [a,b,c]
		// becomes [b,c,new].
		System.arraycopy(damageHistory, 1, damageHistory, 0,
				damageHistory.length - 1);
		damageHistory[damageHistory.length - 1] = LevelState.areInLosThisFrame;

		// Reset after recording so the next frame counts from zero.
		LevelState.areInLosThisFrame = 0;
		LevelState.losCacheHitsThisFrame = 0;

		System.currentTimeMillis();
		game.batch.begin();


		// The disposed check keeps this from running on the nulled asset manager.
		if (!abilitiesEnabled && !disposed && assets.update())
		{
			loadAssets();
			hudLabel.setText("TAP TO START");
			hudLabel
					.setPosition(SlasherGame.virtualWidth / 2.0F - hudLabel.getWidth() / 2.0F,
						256.0F - hudLabel.getFontScaleX() * hudLabel.getHeight() / 2.0F);

			backdropBottom = new Image(SlasherGame.gameAtlas.createSprite("white"));
			// 0/255 is integer division, so each of these components is 0.
			backdropBottom.setColor(0/255,
					0/255,
					0/255,
					1);
			backdropBottom
					.setSize(SlasherGame.virtualWidth, 1024.0F);
			loadingScreenGroup.addActorAt(0, backdropBottom);

			// the backdrop hides the screen until it is touched
			backdropBottom.addListener(new ClickListener()
			{
				@Override  public boolean touchDown(InputEvent event, float x,
						float y, int pointer, int button)
				{
					loadingScreenGroup.setVisible(false);
					waitingForStartTap = false;

					backdropBottom.remove();
					backdropBottom = null;
					return super.touchDown(event, x, y, pointer, button);
				}
			});
		}
		else if (!abilitiesEnabled)
		{
			// Shown as a rounded percentage, for example 0.456 becomes 46%.
			float loadProgress = assets.getProgress();
			hudLabel.setText(
					"LOADING... " + Math.round(loadProgress * 100) + "%");
		}

		Gdx.gl.glClearColor(Prop.ALMOST_BLACK.r,
				Prop.ALMOST_BLACK.g, Prop.ALMOST_BLACK.b, Prop.ALMOST_BLACK.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		worldCamera.update();
		camera.update();

		game.batch.setProjectionMatrix(camera.combined);

		projectionMatrix = game.batch.getProjectionMatrix().cpy();
		projectionMatrix.scale(50, 50, 0);
		if(assetStore!=null)
		{
			Matrix4 batchMatrix = camera.combined.cpy();
			batchMatrix.scl(50);
			assetStore.setCombinedMatrix(batchMatrix);
		}


		// This factor scales physics, timers and most per-frame updates below.
		attackRecoverySpeed = getSlowMotionFactor();



		if(abilitiesEnabled)//begin update
		{
			if (!SlasherGame.wasPaused && !SlasherGame.gameOver && !SlasherGame.needsSave)
			{
				if(player!=null)
					player.conn = 0;

				//Only update physics if game is running
				if (physicsWorld != null) {
					// Scaling the step slows the physics world during slow motion; 6 and 2 are the
					// Box2D velocity and position iteration counts.
					physicsWorld.step(attackRecoverySpeed *delta,6,2);
				}

				dragX = dragX + attackRecoverySpeed  *delta;

				labelPool.clear();
				for (Map.Entry<Long, Label> entry : labelsByUid.entrySet())
				{
					labelPool.add(entry.getValue());
				}
			}

			// The previous frame's enemies are kept in lastFrameEnemies, and enemies starts each prop
			// loop empty.
			lastFrameEnemies.clear();
			lastFrameEnemies.addAll(enemies);
			enemies.clear();

			exitTarget = null;
			interactionPending = false;
			maxBeingTargeted= 0;
			if(player!=null){
				player.currentInteractionTarget = 0;
			pushOrigin.set(player.randomFactor* player.getMovePixelsPerSecond() *MathUtils.sinDeg(player.getAngle()),
					player.randomFactor* player.getMovePixelsPerSecond() *MathUtils.cosDeg(player.getAngle()));
			}


			boolean currentPropFound = false;


			for(int i=0;i<SlasherGame.gameState.levelState.props.size;i++)
			{
				Prop p = SlasherGame.gameState.levelState.props.get(i);

				advanceProp(p,delta,attackRecoverySpeed);

				if(player != null) {
					updateProp(p,attackRecoverySpeed *delta);
					// updateProp always gets the scaled delta, but updateProp2 gets 0 while
					// paused, after game over or while saving.
					updateProp2(p,(SlasherGame.wasPaused || SlasherGame.gameOver || SlasherGame.needsSave)?0:attackRecoverySpeed *delta);
				}

				// Type 90 props are held at 0.05 health once they fall to their threshold, so this
				// loop never leaves them at zero.
				if(p.propType==90 && p.health<=p.bleedOutThreshold){
					p.health = 0.05f;
				}

				if(p.propType == 27 && p.variant == 105 && p.health > p.bleedOutThreshold)
				{
					currentProp = p;
					// A bark is dropped 2 seconds after its duration has run out.
					if(currentProp.bark !=null &&
							(SlasherGame.gameState.levelState.elapsedTime > currentProp.bark.timeStarted + currentProp.bark.duration + 2)) //drop a bark that has run out
						currentProp.bark = null;
					
					// A new bark replaces only a missing bark or one of type 6, and only at
					// tutorialStage 4000.
					if((currentProp.bark == null  
                        || currentProp.bark.type == 6) && tutorialStage == 4000)
						currentProp.bark = new Bark(20);
					
					currentPropFound = true;
				}

				if(!SlasherGame.wasPaused && !SlasherGame.gameOver && !SlasherGame.needsSave)//not paused
				{
					// The size check skips the lookup when no uids are pending.
					if(p.collectable && !p.collected
							&& destroyedUids.size > 0
                            && destroyedUids.contains(p.uid, false))
					{
						collectProp(p);//destroyedUids is cleared after loop ends
					}
					else if(p.isEnemy && p.health>0 && p.visible)//Enemy is on screen
					{
						trackMaxBeingTargeted(p);

						if(p.isEligibleForMercyBark())
						{
							if(p.severedLimbs.contains(2, false) || p.severedLimbs.contains(3, false)){
								p.bark = new Bark(6,
										"Please! I'm unarmed!|Heh, good one.|" +
												"You should have been a jester.|*chuckle*");
							}
							else{
								p.bark = new Bark(1);
							}

						}
					}

					assignEnemySpawn(p);
					updateBarks(p);

					onEnemyDefeated(p);
					cleanupProp(p);
				}

			}

			// Clears a reference left from an earlier frame when no matching prop was seen this
			// time.
			if (!currentPropFound)
				currentProp = null;


			// Uids are matched against only one pass of the prop loop before being cleared.
			destroyedUids.clear();

			// Once actionLocked is set, it stays set until a frame passes with no exitTarget.
			if(exitTarget!=null && !actionLocked
					&& (!autoCollect || actionStep == 4)
					){
				long conn = exitTarget.conn;

				showTravelDialog(conn);
			}
			if(exitTarget == null){
				actionLocked = false;
			}

			//Updating game simulation
			long currentTimeMillis = System.currentTimeMillis();

			updateCamera();

			updateGame((SlasherGame.wasPaused || SlasherGame.gameOver || SlasherGame.needsSave)?
					0:attackRecoverySpeed*delta);


			attackSpeedMultiplier = computeRotationSpeed(player,
					attackRecoverySpeed *delta);


			if(effects.size>0)
			{
				for (Iterator<VisualEffect> iterator = effects.iterator(); iterator.hasNext(); )
				{
					// Get the next object in the iteration
					VisualEffect effect = iterator.next();
					effect.update(camera);

					// Pulse counts down in unscaled time, so slow motion does not lengthen
					// effects.
					effect.pulse -= delta;
					if(effect.pulse<=0)
						effect.done = true;
				}
			}

			buttonGroup.setVisible(SlasherGame.wasPaused);

			handleLevelExit();
			updateFades(SlasherGame.wasPaused ? 0 : attackRecoverySpeed*delta);

			if(!SlasherGame.wasPaused && !SlasherGame.gameOver && !SlasherGame.needsSave) {
                frameCounter++;



				LevelState levels = SlasherGame.gameState.levelState;
				// Elapsed and animation timers use scaled time; spawnTimer uses real delta and is
				// clamped at zero.
				levels.elapsedTime += delta* attackRecoverySpeed;
				levels.animationTimer += delta* attackRecoverySpeed;

				levels.spawnTimer -= delta;
				if (levels.spawnTimer < 0) levels.spawnTimer = 0;
				applyEchoGain(delta*attackRecoverySpeed);
				flushPendingRemovals();
				removeFinishedLabels();
				playSoundQueue();
				advanceTier(false);
			}

			// red flash strength and camera shake while attackAngle is running
			float colorChangeRate=0;
			// Offsets are re-rolled within ±20.48 on every fifth counted frame. frameCounter does
			// not advance while paused, so the current offset stays in place then.
			if(attackAngle>0){
				colorChangeRate = (MathUtils.sin(attackAngle*MathUtils.PI*32) +1 ) /4;

				if(frameCounter % 5 == 0) {
					cameraOffsetX = MathUtils.random(-20.48F, 20.48F);
					cameraOffsetY = MathUtils.random(-20.48F, 20.48F);
				}
			}else{
				cameraOffsetX = 0;
				cameraOffsetY = 0;
			}


			drawRoomFloors();
			processLayers();


			if(player!=null && player.blr>0){
				// Math.min(1, 7-blr) goes from 0 to 1 as blr falls from 7 to 6, so the sine rises
				// and falls back. For blr 6.5 it peaks at 1, and for blr 6 or less it is about 0.
				float bloodlustPulse= (float) Math.sin(Math.min(	1,7-player.blr)*Math.PI);
				lightingController.setAlpha(bloodlustPulse);
				// Keeps the second value between 0.75 and 1 for inputs from 0 to 1.
				lightingController.setScale(Math.min(1, bloodlustPulse/4 + 0.75f));
				lightingController.setOffset(player.getX() +
								lightingController.getWidth() * (1-lightingController.getScaleX()) *1 +
								player.width * 1 / 2 - lightingController.getWidth()/2,
						player.getY() +
								lightingController.getHeight() * (1-lightingController.getScaleY()) *1 +
								player.height * 1 / 2 - lightingController.getHeight()/2);


				lightingController.draw(game.batch);
			}

			// colorChangeRate stays 0 unless attackAngle is positive.
			fadeOverlay.setColor(1, 0, 0, colorChangeRate);

			heartBar.update();
			hud.refreshStates();

			focusPoint.refreshCoins();
			clickPanel.refreshDisplay();
		}

		updateGameState();

		game.batch.end();

		if(abilitiesEnabled)
		{
            if (SlasherGame.drawRectangles) {
                game.shapeRenderer.setProjectionMatrix(camera.combined);
                game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

                drawDebugShapes();

                game.shapeRenderer.end();
                debugRenderer.render(physicsWorld, projectionMatrix);
            }
		}

		updateFpsCounter();

		if (assetStore != null && SlasherGame.lightsOn)
			assetStore.updateAndRender();
		// lastMessage must be non-null here; it is emptied every frame after logging.
		if (!lastMessage.isEmpty())
			GameUtils.noOp(lastMessage);

		lastMessage = "";

		if(stage!=null)
		{
			stage.act();
			stage.draw();
		}
	}


	/**
	 * Restores static and per-level state; static fields otherwise carry over from the previous
	 * level.
	 */
	void resetLevelState() {
		exitToMenuRequested = waitingForStartTap = wasTouched = false;

		attackRecoverySpeed = 1;

        frameCounter = 0;

        lastJobTime = 0;
        jobSeeds.clear();

		comboTimer = 0;
		killCount=0;
		tutorialStage=0;
		comboCount=0;
		paused=false;
		LevelState.debugLosPolygon = null;
		walkTorsoAnimations = null;
		walkLegsAnimations = null;
		walkHeadAnimations = null;
		walkTorsoRegions = null;
		walkLegsRegions = null;
		walkHeadRegions = null;
		walkTorsoUvs = null;
		walkLegsUvs = null;
		walkHeadUvs = null;
		attackTorsoAnimations = null;
		attackLegsAnimations = null;
		attackHeadAnimations = null;
		attackTorsoRegions = null;
		attackLegsRegions = null;
		attackHeadRegions = null;
		attackTorsoUvs = null;
		attackLegsUvs = null;
		attackHeadUvs = null;
		if (hintLabel!=null) {
			hintLabel.remove();
		}
		hintLabel = null;
		fallAnimations = new Array<HashMap<Integer, Animation<TextureRegion>>>();
		fallFrameUvs = new Array<HashMap<Integer, FloatLists>>();
		// Six null slots, indices 0 to 5.
		for (int i = 0; i <= 5; ++i)
		{
			fallAnimations.add(null);
			fallFrameUvs.add(null);
            fallRegions.add(null);
		}

		blockedProps.clear();

		if(SlasherGame.gameState!=null
				&& SlasherGame.gameState.levelState!=null &&
				SlasherGame.gameState.levelState.runes!=null)
			SlasherGame.gameState.levelState.runes.clear();


		unlitTorches.clear();
		allProps.clear();
		destructibleProps.clear();
		decorProps.clear();
		category15Props.clear();
		navProps.clear();

		propLayers = new Array<Array<Prop>>();
		// Six layers are added; code that indexes layers expects all six to exist.
		propLayers.add(new Array<Prop>());//used to draw props layer by layer, six layers
		propLayers.add(new Array<Prop>());
		propLayers.add(new Array<Prop>());
		propLayers.add(new Array<Prop>());
		propLayers.add(new Array<Prop>());
		propLayers.add(new Array<Prop>());
		effects.clear();
        hudGroup.clear();
		cachedCameraStamp = -1;

		dragX = 0;
	}

	/**
	 * The disposed flag makes repeat calls do nothing, so render can call this safely.
	 */
	@Override public void dispose()
	{

		if(disposed)
			return;

		// State is saved before any resources are released.
		SlasherGame.saveGameState();


		// Each sound is set to null after disposal, so it cannot be disposed twice.
		for(int i=0;i<swooshSounds.length;i++)
			if(swooshSounds[i]!=null)
		{
			swooshSounds[i].dispose();
			swooshSounds[i]=null;
		}

		for(int i=0;i<cutSounds.length;i++)
			if(cutSounds[i]!=null)
		{
				cutSounds[i].dispose();
				cutSounds[i]=null;
		}
		for(int i=0;i<screamSounds.length;i++)
			if(screamSounds[i]!=null)
		{
			screamSounds[i].dispose();
			screamSounds[i]=null;
		}

		for(int i=0;i<bloodSounds.length;i++)
			if(bloodSounds[i]!=null)
		{
			bloodSounds[i].dispose();
			bloodSounds[i]=null;
		}
		for(int i=0;i<metalHitSounds.length;i++)
			if(metalHitSounds[i]!=null)
		{
			metalHitSounds[i].dispose();
			metalHitSounds[i]=null;
		}
		for(int i=0;i<potterySmashSounds.length;i++)
			if(potterySmashSounds[i]!=null)
		{
			potterySmashSounds[i].dispose();
			potterySmashSounds[i]=null;
		}
		for(int i=0;i<coinsJingleSounds.length;i++)
			if(coinsJingleSounds[i]!=null)
			{
				coinsJingleSounds[i].dispose();
				coinsJingleSounds[i]=null;
			}
		if(cheerSound!=null)
		{
			cheerSound.dispose();
			cheerSound=null;
		}
		if(laughSound!=null)
		{
			laughSound.dispose();
			laughSound=null;
		}
		if(pushSound!=null)
		{
			pushSound.dispose();
			pushSound=null;
		}
		if(fireballSound!=null)
		{
			fireballSound.dispose();
			fireballSound=null;
		}

		if(victorySound!=null)
		{
			victorySound.dispose();
			victorySound=null;
		}
		if(summoningSound!=null)
		{
			summoningSound.dispose();
			summoningSound=null;
		}
		if (runeResetSound != null) {
			runeResetSound.dispose();
			runeResetSound = null;
		}
		if(runeActivateSound != null) {
			runeActivateSound.dispose();
			runeActivateSound = null;
		}
        if(growlSound != null) {
            growlSound.dispose();
            growlSound = null;
        }
		if(bloodlustSound!=null)
		{
			bloodlustSound.dispose();
			bloodlustSound=null;
		}
		if(chestSmashSound!=null)
		{
			chestSmashSound.dispose();
			chestSmashSound=null;
		}

		if(armorHitSound!=null)
		{
			armorHitSound.dispose();
			armorHitSound=null;
		}
		if(ambientSound != null) {
			ambientSound.dispose();
			ambientSound = null;
		}

		if(collectSound!=null)
		{
			collectSound.dispose();
			collectSound=null;
		}
		if(thumpSound!=null) {
			thumpSound.dispose();
			thumpSound = null;
		}
		if(dashPowerSound!=null)
		{
			dashPowerSound.dispose();
			dashPowerSound=null;
		}
		if(bowShotSound != null) {
			bowShotSound.dispose();
			bowShotSound = null;
		}
        if(bowDrawSound != null) {
            bowDrawSound.dispose();
            bowDrawSound = null;
        }
		// Clear floor texture cache
		Room.clearFloorTextures();

		if(assetStore!=null){

			assetStore.dispose();
			assetStore = null;

		}
		FringeRenderer.releaseSprites();

		MusicPlayer.release();
		this.disposed = true;
		if(stage!=null)
			stage.dispose();
		stage = null;
		if(physicsWorld!=null)
			physicsWorld.dispose();
		physicsWorld = null;

		// The asset manager goes last, and the field is set to null afterwards.
		if(assets!=null)
			assets.dispose();
		assets=null;

	}

    void syncPlayerLoadout()
    {
    	SlasherGame.gameState.playerCharacter.inventory.clear();
    	// Rebuilds inventory from scratch, so only weapons currently buyable remain.
    	for(int lcv=0; lcv<ShopItem.weapons.size; lcv++)
        {
            if(ShopItem.weapons.get(lcv).buyable)
            {
            	SlasherGame.gameState.playerCharacter.inventory.add(ShopItem.weapons.get(lcv).typeId);
            }
        }
    	//sync player loadout
        SlasherGame.gameState.playerCharacter.knownSpells.clear();
        SlasherGame.gameState.playerCharacter.equippedSpells.clear();
        for(int lcv=0; lcv<ShopItem.powers.size; lcv++)
        {
            // Power 300 is never added to the known spells.
            if(ShopItem.powers.get(lcv).buyable && ShopItem.powers.get(lcv).typeId != 300)
            {
            	SlasherGame.gameState.playerCharacter.knownSpells.add(ShopItem.powers.get(lcv).typeId);
                if(SlasherGame.testMode == 1)
                {
                	SlasherGame.gameState.playerCharacter.equippedSpells.add(ShopItem.powers.get(lcv).typeId);
                }
                else
                {
                    // Outside test mode, spells fill the slots in ShopItem.powers order and the
                    // rest stay known but unequipped.
                    if(SlasherGame.gameState.playerCharacter.equippedSpells.size < SlasherGame.gameState.playerCharacter.numSpellSlots())
                    {
                    	SlasherGame.gameState.playerCharacter.equippedSpells.add(ShopItem.powers.get(lcv).typeId);
                    }
                }
            }
        }
        // Runs after the equipped list is final.
        SlasherGame.gameState.levelState.prepareEquippedPowers();
    }
    
    void runActiveAction()
    {
        // Dismisses only the first dialog in mode 8.
        for(int lcv=0; lcv<popups.size; lcv++)
        {
            if(popups.get(lcv).mode == 8)
            {
                popups.get(lcv).dismiss();
                break;
            }
        }

    }

    void onEnemyHurt()
    {

        lastTimeMillis = System.currentTimeMillis();
        if(player != null && player.immr > 0 )
        {
            // The cast truncates before doubling, so immr 1 gives 1000*2 = 2000 ms and immr 0.75
            // gives 750*2 = 1500 ms; with no player or immr of 0 or less, the window is
            // defaultDelayMs (100 ms).
            deadlineMillis = lastTimeMillis + (long)(player.immr*1000)*2;
        }
        else
        {
            deadlineMillis = lastTimeMillis + defaultDelayMs;
        }

    }

    void queueFirstAction()
    {

    	 PaperDialog dialog = new PerkSelectScreen();
         // Each dialog is kept in popups and its backdrop in actionGroup; both are added
         // together.
         popups.add(dialog);
         actionGroup.addActor(dialog.backdropGroup);

    }



    @Override
    public boolean keyDown(int keycode)
    {
        if (keycode == Input.Keys.H)
        {
            if(!SlasherGame.gameState.playerCharacter.perks.contains(9, false))
            {
                SlasherGame.gameState.playerCharacter.perks.add(9);
            }
            else
            {
                // Loops because Array.removeValue drops only the first match and perks may hold 9
                // more than once.
                while(SlasherGame.gameState.playerCharacter.perks.contains(9, false))
                {
                    SlasherGame.gameState.playerCharacter.perks.removeValue(9, false);
                }
            }
            resetHeartState();
        }



        if (keycode == Input.Keys.SHIFT_RIGHT)
        	SlasherGame.gameState.levelState.playerUsePower(303);
        if (keycode == Input.Keys.U)
        {
            for(int lcv=0; lcv<SlasherGame.gameState.levelState.props.size; lcv++)
            {
                if(SlasherGame.gameState.levelState.props.get(lcv).propCategory == 13)
                {
                	SlasherGame.gameState.levelState.props.get(lcv).health = 0;
                }
            }
        }
        if (keycode == Input.Keys.SLASH)
        	SlasherGame.gameState.levelState.playerUsePower(304);

        if (keycode == Input.Keys.BACKSLASH)
        	SlasherGame.gameState.levelState.playerUsePower(307);
        if (keycode == Input.Keys.S)
        {
        	if(SlasherGame.gameState.levelState.puzzleSolved)
            {
                SlasherGame.gameState.levelState.resetPuzzle();
            }
            else
            {
            	SlasherGame.gameState.levelState.solvePuzzle();
            }
        }
        if (keycode == Input.Keys.PERIOD)
        	SlasherGame.gameState.levelState.playerUsePower(306);
        if (keycode == Input.Keys.APOSTROPHE)
        	SlasherGame.gameState.levelState.playerUsePower(309);
        if (keycode == 157)
        	syncPlayerLoadout();
        if (keycode == 130)
        	SlasherGame.gameState.levelState.playerUsePower(305);
        if (keycode == Input.Keys.SPACE)
        	startAttack();
        // The first press only marks the game paused and consumes the key; a press while already
        // paused sets exitToMenuRequested and returns false so the key is passed on.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
        {
            if(SlasherGame.wasPaused)
            {
                exitToMenuRequested = true;
                return false;
            }
            else
            {
                SlasherGame.wasPaused = true;
                return true;
            }
        }
        if (keycode == Input.Keys.R)
        {
            GameUtils.noOp("REGENERATING LEVEL ##############################################");
            loadLevel(true, SlasherGame.gameState.levelState.seed);//reuse same seed
        }
        if(player != null)
        {
            if (keycode == Input.Keys.NUM_1)
            {
            	player.weaponType = 101;
            	player.armProp();
            }
            if (keycode == Input.Keys.NUM_2)
            {
            	player.weaponType = 102;
            	player.armProp();
            }
            if (keycode == Input.Keys.NUM_3)
            {
            	player.weaponType = 103;
            	player.armProp();
            }
            if (keycode == Input.Keys.NUM_4)
            {
            	player.weaponType = 104;
            	player.armProp();
            }
            if (keycode == Input.Keys.NUM_5)
            {
            	player.weaponType = 105;
            	player.armProp();
            }
            if (keycode == Input.Keys.NUM_6)
            {
            	player.weaponType = 106;
            	player.armProp();
            }
        }
        if (keycode == Input.Keys.B && abilitiesEnabled && player != null)
        {
            applyBloodlust();
        }
        if (keycode == Input.Keys.P && abilitiesEnabled)
        {
        	spawnPropBesidePlayer();
        }
        if (keycode == Input.Keys.O && abilitiesEnabled)
        {
            spawnPropAbovePlayer(136);
        }
        if (keycode == 144)
        {
            // Resets zoom, base zoom and timeScale together, keeping them in step as scrolled
            // does.
            baseCameraZoom = 1;
            OrthographicCamera cam = (OrthographicCamera)camera;
            timeScale = 1;
            cam.zoom = 1;
        }
        if(keycode == Input.Keys.X)
        {
            SlasherGame.gameState.playerCharacter.experience += 75;
            SlasherGame.gameState.money += 1000;
        }

        if(keycode == Input.Keys.Z)
        {
            queueFirstAction();

        }


        if(keycode == Input.Keys.T)
        {
        	showEndScreen(3, true);
        }
        if (keycode == Input.Keys.D)
        {
            PreviousGame previousGame = new PreviousGame(SlasherGame.gameState);
            previousGame.playerCharacter.status = CharacterState.STATUS_DEAD;
            // Both bounds are inclusive.
            previousGame.seed = MathUtils.random(100000,100000000);
            previousGame.playerCharacter.lifeEvents.clear();
            LifeEvent ev = new LifeEvent();
            ev.type = 699;
            ev.id = MathUtils.random(701,703);
            previousGame.playerCharacter.lifeEvents.add(ev);
            previousGame.setTotalScore();

            String retirementText = previousGame.getRetirementText();
            GameUtils.noOp(retirementText);
            // Guards the read of the last performance when none exist.
            if(SlasherGame.gameState.levelPerformances.size > 0)
            {
                GameUtils.noOp(SlasherGame.gameState.levelPerformances.get(SlasherGame.gameState.levelPerformances.size-1).describe());
            }

        }
        if (keycode == Input.Keys.DPAD_LEFT || keycode == Input.Keys.DPAD_RIGHT
         || keycode == Input.Keys.DPAD_UP || keycode == Input.Keys.DPAD_DOWN ) //adjust active info jobpanel
        {
            // Only the first dialog in mode 8 is nudged, by 2 units per press, and it must be a
            // PropPanel or the cast throws.
            for(int lcv=0; lcv<popups.size; lcv++)
            {
                if(popups.get(lcv).mode == 8)
                {
                    PropPanel panel = (PropPanel)popups.get(lcv);
                    if(keycode == Input.Keys.DPAD_LEFT)
                    {
                        panel.dragX -= 2;
                    }
                    if(keycode == Input.Keys.DPAD_RIGHT)
                    {
                        panel.dragX += 2;
                    }
                    if(keycode == Input.Keys.DPAD_UP)
                    {
                        panel.dragY += 2;
                    }
                    if(keycode == Input.Keys.DPAD_DOWN)
                    {
                        panel.dragY -= 2;
                    }
                    panel.layout(true);
                    break;
                }
            }
        }




        return false;
    }

    void queueLevelAction()
    {
        // While an action is active, this closes it instead of opening another PropPanel.
        if(actionActive)
        {
            runActiveAction();
        }
        else
        {
            PaperDialog dialog = new PropPanel(SlasherGame.gameState.levelState.seed,player);
            popups.add(dialog);
            actionGroup.addActor(dialog.backdropGroup);
            SlasherGame.playCoinSound();
            SlasherGame.gameState.levelState.addPowerUsed(306);
        }

    }

    void markLootTargets()
    {
        //wipe old loot indicators
        for(VisualEffect eff : effects)
        {
            // Old indicators are flagged done before new ones are built.
            eff.done = true;
        }

        for(int lcv=0; lcv<SlasherGame.gameState.levelState.props.size; lcv++)
        {
            Prop prop = SlasherGame.gameState.levelState.props.get(lcv);
            if(prop.visible && !prop.collected)
            {
                // Candidates are spawned, uncollected props that are non-empty containers, type 20
                // or exits.
                if ( (prop.isContainer && prop.macGuffins != null && prop.macGuffins.size > 0)
                     || prop.propType == 20 || prop.isExit)

                {



                    // A type 20 prop whose tag is a preset gets no indicator.
                    if(prop.propType != 20 || !ItemCatalog.isPreset(prop.tag))
                    {
                        boolean hasLoot = true;
                        // A container is marked only if at least one of its macGuffins is not a
                        // preset; exits and type 20 props keep hasLoot true.
                        if(prop.isContainer && prop.macGuffins != null)
                        {
                            hasLoot = false;
                            for(int lcv2=0; lcv2<prop.macGuffins.size; lcv2++)
                            {
                                if(!ItemCatalog.isPreset(prop.macGuffins.get(lcv2)))
                                {
                                    hasLoot = true;
                                }
                            }
                        }
                        if(hasLoot)
                        {
                            VisualEffect eff = new VisualEffect(prop);
                            eff.update(camera);
                            hudGroup.addActor(eff.icon);
                            effects.add(eff);
                        }
                    }


                }
            }
        }

        SlasherGame.gameState.levelState.addPowerUsed(307);

    }

    boolean shouldBashDoor(Prop lock)
    {
        // Math.random() is in [0, 1), so a response chance of 1 always goes on to the room check
        // and a chance of 0 almost never does.
        if(Math.random() > SlasherGame.gameState.getPlayerResponseChance())
        {
            return false;
        }
        else
        {
            Prop door = null;
            for(int lcv=0; lcv<doorProps.size; lcv++)
            {
                if(lock.tag == doorProps.get(lcv).uid)
                {
                    door = doorProps.get(lcv);
                    break;
                }
            }
            // Every lock's tag must match a door uid; a missing door throws, but only on rolls
            // that pass the chance check.
            if(door == null)
            {
                throw new RuntimeException("Couldn't find door " + lock.tag + " for lock " + lock.uid);
            }
            //is there anyone in the room?
            for(int lcv=0; lcv< lastFrameEnemies.size; lcv++)
            {
                Prop candidate = lastFrameEnemies.get(lcv);

                if(candidate.isEnemy || candidate.visible)
                {
                    if(!SlasherGame.gameState.levelState.areInLos(candidate, player))
                    {
                        if(SlasherGame.gameState.levelState.areInLos(door, candidate, false, true, false))
                        {
                            return true;
                        }
                    }
                }
                else
                {
                    throw new RuntimeException("prop " + candidate.propType + " spawned=" + candidate.visible + " in isBashBarkCandidate");
                }
            }
            //none left
            return false;
        }
    }

    void queueActionOfType(int levelMode)
    {

        PaperDialog dialog = new EndScreenPanel(levelMode);
        popups.add(dialog);
        actionGroup.addActor(dialog.backdropGroup);
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        // Each scroll step moves zoom by 0.25 before rounding, and the result never drops below
        // 0.1; timeScale is set to the same value, so game speed follows zoom.
        float roughTarget = (camera.zoom - (amountY * .25f));
        float actualTarget = GameUtils.roundTo(roughTarget, 1);
        if(actualTarget < .1f)
        {
            actualTarget = .1f;
        }
        baseCameraZoom = actualTarget;
        OrthographicCamera cam = (OrthographicCamera)camera;
        timeScale = actualTarget;
        cam.zoom = actualTarget;
        return false;
    }
    @Override
    public void pause()
    {
        if(!SlasherGame.needsSave)
        {
            SlasherGame.wasPaused = true;
            SlasherGame.saveGameState();
        }

    }




    void spawnPropAbovePlayer(int mode)
    {
        float x = player.getX();
        float y = player.getY() + 200;

        SlasherGame.gameState.levelState.addProp(mode, x, y);


    }


    void applyBloodlust()
    {
    	player.blr = 7;
        SlasherGame.gameState.levelState.levelPerformance.addBloodlust();
        playSound(bloodlustSound);
    }

    void handleLevelExit()
    {
        // A seed of 0 means no exit is pending; the fade target is raised every call, and the
        // level loads only once exitProgress reaches 1.
        if(pendingLevelSeed != 0)
        {
        	damageAccumulator = 1f;
        	if(exitProgress >= 1)
            {
        		SlasherGame.gameState.levelState.assessExitForWhewReaction();
                // -1001 shows the ad before the next level loads.
                if(pendingLevelSeed == -1001)
                {
                    SlasherGame.maybeShowAd();
                }
                loadLevel(true, pendingLevelSeed);
            }
        }

    }

    @Override
    public void resume()
    {
        if(!SlasherGame.needsSave)
        {
            SlasherGame.wasPaused = true;
        }
    }

    void loadLevelSounds()
    {
        // These statics are loaded once and kept across puzzle levels; on other levels they are
        // disposed and nulled so the next puzzle level reloads them.
        if(SlasherGame.gameState.levelState.hasPuzzle())
        {
            if(growlSound == null)
            {
                growlSound = GameUtils.loadSound("sounds/growl.mp3");
            }
            if(runeActivateSound == null)
            {
                runeActivateSound = GameUtils.loadSound("sounds/rune_activate.mp3");
            }
            if(runeResetSound == null)
            {
                runeResetSound = GameUtils.loadSound("sounds/rune_reset.mp3");
            }
        }
        else
        {
            if(growlSound != null)
            {
                growlSound.dispose();
                growlSound = null;
            }
            if(runeActivateSound != null)
            {
                runeActivateSound.dispose();
                runeActivateSound = null;
            }
            if(runeResetSound != null)
            {
                runeResetSound.dispose();
                runeResetSound = null;
            }

        }
        // The same load-or-dispose rule applies to the mode 1 sounds.
        if(SlasherGame.gameState.levelState.mode == 1)
        {
            if(victorySound == null)
            {
                victorySound = GameUtils.loadSound("sounds/victory.mp3");
            }
            if(summoningSound == null)
            {
                summoningSound = GameUtils.loadSound("sounds/summoning.mp3");
            }
        }
        else
        {
            if(victorySound != null)
            {
                victorySound.dispose();
                victorySound = null;
            }
            if(summoningSound != null)
            {
                summoningSound.dispose();
                summoningSound = null;
            }
        }
    }

    void handleConversation(long initiatorPropId)
    {
        Prop initiator = SlasherGame.gameState.levelState.getPropByUID(initiatorPropId);
        if(initiator != null)
        {
            // Unknown uids and states of 0 or below open nothing; 20998 only sets the conversation
            // player and opens no dialog.
            int nextConvo = initiator.initialConversationState;
            if(nextConvo > 0)
            {
                if(nextConvo == 20998)
                {
                    CharacterSheet.selectedCharacter = SlasherGame.gameState.playerCharacter;
                    return;
                }
                else if(nextConvo == 21001)
                {
                    // Assumes the level has at least one exit, because Array.first() throws on an
                    // empty array.
                    Prop homeExit = SlasherGame.gameState.levelState.getAllExits().first();
                    // 21001 is remapped in priority order: jobs remaining from the home exit, then
                    // an offered job not yet played, then the outcome of the last job. If none
                    // applies, it stays 21001.
                    if(homeExit.conn == -1002 && SlasherGame.gameState.levelPerformances.size < SlasherGame.gameState.maxJobs )
                    {
                        nextConvo = 21014;
                    }
                    else if(SlasherGame.gameState.levelState.lastOfferedJobSeed != 0 && SlasherGame.gameState.levelState.lastOfferedJobSeed != -1002 && !SlasherGame.gameState.isSeedInPerformances(SlasherGame.gameState.levelState.lastOfferedJobSeed))
                    {
                        nextConvo = 21015;
                    }
                    else if(SlasherGame.gameState.lastLevelPerformance != null)
                    {
                        // More performances than maxJobs is treated as a broken state and throws.
                        if(SlasherGame.gameState.levelPerformances.size > SlasherGame.gameState.maxJobs)
                        {
                            throw new RuntimeException("Player had " + SlasherGame.gameState.levelPerformances.size + " levelPerformances but maxJobs=" + SlasherGame.gameState.maxJobs);
                        }
                        else if(SlasherGame.gameState.levelPerformances.size == SlasherGame.gameState.maxJobs)
                        {
                        	nextConvo = 21012;
                        }
                        else
                        {
                        	nextConvo = 21007;
                        }
                        // Holding special items overrides both 21012 and 21007.
                        if(SlasherGame.gameState.playerCharacter.specialItems.size > 0)
                        {
                        	nextConvo = 21009;
                        }

                    }
                }

                PaperDialog dialog = new ConversationScreen(nextConvo);
                popups.add(dialog);
                actionGroup.addActor(dialog.backdropGroup);
            }
        }
    }



    void applyDashPower()
    {
        // This local shadows the player field, and onEnemyHurt below reads the field, so its 2000
        // ms window from immr = 1 applies only when both refer to the same prop.
        Prop player = SlasherGame.gameState.levelState.playerProp;
        player.damageRatio = 1;
        // immr has to be set before onEnemyHurt runs, since that call sizes the protection window
        // from it.
        player.immr = 1;
        onEnemyHurt();
        player.body.applyLinearImpulse(new Vector2(MathUtils.cosDeg(player.getAngle()+90) * (.015f), MathUtils.sinDeg(player.getAngle()+90) * (.015f)), new Vector2(0,0), true);
        playSound(dashPowerSound);
        SlasherGame.gameState.levelState.addPowerUsed(309);
    }
    void applyFireSweep()
    {
        aimPoint.x = player.getX();
        aimPoint.y = player.getY();
        aimPoint.z = 1f;
        // Adds the fraction of the attack already elapsed as a full turn: remaining 0.25 of
        // duration 1 adds 0.75 * 360 = 270 degrees; attackDuration must not be zero.
        float sweepAngle = player.getAngle() +((1f-(player.attackRemaining/player.attackDuration))*360);
        epsilon = sweepAngle;
        // Wraps only once, so an angle above 720 stays above 360 and a negative angle is not
        // wrapped.
        if(epsilon > 360)
        {
            epsilon = sweepAngle - 360;
        }
        for(int lcv=0; lcv<SlasherGame.gameState.levelState.props.size; lcv++)
        {
            boolean isTorch = SlasherGame.gameState.levelState.props.get(lcv).propType == 61;
            if(SlasherGame.gameState.levelState.props.get(lcv).visible && (isTorch || SlasherGame.gameState.levelState.props.get(lcv).propCategory == 1))
            {
                Prop crumble = SlasherGame.gameState.levelState.props.get(lcv);
                // Distance is in units of comboWindow, so 1.0 means 333 world units and the 1.25
                // cutoff below means 416.25.
                float distance = Vector2.dst(player.getX(), player.getY(), crumble.getX(), crumble.getY())/comboWindow;
                // 57.295776 converts radians to degrees.
                float degreesDiffConeEdge = Math.abs(MathUtils.atan2(aimPoint.y - crumble.getY(), aimPoint.x-crumble.getX())*57.295776f - 90 - epsilon);
                float degreesDiff = degreesDiffConeEdge-180;
                if(degreesDiff > 180)
                {
                    degreesDiff -= 360;
                }
                // At 0 degrees off the sweep the coefficient is 1, at 45 it is 0.5, and from 90 on
                // it clamps to 0; squaring then turns 0.5 into 0.25.
                float baseCoef = 1-Math.abs(degreesDiff)/90f;//between 0 and 1, depending on sweep
                baseCoef = Math.min(1, Math.max(0, baseCoef));
                float sweepCoef = (float)Math.pow(baseCoef, 2);

                if(crumble.isEnemy)
                {
                    float health = crumble.health;
                }
                if(distance < 1.25f)
                {
                    // distance 0.5 with sweepCoef 1 gives 4; a distance of 0 would make this
                    // infinite.
                    float fireInflux = (1f/distance) * 2 * sweepCoef;
                    // A torch is lit outright only within 333 units and above 0.5 influx;
                    // otherwise fire accumulates on it like any other prop.
                    if(isTorch && distance < 1 && fireInflux > .5f)
                    {
                        SlasherGame.gameState.levelState.igniteTorch(crumble);
                        unlitTorches.removeValue(crumble, true);
                    }
                    else
                    {
                        crumble.onFire += (fireInflux);
                        if(crumble.propCategory == 1)
                        {

                            HitEffect effect = new HitEffect(1, player.uid, HitEffect.TYPE_BURN);
                            // sweepCoef 1 at distance 0.25 gives sqrt(4) + 0.2 = 2.2.
                            effect.duration = (float)Math.pow(sweepCoef * (1/distance), .5f) + .2f;
                            effect.isParalyzed = false;
                            crumble.hitEffects.add(effect);
                            crumble.avoidanceDuration += fireInflux;

                        }
                    }
                }
            }
        }
        SlasherGame.gameState.levelState.addPowerUsed(305);
        playFireballSound();
    }





    void applyPushPower(boolean infinite)
    {
        if(infinite)
        {
            cameraTarget.x = player.getX();
            cameraTarget.y = player.getY();
            cameraTarget.z = 333f;
            SlasherGame.gameState.levelState.addPowerUsed(304);
        }
        else
        {
            hitFlashTimer.x = player.getX();
            hitFlashTimer.y = player.getY();
            hitFlashTimer.z= 1;
            SlasherGame.gameState.levelState.addPowerUsed(303);
        }

        for(int lcv=0; lcv< SlasherGame.gameState.levelState.props.size; lcv++)
        {
            if(SlasherGame.gameState.levelState.props.get(lcv).visible && (SlasherGame.gameState.levelState.props.get(lcv).propType == 3 || SlasherGame.gameState.levelState.props.get(lcv).propType == 10|| SlasherGame.gameState.levelState.props.get(lcv).propCategory == 1|| SlasherGame.gameState.levelState.props.get(lcv).propCategory == 2))
            {
                Prop target = SlasherGame.gameState.levelState.props.get(lcv);
                float dist = Vector2.dst(player.getX(), player.getY(), target.getX(), target.getY());
                float lootFactor = (infinite && target.collectable && !target.collected) ? 2 : 1;
                // 416.25 is 1.25 * 333, the same reach as the fire sweep's distance < 1.25 cutoff.
                if(dist < 416.25f)
                {
                    // The force is clamped to [0, 3] before lootFactor, so loot can reach 6; at
                    // dist 400, 400^1.5 = 8000 and the base is 1.0 times the multiplier; at dist
                    // 100 the base is 8 and clamps to 3.
                    float maxForce = lootFactor * Math.min(3, Math.max(0, (8000 / (float)Math.pow(dist, 1.5f)) * MathUtils.random(.85f, 1.1f)));
                    Push push = Push.createPush(player, target, maxForce, infinite, true);
                    if(infinite)
                    {
                        push.source = 0;
                    }
                    // Existing pushes are discarded so this push is the only one acting on the
                    // target.
                    target.pushes.clear();
                    target.pushes.add(push);
                    target.randomFactor = .0000001f;
                    target.moveSpeed = .0000001f;
                    if(target.propCategory == 1)
                    {
                        HitEffect effect = new HitEffect(1, player.uid, HitEffect.TYPE_PUSH);
                        effect.duration = (float)Math.pow(push.force, .5f) + .2f;
                        effect.isParalyzed = true;
                        target.hitEffects.add(effect);
                        effect.canOrient = false;
                    }
                }

            }
        }
        // Runs after every target in range has had its push replaced.
        playPushSound();
    }



    @Override
    public void create()
    {
        
    }

    @Override
    public void hide()
    {
        
    }

    @Override
    public void render()
    {
        
    }

    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public void show()
    {
        
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }


	/**
	 * Plays the swoosh sound matching the given volume.
	 * <p>The volume is clamped to the range 0.8f..1.6f and mapped onto the available swoosh sounds.</p>
	 * @param volume
	 */
	private void playSoundForVolume(float volume) {

		volume = (volume > 1.6f) ? 1.6f : volume;

		float normalised = (volume < 0.8f) ? 0.8f : volume;

		normalised = normalised - 0.8f;

		normalised = normalised / 0.8f;

		// Clamped volume 0.8..1.6 maps onto indexes 0..4. For example, 1.2 gives (1.2 - 0.8) / 0.8
		// = 0.5, and round(0.5 * 4) = 2.
		final int index = Math.round(normalised * (swooshSounds.length - 1));

		// A slot with no loaded sound is skipped instead of played.
		if (SlasherGame.soundOn && swooshSounds.length > index && swooshSounds[index] != null) {
			swooshSounds[index].play();
		}

	}


	/**
	 * Rebuilds the line-of-sight caches of all props, linking every pair of static props that see each other.
	 */
	static void rebuildLosCaches() {
		// Every cache is emptied before linking, because linking writes into both props of a pair.
		for (int i = 0; i < navProps.size; i++) {
			if (navProps.get(i).LOScache == null) {
				navProps.get(i).LOScache = new Array<>();
			} else {
				navProps.get(i).LOScache.clear();
			}
		}

		for (int i = 0; i < navProps.size; i++) {
			if (navProps.get(i).isStatic) {
				for (int j = 0; j < navProps.size; j++) {
					// Each pair is visited as (i, j) and again as (j, i). Once both caches hold
					// each other's uid, the second visit skips the LOS test.
					if (navProps.get(j).isStatic && navProps.get(i) != navProps.get(j)
							&& (!navProps.get(i).LOScache.contains(navProps.get(j).uid, false)
									|| !navProps.get(j).LOScache.contains(navProps.get(i).uid, false))
							&& SlasherGame.gameState.levelState.areInLos(navProps.get(i), navProps.get(j), true, true, false)) {
						// Links are stored on both props, so line of sight reads the same from
						// either side.
						navProps.get(i).LOScache.add(navProps.get(j).uid);
						navProps.get(j).LOScache.add(navProps.get(i).uid);
					}
				}
			}
		}
	}


	/**
	 * Spawning in enemies when needed.
	 */
	private void spawnEnemiesIfNeeded() {
		if (!SlasherGame.allowSpawns) return;
		if (autoCollect) return;
		if (activeProps.size == 0) return;

		// Enemies are queued only in mode 2, and only once the spawn timer has run out.
		if (SlasherGame.gameState.levelState.mode != 2) return;

		if (culledCount < SlasherGame.gameState.levelState.maxEnemies && SlasherGame.gameState.levelState.totalEnemies > 0) {
			if (SlasherGame.gameState.levelState.spawnTimer <= 0f) {
				SlasherGame.gameState.levelState.addEnemyToSpawnQueue();
			}
		}

	}

	private void updateEnemy(Prop prop) {

		if (prop.isPlayer) return;

		if (player == null) return;

		if (player.attackRemaining > 0f && prop.attackType == 1) return;

		if (player.health <= 0f) return;

		if (prop.headlights == null) return;

		if (!prop.canAttack()) return;

		if (prop.canOrient() != 0) return;

		if (prop.isParalyzed() > 0) return;

		if (prop.attackTimeoutRemaining > 0f) return;

		if (prop.attackRemaining <= 0f) {
			//A missed combo is forgotten once the attack is over
			if (prop.missedAttackCombo) {
				prop.missedAttackCombo = false;
			}
		}

		boolean canSee = false;

			if (prop.headlights.contains(player.getX(), player.getY())) {
				canSee = true;
			}

		final float distance = (float) Math.sqrt(Math.pow(prop.getY() - player.getY(), 2) +
				Math.pow(prop.getX() - player.getX(), 2));

		//Arrow launch prep time
		if (prop.attackRemaining > 0f && prop.attackType != 0 && !prop.missedAttackCombo) {

			//Release the projectile or land the hit only within the active part of the attack
			if ((1f - (prop.attackRemaining / prop.attackDuration)) > prop.releasingProjectileAtAttackElapsedRatio &&
					(1f - (prop.attackRemaining / prop.attackDuration)) <  prop.endOfAttackElapsedRatio) {

				if (prop.canAttack() && prop.isParalyzed()==0 && SlasherGame.gameState.levelState.areInLos(prop, player, false, false, false) && canSee) {

					if (prop.attackType == 2) {
						playSound(bowShotSound);
						SlasherGame.gameState.levelState.addProp(prop.shootArrow(prop.getAngle()));
					} else {
						if (distance < prop.attackDistance && player.immr == 0f) {

							applyHit(prop);

						}
					}

					// Setting the timeout makes the next frame return early, so an attack releases
					// or lands at most once.
					prop.attackTimeoutRemaining = prop.getAttackTimeout();

				}

			}

		}

		// An enemy that is mid-attack cannot start a new attack.
		if (prop.attackRemaining > 0f) {
			return;
		}

			if ((canSee && distance < prop.attackDistance) && player.immr == 0f){

				if (
						SlasherGame.gameState.levelState.areInLos(prop, player, false, false, false)) {

					if (canPlaceProp(prop, contactLimit)) {

						SlasherGame.gameState.levelState.attackCounter++;
						// This starts the countdown that the release window above reads on later
						// frames.
						prop.attackRemaining = prop.attackDuration;

						SlasherGame.gameState.levelState.setLastEnemyContactNow();
						prop.lastAttackID = SlasherGame.gameState.levelState.attackCounter;
						// The player's per-attack counters restart for each new enemy attack.
						player.attackCycles = 0;
						player.playedAttackSoundForCycle = -1;
						player.totalAngleChange = 0f;

						//Ranged attackers draw their bow
						if (prop.attackType == 2) {
							playSound(bowDrawSound);
						}
					}

				}

			}
	}}
