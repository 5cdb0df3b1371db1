package com.telsavio.handler.handler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.manager.RewardInterstitialManager;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdVideoLoadListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

/**
 * Ad caching and loading handler.
 *
 * <p>Manages rewarded ad lifecycle including caching readiness checks,
 * loading with frequency limits, count limits, and listener callbacks.
 */
public class AdCacheHandler extends AdFrequencyLimiter {

    /**
     * Request codes exposed for callers; nothing in this class reads them.
     */
    public static final int REQUEST_CODE_PRIMARY = 160001;
    public static final int REQUEST_CODE_SECONDARY = 160000;

    /**
     * Process-wide state shared by every caller; none of these fields is persisted, so they reset
     * when the process restarts.
     */
    public static boolean rewarded;
    public static long lastClickTime;
    public static long rewardTime;
    public static long lastLoadTime;

    /**
     * Declared but never read or written by the code in this class.
     */
    public static long pendingTime;

    /**
     * Failures are swallowed; only successes are forwarded, and then only if a video load listener
     * is set at that moment.
     */
    public static IAdLoadListener loadListener = new IAdLoadListener() {
        @Override
        public void onLoadFailed(String adType, String adId, int errorCode, String errorMsg, String extra) {
        }

        @Override
        public void onLoadSuccess(IAdObject adObject, String adType, int sourceIndex) {
            notifyLoadSuccess(adObject, adType, sourceIndex);
        }
    };

    /**
     * Behaves exactly like loadListener; this class never registers it.
     */
    public static IAdLoadListener backupLoadListener = new IAdLoadListener() {
        @Override
        public void onLoadFailed(String adType, String adId, int errorCode, String errorMsg, String extra) {
        }

        @Override
        public void onLoadSuccess(IAdObject adObject, String adType, int sourceIndex) {
            notifyLoadSuccess(adObject, adType, sourceIndex);
        }
    };

    public static void notifyLoadSuccess(IAdObject adObject, String adType, int sourceIndex) {
        dispatchLoadSuccess(adObject, adType, sourceIndex);
    }

    public static void dispatchLoadSuccess(IAdObject adObject, String adType, int sourceIndex) {
        // Read into a local once so a concurrent clear between the null check and the call cannot
        // cause a null dereference.
        IAdLoadListener listener = videoLoadListener;
        if (listener == null) {
            return;
        }
        listener.onLoadSuccess(adObject, adType, sourceIndex);
    }

    /**
     * Single slot: setting a new listener replaces the previous one, and successes arriving while
     * it is null are dropped.
     */
    public static IAdVideoLoadListener videoLoadListener;

    /**
     * Check if the ad content is available locally (cached or loaded).
     */
    public static boolean isAdAvailable(String adId) {
        return RewardInterstitialManager.getInstance().isAdAvailable(adId);
    }

    /**
     * Set the reward timestamp after ad completion.
     */
    public static long setRewardTime(long timestamp) {
        rewardTime = timestamp;
        return timestamp;
    }

    /**
     * Show the ad to the user.
     *
     * @param activity             host activity
     * @param searchKey       ad search key
     * @param requestId        ad network request id
     * @param callback   completion callback
     */
    public static void tryShowAd(AppCompatActivity activity, String searchKey, String requestId,
                              com.telsavio.handler.ResultCallback callback) {
        // Sequential ad prevention
        if (System.currentTimeMillis() - lastClickTime < CLICK_GAP_MS) {
            // Clicks within CLICK_GAP_MS (4000 ms) of the last play start or dismiss are ignored,
            // e.g. 3999 ms later is dropped and 4000 ms later passes.
            return;
        }
        if (isClickLimitReached()) {
            return;
        }
        // isInvalidId always returns false, so this always goes to the cache branch.
        if (isInvalidId(requestId)) {
            prepareAd(activity, searchKey, requestId, callback);
        } else {
            if (isAdAvailable(requestId)) {
                showRewardAd(activity, searchKey, requestId, callback);
            } else {
                // When nothing is cached, the tap triggers a reload under the "no_cache" event
                // name and shows nothing this time.
                handleAdEvent(activity, "no_cache", requestId);
            }
        }
    }

    /**
     * Load an ad unless a load was started within the load interval.
     */
    public static void loadAd(Context context, String searchKey, String requestId) {
        // Frequency limit
        if (System.currentTimeMillis() - lastLoadTime <= LOAD_INTERVAL_MS) {
            // The comparison is inclusive, so a call exactly 3000 ms after the previous load is
            // still skipped.
            return;
        }
        // The timestamp is stamped before the load starts, so a load that fails still blocks
        // retries for the full interval.
        lastLoadTime = System.currentTimeMillis();
        // Registered on every load; whether repeat registrations stack depends on the manager.
        RewardInterstitialManager.getInstance().registerLoadListener(loadListener);
        RewardInterstitialManager.getInstance().loadAd(context, searchKey, requestId);
    }

