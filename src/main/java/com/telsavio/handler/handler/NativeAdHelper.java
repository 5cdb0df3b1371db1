/*
 * Picks one of three native ad sources for each placement: special ads from NativeAdExtraManager,
 * normal ads from NativeAdCommonManager, and Telsavio ads from NativeFullScreenManager. Most entry
 * points go through loadAndShow, which reports a show request, checks the cache flag and a 500 ms
 * throttle on lastRequestTime, then lets showOrLoad pick the first source that has an ad. When it
 * falls back, or the current ad is blocked, a one-shot load listener is registered. A later
 * successful load then calls back into loadAndShow, or into the caller's own listener. The
 * timestamps and the two pending-listener fields are static and shared by all callers.
 */
package com.telsavio.handler.handler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.manager.NativeAdCommonManager;
import com.telsavio.telsavio.ad.manager.NativeAdExtraManager;
import com.telsavio.telsavio.ad.manager.NativeFullScreenManager;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * Native 广告辅助类：封装默认加载、展示与策略控制。
 */
public class NativeAdHelper extends AdFrequencyLimiter {
    /**
     * Minimum gap between two shows of the same kind. showTelsavioNative also checks it against both
     * the special and the normal timestamps.
     */
    public static final long SHOW_INTERVAL_MS = 500L;
    /**
     * LOAD_INTERVAL_MS is checked against lastRequestTime. Both loadAndShow and showNativeIfReady
     * set that field, so a call to either one throttles the other.
     */
    public static final long LOAD_INTERVAL_MS = 500L;
    /**
     * Set by showSpecialNative and showNormalNative. showTelsavioNative reads both but never
     * updates them.
     */
    public static long lastSpecialShowTime = 0L;
    public static long lastNormalShowTime = 0L;
    public static long lastRequestTime = 0L;
    /**
     * Holds the one listener this class keeps registered with NativeAdExtraManager. A new
     * registration removes it first, and pendingNormalListener does the same for
     * NativeAdCommonManager.
     */
    private static IAdLoadListener pendingSpecialListener = null;
    private static IAdLoadListener pendingNormalListener = null;

    public static void showNative(@NonNull Context context, ViewGroup viewGroup, String adPlacement, String status, NativeAdBase.NativeAdCallback showCallback) {
        // Passes -1 as the layout and no load listener.
        showNativeWithLayout(context, viewGroup, -1, status, adPlacement, showCallback);
    }

    public static void showSpecialNative(@NonNull Context context, final ViewGroup viewGroup, @LayoutRes int layoutRes, String status, final String adPlacement, final NativeAdBase.NativeAdCallback showCallback) {
        // The timestamp is set before the show request, so a show the manager cannot complete
        // still blocks the next 500 ms.
        if (System.currentTimeMillis() - lastSpecialShowTime < SHOW_INTERVAL_MS) return;
        lastSpecialShowTime = System.currentTimeMillis();
        final Context appContext = context.getApplicationContext();
        NativeAdExtraManager.getInstance().show(appContext, status, adPlacement, viewGroup, layoutRes, new IAdShowListener() {
            // Unlike the normal and Telsavio paths, a special show starts no reload of its own.
            public void onShow(String st, String pl, String ext) {
                viewGroup.setVisibility(View.VISIBLE);
                if (viewGroup.getParent() != null) ((View) viewGroup.getParent()).setVisibility(View.VISIBLE);
                if (showCallback != null) showCallback.onShow();
            }

            public void onClick(String st, String pl, String ext) {
                AdFrequencyLimiter.recordFastClick(status);
                if (showCallback != null) showCallback.onClick();
            }

            public void onDismiss(String st, String pl, String ext) {
            }
        });
    }

