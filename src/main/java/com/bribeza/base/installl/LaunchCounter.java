/*
 * Counts app launches and detects version upgrades from values persisted in YoloCache. Each check
 * runs at most once per process, guarded by a static flag.
 */
package com.bribeza.base.installl;

import android.content.Context;

import com.bribeza.base.report.AnalyticsReporter;
import com.bribeza.cache.storage.CacheKeys;
import com.bribeza.cache.storage.YoloCache;

public class LaunchCounter {
    public static boolean checked;
    public static boolean upgraded;
    public static int launchCount;
    public static boolean counted;

    /**
     * Until countLaunch runs, launchCount is 0, so this is false. It is true only when the stored
     * count went from 0 to 1.
     */
    public static boolean isFirstLaunch() {
        return launchCount == 1;
    }

    public static void notifyFirstLaunch(Context context) {
        if (isFirstLaunch()) {
            AnalyticsReporter.reportFirstOpen(context);
        }
    }

    public static boolean isUpgraded() {
        return upgraded;
    }

    public static void countLaunch() {
        if (counted) {
            return;
        }
        counted = true;

        final String key = CacheKeys.OPEN_APP_COUNT;
        int count = YoloCache.getInt(key, 0);
        count++;
        launchCount = count;

        YoloCache.put(key, count);
    }

    /**
     * Example: a stored 5 and versionCode 6 give upgraded. A stored 0 on a fresh install gives
     * false. The new code is stored either way.
     */
    public static void checkUpgrade(int versionCode) {
        if (checked) {
            return;
        }
        checked = true;

        final String KEY = CacheKeys.APP_VERSION_CODE;
        int prevVersion = YoloCache.getInt(KEY, 0);
        if (prevVersion > 0 && versionCode > prevVersion) {
            upgraded = true;
        } else {
            upgraded = false;
        }
        YoloCache.put(KEY, versionCode);
    }
}
