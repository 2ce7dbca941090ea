/*
 * Prop is one game entity (player, enemy, severed limb, weapon echo and others, chosen by type t),
 * holding position, timers, hit effects and a physics body. Most getters derive values such as
 * attack cooldowns, move and rotation speed from stored bases, scaled by blr, immr, hit effects
 * and the player's perks read from SlasherGame.gameState. copyForSaving produces a rounded
 * snapshot without any transient field. getSeveredLimb and getWeaponEcho create, or recycle from
 * GameScreen.category15Props, related props.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

public class Prop {
	/**
	 * Shared scratch vector used by getSeveredLimb; the new limb's lv copies its components, so
	 * reusing it across calls does not alias.
	 */
	static Vector2 bloodSpeedVector = new Vector2(0, 0);
	// template whose state is copied onto recycled weapon echoes
	private static Prop prototypeEcho = null;

	Bark bark;
	long conn;
	long lastAttackID;
	transient boolean remove;
	long src;
	private float x;
	private float y;
	transient Color color = new Color(1, 1, 1, 1);

	boolean isPlayer = false;
	int t = 0;
	long tag = 0;
	int d = 0;
	int behavior = 0;
	long lastFocus = 0;
	transient int crawlAnimStartsAt = -1;
	float rps = 0;
	float tdt = 0;
	float dr = 0;
	int nh = 0;
	float bl = 0;
	float blr = 0;
	boolean visible = true;
	float vWidth = 0;
	float vHeight = 0;

	/**
	 * Pivot as fractions of the prop's size while upright; getRelativeCenter blends it toward the
	 * fallen pivot.
	 */
	private transient float relativeCenterX = 0.5f, relativeCenterY = 0.5f;
	private transient float fallenCenterX = 0.5f, fallenCenterY = 0.5f;
	/**
	 * Seconds over which getRelativeCenter moves the pivot to the fallen one; zero disables the
	 * blend.
	 */
	private transient float fallDuration = 0.5f;

	float h = 0;
	float b = 0;
	int weaponType = 0;
	int md1 = 0;

	private transient float rotationPerSecond = 0;
	private transient float movePixelsPerSecond = 0;

	transient boolean isEnemy = false;
	transient boolean isSeveredLimb = false;
	float fs = 1;
	float fe = 0;
	Vector2 lv = new Vector2(0, 0);
	long spawnID = 0;
	Array<Long> macGuffins = null;
	float immr = 0, immr2 = 0;
	boolean playedBloodSound = false;
	boolean collected = false;
	int coins = 0;
	float bleedingOutElapsed = 0;
	float beingTargeted = 0;
	float lt = 0;

	/** monsters have a behavior **/
	float waypointX = 0, waypointY = 0, waypointDuration = 0;
	boolean onAttackRun = false;
	float avoidanceDuration = 0, loiteringDuration = 0;
	int variant = 0;
	/**
	 * When h drops below this, rotation speed decays and the fallen polygon is used.
	 */
	transient float bleedOutThreshold = 0;

	/** monster attacking algorithm **/
	private transient float attackRepeatWindow = 0, attackTimeout = 0;
	float attackTimeoutRemaining = 0, attackRemaining = 0;
	boolean missedAttackCombo = false;
	int attackCycles = 0;
	int playedAttackSoundForCycle = -1;
	float lastWeaponAngle = 0, totalAngleChange = 0;

	Vector2 receivedHit = new Vector2();
	transient Body body = null;
	long j = 0;
	float bleedRemaining = 0;

	Array<Push> pushes = new Array<Push>();
	Array<HitEffect> hitEffects = new Array<HitEffect>();
	Array<Integer> severedLimbs = new Array<Integer>();

	long uid;
	transient float width, height;
	float sa;
	private float a;
	float ss;
	float v;

	/**
	 * fallenPolygonLimbPositions must be set before getSeveredLimb runs, since it reads indices 0
	 * to 9 without a null check.
	 */
	transient Polygon polygon, fallenPolygon, fallenPolygonLimbPositions;

	/**
	 * Builds a fresh Prop of the same type and overwrites fields one by one; none of the transient
	 * fields are carried over, so anything added as transient is lost in saves.
	 */
	Prop copyForSaving() {
		Prop retval = new Prop(t);
		retval.uid = uid;
		retval.src = src;
		retval.conn = conn;
		retval.t = t;
		retval.visible = visible;
		retval.d = d;
		retval.behavior = behavior;
		retval.variant = variant;
		// Floats are rounded to 0 to 3 decimals each, e.g. lt 3.14159 is kept as 3.1, while rps,
		// bl and dr are copied unrounded.
		retval.lt = GameUtils.roundTo(lt, 1);
		retval.isPlayer = isPlayer;
		retval.v = GameUtils.roundTo(v, 2);
		retval.ss = GameUtils.roundTo(ss, 2);
		retval.a = GameUtils.roundTo(a, 1);
		retval.sa = GameUtils.roundTo(sa, 1);
		retval.h = GameUtils.roundTo(h, 2);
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
		// hitEffects and pushes are assigned, not copied, so the snapshot shares these arrays with
		// this prop; severedLimbs, receivedHit and macGuffins get their own copies below.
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
		retval.j = j;
		retval.dr = dr;
		retval.tag = tag;
		retval.playedBloodSound = playedBloodSound;

		// auxiliary data structures
		retval.severedLimbs.addAll(severedLimbs);
		retval.receivedHit = receivedHit.cpy();
		if (macGuffins != null) {
			retval.macGuffins = new Array<>();
			retval.macGuffins.addAll(macGuffins);
		}
		// Without a body, lv keeps the value the new Prop was constructed with.
		if (body != null) {
			retval.lv = body.h().cpy();

			// reset to zero if the velocity is not a finite number
			if (Float.isNaN(retval.lv.x) || Float.isNaN(retval.lv.y)
					|| Float.isInfinite(retval.lv.x) || Float.isInfinite(retval.lv.y))
				retval.lv.set(0, 0);
			// Rounding happens after the finiteness check, so a saved lv is either finite or
			// exactly zero.
			retval.lv.x = GameUtils.roundTo(retval.lv.x, 3);
			retval.lv.y = GameUtils.roundTo(retval.lv.y, 3);
		}

		return retval;
	}

	/**
	 * Reads consecutive pairs from polygon.f(), each rounded to one decimal, e.g. four values give
	 * "(1.0,2.0),(3.0,4.0)"; with no polygon it reports that instead.
	 */
	String describe() {
		StringBuilder builder = new StringBuilder("UID#" + uid + " / polygon=");
		if (polygon != null) {
			for (int i = 0; i < polygon.f().length; i += 2) {
				if (i > 0)
					builder.append(",");
				builder.append("(");
				builder.append(GameUtils.roundTo(polygon.f()[i], 1));
				builder.append(",");
				builder.append(GameUtils.roundTo(polygon.f()[i + 1], 1));
				builder.append(")");
			}
		} else {
			builder.append(" doesn't exist!");
		}
		return builder.toString();
	}

	/**
	 * Delegates with 0 as the second argument.
	 */
	Prop dropLoot(int crawlAnimFrameNumberWhenToStartCrawling) {
		return dropLoot(crawlAnimFrameNumberWhenToStartCrawling, 0);
	}

	/**
	 * Parameters h and a shadow the fields of the same name; here they are the carpet height and
	 * the piece name.
	 */
	FringeRenderer generateCarpet(float w, float h, String a, float av, float ah, Color cl, Color cs, Color cv,
			boolean fx, boolean fy) {

		FringeRenderer theFringe = new FringeRenderer(uid);
		// First piece: full w by h in colour cs, honouring the flip flags.
		theFringe.addPiece("white");
		theFringe.getLastPieceSprite().C(cs);
		theFringe.getLastPieceSprite().J(w, h);
		theFringe.getLastPieceSprite().D(
				theFringe.getLastPieceSprite().v() * 0 * 1,
				theFringe.getLastPieceSprite().q() * 0 * 1);
		theFringe.getLastPiece().fill = true;
		theFringe.getLastPiece().flipY = fy;
		theFringe.getLastPiece().flipX = fx;

		// Second piece sits on top, three units smaller in each dimension, in colour cl.
		theFringe.addPiece("white");
		theFringe.getLastPieceSprite().C(cl);
		theFringe.getLastPieceSprite().J(w - 3, h - 3);
		theFringe.getLastPieceSprite().F(0, 0);
		theFringe.getLastPieceSprite().D(
				theFringe.getLastPieceSprite().v() * 0 * 1,
				theFringe.getLastPieceSprite().q() * 0 * 1);
		theFringe.getLastPiece().fill = true;

		// An optional third piece named by a is added only for a non-empty name.
		if (a != null && !a.isEmpty()) {
			theFringe.addPiece(a);
			theFringe.getLastPieceSprite().C(cv);
			theFringe.getLastPieceSprite().J(av, ah);
			theFringe.getLastPieceSprite().F(0, 0);
			theFringe.getLastPieceSprite()
					.D(theFringe.getLastPieceSprite().v() * 0 * 1,
							theFringe.getLastPieceSprite().q() * 0 * 1);
		}
		// The renderer is sized from this prop's width and height, not from w and h.
		theFringe.setSize(width, height);

		return theFringe;

	}

	float getAngle() {
		return a;
	}

	/**
	 * blr > 0 doubles the window; for the player, perk 2 scales it, and immr > 0 replaces the
	 * whole factor with 4, e.g. a 0.5 window becomes 2.0 whatever blr or perks say.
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
	 * Mirrors getAttackRepeatWindow inversely: blr halves the timeout, perk 2 divides by its
	 * multiplier, and immr multiplies by 0.2 rather than replacing.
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
	 * Tolerates a null gameState or playerCharacter and then returns the base 2.45.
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

	Vector2 getBodySpeed() {
		if (body != null)
			return body.h().cpy();
		else
			return null;
	}

	/**
	 * x and y are treated as the centre, so the rectangle starts half a width and height below
	 * them.
	 */
	Rectangle getBoundingRectangle() {
		return new Rectangle(x - width / 2, y - height / 2, width, height);
	}

	/**
	 * Factors stack: blr > 0 gives 2, and dog mode multiplies by 10, so both give 20 before any
	 * perk 4 multiplier.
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
	 * Player speed grows with the weapon's damage only while attacking, then is divided by the
	 * square root of attackRecoverySpeed, e.g. 4 halves it.
	 */
	float getCurrentMaxRotationPerSecond() {
		float theRetVal = rotationPerSecond;
		if (isPlayer && attackRemaining > 0 && weaponType > 0)
			theRetVal *= ShopItem.findWeapon(weaponType).damage;

		if (isPlayer) {
			theRetVal /= (float) Math.pow(GameScreen.attackRecoverySpeed, 0.5);
		} else {

			float speedModifier = 1;
			// speedModifier takes the largest rotationSpeedModifier but never below 1, and is
			// applied only on the final path.
			if (hitEffects.size > 0) {
				for (int e = 0; e < hitEffects.size; e++) {
					HitEffect effect = hitEffects.get(e);
					if (effect.rotationSpeedModifier > speedModifier)
						speedModifier = effect.rotationSpeedModifier;
				}
			}

			// Scales by sqrt(h) only when isParalyzed() returns 0.
			if (isParalyzed() == 0)
				theRetVal *= (float) Math.sqrt(h);

			// Severed limbs always spin at a fixed 180, before any decay or modifier.
			if (isSeveredLimb)
				return 180;
			// Below the threshold speed decays linearly with the larger of bleedingOutElapsed and
			// fe, e.g. 200 at 0.5 s gives 100, and never falls under 15.
			if (h < bleedOutThreshold) {
				return Math.max(15, (theRetVal * Math.max(0, 1f - (Math.max(bleedingOutElapsed, fe)))));
			}
			theRetVal *= speedModifier;
		}

		return theRetVal;
	}

	/**
	 * Uses the fallen shape once h is at or below the threshold, falling back to polygon if
	 * fallenPolygon is still null after makeFallenBody.
	 */
	Polygon getCurrentPolygon() {
		if (h <= bleedOutThreshold) {
			makeFallenBody();
			if (fallenPolygon != null)
				return fallenPolygon;
			else
				return polygon;
		} else {
			return polygon;
		}
	}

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
		if (hitEffects.size > 0) {
			int metatype = 4;
			// Only effects with elapsed under 999 can be chosen; ties keep the earlier entry.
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
	 * Only the player gets multipliers: 1.33 for blr, the assist difficulty scale, and perk 1.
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

		// The floor keeps the result positive even when the base speed is zero or negative.
		return 1.0f * Math.max(0.0000001f, movePixelsPerSecond) * moveFactor;
	}

	String getName() {
		return Prop.getName(t);
	}

	/**
	 * Valid only for the player; any other prop throws.
	 */
	float getOneHeartAmount() {
		if (isPlayer) {
			return SlasherGame.gameState.playerCharacter.getOneHeartAmount();
		} else {
			throw new RuntimeException("tried to get heart amount for a prop that's not player");
		}
	}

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
	 * Returns a new array each call, so callers may modify it.
	 */
	float[] getRelativeCenter() {

		float[] retval = new float[] { relativeCenterX, relativeCenterY };
		if (fallenPolygon == null) {
			return retval;
		} else {

			// No blending without a fall duration, when both pivots match, or for a severed limb.
			if (fallDuration == 0 || (relativeCenterX == fallenCenterX && relativeCenterY == fallenCenterY)
					|| this.isSeveredLimb) {
				return retval;
			} else {
				// Progress is clamped to 0..1, e.g. pivots 0.5 and 0.3 with duration 0.5 at 0.25 s
				// give 0.4.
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
		// Default limb is type 25 placed from indices 4 and 5; limbIndex values 0 to 3 override
		// both type and position pair, any other index keeps the default.
		if (isPlayer || isEnemy) {
			float relX, relY;
			int severLimbPropType = 25;
			relX = fallenPolygonLimbPositions.f()[4];
			relY = fallenPolygonLimbPositions.f()[5];
			// Types 28, 80 and 135 switch only the default limb type to 29.
			if (t == 28 || t == 80 || t == 135)
				severLimbPropType = 29;

			if (limbIndex == 2) {
				severLimbPropType = 23;
				relX = fallenPolygonLimbPositions.f()[2];
				relY = fallenPolygonLimbPositions.f()[3];
			}
			if (limbIndex == 3) {
				severLimbPropType = 24;
				relX = fallenPolygonLimbPositions.f()[6];
				relY = fallenPolygonLimbPositions.f()[7];
			}
			if (limbIndex == 0) {
				severLimbPropType = 21;
				relX = fallenPolygonLimbPositions.f()[0];
				relY = fallenPolygonLimbPositions.f()[1];
			}
			if (limbIndex == 1) {
				severLimbPropType = 22;
				relX = fallenPolygonLimbPositions.f()[8];
				relY = fallenPolygonLimbPositions.f()[9];
			}
			Prop newLimb = new Prop(severLimbPropType);
			newLimb.v = impact * 0.2f;
			// Launch speed is 0.2 of impact times the limb's own move speed along entryAngle.
			bloodSpeedVector.set(newLimb.v * newLimb.getMovePixelsPerSecond() * MathUtils.f(entryAngle),
					newLimb.v * newLimb.getMovePixelsPerSecond() * MathUtils.v(entryAngle));
			newLimb.lv.set(bloodSpeedVector.x, bloodSpeedVector.y);
			newLimb.a = a;
			// Spin target offsets the angle by impact times 500, its sign picked by comparing
			// MathUtils.n() with 0.5.
			newLimb.sa = a + (impact * 500 * (MathUtils.n() > 0.5f ? -1 : 1));
			// Forty frames per second of fall time, e.g. 0.5 s is frame 20; after the crawl start
			// frame the limb spawns at its fallen position instead of the prop's centre.
			int currentSpinFrame = (int) (Math.max(bleedingOutElapsed, fe) * 40);
			if (crawlAnimStartsAt >= 0 && currentSpinFrame > crawlAnimStartsAt) {
				newLimb.x = relX;
				newLimb.y = relY;
			} else {
				newLimb.x = x;
				newLimb.y = y;
			}

			newLimb.h = 0.1f;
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
		// No echo is produced unless GameScreen.frameSkip is positive; that value also serves as
		// the echo's type.
		if (GameScreen.frameSkip <= 0)
			return null;

		// The prototype is created once and reused as the reset template for every recycled echo.
		if (Prop.prototypeEcho == null)
			Prop.prototypeEcho = new Prop(GameScreen.frameSkip);

		final int propCategoryIsAlreadyPresent = GameScreen.category15Props.size;
		// Only the last pooled prop is considered, and only when its type equals frameSkip.
		final boolean canRecycle = propCategoryIsAlreadyPresent > 0
				&& ((Prop) GameScreen.category15Props.get(propCategoryIsAlreadyPresent - 1)).t == GameScreen.frameSkip;

		Prop temp = (canRecycle ? (Prop) GameScreen.category15Props.get(GameScreen.category15Props.size - 1)
				: new Prop(GameScreen.frameSkip));
		if (canRecycle) {
			GameScreen.category15Props.x(GameScreen.category15Props.size - 1);
		}

		// A recycled echo gets h, visible, color.d, fe and lt from the prototype and remove
		// cleared; a new one keeps its constructor state.
		if (canRecycle) {
			temp.h = Prop.prototypeEcho.h;
			temp.visible = Prop.prototypeEcho.visible;
			temp.color.d = Prop.prototypeEcho.color.d;
			temp.fe = Prop.prototypeEcho.fe;
			temp.lt = Prop.prototypeEcho.lt;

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
	 * Linear scan over hitEffects; returns false when the list is empty.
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
		// Starting at 0 means effects already past their duration never produce a negative result.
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
}
