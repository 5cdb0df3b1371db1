/*
 * Wraps a loaded Ad Manager interstitial so it can be shown from an Activity and reported at each
 * stage. setAdObject stores the ad and its creation time, and isAdAvailable uses that time for a
 * one-hour lifetime. showAd attaches full-screen and paid-event callbacks before calling show.
 * Those callbacks share a show timestamp kept in YoloCache under the ad's cache id, so the close
 * report can carry how long the ad stayed on screen. onRemove clears the matching AdxLoadCache
 * entry and, unless forced, passes a copy of the ad to InterstitialAdExpiredManager.
 */
package com.telsavio.telsavio.ad.platform.adx.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.manager.InterstitialAdExpiredManager;
import com.telsavio.telsavio.ad.platform.admob.nativead.FullNativeAdObject;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.constants.FileKeyConstants;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.cache.storage.YoloCache;

import java.util.Objects;

public class AdxInterstitialAd extends IAdObject<IAdShowListener, AdManagerInterstitialAd> {
    /**
     * Wall-clock time of the last onAdShowedFullScreenContent call on this object; it stays 0
     * until the ad has been shown.
     */
    public long showTimeMillis;

    /**
     * Also stamps mCreateTime with the current time, which starts the one-hour window that
     * isAdAvailable checks.
     */
    @Override
    public void setAdObject(AdManagerInterstitialAd adItem, String adUnitId, String platform, int weight) {
        this.adUnitId = adUnitId;
        this.adTag = platform;
        this.mWeight = weight;
        this.mCreateTime = System.currentTimeMillis();
        this.mItem = adItem;
    }

    /**
     * A null activity throws NullPointerException, and a missing ad returns without calling the
     * listener, so the caller gets no callback in that case.
     */
    public final void showAd(final Activity context, final String sort, final IAdShowListener Listener) {
        Objects.requireNonNull(context);
        if (mItem == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final String uuid = getAdCacheId();
        final String sceneId = getAdReqScene();
        // The callbacks must be attached before mItem.show runs; otherwise the show, failure and
        // dismiss events would not be reported or passed to the listener.
        mItem.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // The default is the current time, so when no show time was stored the on-screen
                // duration comes out near 0. For example, a stored 1000 and a dismissal at 6000
                // give stillTime 5000.
                long showTime = YoloCache.getLong(FileKeyConstants.fileKey(uuid), System.currentTimeMillis());
                long stillTime = System.currentTimeMillis();
                // A stored value of 0 or less leaves stillTime as the raw current timestamp rather
                // than a duration.
                if (showTime > 0) {
                    stillTime = stillTime - showTime;
                }
                AdReportUtils.reportAdActionImpression(appContext, AdEventParamConstants.AD_ACTION.AD_CLOSE,
                        "interstitial", "telsavio",
                        "adx", adUnitId, adTag, mAdCacheId, FullNativeAdObject.DEFAULT_ID,
                        getCacheTime(), sort, 0, "", getGroupBundleName(), stillTime, sceneId);
                if (Listener != null) {
                    Listener.onDismiss(mAdCacheId, adTag, adUnitId);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                AdReportUtils.reportAdActionImpression(appContext, AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL,
                        "interstitial", "telsavio",
                        "adx", getAdUnitId(), adTag, mAdCacheId, FullNativeAdObject.DEFAULT_ID,
                        getCacheTime(), sort, adError.getCode(), adError.getMessage(), getGroupBundleName(), -1, sceneId);
                if (Listener != null) {
                    Listener.onShowFailed(mAdCacheId, adTag, adUnitId, adError.getCode(), adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // Read back in onAdDismissedFullScreenContent to compute the on-screen duration.
                YoloCache.put(FileKeyConstants.fileKey(uuid), System.currentTimeMillis());
                showTimeMillis = System.currentTimeMillis();
                AdReportUtils.reportAdActionImpression(appContext, AdEventParamConstants.AD_ACTION.AD_SHOW_SUCCESS,
                        "interstitial", "telsavio",
                        "adx", getAdUnitId(), adTag, mAdCacheId, FullNativeAdObject.DEFAULT_ID,
                        getCacheTime(), sort, 0, "", getGroupBundleName(), -1, sceneId);
                if (Listener != null) {
                    Listener.onShow(mAdCacheId, adTag, adUnitId);
                }
            }
        });
        mItem.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // Overwrites the stored show time, so the duration reported on dismissal counts
                // from whichever of this write and the one in onAdShowedFullScreenContent came
                // last.
                YoloCache.put(FileKeyConstants.fileKey(uuid), System.currentTimeMillis());
                com.telsavio.telsavio.ad.report.AdRevenueReporter.reportInterstitialImpression("adx",
                        appContext, adUnitId, sort, adTag, mAdCacheId,
                        getCacheTime(), adValue, mItem.getResponseInfo(), getGroupBundleName(), sceneId);
            }
        });
        // Anything thrown by show is only printed and the listener is not told, so the caller sees
        // neither onShow nor onShowFailed in that case.
        try {
            mItem.show(context);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdAvailable() {
        if (!super.isAdAvailable()) {
            return false;
        }
        if (mItem == null) {
            return false;
        }
        // 3,600,000 ms is one hour. An ad created at time T is available up to T + 3,600,000 and
        // unavailable from T + 3,600,001.
        long delta = System.currentTimeMillis() - mCreateTime;
        if (delta > 3600000L) {
            return false;
        }
        return true;
    }

    @Override
    public void onRemove(boolean force) {
        // Runs on both forced and normal removal, so the load cache forgets this unit's ad either
        // way.
        AdxLoadCache.removeIfMatch(getAdUnitId(), mAdCacheId);
        // A forced removal skips the expired-ad handoff below.
        if (force) {
            return;
        }
        if (mItem == null) {
            return;
        }
        // Hands a copy of this ad to the expired-ad manager instead of simply dropping it.
        ExpiredAdxInterstitial entry = new ExpiredAdxInterstitial();
        entry.copyAsExpired(this);
        InterstitialAdExpiredManager.getInstance().addExpiredAdObjectToCache(entry);
    }


    @Override
    public void show(Context context, String tag, IAdShowListener adShowListener) {
        // Any non-Activity context, including an application context, throws ClassCastException.
        if (context instanceof Activity) {
            showAd((Activity) context, tag, adShowListener);
        } else {
            throw new ClassCastException("Ad show must use activity context");
        }
    }
}
