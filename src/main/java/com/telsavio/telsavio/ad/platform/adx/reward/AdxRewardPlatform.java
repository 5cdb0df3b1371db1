/*
 * Loads Ad Manager rewarded ads for one fixed ad unit and platform type. doLoad hands the request
 * to the inner loader, which skips it when RewardedAdCache reports the unit fresh or loaded.
 * Otherwise the loader marks the unit loading, creates a holder and starts a load whose callbacks
 * fill the holder and clear the loading state. Each attempt gets a UUID cache id that ties
 * together the start, success and failure reports sent through AdReportUtils. The listener
 * receives onLoadSuccess with a wrapped AdxRewardedAd, or onLoadFailed with the SDK error's code,
 * message and domain.
 */
package com.telsavio.telsavio.ad.platform.adx.reward;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.util.UUID;

public class AdxRewardPlatform extends AdBasePlatform {
    public static final String AD_UNIT_ID ="ca-app-pub-0000000000000000/0000000000" ;
    public static final String AD_PLATFORM_TYPE ="adb_r" ;

    /**
     * One loader per platform instance; it reads this platform's getters (unit, type, scene,
     * bundle) while building requests and reports.
     */
    private RewardLoader rewardLoader = new RewardLoader();

    /**
     * Wraps the SDK ad in an AdxRewardedAd carrying this platform's unit, type, weight, cache
     * type, delay, id, bundle, scene, tag and format. It then reports success with the ad's cache
     * time and the elapsed duration, and passes the ad to the listener. A null ad returns with no
     * report and no callback.
     */
    private void onAdLoadSuccess(@NonNull Context context, String scene, String cacheId, RewardedAd rewardedAd, long duration, String requestId, IAdLoadListener adLoadListener) {
        if (rewardedAd == null) {
            return;
        }
        AdxRewardedAd AdxRewardAd = new AdxRewardedAd();
        AdxRewardAd.setAdObject(rewardedAd, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        AdxRewardAd.setPlatformCacheType(getPlatformCacheType());
        AdxRewardAd.setAdCacheId(cacheId);
        AdxRewardAd.setShowDelayTime(getShowDelayTime());
        AdxRewardAd.setPlatformId(getAdPlatformId());
        AdxRewardAd.setGroupBundleName(getBundleGroupName());
        AdxRewardAd.setAdReqScene(getAdReqScene());
        AdxRewardAd.setAdTag(getAdTag());
        AdxRewardAd.setAdFormat(getAdFormat());
        AdReportUtils.reportAdActionRequest(context, AdEventParamConstants.AD_ACTION.AD_REQUEST_SUCCESS, "rewarded",
                "telsavio", "adx", getAdUnitId(), getAdPlatformType(), cacheId, AdxRewardAd.getAdCacheId(),
                AdxRewardAd.getCacheTime(), scene, 0, "", getBundleGroupName(), requestId, duration, getAdReqScene());
        if (adLoadListener != null) {
            adLoadListener.onLoadSuccess(AdxRewardAd, getAdPlatformType(), getAdPlatformWeight());
        }
    }

    private class RewardLoader {
        private void loadRewardedAd(Context context, String scene, String adUnitId, String requestId, @NonNull IAdLoadListener adLoadListener) {
            // An empty unit id, either cache check returning true, or any thrown exception ends
            // the call without notifying the listener.
            if (TextUtils.isEmpty(adUnitId)) return;
            String cacheId;
            try {
                if (RewardedAdCache.isFresh(adUnitId)) {
                    /*A loading progress, directly through*/
                    return;
                }
                if (RewardedAdCache.isLoaded(adUnitId)) {
                    return;
                }
                cacheId = UUID.randomUUID().toString();
                RewardedAdHolder rewardedAdCache = RewardedAdCache.createHolder(context, adUnitId);
                // Records the unit as loading, with the current time, before the load starts; both
                // callbacks reset it to false with a start time of 0.
                RewardedAdCache.setLoadState(adUnitId, true, System.currentTimeMillis());
                String adReqScene = getAdReqScene();
                final long startTime = System.currentTimeMillis();
                final Context appContext = context.getApplicationContext();
                RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        long duration = System.currentTimeMillis() - startTime;
                        // The listener gets the ad before the holder stores it and before the
                        // loading state is cleared.
                        onAdLoadSuccess(appContext, scene, cacheId, rewardedAd, duration, requestId, adLoadListener);
                        rewardedAdCache.setRewardedAd(rewardedAd);
                        rewardedAdCache.setCacheId(cacheId);
                        RewardedAdCache.setLoadState(adUnitId, false, 0);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        long duration = System.currentTimeMillis() - startTime;
                        RewardedAdCache.setLoadState(adUnitId, false, 0);
                        if (adLoadListener != null) {
                            adLoadListener.onLoadFailed(getAdPlatformType(), getAdUnitId(), loadAdError.getCode(), loadAdError.getMessage(), loadAdError.getDomain());
                        }
                        // Event id 13 for no fill and 12 for any other load error; the cache time
                        // is sent as -1 because no ad exists.
                        int eventid = loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL ? 13 : 12;
                        AdReportUtils.reportAdActionRequest(context, eventid, "rewarded",
                                "telsavio", "adx", getAdUnitId(), getAdPlatformType(), cacheId, cacheId, -1,
                                scene, loadAdError.getCode(), loadAdError.getMessage(),
                                getBundleGroupName(), requestId, duration, adReqScene);
                    }
                };
                // Builds a new empty AdManagerAdRequest for each attempt; the start report below
                // carries a duration of 0.
                rewardedAdCache.load(context, adUnitId, new AdManagerAdRequest.Builder().build(), loadCallback);
                AdReportUtils.reportAdActionRequest(context, AdEventParamConstants.AD_ACTION.AD_REQUEST_START, "rewarded",
                        "telsavio", "adx", getAdUnitId(), getAdPlatformType(), cacheId, cacheId, -1, scene,
                        0, "", getBundleGroupName(), requestId, 0, adReqScene);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }


    @Override
    public void doLoad(@NonNull Context context, IAdLoadListener adLoadListener, String scene) {
        // getBundleRequestId supplies the request id that is echoed in every report for this
        // attempt.
        rewardLoader.loadRewardedAd(context, scene, getAdUnitId(), getBundleRequestId(), adLoadListener);
    }

    @Override
    public String getAdPlatformType() {
        return AD_PLATFORM_TYPE;
    }

    @Override
    public String getAdUnitId() {
        return AD_UNIT_ID;
    }

}
