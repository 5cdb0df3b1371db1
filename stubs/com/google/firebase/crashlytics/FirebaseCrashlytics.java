// Stand-in for Firebase Crashlytics (it cannot start here without a Firebase project and Google's servers): reports go to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // The setting is kept in memory only; the SDK persists it across app restarts.
        collectionEnabled = enabled;
    }

    /** Logs a non-fatal exception while collection is on; a null exception is ignored, as the SDK does. */
    public void recordException(Throwable throwable) {
        if (throwable != null && collectionEnabled) {
            Log.w("FirebaseCrashlytics", "Non-fatal exception", throwable);
        }
    }
}
