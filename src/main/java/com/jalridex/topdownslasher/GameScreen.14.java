/*
 * Runs per-frame game screen logic for a top-down game. It steers enemies with a staggered
 * repulsion pass, marks props for removal, clones props, and advances level tiers with their
 * spawns. It also lays out HUD widgets and plays random sounds through a frame-deduplicated queue.
 * Speech barks become screen-space labels: they are created once, repositioned each frame and
 * removed when they expire. updateGameState rebuilds the Globals.gameOver blocking flag from
 * pending events, the spawn timer, the paused flag and open dialogs. The static frameCounter paces
 * both steering and sound deduplication, so it must advance once per frame for either to behave.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One object takes the screen lifecycle, input and application callbacks together, so every
 * callback sees the same fields below.
 */
class GameScreen implements Screen, InputProcessor, ApplicationListener
{
    static Sound clickSound;
    static a.f assetStore;
    static int tutorialStage = 0;
    static float timeScale = 1.0F;
    /**
     * Frame stamp compared with prop uids to stagger steering, and with lastJobTime to start a new
     * sound-dedup window.
     */
    static long frameCounter = 0L;
    /**
     * Replaced by each closestPointOnPolygon result in applyFlocking, so it may hold null after a
     * neighbor with no result.
     */
    private static Vector2 closestPoint = new Vector2(0.0F, 0.0F);
    /**
     * Reused for every neighbor so the steering loop does not allocate a vector per pair.
     */
    private static Vector2 scratchOrigin = new Vector2(0.0F, 0.0F);
    /**
     * Passed to canPlaceProp by both applyFlocking and cleanupProp.
     */
    private static int layerIndex;
    private static int barkRange;
    private PowerButton leftHud;
    private PowerButton rightHud;
    private Image fireSkillButton;
    private Image attackButton;
    private Image aimIndicator;
    private HeartBar attackButton2;
    private Hud hud;
    private LightingController lightingController;
    private Prop player;
    private Sprite sprite;
    private Sound tingSound;
    private Sound unlockSound;
    private HashMap<Long, Label> labelsByUid;
    private Sound dashSound;
    private BloodSplatterDialog bloodToggle;
    private BloodSplatterDialog bodyRenderer;
    private ActionButton backdropRight;
    private ActionButton eventLayer;
    private Sound pushSound;
    private ActionButton backdropLeft;
    private Sound laughSound;
    private ActionButton debugOverlay;
    private ActionButton shadowOverlay;
    private ActionButton dashMover;
    private float x;
    private ActionButton dialogOverlay;
    private float y;
    private ActionButton attackMover;
    private float dragDistance;
    private Label statusLabel;
    private boolean paused3 = false;
    private Group buttonGroup2 = new Group();
    private Group debugGroup = new Group();
    private Group gameGroup = new Group();
    /**
     * Dialogs scanned by updateGameState; while any remain, bark durations are stretched in
     * updateBark.
     */
    Array<PaperDialog> enemies2 = new Array<>();
    Group actionGroup = new Group();
    Array<PowerButton> breakables = new Array<>();
    private Array<Effect> effects = new Array<>();
    Array<Long> removedIds = new Array<>();
    private Vector3 touchPoint = new Vector3(-1.0F, -1.0F, 0.0F);
    private Image fadeImage = new Image();
    private int screenState = 0;
    private Group barkGroup = new Group();
    private Image backdropBottom = new Image();
    private String paperFlipSmallPath = "sounds/paper_flip_small.mp3";
    private String tingPath = "sounds/ting.mp3";
    private String unlockPath = "sounds/unlock.mp3";
    private String dashPath = "sounds/dash.mp3";
    private String evilLaughFemalePath = "sounds/evil_laugh_f.mp3";
    private Sound[] potterySmashSounds = new Sound[2];
    private Sound[] cutSounds = new Sound[2];
    private String[] cutSoundPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
    private Sound[] cutSounds2 = new Sound[2];
    private Sound[] screamSounds = new Sound[2];
    private Sound[] bloodSounds = new Sound[2];
    private String pushPath = "sounds/push.mp3";
    private String fireballPath = "sounds/fireball.mp3";
    private String[] swooshPaths = {"sounds/swoosh_0.75.mp3", "sounds/swoosh_1.00.mp3", "sounds/swoosh_1.25.mp3",
        "sounds/swoosh_1.50.mp3", "sounds/swoosh_1.75.mp3"};
    /**
     * Playback order: playSound puts sounds at the front, worker calls from playChopSound append
     * at the back.
     */
    Array<Sound> soundQueue = new Array<>();
    /**
     * Any nonzero value blocks the game in updateGameState; it is filled from a confirmed dialog's
     * startTime.
     */
    long lastSpawnTime = 0L;
    int activeCount = 0;
    boolean actionActive = false;
    /**
     * Props flagged for removal by cleanupProp, held once each by identity.
     */
    private final Array<Prop> nearbyProps = new Array<>();
    private float elapsedTime2;
    int spawnCount;
    int comboCount2;
    int culledCount;
    long lastJobTime;
    /**
     * Hash codes of sounds already queued during frame lastJobTime; must be assigned before
     * queueSound first runs.
     */
    Array<Integer> jobSeeds;
    /**
     * Every label that updateBark positions must be in this array at that moment, or updateBark
     * throws.
     */
    Array<Label> labelPool;
    float cooldown;
    boolean autoCollect;
    private OrthographicCamera camera;

