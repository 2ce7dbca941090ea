/*
 * Android activity that launches the libGDX game and acts as its Lifecycle, connecting it to ads,
 * analytics, billing and device details. onCreate builds the billing manager, passes this activity
 * to SlasherGame and records the device name, after which the game calls back through the
 * Lifecycle methods. render switches Crashlytics and analytics collection on or off once, based on
 * SlasherGame.signatureValid. show starts the AppLovin SDK, whose callback creates and loads an
 * interstitial. hide shows that interstitial if it is ready, and the shared listener reloads it
 * after a close, a display failure or a load failure with backoff. Shared state lives in static
 * SlasherGame fields such as pauseRequested and needsSave.
 */
package com.jalridex.topdownslasher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AsynchronousAndroidAudio;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.concurrent.TimeUnit;

public class AndroidLauncher extends AndroidApplication implements Lifecycle {

	/**
	 * Assigned to this activity at the end of onCreate; setLabel uses it as the Toast context.
	 */
	AndroidApplication gameActivity;
    private FirebaseAnalytics analytics;
	private MaxInterstitialAd interstitialAd;
	/**
	 * Counts consecutive failed interstitial loads. It sets the retry delay in onAdLoadFailed and
	 * goes back to 0 when a load succeeds.
	 */
	private int adLoadAttempts;

	@Override
	public void show()
    {
        // Does nothing unless internalBuild is set, and does nothing once the SDK callback has set
        // pauseRequested.
        if (!SlasherGame.internalBuild) return;
		if (SlasherGame.pauseRequested) return;
		GameUtils.noOp("initializing ads, personalized=" + SlasherGame.paInternal);
		initializeAppLovin();
	}

	@Override
	public void hide()
    {
        // If no interstitial exists yet, showInterstitial falls back to show, which begins SDK
        // setup.
        if (!SlasherGame.internalBuild) return;
		showInterstitial();
	}

	@Override
	public void refresh() {
		// Opens the AppLovin mediation debugger for the SDK instance tied to this activity.
		AppLovinSdk.getInstance(this).showMediationDebugger();
	}

	@Override
	public AndroidAudio createAudio (Context context, AndroidApplicationConfiguration config)
	{
		// Replaces the default libGDX audio backend with the asynchronous one, which hands sound
		// playback calls to a background thread.
		return new AsynchronousAndroidAudio(context, config);
	}

	@Override
	public void render ()
	{
		// resetPending works as a run-once latch: the first call sets it and every later call
		// returns here, so the analytics choice is applied a single time.
		if (SlasherGame.resetPending) return;
		SlasherGame.resetPending = true;
		// With a valid signature, Crashlytics and analytics collection are both enabled. Otherwise
		// onSelect turns both off, and adStatus records which path ran.
		if (SlasherGame.signatureValid) {
			GameUtils.noOp("Initializing analytics");
			FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
			analytics = FirebaseAnalytics.getInstance(this);
			analytics.setAnalyticsCollectionEnabled(true);
			SlasherGame.adStatus = "Initialized analytics.";
		} else {
			GameUtils.noOp("Analytics not allowed");
			SlasherGame.adStatus = "Analytics not initialized.";
			onSelect();
		}
	}

