/*
 * Opens a URL with a view intent aimed at the Play Store app first, then at any app that can take
 * it if that start throws.
 */
package com.telsavio.telsavio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GooglePlayUtils {
    private static final String GOOGLE_PLAY = "com.android.vending";

    /** Opens a store link in Google Play, or in whatever app takes it when Play is missing. */
    public static void openInGooglePlay(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(GOOGLE_PLAY);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Clearing the package lets the system pick any handler; if this also throws, nothing
            // opens and the caller gets no error.
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }
}
