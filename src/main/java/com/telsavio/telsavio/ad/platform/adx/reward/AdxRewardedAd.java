/*
 * Wraps a loaded Google Mobile Ads RewardedAd as an IAdObject and shows it full-screen, reporting
 * each step of its life. show registers a full-screen content callback and a paid-event listener
 * on the ad, then passes a reward listener to RewardedAd.show. Those callbacks forward to the
 * IAdVideoShowListener and send events through AdReportUtils and AdRevenueReporter. The rewarded
 * field and a start timestamp kept in YoloCache under the cache id are shared across the
 * callbacks, so that a dismissal can tell a skipped view and measure how long it lasted.
 * isAdAvailable expires the ad one hour after setAdObject, and onRemove also drops its
 * RewardedAdCache entry.
 */
package com.telsavio.telsavio.ad.platform.adx.reward;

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
import com.telsavio.telsavio.ad.platform.admob.nativead.FullNativeAdObject;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.AdRevenueReporter;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.constants.FileKeyConstants;
import com.telsavio.telsavio.listener.IAdVideoShowListener;
import com.bribeza.cache.storage.YoloCache;

public class AdxRewardedAd extends IAdObject<IAdVideoShowListener, RewardedAd>
{
    /**
     * Reset to false when content is shown and set to true by the reward callback; the dismissal
     * callback reads it to decide whether to report a break.
     */
    private boolean rewarded = false;

    /**
     * Stores the unit id, placement tag, weight and ad, and stamps the creation time that
     * isAdAvailable measures age from; no listeners are attached until show.
     */
    @Override
    public void setAdObject(RewardedAd object, String sourceName, String placementName, int weight)
    {
        this.adUnitId = sourceName;
        this.adTag = placementName;
        mWeight = weight;
        mCreateTime = System.currentTimeMillis();
        mItem = object;
    }

