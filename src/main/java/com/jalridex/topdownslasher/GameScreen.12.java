/*
 * Runs the top-down game screen: it holds the shared sounds, the Box2D world, the prop lists and
 * the camera, and decides which physics contacts count. initPhysicsWorld replaces the static world
 * and installs a contact listener that reads a ScoreRecord from each body's user data. preSolve
 * turns contacts on or off by those records and posts projectile hits to run after the physics
 * step. postSolve copies contact impulses into props' receivedHit. The view tests and
 * assignEnemySpawn use the camera and the activeProps spawn points, and canPlaceProp caches the
 * view edges in static fields once per frameCounter value.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import java.util.Map;

class GameScreen implements Screen, InputProcessor, ApplicationListener {

    // ─────────────────────────────────────────────────────────────────────────
    //  FIELDS
    // ─────────────────────────────────────────────────────────────────────────
    static Sound hitSound;
    /**
     * Static and replaced by each initPhysicsWorld call, so every body and contact here belongs to
     * the newest world.
     */
    static World physicsWorld;
    static a.f   lightHandler;
    static float timeScale    = 1.0f;
    /**
     * canPlaceProp compares this with cachedCameraStamp and recomputes its cached view edges only
     * when the two differ.
     */
    static long  frameCounter = 0L;
    // Camera bounds cached once per frame for canPlaceProp().
    private static float cameraX0;
    /**
     * Holds the right x edge of the view, as canPlaceProp sets it.
     */
    private static float cameraY0;
    /**
     * Holds the top y edge of the view, as canPlaceProp sets it.
     */
    private static float shakeX;
    /**
     * Holds the bottom y edge of the view, as canPlaceProp sets it.
     */
    private static float elapsedTime;
    /**
     * The frameCounter value at which the four cached edges above were last computed.
     */
    private static long  cachedCameraStamp;
    /**
     * A uid equal to this code gives canPlaceProp an overlap factor of 4 instead of 0.
     */
    private static int   tilePlacementCode;
    /**
     * A uid equal to this code makes canPlaceProp test the prop's x and y as a single point.
     */
    private static int   drumTopCode;
    /**
     * A uid equal to this code makes canPlaceProp test a box 20% of virtualWidth wide and 153.6
     * high.
     */
    private static int   drumBaseCode;
    /**
     * Amount per second added to a spawn point's attackRemaining while the player stands on it.
     */
    static float attackRecoverySpeed;
    /**
     * preSolve writes its conn field, and postSolve does nothing unless its damageRatio is above
     * 0.
     */
    private Prop         player;
    private Sound        maleLaughSound;
    private Sound        femaleLaughSound;
    private TouchControl moveControl;
    private TouchControl attackControl;
    private TouchControl skillControl;
    private HudOverlay   hudOverlay;
    private float x;
    private float y;
    private boolean paused    = false;
    private boolean paused2 = false;
    private Group              worldGroup    = new Group();
    private Group              overlayGroup  = new Group();
    private Group              decorLayer    = new Group();
    Array<GameEntity>          enemies      = new Array<>();
    Array<Npc>                 npcs         = new Array<>();
    private Array<VisualEffect> effects = new Array<>();
    Array<Long> chestsDestroyedUIDs = new Array<>();
    private Image backdropBottom  = new Image();
    private Image fadeImage       = new Image();
    private String   maleLaughPath   = "sounds/evil_laugh_m.mp3";
    private String   femaleLaughPath = "sounds/evil_laugh_f.mp3";
    private String[] potterySmashPaths = {"sounds/pottery_smash1.mp3", "sounds/pottery_smash2.mp3"};
    private Sound[]  potterySmashSounds    = new Sound[2];
    private Sound[]  potterySmashSoundsAlt = new Sound[2];
    private String[] cutPaths = {"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
    private Sound[]  cutSounds    = new Sound[2];
    private Sound[]  cutSoundsAlt = new Sound[2];
    private String[] metalHitPaths = {"sounds/metal_hit1.mp3", "sounds/metal_hit2.mp3"};
    private Sound[]  metalHitSounds = new Sound[2];
    private Sound[]  miscSounds     = new Sound[5];
    /**
     * canPlaceProp subtracts this from the camera position and scales the difference by its
     * overlap factor.
     */
    private Vector2  lastOffset     = new Vector2(0f, 0f);
    /**
     * Spawn points searched by assignEnemySpawn and linked to enemies through spawnID.
     */
    Array<Prop> activeProps = new Array<>();
    private final Array<Prop> breakables = new Array<>();
    /**
     * postSolve scans this for category-13 props whose tag matches a category-9 prop's uid.
     */
    private final Array<Prop> allProps = new Array<>();

    private SlasherGame        game;
    private OrthographicCamera camera;
    private Stage              stage;
    private Box2DDebugRenderer debugRenderer;

    /**
     * Any previous world is disposed first, so only one physics world is kept in the static field.
     */
    private void initPhysicsWorld() {
        if (physicsWorld != null)
            physicsWorld.dispose();
        // Zero gravity suits a top-down view, and the second argument lets resting bodies sleep.
        physicsWorld = new World(new Vector2(0, 0), true);
        physicsWorld.setContactListener(new ContactListener() {
            // These two callbacks do nothing, so all filtering and hit handling happens in
            // preSolve and postSolve.
            @Override public void b(Contact contact) {}
            @Override public void d(Contact contact) {}

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
                // Box2D calls this during the step for touching fixtures, and it decides again on
                // every step whether the contact is solved.
                Body bodyA = contact.a().getBody();
                Body bodyB = contact.b().getBody();

                // Every body in this world needs a ScoreRecord as user data, because a body
                // without one fails on the field reads below.
                ScoreRecord dataA = (ScoreRecord) bodyA.getUserData();
                ScoreRecord dataB = (ScoreRecord) bodyB.getUserData();

                boolean continueContact = true;
                // Counts each preSolve call.
                contactCount ++;

                // When the player (adventurerIndex 2) touches a level-19 body, player.conn takes
                // the other body's uid, and collision is left as it is.
                if ((dataB.level==19 && dataA.adventurerIndex == 2) ||
                    (dataB.adventurerIndex == 2 && dataA.level==19)) {
                    if (dataA.adventurerIndex == 2)
                        player.conn = dataB.uid;
                    else
                        player.conn = dataA.uid;
                }


                // This block is the first to set continueContact, and the rules after it can only
                // clear it, except the projectile branch. A body with deathFacing 2 only collides
                // with levels 6, 9, 4 or 18, and the rule at 143 then drops 9 as well.
                if (dataA.deathFacing == 2 && (
                    dataB.level != 6 && dataB.level != 9 && dataB.level != 4 && dataB.level != 18)){
                    continueContact = false;
                } else if (dataB.deathFacing == 2 && (
                    dataA.level != 6 && dataA.level != 9 && dataA.level != 4 && dataA.level != 18)){
                    continueContact = false;
                } else {
                    continueContact = true;
                }

                // Level-2 bodies pass through level-1 bodies and the player.
                if (dataA.level == 2 && (dataB.level == 1 || dataB.adventurerIndex == 2))
                    continueContact = false;

                if (dataB.level == 2 && (dataA.level == 1 || dataA.adventurerIndex == 2))
                    continueContact = false;

                // Pairs of the same level 9, or the same level 2, never collide.
                if (dataB.level == 9 && dataA.level == 9)
                    continueContact = false;

                if (dataB.level == 2 && dataA.level == 2)
                    continueContact = false;

                if ( (dataB.level == 2 && dataA.level == 9) ||
                        (dataA.level == 2 && dataB.level == 9))
                    continueContact = false;

                if ( (dataB.deathFacing == 2 && dataA.level == 9) ||
                        (dataA.deathFacing == 2 && dataB.level == 9))
                    continueContact = false;

                // A level-8 body passes through any body whose deaths flag is set.
                if ( (dataB.level == 8 && dataA.deaths) ||
                        (dataA.level == 8 && dataB.deaths))
                    continueContact = false;

                if ( (dataB.level == 8 && dataA.level == 2) ||
                        (dataA.level == 8 && dataB.level == 2))
                    continueContact = false;

                // A projectile passes through the one who fired it.
                if ( (dataB.level == 8 && dataB.originalFloorCode == dataA.uid && dataA.level != 6 && dataA.adventurerIndex != 2) ||
                        (dataA.level == 8 && dataA.originalFloorCode == dataB.uid && dataB.level != 6 && dataB.adventurerIndex != 2))
                    continueContact = false;

                // A level-8 body without deathFacing 1 passes through level-1 bodies and the
                // player.
                if ( (dataB.level == 8 && (dataA.level == 1 || dataA.adventurerIndex == 2) && dataB.deathFacing != 1) ||
                        (dataA.level == 8 && (dataB.level == 1 || dataB.adventurerIndex == 2) && dataA.deathFacing != 1))
                    continueContact = false;

                // A hit happens when a level-8 body and a level-1 or player body both have
                // deathFacing 1 and the player did not fire the level-8 body. Setting deathFacing
                // to 2 makes the rule at 117 disable most later contacts with it.
                if ( (dataB.level == 8 && (dataA.level == 1 || dataA.adventurerIndex == 2) && dataB.deathFacing == 1 && dataA.deathFacing == 1 && dataB.originalFloorCode != dataA.uid) ||
                        (dataA.level == 8 && (dataB.level == 1 || dataB.adventurerIndex == 2) && dataA.deathFacing == 1 && dataB.deathFacing == 1 && dataA.originalFloorCode != dataB.uid))
                {
                    // Zero means unset, and the check below treats a zero source as an error.
                    long sourceUID = 0;
                    long targetUID = 0;
                    // If both bodies are level 8, targetUID ends as B's uid because it is assigned
                    // last.
                    if (dataA.level == 8) {
                        dataA.deathFacing = 2;
                        targetUID = dataA.uid;
                    }

                    if (dataB.level == 8) {
                        dataB.deathFacing = 2;
                        targetUID = dataB.uid;
                    }

                    // Only a hit that involves the player is passed on. A hit on a plain level-1
                    // body just marks deathFacing.
                    if (dataA.adventurerIndex == 2 ||
                            dataB.adventurerIndex == 2) {
                        if (dataA.level == 8)
                            sourceUID = dataA.originalFloorCode;
                        else if (dataB.level == 8)
                            sourceUID = dataB.originalFloorCode;

                        // The source comes from the projectile's originalFloorCode, so zero there
                        // throws at once inside the physics step.
                        if (sourceUID == 0) {
                            DebugLog.noOp("source is 0 for projectile");
                            throw new RuntimeException("Source is 0 for projectile");
                        }

                        // sourceUID and targetUID are reassigned above, so the Runnable needs
                        // these final copies to capture them.
                        final long sourceUID1 = sourceUID;
                        final long targetUID1 = targetUID;
                        Body projectile = ((dataA.level == 8) ? contact.a() : contact.b()).getBody();
                        if (projectile == null)
                            throw new RuntimeException("Body of projectile was null in preSolve()");

                        // Box2D locks the world during callbacks, so the changes to mass and body
                        // are posted to run on the render thread after the step.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The prop found by the shooter's uid is passed to applyHit.
                                applyHit(SlasherGame.gameState.levelState.getPropByUID(sourceUID1));

                                MassData md = new MassData();
                                md.a = 10;
                                projectile.setMassData(md);
                                projectile.t(50);
                                projectile.getFixtureList().first().h(5);
                                // targetUID is the level-8 body's own uid, so the projectile's
                                // prop is flagged for removal.
                                SlasherGame.gameState.levelState.getPropByUID(targetUID1).remove = true;
                            }
                        });
                    }

                } else if ((dataB.level == 8 || dataA.level == 8) && continueContact)
                {
                    if (dataA.level == 8)
                        dataA.deathFacing = 2;

                    if (dataB.level == 8)
                        dataB.deathFacing = 2;

                    Body projectile = ((dataA.level == 8) ? contact.a() : contact.b()).getBody();
                    if (projectile == null)
                        throw new RuntimeException("Body of projectile was null in preSolve()");
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            projectile.t(8);}
                    });

                }

                // Level-7 bodies only collide with level 6.
                if((dataA.level == 7 && dataB.level !=6) ||
                        (dataB.level == 7 && dataA.level !=6)){
                    continueContact = false;
                }

                // With the rule at 127, level 2 also passes through levels 4 and 18.
                if((dataB.level == 2 && (dataA.level == 4 || dataA.level == 18)) ||
                        (dataA.level == 2 && (dataB.level == 4 || dataB.level == 18)))
                    continueContact = false;

                // When adventurerIndex 4, 20 or 17 touches the player, a negative originalRoomCode
                // is replaced by INVALID_HASH. Otherwise the uid is added to destroyedUids, which
                // can happen on each step they keep touching, since Array keeps duplicates.
                if((dataA.adventurerIndex == 4 || dataA.adventurerIndex == 20 || dataA.adventurerIndex == 17) && dataB.adventurerIndex == 2){
                    if (dataA.originalRoomCode < 0){
                        dataA.originalRoomCode = ScoreRecord.INVALID_HASH;}
                    else{
                        destroyedUids.add(dataA.uid);}
                } else if((dataB.adventurerIndex == 4 || dataB.adventurerIndex == 20 || dataB.adventurerIndex == 17) && dataA.adventurerIndex == 2){
                    if (dataB.originalRoomCode < 0){
                        dataB.originalRoomCode = ScoreRecord.INVALID_HASH;}
                    else{
                        destroyedUids.add(dataB.uid);}
                }

                // The enabled flag lasts only for this step, because Box2D re-enables contacts
                // before each step, so every rule above must run each time.
                contact.setEnabled(continueContact);
            }

            // Runs after solving and does nothing unless player.damageRatio is above 0, which also
            // returns early on NaN.
            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
                if (!(player.damageRatio > 0)) return;
                Body bodyA = contact.a().getBody();
                Body bodyB = contact.b().getBody();
                ScoreRecord dataA = (ScoreRecord) bodyA.getUserData();
                ScoreRecord dataB = (ScoreRecord) bodyB.getUserData();
                if ((dataA.adventurerIndex==2 && dataB.won) || (dataB.adventurerIndex==2 && dataA.won)) {
                    // The uid of the body that is not the player, whose won flag is set.
                    long closedIndex = dataA.adventurerIndex == 2 ? dataB.uid : dataA.uid;
                    Prop prop = SlasherGame.gameState.levelState.getPropByUID(closedIndex);
                    float totalImpulse = 0;
                    // Each contact point adds its own normal impulse. For example, the points 5 and
                    // 5 give 10.
                    for (int i = 0; i < impulse.getCount(); i++) {
                        totalImpulse += impulse.b()[i];
                    }
                    // A category-9 prop passes the same impulse to every category-13 prop tagged
                    // with its uid, using a linear scan of allProps.
                    if (prop.propCategory == 9) {
                        for (int i = 0; i < allProps.size; i++) {
                            if (allProps.get(i).propCategory == 13 && allProps.get(i).tag == prop.uid) {
                                allProps.get(i).receivedHit.set(totalImpulse, 0);
                            }
                        }
                    }
                    // set replaces rather than adds, so when several contacts land in one step,
                    // the last one wins. The y value is always 0.
                    prop.receivedHit.set(totalImpulse, 0);
                }
            }
        });
        // Runs after physicsWorld already refers to the new world.
        rebuildLights();
    }

    int spawnCount;
    int spawnIndex;
    Array<Prop> spawnCandidates;
    int contactCount;

    /**
     * True only when the whole box lies inside the view widened by pixelsPerMeter on each side.
     * The view is virtualWidth by 1024, scaled by zoom. For example, with camera x 1000,
     * virtualWidth 800, zoom 1 and pixelsPerMeter 32, x must stay between 568 and 1432.
     */
    private boolean isWithinView(Rectangle box) {
        float left2 = camera.position.x - SlasherGame.virtualWidth * camera.zoom / 2f;
        float right2 = camera.position.x + SlasherGame.virtualWidth * camera.zoom / 2f;
        float top2 = camera.position.y + 1024 * camera.zoom / 2f;
        float bottom2 = camera.position.y - 1024 * camera.zoom / 2f;

        if (box.x < left2 - SlasherGame.pixelsPerMeter) return false;
        if (box.x + box.width > right2 + SlasherGame.pixelsPerMeter) return false;
        if (box.y < bottom2 - SlasherGame.pixelsPerMeter) return false;
        if (box.y + box.height > top2 + SlasherGame.pixelsPerMeter) return false;
        return true;
    }

    /**
     * Adds prop type 135 450 units left of the player. The code treats the new prop as the last
     * element of props, so it relies on addProp appending, then shows the prop and calls K(true)
     * on its light if it has one.
     */
    private void spawnPropBesidePlayer() {
        float spawnX = player.getX() - 450f;
        float spawnY = player.getY() + 0f;
        SlasherGame.gameState.levelState.addProp(135, spawnX, spawnY, true);
        Array<Prop> props = SlasherGame.gameState.levelState.props;
        props.get(props.size - 1).visible = true;
        if (props.get(props.size - 1).light != null)
            props.get(props.size - 1).light.K(true);
    }

    /**
     * Filled by preSolve with uids of bodies that touched the player.
     */
    Array<Long> destroyedUids;
    /**
     * While it is positive, assignEnemySpawn leaves every enemy alone.
     */
    float cooldown;
    boolean autoCollect;
    private float elapsedTime2;

    /**
     * Works only on hidden, living enemies. An enemy with a spawnID has reserved a spawn point and
     * appears there once the point is free. An enemy without one tries to reserve a spawn point
     * from activeProps.
     */
    private void assignEnemySpawn(Prop enemy) {
        if (autoCollect || cooldown > 0 || !enemy.isEnemy) return;
        // Health written as !(health > 0) also treats NaN as dead.
        if (enemy.visible || !(enemy.health > 0)) return;

        if (enemy.spawnID != 0) {
            boolean found = false;
            for (int j = 0; j < activeProps.size; j++) {
                Prop spawnProp = activeProps.get(j);
                if (spawnProp.spawnID > 0 && spawnProp.spawnID == enemy.uid) {
                    found = true;
                    // While the player stands on the spawn point, the enemy waits, and
                    // attackRemaining refills from between 0 and 1. For example, 0.5 with delta
                    // 0.016 and speed 2 becomes 0.532.
                    if (player != null && player.overlapsBoundingRectangles(spawnProp)) {
                        if (spawnProp.attackRemaining > 0 && spawnProp.attackRemaining < 1.0f)
                            spawnProp.attackRemaining += Gdx.graphics.getDeltaTime() * attackRecoverySpeed;
                        return;
                    }
                    if (spawnProp.attackRemaining > 0 || spawnProp.attackTimeoutRemaining > 0)
                    {
                        // If the enemy's own timeout is still running, the spawn point's
                        // attackRemaining is reset to full, which holds the spawn point busy.
                        if (enemy.attackTimeoutRemaining > 0)
                            spawnProp.attackRemaining = spawnProp.attackDuration;
                        return;
                    }

                    // Restarting the timeout keeps another enemy from using this spawn point at
                    // once.
                    spawnProp.attackTimeoutRemaining = spawnProp.getAttackTimeout();

                    enemy.visible = true;
                    enemy.spawnID = 0;
                    GameScreen.this.playSound(hitSound);

                    enemy.lifetime = -2.0f;

                    spawnProp.spawnID = 0;
                    enemy.setX(spawnProp.getX());
                    enemy.setY(spawnProp.getY());

                    // The enemy faces away from the spawn's angle, wrapped into range. For
                    // example, 90 becomes 270 and then -90, while -30 becomes 150 and is kept.
                    enemy.angle2 = spawnProp.getAngle() + 180;
                    if (enemy.angle2 > 180) enemy.angle2 = enemy.angle2 - 360;
                    enemy.setAngle(enemy.angle2);

                    // The body is moved to the new x and y before q(true) is called on it.
                    if (enemy.body != null) {
                        enemy.updateBodyTransform();
                        enemy.body.q(true);
                    }
                }
            }
            // No spawn point refers back to this enemy, so any half link is cleared and the enemy
            // can reserve again on a later call.
            if (!found) {
                for (int j = 0; j < activeProps.size; j++) {
                    if (activeProps.get(j).spawnID == enemy.uid)
                        activeProps.get(j).spawnID = 0;
                }
                enemy.spawnID = 0;
            }
        } else {
            // v() must return a spawn point. A null result throws.
            Prop availableSpawn = activeProps.v();
            if (availableSpawn == null)
                throw new RuntimeException("No spawns! This should never happen.");

            // If the chosen spawn point already refers to this enemy, the enemy's side of the link
            // is restored.
            if (availableSpawn.spawnID == enemy.uid)
                enemy.spawnID = availableSpawn.uid;

            // Only an idle spawn point can be reserved: no timers running and no enemy linked. The
            // link is set both ways and attackRemaining is started.
            if (!(availableSpawn.attackTimeoutRemaining > 0) && !(availableSpawn.attackRemaining > 0) && availableSpawn.spawnID == 0) {
                availableSpawn.spawnID = enemy.uid;
                enemy.spawnID = availableSpawn.uid;
                availableSpawn.attackRemaining = availableSpawn.attackDuration;

                // In mode 1 the enemy also gets a timeout from p(0.1f, 3.3f), which delays its
                // appearance through the check at 335.
                if (SlasherGame.gameState.levelState.mode == 1)
                    enemy.attackTimeoutRemaining = MathUtils.p(0.1f, 3.3f);
            }
        }
    }

    /**
     * Tests the prop against the view edges cached for this frame. The uid picks the shape: a drum
     * base box, a drum top point, a bounding rectangle, or the prop's own size.
     */
    private boolean canPlaceProp(Prop prop, int uid) {
        float[] pos = getPropCenter(prop);
        boolean checkProcTile = (uid == tilePlacementCode);
        // When the factor is 0, the camera-minus-lastOffset terms below drop out.
        float overlap = checkProcTile ? 4 : 0;

        // The edges are computed once per frameCounter value, so all calls in one frame share
        // them.
        if (cachedCameraStamp != frameCounter) {
            cameraX0    = camera.position.x - SlasherGame.virtualWidth * camera.zoom / 2f;
            cameraY0    = camera.position.x + SlasherGame.virtualWidth * camera.zoom / 2f;
            shakeX      = camera.position.y + 1024 * camera.zoom / 2f;
            elapsedTime = camera.position.y - 1024 * camera.zoom / 2f;
            cachedCameraStamp = frameCounter;
        }

        // The box is centred on x and rises 153.6 from y. For example, with virtualWidth 800 the
        // half width is 80, so a prop at x 100 fails when the left edge is 50, since 20 is less
        // than 50.
        if (uid == drumBaseCode) {
            float s = SlasherGame.virtualWidth * 0.20f;
            if (prop.getX() - s * 0.5f < cameraX0) return false;
            if (prop.getX() + s * 0.5f > cameraY0) return false;
            if (prop.getY() < elapsedTime) return false;
            if (prop.getY() + 153.6f > shakeX) return false;

        } else if (uid == drumTopCode) {
            if (prop.getX() < cameraX0) return false;
            if (prop.getX() > cameraY0) return false;
            if (prop.getY() < elapsedTime) return false;
            if (prop.getY() > shakeX) return false;

        } else if (prop.boundingRectangle != null) {
            // The left and bottom margins also subtract the prop's width and height, and the right
            // and top margins do not. With factor 4, camera x 510 and lastOffset.x 500, both x
            // limits move 40 to the right.
            if (pos[0] < cameraX0 - prop.boundingRectangle.width - prop.width - SlasherGame.pixelsPerMeter + (-lastOffset.x + camera.position.x) * overlap) return false;
            if (pos[0] > cameraY0 + prop.boundingRectangle.width + SlasherGame.pixelsPerMeter + (-lastOffset.x + camera.position.x) * overlap) return false;
            if (pos[1] < elapsedTime - prop.boundingRectangle.height - prop.height - SlasherGame.pixelsPerMeter + (-lastOffset.y + camera.position.y) * overlap) return false;
            if (pos[1] > shakeX + prop.boundingRectangle.height + SlasherGame.pixelsPerMeter + (-lastOffset.y + camera.position.y) * overlap) return false;

        } else {
            // Non-static props and category 12 get an extra margin of their larger side.
            float additional = !prop.isStatic || prop.propCategory == 12 ? Math.max(prop.width, prop.height) : 0;
            if (pos[0] < cameraX0 - additional - prop.width - SlasherGame.pixelsPerMeter + (-lastOffset.x + camera.position.x) * overlap) return false;
            if (pos[0] > cameraY0 + additional + SlasherGame.pixelsPerMeter + (-lastOffset.x + camera.position.x) * overlap) return false;
            if (pos[1] < elapsedTime - additional - prop.height - SlasherGame.pixelsPerMeter + (-lastOffset.y + camera.position.y) * overlap) return false;
            if (pos[1] > shakeX + additional + SlasherGame.pixelsPerMeter + (-lastOffset.y + camera.position.y) * overlap) return false;
        }

        return true;
    }


    /**
     * Unlike isWithinView, true when any part of the rectangle reaches into the widened view. For
     * example, a box of width 100 passes on the left while its x is at least left minus 100 minus
     * pixelsPerMeter.
     */
    private boolean overlapsView(Rectangle rect) {
        float left2   = camera.position.x - SlasherGame.virtualWidth * camera.zoom / 2f;
        float right2  = camera.position.x + SlasherGame.virtualWidth * camera.zoom / 2f;
        float top2    = camera.position.y + 1024 * camera.zoom / 2f;
        float bottom2 = camera.position.y - 1024 * camera.zoom / 2f;
        if (rect.x               < left2   - rect.width - SlasherGame.pixelsPerMeter) return false;
        if (rect.x               > right2  + SlasherGame.pixelsPerMeter) return false;
        if (rect.y              < bottom2 - rect.height - SlasherGame.pixelsPerMeter) return false;
        return !(rect.y           > top2   + SlasherGame.pixelsPerMeter);
    }

    /**
     * Replaces each value in Room.currentLevelFloorTextures with a texture loaded from its key
     * path. Entries with a null key are skipped. setValue is allowed during entry iteration,
     * unlike put.
     */
    static void loadFloorTextures() {
        for (Map.Entry<String, Texture> entry : Room.currentLevelFloorTextures.entrySet()) {
            if (entry.getKey() == null) continue;
            Texture t = new Texture(entry.getKey());
            // Linear filtering and repeat wrapping let a floor texture tile across large areas.
            t.setFilter(Texture.TextureFilter.Linear,  Texture.TextureFilter.Linear);
            t.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            entry.setValue(t);
        }
    }

}
