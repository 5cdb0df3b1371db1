/*
 * Wraps a loaded AdMob rewarded ad, shows it, and forwards its lifecycle events to the caller's
 * listener and to the reporting helpers. setAdObject stores the ad with its unit id, tag, weight
 * and creation time. show hands off to showRewardedAd, which attaches full-screen, reward and
 * paid-event callbacks before calling the SDK's show. Those callbacks share the rewardEarned flag
 * and a timestamp kept in YoloCache under fileKey(pid), from which click and dismiss durations are
 * computed. isAdAvailable limits use to one hour after setAdObject, and onRemove drops the
 * matching RewardedAdCache entry.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.reward;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.RewardedAdReport;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.constants.FileKeyConstants;
import com.telsavio.telsavio.listener.IAdVideoShowListener;
import com.bribeza.cache.storage.YoloCache;

public class AdmobRewardAd extends IAdObject<IAdVideoShowListener, RewardedAd> {

    /**
     * Reset to false when the ad shows and set true by the reward callback; the dismiss handler
     * reads it to decide whether to report the play as broken off.
     */
    public boolean rewardEarned = false;

    /**
     * Must run before show or isAdAvailable: until it does, mItem is null, so show does nothing
     * and isAdAvailable returns false. mCreateTime set here starts the one-hour availability
     * window.
     */
    @Override
    public void setAdObject(RewardedAd rewardedAd, String placementId, String labelType, int weight) {
        this.adUnitId = placementId;
        this.adTag = labelType;
        mWeight = weight;
        mCreateTime = System.currentTimeMillis();
        mItem = rewardedAd;
    }

    @Override
    public void show(Context context, String requestId, final IAdVideoShowListener showListener) {
        // Only delegates; all setup and callback wiring lives in showRewardedAd.
        showRewardedAd(context, requestId, showListener);
    }

    public final void showRewardedAd(final Context context,
                                final String requestId,
                                final IAdVideoShowListener showListener) {
        // RewardedAd.show needs an Activity; with any other context the call returns silently and
        // the listener receives no callback at all.
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            // A null mItem also ends the call without any listener callback.
            if (mItem != null) {

                // The callbacks below only use this application context, not the Activity passed
                // in.
                final Context appContext = context.getApplicationContext();
                // Through FileKeyConstants.fileKey, pid names the YoloCache slot holding the
                // timestamp that the show, click, dismiss and paid callbacks share.
                final String pid = getAdCacheId();
                final String appId = getAdReqScene();

                // All three listeners are attached before mItem.show at the end, so they are in
                // place when the SDK starts delivering events.
                mItem.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Time elapsed since the stored show time
                        long showTime = YoloCache.getLong(FileKeyConstants.fileKey(pid), System.currentTimeMillis());
                        // Example: a stored show time of 1,000,000 and a click at 1,004,500 give
                        // dur 4,500 ms; with nothing stored, getLong falls back to the current
                        // time, so dur is about 0.
                        long dur = System.currentTimeMillis();
                        if (showTime > 0) {
                            dur = dur - showTime;
                        }
                        RewardedAdReport.reportRewardedImpression41(
                                "admob",
                                appContext,
                                adUnitId,
                                adTag,
                                mAdCacheId,
                                mAdCacheId,
                                getCacheTime(),
                                requestId,
                                getGroupBundleName(),
                                dur,
                                appId
                        );
                        if (showListener != null) {
                            showListener.onClick(mAdCacheId, adTag, adUnitId);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Written before the reports so later click and dismiss durations count
                        // from this moment; the paid-event callback rewrites the same key.
                        YoloCache.put(FileKeyConstants.fileKey(pid), System.currentTimeMillis());
                        // Called when ad showed;
                        // remember the show time and reset the reward state
                        rewardEarned = false;

                        RewardedAdReport.reportRewardedImpression31(
                                "admob",
                                appContext,
                                adUnitId,
                                adTag,
                                mAdCacheId,
                                mAdCacheId,
                                getCacheTime(),
                                requestId,
                                getGroupBundleName(),
                                appId
                        );

                        // onShow and then onStartPlay both fire from this one SDK event, in that
                        // order, between impression reports 31 and 60.
                        if (showListener != null) {
                            showListener.onShow(mAdCacheId, adTag, adUnitId);
                        }
                        if (showListener != null) {
                            showListener.onStartPlay(mAdCacheId, adTag, adUnitId);
                        }

                        RewardedAdReport.reportRewardedImpression60(
                                "admob",
                                appContext,
                                adUnitId,
                                adTag,
                                mAdCacheId,
                                mAdCacheId,
                                getCacheTime(),
                                requestId,
                                getGroupBundleName(),
                                appId
                        );
                    }

                    // The listener gets onDismiss here, the same call as a normal close; the error
                    // code and message go only to the report.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        if (showListener != null) {
                            showListener.onDismiss(mAdCacheId, adTag, adUnitId);
                        }

                        RewardedAdReport.reportRewardedImpression32(
                                "admob",
                                appContext,
                                adUnitId,
                                adTag,
                                mAdCacheId,
                                mAdCacheId,
                                getCacheTime(),
                                requestId,
                                adError.getCode(),
                                adError.getMessage(),
                                getGroupBundleName(),
                                appId);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        if (showListener != null) {
                            showListener.onDismiss(mAdCacheId, adTag, adUnitId);
                        }

                        // If the ad closes before onUserEarnedReward runs, rewardEarned is still
                        // false from the show handler and an AD_REWARD_PLAY_BREAK action is
                        // reported.
                        if (!rewardEarned) {
                            AdReportUtils.reportAdActionImpression(
                                    appContext,
                                    AdEventParamConstants.AD_ACTION.AD_REWARD_PLAY_BREAK,
                                    "rewarded",
                                    "telsavio",
                                    "admob",
                                    adUnitId,
                                    adTag,
                                    mAdCacheId,
                                    mAdCacheId,
                                    getCacheTime(),
                                    requestId,

                                    -9999,
                                    "",
                                    getGroupBundleName(),
                                    -1L,
                                    appId
                            );
                        }

                        // Because onPaidEvent also writes this key, dur runs from whichever write
                        // came last: show at 2,000,000, paid event at 2,001,000 and dismiss at
                        // 2,031,000 give 30,000 ms.
                        long requestTime = YoloCache.getLong(FileKeyConstants.fileKey(pid), System.currentTimeMillis());
                        long dur = System.currentTimeMillis();
                        if (requestTime > 0) {
                            dur = dur - requestTime;
                        }
                        RewardedAdReport.reportRewardedImpression51(
                                "admob",
                                appContext,
                                adUnitId,
                                adTag,
                                mAdCacheId,
                                getAdCacheId(),
                                getCacheTime(),
                                requestId,
                                getGroupBundleName(),
                                dur,
                                appId
                        );
                    }


                });

                // Handed to mItem.show rather than set on the ad; it sets rewardEarned before
                // reporting so a later dismiss is not reported as a break.
                OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        rewardEarned = true;

                        RewardedAdReport.reportRewardedImpression61(
                                "admob",
                                appContext,
                                adUnitId,
                                adTag,
                                mAdCacheId,
                                getAdCacheId(),
                                getCacheTime(),
                                requestId,
                                getGroupBundleName(),
                                appId
                        );
                        if (showListener != null) {
                            showListener.onReward(mAdCacheId, adTag, adUnitId);
                        }
                    }
                };

                // Each revenue event rewrites the shared timestamp and passes the AdValue and the
                // ad's response info to AdRevenueReporter.
                mItem.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        YoloCache.put(FileKeyConstants.fileKey(pid), System.currentTimeMillis());
                        com.telsavio.telsavio.ad.report.AdRevenueReporter.reportRewardedImpression(
                                "admob",
                                appContext,
                                adUnitId,
                                requestId,
                                adTag,
                                mAdCacheId,
                                getCacheTime(),
                                adValue,
                                AdmobRewardAd.this.mItem.getResponseInfo(),
                                getGroupBundleName(),
                                appId
                        );
                    }
                });

                // The instanceof check at the top guarantees this cast succeeds.
                mItem.show((Activity) context, onUserEarnedRewardListener);
            }
        } catch (Exception e) {
            // Any exception or error during setup or show is printed and swallowed; the listener
            // is not told.
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdAvailable() {
        if (mItem == null) {
            return false;
        }
        // 3600000 ms is one hour: created at 10,000, the ad is available through 3,610,000 and not
        // at 3,610,001.
        return System.currentTimeMillis() - mCreateTime <= 3600000;
    }

    @Override
    public void onRemove(boolean areCachesCleaned) {
        super.onRemove(areCachesCleaned);
        // Drops the cache entry for this unit only when its key matches mAdCacheId or is unset; an
        // entry with another key stays.
        RewardedAdCache.removeIfMatch(getAdUnitId(), mAdCacheId);
    }
}
