/*
 * Steers non-player enemies one frame at a time by choosing a waypoint and move speed for each. It
 * also turns touches into player aim and speed, turns fast turning during an attack into an echo
 * amount for level performance, and moves the tutorial through its stages with trainer barks.
 * Lights are rebuilt or torn down according to the lighting setting. Static fields hold state
 * shared across instances and calls: the tutorial stage, the kill and combo counters, the light
 * store and the prop lists. steerEnemy and aimFromTouch read player, which is assigned in
 * initPlayer.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

/**
 * A single object takes the libGDX screen, input and application lifecycle callbacks.
 */
class GameScreen implements Screen, InputProcessor, ApplicationListener {

    /**
     * The world passed to the light store when rebuildLights creates it.
     */
    static World physicsWorld;

    /**
     * Created from physicsWorld when lights are on; disposed and set to null when they are turned
     * off or rebuilt.
     */
    static a.f assetStore;
    /**
     * The trainer prop that setPhase gives barks to; while it is null, setPhase only logs and
     * returns.
     */
    static Prop currentProp = null;
    static int tutorialStage = 0;
    /**
     * Raised by setPhase so that it is never below the current tutorial stage.
     */
    static int killCount = 0;
    static int comboCount = 0;
    static float timeScale = 1.0f;
    static long frameCounter = 0;

    /**
     * Reset together with comboCount on every tutorial phase change.
     */
    static float comboTimer = 0f;
    private Prop player;
    private GameHud hud;


    Array<Long> removedIds = new Array<>();
    private Array<VisualEffect> effects = new Array<>();

    /**
     * Recomputed on every applyEchoGain call and left at 0 whenever the player is not attacking.
     */
    float echoGain = 0f;
    int spawnCount, comboCount2;
    private Image backdropTop = new Image(), backdropBottom = new Image();
    private Sprite sprite, ammoSprite;
    private a.d_2 lightMaskLeft, colorGradient;
    private Image fireSkillButton;
    private HashMap<Long, Label> labelsByUid;
    private Sound sound;
    private BloodSplatterDialog bodyRenderer;
    private BloodSplatterDialog aimStick;
    private float cameraX;
    private Group buttonGroup = new Group(), buttonGroup2 = new Group(), backgroundGroup = new Group(), barkGroup = new Group();
    private int[] damageHistory = new int[60];
    private static int barkRange;
    /**
     * Sized to match the two entries in coinGrabSoundPaths.
     */
    private Sound[] coinGrabSounds = new Sound[2];
    private String[] coinGrabSoundPaths = {"sounds/coins_jingle.mp3", "sounds/coins_jingle2.mp3"};

