/*
 * Runs the game's application lifecycle as a libGDX Game and keeps much of the game's shared state
 * in static fields that screens and other classes read and write directly. create loads
 * preferences, the history of past runs, fonts, styles, static registries and any saved run. It
 * then installs the gdx-pay observer for a single entitlement and opens the main menu. render
 * hands each frame to the active screen, and dispose saves before it releases GPU and audio
 * resources. Settings and counters round-trip through one Preferences store, while the current run
 * and past runs live in two local JSON files. Purchase results flow from the observer callbacks
 * into ownsEnhanced, a hashed cache and the currentLevelIndex result codes.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class SlasherGame extends Game {
    public static String privacyPolicyUrl = "https://developer.example/sp/privacy1.html";

    /**
     * Opened in create before loadPreferences runs. loadPreferences, savePreferences and
     * cachePurchaseResult all need it set.
     */
    static Preferences preferences;
    /**
     * Set by the constructor, so it exists before create. loadPreferences, initAds and maybeShowAd
     * call it.
     */
    static Lifecycle adHandler;
    /**
     * Public and never assigned in this class. It must be set from outside before create, which
     * calls install on it.
     */
    public static PurchaseManager purchaseManager;

    /**
     * create throws when this is 1.
     */
    public static int testMode = 0;
    public static String purchaseStatus = "STATUS: UNDEFINED";
    public static String adStatus = "STATUS: UNDEFINED";

    public static boolean ownsEnhancedChecked = false;
    static boolean purchaseInitialized = false;

    public static boolean purchasesEnabled = false;
    public static boolean adsEnabled = false;

    /**
     * Decided by handleRestore, handlePurchase or verifyPurchase. cachePurchaseResult turns it
     * into cachedPurchaseResult.
     */
    static boolean ownsEnhanced;

    static float cameraZoom;
    static float zoomFactor;
    static float cameraShakeX;
    static float hudOffsetY;
    static float cameraShakeY;
    static float hudOffsetX;
    static float uiAlpha;

    /**
     * Starts at 2048, but create replaces it with a width that matches the screen's aspect at a
     * fixed height of 1024.
     */
    static int virtualWidth = 2048;
    SpriteBatch batch;
    ShapeRenderer shapeRenderer;
    static BitmapFont defaultFont;
    static float titleLineHeight = 1.0f;

    static TextureAtlas uiAtlas;
    static TextureAtlas gameAtlas;
    static Label.LabelStyle defaultLabelStyle;
    static Label.LabelStyle averiaBoldLabelStyle;
    static Label.LabelStyle headerLabelStyle;
    static Label.LabelStyle panelLabelStyle;
    static final Color darkBrown = new Color(0.2f, 0.15f, 0.1f, 1);
    static final Color labelColor = darkBrown;
    static final Color whiteColor = new Color(1f, 1f, 1f, 1);
    static final Color translucentWhite = new Color(1f, 1f, 1f, 0.75f);
    static final Color halfWhite = new Color(1f, 1f, 1f, 0.5f);
    static final Color goldColor = new Color(1f, 0.8f, 0.4f, 1f);

    static {
        new Color(0, 0, 0, 0.8f);
        new Color(0.2f, 0.15f, 0.1f, 0.5f);
    }

    static boolean drawFps = false;
    static boolean sokoMode = false;
    static boolean dogMode = false;
    static boolean allowSpawns = true;
    static boolean lightsOn = true;
    static boolean devMode = false;
    static boolean debugOverlay = false;

    static boolean soundOn = true;
    static boolean musicOn = false;

    static boolean drawRectangles = false;
    static int frameSkip = 0;
    static float timeScale = 1.0f;
    static float detailScale = 1f;

    static boolean shadowsOn = true;
    static boolean bloodOn = true;
    static boolean shadowsUserSet = false;

    static float worldScale = 1f;
    /**
     * Both are derived from worldScale once, when the class initializes. With the default of 1
     * both are 1, and changing worldScale later leaves them as they are.
     */
    static float physicsScale = (float)Math.sqrt(worldScale);
    static float cbrtScale = (float)Math.pow(worldScale, 1f / 3f);

    /**
     * Field default only. loadPreferences overwrites it with the stored value or, when none is
     * stored, a random 2 or 3.
     */
    static int difficulty = 3;
    static String language;


    public static int pendingCount;


    static Sound buttonSound;
    static Sound selectSound;
    static Sound hitSound;
    static Sound hurtSound;
    static Sound deathSound;
    static Sound pickupSound;
    static Sound coinSound;
    static Sound alarmSound;
    static Sound menuSound;

    static final String[] soundPaths = {
        "sounds/schwing1.mp3",
        "sounds/schwing2.mp3",
        "sounds/schwing3.mp3",
    };
    /**
     * Holds one slot per entry of soundPaths, at the same index. dispose releases and clears any
     * slot that is not null.
     */
    static final Sound[] loadedSounds = new Sound[soundPaths.length];

    /**
     * Starts as an empty state, but loadGameState sets it to null before reading, so it stays null
     * after a failed load. The save, record and ad methods check for that.
     */
    static GameState gameState = new GameState();
    /**
     * Filled by create from bookOfHeroes.json. It stays null when that file is missing or
     * unreadable, until recordPreviousGame creates a new history.
     */
    static GameHistory bookOfHeroes = null;

    static int htsCount = 0;
    static int enemiesKilledTotal = 0;


    static int totalPlayTime = 0;

    static int onboardingStep = 0;
    static int bleedOutTutorialStep = 0;


    static int runsStarted = 0;
    static int runsCompleted = 0;
    static int lastPuzzleType = 0;


    static int lastGender = 51;

    static String customCharacterName = "";

    static boolean pauseRequested = false;
    static boolean internalBuild = true;
    static boolean paInternal = false;
    static boolean resetPending = false;
    static boolean signatureValid = false;

    /**
     * When true, purchase verification is bypassed.
     */
    static boolean skipPurchaseCheck = false;

    static int acceptedPrivacyPolicy = 0;

    /**
     * Hashed together with playerUuid by verifyPurchase and cachePurchaseResult.
     */
    public static String purchaseToken = "";

    /**
     * Holds the Base64 hash written by cachePurchaseResult. verifyPurchase compares against it,
     * ignoring case.
     */
    static String cachedPurchaseResult = "";

    /**
     * cachePurchaseResult appends one line each time it runs.
     */
    public static Array<String> logBuffer = new Array<String>();

    /**
     * When skipPurchaseCheck (restored from the fec preference) is set, grants ownership outright.
     * Otherwise hashes purchaseToken, playerUuid and the suffix ee with SHA-256, Base64-encodes
     * the digest read back as a String, and sets ownsEnhanced only when that equals
     * cachedPurchaseResult. A result cached while not owned hashes the same parts in reverse
     * order. Needs playerUuid to be loaded first.
     */
    static void verifyPurchase() {
        if (skipPurchaseCheck) {
            ownsEnhanced = true;
            return;
        }

        // If SHA-256 or UTF-8 is unavailable, the exception comes before the assignment, so
        // ownsEnhanced keeps its previous value.
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update((purchaseToken + playerUuid + "ee").getBytes("UTF-8"));
            String hash = Base64Coder.encodeString(new String(sha256.digest()));
            ownsEnhanced = hash.equalsIgnoreCase(cachedPurchaseResult);
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores in cachedPurchaseResult a hash of the three parts verifyPurchase uses. When
     * ownsEnhanced is true they go in verifyPurchase's order; when it is false, ee comes first and
     * the token last. Each branch logs the result to logBuffer, then savePreferences flushes the
     * settings. The observer calls it after ownsEnhanced is decided, so playerUuid and preferences
     * must already be set.
     */
    static void cachePurchaseResult() {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            String hash;
            if (ownsEnhanced) {
                sha256.update((purchaseToken + playerUuid + "ee").getBytes("UTF-8"));
                hash = Base64Coder.encodeString(new String(sha256.digest()));
                cachedPurchaseResult = hash;
                GameUtils.noOp("ownsEnhanced is true. cachedPurchaseResult is set to " + cachedPurchaseResult);
                SlasherGame.logBuffer.add("ownsEnhanced is true. cachedPurchaseResult is set to " + cachedPurchaseResult);
            } else {
                sha256.update(("ee" + playerUuid + purchaseToken).getBytes());
                hash = Base64Coder.encodeString(new String(sha256.digest()));
                cachedPurchaseResult = hash;
                SlasherGame.logBuffer.add("ownsEnhanced is false. cachedPurchaseResult is set to " + cachedPurchaseResult);
            }
            // Reached only when hashing succeeded. On NoSuchAlgorithmException the method returns
            // without saving.
            savePreferences();
        } catch (NoSuchAlgorithmException e) {
            return;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns gdx-pay's callbacks into the IAP result codes MainMenuScreen.updateIapResult shows
     * (currentLevelIndex). Install enables the one restore in MainMenuScreen.render; a restore
     * result decides ownsEnhanced, caches it and raises purchaseInitialized for the ad check.
     */
    static final PurchaseObserver purchaseObserver = new PurchaseObserver() {
        // Install success only raises adsEnabled. An install error leaves it false.
        @Override
        public void handleInstall() {
            adsEnabled = true;
        }

        @Override
        public void handleInstallError(Throwable e) {
            // Only records the message for display. adsEnabled stays false and no result code is
            // set.
            purchaseStatus = "Purchase manager install failed: " + e.getMessage();
        }

        @Override
        public void handleRestore(Transaction[] transactions) {
            // Cleared first so that an empty or unmatched restore reports not owned. One purchased
            // enhanced_edition transaction is enough, and duplicates change nothing.
            ownsEnhanced = false;
            for (Transaction transaction : transactions) {
                if ("enhanced_edition".equals(transaction.getIdentifier()) && transaction.isPurchased()) ownsEnhanced = true;
            }
            // The result is cached and saved before purchaseInitialized is raised, so the flag
            // goes up only once the outcome is stored.
            cachePurchaseResult();
            purchaseInitialized = true;
            // Result codes: 3 for restored ownership, 4 for none.
            currentLevelIndex = ownsEnhanced ? 3 : 4;
        }

        @Override
        public void handleRestoreError(Throwable e) {
            // A restore failure reports 7 and leaves ownsEnhanced and purchaseInitialized
            // unchanged.
            currentLevelIndex = 7;
        }

        @Override
        public void handlePurchase(Transaction transaction) {
            // A transaction that is not purchased sets ownership to false even if it was true
            // before. Code 2 means bought, and 1 means not bought, the same code a cancel reports.
            ownsEnhanced = transaction.isPurchased();
            cachePurchaseResult();
            currentLevelIndex = ownsEnhanced ? 2 : 1;
        }

        @Override
        public void handlePurchaseError(Throwable e) {
            // A purchase failure reports 8 without touching ownsEnhanced or the cache.
            currentLevelIndex = 8;
        }

        @Override
        public void handlePurchaseCanceled() {
            currentLevelIndex = 1;
        }
    };

    /**
     * Returns the int width as a float. After create it reflects the aspect-based value.
     */
    static float getVirtualWidth() {
        return virtualWidth;
    }

    /**
     * Starts the ad handler with render and then show, the same pair loadPreferences runs once the
     * privacy policy is accepted. adHandler must already be set by the constructor.
     */
    public static void initAds() {
        adHandler.render();
        GameUtils.noOp("About to init ads");
        adHandler.show();
    }

    public static long sessionStartMillis = 0;
    public static long firstInstallTime = 0;
    /**
     * Restored, and possibly reset, by loadPreferences and saved under lastAdShown. maybeShowAd
     * measures its eight-minute gap from it.
     */
    public static long lastAdShownTime = 0;
     static boolean sentFirstExit = false;

    static float headerFontSize;
    static float bodyFontSize;
    static float captionFontSize;

    static TextField.TextFieldStyle textFieldStyle;

    static BitmapFont bradleyFont72;
    static BitmapFont bradleyShadowFont72;
    static Label.LabelStyle labelStyle72;
    static Label.LabelStyle shadowLabelStyle72;

    static BitmapFont bradleyFont;
    static BitmapFont bradleyShadowFont;
    static Label.LabelStyle labelStyleBright;
    static Label.LabelStyle bradleyShadowLabelStyle;

    static BitmapFont averiaFont34;
    static BitmapFont averiaBoldFont34;
    static BitmapFont averiaShadowFont;

    static Color brownColor = new Color(0.2f, 0.15f, 0.1f, 1);
    static Color shadowColor = new Color(0, 0, 0, 0.6f);
    static BitmapFont averiaFont28;
    static Label.LabelStyle titleStyle;
    static Label.LabelStyle boldLabelStyle;
    static Label.LabelStyle whiteLabelStyle;
    static ScrollPane.ScrollPaneStyle darkScrollStyle;
    static Label.LabelStyle shadowLabelStyle;
    static ScrollPane.ScrollPaneStyle invisibleScrollStyle;

    static String playerUuid = "";
    public static int currentLevelIndex = 0;

    static Object lockObject = null;

    /**
     * 512 / 20 = 25.6.
     */
    static float pixelsPerMeter = 512f / 20f;

    static boolean wasPaused = false;
    static boolean gameOver = false;
    static boolean needsSave = false;
    /**
     * Default value until loadScrollStyles sets it from the knob sprite.
     */
    static float scrollKnobHeight = 70f;

    static String gameAtlasPath = "sprites/gameLevel.atlas";

    /**
     * Builds the dark and invisible scroll pane styles from uiAtlas regions, so uiAtlas must be
     * loaded first, as create does. Knob sprites are scaled to a height of 512 * 0.2 = 102.4, with
     * the width following the region's aspect, and are then rotated 90 degrees.
     */
    static void loadScrollStyles() {
        ScrollPane.ScrollPaneStyle manualScrollStyle = new ScrollPane.ScrollPaneStyle();
        Sprite scrollHandle = uiAtlas.createSprite("scrollknob");
        float handleAspect = scrollHandle.getWidth() / scrollHandle.getHeight();
        scrollHandle.setSize(512 * handleAspect * 0.2f, 512 * 0.2f);
        scrollHandle.setColor(1, 1, 1, 0.5f);
        scrollHandle.setRotation(90);
        // The 90-degree rotation turns the width upright. For a region 40 wide and 200 tall, the
        // aspect of 0.2 gives 512 * 0.2 * 0.2 = 20.48.
        scrollKnobHeight = scrollHandle.getWidth();


        Sprite trackBg = uiAtlas.createSprite("vscroll");
        trackBg.setSize(scrollHandle.getWidth(), scrollHandle.getHeight());
        trackBg.setColor(1, 1, 1, 0.25f);

        Sprite translucent = uiAtlas.createSprite("white");
        translucent.setColor(0.0f, 1.0f, 0.0f, 0.7f);




        // --- Dark scroll pane style ---
        darkScrollStyle = new ScrollPane.ScrollPaneStyle();
        Sprite darkScrollHandle = uiAtlas.createSprite("scrollknob");
        // Reuses the aspect taken from the same scrollknob region, so both knobs get the same
        // size.
        darkScrollHandle.setSize(512 * handleAspect * 0.2f, 512 * 0.2f);
        darkScrollHandle.setColor(darkBrown);
        darkScrollHandle.setRotation(90);
        darkScrollStyle.vScrollKnob = new SpriteDrawable(darkScrollHandle);
        Sprite darkTrackBg = uiAtlas.createSprite("vscroll");
        darkTrackBg.setSize(darkScrollHandle.getWidth(), darkScrollHandle.getHeight());
        darkTrackBg.setColor(0, 0, 0, 0.25f);
        darkScrollStyle.vScroll = new SpriteDrawable(darkTrackBg);

        // --- Invisible scroll pane style ---
        invisibleScrollStyle = new ScrollPane.ScrollPaneStyle();
        // A zero-size, fully transparent knob with no track, so panes using this style scroll
        // without a visible scroll bar.
        Sprite invisibleKnob = uiAtlas.createSprite("white");
        invisibleKnob.setColor(1, 1, 1, 0);
        invisibleKnob.setSize(0, 0);
        invisibleScrollStyle.vScrollKnob = new SpriteDrawable(invisibleKnob);

    }

    /**
     * Returns the parsed history, or null when the file is missing, cannot be read or fails to
     * parse. Read errors are dropped without a log line, and parse errors only go to
     * GameUtils.noOp.
     */
    static GameHistory loadBookOfHeroes() {
        GameHistory bOH = null;
        FileHandle logFile = Gdx.files.local("bookOfHeroes.json");
        if (logFile.exists()) {
            String previousPartiesJsonString = null;
            try {
                previousPartiesJsonString = logFile.readString();
            } catch (GdxRuntimeException e) {
            }
            if (previousPartiesJsonString != null) {
                Json json = new Json();
                try {
                    bOH = json.fromJson(GameHistory.class, previousPartiesJsonString);
                } catch (SerializationException se) {
                    GameUtils.noOp("SerializationException while attempting to parse previousPartiesJsonString: " + se.getMessage());
                }
            } else {
                GameUtils.noOp("previousPartiesJsonString was null in loadBookOfHeroes() reading from bookOfHeroes.json!");
            }
        }
        return bOH;
    }

    /**
     * Replaces gameState from gameState.json and returns whether it ended up non-null. gameState
     * is cleared before reading, so a missing, unreadable or unparsable file leaves it null rather
     * than keeping the previous state.
     */
    static boolean loadGameState() {
        long before = System.currentTimeMillis();
        gameState = null;
        FileHandle logFile = Gdx.files.local("gameState.json");
        if (logFile.exists()) {
            String gameStateJsonString = null;
            try {
                gameStateJsonString = logFile.readString();
            } catch (GdxRuntimeException e) {
                GameUtils.noOp("GdxRuntimeException while attempting to read gameStateJsonString string from gameState.json: " + e.getMessage());
            }
            if (gameStateJsonString != null) {
                Json json = new Json();
                try {
                    gameState = json.fromJson(GameState.class, gameStateJsonString);
                } catch (SerializationException se) {
                    GameUtils.noOp("SerializationException while attempting to parse gameStateJsonString: " + se.getMessage());
                }
            } else {
                GameUtils.noOp("gameStateJsonString was null in loadGameState() reading from " + "gameState.json" + "!");
            }
        }
        return (gameState != null);


    }

    /**
     * Copies every stored setting and counter into the static fields, using the given defaults for
     * absent keys. savePreferences writes back exactly these keys. Needs preferences and adHandler
     * set, so it runs in create, after the constructor.
     */
    private static void loadPreferences() {
        // A fresh random UUID serves as the default. If getString hands it back unchanged, no UUID
        // was stored, which marks a first run.
        String uuid = UUID.randomUUID().toString();
        String existingUUID = preferences.getString("myUUID", uuid);
        boolean isNewUuid = existingUUID.equals(uuid);
        playerUuid = existingUUID;
        soundOn = preferences.getBoolean("soundOn", true);
        musicOn = preferences.getBoolean("musicOn", true);
        drawRectangles = preferences.getBoolean("drawRectangles", false);
        dogMode = preferences.getBoolean("dogMode", false);
        sokoMode = preferences.getBoolean("soko", false);
        drawFps = preferences.getBoolean("drawFPS", false);
        allowSpawns = preferences.getBoolean("allowSpawns", true);
        lightsOn = preferences.getBoolean("lightsOn", true);
        devMode = preferences.getBoolean("devMode", false);
        // When the key is absent, the default is the current time.
        firstInstallTime = preferences.getLong("FIRST_INSTALL_F", System.currentTimeMillis());
        sentFirstExit = preferences.getBoolean("sentFirstExit", false);
        paInternal = preferences.getBoolean("PAinternal", false);
        internalBuild = preferences.getBoolean("internal", true);
        signatureValid = preferences.getBoolean("sig", true);
        skipPurchaseCheck = preferences.getBoolean("fec", false);
        // The default here is false although the field starts true, so after loading the stored
        // value, or false, wins.
        shadowsOn = preferences.getBoolean("shadowsOn", false);
        bloodOn = preferences.getBoolean("bloodOn", true);
        shadowsUserSet = preferences.getBoolean("shadowsUserSet", false);
        acceptedPrivacyPolicy = preferences.getInteger("acceptedPrivacyPolicy", 0);
        onboardingStep = preferences.getInteger("onbS", 0);
        enemiesKilledTotal = preferences.getInteger("tek", 0);
        totalPlayTime = preferences.getInteger("tsp", 0);
        htsCount = preferences.getInteger("hts", 0);
        runsStarted = preferences.getInteger("runsStarted", 0);
        runsCompleted = preferences.getInteger("runsCompleted", 0);
        lastGender = preferences.getInteger("lastGenderSelected", 51);
        customCharacterName = preferences.getString("customCharacterName", "");
        // MathUtils.random(2, 3) includes both ends, so it gives 2 or 3 when no difficulty is
        // stored.
        difficulty = preferences.getInteger("difficulty", MathUtils.random(2, 3));
        lastPuzzleType = preferences.getInteger("lastPuzzleType", 0);

        FileHandle savedGame = Gdx.files.local("gameState.json");
        boolean hasSave = savedGame.exists();
        long now = System.currentTimeMillis();
        // Persists the first-install time only when three first-run signs all hold. The timestamp
        // must be under 2000 ms old, meaning it was just defaulted. The UUID must be new, and
        // there must be no saved run.
        if (now - firstInstallTime < 2000 && isNewUuid && !hasSave) {
            preferences.putLong("FIRST_INSTALL_F", firstInstallTime);
            preferences.flush();
        }
        // Starts ads only once the privacy policy has been accepted, meaning a value of 1 or more.
        if (acceptedPrivacyPolicy >= 1) {
            adHandler.render();
            adHandler.show();
        }

        lastAdShownTime = preferences.getLong("lastAdShown", 0);
        // Resets the stamp to now in three cases: none is stored, it is older than 4 * 60 * 60 *
        // 1000 = 14,400,000 ms, or GameUtils.dateFormat renders it differently from now. Because
        // maybeShowAd waits eight minutes after this stamp, a reset delays the next ad.
        if (lastAdShownTime == 0 || System.currentTimeMillis() - lastAdShownTime > 4 * 60 * 60 * 1000 || !GameUtils.dateFormat.format(lastAdShownTime).equals(GameUtils.dateFormat.format(System.currentTimeMillis()))) {
            lastAdShownTime = System.currentTimeMillis();
            preferences.putLong("lastAdShown", lastAdShownTime);
            preferences.flush();
        }
    }

    /**
     * Each of these sound helpers plays only when sound is on and the sound has been loaded. A
     * null sound is skipped silently.
     */
    static void playButtonSound() {
        if (soundOn && buttonSound != null) buttonSound.play();
    }

    static void playSelectSound() {
        if (soundOn && selectSound != null) selectSound.play();
    }

    /**
     * Maps the int code to a sound: 20001 is hit, 20002 is hurt and 20003 is death. Zero or any
     * other value plays nothing, as does having sound off.
     */
    static void playHitSound(int attackName) {
        if (!SlasherGame.soundOn) return;
        if (attackName==0) return;
        if (attackName==20003&&deathSound != null) deathSound.play();
        if (attackName==20001&& hitSound != null) hitSound.play();
        if (attackName==20002&& hurtSound != null) hurtSound.play();
    }
    static void playPickupSound() {
        if (soundOn && pickupSound != null) pickupSound.play();
    }
    static void playCoinSound() {
        if (soundOn && coinSound != null) coinSound.play();
    }

    /**
     * Overwrites bookOfHeroes.json with pretty-printed JSON of the whole history. If serialization
     * fails, the old file is left as it was.
     */
    static void saveBookOfHeroes(GameHistory history) {
        Json json = new Json();
        String previousPartiesJsonString = null;
        try {
            previousPartiesJsonString = json.prettyPrint(history);
        } catch (SerializationException se) {
            GameUtils.noOp("SerializationException while attempting to prettyPrint() previousPartiesJsonString: " + se.getMessage());
        }

        if (previousPartiesJsonString != null) {
            Gdx.files.local("bookOfHeroes.json").writeString(previousPartiesJsonString, false);
        } else {
            GameUtils.noOp("previousPartiesJsonString was null in saveBookOfHeroes()!");
        }
    }

    /**
     * Appends the current run, with its total score set, to the history and rewrites the file at
     * once. Does nothing when there is no gameState, and creates the history when none was loaded.
     */
    static void recordPreviousGame() {
        if (gameState == null) {
            return;
        }

        if (bookOfHeroes == null) {
            GameUtils.noOp("Creating new book of heroes!");
            bookOfHeroes = new GameHistory();
        }
        PreviousGame parsedPreviousParty = new PreviousGame(gameState);
        parsedPreviousParty.setTotalScore();
        bookOfHeroes.games.add(parsedPreviousParty);
        saveBookOfHeroes(bookOfHeroes);
    }

    /**
     * Time of the last gameState.json write attempt. saveGameState uses it to keep writes at least
     * 500 ms apart.
     */
    static long lastSaveTime = 0;

    /**
     * Skips everything while gameState or gameAtlas is null. Otherwise it always saves
     * preferences, but writes gameState.json only when 500 ms have passed since lastSaveTime. For
     * example, calls at 0 ms and 300 ms write once, and a third call at 600 ms writes again.
     */
    static void saveGameState() {
        if (gameState == null) {
            return;
        }
        if (gameAtlas == null) {
            return;
        }
        savePreferences();
        if (System.currentTimeMillis() - lastSaveTime < 500) {
            return;
        }
        long before = System.currentTimeMillis();
        // Serializes the copy returned by copyForSaving(true), not gameState itself.
        GameState gameStateToSave = gameState.copyForSaving(true);
        Json json = new Json();
        String gameStateJsonString = null;
        try {
            gameStateJsonString = json.toJson(gameStateToSave);
        } catch (SerializationException se) {
            GameUtils.noOp("SerializationException while attempting to prettyPrint() gameStateJsonString: " + se.getMessage());
        }

        if (gameStateJsonString != null) {
            FileHandle logFile = Gdx.files.local("gameState.json");
            // Passing false overwrites the file instead of appending to it.
            logFile.writeString(gameStateJsonString, false);
        } else {
            GameUtils.noOp("gameStateJsonString was null in saveGameState()!");
        }
        // Set even when serialization failed, so a failed save still holds off the next attempt
        // for 500 ms.
        lastSaveTime = System.currentTimeMillis();

    }

    /**
     * Writes back every key that loadPreferences reads, then flushes once.
     */
    public static void savePreferences() {
        preferences.putString("myUUID", playerUuid);
        preferences.putBoolean("soundOn", soundOn);
        preferences.putBoolean("musicOn", musicOn);
        preferences.putBoolean("drawRectangles", drawRectangles);
        preferences.putBoolean("dogMode", dogMode);
        preferences.putBoolean("soko", sokoMode);
        preferences.putBoolean("devMode", devMode);
        preferences.putBoolean("allowSpawns", allowSpawns);
        preferences.putBoolean("lightsOn", lightsOn);
        // Saved on every call, so the first save after install stores firstInstallTime even when
        // loadPreferences skipped its first-run write.
        preferences.putLong("FIRST_INSTALL_F", firstInstallTime);
        preferences.putBoolean("sentFirstExit", sentFirstExit);

        preferences.putLong("lastAdShown", lastAdShownTime);
        preferences.putBoolean("drawFPS", drawFps);
        preferences.putBoolean("PAinternal", paInternal);
        preferences.putBoolean("internal", internalBuild);
        preferences.putBoolean("sig", signatureValid);
        preferences.putBoolean("fec", skipPurchaseCheck);
        preferences.putBoolean("shadowsOn", shadowsOn);
        preferences.putBoolean("bloodOn", bloodOn);
        preferences.putBoolean("shadowsUserSet", shadowsUserSet);
        preferences.putInteger("acceptedPrivacyPolicy", acceptedPrivacyPolicy);
        preferences.putInteger("onbS", onboardingStep);
        preferences.putInteger("tek", enemiesKilledTotal);
        preferences.putInteger("tsp", totalPlayTime);
        preferences.putInteger("hts", htsCount);

        preferences.putInteger("runsStarted", runsStarted);
        preferences.putInteger("runsCompleted", runsCompleted);
        preferences.putInteger("lastGenderSelected", lastGender);
        preferences.putInteger("lastPuzzleType", lastPuzzleType);
        preferences.putInteger("difficulty", difficulty);
        preferences.putString("customCharacterName", customCharacterName);

        preferences.flush();
    }


    /**
     * Seed of the level for which the last ad request was made, or 0 before any.
     */
    static long lastAdSeed = 0;

    /**
     * Requests an ad at most once per level seed, and only when more than 8 * 60 * 1000 = 480,000
     * ms have passed since lastAdShownTime; it then calls adHandler.hide(). lastAdShownTime is not
     * updated here. Does nothing without a gameState and level state.
     */
    static void maybeShowAd() {
        if (gameState != null && gameState.levelState != null) {
            if (gameState.levelState.seed != lastAdSeed && System.currentTimeMillis() - lastAdShownTime > 8 * 60 * 1000) {
                lastAdSeed = gameState.levelState.seed;
                adHandler.hide();
            } else {
                GameUtils.noOp("Not playing ad because last ad was played " + (System.currentTimeMillis() - lastAdShownTime) / 1000 + " seconds ago.");
            }
        }
    }

    /**
     * Must run before create, because loadPreferences and initAds use the stored handler.
     */
    public SlasherGame(Lifecycle adHandler) {
        super();
        SlasherGame.adHandler = adHandler;
    }

    /**
     * Loads the bitmap fonts from their .fnt files, with glyph regions from uiAtlas, so uiAtlas
     * must be loaded first. The three plain Averia fonts share the averia region. Linear filtering
     * keeps scaled text smooth. The label and text field styles are then built from these fonts,
     * and titleLineHeight is taken from the bold Averia font.
     */
    private static void loadFonts() {
        bradleyFont72 = new BitmapFont(Gdx.files.internal("fonts/bradley_gratis72.fnt"), uiAtlas.findRegion("bradley_gratis72"));
        bradleyFont72.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bradleyShadowFont72 = new BitmapFont(Gdx.files.internal("fonts/bradley_gratis_shadow72.fnt"), uiAtlas.findRegion("bradley_gratis_shadow72"));
        bradleyShadowFont72.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        bradleyFont = new BitmapFont(Gdx.files.internal("fonts/bradley_gratis.fnt"), uiAtlas.findRegion("bradley_gratis"));
        bradleyFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bradleyShadowFont = new BitmapFont(Gdx.files.internal("fonts/bradley_gratis_shadow.fnt"), uiAtlas.findRegion("bradley_gratis_shadow"));
        bradleyShadowFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        averiaFont28 = new BitmapFont(Gdx.files.internal("fonts/AveriaSerif-Light-28.fnt"), uiAtlas.findRegion("averia"));
        averiaFont28.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        averiaFont34 = new BitmapFont(Gdx.files.internal("fonts/AveriaSerif-Light-34.fnt"), uiAtlas.findRegion("averia"));
        averiaFont34.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        averiaBoldFont34 = new BitmapFont(Gdx.files.internal("fonts/AveriaSerif-Bold-34.fnt"), uiAtlas.findRegion("averia"));
        averiaBoldFont34.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        titleLineHeight = averiaBoldFont34.getLineHeight();

        averiaShadowFont = new BitmapFont(Gdx.files.internal("fonts/AveriaSerif-Bold-34-shadow.fnt"), uiAtlas.findRegion("averia_shadow"));
        averiaShadowFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        labelStyleBright = new Label.LabelStyle(bradleyFont, new Color(1f, 1f, 1f, 1));
        bradleyShadowLabelStyle = new Label.LabelStyle(bradleyShadowFont, new Color(1f, 1f, 1f, 1));
        labelStyle72 = new Label.LabelStyle(bradleyFont72, new Color(1f, 1f, 1f, 1));
        shadowLabelStyle72 = new Label.LabelStyle(bradleyShadowFont72, new Color(1f, 1f, 1f, 1));

        headerLabelStyle = new Label.LabelStyle(averiaFont28, new Color(1f, 1f, 1f, 1));
        panelLabelStyle = new Label.LabelStyle(averiaFont28, brownColor);

        Color shadowTint = new Color(0.3f, 0.2f, 0.1f, 0.5f);

        Color fadedShadow = new Color(0.0f, 0.0f, 0.0f, 1.0f);

        // Programmatic TextField style using averia font
        textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = averiaFont34;
        // A copy, so changing the text field color leaves brownColor unchanged.
        textFieldStyle.fontColor = new Color(brownColor);
        textFieldStyle.cursor = new SpriteDrawable(uiAtlas.createSprite("textfieldcursor_small"));
        textFieldStyle.selection = new SpriteDrawable(uiAtlas.createSprite("textfieldselection_small"));

        titleStyle = new Label.LabelStyle(averiaFont34, brownColor);
        boldLabelStyle = new Label.LabelStyle(averiaFont34, new Color(1f, 1f, 1f, 1));
        whiteLabelStyle = new Label.LabelStyle(averiaFont34, new Color(1f, 1f, 1f, 1));
        buttonLabelStyle = new Label.LabelStyle(averiaFont34, new Color(1f, 1f, 1f, 1));
        Color redShadow = new Color(0.75f, 0.0f, 0.0f, 1.0f);

        averiaBoldLabelStyle = new Label.LabelStyle(averiaBoldFont34, new Color(1f, 1f, 1f, 1));
        shadowLabelStyle = new Label.LabelStyle(averiaShadowFont, new Color(1f, 1f, 1f, 1));
        Color specialsShadow = new Color(0.7f, brownColor.g, brownColor.b, brownColor.a);
    }

    /**
     * Set in loadFonts to white Averia 34.
     */
    static Label.LabelStyle buttonLabelStyle;

    /**
     * Startup order matters. uiAtlas must come before any font, preferences before
     * loadPreferences, and loadPreferences before the purchase install, because observer callbacks
     * hash playerUuid and save preferences. virtualWidth follows the screen aspect at height 1024,
     * so a 1920 by 1080 screen gives round(1.7778 * 1024) = 1820.
     */
    @Override
    public void create() {

        if (testMode == 1) {
            throw new RuntimeException("Why is testMode disabled on desktop?!");
        }
        resetFlags();

        // derive virtualWidth from screen aspect
        virtualWidth = Math.round((float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight() * 1024f);

        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        uiAtlas = new TextureAtlas(Gdx.files.internal("sprites/ui.atlas"));

        defaultFont = new BitmapFont(Gdx.files.internal("fonts/AveriaSerif-Light-34.fnt"), uiAtlas.findRegion("averia"));
        defaultFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Opened here, after the constructor has set adHandler, because loadPreferences reads this
        // store and may start ads.
        preferences = Gdx.app.getPreferences("Helix Preferences");
        loadPreferences();

        bookOfHeroes = loadBookOfHeroes();
        // Backfills the tek counter from the history only when it is zero. For example, two past
        // levels with 5 and 7 kills store 12. A total of zero is not written.
        if (enemiesKilledTotal==0 && bookOfHeroes!=null && bookOfHeroes.games!=null && bookOfHeroes.games.size>0) {
            for (PreviousGame pg: bookOfHeroes.games ) {
                if (pg.levelPerformances!=null&&pg.levelPerformances.size>0) {
                    for (LevelPerformance performance: pg.levelPerformances) {
                        enemiesKilledTotal += performance.getEnemiesKilled();
                    }
                }
            }
            if (enemiesKilledTotal>0) {
                GameUtils.noOp("tallied tek to " + enemiesKilledTotal);
                preferences.putInteger("tek", enemiesKilledTotal);
                preferences.flush();
            }
        }

        // The same backfill for tsp, summing each past level's time.
        if (totalPlayTime==0) {
            if (bookOfHeroes!=null && bookOfHeroes.games!=null && bookOfHeroes.games.size>0) {
                for (PreviousGame pg: bookOfHeroes.games ) {
                    if (pg.levelPerformances!=null&&pg.levelPerformances.size>0) {
                        for (LevelPerformance performance: pg.levelPerformances) {
                            totalPlayTime += performance.getTime();
                        }
                    }
                }
                if (totalPlayTime>0) {
                    GameUtils.noOp("tallied tsp to " + totalPlayTime);
                    preferences.putInteger("tsp", totalPlayTime);
                    preferences.flush();
                }
            }
        }

        // Loads the native libraries, then creates and immediately disposes a throwaway Box2D
        // World and PolygonShape, which runs the Box2D native calls once at startup.
        GdxNativesLoader.load();


        new World(new Vector2(0, 0), false).dispose();
        new PolygonShape().dispose();

        loadFonts();
        loadScrollStyles();
        // These static registries are filled before loadGameState runs.
        SpecialItem.registerAll();
        LevelTheme.initThemes();
        Room.investigateRoomTypes();
        TierDefinition.registerAll();
        ShopItem.registerItems();
        ConversationItem.loadAll();
        ConversationState.loadAll();
        Prop.populatePropProbabilitiesByLevel();

        // The result is not checked, so gameState may be null afterwards. The save, record and ad
        // methods all tolerate that.
        loadGameState();

        NoOp.doNothing();

        defaultLabelStyle = new Label.LabelStyle(defaultFont, new Color(1f, 1f, 1f, 1f));

        // The launcher hands in purchaseManager; the game installs its observer for the one product.
        PurchaseManagerConfig purchaseConfig = new PurchaseManagerConfig();
        // The one offer is the enhanced_edition entitlement that handleRestore looks for. Passing
        // true asks gdx-pay to fetch offer information during install.
        purchaseConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("enhanced_edition"));
        purchaseManager.install(purchaseObserver, purchaseConfig, true);

        // The main menu becomes the first screen, and Game.render drives it from here on.
        setScreen(new MainMenuScreen(this));
    }

    @Override
    public void render() {
        // Game.render forwards each frame to the current screen.
        super.render();
    }

    @Override
    public void dispose() {
        // Saved first, while gameAtlas is still set, because saveGameState returns early once it
        // is null.
        saveGameState();
        if (!sentFirstExit) {
            // Sent whenever sentFirstExit is false at exit.
            Report.sendReport(Report.REPORT_FIRST_EXIT);
        }
        // Each resource is nulled after disposal, so a second dispose call skips it.
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
        if (gameAtlas != null) {
            gameAtlas.dispose();
            gameAtlas = null;
        }
        if (uiAtlas != null) {
            uiAtlas.dispose();
            uiAtlas = null;
        }
        if (menuSound != null) { menuSound.dispose(); menuSound = null; }
        for (int i = 0; i < loadedSounds.length; i++) {
            if (loadedSounds[i] != null) { loadedSounds[i].dispose(); loadedSounds[i] = null; }
        }
        if (defaultFont != null) {
            defaultFont.dispose();
            defaultFont = null;
        }
    }

    /**
     * Called at the start of create, so pause and reset requests begin cleared.
     */
    void resetFlags() {
        pauseRequested = false;
        resetPending = false;
    }

    static float getZero() {
        return 0.0f;
    }
}
