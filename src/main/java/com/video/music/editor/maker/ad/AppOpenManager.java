/*
 * Keeps up to three app-open ads preloaded from three ad units and, when asked, shows the first
 * one that is under four hours old on the activity currently in front. reloadAllAds starts loads
 * for the special, normal and last slots. Each load is skipped while its slot holds a fresh ad or
 * a request is pending, and its callback fills the slot and stamps the load time. showAdIfReady
 * tries special, then normal, then last. An ad that is shown, or that fails to show, is dropped
 * from its slot, and each show callback calls reloadAllAds again. Activity lifecycle callbacks
 * track the current activity and a started-activity count, and the first start outside the splash
 * screen may open HotAppActivity for non-VIP users.
 */
package com.video.music.editor.maker.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.video.music.editor.maker.common.HotAppActivity;
import com.video.music.editor.maker.purchase.VipInfoManager;
import com.video.music.editor.maker.ui.activity.SplashActivity;
import com.telsavio.handler.handler.AdErrorConstant;
import com.telsavio.handler.hotsplash.HotSplashState;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.NativeAdReport;
import com.telsavio.telsavio.ad.report.AdRevenueReporter;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.bribeza.video.common.ad.AdMobConfig;

import java.util.Date;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * 开屏广告逻辑
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppOpenManager";
    /**
     * One cached ad per slot: special uses the unit from getFirst, normal from getSecond, last
     * from getThird. A null slot means nothing has loaded yet, or the ad was already shown or
     * failed to show.
     */
    private AppOpenAd specialAd = null;
    private AppOpenAd normalAd = null;
    private AppOpenAd lastAd = null;

    /**
     * Still true while the first showAdIfReady call runs its report, so only that first attempt
     * can report code 10012; the flag is cleared right after.
     */
    private boolean isFirstLoad = true;
    /**
     * Set in onAdShowedFullScreenContent and cleared on dismiss; while it is true, showAdIfReady
     * shows nothing and reports code 10004.
     */
    private boolean isShowingAd = false;
    /**
     * Target passed to show(); written on every activity start and resume, and cleared only when
     * that same activity is destroyed.
     */
    private Activity currentActivity;
    private final Application appContext;
    /**
     * True from the AppOpenAd.load call until its callback runs; the checkXLoading methods also
     * clear it once the request is more than 60 seconds old, so a callback that never arrives
     * blocks new loads for at most a minute.
     */
    private boolean isSpecialLoading = false;
    private boolean isNormalLoading = false;
    private boolean isLastLoading = false;

    // 缓存时间
    private long specialLoadedTime = 0;
    private long normalLoadedTime = 0;
    private long lastLoadedTime = 0;
    // 加载开始时间
    private long specialRequestTime = 0;
    /**
     * Set just before each load; used for the load durations in reports and for the 60-second
     * pending check.
     */
    private long normalRequestTime = 0;
    private long lastRequestTime = 0;
    // 展示开始时间
    private long specialShownTime = 0;
    /**
     * Set when the ad appears and again on each paid event; on dismiss, the time since this value
     * is reported as dismissedAdTime.
     */
    private long normalShownTime = 0;
    private long lastShownTime = 0;
    // 缓存策略
    private final String normalCachePolicy = "no_cache";
    private final String specialCachePolicy = "no_cache";
    private final String lastCachePolicy = "no_cache";
    // ad make id
    private String cutOpenHigh = "";
    private String cutOpenMiddle = "";
    private String cutOpenLow = "";

    /**
     * When true, tryShowAd only reports and preloads, and no HotAppActivity is started.
     */
    private boolean showSpecialPages = false;
    /**
     * Started activities minus stopped ones; it reaches 1 only when an activity starts while none
     * other is started, that is on launch or return from background.
     */
    private int activityStartCount = 0;
    /**
     * Placement is fixed; adUniqueId is rebuilt on every reloadAllAds, so all loads from one round
     * share it.
     */
    private String adPlacement = "common_app_open";
    private String adUniqueId = "";

    /**
     * Registers for both per-activity callbacks and process lifecycle events, and keeps the
     * Application as the context for loads and reports.
     */
    public AppOpenManager(Application myApplication) {
        // 注册 App 生命周期的监听
        this.appContext = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public final void setShowSpecialPages(boolean showSpecialPages) {
        this.showSpecialPages = showSpecialPages;
    }

    /**
     * Does nothing until the SDK reports it is initialized, then records the trigger and takes one
     * of three paths: another fullscreen ad is up, special pages are on, or a normal show attempt.
     */
    public final void tryShowAd() {
        if (!com.telsavio.telsavio.TelsavioSdk.isInitialized()) {
            return;
        }
        // 统计用户何时触发 App Open Ad
        NativeAdReport.reportAppOpenImpression30(appContext, "ad_scenes_app_open", adPlacement, "");
        // A fullscreen ad reported by HotSplashState counts as already showing; the attempt is
        // logged with code 10004 and only preloading happens.
        if (HotSplashState.isFullscreenAdShowing()) {
            NativeAdReport.reportAdFormatImpression35(appContext, "app_open", "ad_scenes_app_open", "A fullscreen ad is already showing", 10004, adPlacement, "");
            reloadAllAds();
            return;
        }
        // On special pages no ad is shown; reportSpecialPages records whether the cache was full
        // and the slots are refilled for later.
        if (showSpecialPages) {
            reportSpecialPages();
            reloadAllAds();
            return;
        }
        showAdIfReady();
    }


    /**
     * The unique id is placement plus current millis plus one; for example, at 1,000 ms it becomes
     * "common_app_open_1001". Each load method returns early when its slot is fresh or already
     * pending. Because of this, the many calls from show callbacks start at most one request per
     * slot at a time.
     */
    public final void reloadAllAds() {
        // 为下次展示做预加载
        adUniqueId = adPlacement + "_" + (System.currentTimeMillis() + 1);
        // If any label is still empty, all three are set together, so labels and slots never mix
        // between rounds.
        if (cutOpenHigh.isEmpty() || cutOpenMiddle.isEmpty() || cutOpenLow.isEmpty()) {
            cutOpenHigh = "cut_open_h";
            cutOpenMiddle = "cut_open_m";
            cutOpenLow = "cut_open_l";

            final AdMobConfig.MutableAdUnitGroup factory = AdMobConfig.MutableAdUnitGroup.INSTANCE;
            factory.setFirst(factory.getFirst());
            factory.setSecond(factory.getSecond());
            factory.setThird(factory.getThird());
        }
        // Special loads first; all three requests can be outstanding at once, and each callback
        // writes only its own slot.
        loadSpecialAd();
        loadNormalAd();
        loadLastAd();
    }

    /**
     * The reason gets "-1" only when all three slots hold an ad, whatever its age; if any slot is
     * null it gets "-0".
     */
    public final void reportSpecialPages() {
        String reason = "Special pages";
        final int errorCode = AdErrorConstant.ERROR_SPECIAL_PAGES;
        if (specialAd == null || normalAd == null || lastAd == null) {
            reason += "-0";
        } else {
            reason += "-1";
        }
        NativeAdReport.reportAdFormatImpression35(appContext, "app_open", "ad_scenes_app_open", reason, errorCode, adPlacement, "");
    }

    /**
     * Reaches reportCannotShowAd in two cases: when an ad is already showing, and when no slot is
     * fresh, after reloads have started. A successful show call returns before any report.
     */
    public final void showAdIfReady() {
        // Show the first valid cached ad in order: special, normal, last
        if (!isShowingAd) {
            if (hasValidSpecialAd()) {
                showSpecialAd();
                return;
            } else if (hasValidNormalAd()) {
                showNormalAd();
                return;
            } else if (hasValidLastAd()) {
                showLastAd();
                return;
            } else {
                reloadAllAds();
            }
        }
        reportCannotShowAd();
        isFirstLoad = false;
    }

    /**
     * Code 10004 means an ad is already showing. Codes 10012 and 10011 mean at least one slot is
     * empty, with 10012 used only for the first attempt. Code 10013 means all three slots hold
     * ads; from showAdIfReady that happens only when all three are four hours old or older.
     */
    public final void reportCannotShowAd() {
        if (isShowingAd) {
            NativeAdReport.reportAdFormatImpression35(appContext, "app_open", "ad_scenes_app_open", "A fullscreen ad is already showing", 10004, adPlacement, "");
        } else {
            String reason;
            int errorCode;
            if (specialAd == null || normalAd == null || lastAd == null) {
                if (isFirstLoad) {
                    reason = "No cache when opening the app for the first time";
                    errorCode = 10012;
                } else {
                    reason = "No cache";
                    errorCode = 10011;
                }
            } else {
                reason = "ad expired";
                errorCode = 10013;
            }
            new StringBuilder().append("Can not show ad.Because ").append(reason).append(";errorCode").append(errorCode);
            NativeAdReport.reportAdFormatImpression34(appContext, "app_open", "ad_scenes_app_open", reason, errorCode, adPlacement, "no_cache");
        }
    }

    /**
     * Guards run in order: SDK initialized, no fresh cached ad, no request pending. The UUID is
     * shared by the start, success and failure reports, so one request's events can be matched.
     */
    public final void loadSpecialAd() {
        if (!com.telsavio.telsavio.TelsavioSdk.isInitialized()) {
            return;
        }

        // Do not load ad if there is an unused ad or a request is still pending
        if (hasValidSpecialAd()) {
            return;
        }
        if (checkSpecialLoading()) {
            return;
        }
        // Recorded before load so the callbacks and checkSpecialLoading measure from this moment.
        specialRequestTime = System.currentTimeMillis();
        final String requestId = UUID.randomUUID().toString();
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Milliseconds from request to callback, reported as both the load
                        // duration and the final duration field.
                        final long loadAdTime = System.currentTimeMillis() - specialRequestTime;
                        isSpecialLoading = false;
                        specialAd = ad;
                        // This stamp drives the four-hour validity check in hasValidSpecialAd.
                        specialLoadedTime = (new Date()).getTime();

                        AdReportUtils.reportAdActionRequest(appContext, AdEventParamConstants.AD_ACTION.AD_REQUEST_SUCCESS,
                                "app_open", "telsavio", "admob", AdMobConfig.MutableAdUnitGroup.INSTANCE.getFirst(), cutOpenHigh, requestId, requestId,
                                loadAdTime, "ad_scenes_app_open", -9999, "", adPlacement, adUniqueId, loadAdTime, specialCachePolicy);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure the slot is left as it was and the flag is cleared, so the
                        // next reloadAllAds retries at once.
                        final long loadAdTime = System.currentTimeMillis() - specialRequestTime;
                        isSpecialLoading = false;
                        new StringBuilder().append("special loadAdError =").append(loadAdError.toString());
                        AdReportUtils.reportAdActionRequest(appContext, AdEventParamConstants.AD_ACTION.AD_REQUEST_FAILURE,
                                "app_open", "telsavio", "admob", AdMobConfig.MutableAdUnitGroup.INSTANCE.getFirst(), cutOpenHigh, requestId, requestId,
                                loadAdTime, "ad_scenes_app_open", loadAdError.getCode(), loadAdError.getMessage() + "_" + loadAdError.getDomain(), adPlacement, adUniqueId, loadAdTime, specialCachePolicy);
                    }
                };
        AdRequest request = buildAdRequest();
        // The flag is raised before load: if the callback ran during load and cleared it, setting
        // it afterwards would leave it stuck until the 60-second timeout.
        isSpecialLoading = true;
        AppOpenAd.load(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getFirst(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

        // Start report sent after load is issued; -1 and 0 stand in the duration fields because
        // nothing has been measured yet.
        AdReportUtils.reportAdActionRequest(appContext, AdEventParamConstants.AD_ACTION.AD_REQUEST_START,
                "app_open", "telsavio", "admob", AdMobConfig.MutableAdUnitGroup.INSTANCE.getFirst(), cutOpenHigh, requestId, requestId,
                -1, "ad_scenes_app_open", -9999, "", adPlacement, adUniqueId, 0, specialCachePolicy);
    }

    /**
     * Plain request with no extras, shared by all three load methods.
     */
    public final AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Fresh means loaded and under four hours old. For example, an ad loaded at 10:00 counts until
     * just before 14:00.
     */
    public boolean hasValidSpecialAd() {
        return specialAd != null && isWithinHours(4, specialLoadedTime);
    }

    /**
     * If the last request was made more than 60,000 ms ago, the flag is dropped and false is
     * returned, allowing a new request even if the old one never answered. At exactly 60,000 ms
     * the flag still holds.
     */
    public final Boolean checkSpecialLoading() {
        if ((System.currentTimeMillis() - specialRequestTime) > 60 * 1000) {
            isSpecialLoading = false;
        }
        return isSpecialLoading;
    }

    /**
     * Callers check hasValidSpecialAd first, so specialAd is non-null here. Callbacks and the paid
     * listener are attached before show so no event is missed.
     */
    public final void showSpecialAd() {

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Measured from specialShownTime, which a paid event may have moved later
                        // than the moment the ad appeared.
                        final long dismissedAdTime = System.currentTimeMillis() - specialShownTime;
                        isShowingAd = false;
                        NativeAdReport.reportAppOpenImpression51(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getFirst(), cutOpenHigh, "ad_scenes_app_open", adPlacement, dismissedAdTime, specialCachePolicy);

                        reloadAllAds();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // The slot is cleared so this ad is not tried again; isShowingAd is left
                        // alone because it was never set for a failed show.
                        specialAd = null;
                        NativeAdReport.reportAppOpenImpression32(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getFirst(), cutOpenHigh, "ad_scenes_app_open", adError.getCode(), adError.getMessage(), adPlacement, specialCachePolicy);

                        reloadAllAds();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                        // The slot is nulled before reloadAllAds, so hasValidSpecialAd is false
                        // and a replacement is actually requested.
                        specialShownTime = System.currentTimeMillis();
                        specialAd = null;
                        isShowingAd = true;
                        NativeAdReport.reportAppOpenImpression31(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getFirst(), cutOpenHigh, "ad_scenes_app_open", adPlacement, specialCachePolicy);
                        reloadAllAds();
                    }
                };

        // Each paid event restarts the shown clock and reports the revenue carried in adValue.
        specialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull @NotNull AdValue adValue) {
                specialShownTime = System.currentTimeMillis();
                AdRevenueReporter.reportAppOpenImpression("admob", appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getFirst(), "ad_scenes_app_open", cutOpenHigh, adValue, null, "", adPlacement, specialCachePolicy);
            }
        });
        specialAd.setFullScreenContentCallback(fullScreenContentCallback);
        // currentActivity is null after the current activity is destroyed and not set again until
        // another starts or resumes, so showing here depends on the latest lifecycle callback.
        specialAd.show(currentActivity);
    }

    /**
     * Same flow as loadSpecialAd but with the getSecond unit, the cutOpenMiddle label and the
     * normal fields; changes to one load method need matching in the other two.
     */
    public final void loadNormalAd() {
        if (!com.telsavio.telsavio.TelsavioSdk.isInitialized()) {
            return;
        }
        // Do not load ad if there is an unused ad or a request is still pending
        if (hasValidNormalAd()) {
            return;
        }
        if (checkNormalLoading()) {
            return;
        }
        normalRequestTime = System.currentTimeMillis();
        final String requestId = UUID.randomUUID().toString();
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Duration from normalRequestTime, so a newer request started after the
                        // 60-second timeout shifts this figure.
                        final long loadAdTime = System.currentTimeMillis() - normalRequestTime;
                        isNormalLoading = false;
                        normalAd = ad;
                        normalLoadedTime = (new Date()).getTime();

                        AdReportUtils.reportAdActionRequest(appContext, AdEventParamConstants.AD_ACTION.AD_REQUEST_SUCCESS,
                                "app_open", "telsavio", "admob", AdMobConfig.MutableAdUnitGroup.INSTANCE.getSecond(), cutOpenMiddle, requestId, requestId,
                                loadAdTime, "ad_scenes_app_open", -9999, "", adPlacement, adUniqueId, loadAdTime, normalCachePolicy);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        final long loadAdTime = System.currentTimeMillis() - normalRequestTime;
                        // Failure clears only the pending flag; any earlier normalAd stays cached.
                        isNormalLoading = false;
                        new StringBuilder().append("normal loadAdError =").append(loadAdError.toString());
                        AdReportUtils.reportAdActionRequest(appContext, AdEventParamConstants.AD_ACTION.AD_REQUEST_FAILURE,
                                "app_open", "telsavio", "admob", AdMobConfig.MutableAdUnitGroup.INSTANCE.getSecond(), cutOpenMiddle, requestId, requestId,
                                loadAdTime, "ad_scenes_app_open", loadAdError.getCode(), loadAdError.getMessage() + "_" + loadAdError.getDomain(), adPlacement, adUniqueId, loadAdTime, normalCachePolicy);
                    }
                };
        AdRequest request = buildAdRequest();
        // Raised before load for the same reason as in loadSpecialAd.
        isNormalLoading = true;
        AppOpenAd.load(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getSecond(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        AdReportUtils.reportAdActionRequest(appContext, AdEventParamConstants.AD_ACTION.AD_REQUEST_START,
                "app_open", "telsavio", "admob", AdMobConfig.MutableAdUnitGroup.INSTANCE.getSecond(), cutOpenMiddle, requestId, requestId,
                -1, "ad_scenes_app_open", -9999, "", adPlacement, adUniqueId, 0, normalCachePolicy);
    }

    /**
     * Same four-hour rule as the special slot, applied to normalLoadedTime.
     */
    public boolean hasValidNormalAd() {
        return normalAd != null && isWithinHours(4, normalLoadedTime);
    }

    /**
     * Same 60-second timeout on the normal slot's pending flag.
     */
    public final Boolean checkNormalLoading() {
        if ((System.currentTimeMillis() - normalRequestTime) > 60 * 1000) {
            isNormalLoading = false;
        }
        return isNormalLoading;
    }

    /**
     * Requires a non-null normalAd; showAdIfReady calls it only after hasValidNormalAd passes.
     */
    public final void showNormalAd() {

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        final long dismissedAdTime = System.currentTimeMillis() - normalShownTime;
                        isShowingAd = false;
                        NativeAdReport.reportAppOpenImpression51(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getSecond(), cutOpenMiddle, "ad_scenes_app_open", adPlacement, dismissedAdTime, normalCachePolicy);

                        reloadAllAds();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Dropped so the failed ad is not offered again; reloadAllAds then
                        // requests a new one.
                        normalAd = null;
                        NativeAdReport.reportAppOpenImpression32(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getSecond(), cutOpenMiddle, "ad_scenes_app_open", adError.getCode(), adError.getMessage(), adPlacement, normalCachePolicy);
                        reloadAllAds();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Nulling the slot here lets the reloadAllAds below refill it while the ad
                        // is on screen.
                        normalShownTime = System.currentTimeMillis();
                        normalAd = null;
                        isShowingAd = true;
                        NativeAdReport.reportAppOpenImpression31(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getSecond(), cutOpenMiddle, "ad_scenes_app_open", adPlacement, normalCachePolicy);
                        reloadAllAds();
                    }
                };
        // Paid events restart normalShownTime, shortening the dismissed time reported later.
        normalAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull @NotNull AdValue adValue) {
                normalShownTime = System.currentTimeMillis();
                AdRevenueReporter.reportAppOpenImpression("admob", appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getSecond(), "ad_scenes_app_open", cutOpenMiddle, adValue, null, "", adPlacement, normalCachePolicy);
            }
        });
        normalAd.setFullScreenContentCallback(fullScreenContentCallback);
        normalAd.show(currentActivity);
    }

    /**
     * Third slot, using the getThird unit and the cutOpenLow label, with the same guards and
     * reports as the other two loads.
     */
    public final void loadLastAd() {
        if (!com.telsavio.telsavio.TelsavioSdk.isInitialized()) {
            return;
        }

        // Do not load ad if there is an unused ad or a request is still pending
        if (hasValidLastAd()) {
            return;
        }
        if (checkLastLoading()) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        final String requestId = UUID.randomUUID().toString();
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        final long loadAdTime = System.currentTimeMillis() - lastRequestTime;
                        // Clears the pending flag before storing the ad; both happen in this
                        // callback, so the slot and the flag update together.
                        isLastLoading = false;
                        lastAd = ad;
                        lastLoadedTime = (new Date()).getTime();

                        AdReportUtils.reportAdActionRequest(appContext, AdEventParamConstants.AD_ACTION.AD_REQUEST_SUCCESS,
                                "app_open", "telsavio", "admob", AdMobConfig.MutableAdUnitGroup.INSTANCE.getThird(), cutOpenLow, requestId, requestId,
                                loadAdTime, "ad_scenes_app_open", -9999, "", adPlacement, adUniqueId, loadAdTime, lastCachePolicy);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        final long loadAdTime = System.currentTimeMillis() - lastRequestTime;
                        isLastLoading = false;
                        new StringBuilder().append("last loadAdError =").append(loadAdError.toString());
                        AdReportUtils.reportAdActionRequest(appContext, AdEventParamConstants.AD_ACTION.AD_REQUEST_FAILURE,
                                "app_open", "telsavio", "admob", AdMobConfig.MutableAdUnitGroup.INSTANCE.getThird(), cutOpenLow, requestId, requestId,
                                loadAdTime, "ad_scenes_app_open", loadAdError.getCode(), loadAdError.getMessage() + "_" + loadAdError.getDomain(), adPlacement, adUniqueId, loadAdTime, lastCachePolicy);
                    }
                };
        AdRequest request = buildAdRequest();
        // Raised before load for the same reason as in loadSpecialAd.
        isLastLoading = true;
        AppOpenAd.load(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getThird(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        AdReportUtils.reportAdActionRequest(appContext, AdEventParamConstants.AD_ACTION.AD_REQUEST_START,
                "app_open", "telsavio", "admob", AdMobConfig.MutableAdUnitGroup.INSTANCE.getThird(), cutOpenLow, requestId, requestId,
                -1, "ad_scenes_app_open", -9999, "", adPlacement, adUniqueId, 0, lastCachePolicy);
    }

    /**
     * Last slot is fresh only while it is under four hours old, as with the other slots.
     */
    public boolean hasValidLastAd() {
        return lastAd != null && isWithinHours(4, lastLoadedTime);
    }

    /**
     * A request pending for more than 60 seconds is treated as abandoned.
     */
    public final Boolean checkLastLoading() {
        if ((System.currentTimeMillis() - lastRequestTime) > 60 * 1000) {
            isLastLoading = false;
        }
        return isLastLoading;
    }

    /**
     * Requires a non-null lastAd; reached only when neither the special nor the normal slot is
     * fresh.
     */
    public final void showLastAd() {

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        final long dismissedAdTime = System.currentTimeMillis() - lastShownTime;
                        isShowingAd = false;
                        NativeAdReport.reportAppOpenImpression51(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getThird(), cutOpenLow, "ad_scenes_app_open", adPlacement, dismissedAdTime, lastCachePolicy);
                        reloadAllAds();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // The failed ad is discarded and a new load is started through
                        // reloadAllAds.
                        lastAd = null;
                        NativeAdReport.reportAppOpenImpression32(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getThird(), cutOpenLow, "ad_scenes_app_open", adError.getCode(), adError.getMessage(), adPlacement, lastCachePolicy);
                        reloadAllAds();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Slot cleared on display so the reload in this callback can fetch a
                        // replacement.
                        lastShownTime = System.currentTimeMillis();
                        lastAd = null;
                        isShowingAd = true;
                        NativeAdReport.reportAppOpenImpression31(appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getThird(), cutOpenLow, "ad_scenes_app_open", adPlacement, lastCachePolicy);
                        reloadAllAds();
                    }
                };
        // Revenue events restart lastShownTime and are reported with the last slot's unit and
        // label.
        lastAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull @NotNull AdValue adValue) {
                lastShownTime = System.currentTimeMillis();
                AdRevenueReporter.reportAppOpenImpression("admob", appContext, AdMobConfig.MutableAdUnitGroup.INSTANCE.getThird(), "ad_scenes_app_open", cutOpenLow, adValue, null, "", adPlacement, lastCachePolicy);
            }
        });
        lastAd.setFullScreenContentCallback(fullScreenContentCallback);
        lastAd.show(currentActivity);
    }

    /**
     * One hour is 3,600,000 ms, so 4 hours is 14,400,000 ms. A time exactly that old returns false
     * because the test is strict. A time of 0, meaning never loaded, returns false for any current
     * clock. A time in the future gives a negative difference and returns true.
     */
    public final boolean isWithinHours(long hour, long time) {
        Date now = new Date();
        return now.getTime() - time < hour * 3600000;
    }

    /**
     * Skipped when the SDK is not initialized, a fullscreen ad is showing, special pages are on,
     * or VipInfoManager reports a VIP user; otherwise HotAppActivity is launched through
     * AdIntentUtil from the given activity.
     */
    public final void showHotApp(@NonNull Activity activity) {
        if (!com.telsavio.telsavio.TelsavioSdk.isInitialized()) {
            return;
        }
        boolean isFullscreenAdShowing = HotSplashState.isFullscreenAdShowing();
        if (isFullscreenAdShowing) {
            return;
        }
        if (!showSpecialPages) {
            if (!VipInfoManager.getInstance().isVip()) {
                Intent intent = new Intent(activity, HotAppActivity.class);
                com.telsavio.telsavio.util.AdIntentUtil.startActivity(activity, intent);
            }
        }
    }

    /**
     * Process start is not handled here; foreground detection relies on the start count in
     * onActivityStarted.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Counted before the check, so the first start after every activity has stopped sees 1.
        activityStartCount++;
        currentActivity = activity;

        if (activityStartCount == 1) {
            // The splash screen and special pages are excluded; showHotApp checks showSpecialPages
            // again and adds its own conditions.
            if (!(activity instanceof SplashActivity) && !showSpecialPages) {
                showHotApp(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Resume also updates the target, covering activities that come back into focus without a
        // new start.
        currentActivity = activity;
        // Forwarded to Adjust so its session tracking follows activity resume, paired with the
        // pause handler below.
        Adjust.onResume();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Paired with the increment on start; the count falls back to 0 when the app goes to
        // background, so the next start is seen as a return.
        activityStartCount--;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Pause is passed to Adjust to match the onResume call for the same activity.
        Adjust.onPause();
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the current activity's destruction clears the reference, so a stale Activity is
        // never kept and a newer one is not lost.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
