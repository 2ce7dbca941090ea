/*
 * Handles the game screen; updateProp runs the interaction and combat rules for one prop over a
 * time step delta. It first handles tutorial, dialogue and exit prompts; exit props always return
 * from that block. For other visible props it spreads fire and pulls bodies toward an unsolved
 * podium. Against the player it updates targeting and contact pushes, then resolves weapon hits as
 * blunt pushes or cuts, covering damage, tutorial progress, bleed-out, severing, destruction and
 * sounds. It reads and writes shared state in SlasherGame.gameState.levelState, the static
 * tutorial fields and the static propLayers lists, so the order of these steps matters.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

/**
 * Implements three libGDX callback interfaces, so one object serves as the screen, the input
 * processor and the application listener; the shown logic lives in updateProp.
 */
class GameScreen implements Screen, InputProcessor, ApplicationListener {
    static Assets.Store assetStore;
    static float jobLabelX;
    private boolean paused2 = false;
    private boolean paused3 = false;
    private Group backgroundGroup2 = new Group();
    private Group decorLayer = new Group();
    long deadlineMillis;
    Array<PaperDialog> enemies2 = new Array<>();
    Array<PowerButton> breakables = new Array<>();
    private Array<EdgeMarker> effects = new Array<>();
    private Prop player;
    private Sprite cursorSprite;
    private Sound collectSound2;
    private Sound thumpSound;
    private Sound chestSmashSound;
    private Sound dashSound2;
    private Sound bloodlustSound;
    private Sound cheerSound;
    private Sound laughSound;
    private OrthographicCamera camera;
    private ActionButton dashMover;
    private float cameraX;
    private float cameraY;
    private Box2DDebugRenderer debugRenderer;
    private Stage stage;
    private Label statusLabel;
    private Label hudLabel;
    private SlasherGame game;
    /**
     * Tutorial prop whose bark is replaced as tutorial hits land; updateProp only touches it when
     * non-null.
     */
    static Prop currentProp = null;
    /**
     * Tutorial phase code; updateProp checks 4000, 4002, 4004 and 4006, and sends any value from
     * 4001 to 4006 back to 4000 when a category 16/17 trigger is not touched.
     */
    static int tutorialStage = 0;
    /**
     * Tutorial progress toward 1.0; reaching it in stages 4002, 4004 or 4006 calls
     * advanceTutorial.
     */
    static float comboTimer = 0.0f;
    static int killCount = 0;
    /**
     * Hits allowed in tutorial stage 4004; each counted hit uses one, and a hit made at zero
     * resets progress.
     */
    static int comboCount = 0;
    static float timeScale = 1.0f;
    /**
     * Props grouped by layer; updateProp reads layer 4 for enemies caught in fire and layer 3 for
     * obstacles and lava, so both indexes must exist before it runs.
     */
    static Array<Array<Prop>> propLayers = new Array<>();
    /**
     * Stage 4006 counts a hit only while this is above 0.9; otherwise the hit lowers progress.
     */
    static float attackSpeedMultiplier = 1.0f;

    private Image fadeOverlay = new Image();
    private String collectPath = "sounds/collect_macguffin.mp3";
    private String evilLaughMalePath = "sounds/evil_laugh_m.mp3";
    private String evilLaughFemalePath = "sounds/evil_laugh_f.mp3";
    private Sound[] cutSounds = new Sound[2];
    private String[] cutSoundPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
    private Sound[] cutSounds2 = new Sound[2];
    private Sound[] screamSounds = new Sound[2];
    private String potionDrinkPath = "sounds/potion_drink.mp3";
    private Sound[] swooshSounds = new Sound[5];
    /**
     * Set when the player stands on a category 89 trigger in tutorial stages 4002, 4004 or 4006;
     * also decides whether dialogue prompts show.
     */
    boolean interactionPending = false;
    /**
     * Props whose boundingRectangle can make the player bark once on entering it.
     */
    Array<Prop> activeProps = new Array<>();
    /**
     * Props that a t-10 prop can ignite when it comes within half its width.
     */
    private final Array<Prop> stunnedProps;
    /**
     * Scratch list in updateProp: ignited props are gathered here, removed from stunnedProps, then
     * the list is cleared.
     */
    Array<Prop> spawnCandidates;
    /**
     * Exit prop the living player currently stands inside, when that exit has a non-zero conn.
     */
    Prop exitTarget;
    /**
     * While true, exit props drop their bark and no new exit prompt is made.
     */
    private boolean actionLocked;
    /**
     * Compared with 3000 × SlasherGame.detailScale; above that limit no hit may leave a crawler.
     */
    int spawnCount;
    int activeCount;
    /**
     * Crawler count checked against the 1-or-2 cap before a hit can leave an enemy crawling.
     */
    int crawlersAlive;
    /**
     * Inner circle: limbs closer than its radius are skipped when picking a limb to sever.
     */
    Circle attackCircle;
    /**
     * Outer circle: limbs farther than its radius are skipped, so only limbs in the ring between
     * the two circles can be picked.
     */
    Circle hitCircle;
    /**
     * Subtracted from the prop's velocity to get the relative speed that scales push impulse.
     */
    private final Vector2 pushOrigin;
    /**
     * Filled with the prop's velocity whenever its polygon overlaps the player's.
     */
    private final Vector2 pushVelocity;
    /**
     * Shared static result object; the obstacle pass in updateProp resets its normal and depth.
     */
    static Intersector.MinimumTranslationVector minimumTranslation;
    private float fadeAlpha;
    long defaultDelayMs = 100L;
    Array<Long> removedIds = new Array<>();
    private Group barkGroup = new Group();
    private static int barkRange;
    private float accumulatedTime;

