/*
 * Wraps one loaded rewarded interstitial ad. It records the ad and its ids in setAdObject, shows
 * the ad on an Activity, and turns SDK callbacks into report calls and listener events. A show
 * timestamp is stored in YoloCache under a key derived from the cache id. It is written when
 * content appears and again on each paid event, and read back to compute click and dismiss
 * durations. isAdAvailable limits use by the ad's age, and onRemove drops the matching
 * AdHolderManager entry.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.report.RewardedInterstitialAdReport;
import com.telsavio.telsavio.ad.report.AdRevenueReporter;
import com.telsavio.telsavio.constants.FileKeyConstants;
import com.telsavio.telsavio.listener.IAdVideoShowListener;
import com.bribeza.cache.storage.YoloCache;

/**
 * @description: AdMob 激励插屏广告对象，有效期一小时
 */
public  class AdmobRewardedInterstitialAd extends IAdObject<IAdVideoShowListener, RewardedInterstitialAd> {

    /**
     * Stamps the creation time that isAdAvailable measures age from. The source cache id is kept
     * as adTag and passed into every report and listener call.
     */
    @Override
    public void setAdObject(RewardedInterstitialAd rewardedInterstitialAd, String adUnitId, String sourceAdCacheId, int weight) {
        this.adUnitId = adUnitId;
        this.adTag = sourceAdCacheId;
        this.mWeight = weight;
        this.mCreateTime = System.currentTimeMillis();
        this.mItem = rewardedInterstitialAd;
    }

    /**
     * Does nothing when the context is not an Activity or no ad is held. The content callback and
     * paid listener are attached before show is called. Any exception or error thrown along the
     * way is printed and swallowed, and in that case the listener gets no event.
     */
    public final void doShow(Context context, String scene, IAdVideoShowListener videoAdShowListener) {
        if (!(context instanceof Activity)) return;
        try {
            if (mItem != null) {
                // Reports made from the callbacks use the application context, not the showing
                // Activity.
                Context applicationContext = context.getApplicationContext();
                // This value is read once and keys the show timestamp in all callbacks, while the
                // reports call getAdCacheId again when they fire.
                String cacheId = getAdCacheId();
                String level = getAdReqScene();
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Records the show moment that the click and dismiss handlers subtract
                        // from.
                        YoloCache.put(FileKeyConstants.fileKey(cacheId), System.currentTimeMillis());
                        RewardedInterstitialAdReport.reportRewardedImpression31("admob", applicationContext,
                                adUnitId, adTag, mAdCacheId, getAdCacheId(), getCacheTime(), scene,
                                getGroupBundleName(), level);
                        // The listener gets onShow and then onStartPlay at the same point, so no
                        // separate playback-start signal exists.
                        if (videoAdShowListener != null) {
                            videoAdShowListener.onShow(mAdCacheId, adTag, adUnitId);
                        }
                        if (videoAdShowListener != null) {
                            videoAdShowListener.onStartPlay(mAdCacheId, adTag, adUnitId);
                        }
                        RewardedInterstitialAdReport.reportRewardedImpression60("admob", applicationContext, adUnitId,
                                adTag, mAdCacheId, getAdCacheId(), getCacheTime(), scene, getGroupBundleName(), level);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show reaches the listener as onDismiss, the same end event as a
                        // normal close. The error code and message go only to the report.
                        if (videoAdShowListener != null) {
                            videoAdShowListener.onDismiss(mAdCacheId, adTag, adUnitId);
                        }
                        RewardedInterstitialAdReport.reportRewardedImpression32("admob", applicationContext,
                                adUnitId, adTag, mAdCacheId,
                                getAdCacheId(), getCacheTime(), scene, adError.getCode(), adError.getMessage(), getGroupBundleName(), level);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (videoAdShowListener != null) {
                            videoAdShowListener.onDismiss(mAdCacheId, adTag, adUnitId);
                        }
                        // Reports how long the ad was on screen. With a stored show time of 1,000
                        // ms and dismissal at 16,000 ms, the reported value is 15,000. If nothing
                        // was stored, the default passed to getLong is the current time, so the
                        // result is about 0. Only a non-positive stored value makes it report the
                        // raw current time.
                        long createTime = 0L;
                        long showTime = YoloCache.getLong(FileKeyConstants.fileKey(cacheId), System.currentTimeMillis());
                        if (showTime > 0) {
                            createTime = System.currentTimeMillis() - showTime;
                        } else {
                            createTime = System.currentTimeMillis();
                        }
                        RewardedInterstitialAdReport.reportRewardedImpression51("admob", applicationContext, adUnitId,
                                adTag, mAdCacheId, getAdCacheId(), getCacheTime(), scene, getGroupBundleName(), createTime, level);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Uses the same measure as dismissal, giving the delay from showing to the
                        // click.
                        long clickTime = 0L;
                        long showTime = YoloCache.getLong(FileKeyConstants.fileKey(cacheId), System.currentTimeMillis());
                        if (showTime > 0) {
                            clickTime = System.currentTimeMillis() - showTime;
                        } else {
                            clickTime = System.currentTimeMillis();
                        }
                        RewardedInterstitialAdReport.reportRewardedImpression41("admob", applicationContext,
                                adUnitId, adTag,
                                mAdCacheId, getAdCacheId(), getCacheTime(), scene, getGroupBundleName(), clickTime, level);
                        if (videoAdShowListener != null) {
                            videoAdShowListener.onClick(mAdCacheId, adTag, adUnitId);
                        }
                    }
                };
                mItem.setFullScreenContentCallback(fullScreenContentCallback);
                OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        RewardedInterstitialAdReport.reportRewardedImpression61("admob", applicationContext,
                                adUnitId, adTag,
                                mAdCacheId, getAdCacheId(), getCacheTime(), scene, getGroupBundleName(), level);
                        if (videoAdShowListener != null) {
                            videoAdShowListener.onReward(mAdCacheId, adTag, adUnitId);
                        }
                    }
                };
                // Each paid event rewrites the show timestamp, so later click and dismiss
                // durations count from the last paid event rather than from when content appeared.
                // The response info is passed along with the ad value to the revenue report.
                mItem.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        YoloCache.put(FileKeyConstants.fileKey(cacheId), System.currentTimeMillis());
                        AdRevenueReporter.reportRewardedInterstitialImpression("admob",
                                applicationContext, adUnitId, scene,
                                adTag, mAdCacheId, getCacheTime(),
                                adValue, mItem.getResponseInfo(), getGroupBundleName(), level);
                    }
                });
                // The reward listener goes in through show rather than being set on the ad. When a
                // reward is earned it reports first, then calls onReward.
                mItem.show((Activity) context, onUserEarnedRewardListener);

            }
        }catch (Exception e){

            e.printStackTrace();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public void show(Context context, String scene, IAdVideoShowListener videoAdShowListener) {
        doShow(context, scene, videoAdShowListener);
    }

    @Override
    public boolean isAdAvailable() {
        // Expires one hour after setAdObject: an ad created at 0 is usable at 3,600,000 ms and not
        // at 3,600,001.
        if (mItem == null) return false;
        long currentTime = System.currentTimeMillis();
        long time = currentTime - mCreateTime;
        return time <= 3600 * 1000;
    }

    @Override
    public void onRemove(boolean showed) {
        // Runs the base cleanup first. It then drops this unit's manager entry only if that
        // entry's cache id is unset or equals this ad's, so a newer holder under the same unit is
        // kept.
        super.onRemove(showed);
        AdHolderManager.removeIfMatch(getAdUnitId(), getAdCacheId());
    }
}
