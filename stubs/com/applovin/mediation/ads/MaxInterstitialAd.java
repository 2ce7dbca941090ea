// Stand-in for the AppLovin MAX SDK's interstitial (see com.applovin.sdk.AppLovinSdk). No ad network is reached:
// a load succeeds once the SDK has started, a show is displayed and then closed; each report reaches the listener
// on the main thread, as the real SDK's do.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAd loaded;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(new Runnable() {
            @Override public void run() {
                if (!AppLovinSdk.getInstance(activity).initialized) {
                    listener.onAdLoadFailed(adUnitId, new MaxError("SDK not initialized"));
                    return;
                }
                loaded = new MaxAd();
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        final MaxAd ad = loaded;
        loaded = null;
        main.post(new Runnable() {
            @Override public void run() {
                if (ad == null) {
                    listener.onAdDisplayFailed(null, new MaxError("No ad loaded"));
                    return;
                }
                listener.onAdDisplayed(ad);
                listener.onAdHidden(ad);
            }
        });
    }
}
