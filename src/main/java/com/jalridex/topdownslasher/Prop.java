package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import java.util.HashMap;

public class Prop {

    static final float HUMAN_HEIGHT = 408.57602f;
    static final float MOVEMENT_SPEED_MULTIPLIER = 1.8f;
    /**
     * This is just above zero, so a check for exactly 0 will not treat it as stopped.
     */
    static final float STOPPED_SPEED = 0.0000001f;
    /**
     * BEHAVIOR_ values start at 1, so the default of 0 in behavior matches none of them.
     */
    static final int BEHAVIOR_IDLE = 1;
    static final int BEHAVIOR_ROAMING = 2;
    static final int BEHAVIOR_GHOST = 3;
    static final int BEHAVIOR_DOOR_LOCKED = 4;
    static final int BEHAVIOR_GUARDING = 5;

    /**
     * ATTACK_TYPE_NONE is 0, the value attackType starts with.
     */
    static final int ATTACK_TYPE_NONE = 0;
    static final int ATTACK_TYPE_MELEE = 1;
    static final int ATTACK_TYPE_RANGED = 2;

    /**
     * TYPE_ ids are neither in numeric order nor contiguous, so each new one must be checked
     * against the whole list to stay unique. TYPE_MARKER is 0, which is also the default of any
     * fresh int field.
     */
    static final int TYPE_MARKER = 0;
    static final int TYPE_ENEMY_HUMAN = 1; //human figure on ground
    static final int TYPE_PLAYER = 2; //our beloved character
    static final int TYPE_BLOOD = 3; //a blood particle
    static final int TYPE_COIN = 4; //coin on ground
    static final int TYPE_OBSTACLE = 5;
    static final int TYPE_PENTAGRAM_SPAWN = 6; //triggers enemy spawn
    static final int TYPE_WALL_TORCH = 61; //a wall mounted torch
    static final int TYPE_WALL_LANTERN = 41;
    static final int TYPE_CANNON = 126; //a big old cannon
    static final int TYPE_NAV_POINT = 9; //for nav to follow
    static final int TYPE_FIRE = 10;
    static final int TYPE_BRAZIER = 11;
    static final int TYPE_CAMPFIRE = 108;
    static final int TYPE_FIREPLACE_BOTTOM = 42;
    static final int TYPE_FIREPLACE_TOP = 43;
    static final int TYPE_HEALTH_POTION = 17; //healing stuff
    static final int TYPE_CHEST = 13;
    static final int TYPE_COFFIN = 37;
    static final int TYPE_SARCOPHAGUS1 = 38;
    static final int TYPE_SARCOPHAGUS2 = 39;
    static final int TYPE_SARCOPHAGUS3 = 40;
    static final int TYPE_CORPSE_SKELETON1 = 58;
    static final int TYPE_CORPSE_SKELETON2 = 59;
    static final int TYPE_CORPSE_SKELETON3 = 60;
    static final int TYPE_ORE_PILE = 99;
    static final int TYPE_ORE_PILE_ROUND = 115;
    static final int TYPE_ORE_CRATE = 116;
    static final int TYPE_ORE_BARREL = 117;
    static final int TYPE_STONE_PILE_1 = 34;
    static final int TYPE_STONE_PILE_2 = 35;
    static final int TYPE_STONE_PILE_3 = 36;
    static final int TYPE_PASSAGE = 12;
    static final int TYPE_MACGUFFIN = 20;
    static final int TYPE_OUTSIDE_LIGHT = 18;
    static final int TYPE_POTENTIAL = 15;
    static final int TYPE_SPARK = 14;
    static final int TYPE_DOOR = 31; //a door
    static final int TYPE_DOOR_LOCK = 48; //a door keylock
    static final int TYPE_DOOR_FRAME = 32; //the frame that holds the door
    static final int TYPE_GRATE = 33; //dungeon grate
    static final int TYPE_FANCY_CHEST = 54;
    static final int TYPE_DOOR_DARK = 47;
    static final int TYPE_CRYPT_STAIRS_DOWN = 16; //crypt stairs down
    static final int TYPE_DESERT_STAIRS_UP = 97; //desert stairs
    static final int TYPE_DESERT_CHEST = 98;
    static final int TYPE_DESERT_STAIRS_DOWN = 96; //desert stairs
    static final int TYPE_MINE_STAIRS_UP = 100; //mine stairs
    static final int TYPE_MINE_STAIRS_DOWN = 101; //mine stairs
    static final int TYPE_CRYPT_STAIRS_UP = 19; //crypt stairs up
    static final int TYPE_BROTHEL_STAIRS_DOWN = 55;
    static final int TYPE_BROTHEL_STAIRS_UP = 56;
    static final int TYPE_FOOD_CHICKEN = 71;
    static final int TYPE_FOOD_CHERRY_PIE = 72;
    static final int TYPE_FOOD_FRENCH_BREAD = 73;