    /**
     * Shows only a cached normal ad. Unlike showOrLoad, it never shows a special or Telsavio ad and
     * starts no load when the cache is empty.
     */
    public static void showNativeIfReady(@NonNull Context context, ViewGroup viewGroup, String status, String adPlacement, NativeAdBase.NativeAdCallback showCallback) {
        AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_REQUEST, "native", "", "", "", "", "", "", -1L, status, -9999, "", NativeAdBase.getCloudTypeName(adPlacement), -1L, "");
        if (!AdFrequencyLimiter.adCacheEnabled) {
            AdReportUtils.reportAdActionImpression(context, 28, "native", "", "", "", "", "", "", -1L, status, -9885, "", NativeAdBase.getCloudTypeName(adPlacement), -1L, "");
            return;
        }
        // Uses the same lastRequestTime window as loadAndShow.
        if (System.currentTimeMillis() - lastRequestTime < LOAD_INTERVAL_MS) {
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL_SO_FREQUENTLY, "native", "", "", "", "", "", "", -1L, status, -9999, "", NativeAdBase.getCloudTypeName(adPlacement), -1L, "");
            return;
        }
        // Set before the container and click checks, so a call rejected below still throttles the
        // next 500 ms.
        lastRequestTime = System.currentTimeMillis();

        // A null container returns with no report.
        if (viewGroup == null) return;
        if (AdFrequencyLimiter.isFastClickLimited(status)) return;
        if (AdFrequencyLimiter.isClickLimitReached()) {
            AdReportUtils.reportAdActionImpression(context, 28, "native", "", "", "", "", "", "", -1L, status, -9999, "", NativeAdBase.getCloudTypeName(adPlacement), -1L, "");
            return;
        }
        // Only the normal cache is checked here; a cached special ad is not used.
        if (NativeAdBase.isNormalAdAvailable(adPlacement)) {
            showNormalNative(context, viewGroup, -1, status, adPlacement, showCallback);
            // The next ad is loaded right after showNormalNative returns, even if that call was
            // throttled and showed nothing.
            NativeAdBase.loadNativeByPreference(context, "show_succeed", adPlacement);
            // If the ad is blocked after the show attempt, a special listener is registered with
            // no adLoad. A later special load then calls loadAndShow with layout -1.
            if (AdFrequencyLimiter.isCurrentAdBlocked()) {
                registerSpecialLoadListener(context, viewGroup, -1, status, adPlacement, null, showCallback);
            }
        } else {
            // Nothing is shown and no listener is registered, so this call does not retry once the
            // load finishes.
            NativeAdBase.loadNativeByPreference(context, "no_cache", adPlacement);
        }
    }

    public static void showNormalNative(@NonNull Context context, final ViewGroup viewGroup, @LayoutRes int layoutRes, String status, final String adPlacement, final NativeAdBase.NativeAdCallback showCallback) {
        if (System.currentTimeMillis() - lastNormalShowTime < SHOW_INTERVAL_MS) return;
        lastNormalShowTime = System.currentTimeMillis();
        final Context appContext = context.getApplicationContext();
        NativeAdCommonManager.getInstance().show(appContext, status, adPlacement, viewGroup, layoutRes, new IAdShowListener() {
            public void onShow(String s, String p, String param) {
                viewGroup.setVisibility(View.VISIBLE);
                if (viewGroup.getParent() != null) ((View) viewGroup.getParent()).setVisibility(View.VISIBLE);
                if (showCallback != null) showCallback.onShow();
                // This reload gets the caller's context, not appContext. Together with the reload
                // the callers request right after this method returns, one successful show leads
                // to two load requests.
                NativeAdBase.loadNativeByPreference(context, "show_succeed", adPlacement);
            }

            public void onClick(String c, String p, String param) {
                // Recorded against status, the key that showNativeIfReady's fast-click check
                // reads.
                AdFrequencyLimiter.recordFastClick(status);
                if (showCallback != null) showCallback.onClick();
            }

            public void onDismiss(String s, String p, String param) {
            }
        });
    }

    public static void showNativeWithLayout(@NonNull Context context, ViewGroup viewGroup, @LayoutRes int layoutRes, String status, String adPlacement, NativeAdBase.NativeAdCallback showCallback) {
        loadAndShow(context, viewGroup, layoutRes, status, adPlacement, null, showCallback);
    }

    /**
     * With lastRequestTime at 2000, a call at 2300 gives 300 < 500: it is reported as too frequent
     * and returns. A call at 2500 passes and moves lastRequestTime to 2500.
     */
    public static void loadAndShow(@NonNull Context context, ViewGroup viewGroup, @LayoutRes int layoutRes, String status, String adPlacement, IAdLoadListener adLoad, NativeAdBase.NativeAdCallback showCallback) {
        AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_REQUEST, "native", "", "", "", "", "", "", -1L, status, -9999, "", NativeAdBase.getCloudTypeName(adPlacement), -1L, "");
        if (!AdFrequencyLimiter.adCacheEnabled) {
            AdReportUtils.reportAdActionImpression(context, 28, "native", "", "", "", "", "", "", -1L, status, -9885, "", NativeAdBase.getCloudTypeName(adPlacement), -1L, "");
            return;
        }
        if (System.currentTimeMillis() - lastRequestTime < LOAD_INTERVAL_MS) {
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL_SO_FREQUENTLY, "native", "", "", "", "", "", "", -1L, status, -9999, "", NativeAdBase.getCloudTypeName(adPlacement), -1L, "");
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // adLoad is passed through, so any listener registered downstream forwards successes to it
        // instead of retrying the show.
        showOrLoad(context, viewGroup, layoutRes, status, adPlacement, adLoad, showCallback);
    }

    /**
     * Priority order: a cached special ad, then a cached normal ad, then a Telsavio ad plus a
     * listener that retries once a real ad loads. This method has no throttle of its own.
     */
    public static void showOrLoad(@NonNull Context context, ViewGroup viewGroup, @LayoutRes int layoutRes, String status, String adPlacement, IAdLoadListener adLoad, NativeAdBase.NativeAdCallback showCallback) {
        // No fast-click check here, unlike showNativeIfReady.
        if (viewGroup == null) return;
        if (AdFrequencyLimiter.isClickLimitReached()) {
            AdReportUtils.reportAdActionImpression(context, 28, "native", "", "", "", "", "", "", -1L, status, -9999, "", NativeAdBase.getCloudTypeName(adPlacement), -1L, "");
            return;
        }
        if (NativeAdBase.isSpecialAdAvailable(adPlacement)) {
            // The special branch starts no reload and registers no listener.
            showSpecialNative(context, viewGroup, layoutRes, status, adPlacement, showCallback);
        } else if (NativeAdBase.isNormalAdAvailable(adPlacement)) {
            showNormalNative(context, viewGroup, layoutRes, status, adPlacement, showCallback);
            NativeAdBase.loadNativeByPreference(context, "show_succeed", adPlacement);
            // Same follow-up as in showNativeIfReady, but the caller's adLoad and layout are kept.
            if (AdFrequencyLimiter.isCurrentAdBlocked()) {
                registerSpecialLoadListener(context, viewGroup, layoutRes, status, adPlacement, adLoad, showCallback);
            }
        } else {
            // All three steps run in order, whether or not the Telsavio show happens. The
            // listener's eventual retry goes back through loadAndShow and its throttle.
            NativeAdBase.loadNativeByPreference(context, "no_cache", adPlacement);
            showTelsavioNative(context, status, adPlacement, viewGroup, showCallback);
            registerPreferredLoadListener(context, viewGroup, layoutRes, status, adPlacement, adLoad, showCallback);
        }
    }

    public static void showTelsavioNative(final Context context, final String status, final String adPlacement, final ViewGroup viewGroup, final NativeAdBase.NativeAdCallback showCallback) {
        // With a normal show at 5000 and this check at 5300, 300 < 500, so no Telsavio ad is shown
        // even if one is cached.
        boolean canShowTelsavio =
                System.currentTimeMillis() - lastSpecialShowTime >= SHOW_INTERVAL_MS &&
                        System.currentTimeMillis() - lastNormalShowTime >= SHOW_INTERVAL_MS &&
                        NativeFullScreenManager.getInstance().isAdAvailable(adPlacement);
        if (canShowTelsavio) {
            final Context appContext = context.getApplicationContext();
            NativeFullScreenManager.getInstance().show(appContext, status, adPlacement, viewGroup, new IAdShowListener() {
                public void onShow(String s, String p, String param) {
                    viewGroup.setVisibility(View.VISIBLE);
                    if (viewGroup.getParent() != null) ((View) viewGroup.getParent()).setVisibility(View.VISIBLE);
                    if (showCallback != null) showCallback.onShow();
                    // Each successful Telsavio show starts a reload for the same placement, so the
                    // next fallback has a cached ad.
                    NativeFullScreenManager.getInstance().loadAd(context, "show_succeed", adPlacement);
                }

                // Clicks are not recorded through recordFastClick on this path, and dismissal is
                // ignored.
                public void onClick(String c, String p, String param) {
                }

                public void onDismiss(String s, String p, String param) {
                }
            });
        }
    }

    /**
     * One-shot listener. It removes itself after the first success, but stays registered after
     * failures until a success arrives or a later registration replaces it.
     */
    public static void registerSpecialLoadListener(@NonNull final Context context, final ViewGroup viewGroup, @LayoutRes final int layoutRes, final String status, final String adPlacement, final IAdLoadListener adLoad, final NativeAdBase.NativeAdCallback showCallback) {
        final IAdLoadListener specialListener = new IAdLoadListener() {
            // A success ignores adPlacement2 when retrying and uses the captured adPlacement
            // instead. Any load success reported by NativeAdExtraManager triggers it.
            public void onLoadSuccess(IAdObject adObject, String adPlacement2, int adCode) {
                if (adLoad != null) {
                    adLoad.onLoadSuccess(adObject, adPlacement2, adCode);
                } else {
                    // The retry runs loadAndShow in full: it reports another show request, checks
                    // the cache flag, and may be dropped by the 500 ms throttle.
                    loadAndShow(context, viewGroup, layoutRes, status, adPlacement, null, showCallback);
                }
                NativeAdExtraManager.getInstance().removeLoadListener(this);
                // The field is cleared only if it still points to this listener, so a listener
                // that was replaced cannot clear the newer one.
                if (pendingSpecialListener == this) pendingSpecialListener = null;
            }

            public void onLoadFailed(String t, String s, int i, String v, String x) {
            }
        };
        // Removing the old listener before storing the new one keeps at most one special listener
        // from this class registered.
        if (pendingSpecialListener != null) NativeAdExtraManager.getInstance().removeLoadListener(pendingSpecialListener);
        pendingSpecialListener = specialListener;
        NativeAdExtraManager.getInstance().registerLoadListener(specialListener);
    }

    public static void registerPreferredLoadListener(@NonNull final Context context, final ViewGroup viewGroup, @LayoutRes final int layoutRes, final String status, final String adPlacement, final IAdLoadListener adLoad, final NativeAdBase.NativeAdCallback showCallback) {
        // While the current ad is blocked, only the special listener is registered and no normal
        // listener is added.
        if (AdFrequencyLimiter.isCurrentAdBlocked()) {
            registerSpecialLoadListener(context, viewGroup, layoutRes, status, adPlacement, adLoad, showCallback);
            return;
        }
        final IAdLoadListener normalListener = new IAdLoadListener() {
            public void onLoadSuccess(IAdObject adObject, String adPlacement2, int adCode) {
                if (adLoad != null) {
                    adLoad.onLoadSuccess(adObject, adPlacement2, adCode);
                } else {
                    loadAndShow(context, viewGroup, layoutRes, status, adPlacement, null, showCallback);
                }
                // After its first success the listener removes itself from NativeAdCommonManager,
                // as the special listener does from NativeAdExtraManager.
                NativeAdCommonManager.getInstance().removeLoadListener(this);
                if (pendingNormalListener == this) pendingNormalListener = null;
            }

            public void onLoadFailed(String t, String s, int i, String v, String x) {
            }
        };
        // Same replacement rule as the special listener: at most one normal listener from this
        // class stays registered.
        if (pendingNormalListener != null) NativeAdCommonManager.getInstance().removeLoadListener(pendingNormalListener);
        pendingNormalListener = normalListener;
        NativeAdCommonManager.getInstance().registerLoadListener(normalListener);
    }

    public static void loadAndShowWithListener(@NonNull Context context, ViewGroup viewGroup, String status, String adPlacement, IAdLoadListener adLoad, NativeAdBase.NativeAdCallback showCallback) {
        // Passes -1 as the layout. adLoad is carried to any listener that showOrLoad registers.
        loadAndShow(context, viewGroup, -1, status, adPlacement, adLoad, showCallback);
    }
}
