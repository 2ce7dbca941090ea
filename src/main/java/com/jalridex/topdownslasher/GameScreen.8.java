/*
 * Loads queued assets out of an AssetManager into sprites and sound fields, some of them static
 * fields on SlasherGame and Prop, then builds the in-game stage: the attack and fire-aim touch
 * controls, a pause toggle and a settings menu of buttons that flip static SlasherGame flags,
 * relabel themselves and mostly call savePreferences. Each asset field is only assigned when
 * assets.X returns true for its path, so anything not passing stays null. After the UI is built,
 * loadAssets either resumes the saved level or starts a fresh one, then sets abilitiesEnabled and
 * calls layoutHud. stage must already be set before loadAssets runs, since it is used without a
 * check.
 */
package com.jalridex.topdownslasher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

class GameScreen implements Screen, InputProcessor, ApplicationListener {
	/**
	 * Set to true only by the MAIN MENU button's click handler.
	 */
	private boolean paused2 = false;
	/**
	 * True after resuming a saved level and false after starting a fresh one.
	 */
	private boolean paused3 = false;
	private Group overlayGroup = new Group();
	private Group backgroundGroup = new Group();
	private Group backgroundGroup2 = new Group();
	private Group decorLayer = new Group();
	private Group buttonGroup2 = new Group();
	private Group debugGroup = new Group();
	private Group hudGroup = new Group();
	private Group debugGroup2 = new Group();
	/**
	 * Same value that the fire button's touchUp writes into player.ss.
	 */
	private float epsilon = 0.0000001f;
	private float comboWindow = 333;
	private Image backdropTop = new Image();
	private Image backdropBottom = new Image();
	private Group buttonGroup = new Group();
	private Image backdropImage = new Image();
	/**
	 * Counts taps on the hidden backdropImage square and goes back to 0 once it reaches 10.
	 */
	private int comboCount2 = 0;
	private Group barkGroup = new Group();
	private Image fadeImage = new Image();
	private Image fadeOverlay = new Image();
	private String paperFlipBigPath = "sounds/paper_flip_big.mp3";
	private String paperFlipSmallPath = "sounds/paper_flip_small.mp3";
	private String tingPath = "sounds/ting.mp3";
	private String unlockPath = "sounds/unlock.mp3";
	private String collectPath = "sounds/collect_macguffin.mp3";
	private String metalHitPath = "sounds/metal_hit3.mp3";
	private String thumpPath = "sounds/thump.mp3";
	private String chestSmashPath = "sounds/chest_smash.mp3";
	private String bowShotPath = "sounds/bow_shot.mp3";
	private String bowDrawPath = "sounds/bow_draw.mp3";
	private String dashPath = "sounds/dash.mp3";
	private String evilLaughMalePath = "sounds/evil_laugh_m.mp3";
	private String evilLaughFemalePath = "sounds/evil_laugh_f.mp3";
	/**
	 * Each path array is read in step with the Sound array below it: slot i gets the asset for
	 * path i, and the array sizes match so the loading loops stay in range.
	 */
	private String[] potterySmashPaths = new String[]{"sounds/pottery_smash1.mp3", "sounds/pottery_smash2.mp3"};
	private Sound[] potterySmashSounds = new Sound[2];
	private String[] coinsJinglePaths = new String[]{"sounds/coins_jingle.mp3", "sounds/coins_jingle2.mp3"};
	private Sound[] coinsJingleSounds = new Sound[2];
	private String[] cutSoundPaths = new String[]{"sounds/cut_1.mp3", "sounds/cut_2.mp3"};
	private Sound[] cutSounds2 = new Sound[2];
	private String[] screamPaths = new String[]{"sounds/scream_1.mp3", "sounds/scream_2.mp3"};
	private Sound[] screamSounds = new Sound[2];
	private String[] bloodPaths = new String[]{"sounds/blood_1.mp3", "sounds/blood_2.mp3"};
	private Sound[] bloodSounds = new Sound[2];
	private String[] metalHitPaths = new String[]{"sounds/metal_hit1.mp3", "sounds/metal_hit2.mp3"};
	private Sound[] metalHitSounds = new Sound[2];
	private String potionTakePath = "sounds/potion_take.mp3";
	private String potionDrinkPath = "sounds/potion_drink.mp3";
	private String pushPath = "sounds/push.mp3";
	private String fireballPath = "sounds/fireball.mp3";
	/**
	 * Five variants, matched by swooshSounds, which also has five slots.
	 */
	private String[] swooshPaths = new String[]{
			"sounds/swoosh_0.75.mp3", "sounds/swoosh_1.00.mp3", "sounds/swoosh_1.25.mp3", "sounds/swoosh_1.50.mp3", "sounds/swoosh_1.75.mp3"
	};
	private Sound[] swooshSounds = new Sound[5];
	Array<Sound> soundQueue = new Array<>();
	private Vector2 tempVector = new Vector2(0, 0);

