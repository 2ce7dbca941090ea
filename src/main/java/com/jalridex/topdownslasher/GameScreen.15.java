/*
 * Runs the gameplay screen of a top-down slasher, with render driving each frame through three
 * phases: a loading readout, a tap-to-start backdrop, and then the live simulation. In the live
 * phase every time-based step is scaled by the slow-motion factor: physics, a per-prop pass over
 * the level's props, the camera, the game update, effects, drawing, the HUD, one queued sound and
 * the stage. While the game is paused, over or waiting to save, the game-time steps either receive
 * a zero delta or are skipped. Much state is static and so outlives any single screen instance:
 * the world camera, physics world, asset store, animation and UV caches, prop lists and counters.
 * resetLevelState clears that state, and dispose releases the sounds, stage, physics world and
 * asset store once.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class GameScreen implements Screen, InputProcessor, ApplicationListener {

    /**
     * Static caches keyed by Integer; resetLevelState sets every one of these maps to null, so
     * they must be rebuilt after a reset before use.
     */
    private static HashMap<Integer, FloatLists> attackHeadUvs;

	static OrthographicCamera worldCamera;
	static World physicsWorld;
	private static Label hintLabel;
	static app.AssetStore assetStore;

    private static HashMap<Integer, Animation<TextureRegion>> bodyAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> attackAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> attackAnimations2;
    private static HashMap<Integer, Animation<TextureRegion>> hurtAnimations;
    private static HashMap<Integer, Animation<TextureRegion>> animationCache;
    private static HashMap<Integer, Animation<TextureRegion>> attackHeadAnimations;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> bloodRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> gibRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackFrames;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackTorsoRegions;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> atlasRegionCache;
    private static HashMap<Integer, Array<TextureAtlas.AtlasRegion>> attackLegsRegions;
    private static HashMap<Integer, FloatLists> bodyOffsets;
    private static HashMap<Integer, FloatLists> dustSprites;
    private static HashMap<Integer, FloatLists> attackParts;
    private static HashMap<Integer, FloatLists> attackTorsoUvs;
    private static HashMap<Integer, FloatLists> attackLegsUvs;

	/**
	 * Static, final prop lists shared by all instances; resetLevelState clears their contents
	 * rather than replacing them.
	 */
	static final Array<Prop> allProps = new Array<Prop>();
	static final Array<Prop> destructibleProps = new Array<Prop>();
	static final Array<Prop> decorProps = new Array<Prop>();
	static final Array<Prop> category15Props = new Array<Prop>();

	static Prop currentProp = null;

	/**
	 * render compares this against 4000 to decide when currentProp gets a Bark(20).
	 */
	static int tutorialStage=0;

	static float comboTimer = 0;
	static int killCount = 0;
	static int comboCount = 0;
	static float timeScale = 1;

    static long frameCounter = 0;
    static float attackSpeedMultiplier = 1f;

	/**
	 * Set to -1 by resetLevelState.
	 */
	private static long cachedCameraStamp;
    static float dragX;

	/**
	 * Refreshed from getSlowMotionFactor at the start of every render and used as the multiplier
	 * on delta for physics, dragX, game time and most per-prop updates.
	 */
	static float attackRecoverySpeed;

	private PowerButton leftHud;
	private PowerButton rightHud;
	private Image fireSkillButton;

	// start and end of the current slow-motion window
	long lastTimeMillis;
	long deadlineMillis;

	private CoinCounter focusPoint;
	private LevelProgressHud clickPanel;
	private HeartBar attackButton2;
	private MacGuffinBar hud;
	private FringeRenderer lightingController;
	private Prop player;

	private Sound collectSound;
	private Sprite minimapSprite;
	private Sound ambientSound;
    private Sprite reticleSprite;
	private Sprite ammoSprite;
	private Sound thumpSound;
    private Sprite cursorSprite2;
	private Sound chestSmashSound;
	private Sound bowShotSound;
    private Sound bowDrawSound;
	/**
	 * Floating labels keyed by prop uid; render copies its values into labelPool each unpaused
	 * frame for removeFinishedLabels to walk.
	 */
	private HashMap<Long, Label> labelsByUid = new HashMap<Long, Label>();
	private Sound dashSound2;
	private Matrix4 projectionMatrix;
	private Sound laughSound;
	private ActionButton dashMover;
	private Sound hitSound2;
	private ActionButton centerPanel;
	private float cameraY;
	private ActionButton hud3;

	private boolean paused2 = false;
	private boolean paused3 = false;
	private Group overlayGroup = new Group();
	private Group backgroundGroup = new Group();
	private Group backgroundGroup2 = new Group();
	private Group decorLayer = new Group();
    private Group buttonGroup2 = new Group();
    private Group debugGroup2 = new Group();

	Array<PaperDialog> enemies2 = new Array<PaperDialog>();
	Group actionGroup = new Group();
	Array<PowerButton> breakables = new Array<PowerButton>();
	private Array<EdgeMarker> effects =new Array<EdgeMarker>();
	private Vector3 hitFlashTimer =new Vector3(-1,-1,0);
	private Vector3 cameraTarget  = new Vector3(-1,-1,0);
	/**
	 * Rolling 60-frame history; render shifts it left one slot per frame and writes the newest
	 * LevelState.areInLosThisFrame count into the last slot.
	 */
	private int[] damageHistory = new int[60];
    private Vector3 aimPoint = new Vector3(-1,-1,0);
	private float comboWindow = 333;
	private Image backdropTop = new Image();
	private Image backdropBottom = new Image();
	private Group buttonGroup = new Group();
	private Image fadeOverlay = new Image();
	private String collectPath = "sounds/collect_macguffin.mp3";
	private String metalHitPath= "sounds/metal_hit3.mp3";
	private String thumpPath= "sounds/thump.mp3";
	private String chestSmashPath= "sounds/chest_smash.mp3";
	private String bowShotPath= "sounds/bow_shot.mp3";
	private String dashPath= "sounds/dash.mp3";
	private String evilLaughFemalePath= "sounds/evil_laugh_f.mp3";
	private String[] potterySmashPaths = new String[]{"sounds/pottery_smash1.mp3", "sounds/pottery_smash2.mp3"};
	private Sound[] cutSounds = new Sound[2];
	private String[] cutSoundPaths = new String[]{"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
	private String[] screamPaths = new String[]{"sounds/scream_1.mp3", "sounds/scream_2.mp3"};
	private Sound[] screamSounds = new Sound[2];
	private Sound[] metalHitSounds = new Sound[2];
	private String pushPath= "sounds/push.mp3";
	private String fireballPath= "sounds/fireball.mp3";

	/**
	 * Drained one sound per call by playSoundQueue, so several sounds queued together play on
	 * consecutive frames.
	 */
	Array<Sound> soundQueue = new Array<Sound>();
	private AssetManager assets = new AssetManager();//assets owned by this screen, disposed with it

	boolean abilitiesEnabled = false;
	boolean interactionPending = false;

    private final Array<Prop> enemies = new Array<Prop>();
    private final Array<Prop> activeProps3 = new Array<Prop>();
	private float elapsedTime2;

	//Game state variables
	int spawnCount;
	int comboCount2;

    private float attackAngle;

	private final Vector2 pushOrigin = new Vector2();

	Prop exitTarget;

	private boolean actionLocked;

    Array<Label> labelPool = new Array<Label>();

	float cameraOffsetX;

	float cameraOffsetY;

    String lastMessage = "";

	/**
	 * Filled elsewhere and emptied once per live frame by render after the prop pass, so a uid
	 * only triggers collection on the frame it is present.
	 */
	Array<Long> destroyedUids = new Array<Long>();

	int actionStep;

	boolean autoCollect;

	boolean disposed;

	private SlasherGame game;
	private OrthographicCamera camera;
	private Stage stage;
	private Box2DDebugRenderer debugRenderer;
	private Label hudLabel;

	/**
	 * Plays at most the head of the queue per call and then removes it. With sound off, the head
	 * is dropped unplayed even if it is null. With sound on, a null head throws instead, so
	 * nothing may enqueue null while sound is enabled.
	 */
	void playSoundQueue()
	{
		if (soundQueue.size > 0)
		{
			// A queue above 15 entries only produces a message; nothing is trimmed.
			if(soundQueue.size > 15)
				GameUtils.noOp("soundQueue is "+soundQueue.size +" sounds long!");


			if(SlasherGame.soundOn && soundQueue.get(0) != null){//play sound only if sound is ON
				soundQueue.get(0).play();
			}
			else if(SlasherGame.soundOn){
				throw new RuntimeException("soundQueue.get(0) is null!");
			}
			soundQueue.x(0);//Remove the first sound now that it has played

		}
	}

	/**
	 * Walks labelPool and, for each label, scans labelsByUid for entries holding that same label,
	 * removing those entries.
	 */
	void removeFinishedLabels()
	{
		Label txt = null;
		if(labelPool.size>0)
		{
			for (Iterator<Label> iterator = labelPool.iterator(); iterator.hasNext(); )
			{
				txt = iterator.next();
				for (Iterator<Map.Entry<Long, Label>> entryIterator = labelsByUid
						.entrySet().iterator(); entryIterator.hasNext(); )
				{
					if (txt == entryIterator.next().getValue())
						entryIterator.remove();
					if (txt != null)
					{
						txt .N0();
						txt = null;
					}
				}
			}
		}
	}


	@Override
	public void resize(int width, int height) {
		// The stage layout is resized first so that layoutHud works from the new dimensions.
		GameUtils.resizeStageLayout(stage);

		layoutHud();
	}

	/**
	 * Returns 1 when there is no player, the player's health is at or below 0, or the current time
	 * is outside the open interval from lastTimeMillis to deadlineMillis. Inside the window, the
	 * fraction of the window already elapsed is multiplied by PI, passed to MathUtils.u, scaled by
	 * 0.9 and subtracted from 1. For example, with a window from 1000 to 2000 ms and a current
	 * time of 1500, the argument is 0.5 * PI.
	 */
	float getSlowMotionFactor()
	{
		float slowdownFactor = 1;
		if(player == null || player.health<=0)
			return slowdownFactor;

		if(System.currentTimeMillis() > lastTimeMillis && System.currentTimeMillis() < deadlineMillis)
		{
			long now = System.currentTimeMillis();
			slowdownFactor = 1 - MathUtils.u((float) (now - lastTimeMillis)
					/ (deadlineMillis - lastTimeMillis) * MathUtils.PI) * 0.9f;

		}
		return slowdownFactor;
	}

	@Override public void render(final float delta)
	{
		// Disposes this screen before handing a new MainMenuScreen to game.b, then returns so that
		// nothing later in the frame touches the released stage, world or assets.
		if (paused2)
		{
			dispose();
			game.b(new MainMenuScreen(game));
			return;
		}

		// Shifts every entry one slot toward index 0, dropping the oldest, so the array always
		// holds the last 60 frames.
		System.arraycopy(damageHistory, 1, damageHistory, 0,
				damageHistory.length - 1);
		damageHistory[damageHistory.length - 1] = LevelState.areInLosThisFrame;

		// The line-of-sight counters are per-frame totals, so they are zeroed after being
		// recorded.
		LevelState.areInLosThisFrame = 0;
		LevelState.losCacheHitsThisFrame = 0;

		System.currentTimeMillis();
		game.batch.B();


		// The disposed check stops a disposed screen from loading again. abilitiesEnabled stays
		// false on this path, so the loading and start sequence owns the frame until it is set
		// elsewhere.
		if (!abilitiesEnabled && !disposed && assets.g0())
		{
			loadAssets();
			hudLabel.G1("TAP TO START");
			hudLabel
					.c1(SlasherGame.virtualWidth / 2.0F - hudLabel.s0() / 2.0F,
						256.0F - hudLabel.v1() * hudLabel.f0() / 2.0F);

			backdropBottom = new Image(SlasherGame.gameAtlas.e("white"));
			backdropBottom.C(0/255,
					0/255,
					0/255,
					1);
			backdropBottom
					.h1(SlasherGame.virtualWidth, 1024.0F);
			debugGroup2.addActorAt(0, backdropBottom);

			// the backdrop hides the screen until it is touched
			backdropBottom.S(new ClickListener()
			{
				@Override  public boolean touchDown(InputEvent event, float x,
						float y, int pointer, int button)
				{
					debugGroup2.k1(false);
					paused3 = false;

					backdropBottom.N0();
					backdropBottom = null;
					return super.touchDown(event, x, y, pointer, button);
				}
			});
		}
		else if (!abilitiesEnabled)
		{
			// For example, assets.R() returning 0.426 shows "LOADING... 43%".
			float loadProgress = assets.R();
			hudLabel.G1(
					"LOADING... " + Math.round(loadProgress * 100) + "%");
		}

		Gdx.gl.glClearColor(Prop.ALMOST_BLACK.a,
				Prop.ALMOST_BLACK.b, Prop.ALMOST_BLACK.c, Prop.ALMOST_BLACK.d);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		worldCamera.g();
		camera.g();

		game.batch.O(camera.f);

		// projectionMatrix is taken from the batch after the camera update and reused later for
		// the Box2D debug draw.
		projectionMatrix = game.batch.f().a();
		projectionMatrix.l(50, 50, 0);
		if(assetStore!=null)
		{
			Matrix4 batchMatrix = camera.f.a();
			batchMatrix.m(50);
			assetStore.y(batchMatrix);
		}


		attackRecoverySpeed = getSlowMotionFactor();



		if(abilitiesEnabled)//begin update
		{
			// Physics, dragX and the label-pool rebuild only advance while the game is not paused,
			// over or waiting to save.
			if (!SlasherGame.wasPaused && !SlasherGame.gameOver && !SlasherGame.needsSave)
			{
				if(player!=null)
					player.conn = 0;

				//Only update physics if game is running
				if (physicsWorld != null) {
					// Box2D World.step with the slow-motion-scaled time step, 6 velocity
					// iterations and 2 position iterations; a zero physicsWorld skips the step.
					physicsWorld.step(attackRecoverySpeed *delta,6,2);
				}

				dragX = dragX + attackRecoverySpeed  *delta;

				labelPool.clear();
				for (Map.Entry<Long, Label> entry : labelsByUid.entrySet())
				{
					labelPool.a(entry.getValue());
				}
			}

			// Last frame's enemies move into activeProps3 and the list is emptied, so the prop
			// pass below can fill enemies afresh.
			activeProps3.clear();
			activeProps3.addAll(enemies);
			enemies.clear();

			exitTarget = null;
			interactionPending = false;
			elapsedTime2= 0;
			if(player!=null){
				player.currentInteractionTarget = 0;
			// Each axis is player.randomFactor times the player's move speed, run through
			// MathUtils.v for x and MathUtils.f for y of the player's angle.
			pushOrigin.set(player.randomFactor* player.getMovePixelsPerSecond() *MathUtils.v(player.getAngle()),
					player.randomFactor* player.getMovePixelsPerSecond() *MathUtils.f(player.getAngle()));
			}


			boolean currentPropFound = false;


			for(int i=0;i<SlasherGame.gameState.levelState.props.size;i++)
			{
				Prop p = SlasherGame.gameState.levelState.props.get(i);

				// advanceProp runs for every prop even while paused, so any pausing it does must
				// come from inside it.
				advanceProp(p,delta,attackRecoverySpeed);

				if(player != null) {
					updateProp(p,attackRecoverySpeed *delta);
					// Unlike updateProp, which always gets the scaled delta, updateProp2 gets a
					// zero delta while paused, over or waiting to save.
					updateProp2(p,(SlasherGame.wasPaused || SlasherGame.gameOver || SlasherGame.needsSave)?0:attackRecoverySpeed *delta);
				}

				// Each frame a type-90 prop at or below its bleed-out threshold has its health set
				// back to 0.05.
				if(p.propType==90 && p.health<=p.bleedOutThreshold){
					p.health = 0.05f;
				}

				// The last matching prop in the list becomes currentProp. Its bark is dropped 2
				// time units after it ends: a bark started at 10 with duration 3 is cleared once
				// elapsedTime passes 15.
				if(p.propType == 27 && p.variant == 105 && p.health > p.bleedOutThreshold)
				{
					currentProp = p;
					if(currentProp.bark !=null &&
							(SlasherGame.gameState.levelState.elapsedTime > currentProp.bark.timeStarted + currentProp.bark.duration + 2)) //drop a bark that has run out
						currentProp.bark = null;
					
					// Type-6 barks count as replaceable here, so during tutorial stage 4000 a
					// mercy bark on currentProp is overwritten by Bark(20).
					if((currentProp.bark == null  
                        || currentProp.bark.type == 6) && tutorialStage == 4000)
						currentProp.bark = new Bark(20);
					
					currentPropFound = true;
				}

				if(!SlasherGame.wasPaused && !SlasherGame.gameOver && !SlasherGame.needsSave)//not paused
				{
					// Collection takes priority over the enemy branch, so a prop that qualifies
					// for both is only collected this frame.
					if(p.collectable && !p.collected
							&& destroyedUids.size > 0
                            && destroyedUids.l(p.uid, false))
					{
						collectProp(p);//destroyedUids is cleared after loop ends
					}
					else if(p.isEnemy && p.health>0 && p.visible)//Enemy is on screen
					{
						trackMaxBeingTargeted(p);

						if(p.isEligibleForMercyBark())
						{
							// The scripted lines are separated by '|'.
							if(p.severedLimbs.l(2, false) || p.severedLimbs.l(3, false)){
								p.bark = new Bark(6,
										"Please! I'm unarmed!|Heh, good one.|" +
												"You should have been a jester.|*chuckle*");
							}
							else{
								p.bark = new Bark(1);
							}

						}
					}

					assignEnemySpawn(p);
					updateBarks(p);

					onEnemyDefeated(p);
					cleanupProp(p);
				}

			}

			// currentProp is reset when no qualifying prop appeared in this frame's pass.
			if (!currentPropFound)
				currentProp = null;


			// This is cleared outside the pause check, so uids gathered while paused are discarded
			// without collecting anything.
			destroyedUids.clear();

			// The travel dialog opens only for an exit found this frame, when no action lock is
			// held and either auto-collect is off or actionStep has reached 4.
			if(exitTarget!=null && !actionLocked
					&& (!autoCollect || actionStep == 4)
					){
				long conn = exitTarget.conn;

				showTravelDialog(conn);
			}
			// actionLocked is only released on a frame with no exit target.
			if(exitTarget == null){
				actionLocked = false;
			}

			//Updating game simulation
			long currentTimeMillis = System.currentTimeMillis();

			updateCamera();

			updateGame((SlasherGame.wasPaused || SlasherGame.gameOver || SlasherGame.needsSave)?
					0:attackRecoverySpeed*delta);


			attackSpeedMultiplier = computeRotationSpeed(player,
					attackRecoverySpeed *delta);


			if(effects.size>0)
			{
				for (Iterator<EdgeMarker> iterator = effects.iterator(); iterator.hasNext(); )
				{
					// Get the next object in the iteration
					EdgeMarker effect = iterator.next();
					effect.update(camera);

					// Pulses count down in unscaled delta, ignoring slow motion, and an effect is
					// flagged done at 0 or below.
					effect.pulse -= delta;
					if(effect.pulse<=0)
						effect.done = true;
				}
			}

			buttonGroup.k1(SlasherGame.wasPaused);

			handleLevelExit();
			// Only wasPaused zeroes the fade delta, so fades keep running after game over or while
			// waiting to save.
			updateFades(SlasherGame.wasPaused ? 0 : attackRecoverySpeed*delta);

			if(!SlasherGame.wasPaused && !SlasherGame.gameOver && !SlasherGame.needsSave) {
                frameCounter++;



				LevelState levels = SlasherGame.gameState.levelState;
				// Game time and the animation timer follow slow motion.
				levels.elapsedTime += delta* attackRecoverySpeed;
				levels.animationTimer += delta* attackRecoverySpeed;

				// The spawn timer counts down in real delta even during slow motion and is clamped
				// at 0 so it never goes negative.
				levels.spawnTimer -= delta;
				if (levels.spawnTimer < 0) levels.spawnTimer = 0;
				applyEchoGain(delta*attackRecoverySpeed);
				flushPendingRemovals();
				removeFinishedLabels();
				playSoundQueue();
				advanceTier(false);
			}

			// red flash strength and camera shake while attackAngle is running
			float colorChangeRate=0;
			if(attackAngle>0){
				// The offsets are recomputed only on frames where frameCounter is a multiple of 5.
				// Because frameCounter does not advance while paused, a paused multiple of 5
				// recomputes them every frame.
				colorChangeRate = (MathUtils.u(attackAngle*MathUtils.PI*32) +1 ) /4;

				if(frameCounter % 5 == 0) {
					cameraOffsetX = MathUtils.p(-20.48F, 20.48F);
					cameraOffsetY = MathUtils.p(-20.48F, 20.48F);
				}
			}else{
				// The offsets are zeroed whenever attackAngle is 0 or below.
				cameraOffsetX = 0;
				cameraOffsetY = 0;
			}


			drawRoomFloors();
			processLayers();


			if(player!=null && player.blr>0){
				// Example: blr of 6.5 gives min(1, 0.5) = 0.5, sin(0.5 PI) = 1, and a second value
				// of min(1, 0.25 + 0.75) = 1. Any blr of 6 or less clamps the argument to 1, and
				// sin(PI) is about 0.
				float colorChangeRate2= (float) Math.sin(Math.min(	1,7-player.blr)*Math.PI);
				lightingController.o(colorChangeRate2);
				lightingController.s(Math.min(1, colorChangeRate2/4 + 0.75f));
				lightingController.q(player.getX() +
								lightingController.k() * (1-lightingController.i()) *1 +
								player.width * 1 / 2 - lightingController.k()/2,
						player.getY() +
								lightingController.e() * (1-lightingController.j()) *1 +
								player.height * 1 / 2 - lightingController.e()/2);


				lightingController.c(game.batch);
			}

			// Receives colorChangeRate, which is 0 whenever attackAngle is not positive.
			fadeOverlay.C(1, 0, 0, colorChangeRate);

			attackButton2.c();
			hud.c();

			focusPoint.b();
			clickPanel.b();
		}

		// Runs every frame, including during loading and the tap-to-start phase.
		updateGameState();

		game.batch.h();

		if(abilitiesEnabled)
		{
            // Debug outlines and Box2D bodies are drawn only when drawRectangles is on, using the
            // projection captured earlier in the frame.
            if (SlasherGame.drawRectangles) {
                game.shapeRenderer.O(camera.f);
                game.shapeRenderer.e(ShapeRenderer.ShapeType.Line);

                drawDebugShapes();

                game.shapeRenderer.h();
                debugRenderer.render(physicsWorld, projectionMatrix);
            }
		}

		updateFpsCounter();

		if (assetStore != null && SlasherGame.lightsOn)
			assetStore.N();
		// Any message set during the frame is logged once and then cleared.
		if (!lastMessage.isEmpty())
			GameUtils.noOp(lastMessage);

		lastMessage = "";

		if(stage!=null)
		{
			stage.Q();
			stage.e();
		}
	}


	/**
	 * Because the fields it touches are static, a new screen would otherwise inherit counters,
	 * caches and prop lists from the previous level.
	 */
	void resetLevelState() {
		paused2 = paused3 = wasTouched = false;

		attackRecoverySpeed = 1;

        frameCounter = 0;

        lastJobTime = 0;
        jobSeeds.clear();

		comboTimer = 0;
		killCount=0;
		tutorialStage=0;
		comboCount=0;
		paused=false;
		LevelState.debugLosPolygon = null;
		bodyAnimations = null;
		attackAnimations = null;
		attackAnimations2 = null;
		bloodRegions = null;
		attackFrames = null;
		gibRegions = null;
		bodyOffsets = null;
		dustSprites = null;
		attackParts = null;
		hurtAnimations = null;
		animationCache = null;
		attackHeadAnimations = null;
		attackTorsoRegions = null;
		attackLegsRegions = null;
		atlasRegionCache = null;
		attackTorsoUvs = null;
		attackLegsUvs = null;
		attackHeadUvs = null;
		if (hintLabel!=null) {
			hintLabel.N0();
		}
		hintLabel = null;
		// Each rebuilt array gets six null slots, indices 0 through 5.
		animMapsByType = new Array<HashMap<Integer, Animation<TextureRegion>>>();
		fallFrameUvs = new Array<HashMap<Integer, FloatLists>>();
		for (int i = 0; i <= 5; ++i)
		{
			animMapsByType.a(null);
			fallFrameUvs.a(null);
            fallRegions.a(null);
		}

		blockedProps.clear();

		// The rune list is cleared only when the whole chain from gameState down to runes is
		// non-null.
		if(SlasherGame.gameState!=null
				&& SlasherGame.gameState.levelState!=null &&
				SlasherGame.gameState.levelState.runes!=null)
			SlasherGame.gameState.levelState.runes.clear();


		stunnedProps.clear();
		allProps.clear();
		destructibleProps.clear();
		decorProps.clear();
		category15Props.clear();
		activeProps2.clear();

		propLayers = new Array<Array<Prop>>();
		propLayers.a(new Array<Prop>());//used to draw props layer by layer, six layers
		propLayers.a(new Array<Prop>());
		propLayers.a(new Array<Prop>());
		propLayers.a(new Array<Prop>());
		propLayers.a(new Array<Prop>());
		propLayers.a(new Array<Prop>());
		effects.clear();
        hudGroup.U();
		cachedCameraStamp = -1;

		dragX = 0;
	}

	/**
	 * The disposed flag makes repeat calls return at once, and render also checks it before
	 * reloading assets. The game state is saved before any resource is released.
	 */
	@Override public void dispose()
	{

		if(disposed)
			return;

		SlasherGame.saveGameState2();


		// Each sound is disposed and its slot nulled, so a second pass over the array skips it.
		for(int i=0;i<swooshSounds.length;i++)
			if(swooshSounds[i]!=null)
		{
			swooshSounds[i].dispose();
			swooshSounds[i]=null;
		}

		for(int i=0;i<cutSounds2.length;i++)
			if(cutSounds2[i]!=null)
		{
				cutSounds2[i].dispose();
				cutSounds2[i]=null;
		}
		for(int i=0;i<screamSounds.length;i++)
			if(screamSounds[i]!=null)
		{
			screamSounds[i].dispose();
			screamSounds[i]=null;
		}

		for(int i=0;i<bloodSounds.length;i++)
			if(bloodSounds[i]!=null)
		{
			bloodSounds[i].dispose();
			bloodSounds[i]=null;
		}
		for(int i=0;i<metalHitSounds.length;i++)
			if(metalHitSounds[i]!=null)
		{
			metalHitSounds[i].dispose();
			metalHitSounds[i]=null;
		}
		for(int i=0;i<potterySmashSounds.length;i++)
			if(potterySmashSounds[i]!=null)
		{
			potterySmashSounds[i].dispose();
			potterySmashSounds[i]=null;
		}
		for(int i=0;i<cutSounds.length;i++)
			if(cutSounds[i]!=null)
			{
				cutSounds[i].dispose();
				cutSounds[i]=null;
			}
		if(cheerSound!=null)
		{
			cheerSound.dispose();
			cheerSound=null;
		}
		if(laughSound!=null)
		{
			laughSound.dispose();
			laughSound=null;
		}
		if(hitSound2!=null)
		{
			hitSound2.dispose();
			hitSound2=null;
		}
		if(chestSmashSound2!=null)
		{
			chestSmashSound2.dispose();
			chestSmashSound2=null;
		}

		if(clickSound!=null)
		{
			clickSound.dispose();
			clickSound=null;
		}
		if(hitSound!=null)
		{
			hitSound.dispose();
			hitSound=null;
		}
		if (dashSound != null) {
			dashSound.dispose();
			dashSound = null;
		}
		if(chestSound != null) {
			chestSound.dispose();
			chestSound = null;
		}
        if(fireSound != null) {
            fireSound.dispose();
            fireSound = null;
        }
		if(bloodlustSound!=null)
		{
			bloodlustSound.dispose();
			bloodlustSound=null;
		}
		if(chestSmashSound!=null)
		{
			chestSmashSound.dispose();
			chestSmashSound=null;
		}

		if(collectSound2!=null)
		{
			collectSound2.dispose();
			collectSound2=null;
		}
		if(ambientSound != null) {
			ambientSound.dispose();
			ambientSound = null;
		}

		if(collectSound!=null)
		{
			collectSound.dispose();
			collectSound=null;
		}
		if(thumpSound!=null) {
			thumpSound.dispose();
			thumpSound = null;
		}
		if(dashSound2!=null)
		{
			dashSound2.dispose();
			dashSound2=null;
		}
		if(bowShotSound != null) {
			bowShotSound.dispose();
			bowShotSound = null;
		}
        if(bowDrawSound != null) {
            bowDrawSound.dispose();
            bowDrawSound = null;
        }
		// Clear floor texture cache
		Room.clearFloorTextures();

		// assetStore and physicsWorld are static, so releasing them here affects every instance,
		// and both are set to null for later null checks.
		if(assetStore!=null){

			assetStore.dispose();
			assetStore = null;

		}
		FringeRenderer.releaseSprites();

		MusicPlayer.release();
		// The flag is set before the stage, world and asset manager are released.
		this.disposed = true;
		if(stage!=null)
			stage.dispose();
		stage = null;
		if(physicsWorld!=null)
			physicsWorld.dispose();
		physicsWorld = null;

		if(assets!=null)
			assets.dispose();
		assets=null;

	}


}
