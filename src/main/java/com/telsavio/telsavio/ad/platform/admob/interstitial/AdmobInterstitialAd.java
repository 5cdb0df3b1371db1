/*
 * Wraps a loaded Google Mobile Ads InterstitialAd as a cached ad object. setAdObject stores the ad
 * and its creation time, and isAdAvailable ages the ad out after one hour. onRemove hands a
 * still-loaded ad to the expired-ad manager through an ExpiredAdmobInterstitial copy. Showing
 * attaches a full-screen callback and a paid-event listener; these report each event through
 * InterstitialAdReport or AdRevenueReporter and forward it to the caller's IAdShowListener. The
 * callbacks share a start timestamp stored in YoloCache under a key derived from the cache id,
 * which the click and dismiss reports turn into a duration.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.manager.InterstitialAdExpiredManager;
import com.telsavio.telsavio.ad.report.InterstitialAdReport;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.cache.storage.YoloCache;
import com.telsavio.telsavio.constants.FileKeyConstants;

import java.util.Objects;

/**
 * The generic parameters are the listener type that show takes and the platform ad type held in
 * mItem.
 */
public class AdmobInterstitialAd extends IAdObject<IAdShowListener, InterstitialAd> {

    /**
     * Kept from setAdObject and passed to every report and listener call made while showing.
     */
    private String adUnitId;
    private String adPosition;

    // 记录当前插页广告显示的时间
    private long showTimeMillis;

    /**
     * Must run before show, because the unit id and position set here are carried by every later
     * report and listener callback.
     */
    @Override
    public void setAdObject(InterstitialAd adObject, String adUnitId, String adPosition, int weight) {
        this.adUnitId = adUnitId;
        this.adPosition = adPosition;
        mWeight = weight;
        // The creation time starts the one-hour expiry checked in isAdAvailable.
        mCreateTime = System.currentTimeMillis();

        this.mItem = adObject;
    }

    @Override
    public boolean isAdAvailable() {

        // 先判断父类的可用条件
        if (!super.isAdAvailable()) {
            return false;
        }

        // 判断原生对象是否存在
        if (mItem == null) {
            return false;
        }

        // 过期时间1小时
        long expiredTimeMillis = 1 * 60 * 60 * 1000;
        // Exactly one hour still counts as available; only a strictly greater age expires the ad.
        if (System.currentTimeMillis() - mCreateTime > expiredTimeMillis) {
            // With creation at 0 ms, a check at 3,600,000 ms still passes, and one at 3,600,001 ms
            // returns false here.
            return false;
        }

        return true;
    }

    @Override
    public void onRemove(boolean isCacheByID) {
        // This runs for every removal, before the early returns below.
        InterstitialLoaderManager.removeIfRequest(getAdUnitId(), mAdCacheId);
        // When removed by cache id, the ad is not handed to the expiry manager.
        if (isCacheByID) return;

        // 原生对象不存在不需要添加过期处理
        if (mItem == null) {
            return;
        }

        // 交给Expired管理器做统一的过期处理
        ExpiredAdmobInterstitial adObject = new ExpiredAdmobInterstitial();
        // The copy takes the same platform InterstitialAd object, so the expired wrapper and this
        // object refer to one loaded ad.
        adObject.copyAsExpired(this);
        InterstitialAdExpiredManager.getInstance().addExpiredAdObjectToCache(adObject);
    }

    @Override
    public void show(Context activityContext, String placementId, IAdShowListener adShow) {
        // Interstitials can only be shown from an Activity, so any other context throws
        // ClassCastException here.
        if (!(activityContext instanceof Activity)) {
            throw new ClassCastException("Ad show must use activity context");
        }

        showInterstitial((Activity) activityContext, placementId, adShow);
    }