    /**
     * Check whether the ad is available or the position needs no cached ad.
     */
    public static boolean isAdReady(String adPosId) {
        if (isAdAvailable(adPosId)) {
            return true;
        }
        if (isInvalidId(adPosId)) {
            return true;
        }
        return false;
    }

    /**
     * Check whether the position takes the prepare path instead of the cache.
     *
     * @return always false.
     */
    public static boolean isInvalidId(String adPosId) {
        // Constant false makes every isInvalidId branch in this class unreachable.
        return false;
    }

    /**
     * Check whether the current ad should be shown (click limit not reached and ad available).
     */
    public static boolean isAdShowable(String adPosId) {
        if (isClickLimitReached()) {
            return false;
        }
        return RewardInterstitialManager.getInstance().isAdAvailable(adPosId);
    }

    /**
     * Get the last ad play timestamp.
     */
    public static long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * Set the last ad play timestamp.
     */
    public static long setLastClickTime(long timestamp) {
        lastClickTime = timestamp;
        return timestamp;
    }

    /**
     * Handle an ad event for a blocked format; currently does nothing.
     */
    public static void trackAdEvent(Context context, String eventName, String detail) {
    }

    /**
     * Get the cache type name for the current ad result.
     */
    public static String getCacheTypeName(String adPosId) {
        if (isInvalidId(adPosId)) {
            // Returns an empty string for prepare-path positions; otherwise both branches return
            // the same manager lookup.
            return "";
        }
        if (isAdAvailable(adPosId)) {
            return RewardInterstitialManager.getInstance().getCloudListTypeName(adPosId);
        }
        return RewardInterstitialManager.getInstance().getCloudListTypeName(adPosId);
    }

    /**
     * Check whether the user was rewarded for the last ad.
     */
    public static boolean isRewarded() {
        return rewarded;
    }

    /**
     * Set the rewarded flag.
     */
    public static boolean setRewarded(boolean value) {
        rewarded = value;
        return value;
    }

    /**
     * Get the last reward timestamp.
     */
    public static long getRewardTime() {
        return rewardTime;
    }

    /**
     * Register a video load listener.
     */
    public static void setVideoLoadListener(@NonNull IAdVideoLoadListener listener) {
        videoLoadListener = listener;
    }

    /**
     * Unregister a video load listener.
     */
    public static void clearVideoLoadListener(@NonNull IAdVideoLoadListener listener) {
        // Clears the listener only if it is the one passed in.
        if (videoLoadListener == listener) {
            videoLoadListener = null;
        }
    }

    /**
     * Reload the ad after an event unless the click limit is reached.
     */
    public static void handleAdEvent(Context context, String eventName, String adPosId) {
        if (isClickLimitReached()) {
            return;
        }
        // A blocked format skips the reload and only calls trackAdEvent, which does nothing.
        if (isCurrentAdBlocked()) {
            trackAdEvent(context, eventName, adPosId);
        } else {
            loadAd(context, eventName, adPosId);
        }
    }

    /**
     * Show the rewarded video ad with a callback.
     */
    public static void showRewardAd(AppCompatActivity activity, String searchKey, String requestId,
                                     com.telsavio.handler.ResultCallback callback) {
        // Captured once so later callbacks hold the application context rather than the activity.
        final Context appContext = activity.getApplicationContext();
        RewardInterstitialManager.getInstance().show(activity, searchKey, requestId, new IAdVideoShowListener() {
            @Override
            public void onShow(String adType, String adId, String extra) {
                preloadAds(appContext);
            }

            @Override
            public void onDismiss(String adType, String adId, String extra) {
                // Release the hot splash state
                releaseHotSplash();
                initAdSdk(appContext);
                setLastClickTime(System.currentTimeMillis());
                // When a reward was already reported in onReward, dismiss neither calls the
                // callback again nor reloads.
                if (isRewarded()) {
                    return;
                }
                if (callback != null) {
                    callback.onResult(false, getLastClickTime(), getRewardTime());
                }
                // A reload after an unrewarded dismiss is still subject to the click limit and
                // format block.
                handleAdEvent(appContext, "show_succeed", requestId);
            }

            @Override
            public void onClick(String adType, String adId, String extra) {
                // Record the fast ad click timestamp
                recordFastClick(searchKey);
            }

            @Override
            public void onStartPlay(String adType, String adId, String extra) {
                // Record the play start time
                setLastClickTime(System.currentTimeMillis());
                // Reset pending reward state
                setRewarded(false);
            }

            @Override
            public void onReward(String adType, String adId, String extra) {
                // Record the reward state and the result callback
                setRewardTime(System.currentTimeMillis());
                // This must be set before dismiss runs, because onDismiss relies on it to skip its
                // own callback.
                setRewarded(true);
                initAdSdk(appContext);
                if (callback != null) {
                    callback.onResult(isRewarded(), getLastClickTime(), getRewardTime());
                }
            }
        });
    }

    /**
     * Show path for positions that need no cached ad; currently does nothing.
     */
    public static void prepareAd(AppCompatActivity activity, String searchKey, String requestId,
                                  com.telsavio.handler.ResultCallback callback) {
    }
}
