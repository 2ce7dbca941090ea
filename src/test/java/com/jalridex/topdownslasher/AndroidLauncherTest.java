/*
 * Runs the Android launcher activity under Robolectric and checks what it hands the game and how
 * it drives analytics, ads, toasts and touch counting. Each test sets the SlasherGame statics the
 * launcher reads, calls one launcher method and checks the statics or library state it changed.
 * Work the launcher posts to the main thread runs only when the test idles the main looper, so
 * checks on that work come after an idle call.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {
    private AndroidLauncher launcher;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the game is already
        // attached when each test begins.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @Test
    public void startsTheGameWithTheLauncherAsItsPlatform() {
        assertTrue(launcher.getApplicationListener() instanceof SlasherGame);
        assertEquals(launcher, SlasherGame.adHandler);
        assertEquals(2, SlasherGame.testMode);
        assertEquals("1.0", launcher.getLabel());
        // The expected token is the model name, prefixed with the manufacturer and a space unless
        // the model already starts with it.
        String model = Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
        assertEquals(model, SlasherGame.purchaseToken);
    }

    @Test
    public void analyticsFollowTheSignatureAndCanBeSwitchedOff() {
        SlasherGame.signatureValid = true;
        SlasherGame.resetPending = false;
        launcher.render();
        assertTrue(FirebaseCrashlytics.getInstance().collectionEnabled);
        assertTrue(FirebaseAnalytics.getInstance(launcher).collectionEnabled);
        assertEquals("Initialized analytics.", SlasherGame.adStatus);

        // onSelect switches both collectors off again after render() started them.
        launcher.onSelect();
        assertFalse(FirebaseCrashlytics.getInstance().collectionEnabled);
        assertFalse(FirebaseAnalytics.getInstance(launcher).collectionEnabled);

        SlasherGame.signatureValid = false;
        SlasherGame.resetPending = false;
        // Turned back on by hand so that only the next render can be what switches crash
        // collection off for an invalid signature.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        launcher.render();
        assertFalse(FirebaseCrashlytics.getInstance().collectionEnabled);
        assertEquals("Analytics not initialized.", SlasherGame.adStatus);
    }

    @Test
    public void adsStartOnlyForInternalBuildsThenAnInterstitialShowsAndCloses() {
        SlasherGame.internalBuild = false;
        SlasherGame.pauseRequested = false;
        launcher.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SlasherGame.pauseRequested);

        SlasherGame.internalBuild = true;
        SlasherGame.paInternal = false;
        launcher.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SlasherGame.pauseRequested);
        assertFalse(AppLovinPrivacySettings.hasUserConsent);
        assertTrue(AppLovinPrivacySettings.doNotSell);
        assertEquals("Max ad loaded!", SlasherGame.purchaseStatus);

        // Zeroed so the later check proves that hide() stamped a new time.
        SlasherGame.lastAdShownTime = 0;
        launcher.hide();
        // needsSave rises at once, while the time stamp and the clearing of needsSave wait for the
        // posted work.
        assertTrue(SlasherGame.needsSave);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SlasherGame.lastAdShownTime > 0);
        assertFalse(SlasherGame.needsSave);
    }

    @Test
    public void labelsBecomeToastsAndTouchesReachTheDetector() {
        launcher.setLabel("Error opening browser");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error opening browser", ShadowToast.getTextOfLatestToast());

        long now = SystemClock.uptimeMillis();
        // The counter may not exist before the first touch, so a missing entry counts as zero.
        Integer before = DetectTouchUtils.touches.get("com.badlogic.gdx");
        launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals((before == null ? 0 : before) + 1, (int) DetectTouchUtils.touches.get("com.badlogic.gdx"));
    }
}
