/*
 * Coordinates interstitial loading and showing over four sources: the special, normal, expired and
 * telsavio managers. Special and normal loads are each throttled to one request per 3000 ms, and
 * their load successes go through shared static listeners to one-shot AdLoadSuccessListener
 * registrations. The show methods pass gates from AdFrequencyLimiter and a 5000 ms gap after
 * lastShowTime. They then take the first source with an ad in the order special, normal, expired,
 * with telsavio last. Each show wraps the caller's listener so lastShowTime and HotSplashState are
 * updated before the caller hears of the event.
 */
package com.telsavio.handler.handler;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.handler.listener.AdLoadSuccessListener;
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

public class InterstitialAdController extends AdFrequencyLimiter {
    /**
     * Time in milliseconds of the last onShow from any source, set through setLastShowTime. It
     * starts at 0, so the first isIntervalExpired check passes.
     */
    public static long lastShowTime;
    /**
     * Start times of the last special and normal load requests. Both are stamped before the
     * request goes out, so the 3000 ms throttle counts attempts whether or not they succeed.
     */
    public static long lastSpecialLoadTime;
    public static long lastNormalLoadTime;
    /**
     * Created lazily by addLoadListener as a synchronized list. It stays null until the first
     * registration, and the other methods treat null as having no listeners.
     */
    public static List<AdLoadSuccessListener> loadListeners;

    /**
     * A listener already in the list is not added again, so registering twice before a load
     * completes still yields one callback.
     */
    public static void addLoadListener(AdLoadSuccessListener listener) {
        if (loadListeners == null) {
            loadListeners = Collections.synchronizedList(new ArrayList<AdLoadSuccessListener>());
        }
        synchronized (loadListeners) {
            if (!loadListeners.contains(listener)) {
                loadListeners.add(listener);
            }
        }
    }

    /**
     * Does nothing if no listener was ever registered or the given listener is absent.
     */
    public static void removeLoadListener(AdLoadSuccessListener listener) {
        if (loadListeners == null) {
            return;
        }
        synchronized (loadListeners) {
            if (loadListeners.contains(listener)) {
                loadListeners.remove(listener);
            }
        }
    }

    /**
     * Each registration is one-shot: the list is emptied on every success, so a listener must call
     * addLoadListener again to hear of a later load. Both specialLoadListener and
     * normalLoadListener land here. Whichever source succeeds first therefore consumes all current
     * registrations, and a later success from the other source reaches only listeners added since
     * then.
     */
    public static void notifyLoadSuccess(IAdObject adObject, String from, int loadTime) {
        if (loadListeners == null || loadListeners.isEmpty()) {
            return;
        }
        // The list is copied and cleared under its lock, then each listener is called from the
        // copy, so a listener may register again from inside its callback.
        List<AdLoadSuccessListener> snapshot;
        synchronized (loadListeners) {
            snapshot = new ArrayList<AdLoadSuccessListener>(loadListeners);
            loadListeners.clear();
        }
        for (Iterator<AdLoadSuccessListener> iterator = snapshot.iterator();
             iterator.hasNext(); ) {
            iterator.next().onLoadSuccess(adObject, from, loadTime);
        }
    }


    /**
     * Registered on InterstitialAdExtraManager by loadSpecialAd. Only successes are passed on;
     * failures do nothing.
     */
    public static IAdLoadListener specialLoadListener = new IAdLoadListener() {
        @Override
        public void onLoadSuccess(IAdObject adObject, String from, int loadTime) {
            notifyLoadSuccess(adObject, from, loadTime);
        }

        @Override
        public void onLoadFailed(String from, String placeId, int errorCode, String msg, String adName) {
        }
    };
    /**
     * Same as specialLoadListener, registered on InterstitialAdCommonManager by loadNormalAd.
     */
    public static IAdLoadListener normalLoadListener = new IAdLoadListener() {
        @Override
        public void onLoadSuccess(IAdObject adObject, String from, int loadTime) {
            notifyLoadSuccess(adObject, from, loadTime);
        }

        @Override
        public void onLoadFailed(String from, String placeId, int errorCode, String msg, String adName) {
        }
    };
    /**
     * Registered by loadTelsavioAd. Both callbacks are empty, so telsavio load results never reach
     * the AdLoadSuccessListener registrations.
     */
    public static IAdLoadListener telsavioLoadListener = new IAdLoadListener() {
        @Override
        public void onLoadSuccess(IAdObject adObject, String from, int loadTime) {
        }

        @Override
        public void onLoadFailed(String from, String placeId, int errorCode, final String msg, String adName) {
        }
    };