    /**
     * Runs every rule for one prop in a fixed order; many branches return early, so the later
     * steps only run for visible, hittable, non-player props with a polygon. Needs this.player for
     * most checks.
     */
    private void updateProp(Prop prop, float delta) {
        // Tutorial dummy (t 90): when its interaction area contains the player during stage 4000,
        // the tutorial speaker's bark ends and the phase becomes at least 4001.
        if (prop.t == 90 && this.player != null) {
            if (prop.interactionHeadlights == null) {
                GameUtils.noOp("Why are dummy's interactionHeadlights null?!");
            } else if (Intersector.isPointInPolygon(prop.interactionHeadlights.f(), 0, prop.interactionHeadlights.f().length, this.player.getX(), this.player.getY()) && tutorialStage == 4000) {
                // Expire the old line first so the new phase's line is not hidden behind it.
                if (currentProp != null && currentProp.bark != null) {
                    currentProp.bark.expire();
                }
                // Math.max keeps the phase at 4001 or higher; with killCount 5000 it would jump to
                // 5000.
                setPhase(Math.max(killCount, 4001));
            }
        }
        // Dialogue prompt for props that have a conversation state and a non-empty label; props
        // with an unrelated bark (type other than 6) are skipped.
        if (this.player != null && prop.initialConversationState > 0 && prop.interactionLabel != null && !prop.interactionLabel.isEmpty()) {
            if (prop.bark == null || prop.bark.type == 6) {
                // True exactly when (mode == 3) differs from interactionPending: mode 3 with
                // nothing pending, or another mode with an interaction pending.
                if ((SlasherGame.gameState.levelState.mode == 3 && !this.interactionPending) || (SlasherGame.gameState.levelState.mode != 3 && this.interactionPending)) {
                    // The prompt only appears while the prop's position is inside the player's
                    // interaction area.
                    if (Intersector.isPointInPolygon(this.player.interactionHeadlights.f(), 0, this.player.interactionHeadlights.f().length, prop.getX(), prop.getY())) {
                        if (prop.bark == null) {
                            prop.bark = new Bark(6, prop.interactionLabel);
                        } else {
                            // Keeps the prompt alive one second past the time already elapsed:
                            // started at 10, now 12, duration becomes 3.
                            prop.bark.duration = (SlasherGame.gameState.levelState.elapsedTime - prop.bark.timeStarted) + 1.0f;
                        }
                        // The prompt owner becomes the player's interaction target while the prop
                        // is in range.
                        this.player.currentInteractionTarget = prop.uid;
                    } else if (prop.bark != null && prop.bark.type == 6 && prop.bark.duration > 0.0f) {
                        // Leaving the area zeroes the duration instead of dropping the bark, so
                        // the same bark can be extended on return.
                        prop.bark.duration = 0.0f;
                    }
                } else if (prop.bark != null && prop.bark.type == 6) {
                    // Prompt conditions no longer hold, so the type-6 bark is ended.
                    prop.bark.expire();
                }
            }
        }
        // Exit props stop here: every path in this block returns, so none of the combat logic
        // below runs for them.
        if (prop.isExit) {
            float distSq = GameUtils.distanceSquared(this.player, prop);
            // Compares squared distances to skip a square root; height 100 gives a range of 50 +
            // 307.2 = 357.2, squared 127,591.84.
            if (distSq < ((prop.height / 2.0f) + 307.2f) * ((prop.height / 2.0f) + 307.2f)) {
                if (this.actionLocked && prop.bark != null) {
                    prop.bark.expire();
                }
                // Only a living player fully inside the exit rectangle selects it, and only when
                // it leads somewhere (conn not 0).
                if (this.player.h > 0.0f && GameUtils.isInsideRect(this.player.getX(), this.player.getY(), prop.getX(), prop.getY(), prop.width, prop.height) && prop.conn != 0) {
                    this.exitTarget = prop;
                }
                // The prompt needs the exit in the player's interaction area and in line of sight;
                // otherwise its duration drops to 0.
                if (!Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.interactionHeadlights) || !SlasherGame.gameState.levelState.areInLos(prop, this.player, false, false, false)) {
                    if (prop.bark != null) {
                        prop.bark.duration = 0.0f;
                        return;
                    }
                    return;
                } else {
                    if (!this.actionLocked) {
                        if (prop.bark == null) {
                            // Label comes from the connection code; every code except -1002 and 0
                            // gets the "Travel to " prefix.
                            String connName = SeedFormatter.nameForConnection(prop.conn);
                            if (prop.conn != -1002L && prop.conn != 0) {
                                connName = "Travel to " + connName;
                            }
                            prop.bark = new Bark(6, connName);
                            return;
                        }
                        // Each call while the player keeps facing the exit adds delta, so the
                        // prompt stays up.
                        prop.bark.duration += delta;
                        return;
                    }
                    return;
                }
            }
            return;
        }
        // Category 16 and 17 props act as floor triggers touched by the player.
        if (this.player != null && prop.visible && (prop.propCategory == 16 || prop.propCategory == 17)) {
            // Touching means within the prop's collision radius, or the player's collision centre
            // inside the prop polygon.
            boolean touching = (prop.collisionCircle != null && GameUtils.distanceSquared(prop, this.player) < prop.collisionCircle.radius * prop.collisionCircle.radius) || (prop.polygon != null && Intersector.isPointInPolygon(prop.polygon.f(), 0, prop.polygon.f().length, this.player.collisionCircle.x, this.player.collisionCircle.y));
            if (touching) {
                // Type 125 raises the tier only from tier 0.
                if (prop.t == 125 && SlasherGame.gameState.levelState.currentTier == 0) {
                    advanceTier(true);
                } else if (prop.t == 118) {
                    SlasherGame.gameState.levelState.toggledRune(prop);
                } else if (prop.t == 89) {
                    // Type 89 marks an interaction only during the three practice stages.
                    if (tutorialStage == 4002 || tutorialStage == 4004 || tutorialStage == 4006) {
                        this.interactionPending = true;
                    }
                }
            } else if (tutorialStage > 4000 && tutorialStage < 4007) {
                // Stepping off a trigger during stages 4001–4006 resets the tutorial to 4000; this
                // runs for every untouched visible trigger prop.
                setPhase(4000);
            }
        }
        // Everything below needs a visible prop that moves or can take hits.
        if (prop.visible && (!prop.isStatic || prop.receivesHits)) {
            if (prop.t == 10) {
                // A freshly pushed t-10 prop (lt under 0.8) sets nearby enemies alight.
                if (prop.lt < 0.8f && prop.pushes.size > 0) {
                    for (int i3 = 0; i3 < propLayers.get(4).size; i3++) {
                        // Skips the prop's source (src) and enemies outside their own collision
                        // radius of it.
                        if (propLayers.get(4).get(i3).isEnemy && propLayers.get(4).get(i3).visible && propLayers.get(4).get(i3).collisionCircle != null && prop.src != propLayers.get(4).get(i3).uid && GameUtils.distanceSquared(prop, propLayers.get(4).get(i3)) < propLayers.get(4).get(i3).collisionCircle.radius * propLayers.get(4).get(i3).collisionCircle.radius) {
                            // Adds a fixed 0.04 per call, not scaled by delta; at 60 calls a
                            // second that is 2.4 per second.
                            propLayers.get(4).get(i3).onFire += 0.04f;
                            propLayers.get(4).get(i3).avoidanceDuration += 0.04f;
                        }
                    }
                }
                if (prop.t == 10 && prop.lt < 11.2f) {
                    // For lt under 11.2, stunned props within half the prop's width are ignited.
                    for (int i4 = 0; i4 < this.stunnedProps.size; i4++) {
                        float distSq2 = GameUtils.distanceSquared(prop, this.stunnedProps.get(i4));
                        if (distSq2 < (prop.width / 2.0f) * (prop.width / 2.0f)) {
                            if (this.stunnedProps.get(i4).isFireSource) {
                                GameUtils.noOp("It's already fireSource");
                                // An already burning target ends the whole updateProp call,
                                // skipping the removal and the rest of the update.
                                return;
                            } else {
                                SlasherGame.gameState.levelState.igniteTorch(this.stunnedProps.get(i4));
                                // Queued, not removed, so stunnedProps is not changed while the
                                // loop walks it.
                                this.spawnCandidates.add(this.stunnedProps.get(i4));
                            }
                        }
                    }
                }
            }
            if (this.spawnCandidates.size > 0) {
                for (int i5 = 0; i5 < this.spawnCandidates.size; i5++) {
                    // Removal by identity (true), after the loop finishes.
                    this.stunnedProps.removeValue(this.spawnCandidates.get(i5), true);
                }
            }
            // Cleared so the next call starts with an empty list.
            this.spawnCandidates.clear();
            // The player comments on entering an active prop's area only when calm: mode 2, no
            // enemy in sight and no attack for over 2 s, dr at or below 0, and a new area.
            if (prop.isPlayer && prop.bark == null) {
                for (int i6 = 0; i6 < this.activeProps.size; i6++) {
                    Rectangle rectangle = this.activeProps.get(i6).boundingRectangle;
                    if (rectangle != null && SlasherGame.gameState.levelState.mode == 2 && SlasherGame.gameState.levelState.elapsedTime - SlasherGame.gameState.levelState.lastEnemyLOSatTimeElapsed > 2.0f && prop.dr <= 0.0f && SlasherGame.gameState.levelState.lastPlayerAttack < SlasherGame.gameState.levelState.elapsedTime - 2.0f && prop.getX() > rectangle.x && prop.getX() < rectangle.x + rectangle.width && prop.getY() > rectangle.y && prop.getY() < rectangle.y + rectangle.height && prop.lastFocus != this.activeProps.get(i6).uid) {
                        // lastFocus stores the area's uid, so the same area will not trigger again
                        // until another one does.
                        prop.bark = new Bark(3);
                        prop.lastFocus = this.activeProps.get(i6).uid;
                    }
                }
            }
            // Type 3 props stop here.
            if (prop.t == 3) {
                return;
            }
            if (prop.behavior == 3) {
                // Behavior 3 grows distance by 0.49 per second of delta.
                prop.distance += 0.49f * delta;
            }
            if (prop.isPlayer || prop.isEnemy) {
                // Players and enemies inside an unsolved podium's collision circle are pulled by a
                // force that depends on how deep they are.
                if (SlasherGame.gameState.levelState.podiumProp != null && !SlasherGame.gameState.levelState.puzzleSolved && SlasherGame.gameState.levelState.podiumProp.collisionCircle.contains(prop.getX(), prop.getY())) {
                    float angleToPodium = GameUtils.angleBetween(prop, SlasherGame.gameState.levelState.podiumProp);
                    float distSq2 = GameUtils.distanceSquared(prop, SlasherGame.gameState.levelState.podiumProp);
                    Prop podium = SlasherGame.gameState.levelState.podiumProp;
                    // distT is 1 at the podium's edge (distance = width/2) and 0 at its collision
                    // radius. Width 100, radius 150, distance 100: (10000−2500)/(22500−2500) =
                    // 0.375, so distT = 0.625.
                    float distT = 1.0f - ((distSq2 - (podium.width * 0.5f * podium.width * 0.5f)) / ((podium.collisionCircle.radius * podium.collisionCircle.radius) - (podium.width * 0.5f * podium.width * 0.5f)));
                    // If the radius equals half the width, the division gives infinity and the
                    // pull is set to full.
                    if (Float.isInfinite(distT)) {
                        distT = 1.0f;
                    }
                    // Components of a 153.6 base force, taken from MathUtils.f and MathUtils.v of
                    // the angle.
                    float forceX = MathUtils.f(angleToPodium) * 153.6f;
                    float forceY = MathUtils.v(angleToPodium) * 153.6f;
                    Body body = prop.body;
                    // force falls off with the cube of the distance ratio
                    float falloff = distT * distT * distT;
                    // With distT 0.625 the falloff is about 0.244, so each component is scaled by
                    // 0.244/50.
                    body.applyForceToCenter((forceX * falloff) / 50.0f, (falloff * forceY) / 50.0f, true);
                    if (prop.isEnemy) {
                        // Stun grows with depth: distT 0.625 gives 0.625×5+0.2 = 3.325 s.
                        float stunTime = (distT * 5.0f) + 0.2f;
                        HitEffect hitEffect = null;
                        if (prop.hitEffects.size > 0) {
                            hitEffect = prop.hitEffects.get(prop.hitEffects.size - 1);
                        }
                        // A paralysing effect is added only when the latest hit effect exists and
                        // its elapsed minus duration is below the stun time.
                        if (hitEffect != null && hitEffect.elapsed - hitEffect.duration < stunTime) {
                            HitEffect hitEffect2 = new HitEffect(1L, this.player.uid, 2);
                            hitEffect2.duration = stunTime;
                            hitEffect2.visualFeedback = true;
                            hitEffect2.isParalyzed = true;
                            prop.hitEffects.add(hitEffect2);
                        }
                    }
                }
            }
            // Props without a polygon cannot overlap anything below.
            if (prop.getCurrentPolygon() == null) {
                return;
            }
            // The rest compares this prop against the player, so the player itself stops here.
            if (prop.isPlayer) {
                return;
            }
            // Combined speed of prop and player, at least 1 so it can divide relspeed safely.
            float h = Math.max(1.0f, (prop.getMovePixelsPerSecond() * 1.0f) + (this.player.getMovePixelsPerSecond() * 1.0f));
            // Targetable when the prop can be hit and is alive (or is an unmaimed enemy whose fe
            // is under 20% of fd), and the player sees it or it is a door-like category 13.
            if (prop.receivesHits && (prop.h > 0.0f || (prop.isEnemy && prop.severedLimbs.size == 0 && prop.fe < prop.fd * 0.2f)) && (SlasherGame.gameState.levelState.areInLos(this.player, prop, false, false, false) || prop.propCategory == 13)) {
                // Rises at 1 per second inside the player's headlights and falls at 2 per second
                // outside, held to 0..1; 0.5 s inside then 0.25 s outside returns it to 0.
                if (Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.headlights)) {
                    prop.beingTargeted += delta;
                } else {
                    prop.beingTargeted -= delta * 2.0f;
                }
                if (prop.beingTargeted < 0.0f) {
                    prop.beingTargeted = 0.0f;
                }
                if (prop.beingTargeted > 1.0f) {
                    prop.beingTargeted = 1.0f;
                }
                // Body contact: pushVelocity takes the prop's current velocity and the level
                // records enemy contact.
                if (Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.getCurrentPolygon())) {
                    this.pushVelocity.set(prop.v * prop.getMovePixelsPerSecond() * MathUtils.v(prop.getAngle()), prop.v * prop.getMovePixelsPerSecond() * MathUtils.f(prop.getAngle()));
                    SlasherGame.gameState.levelState.setLastEnemyContactNow();
                    // An idle player is pushed by an attacking-capable prop once per prop uid and
                    // nearly stopped (v = 1e-7).
                    if (this.player.attackRemaining == 0.0f && prop.canAttack()) {
                        if (!this.player.alreadyPushedBy(prop.uid)) {
                            Array<Push> array = this.player.pushes;
                            array.add(Push.createPush(prop, this.player, 0.75f));
                        }
                        this.player.v = 1.0E-7f;
                    } else if (this.player.attackRemaining > 0.0f && prop.canAttack()) {
                        // A swinging player pushes the prop instead and nearly stops it.
                        Push push = Push.createPush(this.player, prop, 0.75f);
                        prop.pushes.add(push);
                        prop.v = 1.0E-7f;
                    }
                }
                // Weapon hits only count during the player's attack time.
                if (this.player.attackRemaining > 0.0f && prop.receivesHits) {
                    ItemType fw = ItemType.findWeapon(this.player.weaponType);
                    // immr and immr2 are separate hit cooldowns for the first and second blade; at
                    // least one must have run out.
                    if (prop.immr <= 0.0f || (this.player.weaponPolygon2 != null && prop.immr2 <= 0.0f)) {
                        boolean cutHit1 = prop.immr <= 0.0f && Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.weaponPolygon1);
                        // A cut by the second blade only counts when the first blade did not cut,
                        // so one call applies at most one cut.
                        boolean cutHit2 = !cutHit1 && prop.immr2 <= 0.0f && this.player.weaponPolygon2 != null && Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.weaponPolygon2);
                        // No cut: the blunt push shapes are tested instead, with the same blade
                        // order.
                        if (!cutHit1 && !cutHit2) {
                            boolean pushHit1 = this.player.weaponPushPolygon1 != null && prop.immr <= 0.0f && Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.weaponPushPolygon1);
                            boolean pushHit2 = !pushHit1 && this.player.weaponPushPolygon2 != null && prop.immr2 <= 0.0f && Intersector.overlapConvexPolygons(prop.getCurrentPolygon(), this.player.weaponPushPolygon2);
                            // Blunt pushes only affect props above their bleed-out threshold.
                            if (prop.h > prop.bleedOutThreshold && (pushHit1 || pushHit2)) {
                                SlasherGame.gameState.levelState.setLastEnemyContactNow();
                                Vector2 outgoingVelocity = new Vector2(prop.v * prop.getMovePixelsPerSecond() * MathUtils.v(prop.getAngle()), prop.v * prop.getMovePixelsPerSecond() * MathUtils.f(prop.getAngle()));
                                // Angle from prop to player, scaled by 57.295776 (180/π) and
                                // shifted by −90.
                                float pushAngle = MathUtils.a(this.player.getY() - prop.getY(), this.player.getX() - prop.getX()) * 57.295776f - 180.0f + 90.0f;
                                Vector2 delta2 = outgoingVelocity.cpy().sub(this.pushOrigin);
                                // Relative speed is the length of the prop's velocity minus
                                // pushOrigin.
                                float relspeed = (float) Math.sqrt(Math.pow(delta2.x, 2.0d) + Math.pow(delta2.y, 2.0d));
                                // Math.pow(x, 1) is x, so impulse = push factor × swingRange × 2 ×
                                // (relspeed/h + 0.2). Factor 1, range 1.5, relspeed 100, h 200
                                // gives 1×1.5×2×0.7 = 2.1.
                                float pushImpulse = this.player.getHitPushFactor() * fw.swingRange * 2.0f * ((float) Math.pow(relspeed / h, 1.0d) + 0.2f);
                                // Containers and category 13 take swingRange again: 2.1 becomes
                                // 3.15 with range 1.5.
                                float pushImpulse2 = (prop.isContainer || prop.propCategory == 13) ? pushImpulse * fw.swingRange : pushImpulse;
                                // The fourth argument is 0 here; the cut path passes a value based
                                // on the impulse.
                                prop.pushes.add(new Push(this.player.uid, pushAngle, pushImpulse2, 0.0f, this.player.attackCycles));
                                if (pushHit1) {
                                    // A 0.33 cooldown on the blade that hit stops the same blade
                                    // hitting again right away.
                                    prop.immr = 0.33f;
                                }
                                if (pushHit2) {
                                    prop.immr2 = 0.33f;
                                }
                                // swingMultiplier grows with the swing's rotation this frame;
                                // offset is 1 at delta 1/60 and 0.5 at 1/30, so power evens out
                                // frame-rate differences. Rotation 16 at 1/60 gives power 2.
                                float swingMultiplier = Math.abs(this.player.rotationThisFrame) / 8.0f;
                                float offset = 0.016666668f / delta;
                                float power = swingMultiplier * offset;
                                int fastSwing = this.player.rotationThisFrame > 100.0f ? 1 : this.player.rotationThisFrame == 100.0f ? 0 : -1;
                                float frameFactor = offset * 1.0f;
                                // Ordinary props take no damage from a push; enemies and the dummy
                                // show a "PUSH" label and play a thump.
                                if (!prop.isContainer && prop.propCategory != 13) {
                                    if (prop.isEnemy || prop.t == 90) {
                                        if (prop.statusStrings == null) {
                                            prop.statusStrings = new Array<>();
                                        }
                                        prop.statusStrings.add(new Bark(10, "PUSH"));
                                        // The tutorial speaker answers a push on the dummy with
                                        // bark 14.
                                        if (currentProp != null && prop.t == 90) {
                                            if (currentProp.bark != null) {
                                                currentProp.bark.expire();
                                            }
                                            currentProp.bark = new Bark(14);
                                        }
                                        playSound(this.thumpSound);
                                    }
                                } else {
                                    // Containers and doors do take push damage: power 2, range
                                    // 1.5, speed 1, factor 1 gives 1.5.
                                    float dmg = power * 0.5f * fw.swingRange * fw.speed * this.player.getDamageFactor();
                                    // Barks only for nearly broken props (h under 1.1): 9 when
                                    // shouldBashDoor agrees for a door hit more than once, 5 for a
                                    // breaking prop hit more than 4 times, otherwise sometimes 4.
                                    if (prop.h < 1.1f) {
                                        if (prop.h - dmg <= 0.0f) {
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
                                    // The first damaging hit on a container (tdt still 0) counts
                                    // once toward chests hit; category 18 is left out of all chest
                                    // stats.
                                    if (prop.isContainer && prop.tdt == 0.0f && dmg > 0.0f && prop.propCategory != 18) {
                                        LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
                                        levelPerformance.setChestsHit(levelPerformance.getChestsHit() + 1);
                                    }
                                    // tdt records damage reduced by ar, while h below drops by the
                                    // full dmg.
                                    prop.tdt += (1.0f - prop.ar) * dmg;
                                    if (prop.isDestructible()) {
                                        prop.h -= dmg;
                                        if (prop.isEnemy) {
                                            onEnemyHurt();
                                        }
                                        if (dmg > 0.0f) {
                                            prop.missedAttackCombo = true;
                                        }
                                        // rps shrinks by growthRate × dmg but is held at 0.1 or
                                        // above, so a prop with rps above 0 never reaches 0 here.
                                        if (prop.rps > 0.0f && prop.t != 90) {
                                            prop.rps -= Difficulty.growthRate * dmg;
                                            if (prop.rps < 0.1f) {
                                                prop.rps = 0.1f;
                                            }
                                        }
                                        // The damage label therefore shows only for props whose
                                        // rps was already 0, or the dummy.
                                        if (prop.rps == 0.0f || prop.t == 90) {
                                            if (prop.statusStrings == null) {
                                                prop.statusStrings = new Array<>();
                                            }
                                            // Label is "-" plus dmg × 100 truncated: dmg 1.5 shows
                                            // "-150".
                                            prop.statusStrings.add(new Bark(10, "-" + ((int) (dmg * 100.0f))));
                                        }
                                    }
                                    // nh counts first-blade hits and feeds the bark chances above.
                                    if (pushHit1) {
                                        prop.nh++;
                                        if (prop.isContainer && prop.propCategory != 18) {
                                            LevelPerformance levelPerformance2 = SlasherGame.gameState.levelState.levelPerformance;
                                            levelPerformance2.setChestHits(levelPerformance2.getChestHits() + 1);
                                        }
                                    }
                                    // Spark count is a random 5–15 × power × swingRange, rounded
                                    // and doubled, so it is always even: 10 × 2 × 1.5 gives 60.
                                    int spark_count = Math.round(MathUtils.random(5, 15) * power * fw.swingRange) * 2;
                                    if (prop.propCategory == 18) {
                                        spark_count = 0;
                                    }
                                    if (spark_count > 0) {
                                        for (int i7 = 0; i7 < spark_count; i7++) {
                                            SlasherGame.gameState.levelState.addProp(prop.spark(MathUtils.random(-180, 180), MathUtils.p(0.2f, 0.5f)));
                                        }
                                    }
                                    if (prop.propCategory != 18) {
                                        playMetalHitSound();
                                    }
                                    // A prop at zero health counts as opened, plays a smash sound
                                    // and, for containers, scatters 10 fragments.
                                    if (prop.h <= 0.0f) {
                                        if (prop.isContainer && prop.propCategory != 18) {
                                            LevelPerformance levelPerformance3 = SlasherGame.gameState.levelState.levelPerformance;
                                            levelPerformance3.setChestsOpened(levelPerformance3.getChestsOpened() + 1);
                                        }
                                        if (prop.propCategory == 18) {
                                            playPotterySmashSound();
                                        } else {
                                            playSound(this.chestSmashSound);
                                        }
                                        if (prop.isContainer) {
                                            SlasherGame.gameState.levelState.chestSmashFragments(prop, 10);
                                        }
                                        // Its body's user data, a ScoreRecord, gets deaths set to
                                        // 2.
                                        if (prop.body != null) {
                                            ((ScoreRecord) prop.body.getUserData()).deaths = 2;
                                        }
                                    }
                                }
                                // Both hit paths set ss to a tiny non-zero value, set
                                // avoidanceDuration from MathUtils.p scaled by the assist setting,
                                // and turn the prop.
                                prop.ss = 1.0E-7f;
                                prop.avoidanceDuration = MathUtils.p(0.5f, 3.0f) * Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist);
                                // Turn is capped at 179 before frameFactor, and its sign follows
                                // the swing direction.
                                prop.sa = prop.getAngle() - Math.min(179.0f, MathUtils.p(90.0f, 120.0f) * power) * (this.player.rotationThisFrame > 0.0f ? 1 : -1) * frameFactor;
                                // Push hits add a type-2 effect; cuts below add type 1 with double
                                // duration.
                                HitEffect hitEffect3 = new HitEffect(this.player.lastAttackID, this.player.uid, 2);
                                hitEffect3.rotationSpeedModifier = power * 1.0f * frameFactor;
                                hitEffect3.duration = MathUtils.p(0.4f, 0.7f) * power;
                                hitEffect3.canOrient = false;
                                prop.hitEffects.add(hitEffect3);
                            }
                        } else {
                            // Cut path: same angle and relative-speed maths as the push, with a
                            // 2.001 multiplier.
                            SlasherGame.gameState.levelState.setLastEnemyContactNow();
                            Vector2 outgoingVelocity = new Vector2(prop.v * prop.getMovePixelsPerSecond() * MathUtils.v(prop.getAngle()), prop.v * prop.getMovePixelsPerSecond() * MathUtils.f(prop.getAngle()));
                            float pushAngle = MathUtils.a(this.player.getY() - prop.getY(), this.player.getX() - prop.getX()) * 57.295776f - 180.0f + 90.0f;
                            Vector2 delta2 = outgoingVelocity.cpy().sub(this.pushOrigin);
                            float relspeed = (float) Math.sqrt(Math.pow(delta2.x, 2.0d) + Math.pow(delta2.y, 2.0d));
                            float pushImpulse = this.player.getHitPushFactor() * fw.swingRange * 2.001f * ((float) Math.pow(relspeed / h, 1.0d) + 0.2f);
                            if (prop.isContainer || prop.propCategory == 13) {
                                pushImpulse *= fw.swingRange;
                            }
                            // Category 9 props take four times the impulse.
                            float pushImpulse2 = prop.propCategory == 9 ? pushImpulse * 4.0f : pushImpulse;
                            // Fourth argument falls with the impulse: 2.1 gives −70 − 189 = −259.
                            Push push = new Push(this.player.uid, pushAngle, pushImpulse2, -70.0f - pushImpulse2 * 90.0f, this.player.attackCycles);
                            prop.pushes.add(push);
                            float swingMultiplier = Math.abs(this.player.rotationThisFrame) / 8.0f;
                            int fastSwing = this.player.rotationThisFrame > 100.0f ? 1 : this.player.rotationThisFrame == 100.0f ? 0 : -1;
                            float offset = 0.016666668f / delta;
                            float frameFactor = offset * 1.0f;
                            // Cut damage before armour: damageScale 1, swing 2, range 1.5, frame
                            // 1, factor 1 gives 1.5; ar 0.4 then leaves 0.9.
                            float baseDmg = Difficulty.damageScale * 0.5f * swingMultiplier * fw.swingRange * frameFactor * this.player.getDamageFactor();
                            float dmg = baseDmg * (1.0f - prop.ar);
                            // Armoured props, containers and doors rescale by
                            // fw.speed/damageScale, throw sparks and may trigger the breaking
                            // barks.
                            if (prop.isContainer || prop.ar > 0.0f || prop.propCategory == 13) {
                                dmg *= fw.speed / Difficulty.damageScale;
                                int spark_count = Math.round(MathUtils.random(5, 15) * swingMultiplier * fw.swingRange * frameFactor) * 2;
                                if (prop.propCategory == 18) {
                                    spark_count = 0;
                                }
                                if (spark_count > 0) {
                                    for (int i7 = 0; i7 < spark_count; i7++) {
                                        SlasherGame.gameState.levelState.addProp(prop.spark(MathUtils.random(-180, 180), MathUtils.p(0.2f, 0.5f)));
                                    }
                                }
                                if (prop.isContainer || prop.propCategory == 13) {
                                    if (prop.h < 1.1f) {
                                        if (prop.h - dmg <= 0.0f) {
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
                                // Only first-blade cuts count as chest hits.
                                if (cutHit1 && prop.isContainer && prop.propCategory != 18) {
                                    LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
                                    levelPerformance.setChestHits(levelPerformance.getChestHits() + 1);
                                }
                                if (prop.isContainer && prop.tdt == 0.0f && dmg > 0.0f && prop.propCategory != 18) {
                                    LevelPerformance levelPerformance = SlasherGame.gameState.levelState.levelPerformance;
                                    levelPerformance.setChestsHit(levelPerformance.getChestsHit() + 1);
                                }
                                // Unlike the push path, tdt here adds the damage already reduced
                                // by armour.
                                prop.tdt += dmg;
                            }
                            boolean wasBleedingOut;
                            // wasBleedingOut is read before h drops, so later steps know whether
                            // this hit is the one that crossed the threshold.
                            if (prop.isDestructible()) {
                                wasBleedingOut = prop.h <= prop.bleedOutThreshold;
                                prop.h -= dmg;
                                if (prop.isEnemy) {
                                    onEnemyHurt();
                                }
                                if (dmg > 0.0f) {
                                    prop.missedAttackCombo = true;
                                }
                                if (prop.rps > 0.0f && prop.t != 90) {
                                    prop.rps -= Difficulty.growthRate * dmg;
                                    if (prop.rps < 0.1f) {
                                        prop.rps = 0.1f;
                                    }
                                }
                                // Label shows for the dummy while a speaker exists, or for props
                                // with rps 0.
                                if ((currentProp != null && prop.t == 90) || prop.rps == 0.0f) {
                                    if (prop.statusStrings == null) {
                                        prop.statusStrings = new Array<>();
                                    }
                                    prop.statusStrings.add(new Bark(10, "-" + ((int) (dmg * 100.0f))));
                                    // dual-bladed weapons score half per blade
                                    float progressFactor = this.player.weaponPolygon2 != null ? 0.5f : 1.0f;
                                    // Dummy hits move the tutorial; each stage needs its own kind
                                    // of hit.
                                    if (prop.t == 90 && currentProp != null) {
                                        if (tutorialStage == 4002) {
                                            // 0.25 per hit: 4 hits, or 8 with two blades, reach
                                            // 1.0.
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
                                            // Only hits made while attackSpeedMultiplier is above
                                            // 0.9 count; others lower progress with bark 16, never
                                            // below 0.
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
                                            // Each hit uses one combo charge and adds 0.34: 3 hits
                                            // give 1.02 (6 with two blades). A hit with no charge
                                            // resets progress.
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
                                // Non-destructible props never enter bleed-out handling.
                                wasBleedingOut = false;
                            }
                            if (cutHit1) {
                                // nh counts first-blade cuts.
                                prop.nh++;
                            }
                            float detailScale = SlasherGame.detailScale;
                            int spawnLimit = (int) (3000.0f * detailScale);
                            // Crawler cap: 1 below full detail, else 2; detailScale 0.5 sets the
                            // spawn limit at 1500.
                            int maxCrawlers = detailScale < 1.0f ? 1 : 2;
                            if (this.spawnCount > spawnLimit) {
                                maxCrawlers = 0;
                            }
                            // A crawl is rolled only for enemies not already bleeding out, while
                            // under the cap.
                            boolean crawl = prop.isEnemy && !wasBleedingOut && Math.random() < SlasherGame.gameState.getCrawlChance() && this.crawlersAlive < maxCrawlers;
                            // Variant 105 crawls whenever it was not already bleeding out,
                            // ignoring the cap.
                            if (prop.variant == 105 && !wasBleedingOut) {
                                crawl = true;
                            }
                            // Enemies at or below the bleed-out threshold are maimed or finished
                            // here.
                            if (prop.h <= prop.bleedOutThreshold && prop.isEnemy) {
                                if (!wasBleedingOut) {
                                    // Crossing the threshold adds bloodlust only while blr is 0 or
                                    // less; reaching the threshold calls applyBloodlust.
                                    float blr = this.player.blr;
                                    if (blr <= 0.0f) {
                                        this.player.bl += 1.0f;
                                        if (blr <= 0.0f && this.player.bl >= this.player.getBloodLustThreshold()) {
                                            applyBloodlust();
                                        }
                                    }
                                }
                                // ar is removed so later hits take full damage.
                                prop.ar = 0.0f;
                                // Sever chance is 0.2 on the crossing hit while h is still 0 or
                                // more, else 1.
                                float severChance = !(prop.h < 0.0f) && !wasBleedingOut ? 0.2f : 1.0f;
                                // Bleed-out tutorial: the first time forces a sever without
                                // crawling, the second time forces a crawl.
                                int step = SlasherGame.bleedOutTutorialStep;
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
                                    // A prop already bleeding out loses the listed limb nearest
                                    // the blade; otherwise severALimb gets −1.
                                    if (wasBleedingOut) {
                                        // pick the limb closest to the blade edge within the hit ring
                                        Polygon weaponPolygon = cutHit2 ? this.player.weaponPolygon2 : this.player.weaponPolygon1;
                                        // edgeIndices give the positions of the two blade points
                                        // in the chosen polygon's array.
                                        ItemType weaponType = this.player.getWeaponType();
                                        int[] edgeIndices = cutHit2 ? weaponType.edgeIndices2 : weaponType.edgeIndices1;
                                        float[] blade = {weaponPolygon.f()[edgeIndices[0]], weaponPolygon.f()[edgeIndices[0] + 1], weaponPolygon.f()[edgeIndices[1]], weaponPolygon.f()[edgeIndices[1] + 1]};
                                        int closestLimb = -1;
                                        float closestDistance = Float.MAX_VALUE;
                                        // Limb positions are x,y pairs, so j steps by 2.
                                        for (int j = 0; j < prop.fallenPolygonLimbPositions.f().length; j += 2) {
                                            float limbX = prop.fallenPolygonLimbPositions.f()[j];
                                            float limbY = prop.fallenPolygonLimbPositions.f()[j + 1];
                                            float limbDistSq = Vector2.dst2(this.attackCircle.x, this.attackCircle.y, limbX, limbY);
                                            // Only limbs between attackCircle and hitCircle count.
                                            if (!(limbDistSq < this.attackCircle.radius * this.attackCircle.radius)) {
                                                if (!(limbDistSq > this.hitCircle.radius * this.hitCircle.radius)) {
                                                    float bladeDistance = Intersector.a(blade[0], blade[1], blade[2], blade[3], limbX, limbY);
                                                    // The smallest value from Intersector.a under 61.44
                                                    // wins.
                                                    if (bladeDistance < closestDistance && bladeDistance < 61.44f) {
                                                        closestDistance = bladeDistance;
                                                        closestLimb = j;
                                                    }
                                                }
                                            }
                                        }
                                        // Maps the pair offset to a limb: 0→0, 2→2, 4→5, 6→3, 8→1;
                                        // no match (−1) stops the sever.
                                        limb = closestLimb == 8 ? 1 : closestLimb == 6 ? 3 : closestLimb == 4 ? 5 : closestLimb == 2 ? 2 : closestLimb == 0 ? 0 : -1;
                                        sever = closestLimb >= 0;
                                    } else {
                                        sever = true;
                                        limb = -1;
                                    }
                                    if (sever) {
                                        // Severing limb 5 stops a crawl; a crawling prop then
                                        // barks 8 for limbs 2 and 3, else 7, three times in four.
                                        int severedLimb = SlasherGame.gameState.levelState.severALimb(prop, pushAngle, dmg * 0.2f, limb);
                                        if (severedLimb >= 0) {
                                            if (severedLimb == 5) {
                                                crawl = false;
                                            }
                                            if (crawl && Math.random() < 0.75d) {
                                                prop.bark = new Bark(severedLimb != 2 && severedLimb != 3 ? 7 : 8);
                                            }
                                        }
                                    }
                                }
                                // A crawler keeps h at MathUtils.p(0.4, 0.99) times the threshold;
                                // other enemies drop to 0.
                                if (crawl) {
                                    prop.h = prop.bleedOutThreshold * MathUtils.p(0.4f, 0.99f);
                                } else {
                                    prop.h = 0.0f;
                                }
                            }
                            // Same power as the push path (offset × swingMultiplier).
                            float power = offset * swingMultiplier;
                            if (cutHit1) {
                                prop.immr = 0.33f;
                            }
                            if (cutHit2) {
                                prop.immr2 = 0.33f;
                            }
                            // Crawlers get a 0.99 cooldown on both blades so they are not finished
                            // right away.
                            if (prop.h <= prop.bleedOutThreshold && prop.isEnemy && crawl) {
                                prop.immr = 0.99f;
                                prop.immr2 = 0.99f;
                            }
                            // h is kept at 0 or more.
                            if (prop.h < 0.0f) {
                                prop.h = 0.0f;
                            }
                            // Enemies fall unless they are dynamic category 9 bodies, doors,
                            // containers, or armoured and still above the threshold.
                            if ((prop.propCategory != 9 || prop.body == null || prop.body.getType() != BodyDef.BodyType.DynamicBody) && (prop.propCategory != 13 && !prop.isContainer && (!(prop.ar > 0.0f) || !(prop.h > prop.bleedOutThreshold)))) {
                                if (prop.isEnemy) {
                                    makeEnemyFall();
                                }
                            } else if (prop.propCategory != 9 && prop.ar != 0.0f) {
                                if ((!prop.isEnemy && prop.t != 90) || !(prop.ar > 0.0f)) {
                                    GameUtils.noOp("prop.isEnemy==" + prop.isEnemy + " / prop.ar=" + prop.ar);
                                } else {
                                    playSound(this.collectSound2);
                                }
                            } else if (prop.propCategory != 18) {
                                playMetalHitSound();
                            }
                            // Destroyed containers and doors are counted, sounded, and scattered
                            // as in the push path.
                            if ((prop.isContainer || prop.propCategory == 13) && prop.h <= 0.0f) {
                                if (prop.isContainer && prop.propCategory != 18) {
                                    LevelPerformance levelPerformance3 = SlasherGame.gameState.levelState.levelPerformance;
                                    levelPerformance3.setChestsOpened(levelPerformance3.getChestsOpened() + 1);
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
                            prop.ss = 1.0E-7f;
                            // Cut avoidanceDuration uses a random integer 1–4 times the assist
                            // scale.
                            prop.avoidanceDuration = MathUtils.random(1, 4) * Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist);
                            // Only unarmoured props bleed, with amount growing with power.
                            if (prop.ar == 0.0f) {
                                prop.bleedRemaining += MathUtils.p(0.2f, 0.3f) * power;
                            }
                            prop.sa = prop.getAngle() - Math.min(179.0f, MathUtils.p(90.0f, 120.0f) * power) * (this.player.rotationThisFrame > 0.0f ? 1 : -1) * frameFactor;
                            HitEffect hitEffect3 = new HitEffect(this.player.lastAttackID, this.player.uid, 1);
                            hitEffect3.rotationSpeedModifier = power * 1.0f;
                            hitEffect3.duration = MathUtils.p(0.4f, 0.7f) * 2.0f * power * Difficulty.scaleByBase(SlasherGame.gameState.levelState.assist);
                            hitEffect3.canOrient = false;
                            prop.hitEffects.add(hitEffect3);
                        }
                    }
                }
            }
            // Timeout counts down by delta and stops at 0.
            prop.mtvChangeTimeout -= delta;
            if (prop.mtvChangeTimeout < 0.0f) {
                prop.mtvChangeTimeout = 0.0f;
            }
            // When the timeout is over, living moving enemies reset mtvAngle and scan visible
            // obstacles and lava in layer 3.
            if (prop.isEnemy && prop.visible && prop.h > 0.0f && prop.v > 0.0f && prop.mtvChangeTimeout <= 0.0f) {
                prop.mtvAngle = 0.0f;
                for (int i8 = 0; i8 < propLayers.get(3).size; i8++) {
                    if (propLayers.get(3).get(i8).visible && (propLayers.get(3).get(i8).isObstacle || propLayers.get(3).get(i8).isLava) && propLayers.get(3).get(i8).getCurrentPolygon() != null) {
                        Prop checkedObstacle = propLayers.get(3).get(i8);
                        // Obstacles that are not category 9, or have behavior 4, reset the shared
                        // minimumTranslation normal and depth to 0.
                        if (checkedObstacle.propCategory != 9 || checkedObstacle.behavior == 4) {
                            minimumTranslation.normal.set(0.0f, 0.0f);
                            minimumTranslation.depth = 0.0f;
                        }
                    }
                }
            }
        }
    }
}