    static final int TYPE_SPIRIT_PRISON = 119;
    static final int TYPE_WAVY_GRANDPA = 121;
    static final int TYPE_WAVY_GRANDMA = 120;
    static final int TYPE_ENEMY_BOWMAN = 28;
    static final int TYPE_PLANT_PEACE_LILLY = 51;
    static final int TYPE_PLANT_LEAVES = 52;
    static final int TYPE_PILLOW1 = 63;
    static final int TYPE_PILLOW2 = 64;
    static final int TYPE_PILLOW3 = 65;
    static final int TYPE_PILLOW4 = 66;
    static final int TYPE_ROUND_BED = 62;
    static final int TYPE_ROUND_PILLAR = 53;
    static final int TYPE_CORNER_PILLAR = 49;
    static final int TYPE_LIGHT_CRYSTAL = 93;
    static final int TYPE_TRIANGLE_PILLAR = 94;
    static final int TYPE_CRYSTAL_HOLDER = 95;

    static final int TYPE_CHEST_FRAGMENT = 123; //just a small chest fragment
    static final int TYPE_PLATE = 75;
    static final int TYPE_FLAGON = 76;
    static final int TYPE_FLAGON_FALLEN = 77;
    static final int TYPE_CUP = 78;
    static final int TYPE_CUP_FALLEN = 79;
    static final int TYPE_ENEMY_SPEARMAN = 80;
    static final int TYPE_ENEMY_SPEARMAN_ARMORED = 135;
    static final int TYPE_ENEMY_HUMAN_ARMORED = 57;
    static final int TYPE_INITIAL_SPAWN = 81;

    static final int TYPE_WEAPON_ECHO_RUSTY_SWORD = 82;
    static final int TYPE_WEAPON_ECHO_WAR_AXE = 83;
    static final int TYPE_WEAPON_ECHO_DAGGERS = 84;
    static final int TYPE_WEAPON_ECHO_LONGSWORD = 85;
    static final int TYPE_WEAPON_ECHO_DOUBLE_AXE = 86;
    static final int TYPE_WEAPON_ECHO_BLADE_STAFF = 87;
    static final int TYPE_TRAINING_MAT = 88;
    static final int TYPE_WEAPONS_TOGGLE = 89;
    static final int TYPE_PRACTICE_DUMMY = 90;
    static final int TYPE_GUARDIAN_SPAWN = 91;
    static final int TYPE_TRAINERS_FAMILY = 92;
    static final int TYPE_TOGGLE_RUNE = 118;
    static final int TYPE_TOGGLE_DEATHRUNE = 122;
    static final int TYPE_TOURNAMENT_TOGGLE = 125;
    static final int TYPE_MINE_ROCK_FLOOR1 = 113;
    static final int TYPE_MINE_ROCK_FLOOR2 = 114;
    static final int TYPE_PUSH_BOX = 136;


    static final int TYPE_DINNER_TABLE = 69;
    static final int TYPE_WALL_BRAZIER = 70;
    static final int TYPE_FOOTSTOOL = 68;
    static final int TYPE_ARMCHAIR = 67;
    static final int TYPE_DESK_SURFACE = 74;
    static final int TYPE_PROP_BOOK = 44;
    static final int TYPE_PROP_TABLE_CANDLE = 45;
    static final int TYPE_WALL_SILL = 127;

