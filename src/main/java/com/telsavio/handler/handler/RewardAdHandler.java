/*
 * Coordinates rewarded video ads across two managers, a special one (RewardAdExtraManager) and a
 * normal one (RewardAdCommonManager), with all state held in static fields. Loads go through
 * loadAdByPriority, which picks one manager. Each manager's load success reaches one shared
 * videoLoadListener through a static load listener and dispatchLoadSuccess. showRewardAd enforces
 * the show interval and the click limit, prefers a cached special ad over a normal one, and starts
 * a load instead when neither is cached. Both show paths share the static rewarded, lastShowTime
 * and lastRewardTime fields: onStartPlay resets them, onReward sets them, and onDismiss reads them
 * to report an unrewarded result.
 */
package com.telsavio.handler.handler;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.manager.RewardAdCommonManager;
import com.telsavio.telsavio.ad.manager.RewardAdExtraManager;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdVideoLoadListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

/**
 * Description: 激励广告处理器类<br/>
 */
public class RewardAdHandler extends AdFrequencyLimiter {


    /**
     * 设置激励广告视频加载回调
     *
     * @param callback 广告回调
     */
    public static void setVideoLoadListener(@NonNull IAdVideoLoadListener callback) {
        // Only one listener is held at a time, so a second call replaces the first one without
        // telling it.
        videoLoadListener = callback;
    }

    /**
     * 移除激励广告视频加载回调
     *
     * @param callback 广告回调
     */
    public static void clearVideoLoadListener(@NonNull IAdVideoLoadListener callback) {
        // The check is by identity, so an owner that was already replaced cannot clear the
        // listener that replaced it.
        if (videoLoadListener == callback) {
            videoLoadListener = null;
        }
    }

    /**
     * 上次加载时间（毫秒）
     */
    public static long lastSpecialLoadTime;

    /**
     * Kept apart from lastSpecialLoadTime, so the special and normal debounces run independently,
     * and a recent special load does not hold back a normal one.
     */
    public static long lastNormalLoadTime;


    /**
     * 检查广告是否准备好，支持特殊激励和普通激励
     *
     * @return 如果有任何激励准备好返回 true，否则返回 false
     */
    public static boolean isAnyAdAvailable(String placement) {
        // Normal is checked before special here, whereas showRewardAd prefers special. The result
        // is the same either way, since this only tells whether either ad is ready.
        return isNormalAdAvailable(placement) || isSpecialAdAvailable(placement);
    }

    // ================ Special Show Reward - 特殊激励视频 ================
    /**
     * 检查特殊激励广告是否准备好
     */
    public static boolean isSpecialAdAvailable(String placement) {
        // Availability is decided entirely by the special manager for the given label; this class
        // keeps no cache of its own.
        return RewardAdExtraManager.getInstance().isAdAvailable(placement);
    }

