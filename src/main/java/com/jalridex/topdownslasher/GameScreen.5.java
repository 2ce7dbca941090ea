/*
 * Advances one game object ("prop") by a frame's delta seconds, reading and writing shared level
 * data through the static SlasherGame.gameState.levelState and a few screen-wide counters.
 * updateProp2 runs a fixed sequence of stages. It ticks timers, then applies knockback and damage
 * from a pending hit, then checks contacts against obstacles, runes and blocking rectangles. After
 * that it handles dialogue barks and steering for non-player props, loot, bleeding and burning,
 * and light flicker. Invisible props leave right after the timer stage, and static props that are
 * already positioned leave before the rotation, movement and shape-syncing stages. Collected items
 * are then flown toward HUD icons, and the prop's polygons are kept aligned with its position and
 * angle.
 */
package com.jalridex.topdownslasher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

/**
 * Besides the screen, input and application callbacks, this class holds per-frame counters and HUD
 * references that updateProp2 reads or increments for each prop it processes.
 */
class GameScreen implements Screen, InputProcessor, ApplicationListener {

    static Sound chestSound;
    static Sound fireSound;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> animationRegions;
    /**
     * Range passed to canPlaceProp before any fire or smoke particles are spawned for a burning
     * prop.
     */
    private static int burnCheckRange;
    /**
     * Range passed to canPlaceProp to decide whether a live category-1 prop is added to the
     * enemies list.
     */
    private static int contactLimit;
    /**
     * Range passed to canPlaceProp before any scripted bark is attached to a prop.
     */
    private static int barkRange;
    /**
     * Static and toggled from inside updateProp2: variant 105 sets it while bleeding out, and a
     * variant 101 bark in mode 3 clears it, so one prop's state gates another prop's dialogue.
     */
    static boolean paused = false;
    static float timeScale = 1f;
    /**
     * Cubed to slow the player's turning while an attack is running; for example 0.5 gives a
     * rotation speed factor of 0.125.
     */
    static float attackRecoverySpeed;
    /**
     * Receives visible, live category-1 props that pass the contactLimit range check.
     */
    private final Array<Prop> enemies = new Array<>();
    /**
     * Scanned for props of types 3, 123 and 133 that are moving or being pushed; a hit on one of
     * these sets the prop's fe past fd.
     */
    private final Array<Prop> activeObstacles = new Array<>();
    /**
     * Props whose non-null boundingRectangle sets fe past fd for types 3, 4, 123 and 133 that fall
     * inside it.
     */
    private final Array<Prop> blockedProps = new Array<>();
    private Sound[] swooshSounds = new Sound[2];
    private Sound[] screamSounds = new Sound[5];
    /**
     * Reduced by twice the physics travel of the moving player when autoCollect is set, and never
     * goes below zero.
     */
    float cooldown;
    boolean autoCollect;
    private SlasherGame game;
    private OrthographicCamera camera;
    private Stage stage;
    private Box2DDebugRenderer debugRenderer;
    private Label hudLabel;
    private MacGuffinBar hud;
    private Prop player;
    /**
     * Its root and coinIcon positions give the default HUD target that collected items fly toward.
     */
    private CoinCounter focusPoint;
    private float accumulatedTime;
    private Sound collectSound;
    private Sprite minimapSprite;
    private Sound collectSound2;
    private Sound thumpSound;
    private Sound chestSmashSound;
    private Sound dashSound2;
    private Sound bloodlustSound;
    private BloodSplatterDialog bloodToggle;
    private Sound cheerSound;
    private ActionButton cameraShake;
    private float cameraX;
    private float cameraY;
    private boolean paused3 = false;
    private Group overlayGroup = new Group();
    private Group backgroundGroup = new Group();
    private Group backgroundGroup2 = new Group();
    private Group decorLayer = new Group();
    private Group buttonGroup2 = new Group();
    private Group debugGroup = new Group();
    Array<PaperDialog> enemies2 = new Array<>();
    private PowerButton rightHud;
    private Image overlayImage;
    /**
     * Indexed in parallel with levelState.playerPowers, so index i here must match power i for
     * collected power items to fly to the right button.
     */
    Array<PowerButton> breakables = new Array<>();
    private Array<EdgeMarker> effects = new Array<>();
    private HeartBar attackButton2;
    private Group barkGroup = new Group();
    private Image fadeOverlay = new Image();
    private String evilLaughMalePath = "sounds/evil_laugh_m.mp3";
    private String[] cutSoundPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};

    private String fireballPath = "sounds/fireball.mp3";
    /**
     * Camera position subtracted from the current camera each frame so that items flying to the
     * HUD follow camera motion.
     */
    private Vector2 lastOffset = new Vector2(0, 0);
    int spawnCount;
    /**
     * Counts live category-1 props, including invisible ones, because it is incremented before the
     * visibility check.
     */
    int culledCount;
    /**
     * Counts visible, live category-1 props; comboCount2 counts the subset at or below
     * bleedOutThreshold.
     */
    int aliveEnemyCount;
    int comboCount2;
    long defaultDelayMs = 100;
    Array<Long> removedIds = new Array<>();
    private Vector3 cameraTarget = new Vector3(-1, -1, 0);
    /**
     * Multiply the player's per-frame displacement on each axis before it is applied.
     */
    private float playerScaleX;
    private float playerScaleY;
    int comboStep = 0;

    private boolean firstFrame = true;
    private float damageAccumulator;

    /**
     * delta may be zero, and a zero-delta call still syncs geometry. The stages guarded by delta >
     * 0 are skipped: the skeleton key check, updateEnemy, spawning of blood and fire, barks and
     * sounds, body forces and collected-item motion.
     */
    private void updateProp2(Prop p, float delta) {

        // This happens before the visibility return, so invisible live props still count here but
        // never enter the enemies list.
        if (p.h > 0 && p.propCategory == 1) {
            culledCount++;
            if (p.visible && canPlaceProp(p, contactLimit))
                enemies.add(p);
        }

        // The two timers run one after the other: attackTimeoutRemaining only counts down in
        // frames where attackRemaining is already zero. For example, attackRemaining 0.05 with
        // delta 0.1 drops to -0.05 and is clamped to 0, and the timeout starts on the next call.
        if (p.attackRemaining > 0) {
            p.attackRemaining -= delta;
        } else if (p.attackTimeoutRemaining > 0)
            p.attackTimeoutRemaining -= delta;
        if (p.attackRemaining < 0)
            p.attackRemaining = 0;
        if (p.attackTimeoutRemaining < 0)
            p.attackTimeoutRemaining = 0;
        // The timers above keep running while a prop is hidden, but nothing below this point
        // touches it.
        if (!p.visible)
            return;
        // skeleton key: unlock containers close to the player
        if (delta > 0 && SlasherGame.gameState.levelState.skeletonKeyTriggered && !p.isEnemy && p.positioned
                && (p.isContainer || p.propCategory == 13) && p.rps > 0 && p.h > 0) {
            // The 80-unit check screens out far props. Because && binds tighter than ||, a prop
            // opens either when it is within 60 units and inside headlights, or when it is
            // anywhere within 80 units inside interactionHeadlights.
            if (GameUtils.distanceSquared(player, p) < 80f * 80f) {
                if (GameUtils.distanceSquared(player, p) < 60f * 60f && player.headlights.contains(p.getX(), p.getY()) || player.interactionHeadlights.contains(p.getX(), p.getY())) {
                    // Zeroing both h and rps unlocks the container for good, since rps is what
                    // later raises h again.
                    p.h = 0;
                    p.rps = 0;
                    p.lockIndicator = false;
                    playSound(collectSound);
                    SlasherGame.gameState.levelState.addPowerUsed(310);
                }
            }
        }

        // Shoves category-10 props (except t 14), and enemies above bleedOutThreshold that took no
        // hit this frame, away from a player whose dr timer is active.
        if (p.propCategory == 10 && p.t != 14 || p.isEnemy && p.h > p.bleedOutThreshold && p.receivedHit.x == 0 && p.receivedHit.y == 0) {

            if (player.dr > 0) {
                // s2 is the squared player speed divided by 52, so a push needs a squared speed
                // above 52 and a distance under four collision radii. Example: len2 104 gives s2
                // 2, and a distance of two radii gives ratio 0.5, so the push strength is 2 × 0.01
                // × 0.5 = 0.01.
                float s = SlasherGame.gameState.levelState.playerBodySpeed.len2();
                float dist = (float) Math.sqrt(GameUtils.distanceSquared(player, p));
                float f = player.collisionCircle.radius * 4;
                float s2 = s / 52f;
                if (s2 > 1 && dist / f < 1) {
                    Push push = Push.createPush(player, p, s2 * 0.010000001f * (dist / f));
                    p.pushes.add(push);
                    if (p.isEnemy && p.isParalyzed() == 0) { // make enemies freeze when the player keeps them at bay without hitting
                        HitEffect he = new HitEffect(1, player.uid, 2);
                        // The freeze lasts 0.2 seconds plus the square root of the push force; a
                        // force of 0.01 gives 0.3 seconds.
                        he.duration = 0.2f + (float) Math.pow(push.force, 0.5);
                        he.isParalyzed = true;
                        p.hitEffects.a(he);
                    }
                }

            }
        }

        // A pending hit is consumed exactly once and then cleared. Only a positive x component
        // produces knockback and damage, so hits with x ≤ 0 are dropped without effect.
        if (p.receivedHit.x != 0 || p.receivedHit.y != 0) {
            if (p.receivedHit.x > 0) {
                float f;

                // Category 10 receives a fifth of the knockback: 250 × 0.2 × x instead of 250 × x.
                f = p.propCategory == 10 ? 0.2F : 1F;

                p.pushes.add(Push.createPush(player, p, 250 * f * p.receivedHit.x));

                p.v = 0.0000001f;
                p.ss = 0.0000001f;

                // Only category 1, 9 and 13 props and containers take damage here, and each of
                // them gets a one-second dr timer.
                if (p.propCategory == 1 || p.isContainer || p.propCategory == 9 || p.propCategory == 13) {

                    p.dr = 1f;


                    if (p.isContainer || p.propCategory == 13)
                        f = 2.3f;
                    else f = 1f;


                    // Containers and category 13 take 2.3 times the damage. With cooldownScale 1
                    // and x 0.01, a regular prop loses 0.36 and a container 0.828.
                    float delta0 = Difficulty.cooldownScale * 36 * p.receivedHit.x * f;
                    if (p.isDestructible()) {
                        p.h -= delta0;
                        SlasherGame.gameState.levelState.setLastEnemyContactNow();
                        // rps is cut by half the growth rate times the damage, but stays at least
                        // 0.1, so a prop that was regenerating keeps regenerating; t 90 is exempt.
                        if (p.rps > 0 && p.t != 90) {
                            p.rps = p.rps - delta0 * Difficulty.growthRate * 0.5f;
                            if (p.rps < 0.1f)
                                p.rps = 0.1f;
                        }

                    }

                    // The metal hit sound uses the damage amount as its threshold: it plays only
                    // above 0.3, and never for category 18.
                    float volume = delta0 * 1f;

                    if (p.isContainer && volume > 0.3f) {
                        if (p.propCategory != 18)
                            GameScreen.this.playMetalHitSound();
                    }

                    // Fires on every hit that leaves h at or below zero. Category 18 plays the
                    // pottery sound instead of the chest smash, and only containers break into 10
                    // fragments.
                    if ((p.isContainer || p.propCategory == 13) && p.h <= 0) {
                        if (p.propCategory != 18) {
                            playSound(chestSmashSound);
                        } else {
                            playPotterySmashSound();
                        }

                        if (p.isContainer) {
                            SlasherGame.gameState.levelState.chestSmashFragments(p, 10);
                        }

                        if (p.body != null) {
                            // The cast requires that any prop body here carries a ScoreRecord as
                            // user data.
                            ScoreRecord sr = (ScoreRecord) p.body.getUserData();
                            sr.deaths = 2;
                        }
                    }

                    // The push added a few lines above is the last element in pushes, so bleeding
                    // time and paralysis duration both scale with this hit's force.
                    p.bleedRemaining = p.pushes.get(p.pushes.size - 1).force * 0.1f;
                    p.attackRemaining = 0;

                    HitEffect he = new HitEffect(1, player.uid, 2);
                    he.duration = 0.2f + (float) Math.pow(p.pushes.get(p.pushes.size - 1).force, 0.5) * 3.1f;
                    he.visualFeedback = true;
                    he.isParalyzed = true;
                    p.hitEffects.a(he);
                    he.canOrient = false;
                }
            }
            p.receivedHit.set(0, 0);
        }


        // For these types, while moving or pushed and with fe below fd, landing inside an active
        // obstacle sets fe past fd. Round obstacles need the point inside a circle of radius
        // height/2, type 94 needs the point inside its polygon, and any other rectangle only needs
        // its bounds.
        if (p.t == 3 || p.t == 123 || p.t == 133) {
            if ((p.v > 0.0000001f || p.pushes.size > 0) && p.fe < p.fd) {
                for (Prop op : activeObstacles) {
                    if (p.getX() > op.getX() - op.width / 2f && p.getX() < op.getX() + op.width / 2f && p.getY() > op.getY() - op.height / 2f && p.getY() < op.getY() + op.height / 2f) {
                        if (op.isRound && (p.getX() - op.getX()) * (p.getX() - op.getX()) + (p.getY() - op.getY()) * (p.getY() - op.getY()) < op.height / 2f * (op.height / 2f)) {
                            p.fe = p.fd + 1;
                            break;
                        }
                        // A round obstacle whose box contains the point but whose circle does not
                        // is skipped, rather than being treated as a rectangle.
                        if (op.isRound)
                            continue;
                        if (op.t != 94) {
                            p.fe = p.fd + 1;
                            break;
                        } else if (Intersector.isPointInPolygon(op.polygon.f(), 0, op.polygon.f().length, p.getX(), p.getY())) {
                            p.fe = p.fd + 1;
                            break;
                        }

                    }
                }
            }
        }

        // Live enemies trigger type-118 runes, and enemies with h exactly zero trigger type-122
        // runes whose d is 1. Each enemy toggles at most one rune per frame because of the break.
        if (p.isEnemy) {
            for (Prop op : SlasherGame.gameState.levelState.runes) {
                if (p.h > 0 && op.t == 118) {
                    if (GameUtils.distanceSquared(op, p) < op.collisionCircle.radius * op.collisionCircle.radius) {
                        SlasherGame.gameState.levelState.toggledRune(op);
                        break;
                    }
                } else if (p.h == 0 && op.t == 122 && op.d == 1) {
                    if (GameUtils.distanceSquared(op, p) < op.collisionCircle.radius * op.collisionCircle.radius) {
                        SlasherGame.gameState.levelState.toggledRune(op);
                        playSound(chestSound);
                        playSound(fireSound);
                        break;
                    }
                }
            }
        }


        // fade props that end up inside a blocking rectangle
        if (p.t == 3 || p.t == 4 || p.t == 133 || p.t == 123) {
            for (Prop op : blockedProps) {
                // The inequalities are strict, so a prop exactly on a rectangle's edge is not
                // caught.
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

        // Burn time is capped at 4 seconds before it counts down, so re-igniting cannot stack
        // beyond that.
        if (p.onFire > 0) {
            if (p.onFire > 4)
                p.onFire = 4;
            p.onFire -= delta;
            if (p.onFire < 0)
                p.onFire = 0;
        }

        // random(-1, 1) returns an integer, so each axis moves by -20, 0 or +20 times delta per
        // frame.
        if (p.t == 10) {
            p.setX(p.getX() + MathUtils.random(-1, 1) * 20f * delta);
            p.setY(p.getY() + MathUtils.random(-1, 1) * 20f * delta);
        }

        if (p.h > 0 && p.propCategory == 1 && p.visible) {
            aliveEnemyCount++;
            if (p.h <= p.bleedOutThreshold) {
                comboCount2++;
            }
        }

        // Physics-driven props take their position from the body, scaled by 50. Jointed props also
        // take the body angle, converted from radians to degrees, and copy it into sa so the
        // rotation stage below has nothing to turn.
        if (p.body != null && (p.bodyDef.type == BodyDef.BodyType.DynamicBody || !p.positioned)) {
            if (p.jointDef != null) {
                if (!p.positioned) {
                    p.updateBodyTransform();
                    p.positioned = true;
                }
                p.setX(p.body.i().x * 50f);
                p.setY(p.body.i().y * 50f);
                p.setAngle(p.body.e() * 57.295776f);
                p.sa = p.getAngle();
            } else {
                p.setX(p.body.i().x * 50f);
                p.setY(p.body.i().y * 50f);
                // Bleeding-out props and severed limbs push their own angle back into the body,
                // converted from degrees to radians.
                if (p.h <= p.bleedOutThreshold || p.isSeveredLimb) {
                    p.bodySetTransform(p.body.i().x, p.body.i().y, p.getAngle() * 0.017453292f);
                }
            }
        } else {

            // A light on a bodiless, movable or not-yet-positioned prop is given the prop's offset
            // light point divided by 50.
            if (p.light != null) {
                if (!p.isStatic || !p.positioned) {
                    if (p.body == null) {
                        p.light.a0((p.getX() + p.width * p.lightPosX) / 50f, (p.getY() + p.height * p.lightPosY) / 50f);
                    }
                }
            }
        }

        // bl decays at half speed, while the other timers below drop one unit per second; all of
        // them are clamped at zero.
        if (p.bl > 0) {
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

        if (p.dr > 0) {
            p.dr -= delta;
        }
        if (p.dr < 0) {
            p.dr = 0;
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

        p.lt += delta;

        // While the ScoreRecord's elapsed is UNSET, lt runs backward by a net delta per frame,
        // floored at -1. elapsed then receives lt capped at zero.
        if (p.collectable && !p.collected && p.body != null) {
            ScoreRecord sr = (ScoreRecord) p.body.getUserData();

            if (sr.elapsed == ScoreRecord.UNSET) {
                p.lt -= delta * 2;
                if (p.lt < -1.0f) {
                    p.lt = -1.0f;
                }
            }

            sr.elapsed = Math.min(0, p.lt);
        }


        // Runs on every frame a non-player prop is at or below bleedOutThreshold. Props with
        // macGuffins drop loot 20, and props with coins drop 17 by chance or 4 otherwise.
        if (!p.isPlayer && p.h <= p.bleedOutThreshold) {
            if (p.macGuffins != null && p.macGuffins.size > 0) {
                SlasherGame.gameState.levelState.addProp(p.dropLoot(20));
            } else if (p.coins > 0) {
                float luckyChance = 0.005f;
                if (player != null)
                    luckyChance = (float) Math.pow(luckyChance, Math.sqrt(player.h + comboStep / 4f));
                SlasherGame.gameState.levelState.addProp(p.dropLoot(Math.random() < luckyChance ? 17 : 4));
            }
        }

        // Sampled once here, so the bleeding and sound checks below see the states as they were
        // before this stage.
        int paralyzed = p.isParalyzed();
        int canOrient = p.canOrient();

        if (p.h <= 0) {
            p.fe += delta;
            if (p.isEnemy && p.body != null) {
                ScoreRecord sr = (ScoreRecord) p.body.getUserData();
                if (sr.deaths != 2) {
                    sr.deaths = 2;
                }
            }
        } else if (!p.isPlayer) {

            // Props of type 120 and 121 drive the puzzle dialogue. At puzzleState 29, with no
            // reaction pending and no active bark, they are set to h zero. A live one first grants
            // perk 9 if it is missing and resets the heart state.
            if (p.t == 121 || p.t == 120) {
                if (p.bark == null || p.bark.isExpired()) {
                    if (SlasherGame.gameState.levelState.puzzleReaction == 0 && SlasherGame.gameState.levelState.puzzleState == 29) {
                        if (p.h > 0) {
                            if (!SlasherGame.gameState.playerCharacter.perks.l(9, false)) {
                                SlasherGame.gameState.playerCharacter.perks.a(9);
                            }
                            resetHeartState();
                        }
                        p.h = 0;
                    }
                }


                // Talking needs calm, barkRange, line of sight and a squared-distance bound. State
                // 0 moves to 23, and a pending reaction becomes bark reaction + 199 for t 121 or +
                // 99 for t 120; for example, reaction 5 on t 121 gives bark 204.
                if (player != null && SlasherGame.gameState.levelState.isCalmEnoughForTalking() && canPlaceProp(p, barkRange) && SlasherGame.gameState.levelState.areInLos(player, p, true, false, false)
                        && GameUtils.distanceSquared(player, p) < 377487.38f) {
                    if (SlasherGame.gameState.levelState.puzzleReaction == 0 && SlasherGame.gameState.levelState.puzzleState == 0) {
                        SlasherGame.gameState.levelState.setPuzzleState(23);
                    }
                    if (SlasherGame.gameState.levelState.puzzleReaction != 0) {
                        p.bark = new Bark(SlasherGame.gameState.levelState.puzzleReaction + (p.t == 121 ? 199 : 99));
                        SlasherGame.gameState.levelState.puzzleReaction = 0;

                    }

                    if (SlasherGame.gameState.levelState.puzzleReaction == 0) {
                        // Moves 23 to 24 and 28 to 29 only once neither this prop nor the player
                        // has an unexpired bark, so the lines do not overlap.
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

            // Two one-shot barks in mode 3. The first relies on the static paused flag, which it
            // clears. The second sets condition 22, so it cannot repeat.
            if (SlasherGame.gameState.levelState.mode == 3) {
                if (paused && p.variant == 101) {
                    if (player != null && canPlaceProp(p, barkRange) && SlasherGame.gameState.levelState.areInLos(player, p, true, false, false)
                            && GameUtils.distanceSquared(player, p) < 377487.38f) {

                        p.bark = new Bark(22, GameUtils.randomString(new String[]{"Did I hear a scream in there?", "Did someone scream in there?"}));
                        paused = false;
                    }
                }
                if (SlasherGame.gameState.hasCondition(21) && !SlasherGame.gameState.hasCondition(22)) {
                    if (p.t == 92 && player != null && canPlaceProp(p, barkRange) && SlasherGame.gameState.levelState.areInLos(player, p)
                            && GameUtils.distanceSquared(player, p) < 377487.38f) {

                        p.bark = new Bark(22, GameUtils.randomString(new String[]{"Papa is in a better place now.", "I miss papa too, but we must be strong."}));
                        SlasherGame.gameState.setCondition(22);
                    }
                }
            }


            // Steering only runs while canOrient() is 0. The prop faces the player when it is
            // attacking as an enemy, when it is variant 105 above bleedOutThreshold, or when it
            // has behavior 3 before puzzleState 29; otherwise it faces its waypoint.
            if (p.canOrient() == 0) {
                steerEnemy(p, delta);

                if (p.isEnemy && p.attackRemaining > 0 || p.variant == 105 && p.h > p.bleedOutThreshold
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

            // Bleed interval is 1/(worldScale × 60) seconds, so with worldScale 1 a bleeding-out
            // prop may spawn one blood prop every 1/60 second of level time.
            if (p.h <= p.bleedOutThreshold) {
                if (p.h > 0 && delta > 0) {
                    if (SlasherGame.gameState.levelState.elapsedTime - p.lastBleedAt > 1f / (SlasherGame.worldScale * 120f * 0.5f)) {
                        SlasherGame.gameState.levelState.addProp(p.bleed(MathUtils.random(-180, 180), MathUtils.p(0.2F, 0.5F)));

                    }
                }

                // The one-time reaction to a disabling hit is guarded by playedBloodSound. Variant
                // 105 speaks and sets paused; others bark 0 half the time, or always at onboarding
                // step 2, which then advances to step 3.
                if ((paralyzed > 0 || canOrient > 0) && p.h > 0) {
                    int latestHitEffect = p.getLatestHitEffect();
                    if (!p.playedBloodSound) {
                        if (delta > 0) {
                            if (p.variant == 105) {
                                p.bark = new Bark(22, GameUtils.randomString(new String[]{"W-why? I was trying to help..."}));
                                paused = true;
                            } else {

                                if (p.h > 0 && SlasherGame.onboardingStep != 3 && (paralyzed == 3 || canOrient == 3 || paralyzed == 1 || canOrient == 1) && p.bark == null) {

                                    if (MathUtils.n() < 0.5 || SlasherGame.onboardingStep == 2) {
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
                    if (p.h > 0 && (paralyzed == 1 || latestHitEffect == 1)) {
                        // Probability works out to 178.2 × delta. At delta 1/60 it is 2.97, so
                        // blood spawns every frame; at delta 0.001 it is about 0.18.
                        if (delta > 0)
                            if (MathUtils.n() < 0.99f / (0.016666668f / (delta * 3)))
                                SlasherGame.gameState.levelState.addProp(p.bleed(MathUtils.random(-15, 15), MathUtils.p(0.8F, 1.2F)));
                    }

                } else {
                    // bleedingOutElapsed only grows in frames where the prop is neither paralyzed
                    // nor orientation-locked.
                    p.bleedingOutElapsed += delta;
                }
                p.sa -= 180;
                // Drains 0.02 per second, so a prop starting at 0.2 would reach zero in ten
                // seconds if nothing else changed h.
                p.h -= delta * (1 / 50f);
                if (p.h < 0) {
                    p.h = 0;
                }
            }
        }
        // Covers enemies that skipped the branch above, such as those with h already at zero.
        // Those get the impact sound but no scream.
        if (p.isEnemy && p.h <= p.bleedOutThreshold && !p.playedBloodSound && (paralyzed > 0 || canOrient > 0)) {
            p.playedBloodSound = true;
            playImpactSound();
            if (p.h > 0)
                playScreamSound();
        }

        // Dead props are held at a near-zero target speed, and once slow enough their target angle
        // is frozen to the current one.
        if (p.h <= 0) {
            p.ss = 0.0000001f;
            if (p.v < 0.02F && !p.isSeveredLimb) {
                p.sa = p.getAngle();
            }
        }

        // A single 360 step, so this only lands sa in range when it is at most one turn outside
        // it.
        if (p.sa > 180) {
            p.sa -= 360;
        }
        if (p.sa < -180) {
            p.sa += 360;
        }
        // Regeneration: h rises by rps × delta / cooldownScale; for example rps 0.1, delta 0.5 and
        // cooldownScale 1 add 0.05. h is then capped at 1 for every prop.
        if (p.h > p.bleedOutThreshold && p.rps != 0) {
            p.h += p.rps * delta / Difficulty.cooldownScale;
        }
        if (p.h > 1)
            p.h = 1;

        // Fire effects are throttled to once per 1/120 second of level time. An enemy whose h
        // minus a quarter of its burn time would be at or below bleedOutThreshold gets bark 2 with
        // 75% odds.
        if (canPlaceProp(p, burnCheckRange) && (p.onFire > 0 && p.isFlammable || p.isFireSource) && delta > 0
                && SlasherGame.gameState.levelState.elapsedTime - p.lastBurnAt > 0.008333334f) {
            if (p.bark == null && p.h - p.onFire * 0.25f <= p.bleedOutThreshold && p.isEnemy && Math.random() < 0.75) {
                p.bark = new Bark(2);
            }
            int smokeFactor = 4;
            // Props without a collision circle scale by area over 22528. A 150×150 prop at delta
            // 1/60, with fireSourceRatio 1 and worldScale 1, gives 0.999 × 4 × 1 ≈ 4 fires;
            // round-bodied props use area 1.
            float area = (p.collisionCircle == null ? (p.width * p.height / 22528f) : 1);
            float numFire = area * smokeFactor / (0.016666668f / delta);

            numFire = Math.max(1, Math.round(numFire * p.fireSourceRatio * p.fireSourceRatio * SlasherGame.worldScale));

            if (numFire > 0) {
                for (int i = 0; i < numFire; i++) {
                    Prop fire = p.burn(MathUtils.random(-180, 180), MathUtils.p(0.001F, 0.003F));
                    fire.makeLight();
                    SlasherGame.gameState.levelState.addProp(fire);
                }
            }

            // Burning costs destructible flammable props 0.3 × cooldownScale per second. It is
            // skipped for t 2 while dogMode is on.
            if (p.t != 2 || !SlasherGame.dogMode) {
                if (p.isFlammable) {
                    if (p.isDestructible()) {
                        p.h -= Difficulty.cooldownScale * 1.2f * delta * 0.25f;
                    }
                    if (p.isPlayer) {
                        SlasherGame.gameState.levelState.levelPerformance.setDamageTaken(SlasherGame.gameState.levelState.levelPerformance.getDamageTaken() + delta * 0.25f);
                    }
                    p.b += delta * 0.25f;

                    if (p.h < 0) {
                        p.h = 0;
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

            // The light value is divided by its full-strength value to get a 0–1 factor, rounded
            // to 3 places so the target comparison can settle.
            float corrected = p.light.r() / (p.lightStrength * 1024 * themeModifier / 50);
            corrected = GameUtils.roundTo(corrected, 3);

            // At the target, the target swaps between 1 and a random value in [lightDimFactor, 1).
            // Otherwise the factor moves 0.35 per second; for example, 1 to 0.8 takes about 0.57
            // seconds.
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
                p.light.P(p.lightStrength * 1024 * corrected * themeModifier / 50);

            }
        }


        // Static props that are already positioned never rotate or move, so the rest is skipped
        // for them.
        if (p.isStatic && p.positioned)
            return;

        // Stored before turning so that rotationThisFrame below measures only this frame's turn.
        p.lastFrameAngle = p.getAngle();

        if (p.getAngle() != p.sa) {
            if (!p.isStatic || !p.positioned) {

                float f = Math.abs(p.getAngle() - p.sa);
                if (p.canOrient() == 0 && !p.isPlayer) {
                    // Non-player props slow down while turning, by the factor max(0, 1 −
                    // difference/90). A 45-degree difference halves ss, and 90 or more stops it.
                    p.ss *= Math.max(0, 1 - Math.abs(p.getAngle() - p.sa) / 90);
                }

                // Shifting the angle by 360 makes the turn take the short way. For example, an
                // angle of 170 and target -170 becomes -190, so the prop turns 20 degrees instead
                // of 340. Attached shapes and lastFrameAngle are shifted too, so they stay
                // consistent.
                if (p.getAngle() - p.sa > 180) {
                    p.setAngle(p.getAngle() - 360);
                    p.lastFrameAngle -= 360;
                    if (p.getCurrentPolygon() != null) {
                        p.getCurrentPolygon().l(p.getCurrentPolygon().e() - 360);
                    }
                    if (p.headlights != null)
                        p.headlights.l(p.headlights.e() - 360);

                    if (p.interactionHeadlights != null)
                        p.interactionHeadlights.l(p.interactionHeadlights.e() - 360);

                    if (p.collector != null) {
                        p.collector.l(p.collector.e() - 360);
                    }
                }
                if (p.getAngle() - p.sa < -180) {
                    p.setAngle(p.getAngle() + 360);
                    p.lastFrameAngle += 360;
                    if (p.getCurrentPolygon() != null) {
                        p.getCurrentPolygon().l(p.getCurrentPolygon().e() + 360);
                    }
                    if (p.collector != null) {
                        p.collector.l(p.collector.e() + 360);
                    }
                    if (p.headlights != null)
                        p.headlights.l(p.headlights.e() + 360);
                    if (p.interactionHeadlights != null)
                        p.interactionHeadlights.l(p.interactionHeadlights.e() + 360);
                }
                if (p.getAngle() > p.sa) {

                    float speedModifier = 1f;
                    // The attack slowdown only applies when the player's angle is decreasing
                    // toward sa.
                    if (p.isPlayer) {

                        if (p.attackRemaining > 0) {
                            speedModifier *= attackRecoverySpeed * attackRecoverySpeed * attackRecoverySpeed;
                        }

                    }

                    // The step is capped at the maximum rotation rate times delta and clamped so
                    // it never passes sa.
                    p.setAngle(p.getAngle() - p.getCurrentMaxRotationPerSecond() * delta * speedModifier);
                    if (p.getAngle() < p.sa)
                        p.setAngle(p.sa);
                } else {
                    float speedModifier = 1f;
                    p.setAngle(p.getAngle() + p.getCurrentMaxRotationPerSecond() * delta * speedModifier);
                    if (p.getAngle() > p.sa)
                        p.setAngle(p.sa);
                }
                float radiansThisFrame = (float) Math.min(f, p.getCurrentMaxRotationPerSecond() * delta);

                float factor2 = 1f;
                if (p.t == 27) {
                    factor2 = p.v;
                }
                // Turning adds 2 × degrees turned / 360 to distance. Type 27 scales this by its
                // current speed.
                p.distance += 2 * factor2 * (radiansThisFrame / 360);
            }
        }
        // Props with a body snap v to ss. Others approach ss by speedChangePerSecond × delta
        // without overshooting; for example 0 to 1 at rate 4 and delta 0.1 gives 0.4.
        if (p.ss != p.v && (!p.isStatic || !p.positioned)) {

            if (p.body != null) {
                p.v = p.ss;
            }

            // gradually approach speed
            float delta2 = delta;

            if (p.v > p.ss) {
                p.v -= p.speedChangePerSecond * delta2;
                if (p.v < p.ss)
                    p.v = p.ss;
            } else {
                p.v += p.speedChangePerSecond * delta2;
                if (p.v > p.ss)
                    p.v = p.ss;
            }
        }
        float playerAddX, playerAddY;
        // Displacement uses sa + 90 through MathUtils.f and MathUtils.v. A NaN result is logged
        // through noOp and then thrown as an exception.
        if (p.v != 0 && !p.isStatic && !p.isSeveredLimb) {
            playerAddX = (p.v * p.getMovePixelsPerSecond() * MathUtils.f(p.sa + 90) * delta);
            playerAddY = (p.v * p.getMovePixelsPerSecond() * MathUtils.v(p.sa + 90) * delta);
            if (p.isPlayer) {
                playerAddX *= playerScaleX;
                playerAddY *= playerScaleY;
            }

            if (Float.isNaN(playerAddX)) {
                GameUtils.noOp("prop.v=" + p.v + " / getMovePixelsPerSecond=" + p.getMovePixelsPerSecond() + " / prop.sa=" + p.sa);
                throw new RuntimeException("playerAddX is NaN!");
            }

        } else {
            playerAddX = 0;
            playerAddY = 0;
        }
        if (p.body != null && p.body.getType() == BodyDef.BodyType.DynamicBody) {

            // movement is scaled to a 60 fps frame
            if (delta > 0) {
                // The factor is 0.03 at delta 1/60 and 0.015 at delta 1/30, and the force is
                // divided by 50 to match body units.
                float addiFactor = (0.016666668f / delta) * 0.03f;
                if (p.isEnemy && p.h <= 0) {
                    p.body.t(100);
                    p.body.r(100);
                } else {

                    if (!p.isSeveredLimb)
                        p.body.applyForceToCenter(playerAddX * addiFactor / 50f, playerAddY * addiFactor / 50f, true);

                    if (p.isSeveredLimb) {
                        p.h = 0;
                        p.body.t(6);
                    }
                }


                if (p.isPlayer || p.isEnemy) {
                    if (p.h > 0) {

                        // Live players and enemies add a quarter of the magnitude from body.h()
                        // per second to distance. A moving player with autoCollect drains cooldown
                        // by twice that amount.
                        float addAmount = (p.body.h().len()) * delta * 0.25f;

                        p.distance += addAmount;

                        if (p.isPlayer && p.ss > 0 && autoCollect) {
                            cooldown -= addAmount * 2;
                            if (cooldown < 0) {
                                cooldown = 0;
                            }
                        }
                    }
                }

                // Zeroed so that the direct-move branch below cannot move a physics body a second
                // time.
                playerAddX = 0;
                playerAddY = 0;
            }
        } else {
            if (p.isPlayer || p.isEnemy)
            {
                p.distance += p.v * delta;
            }
        }
        if (p.collectable && p.collected) {
            // The default target is the center of the coin icon. Power items aim at their button,
            // other type-20 items at hud.positionOf(tag), and type 17 at the last heart position.
            float x2 = focusPoint.root.t0() + focusPoint.coinIcon.t0() + focusPoint.coinIcon.s0() / 2f;
            float y2 = focusPoint.root.v0() + focusPoint.coinIcon.v0() + focusPoint.coinIcon.f0() / 2f;

            if (p.t == 20) {
                if (ItemCatalog.isPowerItemTag(p.tag)) {
                    // The power type is the tag minus 30000, matched against playerPowers to pick
                    // the button at the same index.
                    int type2 = (int) (p.tag - 30000);
                    for (int i = 0; i < SlasherGame.gameState.levelState.playerPowers.size; i++) {
                        Power power = SlasherGame.gameState.levelState.playerPowers.get(i);
                        if (power.type == type2) {
                            x2 = breakables.get(i).getX() + breakables.get(i).getWidth() / 2f;
                            y2 = breakables.get(i).getY() + breakables.get(i).getHeight() / 2f;
                            // Depth is 1 − (distance − 50)/450, clamped to 0..1. It is 1 within 50
                            // units, 0.5 at 275, and 0 at 500 or more.
                            float depth = 1.0f
                                    - ((float) Math.sqrt((camera.position.x - SlasherGame.virtualWidth / 2f + x2 - p.getX()) * (camera.position.x - SlasherGame.virtualWidth / 2f + x2 - p.getX())
                                    + (camera.position.y - 512 + y2 - p.getY()) * (camera.position.y - 512 + y2 - p.getY())) - 50) / 450f;
                            depth = Math.min(1, Math.max(0, depth));
                            breakables.get(i).root.C(breakables.get(i).root.J().a, breakables.get(i).root.J().b, breakables.get(i).root.J().c, depth);
                        }
                    }
                } else {
                    float[] pos = hud.positionOf(p.tag);
                    x2 = hud.root.t0() + pos[0];
                    y2 = hud.root.v0() + pos[1];
                }
            } else if (p.t == 17) {

                // Both waypoints equal to 1e-7 marks the heart target as not yet captured, so it
                // is read only once.
                if (p.waypointX == 1e-7f && p.waypointY == 1e-7f) {
                    float[] heartPosition = attackButton2.getLastHeartPosition();

                    p.waypointX = heartPosition[0];
                    p.waypointY = heartPosition[1];
                }

                x2 = attackButton2.container.t0() + p.waypointX;
                y2 = attackButton2.container.v0() + p.waypointY;

            }

            // Turns HUD coordinates into world coordinates using the camera position, half the
            // virtual width and 512 vertically.
            x2 = camera.position.x - SlasherGame.virtualWidth / 2f + x2;
            y2 = camera.position.y - 512 + y2;

            if (Math.abs(p.getX() - x2) < p.width / 2 && Math.abs(p.getY() - y2) < p.height / 2) {
                p.remove = true; // found target without overshooting it
            }

            // Each frame the item covers one eighth of the remaining gap, but never less than 51.2
            // units per second. At 80 units away it moves 10; at 2 units with delta 1/60 it moves
            // about 0.85.
            float speed = 51.2f;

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
            if (delta == 0) {
                x3 = 0;
                y3 = 0;
            }

            p.setX(p.getX() + x3); // move toward coin icon
            p.setY(p.getY() + y3);

            // Within a full width and height of the target, fe is set to fd, a looser test than
            // the removal check above.
            if (Math.abs(p.getX() - x2) < p.width && Math.abs(p.getY() - y2) < p.height) {
                p.fe = p.fd; // mark for fade
            }

        } else if ((playerAddX != 0 || playerAddY != 0) && !p.isStatic) {
            p.setX(p.getX() + playerAddX);
            p.setY(p.getY() + playerAddY);
        }

        // Attached shapes are only synced for props that can move or have not yet been positioned.
        if (!p.isStatic || !p.positioned) {
            if (p.getCurrentPolygon() != null) {
                p.rotationThisFrame = (p.getAngle() - p.lastFrameAngle);

                float bonusRotation = 0;
                if (p.isPlayer) {
                    if (p.attackRemaining > 0) {
                        // Uses the raw frame time rather than delta, so this bonus ignores any
                        // scaling applied to delta.
                        bonusRotation = (Gdx.graphics.getDeltaTime() / player.attackDuration) * 360; // full rotation in attackDuration seconds

                        p.rotationThisFrame += bonusRotation;
                    }

                    float rotationPerSecond = (p.getAngle() - p.lastFrameAngle) / 6f;
                    // A 3-degree turn gives 1.5; the result is clamped to 0.5–2.
                    accumulatedTime = 1 + rotationPerSecond / 1f;


                    accumulatedTime = Math.min(2f, Math.max(0.5f, accumulatedTime));
                }

                float angleOffset = 0;
                if (p.isPlayer) {
                    // Sweeps the player's shapes through 360 × (1 −
                    // attackRemaining/attackDuration): 0 at the start of an attack, approaching
                    // 360 at its end.
                    angleOffset = 360 * (1 - (player.attackRemaining / player.attackDuration));
                }

                // j receives the relative center scaled by size, and k the prop position minus
                // that offset. fallenPolygonLimbPositions then copies the polygon's h, i and e
                // values.
                p.getCurrentPolygon().j(p.getRelativeCenter()[0] * p.width, p.getRelativeCenter()[1] * p.height);
                p.getCurrentPolygon().k(p.getX() - p.width * p.getRelativeCenter()[0], p.getY() - p.height * p.getRelativeCenter()[1]);

                p.getCurrentPolygon().l(p.getAngle() + angleOffset);

                if (p.fallenPolygonLimbPositions != null) {
                    p.fallenPolygonLimbPositions.k(p.getCurrentPolygon().h(), p.getCurrentPolygon().i());
                    p.fallenPolygonLimbPositions.l(p.getCurrentPolygon().e());
                    p.fallenPolygonLimbPositions.j(p.getRelativeCenter()[0] * p.width, p.getRelativeCenter()[1] * p.height);
                }

                if (p.collisionCircle != null) {
                    p.collisionCircle.c(p.getX(), p.getY());
                }

                float[] relPos = getPropPosition(p);


                // The value passed to m is max(0.5, v × multiplier + 0.5), with multiplier 1.5 for
                // the player and 0.5 otherwise. At v 1 that gives 2 for the player and 1 for
                // others.
                if (p.headlights != null) {
                    float offsetMultiplier = 1.5f;
                    if (!p.isPlayer)
                        offsetMultiplier = 0.5f;

                    p.headlights.j((1 - p.getRelativeCenter()[0]) * p.width, p.getRelativeCenter()[1] * p.height);
                    p.headlights.k(relPos[0] - p.width * (1 - p.getRelativeCenter()[0]), relPos[1] - p.height * p.getRelativeCenter()[1]);
                    p.headlights.m(Math.max(0.5F, p.v * offsetMultiplier + 0.5f), Math.max(0.5F, p.v * offsetMultiplier + 0.5f));

                    p.headlights.l(p.getAngle() + angleOffset); // face angle
                }

                if (p.interactionHeadlights != null) {

                    p.interactionHeadlights.j((1 - p.getRelativeCenter()[0]) * p.width, p.getRelativeCenter()[1] * p.height);
                    p.interactionHeadlights.k(relPos[0] - p.width * (1 - p.getRelativeCenter()[0]), relPos[1] - p.height * p.getRelativeCenter()[1]);
                    p.interactionHeadlights.m(1, 1);

                    p.interactionHeadlights.l(p.getAngle() + angleOffset); // face angle
                }
                if (p.collector != null) {

                    p.collector.j(p.getRelativeCenter()[0] * p.width, p.getRelativeCenter()[1] * p.height);

                    p.collector.k(p.getX() - p.width * p.getRelativeCenter()[0], p.getY() - p.height * p.getRelativeCenter()[1]);

                    p.collector.l(p.getAngle() + angleOffset);
                }
            }
        }
        // Blood is throttled to once per 1/120 second. The count is 4 × delta × 60 × worldScale ×
        // 0.5, rounded, with at least 1, so delta 1/60 at worldScale 1 gives 2.
        if (p.bleedRemaining > 0 && delta > 0) {
            if (SlasherGame.gameState.levelState.elapsedTime - p.lastBleedAt > 0.008333334f) {
                float numBleeds = 4 / (0.016666668f / delta);
                numBleeds = Math.max(1, Math.round(numBleeds * SlasherGame.worldScale * 0.5f));
                if (numBleeds > 0) {
                    for (int i = 0; i < numBleeds; i++) {
                        Prop blood = p.bleed(MathUtils.random(-180, 180), MathUtils.p(0.15F, 0.5F));
                        SlasherGame.gameState.levelState.addProp(blood);
                    }
                }

                p.bleedRemaining -= delta;
                // Dead props drain bleedRemaining twice as fast. The drain only happens in
                // throttled frames that spawn blood.
                if (p.h <= 0) {
                    p.bleedRemaining -= delta;
                }
                if (p.bleedRemaining < 0) {
                    p.bleedRemaining = 0;
                }
            }
        }

        p.updateFallenPolygon();

        // A static body is placed once. A null body is only logged before updateBodyTransform is
        // called anyway.
        if (p.bodyDef != null && p.bodyDef.type == BodyDef.BodyType.StaticBody && !p.positioned) {

            if (p.body == null) {
                String msg = "prop " + p.uid + " / " + "t=" + p.t
                        + " body is null even if prop bodydef is not null! seed=" + SlasherGame.gameState.levelState.seed + " / lastOfferedJobSeed=" + SlasherGame.gameState.levelState.lastOfferedJobSeed;
                GameUtils.noOp(msg);
            }
            p.updateBodyTransform();
            p.positioned = true;
        }
        // Every prop reaching this point is marked positioned, so the first-time branches above
        // run only once per prop.
        p.positioned = true;

        // Caches the bounding rectangle for static, non-nav polygon props other than type 5. This
        // is the rectangle blockedProps entries are tested against.
        if (p.polygon != null && p.isStatic && p.t != 5 && !p.isNav()) {
            p.boundingRectangle = p.getCurrentPolygon().getBoundingRectangle();
        }

    }

}