    static final int TYPE_SHADOW_BLOCKER = 128;
    static final int TYPE_NON_SHADOW_BLOCKER = 134;
    static final int TYPE_BALLISTA = 129;

    static final int TYPE_POT1 = 130;
    static final int TYPE_POT2 = 131;
    static final int TYPE_POT3 = 132;
    static final int TYPE_POTTERY_FRAGMENT = 133;
    static final int TYPE_SPECIAL_WALL = 124;

    static final int TYPE_BOULDER_CORNER1 = 102;
    static final int TYPE_BOULDER_CORNER2 = 103;
    static final int TYPE_BOULDER_CORNER3 = 104;
    static final int TYPE_BOULDER_LUMPYWALL1 = 105;
    static final int TYPE_BOULDER_LUMPYWALL2 = 106;
    static final int TYPE_BOULDER_LUMPYWALL3 = 107;
    static final int TYPE_DEBRIS_PICKAXE = 109;
    static final int TYPE_DEBRIS_PICKAXE_HANDLE = 110;
    static final int TYPE_DEBRIS_SHOVEL = 111;
    static final int TYPE_DEBRIS_SHOVEL_HANDLE = 112;


    static final int TYPE_ROGGO_CARPET = 46;

    static final int TYPE_LEATHER_COUCH = 50;

    static final int TYPE_FRIENDLY_HUMAN = 27;

    /**
     * VARIANT_ values 101 to 105 overlap TYPE_ ids such as TYPE_MINE_STAIRS_DOWN, so a variant
     * number cannot be told apart from a type number by its value alone.
     */
    static final int VARIANT_ROGGO = 101;
    static final int VARIANT_QUARTERMASTER= 102;
    static final int VARIANT_CARPET_ROGGO = 103;
    static final int VARIANT_CARPET_TRAINING_MAT = 104;
    static final int VARIANT_TRAINER = 105;


    /**
     * Category numbers run from 1 to 19, with 13 declared last. The default of propCategory is 0,
     * which matches none of them.
     */
    static final int CATEGORY_CARPETLIKE = 12;
    static final int CATEGORY_STATIC_PROPS = 11;
    static final int CATEGORY_DETRITUS = 10;
    static final int CATEGORY_DOORS = 9;
    static final int CATEGORY_PROJECTILES = 8;
    static final int CATEGORY_SEVERED_LIMBS = 7;
    static final int CATEGORY_OBSTACLES = 6;
    static final int CATEGORY_SPAWN = 5;
    static final int CATEGORY_LIGHTS = 3;
    static final int CATEGORY_PICKUPS = 2;
    static final int CATEGORY_ENEMIES = 1;
    static final int CATEGORY_CONTAINERS = 4;
    static final int CATEGORY_PASSAGES = 14;
    static final int CATEGORY_LIGHT_EFFECT = 15;
    static final int CATEGORY_AREA_TOGGLE = 16;
    static final int CATEGORY_RUNE_TOGGLE = 17;
    static final int CATEGORY_POTTERY = 18;
    static final int CATEGORY_PUSH_BOX = 19;
    static final int CATEGORY_LOCK = 13;


    static final int LAYER_DETRITUS = 0;
    static final int LAYER_ENEMY = 4;
    static final int LAYER_FURNITURE = 1;
    static final int LAYER_PICKUPS = 2;
    static final int LAYER_PLAYER = 3;
    static final int LAYER_FIRE = 6;
    static final int LAYER_ABOVE = 5;
    static final int LAYER_TOPMOST = 7;

    static final int LIMB_SLOT_LEG_LEFT = 0;
    static final int LIMB_SLOT_LEG_RIGHT = 1;
    static final int LIMB_SLOT_ARM_LEFT = 2;
    static final int LIMB_SLOT_ARM_RIGHT = 3;
    static final int LIMB_SLOT_TORSO = 4;
    static final int LIMB_SLOT_HEAD = 5;

