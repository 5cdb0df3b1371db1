/*
 * Loads AdMob rewarded interstitial ads for one configured ad unit and hands them to a load
 * listener. doLoad passes the context, placement, unit id and bundle request id to the inner
 * loader. The loader skips the request when AdHolderManager marks the unit as loading or loaded;
 * otherwise it marks the unit as loading, asks the unit's holder to load and reports a
 * request-start event. The SDK callback then either routes the ad through notifyLoaded into
 * reportAndNotify, which wraps it, reports success and calls onLoadSuccess, or clears the loading
 * flag, calls onLoadFailed and reports the failure. A random cache id ties together the reports of
 * one request.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.interstitial;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.util.UUID;

public class AdmobRewardInterstitialPlatform extends AdBasePlatform {
    /**
     * Created once in the constructor and reused by every doLoad call; the per-unit loading and
     * loaded state is kept in AdHolderManager, not here.
     */
    public RewardedInterstitialLoader loader;
    
    public AdmobRewardInterstitialPlatform(){ this.loader = new RewardedInterstitialLoader(); }
    
    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }
    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }
    
    @Override
    public void doLoad(@NonNull Context context, IAdLoadListener listener, String placement) {
        RewardedInterstitialLoader.load(loader, context, placement, getAdUnitId(), getBundleRequestId(), listener);
    }
    
    public class RewardedInterstitialLoader{
        public static void load(RewardedInterstitialLoader loader, Context c, String placement, String adUnitId, String requestId, IAdLoadListener listener) {
            loader.loadAd(c,placement,adUnitId,requestId,listener);
        }
        public final void loadAd(@NonNull Context context, String placement, String adUnitId, String requestId, @NonNull IAdLoadListener listener ) {
            // An empty or null unit id returns at once, without marking the unit as loading,
            // reporting anything or calling the listener.
            if(TextUtils.isEmpty(adUnitId)) return;
            try {
                // Read once before the load starts, so the start report and the failure report
                // carry the same scene value.
                String sceneTag = getAdReqScene();
                // skip when a request for this unit is already running or an ad is already cached
                if (AdHolderManager.isLoading(adUnitId)) {
                    new StringBuilder().append("admob reward is loading==").append(getAdPlatformType()).append(" ;;").append(adUnitId);
                    return;
                }
                if (AdHolderManager.isAdLoaded(adUnitId)) {
                    new StringBuilder().append("admob reward is loaded==").append(getAdPlatformType()).append(" ;;").append(adUnitId);
                    return;
                }
                // A fresh UUID for each request. The start report sends it as both response id and
                // cache id; the success or failure report then uses it as the cache id.
                String cache_id = UUID.randomUUID().toString();
                AdHolder wrapper = AdHolderManager.replaceHolder(adUnitId);
                // Both callbacks subtract this from the current time to get the reported cost, so
                // a callback arriving 850 ms later reports 850.
                long time = System.currentTimeMillis();
                AdHolderManager.setLoading(adUnitId, true, System.currentTimeMillis());
                // The callback keeps the application context rather than the caller's context, so
                // a pending load does not hold on to a shorter-lived context.
                Context appContext = context.getApplicationContext();
                RewardedInterstitialAdLoadCallback   callback =   new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        long costTime = System.currentTimeMillis() - time;
                        new StringBuilder().append("admob loaded successful ==").append(getAdPlatformType()).append(" ;;").append(adUnitId);
                        // The listener is notified before the ad is stored in the holder and the
                        // loading flag is cleared, so AdHolderManager still shows the unit as
                        // loading during onLoadSuccess.
                        AdmobRewardInterstitialPlatform.notifyLoaded(AdmobRewardInterstitialPlatform.this,appContext,placement, ad, cache_id,costTime, requestId,listener);
                        wrapper.setAd(ad);
                        wrapper.setCacheId(cache_id);
                        AdHolderManager.setLoading(adUnitId, false, 0);
                    }
                    
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        new StringBuilder().append("admob loaded failed ==").append(getAdPlatformType()).append(" ;;").append(adUnitId)
                                .append(";;errorCode=").append(adError.getMessage()).append(";;;;domain==").append(adError.getDomain());
                        // Clearing the flag before the listener runs lets onLoadFailed start a new
                        // loadAd for the same unit without it being skipped as already loading.
                        AdHolderManager.setLoading(adUnitId, false, 0);
                        if (listener != null)
                            listener.onLoadFailed(getAdPlatformType(), getAdUnitId(),adError.getCode(), adError.getMessage(),adError.getDomain());
                        // An error without response info is reported with an empty response id.
                        String response_id = adError.getResponseInfo() != null ? adError.getResponseInfo().getResponseId() : "";
                        // error code 3 is reported as no fill (13), anything else as a failure (12)
                        int reportType = adError.getCode() == 3 ? 13 : 12;
                        long costTime = System.currentTimeMillis() - time;
                        AdReportUtils.reportAdActionRequest(appContext, reportType, "rewarded_interstitial", "telsavio", "admob", getAdUnitId(), getAdPlatformType(), response_id,
                                cache_id, -1, placement, adError.getCode(), adError.getMessage(), getBundleGroupName(), requestId, costTime, sceneTag);
                    }
                };
                new StringBuilder().append("admob start load==").append(getAdPlatformType()).append(" ;;").append(adUnitId);
                wrapper.load(context, adUnitId, new AdRequest.Builder().build(), callback);
                // Sent after the load is issued, with error code -9999, an empty message and a
                // cost of 0, which mark it as a start event rather than a result.
                AdReportUtils.reportAdActionRequest(context, AdEventParamConstants.AD_ACTION.AD_REQUEST_START, "rewarded_interstitial", "telsavio", "admob", getAdUnitId(), getAdPlatformType(), cache_id,
                        cache_id, -1, placement, -9999, "", getBundleGroupName(), requestId, 0, sceneTag);
            } catch (Exception e) {
                // An exception during setup is only printed, and the listener is not called in
                // that case.
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void notifyLoaded(AdmobRewardInterstitialPlatform platform,Context c,String placement, RewardedInterstitialAd a, String cache_id,long costTime, String requestId, IAdLoadListener listener){
        platform.reportAndNotify(c,placement,a,cache_id, costTime, requestId,listener);
    }
    
    public final void reportAndNotify(@NonNull Context context,String placement, RewardedInterstitialAd ad, String cache_id, long costTime, String requestId, IAdLoadListener listener) {
        // A null ad returns without reporting anything or notifying the listener.
        if (ad == null) return;
        AdmobRewardedInterstitialAd adWrapper = new AdmobRewardedInterstitialAd();
        // The wrapper copies this platform's unit id, type, weight and the display and cache
        // settings below, so the listener receives a self-contained ad object.
        adWrapper.setAdObject(ad, this.getAdUnitId(), this.getAdPlatformType(), this.getAdPlatformWeight());
        adWrapper.setPlatformCacheType(this.getPlatformCacheType());
        adWrapper.setShowDelayTime(this.getShowDelayTime());
        adWrapper.setPlatformId(this.getAdPlatformId());
        adWrapper.setAdCacheId(cache_id);
        adWrapper.setGroupBundleName(this.getBundleGroupName());
        adWrapper.setAdReqScene(this.getAdReqScene());
        adWrapper.setAdTag(this.getAdTag());
        adWrapper.setAdFormat(this.getAdFormat());
        AdReportUtils.reportAdActionRequest(context, AdEventParamConstants.AD_ACTION.AD_REQUEST_SUCCESS, "rewarded_interstitial", "telsavio", "admob", getAdUnitId(), getAdPlatformType(), ad.getResponseInfo().getResponseId(),
                adWrapper.getAdCacheId(), adWrapper.getCacheTime(), placement, -9999, "", getBundleGroupName(), requestId, costTime, getAdReqScene());
        // The listener gets the same platform type and weight that were stored in the wrapper.
        if (listener != null) listener.onLoadSuccess(adWrapper, getAdPlatformType(), getAdPlatformWeight());
    }
}