    @Override
    public String getLabel()
    {
        // Reads the app's versionName from the package manager. If the lookup throws
        // NameNotFoundException, the empty string is returned instead.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException notFoundException) {
        }
        return "";
    }

	@Override
	public void onSelect() {
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
		// Outside this method, analytics is only set on render's enabled path, so it may still be
		// null when onSelect runs.
		if (analytics == null) analytics = FirebaseAnalytics.getInstance(this);
		analytics.setAnalyticsCollectionEnabled(false);
	}

	@Override
	public void setLabel(final String string) {
        // Posting through the activity's handler runs the Toast on that handler's thread rather
        // than on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(gameActivity, string, Toast.LENGTH_SHORT).show();
            }
        });
	}

	void initializeAppLovin() {
		// The mediation provider is set on the SDK instance before initializeSdk is called.
		AppLovinSdk.getInstance(this).setMediationProvider("max");
		AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
			@Override public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
				// All three privacy flags follow paInternal. When it is true, consent is given and
				// the age-restricted and do-not-sell flags are cleared; when it is false, all
				// three are reversed.
				AppLovinPrivacySettings.setHasUserConsent(SlasherGame.paInternal, AndroidLauncher.this);
				AppLovinPrivacySettings.setIsAgeRestrictedUser(!SlasherGame.paInternal, AndroidLauncher.this);
				AppLovinPrivacySettings.setDoNotSell(!SlasherGame.paInternal, AndroidLauncher.this);

				GameUtils.noOp("AppLovin SDK initialized, personalizedAds="+SlasherGame.paInternal);
				SlasherGame.purchaseStatus = "AppLovin SDK initialized";
				// Marks init as done, so show and showInterstitial won't start the SDK again.
				SlasherGame.pauseRequested = true;
				// The interstitial exists only after SDK setup, so showInterstitial sees null
				// until then. The shared adListener is attached before the first loadAd, so it
				// receives that load's result.
				interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", AndroidLauncher.this);
				interstitialAd.setListener(adListener);
				interstitialAd.loadAd();
			}
		});
	}

	void showInterstitial() {
		// A null ad means the SDK callback has not run yet. In that case show is called to start
		// setup, unless pauseRequested shows setup already finished.
		if (interstitialAd == null) {
			GameUtils.noOp("Tried to show max ad but it's null");
			if (!SlasherGame.pauseRequested) show();
			return;
		}
		if (interstitialAd.isReady()) {
			GameUtils.noOp("About to show max ad");
			// needsSave stays true while the ad is on screen; onAdHidden and onAdDisplayFailed set
			// it back to false.
			SlasherGame.needsSave = true;
			interstitialAd.showAd();
		} else {
			GameUtils.noOp("Was going to show max ad but it was not ready");
		}
	}

    /**
     * A single listener serves the interstitial. Every close or display failure reloads the ad, so
     * the next hide call can find one ready.
     */
    MaxAdListener adListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            GameUtils.noOp("Max ad loaded! Network: " + ad.getNetworkName() + " / $: " + ad.getRevenue());
            SlasherGame.purchaseStatus = "Max ad loaded!";
            adLoadAttempts = 0;
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            // Interstitial ad failed to load
            // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
            adLoadAttempts++;
            GameUtils.noOp("Max ad load failed: " + maxError.getMessage() + " / attempt: " + adLoadAttempts);
            SlasherGame.purchaseStatus = "Max ad load failed:\n" + maxError.getMessage();

            // The delay is 2^min(6, attempts) seconds: attempt 1 waits 2 s, attempt 3 waits 8 s,
            // and attempt 6 or later waits 64 s.
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow(2, Math.min( 6, adLoadAttempts ) ) );

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                }
            }, delayMillis );
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            GameUtils.noOp("Max ad displayed");
            // Records when an ad last appeared, as wall-clock milliseconds.
            SlasherGame.lastAdShownTime = System.currentTimeMillis();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            GameUtils.noOp("max ad clicked");
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            GameUtils.noOp("max ad is hidden?!");
            SlasherGame.purchaseStatus = "Max ad closed!";
            SlasherGame.needsSave = false;
            // Reloads right after the ad closes so a fresh interstitial is ready for the next hide
            // call.
            interstitialAd.loadAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            GameUtils.noOp("Max ad display failed: " + maxError.getMessage());
            SlasherGame.needsSave = false;
            interstitialAd.loadAd();
        }
    };

    /**
     * Builds a readable device name without doubling the maker prefix. For example, maker "Maker"
     * with model "Maker M1" gives "Maker M1", and model "M1" also gives "Maker M1". The prefix
     * test is case-sensitive.
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Sets the static testMode before the game object is constructed.
        SlasherGame.testMode = 2;

		// Immersive mode keeps the system bars hidden while the game runs.
		AndroidApplicationConfiguration configuration =
                new AndroidApplicationConfiguration();
		// hideStatusBar is gone in libGDX 1.11.0, which always runs the activity fullscreen.
		configuration.useImmersiveMode = true;

        // The game installs its purchase observer on this manager in create().
        SlasherGame.purchaseManager = new PurchaseManagerGoogleBilling(this);
        // Runs after super.onCreate. SlasherGame receives this activity as its Lifecycle.
        initialize(new SlasherGame(this), configuration);

        // The device name is stored in purchaseToken only after initialize returns.
        SlasherGame.purchaseToken = getDeviceName();
        gameActivity = this;
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch is first reported to DetectTouchUtils with the libGDX package prefix and then
        // dispatched normally; the result of normal dispatch is returned.
        DetectTouchUtils.activityOnTouch("com.badlogic.gdx", me);
        return super.dispatchTouchEvent(me);
    }
}
