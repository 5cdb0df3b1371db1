package com.telsavio.handler.handler;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.handler.ConnectState;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.cache.storage.YoloCache;
import com.blankj.utilcode.util.TimeUtils;

import java.util.List;

/**
 * Base ad cache handler with frequency limiting and counter management.
 *
 * <p>Maintains persistent counters for ad show counts, click counts,
 * and fast-click patterns across app sessions.
 */
public class AdFrequencyLimiter {

    /**
     * getShowCount must be called before writing so a stale count resets before it is incremented.
     */
    public static final int MAX_SHOW_COUNT = 30;
    public static final long CLICK_GAP_MS = 4000L;
    public static final long LOAD_INTERVAL_MS = 3000L;
    public static final long FIVE_SECONDS_MS = 5000L;
    public static final long ONE_DAY_MS = 86400000L;

    public static final String KEY_SHOW_COUNT = "sp_key_common_ad_cache_show_count";
    public static final String KEY_CLICK_COUNT = "sp_key_common_ad_cache_click_count";
    public static final String KEY_FAST_CLICK_COUNT = "sp_key_common_ad_cache_fast_click_count";
    /**
     * Holds the same string as KEY_FAST_CLICK_TS, so both names address one stored entry.
     */
    public static final String KEY_FAST_CLICK_TS_ALT = "sp_key_common_ad_cache_fast_click_ts";
    public static final String KEY_LAST_SHOW_TIME = "sp_key_common_ad_cache_last_show_time";
    public static final String KEY_FAST_CLICK_TS = "sp_key_common_ad_cache_fast_click_ts";
    public static final String KEY_LAST_CLICK_TS = "sp_key_common_ad_cache_last_click_ts";

    public static boolean adCacheEnabled = true;
    /**
     * Off by default, so isFastClickLimited returns false until it is enabled.
     */
    public static boolean fastClickCheckEnabled = false;

    /**
     * Set the hot splash flag and show the ad through the hot splash handler.
     */
    public static void showAd(IAdShowListener listener, String adType, String adId, String configId,
                      String callback) {
        com.telsavio.handler.hotsplash.HotSplashState.setHotSplashShowing(true);
        com.telsavio.handler.hotsplash.HotSplashState.setShowingAd(listener, adType, adId, configId, callback);
    }

    /**
     * Increment the show count and record the show time.
     */
    public static void recordShow() {
        int currentCount = getShowCount();
        YoloCache.put(KEY_SHOW_COUNT, currentCount + 1);
        YoloCache.put(KEY_LAST_SHOW_TIME, System.currentTimeMillis());
    }

    /**
     * Track fast click patterns -- rapid clicks within a second are counted separately.
     */
    public static void recordFastClick(String adType) {
        long now = System.currentTimeMillis();
        YoloCache.put(KEY_FAST_CLICK_TS, now);
        // The count and window start are stored per ad type via buildKey, e.g.
        // "sp_key_common_ad_cache_fast_click_count_" + adType.
        int fastCount = YoloCache.getInt(buildKey(adType, KEY_FAST_CLICK_COUNT), 0);
        long fastTs = YoloCache.getLong(buildKey(adType, KEY_FAST_CLICK_TS_ALT), 0L);
        // The first click for a type opens its window at the current time.
        if (fastTs == 0L) {
            YoloCache.put(buildKey(adType, KEY_FAST_CLICK_TS_ALT), now);
            fastTs = now;
        }
        // A click more than 1000 ms after the window start opens a new window, and a count below 3
        // resets to 0. A count of 3 or more is kept, so a limit that was reached stays in place.
        if (now - fastTs > 1000L) {
            if (fastCount < 3) {
                YoloCache.put(buildKey(adType, KEY_FAST_CLICK_COUNT), 0);
            }
            // This writes the per-type KEY_FAST_CLICK_TS key, not the per-type
            // KEY_FAST_CLICK_TS_ALT key checked above, so the window start read at line 363 keeps
            // its first value.
            YoloCache.put(buildKey(adType, KEY_FAST_CLICK_TS), now);
        } else {
            YoloCache.put(buildKey(adType, KEY_FAST_CLICK_COUNT), fastCount + 1);
        }
    }

    /**
     * Restore the media volume lowered for an ad.
     */
    public static void initAdSdk(@NonNull Context applicationContext) {
        com.telsavio.telsavio.helper.AdVolumeHelper.restoreVolume(applicationContext);
    }