    @Override
    public void show(Context context, final String adScene, final IAdVideoShowListener showListener)
    {
        // A non-Activity Context makes show return at once without notifying the listener or
        // reporting anything.
        if (!(context instanceof Activity))
        {
            return;
        }
        try
        {
            // With no ad object set, nothing is shown and no callback fires.
            if (mItem != null)
            {
                // These values are captured into finals before the callbacks are built, so every
                // event from this showing carries the same scene, trace value and timestamp key.
                final String traceYolo = getAdReqScene();
                Activity activity = (Activity) context;
                final Context appContext = context.getApplicationContext();
                // The timestamp key is derived from this id through FileKeyConstants.fileKey; the
                // showing, paid and dismissal callbacks all use that same key.
                final String cacheId = getAdCacheId();
                mItem.setFullScreenContentCallback(new FullScreenContentCallback()
                {
                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        //end
                        if (showListener != null)
                        {
                            showListener.onDismiss(mAdCacheId, adTag, adUnitId);
                        }
                        if(!rewarded) {
                            // 查看未获取奖励，属于跳过，需上报奖励任务（未完成）
                            AdReportUtils.reportAdActionImpression(appContext, AdEventParamConstants.AD_ACTION.AD_REWARD_PLAY_BREAK, "rewarded", "telsavio", "adx", adUnitId, adTag, mAdCacheId, mAdCacheId, getCacheTime(), adScene, -9999, "", getGroupBundleName(), -1L, traceYolo);
                        }

                        // 视频播放时长
                        long inTime = YoloCache.getLong(FileKeyConstants.fileKey(cacheId), System.currentTimeMillis());
                        long curTime = System.currentTimeMillis();
                        long duration = curTime;
                        // With a stored start of 1000 and a current time of 31000, duration is
                        // 30000 ms. A missing key defaults to the time of the lookup, which gives
                        // a duration near zero. A stored value of zero or less leaves duration as
                        // the raw current timestamp.
                        if (inTime > 0) {
                            duration = curTime - inTime;
                        }
                        // The close event is sent on every dismissal, rewarded or not, and it
                        // follows any break event.
                        AdReportUtils.reportAdActionImpression(appContext, AdEventParamConstants.AD_ACTION.AD_CLOSE, "rewarded", "telsavio", "adx", getAdUnitId(), adTag, mAdCacheId, FullNativeAdObject.DEFAULT_ID, getCacheTime(), adScene, 0, "", getGroupBundleName(), duration, traceYolo);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {
                        //fail
                        if (showListener != null)
                        {
                            // A failure to show reaches the listener as a dismissal; only the
                            // report carries the SDK error code and message.
                            showListener.onDismiss(mAdCacheId, adTag, adUnitId);
                        }
                        AdReportUtils.reportAdActionImpression(appContext, AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL, "rewarded", "telsavio", "adx", getAdUnitId(), adTag, mAdCacheId, FullNativeAdObject.DEFAULT_ID, getCacheTime(), adScene, adError.getCode(), adError.getMessage(), getGroupBundleName(), -1, traceYolo);
                    }

                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        // 记录开始播放的时刻;
                        YoloCache.put(FileKeyConstants.fileKey(cacheId),
                                System.currentTimeMillis());
                        // 视频广告开始播放
                        rewarded = false;
                        // start
                        AdReportUtils.reportAdActionImpression(appContext, AdEventParamConstants.AD_ACTION.AD_SHOW_SUCCESS, "rewarded", "telsavio", "adx", getAdUnitId(), adTag, mAdCacheId, FullNativeAdObject.DEFAULT_ID, getCacheTime(), adScene, 0, "", getGroupBundleName(), -1, traceYolo);
                        // 这里复用展示事件和开始播放事件
                        if (showListener != null) {
                            // Both listener calls fire here, onShow first and then onStartPlay,
                            // before the play-start event is reported.
                            showListener.onShow(mAdCacheId, adTag, adUnitId);
                        }
                        if (showListener != null) {
                            showListener.onStartPlay(mAdCacheId, adTag, adUnitId);
                        }
                        // 视频广告真实展示impression
                        AdReportUtils.reportAdActionImpression(appContext, AdEventParamConstants.AD_ACTION.AD_REWARD_PLAY_START, "rewarded", "telsavio", "adx", getAdUnitId(), adTag, mAdCacheId, FullNativeAdObject.DEFAULT_ID, getCacheTime(), adScene, 0, "", getGroupBundleName(), -1, traceYolo);
                    }
                });

                // The flag is set before reporting and before onReward, so a dismissal that runs
                // afterwards skips the break report.
                OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener()
                {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem)
                    {
                        rewarded = true;
                        // reward
                        AdReportUtils.reportAdActionImpression(appContext, AdEventParamConstants.AD_ACTION.AD_REWARD_PLAY_COMPLETED, "rewarded", "telsavio", "adx", getAdUnitId(), adTag, mAdCacheId, FullNativeAdObject.DEFAULT_ID, getCacheTime(), adScene, 0, "", getGroupBundleName(), -1, traceYolo);
                        if (showListener != null)
                        {
                            showListener.onReward(mAdCacheId, adTag, adUnitId);
                        }
                    }
                };
                // Overwrites the start timestamp with the impression time, so the dismissal's
                // duration counts from whichever of this write or the showing write ran last;
                // revenue is reported with the ad's response info.
                mItem.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // impression事件真实回调后，记录impression的时刻
                        YoloCache.put(FileKeyConstants.fileKey(cacheId),
                                System.currentTimeMillis());
                        AdRevenueReporter.reportRewardedInterstitialImpression("adx", appContext, adUnitId, adScene, adTag,
                                mAdCacheId, getCacheTime(), adValue, mItem.getResponseInfo(), getGroupBundleName(),
                                traceYolo);
                    }
                });
                // Every callback is registered before show, so events raised during showing have
                // somewhere to go.
                mItem.show(activity, onUserEarnedRewardListener);
            }
        }
        catch (Exception e)
        {
            // Exceptions are only printed; the listener gets no callback, so a caller waiting for
            // onDismiss receives nothing.
            e.printStackTrace();
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdAvailable()
    {
        if (mItem == null)
        {
            return false;
        }
        // Age in milliseconds since setAdObject: created at 0, the ad is available at 3600000 and
        // unavailable at 3600001.
        long current = System.currentTimeMillis() - mCreateTime;
        // cached ads expire after one hour
        return current <= 3600000L;
    }

    @Override
    public void onRemove(boolean urgent)
    {
        super.onRemove(urgent);
        // Drops the cache entry only if it still belongs to this ad's cache id, or has none, so a
        // newer holder for the same unit survives.
        RewardedAdCache.remove(getAdUnitId(), mAdCacheId);
    }
}
