/*
 * Models every level entity, from the player and enemies to walls, lights, pickups and particles,
 * as one class keyed by a numeric propType. The constructor first turns a group code into one
 * concrete type with a seeded pick, then sets that type's sprites, sizes, layers, polygons and
 * Box2D body and fixture definitions. makeBody, makeFallenBody and makeLight later build physics
 * and lighting from those definitions, dividing pixels by 50, and dispose each shape once it is
 * used. Spawners such as bleed, burn, spark and dropLoot add a random spray to the source prop's
 * own motion, and several of them recycle the last matching entry of a GameScreen list. Getters
 * scale timings by perks and blr, and copyForSaving makes a rounded snapshot.
 */
package com.jalridex.topdownslasher;

import box2dLight.PointLight;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Only the fields that a type's constructor branch assigns carry meaning for that type; all others
 * keep their declared defaults, such as a size of 0 and a null polygon or body definition.
 * copyForSaving copies only non-transient fields onto a newly constructed prop of the same type,
 * so the transient fields of a copy hold whatever the constructor gives that type.
 */
public class Prop {

    /**
     * Equals the literal 408.57602 that the constructor writes directly as the size of standard
     * humanoid enemies, severed limbs and the trainers' family. The spearman height of 565.19684
     * times its heavy factor 0.72289157 also gives this value.
     */
    static final float HUMAN_HEIGHT = 408.57602f;
    static final float MOVEMENT_SPEED_MULTIPLIER = 1.8f;
    /**
     * The constructor writes this same tiny value as a literal into moveSpeed and randomFactor for
     * most motionless types, and getMovePixelsPerSecond uses it as a floor. A prop at rest
     * therefore still has a positive speed that the spray methods can divide by.
     */
    static final float STOPPED_SPEED = 0.0000001f;
    /**
     * The constructor assigns these as literals: 2 to humanoid enemies, 1 to the practice dummy
     * and the wavy grandparents, and then 3 to the grandparents only.
     */
    static final int BEHAVIOR_IDLE = 1;
    static final int BEHAVIOR_ROAMING = 2;
    static final int BEHAVIOR_GHOST = 3;
    static final int BEHAVIOR_DOOR_LOCKED = 4;
    static final int BEHAVIOR_GUARDING = 5;

    /**
     * Humanoid enemies get 1 and the bowman, type 28, gets 2; every other type keeps the field
     * default 0.
     */
    static final int ATTACK_TYPE_NONE = 0;
    static final int ATTACK_TYPE_MELEE = 1;
    static final int ATTACK_TYPE_RANGED = 2;

    /**
     * The constructor and the methods compare propType against numeric literals, not these names.
     * Changing a number here therefore has to be matched in every literal comparison that uses it.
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
     * initVariant reads these from the variant field. The constructor itself sets 104 for the
     * training mat (type 88) and 103 for the carpet (type 46); the other values have to be
     * assigned before initVariant runs.
     */
    static final int VARIANT_ROGGO = 101;
    static final int VARIANT_QUARTERMASTER= 102;
    static final int VARIANT_CARPET_ROGGO = 103;
    static final int VARIANT_CARPET_TRAINING_MAT = 104;
    static final int VARIANT_TRAINER = 105;


    /**
     * Stored in propCategory and passed into each body's ScoreRecord by makeBody and
     * makeFallenBody. chestFragment tests for 18 and processRune for 17, and types whose branch
     * sets no category stay at 0.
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


    /**
     * The numeric order of these values is not the order of definedLayers below, which puts
     * pickups (2) before furniture (1).
     */
    static final int LAYER_DETRITUS = 0;
    static final int LAYER_ENEMY = 4;
    static final int LAYER_FURNITURE = 1;
    static final int LAYER_PICKUPS = 2;
    static final int LAYER_PLAYER = 3;
    static final int LAYER_FIRE = 6;
    static final int LAYER_ABOVE = 5;
    static final int LAYER_TOPMOST = 7;

    /**
     * These indices match the positions of the six names in fallSprites and the limbIndex values
     * that getSeveredLimb maps to limb prop types.
     */
    static final int LIMB_SLOT_LEG_LEFT = 0;
    static final int LIMB_SLOT_LEG_RIGHT = 1;
    static final int LIMB_SLOT_ARM_LEFT = 2;
    static final int LIMB_SLOT_ARM_RIGHT = 3;
    static final int LIMB_SLOT_TORSO = 4;
    static final int LIMB_SLOT_HEAD = 5;

    /**
     * Each is the propType of a severed limb prop. getSeveredLimb picks one by limb slot and uses
     * 29 in place of 25 for bowmen and both spearman types.
     */
    static final int LIMB_HUMAN_LEG_LEFT = 21;
    static final int LIMB_HUMAN_LEG_RIGHT = 22;
    static final int LIMB_HUMAN_ARM_LEFT = 23;
    static final int LIMB_HUMAN_ARM_RIGHT = 24;
    static final int LIMB_HUMAN_HEAD = 25;
    static final int LIMB_HUMAN_TORSO = 26;
    static final int LIMB_HORNED_HEAD = 29;

    static final int STATUS_UNSPAWNED = 0;
    static final int STATUS_ACTIVE = 1;
    static final int STATUS_DEAD = 2;
    static final int STATUS_HEAVY_AND_UNMOVABLE = 3;

    /**
     * Many constructor branches write 2 into fixtureDef.filter.categoryBits, which equals
     * CASTS_NOTHING. Fixtures whose filter is left alone keep Box2D's default category 1, the
     * value of CASTS_SHADOWS.
     */
    static final short WTF = 0b0000_0000_0000_0000;
    static final short CASTS_SHADOWS = 0b0000_0000_0000_0001;
    static final short CASTS_NOTHING = 0b0000_0000_0000_0010;

    /**
     * This holds the same object as Color.CYAN, not a copy, so changing one changes the other.
     */
    static final Color playerWeaponEchoColor = Color.CYAN;

    //****************************************************************************runes
    static final int NUM_RUNES = 6;
    /**
     * isEligibleForMercyBark refuses while this is non-null, and copyForSaving passes the same
     * reference to the copy.
     */
    Bark bark;

    /**
     * processRune uses RUNE_COLOR_0 for an active normal rune and RUNE_COLOR_2 for the death rune
     * and for state d == 2. It uses RUNE_COLOR_1 only with its alpha forced to 0.
     */
    static final Color RUNE_COLOR_2 = new Color(1,0,0,1);
    static final Color RUNE_COLOR_1 = new Color(0,0,0,0.4f);
    static final Color RUNE_COLOR_0 = new Color(0,1,1,1);
    static final Color SPIRIT_PRISON_COLOR = new Color(1,0,0,1);
    long lastAttackID;
    //****************************************************************************************
    static HashMap<Integer,Array<Float>> propProbabilitiesByLevel = new HashMap<>();
    /**
     * Holds all eight layer values once each, in the order 0, 2, 1, 3, 4, 5, 6, 7.
     */
    static final int [] definedLayers = {LAYER_DETRITUS,LAYER_PICKUPS,LAYER_FURNITURE,LAYER_PLAYER,LAYER_ENEMY,LAYER_ABOVE, LAYER_FIRE, LAYER_TOPMOST};
    /**
     * Every limb slot except LIMB_SLOT_TORSO. Slot 4 has no case of its own in getSeveredLimb,
     * which would leave it on the head default.
     */
    static final int [] limbsThatCanBeSevered = {LIMB_SLOT_HEAD,LIMB_SLOT_ARM_LEFT,LIMB_SLOT_ARM_RIGHT,LIMB_SLOT_LEG_LEFT,LIMB_SLOT_LEG_RIGHT};
    /**
     * The constructor resolves 1001 through 1005, 1009 and 1010 into member types through
     * choosePropRandomlyFromGroup. 1006, 1007 and 1008 have member lists there but are not in the
     * constructor's test.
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



    /**
     * Matches the 30 that the constructor passes to GameUtils.snapToMultiple when it sizes the
     * training mat and the carpet from a requested size.
     */
    static final int CARPET_SEGMENT_FOR_ROUNDING = 30;
    /**
     * Equals 2^24 and matches the literal fd of 1.6777216E7 that the constructor gives the
     * MacGuffin pickup, type 20.
     */
    static final float NEVER_FADES = 16777216;
    /**
     * The constructor assigns these Color objects to props by reference. A write to such a prop's
     * color channels therefore changes the shared constant and every other prop holding it.
     */
    static final Color DOOR_COLOR_GREY = new Color(0.35f,0.35f,0.35f,1);
    static final Color DOOR_COLOR_DARK = new Color(0.133f,0.133f,0.133f,1);
    static final Color WALL_COLOR_BROWN = new Color(0.120000005f,0.09f,0.09f,1);
    static final Color WOOD_COLOR = new Color(0.21000001f,0.14f,0.07f,1);
    static final Color WALL_COLOR_GREY = new Color(0.133f,0.133f,0.133f,1);

    static final Color WALL_COLOR_OCHRE = new Color(0.64000005f,0.48000002f,0.32000002f,1);

    final static Color WALL_SILL_COLOR_OCHRE = new Color(0.495f,0.39600003f,0.297f,1);
    static final Color ALMOST_BLACK = new Color(0.05f,0.05f,0.05f,1);
    /**
     * Same value as the literal lightStrength and lightDimFactor given to the wall torch, type 61.
     */
    static final float TORCH_STRENGTH = 0.55f;
    static final float PLAYER_RESTITUTION = 0.5f;
    static final float SPAWN_FADE_IN_DURATION = 2.0f;
    static final float BLEED_OUT_HEALTH_PER_SECOND = 0.02f;
    /**
     * Same value as the bleedOutThreshold that the constructor gives humanoid enemies.
     */
    static final float STANDARD_BLEED_OUT_THRESHOLD = 0.35f;
    /**
     * FIRE_FADE_DURATION, BLOOD_FADE_DURATION and SPARK_FADE_DURATION match the literal fd values
     * the constructor sets for fire (1.5), for blood (10), and for sparks and weapon echoes
     * (0.35).
     */
    static final float FIRE_FADE_DURATION = 1.5f;
    /**
     * getBloodLustThreshold starts from the same 2.45, written as a literal, and scales it by perk
     * 8.
     */
    static final float BLOOD_LUST_KILLS_THRESHOLD = 2.45f;
    static final float COIN_FADE_DURATION = 10f;
    static final float BLOOD_FADE_DURATION = 10f;
    static final float BODY_FADE_DURATION = 10f;
    static final float SPARK_FADE_DURATION = 0.35f;
    static final float BODY_INSET = 2f;
    /**
     * Same number as the arrow propType that shootArrow constructs.
     */
    static final int PROJECTILE_ARROW = 30;
    static final float LIGHT_DIM_PER_SECOND = 0.35f;
    static final float IMMUNITY_DURATION = 0.33f;
    static final float BLOOD_LUST_DECAY_PER_SECOND = 0.5f;
    static final float PUSH_BOX_DENSITY = 0.000005f;
    static final float BLOOD_LUST_DURATION = 7f;

    static final float TORCH_FAIL_RATE = 0.5f;
    static final float BURNING_HEALTH_PER_SECOND = 0.25f;

    /**
     * getAttackRepeatWindow and getAttackTimeout react to a positive immr only on the player: the
     * repeat window becomes 4 times its base and the timeout is scaled by 0.2. copyForSaving keeps
     * two decimals of both immr fields.
     */
    float immr = 0;
    float immr2 = 0;
    /**
     * isEligibleForMercyBark requires at least 0.40 here; copyForSaving keeps one decimal.
     */
    float beingTargeted = 0;
    /**
     * Set only for type 12 and type 9, and read through isNav().
     */
    private transient boolean isNav = false;

    transient boolean positioned = false;
    /**
     * The constructor sets this to true for lumpy walls and boulders only.
     */
    transient boolean deactivateBody = false;
    transient boolean keepClear = false;
    transient boolean playerInLos = false;
    /**
     * While true, makeBody and makeFallenBody create no body.
     */
    boolean collected = false;
    float avoidanceDuration = 0;
    float loiteringDuration = 0;

    transient float speedChangePerSecond = 0;
    /**
     * Read through getMovePixelsPerSecond, which floors it at 1e-7 and applies the player's speed
     * factors.
     */
    private transient float movePixelsPerSecond = 0;
    private transient float rotationPerSecond = 0;
    transient float distance = 0;
    /**
     * Starts at 0. canAttack, canOrient and isParalyzed each treat 0 or less as a prop that cannot
     * act, so a new prop stays in that state until lifetime is raised.
     */
    float lifetime = 0;

    /**
     * Each is created on the first call to bleed, burn or spark and only supplies reset values for
     * recycled props; none is placed in a GameScreen list here.
     */
    private static Prop prototypeFire = null;
    private static Prop prototypeBlood = null;
    private static Prop prototypeSpark = null;
    // template whose state is copied onto recycled weapon echoes
    private static Prop prototypeEcho = null;

    /**
     * Shared scratch vectors that bleed, burn, chestFragment, spark, dropLoot, getSeveredLimb and
     * shootArrow overwrite. Their contents hold only until the next such call on any prop.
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
     * Each prop starts with its own white Color, but many branches replace it with a shared
     * constant or with playerWeaponEchoColor.
     */
    transient Color color = new Color(1,1,1,1);
    /**
     * Read as an elapsed time together with bleedingOutElapsed; the larger of the two drives the
     * fall interpolation in getRelativeCenter, the spin frame in getSeveredLimb and the turn
     * slowdown in getCurrentMaxRotationPerSecond. Recycled particles copy it from their prototype.
     */
    float fe=0;
    /**
     * Defaults to 10 and is overridden per type in the constructor: for example 1.5 for fire, 0.35
     * for sparks and echoes, 0.1 for pots, chests and doors, and 5 for the wavy grandparents.
     */
    float fd=BLOOD_FADE_DURATION;
    /* Whether it is the player's representation */
    boolean isPlayer = false;
    /* The type of this prop. */
    int propType = 0;
    /**
     * Holds one of the CATEGORY_ values, written as a literal; makeBody copies it into the body's
     * ScoreRecord.
     */
    transient int propCategory = 0;
    int behavior = 0;
    /* Whether the player can pick up this item. */
    transient boolean collectable = false;

    /**
     * Every type that sets no sprite keeps "transparent", and the static getName falls back to
     * this name.
     */
    transient String walkTorsoSpriteName = "transparent";

    transient String walkLegsSpriteName = "white";
    transient String walkHeadSpriteName = null;

    transient String attackTorsoSpriteName = null;
    transient String attackLegsSpriteName = null;
    transient String attackHeadSpriteName = null;
    /**
     * Humanoid enemies get six names indexed by the LIMB_SLOT_ constants. The dummy and the
     * grandparents clear the list, and every other type leaves it empty.
     */
    transient Array<String> fallSprites = new Array<>();

    /* For the crawling animation, the index at which it starts. */
    transient int crawlAnimStartsAt = -1;
    transient Prop guardingThis = null;
    /**
     * Types that never set mass use this 1.0 in their fixtureDef.density formulas. For example, mass /
     * 25 = 0.04 for the fireplace bottom, coffin and pillars, and mass / 1000 = 0.001 for the
     * player.
     */
    transient float mass = 1;
    /* XP granted when killed. */
    transient int xp = 0;
    /*
     * To sync launching projectile with the attack animation, at what progress (ratio between 0 and 1) the attack
     * produces the projectile.
     */
    transient float releasingProjectileAtAttackElapsedRatio = -1f;
    /**
     * Defaults to 1; the bowman sets 0.80, against a projectile release at 0.65.
     */
    transient float endOfAttackElapsedRatio = 1f;
    /* Able to attack others. */
    transient boolean canAttack = false;
    /* Whether it can be hit and receive damage. */
    transient boolean receivesHits = false;
    /* Projectiles can go through this prop? */
    transient boolean transparentToProjectiles = false;
    /**
     * orientToward adds this offset in degrees to every heading it computes.
     */
    float mtvAngle = 0;
    transient float mtvChangeTimeout;
    float lastSteerX = 0;
    float lastSteerY = 0;


    /**
     * dropLoot takes one coin from this count for each coin it drops. The constructor fills it for
     * enemies, pots and chests, scaled by the player's luck factor.
     */
    int coins = 0;

    /**
     * Compared with fe as the larger of two elapsed values in getRelativeCenter, getSeveredLimb
     * and getCurrentMaxRotationPerSecond. It must exceed 2 for isEligibleForMercyBark.
     */
    float bleedingOutElapsed = 0;
    /**
     * processRune colors a rune by this value from 0 to 3, and makeLight keeps the light off while
     * it equals 1. Runes start at 1.
     */
    int d = 0;

    /**
     * isDestructible returns true only for 10 or less. Doors and door frames at 100 are therefore
     * not destructible, while the default 0 is.
     */
    float rps = 0;
    float tdt = 0;
    float ar = 0;
    /**
     * canAttack refuses while this is above 0.
     */
    float onFire = 0;
    float damageRatio = 0;
    int nh = 0;
    float bl = 0;
    /**
     * Any positive blr doubles the attack repeat window and the cooldown renewal factor, halves
     * the attack timeout and raises the hit push factor to 1.5. For the player it also multiplies
     * movement speed by 1.33.
     */
    float blr = 0;
    /** Health; the prop bleeds out once it drops below bleedOutThreshold. */
    float health = 0;
    /**
     * getSeveredLimb copies this value onto each limb it creates.
     */
    float b = 0;
    /**
     * burn and shootArrow set this to the spawning prop's uid, and every ScoreRecord receives it.
     */
    long src;

    /**
     * bleed, chestFragment and spark write the level's elapsed time here; burn writes it to
     * lastBurnAt instead.
     */
    float lastBleedAt = 0;
    float lastBurnAt = 0;
    long conn;
    transient Array<Bark> statusStrings;

    long lastFocus = 0;



    /* Rotation angle of the sprite. */
    transient float spriteAngle = 0;


    /**
     * The literal values assigned in the constructor follow the LAYER_ constants; 7 is the
     * topmost.
     */
    transient int layer = LAYER_DETRITUS;
    transient boolean repeatingTexture = false;
    /* Whether this prop has its own lock indicator sprite. */
    transient boolean lockIndicator = false;
    /* The vertices of this prop are rendered using the room's wall color. */
    transient boolean roomWallColor = false;
    /* Whether collision checks are based on the "collisionCircle" instead of the "polygon". */
    transient boolean isRound = false;
    /**
     * Light props get a lightDimFactor between 0.55 and 1 in the constructor; lightDimTarget is
     * only initialized here.
     */
    transient float lightDimFactor = 1;
    transient float lightDimTarget = 1;
    /**
     * 0 means unarmed. armProp then returns at once, and getCurrentMaxRotationPerSecond applies
     * weapon damage only when this is positive.
     */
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
    /* Does this prop emit light? */
    transient boolean isLight = false;
    transient boolean isContainer = false;
    transient boolean isStatic = false;
    transient boolean isFireSource = false;
    transient boolean isSeveredLimb = false;
    /* Spears, arrows... */
    transient boolean isProjectile = false;
    transient boolean isExit = false;
    transient boolean isSpawn = false;
    transient boolean isSinkhole = false;
    /* Sprite may be flipped horizontally at random. */
    transient boolean canFlipX = false;
    /* Sprite may be flipped vertically at random. */
    transient boolean canFlipY = false;
    /**
     * Set to 1 or -1 at random at the end of the constructor when canFlipX or canFlipY allows it.
     */
    transient float scaleX = 1;
    transient float scaleY = 1;
    transient Rectangle boundingRectangle = null;
    transient float lastUpdate = 0;
    transient float distanceToPlayer = 0;


    /**
     * burn spreads flames from a fire source over this fraction of its width and height. 0.05
     * keeps a torch's flames within about 1 pixel of its center, and 0.35 lets the fireplace
     * bottom's flames reach about 36 pixels either way.
     */
    transient float fireSourceRatio = 1.0f;
    /**
     * burn multiplies each new flame's size by the source's fs and copies fs onto the flame; the
     * torch uses 0.4 and the wall brazier 0.8.
     */
    float fs = 1;

    /**
     * Built by initVariant for the carpet variants and shifted along with the prop by moveBy.
     */
    transient FringeRenderer spriteGroup;
    boolean visible = true;

    /* The custom width and height. */
    float vWidth = 0;
    /**
     * Branches that accept a requested size copy it here, and into width and height, only when
     * both requested values are above 0. Otherwise these stay 0 and the branch's default size is
     * used.
     */
    float vHeight = 0;
    /* Relative position between 0.0 and 1.0 of the prop's center within its sprite. */
    private transient float relativeCenterX = 0.5f;
    private transient float relativeCenterY = 0.5f;
    /* Same as above, but when fallen down. */
    private transient float fallenCenterX = 0.5f;
    private transient float fallenCenterY = 0.5f;
    /**
     * getRelativeCenter moves the center from relativeCenter to fallenCenter over this many
     * seconds of falling.
     */
    private transient float fallDuration=0.5f;


    /**
     * makeLight passes these as the light's position arguments, and as body-local offsets in Box2D
     * units when it attaches the light to a body. The fireplace's 0.75 moves its light by 37.5
     * pixels on each axis.
     */
    transient float lightPosX = 0;
    transient float lightPosY = 0;

    /**
     * Private, so outside writes pass through setX and setY, which drop NaN values; the copy
     * method and the spawners in this class assign them directly.
     */
    private float x;
    private float y;

    /**
     * applySetSpeedVector turns this vector into angle2 and moveSpeed, and updateSetSpeedVector
     * writes it back from them.
     */
    Vector2 setSpeedVector = new Vector2(0,0);
    /** Linear velocity handed to the physics body. */
    Vector2 lv = new Vector2(0,0);
    /**
     * A positive value makes processPortal keep a portal fully lit while its fade timers are idle.
     */
    long spawnID = 0;
    float rotationThisFrame = 0;
    float lastFrameAngle = 0;
    /**
     * dropLoot with type 20 and tag 0 removes a random entry from this list and uses it as the
     * drop's tag.
     */
    Array<Long> macGuffins = null;
    boolean playedBloodSound = false;

    /** monsters have a behavior **/
    float waypointX = 0;
    float waypointY = 0;
    float waypointDuration = 0;
    boolean onAttackRun = false;

