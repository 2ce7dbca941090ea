/*
 * Game logic for the slasher's play screen: it positions the HUD buttons and bars against the
 * virtual screen size, opens the travel-or-retire confirmation dialog, applies an enemy hit to the
 * player, and derives per-frame visual values such as the ground tint, the background sprite, the
 * attack flash colour and a rotation ratio. Most methods read and write the player Prop and the
 * level state reached through SlasherGame.gameState, so both must exist before those methods run.
 * The ground texture, background sprite, hint label and asset store are static, so every instance
 * shares them.
 */
package com.jalridex.topdownslasher;
import app.AssetStore;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

class GameScreen implements Screen, InputProcessor, ApplicationListener {
    private static Texture groundTexture;
    private static Sprite backgroundSprite;
    private static Label hintLabel;
    static AssetStore assetStore;
    static float jobLabelX;
    static int tutorialStage = 0;
    private static float elapsedTime;
    private PowerButton leftHud;
    private PowerButton rightHud;
    private Image fireSkillButton;
    private Image attackButton;
    private FramedButton healthBar;
    private CoinCounter focusPoint;
    private LevelProgressHud clickPanel;
    private HeartBar attackButton2;
    private MacGuffinBar hud;
    private Prop player;
    private Label debugLabel;
    private Sound dashSound2;
    private Sound bloodlustSound;
    private BloodSplatterDialog bodyRenderer;
    private BloodSplatterDialog aimStick;
    private BloodSplatterDialog armRenderer;
    private BloodSplatterDialog legRenderer;
    private BloodSplatterDialog backAnchor;
    private BloodSplatterDialog bloodToggle;

    private ActionButton hud2;
    private ActionButton dialogOverlay;
    private ActionButton attackMover;
    private ActionButton eventLayer;
    private ActionButton cameraShake;
    private ActionButton dashMover;
    private Sound hitSound2;
    private ActionButton centerPanel;
    private ActionButton hud3;
    private Label statusLabel;

    private boolean paused2 = false;
    private boolean paused3 = false;

    private Group overlayGroup = new Group();
    private Group backgroundGroup = new Group();
    private Group backgroundGroup2 = new Group();
    private Group decorLayer = new Group();
    private Group buttonGroup2 = new Group();
    private Group debugGroup = new Group();
    Array<PaperDialog> enemies2 = new Array<>();
    Group actionGroup = new Group();

    private Image backdropTop = new Image();
    private Image backdropBottom = new Image();
    private Image backdropImage = new Image();

    private int screenState = 0;
    private Group barkGroup = new Group();
    private Image fadeImage = new Image();
    private Image fadeOverlay = new Image();

    private String tingPath = "sounds/ting.mp3";
    private String dashPath = "sounds/dash.mp3";
    private String evilLaughFemalePath = "sounds/evil_laugh_f.mp3";
    private String[] potterySmashPaths = {"sounds/pottery_smash1.mp3", "sounds/pottery_smash2.mp3"};
    private Sound[] potterySmashSounds = new Sound[2];
    private Sound[] cutSounds = new Sound[2];
    private String[] cutSoundPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
    private Sound[] cutSounds2 = new Sound[2];
    private String pushPath = "sounds/push.mp3";

    boolean abilitiesEnabled = false;
    private boolean firstFrame = true;
    private float elapsedTime2;
    int comboCount2;
    int crawlersAlive;
    private boolean actionLocked;


    private OrthographicCamera camera;
    private Stage stage;

