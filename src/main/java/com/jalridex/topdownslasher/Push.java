/*
 * Models one knockback on a prop. createPush derives the push's direction and strength from two
 * props' positions, speeds and the pushee's mass. The constructor turns that force into a capped
 * distance over a fixed 0.33 s duration. pushed, elapsed and rotated start at zero, and describe()
 * reports pushed and elapsed against distance and duration.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Push {

	/**
	 * Converts force into pixels of travel in the distance formula.
	 */
	static final float FORCE_FACTOR = 1024.0f;
	// Angle of the push, in degrees
	float angle;
	// Distance that this push should cover
	float distance;
	// Distance we've covered so far
	float pushed;
	// Time since the push started
	float elapsed;
	float rotate;
	float rotated;
	// uid of the prop which pushed us
	long source;
	// The force exerted by the push
	float force;
	// The length of time the push lasts
	float duration;
	// Attack cycles of the pusher
	float cycle;

	Push() {
	}

	Push(long source, float angle, float force, float rotate, int attackCycle) {
		super();
		this.source = source;
		this.angle = angle;
		this.force = force;
		this.cycle = attackCycle;
		this.rotate = rotate;
		this.duration = 0.33f;
		// Distance is ½·force·t²·1024: force 1 gives 1 × 0.1089 / 2 × 1024 ≈ 55.76, so any force
		// above about 170.4 hits the 9500 cap below.
		this.distance = force*duration*duration/2f*FORCE_FACTOR;
		if (this.distance > 190*50f) {
			GameUtils.noOp("push distance=" + (int) distance + " for force=" + this.force + " / rotate=" + this.rotate);
			this.distance = 190*50f;
		}
	}
	
	static Push createPush(Prop p1, Prop p2, float force) {
		return createPush(p1, p2, force, false, false);
	}
	
	static Push createPush(Prop p1, Prop p2, float force, boolean reverse, boolean force2) {
		// Each velocity is the prop's speed times randomFactor, using sin of its heading for x and
		// cos for y.
		Vector2 p1v = new Vector2(
				p1.randomFactor*p1.getMovePixelsPerSecond()*MathUtils.sinDeg(p1.getAngle()), 
				p1.randomFactor*p1.getMovePixelsPerSecond()*MathUtils.cosDeg(p1.getAngle()));
		Vector2 p2v = new Vector2(
				p2.randomFactor*p2.getMovePixelsPerSecond()*MathUtils.sinDeg(p2.getAngle()), 
				p2.randomFactor*p2.getMovePixelsPerSecond()*MathUtils.cosDeg(p2.getAngle()));
		// The sum of both speeds, floored at 1 so the ratio below never divides by zero.
		float maxv = Math.max(1, p1.getMovePixelsPerSecond()*1f + p2.getMovePixelsPerSecond()*1f);
		float angle;
		// Angle from p2 to p1, converted from radians to degrees
		angle = (float) ((MathUtils.atan2((p1.getY()-p2.getY()), (p1.getX()-p2.getX()))*57.295776f));

		
		if (Float.isNaN(angle)) {
			GameUtils.noOp("Ok, effed up... MathUtils.atan2("+p1.getY()+" - "+p2.getY()+", "+p1.getX()+" - "+p2.getX()+")*MathUtils.radiansToDegrees");
			GameUtils.noOp("player is at "+SlasherGame.gameState.levelState.playerProp.getX()+","+SlasherGame.gameState.levelState.playerProp.getY());
			throw new RuntimeException("pushAngle is NaN, pusher="+p1.propType+" at "+GameUtils.describePosition(p1)+" /  pushee="+p2.propType+" at "+GameUtils.describePosition(p2));
		} else if (Float.isInfinite(angle)) {
			throw new RuntimeException("pushAngle is infinite, pusher="+p1.propType+" pushee="+p2.propType);			
		}
		// reverse flips the direction before the final 180-degree flip at the end.
		if (reverse) {
			angle+=180f;
		}
		Vector2 relv = p2v.cpy().sub(p1v);
		// force2 ignores relative motion, which leaves the multiplier below at 0.2. For a pushee
		// with a body it scales force by 6 while health is above bleedOutThreshold, and by 3
		// otherwise.
		if (force2) {
			relv.x=0;
			relv.y=0;
			if (p2.body!=null) {
				force*= (p2.health>p2.bleedOutThreshold)?6f:3f;
			}
		}
		// The factor is relative speed over maxv plus 0.2: relative speed 100 with maxv 200 gives
		// 0.7, while equal velocities give 0.2.
		force*= (float) (((float) Math.sqrt(Math.pow(relv.x, 2)+Math.pow(relv.y, 2))/maxv)+0.2f);
		// An infinite force is reset to 1, while NaN throws.
		if (Float.isNaN(force) || Float.isInfinite(force)) {
			if (Float.isNaN(force)) {
				throw new RuntimeException("pushForce is NaN");
			} else {
				force=1;
			}
		}
		// Dividing by mass floored at 0.1 makes lighter props move further, by at most a tenfold
		// boost.
		force*=1f/Math.max(p2.mass, 0.1f);

		// Subtracting 180 turns the p2-to-p1 angle into p1-to-p2; with reverse the two flips
		// cancel. Rotation is always 0 here.
		return new Push(p1.uid, angle-180f, force, 0f, p1.attackCycles);
	}

	String describe() {
		return "push="+GameUtils.roundTo(force, 2)+" by "+source+" ## distance="+GameUtils.roundTo(pushed, 1)+" / "+GameUtils.roundTo(distance, 1)+" ## duration="+GameUtils.roundTo(elapsed, 2)+" / "+GameUtils.roundTo(duration, 2);	
	}
}