    /**
     * Get the show count, reset when the last show time fails the period check.
     */
    public static int getShowCount() {
        long lastShowTime = YoloCache.getLong(KEY_LAST_SHOW_TIME, 0L);
        // When the stored last show time fails the helper's period check, the count drops to 0. A
        // missing time reads as 0.
        if (!TimeUtils.isToday(lastShowTime)) {
            YoloCache.put(KEY_SHOW_COUNT, 0);
        }
        return YoloCache.getInt(KEY_SHOW_COUNT, 0);
    }

    /**
     * Enable or disable the fast click check.
     */
    public static void setFastClickCheckEnabled(boolean enabled) {
        fastClickCheckEnabled = enabled;
    }

    /**
     * Lower the media volume while the ad that was just shown plays.
     */
    public static void preloadAds(@NonNull Context context) {
        com.telsavio.telsavio.helper.AdVolumeHelper.lowerVolume(context);
    }

    /**
     * Check whether the show limit has not been reached yet.
     */
    public static boolean canShowAd() {
        // MAX_SHOW_COUNT is exclusive, so the 30th recorded show makes this return false.
        return getShowCount() < MAX_SHOW_COUNT;
    }

    /**
     * Get the click count, resetting it to 0 when the last click time fails the period check.
     */
    public static int getClickCount() {
        long lastClickTime = YoloCache.getLong(KEY_LAST_CLICK_TS, 0L);
        if (!TimeUtils.isToday(lastClickTime)) {
            YoloCache.put(KEY_CLICK_COUNT, 0);
            // Returns 0 directly rather than re-reading the value it just wrote.
            return 0;
        }
        return YoloCache.getInt(KEY_CLICK_COUNT, 0);
    }

    /**
     * Check whether the daily click limit has been reached.
     */
    public static boolean isClickLimitReached() {
        int clickCount = getClickCount();
        // The limit is 5 clicks. It applies only while the last click is within one day (86400000
        // ms), inclusive.
        boolean exceeded = clickCount >= 5;
        if (!exceeded) {
            return false;
        }
        long lastClickTime = YoloCache.getLong(KEY_LAST_CLICK_TS, 0L);
        long elapsed = System.currentTimeMillis() - lastClickTime;
        return elapsed <= ONE_DAY_MS;
    }

    /**
     * Clear the hot splash flag and notify the hot splash handler.
     */
    public static void releaseHotSplash() {
        com.telsavio.handler.hotsplash.HotSplashState.setHotSplashShowing(false);
        com.telsavio.handler.hotsplash.HotSplashState.clearShowingAd();
    }

    /**
     * Check whether the current ad format is blocked by configuration.
     */
    public static boolean isCurrentAdBlocked() {
        if (!isAdConfigEnabled()) {
            return false;
        }
        String currentFormat = ConnectState.getStatusText();
        List<String> blockedFormats = ConnectState.getCountryCodes();
        // Exact match against the upper-cased current value, so the blocked list must be stored in
        // upper case.
        if (blockedFormats.contains(currentFormat.toUpperCase())) {
            return true;
        }
        return false;
    }

    /**
     * Check whether 3+ fast clicks occurred within the same second window.
     */
    public static boolean isFastClickLimited(String adType) {
        if (!fastClickCheckEnabled) {
            return false;
        }
        String fastClickKey = buildKey(adType, KEY_FAST_CLICK_COUNT);
        long lastFastClickTs = YoloCache.getLong(KEY_FAST_CLICK_TS, 0L);
        // A zero timestamp, meaning no click was recorded yet, is treated like a recent one, so
        // the stored count is checked.
        if (lastFastClickTs == 0L || TimeUtils.isToday(lastFastClickTs)) {
            int fastCount = YoloCache.getInt(fastClickKey, 0);
            return fastCount >= 3;
        } else {
            // Outside the period, both the count and that type's timestamp are reset, and the
            // check reports no limit.
            YoloCache.put(fastClickKey, 0);
            YoloCache.put(buildKey(adType, KEY_FAST_CLICK_TS), System.currentTimeMillis());
            return false;
        }
    }

    /**
     * Check whether the ad cache is enabled in configuration.
     */
    public static boolean isAdConfigEnabled() {
        return ConnectState.isEnabled();
    }

    /**
     * Build a storage key by appending the ad type to a key prefix.
     */
    public static String buildKey(String adType, String prefix) {
        String connector = "_";
        // Null adType becomes the text "null" in the key.
        return prefix + connector + adType;
    }
}