    /**
     * Starts at most one load per call, through one manager, and picks the manager by
     * isCurrentAdBlocked rather than by which cache is empty.
     */
    public static void loadAdByPriority(@NonNull Context context, String placement, String scene) {
        // When this check holds, no load is attempted and the skip is reported with code -9999.
        // The debounce skips in loadSpecialAd and loadNormalAd use -9988 and -9987, so each reason
        // can be told apart in reports.
        if (isClickLimitReached()) { //24小时点击超限
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_LOAD_LIMIT, "rewarded", "", "", "", "", "", "", -1, "", -9999, "", getAdTypeName(scene), -1, "");
            return;
        }
        // A true result sends the load to the special manager and a false one to the normal
        // manager. The chosen loader then applies its own debounce.
        if (isCurrentAdBlocked()) {
            loadSpecialAd(context, placement, scene);
        } else {
            loadNormalAd(context, placement, scene);
        }
    }

    /**
     * 加载特殊激励广告（带防抖）
     */
    public static void loadSpecialAd(@NonNull Context context, String placement, String scene) {
        long currentTime = System.currentTimeMillis();

        // Debounce window is inclusive: with lastSpecialLoadTime = 10000, a call at 13000 is
        // rejected (difference 3000) and one at 13001 goes through. The field starts at 0, so the
        // first call always passes.
        if (currentTime - lastSpecialLoadTime <= LOAD_INTERVAL_MS) {
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_LOAD_LIMIT, "rewarded", "", "", "", "", "", "", -1, "", -9988, "", getAdTypeName(scene), -1, "");
            return;
        }

        // The timestamp is stored before the load starts, so even a load that then fails blocks
        // further special loads for the next 3 seconds.
        lastSpecialLoadTime = currentTime;

        // The same static listener object is registered on every load, and its success is
        // forwarded to the single videoLoadListener.
        RewardAdExtraManager.getInstance().registerLoadListener(specialLoadListener);
        // The listener is registered before loadAd so that the manager can report a success
        // through it on this load.
        RewardAdExtraManager.getInstance().loadAd(context, placement, scene);
    }

    // ================ Normal Show Reward - 普通激励视频 ================
    /**
     * 检查普通激励广告是否准备好
     */
    public static boolean isNormalAdAvailable(String placement) {
        return RewardAdCommonManager.getInstance().isAdAvailable(placement);
    }

    /**
     * 加载普通激励广告（带防抖）
     */
    public static void loadNormalAd(@NonNull Context context, String placement, String scene) {
        long currentTime = System.currentTimeMillis();

        // 检查防抖时间（3秒内只允许加载一次）
        if (currentTime - lastNormalLoadTime <= LOAD_INTERVAL_MS) {
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_LOAD_LIMIT, "rewarded", "", "", "", "", "", "", -1, "", -9987, "", getAdTypeName(scene), -1, "");
            return;
        }

        // Set before loading, as in loadSpecialAd, so a failed normal load still counts towards
        // the 3 second window.
        lastNormalLoadTime = currentTime;

        // Registers before loading, the same order as the special path, so normalLoadListener can
        // forward the result to videoLoadListener.
        RewardAdCommonManager.getInstance().registerLoadListener(normalLoadListener);
        RewardAdCommonManager.getInstance().loadAd(context, placement, scene);
    }

    /**
     * 检查是否可以展示广告，支持特殊激励和普通激励
     *
     * @return 如果有任何激励准备好返回 true，否则返回 false
     */
    public static boolean canShowAd(String scene) {
        // This check covers the click limit and ad availability only, not the 4000 ms show
        // interval that showRewardAd also enforces.
        return !isClickLimitReached() && (isSpecialAdAvailable(scene) || isNormalAdAvailable(scene));
    }

    // ================ 广告显示 ================

    /**
     * 统一显示广告接口
     *
     * @param activity     活动上下文
     * @param posId        广告位ID
     * @param triggerLabel 触发标签
     * @param rewardResultCallback    激励结果
     * @param showCallback 展示回调
     */
    public static void showRewardAd(@NonNull Activity activity,
                                    String posId,
                                    String triggerLabel,
                                    com.telsavio.handler.ResultCallback rewardResultCallback,
                                    IAdVideoShowListener showCallback) {
        // Reports and the wrapped show listeners use the application context; only the managers'
        // show calls receive the Activity itself.
        Context applicationContext = activity.getApplicationContext();

        // The show request is reported first, so every call is counted even when a check below
        // stops it.
        com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression30(applicationContext, posId, "rewarded", getAdTypeName(triggerLabel), "");

        //广告展示时间间隔
        if (!isIntervalExpired()) {
            // This is reported with code 10001, and the click limit below is reported with 10002,
            // so the two rejections can be told apart.
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(applicationContext, "rewarded", posId, "The interval has not expired", 10001, getAdTypeName(triggerLabel), "");
            return;
        }

        //24小时点击超限
        if (isClickLimitReached()) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(applicationContext, "rewarded", posId, "Click over limit", 10002, getAdTypeName(triggerLabel), "");
            return;
        }
        // 检查 Activity 状态
        if (activity.isFinishing() || activity.isDestroyed()) {
            // A finishing or destroyed Activity ends the call without any further report, even
            // though the show request was already reported above.
            return;
        }

        // 优先显示特殊激励
        if (isSpecialAdAvailable(triggerLabel)) {
            // The special ad is tried first. The normal ad is shown only when no special ad is
            // cached for triggerLabel.
            showSpecialAd(activity, posId, triggerLabel, rewardResultCallback, showCallback);
        }
        // 降级：显示普通激励
        else if (isNormalAdAvailable(triggerLabel)) {
            showNormalAd(activity, posId, triggerLabel, rewardResultCallback, showCallback);
        } else {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression34(applicationContext, "rewarded", posId, "No cache", 10011, getAdTypeName(triggerLabel), "no_cache");
            // With nothing cached, a load is started under the "no_cache" placement and nothing is
            // shown for this call. The caller has to call again once an ad has loaded.
            loadAdByPriority(activity, "no_cache", triggerLabel);
        }
    }

    /**
     * Shared by both show paths and by every show. It is reset on each start of play, so it
     * describes only the most recent show.
     */
    public static boolean rewarded;
    /**
     * Written only in onStartPlay, and read both by isIntervalExpired and by the result callbacks.
     */
    public static long lastShowTime;
    /**
     * Written only in onReward and never reset. After an unrewarded show it still holds the time
     * of an earlier reward, or 0 if no reward has happened yet.
     */
    public static long lastRewardTime;

    /**
     * 显示普通激励广告
     **/
    public static void showNormalAd(@NonNull Activity activity, String posId, String triggerLabel,
                                    com.telsavio.handler.ResultCallback callback, IAdVideoShowListener showCallback) {
        Context applicationContext = activity.getApplicationContext();
        // The anonymous listener does the shared bookkeeping in each event and then forwards the
        // event to the caller's showCallback, which may be null.
        RewardAdCommonManager.getInstance().show(activity, posId, triggerLabel, new IAdVideoShowListener() {

            @Override
            public void onStartPlay(String adType, String adId, String msg) {
                // The start time feeds isIntervalExpired, and rewarded is cleared so a reward from
                // an earlier show cannot carry over into this one.
                setLastShowTime(System.currentTimeMillis());
                setRewarded(false);
                if (showCallback != null) {
                    showCallback.onStartPlay(adType, adId, msg);
                }
            }

            @Override
            public void onClick(String adType, String adId, String msg) {
                // The click is recorded under posId, not under triggerLabel.
                recordFastClick(posId);
                if (showCallback != null) {
                    showCallback.onClick(adType, adId, msg);
                }
            }

            @Override
            public void onShow(String adType, String adId, String msg) {
                // showAd receives the caller's showCallback and posId. After that comes
                // preloadAds, and only then is the caller's onShow called, so the caller hears of
                // the show last.
                showAd(showCallback, adType, adId, msg, posId);

                preloadAds(applicationContext);

                if (showCallback != null) {
                    showCallback.onShow(adType, adId, msg);
                }
            }

            @Override
            public void onReward(String adType, String adId, String msg) {
                // The reward is reported here with rewarded = true. onDismiss then reports only
                // when no reward arrived, so each show reports its result to callback once.
                setLastRewardTime(System.currentTimeMillis());
                setRewarded(true);
                // initAdSdk is called both here and in onDismiss, so on a rewarded show it runs
                // twice.
                initAdSdk(applicationContext);
                if (callback != null) {
                    callback.onResult(isRewarded(), getLastShowTime(), getLastRewardTime());
                }
                if (showCallback != null) {
                    showCallback.onReward(adType, adId, msg);
                }
            }

            @Override
            public void onDismiss(String adType, String adId, String msg) {
                // On the normal path, releaseHotSplash runs before initAdSdk, and both run before
                // the caller's onDismiss.
                releaseHotSplash();
                initAdSdk(applicationContext);

                if (showCallback != null) {
                    showCallback.onDismiss(adType, adId, msg);
                }

                // A new ad is preloaded after every dismissal under the "show_succeed" placement,
                // subject to the same click limit and debounce as any other load.
                loadAdByPriority(applicationContext, "show_succeed", triggerLabel);

                // The failed result uses the show time from this play and the lastRewardTime left
                // from an earlier reward, if there was one.
                if (!isRewarded()) {
                    if (callback != null) {
                        callback.onResult(false, getLastShowTime(), getLastRewardTime());
                    }
                }

            }

        });
    }

    // ================ 公共方法 ================

    /**
     * 检查当前展示间隔是否合理
     * 判断当前时间与上次广告展示时间的间隔是否达到 4000 毫秒
     *
     * @return 如果当前展示间隔小于 4000 毫秒，返回 false；
     * 否则返回 true，表示可以展示广告
     */
    public static boolean isIntervalExpired() {
        long currentTime = System.currentTimeMillis();
        // The comparison is inclusive, so a gap of exactly 4000 ms allows a show. lastShowTime
        // starts at 0 and is only set in onStartPlay, so the first show is never held back by this
        // check.
        return currentTime - lastShowTime >= 4000;
    }

    public static boolean isRewarded() {
        return rewarded;
    }

    public static boolean setRewarded(boolean rewarded) {
        // Returns the value that was just stored, through the assignment expression. The other two
        // setters below work the same way.
        return RewardAdHandler.rewarded = rewarded;
    }

    public static long getLastShowTime() {
        return lastShowTime;
    }

    public static long setLastShowTime(long lastShowTime) {
        return RewardAdHandler.lastShowTime = lastShowTime;
    }

    public static long getLastRewardTime() {
        return lastRewardTime;
    }

    public static long setLastRewardTime(long lastRewardTime) {
        return RewardAdHandler.lastRewardTime = lastRewardTime;
    }

    /**
     * 显示特殊激励广告
     *
     * @param callback     激励广告结果回调
     * @param showCallback 广告展示回调
     */
    public static void showSpecialAd(@NonNull Activity activity, String posId, String triggerLabel,
                                     com.telsavio.handler.ResultCallback callback, IAdVideoShowListener showCallback) {
        Context applicationContext = activity.getApplicationContext();
        // Mirrors showNormalAd event for event, but goes through RewardAdExtraManager. Changes to
        // the bookkeeping need to be made in both listeners.
        RewardAdExtraManager.getInstance().show(activity, posId, triggerLabel, new IAdVideoShowListener() {

            @Override
            public void onStartPlay(String adType, String adId, String msg) {
                // Same bookkeeping as in the normal ad: it restarts the show interval and clears
                // any earlier reward flag.
                setLastShowTime(System.currentTimeMillis());
                setRewarded(false);
                if (showCallback != null) {
                    showCallback.onStartPlay(adType, adId, msg);
                }
            }

            @Override
            public void onClick(String adType, String adId, String msg) {
                // Records the click under posId, the same key the normal path uses, so clicks on
                // either kind of ad count against the same entry.
                recordFastClick(posId);
                if (showCallback != null) {
                    showCallback.onClick(adType, adId, msg);
                }
            }

            @Override
            public void onShow(String adType, String adId, String msg) {
                // The order matches the normal path: showAd first, then preloadAds, then the
                // caller's onShow.
                showAd(showCallback, adType, adId, msg, posId);

                preloadAds(applicationContext);

                if (showCallback != null) {
                    showCallback.onShow(adType, adId, msg);
                }
            }

            @Override
            public void onReward(String adType, String adId, String msg) {
                // The reward result is reported immediately, and onDismiss reports only the
                // unrewarded case.
                setLastRewardTime(System.currentTimeMillis());
                setRewarded(true);
                // As on the normal path, initAdSdk also runs again in onDismiss.
                initAdSdk(applicationContext);
                if (callback != null) {
                    callback.onResult(isRewarded(), getLastShowTime(), getLastRewardTime());
                }
                if (showCallback != null) {
                    showCallback.onReward(adType, adId, msg);
                }
            }

            @Override
            public void onDismiss(String adType, String adId, String msg) {
                // Unlike the normal ad path, initAdSdk runs before releaseHotSplash
                // here. Check this order before merging the two dismiss handlers.
                initAdSdk(applicationContext);
                releaseHotSplash();

                if (showCallback != null) {
                    showCallback.onDismiss(adType, adId, msg);
                }

                // Preloads the next ad after dismissal, as in the normal ad path.
                loadAdByPriority(applicationContext, "show_succeed", triggerLabel);

                // rewarded is still true here when onReward fired earlier in this show, so the
                // caller receives only the result already sent from onReward.
                if (!isRewarded()) {
                    if (callback != null) {
                        callback.onResult(false, getLastShowTime(), getLastRewardTime());
                    }
                }

            }

        });
    }


    /**
     * Both managers' load successes end up here, so a single listener receives special and normal
     * ads alike; posType is passed through as given.
     */
    public static void notifyVideoLoadSuccess(IAdObject adObject, String posId, int posType) {
        // A load that finishes with no listener set is dropped and is not replayed to a listener
        // set later.
        if (videoLoadListener == null) {
            return;
        }
        videoLoadListener.onLoadSuccess(adObject, posId, posType);
    }

    /**
     * Both static load listeners call through here rather than calling notifyVideoLoadSuccess
     * directly.
     */
    public static void dispatchLoadSuccess(IAdObject adObject, String posId, int posType) {
        notifyVideoLoadSuccess(adObject, posId, posType);
    }

    /**
     * Set and cleared only through setVideoLoadListener and clearVideoLoadListener. Reads in
     * notifyVideoLoadSuccess check it for null first.
     */
    public static IAdVideoLoadListener videoLoadListener;

    /**
     * Load failures are ignored, and only successes are passed on to videoLoadListener.
     */
    public static IAdLoadListener specialLoadListener = new IAdLoadListener() {
        @Override
        public void onLoadFailed(String posId, String tag, int errorCode, String errorMsg, String usedTime) {

        }

        @Override
        public void onLoadSuccess(IAdObject adObject, String posId, int posType) {
            // The same instance is registered on every special load, so each success from the
            // special manager is forwarded exactly once through this method.
            dispatchLoadSuccess(adObject, posId, posType);
        }


    };

    /**
     * The counterpart of specialLoadListener for the normal manager. Its failures are likewise
     * ignored, and only successes reach videoLoadListener.
     */
    public static IAdLoadListener normalLoadListener = new IAdLoadListener() {
        @Override
        public void onLoadFailed(String posId, String tag, int errorCode, String errorMsg, String usedTime) {

        }

        @Override
        public void onLoadSuccess(IAdObject adObject, String posId, int posType) {
            dispatchLoadSuccess(adObject, posId, posType);
        }


    };

    /**
     * The label comes from whichever manager has an ad ready, special first. When neither has one,
     * the normal manager's name is used.
     */
    public static String getAdTypeName(String triggerLabel) {
        // Availability is checked again on every call, so a report made before a show and one made
        // after it can carry different labels if the cache changed in between.
        if (isSpecialAdAvailable(triggerLabel)) {
            return RewardAdExtraManager.getInstance().getCloudListTypeName(triggerLabel);
        } else if (isNormalAdAvailable(triggerLabel)) {
            return RewardAdCommonManager.getInstance().getCloudListTypeName(triggerLabel);
        } else {
            return RewardAdCommonManager.getInstance().getCloudListTypeName(triggerLabel);
        }
    }

}
