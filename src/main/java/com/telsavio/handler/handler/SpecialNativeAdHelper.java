/*
 * Shows native ads in a caller's container using only NativeAdExtraManager, with all methods and
 * state static. loadNative reports the request, checks the cache switch and a 500 ms throttle,
 * then hands off to loadOrShowNative. That method applies the fast click and click limits and then
 * either shows a cached ad or starts a load. Loads through loadNative, underlying special loads
 * and shows each have their own timestamp and window, so passing one throttle does not guarantee
 * passing the next.
 */
package com.telsavio.handler.handler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * A version of the NativeAdBase flow that uses only the special manager. It keeps its own
 * static timestamps, so its throttling does not interact with NativeAdBase.
 */
public class SpecialNativeAdHelper extends AdFrequencyLimiter {

    /**
     * Attempts spaced less than 500 ms apart are rejected and reported with action 29.
     */
    public static final long LOAD_INTERVAL_MS = 500;

    /**
     * Shows spaced less than 500 ms apart are dropped without any report.
     */
    public static final long SHOW_INTERVAL_MS = 500;

    /**
     * Read and written only by loadSpecialNative, which applies its own 3000 ms window rather than
     * LOAD_INTERVAL_MS.
     */
    public static long lastSpecialLoadTime = 0;

    /**
     * Gates only showSpecialNative, using SHOW_INTERVAL_MS.
     */
    public static long lastSpecialShowTime = 0;

    /**
     * Gates only loadNative. A call that passes this 500 ms gate can still have its underlying
     * load skipped by the 3000 ms gate on lastSpecialLoadTime.
     */
    public static long lastNativeLoadTime = 0;

    /**
     * Reports action 30, then checks adCacheEnabled (reporting action 28 with code -9885 if
     * false), then applies the 500 ms throttle (reporting action 29 if too soon). Only after both
     * pass does it delegate.
     */
    public static void loadNative(@NonNull final Context context,
                                  final ViewGroup container,
                                  final int layoutRes,
                                  String originPageName,
                                  String pageName,
                                  @Nullable final NativeAdBase.NativeAdCallback listener) {
        // Sent on every call before any check, so every attempt is counted, including ones
        // rejected below.
        AdReportUtils.reportAdActionImpression(context,
                AdEventParamConstants.AD_ACTION.AD_SHOW_REQUEST,
                "native",
                "",
                "",
                "",
                "",
                "",
                "",
                -1L,
                originPageName,
                -9999,
                "",
                getCloudTypeName(pageName),
                -1L,
                ""
        );

        // The cache switch is checked before the throttle, so a disabled cache never updates
        // lastNativeLoadTime.
        if (!adCacheEnabled) {
            AdReportUtils.reportAdActionImpression(context,
                    28,
                    "native",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    -1L,
                    originPageName,
                    -9885,
                    "",
                    getCloudTypeName(pageName),
                    -1L,
                    ""
            );
            return;
        }
        long now = System.currentTimeMillis();
        // The comparison is strict: with lastNativeLoadTime = 10000, a call at 10499 is rejected
        // and one at 10500 goes through. The field starts at 0, so the first call always passes.
        if (now - lastNativeLoadTime < LOAD_INTERVAL_MS) {
            AdReportUtils.reportAdActionImpression(context,
                    AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL_SO_FREQUENTLY,
                    "native",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    -1L,
                    originPageName,
                    -9999,
                    "",
                    getCloudTypeName(pageName),
                    -1L,
                    ""
            );
            return;
        }
        // Set only after both guards pass, so rejected calls do not extend the window.
        lastNativeLoadTime = System.currentTimeMillis();

        // The same container, layout and listener are passed through unchanged, and
        // loadOrShowNative decides between showing and loading.
        loadOrShowNative(context, container, layoutRes, originPageName, pageName, listener);
    }

    /**
     * Always asks the special manager, whether or not an ad is cached.
     */
    public static String getCloudTypeName(String adId) {
        // Called for the label on every report in this class, so each report asks the manager
        // again.
        return com.telsavio.telsavio.ad.manager.NativeAdExtraManager.getInstance().getCloudListTypeName(adId);
    }

