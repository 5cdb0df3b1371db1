/*
 * Decides when an interstitial is loaded and shown, and from which source. Loads pass through
 * per-source throttles on lastSpecialLoadTime and lastNormalLoadTime and register listeners; those
 * listeners pass each success on to the one-shot listeners in loadSuccessListeners. Show entries
 * check lastShowTime and the inherited limits, then pick special, normal, the expired cache or
 * telsavio. Each show wraps the caller's listener, so onShow stamps lastShowTime, counts the show
 * and sets HotSplashState, and onDismiss clears it again. All state is static and shared by every
 * caller.
 */
package com.telsavio.handler.handler;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.manager.InterstitialAdCommonManager;
import com.telsavio.telsavio.ad.manager.InterstitialAdExtraManager;
import com.telsavio.handler.manager.AdTelsavioFullManager;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.manager.InterstitialAdExpiredManager;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 插屏广告的加载与展示调度：special、normal、过期缓存与 telsavio 广告。
 */
public class AdHandler extends AdFrequencyLimiter {


    /**
     * Starts a telsavio interstitial load and then registers the listener. Registration happens after
     * loadAd, so a load that reports success synchronously would not reach it. The registered
     * listener ignores both success and failure.
     */
    public static void loadTelsavioAd(@NonNull Context context, String position, String set_id) {
        // Unlike loadSpecialAd and loadNormalAd, nothing throttles this load, so each call reaches
        // the telsavio manager.
        AdTelsavioFullManager.getInstance().loadAd(context, position, set_id);
        AdTelsavioFullManager.getInstance().registerLoadListener(telsavioLoadListener);
    }


