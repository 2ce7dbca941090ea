/*
 * Runs the game's start-up menu screen. It first loads a menu texture atlas and any sound effects
 * not already held by SlasherGame through an AssetManager, then builds one scene2d Group per menu
 * section on the stage and shows at most one of them per frame according to currentSection. Click
 * handlers never switch sections themselves: they write pendingSection, and render fades a black
 * overlay to opaque, commits the change, then fades back, sending every target to the privacy
 * prompt until consent is recorded. Each frame, render also polls shared SlasherGame flags for
 * purchase results, price information and clicked score panels. Starting or continuing a career
 * saves state, disposes the atlas and stage, and hands control to GameScreen.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Iterator;
import java.util.Locale;

/**
 * The screen is also an InputProcessor so it can receive key presses the stage leaves unhandled,
 * mainly BACK and ESCAPE. The touch and mouse callbacks all return false and do nothing.
 */
class MainMenuScreen implements Screen, InputProcessor {

	//The state of the game that needs to be maintained between screens
	final SlasherGame game;

	//number of the section selected on the side menu
	//section 0 is reserved for the main menu itself
	int currentSection,//section currently shown
			pendingSection;//section this will transition to

	/**
	 * Used for the batch projection while the loading text is drawn, and shared with GameScreen
	 * through GameScreen.worldCamera. It sits in its own FitViewport, separate from the stage's,
	 * and resize updates both.
	 */
	OrthographicCamera camera;//camera used for this screen
	Viewport viewport;

	/**
	 * Holds every menu widget, and draws them in the order they were added. It is set to null by
	 * disposeResources, which is why render and resize check it before use.
	 */
	Stage stage;
	FramedButton bookButton;

	TextureAtlas atlas;

	/**
	 * fadeAlpha is the current opacity of fadeOverlay, kept between 0 and 1. fadeTarget is where
	 * render is moving it: 1 while a section change is pending and 0 otherwise. show() starts both
	 * at fully black so the menu fades in.
	 */
	float fadeAlpha, fadeTarget;

	Label analyticsStatusLabel, adStatusLabel, exitWarningLabel;

	ScrollPane purchaseScroll, enhancedScroll;

	ActionButton debugToggleButton, musicButton, soundButton, resetPrivacyButton, adsToggleButton;

	private Label debugLogLabel;

	ActionButton adPersonalizationButton, analyticsButton, showAdButton, adsDebugButton;

	ActionButton forceEnhancedButton, resetOnboardingButton, sendStateButton;

	ActionButton causeCrashButton;
	ActionButton difficultyButton;
	private TextField nameField;
	private ActionButton suggestNameButton;
	private FramedButton waxsealButton;
	private boolean nameEdited = false;
	private final Image maleImage = new Image();
	private final Image femaleImage = new Image();
	private ItemSlot class1Button, class2Button, class3Button;
	/**
	 * Gender starts from the last one saved by SlasherGame. The class is 21 or 22 at random,
	 * because MathUtils.random(int, int) includes both ends, so the third class (23) is never
	 * picked by default; onAssetsLoaded rolls it again the same way.
	 */
	private int selectedGender = SlasherGame.lastGender,
			selectedClass = MathUtils.random(21, 22);
	
	/**
	 * Dialogs currently open on popupLayer. updatePopups walks this list every frame and drops
	 * each dialog once it is dismissed or confirmed, so the list and the layer's children stay in
	 * step.
	 */
	Array<PaperDialog> popups = new Array<>();
	Group popupLayer = new Group();

	private Label restoreLabel;
	private Label reviewLabel;
	private Label iapResultLabel;
	private Label purchaseInfoLabel;
	private Label buyEnhancedLabel;
	private Label enhancedEditionLabel;
	private Label buildVersionLabel;

	/**
	 * Running y coordinate while the purchase column is stacked upward from the bottom. After
	 * stacking it holds the column's total height, which showEnhancedPanel reads back as the
	 * content height.
	 */
	float layoutY = 0.0f;

	String atlasPath = "sprites/mainmenu.atlas";

	/**
	 * Queued in the constructor by queueAssets and polled once per frame in render until every
	 * queued asset has finished loading.
	 */
	AssetManager assets = new AssetManager();
	float loadProgress = 0.0f;
	boolean assetsLoaded = false;
	Image fadeOverlay = new Image();
	/**
	 * Units of alpha per second, so a full fade takes 0.25 s. At 60 fps, with a delta of about
	 * 0.0167, alpha moves about 0.067 per frame and takes roughly 15 frames to cross from 0 to 1.
	 */
	float fadeSpeed = 4.0f;
	boolean overlayActive = false;
	Image background = new Image();

	/**
	 * Holds the semi-transparent tab and arrow used as a "back" control. updateSidebar parks it at
	 * the right edge, or at x = 0 during character creation.
	 */
	Group sideMenuGroup = new Group();
	
	Image sidebarTab = new Image();
	Image sidebarArrow = new Image();

	/**
	 * One group per menu section. render hides them all each frame and then shows the one that
	 * matches currentSection, so any visibility set elsewhere lasts only until the next frame.
	 */
	private final Group mainMenuGroup = new Group();
	private final Group confirmGroup = new Group();
	private final Group creditsGroup = new Group();
	private final Group previousGamesGroup = new Group();
	private final Group deleteGroup = new Group();
	private final Group characterGroup = new Group();
	private final Group settingsGroup = new Group();
	private final Group purchaseGroup = new Group();
	private final Group enhancedContentGroup = new Group();
	private final Group enhancedPanelGroup = new Group();
	private final Group privacyGroup = new Group();
	private final Group personalizationGroup = new Group();
	private final Group analyticsGroup = new Group();
	private final Group debugGroup = new Group();
	int lastSoundIndex = 0;

	/**
	 * Price data for the "enhanced_edition" product. It stays null until onAdCheckTick fetches it
	 * from the purchase manager. updatePriceText and render use it to choose between the priced
	 * text and the error message.
	 */
	private Information purchaseInformation;

	static final Color backgroundColor = new Color(0.1f, 0.1f, 0.1f, 1.0f);
	/**
	 * Static, and built in onAssetsLoaded from the atlas's "white" sprite. Every ScrollPane made
	 * by the build methods reads it, so those methods have to run after it is assigned.
	 */
	static ScrollPane.ScrollPaneStyle scrollPaneStyle;

	/**
	 * Set only when updatePriceText has produced priced text. Until then, render calls
	 * updatePriceText again on every frame in which price data exists.
	 */
	private boolean priceLoaded = false;

	/**
	 * The last purchase result code seen by updateIapResult. It starts at 0, which no branch
	 * handles, so an unforced call does nothing until SlasherGame.currentLevelIndex changes from
	 * 0.
	 */
	private int lastIapResult = 0;


