/*
 * Models one object in the game world. It keeps a pixel-space position and angles in degrees, and
 * can also own a Box2D body, a box2dLights point light, collision polygons and a sprite group.
 * moveBy, updateBodyTransform, updatePolygon and makeLight keep those attached objects in step
 * with x, y and a, dividing by 50 wherever pixels meet physics or light coordinates. spark,
 * shootArrow and dropLoot create child props at this prop's position, using the shared static
 * scratch vectors. processPortal and processRune turn attack timers and the d state into color and
 * light changes. makeBody and makeFallenBody dispose of their fixture shapes, so each fixture
 * definition builds a body only once.
 */
package com.jalridex.topdownslasher;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;

public class Prop {
   /**
    * Rune tints chosen by processRune from the d state. Only their RGB is copied; the alpha is
    * always supplied separately.
    */
   final static Color RUNE_COLOR_2 = new Color(1F, 0F, 0F, 1F);
   final static Color RUNE_COLOR_1 = new Color(0F, 0F, 0F, 0.40F);
   final static Color RUNE_COLOR_0 = new Color(0F, 1F, 1F, 1F);

   /**
    * Scratch vectors shared by every Prop. spark, shootArrow and dropLoot overwrite them on each
    * call, so their contents mean something only inside one call.
    */
   static Vector2 bloodSpeedVector = new Vector2(0F, 0F);
   static Vector2 sourceSpeedVector = new Vector2(0F, 0F);
   static Vector2 bloodSprayVector = new Vector2(0F, 0F);

   /**
    * Created lazily by the first spark call and never replaced afterwards. Reused sparks copy
    * their starting values back from it.
    */
   private static Prop prototypeSpark = null;

   Bark bark;
   /**
    * Cleared when spark recycles a prop from the decor list.
    */
   transient boolean remove;
   transient SpriteGroup spriteGroup;
   long src;
   private float x;
   private float y;
   /**
    * Rewritten every call by processPortal and processRune, which use it as the prop's fade state.
    */
   transient Color color = new Color(1F, 1F, 1F, 1F);
   int t = 0;
   transient int propCategory = 0;
   long tag = 0L;
   int d = 0;
   transient int layer = 0;
   transient boolean transparentToProjectiles = false;
   float rps = 0F;
   boolean visible = true;
   transient float lightPosX = 0F;
   transient float lightPosY = 0F;
   /** Health; the prop bleeds out once it drops below bleedOutThreshold. */
   float h = 0F;
   float b = 0F;
   transient String walkTorsoSpriteName = "transparent";
   transient boolean isConscious = false;
   transient boolean isFlammable = false;
   transient boolean isEnemy = false;
   private transient boolean isNav = false;
   float fe = 0F;
   Vector2 setSpeedVector = new Vector2(0F, 0F);
   /** Linear velocity handed to the physics body. */
   Vector2 lv = new Vector2(0F, 0F);
   long spawnID = 0L;
   Array<Long> macGuffins = null;
   boolean collected = false;
   int coins = 0;
   float bleedingOutElapsed = 0F;
   float beingTargeted = 0F;
   transient boolean receivesHits = false;
   float mtvAngle = 0F;
   float lt = 0F;
   float lastBleedAt = 0F;
   transient String interactionLabel = null;
   transient int initialConversationState = 0;
   int variant = 0;
   /**
    * Health at or below this makes makeBody build the fallen body. Health below it makes
    * orientToward scale down the speed.
    */
   transient float bleedOutThreshold = 0F;
   transient float attackDuration = 0F;
   /**
    * Divisor for the fade ratio in processPortal and processRune.
    */
   private transient float attackTimeout = 0F;
   float attackTimeoutRemaining = 0F;
   float attackRemaining = 0F;
   transient Body body = null;
   transient BodyDef bodyDef = null;
   transient FixtureDef fixtureDef = null;
   transient FixtureDef fixtureDefFallen = null;
   transient PointLight light = null;
   transient float lightStrength = 0F;
   transient Color lightColor = null;
   transient String name = null;
   /**
    * Checked by alreadyPushedBy, and cleared when a spark is recycled.
    */
   Array<Push> pushes = new Array<>();
   /**
    * isParalyzed scans this list, and the first entry flagged isParalyzed decides the result.
    */
   Array<HitEffect> hitEffects = new Array<>();
   long uid;
   transient float width;
   transient float height;
   /** Heading in degrees that the speed vector follows. */
   float sa;
   /** Angle in degrees of the prop itself. */
   private float a;
   /** Speed along the heading sa. */
   float ss;
   float v;
   transient Polygon polygon;
   transient Polygon fallenPolygon;