    /**
     * Loads a special interstitial at most once per 3 seconds. The throttle stamp is
     * lastSpecialLoadTime, which is separate from the normal-load stamp
     * lastNormalLoadTime. A call inside the window loads nothing and only reports action 27
     * with code -9989.
     */
    public static void loadSpecialAd(@NonNull Context context, String position, String set_id) {
        // Elapsed time since the last special load request. With the stamp at its initial 0 the
        // first call always passes. A call 2500 ms after the previous one is dropped.
        if (System.currentTimeMillis() - lastSpecialLoadTime > LOAD_INTERVAL_MS) {
            // The stamp is taken before the load starts, so a load that fails still blocks retries
            // for the whole window.
            lastSpecialLoadTime = System.currentTimeMillis();
            // Registering before loadAd, unlike loadTelsavioAd, means a success reported during
            // loadAd can still reach specialLoadListener.
            InterstitialAdExtraManager.getInstance().registerLoadListener(specialLoadListener);
            // position is forwarded as given; the show paths pass the tag "show_succeed" or
            // "no_cache" in this slot.
            InterstitialAdExtraManager.getInstance().loadAd(context, position, set_id);
        } else {
            // Throttled calls are only reported. Nothing is queued, so the dropped request is not
            // retried when the window ends.
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_LOAD_LIMIT,
                    "interstitial",
                    "", "", "", "", "", "", -1L,
                    "", -9989,
                    "", getAdTypeName(set_id), -1L, "");
        }
    }


    /**
     * Refills the interstitial caches after a show attempt. When isClickLimitReached() holds, only
     * the telsavio source is loaded, after a -9999 report. Otherwise either special or normal is
     * loaded, and telsavio is loaded as well in both cases.
     */
    public static void loadAds(@NonNull Context context, String position, String set_id) {
        // The click limit is checked first, so past it neither special nor normal is loaded,
        // whatever isCurrentAdBlocked() says.
        if (isClickLimitReached()) {
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_LOAD_LIMIT,
                    "interstitial",
                    "", "", "", "", "", "", -1L,
                    "", -9999,
                    "", getAdTypeName(set_id), -1L, "");
            // telsavio is still loaded past the click limit, because every show path sends
            // requests to it in that state.
            loadTelsavioAd(context, position, set_id);
            return;
        }

        // The special and normal sources are exclusive here: one or the other is requested, never
        // both.
        if (isCurrentAdBlocked()) {
            // When isCurrentAdBlocked() holds, special is loaded, otherwise normal; each still
            // passes its own throttle.
            loadSpecialAd(context, position, set_id);
        } else {
            loadNormalAd(context, position, set_id);
        }

        // This runs on both branches, so every loadAds call also asks telsavio for an ad, after
        // the special or normal attempt.
        loadTelsavioAd(context, position, set_id);
    }


    /**
     * True if any source can show for set_id. The checks run in the same priority the show methods
     * use: special, normal, expired cache, then telsavio. isCachedAdAvailable is the same check
     * without telsavio.
     */
    public static boolean isAdAvailable(String set_id) {
        // Each check returns early, so later managers are not asked once one of them reports an
        // ad.
        if (isSpecialAdAvailable(set_id)) {
            return true;
        }
        if (isNormalAdAvailable(set_id)) {
            return true;
        }
        if (isExpiredAdAvailable(set_id)) {
            return true;
        }
        return AdTelsavioFullManager.getInstance().isAdAvailable(set_id);
    }

    // 等待下一次加载成功回调的监听，回调一次后即移除
    public static List<com.telsavio.handler.listener.AdLoadSuccessListener> loadSuccessListeners;

    /**
     * Creates the list lazily on first use. The null check and assignment are not synchronized, so
     * two threads racing the first call could each create a list.
     */
    public static void addLoadSuccessListener(com.telsavio.handler.listener.AdLoadSuccessListener listener) {
        if (loadSuccessListeners == null) {
            // A synchronized list lets single calls, such as isEmpty in notifyLoadSuccess, run
            // without the explicit lock.
            loadSuccessListeners = Collections.synchronizedList(new ArrayList<>());
        }
        // The check-then-add is a compound step, and synchronizedList guards only single calls, so
        // the explicit lock is needed.
        synchronized (loadSuccessListeners) {
            // Duplicates are skipped, so a listener registered twice is still notified only once.
            if (!loadSuccessListeners.contains(listener)) {
                loadSuccessListeners.add(listener);
            }
        }
    }

    /**
     * Has no effect before any listener has been registered, or when the listener is absent.
     */
    public static void removeLoadSuccessListener(com.telsavio.handler.listener.AdLoadSuccessListener listener) {
        if (loadSuccessListeners != null) {
            synchronized (loadSuccessListeners) {
                if (loadSuccessListeners.contains(listener)) {
                    // remove(Object) drops only one occurrence; that is enough because add never
                    // stores duplicates.
                    loadSuccessListeners.remove(listener);
                }
            }
        }
    }

    /**
     * Notifies every waiting listener of one load success, so each listener fires at most once.
     * The list is copied and cleared under its lock, then each listener is called from the copy,
     * so a listener may register again from inside onLoadSuccess.
     */
    public static void notifyLoadSuccess(IAdObject adObject, String setId, int adPrice) {
        // isEmpty is read outside the lock as a quick exit. A listener added just after this check
        // simply waits for the next success.
        if (loadSuccessListeners != null && !loadSuccessListeners.isEmpty()) {
            List<com.telsavio.handler.listener.AdLoadSuccessListener> snapshot;
            synchronized (loadSuccessListeners) {
                // Copying and clearing happen under one lock, so two successes on different
                // threads cannot notify the same listener twice.
                snapshot = new ArrayList<>(loadSuccessListeners);
                loadSuccessListeners.clear();
            }
            Iterator<com.telsavio.handler.listener.AdLoadSuccessListener> iterator = snapshot.iterator();
            while (iterator.hasNext()) {
                // Listeners run outside the lock, on whatever thread delivered onLoadSuccess.
                iterator.next().onLoadSuccess(adObject, setId, adPrice);
            }
        }
    }

    /**
     * Registered on normal loads by loadNormalAd. A successful load is forwarded to the
     * waiting one-shot listeners. Failures are ignored, so waiting listeners stay queued until
     * some later success arrives.
     */
    public static IAdLoadListener normalLoadListener = new IAdLoadListener() {
        @Override
        public void onLoadFailed(String set_id, String load_id, int code, String error, String detail) {
        }

        @Override
        public void onLoadSuccess(IAdObject adObject, String setId, int adPrice) {
            // Both normal and special listeners forward here, so the first success from either
            // source releases every waiting listener.
            notifyLoadSuccess(adObject, setId, adPrice);
        }
    };

    /**
     * Registered on special loads by loadSpecialAd, with the same forwarding as the
     * normal-load listener.
     */
    public static IAdLoadListener specialLoadListener = new IAdLoadListener() {
        @Override
        public void onLoadFailed(String set_id, String load_id, int code, String error, String detail) {
        }

        @Override
        public void onLoadSuccess(IAdObject adObject, String setId, int adPrice) {
            notifyLoadSuccess(adObject, setId, adPrice);
        }
    };

    /**
     * Both callbacks are empty, so a telsavio load never wakes the one-shot listeners; only normal
     * and special successes do.
     */
    public static IAdLoadListener telsavioLoadListener = new IAdLoadListener() {
        @Override
        public void onLoadFailed(String set_id, String load_id, int code, String error, String detail) {
        }

        @Override
        public void onLoadSuccess(IAdObject adObject, String setId, int adPrice) {
        }
    };

    /**
     * Time in ms of the last interstitial shown through this class, where 0 means none yet. The 5
     * second show interval is measured from this value.
     */
    public static long lastShowTime = 0L;

    /**
     * Records the show time and returns it unchanged. Every onShow wrapper calls this, so the
     * interval check sees shows from all sources.
     */
    public static long recordShowTime(long lastShowTime) {
        // The parameter shadows the field, so the class name is needed to reach the static field.
        AdHandler.lastShowTime = lastShowTime;
        // The return value lets the call sit inside an expression; the callers here ignore it.
        return lastShowTime;
    }

    /**
     * Show entry point that applies the show limit, a 5 second interval, and the click limit.
     * Sources are tried in order: special, then normal, then the expired cache. If none is
     * available, it returns silently with nothing shown and no reload.
     */
    public static void showInterstitial(@NonNull Activity activity, String position, String set_id, IAdShowListener listener) {
        // Reports and preloading use the application context; the activity itself goes only to the
        // show calls.
        Context context = activity.getApplicationContext();
        // Format impression 30 is reported before any check, so it counts every show request,
        // including those blocked below.
        com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression30(context, position, "interstitial", getAdTypeName(set_id), "");
        // 判断当前条件是否满足展示广告。
        if (!canShowAd()) {
            // Blocked requests are reported with codes 10003 (show limit), 10001 (interval) and
            // 10002 (click limit) before returning.
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", position, "Show over limit",
                    10003, getAdTypeName(set_id), "");
            return;
        }

        // This entry point writes the interval inline instead of calling isShowIntervalPassed().
        // Both use a 5000 ms window. A show at t = 10000 blocks calls until t = 15000.
        if(System.currentTimeMillis() - lastShowTime < FIVE_SECONDS_MS){
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", position, "The interval has not expired",
                    10001, getAdTypeName(set_id), "");
            return;
        }

        // Past the click limit, the show goes to the telsavio source instead of special or normal,
        // and no refill is triggered here.
        if (isClickLimitReached()) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", position, "Click over limit",
                    10002, getAdTypeName(set_id), "");
            // The caller's listener still receives onShow, onClick and onDismiss, through the
            // telsavio wrapper.
            showTelsavioAd(activity, position, set_id, listener);
            return;
        }

        // Only the expired branch reloads here. The special and normal wrappers call preloadAds
        // from their own onShow.
        if (isSpecialAdAvailable(set_id)) {
            showSpecialAd(activity, position, set_id, listener);
        } else if (isNormalAdAvailable(set_id)) {
            showNormalAd(activity, position, set_id, listener);
        } else if (isExpiredAdAvailable(set_id)) {
            // The type name is taken before showExpiredAd runs, and with special and normal empty
            // it resolves to the expired source's name.
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression34(context, "interstitial", position, "ad expired",
                    10013, getAdTypeName(set_id), "show_succeed");
            showExpiredAd(activity, position, set_id, listener);
            // A cached expired ad is used, so the caches are refilled straight away, tagged
            // "show_succeed".
            loadAds(context, "show_succeed", set_id);
        }
    }

    /**
     * Shows a special interstitial. The wrapper updates the shared show time, the counters, and
     * the full-screen state before forwarding each callback to the caller's listener, which may be
     * null.
     */
    public static void showSpecialAd(@NonNull Activity activity, String pos, String set_id, IAdShowListener listener) {
        Context context = activity.getApplicationContext();
        IAdShowListener wrapperListener = new IAdShowListener() {
            @Override
            public void onShow(String set_id, String ad_id, String ad_resource) {
                // The stamp is taken when the ad actually appears, not when the show was
                // requested, so the interval counts from the display.
                recordShowTime(System.currentTimeMillis());
                showAd(listener, set_id, ad_id, ad_resource, pos);
                /**
                 * 计数
                 */
                preloadAds(context);
                recordShow();
                // 更新全屏广告的展示状态
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(true);
                // HotSplashState keeps the caller's listener and the ids of the ad now on screen;
                // the full-screen flag set just above is cleared in onDismiss.
                com.telsavio.handler.hotsplash.HotSplashState.setShowingAd(listener, set_id, ad_id, ad_resource, pos);
                // The caller is told last, after all bookkeeping, so its onShow already sees the
                // new lastShowTime.
                if (listener != null) {
                    listener.onShow(set_id, ad_id, ad_resource);
                }
            }

            @Override
            public void onClick(String set_id, String ad_id, String ad_resource) {
                // Clicks are recorded per position. The telsavio wrapper in showTelsavioAd
                // skips this step, so telsavio clicks are not recorded here.
                recordFastClick(pos);
                // The click is recorded before the caller's onClick runs.
                if (listener != null) {
                    listener.onClick(set_id, ad_id, ad_resource);
                }
            }

            @Override
            public void onDismiss(String set_id, String ad_id, String ad_resource) {
                // On dismiss, the hot-splash release and initAdSdk run before the full-screen flag
                // is cleared and before the caller hears onDismiss.
                releaseHotSplash();
                initAdSdk(context);
                // 更新全屏广告的展示状态
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(false);
                if (listener != null) {
                    listener.onDismiss(set_id, ad_id, ad_resource);
                }
            }
        };

        // The wrapper, not the caller's listener, goes to the manager, so the bookkeeping happens
        // even when listener is null.
        InterstitialAdExtraManager.getInstance().show(activity, pos, set_id, wrapperListener);
    }

    /**
     * Same wrapping as showSpecialAd, but shown through the normal manager.
     */
    public static void showNormalAd(@NonNull Activity activity, String pos, String set_id, IAdShowListener listener) {
        Context context = activity.getApplicationContext();
        IAdShowListener wrapperListener = new IAdShowListener() {
            @Override
            public void onShow(String set_id, String ad_id, String ad_resource) {
                recordShowTime(System.currentTimeMillis());
                showAd(listener, set_id, ad_id, ad_resource, pos);
                /**
                 * 计数
                 */
                preloadAds(context);
                recordShow();
                // 更新全屏广告的展示状态
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(true);
                com.telsavio.handler.hotsplash.HotSplashState.setShowingAd(listener, set_id, ad_id, ad_resource, pos);
                if (listener != null) {
                    listener.onShow(set_id, ad_id, ad_resource);
                }
            }

            @Override
            public void onClick(String set_id, String ad_id, String ad_resource) {
                // Normal clicks go to the same per-position record as special and expired clicks.
                recordFastClick(pos);
                if (listener != null) {
                    listener.onClick(set_id, ad_id, ad_resource);
                }
            }

            @Override
            public void onDismiss(String set_id, String ad_id, String ad_resource) {
                releaseHotSplash();
                initAdSdk(context);
                // 更新全屏广告的展示状态
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(false);
                if (listener != null) {
                    listener.onDismiss(set_id, ad_id, ad_resource);
                }
            }
        };

        // Only the manager differs from showSpecialAd. The wrappers in showSpecialAd, showNormalAd
        // and showExpiredAd are copies, so bookkeeping changes belong in all three to keep show
        // counting the same.
        InterstitialAdCommonManager.getInstance().show(activity, pos, set_id, wrapperListener);
    }

    /**
     * Shows a telsavio interstitial as the fallback source. Its onShow does not call
     * recordShow(), and its onClick records nothing.
     */
    public static void showTelsavioAd(@NonNull Activity activity, String pos, String set_id, IAdShowListener listener) {
        Context context = activity.getApplicationContext();
        // 上报广告展示意图
        AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_TELSAVIO_AD,
                "interstitial", "", "", "", "", "",
                "", -1L, pos,
                -9999,
                "", getAdTypeName(set_id), -1L, "");

        // This is the only wrapper that leaves out recordShow() and the click recording.
        IAdShowListener specialShowListener = new IAdShowListener() {
            @Override
            public void onShow(String set_id, String ad_id, String ad_resource) {
                // It still stamps lastShowTime, so a telsavio show blocks the next show for the
                // interval like any other source.
                recordShowTime(System.currentTimeMillis());
                showAd(listener, set_id, ad_id, ad_resource, pos);
                preloadAds(context);
                // 更新全屏广告的展示状态
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(true);
                com.telsavio.handler.hotsplash.HotSplashState.setShowingAd(listener, set_id, ad_id, ad_resource, pos);
                if (listener != null) {
                    listener.onShow(set_id, ad_id, ad_resource);
                }
            }

            @Override
            public void onClick(String set_id, String ad_id, String ad_resource) {
                if (listener != null) {
                    listener.onClick(set_id, ad_id, ad_resource);
                }
            }

            @Override
            public void onDismiss(String set_id, String ad_id, String ad_resource) {
                // Dismiss handling matches the other wrappers, so the full-screen flag is cleared
                // whichever source showed the ad.
                releaseHotSplash();
                initAdSdk(context);
                // 更新全屏广告的展示状态
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(false);
                if (listener != null) {
                    listener.onDismiss(set_id, ad_id, ad_resource);
                }
            }
        };

        // The intent report above is sent whether or not the manager turns out to have an ad.
        AdTelsavioFullManager.getInstance().show(activity, pos, set_id, specialShowListener);
    }

    public static boolean isSpecialAdAvailable(String set_id) {
        return InterstitialAdExtraManager.getInstance().isAdAvailable(set_id);
    }

    public static boolean isNormalAdAvailable(String set_id) {
        return InterstitialAdCommonManager.getInstance().isAdAvailable(set_id);
    }

    /**
     * Same as isAdAvailable without the telsavio check.
     */
    public static boolean isCachedAdAvailable(String set_id){
        if (isSpecialAdAvailable(set_id)) {
            return true;
        }
        if (isNormalAdAvailable(set_id)) {
            return true;
        }
        return isExpiredAdAvailable(set_id);
    }


    /**
     * Returns false whenever the click limit applies. Otherwise it reports whether the special or
     * normal manager has mediation available.
     */
    public static boolean isMediationAvailable() {
        if (isClickLimitReached()) {
            return false;
        }
        // This returns early on the special manager, so the common manager is asked only when
        // special reports none.
        if (InterstitialAdExtraManager.getInstance().isNormalMediationAvailable()) {
            return true;
        }
        return InterstitialAdCommonManager.getInstance().isNormalMediationAvailable();
    }

    /**
     * Variant of showInterstitial with three differences. It skips the show-limit check. It uses
     * isShowIntervalPassed() for the interval. When no cache is available, it falls back to telsavio
     * and refills the caches.
     */
    public static void showAdWithFallback(@NonNull Activity activity, String position, String set_id, IAdShowListener listener) {
        Context context = activity.getApplicationContext();
        com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression30(context, position, "interstitial", getAdTypeName(set_id), "");
        // 判断当前条件是否满足展示广告。
        if (!isShowIntervalPassed()) {
            // isShowIntervalPassed uses >= where showInterstitial blocks on <, so both treat
            // exactly 5000 ms after a show the same way: the show may go ahead.
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", position, "The interval has not expired",
                    10001, getAdTypeName(set_id), "");
            return;
        }
        // Past the click limit, the request goes to telsavio instead of ending with nothing.
        if (isClickLimitReached()) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", position, "Click over limit",
                    10002, getAdTypeName(set_id), "");
            showTelsavioAd(activity, position, set_id, listener);
            return;
        }

        if (isSpecialAdAvailable(set_id)) {
            showSpecialAd(activity, position, set_id, listener);
        } else if (isNormalAdAvailable(set_id)) {
            showNormalAd(activity, position, set_id, listener);
        } else if (isExpiredAdAvailable(set_id)) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression34(context, "interstitial", position, "ad expired",
                    10013, getAdTypeName(set_id), "show_succeed");
            showExpiredAd(activity, position, set_id, listener);
            // Refilling is throttled inside the loaders, so calling this on each show cannot issue
            // more than one request per source every 3 seconds.
            loadAds(activity, "show_succeed", set_id);
        } else {
            // With no cache anywhere, telsavio is shown, and loadAds refills every source, tagged
            // "no_cache" and subject to each loader's throttle.
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression34(context, "interstitial", position, "No cache",
                    10011, getAdTypeName(set_id), "no_cache");
            showTelsavioAd(activity, position, set_id, listener);
            // Here loadAds gets the activity itself, while showInterstitial passes the application
            // context.
            loadAds(activity, "no_cache", set_id);
        }
    }

    /**
     * Shows the ad cached by InterstitialAdExpiredManager. That cache is not keyed by set_id, so
     * set_id is only passed on to the callbacks and reports.
     */
    public static void showExpiredAd(@NonNull Activity activity, String pos, String set_id, IAdShowListener listener) {
        long startTime = System.currentTimeMillis();
        Context context = activity.getApplicationContext();
        IAdShowListener wrapperListener = new IAdShowListener() {
            @Override
            public void onShow(String set_id, String ad_id, String ad_resource) {
                // The built string is discarded and has no effect.
                new StringBuilder().append("interstitial do onShow expired ads;;showDurationTime ==")
                        .append(System.currentTimeMillis() - startTime);
                recordShowTime(System.currentTimeMillis());
                showAd(listener, set_id, ad_id, ad_resource, pos);
                /**
                 * 计数
                 */
                preloadAds(context);
                // Expired shows are counted through recordShow, like special and normal but unlike
                // telsavio.
                recordShow();
                // 更新全屏广告的展示状态
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(true);
                // The callback parameters set_id, ad_id and ad_resource shadow the method's own
                // set_id, so HotSplashState and the caller get the values the manager reports.
                com.telsavio.handler.hotsplash.HotSplashState.setShowingAd(listener, set_id, ad_id, ad_resource, pos);
                if (listener != null) {
                    listener.onShow(set_id, ad_id, ad_resource);
                }
            }

            @Override
            public void onClick(String set_id, String ad_id, String ad_resource) {
                recordFastClick(pos);
                if (listener != null) {
                    listener.onClick(set_id, ad_id, ad_resource);
                }
            }

            @Override
            public void onDismiss(String set_id, String ad_id, String ad_resource) {
                releaseHotSplash();
                initAdSdk(context);
                // 更新全屏广告的展示状态
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(false);
                if (listener != null) {
                    listener.onDismiss(set_id, ad_id, ad_resource);
                }
            }
        };

        InterstitialAdExpiredManager.getInstance().show(activity, pos, wrapperListener);
    }

    /**
     * True once 5000 ms or more have passed since the last show. Because the stamp starts at 0,
     * this is true before the first show.
     */
    public static boolean isShowIntervalPassed() {
        // After a show at t = 20000 ms, a call at 24999 gets false and a call at 25000 gets true.
        return System.currentTimeMillis() - lastShowTime >= FIVE_SECONDS_MS;
    }

    /**
     * Special-only variant. When special has no ad, it shows telsavio and reloads only special.
     */
    public static void showSpecialAdWithFallback(@NonNull Activity activity, String position, String set_id, IAdShowListener listener) {
        Context context = activity.getApplicationContext();
        com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression30(context, position, "interstitial", getAdTypeName(set_id), "");
        // 判断当前条件是否满足展示广告。
        if (!isShowIntervalPassed()) {
            // The same order as showAdWithFallback: interval, then click limit, then the source.
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", position, "The interval has not expired",
                    10001, getAdTypeName(set_id), "");
            return;
        }
        if (isClickLimitReached()) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", position, "Click over limit",
                    10002, getAdTypeName(set_id), "");
            showTelsavioAd(activity, position, set_id, listener);
            return;
        }

        // Normal and expired caches are never tried here, even when they hold an ad.
        if (isSpecialAdAvailable(set_id)) {
            showSpecialAd(activity, position, set_id, listener);
        } else {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression34(context, "interstitial", position, "No cache",
                    10011, getAdTypeName(set_id), "no_cache");
            showTelsavioAd(activity, position, set_id, listener);
            // telsavio is shown first, and then only special is reloaded for the next request,
            // through loadSpecialAd's throttle.
            loadSpecialAd(activity, "no_cache", set_id);
        }
    }

    /**
     * Variant without special: it tries normal, then the expired cache, then telsavio, and reloads
     * only normal.
     */
    public static void showNormalAdWithFallback(@NonNull Activity activity, String position, String set_id, IAdShowListener listener) {
        Context context = activity.getApplicationContext();
        com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression30(context, position, "interstitial", getAdTypeName(set_id), "");
        // 判断当前条件是否满足展示广告。
        if (!isShowIntervalPassed()) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", position, "The interval has not expired",
                    10001, getAdTypeName(set_id), "");
            return;
        }
        if (isClickLimitReached()) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", position, "Click over limit",
                    10002, getAdTypeName(set_id), "");
            showTelsavioAd(activity, position, set_id, listener);
            return;
        }

        // Special is skipped here even when it has an ad.
        if (isNormalAdAvailable(set_id)) {
            showNormalAd(activity, position, set_id, listener);
        } else if (isExpiredAdAvailable(set_id)) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression34(context, "interstitial", position, "ad expired",
                    10013, getAdTypeName(set_id), "show_succeed");
            showExpiredAd(activity, position, set_id, listener);
            // After an expired show only normal is reloaded; special and telsavio are left as they
            // are.
            loadNormalAd(activity, "show_succeed", set_id);
        } else {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression34(context, "interstitial", position, "No cache",
                    10011, getAdTypeName(set_id), "no_cache");
            showTelsavioAd(activity, position, set_id, listener);
            // The reload tag "no_cache" goes in as the position, like the other fallback paths.
            loadNormalAd(activity, "no_cache", set_id);
        }
    }

    /**
     * set_id is ignored. This reports whether the single shared expired cache has an ad.
     */
    public static boolean isExpiredAdAvailable(String set_id) {
        return InterstitialAdExpiredManager.getInstance().isAdAvailable();
    }

    /**
     * Type name for reports, taken from the first available source in show priority order. The
     * name describes the ad that would be shown now. It is not necessarily the source an action
     * actually used.
     */
    public static String getAdTypeName(String set_id) {
        String adTypeName;
        // The availability checks repeat on every call, and each report calls this, so one show
        // request can query each manager several times.
        if (isSpecialAdAvailable(set_id)) {
            adTypeName = InterstitialAdExtraManager.getInstance().getCloudListTypeName(set_id);
        } else if (isNormalAdAvailable(set_id)) {
            adTypeName = InterstitialAdCommonManager.getInstance().getCloudListTypeName(set_id);
        } else if (isExpiredAdAvailable(set_id)) {
            adTypeName = InterstitialAdExpiredManager.getInstance().getCloudListTypeName();
        } else {
            // With nothing cached, the telsavio name is used, which matches the source the
            // fallback methods turn to.
            adTypeName = AdTelsavioFullManager.getInstance().getCloudListTypeName(set_id);
        }
        return adTypeName;
    }


    /**
     * Last normal-load request time in ms, used by loadNormalAd.
     */
    public static long lastNormalLoadTime = 0L;
    /**
     * Last special-load request time in ms, used by loadSpecialAd.
     */
    public static long lastSpecialLoadTime = 0L;


    /**
     * Normal-source counterpart of loadSpecialAd, with the same 3 second throttle. A call
     * inside the window only reports code -9986.
     */
    public static void loadNormalAd(@NonNull Context context, String position, String set_id) {
        // The same strict > test as loadSpecialAd: a call exactly LOAD_INTERVAL_MS after the last
        // one is still dropped.
        if (System.currentTimeMillis() - lastNormalLoadTime > LOAD_INTERVAL_MS) {
            lastNormalLoadTime = System.currentTimeMillis();
            // The listener is registered before loadAd, the same as in loadSpecialAd.
            InterstitialAdCommonManager.getInstance().registerLoadListener(normalLoadListener);
            InterstitialAdCommonManager.getInstance().loadAd(context, position, set_id);
        } else {
            // Code -9986 marks a throttled normal load, apart from a throttled special load
            // (-9989) and the click-limit case (-9999).
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_LOAD_LIMIT,
                    "interstitial",
                    "", "", "", "", "", "", -1L,
                    "", -9986,
                    "", getAdTypeName(set_id), -1L, "");
        }
    }

}