	/**
	 * Starts at 0 when a saved level is resumed and at 1 for a fresh level.
	 */
	private float exitProgress;
	private float damageAccumulator;
	private Label debugLabel;
	/**
	 * Only switched on at the very end of loadAssets, after the level is loaded and every control
	 * exists.
	 */
	boolean abilitiesEnabled=false;
	int counter;
	Group deathGroup;
	boolean disposed;
	private BloodSplatterDialog continueButton, aimStick, armRenderer, legRenderer, backAnchor, bloodToggle;
	private FramedButton healthBar;
	private ActionButton hud2,  hud3, dialogOverlay, eventLayer, cameraShake, dashMover, centerPanel, attackMover;
	private Label statusLabel;
	private PowerButton leftHud, rightHud;
	private Image attackButton, fireSkillButton, overlayImage;
	private Sprite cursorSprite, minimapSprite, lockSprite, ammoSprite, cursorSprite2;
	private Sound collectSound, ambientSound, collectSound2, thumpSound, chestSmashSound, bowShotSound, bowDrawSound, dashSound2, bloodlustSound;
	private Sound cheerSound, laughSound, hitSound2, chestSmashSound2;
	private FringeRenderer lightingController;
	private LevelTracker levelTracker;
	private Effects.Ripple ripple;
	private HashMap<Long, Label> labelsById;
	private SlasherGame game;
	private Stage stage;
	private Prop player;
	Group actionGroup = new Group();
	Array<PowerButton> breakables = new Array<>();
	private Quest activeQuest;
	Array<Long> removedIds = new Array<>();

	private Box2DDebugRenderer debugRenderer;
	/**
	 * Starts at (-1, -1, 0) until an aim position is set.
	 */
	private Vector3 aimPoint = new Vector3(-1, -1, 0);

	private AssetManager assets = new AssetManager();