    /**
     * Adds a repulsion term to a prop's speed vector. The steering sum is rebuilt only on one
     * frame in four and cached in lastSteerX/lastSteerY; every frame adds the cached values to the
     * current direction.
     */
    private void applyFlocking(Prop prop)
    {
        if(!canPlaceProp(prop, layerIndex))
        {
            return;
        }
        // Skip if not able to attack
        if(!prop.canAttack())
        {
            return;
        }

        // Skip if dead
        if(prop.h <= 0)
        {
            return;
        }

        // Skip unless it orients towards the player (canOrient == 0)
        if(prop.canOrient() != 0)
        {
            return;
        }

        // Skip if this enemy is very close to player and in line of sight
        if(GameUtils.distanceSquared(prop, player) < 256 * 256 && Globals.gameState.levelState.areInLos(prop, player))
        {
            return;
        }

        // Only compute steering forces every 4th frame
        if(frameCounter % 4 == prop.uid % 4)
        {
            // All range tests use squared distances, so no square root is taken per pair.
            float neighborThresholdSquared = (float) Math.pow(prop.closenessRadius, 2);
            int nearbyCount = 0;
            float neighborVx = 0;
            float neighborVy = 0;

            // Find nearby props
            for(int j = 0; j < Globals.gameState.levelState.props.size; ++j)
            {
                if(!Globals.gameState.levelState.props.get(j).visible) continue;
                Prop other = Globals.gameState.levelState.props.get(j);
                // Skip dead props
                if(other.h <= 0)
                {
                    continue;
                }
                // Skip props that are not obstacle, enemy, or lava
                if(!(other.isEnemy || other.isObstacle || other.isLava))
                {
                    continue;
                }
                // Skip category 9 props whose behavior is not 4
                if(other.propCategory == 9 && other.behavior != 4)
                {
                    continue;
                }

                // Skip if it is the same prop
                if(prop.uid == other.uid)
                {
                    continue;
                }

                // Calculate distance between props
                float distSquared = (float) (Math.pow(other.getX() - prop.getX(), 2) + Math.pow(other.getY() - prop.getY(), 2));

                // If not obstacle (enemy)
                if(!(other.isObstacle || other.isLava))
                {
                    // Skip if too far apart
                    if(distSquared < neighborThresholdSquared * 2)
                    {
                        // Compute repulsion force
                        nearbyCount++;
                        // Weight falls from 1 at zero distance to 0 at the edge of the doubled
                        // squared range; at distSquared equal to closenessRadius squared it is
                        // 0.5^4 = 0.0625.
                        float force = (float) Math.pow((1 - distSquared / (neighborThresholdSquared * 2)), 4.0);
                        neighborVx += force * (other.getX() - prop.getX());
                        neighborVy += force * (other.getY() - prop.getY());
                    }
                    continue;
                }

                // Otherwise, obstacle (environment); lava reaches further
                int obstacleThreshold = 1;
                // A threshold of 4 on squared distance doubles the reach, so lava acts up to twice
                // closenessRadius and other obstacles up to closenessRadius.
                if(other.isLava) obstacleThreshold = 4;

                // Skip if too far apart
                if(distSquared >= (obstacleThreshold * neighborThresholdSquared))
                {
                    continue;
                }

                // Compute repulsion force
                nearbyCount++;
                // For other obstacles the weight is half the enemy weight at the same distance; with
                // distSquared equal to closenessRadius squared it is 0.5^4 * 0.5 = 0.03125. For lava
                // the weight falls to 0 at the edge of its longer range.
                float force = (float) Math.pow((1 - distSquared / (Math.max(2, obstacleThreshold) * neighborThresholdSquared)), 4.0) * 0.5f;
                scratchOrigin.set(prop.getX(), prop.getY());
                // Obstacles push from the nearest point of their polygon rather than from their
                // centre, so large shapes repel along their edges.
                closestPoint = closestPointOnPolygon(scratchOrigin, other.polygon);
                if(closestPoint == null)
                {
                    continue;
                }
                // Type 119 only triggers a no-op trace; its force is added like any other
                // obstacle.
                if(other.t == 119)
                {
                    GameUtils.noOp("Spirit prison is a neighbor!");
                }
                neighborVx += force * (closestPoint.x - prop.getX());
                neighborVy += force * (closestPoint.y - prop.getY());
            }

            if(nearbyCount > 0)
            {
                // The sums point toward the neighbors, so negating them turns the term into a push
                // away, and dividing averages it; two enemies each giving +10 on x average to a
                // steer of -5.
                neighborVx = -neighborVx / nearbyCount;
                neighborVy = -neighborVy / nearbyCount;
            }

            // Stored even when nothing was near, so a prop that leaves a crowd drops its old
            // steering at the next recompute.
            prop.lastSteerX = neighborVx;
            prop.lastSteerY = neighborVy;
        }

        // The cached steering is applied every frame
        prop.updateSetSpeedVector();

        // The steering is added to the prop's own vector in place, then applied.
        Vector2 target = prop.setSpeedVector;
        // Add steering to current direction vector
        target.x += prop.lastSteerX;
        target.y += prop.lastSteerY;

        prop.applySetSpeedVector();
    }

