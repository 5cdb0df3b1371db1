/*
 * A static slot for the one rewarded show in flight, where each set overwrites the listener and
 * cache id left by the previous one.
 */
package com.telsavio.telsavio.ad.platform.is.reward;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.listener.IAdVideoShowListener;

public class PendingShow {


    public static IAdVideoShowListener pendingListener;

    public static String adCacheId;


    public static void set(@NonNull Activity activity, String adCacheId, String placement, IAdVideoShowListener listener) {
        // An empty placement leaves both fields as the last show left them.
        if (TextUtils.isEmpty(placement)) {
            return;
        }
        // The cache id is stored even when the activity is finishing, but the listener is not, so
        // a finishing activity keeps whatever listener was there before.
        PendingShow.adCacheId = adCacheId;
        try {
            if (!activity.isFinishing()) {
                pendingListener = listener;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the listener slot is cleared, while the new cache id stays.
            pendingListener = null;
        }
    }

}
