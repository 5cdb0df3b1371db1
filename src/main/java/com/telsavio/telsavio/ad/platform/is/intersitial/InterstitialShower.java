/*
 * Records, in static fields, the cache id and show listener for the interstitial currently being
 * shown.
 */
package com.telsavio.telsavio.ad.platform.is.intersitial;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.listener.IAdShowListener;

public class InterstitialShower {

    public static String currentCacheId;

    public static IAdShowListener showListener;

    public static void show(@NonNull Activity activity, String cacheId, final String adUnitId, IAdShowListener iAdShowListener) {
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        // The cache id is stored even when the activity is finishing; only the listener depends on
        // isFinishing.
        currentCacheId = cacheId;
        try {
            if (!activity.isFinishing()) {
                showListener = iAdShowListener;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If isFinishing throws, the listener is cleared, but the cache id set above stays.
            showListener = null;
        }

    }

}