    /**
     * Flags a prop for removal and records it once. Because && binds tighter than ||, a prop is
     * flagged when fe exceeds fd with no coins left, when it is collected and canPlaceProp fails,
     * or when it is already flagged.
     */
    private void cleanupProp(Prop prop)
    {
        if(prop.fe > prop.fd && prop.coins <= 0 || prop.collected && ! canPlaceProp(prop, layerIndex) || prop.remove)
        {
            prop.remove = true;
        }

        if(prop.remove)
        {
            if(!nearbyProps.contains(prop, true))
            {
                nearbyProps.add(prop);
            }
        }
    }

    /**
     * The eight action buttons are visible only in dev mode and hidden otherwise.
     */
    private void setOverlaysVisible()
    {
        boolean devModePlus = Globals.devMode;

        backdropLeft.setVisible(devModePlus);
        backdropRight.setVisible(devModePlus);
        eventLayer.setVisible(devModePlus);
        debugOverlay.setVisible(devModePlus);
        shadowOverlay.setVisible(devModePlus);
        dashMover.setVisible(devModePlus);
        dialogOverlay.setVisible(devModePlus);
        attackMover.setVisible(devModePlus);
    }

    /**
     * Builds a new Prop of the same type and size and copies state across field by field. The uid
     * is kept, so uid checks such as the self-skip in applyFlocking treat the clone as the same
     * prop. macGuffins and severedLimbs go into the clone's own arrays, and receivedHit and lv are
     * taken through cpy(). Animations and armProp run last, after every field is set.
     */
    private Prop cloneProp(Prop prop)
    {
        Prop newProp = new Prop(prop.t, prop.vWidth, prop.vHeight);

        newProp.uid = prop.uid;
        newProp.src = prop.src;
        newProp.conn = prop.conn;
        newProp.lt = prop.lt;
        newProp.isPlayer = prop.isPlayer;
        newProp.v = prop.v;
        newProp.visible = prop.visible;
        newProp.d = prop.d;
        newProp.behavior = prop.behavior;
        newProp.variant = prop.variant;
        newProp.ss = prop.ss;

        // rotation
        newProp.setAngle(prop.getAngle());
        newProp.sa = prop.sa;

        newProp.h = prop.h;
        newProp.rps = prop.rps;
        newProp.tdt = prop.tdt;
        newProp.b = prop.b;
        newProp.beingTargeted = prop.beingTargeted;
        newProp.bleedingOutElapsed = prop.bleedingOutElapsed;
        newProp.bark = prop.bark;
        newProp.coins = prop.coins;
        newProp.fe = prop.fe;
        newProp.collected = prop.collected;
        newProp.bleedRemaining = prop.bleedRemaining;
        newProp.hitEffects = prop.hitEffects;
        newProp.lastAttackID = prop.lastAttackID;
        newProp.pushes = prop.pushes;

        newProp.setX(prop.getX());
        newProp.setY(prop.getY());

        newProp.waypointX = prop.waypointX;
        newProp.waypointY = prop.waypointY;
        newProp.waypointDuration = prop.waypointDuration;
        newProp.avoidanceDuration = prop.avoidanceDuration;
        newProp.loiteringDuration = prop.loiteringDuration;
        newProp.onAttackRun = prop.onAttackRun;
        newProp.weaponType = prop.weaponType;
        newProp.md1 = prop.md1;
        newProp.nh = prop.nh;
        newProp.immr = prop.immr;
        newProp.immr2 = prop.immr2;

        if(prop.macGuffins != null)
        {
            newProp.macGuffins = new Array<>();
            newProp.macGuffins.addAll(prop.macGuffins);
        }
        newProp.bl = prop.bl;
        newProp.blr = prop.blr;
        newProp.tag = prop.tag;
        newProp.j = prop.j;
        newProp.dr = prop.dr;
        newProp.fs = prop.fs;

        // For type 10 the constructor size is scaled by fs, which must be copied first on the line
        // above.
        if(newProp.t == 10)
        {
            newProp.width *= newProp.fs;
            newProp.height *= newProp.fs;
        }
        newProp.receivedHit = prop.receivedHit.cpy();
        newProp.attackTimeoutRemaining = prop.attackTimeoutRemaining;
        newProp.attackRemaining = prop.attackRemaining;
        newProp.missedAttackCombo = prop.missedAttackCombo;
        newProp.attackCycles = prop.attackCycles;
        newProp.playedAttackSoundForCycle = prop.playedAttackSoundForCycle;
        newProp.lastWeaponAngle = prop.lastWeaponAngle;
        newProp.totalAngleChange = prop.totalAngleChange;
        newProp.spawnID = prop.spawnID;

        newProp.lv = prop.lv.cpy();
        newProp.lastFocus = prop.lastFocus;
        newProp.playedBloodSound = prop.playedBloodSound;
        newProp.severedLimbs.addAll(prop.severedLimbs);

        initPropAnimations(newProp);
        newProp.armProp();
        return newProp;
    }