    /**
     * The LIMB_HUMAN_ ids (21 to 26 and 29) and PROJECTILE_ARROW (30) fill gaps in the TYPE_
     * numbering. If both kinds are stored in the same field, a new TYPE_ id must not reuse these
     * numbers.
     */
    static final int LIMB_HUMAN_LEG_LEFT = 21;
    static final int LIMB_HUMAN_LEG_RIGHT = 22;
    static final int LIMB_HUMAN_ARM_LEFT = 23;
    static final int LIMB_HUMAN_ARM_RIGHT = 24;
    static final int LIMB_HUMAN_HEAD = 25;
    static final int LIMB_HUMAN_TORSO = 26;
    static final int LIMB_HORNED_HEAD = 29;

    /**
     * STATUS_UNSPAWNED is 0, the value any int field starts at.
     */
    static final int STATUS_UNSPAWNED = 0;
    static final int STATUS_ACTIVE = 1;
    static final int STATUS_DEAD = 2;
    static final int STATUS_HEAVY_AND_UNMOVABLE = 3;

    /**
     * Each flag is a single bit, so they can be ORed together into one short. WTF has no bits set.
     */
    static final short WTF = 0b0000_0000_0000_0000;
    static final short CASTS_SHADOWS = 0b0000_0000_0000_0001;
    static final short CASTS_NOTHING = 0b0000_0000_0000_0010;

    /**
     * This holds the same object as Color.q, not a copy, so changing one changes the other.
     */
    static final Color playerWeaponEchoColor = Color.q;

    //****************************************************************************runes
    static final int NUM_RUNES = 6;
    Bark bark;

    /**
     * These Colors are final only as references. A libGDX Color is mutable, so calling set, add or
     * mul on one changes it for every reader. RUNE_COLOR_2 and SPIRIT_PRISON_COLOR hold equal
     * values but are separate objects.
     */
    static final Color RUNE_COLOR_2 = new Color(1,0,0,1);
    static final Color RUNE_COLOR_1 = new Color(0,0,0,0.4f);
    static final Color RUNE_COLOR_0 = new Color(0,1,1,1);
    static final Color SPIRIT_PRISON_COLOR = new Color(1,0,0,1);
    long lastAttackID;
    //****************************************************************************************
    static HashMap<Integer,Array<Float>> propProbabilitiesByLevel = new HashMap<>();
    /**
     * This array lists LAYER_PICKUPS before LAYER_FURNITURE, so walking it does not visit layers
     * in numeric order. A new LAYER_ constant is left out of any loop over this array until it is
     * added here.
     */
    static final int [] definedLayers = {LAYER_DETRITUS,LAYER_PICKUPS,LAYER_FURNITURE,LAYER_PLAYER,LAYER_ENEMY,LAYER_ABOVE, LAYER_FIRE, LAYER_TOPMOST};
    /**
     * LIMB_SLOT_TORSO is left out, so only the head, arm and leg slots appear here.
     */
    static final int [] limbsThatCanBeSevered = {LIMB_SLOT_HEAD,LIMB_SLOT_ARM_LEFT,LIMB_SLOT_ARM_RIGHT,LIMB_SLOT_LEG_LEFT,LIMB_SLOT_LEG_RIGHT};
    /**
     * Group ids start at 1001, above every TYPE_ id here (the highest is 136), so the two ranges
     * do not clash.
     */
    static final int GROUP_SARCOPHAGI = 1001;
    static final int GROUP_STONE_PILES = 1002;
    static final int GROUP_POTTED_PLANTS = 1003;
    static final int GROUP_CORPSE_SKELETONS = 1004;
    static final int GROUP_SEATING = 1005;
    static final int GROUP_PILLOWS = 1006;
    static final int GROUP_BOULDERS_CORNER = 1007;
    static final int GROUP_LUMPY_WALLS = 1008;
    static final int GROUP_MINE_DEBRIS = 1009;
    static final int GROUP_MINE_ROCK_FLOOR = 1010;



