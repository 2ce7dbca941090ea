/*
 * Prop holds the state of one game entity (position, angle, speed, combat and effect timers,
 * weapon polygons and physics references) and turns that state into new props and decisions.
 * bleed, burn and chestFragment each spawn a particle prop whose launch direction is this prop's
 * angle plus random spread, blended with a small share of this prop's own motion. They share three
 * static scratch vectors and two lazily built prototypes, and bleed and burn recycle the last
 * entry of a GameScreen list when it already has the matching t. armProp turns a WeaponType's UV
 * outlines into hit polygons sized to its sprite, while canAttack, canOrient and
 * calculateInterceptionPoint answer questions about this prop's state. choosePropRandomlyFromGroup
 * maps a group number and a non-zero seed to one member id, the same id for the same seed.
 */
package com.jalridex.topdownslasher;

import app.PointLight;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import java.util.HashMap;

public class Prop {

    /**
     * Empty until populatePropProbabilitiesByLevel runs; calling it again replaces each entry with
     * an equal new array.
     */
    static HashMap<Integer, Array<Float>> propProbabilitiesByLevel = new HashMap<Integer, Array<Float>>();

    /*************************************************************
     * TEMPORARY UTILITY VARIABLES (instead of recreating local)
     *************************************************************/
    static Vector2 bloodSpeedVector = new Vector2(0, 0);
    /**
     * bloodSpeedVector, this vector and bloodSprayVector are static scratch space for bleed, burn
     * and chestFragment; each call overwrites all three, so nothing may keep a reference to them
     * across calls.
     */
    static Vector2 sourceSpeedVector = new Vector2(0,0);
    static Vector2 bloodSprayVector = new Vector2(0, 0);
    /**
     * Built on the first bleed or burn call; their field values are used to reset a recycled blood
     * or fire prop.
     */
    private static Prop prototypeFire = null, prototypeBlood = null;
    /**
     * Set back to false whenever bleed or burn recycles this prop.
     */
    transient boolean remove;
    /**
     * burn sets this on each fire prop to the uid of the prop that spawned it.
     */
    long src;
    transient Polygon weaponPolygon1;
    transient Polygon weaponPolygon2;
    transient Polygon weaponPushPolygon1;
    transient Polygon weaponPushPolygon2;
    private float x;
    private float y;
    transient Color color = new Color(1f, 1f, 1f, 1f);
    boolean isPlayer = false;
    int t = 0;
    transient int propCategory = 0;
    int d = 0;
    float onFire = 0f;
    boolean visible = true;
    float h = 0.0f;
    float b = 0.0f;
    int weaponType = 0;
    transient boolean isConscious = false;
    transient boolean isEnemy = false;
    transient boolean isStatic = false;
    transient boolean isFireSource = false;
    transient boolean isSeveredLimb = false;
    /**
     * burn scales the random spawn rectangle of a fire source by this ratio; 1 uses the full half
     * width and half height.
     */
    transient float fireSourceRatio = 1.0f;
    /**
     * burn copies this onto every fire prop it spawns and multiplies the fire prop's size by it.
     */
    float fs = 1.0f;
    float fe = 0f;
    /**
     * applySetSpeedVector derives sa and ss from this vector.
     */
    Vector2 setSpeedVector = new Vector2(0, 0);
    transient boolean canAttack = false;
    /**
     * canAttack and canOrient both refuse while this is zero or below.
     */
    float lt = 0.0f;
    float lastBleedAt = 0.0f;
    float lastBurnAt = 0.0f;
    transient float doorChance = 0.2f;
    transient String interactionLabel = null;
    transient int initialConversationState = 0;
    transient long currentInteractionTarget = 0L;
    int variant = 0;
    /**
     * canAttack refuses while h is below this value.
     */
    transient float bleedOutThreshold = 0.0f;
    transient float attackDuration = 0f;
    private transient float attackRepeatWindow = 0f;
    private transient float attackTimeout = 0f;
    float attackTimeoutRemaining = 0f;
    float attackRemaining = 0f;
    boolean missedAttackCombo = false;
    int attackCycles = 0;
    int playedAttackSoundForCycle = -1;
    float lastWeaponAngle = 0f;
    float totalAngleChange = 0f;
    transient float attackDistance = 0f;
    Vector2 receivedHit = new Vector2();
    transient Body body = null;
    transient BodyDef bodyDef = null;
    transient FixtureDef fixtureDef = null;
    transient FixtureDef fixtureDefFallen = null;
    transient RevoluteJointDef jointDef = null;
    long j = 0L;
    transient PointLight light = null;
    transient float lightStrength = 0.0f;
    transient Color lightColor = null;
    transient String name = null;
    float bleedRemaining = 0.0f;
    transient Array<Long> LOScache = null;
    Array<Push> pushes = new Array<Push>();
    Array<HitEffect> hitEffects = new Array<HitEffect>();
    Array<Integer> severedLimbs = new Array<Integer>();
    long uid;
    transient float width;
    transient float height;
    float sa;
    private float a;
    float ss;
    float v;
    transient Circle collisionCircle;
    transient Polygon polygon;
    transient float closenessRadius;
    transient Polygon collector;
    transient Polygon headlights;
    transient Polygon interactionHeadlights;
    transient Polygon fallenPolygon;
    transient Polygon fallenPolygonLimbPositions;