    /**
     * Returns quietly while there is no game state, level or prop list, so it can run before a
     * level is loaded. Each prop light receives the inverse of Globals.shadowsOn; props without a
     * light are skipped.
     */
    private void updateLights()
    {
        GameState gameState = Globals.gameState;
        if(gameState == null)
        {
            return;
        }

        LevelState levelState = gameState.levelState;
        if(levelState == null)
        {
            return;
        }

        Array<Prop> activeProps = levelState.props;
        if(activeProps == null)
        {
            return;
        }

        for(Prop v : activeProps)
        {
            if(v.light == null)
            {
                continue;
            }
            v.light.S(!Globals.shadowsOn);
        }
    }

    /**
     * Mode 2 always tops up enemies. Mode 1 acts only when autoCollect is off and the cooldown has
     * run out, and it moves to the next tier only once comboCount2 is zero and either a tier is
     * already reached or the call is manual.
     */
    private void advanceTier(boolean manual)
    {
        if(Globals.gameState.levelState.mode == 2)
        {
            spawnEnemiesIfNeeded();
        }

        if(Globals.gameState.levelState.mode == 1)
        {
            if(!autoCollect && !(cooldown > 0))
            {
                if(comboCount2 == 0 && (Globals.gameState.levelState.currentTier > 0 || manual))
                {
                    // A null or empty definition means there is no next tier, so the tier still
                    // increments but end screen 4 is shown instead of spawning.
                    final TierDefinition def = TierDefinition.findById(Globals.gameState.levelState.currentTier + 1);

                    // No further tier to spawn
                    if(def == null || def.requirements.size() == 0)
                    {
                        Globals.gameState.levelState.currentTier++;

                        // Within the first 20 frames, end screen 4 gets false as its second
                        // argument and the click sound is skipped.
                        boolean noSpawns = frameCounter <= 20;

                        showEndScreen(4, ! noSpawns);

                        if(! noSpawns)
                        {
                            GameUtils.playSound(clickSound);
                        }
                    }
                    else
                    {
                        Globals.gameState.levelState.currentTier++;

                        showEndScreen(2, true);

                        // Spawn the props required by the new tier
                        for(Map.Entry<Integer, Integer> entry : def.requirements.entrySet())
                        {
                            if(Globals.allowSpawns)
                            {
                                for(int x = 0; x < entry.getValue(); x++)
                                {
                                    Globals.gameState.levelState.addProp(entry.getKey(), 0, 0);
                                }
                            }
                        }
                    }
                }
                else
                {
                    spawnEnemiesIfNeeded();
                }
            }
        }
    }

