/*
 * Shows and preloads a full-screen native ad through NativeAdExtraManager, with static timestamps
 * used as throttles. showNativeAd reports a show request and stops if the cache flag is off or the
 * last call was under 500 ms ago. Otherwise it hands off to showNativeWithChecks, which checks the
 * container and the click limits. It then shows the cached ad through showFullNative, or asks
 * loadNativeAd for one. The timestamps are static, so every caller in the process shares the same
 * throttle windows.
 */
package com.telsavio.handler.handler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.manager.NativeAdExtraManager;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * 全屏 Native 广告辅助类。
 */
public class FullNativeAdHelper extends AdFrequencyLimiter {
    /**
     * SHOW_INTERVAL_MS gates showNativeAd and FULL_SHOW_INTERVAL_MS gates showFullNative. Both are
     * compared with a strict <, so a call exactly 500 ms later passes.
     */
    public static final long SHOW_INTERVAL_MS = 500L;
    public static final long FULL_SHOW_INTERVAL_MS = 500L;
    /**
     * lastLoadAdTime is set only after loadAd is called, so loads skipped by a guard do not
     * restart the 3000 ms window.
     */
    public static long lastLoadAdTime = 0L;
    public static long lastShowTime = 0L;
    public static long lastFullShowTime = 0L;

    public static void showNativeAd(@NonNull Context context, ViewGroup viewGroup, int layoutId, String status, String adPlacement, NativeAdBase.NativeAdCallback showCallback) {
        AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_REQUEST, "native", "", "", "", "", "", "", -1L, status, -9999, "", getTypeName(adPlacement), -1L, "");
        if (!AdFrequencyLimiter.adCacheEnabled) {
            AdReportUtils.reportAdActionImpression(context, 28, "native", "", "", "", "", "", "", -1L, status, -9885, "", getTypeName(adPlacement), -1L, "");
            return;
        }
        // With lastShowTime at 1000, a call at 1400 gives 400 < 500: it is reported as too
        // frequent and returns. A call at 1500 passes.
        if (System.currentTimeMillis() - lastShowTime < SHOW_INTERVAL_MS) {
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL_SO_FREQUENTLY, "native", "", "", "", "", "", "", -1L, status, -9999, "", getTypeName(adPlacement), -1L, "");
            return;
        }
        // The timestamp is set before showNativeWithChecks runs its checks. A call that then
        // fails, for example on a null container, still blocks calls for the next 500 ms.
        lastShowTime = System.currentTimeMillis();
        showNativeWithChecks(context, viewGroup, layoutId, status, adPlacement, showCallback);
    }

    public static String getTypeName(String adPlacement) {
        return NativeAdExtraManager.getInstance().getCloudListTypeName(adPlacement);
    }

    public static void loadNativeAd(Context context, String status, String adPlacement) {
        if (!AdFrequencyLimiter.adCacheEnabled) return;
        // Uses <=, so a load exactly 3000 ms later is still skipped. With the last load at 10000,
        // a call at 13000 returns and one at 13001 proceeds.
        if (System.currentTimeMillis() - lastLoadAdTime <= 3000L) return;
        if (AdFrequencyLimiter.isClickLimitReached()) return;
        NativeAdExtraManager.getInstance().loadAd(context, status, adPlacement);
        lastLoadAdTime = System.currentTimeMillis();
    }

    public static void showFullNative(@NonNull Context context, final ViewGroup viewGroup, int layoutId, String status, final String adPlacement, final NativeAdBase.NativeAdCallback showCallback) {
        if (System.currentTimeMillis() - lastFullShowTime < FULL_SHOW_INTERVAL_MS) return;
        // The window is used up before the manager is asked to show, whether or not anything is
        // shown.
        lastFullShowTime = System.currentTimeMillis();
        // The manager and the listener get the application context rather than the caller's
        // context.
        final Context appContext = context.getApplicationContext();
        NativeAdExtraManager.getInstance().showFullNativeUI(appContext, status, adPlacement, viewGroup, layoutId, new IAdShowListener() {
            public void onShow(String s, String p, String param) {
                viewGroup.setVisibility(View.VISIBLE);
                // getParent() returns a ViewParent, which is cast to View so that the parent can
                // be made visible too.
                if (viewGroup.getParent() != null) ((View) viewGroup.getParent()).setVisibility(View.VISIBLE);
                if (showCallback != null) showCallback.onShow();
                // The next ad is loaded with the application context captured above.
                NativeAdBase.loadNativeByPreference(appContext, "show_succeed", adPlacement);
            }

            public void onClick(String c, String p, String param) {
                // The click is recorded against status, which is the key isFastClickLimited checks
                // in showNativeWithChecks.
                recordFastClick(status);
                if (showCallback != null) showCallback.onClick();
            }

            // Dismissal is ignored, so the visibility set in onShow is left as it is.
            public void onDismiss(String s, String p, String param) {
            }
        });
    }

    /**
     * The click limit is checked first, so the manager is not queried while it is reached.
     */
    public static boolean isAdAvailable(String adPlacement) {
        if (AdFrequencyLimiter.isClickLimitReached()) return false;
        return NativeAdExtraManager.getInstance().isAdAvailable(adPlacement);
    }

    public static void showNativeWithChecks(@NonNull Context context, ViewGroup viewGroup, int layoutId, String status, String adPlacement, NativeAdBase.NativeAdCallback showCallback) {
        // A null container returns silently, with no report, unlike the click-limit branch below.
        if (viewGroup == null) return;
        if (AdFrequencyLimiter.isFastClickLimited(status)) return;
        if (AdFrequencyLimiter.isClickLimitReached()) {
            AdReportUtils.reportAdActionImpression(context, 28, "native", "", "", "", "", "", "", -1L, status, -9999, "", getTypeName(adPlacement), -1L, "");
            return;
        }
        // If no ad is cached, nothing is shown on this call. The load uses the status "no_cache"
        // instead of the caller's status and is subject to loadNativeAd's 3000 ms throttle.
        if (isAdAvailable(adPlacement)) showFullNative(context, viewGroup, layoutId, status, adPlacement, showCallback);
        else loadNativeAd(context, "no_cache", adPlacement);
    }

}
