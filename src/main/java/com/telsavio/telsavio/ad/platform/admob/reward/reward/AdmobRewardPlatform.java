/*
 * Loads AdMob rewarded ads for one configured ad unit and hands each successful result, wrapped in
 * an AdmobRewardAd, to the caller's listener. doLoad passes the work to the inner Loader, which
 * checks RewardedAdCache and skips the request when that unit already has an ad or the cache
 * reports the unit as available. Otherwise it records a placeholder entry and starts the SDK load.
 * The callback then either delivers and caches the ad, or clears the placeholder, tells the
 * listener and reports the failure. Report calls are sent at request start, on success, on no fill
 * and on any other failure.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.reward;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.RewardedAdReport;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.util.UUID;

public class AdmobRewardPlatform extends AdBasePlatform {

    /**
     * One Loader is shared by every doLoad call on this platform; it keeps no state of its own, so
     * all per-request values live in the locals captured by its callback.
     */
    Loader loader = new Loader();

    /**
     * Copies this platform's unit id, type, weight, cache type, delay, ids, scene, tag and format
     * onto a new wrapper, sends the success report with the measured load duration, then notifies
     * the listener. A null ad returns before any report or listener call.
     */
    private void onRewardedAdLoaded(final @NonNull Context context,
                                    String loadFromType,
                                    RewardedAd object,
                                    String adCacheId,
                                    long loadDuration,
                                    String bundleRequestId,
                                    IAdLoadListener adLoadListener
    ) {
        if(object == null) {
            return;
        }
        AdmobRewardAd adObject = new AdmobRewardAd();
        adObject.setAdObject(object, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        adObject.setPlatformCacheType(getPlatformCacheType());
        adObject.setAdCacheId(adCacheId);
        adObject.setShowDelayTime(getShowDelayTime());
        adObject.setPlatformId(getAdPlatformId());
        adObject.setGroupBundleName(getBundleGroupName());
        adObject.setAdReqScene(getAdReqScene());
        adObject.setAdTag(getAdTag());
        adObject.setAdFormat(getAdFormat());
        RewardedAdReport.reportRewardedRequest11(
                "admob",
                context,
                getAdUnitId(),
                getAdPlatformType(),
                adCacheId,
                adObject.getAdCacheId(),
                adObject.getCacheTime(),
                loadFromType,
                getBundleGroupName(),
                getBundleRequestId(),
                loadDuration,
                getAdReqScene()
        );
        // The listener may be null; the caller still stores the ad in RewardedAdCache after this
        // returns.
        if(adLoadListener != null) {
            adLoadListener.onLoadSuccess(adObject, getAdPlatformType(), getAdPlatformWeight());
        }
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }

    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }

    @Override
    public void doLoad(final @NonNull Context context, final IAdLoadListener adLoadListener, String loadFromType) {
        loader.loadAd(context, loadFromType, getAdUnitId(), getBundleRequestId(), adLoadListener);
    }

    private class Loader {
        void loadAd(final Context context, final String loadFromType, final String adUnitId, final String bundleRequestId, @NonNull final IAdLoadListener adLoadListener) {
            // An empty or null unit id returns silently and the listener is never called.
            if(TextUtils.isEmpty(adUnitId)) {
                return;
            }
            try {
                // A cached ad for this unit already exists, so no new request is made and the
                // listener is not called.
                if(RewardedAdCache.hasAd(adUnitId)) {
                    StringBuilder log = new StringBuilder();
                    log.append("admob reward is loaded==")
                            .append(getAdPlatformType())
                            .append(" ;;")
                            .append(adUnitId);
                    return;
                }
                // The log text treats this case as a load still in progress for the unit, so a
                // second request is not started.
                if(RewardedAdCache.isAvailable(adUnitId)) {
                    StringBuilder log = new StringBuilder();
                    log.append("admob reward is loading==")
                            .append(getAdPlatformType())
                            .append(" ;;")
                            .append(adUnitId);
                    return;
                }
                // A random id that ties the placeholder, the cached ad and every report of this
                // one load attempt together.
                final String cacheId = UUID.randomUUID().toString();
                // Captured now so the failure and start reports use the scene that was current
                // when the request began.
                final String reqScene = getAdReqScene();
                // The returned entry is the object whose load call starts the SDK request further
                // down; this local shadows the outer loader field.
                RewardedAdEntry loader = RewardedAdCache.resetEntry(context, adUnitId);
                final long startTime = System.currentTimeMillis();
                // Records a placeholder with no ad, the flag true and the current time under this
                // cacheId before the request begins; both callbacks later overwrite it with the
                // flag false and time 0.
                RewardedAdCache.storeAd(null, cacheId, adUnitId, true, System.currentTimeMillis());
                // The callbacks run after this method returns, so they keep the application
                // context rather than the possibly short-lived caller context.
                final Context appContext = context.getApplicationContext();
                RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        StringBuilder log = new StringBuilder();
                        log.append("admob loaded successful ==")
                                .append(getAdPlatformType())
                                .append(" ;;")
                                .append(adUnitId);
                        // Elapsed time since the request began; for example a start at 1000 ms and
                        // a callback at 3500 ms gives 2500.
                        long loadDuration = System.currentTimeMillis() - startTime;
                        // Only deliver the ad if no other load for this unit already cached one
                        if(!RewardedAdCache.hasAd(adUnitId)) {
                            // The listener is notified before the ad is stored, so the cache entry
                            // appears only after onLoadSuccess returns.
                            AdmobRewardPlatform.this.onRewardedAdLoaded(appContext, loadFromType, rewardedAd, cacheId, loadDuration, bundleRequestId, adLoadListener);
                            RewardedAdCache.storeAd(rewardedAd, cacheId, adUnitId, false, 0);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        long loadDuration = System.currentTimeMillis() - startTime;
                        StringBuilder log = new StringBuilder();
                        log.append("admob loaded failed ==")
                                .append(getAdPlatformType())
                                .append(" ;;")
                                .append(adUnitId)
                                .append(";;errorCode=")
                                .append(loadAdError.getMessage())
                                .append(";;;;domain==")
                                .append(loadAdError.getDomain());

                        // Overwrites the placeholder with no ad and the flag false, so a later
                        // loadAd for this unit is not blocked by this failed attempt.
                        RewardedAdCache.storeAd(null, cacheId, adUnitId, false, 0);
                        if(adLoadListener != null) {
                            adLoadListener.onLoadFailed(
                                    getAdPlatformType(),
                                    getAdUnitId(),
                                    loadAdError.getCode(),
                                    loadAdError.getMessage(),
                                    loadAdError.getDomain()
                            );
                        }
                        // Error code 3 is reported through a separate no-fill report; every other
                        // code goes to the general failure report.
                        if(loadAdError.getCode() == 3) { //no fill
                            RewardedAdReport.reportRewardedRequest13(
                                    "admob",
                                    appContext,
                                    getAdUnitId(),
                                    getAdPlatformType(),
                                    cacheId,
                                    cacheId,
                                    loadFromType,
                                    loadAdError.getCode(),
                                    loadAdError.getMessage(),
                                    getBundleGroupName(),
                                    bundleRequestId,
                                    loadDuration,
                                    reqScene
                            );
                        } else {
                            RewardedAdReport.reportRewardedRequest12(
                                    "admob",
                                    appContext,
                                    getAdUnitId(),
                                    getAdPlatformType(),
                                    cacheId,
                                    cacheId,
                                    loadFromType,
                                    loadAdError.getCode(),
                                    loadAdError.getMessage(),
                                    getBundleGroupName(),
                                    bundleRequestId,
                                    loadDuration,
                                    reqScene
                            );
                        }
                    }
                };
                StringBuilder log = new StringBuilder();
                log.append("admob start load==")
                        .append(getAdPlatformType())
                        .append(" ;;")
                        .append(adUnitId);

                // A default request with no extra targeting or extras.
                AdRequest adRequest = new AdRequest.Builder().build();
                loader.load(context, adUnitId, adRequest, loadCallback);
                // The start report is sent right after the load call with -1 as the duration,
                // since no load time has been measured yet.
                RewardedAdReport.reportRewardedRequest10(
                        "admob",
                        appContext,
                        getAdUnitId(),
                        getAdPlatformType(),
                        cacheId,
                        cacheId,
                        loadFromType,
                        getBundleGroupName(),
                        bundleRequestId,
                        -1L,
                        reqScene
                );
            } catch (Exception e) {
                // Any exception or error is only printed; the listener is not told of the failure.
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