    /**
     * MathUtils.random(int, int) includes both ends, so every slot can be chosen; an empty or null
     * slot plays nothing.
     */
    private void playImpactSound()
    {
        int len = bloodSounds.length;
        int ri = MathUtils.random(0, len - 1);
        if(Globals.soundOn)
        {
            if(bloodSounds.length > ri && bloodSounds[ri] != null)
            {
                playSound(bloodSounds[ri]);
            }
        }
    }

    private void playChopSound()
    {
        int index = MathUtils.random(0, cutSounds.length - 1);
        if(Globals.soundOn)
        {
            // Chop sounds are appended behind sounds queued through playSound.
            if(cutSounds.length > index && cutSounds[index] != null) queueSound(cutSounds[index], true);
        }
    }

    private void makeEnemyFall()
    {
        int index = MathUtils.random(0, cutSounds2.length - 1);
        if(Globals.soundOn)
        {
            if(cutSounds2.length > index && cutSounds2[index] != null) playSound(cutSounds2[index]);
        }
    }

    /**
     * Places the aim indicator on a circle inside the fire skill ring. The centre distance is
     * player.ss times the gap between the two radii, and the 90-degree offset makes an sa of 0
     * point straight up.
     */
    void positionIndicator()
    {
        if(aimIndicator == null || player == null || fireSkillButton == null) return;

        float skillRadius;
        float range = player.ss;
        float rBig = fireSkillButton.getWidth() / 2;
        float rInd = aimIndicator.getWidth() / 2;
        // With a 200-wide ring and a 40-wide indicator the radius is 80, so ss 1 and sa 0 put the
        // indicator 80 units above the ring's centre.
        skillRadius = (rBig - rInd);    // orbit radius of the indicator inside the ring

        float dx = range * skillRadius * MathUtils.cosDeg(90 + player.sa);
        float dy = range * skillRadius * MathUtils.sinDeg(90 + player.sa);

        float cx = fireSkillButton.getX() + fireSkillButton.getWidth() / 2 + dx - aimIndicator.getWidth() / 2;
        float cy = fireSkillButton.getY() + fireSkillButton.getHeight() / 2 + dy - aimIndicator.getHeight() / 2;

        aimIndicator.setPosition(cx, cy);
    }

