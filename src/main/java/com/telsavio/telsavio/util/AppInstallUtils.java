/*
 * Decides whether a package is installed by asking the package manager for its info. A lookup that
 * throws NameNotFoundException counts as not installed.
 */
package com.telsavio.telsavio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Checks on the apps a pushed ad promotes.
 */
public final class AppInstallUtils {

    private AppInstallUtils() {
    }

    /**
     * True when the package is installed on this device.
     */
    public static boolean isAppInstalled(Context context, String pkg) {
        // A null context or an empty package name returns false without asking the package
        // manager.
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
