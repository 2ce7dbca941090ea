/*
 * Runs the per-frame work of a top-down libGDX slasher screen. processLayers walks propLayers in
 * order and calls drawEffects (podium rune circle, impact flashes, aim marker) just before layer
 * 1; in each layer the player and weapon come after the other props. advanceProp ages each prop's
 * hit effects and applies its queued pushes, either as one-shot Box2D forces or as eased direct
 * moves, and lets the player shove category-19 boxes toward an axis-aligned contact point.
 * updateFades eases several alpha values toward their targets each frame (screen fade, decor
 * layer, button group, death overlay) and sets group visibility and touchability from them; the
 * player-speed factors and these alpha pairs carry state from one call to the next.
 */
package com.jalridex.topdownslasher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import java.util.Iterator;

// Screen that drives the game loop: per-prop updates, drawing of props and effects, fades and the overlay.
class GameScreen implements Screen, InputProcessor, ApplicationListener {

    static a.f assetStore;
    static float timeScale = 1.0f;
    /**
     * Props grouped by draw layer; the outer index is the draw order, so layer 0 is drawn before
     * the effects and every later layer after them.
     */
    static Array<Array<Prop>> propLayers = new Array<Array<Prop>>();
    private static int layerIndex;
    private static int layerCount;
    static float elapsedTime;
    static float elapsedTimeDivisor;
    /**
     * Target alpha for buttonGroup2: updateFades sets it to 1 or 0, and dragDistance eases toward
     * it.
     */
    private float fadeAlpha;
    private Image attackButton;
    /**
     * Current alpha of fadeImage, eased toward damageAccumulator; the sound volume is set to one
     * minus this value.
     */
    private float exitProgress;
    private float damageAccumulator;
    private Prop player;
    private Sprite cursorSprite;
    private Sprite minimapSprite;
    private Sprite hudSprite;
    private Sprite ammoSprite;
    private Sprite cursorSprite2;
    private a.d_2 colorGradient;
    private a.d_2 lightMaskLeft;
    private Sound bowDrawSound;
    private Sound bloodlustSound;
    private BloodSplatterDialog bloodToggle;
    private Sound laughSound;
    /**
     * Current alpha of decorLayer, eased toward cameraY at 4 per second.
     */
    private float cameraX;
    private Sound chestSmashSound2;
    /**
     * Target alpha for decorLayer, chosen in updateFades from the enemy, dialog and auto-collect
     * state.
     */
    private float cameraY;
    /**
     * Current alpha of buttonGroup2, eased toward fadeAlpha at 4 per second.
     */
    private float dragDistance;
    private Group decorLayer = new Group();
    private Group buttonGroup2 = new Group();
    private Group debugGroup = new Group();
    private Group gameGroup = new Group();
    Array<PaperDialog> enemies2 = new Array<PaperDialog>();
    /**
     * For this vector and the two below, x and y are the effect centre and z is a counter;
     * drawEffects draws the effect only while z is above zero, so the initial -1 keeps it hidden.
     */
    private Vector3 hitFlashTimer = new Vector3(-1, -1, 0);
    private Vector3 cameraTarget = new Vector3(-1, -1, 0);
    private Vector3 aimPoint = new Vector3(-1, -1, 0);
    private float epsilon = 1e-7f;
    /**
     * Divisor that turns aimPoint.z into a 0..1 progress for the aim marker's fade and tint.
     */
    private float comboWindow = 333f;
    private Image fadeImage = new Image();
    /**
     * Fade rate per second: a full screen fade takes 2 s, and the death overlay, at twice this
     * rate, takes 1 s.
     */
    private float fadeSpeed = 0.5f;
    private String chestSmashPath = "sounds/chest_smash.mp3";
    private String bowShotPath = "sounds/bow_shot.mp3";
    private String evilLaughFemalePath = "sounds/evil_laugh_f.mp3";
    private Sound[] potterySmashSounds = new Sound[2];
    private String[] cutSoundPaths = new String[] { "sounds/cut_1.mp3", "sounds/cut_2.mp3" };
    private Sound[] bloodSounds = new Sound[2];