    /**
     * Sets the heart amount to zero and refreshes the heart bar. The flash time of 2 highlights
     * the change before the HUD is laid out again.
     */
    void resetHeartState()
    {
        CharacterState playerCharacter = Globals.gameState.playerCharacter;

        playerCharacter.heartAmount = 0;
        playerCharacter.getOneHeartAmount();
        attackButton2.update();
        attackButton2.flashTime = 2;
        layoutHud();
    }

    /**
     * Rebuilds one button per player power. Old button actors leave the stage before the list is
     * cleared, so repeated calls do not stack duplicates. attackButton is added first, so scene2d
     * draws it beneath the power buttons.
     */
    void refreshPowers()
    {
        debugGroup.addActor(attackButton);
        if(breakables != null && breakables.size > 0) for(final PowerButton pb : breakables)
        {
            pb.actor.remove();
        }
        breakables.clear();
        for(Power pwr : Globals.gameState.levelState.playerPowers)
        {
            PowerButton b = new PowerButton(pwr.type);
            breakables.add(b);
        }
        for(final PowerButton b : breakables) debugGroup.addActor(b.actor);

        gameGroup.addActor(leftHud.actor);
        gameGroup.addActor(rightHud.actor);

        buttonGroup2.addActor(debugGroup);
        buttonGroup2.addActor(gameGroup);
    }

    void playSound(Sound sound)
    {
        queueSound(sound, false);
    }

    /**
     * Lays the power buttons on an arc around the attack button, starting at 80 degrees and
     * stepping 38 degrees counterclockwise, so three buttons sit at 80, 118 and 156 degrees. Each
     * button sits one pixelsPerMeter beyond the touching distance of the two buttons. The x and y
     * radii use widths and heights separately, so unequal sizes give an elliptical arc.
     */
    void layoutPowerWidgets()
    {
        float radius2 = Globals.pixelsPerMeter;
        float angle = 80;

        // Lay the power buttons out on an arc around the attack button
        for(PowerButton b : breakables)
        {
            float rx = (attackButton.getWidth() / 2 + b.getWidth() / 2 + radius2) * MathUtils.cosDeg(angle);
            float ry = (attackButton.getHeight() / 2 + b.getHeight() / 2 + radius2) * MathUtils.sinDeg(angle);
            float bx = rx + attackButton.getX() + attackButton.getWidth() / 2;
            float by = ry + attackButton.getY() + attackButton.getHeight() / 2;
            b.setPosition(bx - b.getWidth() / 2, by - b.getHeight() / 2);
            angle += 38;
        }
    }

    /**
     * Keeps a sound from being queued twice in one frame. The hash-code list is cleared once
     * frameCounter moves past lastJobTime. contains with false compares by equals, which boxed
     * Integer hash codes need because distinct boxes of the same value are not identical.
     */
    void queueSound(Sound sound, boolean worker)
    {
        if(sound == null) return;
        // A sound is queued at most once per frame
        if(lastJobTime < frameCounter)
        {
            jobSeeds.clear();
            lastJobTime = frameCounter;
        }

        boolean present = jobSeeds.contains(sound.hashCode(), false);
        if(!present)
        {
            jobSeeds.add(sound.hashCode());
            if(worker) soundQueue.add(sound);
            else soundQueue.insert(0, sound);
        }
    }

