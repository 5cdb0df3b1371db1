/*
 * Loads AdMob interstitial ads through LoadDelegate, using the static InterstitialLoaderManager
 * state for each ad unit to skip requests that are already running or already have a cached ad. A
 * request replaces the unit's loader, marks it loading, calls InterstitialAd.load and reports the
 * request. The success callback wraps the ad with handleLoaded, reports it and notifies the
 * listener, then stores the ad in the loader. The failure callback reports no-fill separately from
 * other errors, notifies the listener and clears the loader.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.InterstitialAdReport;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdRequestListener;

import java.util.UUID;

/**
 * <p>
 * Admob平台插屏广告
 */
public abstract class AdmobInterstitialPlatform extends AdBasePlatform {
    public LoadDelegate loadDelegate = new LoadDelegate();
    /**
     * Set through setRequestListener and told when a request has been issued.
     */
    public IAdRequestListener requestListener;

    @Override
    public void doLoad(@NonNull Context context, IAdLoadListener listener, String keyword) {
        loadDelegate.startLoad(context, getAdUnitId(), keyword, getBundleRequestId(), listener);
    }

    @Override
    public void setRequestListener(IAdRequestListener listener) {
        this.requestListener = listener;
    }

    public class LoadDelegate {
        public final void startLoad(@NonNull Context ctx, String adUnitId, String keyword,
                               String bundleRequestId, @NonNull IAdLoadListener listener) {
            // Created for each call and used as the loader's request id, the cached ad's cache id
            // and the report ids.
            final String requestId = UUID.randomUUID().toString();
            // Returns without calling the listener, so the caller gets no callback for an empty
            // unit id.
            if (TextUtils.isEmpty(adUnitId) || ctx == null) {
                return;
            }
            // Drops a duplicate call while a request is running (within its 10-second window),
            // again without a listener callback.
            if (InterstitialLoaderManager.isLoading(adUnitId)) {
                return;
            }

            // A cached ad for this unit also blocks a new request; without this check renewLoader
            // below would discard that ad.
            if (InterstitialLoaderManager.hasAd(adUnitId)) {
                return;
            }

            Context appContext = ctx.getApplicationContext();

            // Puts a fresh loader in the shared map, and the next line marks it loading with the
            // start time, so isLoading counts its 10 seconds from here.
            InterstitialLoader loader = InterstitialLoaderManager.renewLoader(ctx, adUnitId);
            final long startTime = System.currentTimeMillis();
            InterstitialLoaderManager.updateLoader(null, requestId, adUnitId, true, startTime);
            // The scene is captured now, so failure reports use the scene at request time, while
            // handleLoaded reads getAdReqScene when the ad arrives.
            final String reqScene = getAdReqScene();
            InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    long consumeTime = System.currentTimeMillis() - startTime;
                    handleLoaded(appContext, ad, keyword, requestId, consumeTime, listener, bundleRequestId);
                    // Runs after handleLoaded, so the ad is stored and loading cleared only after
                    // the listener has been notified; passing loadTime 0 also makes isLoading
                    // return false.
                    InterstitialLoaderManager.updateLoader(ad, requestId, adUnitId, false, 0);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    long consumeTime = System.currentTimeMillis() - startTime;
                    // Only AdRequest.ERROR_CODE_NO_FILL goes to the no-fill report 13; every other
                    // error code goes to report 12.
                    if (loadAdError != null && loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                        //无填充
                        InterstitialAdReport.reportInterstitialRequest13("admob", appContext, getAdUnitId(),
                                getAdPlatformType(), requestId, requestId, keyword,
                                loadAdError.getMessage(), loadAdError.getCode(),
                                getBundleGroupName(), bundleRequestId, consumeTime, reqScene);
                    } else {
                        InterstitialAdReport.reportInterstitialRequest12("admob", appContext, getAdUnitId(),
                                getAdPlatformType(), requestId, requestId, keyword,
                                loadAdError.getMessage(), loadAdError.getCode(),
                                getBundleGroupName(), bundleRequestId, consumeTime, reqScene);
                    }
                    if (listener != null) {
                        listener.onLoadFailed(getAdPlatformType(), getAdUnitId(), loadAdError.getCode(),
                                loadAdError.getMessage(), loadAdError.getDomain());
                    }

                    // Clears the ad and the loading flag so the next startLoad can request again.
                    InterstitialLoaderManager.updateLoader(null, requestId, adUnitId, false, 0);

                }
            };
            // Any exception from building or sending the request is printed and swallowed; the
            // loader stays marked loading until its 10-second window expires.
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                loader.requestAd(appContext, getAdUnitId(), adRequest, adLoadCallback);
                // Notified only after requestAd has returned without throwing.
                if (requestListener != null) {
                    requestListener.startRequest(appContext, getAdPlatformType(), getAdUnitId());
                }
                InterstitialAdReport.reportInterstitialRequest10("admob", appContext, getAdUnitId(),
                        getAdPlatformType(), requestId, requestId, keyword,
                        getBundleGroupName(), bundleRequestId, reqScene);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps a loaded ad in an AdmobInterstitialAd carrying this platform's configuration, reports
     * success with the measured load time, and passes the bean to the listener. A null ad returns
     * early with no report and no callback.
     */
    public final void handleLoaded(@NonNull Context context, InterstitialAd ad, String keyword,
                              String reqId, long consumeTime, IAdLoadListener listener, String bundleRequestId) {
        if (ad == null) {
            return;
        }
        AdmobInterstitialAd adAdBean = new AdmobInterstitialAd();
        adAdBean.setAdObject(ad, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        adAdBean.setPlatformCacheType(getPlatformCacheType());
        // The request id becomes the cache id, tying the cached ad to the loader entry with the
        // same request id.
        adAdBean.setAdCacheId(reqId);
        adAdBean.setShowDelayTime(this.getShowDelayTime());
        adAdBean.setPlatformId(getAdPlatformId());
        adAdBean.setGroupBundleName(getBundleGroupName());
        adAdBean.setAdReqScene(getAdReqScene());
        adAdBean.setAdTag(getAdTag());
        adAdBean.setAdFormat(getAdFormat());
        // Reads the cache time from the bean, so setPlatformCacheType above must run first.
        InterstitialAdReport.reportInterstitialRequest11("admob", context, getAdUnitId(), getAdPlatformType(),
                reqId, reqId, keyword, adAdBean.getCacheTime(), getBundleGroupName(), bundleRequestId, consumeTime, getAdReqScene());
        if (listener != null) {
            listener.onLoadSuccess(adAdBean, getAdPlatformType(), getAdPlatformWeight());
        }
    }
}
