// Stand-in for SafeDK's touch detector (not served by any registry): the ad-safety service is not rebuilt.
// It counts the touches handed to it per package.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class DetectTouchUtils {
    public static final Map<String, Integer> touches = new HashMap<>();

    public static void activityOnTouch(String packageName, MotionEvent event) {
        Integer n = touches.get(packageName);
        touches.put(packageName, n == null ? 1 : n + 1);
    }
}
