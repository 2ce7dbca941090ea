/*
 * Sets up one game prop from a numeric type. The constructor first resolves group types 1001–1005,
 * 1009 and 1010 through choosePropRandomlyFromGroup with the level seed, then takes a uid from
 * GameUtils.nextLevelId, and then runs one long if-else chain on the resolved type. That chain
 * fills sprite names, pixel size, draw layer, category and behavior flags, light settings, coin
 * counts and collision geometry. Outlines such as polygon, collisionCircle, headlights and the
 * fallen polygons are in pixels measured from the sprite's (0,0) corner, while the Box2D BodyDef
 * and FixtureDef objects built for many types use shapes divided by 50 and, for custom polygons,
 * shifted to the sprite center. After the chain, canFlipX and canFlipY decide the signs of scaleX
 * and scaleY; a type that matches no branch keeps every default, so it has zero width and height,
 * no polygon and no body definition.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

/**
 * Fields without the transient modifier (x, y, isPlayer, t, d, behavior, rps, ar, visible, vWidth,
 * vHeight, h, b, fs, fd, coins, variant, j, uid, sa, a, ss, v) are the state that a serializer
 * honoring Java's transient keyword writes out. The transient fields hold defaults or values that
 * the constructor derives from the type, such as sizes, sprites, flags and physics definitions.
 */
public class Prop {

	/**
	 * This is one shared Color object. Every weapon echo type takes it as color and the player
	 * takes it as lightColor, both by reference, so changing its components in place would change
	 * all of those props at once.
	 */
	static final Color playerWeaponEchoColor = Color.q;

	/** colors */
	static final Color DOOR_COLOR_GREY = new Color(0.35F, 0.35F, 0.35F, 1.0F);
	/**
	 * Same components as WALL_COLOR_GREY below, but a separate object: door type 47 uses this one,
	 * while wall piece type 32 uses WALL_COLOR_GREY. Like the other static colors, it is handed to
	 * props by reference and not copied.
	 */
	static final Color DOOR_COLOR_DARK = new Color(0.133F, 0.133F, 0.133F, 1.0F);
	static final Color WALL_COLOR_BROWN = new Color(0.120000005F, 0.09F, 0.09F, 1.0F);
	static final Color WOOD_COLOR = new Color(0.21000001F, 0.14F, 0.07F, 1.0F);
	static final Color WALL_COLOR_GREY = new Color(0.133F, 0.133F, 0.133F, 1.0F);
	static final Color WALL_SILL_COLOR_OCHRE = new Color(0.495F, 0.39600003F, 0.297F, 1.0F);

	/**
	 * The constructor never assigns these, so both are still 0 when the enemy, rune and player
	 * collision circles are built from them.
	 */
	private float x;
	private float y;

	/** The color to be used for rendering the sprite onto the screen. */
	transient Color color = new Color(1.0f, 1.0f, 1.0f, 1.0f);

	/* Whether it is the player's representation */
	boolean isPlayer = false;

	/* The type of this prop. */
	int t = 0;
	/**
	 * The branches below set this per family: 1 for the enemy family, 2 for coin and pickups (4,
	 * 17, 20), 3 for light sources, 4 for chests, 5 for staircases down, 6 for walls, pillars,
	 * boulders and plants, 7 for severed limbs, 8 for arrows, 9 for doors, 10 for particles,
	 * fragments, the coffin and ore piles, 11 for furniture and tabletop items, 12 for types 88
	 * and 46, 13 for type 48, 14 for type 12, 15 for weapon echoes, 16 for types 89 and 125, 17
	 * for runes, 18 for pots and 19 for roof blocks. Types 120 and 121 reset it to 0.
	 */
	transient int propCategory = 0;

	/**
	 * Only the rune branch (118, 122) writes d, setting it to 1; every other type keeps 0.
	 */
	int d = 0;
	/**
	 * Becomes 2 for the enemy family and 1 for types 90, 120 and 121, and then 3 for 120 and 121;
	 * every other type keeps 0.
	 */
	int behavior = 0;

	/**
	 * The draw layers used below run from 0 to 7. Rocks, debris, nav squares, the fireplace bottom
	 * and wall type 127 use 0, most furniture uses 1, pickups and limbs use 2, and the player,
	 * doors, podium and nav props use 3. Arrows and the enemy family use 4, walls, pillars, lights
	 * on walls and weapon echoes use 5, fire and streak particles use 6, and the lantern,
	 * fireplace top and types 0, 32 and 48 use 7.
	 */
	transient int layer = 0;

	/* Whether this prop has its own lock indicator sprite. */
	transient boolean lockIndicator = false;

	/* Projectiles can go through this prop? */
	transient boolean transparentToProjectiles = false;

	/* The vertices of this prop are rendered using the room's wall color. */
	transient boolean roomWallColor = false;

	/* Whether collision checks are based on the "collisionCircle" instead of the "polygon". */
	transient boolean isRound = false;

	/**
	 * Only the lumpy walls (105–107) and the boulders (102–104) set this to true; both families
	 * build a static polygon body from a fixed outline of six to eight points.
	 */
	transient boolean deactivateBody = false;

	/**
	 * Torch 0.55, lantern 0.85, table candle 0.65, campfire 0.60, fireplace bottom, wall lamp and
	 * lamp 0.68, and crystal 1.0; every other type keeps 1.0.
	 */
	transient float lightDimFactor = 1.0f;

	/* For the crawling animation, the index at which it starts. */
	transient int crawlAnimStartsAt = -1;

	/*
	 * To sync launching projectile with the attack animation, at what progress (ratio between 0 and 1) the attack
	 * produces the projectile.
	 */
	transient float releasingProjectileAtAttackElapsedRatio = -1.0f;

	/**
	 * Only the bowman (28) lowers this, to 0.80. That keeps it after its release point of 0.65 on
	 * the same 0-to-1 attack progress scale, so the projectile leaves before the attack ends.
	 */
	transient float endOfAttackElapsedRatio = 1.0f;

	/**
	 * Types 57, 135, 90, 120 and 121 get rps 0.4 and ar 0.3, chests and type 48 get rps 0.5, and
	 * doors and wall piece type 32 get rps 100. No other branch writes ar.
	 */
	float rps = 0.0f;
	float ar = 0.0f;

	/**
	 * Only the enemy family sets this to false; every other type stays visible.
	 */
	boolean visible = true;

	/* The custom width and height. */
	float vWidth = 0.0f;
	/**
	 * These are written only when the constructor receives both dimensions as positive values and
	 * the branch accepts a custom size. Otherwise both stay 0 even though width and height take
	 * the branch defaults.
	 */
	float vHeight = 0.0f;

	/* Relative position between 0.0 and 1.0 of the prop's center within its sprite. */
	private transient float relativeCenterX = 0.5f;
	/**
	 * The limb branch and the polygon-body branches subtract width × relativeCenterX + 1 and
	 * height × relativeCenterY + 1 from every vertex before building the Box2D shape. With the
	 * default 0.5, the physics outline is centered on the sprite, one pixel further off.
	 */
	private transient float relativeCenterY = 0.5f;
	/* Same as above, but when fallen down. */
	private transient float fallenCenterX = 0.5f;
	/**
	 * Only the enemy family assigns these, both to 0.5. Its fallen outlines are offset by a local
	 * variable of the same name, not by these fields.
	 */
	private transient float fallenCenterY = 0.5f;

	/**
	 * Only two types set these: the fireplace bottom (0.75, 0.75) and the player (0.8, -0.33). All
	 * others keep 0.
	 */
	transient float lightPosX = 0.0f;
	transient float lightPosY = 0.0f;

	/**
	 * h ends at 1.0 for most branches, 10.0 for doors (31, 47) and 0.05 for pots. Types that never
	 * assign it, such as fire, blood, fragments, coins, pickups, arrows, limbs and weapon echoes,
	 * keep 0.
	 */
	float h = 0.0f;

	/**
	 * This constructor never writes this field, so it keeps 0 for every type.
	 */
	float b = 0.0f;

	/* XP granted when killed. */
	transient int xp = 0;

	/**
	 * Many fixture values below are mass divided by a constant, and types that never assign mass
	 * use this 1.0. The fireplace bottom, coffin, corner and triangle pillars and ore piles get
	 * 1.0 / 25 = 0.04, and the enemy family gets 1.0 / 1000 = 0.001.
	 */
	transient float mass = 1.0f;

	/**
	 * A type that sets none of these names still has torso "transparent" and legs "white", while
	 * the head name and all attack names stay null.
	 */
	transient String walkTorsoSpriteName = "transparent";
	transient String walkLegsSpriteName = "white";
	transient String walkHeadSpriteName = null;
	transient String attackTorsoSpriteName = null;
	transient String attackLegsSpriteName = null;
	transient String attackHeadSpriteName = null;
	/**
	 * Only the enemy family fills this, with one entry for each fall sprite index from 0 to 5;
	 * types 90, 120 and 121 clear it again.
	 */
	transient Array<String> fallSprites = new Array<>();
	/**
	 * 1 for the enemy family and 2 for the bowman, type 28; every other type keeps 0.
	 */
	transient int attackType = 0;

	/**
	 * 360 for the enemy family, 180 for the player, 0 for type 90 and 90 for types 120 and 121;
	 * every other type keeps 0.
	 */
	private transient float rotationPerSecond = 0.0f;

	/**
	 * Set to 204.8 for fire, 286.72 for pottery fragments, and 409.6 for blood, chest fragments
	 * and limbs. Coins and pickups get 102.4, streaks 1536, arrows 6144, the enemy family 645.12
	 * and the player 921.6, while types 90, 120 and 121 are set back to 0.
	 */
	private transient float movePixelsPerSecond = 0.0f;

	/**
	 * 0 for fire, streaks and weapon echoes, 1.5 for blood and fragments, 0.5 for coins and
	 * pickups, 0.01 for arrows, and 1.0 for the enemy family and the player. Limbs get 0.5.
	 */
	transient float speedChangePerSecond = 0.0f;

	/**
	 * Set for the ballista, cannon, lumpy walls, boulders, doors, types 32, 48 and 53, the corner
	 * and triangle pillars, the walls, and types 120 and 121.
	 */
	transient boolean isObstacle = false;

	transient boolean isConscious = false;

	/**
	 * Set for the enemy family and cleared again for types 27, 90, 120 and 121.
	 */
	transient boolean isFlammable = false;
	transient boolean isEnemy = false;

	/* Does this prop emit light? */
	transient boolean isLight = false;

	/**
	 * Only pots (130–132) and chests (13, 54, 98) are containers; both also receive a coin count.
	 */
	transient boolean isContainer = false;

	/**
	 * Most still props set this. Doors set it to false explicitly, and types 120 and 121 get true
	 * from the shared block for type 90 and then false again.
	 */
	transient boolean isStatic = false;

	/**
	 * The fire sources are the torch, fireplace bottom, wall lamp, campfire and lamp, and each one
	 * sets its own fireSourceRatio.
	 */
	transient boolean isFireSource = false;

	transient boolean isSeveredLimb = false;

	/* Spears, arrows... */
	transient boolean isProjectile = false;

	/**
	 * Only the staircases up (19, 56, 97, 100) set this.
	 */
	transient boolean isExit = false;
	/**
	 * 0.05 for the torch, 0.35 for the fireplace bottom, 0.8 for the wall lamp, 0.3 for the
	 * campfire and 0.6 for the lamp; other types keep 1.0. The field fs is set separately, only
	 * for the torch (0.4) and the wall lamp (0.8).
	 */
	transient float fireSourceRatio = 1.0f;
	float fs = 1.0f;