    /**
     * Shows, moves and removes the label for one bark. A bark that has started and not expired
     * gets a label on first sight, after repeat filtering, and is repositioned every call. An
     * expired bark has its label actor and map entry removed.
     */
    void updateBark(Prop prop, Bark bark)
    {
        getPropCenter(prop);

        // The bark ends when the prop's h drops to zero. A player reply aimed at that prop is
        // cancelled too if it has not started yet, unless the prop's behavior is 3.
        if(prop.h <= 0)
        {
            bark.expire();
            Bark playerBark = player.bark;
            if(playerBark != null && playerBark.directedAt == prop.uid
                && prop.behavior != 3 && playerBark.timeStarted >= Globals.gameState.levelState.elapsedTime)
            {
                playerBark.expire();
            }
        }
        // Extend the bark while dialogs are showing
        if(enemies2.size > 0)
        {
            // Adding the frame delta each frame stops barks from timing out behind an open dialog.
            bark.duration += Gdx.graphics.getDeltaTime();
        }

        // Barks scheduled for later, such as delayed player replies, stay hidden until their start
        // time.
        if(bark.timeStarted > Globals.gameState.levelState.elapsedTime)
        {
            return;
        }

        if(!bark.isExpired())
        {
            if(labelsByUid.get(bark.id) == null)
            {
                // No repeat player responses
                if(prop.isPlayer && bark.type == 11)
                {
                    if(!bark.imperative && Bark.lastPlayerResponses.contains(bark.text, false))
                    {
                        bark.expire();
                        return;
                    }
                    else
                    {
                        if(bark.type == 11) Bark.lastPlayerResponses.insert(0, bark.text);
                    }
                }
                else if(! prop.isPlayer)
                {
                    if(bark.type != 10 && bark.type != 6 && ! bark.imperative)
                    {
                        if(Bark.lastEnemyBarks.contains(bark.text, false))
                        {
                            bark.expire();
                            return;
                        }
                        else
                        {
                            if(prop.variant != 105)
                            {
                                Bark.lastEnemyBarks.insert(0, bark.text);
                            }
                        }
                    }
                }

                Bark.pruneLastResponses();

                Label label = new Label(bark.text, bark.type == 10 ?
                    Globals.boldLabelStyle : Globals.defaultLabelStyle);
                label.D1(bark.type == 10 ? 0.75F : 1f);
                label.B1(4);
                if(bark.type == 11)
                {
                    if(Globals.onboardingStep == 3)
                    {
                        Globals.onboardingStep = 4;
                    }
                }
                if(bark.type == 11)
                {
                    Globals.gameState.levelState.lastPlayerResponse = Globals.gameState.levelState.elapsedTime;
                }
                label.H1(true);
                label.l1(Globals.virtualWidth * 0.2f);
                labelsByUid.put(bark.id, label);
                labelPool.add(label);
                barkGroup.addActor(label);

                // Maybe queue a player response to this bark
                float chance = Globals.gameState.getPlayerResponseChance();
                float r = (float) Math.random();
                if(bark.type != 10 && bark.barkResponse != null && !bark.barkResponse.isEmpty())
                {
                    if(player.bark == null && (r < chance || Globals.onboardingStep == 3 || bark.barkResponse.charAt(0) == '!'))
                    {
                        if((Globals.gameState.playerCharacter.level > 0 || Globals.onboardingStep == 3)
                            && player.h > player.getOneHeartAmount() || bark.barkResponse.charAt(0) == '!')
                        {
                            player.bark = new Bark(11, bark.barkResponse);
                            player.bark.directedAt = prop.uid;
                            // The reply waits 0.3 s plus one second per 25 characters of the text,
                            // so a 50-character bark gets its reply 2.3 s later.
                            player.bark.timeStarted = Globals.gameState.levelState.elapsedTime + 0.3f + bark.text.length() / 25f;
                        }
                    }
                }
            }

            Label label = labelsByUid.get(bark.id);

            // World to screen position
            float labelY = (prop.getY() - camera.position.y + Globals.pixelsPerMeter * 2) * (1 / camera.zoom) + 512;

            if(bark.type == 10)
            {
                float life = Globals.gameState.levelState.elapsedTime - bark.timeStarted;
                life = life / bark.duration;
                float alphaStart = 0.2f, alphaEnd = 0.8f;

                float alpha;
                labelY += life * 45;
                // life is the fraction of the bark's duration that has passed. Alpha rises over
                // the first 20 percent, holds at 1 and falls over the last 20 percent: life 0.1
                // and 0.9 both give 0.5. The label also drifts up 45 units.
                alpha = life > alphaEnd ? (1.0f - life) / (1.0f - alphaEnd) : life < alphaStart ? life / alphaStart : 1.0f;
                label.setColor(1, 0, 1, alpha); // magenta
            }

            // Place the label above the exit
            if(prop.isExit)
            {
                // Exit labels are lowered by two metres less half the label height, scaled by the
                // zoom.
                labelY -= ((Globals.pixelsPerMeter * 2) - labelsByUid.get(bark.id).getHeight() / 2) * (1 / camera.zoom);
            }

            if(! labelPool.removeValue(label, true))
            {
                throw new RuntimeException("Tried to remove a bark label that's not in unprocessed bark labels");
            }

            float labelX = prop.getX();
            // The camera offset is centred on half the virtual width, and half the label width is
            // subtracted so the text centres over the prop.
            label.setPosition((labelX - camera.position.x) * (1 / camera.zoom) - label.getWidth() / 2 + Globals.virtualWidth * 0.5f, labelY);
        }
        else
        {
            // Removal goes through the iterator so the map can shrink while it is walked; ending a
            // type-21 bark advances the tutorial.
            Iterator<Map.Entry<Long, Label>> iter = labelsByUid.entrySet().iterator();
            while(iter.hasNext())
            {
                Map.Entry<Long, Label> entry = iter.next();
                Actor e = entry.getValue();
                if(bark.id == entry.getKey())
                {
                    e.remove();

                    if(bark.type == 21)
                    {
                        advanceTutorial();
                    }

                    iter.remove();
                }
            }
            // Non-enemy props drop their bark reference here, while enemies keep theirs.
            if(!prop.isEnemy)
            {
                prop.bark = null;
            }
        }
    }

