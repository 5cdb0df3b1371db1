/*
 * Loads AdMob native ads for one configured unit and turns each loaded ad into an ad object that
 * is handed to the caller's load listener. doLoad passes the unit id, request key, bundle request
 * id and the SDK's AdChoices placement to the inner NativeLoader. The loader skips the request
 * when the unit id is empty, or when NativeAdRegistry says the unit is already loading or already
 * holds an ad. Otherwise it builds an AdLoader, stores it in the holder returned by
 * NativeAdRegistry.resetHolder and starts the request. A loaded ad goes to handleLoadSuccess,
 * while failure, click, close, impression and open events are reported and then passed to the
 * listeners that NativeAdRegistry keeps for the unit.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.telsavio.telsavio.TelsavioSdk;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.NativeAdReport;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.constants.FileKeyConstants;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.cache.storage.YoloCache;

import java.util.UUID;

public abstract class AdmobNativePlatform extends AdBasePlatform {
    /**
     * One loader per platform instance, created in the constructor; its request key and listener
     * fields are shared by all loads started through it.
     */
    public NativeLoader loader;

    public AdmobNativePlatform() {
        loader = new NativeLoader();
    }

    /**
     * Wraps a loaded ad in an AdmobNativeAdObject carrying this platform's unit, type, weight,
     * cache settings, bundle group, scene, tag and format, then reports the request and notifies
     * the listener. cacheId is the uuid generated for this load in NativeLoader.loadAd, and
     * useTime is the milliseconds from starting the request to the ad arriving.
     */
    public void handleLoadSuccess(@NonNull Context mContext,
                                  String requestKey,
                                  NativeAd nativeAd,
                                  String cacheId,
                                  long useTime,
                                  String bundleRequestId,
                                  IAdLoadListener loadListener) {
        // A null ad is dropped without a report and without calling the listener.
        if (nativeAd == null) return;

        AdmobNativeAdObject adObject = new AdmobNativeAdObject();
        adObject.setAdObject(nativeAd, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());

        adObject.setPlatformCacheType(getPlatformCacheType());
        adObject.setAdCacheId(cacheId);
        adObject.setShowDelayTime(getShowDelayTime());
        adObject.setPlatformId(getAdPlatformId());
        adObject.setGroupBundleName(getBundleGroupName());

        adObject.setAdReqScene(getAdReqScene());
        adObject.setAdTag(getAdTag());
        adObject.setAdFormat(getAdFormat());

        // The request is reported before the listener is notified.
        NativeAdReport.reportNativeRequest11(
                "admob", mContext,
                getAdPlatformType(),
                getAdUnitId(),
                adObject.mAdCacheId,
                adObject.getAdCacheId(),
                adObject.getCacheTime(),
                requestKey,
                getBundleGroupName(),
                bundleRequestId,
                useTime,
                getAdReqScene());

        if (loadListener != null) {
            loadListener.onLoadSuccess(adObject, getAdPlatformType(), getAdPlatformWeight());
        }
    }

    /**
     * Loads go through the platform's single loader, using the AdChoices corner placement held by
     * TelsavioSdk.
     */
    @Override
    public void doLoad(@NonNull Context mContext, IAdLoadListener loadListener, String requestKey) {
        loader.loadAd(mContext, getAdUnitId(), requestKey, getBundleRequestId(), loadListener,
                TelsavioSdk.adChoicesPlacement);
    }

    /**
     * Holds the request key and listener of the latest loadAd call; the success callback reads
     * these fields when the ad arrives, not the values of the call that started the request.
     */
    public class NativeLoader {
        private String requestKey;
        private IAdLoadListener loadListener;

        /**
         * Starts one native request for adUnitId unless the id is empty or the registry already
         * tracks a load or a loaded ad for it; in those cases it returns without calling the
         * listener. Any exception thrown while building or starting the request is caught and
         * printed, so the caller gets no callback then either.
         */
        public void loadAd(@NonNull Context mContext,
                           String adUnitId,
                           String requestKey,
                           String bundleRequestId,
                           @NonNull IAdLoadListener loadListener,
                           int adChoicePosition) {
            try {
                // requestKey is stored before the checks below and loadListener right after the
                // empty-unit check, so a repeat call for a unit that is still loading replaces
                // both, and the pending success is then delivered with the newer key and listener.
                this.requestKey = requestKey;

                // One uuid per load: it becomes the ad's cache id and the key under which render
                // time is stored and later read back on click.
                final String uuid = UUID.randomUUID().toString();
                if (TextUtils.isEmpty(adUnitId)) {
                    return;
                }
                this.loadListener = loadListener;
                // skip units that are already loading or already hold a loaded ad
                if (NativeAdRegistry.isLoading(adUnitId)) {
                    return;
                }
                if (NativeAdRegistry.hasNativeAd(adUnitId)) {
                    return;
                }

                // The application context is held by the loader and its callbacks, so they keep no
                // reference to the caller's context, such as an Activity.
                final Context appContext = mContext.getApplicationContext();

                AdLoader.Builder builder = new AdLoader.Builder(appContext, adUnitId);

                // videos start with sound only on these platform ids
                boolean volumeMute = getAdPlatformId() != AdLoadConfig.COMMON_ADMOB_N_ID
                        && getAdPlatformId() != AdLoadConfig.EXTRA_ADMOB_N_ID
                        && getAdPlatformId() != AdLoadConfig.FULL_NATIVE_ADMOB_N_D;

                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(volumeMute)
                        .build();
                // Requesting multiple images asks AdMob to return all of the ad's images rather
                // than only the first.
                builder.withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setVideoOptions(videoOptions)
                        .setAdChoicesPlacement(adChoicePosition)
                        .setRequestMultipleImages(true)
                        .build());

                // Scene and start time are captured now, so callbacks that fire later use the
                // values from request time; every loadSpendTime is measured from here.
                final String adScene = getAdReqScene();
                final long startLoadTime = System.currentTimeMillis();
                // The holder returned for this unit receives the AdLoader below and, on success,
                // the cache id and ad.
                final NativeAdLoaderHolder tracker = NativeAdRegistry.resetHolder(adUnitId);
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        long loadSpendTime = System.currentTimeMillis() - startLoadTime;
                        // The listener is notified before the holder records the ad and its cache
                        // id.
                        handleLoadSuccess(appContext, NativeLoader.this.requestKey,
                                nativeAd, uuid, loadSpendTime,
                                bundleRequestId,
                                NativeLoader.this.loadListener);
                        tracker.setCacheId(uuid);
                        tracker.setNativeAd(nativeAd);
                    }
                });
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        long loadSpendTime = System.currentTimeMillis() - startLoadTime;
                        String errorMsg = loadAdError.getMessage();
                        // The failure path uses this call's own listener and request key, captured
                        // from the parameters that shadow the fields, whereas the success path
                        // reads the fields.
                        if (loadListener != null) {
                            loadListener.onLoadFailed(getAdPlatformType(), getAdUnitId(),
                                    loadAdError.getCode(), errorMsg,
                                    loadAdError.getDomain());
                        }

                        // responseId stays empty when AdMob attaches no response info to the
                        // error.
                        String responseId = "";
                        if (loadAdError.getResponseInfo() != null) {
                            responseId = loadAdError.getResponseInfo().getResponseId();
                        }

                        // No-fill is reported as its own event; any other error code goes to the
                        // general failure report.
                        if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                            NativeAdReport.reportNativeRequest13("admob",
                                    appContext,
                                    getAdPlatformType(),
                                    getAdUnitId(),
                                    responseId,
                                    requestKey,
                                    loadAdError.getCode(), errorMsg,
                                    getBundleGroupName(),
                                    bundleRequestId,
                                    loadSpendTime,
                                    adScene);
                        } else {
                            NativeAdReport.reportNativeRequest12("admob",
                                    appContext,
                                    getAdPlatformType(),
                                    getAdUnitId(),
                                    responseId,
                                    requestKey,
                                    loadAdError.getCode(), errorMsg,
                                    getBundleGroupName(),
                                    bundleRequestId,
                                    loadSpendTime,
                                    adScene);
                        }

                        // After reporting, each AdListener registered for the unit in
                        // NativeAdRegistry receives the same callback; the other events below pass
                        // on to them in the same way.
                        for (AdListener adListener : NativeAdRegistry.getAdListeners(getAdUnitId()).values()) {
                            adListener.onAdFailedToLoad(loadAdError);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();

                        //点击事件处理
                        if (!TextUtils.isEmpty(requestKey)) {
                            // clickAdTime becomes the delay since the render time stored under
                            // this load's uuid: rendered at 1000 and clicked at 4000 gives 3000.
                            // With nothing stored the default equals now, giving 0.
                            long clickAdTime = System.currentTimeMillis();
                            long showAdTime = YoloCache.getLong(
                                    FileKeyConstants.fileKey(uuid), clickAdTime);
                            if (showAdTime > 0) {
                                clickAdTime = clickAdTime - showAdTime;
                            }
                            AdReportUtils.reportAdActionImpression(
                                    appContext,
                                    AdEventParamConstants.AD_ACTION.AD_CLICK,
                                    "native",
                                    "telsavio",
                                    "admob",
                                    getAdUnitId(),
                                    getAdPlatformType(),
                                    FullNativeAdObject.DEFAULT_ID,
                                    FullNativeAdObject.DEFAULT_ID,
                                    -1,
                                    requestKey,
                                    -9999,
                                    "",
                                    getBundleGroupName(),
                                    clickAdTime,
                                    ""
                            );
                        }

                        // The registered show listener gets onClick with the default id rather
                        // than this load's uuid.
                        IAdShowListener showListener = NativeAdRegistry.getShowListener(getAdUnitId());
                        if (showListener != null) {
                            showListener.onClick(
                                    FullNativeAdObject.DEFAULT_ID,
                                    getAdPlatformType(), getAdUnitId());
                        }
                        for (AdListener adListener : NativeAdRegistry.getAdListeners(getAdUnitId()).values()) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // A close is only passed on, as onDismiss to the show listener and
                        // onAdClosed to the registered ad listeners; nothing is reported.
                        IAdShowListener showListener = NativeAdRegistry.getShowListener(getAdUnitId());
                        if (showListener != null) {
                            showListener.onDismiss(
                                    FullNativeAdObject.DEFAULT_ID,
                                    getAdPlatformType(), getAdUnitId()
                            );
                        }
                        for (AdListener adListener : NativeAdRegistry.getAdListeners(getAdUnitId()).values()) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // The impression report is sent only with a request key; its platform type
                        // and response fields are empty and its duration is -1.
                        if (!TextUtils.isEmpty(requestKey)) {
                            AdReportUtils.reportAdActionImpression(
                                    appContext,
                                    AdEventParamConstants.AD_ACTION.AD_SHOW_SUCCESS,
                                    "native",
                                    "telsavio",
                                    "admob",
                                    getAdUnitId(),
                                    "",
                                    "",
                                    FullNativeAdObject.DEFAULT_ID,
                                    -1,
                                    requestKey,
                                    -9999,
                                    "",
                                    getBundleGroupName(),
                                    -1,
                                    ""
                            );
                        }
                        for (AdListener adListener : NativeAdRegistry.getAdListeners(getAdUnitId()).values()) {
                            adListener.onAdImpression();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        // Opened events are only passed on to the registered listeners, with no
                        // report or show-listener call.
                        for (AdListener adListener : NativeAdRegistry.getAdListeners(getAdUnitId()).values()) {
                            adListener.onAdOpened();
                        }
                    }


                });
                // The loader is stored on the holder before the request is started through it.
                AdLoader adLoader = builder.build();
                tracker.setAdLoader(adLoader);
                tracker.loadAd(new AdRequest.Builder().build());
                // The request event is reported only after tracker.loadAd returns; if that call
                // throws, it is skipped.
                NativeAdReport.reportNativeRequest10("admob", appContext,
                        getAdPlatformType(),
                        getAdUnitId(),
                        requestKey,
                        getBundleGroupName(),
                        bundleRequestId,
                        adScene);
            } catch (Throwable throwable) {
                // Errors are only printed; no load failure callback is made.
                throwable.printStackTrace();
            }
        }
    }
}