    public static void loadSpecialAd(@NonNull final Context context, final String scene, final String from) {
        // Example: last request at 10000 and a call at 12500 gives 2500, which is at most 3000.
        // That call is reported as AD_LOAD_LIMIT with code -9989 and skipped; a call at 13001
        // proceeds.
        if (System.currentTimeMillis() - lastSpecialLoadTime <= 3000L) {
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_LOAD_LIMIT, "interstitial", "", "", "", "", "", "", -1L, "", -9989,
                    "", InterstitialAdController.getAdTypeName(from), -1L, "");
            return;
        }
        InterstitialAdController.lastSpecialLoadTime = System.currentTimeMillis();
        // The listener is registered before the request is issued, so its result can reach
        // notifyLoadSuccess.
        InterstitialAdExtraManager.getInstance().registerLoadListener(specialLoadListener);
        InterstitialAdExtraManager.getInstance().loadAd(context, scene, from);
    }

    /**
     * Every path through this method ends in loadTelsavioAd. The special and normal paths still
     * apply their own 3000 ms throttles, so they may be skipped while the telsavio load still
     * runs.
     */
    public static void loadAd(@NonNull Context context, String scene, String from) {
        // When this check is true, only the telsavio source loads, reported with code -9999.
        if (AdFrequencyLimiter.isClickLimitReached()) {
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_LOAD_LIMIT, "interstitial", "", "", "", "", "", "", -1L, "", -9999,
                    "", InterstitialAdController.getAdTypeName(from), -1L, "");
            loadTelsavioAd(context, scene, from);
            return;
        }
        // A true isCurrentAdBlocked routes the request to the special source, false to the normal
        // one; only one of the two is requested per call.
        if (AdFrequencyLimiter.isCurrentAdBlocked()) {
            loadSpecialAd(context, scene, from);
        } else {
            loadNormalAd(context, scene, from);
        }
        // The telsavio ad is loaded alongside the special or normal one.
        loadTelsavioAd(context, scene, from);
    }

    /**
     * No throttle applies here, unlike the special and normal loads, so every loadAd call reaches
     * the telsavio manager.
     */
    public static void loadTelsavioAd(@NonNull Context context, String scene, String from) {
        AdTelsavioFullManager.getInstance().loadAd(context, scene, from);
        AdTelsavioFullManager.getInstance().registerLoadListener(telsavioLoadListener);
    }

    /**
     * Mirrors loadSpecialAd with its own timestamp. It reports code -9986 and skips the request
     * when the previous normal request is at most 3000 ms old.
     */
    public static void loadNormalAd(@NonNull Context context, String scene, String from) {
        if (System.currentTimeMillis() - lastNormalLoadTime <= 3000L) {
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_LOAD_LIMIT, "interstitial", "", "", "", "", "", "", -1L, "", -9986,
                    "", InterstitialAdController.getAdTypeName(from), -1L, "");
            return;
        }
        InterstitialAdController.lastNormalLoadTime = System.currentTimeMillis();
        InterstitialAdCommonManager.getInstance().registerLoadListener(normalLoadListener);
        InterstitialAdCommonManager.getInstance().loadAd(context, scene, from);
    }

    /**
     * Checks special, then normal, then expired, then telsavio, stopping at the first with an ad.
     */
    public static boolean isAdAvailable(String from) {
        if (isSpecialAdAvailable(from)) {
            return true;
        }
        if (isNormalAdAvailable(from)) {
            return true;
        }

        if(isExpiredAdAvailable())return true;
        return AdTelsavioFullManager.getInstance().isAdAvailable(from);
    }

    public static boolean isSpecialAdAvailable(String from) {
        boolean b = InterstitialAdExtraManager.getInstance().isAdAvailable(from);
        return b;
    }

    public static boolean isExpiredAdAvailable() {
        return InterstitialAdExpiredManager.getInstance().isAdAvailable();
    }

    /**
     * Follows the same order as isAdAvailable, so the reported type name belongs to the source a
     * show would pick. With nothing available, it falls back to the telsavio manager's name. Each
     * call repeats the availability checks, and the show paths call it for every report they send.
     */
    public static String getAdTypeName(String from) {
        String cloudlistTypeName;
        if (isSpecialAdAvailable(from)) {
            cloudlistTypeName = InterstitialAdExtraManager.getInstance().getCloudListTypeName(from);
        } else if (isNormalAdAvailable(from)) {
            cloudlistTypeName = InterstitialAdCommonManager.getInstance().getCloudListTypeName(from);
        } else if(isExpiredAdAvailable()){
            cloudlistTypeName = InterstitialAdExpiredManager.getInstance().getCloudListTypeName();
        }  else {
            cloudlistTypeName = AdTelsavioFullManager.getInstance().getCloudListTypeName(from);
        }
        return cloudlistTypeName;
    }

    public static boolean isNormalAdAvailable(String telsavioAdNormalConstants) {

        boolean b = InterstitialAdCommonManager.getInstance().isAdAvailable(telsavioAdNormalConstants);
        return b;
    }

    /**
     * Returns false whenever the click limit is reached, before either manager is consulted.
     * Otherwise the special manager is asked first, then the normal one. The expired and telsavio
     * sources are not considered.
     */
    public static boolean isMediationAvailable() {
        if (AdFrequencyLimiter.isClickLimitReached()) {
            return false;
        }
        if (InterstitialAdExtraManager.getInstance().isNormalMediationAvailable()) {
            return true;
        }

        return InterstitialAdCommonManager.getInstance().isNormalMediationAvailable();
    }

    /**
     * Shows the cached special ad through a wrapping listener. A null showListener is allowed
     * because every forward is null-checked. The application context is taken up front for the
     * preloadAds and initAdSdk calls in the callbacks.
     */
    public static void showSpecialAd(@NonNull final Activity activity, final String scene, final String from, final IAdShowListener showListener) {
        final Context context = activity.getApplicationContext();
        InterstitialAdExtraManager.getInstance().show(activity, scene, from, new IAdShowListener() {
            @Override
            public void onShow(String adName, String from, String msg) {
                // Stamps the show time first, so isIntervalExpired blocks another show for 5000
                // ms. It then runs the frequency bookkeeping and marks a fullscreen ad as showing
                // before the caller's onShow.
                InterstitialAdController.setLastShowTime(System.currentTimeMillis());

                AdFrequencyLimiter.showAd(showListener, adName, from, msg, scene);
                AdFrequencyLimiter.preloadAds(context);
                AdFrequencyLimiter.recordShow();
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(true);
                com.telsavio.handler.hotsplash.HotSplashState.setShowingAd(showListener, adName, from, msg, scene);
                if (showListener != null) {
                    showListener.onShow(adName, from, msg);
                }
            }

            @Override
            public void onClick(String adName, String from, String msg) {
                // Clicks are counted per scene through recordFastClick before the caller is told.
                AdFrequencyLimiter.recordFastClick(scene);
                if (showListener != null) {
                    showListener.onClick(adName, from, msg);
                }
            }

            @Override
            public void onDismiss(String adName, String from, String msg) {
                // Releases the hot-splash hold and clears the fullscreen flag, pairing with
                // setFullscreenAdShowing(true) in onShow.
                AdFrequencyLimiter.releaseHotSplash();
                AdFrequencyLimiter.initAdSdk(context);
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(false);
                if (showListener != null) {
                    showListener.onDismiss(adName, from, msg);
                }
            }
        });
    }

    /**
     * Stores and returns the given time; the show callbacks pass the current time.
     */
    public static long setLastShowTime(long lastShowTime) {
        InterstitialAdController.lastShowTime = lastShowTime;
        return lastShowTime;
    }

    /**
     * Same as isAdAvailable but leaves out the telsavio source.
     */
    public static boolean isAdAvailableNoTelsavio(String from) {
        if (isSpecialAdAvailable(from)) {
            return true;
        }
        if (isNormalAdAvailable(from)) {
            return true;
        }
        if(isExpiredAdAvailable())return true;

        return false;
    }

    /**
     * Same wrapping and bookkeeping as showSpecialAd, applied to the normal source.
     */
    public static void showNormalAd(@NonNull final Activity activity, final String scene, final String from, final IAdShowListener showListener) {
        final Context context = activity.getApplicationContext();
        InterstitialAdCommonManager.getInstance().show(activity, scene, from, new IAdShowListener() {
            @Override
            public void onShow(String adName, String from, String msg) {
                InterstitialAdController.setLastShowTime(System.currentTimeMillis());

                AdFrequencyLimiter.showAd(showListener, adName, from, msg, scene);
                AdFrequencyLimiter.preloadAds(context);
                AdFrequencyLimiter.recordShow();
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(true);
                com.telsavio.handler.hotsplash.HotSplashState.setShowingAd(showListener, adName, from, msg, scene);
                if (showListener != null) {
                    showListener.onShow(adName, from, msg);
                }
            }

            @Override
            public void onClick(String adName, String from, String msg) {
                AdFrequencyLimiter.recordFastClick(scene);
                if (showListener != null) {
                    showListener.onClick(adName, from, msg);
                }
            }

            @Override
            public void onDismiss(String adName, String from, String msg) {
                AdFrequencyLimiter.releaseHotSplash();
                AdFrequencyLimiter.initAdSdk(context);
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(false);
                if (showListener != null) {
                    showListener.onDismiss(adName, from, msg);
                }
            }
        });
    }

    /**
     * Same wrapping for the expired source. Its manager's show takes no from argument, so the from
     * seen in the callbacks is whatever the manager supplies.
     */
    public static void showExpiredAd(@NonNull final Activity activity, final String scene, final IAdShowListener showListener){
        final Context context = activity.getApplicationContext();
        long startTime = System.currentTimeMillis();
        InterstitialAdExpiredManager.getInstance().show(activity, scene, new IAdShowListener() {
            @Override
            public void onShow(String adName, String from, String msg) {
                new StringBuilder().append("interstitial do onShow expired ads;;showDurationTime ==")
                        .append(System.currentTimeMillis() - startTime);
                setLastShowTime(System.currentTimeMillis());

                AdFrequencyLimiter.showAd(showListener, adName, from, msg, scene);
                AdFrequencyLimiter.preloadAds(context);
                AdFrequencyLimiter.recordShow();
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(true);
                com.telsavio.handler.hotsplash.HotSplashState.setShowingAd(showListener, adName, from, msg, scene);
                if (showListener != null) {
                    showListener.onShow(adName, from, msg);
                }
            }

            @Override
            public void onClick(String adName, String from, String msg) {
                AdFrequencyLimiter.recordFastClick(scene);
                if (showListener != null) {
                    showListener.onClick(adName, from, msg);
                }
            }

            @Override
            public void onDismiss(String adName, String from, String msg) {
                AdFrequencyLimiter.releaseHotSplash();
                AdFrequencyLimiter.initAdSdk(context);
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(false);
                if (showListener != null) {
                    showListener.onDismiss(adName, from, msg);
                }
            }
        });
    }

    /**
     * Reports AD_SHOW_TELSAVIO_AD with code -9999 before asking the manager to show, whether or
     * not the manager then has an ad.
     */
    public static void showTelsavioAd(@NonNull final Activity activity, final String scene, final String from, final IAdShowListener showListener) {
        final Context context = activity.getApplicationContext();
        AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_TELSAVIO_AD, "interstitial", "", "", "", "", "", "", -1L, scene,
                -9999, "", InterstitialAdController.getAdTypeName(from), -1L, "");
        AdTelsavioFullManager.getInstance().show(activity, scene, from, new IAdShowListener() {
            @Override
            public void onShow(String adName, String from, String msg) {
                // Unlike the other sources, onShow here does not call recordShow and onClick does
                // not call recordFastClick, so telsavio shows and clicks stay out of those counts.
                // lastShowTime and HotSplashState are still updated.
                InterstitialAdController.setLastShowTime(System.currentTimeMillis());

                AdFrequencyLimiter.showAd(showListener, adName, from, msg, scene);
                AdFrequencyLimiter.preloadAds(context);
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(true);
                com.telsavio.handler.hotsplash.HotSplashState.setShowingAd(showListener, adName, from, msg, scene);
                if (showListener != null) {
                    showListener.onShow(adName, from, msg);
                }
            }

            @Override
            public void onClick(String adName, String from, String msg) {
                if (showListener != null) {
                    showListener.onClick(adName, from, msg);
                }
            }

            @Override
            public void onDismiss(String adName, String from, String msg) {
                AdFrequencyLimiter.releaseHotSplash();
                AdFrequencyLimiter.initAdSdk(context);
                com.telsavio.handler.hotsplash.HotSplashState.setFullscreenAdShowing(false);
                if (showListener != null) {
                    showListener.onDismiss(adName, from, msg);
                }
            }
        });
    }

    /**
     * Like show, but skips the show-limit check and falls back to the telsavio ad when no cached ad
     * exists.
     */
    public static void showWithFallback(@NonNull Activity activity, final String scene, final String from, final IAdShowListener showListener) {

        // The impression30 report is sent on every call, before any gate, so it counts attempts
        // rather than shows.
        Context context = activity.getApplicationContext();
        com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression30(context, scene, "interstitial",
                InterstitialAdController.getAdTypeName(from), "");
        // Example: last show at 100000 and now 104000 gives 4000, which is under 5000, so the call
        // reports 10001 and shows nothing.
        boolean isIntervalExpired = isIntervalExpired();
        if (!isIntervalExpired) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", scene,
                    "The interval has not expired", 10001, InterstitialAdController.getAdTypeName(from), "");
            return;
        }
        boolean adOverLimit = AdFrequencyLimiter.isClickLimitReached();
        if (adOverLimit) {
            // Over the click limit, only the telsavio ad is shown, reported as 10002.
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", scene,
                    "Click over limit", 10002, InterstitialAdController.getAdTypeName(from), "");
            showTelsavioAd(activity, scene, from, showListener);
            return;
        }

        // Special wins over normal when both have an ad. Neither branch reloads here, because
        // their onShow calls AdFrequencyLimiter.preloadAds instead.
        if (isSpecialAdAvailable(from)) {
            showSpecialAd(activity, scene, from, showListener);
            return;
        }
        if (isNormalAdAvailable(from)) {
            showNormalAd(activity, scene, from, showListener);
            return;
        }

        // An expired ad is shown after reporting 10013. Then loadAd starts a fresh load, with the
        // string show_succeed passed as its scene.
        if(isExpiredAdAvailable())
        {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression34(context, "interstitial", scene,
                    "ad expired", 10013, InterstitialAdController.getAdTypeName(from), "show_succeed");
            showExpiredAd(activity,scene,showListener);

            loadAd(activity,"show_succeed",from);
            return;
        }


        // No cache: reported as 10011, then the telsavio ad is shown and a reload starts.
        com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression34(context, "interstitial", scene,
                "No cache", 10011, InterstitialAdController.getAdTypeName(from), "no_cache");

        showTelsavioAd(activity,scene,from, showListener);
        loadAd(activity, "no_cache", from);
    }

    /**
     * True once 5000 ms or more have passed since lastShowTime. Exactly 5000 ms counts as expired
     * because the comparison is inclusive.
     */
    public static boolean isIntervalExpired() {
        return System.currentTimeMillis() - lastShowTime >= 5000L;
    }

    /**
     * Stricter than showWithFallback: canShowAd is checked first and reported as 10003 when false.
     * When no source has an ad, this method returns without showing the telsavio ad or reloading.
     */
    public static void show(@NonNull Activity activity, final String scene, final String from, final IAdShowListener showListener) {
        final Context context = activity.getApplicationContext();
        com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression30(context, scene, "interstitial",
                InterstitialAdController.getAdTypeName(from), "");
        boolean canShow = AdFrequencyLimiter.canShowAd();
        if (!canShow) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", scene,
                    "Show over limit", 10003, InterstitialAdController.getAdTypeName(from), "");
            return;
        }
        boolean isIntervalExpired = isIntervalExpired();
        if (!isIntervalExpired) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", scene,
                    "The interval has not expired", 10001, InterstitialAdController.getAdTypeName(from), "");
            return;
        }
        // The gates run in the order show limit, interval, click limit. The first one that fails
        // reports its code and returns, so a call reports at most one of 10003, 10001 and 10002.
        boolean adOverLimit = AdFrequencyLimiter.isClickLimitReached();
        if (adOverLimit) {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression35(context, "interstitial", scene,
                    "Click over limit", 10002, InterstitialAdController.getAdTypeName(from), "");

            showTelsavioAd(activity, scene, from, showListener);
            return;
        }

        if (isSpecialAdAvailable(from)) {
            showSpecialAd(activity, scene, from, showListener);
            return;
        }
        if (isNormalAdAvailable(from)) {
            showNormalAd(activity, scene, from, showListener);
            return;
        }

        if(isExpiredAdAvailable())
        {
            com.telsavio.telsavio.ad.report.NativeAdReport.reportAdFormatImpression34(context, "interstitial", scene,
                    "ad expired", 10013, InterstitialAdController.getAdTypeName(from), "show_succeed");
            showExpiredAd(activity,scene,showListener);

            // Unlike showWithFallback, which passes the activity, this reload is given the
            // application context.
            loadAd(context,"show_succeed",from);
        }
    }

}