    /**
     * Returns silently at every guard; none of its skips is reported.
     */
    public static void loadSpecialNative(Context context, String originKey, String key) {
        if (!adCacheEnabled) {
            return;
        }
        long now = System.currentTimeMillis();
        // Uses a hard-coded 3000 ms window with <=, so a call at exactly 3000 ms is still skipped.
        // Unlike NativeAdBase, it does not check isCurrentAdBlocked() and passes both
        // keys to loadAd.
        if (now - lastSpecialLoadTime <= 3000L) {
            return;
        }
        // Checked after the debounce, so a call skipped here does not update lastSpecialLoadTime.
        if (AdFrequencyLimiter.isClickLimitReached()) {
            return;
        }

        com.telsavio.telsavio.ad.manager.NativeAdExtraManager.getInstance().loadAd(context, originKey, key);
        // The timestamp is recorded only after loadAd returns, unlike the rewarded loaders, which
        // record it before loading.
        lastSpecialLoadTime = System.currentTimeMillis();
    }

    public static void showSpecialNative(
            @NonNull Context context,
            final ViewGroup container,
            final int layoutRes,
            String originPageName,
            String pageName,
            @Nullable final NativeAdBase.NativeAdCallback listener
    ) {
        long now = System.currentTimeMillis();
        // Strict comparison, as in loadNative: a show exactly 500 ms after the last one is
        // allowed.
        if (now - lastSpecialShowTime < SHOW_INTERVAL_MS) {
            return;
        }
        // Recorded before show() runs, so a failed show still blocks the next 500 ms.
        lastSpecialShowTime = System.currentTimeMillis();

        final Context appContext = context.getApplicationContext();
        // The container is captured by the listener and made visible only when onShow fires, so a
        // show that never fires leaves the container's visibility unchanged.
        IAdShowListener showListener = new IAdShowListener() {
            @Override
            public void onShow(String placement, String adObjectId, String adType) {
                container.setVisibility(View.VISIBLE);

                // Guards against a detached container, so onShow does not throw when there is no
                // parent.
                if (null != container.getParent()) {
                    ((View) container.getParent()).setVisibility(View.VISIBLE);
                }

                // Unlike NativeAdBase, no reload is started after a successful show. The
                // next load happens only when loadOrShowNative finds the cache empty.
                if (null != listener) {
                    listener.onShow();
                }
            }

            @Override
            public void onDismiss(String placement, String adObjectId, String adType) {

            }

            @Override
            public void onClick(String placement, String adObjectId, String adType) {
                // The click is recorded under originPageName, the same key loadOrShowNative checks
                // in isFastClickLimited.
                AdFrequencyLimiter.recordFastClick(originPageName);
                if (null != listener) {
                    listener.onClick();
                }
            }
        };
        // The application context is passed to the manager, so the listener does not hold on to
        // the caller's context.
        com.telsavio.telsavio.ad.manager.NativeAdExtraManager.getInstance().show(appContext, originPageName, pageName, container, layoutRes, showListener);
    }

    public static boolean isSpecialAdAvailable(String pageName) {
        // Once the click limit is reached, this reports that no ad is available even when one is
        // cached.
        if (AdFrequencyLimiter.isClickLimitReached()) {
            return false;
        }
        return com.telsavio.telsavio.ad.manager.NativeAdExtraManager.getInstance().isAdAvailable(pageName);
    }

    public static void loadOrShowNative(@NonNull final Context context,
                                        final ViewGroup container,
                                        final int layoutRes,
                                        String originPageName,
                                        String pageName,
                                        @Nullable final NativeAdBase.NativeAdCallback listener
    ) {
        // A null container stops the call here without any report being sent.
        if (null == container) {
            return;
        }

        // Fast click limiting returns silently, before the click limit check and its report.
        if (AdFrequencyLimiter.isFastClickLimited(originPageName)) {
            return;
        }

        // This rejection is reported with code -9999, while the disabled cache in loadNative uses
        // -9885.
        if (AdFrequencyLimiter.isClickLimitReached()) {
            AdReportUtils.reportAdActionImpression(context,
                    28,
                    "native",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    -1L,
                    originPageName,
                    -9999,
                    "",
                    getCloudTypeName(pageName),
                    -1L,
                    ""
            );
            return;
        }
        // isSpecialAdAvailable repeats the click limit check, so only the cache state decides this
        // branch here.
        if (isSpecialAdAvailable(pageName)) {
            showSpecialNative(context, container, layoutRes, originPageName, pageName, listener);
        } else {
            // There is no fallback display. An empty cache only starts a load, and nothing is
            // shown until a later call finds the ad cached.
            loadSpecialNative(context, "no_cache", pageName);
        }
    }
}