    static final int CARPET_SEGMENT_FOR_ROUNDING = 30;
    /**
     * 16777216 is 2^24, the point past which a float can no longer hold every whole number, so
     * adding small per-frame steps to a value this large no longer changes it.
     */
    static final float NEVER_FADES = 16777216;
    /**
     * These are also shared mutable objects, so copy one before changing it. DOOR_COLOR_DARK and
     * WALL_COLOR_GREY hold equal values in separate objects.
     */
    static final Color DOOR_COLOR_GREY = new Color(0.35f,0.35f,0.35f,1);
    static final Color DOOR_COLOR_DARK = new Color(0.133f,0.133f,0.133f,1);
    static final Color WALL_COLOR_BROWN = new Color(0.120000005f,0.09f,0.09f,1);
    static final Color WOOD_COLOR = new Color(0.21000001f,0.14f,0.07f,1);
    static final Color WALL_COLOR_GREY = new Color(0.133f,0.133f,0.133f,1);

    static final Color WALL_COLOR_OCHRE = new Color(0.64000005f,0.48000002f,0.32000002f,1);

    final static Color WALL_SILL_COLOR_OCHRE = new Color(0.495f,0.39600003f,0.297f,1);
    static final Color ALMOST_BLACK = new Color(0.05f,0.05f,0.05f,1);
    static final float TORCH_STRENGTH = 0.55f;
    static final float PLAYER_RESTITUTION = 0.5f;
    static final float SPAWN_FADE_IN_DURATION = 2.0f;
    static final float BLEED_OUT_HEALTH_PER_SECOND = 0.02f;
    static final float STANDARD_BLEED_OUT_THRESHOLD = 0.35f;
    static final float FIRE_FADE_DURATION = 1.5f;
    static final float BLOOD_LUST_KILLS_THRESHOLD = 2.45f;
    static final float COIN_FADE_DURATION = 10f;
    static final float BLOOD_FADE_DURATION = 10f;
    static final float BODY_FADE_DURATION = 10f;
    static final float SPARK_FADE_DURATION = 0.35f;
    static final float BODY_INSET = 2f;
    static final int PROJECTILE_ARROW = 30;
    static final float LIGHT_DIM_PER_SECOND = 0.35f;
    static final float IMMUNITY_DURATION = 0.33f;
    static final float BLOOD_LUST_DECAY_PER_SECOND = 0.5f;
    static final float PUSH_BOX_DENSITY = 0.000005f;
    static final float BLOOD_LUST_DURATION = 7f;

    static final float TORCH_FAIL_RATE = 0.5f;
    static final float BURNING_HEALTH_PER_SECOND = 0.25f;

    /**
     * Fields marked transient are skipped by Java serialization and by libGDX Json, so only
     * unmarked fields such as x, y and coins are written out.
     */
    float immr = 0;
    float immr2 = 0;
    float beingTargeted = 0;
    private transient boolean isNav = false;

    transient boolean positioned = false;
    transient boolean deactivateBody = false;
    transient boolean keepClear = false;
    transient boolean playerInLos = false;
    boolean collected = false;
    float avoidanceDuration = 0;
    float loiteringDuration = 0;

    transient float speedChangePerSecond = 0;
    private transient float movePixelsPerSecond = 0;
    private transient float rotationPerSecond = 0;
    transient float distance = 0;
    float lt = 0;

    /**
     * These are static and null until assigned, so there is at most one of each for all props.
     */
    private static Prop prototypeFire = null;
    private static Prop prototypeBlood = null;
    private static Prop prototypeSpark = null;
    private static Prop prototypeEcho = null;

    /**
     * Each of these is a single instance shared by every Prop. A value left in one holds only
     * until the next writer, and none of them can be used from more than one thread.
     */
    static Vector2 bloodSpeedVector = new Vector2(0,0);
    static Vector2 sourceSpeedVector = new Vector2(0,0);
    static Vector2 bloodSprayVector = new Vector2(0,0);
    static Texture lavaTexture;

    transient Sprite sprite;
    transient Sprite outlineSprite;
    transient boolean remove;
    long tag=0;
    /**
     * Each prop gets its own Color, so changing it leaves other props and the shared constants
     * untouched.
     */
    transient Color color = new Color(1,1,1,1);
    float fe=0;
    float fd=BLOOD_FADE_DURATION;
    boolean isPlayer = false;
    int t = 0;
    transient int propCategory = 0;
    int behavior = 0;
    transient boolean collectable = false;