    private void layoutHud() {
        // Places the HUD widgets relative to the screen edges.
        if (abilitiesEnabled) {
            // Layout happens only while abilitiesEnabled is true; otherwise every widget keeps the
            // position it already had.
            setOverlaysVisible();
            // The fade and backdrop layers cover the full virtual width and a fixed height of
            // 1024.
            fadeImage.setPosition(0.0F, 0.0F);
            fadeImage.setSize(SlasherGame.virtualWidth, 1024.0F);
            backdropTop.setPosition(0f, 0f);
            backdropTop.setSize(SlasherGame.virtualWidth, 1024.0F);
            fadeOverlay.setPosition(0.0F, 0.0F);
            fadeOverlay.setSize(SlasherGame.virtualWidth, 1024.0F);
            backdropImage.setPosition(SlasherGame.bodyFontSize, SlasherGame.headerFontSize);


            bodyRenderer.root.setPosition(SlasherGame.virtualWidth / 2f - bodyRenderer.root.getWidth() / 2f, 153.6F);
            bodyRenderer.root.e1(5.0F);

            // The right column is right-aligned one pixelsPerMeter in from the edge, and its rows
            // sit 153.6 apart (768 down to 153.6); dividing by 1f leaves the values unchanged. For
            // example, a virtualWidth of 1600, a width of 120 and a pixelsPerMeter of 32 give x =
            // 1448.
            attackMover.root.setPosition(SlasherGame.virtualWidth / 1f - attackMover.root.getWidth() / 1f - SlasherGame.pixelsPerMeter, 768.0F);
            hud2.root.setPosition(SlasherGame.virtualWidth / 1f - hud2.root.getWidth() / 1f - SlasherGame.pixelsPerMeter, 614.4F);
            dialogOverlay.root.setPosition(SlasherGame.virtualWidth / 1f - dialogOverlay.root.getWidth() / 1f - SlasherGame.pixelsPerMeter, 460.8F);
            eventLayer.root.setPosition(SlasherGame.virtualWidth / 1f - eventLayer.root.getWidth() / 1f - SlasherGame.pixelsPerMeter, 307.2F);
            cameraShake.root.setPosition(SlasherGame.virtualWidth / 1f - cameraShake.root.getWidth() / 1f - SlasherGame.pixelsPerMeter, 153.6F);
            // dashMover shares the bottom row and sits to the left of cameraShake with a
            // one-pixelsPerMeter gap, so it must be placed after cameraShake.
            dashMover.root.setPosition(cameraShake.getX() - SlasherGame.pixelsPerMeter - dashMover.getWidth(), 153.6F);

            // centerPanel ends half a pixelsPerMeter left of the screen centre and hud3 starts
            // half a pixelsPerMeter right of it; hud3 copies centerPanel's y, so the pair must be
            // placed in this order.
            centerPanel.setPosition(SlasherGame.virtualWidth / 2f - centerPanel.root.getWidth() / 1f - SlasherGame.pixelsPerMeter / 2f, 460.8F);
            hud3.setPosition(SlasherGame.virtualWidth / 2f + SlasherGame.pixelsPerMeter / 2f, centerPanel.getY());

            // The left column mirrors the right one at x = pixelsPerMeter, using the same row
            // heights from bottom to top.
            backAnchor.root.setPosition(SlasherGame.pixelsPerMeter, 153.6F);
            bloodToggle.root.setPosition(SlasherGame.pixelsPerMeter, 307.2F);
            legRenderer.root.setPosition(SlasherGame.pixelsPerMeter, 460.8F);
            armRenderer.root.setPosition(SlasherGame.pixelsPerMeter, 614.4F);
            aimStick.root.setPosition(SlasherGame.pixelsPerMeter, 768.0F);


            fireSkillButton.setPosition(GameScreen.jobLabelX + SlasherGame.pixelsPerMeter, SlasherGame.pixelsPerMeter);
            // jobLabelX acts as an inset on both sides: fireSkillButton is pushed right by it, and
            // attackButton is right-aligned against captionFontSize minus it.
            attackButton.setPosition(SlasherGame.captionFontSize - attackButton.getWidth() - GameScreen.jobLabelX, 0.0F);

            // Power widgets are laid out before leftHud and rightHud are positioned.
            layoutPowerWidgets();


            leftHud.setPosition(SlasherGame.captionFontSize - leftHud.getWidth() - SlasherGame.pixelsPerMeter - GameScreen.jobLabelX, SlasherGame.headerFontSize + SlasherGame.pixelsPerMeter);
            // rightHud sits directly above leftHud, offset by its own height.
            rightHud.setPosition(SlasherGame.captionFontSize - rightHud.getWidth() - SlasherGame.pixelsPerMeter - GameScreen.jobLabelX, SlasherGame.headerFontSize + SlasherGame.pixelsPerMeter + rightHud.getHeight());
            debugLabel.setPosition(0, SlasherGame.zoomFactor - debugLabel.getHeight());

            // The top row hangs from zoomFactor and is built from right to left. healthBar is
            // placed first, attackButton2 is offset from healthBar's x, and hud is offset from
            // attackButton2's position, so reordering these lines would read stale positions.
            healthBar.setPosition(SlasherGame.captionFontSize - healthBar.getWidth() - GameScreen.jobLabelX, SlasherGame.zoomFactor - healthBar.getHeight());
            attackButton2.container.setPosition(healthBar.getX() - (SlasherGame.pixelsPerMeter * 4f), SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter - attackButton2.container.getHeight());
            hud.root.setPosition(attackButton2.container.t0() - attackButton2.container.getWidth() - (SlasherGame.pixelsPerMeter * 4f) - hud.root.getWidth(), SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter - hud.root.getHeight());
            focusPoint.root.setPosition(SlasherGame.virtualWidth * 0.325f, SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter - focusPoint.root.getHeight());
            clickPanel.root.setPosition(focusPoint.root.t0() - SlasherGame.pixelsPerMeter * 12f, SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter * 1f - clickPanel.root.getHeight());

            // hintLabel is static and may not have been created yet, hence the null check; its
            // height is scaled by w1() before being subtracted.
            if (hintLabel != null)
                hintLabel.setPosition(SlasherGame.pixelsPerMeter + jobLabelX, SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter * 0.8f - hintLabel.getHeight() * hintLabel.w1());
        }
    }