   /**
    * Applies fixed presets by variant number. Variant 0 and any number not listed leave the prop
    * untouched. 101, 102 and 105 set an interaction label and a starting conversation state. 103
    * and 104 build carpet sprite groups, so width, height, x, y, color and the angle must already
    * be set before this runs.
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
         // The bleed-out threshold sits just under full health. makeBody then builds the fallen
         // body as soon as health drops to 0.999 or below.
         this.bleedOutThreshold = 0.999F;

         this.initialConversationState = 21017;
         this.interactionLabel = "Talk to trainer";
      }
   }

   boolean isDestructible() {
      // Decided by rps alone: for example, 10 counts as destructible and 10.5 does not.
      return this.rps <= 10.0F;
   }

   /**
    * All conditions must hold: no bark is running, beingTargeted is at least 0.40, more than 2
    * seconds have passed in bleedingOutElapsed, and h/0.02 exceeds 2. For example, h = 0.05 gives
    * 2.5 and qualifies, while h = 0.04 gives exactly 2 and does not.
    */
   boolean isEligibleForMercyBark() {
      if (this.bark != null) {
         // Already running one.
         return false;
      }

      float amountGone = (this.h/0.02F);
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

   /**
    * Returns 0 when the prop can act. Returns 4 when h or lt is zero or below. Otherwise it
    * returns the type of the first hit effect flagged as paralyzing, and as a side effect cancels
    * any attack in progress.
    */
   int isParalyzed() {
      if (this.h <= 0F ||
         this.lt <= 0F) {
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

   /**
    * Chooses the fallen body when a fallen fixture exists and health is at or below the threshold.
    * Otherwise it builds a standing body, but only when both definitions exist and the prop has
    * not been collected. The body's user data is a ScoreRecord that gets 1 here and 2 in
    * makeFallenBody, and its finished flag copies transparentToProjectiles.
    */
   void makeBody() {
      if (fixtureDefFallen != null &&
          this.h <= bleedOutThreshold) {
         makeFallenBody();
      } else if (fixtureDef != null &&
             bodyDef != null &&
             !collected) {
         // The pixel position divided by 50 gives the body's world position. For example, (250,
         // 100) becomes (5, 2).
         bodyDef.position.set(
            getX()/50.0F,
            getY()/50.0F
         );
         this.body = GameScreen.physicsWorld.createBody(bodyDef);
         this.body.setUserData(new ScoreRecord(this.t, this.propCategory, this.uid, 1, this.src,
            this.receivesHits));
         ((ScoreRecord) this.body.getUserData()).finished =
            this.transparentToProjectiles;

         if (fixtureDef.shape == null) {
            // After the first build the shape has been disposed and set to null, so a second call
            // on the same definition reaches this no-op hook with a message.
            GameUtils.noOp("fixtureDef shape is null for type " + t + "... is this prop's body being made twice?");
         }

         this.body.createFixture(fixtureDef);

         // We're done with the shape. Get rid of it.
         fixtureDef.shape.dispose();
         fixtureDef.shape = null;
         // An invisible prop still gets a body, but the body starts inactive.
         this.body.setActive(this.visible);
         this.body.setLinearVelocity(
            this.lv.x,
            this.lv.y
         );
      }
   }

   /**
    * Returns early once the fallen shape has been used up, so the swap happens at most once.
    * Unlike makeBody, it also applies the current angle and always activates the body.
    */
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
      // The old body is destroyed so the physics world never holds two bodies for one prop.
      if (this.body != null) {
         GameScreen.physicsWorld.destroyBody(this.body);
      }
      this.body = GameScreen.physicsWorld.createBody(bodyDef);
      this.body.setUserData(new ScoreRecord(
         this.t, this.propCategory,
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

   /**
    * Does nothing when lights are off, no asset store exists, there is no color, or lightStrength
    * is not positive (a NaN strength also fails this test). The light is created only once. Later
    * calls just update whether it is active.
    */
   void makeLight() {
      if (!SlasherGame.lightsOn ||
         GameScreen.assetStore == null ||
         !(lightStrength > 0) ||
         lightColor == null) {
         return;
      }

      if (this.light == null) {
         // Defaults to 1 when the level or its theme is missing. Otherwise the theme's speed
         // scales the light's distance.
         float lightLevel = 1F;
         LevelState level = SlasherGame.gameState.levelState;
         if (level != null && level.theme != null) {
            lightLevel = level.theme.speed;
         }

         // The ray count is timeScale × 128. The distance is lightStrength × lightLevel × 1024 /
         // 50: for example, strength 0.5 at level 1 gives 10.24.
         this.light = new PointLight(
            GameScreen.assetStore,
            (int) (SlasherGame.timeScale * 128.0F),
            this.lightColor,
            lightStrength * lightLevel * 1024.0F / 50.0F,
            this.lightPosX,
            this.lightPosY
         );
         // With shadows off, the light is switched to X-ray mode, so it passes through bodies.
         this.light.setXray(!SlasherGame.shadowsOn);
         if (this.body != null) {
            // When a body exists, the light follows it, with lightPosX and lightPosY as the
            // offset. Otherwise the light is placed once at the prop's position divided by 50.
            this.light.attachToBody(this.body, this.lightPosX, this.lightPosY);
         } else {
            this.light.setPosition(
               this.getX()/50.0F,
               this.getY()/50.0F
            );
         }
      }

      // The light stays off for invisible props and for any prop whose d is 1.
      this.light.setActive(
         this.visible == false || this.d == 1 ? false : true
      );
   }

   /**
    * Moves everything attached to the prop by the same pixel offset. The light and the sprite
    * group are shifted from where they are now, not placed at the new x and y. The light's offset
    * is divided by 50 to match its coordinate system.
    */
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

   /**
    * Wraps each angle by at most 360 once. For example, 200 becomes -160 and -270 becomes 90, but
    * a value beyond ±540 stays outside ±180.
    */
   void normalizeAngles() {
      if (sa > 180) {
         sa = sa - 360;
      }

      if (sa < -180) {
         sa = sa + 360;
      }

      if (a > 180) {
         a = a - 360;
      }

      if (a < -180) {
         a += 360;
      }
   }

   /**
    * Only enemies or conscious props may call this; any other type throws. A paralyzed prop keeps
    * its old heading.
    */
   void orientToward(float targetX, float targetY, boolean isRanged) {
      if (this.isParalyzed() > 0) {
         return;
      } else if (this.isEnemy ||
            this.isConscious) {
         // Converts atan2 to degrees and adds 90, matching the +90 used in updateSetSpeedVector.
         // For example, a prop at (0,0) aiming at (0,100) gets atan2(-100,0) = -90°, so sa = 0 +
         // mtvAngle, and that heading yields the velocity (0, ss), which moves toward the target.
         this.sa = 90F +
            MathUtils.atan2(this.y - targetY, this.x - targetX) * 57.295776F + this.mtvAngle;
      } else {
         throw new RuntimeException("Type was " + this.t);
      }

      // For example, a heading of 0 is not above 0, so it becomes 180, and a heading of 45 becomes
      // -135.
      if (isRanged) {
         // Face the opposite way.
         if (this.sa > 0) {
            this.sa += -180;
         } else {
            this.sa += 180;
         }
      }

      if (this.attackRemaining > 0) {
         // We stand still while attacking.
         this.ss = 0.0000001F;
      }

      // Speed is scaled by the square root of health: h = 0.25 halves ss. This runs after the
      // attack check, so it can also scale the tiny attack speed.
      if (this.h < this.bleedOutThreshold) {
         // Slower crawling.
         this.ss = (float) ((double) this.ss * Math.sqrt(this.h));
      }
   }

   boolean overlapsBoundingRectangles(Prop otherProp) {
      return this.getBoundingRectangle().overlaps(otherProp.getBoundingRectangle());
   }

   String printedPosition() {
      return GameUtils.roundTo(getX(), 1) + "," + GameUtils.roundTo(getY(), 1);
   }

   /**
    * Only props with t = 6 are handled. The fade rises as attackRemaining runs down, then falls
    * with attackTimeoutRemaining, and is 0 when both are idle.
    */
   void processPortal(float elapsedSeconds) {
      if (this.t != 6) {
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

      // A prop with a spawnID stays fully lit while it is idle, as long as time has advanced.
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
      // Alpha never drops below 0.25, so an idle portal stays faintly visible while its light is
      // off.
      this.color.a = (0.75F*fadeValue) + 0.25F;

      if (this.light != null) {
         this.light.setColor(fadeValue, 0F,0F,1F);
         // setActive is called only when the state actually changes.
         if (this.light.isActive() != lightOn) {
            this.light.setActive(lightOn);
         }
      }
   }

   /**
    * Only props in category 17 are handled. For d values other than 0 to 3, the color is left
    * unchanged and the light is switched off.
    */
   void processRune() {
      if (this.propCategory != 17) {
         return;
      }

      boolean doLight = false;
      if (this.d == 3) {
         // For d 3 and d 2, the alpha follows the remaining timeout ratio, and the light stays on
         // while that ratio is above 0.
         float fadeValue = this.attackTimeoutRemaining/this.attackTimeout;
         if (this.t == 122) {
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
         if (this.t == 122) {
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

      // The light takes the rune's RGB at full alpha, so the fading shows only in the sprite
      // color.
      if (this.light != null) {
         this.light.setColor(this.color.r, this.color.g, this.color.b, 1F);
         if (this.light.isActive() != doLight) {
            this.light.setActive(doLight);
         }
      }
   }

   /**
    * Rejects NaN by throwing. setX and setY instead silently ignore NaN and keep the old
    * coordinate.
    */
   void setAngle(float rotationAngle) {
      if (Float.isNaN(rotationAngle)) {
         throw new RuntimeException("setAngle(NaN)! for prop t=" + this.t);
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

   /**
    * The new type-30 prop starts at this prop's position and points at the given angle. Its source
    * is set to this prop's uid.
    */
   Prop shootArrow(float angle) {
      Prop prop = new Prop(30);
      prop.src = this.uid;
      prop.sa = angle;
      prop.a = angle;
      prop.x = x;
      prop.y = y;

      bloodSprayVector.set(prop.v * prop.getMovePixelsPerSecond() * MathUtils.cosDeg(prop.a + 90F),
         prop.v * prop.getMovePixelsPerSecond() * MathUtils.sinDeg(prop.a + 90F));
      // The launch speed is divided by GameScreen.timeScale and by 50 to get the body velocity.
      prop.lv.set(bloodSprayVector.x/GameScreen.timeScale/50.0F, bloodSprayVector.y/GameScreen.timeScale/50.0F);

      return prop;
   }

   /**
    * Reuses the last decor prop if it is a spark, removing it from the list and resetting it from
    * the prototype; otherwise it creates a new one. The direction is randomized within ±10° of
    * this.a + angle. The spark's own velocity is then added to a term taken from this prop's
    * motion. Finally v and a are recomputed from the combined vector. sa keeps the heading before
    * that combination.
    */
   Prop spark(float angle, float factor) {
      if (prototypeSpark == null) {
         prototypeSpark = new Prop(14);
      }

      // Lower overhead to reuse existing spark prop.
      boolean reuse = GameScreen.decorProps.size > 0 &&
             ((Prop) GameScreen.decorProps.get(
                GameScreen.decorProps.size - 1
             )).t == 14;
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

         // Sets a fixed 40.96 × 8.192 size, since width is a fifth of the height.
         p.height = 40.96F;
         p.width = p.height/5;

         p.v = prototypeSpark.v;
         p.ss = prototypeSpark.ss;
         p.h = prototypeSpark.h;
         p.visible = prototypeSpark.visible;
         p.color.a = prototypeSpark.color.a;
         p.fe = prototypeSpark.fe;
         p.lt = prototypeSpark.lt;
         p.pushes.clear();
         p.remove = false;
      }

      p.a = p.sa = MathUtils.random(-10F,10F) + (this.a + angle);
      p.makeLight();

      p.v = MathUtils.random(0.80F,1.50F) * factor;
      bloodSpeedVector.set(p.v * p.getMovePixelsPerSecond() * MathUtils.cosDeg(p.a),
         p.v * p.getMovePixelsPerSecond() * MathUtils.sinDeg(p.a));
      sourceSpeedVector.set(this.v * this.getMovePixelsPerSecond() * MathUtils.sinDeg(this.a) / 50.0F,
         this.v * this.getMovePixelsPerSecond() * MathUtils.cosDeg(this.a) / 50.0F);
      bloodSprayVector.set(bloodSpeedVector.x + sourceSpeedVector.x,
         bloodSpeedVector.y + sourceSpeedVector.y);
      // v becomes the length of the combined vector divided by the pixels-per-second rate, so the
      // result is back in v's own units.
      p.v = (float)
         Math.sqrt((Math.pow(bloodSprayVector.x, 2.0) + Math.pow(bloodSprayVector.y, 2.0)))
         /p.getMovePixelsPerSecond();
      p.a = MathUtils.atan2(bloodSprayVector.y, bloodSprayVector.x)*57.295776F;

      p.x = x;
      p.y = y;

      // Makes each spark count as the source prop's latest bleed, at the level's current elapsed
      // time.
      this.lastBleedAt = SlasherGame.gameState.levelState.elapsedTime;
      return p;
   }

   /**
    * Converts the pixel position by dividing by 50, and converts the angle from degrees to
    * radians.
    */
   void updateBodyTransform() {
      this.bodySetTransform(
         this.x/50.0F,
         this.y/50.0F,
         this.a*0.017453292F
      );
   }

   /**
    * Only runs while the fallen polygon is not the current one. It copies the main polygon's
    * origin, rotation and position, so that swapping polygons later causes no jump.
    */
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

   /**
    * Sets the rotation origin at the relative center of the prop's size, then places the polygon
    * so that center lies on (x, y). For example, with width 40 and a relative center of 0.5, the
    * origin is 20 and the polygon's x is x − 20.
    */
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

   /**
    * A heading of 0 maps to (0, ss), along +y, because of the +90 offset.
    */
   void updateSetSpeedVector() {
      this.setSpeedVector.set(
         this.ss * MathUtils.cosDeg(this.sa + 90F),
         this.ss * MathUtils.sinDeg(this.sa + 90F)
      );
   }

   /**
    * Builds a temporary Prop just to read its name. If there is none, it falls back to the torso
    * sprite name, which defaults to "transparent".
    */
   static String getName(int type) {
      Prop prop = new Prop(type);

      if (prop.name != null) {
         return prop.name;
      } else {
         return prop.walkTorsoSpriteName;
      }
   }

   /**
    * Only the first push recorded from the given source is checked. A negative cycle matches any
    * cycle, but a first match with a different cycle returns false, even if later entries would
    * match.
    */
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

      prop.a = prop.sa = MathUtils.random(-180, 180);
      if (type == 20) {
         // Power items always drop facing angle 0 and never get a random rotation.
         if (ItemCatalog.isPowerItemTag(lootTag)) {
            prop.a = prop.sa = 0F;
         }
      }

      // The speed range works out to 0.0004 to 0.075. The combined vector is stored directly in
      // lv, without the division by 50 that shootArrow applies.
      prop.v = MathUtils.random(0.008F, 1.5F) * 0.05F;
      bloodSpeedVector.set(prop.v * prop.getMovePixelsPerSecond() * MathUtils.cosDeg(prop.a),
         prop.v * prop.getMovePixelsPerSecond() * MathUtils.sinDeg(prop.a));
      sourceSpeedVector.set(this.v * this.getMovePixelsPerSecond() * MathUtils.sinDeg(this.a) / 50.0F,
         this.v * this.getMovePixelsPerSecond() * MathUtils.cosDeg(this.a) / 50.0F);
      bloodSprayVector.set(bloodSpeedVector.x + sourceSpeedVector.x,
         bloodSpeedVector.y + sourceSpeedVector.y);
      prop.lv.set(bloodSprayVector.x, bloodSprayVector.y);

      prop.x = x;
      prop.y = y;

      return prop;
   }


   //---------------------------------------------------------------------------------------------
   // Constructors.
   //---------------------------------------------------------------------------------------------

   Prop(int type) {
      // Each shorter constructor passes zeros for any size or tag it is not given.
      this(type, 0F, 0F, 0);
   }

   Prop(int type, long tag) {
      this(type, 0F, 0F, tag);
   }

   Prop(int type, float square) {
      this(type, square, square, 0);
   }

   Prop(int type, float requestedWidth, float requestedHeight) {
      this(type, requestedWidth, requestedHeight, 0);
   }
}
