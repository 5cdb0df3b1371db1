/*
 * Base for native ads that ties an AdMob AdListener to the view showing the ad and keeps it
 * registered in NativeAdRegistry while that view is attached. updateAdListener builds or reuses
 * the listener, tags it on the view and registers it. It also hooks the host lifecycle to track
 * pause and destroy the ad, and swaps in a fresh window-attach listener. The paused flag and the
 * view's visibility together gate click reporting.
 */
package com.telsavio.telsavio.ad.bean;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.WeakHashMap;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.telsavio.telsavio.ad.platform.admob.nativead.NativeAdRegistry;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.cache.storage.YoloCache;
import com.telsavio.telsavio.constants.FileKeyConstants;

public abstract class INativeAdObject<T> extends IAdObject<IAdShowListener, T> {

    /**
     * Set true on host onPause and false on onResume; clicks while paused are not reported.
     */
    public boolean paused;

    /**
     * Keeps one window-attach listener per view so a repeat call can remove the earlier one; weak
     * keys let dropped views leave the map.
     */
    private static final Map<View, ViewTreeObserver.OnWindowAttachListener> sWindowAttachListeners = new WeakHashMap<>();

    /**
     * The last listener this object built or reused; a view tag is reused only if it is this same
     * instance.
     */
    private AdListener mViewAdListener;

    public static boolean isPaused(INativeAdObject object) {
        return object.paused;
    }

    public static boolean setPaused(INativeAdObject object, boolean paused) {
        object.paused = paused;
        return paused;
    }

    public abstract void showNative(@NonNull Context context, String adReqScene, String showReportScene, ViewGroup viewGroup, IAdShowListener adShowListener);

    public abstract void showNative(@NonNull Context context, String adReqScene, String showReportScene, ViewGroup viewGroup, @LayoutRes int viewId, IAdShowListener adShowListener);

    public void showFullNative(@NonNull Context context, String adReqScene, String showReportScene, ViewGroup viewGroup, @LayoutRes int viewId, IAdShowListener adShowListener) {
    }

    /**
     * The listener is cached on the view under the native_ad_listener tag, so a view shown again
     * by the same ad reuses it instead of building a new one.
     */
    public void updateAdListener(View viewParent, final View view, final String showReportScene, final IAdShowListener adShowListener) {
        Context context = viewParent.getContext();
        final Context appContext = context.getApplicationContext();
        final int native_ad_listener = com.telsavio.telsavio.R.id.native_ad_listener;
        final Object tag = view.getTag(native_ad_listener);
        final AdListener adListener;
        // Reuse needs both an AdListener tag on the view and that tag being the one this object
        // last made, so a view carrying another ad's listener gets a new one.
        if (tag instanceof AdListener && tag == mViewAdListener) {
            adListener = (AdListener) tag;
        } else {
            // The cache id is captured now for the show-time key, while the report below reads the
            // mAdCacheId field at click time.
            final String adCacheId = getAdCacheId();
            adListener = new ViewAdListener(view) {

                public boolean isViewVisible(View v) {
                    if (v == null) {
                        return false;
                    }
                    Rect rect = new Rect();
                    boolean shown = v.isShown();
                    // The view counts as visible only if it is shown, its window is visible and
                    // focused, and part of it lies on screen.
                    boolean visible = v.hasWindowFocus() && v.getWindowVisibility() == View.VISIBLE && v.getGlobalVisibleRect(rect);
                    return shown && visible;
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // A click is reported only while the view still exists, is visible and the
                    // host is not paused.
                    if (isViewVisible(getView()) && !paused) {
                        String key = FileKeyConstants.fileKey(adCacheId);
                        // A missing key defaults to now, giving an elapsed time near 0. A stored
                        // time 5,000 ms earlier gives 5,000, and a stored value of 0 or less
                        // leaves the raw current time.
                        long showTime = YoloCache.getLong(key, System.currentTimeMillis());
                        long timeMillis = System.currentTimeMillis();
                        timeMillis = showTime > 0 ? (timeMillis - showTime) : timeMillis;
                        // 发送上报
                        com.telsavio.telsavio.ad.report.NativeAdReport.reportNativeImpression41("admob",
                                appContext,
                                platformType,
                                adUnitId,
                                mAdCacheId,
                                com.telsavio.telsavio.ad.platform.admob.nativead.FullNativeAdObject.DEFAULT_ID,
                                -1L,
                                showReportScene,
                                getGroupBundleName(),
                                timeMillis,
                                getAdReqScene());
                        adShowListener.onClick(mAdCacheId, platformType, adUnitId);
                    }
                }
            };
        }
        // Tagging the view and remembering the listener together is what lets the next call reuse
        // it.
        view.setTag(native_ad_listener, adListener);
        mViewAdListener = adListener;
        // 注册监听
        NativeAdRegistry.putAdListener(this.adUnitId, mAdCacheId, adListener);
        // Only a LifecycleOwner context gets pause tracking and destroy cleanup; with any other
        // context, paused keeps its last value.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new DefaultLifecycleObserver() {

                @Override
                public void onPause(@NonNull LifecycleOwner owner) {
                    paused = true;
                }

                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    paused = false;
                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    final T item = getItem();
                    if (item instanceof NativeAd) {
                        ((NativeAd) item).destroy();
                    }
                    NativeAdRegistry.removeAdListener(adUnitId, mAdCacheId);
                }
            });
        }
        // Removes the previous attach listener for this view so attach callbacks do not stack
        // across calls.
        final ViewTreeObserver.OnWindowAttachListener oldAttachListener = sWindowAttachListeners.get(view);
        if (oldAttachListener != null) {
            view.getViewTreeObserver().removeOnWindowAttachListener(oldAttachListener);
        }
        final ViewTreeObserver.OnWindowAttachListener attachListener = new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                // 注册监听
                NativeAdRegistry.removeAdListener(adUnitId, mAdCacheId);
                // Removing before putting leaves a reattached view with exactly this listener in
                // the registry.
                NativeAdRegistry.putAdListener(adUnitId, mAdCacheId, adListener);
            }

            @Override
            public void onWindowDetached() {
                // 注销监听
                NativeAdRegistry.removeAdListener(adUnitId, mAdCacheId);
            }
        };
        view.getViewTreeObserver().addOnWindowAttachListener(attachListener);
        sWindowAttachListeners.put(view, attachListener);
    }

    public T getItem() {
        return mItem;
    }

    /**
     * Destroys the held NativeAd before replacing it, and subclasses must call super for that
     * release to happen.
     */
    @Override
    @CallSuper
    public void setItem(T item) {
        if (mItem instanceof NativeAd) {
            ((NativeAd) mItem).destroy();
        }
        super.setItem(item);
    }
}