    private void showTravelDialog(long nextLevelId) {
        // Sets actionLocked before the dialog is shown.
        actionLocked = true;
        int objectivesLeft = SlasherGame.gameState.levelState.numKnownObjectives();
        // Counts only MacGuffins that ItemCatalog does not mark as preset, so preset items don't
        // count toward the objective.
        int collectedMacs = 0;
        if (player.macGuffins != null && player.macGuffins.size > 0) {
            for (int i = 0; i < player.macGuffins.size; i++) {
                if (!ItemCatalog.isPreset(player.macGuffins.get(i))) {
                    collectedMacs++;
                }
            }
        }
        String hint = "";
        // Chooses the hint by comparing objectives with collected items. For example, 3 objectives
        // and 1 item give "only 1 out of 3". The hint stays empty when there are no objectives or
        // when more items were collected than objectives.
        if (objectivesLeft > 0) {
            if (collectedMacs == 0) {
                hint = objectivesLeft == 1 ? "You have not collected the item you were hired to bring back."
                        : objectivesLeft == 2 ? "You have collected neither of the items you were hired to bring back."
                        : ("You have collected none of the " + objectivesLeft + " items you were hired to bring back.");
            } else if (objectivesLeft > collectedMacs) {
                hint = "You have collected only " + collectedMacs + " out of " + objectivesLeft + " items you were hired to bring back.";
            } else if (objectivesLeft == collectedMacs) {
                hint = objectivesLeft == 1 ? "You have collected the item you were hired to bring back."
                        : objectivesLeft == 2 ? "You have collected both items you were hired to bring back."
                        : ("You have collected all " + collectedMacs + " items you were hired to bring back.");
            }
        }
        String title = "Are you sure you want to travel to " + SeedFormatter.formatName(nextLevelId) + "?";
        // -1002 stands for retiring instead of travelling
        if (nextLevelId == -1002L) {
            title = "Are you sure you want to retire from adventuring?";
            hint = "Your career will end and will be recorded in the book of heroes.";
        }
        PaperDialog scariness = new DialogueChoice(title,
                hint,
                null,
                1,
                2,
                nextLevelId,
                null);
        // The dialog is tracked in enemies2, and its backdrop group is added to actionGroup so
        // that it is drawn.
        enemies2.add(scariness);
        actionGroup.addActor(scariness.backdropGroup);
        SlasherGame.playCoinSound();
    }