	/**
	 * Only loading starts here. The widgets need the atlas, so they are built later by
	 * onAssetsLoaded, once render sees that the AssetManager has finished.
	 */
	MainMenuScreen(final SlasherGame g) {
		this.game = g;
		tapCount = 0;
		queueAssets();
		// -1 matches no section constant. It therefore differs from pendingSection (0), which
		// makes the first fade after loading commit a real section: the main menu, or the privacy
		// prompt if consent is missing.
		currentSection = -1;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, SlasherGame.virtualWidth, 1024.0f);
		viewport = new FitViewport(SlasherGame.virtualWidth, 1024.0f, camera);
		// The stage uses its own FitViewport with the same 1024-high virtual size as the camera's
		// viewport, so widget coordinates and the loading text share one coordinate space.
		stage = new Stage(new FitViewport(SlasherGame.virtualWidth, 1024.0f));
		// A capture listener on the root sees every touch before its target does. Touching
		// anything other than a text field drops keyboard focus and hides the on-screen keyboard.
		// It returns false so the touch still reaches its real target.
		stage.getRoot().addCaptureListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!(event.getTarget() instanceof TextField)) {
					stage.setKeyboardFocus(null);
					Gdx.input.setOnscreenKeyboardVisible(false);
				}
				return false;
			}
		});
		// The stage is added first, so widgets get each event before this screen. keyDown here
		// only sees keys the stage did not handle.
		InputMultiplexer im = new InputMultiplexer();
		im.addProcessor(stage);
		im.addProcessor(this);
		Gdx.input.setInputProcessor(im);
		// Catching BACK keeps Android from closing the app directly, so keyDown can turn it into
		// menu navigation.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	/**
	 * Builds the first consent screen as a vertical column inside a scroll pane sized to the full
	 * width w. y-up coordinates are used, so the elements added first sit lowest and the
	 * explanatory text ends up on top.
	 */
	private void buildPrivacyPrompt(float w) {
		privacyGroup.clear();
		float y = SlasherGame.pixelsPerMeter;
		Group column = new Group();
		ActionButton acceptButton = new ActionButton(2, "ACCEPT & CONTINUE", null);
		acceptButton.setClickListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The touch-up is ignored while the button's released flag is set, so the consent
				// steps below run only when that flag is clear.
				if (acceptButton.released) return;
				// Accepting everything turns on both flags and records consent as 1. The
				// preferences are saved before initAds, then the screen heads to the main menu,
				// and the consent gate in render no longer redirects once acceptedPrivacyPolicy is
				// at least 1.
				SlasherGame.signatureValid = true;
				SlasherGame.paInternal = true;
				SlasherGame.acceptedPrivacyPolicy = 1;
				SlasherGame.savePreferences();
				SlasherGame.initAds();
				pendingSection = MainMenuScreen.SECTION_MAIN_MENU;
			}
		});
		acceptButton.setPosition(w / 2.0f - acceptButton.getWidth() / 2.0f, y);
		column.addActor(acceptButton.root);
		y += acceptButton.getHeight();
		ActionButton customizeButton = new ActionButton(3, "CUSTOMIZE PRIVACY SETTINGS", null);
		customizeButton.setClickListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (customizeButton.released) return;
				pendingSection = MainMenuScreen.SECTION_CUSTOMIZE_PRIVACY_SETTINGS;
			}
		});
		customizeButton.setPosition(w / 2.0f - customizeButton.getWidth() / 2.0f, y);
		column.addActor(customizeButton.root);
		y += customizeButton.getHeight();
		ActionButton privacyPolicyButton = new ActionButton(3, "VIEW PRIVACY POLICY", null);
		privacyPolicyButton.setClickListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (privacyPolicyButton.released) return;
				try {
					// openURI returns false when no handler could open the link. That case and a
					// thrown exception both end up showing the same message through
					// adHandler.setLabel.
					if (!Gdx.net.openURI(SlasherGame.privacyPolicyUrl)) {
						SlasherGame.adHandler.setLabel("Error opening browser. Please review privacy policy at " + SlasherGame.privacyPolicyUrl);
					}
				} catch (Exception e1) {
					SlasherGame.adHandler.setLabel("Error opening browser. Please review privacy policy at " + SlasherGame.privacyPolicyUrl);
				}
			}
		});
		privacyPolicyButton.setPosition(w / 2.0f - privacyPolicyButton.getWidth() / 2.0f, y);
		column.addActor(privacyPolicyButton.root);
		y += privacyPolicyButton.getHeight() + SlasherGame.pixelsPerMeter * 3;
		Label contextLabel = new Label("Before you can embark on your brutal rampage, you will need to review the game's privacy policy and set your privacy preferences.", SlasherGame.whiteLabelStyle);
		contextLabel.setWrap(true);
		contextLabel.setAlignment(4);
		contextLabel.setWidth(0.75f * w);
		contextLabel.setPosition(w / 2.0f - contextLabel.getWidth() / 2.0f, y);
		// Adds a large top margin above the explanation. The total y becomes the column height
		// that sets both the scroll range and the vertical centring below.
		y += contextLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 12;
		column.addActor(contextLabel);
		ScrollPane scroll = new ScrollPane(column, scrollPaneStyle);
		scroll.setScrollbarsOnTop(true);
		scroll.setOverscroll(false, false);
		scroll.setScrollBarPositions(true, false);
		scroll.setFadeScrollBars(false);
		scroll.setVariableSizeKnobs(true);
		scroll.setScrollingDisabled(true, false);
		// A plain Group has no preferred size, so the scroll pane takes its scrollable extent from
		// the size set here. It has to be set before layout is called.
		column.setSize(w - SlasherGame.pixelsPerMeter, y);
		scroll.setSize(w, 1024.0f);
		// The minimum of the two terms centres short content and top-aligns tall content. With y =
		// 600, 512 - 300 = 212 beats 1024 - 600 = 424, so the column spans 212 to 812. With y =
		// 1400, 1024 - 1400 = -376 wins, putting the top of the column at the top of the screen.
		scroll.setPosition(0, Math.min(1024.0f - y, 512.0f - y / 2.0f));
		scroll.layout();
		privacyGroup.addActor(scroll);
		privacyGroup.setVisible(false);
	}

	/**
	 * Builds the settings buttons. Their positions are set later by layoutMenu, because they
	 * depend on sizes that resize can change.
	 */
	private void buildSettingsPanel() {
		settingsGroup.clear();
		// Resetting clears all three consent flags and saves. It calls adHandler.onSelect, then
		// disposes the atlas and stage and exits, which is why the warning label below says a
		// restart is needed.
		resetPrivacyButton = new BloodSplatterDialog("RESET PRIVACY PREFERENCES", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.acceptedPrivacyPolicy = 0;
				SlasherGame.paInternal = false;
				SlasherGame.signatureValid = false;
				SlasherGame.savePreferences();
				SlasherGame.adHandler.onSelect();
				disposeResources();
				Gdx.app.exit();
			}
		});
		settingsGroup.addActor(resetPrivacyButton.root);
		exitWarningLabel = new Label("THE GAME WILL EXIT AND WILL NEED TO BE RESTARTED", SlasherGame.headerLabelStyle);
		exitWarningLabel.setWrap(true);
		exitWarningLabel.setAlignment(4);
		exitWarningLabel.setWidth(SlasherGame.virtualWidth / 2.0f);
		// Keeps the label's colour but draws it at half opacity, so it reads as secondary text
		// under the button.
		exitWarningLabel.setColor(exitWarningLabel.getColor().r, exitWarningLabel.getColor().g, exitWarningLabel.getColor().b, 0.5f);
		settingsGroup.addActor(exitWarningLabel);
		// The label shows the action a tap would take, so its text is the opposite of the current
		// state. Each tap flips the shared flag, swaps the text to match and saves the preferences
		// at once.
		soundButton = new BloodSplatterDialog(SlasherGame.soundOn ? MainMenuScreen.TURN_OFF_SOUND_TEXT : MainMenuScreen.TURN_ON_SOUND_TEXT, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.soundOn = !SlasherGame.soundOn;
				if (SlasherGame.soundOn) {
					soundButton.label.setText(MainMenuScreen.TURN_OFF_SOUND_TEXT);
				} else {
					soundButton.label.setText(MainMenuScreen.TURN_ON_SOUND_TEXT);
				}
				SlasherGame.savePreferences();
			}
		});
		settingsGroup.addActor(soundButton.root);
		musicButton = new BloodSplatterDialog(SlasherGame.musicOn ? MainMenuScreen.TURN_OFF_MUSIC_TEXT : MainMenuScreen.TURN_ON_MUSIC_TEXT, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.musicOn = !SlasherGame.musicOn;
				if (SlasherGame.musicOn) {
					musicButton.label.setText(MainMenuScreen.TURN_OFF_MUSIC_TEXT);
				} else {
					musicButton.label.setText(MainMenuScreen.TURN_ON_MUSIC_TEXT);
				}
				SlasherGame.savePreferences();
			}
		});
		settingsGroup.addActor(musicButton.root);
	}

	/**
	 * Refreshes the gender tint and class highlight from selectedGender and selectedClass. Pass
	 * true when the gender changed: only then are the images re-tinted and, if the player has not
	 * typed a name, a fresh name suggested. Class highlights are refreshed on every call.
	 */
	private void updateCharacterSelection(boolean genderChange) {
		if (genderChange) {
			// 51 is the value set by the male image and 52 the one set by the female image. The
			// chosen image is drawn at full white and the other at half white.
			if (selectedGender == 51) {
				maleImage.setColor(SlasherGame.whiteColor);
				femaleImage.setColor(SlasherGame.halfWhite);
				if (!nameEdited) {
					applyCharacterName();
				}
			} else if (selectedGender == 52) {
				maleImage.setColor(SlasherGame.halfWhite);
				femaleImage.setColor(SlasherGame.whiteColor);
				if (!nameEdited) {
					applyCharacterName();
				}
			} else {
				maleImage.setColor(SlasherGame.halfWhite);
				femaleImage.setColor(SlasherGame.halfWhite);
			}
		}
		// All three slots are cleared first, so exactly one stays highlighted when selectedClass
		// is 21, 22 or 23, and none for any other value.
		class1Button.setSelected(false);
		class2Button.setSelected(false);
		class3Button.setSelected(false);
		if (selectedClass == 21) {
			class1Button.setSelected(true);
		}
		if (selectedClass == 22) {
			class2Button.setSelected(true);
		}
		if (selectedClass == 23) {
			class3Button.setSelected(true);
		}
	}

	/**
	 * Called once from render when the AssetManager reports that loading is complete. It creates
	 * every widget, adds the section groups to the stage, sets assetsLoaded, and finally lays
	 * everything out.
	 */
	private void onAssetsLoaded() {
		SlasherGame.defaultFont.getData().setScale(1.0f);
		// Sounds are copied into the shared SlasherGame.loadedSounds array only where a slot is
		// still null. Sounds that an earlier screen already loaded are kept rather than replaced.
		for (int i = 0; i < SlasherGame.soundPaths.length; i++) {
			if (assets.isLoaded(SlasherGame.soundPaths[i])) {
				if (SlasherGame.loadedSounds[i] == null) {
					SlasherGame.loadedSounds[i] = assets.get(SlasherGame.soundPaths[i]);
				}
			}
		}
		// All atlas-based UI is built inside this block. The fade overlay and the debug log label
		// below are added to the stage either way.
		if (assets.isLoaded(atlasPath)) {
			atlas = assets.get(atlasPath);
			// The scroll knob uses the white sprite at 50% alpha and the track the same sprite at
			// 25%. Every scroll pane built afterwards shares this static style.
			scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
			Sprite lineSprite = atlas.createSprite("white");
			lineSprite.setColor(1.0f, 1.0f, 1.0f, 0.5f);
			scrollPaneStyle.vScrollKnob = new SpriteDrawable(lineSprite);
			Sprite lineSpriteThin = atlas.createSprite("white");
			lineSpriteThin.setColor(1.0f, 1.0f, 1.0f, 0.25f);
			scrollPaneStyle.vScroll = new SpriteDrawable(lineSpriteThin);
			// The background is added to the stage first so it draws beneath everything else. It
			// is not touchable, so it never takes taps meant for widgets.
			background.setDrawable(new SpriteDrawable(atlas.createSprite("bigwhite")));
			background.setPosition(0, 0);
			background.setColor(backgroundColor);
			background.setSize(SlasherGame.virtualWidth, 1024.0f);
			background.setTouchable(Touchable.disabled);
			stage.addActor(background);

			buildDebugMenu();
			stage.addActor(debugGroup);
			debugGroup.setVisible(false);

			buildSettingsPanel();
			stage.addActor(settingsGroup);
			settingsGroup.setVisible(false);

			// buildMainMenu creates bookButton, which layoutMenu positions, so it has to run
			// before the layoutMenu call at the end of this method.
			buildMainMenu();
			stage.addActor(mainMenuGroup);
			mainMenuGroup.setVisible(false);

			// The tab is fully transparent until pressed and only serves as the hit area. It
			// starts untouchable; render enables it only in sections that show the sidebar.
			sidebarTab = new Image();
			sidebarTab.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
			sidebarTab.setSize(281.6f, 187.73334f);
			sidebarTab.setColor(1.0f, 1.0f, 1.0f, 0.0f);
			sidebarTab.setTouchable(Touchable.disabled);
			sideMenuGroup.addActor(sidebarTab);

			sidebarArrow = new Image();
			Sprite arrowSprite = atlas.createSprite("arrow");
			// Width-to-height ratio of the arrow sprite. The arrow is given a height 2 ppm shorter
			// than the tab and a width from this ratio, so it never looks stretched.
			float arrowScale = arrowSprite.getWidth() / arrowSprite.getHeight();
			sidebarArrow.setDrawable(new SpriteDrawable(arrowSprite));
			sidebarArrow.setHeight(sidebarTab.getHeight() - SlasherGame.pixelsPerMeter * 2);
			sidebarArrow.setWidth(sidebarArrow.getHeight() * arrowScale);
			// Moving the arrow left by 0.55 of its width instead of 0.5 places it slightly left of
			// the tab's centre.
			sidebarArrow.setPosition(sidebarTab.getX() + sidebarTab.getWidth() / 2 - sidebarArrow.getWidth() * 0.55f, sidebarTab.getY() + sidebarTab.getHeight() / 2 - sidebarArrow.getHeight() / 2);
			sidebarArrow.setColor(1.0f, 1.0f, 1.0f, 0.5f);
			sidebarArrow.setTouchable(Touchable.disabled);
			sideMenuGroup.addActor(sidebarArrow);

			// A press-and-release pattern. touchDown arms the tab and highlights it red, leaving
			// the tab removes the highlight while armed, and coming back restores it. The action
			// fires on touch-up only if the pointer is still over the tab.
			sidebarTab.addListener(new ClickListener() {
				//true from touch down on the tab until touch up
				boolean armed = false;
				//true when the cursor is inside the button
				boolean pressed = false;

				@Override
				public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					if (armed) {
						sidebarTab.setColor(1.0f, 0.0f, 0.0f, 1.0f);
						sidebarArrow.setColor(MainMenuScreen.backgroundColor);
					}
					pressed = true;
					super.enter(event, x, y, pointer, fromActor);
				}

				@Override
				//when the cursor leaves the button, it's no longer considered tapped
				public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					if (armed) {
						sidebarTab.setColor(1.0f, 1.0f, 1.0f, 0.0f);
						sidebarArrow.setColor(1.0f, 1.0f, 1.0f, 0.5f);
					}
					pressed = false;
					super.exit(event, x, y, pointer, fromActor);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					armed = true;
					pressed = true;
					sidebarTab.setColor(1.0f, 0.0f, 0.0f, 1.0f);
					sidebarArrow.setColor(MainMenuScreen.backgroundColor);
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					armed = false;
					sidebarTab.setColor(1.0f, 1.0f, 1.0f, 0.0f);
					sidebarArrow.setColor(1.0f, 1.0f, 1.0f, 0.5f);
					// From the delete view the tab returns to the Book of Heroes list. From any
					// other section it returns to the main menu.
					if (pressed) {
						if (currentSection == MainMenuScreen.SECTION_DELETE) {
							pendingSection = MainMenuScreen.SECTION_BOOK_OF_HEROES;
						} else {
							pendingSection = MainMenuScreen.SECTION_MAIN_MENU;
						}
					}
				}
			});
			// A black full-screen image. Its alpha is driven each frame by render from fadeAlpha.
			// It is not touchable, so it never blocks taps.
			fadeOverlay.setDrawable(new SpriteDrawable(atlas.createSprite("bigwhite")));
			fadeOverlay.setPosition(0, 0);
			fadeOverlay.setColor(0, 0, 0, 1);
			fadeOverlay.setSize(SlasherGame.virtualWidth, 1024.0f);
			fadeOverlay.setTouchable(Touchable.disabled);
			// Width left for section content once the sidebar tab and three ppm of margin are
			// taken away. Credits and the purchase panel are laid out to this width.
			float contentW = SlasherGame.virtualWidth - SlasherGame.pixelsPerMeter * 2 - sidebarTab.getWidth() - SlasherGame.pixelsPerMeter;

			buildCreditsPanel(contentW);
			
			// The privacy, personalization, analytics and confirm screens use the full width,
			// because the sidebar is hidden in those sections.
			buildPrivacyPrompt(SlasherGame.virtualWidth);

			buildPersonalizationPanel(SlasherGame.virtualWidth);

			buildAnalyticsPanel(SlasherGame.virtualWidth);

			buildConfirmDialog(SlasherGame.virtualWidth);

			TextField.TextFieldStyle tfStyle = new TextField.TextFieldStyle();
			tfStyle.font = SlasherGame.bradleyFont72;
			tfStyle.fontColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
			tfStyle.background = new SpriteDrawable(SlasherGame.uiAtlas.createSprite("textfieldline"));
			tfStyle.cursor = new SpriteDrawable(SlasherGame.uiAtlas.createSprite("textfieldcursor"));
			tfStyle.selection = new SpriteDrawable(SlasherGame.uiAtlas.createSprite("textfieldselection"));
			nameField = new TextField("", tfStyle);
			// The name is limited to 36 characters. setFocusTraversal(false) stops Tab from moving
			// focus out of the field.
			nameField.setMaxLength(36);
			nameField.setAlignment(1);
			// The field height is the bradley font's x-height scaled by 1.5 twice, that is 2.25
			// times the x-height.
			nameField.setHeight(SlasherGame.bradleyFont.getXHeight() * 1.5f * 1.5f);
			nameField.setFocusTraversal(false);
			// Any typed key marks the name as edited, which stops updateCharacterSelection from
			// replacing it when the gender changes. Enter or return closes the on-screen keyboard
			// and removes focus.
			final TextField.TextFieldListener nameListener = new TextField.TextFieldListener() {
				@Override
				public void keyTyped(TextField textField, char c) {
					nameEdited = true;
					if (c == '\n' || c == '\r') {
						textField.getOnscreenKeyboard().show(false);
						stage.unfocus(textField);
					}
				}
			};
			nameField.setTextFieldListener(nameListener);

			// Fills the field with a generated name for the current gender. It also clears the
			// stored custom name and the edited flag, so a later gender change may replace the
			// name again.
			suggestNameButton = new ActionButton(4, "[suggest name]", new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					nameField.setText(LevelGenerator.generateName(selectedGender));
					SlasherGame.customCharacterName = "";
					nameEdited = false;
				}
			});
			maleImage.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("male")));
			maleImage.setHeight(92.16f);
			maleImage.setWidth(maleImage.getHeight());
			// Selection is taken on touch-down for immediate feedback, and the call then goes on
			// to the ClickListener default.
			maleImage.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					selectedGender = 51;
					updateCharacterSelection(true);
					return super.touchDown(event, x, y, pointer, button);
				}
			});

			femaleImage.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("female")));
			femaleImage.setSize(maleImage.getWidth(), maleImage.getHeight());
			femaleImage.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					selectedGender = 52;
					updateCharacterSelection(true);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			// The menu camera is shared through a static field of GameScreen.
			GameScreen.worldCamera = camera;
			selectedClass = MathUtils.random(21, 22);
			class1Button = new ItemSlot(null, 0, 1, 104, 0, 903, 1, 0, 0L);
			// Each class slot stores its own id (21, 22 or 23) and passes false, so only the
			// highlight changes while the gender tint and name are left alone.
			class1Button.setClickListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					selectedClass = 21;
					updateCharacterSelection(false);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			class2Button = new ItemSlot(null, 0, 1, 105, 0, 903, 1, 0, 0L);
			class2Button.setClickListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					selectedClass = 22;
					updateCharacterSelection(false);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			class3Button = new ItemSlot(null, 0, 1, 106, 0, 903, 1, 0, 0L);
			class3Button.setClickListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					selectedClass = 23;
					updateCharacterSelection(false);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			// The wax seal is the confirm control of character creation. Committing
			// SECTION_CONFIRM_WELCOME makes render create the new game state and switch to
			// GameScreen.
			waxsealButton = new FramedButton("waxseal", SlasherGame.whiteColor, SlasherGame.translucentWhite, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					playRandomSound();
					pendingSection = MainMenuScreen.SECTION_CONFIRM_WELCOME;
				}
			});

			// Called only after the class slots, name field, images, wax seal and suggest button
			// exist, because it adds all of them to characterGroup.
			buildCharacterScreen();
			float px = SlasherGame.pixelsPerMeter;
			// The purchase column is stacked bottom-up, starting one ppm above the bottom. Each
			// label moves layoutY up by its height plus a gap.
			layoutY = px;
			restoreLabel = new Label("RESTORE AN EXISTING PURCHASE", SlasherGame.boldLabelStyle);
			restoreLabel.setFontScale(1.33f);
			restoreLabel.setAlignment(8);
			restoreLabel.setWidth(restoreLabel.getPrefWidth() + SlasherGame.pixelsPerMeter / 2);
			restoreLabel.setHeight(restoreLabel.getHeight() + SlasherGame.pixelsPerMeter / 1);
			restoreLabel.setPosition(SlasherGame.pixelsPerMeter, layoutY);
			enhancedContentGroup.addActor(restoreLabel);
			layoutY += restoreLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 1;
			// Builds the Book of Heroes list. It also adds previousGamesGroup to the stage at this
			// point in the draw order.
			refreshPreviousGames();
			// Same press-and-release pattern as the sidebar tab, shown by swapping the label's
			// style. A completed tap sets result code 6 and forces a refresh so the "restoring"
			// message shows before purchaseRestore is requested.
			restoreLabel.addListener(new ClickListener() {
				boolean armed = false;
				boolean pressed = false;

				@Override
				public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					if (armed) {
						restoreLabel.setStyle(SlasherGame.headerLabelStyle);
					}
					pressed = true;
					super.enter(event, x, y, pointer, fromActor);
				}

				@Override
				public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					if (armed) {
						restoreLabel.setStyle(SlasherGame.boldLabelStyle);
					}
					pressed = false;
					super.exit(event, x, y, pointer, fromActor);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					armed = true;
					pressed = true;
					restoreLabel.setStyle(SlasherGame.headerLabelStyle);
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					armed = false;
					restoreLabel.setStyle(SlasherGame.boldLabelStyle);
					if (pressed) {
						SlasherGame.currentLevelIndex = 6;
						updateIapResult(true);
						SlasherGame.purchaseManager.purchaseRestore();
					}
				}
			});

			reviewLabel = new Label("GIVE AN ANGRY REVIEW", SlasherGame.boldLabelStyle);
			reviewLabel.setFontScale(1.33f);
			reviewLabel.setAlignment(8);
			reviewLabel.setWidth(reviewLabel.getPrefWidth() + SlasherGame.pixelsPerMeter / 2);
			reviewLabel.setHeight(reviewLabel.getHeight() + SlasherGame.pixelsPerMeter / 1);
			reviewLabel.setPosition(SlasherGame.pixelsPerMeter, layoutY);
			enhancedContentGroup.addActor(reviewLabel);
			layoutY += reviewLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 1;
			// Only gives visual press feedback. Releasing over the label changes no state.
			reviewLabel.addListener(new ClickListener() {
				boolean armed = false;
				boolean pressed = false;

				@Override
				public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					if (armed) {
						reviewLabel.setStyle(SlasherGame.headerLabelStyle);
					}
					pressed = true;
					super.enter(event, x, y, pointer, fromActor);
				}

				@Override
				public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					if (armed) {
						reviewLabel.setStyle(SlasherGame.boldLabelStyle);
					}
					pressed = false;
					super.exit(event, x, y, pointer, fromActor);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					armed = true;
					pressed = true;
					reviewLabel.setStyle(SlasherGame.headerLabelStyle);
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					armed = false;
					reviewLabel.setStyle(SlasherGame.boldLabelStyle);
				}
			});

			buyEnhancedLabel = new Label("BUY ENHANCED EDITION", SlasherGame.boldLabelStyle);
			buyEnhancedLabel.setFontScale(1.33f);
			buyEnhancedLabel.setAlignment(8);
			buyEnhancedLabel.setWidth(buyEnhancedLabel.getPrefWidth() + SlasherGame.pixelsPerMeter / 2);
			buyEnhancedLabel.setHeight(buyEnhancedLabel.getHeight() + SlasherGame.pixelsPerMeter / 1);
			buyEnhancedLabel.setPosition(SlasherGame.pixelsPerMeter, layoutY);
			enhancedContentGroup.addActor(buyEnhancedLabel);
			layoutY += buyEnhancedLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 1.5f;
			// A completed tap sets result code 5 and forces the "attempting" message. The purchase
			// itself is requested only when SlasherGame.testMode is 2 or 3.
			buyEnhancedLabel.addListener(new ClickListener() {
				boolean armed = false;
				boolean pressed = false;

				@Override
				public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					if (armed) {
						buyEnhancedLabel.setStyle(SlasherGame.headerLabelStyle);
					}
					pressed = true;
					super.enter(event, x, y, pointer, fromActor);
				}

				@Override
				public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					if (armed) {
						buyEnhancedLabel.setStyle(SlasherGame.boldLabelStyle);
					}
					pressed = false;
					super.exit(event, x, y, pointer, fromActor);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					armed = true;
					pressed = true;
					buyEnhancedLabel.setStyle(SlasherGame.headerLabelStyle);
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					armed = false;
					buyEnhancedLabel.setStyle(SlasherGame.boldLabelStyle);
					if (pressed) {
						SlasherGame.currentLevelIndex = 5;
						updateIapResult(true);
						if (SlasherGame.testMode == 2) {
							SlasherGame.purchaseManager.purchase("enhanced_edition");
						}
						if (SlasherGame.testMode == 3) {
							SlasherGame.purchaseManager.purchase("enhanced_edition");
						}
					}
				}
			});
			// testMode 3 uses the plain text and shows all three actions. Complete price data
			// gives the priced text. Otherwise the error message is shown and the actions are
			// hidden. updatePriceText repeats this choice when price data arrives later.
			String text;
			if (SlasherGame.testMode == 3) {
				text = MainMenuScreen.enhancedEditionPlainText;
				buyEnhancedLabel.setVisible(true);
				reviewLabel.setVisible(true);
				restoreLabel.setVisible(true);
			} else if (purchaseInformation != null && purchaseInformation.getPriceInCents() != null && purchaseInformation.getPriceCurrencyCode() != null) {
				// The currency code and the price are passed as format arguments. The price is
				// priceInCents divided by 100 and formatted with Locale.US to two decimals, so 499
				// becomes "4.99" with a dot on every device.
				text = String.format(enhancedEditionPricedText, purchaseInformation.getPriceCurrencyCode(), String.format(Locale.US, "%.2f", purchaseInformation.getPriceInCents() / 100F));
			} else {
				text = MainMenuScreen.iapErrorMessage;
				buyEnhancedLabel.setVisible(false);
				reviewLabel.setVisible(false);
				restoreLabel.setVisible(false);
			}

			// Wrapped to two ppm less than the content width. Its height is taken from the
			// preferred height of the wrapped text, so layoutY accounts for every line.
			purchaseInfoLabel = new Label(text, SlasherGame.whiteLabelStyle);
			purchaseInfoLabel.setFontScale(1.33f);
			purchaseInfoLabel.setWrap(true);
			purchaseInfoLabel.setWidth(contentW - SlasherGame.pixelsPerMeter * 2);
			purchaseInfoLabel.setHeight(purchaseInfoLabel.getPrefHeight());
			purchaseInfoLabel.setAlignment(12);
			purchaseInfoLabel.setPosition(SlasherGame.pixelsPerMeter, layoutY);
			layoutY += purchaseInfoLabel.getPrefHeight() + SlasherGame.pixelsPerMeter;
			enhancedContentGroup.addActor(purchaseInfoLabel);

			enhancedEditionLabel = new Label("ENHANCED EDITION", SlasherGame.whiteLabelStyle);
			enhancedEditionLabel.setFontScale(0.5f);
			enhancedEditionLabel.setAlignment(12);
			enhancedEditionLabel.setWidth(contentW - SlasherGame.pixelsPerMeter);
			enhancedEditionLabel.setWrap(true);
			enhancedEditionLabel.setPosition(SlasherGame.pixelsPerMeter, layoutY);
			layoutY += enhancedEditionLabel.getPrefHeight();
			enhancedContentGroup.addActor(enhancedEditionLabel);
			layoutY += SlasherGame.pixelsPerMeter;
			purchaseScroll = new ScrollPane(enhancedContentGroup, scrollPaneStyle);
			purchaseScroll.setScrollbarsOnTop(true);
			purchaseScroll.setOverscroll(false, false);
			purchaseScroll.setScrollBarPositions(true, false);
			purchaseScroll.setFadeScrollBars(false);
			purchaseScroll.setVariableSizeKnobs(true);
			purchaseScroll.setScrollingDisabled(true, false);
			purchaseScroll.setVisible(false);
			enhancedContentGroup.setSize(contentW - SlasherGame.pixelsPerMeter, layoutY);
			purchaseScroll.setSize(contentW, 1024.0f);
			purchaseScroll.setPosition(0, 0);
			purchaseScroll.layout();
			purchaseGroup.addActor(purchaseScroll);

			// Shows the status message for the latest purchase result. It starts empty and is
			// filled in by updateIapResult, whose layoutEnhancedPanel call moves it to its final
			// place.
			iapResultLabel = new Label("", SlasherGame.whiteLabelStyle);
			iapResultLabel.setFontScale(1.33f);
			iapResultLabel.setWrap(true);
			iapResultLabel.setWidth(contentW - SlasherGame.pixelsPerMeter);
			iapResultLabel.setAlignment(12);
			iapResultLabel.setHeight(iapResultLabel.getPrefHeight());
			iapResultLabel.setPosition(SlasherGame.pixelsPerMeter, 1024.0f - SlasherGame.pixelsPerMeter - iapResultLabel.getPrefHeight());
			enhancedPanelGroup.addActor(iapResultLabel);
			enhancedPanelGroup.setVisible(true);
			// Starting height of the result panel: one ppm plus the label's height.
			// layoutEnhancedPanel recomputes it whenever the message changes.
			float panelH = px + iapResultLabel.getPrefHeight();
			purchaseScroll = new ScrollPane(enhancedContentGroup, scrollPaneStyle);
			purchaseScroll.setScrollbarsOnTop(false);
			purchaseScroll.setOverscroll(false, false);
			purchaseScroll.setScrollBarPositions(true, false);
			purchaseScroll.setFadeScrollBars(false);
			purchaseScroll.setVariableSizeKnobs(true);
			purchaseScroll.setVisible(false);
			enhancedContentGroup.setSize(contentW - SlasherGame.pixelsPerMeter, layoutY);
			purchaseScroll.setSize(contentW, 1024.0f);
			purchaseScroll.setPosition(0, 0);
			purchaseScroll.layout();
			purchaseGroup.addActor(purchaseScroll);

			// Wraps the result panel. It is shown instead of purchaseScroll after a purchase
			// action, and showEnhancedPanel switches back.
			enhancedScroll = new ScrollPane(enhancedPanelGroup, scrollPaneStyle);
			enhancedScroll.setScrollbarsOnTop(true);
			enhancedScroll.setOverscroll(false, false);
			enhancedScroll.setScrollBarPositions(true, false);
			enhancedScroll.setFadeScrollBars(false);
			enhancedScroll.setScrollingDisabled(true, false);
			enhancedScroll.setVariableSizeKnobs(true);
			enhancedScroll.setVisible(false);
			enhancedPanelGroup.setSize(contentW - SlasherGame.pixelsPerMeter, panelH);
			enhancedScroll.setSize(contentW, 1024.0f);
			enhancedScroll.setPosition(0, 0);
			enhancedScroll.layout();
			purchaseGroup.addActor(enhancedScroll);

			// Stage order sets the draw order: groups added later draw over earlier ones, so the
			// sidebar and then the popup layer sit above every section group.
			stage.addActor(purchaseGroup);
			stage.addActor(characterGroup);
			stage.addActor(confirmGroup);
			stage.addActor(creditsGroup);
			stage.addActor(privacyGroup);
			stage.addActor(personalizationGroup);
			stage.addActor(analyticsGroup);
			stage.addActor(deleteGroup);
			stage.addActor(sideMenuGroup);
			stage.addActor(popupLayer);
		}
		// Added after all section groups so the fade covers all of them, including the sidebar and
		// any popups.
		stage.addActor(fadeOverlay);

		// The debug log is added after the overlay, so it stays readable during fades. It is
		// aligned so its text hangs down from the top-left corner at y = 1024.
		debugLogLabel = new Label("", SlasherGame.whiteLabelStyle);
		debugLogLabel.setAlignment(10);
		debugLogLabel.setWrap(true);
		debugLogLabel.setFontScale(0.75f);
		debugLogLabel.setWidth(SlasherGame.virtualWidth * 0.4f);
		debugLogLabel.setPosition(0, 1024.0f);
		debugLogLabel.setVisible(SlasherGame.drawFps);
		debugLogLabel.setTouchable(Touchable.disabled);
		stage.addActor(debugLogLabel);
		// From here on render stops polling the AssetManager, and layoutMenu is allowed to
		// position widgets.
		assetsLoaded = true;
		
		layoutMenu();
	}

	/**
	 * Rolls a sound index again until it differs from the previous one, so the same clip never
	 * plays twice in a row. With sounds 0 to 3 and last index 2, a roll of 2 is thrown away and a
	 * roll of 0 is kept.
	 */
	private void playRandomSound() {
		int i;
		do {
			i = MathUtils.random(0, SlasherGame.loadedSounds.length - 1);
		} while (i == lastSoundIndex);
		lastSoundIndex = i;
		// The index is chosen and remembered even when sound is off, and a slot that is still null
		// is skipped without error.
		if (SlasherGame.soundOn) {
			if (SlasherGame.loadedSounds.length > i) {
				if (SlasherGame.loadedSounds[i] != null) {
					SlasherGame.loadedSounds[i].play();
				}
			}
		}
	}

	/**
	 * Rebuilds the Book of Heroes list from SlasherGame.bookOfHeroes.games. If there is no book or
	 * no games list, the old list is kept unchanged.
	 */
	private void buildPreviousGamesList() {
		float contentW = SlasherGame.virtualWidth - sidebarTab.getWidth() - SlasherGame.pixelsPerMeter * 1;
		if (SlasherGame.bookOfHeroes != null && SlasherGame.bookOfHeroes.games != null) {
			Actor book = PreviousGame.listPreviousGames(SlasherGame.bookOfHeroes.games, contentW);
			previousGamesGroup.clear();
			ScrollPane scroll = new ScrollPane(book, scrollPaneStyle);
			scroll.setScrollbarsOnTop(true);
			scroll.setOverscroll(false, false);
			scroll.setScrollBarPositions(true, false);
			scroll.setFadeScrollBars(false);
			scroll.setVariableSizeKnobs(true);
			scroll.setScrollingDisabled(true, false);
			scroll.setSize(contentW, 1024.0f);
			// A list shorter than the screen is raised so its top meets the top of the screen:
			// with a book 400 high it sits at y = 624. Taller lists sit at 0 and scroll.
			scroll.setPosition(0, Math.max(0, 1024.0f - book.getHeight()));
			previousGamesGroup.addActor(scroll);
			scroll.layout();
			// libGDX removes an actor from its old parent when it is added again, so each rebuild
			// moves this group to the end of the stage and draws it over groups added earlier.
			stage.addActor(previousGamesGroup);
			previousGamesGroup.setVisible(false);
		}
	}

	/**
	 * Called after purchase changes and debug toggles as well as during setup, so the list always
	 * reflects current ownership.
	 */
	private void refreshPreviousGames() {
		buildPreviousGamesList();
	}

	/**
	 * Positions every widget whose place depends on SlasherGame size values. It runs at the end of
	 * onAssetsLoaded and on every resize, and does nothing before assets are loaded because the
	 * widgets do not exist yet.
	 */
	private void layoutMenu() {
		if (assetsLoaded) {
			bookButton.setPosition(SlasherGame.virtualWidth - SlasherGame.pixelsPerMeter - bookButton.getWidth(), SlasherGame.zoomFactor - SlasherGame.pixelsPerMeter - bookButton.getHeight());
			// The book button appears only when at least one finished game is stored.
			if (SlasherGame.bookOfHeroes != null && SlasherGame.bookOfHeroes.games != null && SlasherGame.bookOfHeroes.games.size > 0) {
				bookButton.setVisible(true);
			} else {
				bookButton.setVisible(false);
			}
			// The three settings buttons stack at 0.3, 0.45 and 0.6 of SlasherGame.hudOffsetY
			// above the same base, so reset privacy is lowest and music highest.
			resetPrivacyButton.setPosition(SlasherGame.virtualWidth / 2.0f - resetPrivacyButton.getWidth() / 2, SlasherGame.pixelsPerMeter + SlasherGame.headerFontSize + SlasherGame.hudOffsetY * 0.3f);
			// The warning is centred and placed half a ppm below the reset button, so layoutMenu
			// has to position the reset button first.
			exitWarningLabel.setPosition(SlasherGame.virtualWidth / 2.0f - exitWarningLabel.getWidth() * exitWarningLabel.getFontScaleX() * 0.5f, resetPrivacyButton.getY() - exitWarningLabel.getPrefHeight() - SlasherGame.pixelsPerMeter / 2);
			soundButton.setPosition(SlasherGame.virtualWidth / 2.0f - soundButton.getWidth() / 2, SlasherGame.pixelsPerMeter + SlasherGame.headerFontSize + SlasherGame.hudOffsetY * 0.45f);
			musicButton.setPosition(SlasherGame.virtualWidth / 2.0f - musicButton.getWidth() / 2, SlasherGame.pixelsPerMeter + SlasherGame.headerFontSize + SlasherGame.hudOffsetY * 0.6f);
			nameField.setWidth(SlasherGame.virtualWidth * 0.5f);
			maleImage.setPosition(SlasherGame.virtualWidth * 0.33f, 614.4f);
			// The female image mirrors the male one around the horizontal centre. If the male
			// image is at x = 0.33 of the width, the female image's right edge is at 0.67.
			femaleImage.setPosition(SlasherGame.virtualWidth - maleImage.getX() - femaleImage.getWidth(), maleImage.getY());
			class1Button.content.setPosition(SlasherGame.virtualWidth * 0.2f, 389.12f);
			class2Button.content.setPosition(SlasherGame.virtualWidth * 0.5f - class2Button.content.getWidth() / 2, class1Button.content.getY());
			// The third class slot mirrors the first around the centre, and the second is centred,
			// so the three sit symmetrically on one row.
			class3Button.content.setPosition(SlasherGame.virtualWidth - class1Button.content.getX() - class3Button.content.getWidth(), class1Button.content.getY());
			// Passing true re-tints the gender images. If the player has not typed a name, this
			// also writes a fresh suggestion into the field on every resize.
			updateCharacterSelection(true);

			waxsealButton.setPosition(SlasherGame.virtualWidth / 2.0f - waxsealButton.getWidth() / 2, SlasherGame.headerFontSize + SlasherGame.hudOffsetY * 0.1f);
			nameField.setPosition(SlasherGame.virtualWidth / 2.0f - nameField.getWidth() / 2, SlasherGame.headerFontSize + SlasherGame.hudOffsetY * 0.8f);
			suggestNameButton.setPosition(SlasherGame.virtualWidth / 2.0f - suggestNameButton.getWidth() / 2, nameField.getY() - suggestNameButton.getHeight());
			//layout of the debug menu buttons
			causeCrashButton.setPosition(SlasherGame.captionFontSize - causeCrashButton.getWidth() - SlasherGame.pixelsPerMeter, 256.0f);
			debugToggleButton.setPosition(SlasherGame.captionFontSize - debugToggleButton.getWidth() - SlasherGame.pixelsPerMeter, 409.6f);
			forceEnhancedButton.setPosition(SlasherGame.captionFontSize - forceEnhancedButton.getWidth() - SlasherGame.pixelsPerMeter, 563.2f);
			resetOnboardingButton.setPosition(SlasherGame.captionFontSize - resetOnboardingButton.getWidth() - SlasherGame.pixelsPerMeter, 716.8f);
			sendStateButton.setPosition(SlasherGame.captionFontSize - sendStateButton.getWidth() - SlasherGame.pixelsPerMeter, 870.4f);
			difficultyButton.setPosition(SlasherGame.bodyFontSize + (SlasherGame.captionFontSize - SlasherGame.bodyFontSize) / 2.0f - difficultyButton.getWidth(), 512.0f);
			// The left debug column starts one ppm in from the left edge, and each status label is
			// placed just below the button it reports on.
			adsToggleButton.setPosition(SlasherGame.pixelsPerMeter, 870.4f);
			adPersonalizationButton.setPosition(SlasherGame.pixelsPerMeter, 716.8f);
			showAdButton.setPosition(SlasherGame.pixelsPerMeter, 563.2f);
			adStatusLabel.setPosition(showAdButton.getX(), showAdButton.getY() - adStatusLabel.getPrefHeight());
			adsDebugButton.setPosition(SlasherGame.pixelsPerMeter, 409.6f);
			analyticsButton.setPosition(SlasherGame.pixelsPerMeter, 256.0f);
			analyticsStatusLabel.setPosition(analyticsButton.getX(), analyticsButton.getY() - analyticsStatusLabel.getPrefHeight());
			sideMenuGroup.setPosition(SlasherGame.virtualWidth - sidebarTab.getWidth(), 0);
		}
	}

	/**
	 * Shows the purchase offer and hides the result panel. It scrolls to the top immediately,
	 * since updateVisualScroll skips the scroll animation. render calls it when SECTION_IAP_TEST
	 * is committed.
	 */
	private void showEnhancedPanel() {
		enhancedScroll.setVisible(false);
		enhancedContentGroup.setHeight(layoutY);
		purchaseScroll.layout();
		purchaseScroll.setScrollY(0.0f);
		purchaseScroll.updateVisualScroll();
		purchaseScroll.setVisible(true);
	}

	/**
	 * Shows the purchase result panel instead of the offer. The panel is the message height plus
	 * one ppm above and below.
	 */
	private void layoutEnhancedPanel() {
		purchaseScroll.setVisible(false);
		enhancedPanelGroup.setHeight(iapResultLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 2);
		iapResultLabel.setY(SlasherGame.pixelsPerMeter);
		enhancedPanelGroup.setY(0);
		// A short panel is centred vertically: a height of 300 gives y = 512 - 150 = 362. Anything
		// 1024 or taller fills the screen and scrolls.
		if (enhancedPanelGroup.getHeight() < 1024.0f) {
			enhancedScroll.setHeight(enhancedPanelGroup.getHeight());
			enhancedScroll.setY(512.0f - enhancedScroll.getHeight() / 2);
		} else {
			enhancedScroll.setHeight(1024.0f);
			enhancedScroll.setY(0);
		}
		enhancedScroll.layout();
		enhancedScroll.setScrollY(0.0f);
		enhancedScroll.updateVisualScroll();
		enhancedScroll.setVisible(true);
	}

	/**
	 * Opens the detail view for a stored game. render calls it when a score panel records a click.
	 * It replaces deleteGroup's contents, adds a delete control that asks for confirmation, and
	 * queues the switch to SECTION_DELETE.
	 */
	private void addPreviousGameEntry(final PreviousGame g) {
		deleteGroup.clear();
		final SummaryPanel result = new SummaryPanel(g);
		float contentW = SlasherGame.virtualWidth - sidebarTab.getWidth();
		contentW -= SlasherGame.pixelsPerMeter;
		// The summary is laid out six ppm narrower than the content width and then centred
		// horizontally inside it.
		result.layout(contentW - SlasherGame.pixelsPerMeter * 6);
		result.root.setX((contentW - result.root.getWidth()) / 2);
		deleteGroup.addActor(result.root);
		FramedButton deleteButton = new FramedButton("icon_firebow", SlasherGame.whiteColor, SlasherGame.translucentWhite, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Deleting needs a second confirmation through a dialog on popupLayer. Its click
				// handler removes the game by identity, saves the book, rebuilds the list and
				// returns to it.
				PaperDialog confirmDeleteDialog = new DialogueChoice("Are you sure you want to delete " + g.playerCharacter.getFirstName() + "'s entry?", "", null, 1, 0, 0L, new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						SlasherGame.bookOfHeroes.games.removeValue(g, true);
						SlasherGame.saveBookOfHeroes(SlasherGame.bookOfHeroes);
						buildPreviousGamesList();
						pendingSection = MainMenuScreen.SECTION_BOOK_OF_HEROES;
					}
				});
				// The dialog is tracked in popups so updatePopups can update it each frame and
				// remove its backdrop once it closes.
				popups.add(confirmDeleteDialog);
				popupLayer.addActor(confirmDeleteDialog.backdropGroup);
				SlasherGame.playCoinSound();
			}
		});
		deleteGroup.addActor(deleteButton.content);
		int width = SlasherGame.virtualWidth;
		// The delete button is centred in the strip to the right of contentW, one ppm below the
		// top. With a width of 1600 and contentW of 1300, its centre is at x = 1450.
		deleteButton.setPosition(width - (width - contentW) / 2 - deleteButton.getWidth() / 2, 1024.0f - deleteButton.getHeight() - SlasherGame.pixelsPerMeter);
		// The summary is centred vertically between SlasherGame.headerFontSize and
		// SlasherGame.zoomFactor.
		result.root.setY(SlasherGame.headerFontSize + (SlasherGame.zoomFactor - SlasherGame.headerFontSize) / 2.0f - result.root.getHeight() / 2);
		pendingSection = MainMenuScreen.SECTION_DELETE;
	}

	/**
	 * Runs each frame while the debug section is shown, but only in dev mode. Each label shows a
	 * status string when its flag is set and a "not initialized" text otherwise.
	 */
	private void updateStatusLabels() {
		if (SlasherGame.devMode) {
			adStatusLabel.setText(SlasherGame.pauseRequested ? SlasherGame.purchaseStatus : "Ads not initialized");
			analyticsStatusLabel.setText(SlasherGame.resetPending ? SlasherGame.adStatus : "Analytics not initialized");
		}
	}

	/**
	 * Re-stacks the purchase column from the bottom once price data arrives, with the same spacing
	 * as in onAssetsLoaded, so the new text height moves every label above it.
	 */
	private void updatePriceText() {
		layoutY = SlasherGame.pixelsPerMeter;
		restoreLabel.setPosition(SlasherGame.pixelsPerMeter, layoutY);
		layoutY += restoreLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 1;
		reviewLabel.setPosition(SlasherGame.pixelsPerMeter, layoutY);
		layoutY += reviewLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 1;
		buyEnhancedLabel.setPosition(SlasherGame.pixelsPerMeter, layoutY);
		layoutY += buyEnhancedLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 1.5f;
		String text;
		if (SlasherGame.testMode == 3) {
			text = MainMenuScreen.enhancedEditionPlainText;
			buyEnhancedLabel.setVisible(true);
			reviewLabel.setVisible(true);
			restoreLabel.setVisible(true);
		} else if (purchaseInformation != null && purchaseInformation.getPriceInCents() != null && purchaseInformation.getPriceCurrencyCode() != null) {
			// Only the priced branch marks the price as loaded. Plain text or the error message
			// leaves priceLoaded false, so render keeps calling this while price data exists.
			priceLoaded = true;
			text = String.format(enhancedEditionPricedText, purchaseInformation.getPriceCurrencyCode(), String.format(Locale.US, "%.2f", purchaseInformation.getPriceInCents() / 100F));
			buyEnhancedLabel.setVisible(true);
			reviewLabel.setVisible(true);
			restoreLabel.setVisible(true);
		} else {
			text = MainMenuScreen.iapErrorMessage;
			buyEnhancedLabel.setVisible(false);
			reviewLabel.setVisible(false);
			restoreLabel.setVisible(false);
		}
		// Setting the text changes the preferred height, so the label is resized and the rest of
		// the stack is positioned from its new height.
		purchaseInfoLabel.setText(text);
		purchaseInfoLabel.setHeight(purchaseInfoLabel.getPrefHeight());
		purchaseInfoLabel.setPosition(SlasherGame.pixelsPerMeter, layoutY);
		layoutY += purchaseInfoLabel.getPrefHeight() + SlasherGame.pixelsPerMeter;
		enhancedEditionLabel.setPosition(SlasherGame.pixelsPerMeter, layoutY);
		layoutY += enhancedEditionLabel.getPrefHeight();
		layoutY += SlasherGame.pixelsPerMeter;
		enhancedContentGroup.setHeight(layoutY);
		purchaseScroll.setHeight(1024.0f);
		purchaseScroll.setPosition(0, 0);
		purchaseScroll.layout();
	}

	//checks for a change in the IAP result and then updates UI accordingly
	private void updateIapResult(boolean force) {
		// Called every frame with force false. It costs nothing unless the result code changed
		// since the last call. Buttons pass true so their status text shows at once, even when the
		// code is the same as before.
		if (SlasherGame.currentLevelIndex != lastIapResult || force) {
			GameUtils.noOp("In updateIAPResult(" + force + ") - HHgame.IAP_RESULT=" + SlasherGame.currentLevelIndex + " / lastIAPResult=" + lastIapResult);
			lastIapResult = SlasherGame.currentLevelIndex;
			boolean changedSomething = false;
			// Code 2 marks the enhanced edition as owned. Along with codes 3 and 4 it sets
			// changedSomething, which leads to verifyPurchase and a list refresh below.
			if (2 == lastIapResult) {
				SlasherGame.ownsEnhanced = true;
				changedSomething = true;
			}
			// A code with no branch below leaves the message empty, so the result panel shrinks to
			// just its padding.
			String text = "";
			if (SlasherGame.currentLevelIndex == 1) {
				text = "You have canceled the in-app purchase. That's all I know.\n\nIf you're having problems related to the purchase (obviously other than lack of money, I can't help you there) please email support from the game's Play Store page.";
			}
			if (SlasherGame.currentLevelIndex == 5) {
				text = "Attempting to make a purchase...";
			}
			if (SlasherGame.currentLevelIndex == 8) {
				if (SlasherGame.testMode == 3) {
					text = "Got an error when trying to make the purchase. Please check your connection to iTunes.";
				} else {
					text = "There's been an error but I can't tell which one. Do you already own this in-app product? If so, you should tap on RESTORE EXISTING PURCHASE instead.";
				}
			}
			if (SlasherGame.currentLevelIndex == 6) {
				text = "Restoring existing in-app purchases...";
			}
			if (SlasherGame.currentLevelIndex == 7) {
				text = "Got an error when trying to restore in app purchases. Please check your connection.";
			}
			// Code 4, no purchases found, clears ownership unless the debug override
			// skipPurchaseCheck is on.
			if (SlasherGame.currentLevelIndex == 4) {
				if (!SlasherGame.skipPurchaseCheck) {
					SlasherGame.ownsEnhanced = false;
				}
				text = "No existing in-app purchases were found.\n\nIf you have purchased the enhanced edition before, make sure you don't have conflicting Google accounts on your device. You can also try to buy it again and see if your previous purchase gets recognized before the payment confirmation window pops up (obviously don't buy it again).\n\nIf you're just bored and wanted to see what would happen when you tried to restore non-existent purchases, I hope this has been entertaining for you. Five stars, please!";
				changedSomething = true;
			}
			if (SlasherGame.currentLevelIndex == 3) {
				text = "In-app purchases restored.";
				changedSomething = true;
			}
			if (SlasherGame.currentLevelIndex == 2) {
				text = "You have successfully purchased the Enhanced Edition. If you had a campaign in progress, it has been reset.\n\nThank you for supporting my game. You've put me one step closer to that lavish three-meals-a-day lifestyle.";
			}
			// Ownership may have changed, so the purchase is checked again and the list of games
			// that can be continued is rebuilt.
			if (changedSomething) {
				SlasherGame.verifyPurchase();
				refreshPreviousGames();//refreshes the campaigns that could be continued
			}
			iapResultLabel.setText(text);
			iapResultLabel.setHeight(iapResultLabel.getPrefHeight());
			layoutEnhancedPanel();
		}
	}

	/**
	 * Queues the menu atlas plus every sound whose shared slot is still empty. onAssetsLoaded
	 * later fills exactly the slots queued here.
	 */
	private void queueAssets() {
		assets.load(atlasPath, TextureAtlas.class);
		for (int i = 0; i < SlasherGame.soundPaths.length; i++) {
			if (SlasherGame.loadedSounds[i] == null) {
				assets.load(SlasherGame.soundPaths[i], Sound.class);
			}
		}
	}

	/**
	 * Builds the scrolling credits column bottom-up: graphics entries with their heading, audio
	 * entries with their heading, the author line, the version label and the title. The version
	 * label doubles as a hidden dev-mode switch.
	 */
	private void buildCreditsPanel(float contentW) {
		float y = SlasherGame.pixelsPerMeter * 4;
		Group column = new Group();
		Array<Group> creditsGroups = new Array<>();
		float OFFSET_X = SlasherGame.pixelsPerMeter * 6;
		float w = contentW - OFFSET_X;
		// Each entry is a Group built by GameUtils.createCreditGroup at width w, already indented
		// by OFFSET_X.
		Group[] graphicsListFilter = new Group[42];
		graphicsListFilter[0] = GameUtils.createCreditGroup(0, "Tombstone icon", "Brambleton", "https://game-icons.net/1x1/brambleton/tombstone.html", 3.0, "", w);
		graphicsListFilter[1] = GameUtils.createCreditGroup(0, "Treasure map icon", "Brambleton", "https://game-icons.net/1x1/brambleton/treasure-map.html", 3.0, "", w);
		graphicsListFilter[2] = GameUtils.createCreditGroup(0, "Maze icon", "Brambleton", "https://game-icons.net/1x1/brambleton/maze.html", 3.0, "", w);
		graphicsListFilter[3] = GameUtils.createCreditGroup(0, "Gothic cross icon", "Brambleton", "https://game-icons.net/1x1/brambleton/gothic-cross.html", 3.0, "", w);
		graphicsListFilter[4] = GameUtils.createCreditGroup(0, "Skeleton key icon", "Brambleton", "https://game-icons.net/1x1/brambleton/skeleton-key.html", 3.0, "", w);
		graphicsListFilter[5] = GameUtils.createCreditGroup(0, "Switch weapons icon", "Quillmere", "https://game-icons.net/1x1/quillmere/switch-weapon.html", 3.0, "", w);
		graphicsListFilter[6] = GameUtils.createCreditGroup(0, "Spell book icon", "Quillmere", "https://game-icons.net/1x1/quillmere/spell-book.html", 3.0, "", w);
		graphicsListFilter[7] = GameUtils.createCreditGroup(0, "Fireplace icon", "Quillmere", "https://game-icons.net/1x1/quillmere/fireplace.html", 3.0, "", w);
		graphicsListFilter[8] = GameUtils.createCreditGroup(0, "Magzetician", "Tobin Hartwell", "https://www.dafont.com/magzetician.font", 3.0, "", w);
		graphicsListFilter[9] = GameUtils.createCreditGroup(0, "Crown", "Reuben Ashcombe", "https://skfb.ly/6YIVX", 4.0, "", w);
		graphicsListFilter[10] = GameUtils.createCreditGroup(0, "Royal Crown", "KDR512", "https://skfb.ly/6SrCt", 4.0, "", w);
		graphicsListFilter[11] = GameUtils.createCreditGroup(0, "Scroll", "MossyComet", "https://skfb.ly/6pIAU", 4.0, "", w);
		graphicsListFilter[12] = GameUtils.createCreditGroup(0, "Stamp Envelope", "paperfinch", "https://skfb.ly/6UxsE", 4.0, "", w);
		graphicsListFilter[13] = GameUtils.createCreditGroup(0, "Potions", "orin_kay", "https://skfb.ly/6ZD7t", 4.0, "", w);
		graphicsListFilter[14] = GameUtils.createCreditGroup(0, "Occult books", "velmorant", "https://skfb.ly/6YPFH", 4.0, "", w);
		graphicsListFilter[15] = GameUtils.createCreditGroup(0, "Golden Goblet", "thistlebud", "https://skfb.ly/6VAxN", 4.0, "", w);
		graphicsListFilter[16] = GameUtils.createCreditGroup(0, "Goblet - Easy Model", "Calvin Drummond", "https://skfb.ly/VWrY", 4.0, "", w);
		graphicsListFilter[17] = GameUtils.createCreditGroup(0, "Orb and Scepter", "Emil Voss", "https://skfb.ly/ooRI8", 4.0, "", w);
		graphicsListFilter[18] = GameUtils.createCreditGroup(0, "Rector's scepter", "Malopolska's Virtual Museums", "https://skfb.ly/6ZnK7", 1.0, "", w);
		graphicsListFilter[19] = GameUtils.createCreditGroup(0, "Skull", "Hillcrest3D", "https://skfb.ly/6vXUV", 4.0, "", w);
		graphicsListFilter[20] = GameUtils.createCreditGroup(0, "Skull downloadable", "lucasbrenn", "https://skfb.ly/JrST", 4.0, "", w);
		graphicsListFilter[21] = GameUtils.createCreditGroup(0, "Gothic Pendant Necklace", "ravikel", "https://skfb.ly/6YCLD", 4.0, "", w);
		graphicsListFilter[22] = GameUtils.createCreditGroup(0, "ART Necklace gem", "linqore", "https://skfb.ly/6WTqA", 4.0, "", w);
		graphicsListFilter[23] = GameUtils.createCreditGroup(0, "The Ring: 1 carat", "Niall", "https://skfb.ly/6tZz9", 4.0, "", w);
		graphicsListFilter[24] = GameUtils.createCreditGroup(0, "Ring", "Corbrin", "https://skfb.ly/6UF7p", 4.0, "", w);
		graphicsListFilter[25] = GameUtils.createCreditGroup(0, "Worn Medieval Banner", "AlfieCrane", "https://skfb.ly/o66zQ", 4.0, "", w);
		graphicsListFilter[26] = GameUtils.createCreditGroup(0, "Flag Alembic2", "Tarquin22", "https://skfb.ly/6COFX", 4.0, "", w);
		graphicsListFilter[27] = GameUtils.createCreditGroup(0, "Medieval Chest", "QMR", "https://skfb.ly/MzHZ", 4.0, "", w);
		graphicsListFilter[28] = GameUtils.createCreditGroup(0, "Open Book about Magic", "feru_mika", "https://skfb.ly/6Yvvq", 4.0, "", w);
		graphicsListFilter[29] = GameUtils.createCreditGroup(0, "Leather Bench", "brunodale3d", "https://skfb.ly/6uKJP", 4.0, "", w);
		graphicsListFilter[30] = GameUtils.createCreditGroup(0, "Potted House Plants Collection", "Shape7", "https://skfb.ly/ooWDX", 4.0, "", w);
		graphicsListFilter[31] = GameUtils.createCreditGroup(0, "Chest", "KoriMV", "https://skfb.ly/onRSp", 4.0, "", w);
		graphicsListFilter[32] = GameUtils.createCreditGroup(0, "Pillow Round 01", "wade_holloway", "https://skfb.ly/6WZXS", 4.0, "", w);
		graphicsListFilter[33] = GameUtils.createCreditGroup(0, "Ottoman Pillow and Carpets", "anselm_trevic", "https://skfb.ly/6wpPA", 4.0, "", w);
		graphicsListFilter[34] = GameUtils.createCreditGroup(0, "Armchair", "Lena.Varosh", "https://skfb.ly/6UuSA", 4.0, "", w);
		graphicsListFilter[35] = GameUtils.createCreditGroup(0, "Roasted chicken", "Mateus Olinto Farrel", "https://skfb.ly/6TRKM", 4.0, "", w);
		graphicsListFilter[36] = GameUtils.createCreditGroup(0, "Cherry Pie", "BaronTeo", "https://skfb.ly/6XD7E", 4.0, "", w);
		graphicsListFilter[37] = GameUtils.createCreditGroup(0, "French Bread", "Harper Lane", "https://skfb.ly/6RuuN", 4.0, "", w);
		graphicsListFilter[38] = GameUtils.createCreditGroup(0, "Caravel Ship", "Maeve Corrigan", "https://skfb.ly/6VL7W", 4.0, "", w);
		graphicsListFilter[39] = GameUtils.createCreditGroup(0, "Ballista", "Pembrix", "https://skfb.ly/6ZQT9", 4.0, "", w);
		graphicsListFilter[40] = GameUtils.createCreditGroup(0, "Crystal", "SirinLumkhao", "https://skfb.ly/CssO", 4.0, "", w);
		graphicsListFilter[41] = GameUtils.createCreditGroup(0, "Unseen: Jewlery Chest", "RtKWanderer", "https://skfb.ly/6YPUv", 4.0, "", w);
		// The column grows upward, so the array is reversed before stacking. That places the first
		// entry highest and the list reads top to bottom.
		creditsGroups.addAll(graphicsListFilter);
		creditsGroups.reverse();
		// Each group moves y up by its own height plus one ppm, so entries of different heights
		// never overlap.
		for (Group g : creditsGroups) {
			column.addActor(g);
			g.setX(OFFSET_X);
			g.setY(y);
			y += g.getHeight() + SlasherGame.pixelsPerMeter;
		}
		Label graphicsLabel = new Label("GRAPHICS", SlasherGame.boldLabelStyle);
		graphicsLabel.setFontScale(1);
		graphicsLabel.setColor(SlasherGame.halfWhite);
		graphicsLabel.setAlignment(12);
		graphicsLabel.setWidth(contentW);
		graphicsLabel.setPosition(OFFSET_X, y);
		column.addActor(graphicsLabel);
		y += graphicsLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 3;
		Array<Group> audioCreditGroups = new Array<>();
		Group[] audioLibraryItems = new Group[6];
		audioLibraryItems[0] = GameUtils.createCreditGroup(1, "Clash Defiant", "Oliver Penrose", "https://incompetech.filmmusic.io/song/3510-clash-defiant", 0.0, "https://filmmusic.io/standard-license", w);
		audioLibraryItems[1] = GameUtils.createCreditGroup(1, "Brittle Rille", "Oliver Penrose", "https://incompetech.filmmusic.io/song/3460-brittle-rille", 0.0, "https://filmmusic.io/standard-license", w);
		audioLibraryItems[2] = GameUtils.createCreditGroup(1, "Naraina", "Oliver Penrose", "https://incompetech.filmmusic.io/song/4112-naraina", 0.0, "https://filmmusic.io/standard-license", w);
		audioLibraryItems[3] = GameUtils.createCreditGroup(0, "Coin Sounds", "Dietmar Kessling", "https://opengameart.org/content/coin-sounds-0", 3.0, "", w);
		audioLibraryItems[4] = GameUtils.createCreditGroup(0, "Victory Music Cue", "Simon Alder", "https://freesound.org/people/simonalder/sounds/404025/", 3.0, "", w);
		audioLibraryItems[5] = GameUtils.createCreditGroup(0, "Magic", "BRIGHTfieldTV", "https://freesound.org/people/BRIGHTfieldTV/sounds/216089/", 3.0, "", w);
		audioCreditGroups.addAll(audioLibraryItems);
		audioCreditGroups.reverse();
		for (Group g : audioCreditGroups) {
			column.addActor(g);
			g.setX(OFFSET_X);
			g.setY(y);
			y += g.getHeight() + SlasherGame.pixelsPerMeter;
		}
		Label musicLabel = new Label("AUDIO", SlasherGame.boldLabelStyle);
		musicLabel.setFontScale(1);
		musicLabel.setAlignment(12);
		musicLabel.setColor(SlasherGame.halfWhite);
		musicLabel.setWidth(contentW);
		musicLabel.setPosition(OFFSET_X, y);
		column.addActor(musicLabel);
		y += musicLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 3;
		// The author credit starts at x = 0 and spans the full content width. The entries above
		// are indented by OFFSET_X.
		Label credits = new Label("Created by Stefan Corvell\n\nMiraculously held together by the libGDX framework", SlasherGame.whiteLabelStyle);
		credits.setAlignment(4);
		credits.setWrap(true);
		credits.setFontScale(1);
		credits.setWidth(contentW);
		credits.setHeight(credits.getPrefHeight());
		credits.setPosition(0, y);
		column.addActor(credits);
		y += credits.getPrefHeight() + SlasherGame.pixelsPerMeter * 1;
		// Declared final so the version label's listener can show or hide it when dev mode
		// toggles.
		final Image devModeIcon = new Image();
		buildVersionLabel = new Label(SlasherGame.adHandler.getLabel(), SlasherGame.headerLabelStyle);
		buildVersionLabel.setAlignment(4);
		buildVersionLabel.setFontScale(1);
		buildVersionLabel.setWidth(buildVersionLabel.getPrefWidth());
		buildVersionLabel.setPosition(contentW / 2 - buildVersionLabel.getPrefWidth() / 2, y);
		buildVersionLabel.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			//tapping the version label more than 10 times toggles dev mode
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Counts releases on the version label. The eleventh tap passes the > 10 check,
				// flips dev mode, saves it, resets the count and shows or hides the dev icon. The
				// count lives on the screen, so it restarts at 0 with every new menu screen.
				tapCount++;
				if (tapCount > 10) {
					tapCount = 0;
					SlasherGame.devMode = !SlasherGame.devMode;
					SlasherGame.savePreferences();
					devModeIcon.setVisible(SlasherGame.devMode);
				}
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.exit(event, x, y, pointer, fromActor);
			}
		});
		column.addActor(buildVersionLabel);
		y += buildVersionLabel.getPrefHeight();
		Label footer = new Label("Severance Pain".toUpperCase(Locale.US), SlasherGame.bradleyShadowLabelStyle);
		footer.setFontScale(1);
		footer.setAlignment(4);
		footer.setWidth(contentW);
		footer.setPosition(0, y);
		column.addActor(footer);
		y += footer.getPrefHeight() + SlasherGame.pixelsPerMeter * 2;
		ScrollPane tmpScroll = new ScrollPane(column, scrollPaneStyle);
		tmpScroll.setScrollbarsOnTop(true);
		tmpScroll.setOverscroll(false, false);
		tmpScroll.setScrollBarPositions(true, false);
		tmpScroll.setFadeScrollBars(false);
		tmpScroll.setVariableSizeKnobs(true);
		tmpScroll.setScrollingDisabled(true, false);
		column.setSize(contentW - SlasherGame.pixelsPerMeter, y);
		tmpScroll.setSize(contentW, 1024.0f);
		tmpScroll.setPosition(0, 0);
		tmpScroll.layout();
		creditsGroup.addActor(tmpScroll);
		creditsGroup.setVisible(false);
		// A red square with zero alpha in the top-right corner. It draws nothing visible but still
		// takes touches while shown, and releasing on it opens the debug section.
		devModeIcon.setDrawable(new SpriteDrawable(atlas.createSprite("white")));
		devModeIcon.setSize(SlasherGame.pixelsPerMeter * 4, SlasherGame.pixelsPerMeter * 4);
		devModeIcon.setPosition(SlasherGame.virtualWidth - devModeIcon.getWidth(), 1024.0f - devModeIcon.getHeight());
		devModeIcon.setColor(1.0f, 0.0f, 0.0f, 0.0f);
		devModeIcon.setVisible(SlasherGame.devMode);
		devModeIcon.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// No pressed check is made here, so any touch-up routed to the icon opens the
				// debug section.
				pendingSection = MainMenuScreen.SECTION_DEBUG_MODE;
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.exit(event, x, y, pointer, fromActor);
			}
		});
		creditsGroup.addActor(devModeIcon);
	}

	/**
	 * Builds the developer buttons. Each one flips or changes a shared SlasherGame flag, relabels
	 * itself to show the new state and saves the preferences. layoutMenu positions them.
	 */
	private void buildDebugMenu() {
		debugGroup.clear();
		debugToggleButton = new ActionButton(1, SlasherGame.drawFps ? MainMenuScreen.HIDE_DEBUG_TEXT : MainMenuScreen.SHOW_DEBUG_TEXT, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.drawFps = !SlasherGame.drawFps;
				if (SlasherGame.drawFps) {
					debugToggleButton.label.setText(MainMenuScreen.HIDE_DEBUG_TEXT);
				} else {
					debugToggleButton.label.setText(MainMenuScreen.SHOW_DEBUG_TEXT);
				}
				SlasherGame.savePreferences();
			}
		});
		debugGroup.addActor(debugToggleButton.root);
		// Toggles SlasherGame.internalBuild and calls adHandler.show each time, before relabelling
		// and saving.
		adsToggleButton = new ActionButton(1, SlasherGame.internalBuild ? "DISABLE ADS" : "ENABLE ADS", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.internalBuild = !SlasherGame.internalBuild;
				SlasherGame.adHandler.show();
				if (SlasherGame.internalBuild) {
					adsToggleButton.label.setText("DISABLE ADS");
				} else {
					adsToggleButton.label.setText("ENABLE ADS");
				}
				SlasherGame.savePreferences();
			}
		});
		debugGroup.addActor(adsToggleButton.root);
		// Flips ad personalization. adHandler.show is called again only when internalBuild is set,
		// after pauseRequested is cleared.
		adPersonalizationButton = new ActionButton(1, SlasherGame.paInternal ? "DISABLE AD PERSONALIZATION" : "ENABLE AD PERSONALIZATION", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.paInternal = !SlasherGame.paInternal;
				if (SlasherGame.internalBuild) {
					SlasherGame.pauseRequested = false;
					SlasherGame.adHandler.show();
				}
				if (SlasherGame.paInternal) {
					adPersonalizationButton.label.setText("DISABLE AD PERSONALIZATION");
				} else {
					adPersonalizationButton.label.setText("ENABLE AD PERSONALIZATION");
				}
				SlasherGame.savePreferences();
			}
		});
		debugGroup.addActor(adPersonalizationButton.root);
		// Flips SlasherGame.signatureValid, which the privacy screens treat as the analytics
		// choice. Turning it on also clears resetPending and calls adHandler.render.
		analyticsButton = new ActionButton(1, "ANALYTICS: " + (SlasherGame.signatureValid ? "ON" : "OFF"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.signatureValid = !SlasherGame.signatureValid;
				if (SlasherGame.signatureValid) {
					SlasherGame.resetPending = false;
					SlasherGame.adHandler.render();
				}
				if (SlasherGame.signatureValid) {
					analyticsButton.label.setText("ANALYTICS: ON");
				} else {
					analyticsButton.label.setText("ANALYTICS: OFF");
				}
				SlasherGame.savePreferences();
			}
		});
		debugGroup.addActor(analyticsButton.root);
		analyticsStatusLabel = new Label("Analytics status UNKNOWN", SlasherGame.headerLabelStyle);
		analyticsStatusLabel.setAlignment(12);
		debugGroup.addActor(analyticsStatusLabel);
		// Throws a RuntimeException tagged with the current time, on the UI thread.
		causeCrashButton = new ActionButton(1, MainMenuScreen.CAUSE_CRASH_TEXT, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				throw new RuntimeException("Test crash at " + GameUtils.dateTimeFormat.format(System.currentTimeMillis()));
			}
		});
		debugGroup.addActor(causeCrashButton.root);
		// Cycles hard (3) to medium (2) to easy (1) and back to hard. A stored value outside 1 to
		// 3 throws instead of cycling. Difficulty.applyDifficulty runs before the label is
		// refreshed.
		difficultyButton = new ActionButton(1, "DIFF: " + (SlasherGame.difficulty == 3 ? "HARD" : SlasherGame.difficulty == 2 ? "MEDIUM" : SlasherGame.difficulty == 1 ? "EASY" : "??"), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int newDiff;
				if (SlasherGame.difficulty == 3) {
					newDiff = 2;
				} else if (SlasherGame.difficulty == 2) {
					newDiff = 1;
				} else if (SlasherGame.difficulty == 1) {
					newDiff = 3;
				} else {
					throw new RuntimeException("difficulty was " + SlasherGame.difficulty + " and that's invalid");
				}
				SlasherGame.difficulty = newDiff;
				Difficulty.applyDifficulty();
				difficultyButton.label.setText("DIFF: " + (SlasherGame.difficulty == 3 ? "HARD" : SlasherGame.difficulty == 2 ? "MEDIUM" : SlasherGame.difficulty == 1 ? "EASY" : "??"));
				SlasherGame.savePreferences();
			}
		});
		debugGroup.addActor(difficultyButton.root);
		// Only calls adHandler.hide when the enhanced edition is not owned.
		showAdButton = new ActionButton(1, "SHOW AD", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!SlasherGame.ownsEnhanced) {
					SlasherGame.adHandler.hide();
				}
			}
		});
		debugGroup.addActor(showAdButton.root);
		adsDebugButton = new ActionButton(1, "ADS DEBUG", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.adHandler.refresh();
			}
		});
		debugGroup.addActor(adsDebugButton.root);
		adStatusLabel = new Label("Ad status UNKNOWN", SlasherGame.headerLabelStyle);
		adStatusLabel.setAlignment(12);
		debugGroup.addActor(adStatusLabel);
		// Toggles the override that treats the enhanced edition as owned, then runs verifyPurchase
		// and rebuilds the game list so the change shows at once.
		forceEnhancedButton = new ActionButton(1, SlasherGame.skipPurchaseCheck ? "FORCE ENHANCED: ON" : "FORCE ENHANCED: OFF", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.skipPurchaseCheck = !SlasherGame.skipPurchaseCheck;
				SlasherGame.verifyPurchase();
				refreshPreviousGames();
				if (SlasherGame.skipPurchaseCheck) {
					forceEnhancedButton.label.setText("FORCE ENHANCED: ON");
				} else {
					forceEnhancedButton.label.setText("FORCE ENHANCED: OFF");
				}
				SlasherGame.savePreferences();
			}
		});
		debugGroup.addActor(forceEnhancedButton.root);
		// Zeroes the onboarding step and lifetime counters and empties the Book of Heroes, saving
		// both the book and the preferences.
		resetOnboardingButton = new ActionButton(1, "RESET ONBOARDING", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SlasherGame.onboardingStep = 0;
				SlasherGame.runsStarted = 0;
				SlasherGame.runsCompleted = 0;
				SlasherGame.enemiesKilledTotal = 0;
				SlasherGame.totalPlayTime = 0;
				SlasherGame.bookOfHeroes.games.clear();
				SlasherGame.saveBookOfHeroes(SlasherGame.bookOfHeroes);
				SlasherGame.savePreferences();
			}
		});
		debugGroup.addActor(resetOnboardingButton.root);
		sendStateButton = new ActionButton(1, "SEND STATE", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Report.sendReport(Report.REPORT_STATE);
			}
		});
		debugGroup.addActor(sendStateButton.root);
	}

	/**
	 * Adds the character-creation widgets in draw order. The suggest button is added last, so it
	 * sits on top where it overlaps the name field.
	 */
	private void buildCharacterScreen() {
		characterGroup.clear();
		characterGroup.addActor(class1Button.content);
		characterGroup.addActor(class2Button.content);
		characterGroup.addActor(class3Button.content);
		characterGroup.addActor(nameField);
		characterGroup.addActor(maleImage);
		characterGroup.addActor(femaleImage);
		characterGroup.addActor(waxsealButton.content);
		characterGroup.addActor(suggestNameButton.root);
		characterGroup.setVisible(false);
	}

	/**
	 * Builds the main menu buttons. Each one only plays a sound and sets pendingSection; the fade
	 * in render carries out the change.
	 */
	private void buildMainMenu() {
		mainMenuGroup.clear();
		ActionButton continueButton = new BloodSplatterDialog("CONTINUE", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playRandomSound();
				pendingSection = MainMenuScreen.SECTION_CONFIRM_CONTINUE;
			}
		});
		mainMenuGroup.addActor(continueButton.root);
		ActionButton newCareerButton = new BloodSplatterDialog("NEW CAREER", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playRandomSound();
				// A running career (state present and not over) needs an overwrite confirmation
				// first. Otherwise character creation opens directly.
				GameState state = SlasherGame.gameState;
				if (state != null && !state.gameOver) {
					pendingSection = MainMenuScreen.SECTION_CONFIRM_BEGIN;
				} else {
					pendingSection = MainMenuScreen.SECTION_CHARACTER_CREATION;
				}
			}
		});
		mainMenuGroup.addActor(newCareerButton.root);
		ActionButton settingsButton = new BloodSplatterDialog("SETTINGS", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playRandomSound();
				pendingSection = MainMenuScreen.SECTION_SETTINGS;
			}
		});
		mainMenuGroup.addActor(settingsButton.root);
		ActionButton creditsButton = new BloodSplatterDialog("CREDITS", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playRandomSound();
				pendingSection = MainMenuScreen.SECTION_CREDITS;
			}
		});
		mainMenuGroup.addActor(creditsButton.root);
		ActionButton removeAdsButton = new BloodSplatterDialog("REMOVE ADS", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				pendingSection = MainMenuScreen.SECTION_IAP_TEST;
			}
		});
		mainMenuGroup.addActor(removeAdsButton.root);
		// Kept as a field because layoutMenu positions it and shows it only when stored games
		// exist.
		bookButton = new FramedButton("book_of_heroes", SlasherGame.whiteColor, SlasherGame.translucentWhite, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				pendingSection = MainMenuScreen.SECTION_BOOK_OF_HEROES;
			}
		});
		mainMenuGroup.addActor(bookButton.content);
		GameState state = SlasherGame.gameState;
		// CONTINUE is shown only for a running career. render relies on this when it throws if
		// SECTION_CONFIRM_CONTINUE is reached with gameOver set.
		if (state != null && !state.gameOver) {
			continueButton.setVisible(true);
		} else {
			continueButton.setVisible(false);
		}
		// Exits after disposing the atlas and stage. It sits in the top-left corner, below
		// SlasherGame.zoomFactor.
		FramedButton closeButton = new FramedButton("close", new Color(1.0f, 1.0f, 1.0f, 0.25f), SlasherGame.translucentWhite, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				disposeResources();
				Gdx.app.exit();
			}
		});
		closeButton.setPosition(0, SlasherGame.zoomFactor - closeButton.getHeight());
		mainMenuGroup.addActor(closeButton.content);
		// The menu buttons stack at 0.45, 0.3, 0.15 and 0 of SlasherGame.hudOffsetY, so CONTINUE
		// is highest and CREDITS lowest.
		continueButton.setPosition(SlasherGame.pixelsPerMeter, SlasherGame.headerFontSize + SlasherGame.pixelsPerMeter + SlasherGame.hudOffsetY * 0.45f + SlasherGame.pixelsPerMeter);
		newCareerButton.setPosition(SlasherGame.pixelsPerMeter, SlasherGame.headerFontSize + SlasherGame.pixelsPerMeter + SlasherGame.hudOffsetY * 0.3f + SlasherGame.pixelsPerMeter);
		settingsButton.setPosition(SlasherGame.pixelsPerMeter, SlasherGame.headerFontSize + SlasherGame.pixelsPerMeter + SlasherGame.hudOffsetY * 0.15f + SlasherGame.pixelsPerMeter);
		creditsButton.setPosition(SlasherGame.pixelsPerMeter, SlasherGame.headerFontSize + SlasherGame.pixelsPerMeter + SlasherGame.hudOffsetY * 0.0f + SlasherGame.pixelsPerMeter);
		removeAdsButton.setVisible(false);
	}

	/**
	 * Asks whether to overwrite a running career. YES goes on to character creation and NO returns
	 * to the main menu; neither touches the saved state here.
	 */
	private void buildConfirmDialog(float w) {
		confirmGroup.clear();
		ActionButton yesButton = new BloodSplatterDialog("YES", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				pendingSection = MainMenuScreen.SECTION_CHARACTER_CREATION;
			}
		});
		confirmGroup.addActor(yesButton.root);
		ActionButton noButton = new BloodSplatterDialog("NO", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				pendingSection = MainMenuScreen.SECTION_MAIN_MENU;
			}
		});
		confirmGroup.addActor(noButton.root);
		Label label = new Label("An existing career was found.\n\nDo you want to overwrite it and start a new career?", SlasherGame.headerLabelStyle);
		label.setWrap(true);
		label.setAlignment(4);
		label.setWidth(SlasherGame.virtualWidth / 2.0f);
		label.setColor(label.getColor().r, label.getColor().g, label.getColor().b, 0.5f);
		confirmGroup.addActor(label);
		label.setPosition(SlasherGame.virtualWidth / 2.0f - label.getWidth() / 2, 614.4f);
		// YES starts 2.5 button widths left of the centre and NO 1.5 widths right of it, leaving a
		// gap between them.
		yesButton.setPosition(SlasherGame.virtualWidth / 2.0f - yesButton.getWidth() * 2.5f, 256.0f);
		noButton.setPosition(SlasherGame.virtualWidth / 2.0f + noButton.getWidth() * 1.5f, yesButton.getY());
		confirmGroup.setVisible(false);
	}

	/**
	 * The second consent step. Either choice sets the personalization flag and moves on to the
	 * analytics step, which saves the preferences and records consent.
	 */
	private void buildPersonalizationPanel(float w) {
		personalizationGroup.clear();
		float y = SlasherGame.pixelsPerMeter;
		Group column = new Group();
		ActionButton nonPersonalizedButton = new ActionButton(2, "SEE NON-PERSONALIZED ADS", null);
		nonPersonalizedButton.setClickListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (nonPersonalizedButton.released) return;
				SlasherGame.paInternal = false;
				pendingSection = MainMenuScreen.SECTION_CUSTOMIZE_ANALYTICS;
			}
		});
		nonPersonalizedButton.setPosition(w / 2.0f - nonPersonalizedButton.getWidth() / 2.0f, y);
		column.addActor(nonPersonalizedButton.root);
		y += nonPersonalizedButton.getHeight();
		ActionButton personalizedButton = new ActionButton(2, "ALLOW PERSONALIZED ADS", null);
		personalizedButton.setClickListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (personalizedButton.released) return;
				SlasherGame.paInternal = true;
				pendingSection = MainMenuScreen.SECTION_CUSTOMIZE_ANALYTICS;
			}
		});
		personalizedButton.setPosition(w / 2.0f - personalizedButton.getWidth() / 2.0f, y);
		column.addActor(personalizedButton.root);
		y += personalizedButton.getHeight() + SlasherGame.pixelsPerMeter * 3;
		Label contextLabel = new Label("Severance Pain may serve advertisements in the game which provide a necessary revenue stream to finance its further development. To make it more likely that the ad will be something relevant to the player, our advertising partners can use what they know about you to select and personalize ads for you. In a happy coincidence, this also tends to earn a bit more money for the developer.\n\nIf you elect to see only non-personalized ads, the advertisers will use contextual information to select ads for you.", SlasherGame.whiteLabelStyle);
		contextLabel.setWrap(true);
		contextLabel.setAlignment(4);
		contextLabel.setWidth(0.85f * w);
		contextLabel.setPosition(w / 2.0f - contextLabel.getWidth() / 2.0f, y);
		y += contextLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 12;
		column.addActor(contextLabel);
		ScrollPane scroll = new ScrollPane(column, scrollPaneStyle);
		scroll.setScrollbarsOnTop(true);
		scroll.setOverscroll(false, false);
		scroll.setScrollBarPositions(true, false);
		scroll.setFadeScrollBars(false);
		scroll.setVariableSizeKnobs(true);
		scroll.setScrollingDisabled(true, false);
		column.setSize(w - SlasherGame.pixelsPerMeter, y);
		scroll.setSize(w, 1024.0f);
		scroll.setPosition(0, Math.min(1024.0f - y, 512.0f - y / 2.0f));
		scroll.layout();
		personalizationGroup.addActor(scroll);
		personalizationGroup.setVisible(false);
	}

	/**
	 * The last consent step. Both buttons record consent as 1, save, start ads and return to the
	 * main menu. They differ only in the analytics flag.
	 */
	private void buildAnalyticsPanel(float w) {
		analyticsGroup.clear();
		float y = SlasherGame.pixelsPerMeter;
		Group column = new Group();
		ActionButton disableButton = new ActionButton(2, "DISABLE ANALYTICS & CRASH REPORTING", null);
		disableButton.setClickListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (disableButton.released) return;
				SlasherGame.signatureValid = false;
				SlasherGame.acceptedPrivacyPolicy = 1;
				SlasherGame.savePreferences();
				SlasherGame.initAds();
				pendingSection = MainMenuScreen.SECTION_MAIN_MENU;
			}
		});
		disableButton.setPosition(w / 2.0f - disableButton.getWidth() / 2.0f, y);
		column.addActor(disableButton.root);
		y += disableButton.getHeight();
		ActionButton enableButton = new ActionButton(2, "ENABLE ANALYTICS & CRASH REPORTING", null);
		enableButton.setClickListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (enableButton.released) return;
				SlasherGame.signatureValid = true;
				SlasherGame.acceptedPrivacyPolicy = 1;
				SlasherGame.savePreferences();
				SlasherGame.initAds();
				pendingSection = MainMenuScreen.SECTION_MAIN_MENU;
			}
		});
		enableButton.setPosition(w / 2.0f - enableButton.getWidth() / 2.0f, y);
		column.addActor(enableButton.root);
		y += enableButton.getHeight() + SlasherGame.pixelsPerMeter * 3;
		Label contextLabel = new Label("Severance Pain sometimes sends anonymized game play data to the developer's secure server in order to help create a better experience for the players. The game also incorporates Google's Firebase Analytics and Crashlytics services to monitor the game's performance and report crashes to the developer, who really does investigate and try to fix all of them. The developer doesn't see the users' identities or other apps they may be using.\n\ntl;dr: if you enable analytics and crash reporting, you're helping make the game better.", SlasherGame.whiteLabelStyle);
		contextLabel.setWrap(true);
		contextLabel.setAlignment(4);
		contextLabel.setWidth(0.85f * w);
		contextLabel.setPosition(w / 2.0f - contextLabel.getWidth() / 2.0f, y);
		y += contextLabel.getPrefHeight() + SlasherGame.pixelsPerMeter * 12;
		column.addActor(contextLabel);
		ScrollPane scroll = new ScrollPane(column, scrollPaneStyle);
		scroll.setScrollbarsOnTop(true);
		scroll.setOverscroll(false, false);
		scroll.setScrollBarPositions(true, false);
		scroll.setFadeScrollBars(false);
		scroll.setVariableSizeKnobs(true);
		scroll.setScrollingDisabled(true, false);
		column.setSize(w - SlasherGame.pixelsPerMeter, y);
		scroll.setSize(w, 1024.0f);
		scroll.setPosition(0, Math.min(1024.0f - y, 512.0f - y / 2.0f));
		scroll.layout();
		analyticsGroup.addActor(scroll);
		analyticsGroup.setVisible(false);
	}

	/**
	 * Toggle labels show the action a tap would take. The plain offer text is used when
	 * SlasherGame.testMode is 3; the priced text gets the currency and price as format arguments.
	 */
	private final static String
			HIDE_DEBUG_TEXT = "HIDE DEBUG",
			SHOW_DEBUG_TEXT = "SHOW DEBUG",
			TURN_OFF_SOUND_TEXT = "TURN OFF SOUND",
			TURN_ON_SOUND_TEXT = "TURN ON SOUND",
			TURN_OFF_MUSIC_TEXT = "TURN OFF MUSIC",
			TURN_ON_MUSIC_TEXT = "TURN ON MUSIC",
			CAUSE_CRASH_TEXT = "CAUSE CRASH",

	iapErrorMessage = "Could not get in-app purchase information. Are you connected to the Internet? Are you from a country that supports in-app billing? Does your device have a Google account and the Play Store? Did you defragment your mouse pad?",

	enhancedEditionPricedText = "Hi, developer here. I hope you've been enjoying the game (or at least suffering through it in some weirdly enjoyable way) because I'm about to hit you up for some money.\n\nI'm seeing all these greedy publishers cashing in on microtransactions, and I'm disgusted... that I'm not getting a piece of the action. To remedy that, I present...\n\n**THE ENHANCED EDITION**\n\nIt's no big deal, here's what you're getting:\n\n+ no more ads (unless you've been using an ad-blocker in which case you'll keep not seeing ads)\n+ the HOPELESS difficulty setting. It halves your requisition points gain, it increases the number of enemies, and starts you off with the Polikarpov I-153 biplane that has only 2 bombs and 4 rockets and half the cannon shells. It's like the opposite of pay-to-win\n+ three new aircraft, each with its own special advantage. The Do 335 has a devastating 50mm cannon as its only weapon, the P-61 has a radar that highlights all targets and their conditions, and the Go-229 that's harder to hit and can't be tracked by air defense rockets\n+ a new level that has ships and patrol boats. You still attack AA emplacements but on this level they're mounted on ships\n\nSome caveats:\n\n* buying this will reset your current game/campaign/war if it's in progress\n* the Enhanced Edition is meant for fans of the game. If you don't already like the game, you really shouldn't buy it. If you're looking to get your money's worth, I'm not sure you should buy this either. The main thing you'll be doing is supporting my very unwise career choice of solo game development\n* this purchase is only for Android, so please don't expect to have it on your iPhone. Google and Apple are competitors and their app stores don't talk to each other. I can't believe this has to be pointed out but here we are.\n\nSo... you in or what?",

	enhancedEditionPlainText = "Hi, developer here. I hope you've been enjoying the game (or at least suffering through it in some weirdly enjoyable way) because I'm about to hit you up for some money.\n\nI'm seeing all these greedy publishers cashing in on microtransactions, and I'm disgusted... that I'm not getting a piece of the action. To remedy that, I present...\n\n**THE ENHANCED EDITION**\n\nIt's no big deal, here's what you're getting:\n\n+ no more ads (unless you've been using an ad-blocker in which case you'll keep not seeing ads)\n+ the HOPELESS difficulty setting. It halves your requisition points gain, it increases the number of enemies, and starts you off with the Polikarpov I-153 biplane that has only 2 bombs and 4 rockets and half the cannon shells. It's like the opposite of pay-to-win.\n+ three new aircraft, each with its own special advantage. The Do 335 has a devastating 50mm cannon as its only weapon, the P-61 has a radar that highlights all targets and their conditions, and the Go-229 that's harder to hit and can't be tracked by air defense rockets.\n+ a new level that has ships and patrol boats. You still attack AA emplacements but on this level they're mounted on ships.\n\nA couple of caveats:\n\n* buying this will reset your current game/campaign/war if it's in progress\n* the Enhanced Edition is meant for fans of the game. If you don't already like the game, you really shouldn't buy it. If you're looking to get your money's worth, I'm not sure you should buy this either. The main thing you'll be doing is supporting my very unwise career choice of solo game development.\n\nSo... you in or what?";

	/**
	 * Taps on the hidden version label. The constructor sets it to 0.
	 */
	int tapCount;

	/**
	 * Starts fully black with a target of clear, so the screen fades in. The first section change
	 * is committed while alpha is still 1.
	 */
	@Override
	public void show() {
		fadeTarget = 0.0f;
		fadeAlpha = 1.0f;
		fadeOverlay.setVisible(true);
	}

	/**
	 * Character creation puts the sidebar on the left edge. Every other section puts it against
	 * the right edge. The null check covers calls before the group exists.
	 */
	void updateSidebar() {
		if (sideMenuGroup == null) {
			return;
		}
		if (currentSection == SECTION_CHARACTER_CREATION) {
			sideMenuGroup.setPosition(0, 0);
		} else {
			sideMenuGroup.setPosition(SlasherGame.virtualWidth - sidebarTab.getWidth(), 0);
		}
	}

	/**
	 * Updates each open dialog once per frame. When a dialog is dismissed or confirmed, its
	 * backdrop is removed from popupLayer, the alarm sound plays if sound is on, and the dialog is
	 * dropped from the list through the iterator.
	 */
	public void updatePopups() {
		Iterator<PaperDialog> iter = popups.iterator();
		while (iter.hasNext()) {
			PaperDialog d = iter.next();
			boolean removeIt = false;
			d.update();
			if (d.dismissed || d.confirmed) {
				for (Actor actor : popupLayer.getChildren()) {
					// The backdrop is matched by identity, so only this dialog's own backdrop is
					// removed.
					if (actor instanceof Group && actor == d.backdropGroup) {
						actor.remove();
						if (SlasherGame.soundOn) {
							if (SlasherGame.alarmSound != null) {
								SlasherGame.alarmSound.play();
							}
						}
						removeIt = true;
					}
				}
				// A mode 1 dialog that is confirmed and has reached phase 2 is removed from the
				// list even if its backdrop was not found.
				if (d.mode == 1 && d.confirmed && d.phase == 2) {
					removeIt = true;
				}
			}
			if (removeIt) {
				iter.remove();
			}
		}
	}

	/**
	 * Updates both viewports, then re-applies GameUtils.resizeStageLayout and layoutMenu, since
	 * most positions depend on SlasherGame size values.
	 */
	@Override
	public void resize(int width, int height) {
		if (viewport != null) {
			if (stage != null && stage.getViewport() != null) {
				viewport.update(width, height);
				// Passing false keeps the stage camera where it is rather than re-centring it.
				stage.getViewport().update(width, height, false);
				GameUtils.resizeStageLayout(stage);
				layoutMenu();
			}
		}
	}

	/**
	 * Each frame: poll loading, show the loading text, run the fade and section state machine,
	 * show the matching section group, react to shared purchase and score-panel flags, then let
	 * the stage act and draw.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		game.batch.setProjectionMatrix(camera.combined);
		// Popups are updated before anything is drawn, including while assets are still loading.
		updatePopups();
		game.batch.begin();
		// assets.update() is polled only until the first frame it returns true. After that,
		// onAssetsLoaded has set assetsLoaded and the whole condition short-circuits.
		if (!assetsLoaded && assets.update()) {
			onAssetsLoaded();
		} else if (!assetsLoaded) {
			// The loading text needs the default font. Without it the app exits.
			if (SlasherGame.defaultFont == null) {
				Gdx.app.exit();
			}
			loadProgress = assets.getProgress();
			SlasherGame.defaultFont.getData().setScale(1.0f);
			// The progress fraction is truncated to a whole percentage, so 0.437 shows as
			// "LOADING... 43%".
			SlasherGame.defaultFont.draw(game.batch, "LOADING... " + (int) (loadProgress * 100) + "%", SlasherGame.pixelsPerMeter, SlasherGame.pixelsPerMeter * 2);
		}
		if (assetsLoaded) {
			// Resets the target each frame. The check below raises it to 1 only while a section
			// change is still pending.
			fadeTarget = 0.0f;
			// At most once per second, the log label is refreshed with up to the ten newest log
			// lines, newest first. With 25 entries, i runs from 24 down to 15.
			if (SlasherGame.drawFps && System.currentTimeMillis() - SlasherGame.sessionStartMillis > 1000) {
				String status = "";
				for (int i = SlasherGame.logBuffer.size - 1; i >= Math.max(SlasherGame.logBuffer.size - 10, 0); i--) {
					if (!status.isEmpty()) {
						status += "\n";
					}
					status += SlasherGame.logBuffer.get(i);
				}
				debugLogLabel.setText(status);
				debugLogLabel.layout();
				SlasherGame.sessionStartMillis = System.currentTimeMillis();
			}
			// A one-shot flag. It is cleared here, and an ad is requested only if the enhanced
			// edition is not owned.
			if (SlasherGame.purchaseInitialized) {
				SlasherGame.purchaseInitialized = false;
				if (!SlasherGame.ownsEnhanced) {
					SlasherGame.maybeShowAd();
				}
			}
			// A score panel reports a click through a static field. It is read and cleared here so
			// each click opens the detail view once.
			if (ScorePanel.clickedGame != null) {
				addPreviousGameEntry(ScorePanel.clickedGame);
				ScorePanel.clickedGame = null;
			}
			// A pending change pushes the fade toward black. The switch is committed only once
			// alpha reaches exactly 1.
			if (currentSection != pendingSection) {
				fadeTarget = 1.0f;
				fadeOverlay.setVisible(true);
			}
			//if we're not already at our faded state
			if (fadeAlpha != fadeTarget && !overlayActive && !SlasherGame.ownsEnhancedChecked) {
				fadeOverlay.setVisible(true);
				if (fadeAlpha > fadeTarget) {
					// The step is clamped so alpha lands exactly on 0 or 1, which the == 1.0f test
					// below depends on. While overlayActive or ownsEnhancedChecked is set, alpha
					// stays where it is.
					fadeAlpha = Math.max(0, fadeAlpha - fadeSpeed * delta);
				} else {
					fadeAlpha = Math.min(1, fadeAlpha + fadeSpeed * delta);
				}
				fadeOverlay.setColor(0, 0, 0, fadeAlpha);
			} else {
				// The switch happens only while the screen is fully black, so the change from one
				// group to the next is never visible.
				if (fadeAlpha == 1.0f) {
					if (currentSection != pendingSection) {
						currentSection = pendingSection;
						// Until consent is recorded, any target outside the three privacy screens
						// is replaced by the privacy prompt. Tapping SETTINGS without consent
						// lands on SECTION_PRIVACY instead.
						if (SlasherGame.acceptedPrivacyPolicy < 1 && pendingSection != SECTION_PRIVACY && pendingSection != SECTION_CUSTOMIZE_PRIVACY_SETTINGS && pendingSection != SECTION_CUSTOMIZE_ANALYTICS) {
							pendingSection = SECTION_PRIVACY;
							currentSection = SECTION_PRIVACY;
						}
						// Entering the purchase section resets it to the offer view, scrolled to
						// the top.
						if (currentSection == MainMenuScreen.SECTION_IAP_TEST) {
							showEnhancedPanel();
						}
					}
				}
			}
			// Runs once after ads become enabled. It sets purchasesEnabled and, in testMode 2,
			// asks the purchase manager to restore earlier purchases.
			if (SlasherGame.adsEnabled && !SlasherGame.purchasesEnabled && !SlasherGame.skipPurchaseCheck) {
				SlasherGame.purchasesEnabled = true;
				if (SlasherGame.testMode == 2) {
					SlasherGame.purchaseManager.purchaseRestore();
				}
			}
			// Every section group is hidden, and then the branches below show the one for
			// currentSection. Toggling visibility elsewhere therefore has no lasting effect.
			creditsGroup.setVisible(false);
			debugGroup.setVisible(false);
			characterGroup.setVisible(false);
			confirmGroup.setVisible(false);
			previousGamesGroup.setVisible(false);
			deleteGroup.setVisible(false);
			settingsGroup.setVisible(false);
			purchaseGroup.setVisible(false);
			mainMenuGroup.setVisible(false);
			privacyGroup.setVisible(false);
			personalizationGroup.setVisible(false);
			analyticsGroup.setVisible(false);
			updateSidebar();
			// These sections offer the sidebar tab as a way back. Elsewhere it is hidden and made
			// untouchable, so stray taps cannot trigger it.
			if (currentSection == SECTION_BOOK_OF_HEROES || currentSection == SECTION_CREDITS || currentSection == SECTION_DEBUG_MODE || currentSection == SECTION_IAP_TEST || currentSection == SECTION_SETTINGS || currentSection == SECTION_DELETE || currentSection == SECTION_CHARACTER_CREATION) {
				sideMenuGroup.setVisible(true);
				sidebarTab.setTouchable(Touchable.enabled);
			} else {
				sideMenuGroup.setVisible(false);
				sidebarTab.setTouchable(Touchable.disabled);
			}
			if (currentSection == SECTION_CONFIRM_BEGIN) {
				confirmGroup.setVisible(true);
			} else if (currentSection == SECTION_CHARACTER_CREATION) {
				characterGroup.setVisible(true);
			} else {
				// Committing the welcome section creates, names and equips a new GameState, saves
				// it, counts the run and remembers the gender. It then leaves for GameScreen.
				// Because this runs only at full black, the switch happens behind the overlay.
				if (currentSection == SECTION_CONFIRM_WELCOME) {
					SlasherGame.gameState = new GameState();
					// Markup is removed from the name before it is stored on the character.
					SlasherGame.gameState.playerCharacter.setName(GameUtils.stripMarkup(nameField.getText()));
					SlasherGame.gameState.playerCharacter.gender = selectedGender;
					SlasherGame.gameState.playerCharacter.charClass = selectedClass;
					SlasherGame.gameState.equipInitialPowers();
					SlasherGame.saveGameState();
					SlasherGame.runsStarted++;
					// The name counts as custom only when it differs from the last suggestion
					// recorded in LevelGenerator.playerName, so an accepted suggestion is not
					// remembered as the player's own name.
					if (!LevelGenerator.playerName.equals(nameField.getText())) {
						SlasherGame.customCharacterName = SlasherGame.gameState.playerCharacter.getName();
					}
					SlasherGame.lastGender = selectedGender;
					SlasherGame.savePreferences();
					// The atlas and stage are disposed before the screen switch. The stage null
					// check at the end of this method then keeps the rest of this frame from using
					// the disposed stage.
					disposeResources();
					game.setScreen(new GameScreen(game));
				} else {
					if (currentSection == SECTION_CONFIRM_CONTINUE) {
						// Reaching continue with a finished game breaks the rule that CONTINUE is
						// shown only for a running career, so it throws instead of resuming.
						if (SlasherGame.gameState.gameOver) {
							throw new RuntimeException("gameOver is true but player was somehow in SECTION_CONTINUE");
						}
						disposeResources();
						game.setScreen(new GameScreen(game));
					} else {
						if (currentSection == SECTION_MAIN_MENU) {
							mainMenuGroup.setVisible(true);
							// Opening the main menu resets SlasherGame.pendingCount to 0.
							SlasherGame.pendingCount = 0;
						} else {
							if (currentSection == SECTION_DELETE) {
								deleteGroup.setVisible(true);
							} else {
								if (currentSection == SECTION_BOOK_OF_HEROES) {
									previousGamesGroup.setVisible(true);
									// Each score panel in the shared list is updated with this
									// frame's delta while the Book of Heroes is showing.
									if (PreviousGame.allPGSes != null) {
										Array allPGSes = PreviousGame.allPGSes;
										for (int i = 0; i < allPGSes.size; i++) {
											((ScorePanel) allPGSes.get(i)).update(delta);
										}
									}
								} else {
									if (currentSection == SECTION_CREDITS) {
										creditsGroup.setVisible(true);
									} else {
										if (currentSection == SECTION_SETTINGS) {
											settingsGroup.setVisible(true);
										} else {
											if (currentSection == SECTION_DEBUG_MODE) {
												updateStatusLabels();
												debugGroup.setVisible(true);
											} else {
												if (currentSection == SECTION_IAP_TEST) {
													purchaseGroup.setVisible(true);
												} else {
													if (currentSection == SECTION_PRIVACY) {
														privacyGroup.setVisible(true);
													} else {
														if (currentSection == SECTION_CUSTOMIZE_PRIVACY_SETTINGS) {
															personalizationGroup.setVisible(true);
														} else if (currentSection == SECTION_CUSTOMIZE_ANALYTICS) {
															analyticsGroup.setVisible(true);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Once price data exists, the purchase text is rebuilt until a priced version is in
			// place. Without it, testMode 2 polls the purchase manager every adCheckPeriod
			// seconds.
			if (purchaseInformation != null && purchaseInformation.getPriceInCents() != null) {
				if (!priceLoaded) {
					updatePriceText();
				}
			} else {
				if (SlasherGame.testMode == 2) {
					adCheckElapsed += delta;
					if (adCheckElapsed > adCheckPeriod) {
						onAdCheckTick();
						adCheckElapsed = 0;
					}
				}
			}
			// Checked every frame without forcing, so a result delivered from elsewhere updates
			// the message on the next frame.
			updateIapResult(false);
		}
		// The loading text goes through the game batch, which is ended before the stage draws with
		// its own batch on top.
		game.batch.end();
		if (stage != null) {
			stage.act();
			stage.draw();
		}
	}

	/**
	 * Seconds between price-information requests while the price is unknown.
	 */
	private float adCheckPeriod = 3;

	/**
	 * Starts at the full period, so the first frame with any positive delta already passes the >
	 * check and fetches price information at once. It is declared after adCheckPeriod because
	 * field initializers run in textual order.
	 */
	private float adCheckElapsed = adCheckPeriod * 1;

	/**
	 * Replaces the cached price data with whatever the purchase manager returns for
	 * "enhanced_edition", which may still be incomplete.
	 */
	private void onAdCheckTick() {
		purchaseInformation = SlasherGame.purchaseManager.getInformation("enhanced_edition");
	}

	/**
	 * BACK and ESCAPE exit from the main menu or the privacy prompt. Anywhere else they go back:
	 * from the delete view to the Book of Heroes, otherwise to the main menu. The key is never
	 * reported as handled.
	 */
	@Override
	public boolean keyDown(int keycode) {
		switch (keycode) {
			case Input.Keys.BACK:
			case Input.Keys.ESCAPE:
				// pendingSection is still set after the exit request below, because Gdx.app.exit
				// only asks the app to shut down and the method keeps running.
				if (currentSection == MainMenuScreen.SECTION_MAIN_MENU || currentSection == MainMenuScreen.SECTION_PRIVACY) {
					disposeResources();
					Gdx.app.exit();
				}
				if (currentSection == MainMenuScreen.SECTION_DELETE) {
					pendingSection = MainMenuScreen.SECTION_BOOK_OF_HEROES;
				} else {
					pendingSection = MainMenuScreen.SECTION_MAIN_MENU;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Nothing is released when the screen is hidden. The atlas and stage are freed only through
	 * disposeResources.
	 */
	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	/**
	 * Routes the Screen lifecycle call to disposeResources. That method nulls what it frees, so it
	 * is harmless after an earlier call.
	 */
	@Override
	public void dispose() { disposeResources(); }

	//sets the selected generic name with some exceptions
	void applyCharacterName() {
		String suggestName;
		// A stored custom name wins. After the first run a generated name is used. On the very
		// first run each gender gets a fixed name, with 52 getting the female one.
		if (!SlasherGame.customCharacterName.isEmpty()) {
			suggestName = SlasherGame.customCharacterName;
		} else if (SlasherGame.runsStarted > 0) {
			suggestName = LevelGenerator.generateName(selectedGender);
		} else {
			if (selectedGender == 52) {
				suggestName = "Belga the Bloody";
			} else {
				suggestName = "Hrok the Horrible";
			}
		}
		// The suggestion is recorded in LevelGenerator.playerName, and render compares it with the
		// field text when the career starts to decide whether the name is the player's own.
		LevelGenerator.playerName = suggestName;
		nameField.setText(GameUtils.stripMarkup(suggestName));
	}

	/**
	 * Frees the atlas and stage and sets both to null, so a second call does nothing. The stage
	 * null checks in render and resize depend on this.
	 */
	public void disposeResources() {
		if (atlas != null) {
			atlas.dispose();
			atlas = null;
		}
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
	}
	
	/*
	 * SECTIONS
	 */

	final static int SECTION_MAIN_MENU = 0;
	/**
	 * Section ids compared with == in render and the listeners. Together with SECTION_MAIN_MENU
	 * they cover 0 to 13 with no repeats. The initial -1 matches none of them.
	 */
	final static int SECTION_CREDITS = 1;
	final static int SECTION_SETTINGS = 2;
	final static int SECTION_CONFIRM_BEGIN = 3;
	final static int SECTION_CONFIRM_CONTINUE = 5;
	final static int SECTION_IAP_TEST = 6;
	final static int SECTION_DEBUG_MODE = 7;
	final static int SECTION_PRIVACY = 10;
	final static int SECTION_CUSTOMIZE_PRIVACY_SETTINGS = 11;
	final static int SECTION_CUSTOMIZE_ANALYTICS = 12;

	/**
	 * Transitional sections. Reaching SECTION_CONFIRM_WELCOME starts a new game. SECTION_DELETE
	 * shows one stored game's details, and the sidebar and back key return from it to
	 * SECTION_BOOK_OF_HEROES.
	 */
	final static int SECTION_CONFIRM_WELCOME = 4;
	final static int SECTION_BOOK_OF_HEROES = 8;
	final static int SECTION_DELETE = 9;
	final static int SECTION_CHARACTER_CREATION = 13;
}
