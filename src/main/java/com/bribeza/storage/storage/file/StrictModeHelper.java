/*
 * Builds and installs StrictMode policies: a thread policy and a VM policy that each enable every
 * detection and log violations, with a screen flash added to the thread policy. enableStrictMode
 * is gated on isStrictModeEnabled and isPenaltyFlashScreenEnabled, which both return a constant
 * true, so every call installs both policies with the flash.
 */
package com.bribeza.storage.storage.file;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

public class StrictModeHelper {
    /**
     * Enables strict mode.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void enableStrictMode() {
        if (isStrictModeEnabled()) {
            StrictMode.ThreadPolicy.Builder threadPolicyBuilder =
                    new StrictMode.ThreadPolicy.Builder()
                            .detectAll()
                            .penaltyLog();
            StrictMode.VmPolicy.Builder vmPolicyBuilder =
                    new StrictMode.VmPolicy.Builder()
                            .detectAll()
                            .penaltyLog();

            if (isPenaltyFlashScreenEnabled()) {
                threadPolicyBuilder.penaltyFlashScreen();
            }

            // setThreadPolicy covers only the calling thread while setVmPolicy covers the whole
            // process, so each thread to be checked must make this call; a repeat call replaces
            // the earlier policies.
            StrictMode.setThreadPolicy(threadPolicyBuilder.build());
            StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }
    }

    public static boolean isStrictModeEnabled() {
        return true;
    }

    public static boolean isOptionOneEnabled() {
        return true;
    }

    public static boolean isOptionTwoEnabled() {
        return true;
    }

    public static boolean isOptionThreeEnabled() {
        return true;
    }

    public static boolean isOptionFourEnabled() {
        return true;
    }

    public static boolean isPenaltyFlashScreenEnabled() {
        return true;
    }
}