    private Sound[] cutSounds = new Sound[2];
    private String[] cutSoundPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};

    /**
     * Fallback goals for steerEnemy when it finds no other goal; the nearest one wins, with no
     * line-of-sight check.
     */
    private final Array<Prop> burningProps = new Array<>();

    /**
     * Props that steerEnemy scans for goals, relays and allies to hide behind; emptied by
     * initPlayer.
     */
    static Array<Prop> activeProps2 = new Array<>();

    /**
     * Sets waypointX/Y and moveSpeed for one enemy. Depending on its state, the enemy retreats
     * after a charge, stares, charges, wanders around a target, rushes while bleeding out or backs
     * away while avoiding.
     */
    private void steerEnemy( Prop prop, float dt ){
        // Only visible, attack-capable category-1 enemies that are not the player, not orienting
        // and not paralysed are steered.
        if( prop.isPlayer || prop.canOrient() != 0 || prop.isParalyzed() > 0 || !prop.visible || !prop.canAttack || prop.propCategory != 1 ){
            return;
        }
        // An enemy that sees the player targets the player directly.
        boolean alerted = SlasherGame.gameState.levelState.areInLos( prop, player );
        Prop target = (alerted ? player : null);
        prop.lastUpdate = prop.lastUpdate + dt;
        // Replanning runs only when the enemy is unalerted and not loitering, and only once per
        // (1/3)/worldScale seconds; with worldScale 2 that is about every 0.167 s.
        if( !alerted && prop.lastUpdate > ( (1/3f) / SlasherGame.worldScale ) && prop.loiteringDuration <= 0 ) {
            // whenever there is nothing better to do, pick something to walk towards
            if( prop.behavior != 5 ) {
                // look for something to notice
                float bestSquareDist = 1e13f;
                Prop goal = null;
                // The scan stops early once a route cost falls below 256*256*36 = 2,359,296.
                for( int i = 0; i < activeProps2.size && bestSquareDist >= 256 * 256 * 36; i++ ){
                    Prop candidate = activeProps2.get( i );
                    if( candidate.playerInLos ){
                        float distToPlayer = candidate.distanceToPlayer;
                        // Candidates whose distanceToPlayer is zero or negative are skipped.
                        if( distToPlayer > 0 ){
                            // is the route through this candidate, which sees the player, shorter than the best so far?
                            if( distToPlayer + GameUtils.distanceSquared( prop, candidate ) < bestSquareDist && SlasherGame.gameState.levelState.areInLos( prop, candidate ) ){
                                bestSquareDist = distToPlayer + GameUtils.distanceSquared( prop, candidate );
                                goal = candidate;
                            } else {
                                // check for a prop in sight of both this prop and the candidate
                                for( int j = 0; j < activeProps2.size; j++ ) {
                                    // Otherwise a relay prop is tried: one that sees the candidate
                                    // and is seen by this enemy. Its cost adds both squared legs.
                                    if( activeProps2.get( j ) != candidate && SlasherGame.gameState.levelState.areInLos( activeProps2.get( j ), candidate ) && SlasherGame.gameState.levelState.areInLos( prop, activeProps2.get( j ) ) ) {
                                        if( distToPlayer + GameUtils.distanceSquared( candidate, activeProps2.get( j ) ) + GameUtils.distanceSquared( prop, activeProps2.get( j ) ) < bestSquareDist ) {
                                            bestSquareDist = distToPlayer + GameUtils.distanceSquared( candidate, activeProps2.get( j ) ) + GameUtils.distanceSquared( prop, activeProps2.get( j ) );
                                            goal = activeProps2.get( j );
                                            if( bestSquareDist < 256 * 256 * 36 ){
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if( goal == null ) {
                    // Makes up to 10 × worldScale draws from activeProps2 and keeps the first one
                    // the enemy can see.
                    for( int i = 0; i < 10 * SlasherGame.worldScale; i ++ ) {
                        goal = activeProps2.v();
                        if( !SlasherGame.gameState.levelState.areInLos( prop, goal ) ){
                            goal = null;
                            continue;
                        }
                        break;
                    }
                    if( goal == null ){
                        float bestSquareDist2 = Float.MAX_VALUE;
                        for( int i = 0; i < burningProps.size; i ++ ){
                            float dist = GameUtils.distanceSquared( prop, burningProps.get( i ) );
                            if( dist < bestSquareDist2 ) {
                                goal = burningProps.get( i );
                                bestSquareDist2 = dist;
                            }
                        }
                    }
                }
                // Target can still be null here, and then no new waypoint is picked below.
                target = goal;
            } else {
                // Guards look up their guarded prop by tag once and cache it. If it is missing or
                // dead, they drop back to behavior 2.
                if( prop.guardingThis == null ) {
                    prop.guardingThis = SlasherGame.gameState.levelState.getPropByUIDIfItExists(prop.tag);
                }
                // follow the guarded prop while it is alive
                Prop guarded = prop.guardingThis;
                if( guarded != null && guarded.health > 0 ){
                    target = guarded;
                } else {
                    prop.guardingThis = null;
                    prop.behavior = 2;
                }
            }
            // The timer restarts only after a replan, so the next one waits for the full interval
            // again.
            prop.lastUpdate = 0;
        } else if( alerted && prop.behavior == 5 ) {
            prop.behavior = 2;
        }

        // --- Helpers
        float distanceToPlayer     = (float) Math.sqrt(Math.pow( prop.getY() - player.getY(), 2 ) + Math.pow( prop.getX() - player.getX(), 2 ));
        float distanceToWaypoint   = (float) Math.sqrt(Math.pow( prop.getY() - prop.waypointY, 2 ) + Math.pow( prop.getX() - prop.waypointX, 2 ));

        // Clamped to 0..1. At 128 units from the player friction is 0.5, so waypointDuration
        // drains twice as fast. At distance 0 the division gives infinity and the clamp below sets
        // the duration to 0.
        float friction = Math.min( 1, Math.max( 0, distanceToPlayer / 256.0f ) );

        prop.waypointDuration = prop.waypointDuration - dt / friction;
        if( prop.waypointDuration < 0 ){
            prop.waypointDuration = 0;
        }
        prop.avoidanceDuration = prop.avoidanceDuration - dt;
        if( prop.avoidanceDuration < 0 ){
            prop.avoidanceDuration = 0;
        }
        prop.loiteringDuration = prop.loiteringDuration - dt;
        if( prop.loiteringDuration < 0 ){
            prop.loiteringDuration = 0;
        }

        boolean shouldAttackPlayer = false;
        // A type-2 attacker that is ready and within 337.92 of the player retreats this frame and
        // starts its attack timeout.
        if( prop.attackType == 2 && prop.attackRemaining <= 0 && distanceToPlayer < 337.92f ) {
            shouldAttackPlayer = true;
            prop.attackTimeoutRemaining = prop.getAttackTimeout();
            SlasherGame.gameState.levelState.setLastEnemyChargeNow();
        }
        // ---
        if( prop.health > prop.bleedOutThreshold && prop.avoidanceDuration <= 0 ) {
            if( shouldAttackPlayer ){

                Prop allyForWhichToAvoidLOS = null;
                float bestAvoidance = 0;
                // Picks a visible ally that lies farther from the enemy than the player does,
                // maximising d(player,ally)² − d(enemy,ally)². Example with player at 0, enemy at
                // 100 and ally at 300 on a line: closeness 40000 > 10000, and the score is 90000 −
                // 40000 = 50000.
                for( int i = 0; i < activeProps2.size; i++ ){
                    Prop qProp = activeProps2.get( i );
                    if( SlasherGame.gameState.levelState.areInLos( prop, qProp ) ) {
                        // how much farther from the player would this prop be than from me?
                        float closeness = GameUtils.distanceSquared( prop, qProp );
                        float distanceFromPlayerWhenAvoiding = GameUtils.distanceSquared( player, qProp ) - closeness;
                        if( distanceFromPlayerWhenAvoiding > bestAvoidance && closeness > GameUtils.distanceSquared( player, prop ) ) {
                            bestAvoidance = distanceFromPlayerWhenAvoiding;
                            allyForWhichToAvoidLOS = activeProps2.get( i );
                        }
                    }
                }
                if( allyForWhichToAvoidLOS != null ) {
                    prop.waypointX = allyForWhichToAvoidLOS.getX();
                    prop.waypointY = allyForWhichToAvoidLOS.getY();
                } else {
                    // otherwise move directly away from the player
                    prop.waypointX = prop.getX() - ( player.getX() - prop.getX() ) * 2;
                    prop.waypointY = prop.getY() - ( player.getY() - prop.getY() ) * 2;
                }
                prop.moveSpeed = 1.0f;
                return;
            }

            if( distanceToWaypoint < 102.4f ) {
                prop.moveSpeed = distanceToWaypoint / 102.4f;
                // Arriving within 51.2 of an active waypoint ends it. Loitering time then comes
                // from MathUtils.r(2, 5) scaled by assistFactor, plus 2 for behaviors 1, 2 and 5.
                if( distanceToWaypoint < 51.2f && prop.waypointDuration > 0 ){
                    prop.waypointDuration = 0;
                    prop.loiteringDuration = MathUtils.r(2, 5) * BuildConfig.assistFactor(SlasherGame.gameState.levelState.assist);
                    if( prop.behavior == 2 || prop.behavior == 1 || prop.behavior == 5 ) {
                        prop.loiteringDuration += 2; // how long are they staring off into space
                    }
                }
            }
            // Within 256 of the player, any waypoint or loitering is cancelled.
            if( distanceToPlayer < 256.0f ) {
                prop.waypointDuration = 0;
                prop.loiteringDuration = 0;
                SlasherGame.gameState.levelState.setLastEnemyChargeNow();
            }
            prop.moveSpeed = 1;

            // An alerted enemy that is loitering or cooling down keeps a tiny nonzero speed, with
            // its waypoint on the player.
            if( alerted && ( prop.loiteringDuration > 0 || prop.attackTimeoutRemaining > 0 )) {
                // nearly stop while facing the player
                prop.moveSpeed = 1e-07f;
                prop.waypointX = player.getX( );
                prop.waypointY = player.getY( );
                return;

            } else if( prop.waypointDuration <= 0 && prop.avoidanceDuration <= 0 ) {

                // Charges at 1.5 speed when alerted and within 384.
                if( alerted && distanceToPlayer < 384.0f ) {
                    // charge at the player
                    SlasherGame.gameState.levelState.setLastEnemyChargeNow();
                    prop.moveSpeed = 1.5f;
                    prop.waypointX = player.getX( );
                    prop.waypointY = player.getY( );
                    return;
                } else {
                    if (distanceToPlayer > 1280.0f ) {
                        prop.moveSpeed = 0.5f;
                    }
                    // pick a random waypoint around the target that is in sight
                    float delta = 0;
                    if( target != null ) {
                        // Spread around the target. A 32×32 nav target gives 16, or 48 if it is an
                        // obstacle; a non-nav 32×32 target gives 2×(32+32) = 128.
                        if( target.isNav( ) ) {
                            delta = ( target.width / 2f + target.height / 2f ) / 2f;
                            if( target.isObstacle ) {
                                delta *= 3;
                            }
                        } else {
                            delta = ( ( target.width + target.height ) * 4f / 2f );
                        }
                        // Delta 0 puts the waypoint exactly on the target.
                        if( prop.playerInLos && prop.attackType == 2 ){
                            delta = 0;
                        }
                        prop.waypointDuration = BuildConfig.assistFactor(SlasherGame.gameState.levelState.assist) * 6;
                        float j = 0;
                        while( true ) {
                            j++;
                            // Each axis is offset within ±delta·friction·assistFactor, so the
                            // spread narrows as the enemy gets closer to the player.
                            prop.waypointX = target.getX( ) + MathUtils.p( -delta * friction * BuildConfig.assistFactor(SlasherGame.gameState.levelState.assist), delta * friction * BuildConfig.assistFactor(SlasherGame.gameState.levelState.assist) );
                            prop.waypointY = target.getY( ) + MathUtils.p( -delta * friction * BuildConfig.assistFactor(SlasherGame.gameState.levelState.assist), delta * friction * BuildConfig.assistFactor(SlasherGame.gameState.levelState.assist) );
                            // A throwaway prop at the candidate point, used only for the
                            // line-of-sight test.
                            Prop brr = new Prop( 9 );
                            brr.setX(prop.waypointX);
                            brr.setY(prop.waypointY);
                            if( SlasherGame.gameState.levelState.areInLos( prop, brr ) || j >= 50 ) {
                                break;
                            }
                        }
                        // After 50 failed tries the last point stays, but its duration is zeroed
                        // so the next frame replans.
                        if( j >= 50 ) {
                            GameUtils.noOp( "Warning: given up after 50 tries of setting a nav point, probably because the closest nav is also an obstacle" );
                            prop.waypointDuration = 0;
                        }
                    }
                }
            }
            // Loitering overrides any speed chosen above.
            if( prop.loiteringDuration > 0 ){
                prop.moveSpeed = 1e-07f;
            }
            return;
        }

        // bleeding out: go for the player; avoiding: move away from the player
        if( prop.health <= prop.bleedOutThreshold ) {
            prop.waypointX = player.getX();
            prop.waypointY = player.getY();
        } else {
            prop.waypointX = prop.getX() - ( player.getX() - prop.getX() ) * 2;
            prop.waypointY = prop.getY() - ( player.getY() - prop.getY() ) * 2;
        }
        prop.moveSpeed = 1.0f;
        float avoidanceDuration = prop.avoidanceDuration;
        // While avoiding, speed equals the remaining avoidance time capped at 1, so 0.4 s left
        // gives 0.4.
        if( avoidanceDuration > 0 && prop.health > prop.bleedOutThreshold ) {
            prop.moveSpeed = Math.min( 1.0f, Math.max( 0f, avoidanceDuration ) );
        }
        if( prop.loiteringDuration > 0 ){
            prop.moveSpeed = 1e-07f;
        }
    }

    /**
     * Speed is the touch distance from the centre (half of s0() and f0()) divided by half of f0(),
     * capped at 1. With f0() = 200, a touch 50 away gives 0.5. The angle is MathUtils.a scaled by
     * 57.295776 (180/π) and shifted by −90.
     */
    private void aimFromTouch( float x, float y ){
        float centerX = fireSkillButton.s0( ) / 2;
        float centerY = fireSkillButton.f0( ) / 2;
        float distance = (float) Math.sqrt(Math.pow( Math.abs( x - centerX ), 2 ) + Math.pow( Math.abs( y - centerY ), 2 ));
        float magn = (float) distance / ( fireSkillButton.f0( ) / 2 );
        player.moveSpeed = magn;
        if( player.moveSpeed > 1.0f ){
            player.moveSpeed = 1.0f;
        }
        float angleInDegrees = MathUtils.a( y - centerY, x - centerX ) * 57.295776f - 90;
        if( player.attackRemaining > 0 ) {
            float previousAngle = player.angle2;
        }
        player.angle2 = angleInDegrees;
    }

    /**
     * Spinning during an attack adds echoes. With rotationThisFrame 16 at dt = 1/60 and
     * sensitivity 1: 16/8 − 1.138 = 0.862, cubed to about 0.641, then 0.641 × dt is added to the
     * echoes amount.
     */
    private void applyEchoGain( float dt ){
        echoGain = 0;
        if( player == null || player.attackRemaining <= 0 || dt == 0 ){
            return;
        }
        // The factor 1/60/dt rescales rotation to a 60 fps frame, so at dt = 1/30 it halves the
        // value.
        echoGain = Math.max( 0, Math.min( 1f, ( ( Math.abs( player.rotationThisFrame ) / 8f ) * (1f / 60 / dt) - 1.138f) * ( player.getWeaponType().echoesSensitivity ) ) );
        echoGain *= echoGain * echoGain;
        SlasherGame.gameState.levelState.levelPerformance.setEchoesAmount( SlasherGame.gameState.levelState.levelPerformance.getEchoesAmount() + echoGain * dt );
    }

    /**
     * Builds the physics world before anything else and resets the labels. It then spawns the
     * player as type 2 at the origin, with the weapon equipped on the character, and empties
     * activeProps2.
     */
    private void initPlayer() {
        initPhysicsWorld();
        labelsByUid = new HashMap<>( );
        barkGroup.U();
        player = spawnProp( 2, 0, 0 );
        player.isPlayer = true;
        player.weaponType = SlasherGame.gameState.playerCharacter.equippedWeapon;
        player.armProp();
        activeProps2.clear();
    }

    /**
     * Sets the tutorial stage and raises killCount, tutProgress and htsCount so none falls below
     * it. Combos are reset, and a bark is set for stages 4001, 4003, 4005 and 4007. Any other
     * stage leaves the trainer with no bark.
     */
    static void setPhase(int phase) {
        if( currentProp == null ){
            GameUtils.noOp( "trainer prop is not present, can't set tutorial stage to "+phase );
            return;
        }
        GameUtils.noOp( "================================================================================\nsetting tutorialStage to "+phase+" on frame "+ frameCounter );
        tutorialStage = phase;
        // Example: moving from 4003 to 4005 lifts killCount to 4005, and htsCount follows if it
        // was lower.
        if( tutorialStage > killCount ){
            killCount = tutorialStage;
        }
        if( SlasherGame.gameState.tutProgress < tutorialStage ){
            SlasherGame.gameState.tutProgress = tutorialStage;
        }
        if( killCount > SlasherGame.htsCount ){
            SlasherGame.htsCount = killCount;
        }
        comboTimer = 0;
        comboCount = 0;
        if( currentProp.bark != null ){
            currentProp.bark = null;
        }
        if( tutorialStage == 4003 ){
            currentProp.bark = new Bark( 21, "Now I want you to hit the dummy with combo attacks. You need to time them just right." );
        } else if( tutorialStage == 4007 ){
            currentProp.bark = new Bark( 21, "Ok, you got the hang of it. Good luck out there!" );
        } else if( tutorialStage == 4005 ){
            currentProp.bark = new Bark( 21, "Good combos! Now, to increase the power of your attacks, turn your body to the left as you're attacking." );
        } else if( tutorialStage == 4001 ){
            currentProp.bark = new Bark( 21, "Let see what you've got! Attack that dummy!" );
        }
    }

    /**
     * Always calls a.f.H(false) first. With lights on, any existing store is disposed and a new
     * one is built from physicsWorld, tinted by the level theme or 0, and given two lights of size
     * timeScale × 128. A timeScale of 1.5 gives 192.
     */
    private void rebuildLights(){
        a.f.H( false );
        if( SlasherGame.lightsOn ){
            if( assetStore != null ){
                assetStore.j();
                assetStore.dispose();
                assetStore = null;
            }
            assetStore = new a.f( physicsWorld );
            if( SlasherGame.gameState != null && SlasherGame.gameState.levelState != null ){
                updateTint( SlasherGame.gameState.levelState.resolveThemeID() );
            } else {

                updateTint( 0 );

            }
            a.f.R( true );
            a.f.H( true );
            a.b_2.Q( (short) 1, (short) 1, (short) 1);
            this.lightMaskLeft = new a.d_2( assetStore, (int) ( SlasherGame.timeScale * 128 ), Color.x, 40.96f, 0, 0);
            this.lightMaskLeft.K( false );
            // Shadows for these lights follow SlasherGame.shadowsOn through the negated flag.
            this.lightMaskLeft.S(! SlasherGame.shadowsOn );

            this.colorGradient = new a.d_2( assetStore, (int) ( SlasherGame.timeScale * 128 ), Prop.SPIRIT_PRISON_COLOR, 0f, 0, 0 );
            this.colorGradient.K( false );
            this.colorGradient.S(! SlasherGame.shadowsOn );
        } else if( assetStore != null ){
            assetStore.j();
            // Prop light references are cleared before the store is disposed. The null checks let
            // this run when no level is loaded.
            if( SlasherGame.gameState != null && SlasherGame.gameState.levelState != null && SlasherGame.gameState.levelState.props != null ) {
                for( Prop prop : SlasherGame.gameState.levelState.props ){
                    if( prop.light != null ){
                        prop.light = null;
                    }
                }
            }
            assetStore.dispose();
            assetStore = null;
        }
    }

    /**
     * Creates a prop of the given type at the given position and sets up its animations before
     * returning it.
     */
    private Prop spawnProp( int propID, float x, float y ){
        Prop prop = new Prop( propID );
        prop.setX( x );
        prop.setY( y );
        GameScreen.initPropAnimations( prop );
        return prop;
    }

}