    /**
     * Leaves every field at its declared default.
     */
    Prop() {}

    /**
     * Each level key maps to a list with one more value than the previous entry, all starting at
     * zero; for example key 57 gets 0, 0, 0.1, 0.5.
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

    boolean alreadyPushedBy(long uid) {
        // Delegates with -1 as the second argument.
        return alreadyPushedBy(uid, -1);
    }

    void applySetSpeedVector() {
        // atan2 is called as (x, y), not (y, x), so the angle is measured from the +y axis and
        // then negated: (0, 1) gives 0 degrees and (1, 0) gives -90 degrees.
        float rot = -MathUtils.atan2(setSpeedVector.x, setSpeedVector.y);
        sa = rot * 57.295776f; // radians to degrees
        // The magnitude is capped at 1.5; for example (3, 4) has length 5 and ss becomes 1.5.
        ss = (float)Math.sqrt(setSpeedVector.x * setSpeedVector.x + setSpeedVector.y * setSpeedVector.y);
        if (ss > 1.5f) {
            ss = 1.5f;
        }
        if (ss < 0f) {
            GameUtils.noOp("There's a reason for this");
            ss = 1e-7f;
        }
    }

    void armProp() {
        // Zero means unarmed, so all four weapon polygons keep whatever values they held before.
        if (weaponType == 0) { return; } // no weapon
        WeaponType withType = getWeaponType();
        if (withType == null) {
            GameUtils.noOp("weaponType is null");
            throw new RuntimeException("Couldn't get weapon type " + weaponType);
        } else {
            // The sprite is sized to 1024 * scale tall and scaled by the ratio anim.v() / anim.q()
            // on the other axis; every vertex scaling below runs after anim.J, so it uses the
            // values v() and q() return after that resize.
            Sprite anim = new Sprite(SlasherGame.gameAtlas.e(withType.regionName));
            float ratioWtoH = anim.v() / anim.q();
            anim.J(1024f * withType.scale * ratioWtoH,
                    1024f * withType.scale);
            // The cache is keyed by weapon type, so arming another prop with the same type
            // replaces that entry.
            if (GameScreen.spriteCache == null) {
                GameScreen.spriteCache = new HashMap<Integer, Sprite>();
            }
            GameScreen.spriteCache.put(weaponType, anim);
            // frameSkip and category15Props are static GameScreen state, so each armProp call
            // overwrites them for every prop.
            GameScreen.frameSkip = withType.spriteIndex;
            GameScreen.category15Props.clear();
            // Each outline is cloned before scaling so the WeaponType's own arrays are not
            // multiplied again on every call. uvsFront has no null or length check; an odd length
            // throws ArrayIndexOutOfBoundsException at j + 1.
            float[] uvsFront = withType.uvsFront.clone();
            for (int j = 0; j < uvsFront.length; j += 2) {
                uvsFront[j + 0] = uvsFront[j + 0] * anim.v();
                uvsFront[j + 1] = uvsFront[j + 1] * anim.q();
            }
            weaponPolygon1 = new Polygon(uvsFront);
            // Reset first so a previous weapon's extra polygon does not stay when the new type has
            // none.
            weaponPolygon2 = null;
            if (withType.uvsExtra != null && withType.uvsExtra.length > 0 && (withType.uvsExtra.length % 2 == 0)) {
                float[] uvsExtra = withType.uvsExtra.clone();
                for (int j = 0; j < uvsExtra.length; j += 2) {
                    uvsExtra[j + 0] = uvsExtra[j + 0] * anim.v();
                    uvsExtra[j + 1] = uvsExtra[j + 1] * anim.q();
                }
                weaponPolygon2 = new Polygon(uvsExtra);
            }
            weaponPushPolygon1 = null;
            if (withType.uvsHilt != null && withType.uvsHilt.length > 0 && (withType.uvsHilt.length % 2 == 0)) {
                float[] uvsHilt = withType.uvsHilt.clone();
                for (int j = 0; j < uvsHilt.length; j += 2) {
                    uvsHilt[j + 0] = uvsHilt[j + 0] * anim.v();
                    uvsHilt[j + 1] = uvsHilt[j + 1] * anim.q();
                }
                // Four floats (two vertices) pass the even-length check but leave
                // weaponPushPolygon1 null.
                if (uvsHilt.length >= 6) { // a polygon needs at least three vertices
                    weaponPushPolygon1 = new Polygon(uvsHilt);
                }
            }
            weaponPushPolygon2 = null;
            if (withType.uvsGlow != null && withType.uvsGlow.length > 0 && (withType.uvsGlow.length % 2 == 0)) {
                float[] uvsGlow = withType.uvsGlow.clone();
                for (int j = 0; j < uvsGlow.length; j += 2) {
                    uvsGlow[j + 0] = uvsGlow[j + 0] * anim.v();
                    uvsGlow[j + 1] = uvsGlow[j + 1] * anim.q();
                }
                if (uvsGlow.length >= 6) { // a polygon needs at least three vertices
                    weaponPushPolygon2 = new Polygon(uvsGlow);
                }
            }
        }
    }

    Prop bleed(float offsetAngle, float speedFactor) {
        // Only players, enemies and severed limbs bleed, and only while blood is enabled;
        // otherwise the caller gets null.
        if (!SlasherGame.bloodOn) { return null; }
        if (!(isPlayer || isEnemy || isSeveredLimb)) { return null; }
        if (prototypeBlood == null) {
            prototypeBlood = new Prop(3);
        }
        // reuse the last prop of the list if it is a blood prop
        boolean canUseExisting = false;
        if (GameScreen.destructibleProps.size > 0) {
            // Only the very last entry is checked, so a blood prop anywhere else in the list is
            // never reused.
            if (GameScreen.destructibleProps.get(GameScreen.destructibleProps.size - 1).t == 3) {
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
            // The reused prop gets a fresh random size and prototype values for the fields a blood
            // prop changes while alive; a newly built prop keeps its constructor values instead.
            GameScreen.destructibleProps.x(GameScreen.destructibleProps.size - 1);
            b.width = b.height = MathUtils.random(0.8f, 2.4f) * 10.24f * 1.0f / SlasherGame.physicsScale;
            b.v = prototypeBlood.v;
            b.ss = prototypeBlood.ss;
            b.h = prototypeBlood.h;
            b.visible = prototypeBlood.visible;
            b.color.d = prototypeBlood.color.d;
            b.fe = prototypeBlood.fe;
            b.lt = prototypeBlood.lt;
            b.pushes.clear();
            b.remove = false;
        }
        // Launch angle is this prop's angle plus offsetAngle plus up to 10 degrees of jitter
        // either way.
        b.a = (b.sa = a + offsetAngle + MathUtils.random(-10f, 10f));
        b.v = MathUtils.random(0.8f, 1.5f) * speedFactor;
        bloodSpeedVector.set(b.v * b.getMovePixelsPerSecond() * MathUtils.cosDeg(b.a), b.v * b.getMovePixelsPerSecond() * MathUtils.sinDeg(b.a));
        // The source term uses sin for x and cos for y, unlike the blood term, and is divided by
        // 50, so this prop's own speed adds only a small push. Example: with b.v = 1, b.a = 0 and
        // a standing source, spray is (b.getMovePixelsPerSecond(), 0) and b.v ends at 1 with b.a
        // at 0.
        sourceSpeedVector.set(((v * getMovePixelsPerSecond())) * MathUtils.sinDeg(a) / 50f, (v * getMovePixelsPerSecond()) * MathUtils.cosDeg(a) / 50f);
        bloodSprayVector.set(bloodSpeedVector.x + sourceSpeedVector.x, bloodSpeedVector.y + sourceSpeedVector.y);
        // Converting back to v and a lets the spawned prop move by the same speed and angle fields
        // as any other prop.
        b.v = (float)Math.sqrt(Math.pow(bloodSprayVector.x, 2) + Math.pow(bloodSprayVector.y, 2)) / b.getMovePixelsPerSecond();
        b.a = MathUtils.atan2(bloodSprayVector.y, bloodSprayVector.x) * 57.295776f;
        b.x = x;
        b.y = y;
        // Records the time on this source prop, not on the blood prop.
        lastBleedAt = SlasherGame.gameState.levelState.elapsedTime;
        return b;
    }

    /**
     * Fails here with the prop's t in the message rather than passing a NaN coordinate or angle
     * into the Box2D world.
     */
    void bodySetTransform(float x, float y, float a) {
        if (body == null) {
            throw new RuntimeException("Tried to set transform on a null body for prop t=" + t);
        }
        if (Float.isNaN(x)) {
            throw new RuntimeException("body.setTransform x=NaN for prop t=" + t);
        }
        if (Float.isNaN(y)) {
            throw new RuntimeException("body.setTransform y=NaN for prop t=" + t);
        }
        if (Float.isNaN(a)) {
            throw new RuntimeException("body.setTransform a=NaN for prop t=" + t);
        }
        body.setTransform(x, y, a);
    }