    private float[] getPropPosition(Prop p) {
        boolean collected = p.collected;
        return new float[]{p.getX(), p.getY()};
    }

    private float[] getPropCenter(Prop p) {
        boolean collected = p.collected;
        // Shifts the position back by the size times the relative centre. For example, a width of
        // 64 and a relative centre of 0.5 give x - 32.
        float[] pos = {p.getX() - (p.width * p.getRelativeCenter()[0]), p.getY() - (p.height * p.getRelativeCenter()[1])};
        return pos;
    }

    private void applyHit(Prop enemy) {
        float damage;
        // In dogMode the player takes no damage, but the steps after this block still run.
        if (!SlasherGame.dogMode) {
            damage = player.getOneHeartAmount();
            player.h -= damage;
            // Health is rounded to two decimals after losing one heart, and the same amount is
            // added to the level's damage-taken total.
            player.h = GameUtils.roundTo(player.h, 2);
            LevelPerformance perf = SlasherGame.gameState.levelState.levelPerformance;
            perf.setDamageTaken(perf.getDamageTaken() + damage);
        }
        SlasherGame.gameState.levelState.setLastEnemyContactNow();
        // Sets immr and the effect duration below to the same 0.33, clears any attack timeout,
        // sets v to a tiny positive value and adds half a unit of bleeding.
        player.immr = 0.33f;
        player.attackTimeoutRemaining = 0f;
        player.v = 1e-7f;
        player.bleedRemaining += 0.5f;
        if (player.coins > 0) {
            // MathUtils.random(int, int) includes both ends, so a player with 3 coins drops
            // between 0 and 3 coin props. At most 10 drop however many coins the player holds.
            int limit = Math.min(10, player.coins);
            int droopAmount = MathUtils.random(0, limit);
            if (droopAmount > 0) {
                for (int i = 0; i < droopAmount; i++) {
                    SlasherGame.gameState.levelState.addProp(player.dropLoot(4));
                }
            }
        }
        if (player.macGuffins != null && player.macGuffins.size > 0) {
            // A 50% chance to drop one MacGuffin as loot; its uid is then removed from the
            // player's list.
            if (Math.random() > 0.5) {
                Prop droppedMacGuffin = player.dropLoot(20);
                SlasherGame.gameState.levelState.addProp(droppedMacGuffin);
                player.macGuffins.removeValue(droppedMacGuffin.uid, true);
            }
        }
        // The hit effect is keyed by the enemy's last attack ID and uid.
        HitEffect effect = new HitEffect(enemy.lastAttackID, enemy.uid, 1);
        effect.duration = 0.33f;
        effect.visualFeedback = true;

        // The pattern starts with no delay, then gives three 50 ms pulses separated by 50 ms
        // pauses; -1 means it does not repeat.
        Gdx.input.vibrate(new long[]{0, 50, 50, 50, 50, 50, 50}, -1);

        player.hitEffects.add(effect);
        // Each enemy adds a push of strength 3.0 only if it has not already pushed the player.
        if (!player.alreadyPushedBy(enemy.uid)) {
            player.pushes.add(Push.createPush(enemy, (Prop) player, 3.0f));
        }
    }

    private void trackMaxBeingTargeted(Prop prop) {
        // Keeps the largest beingTargeted value seen in elapsedTime2; lower values leave it
        // unchanged.
        if (prop.beingTargeted > elapsedTime2) {
            elapsedTime2 = prop.beingTargeted;
            long uid = prop.uid;
        }
    }

