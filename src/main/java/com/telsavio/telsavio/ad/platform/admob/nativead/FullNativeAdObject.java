/*
 * Wraps one loaded AdMob native ad for display either in a full-screen NativeAdActivity or inside
 * a caller's ViewGroup. show puts the ad and listener in static pending fields before launching
 * the activity, and clearPending empties them. renderNativeAd builds an app-install or content
 * view, stores the render time in YoloCache under the cache id, reports revenue on each paid event
 * and then replaces the parent's children. The loader's click handler reads that stored time back.
 * An ad counts as available for one hour after setAdObject.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.telsavio.telsavio.ad.bean.INativeAdObject;
import com.telsavio.telsavio.ad.report.AdRevenueReporter;
import com.telsavio.telsavio.ad.ui.NativeAdViewBuilder;
import com.telsavio.telsavio.ad.ui.activity.NativeAdActivity;
import com.telsavio.telsavio.constants.FileKeyConstants;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.cache.storage.YoloCache;

import java.util.UUID;

public class FullNativeAdObject extends INativeAdObject<NativeAd> {
    /**
     * Static hand-off to NativeAdActivity: only one pending ad and listener exist at a time, so a
     * second launch before the activity reads them replaces the first.
     */
    public static NativeAd pendingNativeAd;
    public static IAdShowListener pendingListener;
    public static String lastAdUnitId;
    public static String lastAdKey;
    public static String DEFAULT_ID;

    /**
     * Static accessors for the instance fields, used from the anonymous paid-event listener below.
     */
    public static String unitIdOf(FullNativeAdObject adObject) {
        return adObject.adUnitId;
    }

    public static String platformTypeOf(FullNativeAdObject adObject) {
        return adObject.platformType;
    }

    @Override
    public void setAdObject(NativeAd nativeAd, String adUnitId, String adPlatformType, int weight) {
        // A fresh random cache id; FullNativeAdmobPlatform then passes the loader's uuid to
        // setAdCacheId.
        this.mAdCacheId = UUID.randomUUID().toString();
        this.mItem = nativeAd;
        this.adUnitId = adUnitId;
        this.platformType = adPlatformType;
        this.mWeight = weight;
        // mCreateTime starts the one-hour availability window checked in isAdAvailable.
        this.mCreateTime = System.currentTimeMillis();
    }

    public final void launchActivity(Context context, IAdShowListener listener) {
        // With no ad held, nothing is stored and no activity starts.
        if (mItem == null) return;
        pendingNativeAd = mItem;
        pendingListener = listener;
        NativeAdActivity.launch(context);
    }

    public static void clearPending() {
        pendingNativeAd = null;
        pendingListener = null;
    }

    /**
     * An ad with a store name gets the app-install layout and any other ad gets the content
     * layout; the video flag picks the video variant of either.
     */
    public final void renderNativeAd(NativeAd nativeAd,
                                     ViewGroup adViewParent,
                                     IAdShowListener showListener, String placement) {
        try {
            NativeAdView nativeAdView = null;
            NativeAdViewBuilder nativeAdViewBuilder = new NativeAdViewBuilder();
            boolean isVideoAd = nativeAdViewBuilder.isVideoAd(nativeAd);
            if (!TextUtils.isEmpty(nativeAd.getStore())) {
                nativeAdView =
                        nativeAdViewBuilder.createAppInstallView(adViewParent.getContext(), isVideoAd);
                nativeAdViewBuilder.fillAppInstallView(nativeAd, nativeAdView, isVideoAd);
            } else {
                nativeAdView =
                        nativeAdViewBuilder.createContentView(adViewParent.getContext(), isVideoAd);
                nativeAdViewBuilder.fillContentView(nativeAd, nativeAdView);
            }

            final String cacheId = getAdCacheId();
            final String adScene = getAdReqScene();
            // Each paid event writes the time again under the cache id, so a later click is timed
            // from the latest paid event.
            nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    YoloCache.put(
                            FileKeyConstants.fileKey(cacheId),
                            System.currentTimeMillis());
                    AdRevenueReporter.reportNativeImpression("admob",
                            adViewParent.getContext(), unitIdOf(FullNativeAdObject.this),
                            placement,
                            platformTypeOf(FullNativeAdObject.this),
                            mAdCacheId,
                            getCacheTime(),
                            adValue,
                            mItem.getResponseInfo(),
                            FullNativeAdObject.this.getGroupBundleName(),
                            adScene);
                }
            });
            updateAdListener(adViewParent, nativeAdView, placement, showListener);
            // The render time is stored before onShow, so a click timed by the loader can find it.
            YoloCache.put(
                    FileKeyConstants.fileKey(cacheId),
                    System.currentTimeMillis());
            // onShow runs before the views are swapped, so an exception from it, or a null
            // showListener, is caught below and the parent keeps its old content.
            showListener.onShow(mAdCacheId, platformType, adUnitId);
            adViewParent.removeAllViews();
            adViewParent.addView(nativeAdView);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to renderNativeAd with an empty placement string.
     */
    @SuppressLint("ResourceType")
    public final void renderWithLayout(NativeAd nativeAd,
                                       ViewGroup adViewParent,
                                       @LayoutRes int layoutRes,
                                       IAdShowListener showListener) {
        try {
            renderNativeAd(nativeAd, adViewParent, showListener, "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdAvailable() {
        // The base-class checks run first; only then are the ad and its age tested.
        if (!super.isAdAvailable()) return false;
        if (mItem == null) {
            return false;
        }
        // a loaded ad expires after one hour
        if (System.currentTimeMillis() - mCreateTime > 3600000L) {
            return false;
        }
        return true;
    }

    /**
     * Placement is not passed on: the activity path gets only the ad and the listener.
     */
    @Override
    public void show(Context context, String placement, IAdShowListener showListener) {
        launchActivity(context, showListener);
    }

    @Override
    public void showNative(@NonNull Context context, String placement, String uuid,
                           ViewGroup adParentViewGroup, int viewLayoutId,
                           IAdShowListener showListener) {

    }

    /**
     * Renders the held ad into the given parent, passing placement on to the revenue report.
     */
    @Override
    public void showNative(Context context, String placement, String uuid,
                           ViewGroup adParentViewGroup, IAdShowListener showListener) {
        renderNativeAd(mItem, adParentViewGroup, showListener, placement);
    }
}