	private void loadAssets() {
		// The five sprites share one guard, so they are either all built from the game atlas or
		// all left unset.
		if (assets.X(SlasherGame.gameAtlasPath)) {
			SlasherGame.gameAtlas = assets.get(SlasherGame.gameAtlasPath);
			minimapSprite = new Sprite(SlasherGame.gameAtlas.e("pushwave"));
			cursorSprite = new Sprite(SlasherGame.gameAtlas.e("mandala"));
			cursorSprite2 = new Sprite(SlasherGame.gameAtlas.e("firebow"));
			ammoSprite = new Sprite(SlasherGame.gameAtlas.e("armor"));
			lockSprite = new Sprite(SlasherGame.gameAtlas.e("lock"));
		}
		if (assets.X(potionDrinkPath)) {
			laughSound = assets.get(potionDrinkPath);
		}
		if (assets.X(potionTakePath)) {
			cheerSound = assets.get(potionTakePath);
		}
		// Both laugh paths write bloodlustSound; when both pass the check, the female one is kept
		// because it is assigned second.
		if (assets.X(evilLaughMalePath)) {
			bloodlustSound = assets.get(evilLaughMalePath);
		}
		if (assets.X(evilLaughFemalePath)) {
			bloodlustSound = assets.get(evilLaughFemalePath);
		}
		if (assets.X(paperFlipBigPath)) {
			SlasherGame.pickupSound = assets.get(paperFlipBigPath);
		}
		if (assets.X(paperFlipSmallPath)) {
			SlasherGame.coinSound = assets.get(paperFlipSmallPath);
		}
		if (assets.X(chestSmashPath)) {
			chestSmashSound = assets.get(chestSmashPath);
		}
		if (assets.X(metalHitPath)) {
			collectSound2 = assets.get(metalHitPath);
		}
		if (assets.X(collectPath)) {
			ambientSound = assets.get(collectPath);
		}
		if (assets.X(unlockPath)) {
			collectSound = assets.get(unlockPath);
		}
		if (assets.X(thumpPath)) {
			thumpSound = assets.get(thumpPath);
		}
		if (assets.X(tingPath)) {
			SlasherGame.menuSound = assets.get(tingPath);
		}
		if (assets.X(bowShotPath)) {
			bowShotSound = assets.get(bowShotPath);
		}
		if (assets.X(dashPath)) {
			dashSound2 = assets.get(dashPath);
		}
		if (assets.X(bowDrawPath)) {
			bowDrawSound = assets.get(bowDrawPath);
		}
		if (assets.X(pushPath)) {
			hitSound2 = assets.get(pushPath);
		}
		if (assets.X(fireballPath)) {
			chestSmashSound2 = assets.get(fireballPath);
		}
		// Loop bounds come from the path arrays; a path that fails the check leaves its Sound slot
		// null.
		for (int i = 0; i < potterySmashPaths.length; i++) {
			if (assets.X(potterySmashPaths[i])) {
				potterySmashSounds[i] = assets.get(potterySmashPaths[i]);
			}
		}
		for (int i = 0; i < coinsJinglePaths.length; i++) {
			if (assets.X(coinsJinglePaths[i])) {
				coinsJingleSounds[i] = assets.get(coinsJinglePaths[i]);
			}
		}
		for (int i = 0; i < metalHitPaths.length; i++) {
			if (assets.X(metalHitPaths[i])) {
				metalHitSounds[i] = assets.get(metalHitPaths[i]);
			}
		}
		for (int i = 0; i < cutSoundPaths.length; i++) {
			if (assets.X(cutSoundPaths[i])) {
				cutSounds2[i] = assets.get(cutSoundPaths[i]);
			}
		}
		for (int i = 0; i < screamPaths.length; i++) {
			if (assets.X(screamPaths[i])) {
				screamSounds[i] = assets.get(screamPaths[i]);
			}
		}
		for (int i = 0; i < bloodPaths.length; i++) {
			if (assets.X(bloodPaths[i])) {
				bloodSounds[i] = assets.get(bloodPaths[i]);
			}
		}
		for (int i = 0; i < swooshPaths.length; i++) {
			if (assets.X(swooshPaths[i])) {
				swooshSounds[i] = assets.get(swooshPaths[i]);
			}
		}
		// Linear filtering plus Repeat wrapping lets the lava background tile smoothly when
		// texture coordinates go past the 0..1 range.
		if (assets.X("sprites/background_lava.jpg")) {
			Prop.lavaTexture = assets.get("sprites/background_lava.jpg");
			Prop.lavaTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			Prop.lavaTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		}
		// Each piece is added and then addressed either as index getPieceCount() - 1 or through
		// getLastPieceSprite(), both meaning the piece just added; every size here is 512 * 0.2 =
		// 102.4.
		lightingController = new FringeRenderer(12345678);
		lightingController.addPiece("statusicon_background");
		lightingController.getPieceSprite(lightingController.getPieceCount() - 1).B(0, 0, 0, 1);
		lightingController.getLastPieceSprite().J(512 * 0.2f, 512 * 0.2f);
		lightingController.addPiece("bloodlust");
		lightingController.getPieceSprite(lightingController.getPieceCount() - 1).B(1, 0, 0, 1);
		lightingController.getLastPieceSprite().J(512 * 0.2f, 512 * 0.2f);
		lightingController.setSize(512 * 0.2f, 512 * 0.2f);

		stage.j(barkGroup);
		// Unlike the guarded block above, this uses SlasherGame.gameAtlas without a check, so the
		// atlas must already be available here. Touch is disabled so this full-width overlay takes
		// no input.
		fadeOverlay = new Image(SlasherGame.gameAtlas.e("white"));
		fadeOverlay.c1(0, 0);
		fadeOverlay.C(1, 0, 0, 0.50f);
		fadeOverlay.h1(SlasherGame.virtualWidth, 1024);
		fadeOverlay.setTouchable(Touchable.disabled);
		stage.j(fadeOverlay);
		stage.j(overlayGroup);
		stage.j(backgroundGroup2);
		stage.j(backgroundGroup);

		attackButton = new Image(SlasherGame.uiAtlas.e("icon_attack"));
		attackButton.h1(512 * 0.8f, 512 * 0.8f);
		// Returning true even after disposal still consumes the touch, but no attack starts once
		// the screen is disposed.
		attackButton.S(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(disposed){
					return true;
				}
				startAttack();
				return true;
			}
		});
		leftHud = new PowerButton(302);
		rightHud = new PowerButton(308);
		// The pause button flips wasPaused both ways, whereas CONTINUE further down can only clear
		// it; 512 * 0.1666… is about 85.3.
		healthBar = new FramedButton("pause", "pause", SlasherGame.translucentWhite, SlasherGame.whiteColor, 512 * 0.1666666666666667f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.wasPaused = !SlasherGame.wasPaused;
			}
		});
		stage.j(healthBar.content);
		overlayImage = new Image(SlasherGame.uiAtlas.e("firebutton"));
		// 225.28 is 512 * 0.44; this copy of the fire button image takes no touches, while the
		// touchable one below is 1200 * 0.512 = 614.4.
		overlayImage.h1(225.28f, 225.28f);
		overlayImage.setTouchable(Touchable.disabled);
		overlayImage.C(1, 1, 1, 0.22f);

		fireSkillButton = new Image(SlasherGame.uiAtlas.e("firebutton"));
		fireSkillButton.h1(1200 * 0.512f, 1200 * 0.512f);

		fireSkillButton.C(1, 1, 1, 0.2f);
		// touchDown returns true so this listener also receives the drag and release of the same
		// pointer; down and drag both aim from the local touch position.
		fireSkillButton.S(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(disposed){
					return true;
				}
				aimFromTouch(x, y);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Runs without the disposed check and dereferences player, so player must be set
				// whenever this button can be touched.
				player.ss = 0.0000001f;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if(disposed){
					return;
				}
				aimFromTouch(x, y);
			}
		});
		stage.j(decorLayer);
		stage.j(hudGroup);
		stage.j(CharacterSheet.effectGroup);
		stage.j(CharacterSheet.sheetGroup);
		stage.j(CharacterSheet.overlay);
		stage.j(actionGroup);
		stage.j(deathGroup);

		fadeImage = new Image(SlasherGame.uiAtlas.e("white"));
		fadeImage.c1(0, 0);
		fadeImage.C(0, 0, 0, 0);
		fadeImage.h1(SlasherGame.virtualWidth, 1024);
		fadeImage.setTouchable(Touchable.disabled);
		stage.j(fadeImage);

		debugGroup2.N0();
		stage.j(debugGroup2);

		backdropTop = new Image(SlasherGame.uiAtlas.e("white"));
		backdropTop.c1(0, 0);
		backdropTop.C(0.15f, 0.15f, 0.15f, 0.8f);
		backdropTop.h1(SlasherGame.virtualWidth, 1024);
		// buttonGroup gathers the whole settings menu: this backdrop, the hidden tap square, every
		// toggle, the status label and the ActionButton rows.
		buttonGroup.t1(backdropTop);

		backdropImage.v1(new SpriteDrawable(SlasherGame.uiAtlas.e("white")));
		backdropImage.C(1, 0, 0, 0);
		backdropImage.h1(512 * 0.16666666666666667f, 512 * 0.16666666666666667f);
		// Ten taps on this invisible square toggle developer mode.
		backdropImage.S(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Example: taps one to nine only count up; the tenth flips devMode, saves it,
				// resets the count to 0 and re-runs layoutHud so the HUD reflects the new mode.
				comboCount2++;
				if (comboCount2 >= 10) {
					SlasherGame.devMode = !SlasherGame.devMode;
					SlasherGame.savePreferences();
					comboCount2 = 0;
					layoutHud();
				}
				// Delegating to ClickListener keeps its own press tracking working for this actor.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		buttonGroup.t1(backdropImage);
		continueButton = new BloodSplatterDialog("CONTINUE", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.wasPaused = false;
			}
		});
		buttonGroup.t1(continueButton.actor);

		// Every toggle follows one pattern: the initial label names the action a click will
		// perform, the click flips the flag, rewrites the label to name the next action, then
		// saves. The handler reads the aimStick field at click time, when it has long been
		// assigned.
		aimStick = new BloodSplatterDialog("TURN SOUND " + (SlasherGame.soundOn ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.soundOn = !SlasherGame.soundOn;
				if (SlasherGame.soundOn) {
					aimStick.label.G1("TURN SOUND OFF");
				} else {
					aimStick.label.G1("TURN SOUND ON");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.t1(aimStick.actor);

		// Besides the label, turning music on starts the track for the current level seed and
		// turning it off pauses playback.
		armRenderer = new BloodSplatterDialog("TURN MUSIC " + (SlasherGame.musicOn ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.musicOn = !SlasherGame.musicOn;
				if (SlasherGame.musicOn) {
					armRenderer.label.G1("TURN MUSIC OFF");
					MusicPlayer.playForLevel(SlasherGame.gameState.levelState.seed);
				} else {
					armRenderer.label.G1("TURN MUSIC ON");
					MusicPlayer.pauseMusic();
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.t1(armRenderer.actor);

		legRenderer = new BloodSplatterDialog("TURN SHADOWS " + (SlasherGame.shadowsOn ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// shadowsUserSet records that the player chose explicitly; after saving,
				// updateLights applies the change.
				SlasherGame.shadowsOn = !SlasherGame.shadowsOn;
				SlasherGame.shadowsUserSet = true;
				if (SlasherGame.shadowsOn) {
					legRenderer.label.G1("TURN SHADOWS OFF");
				} else {
					legRenderer.label.G1("TURN SHADOWS ON");
				}
				SlasherGame.savePreferences();
				updateLights();
			}
		});
		buttonGroup.t1(legRenderer.actor);

		bloodToggle = new BloodSplatterDialog("TURN BLOOD " + (SlasherGame.bloodOn ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.bloodOn = !SlasherGame.bloodOn;
				if (SlasherGame.bloodOn) {
					bloodToggle.label.G1("TURN BLOOD OFF");
				} else {
					bloodToggle.label.G1("TURN BLOOD ON");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.t1(bloodToggle.actor);

		backAnchor = new BloodSplatterDialog("MAIN MENU", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// This is the only effect of MAIN MENU within this method.
				paused2 = true;
			}
		});
		buttonGroup.t1(backAnchor.actor);

		statusLabel = new Label("", SlasherGame.headerLabelStyle);
		statusLabel.B1(12);
		statusLabel.setTouchable(Touchable.disabled);
		statusLabel.C(1, 1, 1, 0.5f);
		buttonGroup.t1(statusLabel);

		// Same toggle pattern as the sound and music buttons, built as ActionButton rows with a
		// first argument of 0.
		hud2 = new ActionButton(0, "TURN RECTANGLES " + (SlasherGame.drawRectangles ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.drawRectangles = !SlasherGame.drawRectangles;
				if (SlasherGame.drawRectangles) {
					hud2.label.G1("TURN RECTANGLES OFF");
				} else {
					hud2.label.G1("TURN RECTANGLES ON");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.t1(hud2.actor);
		dialogOverlay = new ActionButton(0, (SlasherGame.allowSpawns ? "DISALLOW SPAWNS" : "ALLOW SPAWNS"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.allowSpawns = !SlasherGame.allowSpawns;
				if (SlasherGame.allowSpawns) {
					dialogOverlay.label.G1("DISALLOW SPAWNS");
				} else {
					dialogOverlay.label.G1("ALLOW SPAWNS");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.t1(dialogOverlay.actor);

		eventLayer = new ActionButton(0, "TURN LIGHTS " + (SlasherGame.lightsOn ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.lightsOn = !SlasherGame.lightsOn;
				if (SlasherGame.lightsOn) {
					eventLayer.label.G1("TURN LIGHTS OFF");
				} else {
					eventLayer.label.G1("TURN LIGHTS ON");
				}
				// Lights rebuild before the preference is saved, while the shadows toggle calls
				// updateLights instead.
				rebuildLights();

				SlasherGame.savePreferences();
			}
		});
		buttonGroup.t1(eventLayer.actor);

		// When turned on, debugLabel is handed to the stage; that field is created near the end of
		// loadAssets, before any click can arrive.
		cameraShake = new ActionButton(0, (SlasherGame.drawFps ? "HIDE FPS" : "SHOW FPS"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.drawFps = !SlasherGame.drawFps;
				if (SlasherGame.drawFps) {
					stage.j(debugLabel);
                    cameraShake.label.G1("HIDE FPS");
				} else {
					debugLabel.N0();
                    cameraShake.label.G1("SHOW FPS");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.t1(cameraShake.actor);

		dashMover = new ActionButton(0, "GIB ALL", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Despite the GIB ALL caption, the click only calls syncPlayerLoadout.
				syncPlayerLoadout();
			}
		});
		buttonGroup.t1(dashMover.actor);

		centerPanel = new ActionButton(0, "RESET LEVEL", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Reloads the level with the current saved seed, passing true as for a fresh
				// level.
				loadLevel(true, SlasherGame.gameState.levelState.seed);
			}
		});
		buttonGroup.t1(centerPanel.actor);
		// Flips sokoMode and passes 0 in soko mode or 0.5 otherwise to the first fixture of the
		// player body; this toggle does not call savePreferences.
		hud3 = new ActionButton(0, SlasherGame.sokoMode ? "UNSOKO" : "SOKO", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.sokoMode = !SlasherGame.sokoMode;
				hud3.label.G1(SlasherGame.sokoMode ? "UNSOKO" : "SOKO");
				if (player != null) {
					if (SlasherGame.sokoMode) {
						player.body.getFixtureList().first().i(0);
					} else {
						player.body.getFixtureList().first().i(0.5f);
					}
				}
			}
		});
		buttonGroup.t1(hud3.actor);
		// The label test is written inverted compared with the other toggles but produces the same
		// action-naming text.
		attackMover = new ActionButton(0, "TURN INVULNERABILITY " + (SlasherGame.dogMode ? "OFF" : "ON"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.dogMode = !SlasherGame.dogMode;
				if (!SlasherGame.dogMode) {
					attackMover.label.G1("TURN INVULNERABILITY ON");
				} else {
					attackMover.label.G1("TURN INVULNERABILITY OFF");
				}
				SlasherGame.savePreferences();
			}
		});
		buttonGroup.t1(attackMover.actor);

		buttonGroup.k1(false);
		stage.j(buttonGroup);
		// The null check comes only after the whole UI has been built, so a missing game state
		// aborts setup with a RuntimeException at this point.
		if (SlasherGame.gameState == null) {
			throw new RuntimeException("Gamestate was null in GameLevel.");
		}

		// A saved level is resumed with loadLevel(false, 0); accumulated damage is reset either
		// way, but exitProgress and paused3 differ per branch.
		if (SlasherGame.gameState.levelState != null) {
			loadLevel(false, 0);
			damageAccumulator = 0;
			exitProgress = 0;
			paused3 = true;
		} else {
			// No saved level yet: start a fresh one with the default seed.
			loadLevel(true, -1001);
			damageAccumulator = 0;
			exitProgress = 1f;
			paused3 = false;
			debugGroup2.k1(false);
		}
		// Built after the level loads but before layoutHud; it is only attached when drawFps is
		// already on, otherwise the FPS toggle attaches it later.
		debugLabel = new Label("", new Label.LabelStyle(SlasherGame.defaultFont, new Color(1, 1, 1, 1)));
		debugLabel.B1(10);
		debugLabel.H1(true);
		debugLabel.setTouchable(Touchable.disabled);
		debugLabel.h1(SlasherGame.virtualWidth, 512);
		debugLabel.C(1, 0, 0, 1);
		if (SlasherGame.drawFps) {
			stage.j(debugLabel);
		}
		// Enabling abilities and laying out the HUD come last, so layoutHud sees every control
		// created above.
		abilitiesEnabled = true;
		layoutHud();

	}
	private float cameraX;
}