    boolean interactionPending = false;
    int activeCount = 0;
    boolean dialogHidesButtons = false;
    int renderPassCount = 0;
    private boolean wasTouched = false;
    private float pendingTime;

    int drawnPropCount;
    int updatedPropCount;
    int culledPropCount;
    private float hitFeedbackRemaining;
    private int activePushCount;
    /**
     * Pushing slowdown factors, each 1 minus half the box's speed on that axis, clamped to 0..1;
     * they climb back at 0.25 per second once pushing stops.
     */
    private float playerSpeedFactorY;
    private float playerSpeedFactorX;
    /**
     * Point beside a pushed box where the player is steered; drawDebugShapes also marks it.
     */
    private Vector2 tmpPoint;
    private String pushDebugText;
    Group deathGroup;
    float cooldown;
    int actionStep;
    boolean autoCollect;
    /**
     * Current alpha of deathGroup, eased toward lastDelta; updateFades compares it to exactly 0
     * and 1, which the clamps make reachable.
     */
    float overlayDelay;
    float lastDelta;
    private SlasherGame game;

    /**
     * Draws every visible prop layer by layer and returns the time taken in milliseconds.
     */
    private long processLayers() {
        long startTime = System.currentTimeMillis();
        renderPassCount = 0;
        for (int layer = 0; layer < propLayers.size; ++layer) {
            // Effects are drawn only when the loop reaches layer 1, so with fewer than two layers
            // they are never drawn.
            if (layer == 1) {
                drawEffects();
            }
            // the player is drawn last within its layer
            boolean playerDrawn = false;
            for (int index = 0; index < propLayers.get(layer).size; ++index) {
                // A prop is drawn only if canPlaceProp accepts it for layerIndex and it is
                // visible; nav props are skipped unless they are category 14 or
                // SlasherGame.drawRectangles is set.
                if (canPlaceProp(propLayers.get(layer).get(index), layerIndex) && propLayers.get(layer).get(index).visible) {
                    if (!propLayers.get(layer).get(index).isPlayer) {
                        if (!propLayers.get(layer).get(index).isNav() || propLayers.get(layer).get(index).propCategory == 14 || SlasherGame.drawRectangles) {
                            drawProp(propLayers.get(layer).get(index));
                            ++drawnPropCount;
                        }
                    } else {
                        playerDrawn = true;
                    }
                }
            }
            // The screen's player field is drawn here, weapon first so the body covers it, rather
            // than the prop that set the flag.
            if (playerDrawn) {
                drawWeapon(player);
                drawProp(player);
            }
        }
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Ages the prop's hit effects and works off its pushes; for a category-19 box it also applies
     * the player's pushing behaviour.
     */
    private void advanceProp(Prop prop, float deltaTime, float timeFactor) {
        System.currentTimeMillis();
        activePushCount = 0;
        if (!prop.visible) {
            return;
        }
        if (prop.propCategory == 19) {
            pushDebugText = "";
            Prop playerProp = player;
            // The player counts as pushing this box when its conn equals the box's uid.
            if (playerProp != null && playerProp.conn == prop.uid) {
                // a box being pushed gets an almost weightless body
                if (((Fixture) prop.body.getFixtureList().first()).getDensity() != 5e-6f) {
                    ((Fixture) prop.body.getFixtureList().first()).setDensity(5e-6f);
                    prop.body.resetMassData();
                }
                pushDebugText += "player pushing box, player a=" + (int) player.getAngle() + " / sa=" + (int) player.sa;
                // Example: a box moving at 1 unit/s on y gives a Y factor of 0.5; rotationFactor
                // is then 1 - 0.5 = 0.5, so a faster box lets the player turn more.
                playerSpeedFactorY = Math.max(0f, Math.min(1f, 1 - Math.abs(prop.body.getLinearVelocity().y) / 2f));
                playerSpeedFactorX = Math.max(0f, Math.min(1f, 1 - Math.abs(prop.body.getLinearVelocity().x) / 2f));
                float rotationFactor = 1 - Math.min(playerSpeedFactorY, playerSpeedFactorX);
                float previousAngle = playerProp.sa;
                // Angle from player to box in degrees, offset by -90 so that 0 means the box lies
                // straight up (+y) from the player.
                playerProp.sa = MathUtils.atan2(prop.getY() - player.getY(), prop.getX() - player.getX()) * 57.295776f - 90f;
                player.normalizeAngles();
                // snap the pushing direction to the nearest axis
                if (playerProp.sa > 45f && playerProp.sa <= 135f) {
                    playerProp.sa = 90f;
                }
                if (playerProp.sa > -45f && playerProp.sa <= 45f) {
                    playerProp.sa = 0f;
                }
                if (playerProp.sa > -135f && playerProp.sa <= -45f) {
                    playerProp.sa = -90f;
                }
                if (playerProp.sa <= -135f) {
                    playerProp.sa = -180f;
                }
                if (playerProp.sa > 135f) {
                    playerProp.sa = 180f;
                }
                // Contact point behind the box: half its size plus the player's circle d, opposite
                // the snapped direction. With sa = 0, sin(-180) = 0 and cos(-180) = -1, so the
                // point sits directly below the box.
                tmpPoint.x = prop.getX() - (prop.width * 0.5f + playerProp.collisionCircle.d) * MathUtils.sinDeg(playerProp.sa - 180f);
                tmpPoint.y = prop.getY() + (prop.height * 0.5f + playerProp.collisionCircle.d) * MathUtils.cosDeg(playerProp.sa - 180f);
                // Scales inversely with frame time: at dt = 1/60 and timeFactor 1 this is 0.03,
                // and the force applied is the offset times 0.03/50.
                float force = 0.016666668f / (deltaTime * timeFactor) * 0.03f;
                float dx = tmpPoint.x - player.getX();
                float dy = tmpPoint.y - player.getY();
                player.body.applyForceToCenter(dx * force / 50f, dy * force / 50f, true);
                float angleDiff = playerProp.sa - playerProp.getAngle();
                // If the snapped direction is more than 30° from the player's body angle, the
                // previous sa is restored and no turning is applied.
                if (Math.abs(angleDiff) > 30.0f) {
                    player.sa = previousAngle;
                } else {
                    pushDebugText += "\nnow player.sa=" + (int) player.sa + " / angleDiff=" + (int) angleDiff;
                    // The turn is capped by the remaining difference, twice the max rotation rate
                    // times dt, and box speed times the difference, then scaled by rotationFactor,
                    // so a still box produces no turn.
                    float rotation = rotationFactor * Math.signum(angleDiff) * Math.min(Math.abs(angleDiff), Math.min(Math.abs(player.getCurrentMaxRotationPerSecond() * 2.0f * deltaTime), Math.abs(prop.body.getLinearVelocity().len() * angleDiff)));
                    playerProp.setAngle(playerProp.getAngle() + rotation);
                    player.normalizeAngles();
                    pushDebugText += "\nplayerProp.setAngle to " + (int) player.getAngle() + " after adding " + (int) rotation + " because it was either " + (int) Math.abs(player.getCurrentMaxRotationPerSecond() * 2.0f * deltaTime) + " or " + (int) Math.abs(angleDiff * prop.body.getLinearVelocity().len());
                }
            } else {
                // A box that is no longer pushed gets density 100 back; the equality test makes
                // this happen once, not every frame.
                if (((Fixture) prop.body.getFixtureList().first()).getDensity() == 5e-6f) {
                    ((Fixture) prop.body.getFixtureList().first()).setDensity(100f);
                    prop.body.resetMassData();
                }
                if (playerSpeedFactorY < 1 || playerSpeedFactorX < 1) {
                    pushDebugText += "player not pushing anything, cooling down damping to 1, playerSpeedFactor=" + GameUtils.roundTo(playerSpeedFactorY, 1) + "," + GameUtils.roundTo(playerSpeedFactorX, 1);
                }
                // Recovery from 0 to 1 takes 4 seconds.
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
        // Hit effects age by raw deltaTime, without timeFactor.
        if (prop.hitEffects.size > 0) {
            Iterator iterator = prop.hitEffects.iterator();
            while (iterator.hasNext()) {
                HitEffect effect = (HitEffect) iterator.next();
                effect.elapsed += deltaTime;
                // For the player, the remaining time of a feedback effect is published; when
                // several exist, the last one iterated wins.
                if (effect.visualFeedback && prop.isPlayer) {
                    if (effect.duration - effect.elapsed > 0f) {
                        hitFeedbackRemaining = effect.duration - effect.elapsed;
                    } else {
                        hitFeedbackRemaining = 0f;
                    }
                }
                // Removal comes after the feedback update, so the final frame still writes 0 to
                // hitFeedbackRemaining.
                if (effect.elapsed >= effect.duration) {
                    iterator.remove();
                }
            }
        }
        // Props with a body turn each push into a one-shot force and drop it that frame; props
        // without one are moved directly over the push duration.
        if (prop.pushes.size > 0) {
            Iterator pushIterator = prop.pushes.iterator();
            while (pushIterator.hasNext()) {
                Push push = (Push) pushIterator.next();
                if (prop.body != null) {
                    float force = 0.016666668f / (deltaTime * timeFactor) * 0.1f;
                    float xForce = MathUtils.cosDeg(push.angle) * push.force * force;
                    float yForce = MathUtils.sinDeg(push.angle) * push.force * force;
                    // Severed limbs still consume the push but receive no force.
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
                    // Example: at 87.5% pushed, easing = 1 - (0.125 / 0.25) = 0.5.
                    if (push.pushed / push.distance > 0.75f) {
                        easing = 1f - Math.min(Math.max(0f, ((push.pushed / push.distance) - 0.75f) / (1 - 0.75f)), 1f);
                    }
                    float staticFactor = 1.0f;
                    if (prop.isStatic) {
                        // Static props consume the push without moving; their zero step trips the
                        // finish check below.
                        staticFactor = 0.0f;
                    }
                    // Example: distance 100, duration 0.5 s, dt 1/60, timeFactor 1 gives about
                    // 3.33 units per frame, never more than what remains.
                    float step = Math.min(push.distance - push.pushed, push.distance * (deltaTime * timeFactor / push.duration) * easing) * staticFactor;
                    float rotationStep = push.rotate;
                    // Takes the larger of the remaining rotation and this frame's share of it,
                    // zeroed for static props.
                    rotationStep = Math.max(rotationStep - push.rotated, rotationStep * (deltaTime * timeFactor / push.duration)) * staticFactor;
                    // Orientable props at or below their bleed-out health don't rotate from
                    // pushes.
                    if (prop.canOrient() != 0 && prop.health <= prop.bleedOutThreshold) {
                        rotationStep = 0f;
                    }
                    float xStep = step * MathUtils.cosDeg(push.angle);
                    float yStep = step * MathUtils.sinDeg(push.angle);
                    float angleStep = rotationStep;
                    prop.setAngle(prop.getAngle() + angleStep);
                    // sa turns with the body angle so the prop's heading stays consistent.
                    prop.sa += angleStep;
                    prop.setX(prop.getX() + xStep);
                    prop.setY(prop.getY() + yStep);
                    push.pushed += step;
                    push.rotated += rotationStep;
                    // a push that barely moves any more is finished
                    if (step < 0.01f) {
                        // Setting pushed past distance makes the next frame remove the push
                        // through the branch above.
                        push.pushed = push.distance + 1.0F;
                    }
                }
            }
        }
    }

    /**
     * Colours the push target point magenta, then outlines each visible prop with red taken
     * directly from its health and green set to 1 for enemies.
     */
    private void drawDebugShapes() {
        game.shapeRenderer.setColor(1.0F, 0.0F, 1.0F, 1.0F);
        if (player != null) {
            game.shapeRenderer.q(tmpPoint.x, tmpPoint.y, 4.0F);
        }

        game.shapeRenderer.setColor(0.0F, 1.0F, 0.0F, 1.0F);

        for (int i = 0; i < SlasherGame.gameState.levelState.props.size; ++i) {
            if (SlasherGame.gameState.levelState.props.get(i).visible) {
                Prop prop = SlasherGame.gameState.levelState.props.get(i);
                float enemyShade = 0.0F;
                if (prop.isEnemy) {
                    enemyShade = 1.0F;
                }

                game.shapeRenderer.setColor(prop.health, enemyShade, 0.0F, 1.0F);
                if (prop.headlights != null) {
                    game.shapeRenderer.N(prop.headlights.f());
                }

                if (prop.polygon != null) {
                    game.shapeRenderer.N(prop.getCurrentPolygon().f());
                }
            }
        }
    }

    /**
     * Draws the podium rune circle with its light, then the impact flash, camera-target flash and
     * aim marker, each with its light where present.
     */
    private void drawEffects() {
        Prop podiumProp = SlasherGame.gameState.levelState.podiumProp;
        // The circle shows while the puzzle is unsolved, and after solving only until the podium's
        // attack timeout runs out.
        if (podiumProp != null && (!SlasherGame.gameState.levelState.puzzleSolved || podiumProp.attackTimeoutRemaining > 0.0f)) {
            // once solved, the rune circle grows and fades as the attack timeout runs out
            float sprwh = podiumProp.width * 0.75f;
            float sprfh;
            if (SlasherGame.gameState.levelState.puzzleSolved) {
                // timeoutLeft goes from 1 to 0: alpha falls from 0.5 to 0 while the half-size
                // grows from 0.75 to 1.5 widths. Halfway through, alpha is 0.25 and the half-size
                // 1.125 widths.
                float timeoutLeft = podiumProp.attackTimeoutRemaining / podiumProp.getAttackTimeout();
                sprfh = timeoutLeft * 0.5f;
                sprwh *= 2.0f - timeoutLeft;
            } else {
                sprfh = 0.5f;
            }
            // The pivot passed below lands on the podium centre, but the sprite's centre sits 10%
            // of sprwh off it, so the circle wobbles as it spins.
            float drawX = podiumProp.getX() - sprwh;
            float glowOffset = 0.1f * sprwh;
            drawX -= glowOffset;
            float drawY = podiumProp.getY() - sprwh - glowOffset;
            // Sixteen turns per unit of elapsedTime / elapsedTimeDivisor; the current frame's
            // delta is added only while not paused, game over or needing a save.
            float rotation = (elapsedTime / elapsedTimeDivisor + (SlasherGame.wasPaused || SlasherGame.gameOver || SlasherGame.needsSave ? 0 : Gdx.graphics.getDeltaTime())) * 360.0f * 16.0f % 360.0f;
            if (SlasherGame.gameState.levelState.puzzleSolved) {
                this.game.batch.setColor(Prop.RUNE_COLOR_0.r, Prop.RUNE_COLOR_0.g, Prop.RUNE_COLOR_0.b, sprfh);
            } else {
                this.game.batch.setColor(Prop.SPIRIT_PRISON_COLOR.r, Prop.SPIRIT_PRISON_COLOR.g, Prop.SPIRIT_PRISON_COLOR.b, sprfh);
            }
            this.game.batch.draw(cursorSprite, drawX, drawY, sprwh * 1.1f, sprwh * 1.1f, sprwh * 2.0f, sprwh * 2.0f, 1.0f, 1.0f, rotation);
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            if (lightMaskLeft != null) {
                // The light follows the same off-centre point as the spinning sprite; positions
                // and size are divided by 50 before being passed on.
                float lightX = podiumProp.getX() - MathUtils.cosDeg(rotation) * glowOffset;
                float lightY = podiumProp.getY() - glowOffset * MathUtils.sinDeg(rotation);
                lightMaskLeft.a0(lightX / 50.0f, lightY / 50.0f);
                lightMaskLeft.P(sprfh * 2.0f * 1024.0f / 50.0f);
                if (SlasherGame.gameState.levelState.puzzleSolved) {
                    lightMaskLeft.p(Prop.RUNE_COLOR_0);
                } else {
                    lightMaskLeft.p(Prop.SPIRIT_PRISON_COLOR);
                }
                if (!lightMaskLeft.w()) {
                    lightMaskLeft.K(true);
                }
            }
        } else {
            if (lightMaskLeft != null && lightMaskLeft.w()) {
                lightMaskLeft.K(false);
            }
        }

        if (hitFlashTimer.z > 0.0f) {
            // Radius is twice z and opacity is sin(z/333·π)/2, which is 0 at z = 0 and z = 333 and
            // peaks at 0.5 halfway. Example: z = 100 gives radius 200 and opacity of about 0.40.
            float radius = hitFlashTimer.z * 2.0f;
            float x = hitFlashTimer.x - radius;
            float y = hitFlashTimer.y - radius;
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
            // Same shape as the flashes, but the tint comes from getEasingValues(progress); the
            // second copy is offset by random integers from -5 to 5 on each axis.
            float progress = aimPoint.z / comboWindow;
            float alpha = MathUtils.sin(3.1415927f * progress) * 0.5f;
            float[] rgb = getEasingValues(progress);
            this.game.batch.setColor(rgb[0], rgb[1], rgb[2], alpha);
            this.game.batch.draw(cursorSprite2, x, y, radius, radius, radius * 2.0f, radius * 2.0f, 1.0f, 1.0f, epsilon);
            // second, jittered copy
            this.game.batch.draw(cursorSprite2, MathUtils.random(-5, 5) + x, y + MathUtils.random(-5, 5), radius, radius, radius * 2.0f, radius * 2.0f, 1.0f, 1.0f, epsilon);
            this.game.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            if (colorGradient != null) {
                // The light is placed one radius from the marker centre along the nearly zero
                // epsilon angle.
                float lightX = aimPoint.x - MathUtils.cosDeg(epsilon - 90f) * radius;
                float lightY = aimPoint.y - radius * MathUtils.sinDeg(epsilon - 90f);
                colorGradient.a0(lightX / 50.0f, lightY / 50.0f);
                colorGradient.P(alpha * 5.0f * 1024.0f / 50.0f);
                if (!colorGradient.w()) {
                    colorGradient.K(true);
                }
            }
        } else {
            if (colorGradient != null && colorGradient.w()) {
                colorGradient.K(false);
            }
        }
    }

    /**
     * Chooses alpha targets from game state, then eases each current alpha toward its target and
     * shows or hides its group.
     */
    private void updateFades(float deltaTime) {
        // No entries in enemies2, nothing active and no auto-collect shows both buttons and decor;
        // one entry that hides buttons shows decor only; during auto-collect cooldown decor is
        // hidden unless actionStep is 2 or 4, where it keeps its old target.
        if (enemies2.size <= 0 && activeCount <= 0 && !autoCollect) {
            fadeAlpha = 1;
            cameraY = 1;
        } else if (enemies2.size == 1 && dialogHidesButtons) {
            fadeAlpha = 0;
            cameraY = 1;
        } else if (autoCollect && cooldown > 0) {
            if (actionStep != 2 && actionStep != 4) {
                cameraY = 0;
            }
        } else {
            cameraY = 0;
        }

        // Exactly one of the two groups ends up visible: gameGroup in mode 3, debugGroup
        // otherwise, swapped while an interaction is pending.
        gameGroup.setVisible(false);
        debugGroup.setVisible(false);
        if (SlasherGame.gameState.levelState.mode == 3) {
            gameGroup.setVisible(true);
        } else {
            debugGroup.setVisible(true);
        }

        if (interactionPending) {
            debugGroup.setVisible(!debugGroup.isVisible());
            gameGroup.setVisible(!gameGroup.isVisible());
        }

        // Cooldown only runs while the game is not paused; once it is zero, the overlay target
        // drops to 0, and auto-collect and actionStep reset only after the overlay has fully
        // faded.
        if (cooldown > 0) {
            if (!(SlasherGame.wasPaused || SlasherGame.gameOver || SlasherGame.needsSave)) {
                cooldown -= deltaTime;
            }
            if (cooldown < 0) {
                cooldown = 0;
            }
        } else {
            lastDelta = 0;
            if (overlayDelay == 0f) {
                autoCollect = false;
                actionStep = 0;
            }
        }

        // Example: going from 0 to 1 at 0.5 per second takes 2 s, and at 0.5 the volume is also
        // 0.5; while fading, decor is forced to fade out.
        if (exitProgress != damageAccumulator) {
            fadeImage.setVisible(true);
            if (exitProgress > damageAccumulator) {
                exitProgress = Math.max(0, exitProgress - fadeSpeed * deltaTime);
            } else {
                exitProgress = Math.min(1, exitProgress + fadeSpeed * deltaTime);
            }
            fadeImage.setColor(0, 0, 0, exitProgress);

            SoundManager.setVolume(1f - exitProgress);
            cameraY = 0;

        } else if (exitProgress == 0) {
            fadeImage.setVisible(false);
        }

        // During auto-collect, decorLayer stays visible even at zero alpha.
        if (autoCollect) {
            decorLayer.setVisible(true);
        }
        if (cameraX != cameraY) {
            decorLayer.setVisible(true);

            if (cameraX > cameraY) {
                // At 4 per second a full decor fade takes 0.25 s; the layer is hidden only once it
                // rests at 0 and auto-collect is off.
                cameraX = Math.max(0, cameraX - deltaTime * 4f);
            } else {
                cameraX = Math.min(1, cameraX + deltaTime * 4f);
            }

            decorLayer.setColor(1, 1, 1, cameraX);
        } else if (cameraX == 0) {
            if (!autoCollect) {
                decorLayer.setVisible(false);
            }
        }

        if (dragDistance != fadeAlpha) {
            buttonGroup2.setVisible(true);

            // Same easing as decor: 4 per second, and hidden once it rests at 0.
            if (dragDistance > fadeAlpha) {
                dragDistance = Math.max(0, dragDistance - 4 * deltaTime);
            } else {
                dragDistance = Math.min(1, dragDistance + 4 * deltaTime);
            }

            buttonGroup2.setColor(1, 1, 1, dragDistance);
        } else if (dragDistance == 0) {
            buttonGroup2.setVisible(false);
        }

        positionIndicator();

        if (overlayDelay != lastDelta) {
            // The overlay accepts touches while fading in and ignores them while fading out; once
            // settled, it accepts them whenever its alpha is above 0.
            if (lastDelta > overlayDelay) {
                deathGroup.setTouchable(Touchable.enabled);
            } else {
                deathGroup.setTouchable(Touchable.disabled);
            }
            deathGroup.setVisible(true);

            if (overlayDelay > lastDelta) {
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
                if (!wasTouched) {
                    for (int i = 0; i < SlasherGame.gameState.levelState.props.size; i++) {
                        Prop prop = SlasherGame.gameState.levelState.props.get(i);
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

}