    /**
     * The callbacks are attached on every call, replacing any that an earlier show of the same
     * object set.
     */
    public final void showInterstitial(Activity activity, String placementId, IAdShowListener adShow) {
        // A null activity throws NullPointerException before any callback is set.
        Objects.requireNonNull(activity);
        // When no ad object is loaded, nothing is shown and no listener is called.
        if (mItem != null) {
            // Only the application context is kept in the callbacks, so they hold no reference to
            // the activity after it closes.
            final Context appContext = activity.getApplicationContext();
            // The cache id and request scene are read once here, and every later callback for this
            // show uses these values.
            final String cacheId = getAdCacheId();
            final String reqScene = getAdReqScene();
            // Both callbacks are set before show so that no event from this showing is missed.
            mItem.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // 计算从显示开始到点击的时长
                    String adCacheId = FileKeyConstants.fileKey(cacheId);
                    long adShowTime = YoloCache.getLong(adCacheId, System.currentTimeMillis());
                    // The default passed is the current time, so when no start was stored the
                    // lookup returns now. For example, a start stored at 1000 and a click at 4500
                    // give 3500 ms.
                    long showDuration = System.currentTimeMillis();
                    // If the stored value is not positive, the raw current time is reported as the
                    // duration rather than a difference.
                    if (adShowTime > 0) {
                        showDuration = showDuration - adShowTime;
                    }

                    // The click report carries the duration and the request scene captured at show
                    // time, plus the placement id from this show call.
                    InterstitialAdReport.reportInterstitialImpression41("admob",
                            appContext, adUnitId, adPosition, mAdCacheId,
                            getAdCacheId(), getCacheTime(), placementId, getGroupBundleName(), showDuration,
                            reqScene);

                    // 广告回调
                    if (adShow != null) {
                        adShow.onClick(mAdCacheId, adPosition, adUnitId);
                    }

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // 计算从显示开始到关闭的时长
                    String adCacheId = FileKeyConstants.fileKey(cacheId);
                    // Same duration rule as for clicks: close time minus the start stored when the
                    // ad was shown.
                    long adShowTime = YoloCache.getLong(adCacheId, System.currentTimeMillis());
                    long showDuration = System.currentTimeMillis();
                    if (adShowTime > 0) {
                        showDuration = showDuration - adShowTime;
                    }

                    // Dismiss is reported with the same arguments as the click, through its own
                    // report method, before the listener's onDismiss.
                    InterstitialAdReport.reportInterstitialImpression51("admob",
                            appContext, adUnitId, adPosition, mAdCacheId,
                            getAdCacheId(), getCacheTime(), placementId, getGroupBundleName(), showDuration,
                            reqScene);

                    // 广告回调
                    if (adShow != null) {
                        adShow.onDismiss(mAdCacheId, adPosition, adUnitId);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // 显示失败回调
                    super.onAdFailedToShowFullScreenContent(adError);

                    // A failed show is reported with the AdError code and message and no duration,
                    // and this path writes no start time.
                    InterstitialAdReport.reportInterstitialImpression32("admob",
                            appContext, adUnitId, adPosition, mAdCacheId,
                            getAdCacheId(), getCacheTime(), placementId, adError.getCode(),
                            adError.getMessage(), getGroupBundleName(), reqScene);

                    // 广告回调
                    if (adShow != null) {
                        adShow.onShowFailed(mAdCacheId, adPosition, adUnitId, adError.getCode(), adError.getMessage());
                    }

                }

                @Override
                public void onAdImpression() {
                    // Impressions are neither reported nor forwarded; only the showed callback
                    // counts as the show.
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // 显示开始回调
                    showTimeMillis = System.currentTimeMillis();

                    // 记录当前播放的开始时间，用于点击和关闭时统计显示时长
                    String adCacheId = FileKeyConstants.fileKey(cacheId);
                    // This stored start time is read back by the click and dismiss callbacks to
                    // work out how long the ad was on screen.
                    YoloCache.put(adCacheId, System.currentTimeMillis());

                    // The show report has no duration argument, because durations are only
                    // computed on click and dismiss.
                    InterstitialAdReport.reportInterstitialImpression31("admob",
                            appContext, adUnitId, adPosition, mAdCacheId,
                            getAdCacheId(), getCacheTime(), placementId, getGroupBundleName(),
                            reqScene);

                    // 广告回调
                    if (adShow != null) {
                        // onShow comes after the start time is stored and reported, so a listener
                        // reacting to it finds the timestamp already in place.
                        adShow.onShow(mAdCacheId, adPosition, adUnitId);
                    }

                }
            });

            // The revenue report reads the mItem field when the event arrives, not a value
            // captured before show.
            mItem.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue value) {
                    // Writes the current time under the same key that the showed callback uses.
                    // When the paid event comes after the showed event, later click and dismiss
                    // durations are measured from the paid event instead.
                    String adCacheId = FileKeyConstants.fileKey(cacheId);
                    // 记录当前时间，单位 ms
                    YoloCache.put(adCacheId, System.currentTimeMillis());

                    // 广告收益统计
                    com.telsavio.telsavio.ad.report.AdRevenueReporter.reportInterstitialImpression("admob",
                            appContext, adUnitId, placementId, adPosition, mAdCacheId,
                            getCacheTime(), value, mItem.getResponseInfo(),
                            getGroupBundleName(), reqScene);
                }
            });

            // 展示广告，必须是Activity上下文类型
            try {
                // show must be given an Activity. Any exception or error it throws is only
                // printed, so neither a report nor onShowFailed follows.
                mItem.show(activity);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