    transient float doorChance = 0.2f;
    transient String interactionLabel = null;
    transient int initialConversationState = 0;
    transient long currentInteractionTarget = 0L;
    int variant = 0;
    /**
     * Health below this counts as bleeding out. The default 0 keeps most props standing at any
     * positive health; enemies use 0.35 and the trainer variant 0.999.
     */
    transient float bleedOutThreshold = 0.0f;
    /** monster attacking algorithm **/
    transient float attackDuration = 0f;
    /**
     * Both are read through getAttackRepeatWindow and getAttackTimeout, which scale them by blr,
     * perks and immr.
     */
    private transient float attackRepeatWindow = 0f;
    private transient float attackTimeout = 0f;
    /**
     * processPortal and processRune divide these remaining times by attackDuration and
     * attackTimeout to get fade levels.
     */
    float attackTimeoutRemaining = 0f;
    float attackRemaining = 0f;
    boolean missedAttackCombo = false;
    int attackCycles = 0;
    int playedAttackSoundForCycle = -1;
    float lastWeaponAngle = 0f;
    float totalAngleChange = 0f;
    transient float attackDistance = 0f;
    Vector2 receivedHit = new Vector2();
    /**
     * Created only by makeBody or makeFallenBody; bodySetTransform and updateBodyTransform throw
     * while it is null.
     */
    transient Body body = null;
    /** Used to create the Box2D body of this prop. */
    transient BodyDef bodyDef = null;
    /**
     * makeBody disposes and nulls the shape after creating the fixture, so this definition can
     * back only one body.
     */
    transient FixtureDef fixtureDef = null;
    /**
     * Set only for humanoid types that keep a fallen form. makeFallenBody swaps it in once health
     * reaches bleedOutThreshold.
     */
    transient FixtureDef fixtureDefFallen = null;
    /**
     * Allocated only for doors; jointId travels in saves.
     */
    transient RevoluteJointDef jointDef = null;
    long jointId = 0L;
    /**
     * Created once by makeLight and afterwards only switched on or off, recolored or moved.
     */
    transient PointLight light = null;
    transient float lightStrength = 0.0f;
    transient Color lightColor = null;
    transient String name = null;
    float bleedRemaining = 0.0f;
    transient Array<Long> LOScache = null;
    /**
     * alreadyPushedBy scans this list. Recycled particles clear it, and copyForSaving hands the
     * same list to the copy.
     */
    Array<Push> pushes = new Array<Push>();
    /**
     * Scanned by canOrient, isParalyzed, getLatestHitEffect, headShakeRemaining, hasHitID and
     * getCurrentMaxRotationPerSecond. copyForSaving shares the list rather than copying it.
     */
    Array<HitEffect> hitEffects = new Array<HitEffect>();
    Array<Integer> severedLimbs = new Array<Integer>();
    /**
     * Assigned from GameUtils.nextLevelId in the constructor; copyForSaving overwrites it with the
     * original prop's value.
     */
    long uid;
    transient float width;
    transient float height;
    /** Heading in degrees that the speed vector follows. */
    float angle2;
    /** Angle in degrees of the prop itself. */
    private float a;
    /** Speed along the heading angle2. */
    float moveSpeed;
    /**
     * Multiplies getMovePixelsPerSecond to give this prop's launch speed. The spray methods first
     * set it from a random range, then replace it with the length of the combined velocity divided
     * by the child's base speed.
     */
    float randomFactor;
    /**
     * Humanoids build this while x and y are still 0, so its center holds only the offset from the
     * prop's origin.
     */
    transient Circle collisionCircle;
    transient Polygon polygon;
    transient float closenessRadius;
    /**
     * Only the player gets this triangle, which is wider than its body polygon.
     */
    transient Polygon collector;
    /**
     * A trapezoid that starts near the prop's center and opens out ahead of it. Enemies stretch
     * its far edge by headsOffsetAssumption and its width by distanceToTargetRadius.
     */
    transient Polygon headlights;
    transient Polygon interactionHeadlights;
    /**
     * Built for humanoid enemies only; getCurrentPolygon returns it in place of polygon once
     * health falls to bleedOutThreshold.
     */
    transient Polygon fallenPolygon;
    /**
     * Five points whose transformed vertex pairs getSeveredLimb reads, in this order: left leg,
     * left arm, head, right arm, right leg.
     */
    transient Polygon fallenPolygonLimbPositions;

   //---------------------------------------------------------------------------------------------
   // Constructors.
   //---------------------------------------------------------------------------------------------

    Prop() {}

   /**
    * Passes seed 0, so a group type given here makes choosePropRandomlyFromGroup throw.
    */
   Prop(int type) {
      this(type, 0F, 0F, 0);
   }

   /**
    * The long goes to the levelSeed parameter, which only group types read; it is not stored in
    * the tag field.
    */
   Prop(int type, long tag) {
      this(type, 0F, 0F, tag);
   }

   /**
    * Uses the same value for width and height, with seed 0.
    */
   Prop(int type, float square) {
      this(type, square, square, 0);
   }

   Prop(int type, float requestedWidth, float requestedHeight) {
      this(type, requestedWidth, requestedHeight, 0);
   }