	/**
	 * Only types 12 and 9 set this to true.
	 */
	private transient boolean isNav = false;

	/**
	 * Set for the staircases down (16, 55, 96, 101) and the portal (6).
	 */
	transient boolean isSpawn = false;

	/**
	 * Set for the grate (33) and the staircases down.
	 */
	transient boolean isSinkhole = false;

	/* Sprite may be flipped horizontally at random. */
	transient boolean canFlipX = false;
	/* Sprite may be flipped vertically at random. */
	transient boolean canFlipY = false;
	/**
	 * After construction each of these is 1 or -1. A value of -1 can only appear when the matching
	 * canFlipX or canFlipY flag was set by the type's branch.
	 */
	transient float scaleX = 1.0f;
	transient float scaleY = 1.0f;

	/**
	 * The enemy family and the nav props (9) start with the value MathUtils.p returns for bounds 0
	 * and 0.0625; every other type starts at 0.
	 */
	transient float lastUpdate = 0.0f;

	/**
	 * 10 by default. Other values set below are 1.5 for fire, 0.35 for streaks and weapon echoes,
	 * 5 for types 120 and 121, 0.1 for pots, chests and doors, 0.0000001 for type 48 and
	 * 1.6777216E7 for type 20.
	 */
	float fd = 10.0f;

	/* Rotation angle of the sprite. */
	transient float spriteAngle = 0.0f;

	/* Whether the player can pick up this item. */
	transient boolean collectable = false;

	/**
	 * Only the enemy family, pots and chests receive coins; types 90, 120 and 121 reset the count
	 * to 0.
	 */
	int coins = 0;

	/* Able to attack others. */
	transient boolean canAttack = false;

	/* Whether it can be hit and receive damage. */
	transient boolean receivesHits = false;

	/**
	 * 104 for type 88 and 103 for type 46; every other type keeps 0.
	 */
	int variant = 0;

	/**
	 * 0.35 for the enemy family, set back to 0 for types 90, 120 and 121.
	 */
	transient float bleedOutThreshold = 0.0f;

	/**
	 * attackDuration is 0.5 for the enemy family, spearmen and runes, 2.0 for the bowman, 0.66 for
	 * the player, and 1.0 for staircases down, the portal and types 81 and 91. Only the player
	 * sets attackRepeatWindow (0.25). attackTimeout is 1.0 for the enemy family, player and
	 * podium, 3.0 for runes and 3.5 for staircases down and the portal.
	 */
	transient float attackDuration = 0.0f;
	private transient float attackRepeatWindow = 0.0f;
	private transient float attackTimeout = 0.0f;
	/**
	 * 128 for the basic enemy, 256 for spearmen (80, 135) and GameContext.virtualWidth for the
	 * bowman (28).
	 */
	transient float attackDistance = 0.0f;

	/** Used to create the Box2D body of this prop. */
	transient BodyDef bodyDef = null;
	/**
	 * Every branch sets fixtureDef together with bodyDef. Types 120 and 121 rebuild both, and wall
	 * type 127 sets both back to null. fixtureDefFallen exists only for the enemy family, apart
	 * from types 90, 120 and 121.
	 */
	transient FixtureDef fixtureDef = null;
	transient FixtureDef fixtureDefFallen = null;
	/**
	 * Only doors (31, 47) get one, and this constructor leaves all of its properties at the
	 * library defaults.
	 */
	transient RevoluteJointDef jointDef = null;
	long j = 0L;
	/**
	 * lightColor stays null and lightStrength stays 0 for types that never set them. Fire and
	 * streak particles set both only when their Math.random() check passes.
	 */
	transient float lightStrength = 0.0f;
	transient Color lightColor = null;

	/**
	 * The uid comes from GameUtils.nextLevelId after the group type is resolved, and one is taken
	 * for every prop constructed.
	 */
	long uid;

	/**
	 * Sizes are in pixels, and every Box2D shape below divides them by 50. Types that match no
	 * branch, and weapon echoes built without a requested size, keep 0 for both.
	 */
	transient float width;
	transient float height;

	/**
	 * Many branches copy sa into the private field a right after setting it. Still types set ss
	 * and v to 0.0000001 and do not leave them at 0.
	 */
	float sa;

	private float a;

	float ss;

	float v;

	/**
	 * Only the enemy family, the runes, types 115, 117 and 125, the podium and the player get a
	 * circle. Each is centered either on x and y, which are 0 during construction, or directly on
	 * (0, 0).
	 */
	transient Circle collisionCircle;

	/**
	 * Vertex pairs (x, y) in pixels from the sprite's (0,0) corner. Branches that build a polygon
	 * body pass a copy through the centering shift, so the physics vertices differ from these by
	 * width × relativeCenterX + 1 and height × relativeCenterY + 1, and by the factor 50.
	 */
	transient Polygon polygon;

	/**
	 * 102.4 for the enemy family and the player; 0 for every other type.
	 */
	transient float closenessRadius;

	/**
	 * Only the player has a collector: a triangle with the same corner heights as its polygon,
	 * pulled out to x = 0 and x = width.
	 */
	transient Polygon collector;

	/**
	 * The enemy family and the player get headlights, and the player and types 90, 120 and 121 get
	 * interactionHeadlights. Each is a four-point outline that widens away from the body.
	 */
	transient Polygon headlights;
	transient Polygon interactionHeadlights;

	/**
	 * Built only for the enemy family, then set to null again for types 90, 120 and 121.
	 */
	transient Polygon fallenPolygon;
	transient Polygon fallenPolygonLimbPositions;