    transient String walkTorsoSpriteName = "transparent";

    transient String walkLegsSpriteName = "white";
    transient String walkHeadSpriteName = null;

    transient String attackTorsoSpriteName = null;
    transient String attackLegsSpriteName = null;
    transient String attackHeadSpriteName = null;
    /**
     * Each prop gets its own Array, which stays empty until sprite names are added.
     */
    transient Array<String> fallSprites = new Array<>();

    transient int crawlAnimStartsAt = -1;
    transient Prop guardingThis = null;
    transient float mass = 1;
    transient int xp = 0;
    transient float releasingProjectileAtAttackElapsedRatio = -1f;
    transient float endOfAttackElapsedRatio = 1f;
    transient boolean canAttack = false;
    transient boolean receivesHits = false;
    transient boolean transparentToProjectiles = false;
    float mtvAngle = 0;
    transient float mtvChangeTimeout;
    float lastSteerX = 0;
    float lastSteerY = 0;


    int coins = 0;

    float bleedingOutElapsed = 0;
    int d = 0;

    float rps = 0;
    float tdt = 0;
    float ar = 0;
    float onFire = 0;
    float dr = 0;
    int nh = 0;
    float bl = 0;
    float blr = 0;
    float h = 0;
    float b = 0;
    long src;

    float lastBleedAt = 0;
    float lastBurnAt = 0;
    long conn;
    /**
     * With no initializer this stays null until assigned. The same holds for bark, guardingThis
     * and boundingRectangle.
     */
    transient Array<Bark> statusStrings;

    long lastFocus = 0;



    transient float spriteAngle = 0;


    transient int layer = LAYER_DETRITUS;
    transient boolean repeatingTexture = false;
    transient boolean lockIndicator = false;
    transient boolean roomWallColor = false;
    transient boolean isRound = false;
    transient float lightDimFactor = 1;
    transient float lightDimTarget = 1;
    int weaponType = 0;
    int md1 = 0;
    transient int attackType = 0;
    transient Polygon weaponPolygon1;
    transient Polygon weaponPolygon2;
    transient Polygon weaponPushPolygon1;
    transient Polygon weaponPushPolygon2;

    transient boolean isObstacle = false;
    transient boolean isLava = false;
    transient boolean isConscious = false;
    transient boolean isFlammable = false;
    transient boolean isEnemy = false;
    transient boolean isLight = false;
    transient boolean isContainer = false;
    transient boolean isStatic = false;
    transient boolean isFireSource = false;
    transient boolean isSeveredLimb = false;
    transient boolean isProjectile = false;
    transient boolean isExit = false;
    transient boolean isSpawn = false;
    transient boolean isSinkhole = false;
    transient boolean canFlipX = false;
    transient boolean canFlipY = false;
    transient float scaleX = 1;
    transient float scaleY = 1;
    transient Rectangle boundingRectangle = null;
    transient float lastUpdate = 0;
    transient float distanceToPlayer = 0;


    transient float fireSourceRatio = 1.0f;
    float fs = 1;

    transient LightingController spriteGroup;
    boolean visible = true;

    float vWidth = 0;
    float vHeight = 0;
    private transient float relativeCenterX = 0.5f;
    private transient float relativeCenterY = 0.5f;
    private transient float fallenCenterX = 0.5f;
    private transient float fallenCenterY = 0.5f;
    private transient float fallDuration=0.5f;


    transient float lightPosX = 0;
    transient float lightPosY = 0;

    private float x;
    private float y;

    Vector2 setSpeedVector = new Vector2(0,0);
    Vector2 lv = new Vector2(0,0);
    long spawnID = 0;
    float rotationThisFrame = 0;
    float lastFrameAngle = 0;
    /**
     * This starts null rather than empty, so code that iterates it must check for null first.
     */
    Array<Long> macGuffins = null;
    boolean playedBloodSound = false;

    float waypointX = 0;
    float waypointY = 0;
    float waypointDuration = 0;
    boolean onAttackRun = false;




}