    /**
     * Like bleed, but recycles from allProps, has no blood toggle or prop-kind filter, and places
     * fire props around the source instead of at its centre.
     */
    Prop burn(float offsetAngle, float speedFactor) {
        if (prototypeFire == null) {
            prototypeFire = new Prop(10);
        }
        // reuse the last prop of the list if it is a fire prop
        boolean canUseExisting = false;
        if (GameScreen.allProps.size > 0) {
            if (GameScreen.allProps.get(GameScreen.allProps.size - 1).t == 10) {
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
            // A recycled fire prop gets a random size divided by cbrtScale and multiplied by fs; a
            // new one instead has height multiplied by fs and width set to match, so height 2 with
            // fs 1.5 gives 3 by 3.
            GameScreen.allProps.x(GameScreen.allProps.size - 1);
            b.width = b.height = MathUtils.random(0.66f, 6.4f) * 10.24f * (1.0f / SlasherGame.cbrtScale) * fs;
            b.v = prototypeFire.v;
            b.ss = prototypeFire.ss;
            b.h = prototypeFire.h;
            b.visible = prototypeFire.visible;
            b.color.a = prototypeFire.color.a;
            b.color.b = prototypeFire.color.b;
            b.color.c = prototypeFire.color.c;
            b.color.d = prototypeFire.color.d;
            b.fe = prototypeFire.fe;
            b.lt = prototypeFire.lt;
            b.pushes.clear();
            b.remove = false;
        } else {
            b.width = b.height *= fs;
        }
        b.fs = fs;
        b.a = (b.sa = a + offsetAngle + MathUtils.random(-10f, 10f));
        b.v = MathUtils.random(0.8f, 1.5f) * speedFactor;
        // Static fire sources launch 10.5 times faster before blending.
        if (isFireSource && isStatic) {
            b.v = 10.5f * b.v;
        }
        bloodSpeedVector.set(b.v * b.getMovePixelsPerSecond() * MathUtils.cosDeg(b.a), b.v * b.getMovePixelsPerSecond() * MathUtils.sinDeg(b.a));
        sourceSpeedVector.set(((v * getMovePixelsPerSecond())) * MathUtils.sinDeg(a) / 50f, (v * getMovePixelsPerSecond()) * MathUtils.cosDeg(a) / 50f);
        bloodSprayVector.set(bloodSpeedVector.x + sourceSpeedVector.x, bloodSpeedVector.y + sourceSpeedVector.y);
        // Fire keeps only a tenth of the blended speed; static sources then get a flat 0.05 added
        // so their flames still drift.
        b.v = 0.1f * (float)Math.sqrt(Math.pow(bloodSprayVector.x, 2) + Math.pow(bloodSprayVector.y, 2)) / b.getMovePixelsPerSecond();
        if (isFireSource && isStatic) {
            b.v = b.v + 0.05f;
        }
        b.a = MathUtils.atan2(bloodSprayVector.y, bloodSprayVector.x) * 57.295776f;
        float rand1 = 0f;
        // Without a collision circle the offset radius stays 0 and the flame starts at the centre;
        // otherwise it lands up to 1.5 * collisionCircle.d away at a whole-degree angle from -180
        // to 180.
        if (collisionCircle != null) {
            rand1 = MathUtils.random(0f, 1.5f * collisionCircle.d);
        }
        float rand2 = MathUtils.random(-180, 180);
        b.x = x + 1.0f * rand1 * MathUtils.cosDeg(rand2);
        b.y = y + rand1 * MathUtils.sinDeg(rand2);
        b.src = uid;
        // For fire sources the circle offset is replaced: multiplying two uniform values in [-1,
        // 1] clusters flames toward the centre of the rectangle, and width and height swap when
        // the angle is exactly plus or minus 90.
        if (isFireSource) {
            float w = width;
            float h = height;
            if (Math.abs(getAngle()) == 90.0f) {
                w = height;
                h = width;
            }
            b.x = x + MathUtils.random(-1f, 1f) * MathUtils.random(-1f, 1f) * w * fireSourceRatio * 0.5f;
            b.y = y + MathUtils.random(-1f, 1f) * MathUtils.random(-1f, 1f) * h * fireSourceRatio * 0.5f;
        }
        lastBurnAt = SlasherGame.gameState.levelState.elapsedTime;
        return b;
    }

    /**
     * Finds time t where this prop, moving on at its velocity (angle a + 90), is exactly
     * destinationSpeed * t from destination, and returns its position then, or null when no
     * non-negative t exists. Example: a standing prop 10 units away with destinationSpeed 5 gives
     * roots plus and minus 2, so t = 2 and the point is the prop's own position.
     */
    float[] calculateInterceptionPoint(Vector2 destination, float destinationSpeed, float clipSpeed) {
        Vector2 sourcePosition = new Vector2(x, y);
        float sourceAngle= a + 90f;
        float sourceSpeed = v * getMovePixelsPerSecond();
        Vector2 sourceVelocity = new Vector2(sourceSpeed * MathUtils.cosDeg(sourceAngle), sourceSpeed * MathUtils.sinDeg(sourceAngle));
        // Do quadratic equation
        double dx = sourcePosition.x - destination.x;
        double dy = sourcePosition.y - destination.y;
        // quadraticB is half of the usual linear coefficient, which is why the roots below are
        // -B/A plus or minus sqrt((B/A)^2 - C/A).
        double quadraticA = (sourceVelocity.x * sourceVelocity.x) + (sourceVelocity.y * sourceVelocity.y) - (destinationSpeed * destinationSpeed);
        double quadraticB = (sourceVelocity.x * dx + sourceVelocity.y * dy);
        double quadraticC = (dx * dx + dy * dy);
        double t;
        if (quadraticA == 0) {
            // With equal speeds the equation is linear: 2Bt + C = 0.
            t = -(quadraticC) / (2 * quadraticB);
            if (t < 0) {
                return null;
            }
        } else {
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
        float[] intercept = {(float)(sourcePosition.x + t * sourceVelocity.x), (float)(sourcePosition.y + t * sourceVelocity.y)};
        return new float[] {intercept[0], intercept[1]};
    }

    /**
     * Refuses while h is under bleedOutThreshold, while lt is zero or less, or while onFire is
     * positive; otherwise the canAttack field decides.
     */
    boolean canAttack() {
        if (h < bleedOutThreshold) {
            return false;
        }
        if (lt <= 0f) {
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
        if (lt <= 0f) {
            return 4;
        }
        // Hit effects are checked in list order, so the earliest blocking effect decides which
        // type is returned.
        if (hitEffects.size > 0) {
            for (int j = 0; j < hitEffects.size; ++j) {
                if (!hitEffects.get(j).canOrient) {
                    return hitEffects.get(j).type;
                }
            }
        }
        return 0;
    }

    /**
     * Unlike bleed, always builds a new prop (133 for category 18, otherwise 123) and has no
     * gating, but it uses the same velocity blend and also updates lastBleedAt.
     */
    Prop chestFragment(float offsetAngle, float speedFactor) {
        Prop b = new Prop(propCategory == 18 ? 133 : 123);
        b.a = (b.sa = a + offsetAngle + MathUtils.random(-10f, 10f));
        b.v = MathUtils.random(0.8f, 1.5f) * speedFactor;
        bloodSpeedVector.set(b.v * b.getMovePixelsPerSecond() * MathUtils.cosDeg(b.a), b.v * b.getMovePixelsPerSecond() * MathUtils.sinDeg(b.a));
        sourceSpeedVector.set(((v * getMovePixelsPerSecond())) * MathUtils.sinDeg(a) / 50f, (v * getMovePixelsPerSecond()) * MathUtils.cosDeg(a) / 50f);
        bloodSprayVector.set(bloodSpeedVector.x + sourceSpeedVector.x, bloodSpeedVector.y + sourceSpeedVector.y);
        b.v = (float)Math.sqrt(Math.pow(bloodSprayVector.x, 2) + Math.pow(bloodSprayVector.y, 2)) / b.getMovePixelsPerSecond();
        b.a = MathUtils.atan2(bloodSprayVector.y, bloodSprayVector.x) * 57.295776f;
        b.x = x;
        b.y = y;
        lastBleedAt = SlasherGame.gameState.levelState.elapsedTime;
        return b;
    }

    int choosePropRandomlyFromGroup(int groupNum, long seed) {
        RandomXS128 r = new RandomXS128(seed);
        // The generator is built before this check, but a zero seed still throws before any draw.
        if (seed == 0L) {
            throw new RuntimeException("Tried to choose randomly from group but a valid seed wasn't provided.");
        }
        Array<Integer> groupResults = new Array<Integer>();
        // Each listed id is equally likely per entry; group 1005 lists 62 twice, so 62 comes up
        // with chance 2/4. For group 1003, nextInt(2) returns 0 or 1, picking 52 or 51.
        if (groupNum == 1001) {
            groupResults.addAll(38, 39, 40);
        } else if (groupNum == 1004) {
            groupResults.addAll(58, 59);
        } else if (groupNum == 1002) {
            groupResults.addAll(34, 35, 36);
        } else if (groupNum == 1003) {
            groupResults.addAll(52, 51);
        } else if (groupNum == 1005) {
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
        // Any group number not listed above leaves the list empty and ends here.
        if (groupResults.size == 0) {
            throw new RuntimeException("tried to choose random prop from group of size zero! groupType=" + groupNum);
        }
        // The generator is seeded fresh on each call, so the same seed and group always return the
        // same id.
        int index = r.nextInt(groupResults.size);
        return groupResults.get(index);
    }
}