	/**
	 * vWidth and vHeight are read only by branches that accept a custom size, and only when both
	 * are positive; levelSeed matters only for the group types.
	 */
	Prop(int type, float vWidth, float vHeight, long levelSeed) {
		this.t = type;

		/* Group types resolve to one concrete type of their group. */
		if (this.t == 1001 || this.t == 1004 || this.t == 1002 || this.t == 1003 || this.t == 1005
				|| this.t == 1009 || this.t == 1010) {
			// The type is replaced before the uid is taken and before the type chain runs, so
			// every branch below sees the returned type and never a group value.
			this.t = choosePropRandomlyFromGroup(this.t, levelSeed);
		}

		// A uid is taken even for types that match no branch.
		this.uid = GameUtils.nextLevelId();

		if (this.t == 10) {
			this.walkTorsoSpriteName = "fire";
			this.mass = 0.025f;
			// Fire particles get neither a body nor a polygon, and their size scales by 1 /
			// GameContext.cbrtScale. For example, a MathUtils.p result of 2 with cbrtScale 1.6
			// gives 2 × 10.24 × 0.625 = 12.8 pixels, and the height copies the width, so the
			// particle is square.
			this.width = MathUtils.p(0.66F, 6.4F) * 10.24F;
			this.width = this.width * (1.0f / GameContext.cbrtScale);
			this.height = this.width;
			this.layer = 6;
			this.propCategory = 10;
			this.speedChangePerSecond = 0.0f;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;
			this.ss = this.v;
			this.movePixelsPerSecond = 204.8F;
			this.fd = 1.5f;
			// Math.random() is below 0.02 in about 2 of 100 calls, so only that share of fire
			// particles carries a light, with strength 0.5.
			if (Math.random() < 0.02f) {
				lightColor = Color.A;
				lightStrength = 0.5f;
			}
		} else if (this.t == 3) {
			this.walkTorsoSpriteName = "blood";
			this.mass = 0.15f;
			this.width = MathUtils.p(0.8F, 3.0F) * 10.24F;
			// Blood scales by 1 / GameContext.physicsScale and not by cbrtScale. For example, a
			// factor of 1.5 with physicsScale 2 gives 1.5 × 10.24 × 0.5 = 7.68 pixels.
			this.width = this.width * (1.0f / GameContext.physicsScale);
			this.height = this.width;
			this.propCategory = 10;
			this.spriteAngle = MathUtils.p(-180.0f, 180.0f);
			this.speedChangePerSecond = 1.5f;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;
			this.v = MathUtils.p(0.5f, 1.0f);
			this.ss = 0.0000001f;
			this.movePixelsPerSecond = 409.6F;
			this.fd = 10.0f;
		} else if (this.t == 133) {
			// A pottery fragment is a 35.84-pixel square with no body, set up like blood but with
			// its own mass, speed and range for v.
			this.walkTorsoSpriteName = "pottery_fragment";
			this.mass = 0.55f;
			this.height = 35.84F;
			this.width = 35.84F;
			this.propCategory = 10;
			this.spriteAngle = MathUtils.p(-180.0f, 180.0f);
			this.speedChangePerSecond = 1.5f;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;
			this.v = MathUtils.p(0.25f, 0.5f);
			this.ss = 0.0000001f;
			this.movePixelsPerSecond = 286.72F;
			this.fd = 10.0f;
		} else if (this.t == 123) {
			this.walkTorsoSpriteName = "chest_fragment";
			this.mass = 0.35f;
			this.width = 61.44F;
			// 61.44 / 3.825726 ≈ 16.06, so a chest fragment is a thin strip of about 61.44 by
			// 16.06 pixels.
			this.height = 61.44F / 3.825726f;
			this.propCategory = 10;
			this.spriteAngle = MathUtils.p(-180.0f, 180.0f);
			this.speedChangePerSecond = 1.5f;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;
			this.v = MathUtils.p(0.5f, 1.0f);
			this.ss = 0.0000001f;
			this.movePixelsPerSecond = 409.6F;
			this.fd = 10.0f;
		} else if (this.t == 82 || this.t == 83 || this.t == 84 || this.t == 86 || this.t == 85 || this.t == 87) {
			// All six echo types start from the rusty sword sprite and center. Type 82 keeps these
			// values because none of the inner checks matches it, and the other five overwrite
			// them.
			this.walkTorsoSpriteName = "rusty_sword_echo";
			this.relativeCenterX = 0.02f;
			this.relativeCenterY = 0.63f;
			if (this.t == 83) {
				this.walkTorsoSpriteName = "waraxe_echo";
				this.relativeCenterX = 0.045f;
				this.relativeCenterY = 0.55f;
			} else if (this.t == 84) {
				this.walkTorsoSpriteName = "daggers_echo";
				this.relativeCenterX = 0.4f;
				this.relativeCenterY = 0.325f;
			} else if (this.t == 86) {
				this.walkTorsoSpriteName = "doubleaxe_echo";
				this.relativeCenterX = 0.02f;
				this.relativeCenterY = 0.68f;
			} else if (this.t == 85) {
				this.walkTorsoSpriteName = "sword_echo";
				this.relativeCenterX = 0.06f;
				this.relativeCenterY = 0.68f;
			} else if (this.t == 87) {
				this.walkTorsoSpriteName = "doubleblade_echo";
				this.relativeCenterX = 0.445f;
				this.relativeCenterY = 0.34f;
			}
			this.layer = 5;
			/* Override size when one is given. */
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.propCategory = 15;
			this.speedChangePerSecond = 0.0f;
			this.isStatic = true;
			// The shared static color is assigned by reference, so all echoes hold the same
			// object.
			this.color = playerWeaponEchoColor;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.fd = 0.35f;
		} else if (this.t == 4) // coin
		{
			// The coin is a small dynamic-body pickup whose box matches its 10.24-pixel sprite.
			this.walkTorsoSpriteName = "coin";
			this.propCategory = 2;
			this.width = 10.24F;
			this.height = 10.24F;
			this.spriteAngle = 0.0f;
			this.mass = 0.25f;
			this.speedChangePerSecond = 0.5f;
			this.v = MathUtils.p(0.5f, 1.0f);
			this.ss = 0.0000001f;
			this.movePixelsPerSecond = 102.4F;
			this.fd = 10.0f;
			this.collectable = true;
			this.layer = 2;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.j = true;
			this.bodyDef.k = true;
			this.bodyDef.f = 6.0f;

			PolygonShape shape = new PolygonShape();
			// The half extents are 10.24 / 2 / 50 = 0.1024 on each axis.
			shape.setAsBox(this.width / 2.0f / 50.0f, this.height / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.a = 2;
			// 0.25 / 25 = 0.01.
			this.fixtureDef.d = this.mass / 25.0f;
			this.fixtureDef.c = 0.2f;
		} else if (this.t == 14) {
			this.walkTorsoSpriteName = "streak";
			this.mass = 0.025f;
			this.height = 20.48F;
			// 20.48 / 5 = 4.096, so a streak is 4.096 wide by 20.48 tall.
			this.width = 20.48F / 5.0f;
			this.layer = 6;
			this.propCategory = 10;
			this.speedChangePerSecond = 0.0f;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;
			this.v = MathUtils.p(0.1f, 0.15f) * 1.1f;
			this.color = new Color(0.75f, 0.75f, 1.0f, 1.0f);
			this.ss = this.v;
			this.movePixelsPerSecond = 1536.0f;
			this.fd = 0.35f;
			// About 5 of 100 streaks pass this check and get a light with strength 0.15.
			if (Math.random() < 0.05f) {
				lightColor = Color.q;
				lightStrength = 0.15f;
			}
		} else if (this.t == 20) {
			// Type 20 uses the same pickup setup and box as the health potion below, with a white
			// sprite and no value set on filter.a.
			this.walkTorsoSpriteName = "white";
			this.propCategory = 2;
			this.width = 51.2F;
			this.height = 51.2F;
			this.spriteAngle = 0.0f;
			this.mass = 0.075f;
			this.speedChangePerSecond = 0.5f;
			this.v = MathUtils.p(0.5f, 1.0f);
			this.ss = 0.0000001f;
			this.movePixelsPerSecond = 102.4F;
			this.fd = 1.6777216E7F;
			this.collectable = true;
			this.layer = 2;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.k = true;
			this.bodyDef.f = 6.0f;

			PolygonShape shape = new PolygonShape();
			// The box is narrower than the sprite: 51.2 × 0.7 / 2 / 50 = 0.3584 half width and
			// 51.2 × 0.9 / 2 / 50 = 0.4608 half height.
			shape.setAsBox(this.width * 0.7f / 2.0f / 50.0f, this.height * 0.9f / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = this.mass / 25.0f;
			this.fixtureDef.c = 0.2f;
		} else if (this.t == 17) {
			this.walkTorsoSpriteName = "health_potion";
			this.propCategory = 2;
			this.width = 51.2F;
			this.height = 51.2F;
			this.spriteAngle = 0.0f;
			this.mass = 0.075f;
			this.speedChangePerSecond = 0.5f;
			this.v = MathUtils.p(0.5f, 1.0f);
			this.ss = 0.0000001f;
			this.movePixelsPerSecond = 102.4F;
			this.fd = 10.0f;
			this.collectable = true;
			this.layer = 2;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.k = true;
			this.bodyDef.f = 6.0f;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox(this.width * 0.7f / 2.0f / 50.0f, this.height * 0.9f / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = this.mass / 25.0f;
			this.fixtureDef.c = 0.2f;
			this.fixtureDef.filter.a = 2;
		} else if (this.t == 30) {
			this.walkTorsoSpriteName = "arrow";
			this.propCategory = 8; /* A projectile. */
			this.height = 80.0f;
			// The arrow is 80 pixels tall and 80 / 8 = 10 wide, so its body box has half extents
			// 0.1 and 0.8.
			this.width = 80.0f / 8.0f;
			this.spriteAngle = 0.0f;
			this.mass = 0.025f;
			this.speedChangePerSecond = 0.01f;
			this.v = 1.0f;
			this.ss = 0.0000001f;
			this.movePixelsPerSecond = 6144.0f;
			this.fd = 10.0f;
			this.layer = 4;
			this.isProjectile = true;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.k = true;
			this.bodyDef.f = 0.0F;
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(this.width / 2.0f / 50.0f, this.height / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			// 0.025 / 25000 = 0.000001, far below a coin's 0.01 for the same field.
			this.fixtureDef.d = this.mass / 25000.0f;
			this.fixtureDef.c = 0.000001f;/* Friction. */
			this.fixtureDef.filter.a = 2;
		} else if (this.t == 21 || this.t == 22 || this.t == 24 || this.t == 23 || this.t == 25 || this.t == 29) {
			// Severed limbs use a 408.576-pixel square sprite, the same size as a basic enemy,
			// with a small physics square placed at the limb's rotation center.
			this.isSeveredLimb = true;
			this.propCategory = 7;
			this.height = 408.57602F;
			this.width = 408.57602F;
			this.layer = 2;
			this.speedChangePerSecond = 0.5f;
			this.v = MathUtils.p(0.5f, 1.0f);
			this.ss = 0.0000001f;
			this.movePixelsPerSecond = 102.4F;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.k = true;
			this.bodyDef.f = 6.0f;

			this.crawlAnimStartsAt = 999;
			/* each limb has a different origin of rotation. */
			if (this.t == 24) {
				this.relativeCenterX = 0.655f;
				this.relativeCenterY = 0.675f;
				this.walkTorsoSpriteName = "enemy_fall_arm_right";
			} else if (this.t == 23) {
				this.relativeCenterX = 0.35f;
				this.relativeCenterY = 0.76f;
				this.walkTorsoSpriteName = "enemy_fall_arm_left";
			} else if (this.t == 21) {
				this.relativeCenterX = 0.37f;
				this.relativeCenterY = 0.31f;
				this.walkTorsoSpriteName = "enemy_fall_leg_left";
			} else if (this.t == 22) {
				this.relativeCenterX = 0.64f;
				this.relativeCenterY = 0.31f;
				this.walkTorsoSpriteName = "enemy_fall_leg_right";
			} else if (this.t == 29) {
				this.relativeCenterX = 0.5f;
				this.relativeCenterY = 0.76f;
				this.walkTorsoSpriteName = "horned_fall_head";
				this.crawlAnimStartsAt = 999;
			} else {
				if (this.t != 25) {
					throw new RuntimeException("What limb?! type=" + this.t);
				}
				this.relativeCenterX = 0.5f;
				this.relativeCenterY = 0.76f;
				this.walkTorsoSpriteName = "enemy_fall_head";
			}
			// This is a square of 0.1 × width by 0.1 × height around (relativeCenterX,
			// relativeCenterY). For type 24, x runs from 0.605 × 408.576 = 247.19 to 0.705 ×
			// 408.576 = 288.05.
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

			// The copy keeps the Polygon's array in pixels. For type 24 the x shift is 408.576 ×
			// 0.655 + 1 = 268.62, so 247.19 becomes -21.43 / 50 = -0.4286 and 288.05 becomes 19.43
			// / 50 = 0.3886, leaving the square one pixel off center.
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
			this.mass = 0.075f;
			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = this.mass / 1000.0f;
			this.fixtureDef.d = this.mass / 25.0f;
			this.fixtureDef.c = 0.2f;
			this.fixtureDef.filter.a = 2;

			this.movePixelsPerSecond = 409.6F;
		} else if (this.t == 1 || this.t == 27 || this.t == 28 || this.t == 57 || this.t == 80 || this.t == 135
				|| this.t == 90 || this.t == 120 || this.t == 121) {
			// The enemy family covers types 1, 27, 28, 57, 80, 135, 90, 120 and 121. They share
			// this common setup and then override parts of it per type, and the block near the end
			// for 90, 120 and 121 undoes much of the common part.
			this.propCategory = 1;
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
			// The loop runs six times (ii = 0 to 5) with "white" before the indexed C calls for
			// indices 0 to 5. The bowman and spearman blocks call C again with the same indices to
			// swap names.
			for (int ii = 0; ii <= 5; ii++) {
				this.fallSprites.a("white");
			}
			/* The strings must match the indices of the prepared ordered animation atlas. */
			this.fallSprites.C(4, "enemy_fall_torso");
			this.fallSprites.C(5, "enemy_fall_head");
			this.fallSprites.C(2, "enemy_fall_arm_left");
			this.fallSprites.C(3, "enemy_fall_arm_right");
			this.fallSprites.C(0, "enemy_fall_leg_left");
			this.fallSprites.C(1, "enemy_fall_leg_right");
			// The basic enemy uses 33 here, and spearmen (80, 135) replace it with 31.
			this.crawlAnimStartsAt = 33;
			// These two locals only shape the headlights trapezoid below: distanceToTargetRadius
			// widens its far edge and headsOffsetAssumption stretches its length.
			float distanceToTargetRadius = 1.2f;
			float headsOffsetAssumption = 1.7f;
			this.xp = 1;

			/* Don't block projectiles, let them go through. */
			this.transparentToProjectiles = true;

			// The bowman gets its own attack sprites and a 2.0 attack, attack type 2 and a range
			// of GameContext.virtualWidth. It releases at 0.65 and ends at 0.80, and an offset
			// factor of 8 makes its headlights reach much further.
			if (this.t == 28) {
				this.walkHeadSpriteName = "horned_head_walk";
				this.walkTorsoSpriteName = "bowman_torso_walk";
				this.fallSprites.C(5, "horned_fall_head");

				this.attackHeadSpriteName = "enemy_attack_head";
				this.attackTorsoSpriteName = "enemy_attack_torso";
				this.attackLegsSpriteName = "enemy_attack_legs";
				this.attackDuration = 2.0f;
				this.attackDistance = GameContext.virtualWidth;

				headsOffsetAssumption = 8.0f;
				this.attackType = 2;
				this.releasingProjectileAtAttackElapsedRatio = 0.65f;
				this.endOfAttackElapsedRatio = 0.80f;
				distanceToTargetRadius = 1.0f;
			}

			// Types 57 and 135 get rps, ar and a lock indicator. Type 135 also passes the spearman
			// check below, so it combines both setups.
			if (this.t == 57 || this.t == 135) {
				this.rps = 0.4f;
				this.ar = 0.3f;
				this.lockIndicator = true;
			}
			this.height = 408.57602F;
			// heavy makes up for the spearman's taller sprite: 408.576 / 565.19684 ≈ 0.72289. Any
			// offset written as a fraction × heavy × width or height then comes out at the basic
			// enemy's pixel size; for example, 0.1 × 0.72289 × 565.197 = 40.86 = 0.1 × 408.576.
			float heavy = 1.0f;
			if (this.t == 80 || this.t == 135) {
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
				this.fallSprites.C(4, "spearman_fall_torso");
				this.fallSprites.C(5, "spearman_fall_head");
				this.fallSprites.C(2, "spearman_fall_arm_left");
				this.fallSprites.C(3, "spearman_fall_arm_right");
				this.fallSprites.C(0, "spearman_fall_leg_left");
				this.fallSprites.C(1, "spearman_fall_leg_right");
				this.crawlAnimStartsAt = 31;
			}

			// The sprite is square, so width copies the height chosen above, 408.576 or 565.19684.
			this.width = this.height * 1.0f;

			this.closenessRadius = 102.4F;

			this.rotationPerSecond = 360.0f;
			this.lastUpdate = MathUtils.p(0.0f, 0.0625f);

			this.h = 1.0f;
			this.behavior = 2;
			this.bleedOutThreshold = 0.35f;
			this.speedChangePerSecond = 1.0f;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;
			// Multiplying by 0.0 gives zero for any finite value from MathUtils.p, so the enemy
			// family starts with ss and v at 0.
			this.ss = MathUtils.p(0.5f, 1.0f) * 0.0f;
			this.v = this.ss;
			this.movePixelsPerSecond = 645.12F;

			// Coins grow with the square root. If MathUtils.r returns 16 and getPlayerLuckFactor
			// returns 1.5, the count is round(4 × 1.5) = 6, and a result of 0 from MathUtils.r
			// gives no coins.
			float prosperity = getPlayerLuckFactor();
			this.coins = (int) Math.round(Math.sqrt(MathUtils.r(0, 25)) * prosperity);

			this.canAttack = true;
			this.receivesHits = true;
			this.attackTimeout = 1.0f;
			this.layer = 4;
			this.isFlammable = true;

			this.isEnemy = true;
			// Type 27 loses enemy status, attacking, hits and flammability and swaps its torso and
			// leg sprites. It keeps the fall sprites and coin count set above.
			if (this.t == 27 || this.t == 92) {
				this.isEnemy = false;
				this.canAttack = false;
				this.receivesHits = false;
				this.isFlammable = false;
				this.walkTorsoSpriteName = "friendly_torso_walk";
				this.walkLegsSpriteName = "transparent";
			}

			// A small box around the center (0.5, 0.47). With heavy 1 it spans x from 163.43 to
			// 245.15 and y from 171.60 to 212.46 on the 408.576-pixel sprite.
			this.relativeCenterX = 0.5f;
			this.relativeCenterY = 0.47f;
			this.polygon = new Polygon(new float[] {
					(0.5f + 0.1f * heavy) * this.width,
					(0.47f - heavy * 0.05f) * this.height,
					(0.5f + 0.1f * heavy) * this.width,
					(0.47f + heavy * 0.05f) * this.height,
					(0.5f - 0.1f * heavy) * this.width,
					(0.47f + heavy * 0.05f) * this.height,
					(0.5f - 0.1f * heavy) * this.width,
					(0.47f - heavy * 0.05f) * this.height });

			this.fallenCenterX = 0.5f;
			this.fallenCenterY = 0.5f;

			// This local, not the field of the same name, shifts the fallen outlines: by -0.15 ×
			// 408.576 = -61.29 in y for most enemies, and by -0.075 × 565.197 = -42.39 for
			// spearmen.
			float fallenCenterY = 0.15f;

			if (this.t == 80 || this.t == 135) {
				fallenCenterY = 0.075f;
			}

			// A seven-point outline from y + 0.07 to y + 0.43 (heavy-scaled) above the center. Its
			// inner points at x - 0.04 and x + 0.02 make it concave, which is why the physics copy
			// below leaves them out.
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

			// Five reference points, from (-0.16, -0.01) up to (0, 0.44) and back down to (0.16,
			// -0.01) relative to the center, heavy-scaled and moved by the same local shift.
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

			// A trapezoid that opens along +y from the center row. For a basic enemy the near edge
			// spans x 183.86 to 224.72 at y 192.03, and the far edge spans x 130.74 to 277.83 at y
			// 0.66 × 408.576 × 1.7 = 458.42; the bowman's factor of 8 moves the far edge to y
			// 2157.28.
			this.headlights = new Polygon(new float[] {
					(0.5f + heavy * 0.05f) * this.width,
					this.relativeCenterY * this.height,
					(0.5f + distanceToTargetRadius * (heavy * 0.15f)) * this.width,
					(heavy * 0.66f) * this.height * headsOffsetAssumption,
					(0.5f - distanceToTargetRadius * (heavy * 0.15f)) * this.width,
					(heavy * 0.66f) * this.height * headsOffsetAssumption,
					(0.5f - heavy * 0.05f) * this.width,
					this.relativeCenterY * this.height });

			// With x and y still 0, the circle sits at (0, width × 0.05 × heavy) = (0, 20.43) for
			// both sprite sizes. Its radius is 20.48 × heavy, which is 20.48 normally and about
			// 14.80 for spearmen.
			this.collisionCircle = new Circle(this.x,
					this.y + this.width * 0.05f * heavy,
					20.480001F * heavy);
			if (this.t == 90) {
				this.collisionCircle.d *= 2.0f;
			} else if (this.t == 92) {
				this.collisionCircle.d *= 2.0f;
			}

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;
			this.bodyDef.j = true;
			// Type 27 keeps all the shapes but gets a static body in place of the dynamic one.
			if (this.t == 27 || this.t == 92) {
				this.bodyDef.type = BodyDef.BodyType.StaticBody;
			}

			this.bodyDef.f = 3.0f;

			CircleShape shape = new CircleShape();
			shape.setRadius((collisionCircle.d / heavy - 2.0f) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = this.mass / 1000.0f;
			this.fixtureDef.c = 0.5f;

			PolygonShape shapeFallen = new PolygonShape();
			// The physics version of the fallen outline leaves out the two concave inner points,
			// which leaves a convex pentagon. It shifts by exactly half the width and height,
			// without the extra pixel used elsewhere; the first point for a basic enemy becomes
			// (171.60 - 204.29, 159.35 - 204.29) / 50 ≈ (-0.654, -0.899).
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

			// A separate fixture for the fallen state. With the default mass of 1.0 its d is 1 /
			// 3000 ≈ 0.00033, a third of the standing fixture's 0.001.
			this.fixtureDefFallen = new FixtureDef();
			this.fixtureDefFallen.shape = shapeFallen;
			this.fixtureDefFallen.d = this.mass / 3000.0f;
			this.fixtureDefFallen.c = 1.0f;
			this.fixtureDefFallen.filter.a = 2;
			this.fixtureDefFallen.b = 3.0f;

			// Types 90, 120 and 121 reuse the enemy geometry but drop enemy status, attacking,
			// fall sprites, coins, bleed-out and all fallen shapes. They become static with mass
			// 1000 and gain interactionHeadlights.
			if (this.t == 90 || this.t == 120 || this.t == 121) {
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
				// With mass 1000, the standing fixture's d becomes 1000 / 1000 = 1.0 and replaces
				// the 0.001 set above.
				this.mass = 1000;
				this.fixtureDef.d = this.mass / 1000.0f;
				this.fixtureDefFallen = null;
				this.fallenPolygon = null;
				this.fallenPolygonLimbPositions = null;

				// A wider and longer trapezoid than the headlights. For heavy 1, its near edge
				// runs from 0.425 to 0.575 of the width at the center row, and its far edge runs
				// from 0.275 to 0.725 at y 0.66 × 408.576 × 2 = 539.32.
				this.interactionHeadlights = new Polygon(new float[] {
						(0.5f + heavy * 0.05f * 1.5f) * this.width,
						this.relativeCenterY * this.height,
						(0.5f + heavy * 0.15f * 1.5f) * this.width,
						(heavy * 0.66f) * this.height * 2.0f,
						(0.5f - heavy * 0.15f * 1.5f) * this.width,
						(heavy * 0.66f) * this.height * 2.0f,
						(0.5f - heavy * 0.05f * 1.5f) * this.width,
						this.relativeCenterY * this.height });

				// Types 120 and 121 become conscious non-enemies with a light of strength 0.15,
				// rotationPerSecond 90, behavior 3 and their own torso sprite. Their body is
				// replaced by a static circle whose radius is four times the circle's d, divided
				// by 50.
				if (this.t == 120 || this.t == 121) {
					this.color = new Color(1, 1, 1, 1);
					this.isStatic = false;
					this.isEnemy = false;
					this.isConscious = true;
					this.receivesHits = false;
					this.lockIndicator = false;
					this.rotationPerSecond = 90.0f;
					this.propCategory = 0;
					this.walkTorsoSpriteName = "grandma_wavy";
					if (this.t == 121) {
						this.walkTorsoSpriteName = "grandpa_wavy";
					}
					this.walkHeadSpriteName = "transparent";
					this.behavior = 3;
					this.fd = 5.0f;
					this.lightStrength = 0.15f;
					this.lightColor = Color.e;
					this.bodyDef = null;
					this.fixtureDef = null;

					this.isObstacle = true;
					this.transparentToProjectiles = false;

					this.bodyDef = new BodyDef();
					this.bodyDef.type = BodyDef.BodyType.StaticBody;

					CircleShape shapee = new CircleShape();
					shapee.setRadius(collisionCircle.d * 4.0f / 50.0f);

					this.fixtureDef = new FixtureDef();
					this.fixtureDef.shape = shapee;
					this.fixtureDef.d = 1.0F;
					this.fixtureDef.filter.a = 2;
				}
			}

		} else if (this.t == 118 || this.t == 122) { // runes
			// Runes use a 102.4-pixel square, or 128 for type 122, with a glow head sprite, a
			// light of strength 0.5, and timeout 3.0 with duration 0.5.
			this.walkTorsoSpriteName = "rune";
			this.walkHeadSpriteName = "runeglow";
			this.height = 102.4F;
			this.width = 102.4F;
			if (this.t == 122) {
				this.walkTorsoSpriteName = "deathrune";
				this.walkHeadSpriteName = "deathruneglow";
				this.height = 128.0f;
				this.width = 128.0f;
			}
			this.propCategory = 17;
			this.attackTimeout = 3.0f;
			this.attackDuration = 0.5f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.h = 1.0f;
			this.d = 1;
			// The third Circle argument is half the width, 51.2, for type 118, and three quarters
			// of the width, 96, for type 122.
			this.collisionCircle = new Circle(this.x, this.y, this.width * (this.t == 122 ? 0.75f : 0.5f));
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });
			this.lightColor = Color.e;
			this.lightStrength = 0.5f;
		} else if (this.t == 125) {
			// Types 125 and 89 start at 1 × 1 pixel unless a size is given. Type 125 gets a circle
			// of radius width / 2 at the origin, and type 89 gets a rectangle inset 2% on each
			// side.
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
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.collisionCircle = new Circle(0.0f, 0.0f, this.width / 2.0f);
			this.h = 1.0f;
		} else if (this.t == 89) {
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
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });
			this.h = 1.0f;
		} else if (this.t == 61) { // torch
			this.lightColor = new Color(1.0f, 1.0f, 0.8f, 1.0f);
			this.lightStrength = 0.55f;
			this.propCategory = 3;
			this.lightDimFactor = 0.55f;
			this.isLight = true;
			this.walkTorsoSpriteName = "torch";
			this.height = 76.8F;
			// The torch is 0.5625 × 76.8 = 43.2 wide. Its polygon covers the whole sprite, and it
			// has no body.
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
			this.h = 1.0f;
		} else if (this.t == 41) { // lantern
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

			this.h = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			// The box is inset by 2 pixels: (51.2 - 2) / 2 / 50 = 0.492 half extent on each axis.
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 43) { // fireplace_top
			// The fireplace top has an outline only and no body. It draws at layer 7, while the
			// fireplace bottom uses layer 0.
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
			this.h = 1.0f;
		} else if (this.t == 42) // fireplace_bottom
		{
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

			// Seven points trace a curve from (width, 0) up to (0, 0.99 × height) and back to (0,
			// 0). The corner pillar (49) uses the same fractions.
			float[] vertices = new float[] {
					1.0f * this.width, 0.0f * this.height,
					0.97f * this.width, 0.22000003f * this.height,
					0.80f * this.width, 0.61f * this.height,
					0.54f * this.width, 0.84000003f * this.height,
					0.2f * this.width, 0.98f * this.height,
					0.0f * this.width, 0.99f * this.height,
					0.0f * this.width, 0.0f * this.height, };

			this.polygon = new Polygon(vertices);

			this.h = 1.0f;

			PolygonShape shape = new PolygonShape();
			float[] verticesB2D = Arrays.copyOf(vertices, vertices.length);
			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			// With relativeCenter 0.5 and width 207.66, the shift is 104.83 in x and 103.4 in y,
			// so the first vertex (207.66, 0) becomes (2.057, -2.068).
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
			// This type never sets mass, so this is 1.0 / 25 = 0.04.
			this.fixtureDef.d = this.mass / 25.0f;
			this.fixtureDef.c = 0.2f;
		} else if (this.t == 70) { // wall_lamp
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
			this.h = 1.0f;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			// The radius is (51.2 - 2) / 50 = 0.984, and the circle's center moves by +51.2 / 2 /
			// 50 = 0.512 in y, half the sprite height.
			CircleShape shape = new CircleShape();
			shape.setRadius((this.width * 0.5f - 2.0f) / 50.0f);
			shape.setPosition(new Vector2(0.0f, this.height / 2.0f / 50.0f));

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 93) // crystal
		{
			// The crystal has a light, a tint and an outline, but unlike the lamps it gets no
			// body.
			this.lightColor = new Color(0.5f, 0.6f, 1.0f, 1.0f);
			this.lightStrength = 1.0f;
			this.walkTorsoSpriteName = "crystal";
			this.color = new Color(0.7f, 0.9f, 1.0f, 1.0f);
			this.propCategory = 3;
			this.isLight = true;
			this.height = 87.04F;
			this.width = 87.04F;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;

			this.isStatic = true;
			this.transparentToProjectiles = true;
			this.layer = 5; // above most props.
			this.lightDimFactor = 1.0f;

			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });
			this.h = 1.0f;
		} else if (this.t == 108) // campfire
		{
			this.lightColor = new Color(1.0f, 1.0f, 0.8f, 1.0f);
			this.lightStrength = 1.0f;
			this.walkTorsoSpriteName = "campfire";
			this.propCategory = 3;
			this.isLight = true;
			this.height = 153.6F;
			this.width = 153.6F;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;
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

			this.h = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			CircleShape shape = new CircleShape();
			// The radius covers only a quarter of the width: (153.6 × 0.25 - 2) / 50 = 0.728.
			shape.setRadius((this.width * 0.25f - 2.0f) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 11) // lamp
		{
			this.lightColor = new Color(1.0f, 1.0f, 0.8f, 1.0f);
			this.lightStrength = 1.0f;
			this.walkTorsoSpriteName = "lamp";
			this.propCategory = 3;
			this.isLight = true;
			this.height = 102.4F;
			this.width = 102.4F;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;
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

			this.h = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			CircleShape shape = new CircleShape();
			// (102.4 × 0.5 - 2) / 50 = 0.984.
			shape.setRadius((this.width * 0.5f - 2.0f) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 51 || this.t == 52) { // plants
			// Both plant types start from the 153.6-pixel setup, and type 52 then shrinks to
			// 136.192 and replaces the polygon.
			this.walkTorsoSpriteName = "plant_peace_lilly";
			this.propCategory = 6;
			this.height = 153.6F;
			this.width = 153.6F;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;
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

			// This is computed before type 52 resets the width. Type 51 keeps 153.6 × 0.25 = 38.4
			// (a shape radius of 0.728), while type 52 recomputes it as 136.192 × 0.35 = 47.67 (a
			// shape radius of 0.913).
			float collisionCircleRadius = this.width * 0.25f;
			if (this.t == 52) {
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

			this.h = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			CircleShape shape = new CircleShape();
			shape.setRadius((collisionCircleRadius - 2) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 62) { // round bed
			this.walkTorsoSpriteName = "round_bed";
			this.propCategory = 11;
			this.height = 256.0f;
			this.width = 256.0f;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;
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
			// 0.49 × 256 = 125.44, which gives a shape radius of (125.44 - 2) / 50 = 2.4688, a
			// circle almost as wide as the bed.
			float collisionCircleRadius = this.width * 0.49f;
			this.h = 1.0f;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			CircleShape shape = new CircleShape();
			shape.setRadius((collisionCircleRadius - 2.0f) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.a = 2;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 18) {
			// Type 18 sets only light values and flags. It has no size and no polygon, so its
			// width and height stay 0.
			this.lightColor = new Color(0.5f, 0.75f, 1.0f, 1.0f);
			this.lightStrength = 1.5f;
			this.propCategory = 3;
			this.isLight = true;
			this.isStatic = true;
			this.h = 1.0f;
		} else if (this.t == 68) { // footstool
			this.isStatic = true;
			this.walkTorsoSpriteName = "footstool";
			this.height = 64.7619F;
			this.width = 1.3882353f * 64.7619F;
			this.layer = 1;
			this.propCategory = 11;
			this.canFlipX = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });

			this.h = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			// The box keeps 90% of the sprite minus 2 pixels. The footstool is 1.3882353 × 64.7619
			// = 89.90 wide, so its half extents are 87.90 × 0.45 / 50 = 0.791 and 62.76 × 0.45 /
			// 50 = 0.565.
			shape.setAsBox((this.width - 2) * 0.5f * 0.9f / 50.0f, (this.height - 2) * 0.5f * 0.9f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.a = 2;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 67) { // chairs
			this.isStatic = true;
			this.walkTorsoSpriteName = "armchair";
			this.height = 128.0f;
			this.width = 1.1190476f * 128.0f;
			this.layer = 1;
			this.propCategory = 11;
			this.canFlipX = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });

			this.h = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			// The armchair is 1.1190476 × 128 = 143.24 wide, so its half extents are 141.24 × 0.45
			// / 50 = 1.271 and 126 × 0.45 / 50 = 1.134.
			shape.setAsBox((this.width - 2) * 0.5f * 0.9f / 50.0f, (this.height - 2) * 0.5f * 0.9f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.a = 2;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 50) { // leather_couch
			this.isStatic = true;
			this.walkTorsoSpriteName = "leather_couch";
			this.height = 128.0f;
			this.width = 2.3648648f * 128.0f;
			this.propCategory = 11;
			this.layer = 1;
			this.canFlipX = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });

			this.h = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			// Unlike the footstool and armchair, the couch box has no 0.9 factor. A width of
			// 2.3648648 × 128 = 302.70 gives half extents 3.007 and 1.26.
			shape.setAsBox((this.width - 2) / 2 / 50.0f, (this.height - 2) / 2 / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.a = 2;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 109 || this.t == 110 || this.t == 111 || this.t == 112) { // mine debris
			// Debris pieces are flat floor props with no body. Each subtype sets its own size, and
			// sa is assigned inside the setAngle argument.
			this.isStatic = true;
			this.walkTorsoSpriteName = "debris_pickaxe";
			this.width = 76.5f;
			this.height = 36.55f;
			if (this.t == 110) {
				this.walkTorsoSpriteName = "debris_pickaxe_handle";
				this.width = 12.75f;
				this.height = 67.15f;
			}
			if (this.t == 111) {
				this.walkTorsoSpriteName = "debris_shovel";
				this.height = 106.25f;
				this.width = 42.5f;
			}
			if (this.t == 112) {
				this.walkTorsoSpriteName = "debris_shovel_handle";
				this.height = 121.55f;
				this.width = 12.75f;
			}
			setAngle(this.sa = MathUtils.p(-180.0f, 180.0f));
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.h = 1.0f;
			this.layer = 0;
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });
		} else if (this.t == 58 || this.t == 59 || this.t == 60) { // skeletons
			// Skeletons 58 and 60 share one size, 225.28 tall and 115.54 wide, while 59 is 221.59
			// wide by 166.72 tall and may also flip vertically. None of them gets a polygon or a
			// body.
			this.isStatic = true;
			this.walkTorsoSpriteName = "corpse_skeleton1";
			this.height = 225.28F;
			this.canFlipX = true;
			this.width = 225.28F * 0.51288056f;
			if (this.t == 59) {
				this.canFlipY = true;
				this.walkTorsoSpriteName = "corpse_skeleton2";
				this.height = 166.71776F;
				this.width = 166.71776F * 1.329114f;
			}
			if (this.t == 60) {
				this.walkTorsoSpriteName = "corpse_skeleton3";
			}
			this.layer = 1;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.h = 1.0f;
		} else if (this.t == 113 || this.t == 114) { // mine floor rocks
			// Floor rocks get a square outline inset by 2%, an angle passed through setAngle, and
			// no body.
			this.isStatic = true;
			this.walkTorsoSpriteName = "mine_floor_rock1";
			this.height = 163.84F;
			this.width = 163.84F;
			if (this.t == 114) {
				this.walkTorsoSpriteName = "mine_floor_rock2";
				this.height = 131.072F;
				this.width = 131.072F;
			}
			this.layer = 0;
			setAngle(this.sa = MathUtils.p(-180.0f, 180.0f));
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.h = 1.0f;
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });
		} else if (this.t == 69) { // brothel table
			this.isStatic = true;
			this.walkTorsoSpriteName = "brothel_table";
			this.height = 204.8F;
			this.width = 2.492891f * 204.8F;
			this.layer = 1;
			this.transparentToProjectiles = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.h = 1.0f;
			// Eight points over the 510.54 × 204.8 table: straight long sides at 2.5% and 97.5% of
			// the height, and corners cut between 0.1 and 0.9 of the width.
			float[] vertices = new float[] {
					this.width * 0.9f, 0.025f * 204.8F,
					0.995f * this.width, 0.25f * 204.8F,
					0.995f * this.width, 0.75f * 204.8F,
					0.9f * this.width, 0.975f * 204.8F,
					0.1f * this.width, 0.975f * 204.8F,
					0.005f * this.width, 0.75f * 204.8F,
					0.005f * this.width, 0.25f * 204.8F,
					this.width * 0.1f, 204.8F * 0.025f };
			// clone() gives the Polygon its own array, so the in-place shift below changes only
			// the physics vertices.
			this.polygon = new Polygon(vertices.clone());

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			// For the first vertex, x becomes 459.49 - (255.27 + 1) = 203.22, or 4.064 after
			// dividing by 50, and y becomes 5.12 - 103.4 = -98.28, or -1.966.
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
			this.fixtureDef.filter.a = 2;
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 74) {
			// Type 74 is a bigwhite block 4 × 112.64 = 450.56 wide, tinted WALL_COLOR_BROWN, with
			// a static box body 2 pixels smaller than its size.
			this.isStatic = true;
			this.walkTorsoSpriteName = "bigwhite";
			this.height = 112.64F;
			this.width = 112.64F * 4.0f;
			this.layer = 1;
			this.color = WOOD_COLOR;
			if (this.t == 74) {
				this.color = WALL_COLOR_BROWN;
			}
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.transparentToProjectiles = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f });
			this.h = 1.0f;

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.filter.a = 2;
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 129) { // ballista
			this.isStatic = true;
			this.walkTorsoSpriteName = "ballista";
			this.height = 225.28F;
			this.width = 225.28F * 1.0f;

			this.layer = 1;
			this.isObstacle = true;

			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			// Five points: a narrow base from 0.35 to 0.65 of the width at 5% height, widening to
			// 0.075 and 0.925 at 88%, with a midpoint at 0.5 on that top edge.
			float[] vertices = new float[] {
					0.35f * this.width, 0.05f * 225.28F,
					0.075f * this.width, 0.88f * 225.28F,
					this.width * 0.5f, 0.88f * 225.28F,
					0.925f * this.width, 0.88f * 225.28F,
					this.width * 0.65f, 225.28F * 0.05f, };
			// The clone keeps the drawn polygon in pixels, and the loop below turns the first
			// vertex (78.85, 11.26) into (-0.696, -2.048).
			this.polygon = new Polygon(vertices.clone());

			this.h = 1.0f;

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
			this.fixtureDef.d = 1.0f;
			this.fixtureDef.filter.a = 2;
		} else if (this.t == 126) { // cannon
			// The cannon's polygon covers only 0.15 to 0.85 of the width and 5% to 65% of the
			// height. Its body box spans the whole 132.92 × 225.28 sprite minus 2 pixels, with
			// half extents 1.309 and 2.233.
			this.isStatic = true;
			this.walkTorsoSpriteName = "cannon";
			this.height = 225.28F;
			this.width = 0.59f * 225.28F;

			this.layer = 1;
			this.isObstacle = true;

			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					0.15f * this.width, 0.05f * 225.28F,
					0.15f * this.width, 0.65f * 225.28F,
					0.85f * this.width, 0.65f * 225.28F,
					this.width * 0.85f, 225.28F * 0.05f, });

			this.h = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 1.0f;
			this.fixtureDef.filter.a = 2;
		} else if (this.t == 116) { // ore crates
			// The ore crate is a 102.4-pixel square that may flip on both axes, with box half
			// extents (102.4 - 2) / 100 = 1.004.
			this.isStatic = true;
			this.walkTorsoSpriteName = "ore_crate";
			this.width = 102.4F;
			this.height = 102.4F;
			this.layer = 1;
			this.canFlipX = true;
			this.canFlipY = true;

			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					102.4F * 0.02f, 102.4F * 0.02f,
					102.4F * 0.02f, 102.4F * 0.98f,
					102.4F * 0.98f, 102.4F * 0.98f,
					0.98f * 102.4F, 102.4F * 0.02f, });

			this.h = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 38 || this.t == 39 || this.t == 40) { // sarcophagi
			// The three sarcophagus sprites share one size, 261.22 × 128, with box half extents
			// 2.592 and 1.26.
			this.isStatic = true;
			this.walkTorsoSpriteName = "sarcophagus1";
			if (this.t == 39) {
				this.walkTorsoSpriteName = "sarcophagus2";
			}
			if (this.t == 40) {
				this.walkTorsoSpriteName = "sarcophagus3";
			}
			this.height = 128.0f;
			this.width = 2.0408163f * 128.0f;
			this.layer = 1;
			this.canFlipX = true;
			this.canFlipY = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					this.width * 0.02f, 128.0f * 0.02f,
					this.width * 0.02f, 128.0f * 0.98f,
					this.width * 0.98f, 128.0f * 0.98f,
					this.width * 0.98f, 128.0f * 0.02f });

			this.h = 1.0f;

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.StaticBody;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 130 || this.t == 131 || this.t == 132) { // pots
			// Pots hold coins and receive hits, and their circle body is slightly wider than half
			// the sprite: (76.8 × 0.51 - 2) / 50 = 0.743.
			this.isContainer = true;
			this.isStatic = true;
			this.propCategory = 18;
			this.walkTorsoSpriteName = "pot1";
			this.width = 76.8F;
			this.height = 76.8F;
			this.transparentToProjectiles = true;
			this.canFlipX = true;
			if (this.t == 131) {
				this.walkTorsoSpriteName = "pot2";
			} else if (this.t == 132) {
				this.walkTorsoSpriteName = "pot3";
			}
			this.layer = 1;
			this.sa = MathUtils.p(-180.0f, 180.0f);
			this.a = this.sa;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					0.1f * this.width, 0.1f * this.height,
					0.1f * this.width, this.height * 0.9f,
					this.width * 0.9f, this.height * 0.9f,
					this.width * 0.9f, this.height * 0.1f });

			this.h = 0.05f;
			this.receivesHits = true;

			this.bodyDef = new BodyDef();

			float prosperity = getPlayerLuckFactor();
			// The lower bound 0 × prosperity is always 0, and the upper bound is 8 × prosperity.
			// With a luck factor of 1.5, MathUtils.p gets bounds 0 and 12, and Math.round turns
			// the result into a whole count.
			this.coins = Math.round(MathUtils.p(0.0f * prosperity, prosperity * 8.0f));

			this.bodyDef.type = BodyDef.BodyType.StaticBody;
			this.fd = 0.1f;

			CircleShape shape = new CircleShape();
			shape.setRadius((this.width * 0.51f - 2.0f) / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.a = 2;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 13 || this.t == 54 || this.t == 98) { // chest
			// Chests come in three sprites, 1.6, 1.2833 and 1.4167 times 81.92 wide (131.07,
			// 105.13 and 116.05 pixels).
			this.isContainer = true;
			this.lockIndicator = true;
			this.isStatic = true;
			this.propCategory = 4;
			this.walkTorsoSpriteName = "chest";
			this.height = 81.92F;
			this.canFlipX = true;
			this.transparentToProjectiles = true;

			this.width = 1.6f * 81.92F;
			if (this.t == 54) {
				this.walkTorsoSpriteName = "fancy_chest";
				this.width = 81.92F * 1.2833333f;
			} else if (this.t == 98) {
				this.walkTorsoSpriteName = "desert_chest";
				this.width = 81.92F * 1.4166666f;
			}

			this.layer = 1;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			// rectangular obstacle.
			float[] vertices;
			vertices = new float[] {
					this.width * 0.02f, this.height * 0.02f,
					this.width * 0.02f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.98f,
					this.width * 0.98f, this.height * 0.02f };

			// The desert chest's outline is inset by 6% instead of 2%.
			if (this.t == 98) {
				vertices = new float[] {
						this.width * 0.06f, this.height * 0.06f,
						this.width * 0.06f, this.height * 0.94f,
						this.width * 0.94f, this.height * 0.94f,
						this.width * 0.94f, this.height * 0.06f };
			}
			this.polygon = new Polygon(vertices);

			this.h = 1.0f;
			this.rps = 0.5f;
			this.receivesHits = true;

			// contain some gold.
			this.bodyDef = new BodyDef();

			float prosperity = getPlayerLuckFactor();
			// The bounds are 10 and 60 times the luck factor. A factor of 1.5 gives bounds 15 and
			// 90, and the result is rounded to a whole coin count.
			this.coins = (int) Math.round(MathUtils.p(10.0f * prosperity, prosperity * 60.0f));

			this.bodyDef.type = BodyDef.BodyType.StaticBody;
			this.fd = 0.1f;

			PolygonShape shape = new PolygonShape();
			// For chest 13, the half extents are (131.07 - 2) / 100 = 1.291 and (81.92 - 2) / 100
			// = 0.799.
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.filter.a = 2;
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 2) { // player
			// The player is the only type that sets isPlayer. It gets a dynamic circle body,
			// attack timing with a repeat window, and collector, headlights and interaction
			// outlines.
			this.isPlayer = true;
			this.walkTorsoSpriteName = "player";
			this.walkLegsSpriteName = "player_legs";
			this.width = 102.4F;
			this.height = 102.4F;
			this.closenessRadius = 102.4F;
			this.rotationPerSecond = 180.0f;
			this.speedChangePerSecond = 1.0f;
			this.h = 1.0f;
			this.movePixelsPerSecond = 921.6F;
			this.canAttack = true;
			this.receivesHits = true;
			this.layer = 3;
			this.attackDuration = 0.66f;
			this.attackRepeatWindow = 0.25f;
			this.attackTimeout = 1.0f;
			this.relativeCenterX = 0.5f;
			this.relativeCenterY = 0.52f;
			// The circle sits at x and y, which are still 0, with radius 102.4 × 0.2 = 20.48. The
			// body circle below uses the same 20.48 minus 2 pixels: (20.48 - 2) / 50 = 0.3696.
			this.collisionCircle = new Circle(this.x, this.y, 102.4F * 0.2f);
			this.polygon = new Polygon(new float[] {
					0.125f * this.width, 0.55f * this.height,
					0.8f * this.width, 0.25f * this.height,
					this.width * 0.52f, this.height * 0.77f });
			this.collector = new Polygon(new float[] {
					this.width * 0.0f, 0.55f * this.height,
					this.width * 1.0f, 0.25f * this.height,
					this.width * 0.5f, this.height * 0.7f });
			// A trapezoid opening away from the player. It is 0.4 × width wide at 0.6 × height
			// (61.44) and widens to twice the width, from -51.2 to 153.6, at 3 × height = 307.2.
			this.headlights = new Polygon(new float[] {
					0.7f * this.width, 0.6f * this.height,
					0.3f * this.width, 0.6f * this.height,
					-0.5f * this.width, 3.0f * this.height,
					this.width * 1.5f, this.height * 3.0f });
			this.interactionHeadlights = new Polygon(this.headlights.g());

			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;
			this.bodyDef.f = 3.0f;
			this.bodyDef.j = true;
			this.fixtureDef = new FixtureDef();
			CircleShape shape = new CircleShape();
			shape.setRadius((this.width * 0.2f - 2.0f) / 50.0f);
			this.fixtureDef.shape = shape;
			this.bodyDef.g = 10.0f;
			this.bodyDef.j = true;
			this.fixtureDef.c = 0.5f;
			// When GameContext.disablePlayerFriction is set, c drops from 0.5 to 0.0.
			if (GameContext.disablePlayerFriction) {
				this.fixtureDef.c = 0.0f;
			}
			this.fixtureDef.d = this.mass / 1000.0f;
			// The player's light shares the weapon echo color object, has strength 0.0001, and is
			// placed by lightPosX 0.8 and lightPosY -0.33.
			this.lightColor = playerWeaponEchoColor;
			this.lightStrength = 0.0001f;
			this.lightPosX = 0.8f;
			this.lightPosY = -0.33f;
		} else if (this.t == 92) { // trainers family
			// Type 92 is a sprite the size of an enemy with a static hexagonal body.
			this.walkTorsoSpriteName = "trainers_family";
			this.walkHeadSpriteName = "transparent";
			this.width = 408.57602F;
			this.height = 408.57602F;
			this.layer = 1;
			this.relativeCenterX = 0.5f;
			this.relativeCenterY = 0.5f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.h = 1.0f;
			// Six points on the 408.576-pixel square. The clone keeps them in pixels, while the
			// loop shifts the first point, (232.48, 160.57), to (0.544, -0.894).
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
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 19 || this.t == 56 || this.t == 97 || this.t == 100) { // staircases up
			// Staircases up are exits with no body, 204.8 wide and 204.8 / 1.0285715 = 199.11
			// tall.
			this.walkTorsoSpriteName = "staircase_up_textured";
			if (this.t == 56) {
				this.walkTorsoSpriteName = "staircase_up_brothel_rounded";
			}
			if (this.t == 97) {
				this.walkTorsoSpriteName = "staircase_up_desert";
			}
			if (this.t == 100) {
				this.walkTorsoSpriteName = "staircase_up_mine";
			}
			this.isStatic = true;
			this.isExit = true;
			this.width = 204.8F;
			this.height = 204.8F / 1.0285715f;
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			// The mine staircase uses a trapezoid that runs from 0.25–0.75 of the width at 20%
			// height to 0.15–0.85 at y = height. The other staircases up cover the whole sprite.
			if (this.t == 100) {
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
		} else if (this.t == 33) { // grate
			// The grate is a sinkhole whose outline covers the full sprite; it has no body.
			this.walkTorsoSpriteName = "grate";
			this.isStatic = true;
			this.isSinkhole = true;
			this.width = 204.8F;
			this.height = 204.8F;
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, 204.8F,
					204.8F, 204.8F,
					204.8F, 0.0f });
		} else if (this.t == 105 || this.t == 106 || this.t == 107) { // lumpy walls
			// Lumpy walls are obstacles that take the room wall color and have a static polygon
			// body, with one of three outlines per subtype.
			this.walkTorsoSpriteName = "lumpywall1";
			if (this.t == 106) {
				this.walkTorsoSpriteName = "lumpywall2";
			}
			if (this.t == 107) {
				this.walkTorsoSpriteName = "lumpywall3";
			}
			this.isStatic = true;
			this.propCategory = 6;
			this.isObstacle = true;
			this.layer = 5;
			this.roomWallColor = true;
			this.height = 102.4F;
			// The default size is 102.4 × 6.3 × 0.66 = 425.78 wide by 102.4 tall. The outlines
			// below are fractions of width and height, so they scale with a requested size.
			this.width = 102.4F * 6.3f * 0.66f;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.deactivateBody = true;
			float[] vertices;
			if (this.t == 107) {
				vertices = new float[] {
						0.966f * this.width, 0.427f * this.height,
						0.978f * this.width, 0.647f * this.height,
						0.681f * this.width, 0.927f * this.height,
						0.198f * this.width, 0.755f * this.height,
						0.059f * this.width, 0.51699996f * this.height,
						0.315f * this.width, 0.17199999f * this.height,
						0.628f * this.width, 0.10100001f * this.height,
						this.width * 0.737f, this.height * 0.25199997f };
			} else if (this.t == 106) {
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
			// The shift centers the outline on the sprite. For the default 425.78 × 102.4 wall it
			// subtracts 213.89 in x and 52.2 in y before dividing by 50.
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
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 102 || this.t == 103 || this.t == 104) { // boulders
			// Boulders are fixed 204.8-pixel squares: they accept no requested size, and their
			// outlines use 204.8 directly.
			this.walkTorsoSpriteName = "boulder1";
			if (this.t == 103) {
				this.walkTorsoSpriteName = "boulder2";
			}
			if (this.t == 104) {
				this.walkTorsoSpriteName = "boulder3";
			}
			this.isStatic = true;
			this.propCategory = 6;
			this.isObstacle = true;
			this.layer = 5;
			this.roomWallColor = true;
			this.width = 204.8F;
			this.height = 204.8F;
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.deactivateBody = true;
			float[] vertices;
			// Type 104 gets eight points, 103 gets seven and 102 gets six.
			if (this.t == 104) {
				vertices = new float[] {
						0.902f * 204.8F, 0.379f * 204.8F,
						0.841f * 204.8F, 0.61f * 204.8F,
						0.619f * 204.8F, 0.874f * 204.8F,
						0.505f * 204.8F, 0.814f * 204.8F,
						0.301f * 204.8F, 0.805f * 204.8F,
						0.07f * 204.8F, 0.648f * 204.8F,
						0.134f * 204.8F, 0.37199998f * 204.8F,
						0.502f * 204.8F, 204.8F * 0.08499998f };
			} else if (this.t == 103) {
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
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 37) { // coffin
			// The coffin is 307.2 wide and 0.50285715 × 307.2 = 154.48 tall, with a six-point
			// outline.
			this.walkTorsoSpriteName = "coffin";
			this.isStatic = true;
			this.propCategory = 10;
			this.layer = 1;
			this.transparentToProjectiles = true;
			this.width = 307.2F;
			this.height = 0.50285715f * 307.2F;
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			float[] vertices = new float[] {
					0.97604793f * 307.2F, 0.38507462f * this.height,
					0.96407187f * 307.2F, 0.82985073f * this.height,
					0.18413174f * 307.2F, 0.9522388f * this.height,
					0.03742515f * 307.2F, 0.78208953f * this.height,
					0.04191617f * 307.2F, 0.17910448f * this.height,
					307.2F * 0.19910179f, this.height * 0.05074627f };
			this.polygon = new Polygon(vertices);
			PolygonShape shape = new PolygonShape();
			// 12 floats are the six vertices, so this copy takes the whole outline.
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
			// This type never sets mass, so this is 1.0 / 25 = 0.04.
			this.fixtureDef.d = this.mass / 25.0f;
			this.fixtureDef.c = 0.2f;
		} else if (this.t == 115 || this.t == 117) { // ore piles and barrels
			this.walkTorsoSpriteName = "ore_pile";
			this.isStatic = true;
			this.propCategory = 10;
			this.layer = 1;
			this.transparentToProjectiles = true;
			this.width = 256.0f;
			this.height = 256.0f * 1.0f;
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			// The default radius argument is 256 × 0.35 - 2 = 87.6. The barrel replaces the circle
			// with one of radius 102.4 × 0.5 - 2 = 49.2, and the body circle takes d / 50 with no
			// further shrinking.
			this.collisionCircle = new Circle(0.0f, 0.0f, 256.0f * 0.35f - 2.0f);
			if (this.t == 115) {
				this.height = 256.0f;
				this.width = 256.0f;
				this.walkTorsoSpriteName = "ore_pile_round";
				setAngle(this.sa = MathUtils.p(-180.0f, 180.0f));
				this.canFlipY = true;
				this.canFlipX = true;
			}
			if (this.t == 117) {
				this.height = 102.4F;
				this.width = 102.4F;
				this.walkTorsoSpriteName = "ore_barrel";
				this.collisionCircle = new Circle(0.0f, 0.0f, 102.4F * 0.5f - 2.0f);
				// Type 117 has not set sa, so setAngle receives the field's default of 0.
				setAngle(this.sa);
				this.canFlipY = true;
				this.canFlipX = true;
			}
			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.StaticBody;
			CircleShape shape = new CircleShape();
			shape.setRadius(this.collisionCircle.d / 50.0f);
			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = this.mass / 25.0f;
			this.fixtureDef.c = 0.2f;
		} else if (this.t == 34 || this.t == 35 || this.t == 36) { // stone piles
			// Stone piles are 204.8 × 152.66 (0.7454068 × 204.8), with an outline covering the
			// whole sprite and no body.
			this.walkTorsoSpriteName = "stonepile1";
			if (this.t == 35) {
				this.walkTorsoSpriteName = "stonepile2";
			}
			if (this.t == 36) {
				this.walkTorsoSpriteName = "stonepile3";
			}
			this.isStatic = true;
			this.canFlipX = true;
			this.width = 204.8F;
			this.height = 0.7454068f * 204.8F;
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					204.8F, this.height,
					204.8F, 0.0f });
		} else if (this.t == 16 || this.t == 55 || this.t == 96 || this.t == 101) { // staircases down
			// Staircases down are spawn points and sinkholes with no body. Their outline covers
			// only the half of the sprite from y = 0.5 × height to height.
			this.walkTorsoSpriteName = "staircase_down_textured";
			if (this.t == 55) {
				this.walkTorsoSpriteName = "staircase_down_brothel_rounded";
			}
			if (this.t == 96) {
				this.walkTorsoSpriteName = "staircase_down_desert";
			}
			if (this.t == 101) {
				this.walkTorsoSpriteName = "staircase_down_mine";
			}
			this.isSpawn = true;
			this.isSinkhole = true;
			this.isStatic = true;
			this.propCategory = 5;
			this.width = 204.8F;
			this.attackDuration = 1.0f;
			this.height = 204.8F / 1.0285715f;
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.attackTimeout = 3.5f;
			// The mine version is narrower: 0.2 to 0.8 of the width, from 35% of the height up to
			// y = height.
			if (this.t == 101) {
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
		} else if (this.t == 119) { // podium
			// The podium's circle has radius 0.85 × 204.8 = 174.08 at the origin, larger than half
			// the sprite's width (102.4); isRound marks it for circle-based checks.
			this.walkTorsoSpriteName = "podium";
			this.isStatic = true;
			this.width = 204.8F;
			this.height = 204.8F;
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, 204.8F,
					204.8F, 204.8F,
					204.8F, 0.0f, });
			this.collisionCircle = new Circle(0.0f, 0.0f, this.width * 0.85f);
			this.attackTimeout = 1.0f;
			this.isRound = true;
			this.layer = 3;
		} else if (this.t == 6) { // portal
			// The portal is a spawn point with a glow sprite and a light of strength 1.0, and it
			// uses the same attack timings as the staircases down.
			this.walkTorsoSpriteName = "portal";
			this.walkHeadSpriteName = "portal_glow";
			this.isSpawn = true;
			this.isStatic = true;
			this.width = 204.8F;
			this.attackDuration = 1.0f;
			this.height = 204.8F;
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.attackTimeout = 3.5f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, 204.8F,
					204.8F, 204.8F,
					204.8F, 0.0f, });
			this.lightColor = Color.E;
			this.lightStrength = 1.0f;
		} else if (this.t == 81 || this.t == 91) {
			// Types 81 and 91 are a white 153.6-pixel square with attack duration 1.0, and no
			// outline, body or category.
			this.walkTorsoSpriteName = "white";
			this.isStatic = true;
			this.width = 153.6F;
			this.attackDuration = 1.0f;
			this.height = 153.6F;
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
		} else if (this.t == 12) {
			this.walkTorsoSpriteName = "white";
			// Type 12 is a nav square of 51.2 pixels unless a size is given, with category 14 and
			// an outline covering the whole area.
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
			this.h = 1.0f;
			this.layer = 0;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });
		} else if (this.t == 15) {
			// Type 15 is a transparent 153.6-pixel square, or a requested size, with an outline
			// and no body.
			this.walkTorsoSpriteName = "transparent";
			this.width = 153.6F;
			this.height = 153.6F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });
		} else if (this.t == 31 || this.t == 47) { // doors
			// Doors default to 102.4 × 12.8 and get a dynamic box body plus a revolute joint
			// definition. Their h of 10.0 is the largest h that any type here sets.
			this.walkTorsoSpriteName = "bigwhite";
			this.width = 102.4F;
			this.height = 12.8F;

			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}

			this.h = 10.0f;

			this.layer = 3;
			this.isObstacle = true;

			this.receivesHits = true;
			this.rps = 100.0f;
			this.fd = 0.1f;

			this.color = DOOR_COLOR_GREY;
			if (this.t == 47) {
				this.color = DOOR_COLOR_DARK;
			}

			this.propCategory = 9;

			this.isStatic = false;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			PolygonShape shape = new PolygonShape();
			// The default half extents are (102.4 - 2) / 100 = 1.004 and (12.8 - 2) / 100 = 0.108.
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 0.001f;
			this.fixtureDef.c = 0.9f;
			this.bodyDef.g = 1.0f;
			this.jointDef = new RevoluteJointDef();
		} else if (this.t == 48) {
			// Type 48 is a transparent 51.2-pixel square at layer 7 that receives hits and shows a
			// lock indicator, with no body.
			this.walkTorsoSpriteName = "transparent";
			this.width = 51.200005F;
			this.height = 51.200005F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.h = 1.0f;
			this.layer = 7;
			this.propCategory = 13;
			this.isObstacle = true;
			this.receivesHits = true;
			this.lockIndicator = true;
			this.rps = 0.5f;
			this.isStatic = true;
			this.fd = 0.0000001f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });
		} else if (this.t == 32) {
			// Type 32 is a 25.6-pixel wall piece at layer 7 that receives hits, with a static box
			// body of half extent (25.6 - 2) / 100 = 0.236.
			this.walkTorsoSpriteName = "bigwhite";
			this.width = 25.6F;
			this.height = 25.6F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.h = 1.0f;
			this.layer = 7;
			this.isObstacle = true;
			this.receivesHits = true;
			this.rps = 100.0f;
			this.propCategory = 6;
			this.color = WALL_COLOR_GREY;
			this.roomWallColor = true;
			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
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
			this.fixtureDef.d = 0.0001f;
		} else if (this.t == 63 || this.t == 64 || this.t == 65 || this.t == 66) { // pillows
			// Pillows get a sprite, a size and a category only, with no outline or body.
			this.walkTorsoSpriteName = "pillow1";
			if (this.t == 64) {
				this.walkTorsoSpriteName = "pillow2";
			}
			if (this.t == 65) {
				this.walkTorsoSpriteName = "pillow3";
			}
			if (this.t == 66) {
				this.walkTorsoSpriteName = "pillow4";
			}
			this.height = 102.4F;
			this.width = 102.4F;
			this.h = 1.0f;
			this.layer = 1;
			this.propCategory = 11;
			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
		} else if (this.t == 71 || this.t == 72 || this.t == 73 || this.t == 75 || this.t == 76 || this.t == 77
				|| this.t == 78 || this.t == 79) { // food and tableware
			// The roasted chicken default is 67.584 × 52.72, and the other subtypes pick their own
			// sprite and size; none of them gets an outline or a body.
			this.walkTorsoSpriteName = "roasted_chicken";
			this.height = 67.584F;
			this.width = 67.584F * 0.78f;
			if (this.t == 78) {
				this.height = 25.6F;
				this.walkTorsoSpriteName = "cup";
				this.width = 25.6F;
			} else if (this.t == 79) {
				this.height = 30.72F;
				this.walkTorsoSpriteName = "cup_fallen";
				this.width = 30.72F * 0.72727275f;
			} else if (this.t == 76) {
				this.height = 35.84F;
				this.walkTorsoSpriteName = "flagon";
				this.width = 35.84F * 1.375f;
			} else if (this.t == 77) {
				this.height = 61.44F;
				this.walkTorsoSpriteName = "flagon_fallen";
				this.width = 61.44F * 0.5875f;
			} else if (this.t == 75) {
				this.height = 40.96F;
				this.walkTorsoSpriteName = "plate";
				this.width = 40.96F;
			} else if (this.t == 72) {
				this.height = 51.2F;
				this.walkTorsoSpriteName = "cherry_pie";
				this.width = 51.2F;
			} else if (this.t == 73) {
				this.walkTorsoSpriteName = "french_bread";
				this.height = 51.2F;
				this.width = 51.2F * 0.40F;
			}
			this.h = 1.0f;

			this.layer = 1;

			this.propCategory = 11;

			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;

		} else if (this.t == 44) // book
		{
			// The book is 51.2 × 1.5238096 = 78.02 wide by 51.2 tall.
			this.walkTorsoSpriteName = "prop_book";
			this.height = 51.2F;
			this.width = 51.2F * 1.5238096f;
			this.h = 1.0f;
			this.layer = 1;
			this.propCategory = 11;
			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
		} else if (this.t == 45) // table_candle
		{
			// The table candle sets light values and category 3 like the other lights, then
			// category 11 like the tabletop items, and the second value is the one kept.
			this.lightColor = new Color(0.9f, 8.0f, 0.6f, 1.0f);
			this.lightStrength = 0.33f;
			this.propCategory = 3;
			this.lightDimFactor = 0.65f;
			this.isLight = true;
			this.walkTorsoSpriteName = "table_candle";
			this.height = 51.2F;
			this.width = 51.2F;
			this.h = 1.0f;
			this.layer = 1;
			this.propCategory = 11;
			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
		} else if (this.t == 88) {
			// Type 88 is a grey 153.6-pixel square. A requested size goes through
			// GameUtils.roundToMultiple with 30 and is stored in both vWidth/vHeight and
			// width/height.
			this.color = new Color(0.3f, 0.3f, 0.3f, 1.0f);
			this.width = 153.6F;
			this.height = 153.6F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.width = this.vWidth = GameUtils.roundToMultiple(vWidth, 30);
				this.height = this.vHeight = GameUtils.roundToMultiple(vHeight, 30);
			}
			this.h = 1.0f;
			this.layer = 0;
			this.propCategory = 12;
			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.variant = 104;
		} else if (this.t == 46) {
			// Type 46 handles sizes the same way and then subtracts 10 from each dimension, so for
			// the same request it ends 10 pixels smaller than type 88 on each side.
			this.color = new Color(0.25f, 0.1f, 0.1f, 1.0f);
			this.width = 153.6F;
			this.height = 153.6F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.width = this.vWidth = GameUtils.roundToMultiple(vWidth, 30) - 10.0f;
				this.height = this.vHeight = GameUtils.roundToMultiple(vHeight, 30) - 10.0f;
			}
			this.h = 1.0f;
			this.layer = 0;
			this.propCategory = 12;
			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.variant = 103;
		} else if (this.t == 53) {
			// Type 53 is a round obstacle in the room wall color with a static circle body: (204.8
			// / 2 - 2) / 50 = 2.008.
			this.walkTorsoSpriteName = "statusicon_background";
			this.width = 204.8F;
			this.height = 204.8F;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.h = 1.0f;
			this.isRound = true;
			this.layer = 5;
			this.isObstacle = true;
			this.roomWallColor = true;
			this.propCategory = 6;
			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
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
			this.fixtureDef.d = 1.0f;
		} else if (this.t == 95) {
			// Type 95 is round, 76.8 × 33.08 by default, with no outline and no body.
			this.walkTorsoSpriteName = "crystal_holder";
			this.width = 76.8F;
			this.height = 76.8F * 0.43076923f;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.h = 1.0f;
			this.isRound = true;
			this.layer = 5;
			this.roomWallColor = true;
			this.propCategory = 6;
			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
		} else if (this.t == 49) { // corner pillar
			// The corner pillar uses the same outline fractions as the fireplace bottom, on a
			// 128-pixel square unless a size is given.
			this.walkTorsoSpriteName = "corner_pillar";
			this.width = 128.0f;
			this.height = 128.0f;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.h = 1.0f;
			this.isRound = true;
			this.layer = 5;
			this.isObstacle = true;
			this.roomWallColor = true;
			this.propCategory = 6;
			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			float[] vertices = new float[] {
					this.width * 1.0f, this.height * 0.0f,
					0.97f * this.width, 0.22000003f * this.height,
					0.8f * this.width, 0.61f * this.height,
					0.54f * this.width, 0.84000003f * this.height,
					0.2f * this.width, 0.98f * this.height,
					this.width * 0.0f, 0.99f * this.height,
					this.width * 0.0f, this.height * 0.0f };
			this.polygon = new Polygon(vertices);
			this.h = 1.0f;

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
			this.fixtureDef.d = this.mass / 25.0f;
			this.fixtureDef.c = 0.2f;
		} else if (this.t == 94) { // triangle pillar
			// The triangle pillar is a right triangle with corners at (width, 0), (0, 0.99 ×
			// height) and (0, 0).
			this.walkTorsoSpriteName = "triangle_pillar";
			this.width = 128.0f;
			this.height = 128.0f;
			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}
			this.h = 1.0f;
			this.isRound = false;
			this.layer = 5;
			this.isObstacle = true;
			this.roomWallColor = true;
			this.propCategory = 6;
			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			float[] vertices = new float[] {
					this.width * 1.0f, this.height * 0.0f,
					this.width * 0.0f, 0.99f * this.height,
					this.width * 0.0f, this.height * 0.0f };
			this.polygon = new Polygon(vertices);
			this.h = 1.0f;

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
			this.fixtureDef.d = this.mass / 25.0f;
			this.fixtureDef.c = 0.2f;
		} else if (this.t == 5 || this.t == 124 || this.t == 127 || this.t == 128 || this.t == 134) { // walls
			// Walls default to a 122.88-pixel square with a static box body of half extent 1.2088.
			// The subtypes pick their own sprite, color or layer.
			this.walkTorsoSpriteName = "bigwhite";
			if (this.t == 128 || this.t == 134) {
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

			this.h = 1.0f;
			this.layer = 5;
			// Type 127 uses layer 0 and, further down, loses its body definitions.
			if (this.t == 127) {
				this.layer = 0;
			}
			this.isObstacle = true;
			this.propCategory = 6;
			if (this.t == 5) {
				this.roomWallColor = true;
			}
			if (this.t == 124) {
				this.color = WALL_COLOR_BROWN;
			}
			if (this.t == 127) {
				this.color = WALL_SILL_COLOR_OCHRE;
			}

			this.isStatic = true;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;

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
			this.fixtureDef.d = 1.0f;
			if (this.t == 134) {
				this.fixtureDef.filter.a = 2;
			}

			if (this.t == 127) { // coloring only, no body.
				this.bodyDef = null;
				this.fixtureDef = null;
				shape.a();
			}
		} else if (this.t == 136) { // roof block
			// The roof block is a 67.584-pixel square with a dynamic box body, half extent (67.584
			// - 2) / 100 = 0.6558, in category 19.
			this.walkTorsoSpriteName = "bigwhite";
			this.width = 67.584F;
			this.height = 67.584F;

			if (vWidth > 0.0f && vHeight > 0.0f) {
				this.vWidth = vWidth;
				this.width = vWidth;
				this.vHeight = vHeight;
				this.height = vHeight;
			}

			this.h = 1.0f;
			this.layer = 1;
			this.propCategory = 19;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;

			this.polygon = new Polygon(new float[] {
					0.0f, 0.0f,
					0.0f, this.height,
					this.width, this.height,
					this.width, 0.0f, });

			this.bodyDef = new BodyDef();

			this.bodyDef.type = BodyDef.BodyType.DynamicBody;

			this.bodyDef.k = true;

			PolygonShape shape = new PolygonShape();
			shape.setAsBox((this.width - 2.0f) / 2.0f / 50.0f, (this.height - 2.0f) / 2.0f / 50.0f);

			this.fixtureDef = new FixtureDef();
			this.fixtureDef.shape = shape;
			this.fixtureDef.d = 100.0f;
			this.fixtureDef.c = 0.0f;
			this.fixtureDef.b = 0.0f;
			this.bodyDef.f = 100.0f;
			this.bodyDef.j = true;
			this.bodyDef.g = 100.0f;

			this.fixtureDef.filter.a = 2;
		} else if (this.t == 9) { // nav props
			// Nav props are 30.72-pixel markers, or a requested size, at layer 3 with a full
			// outline and no body.
			this.isNav = true;
			this.isStatic = true;
			this.h = 1.0f;
			this.layer = 3;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.lastUpdate = MathUtils.p(0.0f, 0.0625f);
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
		} else if (this.t == 0) {
			// Type 0 is a coin sprite at layer 7 with no body and not collectable, unlike coin
			// type 4.
			this.walkTorsoSpriteName = "coin";
			this.width = 10.24F;
			this.height = 10.24F;
			this.isStatic = true;
			this.h = 1.0f;
			this.ss = 0.0000001f;
			this.v = 0.0000001f;
			this.layer = 7;
		}

		/* Flip the sprite at random where allowed. */
		if (this.canFlipX) {
			// Each axis flips on its own, so a prop allowed both flips can end with either sign on
			// either axis.
			this.scaleX = MathUtils.n() > 0.5f ? -1.0f : 1.0f;
		}
		if (this.canFlipY) {
			this.scaleY = MathUtils.n() > 0.5f ? -1.0f : 1.0f;
		}
	}

}