	/**
	 * Requested sizes are used only by the branches that check that both values are above 0, and
	 * levelSeed is read only to resolve a group code. Each branch below sets the fields its type
	 * needs, and the final flip step runs for every type.
	 */
	Prop(int type, float vWidth, float vHeight, long levelSeed) {
		this.propType = type;

		/* Group types resolve to one concrete type of their group. */
		if (this.propType == 1001 || this.propType == 1004 || this.propType == 1002 || this.propType == 1003 || this.propType == 1005
				|| this.propType == 1009 || this.propType == 1010) {
			// The same nonzero seed always chooses the same member, so a level seed reproduces the
			// same props.
			this.propType = choosePropRandomlyFromGroup(this.propType, levelSeed);
		}

		// Runs for every construction, including the throwaway prop in the static getName and the
		// new prop in copyForSaving, so each of them draws a new id.
		this.uid = GameUtils.nextLevelId();

		// Fire particle. randomFactor is still 0 when moveSpeed copies it, so a new flame starts
		// with moveSpeed 0 until burn sets its speed.
		if (this.propType == 10) {
			this.walkTorsoSpriteName = "fire";
			this.mass = 0.025f;
			// Width is 10.24 times the factor from MathUtils.random, then divided by
			// SlasherGame.cbrtScale. A factor of 2 with a scale of 2 gives 10.24.
			this.width = MathUtils.random(0.66F, 6.4F) * 10.24F;
			this.width = this.width * (1.0f / SlasherGame.cbrtScale);
			this.height = this.width;
			this.layer = 6;
			this.propCategory = 10;
			this.speedChangePerSecond = 0.0f;
			// Random heading in degrees, mirrored into the prop angle.
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;
			this.moveSpeed = this.randomFactor;
			this.movePixelsPerSecond = 204.8F;
			this.fd = 1.5f;
			// About 2 in 100 flames get an orange light of strength 0.5. The rest keep lightColor
			// null, so makeLight creates nothing for them.
			if (Math.random() < 0.02f) {
				lightColor = Color.ORANGE;
				lightStrength = 0.5f;
			}
		} else if (this.propType == 3) {
			// Blood particle. Unlike fire, its size is divided by SlasherGame.physicsScale rather
			// than cbrtScale, and it gets a random sprite rotation independent of its heading.
			this.walkTorsoSpriteName = "blood";
			this.mass = 0.15f;
			this.width = MathUtils.random(0.8F, 3.0F) * 10.24F;
			this.width = this.width * (1.0f / SlasherGame.physicsScale);
			this.height = this.width;
			this.propCategory = 10;
			this.spriteAngle = MathUtils.random(-180.0f, 180.0f);
			this.speedChangePerSecond = 1.5f;
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;
			this.randomFactor = MathUtils.random(0.5f, 1.0f);
			this.moveSpeed = 0.0000001f;
			this.movePixelsPerSecond = 409.6F;
			this.fd = 10.0f;
		} else if (this.propType == 133) {
			// Pottery fragment, which chestFragment produces for props in category 18. It is a
			// fixed 35.84 pixel square with a lower launch range than chest fragments.
			this.walkTorsoSpriteName = "pottery_fragment";
			this.mass = 0.55f;
			this.height = 35.84F;
			this.width = 35.84F;
			this.propCategory = 10;
			this.spriteAngle = MathUtils.random(-180.0f, 180.0f);
			this.speedChangePerSecond = 1.5f;
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;
			this.randomFactor = MathUtils.random(0.25f, 0.5f);
			this.moveSpeed = 0.0000001f;
			this.movePixelsPerSecond = 286.72F;
			this.fd = 10.0f;
		} else if (this.propType == 123) {
			// Chest fragment, 61.44 wide and 61.44 / 3.825726, about 16.06, tall.
			this.walkTorsoSpriteName = "chest_fragment";
			this.mass = 0.35f;
			this.width = 61.44F;
			this.height = 61.44F / 3.825726f;
			this.propCategory = 10;
			this.spriteAngle = MathUtils.random(-180.0f, 180.0f);
			this.speedChangePerSecond = 1.5f;
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;
			this.randomFactor = MathUtils.random(0.5f, 1.0f);
			this.moveSpeed = 0.0000001f;
			this.movePixelsPerSecond = 409.6F;
			this.fd = 10.0f;
		} else if (this.propType == 82 || this.propType == 83 || this.propType == 84 || this.propType == 86 || this.propType == 85 || this.propType == 87) {
			// Weapon echoes for the six weapon types. Each sub-branch picks a sprite and a pivot
			// given as a fraction of the sprite size: near the left edge for the blade and axe
			// echoes, nearer the middle for the daggers and the blade staff.
			this.walkTorsoSpriteName = "rusty_sword_echo";
			this.relativeCenterX = 0.02f;
			this.relativeCenterY = 0.63f;
			if (this.propType == 83) {
				this.walkTorsoSpriteName = "waraxe_echo";
				this.relativeCenterX = 0.045f;
				this.relativeCenterY = 0.55f;
			} else if (this.propType == 84) {
				this.walkTorsoSpriteName = "daggers_echo";
				this.relativeCenterX = 0.4f;
				this.relativeCenterY = 0.325f;
			} else if (this.propType == 86) {
				this.walkTorsoSpriteName = "doubleaxe_echo";
				this.relativeCenterX = 0.02f;
				this.relativeCenterY = 0.68f;
			} else if (this.propType == 85) {
				this.walkTorsoSpriteName = "sword_echo";
				this.relativeCenterX = 0.06f;
				this.relativeCenterY = 0.68f;
			} else if (this.propType == 87) {
				this.walkTorsoSpriteName = "doubleblade_echo";
				this.relativeCenterX = 0.445f;
				this.relativeCenterY = 0.34f;
			}
			// Drawn on layer 5, above most props.
			this.layer = 5;
			/* Override size when one is given. */
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			// getWeaponEcho recycles props of category 15 from GameScreen.category15Props. With no
			// requested size, width and height stay 0.
			this.propCategory = 15;
			this.speedChangePerSecond = 0.0f;
			this.isStatic = true;
			// Every echo and the player's light hold this one Color object.
			this.color = playerWeaponEchoColor;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.fd = 0.35f;
		} else if (this.propType == 4) // coin
		{
			// Coin pickup with a dynamic Box2D body. Bullet mode and fixed rotation are set, and
			// linear damping 6 slows the coin once it has been thrown.
			this.walkTorsoSpriteName = "coin";
			this.propCategory = 2;
			this.width = 10.24F;
			this.height = 10.24F;
			this.spriteAngle = 0.0f;
			this.mass = 0.25f;
			this.speedChangePerSecond = 0.5f;
			this.randomFactor = MathUtils.random(0.5f, 1.0f);
			this.moveSpeed = 0.0000001f;
			this.movePixelsPerSecond = 102.4F;
			this.fd = 10.0f;
			this.collectable = true;
			this.layer = 2;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.fixedRotation = true;
			this.bodyDef.bullet = true;
			this.bodyDef.linearDamping = 6.0f;

			PolygonShape shape = new PolygonShape();
			// Half extents in Box2D units are 10.24 / 2 / 50 = 0.1024 on each axis, and the
			// density is 0.25 / 25 = 0.01.
			shape.setAsBox(this.width / 2.0f / 50.0f, this.height / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.categoryBits = 2;
			this.fixtureDef.density = this.mass / 25.0f;
			this.fixtureDef.restitution = 0.2f;
		} else if (this.propType == 14) {
			// Spark streak, 20.48 tall and 4.096 wide, with a blue-white tint and a randomFactor
			// between 0.11 and 0.165.
			this.walkTorsoSpriteName = "streak";
			this.mass = 0.025f;
			this.height = 20.48F;
			this.width = 20.48F / 5.0f;
			this.layer = 6;
			this.propCategory = 10;
			this.speedChangePerSecond = 0.0f;
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;
			this.randomFactor = MathUtils.random(0.1f, 0.15f) * 1.1f;
			this.color = new Color(0.75f, 0.75f, 1.0f, 1.0f);
			this.moveSpeed = this.randomFactor;
			this.movePixelsPerSecond = 1536.0f;
			this.fd = 0.35f;
			// About 5 in 100 sparks get a faint cyan light. spark calls makeLight, which does
			// nothing for the rest.
			if (Math.random() < 0.05f) {
				lightColor = Color.CYAN;
				lightStrength = 0.15f;
			}
		} else if (this.propType == 20) {
			// MacGuffin pickup. It is built like the potion below except for its fd and a filter
			// left at Box2D's default category.
			this.walkTorsoSpriteName = "white";
			this.propCategory = 2;
			this.width = 51.2F;
			this.height = 51.2F;
			this.spriteAngle = 0.0f;
			this.mass = 0.075f;
			this.speedChangePerSecond = 0.5f;
			this.randomFactor = MathUtils.random(0.5f, 1.0f);
			this.moveSpeed = 0.0000001f;
			this.movePixelsPerSecond = 102.4F;
			this.fd = 1.6777216E7F;
			this.collectable = true;
			this.layer = 2;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.bullet = true;
			this.bodyDef.linearDamping = 6.0f;

			PolygonShape shape = new PolygonShape();
			// The box covers 70 percent of the width and 90 percent of the height: half extents
			// 51.2 * 0.7 / 2 / 50 = 0.3584 and 51.2 * 0.9 / 2 / 50 = 0.4608.
			shape.setAsBox(this.width * 0.7f / 2.0f / 50.0f, this.height * 0.9f / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = this.mass / 25.0f;
			this.fixtureDef.restitution = 0.2f;
		} else if (this.propType == 17) {
			// Health potion pickup, sized and shaped like the MacGuffin, with fd 10 and filter
			// category 2.
			this.walkTorsoSpriteName = "health_potion";
			this.propCategory = 2;
			this.width = 51.2F;
			this.height = 51.2F;
			this.spriteAngle = 0.0f;
			this.mass = 0.075f;
			this.speedChangePerSecond = 0.5f;
			this.randomFactor = MathUtils.random(0.5f, 1.0f);
			this.moveSpeed = 0.0000001f;
			this.movePixelsPerSecond = 102.4F;
			this.fd = 10.0f;
			this.collectable = true;
			this.layer = 2;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.bullet = true;
			this.bodyDef.linearDamping = 6.0f;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox(this.width * 0.7f / 2.0f / 50.0f, this.height * 0.9f / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = this.mass / 25.0f;
			this.fixtureDef.restitution = 0.2f;
			this.fixtureDef.filter.categoryBits = 2;
		} else if (this.propType == 30) {
			// Arrow projectile, 80 pixels long and 10 wide. It has no linear damping, so it keeps
			// its launch velocity, and shootArrow sets its heading and velocity.
			this.walkTorsoSpriteName = "arrow";
			this.propCategory = 8; /* A projectile. */
			this.height = 80.0f;
			this.width = 80.0f / 8.0f;
			this.spriteAngle = 0.0f;
			this.mass = 0.025f;
			this.speedChangePerSecond = 0.01f;
			this.randomFactor = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.movePixelsPerSecond = 6144.0f;
			this.fd = 10.0f;
			this.layer = 4;
			this.isProjectile = true;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.bullet = true;
			this.bodyDef.linearDamping = 0.0F;
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(this.width / 2.0f / 50.0f, this.height / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			// A density of 0.025 / 25000 = 0.000001 keeps the arrow's mass tiny.
			this.fixtureDef.density = this.mass / 25000.0f;
			this.fixtureDef.restitution = 0.000001f;/* Friction. */
			this.fixtureDef.filter.categoryBits = 2;
		} else if (this.propType == 21 || this.propType == 22 || this.propType == 24 || this.propType == 23 || this.propType == 25 || this.propType == 29) {
			// Severed limbs. All six share a 408.576 pixel square sprite, differ only in pivot and
			// sprite, and get crawlAnimStartsAt 999.
			this.isSeveredLimb = true;
			this.propCategory = 7;
			this.height = 408.57602F;
			this.width = 408.57602F;
			this.layer = 2;
			this.speedChangePerSecond = 0.5f;
			this.randomFactor = MathUtils.random(0.5f, 1.0f);
			this.moveSpeed = 0.0000001f;
			this.movePixelsPerSecond = 102.4F;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.bullet = true;
			this.bodyDef.linearDamping = 6.0f;

			this.crawlAnimStartsAt = 999;
			/* each limb has a different origin of rotation. */
			if (this.propType == 24) {
				this.relativeCenterX = 0.655f;
				this.relativeCenterY = 0.675f;
				this.walkTorsoSpriteName = "enemy_fall_arm_right";
			} else if (this.propType == 23) {
				this.relativeCenterX = 0.35f;
				this.relativeCenterY = 0.76f;
				this.walkTorsoSpriteName = "enemy_fall_arm_left";
			} else if (this.propType == 21) {
				this.relativeCenterX = 0.37f;
				this.relativeCenterY = 0.31f;
				this.walkTorsoSpriteName = "enemy_fall_leg_left";
			} else if (this.propType == 22) {
				this.relativeCenterX = 0.64f;
				this.relativeCenterY = 0.31f;
				this.walkTorsoSpriteName = "enemy_fall_leg_right";
			} else if (this.propType == 29) {
				this.relativeCenterX = 0.5f;
				this.relativeCenterY = 0.76f;
				this.walkTorsoSpriteName = "horned_fall_head";
				this.crawlAnimStartsAt = 999;
			} else {
				// The outer test admits only six types and five are handled above, so this else
				// sees only type 25.
				if (this.propType != 25) {
					throw new RuntimeException("What limb?! type=" + this.propType);
				}
				this.relativeCenterX = 0.5f;
				this.relativeCenterY = 0.76f;
				this.walkTorsoSpriteName = "enemy_fall_head";
			}
			// A square one tenth of the sprite on each side, centered on the limb's pivot. For the
			// right arm it spans x from 0.605 to 0.705 of 408.576, about 247.2 to 288.0 pixels.
			final float[] vertices = new float[] {
					(this.relativeCenterX - 0.05f) * this.width,
					(0.05f + this.relativeCenterY) * this.height,
					(this.relativeCenterX - 0.05f) * this.width,
					(this.relativeCenterY - 0.05f) * this.height,
					(0.05f + this.relativeCenterX) * this.width,
					(this.relativeCenterY - 0.05f) * this.height,
					(this.relativeCenterX + 0.05f) * this.width,
					(this.relativeCenterY + 0.05f) * this.height };
			this.polygon = new Polygon(vertices);

			PolygonShape shape = new PolygonShape();

			// Shifting each point by the pivot plus 1 pixel and dividing by 50 puts the square in
			// Box2D units around the body origin. The right arm's first x becomes (247.19 -
			// 268.62) / 50, about -0.43.
			float[] verticesB2D = Arrays.copyOf(vertices, vertices.length);
			for (int i = 0; i < verticesB2D.length; i++) {
				if (i % 2 == 0) {
					verticesB2D[i] -= this.width * this.relativeCenterX + 1;
				}
				if (i % 2 == 1) {
					verticesB2D[i] -= this.height * this.relativeCenterY + 1;
				}
				verticesB2D[i] = verticesB2D[i] / 50.0f;
			}

			shape.set(verticesB2D);
			// mass is reassigned before density is computed, and fixtureDef.density ends at 0.075
			// / 25 = 0.003.
			this.mass = 0.075f;
			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = this.mass / 1000.0f;
			this.fixtureDef.density = this.mass / 25.0f;
			this.fixtureDef.restitution = 0.2f;
			this.fixtureDef.filter.categoryBits = 2;

			// The limb ends with a movement speed of 409.6 pixels per second, replacing the 102.4
			// set above.
			this.movePixelsPerSecond = 409.6F;
		} else if (this.propType == 1 || this.propType == 27 || this.propType == 28 || this.propType == 57 || this.propType == 80 || this.propType == 135
				|| this.propType == 90 || this.propType == 120 || this.propType == 121) {
			// Humanoid figures: the standard, armored, bowman, spearman and armored spearman
			// enemies, the friendly human, the practice dummy and the two wavy grandparents all
			// start from this enemy setup, and each then gets its overrides.
			this.propCategory = 1;
			// Starts invisible, so if makeBody runs before visible is set the body is created
			// inactive, and makeLight keeps any light off.
			this.visible = false;

			this.walkHeadSpriteName = "enemy_head_walk";
			this.walkTorsoSpriteName = "enemy_torso_walk";
			this.walkLegsSpriteName = "enemy_legs_walk";
			this.attackHeadSpriteName = "enemy_stab_head";
			this.attackTorsoSpriteName = "enemy_stab_torso";
			this.attackLegsSpriteName = "enemy_stab_legs";
			this.attackType = 1;
			this.attackDuration = 0.5f;
			this.releasingProjectileAtAttackElapsedRatio = 0.3f;
			this.attackDistance = 128.0f;
			// Six placeholder entries come first so that set can address every LIMB_SLOT_ index.
			for (int ii = 0; ii <= 5; ii++) {
				this.fallSprites.add("white");
			}
			/* The strings must match the indices of the prepared ordered animation atlas. */
			this.fallSprites.set(4, "enemy_fall_torso");
			this.fallSprites.set(5, "enemy_fall_head");
			this.fallSprites.set(2, "enemy_fall_arm_left");
			this.fallSprites.set(3, "enemy_fall_arm_right");
			this.fallSprites.set(0, "enemy_fall_leg_left");
			this.fallSprites.set(1, "enemy_fall_leg_right");
			this.crawlAnimStartsAt = 33;
			// Local tuning for the headlights polygon: the first value widens its far edge and the
			// second scales how far it reaches.
			float distanceToTargetRadius = 1.2f;
			float headsOffsetAssumption = 1.7f;
			this.xp = 1;

			/* Don't block projectiles, let them go through. */
			this.transparentToProjectiles = true;

			// Bowman: a ranged attack that reaches SlasherGame.virtualWidth and lasts 2 seconds,
			// releasing its arrow at 65 percent and ending at 80 percent. Its headlights reach
			// eight height units ahead.
			if (this.propType == 28) {
				this.walkHeadSpriteName = "horned_head_walk";
				this.walkTorsoSpriteName = "bowman_torso_walk";
				this.fallSprites.set(5, "horned_fall_head");

				this.attackHeadSpriteName = "enemy_attack_head";
				this.attackTorsoSpriteName = "enemy_attack_torso";
				this.attackLegsSpriteName = "enemy_attack_legs";
				this.attackDuration = 2.0f;
				this.attackDistance = SlasherGame.virtualWidth;

				headsOffsetAssumption = 8.0f;
				this.attackType = 2;
				this.releasingProjectileAtAttackElapsedRatio = 0.65f;
				this.endOfAttackElapsedRatio = 0.80f;
				distanceToTargetRadius = 1.0f;
			}

			// Armored enemies and armored spearmen get rps 0.4, ar 0.3 and a lock indicator.
			if (this.propType == 57 || this.propType == 135) {
				this.rps = 0.4f;
				this.ar = 0.3f;
				this.lockIndicator = true;
			}
			this.height = 408.57602F;
			// Scales every polygon and the collision circle below. Spearmen set it to 408.57602 /
			// 565.19684 = 0.72289157, so their shapes keep a standard human's pixel size despite
			// the taller sprite.
			float heavy = 1.0f;
			if (this.propType == 80 || this.propType == 135) {
				this.walkHeadSpriteName = "spearman_head_walk";
				this.walkTorsoSpriteName = "spearman_torso_walk";
				this.walkLegsSpriteName = "spearman_legs_walk";
				this.attackHeadSpriteName = "transparent";
				this.attackTorsoSpriteName = "spearman_torso_attack";
				this.attackLegsSpriteName = "spearman_legs_attack";
				this.attackDistance = 256.0f;
				this.attackDuration = 0.5f;
				distanceToTargetRadius = 1.2f;
				headsOffsetAssumption = 3.4f;
				this.releasingProjectileAtAttackElapsedRatio = 0.65f;
				heavy = 0.72289157f;
				this.height = 565.19684F;
				this.fallSprites.set(4, "spearman_fall_torso");
				this.fallSprites.set(5, "spearman_fall_head");
				this.fallSprites.set(2, "spearman_fall_arm_left");
				this.fallSprites.set(3, "spearman_fall_arm_right");
				this.fallSprites.set(0, "spearman_fall_leg_left");
				this.fallSprites.set(1, "spearman_fall_leg_right");
				this.crawlAnimStartsAt = 31;
			}

			// Humanoid sprites are square: 408.576 for most types and 565.197 for spearmen.
			this.width = this.height * 1.0f;

			this.closenessRadius = 102.4F;

			this.rotationPerSecond = 360.0f;
			// lastUpdate starts at a random value between 0 and 0.0625.
			this.lastUpdate = MathUtils.random(0.0f, 0.0625f);

			this.health = 1.0f;
			this.behavior = 2;
			this.bleedOutThreshold = 0.35f;
			this.speedChangePerSecond = 1.0f;
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;
			// Multiplying by 0 makes moveSpeed, and randomFactor below, start at 0 whatever MathUtils.random returns.
			this.moveSpeed = MathUtils.random(0.5f, 1.0f) * 0.0f;
			this.randomFactor = this.moveSpeed;
			this.movePixelsPerSecond = 645.12F;

			// Coin count: the square root of a random integer from 0 to 25 gives 0 to 5, which is
			// scaled by luck and rounded. A roll of 12 with luck 1 gives sqrt(12) = 3.46, so 3
			// coins.
			float prosperity = getPlayerLuckFactor();
			this.coins = (int) Math.round(Math.sqrt(MathUtils.random(0, 25)) * prosperity);

			this.canAttack = true;
			this.receivesHits = true;
			this.attackTimeout = 1.0f;
			this.layer = 4;
			this.isFlammable = true;

			this.isEnemy = true;
			// The friendly human keeps the humanoid shapes but cannot attack, is not hit, is not
			// flammable, and gets a static body further down.
			if (this.propType == 27 || this.propType == 92) {
				this.isEnemy = false;
				this.canAttack = false;
				this.receivesHits = false;
				this.isFlammable = false;
				this.walkTorsoSpriteName = "friendly_torso_walk";
				this.walkLegsSpriteName = "transparent";
			}

			this.relativeCenterX = 0.5f;
			this.relativeCenterY = 0.47f;
			// Standing body polygon: a box of 0.2 * heavy of the width by 0.1 * heavy of the
			// height around (0.5, 0.47). For a standard human that is about 81.7 by 40.9 pixels.
			this.polygon = new Polygon(new float[] {
					(0.5f + 0.1f * heavy) * this.width,
					(0.47f - heavy * 0.05f) * this.height,
					(0.5f + 0.1f * heavy) * this.width,
					(0.47f + heavy * 0.05f) * this.height,
					(0.5f - 0.1f * heavy) * this.width,
					(0.47f + heavy * 0.05f) * this.height,
					(0.5f - 0.1f * heavy) * this.width,
					(0.47f - heavy * 0.05f) * this.height });

			// The local fallenCenterY declared next shadows this field. The field stays 0.5, while
			// the local lowers the fallen shapes by 0.15 of the height, or by 0.075 for spearmen.
			this.fallenCenterX = 0.5f;
			this.fallenCenterY = 0.5f;

			float fallenCenterY = 0.15f;

			if (this.propType == 80 || this.propType == 135) {
				fallenCenterY = 0.075f;
			}

			// Seven-point outline of the fallen body, reaching from 0.07 to 0.43 * heavy above the
			// shifted center.
			this.fallenPolygon = new Polygon(new float[] {
					(this.relativeCenterX - 0.08f * heavy) * this.width,
					(this.relativeCenterY + 0.07f * heavy - fallenCenterY) * this.height,
					(this.relativeCenterX - 0.04f * heavy) * this.width,
					(this.relativeCenterY + 0.21f * heavy - fallenCenterY) * this.height,
					(this.relativeCenterX - 0.08f * heavy) * this.width,
					(this.relativeCenterY + 0.31f * heavy - fallenCenterY) * this.height,
					(this.relativeCenterX - 0.02f * heavy) * this.width,
					(this.relativeCenterY + 0.43f * heavy - fallenCenterY) * this.height,
					(this.relativeCenterX + 0.07f * heavy) * this.width,
					(this.relativeCenterY + 0.31f * heavy - fallenCenterY) * this.height,
					(this.relativeCenterX + 0.02f * heavy) * this.width,
					(this.relativeCenterY + 0.21f * heavy - fallenCenterY) * this.height,
					(this.relativeCenterX + 0.08f * heavy) * this.width,
					(this.relativeCenterY + 0.07f * heavy - fallenCenterY) * this.height });

			// Anchor points for severed limbs, in the vertex order getSeveredLimb reads.
			this.fallenPolygonLimbPositions = new Polygon(new float[] {
					(this.relativeCenterX - 0.16f * heavy) * this.width,
					(this.relativeCenterY - 0.01f * heavy - fallenCenterY) * this.height,
					(this.relativeCenterX - 0.13f * heavy) * this.width,
					(this.relativeCenterY + 0.38f * heavy - fallenCenterY) * this.height,
					(this.relativeCenterX - 0.0f * heavy) * this.width,
					(this.relativeCenterY + 0.44f * heavy - fallenCenterY) * this.height,
					(this.relativeCenterX + 0.13f * heavy) * this.width,
					(this.relativeCenterY + 0.38f * heavy - fallenCenterY) * this.height,
					(this.relativeCenterX + 0.16f * heavy) * this.width,
					(this.relativeCenterY - 0.01f * heavy - fallenCenterY) * this.height });

			// Trapezoid from the body outward. Its far edge lies at 0.66 * heavy * height *
			// headsOffsetAssumption: about 458 pixels for a standard enemy, 2157 for the bowman
			// and 917 for spearmen.
			this.headlights = new Polygon(new float[] {
					(0.5f + heavy * 0.05f) * this.width,
					this.relativeCenterY * this.height,
					(0.5f + distanceToTargetRadius * (heavy * 0.15f)) * this.width,
					(heavy * 0.66f) * this.height * headsOffsetAssumption,
					(0.5f - distanceToTargetRadius * (heavy * 0.15f)) * this.width,
					(heavy * 0.66f) * this.height * headsOffsetAssumption,
					(0.5f - heavy * 0.05f) * this.width,
					this.relativeCenterY * this.height });

			// The center's y is raised by width * 0.05 * heavy, about 20.43 pixels for every
			// humanoid, and the radius is 20.48 * heavy.
			this.collisionCircle = new Circle(this.x,
					this.y + this.width * 0.05f * heavy,
					20.480001F * heavy);
			// The practice dummy's circle doubles to a radius of 40.96 pixels.
			if (this.propType == 90) {
				this.collisionCircle.radius *= 2.0f;
			} else if (this.propType == 92) {
				this.collisionCircle.radius *= 2.0f;
			}

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;
			this.bodyDef.fixedRotation = true;
			// Type 27 gets a static body; the others stay dynamic with fixed rotation.
			if (this.propType == 27 || this.propType == 92) {
				this.bodyDef.type = BodyDef.BodyType.StaticBody;
			}

			this.bodyDef.linearDamping = 3.0f;

			CircleShape shape = new CircleShape();
			// Dividing by heavy cancels the spearman scaling, so every standing humanoid body has
			// radius (20.48 - 2) / 50 = 0.3696, and the dummy (40.96 - 2) / 50 = 0.7792.
			shape.setRadius((collisionCircle.radius / heavy - 2.0f) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			// Humanoids keep mass 1 here, so the density is 0.001 until the dummy override below
			// sets mass to 1000.
			this.fixtureDef.density = this.mass / 1000.0f;
			this.fixtureDef.restitution = 0.5f;

			PolygonShape shapeFallen = new PolygonShape();
			// Five of the fallen polygon's seven points, leaving out the two inner points at 0.21,
			// which keeps the outline convex as Box2D polygon shapes require. The points are
			// centered on the sprite middle rather than on the pivot before being divided by 50.
			float[] vertices2 = new float[] {
					(this.relativeCenterX - 0.08f * heavy) * this.width - this.width / 2.0f,
					(this.relativeCenterY + 0.07f * heavy - fallenCenterY) * this.height - this.height / 2.0f,
					(this.relativeCenterX - 0.08f * heavy) * this.width - this.width / 2.0f,
					(this.relativeCenterY + 0.31f * heavy - fallenCenterY) * this.height - this.height / 2.0f,
					(this.relativeCenterX - 0.02f * heavy) * this.width - this.width / 2.0f,
					(this.relativeCenterY + 0.43f * heavy - fallenCenterY) * this.height - this.height / 2.0f,
					(this.relativeCenterX + 0.07f * heavy) * this.width - this.width / 2.0f,
					(this.relativeCenterY + 0.31f * heavy - fallenCenterY) * this.height - this.height / 2.0f,
					(this.relativeCenterX + 0.08f * heavy) * this.width - this.width / 2.0f,
					(this.relativeCenterY + 0.07f * heavy - fallenCenterY) * this.height - this.height / 2.0f };
			for (int i = 0; i < vertices2.length; i++) {
				vertices2[i] = vertices2[i] / 50.0f;
			}
			shapeFallen.set(vertices2);

			this.fixtureDefFallen = new FixtureDef();
			this.fixtureDefFallen.shape = shapeFallen;
			// The fallen fixture is lighter, fully bouncy and high in friction, with filter
			// category 2.
			this.fixtureDefFallen.density = this.mass / 3000.0f;
			this.fixtureDefFallen.restitution = 1.0f;
			this.fixtureDefFallen.filter.categoryBits = 2;
			this.fixtureDefFallen.friction = 3.0f;

			// This override runs after the normal enemy body, fixture and fallen shapes were
			// built, so it must reassign everything it wants different. Mass is set to 1000 before
			// fixtureDef.density is recomputed, giving 1000 / 1000 = 1. The fallen definitions and
			// polygons are dropped, so these types never get them.
			if (this.propType == 90 || this.propType == 120 || this.propType == 121) {
				this.isEnemy = false;
				this.walkLegsSpriteName = "transparent";
				this.fallSprites.clear();
				this.canAttack = false;
				this.isFlammable = false;
				this.color = new Color(0.4f, 0.8f, 0.8f, 1.0f);
				this.movePixelsPerSecond = 0.0f;
				this.coins = 0;
				this.isStatic = true;
				this.bleedOutThreshold = 0.0f;
				this.behavior = 1;
				this.rps = 0.4f;
				this.ar = 0.3f;
				this.rotationPerSecond = 0;
				this.lockIndicator = true;
				this.mass = 1000;
				this.fixtureDef.density = this.mass / 1000.0f;
				this.fixtureDefFallen = null;
				this.fallenPolygon = null;
				this.fallenPolygonLimbPositions = null;

				// Interaction zone for the dummy and the grandparents, 1.5 times wider than the
				// headlights and reaching 0.66 * height * 2, about 539 pixels.
				this.interactionHeadlights = new Polygon(new float[] {
						(0.5f + heavy * 0.05f * 1.5f) * this.width,
						this.relativeCenterY * this.height,
						(0.5f + heavy * 0.15f * 1.5f) * this.width,
						(heavy * 0.66f) * this.height * 2.0f,
						(0.5f - heavy * 0.15f * 1.5f) * this.width,
						(heavy * 0.66f) * this.height * 2.0f,
						(0.5f - heavy * 0.05f * 1.5f) * this.width,
						this.relativeCenterY * this.height });

				// The wavy grandparents replace the dummy setup again: conscious obstacles with a
				// white light, behavior 3, and a static body four times the collision circle,
				// radius 20.48 * 4 / 50 = 1.6384.
				if (this.propType == 120 || this.propType == 121) {
					this.color = new Color(1, 1, 1, 1);
					this.isStatic = false;
					this.isEnemy = false;
					this.isConscious = true;
					this.receivesHits = false;
					this.lockIndicator = false;
					this.rotationPerSecond = 90.0f;
					this.propCategory = 0;
					this.walkTorsoSpriteName = "grandma_wavy";
					if (this.propType == 121) {
						this.walkTorsoSpriteName = "grandpa_wavy";
					}
					this.walkHeadSpriteName = "transparent";
					this.behavior = 3;
					this.fd = 5.0f;
					this.lightStrength = 0.15f;
					this.lightColor = Color.WHITE;
					this.bodyDef = null;
					this.fixtureDef = null;

					this.isObstacle = true;
					this.transparentToProjectiles = false;

					this.bodyDef = new BodyDef();
					this.bodyDef.type = BodyDef.BodyType.StaticBody;

					CircleShape shapee = new CircleShape();
					shapee.setRadius(collisionCircle.radius * 4.0f / 50.0f);

					this.fixtureDef = new FixtureDef();
					this.fixtureDef.shape = shapee;
					this.fixtureDef.density = 1.0F;
					this.fixtureDef.filter.categoryBits = 2;
				}
			}

		} else if (this.propType == 118 || this.propType == 122) { // runes
			// Runes. d starts at 1, so processRune shows them with alpha 0 and makeLight keeps the
			// light off until d changes.
			this.walkTorsoSpriteName = "rune";
			this.walkHeadSpriteName = "runeglow";
			this.height = 102.4F;
			this.width = 102.4F;
			if (this.propType == 122) {
				this.walkTorsoSpriteName = "deathrune";
				this.walkHeadSpriteName = "deathruneglow";
				this.height = 128.0f;
				this.width = 128.0f;
			}
			this.propCategory = 17;
			this.attackTimeout = 3.0f;
			this.attackDuration = 0.5f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.health = 1.0f;
			this.d = 1;
			// Trigger circle of half the rune's width, 51.2 pixels, or of three quarters of it, 96
			// pixels, for the death rune.
			this.collisionCircle = new Circle(this.x, this.y, this.width * (this.propType == 122 ? 0.75f : 0.5f));
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });
			this.lightColor = Color.WHITE;
			this.lightStrength = 0.5f;
		} else if (this.propType == 125) {
			// Tournament toggle: an invisible area 1 pixel square unless a size is requested,
			// tested through a circle of half the width at the origin. It has no polygon.
			this.propCategory = 16;
			this.isStatic = true;
			this.width = 1.0f;
			this.height = 1.0f;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.transparentToProjectiles = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.collisionCircle = new Circle(0.0f, 0.0f, this.width / 2.0f);
			this.health = 1.0f;
		} else if (this.propType == 89) {
			// Weapons toggle: the same area setup as the tournament toggle, but tested through a
			// polygon inset 2 percent from each edge.
			this.propCategory = 16;
			this.isStatic = true;
			this.width = 1.0f;
			this.height = 1.0f;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.transparentToProjectiles = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });
			this.health = 1.0f;
		} else if (this.propType == 61) { // torch
			// Wall torch: a light and fire source without a body. burn keeps its flames at 0.4
			// size, within about 1 pixel of its center.
			this.lightColor = new Color(1.0f, 1.0f, 0.8f, 1.0f);
			this.lightStrength = 0.55f;
			this.propCategory = 3;
			this.lightDimFactor = 0.55f;
			this.isLight = true;
			this.walkTorsoSpriteName = "torch";
			this.height = 76.8F;
			this.width = 0.5625f * 76.8F;
			this.isStatic = true;
			this.isFireSource = true;
			this.fireSourceRatio = 0.05f;
			this.fs = 0.4f;
			this.transparentToProjectiles = true;
			this.layer = 5;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, 76.8F,
					this.width, 76.8F,
					this.width, 0.0f });
			this.health = 1.0f;
		} else if (this.propType == 41) { // lantern
			// Wall lantern on the topmost layer with a static box body; unlike the torch it is not
			// a fire source.
			this.lightColor = new Color(0.9f, 8.0f, 0.6f, 1.0f);
			this.lightStrength = 0.75f;
			this.propCategory = 3;
			this.lightDimFactor = 0.85f;
			this.isLight = true;
			this.walkTorsoSpriteName = "lantern";
			this.height = 51.2F;
			this.width = 51.2F;
			this.isStatic = true;
			this.transparentToProjectiles = true;
			this.layer = 7; // above most props.

			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, 51.2F,
					51.2F, 51.2F,
					51.2F, 0.0f, });

			this.health = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			// The box is 2 pixels smaller than the sprite before halving: (51.2 - 2) / 2 / 50 =
			// 0.492 on each axis.
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 43) { // fireplace_top
			// Fireplace top, drawn on layer 7 with no light or body; type 42 supplies the light
			// and the collision on layer 0.
			this.walkTorsoSpriteName = "fireplace_top";
			this.height = 204.8F;
			this.width = 204.8F;
			this.isStatic = true;
			this.transparentToProjectiles = true;
			this.layer = 7;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, 204.8F,
					204.8F, 204.8F,
					204.8F, 0.0f });
			this.health = 1.0f;
		} else if (this.propType == 42) // fireplace_bottom
		{
			// Fireplace bottom: the light, fire source and static body of the fireplace. Its
			// curved outline is shared with the corner pillar.
			this.lightColor = new Color(1.0f, 0.9f, 0.6f, 1.0f);
			this.lightStrength = 1.3f;
			this.walkTorsoSpriteName = "fireplace_bottom";
			this.propCategory = 3;
			this.isLight = true;
			this.height = 204.8F;
			this.width = 1.0139534f * 204.8F;
			this.isStatic = true;
			this.transparentToProjectiles = true;
			this.isFireSource = true;
			this.fireSourceRatio = 0.35f;
			this.layer = 0;
			this.lightDimFactor = 0.68f;
			this.lightPosY = 0.75f;
			this.lightPosX = 0.75f;

			float[] vertices = new float[] {
					1.0f * this.width, 0.0f * this.height,
					0.97f * this.width, 0.22000003f * this.height,
					0.80f * this.width, 0.61f * this.height,
					0.54f * this.width, 0.84000003f * this.height,
					0.2f * this.width, 0.98f * this.height,
					0.0f * this.width, 0.99f * this.height,
					0.0f * this.width, 0.0f * this.height, };

			this.polygon = new Polygon(vertices);

			this.health = 1.0f;

			PolygonShape shape = new PolygonShape();
			// The polygon keeps the sprite-space points, so the Box2D shape works on a copy
			// shifted by the default 0.5 center plus 1 pixel and divided by 50.
			float[] verticesB2D = Arrays.copyOf(vertices, vertices.length);
			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			for (int i = 0; i < verticesB2D.length; i++) {
				if (i % 2 == 0) {
					verticesB2D[i] -= this.width * this.relativeCenterX + 1;
				}
				if (i % 2 == 1) {
					verticesB2D[i] -= this.height * this.relativeCenterY + 1;
				}
				verticesB2D[i] = verticesB2D[i] / 50.0f;
			}

			shape.set(verticesB2D);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = this.mass / 25.0f;
			this.fixtureDef.restitution = 0.2f;
		} else if (this.propType == 70) { // wall_lamp
			// Type 70, a wall fixture: a light and fire source on layer 1 with a static circle
			// body.
			this.lightColor = new Color(1.0f, 1.0f, 0.8f, 1.0f);
			this.lightStrength = 1.0f;
			this.walkTorsoSpriteName = "wall_lamp";
			this.propCategory = 3;
			this.isLight = true;
			this.width = 102.4F;
			this.height = 102.4F * 0.5f;
			this.isStatic = true;
			this.transparentToProjectiles = true;
			this.isFireSource = true;
			this.fireSourceRatio = 0.8f;
			this.fs = 0.8f;
			this.layer = 1;
			this.lightDimFactor = 0.68f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					102.4F, this.height,
					102.4F, 0.0f });
			this.health = 1.0f;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			CircleShape shape = new CircleShape();
			shape.setRadius((this.width * 0.5f - 2.0f) / 50.0f);
			// The circle is shifted up by half the height, 51.2 / 2 / 50 = 0.512 units, and has
			// radius (51.2 - 2) / 50 = 0.984.
			shape.setPosition(new Vector2(0.0f, this.height / 2.0f / 50.0f));

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 93) // crystal
		{
			// Light crystal: a blue light at a random angle on layer 5, with no body.
			this.lightColor = new Color(0.5f, 0.6f, 1.0f, 1.0f);
			this.lightStrength = 1.0f;
			this.walkTorsoSpriteName = "crystal";
			this.color = new Color(0.7f, 0.9f, 1.0f, 1.0f);
			this.propCategory = 3;
			this.isLight = true;
			this.height = 87.04F;
			this.width = 87.04F;
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;

			this.isStatic = true;
			this.transparentToProjectiles = true;
			this.layer = 5; // above most props.
			this.lightDimFactor = 1.0f;

			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });
			this.health = 1.0f;
		} else if (this.propType == 108) // campfire
		{
			// Campfire: a light and fire source whose static circle uses only a quarter of the
			// width, (38.4 - 2) / 50 = 0.728.
			this.lightColor = new Color(1.0f, 1.0f, 0.8f, 1.0f);
			this.lightStrength = 1.0f;
			this.walkTorsoSpriteName = "campfire";
			this.propCategory = 3;
			this.isLight = true;
			this.height = 153.6F;
			this.width = 153.6F;
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;
			this.isStatic = true;
			this.transparentToProjectiles = true;
			this.isFireSource = true;
			this.fireSourceRatio = 0.3f;
			this.layer = 1; // above floor, below lamps.
			this.lightDimFactor = 0.60f;

			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });

			this.health = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			CircleShape shape = new CircleShape();
			shape.setRadius((this.width * 0.25f - 2.0f) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 11) // lamp
		{
			// Type 11: a light and fire source like the campfire, but smaller at 102.4 pixels and
			// with a circle of half the width, (51.2 - 2) / 50 = 0.984.
			this.lightColor = new Color(1.0f, 1.0f, 0.8f, 1.0f);
			this.lightStrength = 1.0f;
			this.walkTorsoSpriteName = "lamp";
			this.propCategory = 3;
			this.isLight = true;
			this.height = 102.4F;
			this.width = 102.4F;
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;
			this.isStatic = true;
			this.transparentToProjectiles = true;
			this.isFireSource = true;
			this.fireSourceRatio = 0.6f;
			this.layer = 1; // above floor, below lamps.
			this.lightDimFactor = 0.68f;

			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });

			this.health = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			CircleShape shape = new CircleShape();
			shape.setRadius((this.width * 0.5f - 2.0f) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 51 || this.propType == 52) { // plants
			// Potted plants. Type 51 keeps the peace lily settings; type 52 switches sprite and
			// size and rebuilds its polygon before the body is made.
			this.walkTorsoSpriteName = "plant_peace_lilly";
			this.propCategory = 6;
			this.height = 153.6F;
			this.width = 153.6F;
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;
			this.isStatic = true;
			this.transparentToProjectiles = true;
			this.layer = 1;

			this.polygon = new Polygon(new float[] {
					0.25f * this.width,
					0.25f * this.height,
					0.25f * this.width,
					0.75f * this.height,
					0.75f * this.width,
					0.75f * this.height,
					0.75f * this.width,
					0.25f * this.height, });

			// Computed from the 153.6 width before type 52 shrinks it, giving 38.4 pixels; type 52
			// recomputes 136.192 * 0.35, about 47.67.
			float collisionCircleRadius = this.width * 0.25f;
			if (this.propType == 52) {
				this.walkTorsoSpriteName = "plant_leaves";
				this.height = 136.192F;
				this.width = 136.192F;

				this.polygon = new Polygon(new float[] {
						0.15f * 136.192F,
						0.15f * 136.192F,
						0.15f * 136.192F,
						0.85f * 136.192F,
						0.85f * 136.192F,
						0.85f * 136.192F,
						0.85f * 136.192F,
						0.15f * 136.192F, });

				collisionCircleRadius = this.width * 0.35f;
			}

			this.health = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			CircleShape shape = new CircleShape();
			shape.setRadius((collisionCircleRadius - 2) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 62) { // round bed
			// Round bed: a static circle of radius (125.44 - 2) / 50, about 2.469, with random
			// flips on both axes.
			this.walkTorsoSpriteName = "round_bed";
			this.propCategory = 11;
			this.height = 256.0f;
			this.width = 256.0f;
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;
			this.isStatic = true;
			this.canFlipX = true;
			this.canFlipY = true;
			this.transparentToProjectiles = true;
			this.layer = 1;
			this.polygon = new Polygon(new float[] {
					this.width * 0.01f, this.height * 0.01f,
					this.width * 0.01f, this.height * 0.99f,
					this.width * 0.99f, this.height * 0.99f,
					this.width * 0.99f, this.height * 0.01f });
			float collisionCircleRadius = this.width * 0.49f;
			this.health = 1.0f;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			CircleShape shape = new CircleShape();
			shape.setRadius((collisionCircleRadius - 2.0f) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.categoryBits = 2;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 18) {
			// Outside light: only a light and the static flag, with no sprite name, size or body.
			this.lightColor = new Color(0.5f, 0.75f, 1.0f, 1.0f);
			this.lightStrength = 1.5f;
			this.propCategory = 3;
			this.isLight = true;
			this.isStatic = true;
			this.health = 1.0f;
		} else if (this.propType == 68) { // footstool
			// Footstool. Its box is 90 percent of the sprite less 2 pixels, so the half width is
			// (89.9 - 2) * 0.45 / 50, about 0.79.
			this.isStatic = true;
			this.walkTorsoSpriteName = "footstool";
			this.height = 64.7619F;
			this.width = 1.3882353f * 64.7619F;
			this.layer = 1;
			this.propCategory = 11;
			this.canFlipX = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });

			this.health = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2) * 0.5f * 0.9f / 50.0f, (this.height - 2) * 0.5f * 0.9f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.categoryBits = 2;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 67) { // chairs
			// Armchair, built like the footstool with a 90 percent box.
			this.isStatic = true;
			this.walkTorsoSpriteName = "armchair";
			this.height = 128.0f;
			this.width = 1.1190476f * 128.0f;
			this.layer = 1;
			this.propCategory = 11;
			this.canFlipX = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });

			this.health = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2) * 0.5f * 0.9f / 50.0f, (this.height - 2) * 0.5f * 0.9f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.categoryBits = 2;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 50) { // leather_couch
			// Leather couch with a full box: (302.7 - 2) / 2 / 50, about 3.007 units of half
			// width.
			this.isStatic = true;
			this.walkTorsoSpriteName = "leather_couch";
			this.height = 128.0f;
			this.width = 2.3648648f * 128.0f;
			this.propCategory = 11;
			this.layer = 1;
			this.canFlipX = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });

			this.health = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2) / 2 / 50.0f, (this.height - 2) / 2 / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.categoryBits = 2;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 109 || this.propType == 110 || this.propType == 111 || this.propType == 112) { // mine debris
			// Mine debris: four floor pieces with a random rotation and no body.
			this.isStatic = true;
			this.walkTorsoSpriteName = "debris_pickaxe";
			this.width = 76.5f;
			this.height = 36.55f;
			if (this.propType == 110) {
				this.walkTorsoSpriteName = "debris_pickaxe_handle";
				this.width = 12.75f;
				this.height = 67.15f;
			}
			if (this.propType == 111) {
				this.walkTorsoSpriteName = "debris_shovel";
				this.height = 106.25f;
				this.width = 42.5f;
			}
			if (this.propType == 112) {
				this.walkTorsoSpriteName = "debris_shovel_handle";
				this.height = 121.55f;
				this.width = 12.75f;
			}
			// This assigns angle2 and passes the same value to setAngle in one step.
			setAngle(this.angle2 = MathUtils.random(-180.0f, 180.0f));
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.health = 1.0f;
			this.layer = 0;
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });
		} else if (this.propType == 58 || this.propType == 59 || this.propType == 60) { // skeletons
			// Corpse skeletons. Type 60 reuses skeleton 1's size with its own sprite, and none of
			// the three gets a polygon or body.
			this.isStatic = true;
			this.walkTorsoSpriteName = "corpse_skeleton1";
			this.height = 225.28F;
			this.canFlipX = true;
			this.width = 225.28F * 0.51288056f;
			if (this.propType == 59) {
				this.canFlipY = true;
				this.walkTorsoSpriteName = "corpse_skeleton2";
				this.height = 166.71776F;
				this.width = 166.71776F * 1.329114f;
			}
			if (this.propType == 60) {
				this.walkTorsoSpriteName = "corpse_skeleton3";
			}
			this.layer = 1;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.health = 1.0f;
		} else if (this.propType == 113 || this.propType == 114) { // mine floor rocks
			// Mine floor rocks: decoration on the floor layer at a random angle, with no body.
			this.isStatic = true;
			this.walkTorsoSpriteName = "mine_floor_rock1";
			this.height = 163.84F;
			this.width = 163.84F;
			if (this.propType == 114) {
				this.walkTorsoSpriteName = "mine_floor_rock2";
				this.height = 131.072F;
				this.width = 131.072F;
			}
			this.layer = 0;
			setAngle(this.angle2 = MathUtils.random(-180.0f, 180.0f));
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.health = 1.0f;
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });
		} else if (this.propType == 69) { // brothel table
			// Brothel table, type 69: an eight-sided outline with chamfered corners. The y values
			// use 204.8, which equals the height.
			this.isStatic = true;
			this.walkTorsoSpriteName = "brothel_table";
			this.height = 204.8F;
			this.width = 2.492891f * 204.8F;
			this.layer = 1;
			this.transparentToProjectiles = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.health = 1.0f;
			float[] vertices = new float[] {
					this.width * 0.9f, 0.025f * 204.8F,
					0.995f * this.width, 0.25f * 204.8F,
					0.995f * this.width, 0.75f * 204.8F,
					0.9f * this.width, 0.975f * 204.8F,
					0.1f * this.width, 0.975f * 204.8F,
					0.005f * this.width, 0.75f * 204.8F,
					0.005f * this.width, 0.25f * 204.8F,
					this.width * 0.1f, 204.8F * 0.025f };
			// The polygon gets a clone because the loop below rewrites vertices in place into
			// Box2D units.
			this.polygon = new Polygon(vertices.clone());

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			for (int i = 0; i < vertices.length; i++) {
				if (i % 2 == 0) {
					vertices[i] -= this.width * this.relativeCenterX + 1;
				}
				if (i % 2 == 1) {
					vertices[i] -= this.height * this.relativeCenterY + 1;
				}
				vertices[i] = vertices[i] / 50.0f;
			}
			shape.set(vertices);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.filter.categoryBits = 2;
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 74) {
			// Desk surface, type 74: a colored box that accepts a requested size and ends with
			// WALL_COLOR_BROWN.
			this.isStatic = true;
			this.walkTorsoSpriteName = "bigwhite";
			this.height = 112.64F;
			this.width = 112.64F * 4.0f;
			this.layer = 1;
			this.color = WOOD_COLOR;
			if (this.propType == 74) {
				this.color = WALL_COLOR_BROWN;
			}
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.transparentToProjectiles = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });
			this.health = 1.0f;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.filter.categoryBits = 2;
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 129) { // ballista
			// Ballista: a five-point outline that narrows toward one end, set up as an obstacle
			// with a static body.
			this.isStatic = true;
			this.walkTorsoSpriteName = "ballista";
			this.height = 225.28F;
			this.width = 225.28F * 1.0f;

			this.layer = 1;
			this.isObstacle = true;

			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			float[] vertices = new float[] {
					0.35f * this.width, 0.05f * 225.28F,
					0.075f * this.width, 0.88f * 225.28F,
					this.width * 0.5f, 0.88f * 225.28F,
					0.925f * this.width, 0.88f * 225.28F,
					this.width * 0.65f, 225.28F * 0.05f, };
			// Cloned for the same reason as the table's polygon: the vertices are converted in
			// place next.
			this.polygon = new Polygon(vertices.clone());

			this.health = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			for (int i = 0; i < vertices.length; i++) {
				if (i % 2 == 0) {
					vertices[i] -= this.width * this.relativeCenterX + 1;
				}
				if (i % 2 == 1) {
					vertices[i] -= this.height * this.relativeCenterY + 1;
				}
				vertices[i] = vertices[i] / 50.0f;
			}

			PolygonShape shape = new PolygonShape();
			shape.set(vertices);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
			this.fixtureDef.filter.categoryBits = 2;
		} else if (this.propType == 126) { // cannon
			// Cannon. The collision polygon covers only the middle 70 percent of the width and the
			// lower 65 percent of the height, while the Box2D box covers the whole sprite less 2
			// pixels.
			this.isStatic = true;
			this.walkTorsoSpriteName = "cannon";
			this.height = 225.28F;
			this.width = 0.59f * 225.28F;

			this.layer = 1;
			this.isObstacle = true;

			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					0.15f * this.width, 0.05f * 225.28F,
					0.15f * this.width, 0.65f * 225.28F,
					0.85f * this.width, 0.65f * 225.28F,
					this.width * 0.85f, 225.28F * 0.05f, });

			this.health = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
			this.fixtureDef.filter.categoryBits = 2;
		} else if (this.propType == 116) { // ore crates
			// Ore crate: a full square box body, flippable on both axes.
			this.isStatic = true;
			this.walkTorsoSpriteName = "ore_crate";
			this.width = 102.4F;
			this.height = 102.4F;
			this.layer = 1;
			this.canFlipX = true;
			this.canFlipY = true;

			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					102.4F * 0.02f, 102.4F * 0.02f,
					102.4F * 0.02f, 102.4F * 0.98f,
					102.4F * 0.98f, 102.4F * 0.98f,
					0.98f * 102.4F, 102.4F * 0.02f, });

			this.health = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 38 || this.propType == 39 || this.propType == 40) { // sarcophagi
			// Sarcophagi: three sprites that share one 261.2 by 128 box body.
			this.isStatic = true;
			this.walkTorsoSpriteName = "sarcophagus1";
			if (this.propType == 39) {
				this.walkTorsoSpriteName = "sarcophagus2";
			}
			if (this.propType == 40) {
				this.walkTorsoSpriteName = "sarcophagus3";
			}
			this.height = 128.0f;
			this.width = 2.0408163f * 128.0f;
			this.layer = 1;
			this.canFlipX = true;
			this.canFlipY = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, 128.0f * 0.02f,
					this.width * 0.02f, 128.0f * 0.98f,
					this.width * 0.98f, 128.0f * 0.98f,
					this.width * 0.98f, 128.0f * 0.02f });

			this.health = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 130 || this.propType == 131 || this.propType == 132) { // pots
			// Pots: hittable containers in category 18, so chestFragment spawns pottery fragments
			// for them. Their health is only 0.05.
			this.isContainer = true;
			this.isStatic = true;
			this.propCategory = 18;
			this.walkTorsoSpriteName = "pot1";
			this.width = 76.8F;
			this.height = 76.8F;
			this.transparentToProjectiles = true;
			this.canFlipX = true;
			if (this.propType == 131) {
				this.walkTorsoSpriteName = "pot2";
			} else if (this.propType == 132) {
				this.walkTorsoSpriteName = "pot3";
			}
			this.layer = 1;
			this.angle2 = MathUtils.random(-180.0f, 180.0f);
			this.a = this.angle2;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					0.1f * this.width, 0.1f * this.height,
					0.1f * this.width, this.height * 0.9f,
					this.width * 0.9f, this.height * 0.9f,
					this.width * 0.9f, this.height * 0.1f });

			this.health = 0.05f;
			this.receivesHits = true;

			this.bodyDef = new BodyDef();

			float prosperity = getPlayerLuckFactor();
			// A random float from 0 to 8 * luck, rounded, so 0 to 8 coins at luck 1.
			this.coins = Math.round(MathUtils.random(0.0f * prosperity, prosperity * 8.0f));

			this.bodyDef.type = BodyDef.BodyType.StaticBody;
			this.fd = 0.1f;

			CircleShape shape = new CircleShape();
			shape.setRadius((this.width * 0.51f - 2.0f) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.categoryBits = 2;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 13 || this.propType == 54 || this.propType == 98) { // chest
			// Chests: types 13, 54 and 98 differ in sprite and width, and the desert chest uses a
			// polygon inset 6 percent instead of 2.
			this.isContainer = true;
			this.lockIndicator = true;
			this.isStatic = true;
			this.propCategory = 4;
			this.walkTorsoSpriteName = "chest";
			this.height = 81.92F;
			this.canFlipX = true;
			this.transparentToProjectiles = true;

			this.width = 1.6f * 81.92F;
			if (this.propType == 54) {
				this.walkTorsoSpriteName = "fancy_chest";
				this.width = 81.92F * 1.2833333f;
			} else if (this.propType == 98) {
				this.walkTorsoSpriteName = "desert_chest";
				this.width = 81.92F * 1.4166666f;
			}

			this.layer = 1;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			// rectangular obstacle.
			float[] vertices;
			vertices = new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f };

			if (this.propType == 98) {
				vertices = new float[] {
						this.width * 0.06f, this.height * 0.06f,
						this.width * 0.06f, this.height * 0.94f,
						this.width * 0.94f, this.height * 0.94f,
						this.width * 0.94f, this.height * 0.06f };
			}
			this.polygon = new Polygon(vertices);

			this.health = 1.0f;
			this.rps = 0.5f;
			this.receivesHits = true;

			// contain some gold.
			this.bodyDef = new BodyDef();

			float prosperity = getPlayerLuckFactor();
			// 10 to 60 coins at luck 1, scaled by the luck factor.
			this.coins = (int) Math.round(MathUtils.random(10.0f * prosperity, prosperity * 60.0f));

			this.bodyDef.type = BodyDef.BodyType.StaticBody;
			this.fd = 0.1f;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.categoryBits = 2;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 2) { // player
			// Player: a dynamic circle body with fixed rotation, a triangle polygon, a larger
			// collector triangle, and a headlights trapezoid reaching three heights ahead that
			// also serves as the interaction area.
			this.isPlayer = true;
			this.walkTorsoSpriteName = "player";
			this.walkLegsSpriteName = "player_legs";
			this.width = 102.4F;
			this.height = 102.4F;
			this.closenessRadius = 102.4F;
			this.rotationPerSecond = 180.0f;
			this.speedChangePerSecond = 1.0f;
			this.health = 1.0f;
			this.movePixelsPerSecond = 921.6F;
			this.canAttack = true;
			this.receivesHits = true;
			this.layer = 3;
			this.attackDuration = 0.66f;
			this.attackRepeatWindow = 0.25f;
			this.attackTimeout = 1.0f;
			this.relativeCenterX = 0.5f;
			this.relativeCenterY = 0.52f;
			this.collisionCircle = new Circle(this.x, this.y, 102.4F * 0.2f);
			this.polygon = new Polygon(new float[] {
					0.125f * this.width, 0.55f * this.height,
					0.8f * this.width, 0.25f * this.height,
					this.width * 0.52f, this.height * 0.77f });
			this.collector = new Polygon(new float[] {
					this.width * 0.0f, 0.55f * this.height,
					this.width * 1.0f, 0.25f * this.height,
					this.width * 0.5f, this.height * 0.7f });
			this.headlights = new Polygon(new float[] {
					0.7f * this.width, 0.6f * this.height,
					0.3f * this.width, 0.6f * this.height,
					-0.5f * this.width, 3.0f * this.height,
					this.width * 1.5f, this.height * 3.0f });
			this.interactionHeadlights = new Polygon(this.headlights.getVertices());

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;
			this.bodyDef.linearDamping = 3.0f;
			this.bodyDef.fixedRotation = true;
			this.fixtureDef = new FixtureDef();
			CircleShape shape = new CircleShape();
			// Radius (20.48 - 2) / 50 = 0.3696, the same as a standing humanoid's circle.
			shape.setRadius((this.width * 0.2f - 2.0f) / 50.0f);
			this.fixtureDef.shape = shape;
			this.bodyDef.angularDamping = 10.0f;
			this.bodyDef.fixedRotation = true;
			this.fixtureDef.restitution = 0.5f;
			// With SlasherGame.sokoMode on, the player does not bounce.
			if (SlasherGame.sokoMode) {
				this.fixtureDef.restitution = 0.0f;
			}
			this.fixtureDef.density = this.mass / 1000.0f;
			// The player's light uses the shared cyan color at strength 0.0001, which is still
			// above 0, so makeLight does create it.
			this.lightColor = playerWeaponEchoColor;
			this.lightStrength = 0.0001f;
			this.lightPosX = 0.8f;
			this.lightPosY = -0.33f;
		} else if (this.propType == 92) { // trainers family
			// Trainers' family, type 92: a static six-sided body centered on the sprite middle.
			this.walkTorsoSpriteName = "trainers_family";
			this.walkHeadSpriteName = "transparent";
			this.width = 408.57602F;
			this.height = 408.57602F;
			this.layer = 1;
			this.relativeCenterX = 0.5f;
			this.relativeCenterY = 0.5f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.health = 1.0f;
			float[] vertices = new float[] {
					0.569f * 408.57602F, 0.393f * 408.57602F,
					0.735f * 408.57602F, 0.52900004f * 408.57602F,
					0.725f * 408.57602F, 0.607f * 408.57602F,
					0.281f * 408.57602F, 0.60899997f * 408.57602F,
					0.237f * 408.57602F, 0.53400004f * 408.57602F,
					0.428f * 408.57602F, 408.57602F * 0.39499998f };
			this.polygon = new Polygon(vertices.clone());

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			for (int i = 0; i < vertices.length; i++) {
				if (i % 2 == 0) {
					vertices[i] -= this.width * this.relativeCenterX + 1;
				}
				if (i % 2 == 1) {
					vertices[i] -= this.height * this.relativeCenterY + 1;
				}
				vertices[i] = vertices[i] / 50.0f;
			}
			shape.set(vertices);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 19 || this.propType == 56 || this.propType == 97 || this.propType == 100) { // staircases up
			// Stairs up: exits with no body. The mine stairs use a narrower trapezoid; the others
			// use the full 204.8 by 199.1 rectangle.
			this.walkTorsoSpriteName = "staircase_up_textured";
			if (this.propType == 56) {
				this.walkTorsoSpriteName = "staircase_up_brothel_rounded";
			}
			if (this.propType == 97) {
				this.walkTorsoSpriteName = "staircase_up_desert";
			}
			if (this.propType == 100) {
				this.walkTorsoSpriteName = "staircase_up_mine";
			}
			this.isStatic = true;
			this.isExit = true;
			this.width = 204.8F;
			this.height = 204.8F / 1.0285715f;
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			if (this.propType == 100) {
				this.polygon = new Polygon(new float[] {
						0.25f * 204.8F, 0.2f * this.height,
						0.15f * 204.8F, this.height,
						0.85f * 204.8F, this.height,
						204.8F * 0.75f, this.height * 0.2f });
			} else {
				this.polygon = new Polygon(new float[] {
						0.0f, 0.0f,
						0.0f, this.height,
						204.8F, this.height,
						204.8F, 0.0f });
			}
		} else if (this.propType == 33) { // grate
			// Grate: a static sinkhole covering the whole 204.8 square.
			this.walkTorsoSpriteName = "grate";
			this.isStatic = true;
			this.isSinkhole = true;
			this.width = 204.8F;
			this.height = 204.8F;
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, 204.8F,
					204.8F, 204.8F,
					204.8F, 0.0f });
		} else if (this.propType == 105 || this.propType == 106 || this.propType == 107) { // lumpy walls
			// Lumpy walls: eight-point outlines scaled to the requested or default size, drawn in
			// the room wall color on layer 5 with a static body.
			this.walkTorsoSpriteName = "lumpywall1";
			if (this.propType == 106) {
				this.walkTorsoSpriteName = "lumpywall2";
			}
			if (this.propType == 107) {
				this.walkTorsoSpriteName = "lumpywall3";
			}
			this.isStatic = true;
			this.propCategory = 6;
			this.isObstacle = true;
			this.layer = 5;
			this.roomWallColor = true;
			this.height = 102.4F;
			// Default width is 102.4 * 6.3 * 0.66, about 425.78.
			this.width = 102.4F * 6.3f * 0.66f;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.deactivateBody = true;
			float[] vertices;
			if (this.propType == 107) {
				vertices = new float[] {
						0.966f * this.width, 0.427f * this.height,
						0.978f * this.width, 0.647f * this.height,
						0.681f * this.width, 0.927f * this.height,
						0.198f * this.width, 0.755f * this.height,
						0.059f * this.width, 0.51699996f * this.height,
						0.315f * this.width, 0.17199999f * this.height,
						0.628f * this.width, 0.10100001f * this.height,
						this.width * 0.737f, this.height * 0.25199997f };
			} else if (this.propType == 106) {
				vertices = new float[] {
						0.996f * this.width, 0.46100003f * this.height,
						0.993f * this.width, 0.601f * this.height,
						0.829f * this.width, 0.787f * this.height,
						0.414f * this.width, 0.9f * this.height,
						0.017f * this.width, 0.56700003f * this.height,
						0.021f * this.width, 0.45200002f * this.height,
						0.439f * this.width, 0.16000003f * this.height,
						this.width * 0.669f, this.height * 0.12699997f };
			} else {
				vertices = new float[] {
						0.664f * this.width, 0.14700001f * this.height,
						0.955f * this.width, 0.379f * this.height,
						0.969f * this.width, 0.671f * this.height,
						0.648f * this.width, 0.85899997f * this.height,
						0.407f * this.width, 0.888f * this.height,
						0.08f * this.width, 0.675f * this.height,
						0.02f * this.width, 0.51600003f * this.height,
						this.width * 0.328f, this.height * 0.14999998f };
			}
			this.polygon = new Polygon(vertices);
			PolygonShape shape = new PolygonShape();
			float[] verticesB2D = Arrays.copyOf(vertices, vertices.length);
			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;
			for (int i = 0; i < verticesB2D.length; i++) {
				if (i % 2 == 0) {
					verticesB2D[i] -= this.width * this.relativeCenterX + 1;
				}
				if (i % 2 == 1) {
					verticesB2D[i] -= this.height * this.relativeCenterY + 1;
				}
				verticesB2D[i] = verticesB2D[i] / 50.0f;
			}
			shape.set(verticesB2D);
			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 102 || this.propType == 103 || this.propType == 104) { // boulders
			// Boulders: fixed 204.8 squares with outlines of six to eight points, tinted with the
			// room wall color and backed by static bodies.
			this.walkTorsoSpriteName = "boulder1";
			if (this.propType == 103) {
				this.walkTorsoSpriteName = "boulder2";
			}
			if (this.propType == 104) {
				this.walkTorsoSpriteName = "boulder3";
			}
			this.isStatic = true;
			this.propCategory = 6;
			this.isObstacle = true;
			this.layer = 5;
			this.roomWallColor = true;
			this.width = 204.8F;
			this.height = 204.8F;
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.deactivateBody = true;
			float[] vertices;
			if (this.propType == 104) {
				vertices = new float[] {
						0.902f * 204.8F, 0.379f * 204.8F,
						0.841f * 204.8F, 0.61f * 204.8F,
						0.619f * 204.8F, 0.874f * 204.8F,
						0.505f * 204.8F, 0.814f * 204.8F,
						0.301f * 204.8F, 0.805f * 204.8F,
						0.07f * 204.8F, 0.648f * 204.8F,
						0.134f * 204.8F, 0.37199998f * 204.8F,
						0.502f * 204.8F, 204.8F * 0.08499998f };
			} else if (this.propType == 103) {
				vertices = new float[] {
						0.84f * 204.8F, 0.26f * 204.8F,
						0.83f * 204.8F, 0.75f * 204.8F,
						0.53f * 204.8F, 0.9f * 204.8F,
						0.14f * 204.8F, 0.62f * 204.8F,
						0.11f * 204.8F, 0.37f * 204.8F,
						0.27f * 204.8F, 0.17000002f * 204.8F,
						204.8F * 0.5f, 204.8F * 0.120000005f };
			} else {
				vertices = new float[] {
						0.61f * 204.8F, 0.13f * 204.8F,
						0.93f * 204.8F, 0.51f * 204.8F,
						0.73f * 204.8F, 0.86f * 204.8F,
						204.8F * 0.5f, 0.96f * 204.8F,
						0.17f * 204.8F, 0.75f * 204.8F,
						0.12f * 204.8F, 204.8F * 0.39999998f };
			}
			this.polygon = new Polygon(vertices);
			PolygonShape shape = new PolygonShape();
			float[] verticesB2D = Arrays.copyOf(vertices, vertices.length);
			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;
			for (int i = 0; i < verticesB2D.length; i++) {
				if (i % 2 == 0) {
					verticesB2D[i] -= this.width * this.relativeCenterX + 1;
				}
				if (i % 2 == 1) {
					verticesB2D[i] -= this.height * this.relativeCenterY + 1;
				}
				verticesB2D[i] = verticesB2D[i] / 50.0f;
			}
			shape.set(verticesB2D);
			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 37) { // coffin
			// Coffin: a six-point static body in category 10 on layer 1.
			this.walkTorsoSpriteName = "coffin";
			this.isStatic = true;
			this.propCategory = 10;
			this.layer = 1;
			this.transparentToProjectiles = true;
			this.width = 307.2F;
			this.height = 0.50285715f * 307.2F;
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			float[] vertices = new float[] {
					0.97604793f * 307.2F, 0.38507462f * this.height,
					0.96407187f * 307.2F, 0.82985073f * this.height,
					0.18413174f * 307.2F, 0.9522388f * this.height,
					0.03742515f * 307.2F, 0.78208953f * this.height,
					0.04191617f * 307.2F, 0.17910448f * this.height,
					307.2F * 0.19910179f, this.height * 0.05074627f };
			this.polygon = new Polygon(vertices);
			PolygonShape shape = new PolygonShape();
			// 12 floats is the whole six-point array.
			float[] verticesB2D = Arrays.copyOf(vertices, 12);
			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;
			for (int i = 0; i < verticesB2D.length; i++) {
				if (i % 2 == 0) {
					verticesB2D[i] -= this.width * this.relativeCenterX + 1;
				}
				if (i % 2 == 1) {
					verticesB2D[i] -= this.height * this.relativeCenterY + 1;
				}
				verticesB2D[i] = verticesB2D[i] / 50.0f;
			}
			shape.set(verticesB2D);
			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = this.mass / 25.0f;
			this.fixtureDef.restitution = 0.2f;
		} else if (this.propType == 115 || this.propType == 117) { // ore piles and barrels
			// Ore pile (115) and ore barrel (117): static circle bodies built from
			// collisionCircle, 87.6 pixels for the pile and 49.2 for the barrel.
			this.walkTorsoSpriteName = "ore_pile";
			this.isStatic = true;
			this.propCategory = 10;
			this.layer = 1;
			this.transparentToProjectiles = true;
			this.width = 256.0f;
			this.height = 256.0f * 1.0f;
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			// The default radius is 256 * 0.35 - 2 = 87.6; 115 keeps it and 117 replaces it.
			this.collisionCircle = new Circle(0.0f, 0.0f, 256.0f * 0.35f - 2.0f);
			if (this.propType == 115) {
				this.height = 256.0f;
				this.width = 256.0f;
				this.walkTorsoSpriteName = "ore_pile_round";
				setAngle(this.angle2 = MathUtils.random(-180.0f, 180.0f));
				this.canFlipY = true;
				this.canFlipX = true;
			}
			if (this.propType == 117) {
				this.height = 102.4F;
				this.width = 102.4F;
				this.walkTorsoSpriteName = "ore_barrel";
				this.collisionCircle = new Circle(0.0f, 0.0f, 102.4F * 0.5f - 2.0f);
				// This branch never assigns angle2, so for type 117 this passes the float default 0.
				setAngle(this.angle2);
				this.canFlipY = true;
				this.canFlipX = true;
			}
			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;
			CircleShape shape = new CircleShape();
			shape.setRadius(this.collisionCircle.radius / 50.0f);
			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = this.mass / 25.0f;
			this.fixtureDef.restitution = 0.2f;
		} else if (this.propType == 34 || this.propType == 35 || this.propType == 36) { // stone piles
			// Stone piles: no body, flippable horizontally.
			this.walkTorsoSpriteName = "stonepile1";
			if (this.propType == 35) {
				this.walkTorsoSpriteName = "stonepile2";
			}
			if (this.propType == 36) {
				this.walkTorsoSpriteName = "stonepile3";
			}
			this.isStatic = true;
			this.canFlipX = true;
			this.width = 204.8F;
			this.height = 0.7454068f * 204.8F;
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					204.8F, this.height,
					204.8F, 0.0f });
		} else if (this.propType == 16 || this.propType == 55 || this.propType == 96 || this.propType == 101) { // staircases down
			// Stairs down: spawn points and sinkholes in category 5 with attackDuration 1 and
			// attackTimeout 3.5. The polygon covers only the upper half, or a narrower area for
			// the mine stairs.
			this.walkTorsoSpriteName = "staircase_down_textured";
			if (this.propType == 55) {
				this.walkTorsoSpriteName = "staircase_down_brothel_rounded";
			}
			if (this.propType == 96) {
				this.walkTorsoSpriteName = "staircase_down_desert";
			}
			if (this.propType == 101) {
				this.walkTorsoSpriteName = "staircase_down_mine";
			}
			this.isSpawn = true;
			this.isSinkhole = true;
			this.isStatic = true;
			this.propCategory = 5;
			this.width = 204.8F;
			this.attackDuration = 1.0f;
			this.height = 204.8F / 1.0285715f;
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.attackTimeout = 3.5f;
			if (this.propType == 101) {
				this.polygon = new Polygon(new float[] {
						0.2f * 204.8F, 0.35f * this.height,
						0.2f * 204.8F, this.height * 1.0f,
						0.8f * 204.8F, this.height * 1.0f,
						204.8F * 0.8f, this.height * 0.35f, });
			} else {
				this.polygon = new Polygon(new float[] {
						0.0f, this.height * 0.5f,
						0.0f, this.height * 1.0f,
						204.8F, this.height * 1.0f,
						204.8F, this.height * 0.5f, });
			}
		} else if (this.propType == 119) { // podium
			// Type 119 podium: isRound with a circle of 0.85 of the width, 174.08 pixels, larger
			// than half the sprite, on the player's layer.
			this.walkTorsoSpriteName = "podium";
			this.isStatic = true;
			this.width = 204.8F;
			this.height = 204.8F;
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, 204.8F,
					204.8F, 204.8F,
					204.8F, 0.0f, });
			this.collisionCircle = new Circle(0.0f, 0.0f, this.width * 0.85f);
			this.attackTimeout = 1.0f;
			this.isRound = true;
			this.layer = 3;
		} else if (this.propType == 6) { // portal
			// Portal, type 6: a spawn point whose red light and tint processPortal fades by its
			// attack timers.
			this.walkTorsoSpriteName = "portal";
			this.walkHeadSpriteName = "portal_glow";
			this.isSpawn = true;
			this.isStatic = true;
			this.width = 204.8F;
			this.attackDuration = 1.0f;
			this.height = 204.8F;
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.attackTimeout = 3.5f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, 204.8F,
					204.8F, 204.8F,
					204.8F, 0.0f, });
			this.lightColor = Color.RED;
			this.lightStrength = 1.0f;
		} else if (this.propType == 81 || this.propType == 91) {
			// Initial and guardian spawn markers: a size but no polygon or body.
			this.walkTorsoSpriteName = "white";
			this.isStatic = true;
			this.width = 153.6F;
			this.attackDuration = 1.0f;
			this.height = 153.6F;
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
		} else if (this.propType == 12) {
			// Passage, type 12: a nav area in category 14 on the floor layer, sized on request.
			this.walkTorsoSpriteName = "white";
			this.isNav = true;
			this.isStatic = true;
			this.width = 51.2F;
			this.propCategory = 14;
			this.height = 51.2F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.health = 1.0f;
			this.layer = 0;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });
		} else if (this.propType == 15) {
			// Type 15: a transparent area with a polygon and no category.
			this.walkTorsoSpriteName = "transparent";
			this.width = 153.6F;
			this.height = 153.6F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });
		} else if (this.propType == 31 || this.propType == 47) { // doors
			// Doors: dynamic boxes on the player layer with a revolute joint definition. Health 10
			// and rps 100 make them obstacles that take hits but that isDestructible rejects.
			this.walkTorsoSpriteName = "bigwhite";
			this.width = 102.4F;
			this.height = 12.8F;

			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}

			this.health = 10.0f;

			this.layer = 3;
			this.isObstacle = true;

			this.receivesHits = true;
			this.rps = 100.0f;
			this.fd = 0.1f;

			this.color = DOOR_COLOR_GREY;
			if (this.propType == 47) {
				this.color = DOOR_COLOR_DARK;
			}

			this.propCategory = 9;

			this.isStatic = false;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 0.001f;
			this.fixtureDef.restitution = 0.9f;
			this.bodyDef.angularDamping = 1.0f;
			this.jointDef = new RevoluteJointDef();
		} else if (this.propType == 48) {
			// Door lock, type 48: a hittable obstacle marker on layer 7 with no body, destructible
			// at rps 0.5.
			this.walkTorsoSpriteName = "transparent";
			this.width = 51.200005F;
			this.height = 51.200005F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.health = 1.0f;
			this.layer = 7;
			this.propCategory = 13;
			this.isObstacle = true;
			this.receivesHits = true;
			this.lockIndicator = true;
			this.rps = 0.5f;
			this.isStatic = true;
			this.fd = 0.0000001f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });
		} else if (this.propType == 32) {
			// Door frame: a static box in wall grey with roomWallColor set, not destructible at
			// rps 100.
			this.walkTorsoSpriteName = "bigwhite";
			this.width = 25.6F;
			this.height = 25.6F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.health = 1.0f;
			this.layer = 7;
			this.isObstacle = true;
			this.receivesHits = true;
			this.rps = 100.0f;
			this.propCategory = 6;
			this.color = WALL_COLOR_GREY;
			this.roomWallColor = true;
			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 0.0001f;
		} else if (this.propType == 63 || this.propType == 64 || this.propType == 65 || this.propType == 66) { // pillows
			// Pillows: static decoration with no polygon or body.
			this.walkTorsoSpriteName = "pillow1";
			if (this.propType == 64) {
				this.walkTorsoSpriteName = "pillow2";
			}
			if (this.propType == 65) {
				this.walkTorsoSpriteName = "pillow3";
			}
			if (this.propType == 66) {
				this.walkTorsoSpriteName = "pillow4";
			}
			this.height = 102.4F;
			this.width = 102.4F;
			this.health = 1.0f;
			this.layer = 1;
			this.propCategory = 11;
			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
		} else if (this.propType == 71 || this.propType == 72 || this.propType == 73 || this.propType == 75 || this.propType == 76 || this.propType == 77
				|| this.propType == 78 || this.propType == 79) { // food and tableware
			// Food and tableware: each sub-branch sets sprite and size, starting from the roasted
			// chicken for type 71. None gets a polygon or body.
			this.walkTorsoSpriteName = "roasted_chicken";
			this.height = 67.584F;
			this.width = 67.584F * 0.78f;
			if (this.propType == 78) {
				this.height = 25.6F;
				this.walkTorsoSpriteName = "cup";
				this.width = 25.6F;
			} else if (this.propType == 79) {
				this.height = 30.72F;
				this.walkTorsoSpriteName = "cup_fallen";
				this.width = 30.72F * 0.72727275f;
			} else if (this.propType == 76) {
				this.height = 35.84F;
				this.walkTorsoSpriteName = "flagon";
				this.width = 35.84F * 1.375f;
			} else if (this.propType == 77) {
				this.height = 61.44F;
				this.walkTorsoSpriteName = "flagon_fallen";
				this.width = 61.44F * 0.5875f;
			} else if (this.propType == 75) {
				this.height = 40.96F;
				this.walkTorsoSpriteName = "plate";
				this.width = 40.96F;
			} else if (this.propType == 72) {
				this.height = 51.2F;
				this.walkTorsoSpriteName = "cherry_pie";
				this.width = 51.2F;
			} else if (this.propType == 73) {
				this.walkTorsoSpriteName = "french_bread";
				this.height = 51.2F;
				this.width = 51.2F * 0.40F;
			}
			this.health = 1.0f;

			this.layer = 1;

			this.propCategory = 11;

			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

		} else if (this.propType == 44) // book
		{
			// Book: static decoration with no polygon or body.
			this.walkTorsoSpriteName = "prop_book";
			this.height = 51.2F;
			this.width = 51.2F * 1.5238096f;
			this.health = 1.0f;
			this.layer = 1;
			this.propCategory = 11;
			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
		} else if (this.propType == 45) // table_candle
		{
			// Table candle: flagged as a light, but it ends with propCategory 11 because the
			// second assignment replaces 3.
			this.lightColor = new Color(0.9f, 8.0f, 0.6f, 1.0f);
			this.lightStrength = 0.33f;
			this.propCategory = 3;
			this.lightDimFactor = 0.65f;
			this.isLight = true;
			this.walkTorsoSpriteName = "table_candle";
			this.height = 51.2F;
			this.width = 51.2F;
			this.health = 1.0f;
			this.layer = 1;
			this.propCategory = 11;
			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
		} else if (this.propType == 88) {
			// Training mat. Requested sizes snap to multiples of 30, and variant 104 makes
			// initVariant build its striped carpet.
			this.color = new Color(0.3f, 0.3f, 0.3f, 1.0f);
			this.width = 153.6F;
			this.height = 153.6F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.width = this.vWidth = GameUtils.snapToMultiple(vWidth, 30);
				this.height = this.vHeight = GameUtils.snapToMultiple(vHeight, 30);
			}
			this.health = 1.0f;
			this.layer = 0;
			this.propCategory = 12;
			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.variant = 104;
		} else if (this.propType == 46) {
			// Carpet: snapped sizes less 10 pixels, with variant 103 so that initVariant builds a
			// bordered carpet.
			this.color = new Color(0.25f, 0.1f, 0.1f, 1.0f);
			this.width = 153.6F;
			this.height = 153.6F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.width = this.vWidth = GameUtils.snapToMultiple(vWidth, 30) - 10.0f;
				this.height = this.vHeight = GameUtils.snapToMultiple(vHeight, 30) - 10.0f;
			}
			this.health = 1.0f;
			this.layer = 0;
			this.propCategory = 12;
			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.variant = 103;
		} else if (this.propType == 53) {
			// Round pillar. The polygon is the full square, while the static body is a circle of
			// half the width less 2 pixels.
			this.walkTorsoSpriteName = "statusicon_background";
			this.width = 204.8F;
			this.height = 204.8F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.health = 1.0f;
			this.isRound = true;
			this.layer = 5;
			this.isObstacle = true;
			this.roomWallColor = true;
			this.propCategory = 6;
			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			CircleShape shape = new CircleShape();
			shape.setRadius((this.width / 2.0f - 2.0f) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
		} else if (this.propType == 95) {
			// Crystal holder: no polygon or body.
			this.walkTorsoSpriteName = "crystal_holder";
			this.width = 76.8F;
			this.height = 76.8F * 0.43076923f;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.health = 1.0f;
			this.isRound = true;
			this.layer = 5;
			this.roomWallColor = true;
			this.propCategory = 6;
			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
		} else if (this.propType == 49) { // corner pillar
			// Corner pillar: the same curved outline as the fireplace bottom, scaled to the
			// pillar's size, with a static body.
			this.walkTorsoSpriteName = "corner_pillar";
			this.width = 128.0f;
			this.height = 128.0f;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.health = 1.0f;
			this.isRound = true;
			this.layer = 5;
			this.isObstacle = true;
			this.roomWallColor = true;
			this.propCategory = 6;
			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			float[] vertices = new float[] {
					this.width * 1.0f, this.height * 0.0f,
					0.97f * this.width, 0.22000003f * this.height,
					0.8f * this.width, 0.61f * this.height,
					0.54f * this.width, 0.84000003f * this.height,
					0.2f * this.width, 0.98f * this.height,
					this.width * 0.0f, 0.99f * this.height,
					this.width * 0.0f, this.height * 0.0f };
			this.polygon = new Polygon(vertices);
			this.health = 1.0f;

			PolygonShape shape = new PolygonShape();
			float[] verticesB2D = Arrays.copyOf(vertices, vertices.length);
			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;
			for (int i = 0; i < verticesB2D.length; i++) {
				if (i % 2 == 0) {
					verticesB2D[i] -= this.width * this.relativeCenterX + 1;
				}
				if (i % 2 == 1) {
					verticesB2D[i] -= this.height * this.relativeCenterY + 1;
				}
				verticesB2D[i] = verticesB2D[i] / 50.0f;
			}
			shape.set(verticesB2D);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = this.mass / 25.0f;
			this.fixtureDef.restitution = 0.2f;
		} else if (this.propType == 94) { // triangle pillar
			// Triangle pillar: a right triangle along the left and bottom edges of the sprite.
			this.walkTorsoSpriteName = "triangle_pillar";
			this.width = 128.0f;
			this.height = 128.0f;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.health = 1.0f;
			this.isRound = false;
			this.layer = 5;
			this.isObstacle = true;
			this.roomWallColor = true;
			this.propCategory = 6;
			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			float[] vertices = new float[] {
					this.width * 1.0f, this.height * 0.0f,
					this.width * 0.0f, 0.99f * this.height,
					this.width * 0.0f, this.height * 0.0f };
			this.polygon = new Polygon(vertices);
			this.health = 1.0f;

			PolygonShape shape = new PolygonShape();
			float[] verticesB2D = Arrays.copyOf(vertices, vertices.length);
			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;
			for (int i = 0; i < verticesB2D.length; i++) {
				if (i % 2 == 0) {
					verticesB2D[i] -= this.width * this.relativeCenterX + 1;
				}
				if (i % 2 == 1) {
					verticesB2D[i] -= this.height * this.relativeCenterY + 1;
				}
				verticesB2D[i] = verticesB2D[i] / 50.0f;
			}
			shape.set(verticesB2D);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = this.mass / 25.0f;
			this.fixtureDef.restitution = 0.2f;
		} else if (this.propType == 5 || this.propType == 124 || this.propType == 127 || this.propType == 128 || this.propType == 134) { // walls
			// Walls and wall-like blocks. Type 5 takes the room wall color, 124 is brown, 127 is
			// an ochre sill on layer 0 with no body, and 128 and 134 are invisible; only 134 gets
			// filter category 2.
			this.walkTorsoSpriteName = "bigwhite";
			if (this.propType == 128 || this.propType == 134) {
				this.walkTorsoSpriteName = "transparent";
			}
			this.width = 122.88F;
			this.height = 122.88F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}

			this.health = 1.0f;
			this.layer = 5;
			if (this.propType == 127) {
				this.layer = 0;
			}
			this.isObstacle = true;
			this.propCategory = 6;
			if (this.propType == 5) {
				this.roomWallColor = true;
			}
			if (this.propType == 124) {
				this.color = WALL_COLOR_BROWN;
			}
			if (this.propType == 127) {
				this.color = WALL_SILL_COLOR_OCHRE;
			}

			this.isStatic = true;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });
			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 1.0f;
			if (this.propType == 134) {
				this.fixtureDef.filter.categoryBits = 2;
			}

			if (this.propType == 127) { // coloring only, no body.
				this.bodyDef = null;
				this.fixtureDef = null;
				shape.dispose();
			}
		} else if (this.propType == 136) { // roof block
			// Type 136: a dynamic bullet box with density 100, no friction or bounce, fixed
			// rotation, and linear and angular damping of 100.
			this.walkTorsoSpriteName = "bigwhite";
			this.width = 67.584F;
			this.height = 67.584F;

			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}

			this.health = 1.0f;
			this.layer = 1;
			this.propCategory = 19;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.bullet = true;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.density = 100.0f;
			this.fixtureDef.restitution = 0.0f;
			this.fixtureDef.friction = 0.0f;
			this.bodyDef.linearDamping = 100.0f;
			this.bodyDef.fixedRotation = true;
			this.bodyDef.angularDamping = 100.0f;

			this.fixtureDef.filter.categoryBits = 2;
		} else if (this.propType == 9) { // nav props
			// Nav point, type 9: a static marker with a random lastUpdate start like the enemies
			// have.
			this.isNav = true;
			this.isStatic = true;
			this.health = 1.0f;
			this.layer = 3;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.lastUpdate = MathUtils.random(0.0f, 0.0625f);
			this.walkTorsoSpriteName = "nav";
			this.width = 30.72F;
			this.height = 30.72F;

			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}

			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });
		} else if (this.propType == 0) {
			// Marker, type 0, drawn with the coin sprite on layer 7.
			this.walkTorsoSpriteName = "coin";
			this.width = 10.24F;
			this.height = 10.24F;
			this.isStatic = true;
			this.health = 1.0f;
			this.moveSpeed = 0.0000001f;
			this.randomFactor = 0.0000001f;
			this.layer = 7;
		}

		/* Flip the sprite at random where allowed. */
		if (this.canFlipX) {
			// Runs for every type. A propType matching no branch above keeps all field defaults:
			// zero size, no polygon or body, and the "transparent" sprite.
			this.scaleX = MathUtils.random() > 0.5f ? -1.0f : 1.0f;
		}
		if (this.canFlipY) {
			this.scaleY = MathUtils.random() > 0.5f ? -1.0f : 1.0f;
		}
	}

    /**
     * Fills propProbabilitiesByLevel, keyed by the bowman (28), spearman (80), armored enemy (57)
     * and armored spearman (135). Each list starts at 0 and ends at 0.5, each is one entry longer
     * than the one before, and calling this again replaces all four.
     */
    static void populatePropProbabilitiesByLevel() {
        Array<Float> a = new Array<Float>();
        a.addAll(0f, 0.5f);
        propProbabilitiesByLevel.put(28, a);

        a = new Array<Float>();
        a.addAll(0f, 0.1f, 0.5f);
        propProbabilitiesByLevel.put(80, a);

        a = new Array<Float>();
        a.addAll(0f, 0f, 0.1f, 0.5f);
        propProbabilitiesByLevel.put(57, a);

        a = new Array<Float>();
        a.addAll(0f, 0f, 0.1f, 0.25f, 0.5f);
        propProbabilitiesByLevel.put(135, a);
    }

    /**
     * A cycle of -1 matches a push from uid in any cycle.
     */
    boolean alreadyPushedBy(long uid) {
        return alreadyPushedBy(uid, -1);
    }

    void applySetSpeedVector() {
        // The arguments are swapped and the result negated, so angle2 is measured from the +y axis. A
        // vector of (0,1) gives 0 degrees and (1,0) gives -90.
        float rot = -MathUtils.atan2(setSpeedVector.x, setSpeedVector.y);
        angle2 = rot * 57.295776f; // radians to degrees
        moveSpeed = (float)Math.sqrt(setSpeedVector.x * setSpeedVector.x + setSpeedVector.y * setSpeedVector.y);
        // moveSpeed is the vector's length capped at 1.5; (3, 4) has length 5 and is stored as
        // 1.5.
        if (moveSpeed > 1.5f) {
            moveSpeed = 1.5f;
        }
        if (moveSpeed < 0f) {
            GameUtils.noOp("There's a reason for this");
            moveSpeed = 1e-7f;
        }
    }

    /**
     * Loads the sprite for weaponType and builds its hit polygons. It also changes GameScreen
     * state: the sprite cache entry, frameSkip (which getWeaponEcho uses as the echo propType),
     * and a cleared category15Props list, so no echo of the previous weapon is recycled.
     */
    void armProp() {
        if (weaponType == 0) { return; } // no weapon
        ShopItem withType = getWeaponType();
        if (withType == null) {
            GameUtils.noOp("weaponType is null");
            throw new RuntimeException("Couldn't get weapon type " + weaponType);
        } else {
            Sprite anim = new Sprite(SlasherGame.gameAtlas.createSprite(withType.assetName));
            float ratioWtoH = anim.getWidth() / anim.getHeight();
            // The height is 1024 times the item's critChance value and the width follows the
            // sprite's aspect ratio; critChance 0.5 on a sprite half as wide as tall gives 256 by
            // 512.
            anim.setSize(1024f * withType.critChance * ratioWtoH,
                    1024f * withType.critChance);
            if (GameScreen.spriteCache == null) {
                GameScreen.spriteCache = new HashMap<Integer, Sprite>();
            }
            GameScreen.spriteCache.put(weaponType, anim);
            GameScreen.frameSkip = withType.spriteIndex;
            GameScreen.category15Props.clear();
            // The coordinate arrays are cloned so that scaling them never alters the arrays held
            // by the ShopItem.
            float[] uvsFront = withType.uvsFront.clone();
            // Each normalized pair is scaled to sprite pixels; (0.5, 0.25) on a 256 by 512 sprite
            // becomes (128, 128).
            for (int j = 0; j < uvsFront.length; j += 2) {
                uvsFront[j + 0] = uvsFront[j + 0] * anim.getWidth();
                uvsFront[j + 1] = uvsFront[j + 1] * anim.getHeight();
            }
            weaponPolygon1 = new Polygon(uvsFront);
            weaponPolygon2 = null;
            // The extra polygon is optional and needs a non-empty coordinate list of even length.
            if (withType.uvsExtra != null && withType.uvsExtra.length > 0 && (withType.uvsExtra.length % 2 == 0)) {
                float[] uvsExtra = withType.uvsExtra.clone();
                for (int j = 0; j < uvsExtra.length; j += 2) {
                    uvsExtra[j + 0] = uvsExtra[j + 0] * anim.getWidth();
                    uvsExtra[j + 1] = uvsExtra[j + 1] * anim.getHeight();
                }
                weaponPolygon2 = new Polygon(uvsExtra);
            }
            weaponPushPolygon1 = null;
            if (withType.uvsHilt != null && withType.uvsHilt.length > 0 && (withType.uvsHilt.length % 2 == 0)) {
                float[] uvsHilt = withType.uvsHilt.clone();
                for (int j = 0; j < uvsHilt.length; j += 2) {
                    uvsHilt[j + 0] = uvsHilt[j + 0] * anim.getWidth();
                    uvsHilt[j + 1] = uvsHilt[j + 1] * anim.getHeight();
                }
                if (uvsHilt.length >= 6) { // a polygon needs at least three vertices
                    weaponPushPolygon1 = new Polygon(uvsHilt);
                }
            }
            weaponPushPolygon2 = null;
            if (withType.uvsGlow != null && withType.uvsGlow.length > 0 && (withType.uvsGlow.length % 2 == 0)) {
                float[] uvsGlow = withType.uvsGlow.clone();
                for (int j = 0; j < uvsGlow.length; j += 2) {
                    uvsGlow[j + 0] = uvsGlow[j + 0] * anim.getWidth();
                    uvsGlow[j + 1] = uvsGlow[j + 1] * anim.getHeight();
                }
                if (uvsGlow.length >= 6) { // a polygon needs at least three vertices
                    weaponPushPolygon2 = new Polygon(uvsGlow);
                }
            }
        }
    }

    /**
     * Creates or recycles one blood particle sprayed from this prop. It returns null when blood is
     * off or the source is not the player, an enemy or a severed limb, and it does not add the
     * returned prop to any list.
     */
    Prop bleed(float offsetAngle, float speedFactor) {
        if (!SlasherGame.bloodOn) { return null; }
        if (!(isPlayer || isEnemy || isSeveredLimb)) { return null; }
        if (prototypeBlood == null) {
            prototypeBlood = new Prop(3);
        }
        // reuse the last prop of the list if it is a blood prop
        boolean canUseExisting = false;
        // Only the last entry of destructibleProps is checked. If its propType is 3 it is taken back and
        // reused instead of allocating a new blood prop.
        if (GameScreen.destructibleProps.size > 0) {
            if (GameScreen.destructibleProps.get(GameScreen.destructibleProps.size - 1).propType == 3) {
                canUseExisting = true;
            }
        }
        Prop b;
        if (canUseExisting) {
            b = GameScreen.destructibleProps.get(GameScreen.destructibleProps.size - 1);
        } else {
            b = new Prop(3);
        }
        if (canUseExisting) {
            GameScreen.destructibleProps.removeIndex(GameScreen.destructibleProps.size - 1);
            // A recycled drop gets a fresh size from 0.8 to 2.4, narrower than the constructor's
            // 0.8 to 3.0, and its fading and visibility state is reset from prototypeBlood.
            b.width = b.height = MathUtils.random(0.8f, 2.4f) * 10.24f * 1.0f / SlasherGame.physicsScale;
            b.randomFactor = prototypeBlood.randomFactor;
            b.moveSpeed = prototypeBlood.moveSpeed;
            b.health = prototypeBlood.health;
            b.visible = prototypeBlood.visible;
            b.color.a = prototypeBlood.color.a;
            b.fe = prototypeBlood.fe;
            b.lifetime = prototypeBlood.lifetime;
            b.pushes.clear();
            b.remove = false;
        }
        // The heading is the source angle plus offsetAngle plus up to 10 degrees of jitter either
        // way.
        b.a = (b.angle2 = a + offsetAngle + MathUtils.random(-10f, 10f));
        b.randomFactor = MathUtils.random(0.8f, 1.5f) * speedFactor;
        // The drop's own velocity uses cos for x and sin for y. The source's velocity on the next
        // line uses sin for x and cos for y and is divided by 50, so a source heading of 0 adds
        // motion along +y.
        bloodSpeedVector.set(b.randomFactor * b.getMovePixelsPerSecond() * MathUtils.cosDeg(b.a), b.randomFactor * b.getMovePixelsPerSecond() * MathUtils.sinDeg(b.a));
        sourceSpeedVector.set(((randomFactor * getMovePixelsPerSecond())) * MathUtils.sinDeg(a) / 50f, (randomFactor * getMovePixelsPerSecond()) * MathUtils.cosDeg(a) / 50f);
        bloodSprayVector.set(bloodSpeedVector.x + sourceSpeedVector.x, bloodSpeedVector.y + sourceSpeedVector.y);
        // randomFactor and a become the speed ratio and direction of the sum. A drop factor of 1
        // at 409.6 with a = 0 gives (409.6, 0); an enemy source at randomFactor 0.5 and 645.12
        // with a = 0 adds (0, 6.45). The sum's length is 409.65, so randomFactor is about 1.0001
        // and a about 0.9 degrees.
        b.randomFactor = (float)Math.sqrt(Math.pow(bloodSprayVector.x, 2) + Math.pow(bloodSprayVector.y, 2)) / b.getMovePixelsPerSecond();
        b.a = MathUtils.atan2(bloodSprayVector.y, bloodSprayVector.x) * 57.295776f;
        b.x = x;
        b.y = y;
        // Needs SlasherGame.gameState.levelState to exist.
        lastBleedAt = SlasherGame.gameState.levelState.elapsedTime;
        return b;
    }

    /**
     * Each argument is checked for NaN before it reaches Box2D, so the failure message names the
     * prop's propType. The body must already exist.
     */
    void bodySetTransform(float x, float y, float a) {
        if (body == null) {
            throw new RuntimeException("Tried to set transform on a null body for prop t=" + propType);
        }
        if (Float.isNaN(x)) {
            throw new RuntimeException("body.setTransform x=NaN for prop t=" + propType);
        }
        if (Float.isNaN(y)) {
            throw new RuntimeException("body.setTransform y=NaN for prop t=" + propType);
        }
        if (Float.isNaN(a)) {
            throw new RuntimeException("body.setTransform a=NaN for prop t=" + propType);
        }
        body.setTransform(x, y, a);
    }

    /**
     * Creates or recycles one flame sprayed from this prop and sized by its fs. Like bleed, it
     * does not add the returned prop to any list.
     */
    Prop burn(float offsetAngle, float speedFactor) {
        if (prototypeFire == null) {
            prototypeFire = new Prop(10);
        }
        // reuse the last prop of the list if it is a fire prop
        boolean canUseExisting = false;
        // Uses the same last-entry reuse rule as bleed, but on allProps with propType 10. A reused prop
        // also copies all four color channels from prototypeFire.
        if (GameScreen.allProps.size > 0) {
            if (GameScreen.allProps.get(GameScreen.allProps.size - 1).propType == 10) {
                canUseExisting = true;
            }
        }
        Prop b;
        if (canUseExisting) {
            b = GameScreen.allProps.get(GameScreen.allProps.size - 1);
        } else {
            b = new Prop(10);
        }
        if (canUseExisting) {
            GameScreen.allProps.removeIndex(GameScreen.allProps.size - 1);
            b.width = b.height = MathUtils.random(0.66f, 6.4f) * 10.24f * (1.0f / SlasherGame.cbrtScale) * fs;
            b.randomFactor = prototypeFire.randomFactor;
            b.moveSpeed = prototypeFire.moveSpeed;
            b.health = prototypeFire.health;
            b.visible = prototypeFire.visible;
            b.color.r = prototypeFire.color.r;
            b.color.g = prototypeFire.color.g;
            b.color.b = prototypeFire.color.b;
            b.color.a = prototypeFire.color.a;
            b.fe = prototypeFire.fe;
            b.lifetime = prototypeFire.lifetime;
            b.pushes.clear();
            b.remove = false;
        } else {
            // A new flame keeps its constructor size: the compound assignment multiplies height by
            // fs and copies the result into width.
            b.width = b.height *= fs;
        }
        b.fs = fs;
        b.a = (b.angle2 = a + offsetAngle + MathUtils.random(-10f, 10f));
        b.randomFactor = MathUtils.random(0.8f, 1.5f) * speedFactor;
        // Static fire sources launch their flames 10.5 times faster before the spray is combined.
        if (isFireSource && isStatic) {
            b.randomFactor = 10.5f * b.randomFactor;
        }
        bloodSpeedVector.set(b.randomFactor * b.getMovePixelsPerSecond() * MathUtils.cosDeg(b.a), b.randomFactor * b.getMovePixelsPerSecond() * MathUtils.sinDeg(b.a));
        sourceSpeedVector.set(((randomFactor * getMovePixelsPerSecond())) * MathUtils.sinDeg(a) / 50f, (randomFactor * getMovePixelsPerSecond()) * MathUtils.cosDeg(a) / 50f);
        bloodSprayVector.set(bloodSpeedVector.x + sourceSpeedVector.x, bloodSpeedVector.y + sourceSpeedVector.y);
        // Flames keep only a tenth of the combined speed, and static fire sources then add 0.05.
        b.randomFactor = 0.1f * (float)Math.sqrt(Math.pow(bloodSprayVector.x, 2) + Math.pow(bloodSprayVector.y, 2)) / b.getMovePixelsPerSecond();
        if (isFireSource && isStatic) {
            b.randomFactor = b.randomFactor + 0.05f;
        }
        b.a = MathUtils.atan2(bloodSprayVector.y, bloodSprayVector.x) * 57.295776f;
        // Props that are not fire sources scatter flames up to 1.5 collision radii away in a
        // random direction; props without a collision circle burn at their center.
        float rand1 = 0f;
        if (collisionCircle != null) {
            rand1 = MathUtils.random(0f, 1.5f * collisionCircle.radius);
        }
        float rand2 = MathUtils.random(-180, 180);
        b.x = x + 1.0f * rand1 * MathUtils.cosDeg(rand2);
        b.y = y + rand1 * MathUtils.sinDeg(rand2);
        b.src = uid;
        if (isFireSource) {
            float w = width;
            float h = height;
            // At exactly 90 or -90 degrees the source lies on its side, so width and height swap.
            if (Math.abs(getAngle()) == 90.0f) {
                w = height;
                h = width;
            }
            // The product of two uniform values in -1 to 1 clusters flames near the center. The
            // extreme is half of fireSourceRatio times the size, about 36.3 pixels for the
            // fireplace bottom (207.66 * 0.35 * 0.5).
            b.x = x + MathUtils.random(-1f, 1f) * MathUtils.random(-1f, 1f) * w * fireSourceRatio * 0.5f;
            b.y = y + MathUtils.random(-1f, 1f) * MathUtils.random(-1f, 1f) * h * fireSourceRatio * 0.5f;
        }
        lastBurnAt = SlasherGame.gameState.levelState.elapsedTime;
        return b;
    }

    /**
     * Returns the point where this prop, moving along a + 90 degrees at randomFactor times its
     * pixel speed, meets something that leaves destination at destinationSpeed at the same moment.
     * It returns null when no future meeting exists.
     */
    float[] calculateInterceptionPoint(Vector2 destination, float destinationSpeed, float clipSpeed) {
        Vector2 sourcePosition = new Vector2(x, y);
        float sourceAngle= a + 90f;
        float sourceSpeed = randomFactor * getMovePixelsPerSecond();
        Vector2 sourceVelocity = new Vector2(sourceSpeed * MathUtils.cosDeg(sourceAngle), sourceSpeed * MathUtils.sinDeg(sourceAngle));
        // Do quadratic equation
        double dx = sourcePosition.x - destination.x;
        double dy = sourcePosition.y - destination.y;
        // Solving |d + v t| = destinationSpeed * t with d = source - destination gives a t^2 + 2 b
        // t + c = 0, where quadraticB holds half the usual b term.
        double quadraticA = (sourceVelocity.x * sourceVelocity.x) + (sourceVelocity.y * sourceVelocity.y) - (destinationSpeed * destinationSpeed);
        double quadraticB = (sourceVelocity.x * dx + sourceVelocity.y * dy);
        double quadraticC = (dx * dx + dy * dy);
        double t;
        // With equal speeds the equation is linear, so t = -c / (2 b).
        if (quadraticA == 0) {
            t = -(quadraticC) / (2 * quadraticB);
            if (t < 0) {
                return null;
            }
        } else {
            // v1 is -b / a and the square root of v2 is the root term over a, so t1 and t2 are the
            // two roots.
            double v1 = -quadraticB / quadraticA;
            double v2 = v1 * v1 - quadraticC / quadraticA;
            if (v2 < 0.0) {
                return null;
            }
            v2 = Math.sqrt(v2);
            double t1 = v1 + v2;
            double t2 = v1 - v2;
            double min = Math.min(t1, t2);
            t = Math.max(t1, t2);
            // prefer the earlier solution when it lies in the future
            if (min > 0) {
                t = min;
            }
            if (t < 0) {
                return null;
            }
        }
        // Example: a source at (100, 0) moving (0, 100) and a destination at the origin with speed
        // 200 give a = -30000, b = 0 and c = 10000. The roots are about plus and minus 0.577, the
        // positive one is kept, and the result is (100, 57.7), 115.5 pixels from the origin, which
        // is 200 * 0.577.
        float[] intercept = {(float)(sourcePosition.x + t * sourceVelocity.x), (float)(sourcePosition.y + t * sourceVelocity.y)};
        return new float[] {intercept[0], intercept[1]};
    }

    /**
     * The method shares its name with the canAttack field, which is the last condition it reads.
     */
    boolean canAttack() {
        // Attacking is refused when health is below bleedOutThreshold, when lifetime is zero or less, or
        // while onFire is above 0.
        if (health < bleedOutThreshold) {
            return false;
        }
        if (lifetime <= 0f) {
            return false;
        }
        return canAttack && !(onFire > 0f);
    }

    /**
     * Tells us whether this prop has any effect inhibiting its
     * ability to change orientation.
     *
     * @return 0 if the prop may orient, 4 if it cannot orient at all,
     *          otherwise the type of the first hit effect preventing it.
     */
    int canOrient() {
        if (!isEnemy && !isPlayer && !isConscious) {
            return 4;
        }
        if (lifetime <= 0f) {
            return 4;
        }
        // Only the first blocking effect in list order is reported, even when later ones also
        // block.
        if (hitEffects.size > 0) {
            for (int j = 0; j < hitEffects.size; ++j) {
                if (!hitEffects.get(j).canOrient) {
                    return hitEffects.get(j).type;
                }
            }
        }
        return 0;
    }

    Prop chestFragment(float offsetAngle, float speedFactor) {
        // Always allocates a new prop, and never reuses one as bleed and burn do. The propType is 133
        // when propCategory is 18 and 123 otherwise.
        Prop b = new Prop(propCategory == 18 ? 133 : 123);
        b.a = (b.angle2 = a + offsetAngle + MathUtils.random(-10f, 10f));
        b.randomFactor = MathUtils.random(0.8f, 1.5f) * speedFactor;
        bloodSpeedVector.set(b.randomFactor * b.getMovePixelsPerSecond() * MathUtils.cosDeg(b.a), b.randomFactor * b.getMovePixelsPerSecond() * MathUtils.sinDeg(b.a));
        sourceSpeedVector.set(((randomFactor * getMovePixelsPerSecond())) * MathUtils.sinDeg(a) / 50f, (randomFactor * getMovePixelsPerSecond()) * MathUtils.cosDeg(a) / 50f);
        bloodSprayVector.set(bloodSpeedVector.x + sourceSpeedVector.x, bloodSpeedVector.y + sourceSpeedVector.y);
        // Uses the same spray combination as bleed: the child's random velocity plus a fiftieth of
        // the source's own, turned back into a speed ratio and a heading.
        b.randomFactor = (float)Math.sqrt(Math.pow(bloodSprayVector.x, 2) + Math.pow(bloodSprayVector.y, 2)) / b.getMovePixelsPerSecond();
        b.a = MathUtils.atan2(bloodSprayVector.y, bloodSprayVector.x) * 57.295776f;
        b.x = x;
        b.y = y;
        // Also stamps lastBleedAt, as bleed and spark do.
        lastBleedAt = SlasherGame.gameState.levelState.elapsedTime;
        return b;
    }

    /**
     * The same nonzero seed always picks the same member of a group, because each call starts a
     * new generator from that seed.
     */
    int choosePropRandomlyFromGroup(int groupNum, long seed) {
        // The generator is built before the check, but a zero seed still throws before any pick is
        // made.
        RandomXS128 r = new RandomXS128(seed);
        if (seed == 0L) {
            throw new RuntimeException("Tried to choose randomly from group but a valid seed wasn't provided.");
        }
        Array<Integer> groupResults = new Array<Integer>();
        if (groupNum == 1001) {
            groupResults.addAll(38, 39, 40);
        } else if (groupNum == 1004) {
            groupResults.addAll(58, 59);
        } else if (groupNum == 1002) {
            groupResults.addAll(34, 35, 36);
        } else if (groupNum == 1003) {
            groupResults.addAll(52, 51);
        } else if (groupNum == 1005) {
            // 62 appears twice, so the round bed is picked with probability 2 in 4 and the couch
            // and armchair with 1 in 4 each.
            groupResults.addAll(50, 62, 62, 67);
        } else if (groupNum == 1009) {
            groupResults.addAll(109, 110, 111, 112);
        } else if (groupNum == 1010) {
            groupResults.addAll(113, 114);
        } else if (groupNum == 1006) {
            groupResults.addAll(63, 64, 65, 66);
        } else if (groupNum == 1007) {
            groupResults.addAll(102, 103, 104);
        } else if (groupNum == 1008) {
            groupResults.addAll(105, 106, 107);
        }
        // Any code outside the ten group numbers leaves the list empty and throws here.
        if (groupResults.size == 0) {
            throw new RuntimeException("tried to choose random prop from group of size zero! groupType=" + groupNum);
        }
        int index = r.nextInt(groupResults.size);
        return groupResults.get(index);
    }

	/**
	 * Builds a snapshot for saving by constructing a fresh prop of the same type and copying
	 * non-transient state, with most floats rounded. The constructor run supplies the type's
	 * sizes, shapes and body definitions, and the fields copied below overwrite its random values.
	 */
	Prop copyForSaving() {
		// propType is already resolved, so no group code reaches the constructor here and no seed
		// is needed.
		Prop retval = new Prop(propType);
		retval.uid = uid;
		retval.src = src;
		retval.conn = conn;
		retval.propType = propType;
		retval.visible = visible;
		retval.d = d;
		retval.behavior = behavior;
		retval.variant = variant;
		// lifetime, angles and most timers keep one decimal; positions, health and speeds keep
		// two; waypoints keep none.
		retval.lifetime = GameUtils.roundTo(lifetime, 1);
		retval.isPlayer = isPlayer;
		retval.randomFactor = GameUtils.roundTo(randomFactor, 2);
		retval.moveSpeed = GameUtils.roundTo(moveSpeed, 2);
		retval.a = GameUtils.roundTo(a, 1);
		retval.angle2 = GameUtils.roundTo(angle2, 1);
		retval.health = GameUtils.roundTo(health, 2);
		retval.rps = rps;
		retval.tdt = GameUtils.roundTo(tdt, 2);
		retval.b = GameUtils.roundTo(b, 2);
		retval.beingTargeted = GameUtils.roundTo(beingTargeted, 1);
		retval.bleedingOutElapsed = GameUtils.roundTo(bleedingOutElapsed, 1);
		retval.bark = bark;
		retval.coins = coins;
		retval.fe = GameUtils.roundTo(fe, 1);
		retval.collected = collected;
		retval.bleedRemaining = GameUtils.roundTo(bleedRemaining, 1);
		// hitEffects and pushes are shared with the original, while severedLimbs, receivedHit and
		// macGuffins get copies below.
		retval.hitEffects = hitEffects;
		retval.lastAttackID = lastAttackID;
		retval.pushes = pushes;

		retval.x = GameUtils.roundTo(x, 2);
		retval.y = GameUtils.roundTo(y, 2);

		retval.waypointX = GameUtils.roundTo(waypointX, 0);
		retval.waypointY = GameUtils.roundTo(waypointY, 0);
		retval.waypointDuration = GameUtils.roundTo(waypointDuration, 1);
		retval.avoidanceDuration = GameUtils.roundTo(avoidanceDuration, 1);
		retval.loiteringDuration = GameUtils.roundTo(loiteringDuration, 1);
		retval.onAttackRun = onAttackRun;

		retval.attackTimeoutRemaining = GameUtils.roundTo(attackTimeoutRemaining, 1);
		retval.attackRemaining = GameUtils.roundTo(attackRemaining, 1);
		retval.missedAttackCombo = missedAttackCombo;
		retval.attackCycles = attackCycles;
		retval.playedAttackSoundForCycle = playedAttackSoundForCycle;

		retval.lastWeaponAngle = GameUtils.roundTo(lastWeaponAngle, 1);
		retval.totalAngleChange = GameUtils.roundTo(totalAngleChange, 1);
		retval.immr = GameUtils.roundTo(immr, 2);
		retval.immr2 = GameUtils.roundTo(immr2, 2);

		retval.weaponType = weaponType;
		retval.md1 = md1;
		retval.spawnID = spawnID;
		retval.vWidth = GameUtils.roundTo(vWidth, 2);
		retval.vHeight = GameUtils.roundTo(vHeight, 2);

		retval.lastFocus = lastFocus;
		retval.nh = nh;
		retval.bl = bl;
		retval.blr = GameUtils.roundTo(blr, 1);
		retval.fs = GameUtils.roundTo(fs, 1);
		retval.jointId = jointId;
		retval.damageRatio = damageRatio;
		retval.tag = tag;
		retval.playedBloodSound = playedBloodSound;

		// auxiliary data structures
		retval.severedLimbs.addAll(severedLimbs);
		retval.receivedHit = receivedHit.cpy();
		if (macGuffins != null) {
			retval.macGuffins = new Array<>();
			retval.macGuffins.addAll(macGuffins);
		}
		// Without a body, lv keeps the zero vector the constructor made. With one, the body
		// velocity in Box2D units is saved, set to zero if not finite, and rounded to three
		// decimals.
		if (body != null) {
			retval.lv = body.getLinearVelocity().cpy();

			// reset to zero if the velocity is not a finite number
			if (Float.isNaN(retval.lv.x) || Float.isNaN(retval.lv.y)
					|| Float.isInfinite(retval.lv.x) || Float.isInfinite(retval.lv.y))
				retval.lv.set(0, 0);
			retval.lv.x = GameUtils.roundTo(retval.lv.x, 3);
			retval.lv.y = GameUtils.roundTo(retval.lv.y, 3);
		}

		return retval;
	}

	/**
	 * Lists the world-space polygon vertices, rounded to one decimal, as (x,y) pairs after the
	 * uid, or reports that no polygon exists.
	 */
	String describe() {
		StringBuilder builder = new StringBuilder("UID#" + uid + " / polygon=");
		if (polygon != null) {
			for (int i = 0; i < polygon.getTransformedVertices().length; i += 2) {
				if (i > 0)
					builder.append(",");
				builder.append("(");
				builder.append(GameUtils.roundTo(polygon.getTransformedVertices()[i], 1));
				builder.append(",");
				builder.append(GameUtils.roundTo(polygon.getTransformedVertices()[i + 1], 1));
				builder.append(")");
			}
		} else {
			builder.append(" doesn't exist!");
		}
		return builder.toString();
	}

	/**
	 * The int is forwarded as the loot propType to dropLoot(int, long) with tag 0, so 4 drops a
	 * coin and 20 takes a random MacGuffin tag.
	 */
	Prop dropLoot(int crawlAnimFrameNumberWhenToStartCrawling) {
		return dropLoot(crawlAnimFrameNumberWhenToStartCrawling, 0);
	}

	/**
	 * The parameter a shadows the field of the same name. The final size comes from the
	 * prop's width and height, not from w and h.
	 */
	FringeRenderer generateCarpet(float w, float h, String a, float av, float ah, Color cl, Color cs, Color cv,
			boolean fx, boolean fy) {

		// Builds up to three pieces, all with origin 0: a border in cs at w by h carrying the
		// fringe flags, an inner fill in cl 3 pixels smaller, and an optional pattern a in cv at
		// av by ah.
		FringeRenderer theFringe = new FringeRenderer(uid);
		theFringe.addPiece("white");
		theFringe.getLastPieceSprite().setColor(cs);
		theFringe.getLastPieceSprite().setSize(w, h);
		theFringe.getLastPieceSprite().setOrigin(
				theFringe.getLastPieceSprite().getWidth() * 0 * 1,
				theFringe.getLastPieceSprite().getHeight() * 0 * 1);
		theFringe.getLastPiece().ninePatch = true;
		theFringe.getLastPiece().verticalFringes = fy;
		theFringe.getLastPiece().horizontalFringes = fx;

		theFringe.addPiece("white");
		theFringe.getLastPieceSprite().setColor(cl);
		theFringe.getLastPieceSprite().setSize(w - 3, h - 3);
		theFringe.getLastPieceSprite().setPosition(0, 0);
		theFringe.getLastPieceSprite().setOrigin(
				theFringe.getLastPieceSprite().getWidth() * 0 * 1,
				theFringe.getLastPieceSprite().getHeight() * 0 * 1);
		theFringe.getLastPiece().ninePatch = true;

		// A null or empty pattern name skips the third piece.
		if (a != null && !a.isEmpty()) {
			theFringe.addPiece(a);
			theFringe.getLastPieceSprite().setColor(cv);
			theFringe.getLastPieceSprite().setSize(av, ah);
			theFringe.getLastPieceSprite().setPosition(0, 0);
			theFringe.getLastPieceSprite()
					.setOrigin(theFringe.getLastPieceSprite().getWidth() * 0 * 1,
							theFringe.getLastPieceSprite().getHeight() * 0 * 1);
		}
		// The whole group is finally sized to this prop's width and height.
		theFringe.setSize(width, height);

		return theFringe;

	}

	float getAngle() {
		return a;
	}

	/**
	 * Each active condition multiplies the base window, and for the player a positive immr then
	 * replaces the factor with 4. A base of 0.25 with blr > 0 gives 0.5; with immr > 0 it gives
	 * 1.0 whatever else applies.
	 */
	float getAttackRepeatWindow() {
		float extCooldown = 1.0f;
		if (blr > 0)
			extCooldown *= 2;
		if (isPlayer) {
			CharacterState cs = SlasherGame.gameState.playerCharacter;
			if (cs.perks.contains(2, false))
				extCooldown *= AbilityInfo.MULTIPLIERS[2];
			if (immr > 0)
				extCooldown = 4;
		}
		return attackRepeatWindow * extCooldown;
	}

	/**
	 * Mirrors getAttackRepeatWindow: blr halves the timeout, perk 2 divides it by its multiplier,
	 * and immr multiplies it by 0.2. The player's base 1.0 with both blr and immr positive gives
	 * 0.1.
	 */
	float getAttackTimeout() {
		float extCooldown = 1.0f;
		if (blr > 0)
			extCooldown *= 0.5f;
		if (isPlayer) {
			CharacterState cs = SlasherGame.gameState.playerCharacter;
			if (cs.perks.contains(2, false))
				extCooldown *= 1.0f / AbilityInfo.MULTIPLIERS[2];
			if (immr > 0)
				extCooldown *= 0.2f;
		}
		return attackTimeout * extCooldown;
	}

	/**
	 * Works before a game state or character exists, returning the base 2.45 unscaled.
	 */
	float getBloodLustThreshold() {
		float result = 2.45f;

		if (SlasherGame.gameState != null) {
			CharacterState cs = SlasherGame.gameState.playerCharacter;
			if (cs != null && cs.perks.contains(8, false))
				result *= AbilityInfo.MULTIPLIERS[8];
		}

		return result;
	}

	/**
	 * A copy of the body velocity in Box2D units, or null when there is no body.
	 */
	Vector2 getBodySpeed() {
		if (body != null)
			return body.getLinearVelocity().cpy();
		else
			return null;
	}

	/**
	 * Axis-aligned and centered on x and y; it ignores rotation and the relative center, and
	 * returns a new object on each call.
	 */
	Rectangle getBoundingRectangle() {
		return new Rectangle(x - width / 2, y - height / 2, width, height);
	}

	/**
	 * Factors multiply: blr doubles, perk 4 applies its multiplier for the player, and
	 * SlasherGame.dogMode multiplies by 10, so blr together with dogMode gives 20.
	 */
	float getCooldownRenewalFactor() {
		float extCooldown = 1.0f;
		if (blr > 0)
			extCooldown *= 2;

		if (isPlayer) {
			CharacterState cs = SlasherGame.gameState.playerCharacter;
			if (cs.perks.contains(4, false))
				extCooldown *= AbilityInfo.MULTIPLIERS[4];
		}

		if (SlasherGame.dogMode)
			extCooldown *= 10;

		return extCooldown;
	}

	/**
	 * The player's rate is scaled by the weapon's damage value during an armed attack and divided
	 * by the square root of GameScreen.attackRecoverySpeed. Other props take the largest
	 * hit-effect rotation modifier, never below 1, and the square root of health unless paralyzed.
	 * Severed limbs return 180, and props bleeding out skip the modifier and slow down to a floor
	 * of 15.
	 */
	float getCurrentMaxRotationPerSecond() {
		float theRetVal = rotationPerSecond;
		if (isPlayer && attackRemaining > 0 && weaponType > 0)
			theRetVal *= ShopItem.findWeapon(weaponType).damage;

		if (isPlayer) {
			theRetVal /= (float) Math.pow(GameScreen.attackRecoverySpeed, 0.5);
		} else {

			float speedModifier = 1;
			if (hitEffects.size > 0) {
				for (int e = 0; e < hitEffects.size; e++) {
					HitEffect effect = hitEffects.get(e);
					if (effect.rotationSpeedModifier > speedModifier)
						speedModifier = effect.rotationSpeedModifier;
				}
			}

			// isParalyzed also zeroes attackRemaining when a paralyzing effect exists. An enemy at
			// 360 with health 0.64 gets 360 * 0.8 = 288.
			if (isParalyzed() == 0)
				theRetVal *= (float) Math.sqrt(health);

			if (isSeveredLimb)
				return 180;
			// At health 0.25 the rate is 180. After 0.5 seconds of bleeding it is 180 * 0.5 = 90,
			// and from about 0.92 seconds on the floor of 15 applies.
			if (health < bleedOutThreshold) {
				return Math.max(15, (theRetVal * Math.max(0, 1f - (Math.max(bleedingOutElapsed, fe)))));
			}
			theRetVal *= speedModifier;
		}

		return theRetVal;
	}

	/**
	 * Reading the polygon can change physics. At or below bleedOutThreshold it calls
	 * makeFallenBody, which swaps the body on the first call and afterwards returns at once
	 * because the fallen shape has been disposed.
	 */
	Polygon getCurrentPolygon() {
		if (health <= bleedOutThreshold) {
			makeFallenBody();
			if (fallenPolygon != null)
				return fallenPolygon;
			else
				return polygon;
		} else {
			return polygon;
		}
	}

	/**
	 * The player's damage factor is perk 3's multiplier when the perk is owned; every other case
	 * returns 1.
	 */
	float getDamageFactor() {
		if (isPlayer) {
			CharacterState cs = SlasherGame.gameState.playerCharacter;
			if (cs.perks.contains(Integer.valueOf(3), false))
				return 1.0f * AbilityInfo.MULTIPLIERS[3];
		}

		return 1;
	}

	float getHitPushFactor() {
		return blr > 0 ? 1.5f : 1f;
	}

	/**
	 * returns the type (3 or 1) of the paralyzing or orientation-blocking effect
	 * with the least elapsed time, or 4 if there is none.
	 */
	int getLatestHitEffect() {
		// elapsed starts at 999, so the newest matching effect wins and a tie keeps the earlier
		// one.
		if (hitEffects.size > 0) {
			int metatype = 4;
			float elapsed = 999;
			for (int i = 0; i < hitEffects.size; i++) {
				if ((hitEffects.get(i).isParalyzed || hitEffects.get(i).canOrient == false)
						&& (hitEffects.get(i).type == 3
								|| hitEffects.get(i).type == 1)) {
					if (hitEffects.get(i).elapsed < elapsed) {
						metatype = hitEffects.get(i).type;
						elapsed = hitEffects.get(i).elapsed;
					}
				}
			}
			return metatype;
		} else
			return 4;
	}

	/**
	 * For the player with a character, blr multiplies by 1.33, the level's assist setting is
	 * scaled through Difficulty, and perk 1 applies its multiplier; the base is floored at 1e-7
	 * first. The player's 921.6 with blr gives about 1225.7 before the assist and perk factors.
	 */
	float getMovePixelsPerSecond() {
		float moveFactor = 1;

		if (isPlayer && SlasherGame.gameState.playerCharacter != null) {

			if (blr > 0)
				moveFactor *= 1.33f;
			moveFactor *= Difficulty.scaleByLevel(SlasherGame.gameState.levelState.assist);

			CharacterState cs = SlasherGame.gameState.playerCharacter;
			if (cs.perks.contains(1, false))
				moveFactor *= AbilityInfo.MULTIPLIERS[1];
		}

		return 1.0f * Math.max(0.0000001f, movePixelsPerSecond) * moveFactor;
	}

	String getName() {
		return Prop.getName(propType);
	}

	/**
	 * Only the player has a heart amount; any other prop throws.
	 */
	float getOneHeartAmount() {
		if (isPlayer) {
			return SlasherGame.gameState.playerCharacter.getOneHeartAmount();
		} else {
			throw new RuntimeException("tried to get heart amount for a prop that's not player");
		}
	}

	/**
	 * Called during construction, so it tolerates a missing game state or character and then
	 * returns 1.
	 */
	float getPlayerLuckFactor() {
		float res = 1f;
		if (SlasherGame.gameState != null) {
			CharacterState cs = SlasherGame.gameState.playerCharacter;
			if (cs != null && cs.perks.contains(5, false))
				res *= AbilityInfo.MULTIPLIERS[5];
		}
		return res;
	}

	/**
	 * Without a fallenPolygon the standing center is returned. Otherwise, except for severed
	 * limbs, the center slides toward fallenCenter over fallDuration by the larger of fe and
	 * bleedingOutElapsed; an enemy at 0.47 heading to 0.5 reaches 0.485 after 0.25 of 0.5 seconds.
	 * A new array is returned on each call.
	 */
	float[] getRelativeCenter() {

		float[] retval = new float[] { relativeCenterX, relativeCenterY };
		if (fallenPolygon == null) {
			return retval;
		} else {

			if (fallDuration == 0 || (relativeCenterX == fallenCenterX && relativeCenterY == fallenCenterY)
					|| this.isSeveredLimb) {
				return retval;
			} else {
				final float percentage = Math.min(1, Math
						.max(0, Math.max(fe, bleedingOutElapsed) / fallDuration));
				retval[0] = relativeCenterX + (fallenCenterX - relativeCenterX) * percentage;
				retval[1] = relativeCenterY + (fallenCenterY - relativeCenterY) * percentage;
				return retval;
			}

		}
	}

	/**
	 * returns a new limb prop for the player or an enemy, with position and
	 * velocity set; other props return null
	 **/
	Prop getSeveredLimb(int limbIndex, float entryAngle, float impact) {
		// Reads fallenPolygonLimbPositions directly, so the prop needs one with current
		// transformed vertices. The head uses the middle vertex, pair 4 and 5.
		if (isPlayer || isEnemy) {
			float relX, relY;
			int severLimbPropType = 25;
			relX = fallenPolygonLimbPositions.getTransformedVertices()[4];
			relY = fallenPolygonLimbPositions.getTransformedVertices()[5];
			if (propType == 28 || propType == 80 || propType == 135)
				severLimbPropType = 29;

			// Slots 2, 3, 0 and 1 replace the head default with the matching limb type and vertex
			// pair; slot 4 and any other value keep the head.
			if (limbIndex == 2) {
				severLimbPropType = 23;
				relX = fallenPolygonLimbPositions.getTransformedVertices()[2];
				relY = fallenPolygonLimbPositions.getTransformedVertices()[3];
			}
			if (limbIndex == 3) {
				severLimbPropType = 24;
				relX = fallenPolygonLimbPositions.getTransformedVertices()[6];
				relY = fallenPolygonLimbPositions.getTransformedVertices()[7];
			}
			if (limbIndex == 0) {
				severLimbPropType = 21;
				relX = fallenPolygonLimbPositions.getTransformedVertices()[0];
				relY = fallenPolygonLimbPositions.getTransformedVertices()[1];
			}
			if (limbIndex == 1) {
				severLimbPropType = 22;
				relX = fallenPolygonLimbPositions.getTransformedVertices()[8];
				relY = fallenPolygonLimbPositions.getTransformedVertices()[9];
			}
			Prop newLimb = new Prop(severLimbPropType);
			// The limb's speed ratio is a fifth of the impact, launched along entryAngle at the
			// limb's 409.6 pixel speed; impact 1 at 0 degrees gives lv (81.92, 0).
			newLimb.randomFactor = impact * 0.2f;
			bloodSpeedVector.set(newLimb.randomFactor * newLimb.getMovePixelsPerSecond() * MathUtils.cosDeg(entryAngle),
					newLimb.randomFactor * newLimb.getMovePixelsPerSecond() * MathUtils.sinDeg(entryAngle));
			newLimb.lv.set(bloodSpeedVector.x, bloodSpeedVector.y);
			newLimb.a = a;
			// A random spin target: the current angle plus or minus 500 degrees per unit of
			// impact.
			newLimb.angle2 = a + (impact * 500 * (MathUtils.random() > 0.5f ? -1 : 1));
			// Fall time maps to frames at 40 per second. Once past crawlAnimStartsAt the limb
			// starts at its anchor point, so an enemy one second into its fall (frame 40 > 33)
			// drops limbs at their anchors, while earlier limbs start at the body center.
			int currentSpinFrame = (int) (Math.max(bleedingOutElapsed, fe) * 40);
			if (crawlAnimStartsAt >= 0 && currentSpinFrame > crawlAnimStartsAt) {
				newLimb.x = relX;
				newLimb.y = relY;
			} else {
				newLimb.x = x;
				newLimb.y = y;
			}

			// The limb starts nearly dead, inherits b and keeps bleeding for 0.6.
			newLimb.health = 0.1f;
			newLimb.b = b;
			newLimb.bleedRemaining = 0.6f;
			return newLimb;
		} else
			return null;
	}

	/**
	 * reuses the last pooled prop if it has the echo type, resetting it from the
	 * prototype; otherwise makes a new prop.
	 */
	Prop getWeaponEcho() {
		// armProp sets frameSkip; at 0 or less there is no echo to make.
		if (GameScreen.frameSkip <= 0)
			return null;

		// The prototype is built once from the first frameSkip seen and keeps that type
		// afterwards.
		if (Prop.prototypeEcho == null)
			Prop.prototypeEcho = new Prop(GameScreen.frameSkip);

		final int propCategoryIsAlreadyPresent = GameScreen.category15Props.size;
		// Only the last entry of GameScreen.category15Props is checked, and it is recycled only if
		// its type equals the current frameSkip.
		final boolean canRecycle = propCategoryIsAlreadyPresent > 0
				&& ((Prop) GameScreen.category15Props.get(propCategoryIsAlreadyPresent - 1)).propType == GameScreen.frameSkip;

		Prop temp = (canRecycle ? (Prop) GameScreen.category15Props.get(GameScreen.category15Props.size - 1)
				: new Prop(GameScreen.frameSkip));
		if (canRecycle) {
			GameScreen.category15Props.removeIndex(GameScreen.category15Props.size - 1);
		}

		// Unlike the other recyclers, this resets only health, visibility, alpha, fe, lifetime and
		// the remove flag.
		if (canRecycle) {
			temp.health = Prop.prototypeEcho.health;
			temp.visible = Prop.prototypeEcho.visible;
			temp.color.a = Prop.prototypeEcho.color.a;
			temp.fe = Prop.prototypeEcho.fe;
			temp.lifetime = Prop.prototypeEcho.lifetime;

			temp.remove = false;

		}

		return temp;
	}

	ShopItem getWeaponType() {
		return ShopItem.findWeapon(weaponType);
	}

	float getX() {
		return x;
	}

	float getY() {
		return y;
	}

	/**
	 * True when any hit effect carries this id; the first match ends the scan.
	 */
	boolean hasHitID(long id) {
		if (hitEffects.size > 0) {
			for (int i = 0; i < hitEffects.size; i++) {
				if (hitEffects.get(i).id == id)
					return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * longest remaining time among paralyzing hit effects with visual feedback
	 **/
	float headShakeRemaining() {
		float retval = 0;
		if (hitEffects.size > 0) {
			for (int i = 0; i < hitEffects.size; i++) {
				if (hitEffects.get(i).isParalyzed && hitEffects.get(i).visualFeedback)
					if (hitEffects.get(i).duration - hitEffects.get(i).elapsed > retval)
						retval = hitEffects.get(i).duration - hitEffects.get(i).elapsed;
			}
		}
		return retval;
	}

   /**
    * Applies per-variant settings after construction. The carpets read x, y and the angle into
    * their sprite group, so this has to run after the prop is placed.
    */
   void initVariant() {
      if (this.variant == 0) {
         return;
      }

      if (this.variant == 101) {
         this.interactionLabel = "Talk to Roggo";
         this.initialConversationState = 21001;
         this.layer = 0;
      } else if (this.variant == 102) {
         this.interactionLabel = "Talk to quartermaster";
         this.initialConversationState = 20998;
         this.layer = 0;
      } else if (this.variant == 103) {
         this.spriteGroup = generateCarpet(this.width, this.height, "gothic-cross", this.height*0.5F, this.height*0.5F, this.color, new Color(0.8F, 0.7F, 0.5F, 1F), new Color(0.8F, 0.7F, 0.5F, 0.9F), true, false);
         this.spriteGroup.setOffset(this.x, this.y);
         this.spriteGroup.setRotation(this.getAngle());
      } else if (this.variant == 104) {
         this.spriteGroup = generateCarpet(this.width, this.height, "stripes_vertical", (float) this.width, (float) this.height, this.color, new Color(0.1F, 0.1F, 0.1F, 1F), new Color(0.2F, 0.2F, 0.2F, 1F), false, false);
         this.spriteGroup.setOffset(this.x, this.y);
         this.spriteGroup.setRotation(this.getAngle());
      } else if (this.variant == 105) {
         this.receivesHits = true;
         this.isEnemy = true;
         this.isFlammable = true;
         this.bleedOutThreshold = 0.999F;

         this.initialConversationState = 21017;
         this.interactionLabel = "Talk to trainer";
      }
   }

   boolean isDestructible() {
      return this.rps <= 10.0F;
   }

   boolean isEligibleForMercyBark() {
      if (this.bark != null) {
         // Already running one.
         return false;
      }

      // The ratio must exceed 2, so health must be above 0.04; e.g. health = 0.05 gives 2.5.
      float amountGone = (this.health/0.02F);
      if (beingTargeted < 0.40F) {
         return false;
      } else if (bleedingOutElapsed > 2.0F &&
         amountGone > 2) {
         return true;
      }

      return false;
   }

   boolean isNav() {
      if (isNav) return true; else return false;
   }

   int isParalyzed() {
      if (this.health <= 0F ||
         this.lifetime <= 0F) {
         return 4; // Dead objects are the most paralyzed.
      }

      if (this.hitEffects.size > 0) {
         for (int i = 0; i < hitEffects.size; i++) {
            if (hitEffects.get(i).isParalyzed) {
               attackRemaining = 0F;
               return hitEffects.get(i).type;
            }
         }
      }

      return 0;
   }

   void makeBody() {
      if (fixtureDefFallen != null &&
          this.health <= bleedOutThreshold) {
         makeFallenBody();
      } else if (fixtureDef != null &&
             bodyDef != null &&
             !collected) {
         bodyDef.position.set(
            getX()/50.0F,
            getY()/50.0F
         );
         this.body = GameScreen.physicsWorld.createBody(bodyDef);
         this.body.setUserData(new ScoreRecord(this.propCategory, this.propType, this.uid, 1, this.src,
            this.receivesHits));
         ((ScoreRecord) this.body.getUserData()).finished =
            this.transparentToProjectiles;

         if (fixtureDef.shape == null) {
            GameUtils.noOp("fixtureDef shape is null for type " + propType + "... is this prop's body being made twice?");
         }

         this.body.createFixture(fixtureDef);

         // We're done with the shape. Get rid of it.
         fixtureDef.shape.dispose();
         fixtureDef.shape = null;
         this.body.setActive(this.visible);
         this.body.setLinearVelocity(
            this.lv.x,
            this.lv.y
         );
      }
   }

   void makeFallenBody() {
      if (fixtureDefFallen == null ||
          fixtureDefFallen.shape == null ||
          collected) {
         return;
      }

      // Any existing body is replaced by the fallen one.
      bodyDef.position.set(
         getX()/50.0F,
         getY()/50.0F
      );
      if (this.body != null) {
         GameScreen.physicsWorld.destroyBody(this.body);
      }
      this.body = GameScreen.physicsWorld.createBody(bodyDef);
      this.body.setUserData(new ScoreRecord(
         this.propCategory, this.propType,
         this.uid, 2, this.src,
         this.receivesHits));
      ((ScoreRecord) this.body.getUserData()).finished =
         this.transparentToProjectiles;

      this.body.createFixture(this.fixtureDefFallen);

      // We're done with the shape. Get rid of it.
      this.fixtureDefFallen.shape.dispose();
      this.fixtureDefFallen.shape = null;
      this.updateBodyTransform();
      this.body.setActive(true);

      this.body.setLinearVelocity(
         this.lv.x,
         this.lv.y
      );
   }

   void makeLight() {
      if (!SlasherGame.lightsOn ||
         GameScreen.assetStore == null ||
         !(lightStrength > 0) ||
         lightColor == null) {
         return;
      }

      if (this.light == null) {
         float lightLevel = 1F;
         LevelState level = SlasherGame.gameState.levelState;
         if (level != null && level.theme != null) {
            lightLevel = level.theme.speed;
         }

         this.light = new PointLight(
            GameScreen.assetStore,
            (int) (SlasherGame.timeScale * 128.0F),
            this.lightColor,
            lightStrength * lightLevel * 1024.0F / 50.0F,
            this.lightPosX,
            this.lightPosY
         );
         this.light.setXray(!SlasherGame.shadowsOn);
         if (this.body != null) {
            this.light.attachToBody(this.body, this.lightPosX, this.lightPosY);
         } else {
            this.light.setPosition(
               this.getX()/50.0F,
               this.getY()/50.0F
            );
         }
      }

      this.light.setActive(
         this.visible == false || this.d == 1 ? false : true
      );
   }

   void moveBy(float xAmt, float yAmt) {
      this.setX(this.getX() + xAmt);
      this.setY(this.getY() + yAmt);
      if (this.body != null) {
         // Move it in b2d world.
         this.updateBodyTransform();
      }

      if (this.light != null) {
         this.light.setPosition(
            this.light.getX() + (xAmt/50.0F),
            this.light.getY() + (yAmt/50.0F)
         );
      }

      if (this.polygon != null) {
         this.polygon.translate(xAmt, yAmt);
      }

      if (this.spriteGroup != null) {
         GameUtils.noOp("moving sprite group");
         this.spriteGroup.setOffset(
            this.spriteGroup.getOffsetX() + xAmt,
            this.spriteGroup.getOffsetY() + yAmt
         );
      }
   }

   void normalizeAngles() {
      if (angle2 > 180) {
         angle2 = angle2 - 360;
      }

      if (angle2 < -180) {
         angle2 = angle2 + 360;
      }

      if (a > 180) {
         a = a - 360;
      }

      if (a < -180) {
         a += 360;
      }
   }

   void orientToward(float targetX, float targetY, boolean isRanged) {
      if (this.isParalyzed() > 0) {
         return;
      } else if (this.isEnemy ||
            this.isConscious) {
         this.angle2 = 90F +
            MathUtils.atan2(this.y - targetY, this.x - targetX) * 57.295776F + this.mtvAngle;
      } else {
         throw new RuntimeException("Type was " + this.propType);
      }

      if (isRanged) {
         // Face the opposite way.
         if (this.angle2 > 0) {
            this.angle2 += -180;
         } else {
            this.angle2 += 180;
         }
      }

      if (this.attackRemaining > 0) {
         // We stand still while attacking.
         this.moveSpeed = 0.0000001F;
      }

      // health is above 0 here, because isParalyzed returned early otherwise. Speed scales by sqrt(health);
      // e.g. health = 0.25 halves it.
      if (this.health < this.bleedOutThreshold) {
         // Slower crawling.
         this.moveSpeed = (float) ((double) this.moveSpeed * Math.sqrt(this.health));
      }
   }

   boolean overlapsBoundingRectangles(Prop otherProp) {
      return this.getBoundingRectangle().overlaps(otherProp.getBoundingRectangle());
   }

   String printedPosition() {
      return GameUtils.roundTo(getX(), 1) + "," + GameUtils.roundTo(getY(), 1);
   }

   void processPortal(float elapsedSeconds) {
      if (this.propType != 6) {
         return;
      }

      float fadeValue = 1F;
      if (this.attackRemaining > 0) {
         // Fade in.
         fadeValue = (1F - (this.attackRemaining/this.attackDuration));
      } else if (this.attackTimeoutRemaining > 0) {
         // Fade out.
         fadeValue = this.attackTimeoutRemaining/this.attackTimeout;
      } else {
         fadeValue = 0F;
      }

      if (this.spawnID > 0 &&
          fadeValue == 0F &&
          elapsedSeconds > 0F) {
         fadeValue = 1F;
      }

      boolean lightOn = false;
      if (fadeValue > 0F) {
         lightOn = true;
      }

      this.color.r = fadeValue;
      this.color.g = 0F;
      this.color.b = 0F;
      this.color.a = (0.75F*fadeValue) + 0.25F;

      if (this.light != null) {
         this.light.setColor(fadeValue, 0F,0F,1F);
         if (this.light.isActive() != lightOn) {
            this.light.setActive(lightOn);
         }
      }
   }

   void processRune() {
      if (this.propCategory != 17) {
         return;
      }

      boolean doLight = false;
      // d == 3 fades out over the attack timeout, red for propType == 122 and cyan otherwise.
      if (this.d == 3) {
         float fadeValue = this.attackTimeoutRemaining/this.attackTimeout;
         if (this.propType == 122) {
            this.color.set(RUNE_COLOR_2.r, RUNE_COLOR_2.g, RUNE_COLOR_2.b, fadeValue);
         } else {
            this.color.set(RUNE_COLOR_0.r, RUNE_COLOR_0.g, RUNE_COLOR_0.b, fadeValue);
         }
         if (fadeValue > 0) {
            doLight = true;
         }
      } else if (this.d == 1) {
         this.color.set(RUNE_COLOR_1.r, RUNE_COLOR_1.g, RUNE_COLOR_1.b, 0F);
      } else if (this.d == 0) {
         if (this.propType == 122) {
            this.color.set(RUNE_COLOR_2.r, RUNE_COLOR_2.g, RUNE_COLOR_2.b, 1F);
         } else {
            this.color.set(RUNE_COLOR_0.r, RUNE_COLOR_0.g, RUNE_COLOR_0.b, 1F);
         }
         doLight = true;
      } else if (this.d == 2) {
         float lightOpacity = this.attackTimeoutRemaining/this.attackTimeout;
         this.color.set(RUNE_COLOR_2.r, RUNE_COLOR_2.g, RUNE_COLOR_2.b, lightOpacity);
         if (lightOpacity > 0) {
            doLight = true;
         }
      }

      if (this.light != null) {
         this.light.setColor(this.color.r, this.color.g, this.color.b, 1F);
         if (this.light.isActive() != doLight) {
            this.light.setActive(doLight);
         }
      }
   }

   void setAngle(float rotationAngle) {
      if (Float.isNaN(rotationAngle)) {
         throw new RuntimeException("setAngle(NaN)! for prop t=" + this.propType);
      }

      this.a = rotationAngle;
   }

   void setPosition(float x, float y) {
      this.setX(x);
      this.setY(y);
   }

   void setX(float x) {
      if (Float.isNaN(x)) {
         return;
      }
      this.x = x;
   }

   void setY(float y) {
      if (Float.isNaN(y)) {
         return;
      }
      this.y = y;
   }

   Prop shootArrow(float angle) {
      Prop prop = new Prop(30);
      prop.src = this.uid;
      prop.angle2 = angle;
      prop.a = angle;
      prop.x = x;
      prop.y = y;

      bloodSprayVector.set(prop.randomFactor * prop.getMovePixelsPerSecond() * MathUtils.cosDeg(prop.a + 90F),
         prop.randomFactor * prop.getMovePixelsPerSecond() * MathUtils.sinDeg(prop.a + 90F));
      prop.lv.set(bloodSprayVector.x/GameScreen.timeScale/50.0F, bloodSprayVector.y/GameScreen.timeScale/50.0F);

      return prop;
   }

   Prop spark(float angle, float factor) {
      if (prototypeSpark == null) {
         prototypeSpark = new Prop(14);
      }

      // Lower overhead to reuse existing spark prop.
      boolean reuse = GameScreen.decorProps.size > 0 &&
             ((Prop) GameScreen.decorProps.get(
                GameScreen.decorProps.size - 1
             )).propType == 14;
      Prop p;
      if (reuse) {
         p = (Prop) GameScreen.decorProps.get(
            GameScreen.decorProps.size - 1
         );
      } else {
         p = new Prop(14);
      }

      // Reset a reused spark from the prototype.
      if (reuse) {
         GameScreen.decorProps.removeIndex(
            GameScreen.decorProps.size - 1
         );

         p.height = 40.96F;
         p.width = p.height/5;

         p.randomFactor = prototypeSpark.randomFactor;
         p.moveSpeed = prototypeSpark.moveSpeed;
         p.health = prototypeSpark.health;
         p.visible = prototypeSpark.visible;
         p.color.a = prototypeSpark.color.a;
         p.fe = prototypeSpark.fe;
         p.lifetime = prototypeSpark.lifetime;
         p.pushes.clear();
         p.remove = false;
      }

      p.a = p.angle2 = MathUtils.random(-10F,10F) + (this.a + angle);

      p.randomFactor = MathUtils.random(0.80F,1.50F) * factor;
      bloodSpeedVector.set(p.randomFactor * p.getMovePixelsPerSecond() * MathUtils.cosDeg(p.a),
         p.randomFactor * p.getMovePixelsPerSecond() * MathUtils.sinDeg(p.a));
      sourceSpeedVector.set(this.randomFactor * this.getMovePixelsPerSecond() * MathUtils.sinDeg(this.a) / 50.0F,
         this.randomFactor * this.getMovePixelsPerSecond() * MathUtils.cosDeg(this.a) / 50.0F);
      bloodSprayVector.set(bloodSpeedVector.x + sourceSpeedVector.x,
         bloodSpeedVector.y + sourceSpeedVector.y);
      // randomFactor and a are rebuilt as the magnitude and direction of the combined vector.
      p.randomFactor = (float)
         Math.sqrt((Math.pow(bloodSprayVector.x, 2.0) + Math.pow(bloodSprayVector.y, 2.0)))
         /p.getMovePixelsPerSecond();
      p.a = MathUtils.atan2(bloodSprayVector.y, bloodSprayVector.x)*57.295776F;

      p.x = x;
      p.y = y;
      p.makeLight();

      this.lastBleedAt = SlasherGame.gameState.levelState.elapsedTime;
      return p;
   }

   void updateBodyTransform() {
      this.bodySetTransform(
         this.x/50.0F,
         this.y/50.0F,
         this.a*0.017453292F
      );
   }

   void updateFallenPolygon() {
      if (this.fallenPolygon != null &&
          this.polygon != null &&
          this.getCurrentPolygon() != this.fallenPolygon) {
         this.fallenPolygon.setOrigin(
            this.polygon.getOriginX(),
            this.polygon.getOriginY()
         );
         this.fallenPolygon.setRotation(this.polygon.getRotation());
         this.fallenPolygon.setPosition(
            this.polygon.getX(),
            this.polygon.getY()
         );
      }
   }

   void updatePolygon() {
      if (this.polygon == null) {
         return;
      }
      this.polygon.setOrigin(
         this.getRelativeCenter()[0] * this.width,
         this.getRelativeCenter()[1] * this.height
      );
      this.polygon.setPosition(
         this.getX() - this.width * this.getRelativeCenter()[0],
         this.getY() - this.height * this.getRelativeCenter()[1]
      );
      this.polygon.setRotation(this.getAngle());
   }

   void updateSetSpeedVector() {
      this.setSpeedVector.set(
         this.moveSpeed * MathUtils.cosDeg(this.angle2 + 90F),
         this.moveSpeed * MathUtils.sinDeg(this.angle2 + 90F)
      );
   }

   static String getName(int type) {
      Prop prop = new Prop(type);

      if (prop.name != null) {
         return prop.name;
      } else {
         return prop.walkTorsoSpriteName;
      }
   }

   boolean alreadyPushedBy(long entityID, int cycle) {
      if (this.pushes.size <= 0) {
         return false;
      }

      for (int i = 0; i < this.pushes.size; i++) {
         if (this.pushes.get(i).source == entityID) {
            if (cycle < 0 ||
               this.pushes.get(i).cycle == cycle) {
               return true;
            } else {
               return false;
            }
         }
      }

      return false;
   }

   /** Specify a tag if you already know it, otherwise a bonus drop takes a random MacGuffin. */
   Prop dropLoot(int type, long tag) {
      long lootTag = 0L;
      if (type == 20) {
         if (tag == 0) {
            if (this.macGuffins != null && this.macGuffins.size > 0) {
               int i = this.macGuffins.size - 1;
               i = MathUtils.random(i);
               lootTag = this.macGuffins.get(i);

               this.macGuffins.removeIndex(i);
            }
         } else {
            lootTag = tag;
         }
      } else if (type == 4) {
         this.coins--;
      }

      Prop prop = new Prop(type);
      prop.tag = lootTag;

      prop.a = prop.angle2 = MathUtils.random(-180, 180);
      if (type == 20) {
         if (ItemCatalog.isPowerItemTag(lootTag)) {
            prop.a = prop.angle2 = 0F;
         }
      }

      prop.randomFactor = MathUtils.random(0.008F, 1.5F) * 0.05F;
      bloodSpeedVector.set(prop.randomFactor * prop.getMovePixelsPerSecond() * MathUtils.cosDeg(prop.a),
         prop.randomFactor * prop.getMovePixelsPerSecond() * MathUtils.sinDeg(prop.a));
      sourceSpeedVector.set(this.randomFactor * this.getMovePixelsPerSecond() * MathUtils.sinDeg(this.a) / 50.0F,
         this.randomFactor * this.getMovePixelsPerSecond() * MathUtils.cosDeg(this.a) / 50.0F);
      bloodSprayVector.set(bloodSpeedVector.x + sourceSpeedVector.x,
         bloodSpeedVector.y + sourceSpeedVector.y);
      prop.lv.set(bloodSprayVector.x, bloodSprayVector.y);

      prop.x = x;
      prop.y = y;

      return prop;
   }
}