    /**
     * Stage 0 means no tutorial is running and 4007 is the last stage; any other stage moves on to
     * the next one.
     */
    void advanceTutorial()
    {
        if(tutorialStage == 4007) return;
        if(tutorialStage != 0)
        {
            GameUtils.noOp("advanceTutorialStage from " + tutorialStage);
            setPhase(tutorialStage + 1);
        }
    }

    /**
     * Hidden props are skipped. The main bark is updated first, then each status string, each cast
     * to Bark.
     */
    void updateBarks(Prop prop)
    {
        if(!prop.visible) return;
        Bark bark = prop.bark;
        if(bark != null)
        {
            updateBark(prop, bark);
        }
        if(prop.statusStrings != null && prop.statusStrings.size > 0) for(int bi = 0; bi < prop.statusStrings.size; ++bi)
        {
            bark = (Bark) prop.statusStrings.get(bi);

            updateBark(prop, bark);
        }
    }

    /**
     * Rebuilds the gameOver and actionActive flags from scratch on each call. Pending events, a
     * nonzero lastSpawnTime, paused3 or any dialog in mode 0, 1, 3 or 7 blocks the game, and mode
     * 8 sets actionActive. A dismissed or confirmed dialog leaves the list once its backdrop is
     * found among actionGroup's children and removed. A confirmed mode-1 dialog in phase 2 always
     * leaves, either ending the game when its startTime is -1002 or storing that startTime in
     * lastSpawnTime, which blocks the next call.
     */
    public void updateGameState()
    {
        Globals.gameOver = false;
        actionActive = false;

        // Pending events or an open dialog block the game
        if((activeCount = EventBus.pendingCount()) > 0) Globals.gameOver = true;
        if(lastSpawnTime != 0) Globals.gameOver = true;
        if(paused3) Globals.gameOver = true;

        for(Iterator<PaperDialog> it = enemies2.iterator(); it.hasNext(); )
        {
            PaperDialog dialog = it.next();

            if(dialog.mode == 1 || dialog.mode == 7 || dialog.mode == 0 || dialog.mode == 3)
            {
                Globals.gameOver = true;
            }
            if(dialog.mode == 8) actionActive = true;
            dialog.update();
            boolean removeIt = false;
            if(dialog.dismissed || dialog.confirmed)
            {
                for(Actor actor : actionGroup.getChildren())
                {
                    if(actor instanceof Group && actor == dialog.backdropGroup)
                    {
                        removeIt = true;
                        dialog.backdropGroup.remove();
                        if(Globals.soundOn && Globals.alarmSound != null) Globals.alarmSound.play();
                    }
                }
                if(dialog.mode == 1 && dialog.confirmed && dialog.phase == 2)
                {
                    if(dialog.startTime == -1002L)
                    {
                        endGame(true, 102);
                    }
                    else
                    {
                        lastSpawnTime = dialog.startTime;
                    }
                    removeIt = true;
                }
            }

            if(removeIt)
            {
                it.remove();
            }
        }
    }
}