    private void updateTint(int levelTheme) {
        if (assetStore == null)
            return;
        // A positive theme id whose theme has a colour tints with that colour; every other case
        // uses opaque grey at about 0.3.
        if (levelTheme > 0 && (LevelTheme.getThemeById(levelTheme).color != null))
            assetStore.setTint(LevelTheme.getThemeById(levelTheme).color);
        else
            assetStore.setTint(0.29999998f, 0.29999998f, 0.29999998f, 1f);
    }

    // Share of the allowed rotation that the prop used this frame; a player's attack swing is left out.
    static float computeRotationSpeed(Prop p, float dt) {
        p.getWeaponType();
        // baseSpeed / (1 / dt) equals baseSpeed * dt, the rotation allowed this frame. A dt of 0,
        // or a max rotation of 0, makes the final divisor 0, so the result is infinite or NaN.
        float frameMidpointDivider = 1 / dt;
        final float baseSpeed = p.getCurrentMaxRotationPerSecond();
        if (p.isPlayer) {
            float attackRemaining = p.attackRemaining;
        }
        float rotationSpeed = baseSpeed / frameMidpointDivider;
        // During a player's attack the swing term is added here and then subtracted below, so the
        // allowed rotation ends at baseSpeed * dt and only the measured rotation loses the swing.
        // For example, with baseSpeed 180, dt 0.02 and attackDuration 0.4, the swing is 18; a
        // rotationThisFrame of 19.8 then gives 1.8 / 3.6 = 0.5.
        if (p.isPlayer && p.attackRemaining > 0f) {
            rotationSpeed += (dt / p.attackDuration) * 360f;
        }
        float rotationSpeed2 = p.rotationThisFrame;
        if (p.isPlayer && p.attackRemaining > 0f) {
            rotationSpeed2 -= (dt / p.attackDuration) * 360f;
            rotationSpeed -= (dt / p.attackDuration) * 360f;
        }
        float rotationSpeedThisFrameMod = rotationSpeed2 / rotationSpeed;
        return rotationSpeedThisFrameMod;
    }

    static void loadBackground(String resourceLocation) {
        // An empty or null path gives a solid dark sprite from the atlas "white" region, and any
        // loaded texture is left as it is.
        if (resourceLocation == null || resourceLocation.isEmpty()) {
            backgroundSprite = new Sprite(SlasherGame.gameAtlas.findRegion("white"));
            backgroundSprite.setColor(0.05f, 0.02f, 0.015f, 1f);
        } else {
            // Disposes the previous texture before loading the new one, because the static
            // reference is about to be overwritten.
            if (groundTexture != null)
                groundTexture.dispose();
            groundTexture = new Texture(resourceLocation);
            // Repeat wrapping lets the ground tile across the oversized sprite.
            groundTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            groundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            backgroundSprite = new Sprite(groundTexture);
        }
        backgroundSprite.setPosition(0f, 0f);
        // The sprite is 1.2 times the virtual width wide and 1536 high.
        backgroundSprite.setSize(SlasherGame.virtualWidth * 1.2f, 1536f);

    }

    private Color getFlashColor() {
        float g, b, a;
        // While attacking, the colour is opaque red and animationTimer is reset, so any blink that
        // follows starts from zero.
        if (player.attackRemaining > 0f) {
            SlasherGame.gameState.levelState.animationTimer = 0f;
            g = 0f;
            b = 0f;
            a = 1f;
        } else {
            g = 0.75f;
            b = 0f;
            // During the attack timeout the orange colour blinks: it is transparent while the
            // timer modulo the remaining timeout is below timeout / 1.75. For example, a timeout
            // of 0.7 gives a threshold of 0.4, so a timer of 0.3 is hidden. The period shrinks as
            // the timeout counts down.
            if (player.attackTimeoutRemaining > 0f && (SlasherGame.gameState.levelState.animationTimer % player.attackTimeoutRemaining) < player.attackTimeoutRemaining / 1.75f) {
                a = 0f;
            } else {
                a = 1f;
            }
        }
        // Allocates a new Color on each call.
        Color flashColor = new Color(1f, g, b, a);
        return flashColor;
    }

}
