/*
 * Decides for each call whether a container shows a cached special ad, a cached normal ad or the
 * telsavio fallback, and keeps the ad caches refilled. Calls enter through loadNative,
 * loadNativeNoLayout or loadNativeWithListener, which report the request and apply the cache
 * switch and a 200 ms gate before handing over to loadOrShowNative. That method checks the click
 * limits and the caches and picks one show path. Each show path goes through its own manager and
 * starts a reload when the ad is shown. When nothing is cached, a load listener is registered that
 * runs the flow again once an ad arrives, and all timestamps are static, so every page shares the
 * same gates.
 */
package com.telsavio.handler.handler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdLoadListener;

/**
 * Static helpers that throttle, load and show native ads through the normal, special and telsavio
 * native managers. All timing state lives in static fields shared by every caller in the process,
 * and nothing here synchronizes access to it.
 */
public class NativeAdBase extends AdFrequencyLimiter {

    /**
     * Minimum gap between full load attempts in loadNativeWithListener. The single-type loaders
     * use fifteen times this value, 200 * 15 = 3000 ms.
     */
    public static final long LOAD_INTERVAL_MS = 200;

    /**
     * Minimum gap between two shows of the same ad type. showTelsavioNative also backs off when
     * either the normal or the special show ran within this window.
     */
    public static final long SHOW_INTERVAL_MS = 15000;

    /**
     * Set before the manager is asked to show, so a show that never happens still blocks the next
     * 15 seconds.
     */
    public static long lastNormalShowTime = 0;

    /**
     * Written by showSpecialNative before it asks the manager to show, and also read by
     * showTelsavioNative. Starting at zero makes the first comparison pass, because the current
     * time minus zero is far above 15000.
     */
    public static long lastSpecialShowTime = 0;

    /**
     * Written only after NativeAdCommonManager.loadAd has been called in loadNormalNative, and
     * compared against a 3000 ms window using <=.
     */
    public static long lastNormalLoadTime = 0;

    /**
     * Written only when loadSpecialNative gets past all four of its guards, including
     * isCurrentAdBlocked().
     */
    public static long lastSpecialLoadTime = 0;

    /**
     * One value shared by every page and container. If two containers call loadNativeWithListener
     * within 200 ms of each other, the second gets the action 29 report and nothing is shown.
     */
    public static long lastNativeLoadTime = 0;

    /**
     * False whenever isClickLimitReached() is true, because both checks below return false first.
     */
    public static boolean isAnyAdAvailable(String pageName) {
        // Special is checked first. Because of short-circuiting, the normal manager is asked only
        // when no special ad is cached.
        return isSpecialAdAvailable(pageName) || isNormalAdAvailable(pageName);
    }

    /**
     * The click limit is checked before the manager, so once the limit is reached
     * NativeAdExtraManager is not queried at all.
     */
    public static boolean isSpecialAdAvailable(String pageName) {
        if (AdFrequencyLimiter.isClickLimitReached()) {
            return false;
        }
        return com.telsavio.telsavio.ad.manager.NativeAdExtraManager.getInstance().isAdAvailable(pageName);
    }

    /**
     * Same guard as the special check, applied before NativeAdCommonManager is asked.
     */
    public static boolean isNormalAdAvailable(String pageName) {
        if (AdFrequencyLimiter.isClickLimitReached()) {
            return false;
        }
        return com.telsavio.telsavio.ad.manager.NativeAdCommonManager.getInstance().isAdAvailable(pageName);
    }

    /**
     * Does not check the cache itself, because loadOrShowNative calls it only after
     * isNormalAdAvailable returned true. After the show gate passes, it hands
     * NativeAdCommonManager a listener that makes the views visible, starts a reload and records
     * clicks.
     */
    public static void showNormalNative(
            @NonNull final Activity activity,
            final ViewGroup container,
            @LayoutRes final int layoutRes,
            String originPageName,
            String pageName,
            @Nullable final NativeAdCallback listener
    ) {
        // Throttle check. With lastNormalShowTime at 10000 and now at 20000, the 10000 ms gap is
        // under 15000, so the call returns without showing.
        long now = System.currentTimeMillis();
        final long duration = now - lastNormalShowTime;
        if (duration < SHOW_INTERVAL_MS) {
            // This builds a message that is never logged or stored, so it has no effect.
            new StringBuilder().append("normal native show ad is so frequently...;;duration = ").append(duration)
                    .append(";;mLastShowNormalTime=").append(lastNormalShowTime);
            return;
        }
        // The timestamp is recorded before show() runs, so even a failed show starts the 15 second
        // window.
        lastNormalShowTime = System.currentTimeMillis();

        final Context appContext = activity.getApplicationContext();
        // The callbacks capture the application context instead of the activity, so a reload
        // triggered from onShow does not hold the activity.
        com.telsavio.telsavio.listener.IAdShowListener showListener = new com.telsavio.telsavio.listener.IAdShowListener() {
            @Override
            public void onShow(String placement, String adObjectId, String adType) {
                // This assumes the container has a parent View. A detached container would throw
                // here; the SpecialNativeAdHelper version checks for null first.
                container.setVisibility(View.VISIBLE);
                ((View) container.getParent()).setVisibility(View.VISIBLE);

                // The caller's onShow runs after both views are visible and before the reload
                // begins.
                if (null != listener) {
                    listener.onShow();
                }

                // A successful show uses up the cached ad, so another load starts right away under
                // the "show_succeed" key.
                loadNativeByPreference(appContext, "show_succeed", pageName);
            }

            // A dismissal does not change visibility or any timestamp, so the container keeps the
            // state that onShow gave it.
            @Override
            public void onDismiss(String placement, String adObjectId, String adType) {

            }

            @Override
            public void onClick(String placement, String adObjectId, String adType) {
                // The click is recorded under originPageName, which is the same key
                // loadOrShowNative passes to isFastClickLimited. A click here can therefore hold
                // back later calls from that page.
                AdFrequencyLimiter.recordFastClick(originPageName);
                if (null != listener) {
                    listener.onClick();
                }
            }
        };
        // Passes both page names and layoutRes. The outcome comes back only through showListener.
        com.telsavio.telsavio.ad.manager.NativeAdCommonManager.getInstance().show(appContext, originPageName, pageName, container, layoutRes, showListener);
    }

    /**
     * Fallback display used when neither the normal nor the special ad is cached. It never updates
     * any show timestamp itself.
     */
    public static void showTelsavioNative(
            @NonNull Context context,
            String originPageName,
            final String pageName,
            final ViewGroup container,
            @Nullable final NativeAdCallback listener
    ) {
        // Both timestamps are read here but neither is ever written, so repeated telsavio shows
        // are limited only by the cache. For example, with lastSpecialShowTime 5000,
        // lastNormalShowTime 0 and now 12000, the special gap of 7000 is under 15000, so the
        // method returns.
        long now = System.currentTimeMillis();
        // Yields to the other types. If either the special or the normal ad was shown in the last
        // 15 seconds, no telsavio ad is shown.
        if (now - lastSpecialShowTime < SHOW_INTERVAL_MS || now - lastNormalShowTime < SHOW_INTERVAL_MS) {
            return;
        }

        // This check is needed because the method is reached exactly when neither the normal nor
        // the special ad is cached. The click limit was already handled by loadOrShowNative before
        // this point.
        if (!com.telsavio.telsavio.ad.manager.NativeFullScreenManager.getInstance().isAdAvailable(pageName)) {
            return;
        }

        final Context appContext = context.getApplicationContext();
        com.telsavio.telsavio.listener.IAdShowListener showListener = new com.telsavio.telsavio.listener.IAdShowListener() {
            @Override
            public void onShow(String placement, String adObjectId, String adType) {
                container.setVisibility(View.VISIBLE);
                ((View) container.getParent()).setVisibility(View.VISIBLE);

                if (null != listener) {
                    listener.onShow();
                }

                // Reloads the full-screen manager directly instead of going through
                // loadNativeByPreference. No timestamp or cache switch in this class gates that
                // reload.
                com.telsavio.telsavio.ad.manager.NativeFullScreenManager.getInstance().loadAd(appContext, "show_succeed", pageName);
            }

            @Override
            public void onDismiss(String placement, String adObjectId, String adType) {

            }

            // Unlike the other two paths, this records no fast click and does not call
            // listener.onClick.
            @Override
            public void onClick(String placement, String adObjectId, String adType) {

            }
        };
        // Unlike the other managers, this show call takes no layout resource.
        com.telsavio.telsavio.ad.manager.NativeFullScreenManager.getInstance().show(appContext, originPageName, pageName, container, showListener);
    }

    /**
     * Works the same way as showNormalNative but is gated on lastSpecialShowTime and shows through
     * NativeAdExtraManager. It takes a Context rather than an Activity.
     */
    public static void showSpecialNative(
            @NonNull Context context,
            final ViewGroup container,
            @LayoutRes final int layoutRes,
            String originPageName,
            String pageName,
            @Nullable final NativeAdCallback listener
    ) {
        long now = System.currentTimeMillis();
        // Example: with lastSpecialShowTime 30000 and now 40000, the 10000 ms gap is under 15000,
        // so it returns. The gap is measured only against the special time, so a normal show just
        // before does not block this.
        if (now - lastSpecialShowTime < SHOW_INTERVAL_MS) {
            return;
        }
        // As in the normal path, the time is recorded before show(), so the window starts even if
        // nothing appears.
        lastSpecialShowTime = System.currentTimeMillis();

        final Context appContext = context.getApplicationContext();
        com.telsavio.telsavio.listener.IAdShowListener showListener = new com.telsavio.telsavio.listener.IAdShowListener() {
            @Override
            public void onShow(String placement, String adObjectId, String adType) {
                container.setVisibility(View.VISIBLE);
                ((View) container.getParent()).setVisibility(View.VISIBLE);

                if (null != listener) {
                    listener.onShow();
                }

                // isCurrentAdBlocked() decides which cache this refills, the special one or the
                // normal one.
                loadNativeByPreference(appContext, "show_succeed", pageName);
            }

            @Override
            public void onDismiss(String placement, String adObjectId, String adType) {

            }

            @Override
            public void onClick(String placement, String adObjectId, String adType) {
                // Uses the same originPageName key as showNormalNative, so clicks on either type
                // count toward one page.
                AdFrequencyLimiter.recordFastClick(originPageName);
                if (null != listener) {
                    listener.onClick();
                }
            }
        };
        com.telsavio.telsavio.ad.manager.NativeAdExtraManager.getInstance().show(appContext, originPageName, pageName, container, layoutRes, showListener);
    }

    /**
     * Waits for the next special ad to load, then either forwards the result to finalLoadListener
     * or runs the whole load flow again. The listener removes itself after the first success, and
     * load failures leave it registered.
     */
    public static void registerSpecialLoadListener(
            @NonNull final Activity activity,
            final ViewGroup container,
            @LayoutRes final int layoutRes,
            String originPageName,
            @Nullable final IAdLoadListener finalLoadListener,
            @Nullable final NativeAdCallback listener
    ) {
        // Each call creates a new listener instance, so repeated registrations add separate
        // listeners rather than replacing one.
        IAdLoadListener callback = new IAdLoadListener() {
            // Inside the anonymous class, this refers to the listener object itself, which is the
            // instance registered below, so the removal matches that registration.
            private void removeLoadListener() {
                com.telsavio.telsavio.ad.manager.NativeAdExtraManager.getInstance().removeLoadListener(this);
            }

            // Any registration created from loadOrShowNative's retry path carries the original
            // container and layoutRes, so the flow runs again into the same view.
            @Override
            public void onLoadSuccess(IAdObject adObject, String key, int code) {
                if (null != finalLoadListener) {
                    finalLoadListener.onLoadSuccess(adObject, key, code);
                } else {
                    // Passes null as pageName, so the new attempt checks availability and reports
                    // using a null page name.
                    loadNative(activity, container, layoutRes, originPageName, null, listener);
                }

                // Removes the listener only after forwarding, so each registration handles at most
                // one successful load.
                removeLoadListener();
            }

            // Nothing is done on failure, so the listener stays registered and waits for a later
            // success.
            @Override
            public void onLoadFailed(String placement, String adObjectId, int code, String message, String adType) {

            }
        };
        // The listener becomes active only from here on, after loadSpecialNative has already been
        // called by the caller.
        com.telsavio.telsavio.ad.manager.NativeAdExtraManager.getInstance().registerLoadListener(callback);
    }

    /**
     * Same pattern as registerSpecialLoadListener, but for the normal manager. The retry goes
     * through loadNativeNoLayout, which drops the layoutRes argument and uses -1.
     */
    private static void registerNormalLoadListener(
            @NonNull final Activity activity,
            final ViewGroup container,
            @LayoutRes final int layoutRes,
            String originPageName,
            @Nullable final IAdLoadListener finalLoadListener,
            @Nullable final NativeAdCallback listener
    ) {
        // Mirrors the special version, but both registration and removal go through
        // NativeAdCommonManager.
        IAdLoadListener callback = new IAdLoadListener() {
            private void removeLoadListener() {
                com.telsavio.telsavio.ad.manager.NativeAdCommonManager.getInstance().removeLoadListener(this);
            }

            @Override
            public void onLoadSuccess(IAdObject adObject, String key, int code) {
                if (null != finalLoadListener) {
                    finalLoadListener.onLoadSuccess(adObject, key, code);
                } else {
                    // The retry passes a null pageName, and the -1 layout from loadNativeNoLayout
                    // replaces whatever layoutRes was captured.
                    loadNativeNoLayout(activity, container, originPageName, null, listener);
                }

                // Removed only after the retry or forward has run, so one registration handles one
                // success.
                removeLoadListener();
            }

            @Override
            public void onLoadFailed(String placement, String adObjectId, int code, String message, String adType) {

            }
        };
        com.telsavio.telsavio.ad.manager.NativeAdCommonManager.getInstance().registerLoadListener(callback);
    }

    /**
     * Picks which manager to listen on, using the same isCurrentAdBlocked() flag as
     * loadNativeByPreference, so the listener watches the type that was just requested.
     */
    public static void registerLoadListener(
            @NonNull final Activity activity,
            final ViewGroup container,
            @LayoutRes final int layoutRes,
            String originPageName,
            String pageName,
            @Nullable final IAdLoadListener finalLoadListener,
            @Nullable final NativeAdCallback listener
    ) {
        // The flag is read again here, separately from the read inside loadNativeByPreference. If
        // it changes between the two calls, the listener watches the other manager from the one
        // that was asked to load.
        boolean useSpecial = AdFrequencyLimiter.isCurrentAdBlocked();
        if (useSpecial) {
            registerSpecialLoadListener(activity, container, layoutRes, originPageName, finalLoadListener, listener);
            return;
        }
        registerNormalLoadListener(activity, container, layoutRes, originPageName, finalLoadListener, listener);
    }

    /**
     * Entry point after throttling. A cached special ad is preferred, then a cached normal ad. If
     * neither is cached, a load starts and the telsavio ad is shown in the meantime.
     */
    public static void loadOrShowNative(@NonNull final Activity activity,
                                        final ViewGroup container,
                                        @LayoutRes final int layoutRes,
                                        String originPageName,
                                        String pageName,
                                        @Nullable final IAdLoadListener finalLoadListener,
                                        @Nullable final NativeAdCallback listener
    ) {
        // A null container stops the call here without any report being sent.
        if (null == container) {
            return;
        }

        // This gate runs before the click-limit gate, so a call blocked here returns without
        // sending the action 28 report.
        if (AdFrequencyLimiter.isFastClickLimited(originPageName)) {
            return;
        }

        if (AdFrequencyLimiter.isClickLimitReached()) {
            // Reports action 28 with code -9999 when ads are turned off by isClickLimitReached(),
            // then returns.
            AdReportUtils.reportAdActionImpression(activity,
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
        // By this point the cache has already been read once, for the request report's type name,
        // and is read again here. The branch chosen reflects the cache state at this moment.
        if (isSpecialAdAvailable(pageName)) {
            showSpecialNative(activity, container, layoutRes, originPageName, pageName, listener);
        } else if (isNormalAdAvailable(pageName)) {
            showNormalNative(activity, container, layoutRes, originPageName, pageName, listener);
            // A normal ad was shown, so a special ad is requested in the background. The
            // registered listener repeats the flow once that ad arrives.
            loadSpecialNative(activity, "show_succeed", pageName);
            // The listener is registered only when the flag is true, which is the only case in
            // which loadSpecialNative actually starts a load.
            if (AdFrequencyLimiter.isCurrentAdBlocked()) {
                registerSpecialLoadListener(activity, container, layoutRes, originPageName, finalLoadListener, listener);
            }
        } else {
            // Nothing is cached. This starts a load, shows the telsavio fallback, and registers a
            // listener so the flow runs again when the load succeeds.
            loadNativeByPreference(activity, "no_cache", pageName);
            // Runs after the load request. It can still show nothing if either show timestamp is
            // within 15 seconds or the full-screen cache is empty.
            showTelsavioNative(activity, originPageName, pageName, container, listener);
            // Registered after the load has started. The listener waits for that load to succeed
            // and then repeats the flow or forwards the result to finalLoadListener.
            registerLoadListener(activity, container, layoutRes, originPageName, pageName, finalLoadListener, listener);
        }
    }

    /**
     * Passes -1 as layoutRes, meaning no layout resource is given.
     */
    public static void loadNativeNoLayout(@NonNull final Activity activity,
                                          final ViewGroup container,
                                          String originPageName,
                                          String pageName,
                                          @Nullable final NativeAdCallback listener) {
        // The -1 value is passed unchanged down to showNormalNative or showSpecialNative and then
        // to their managers.
        loadNative(activity, container, -1, originPageName, pageName, listener);
    }

    public static void loadNativeNoLayout(@NonNull final Activity activity,
                                          final ViewGroup container,
                                          String originPageName,
                                          String pageName,
                                          @Nullable final IAdLoadListener finalLoadListener,
                                          @Nullable final NativeAdCallback listener) {
        // The overload that takes finalLoadListener; a successful load is forwarded to it instead
        // of running the flow again.
        loadNativeWithListener(activity, container, -1, originPageName, pageName, finalLoadListener, listener);
    }

    public static void loadNative(@NonNull final Activity activity,
                                  final ViewGroup container,
                                  @LayoutRes final int layoutRes,
                                  String originPageName,
                                  String pageName,
                                  @Nullable final NativeAdCallback listener) {
        // Passes a null finalLoadListener, so any listener registered later runs loadNative again
        // instead of forwarding the result.
        loadNativeWithListener(activity, container, layoutRes, originPageName, pageName, null, listener);
    }

    /**
     * Reports action 30 on every call. It then returns early with action 28 and code -9885 when
     * adCacheEnabled is false, or with action 29 when the previous attempt was less than
     * 200 ms ago.
     */
    public static void loadNativeWithListener(@NonNull final Activity activity,
                                              final ViewGroup container,
                                              @LayoutRes final int layoutRes,
                                              String originPageName,
                                              String pageName,
                                              @Nullable final IAdLoadListener finalLoadListener,
                                              @Nullable final NativeAdCallback listener) {
        // This builds a message that is never used, so it has no effect.
        new StringBuilder().append("activity state, activity.isDestroyed=").append(activity.isDestroyed())
                .append(";;activity.isFinishing=").append(activity.isFinishing());

        // The request report is sent before any gate. Its type-name argument triggers a cache
        // lookup through getCloudTypeName.
        AdReportUtils.reportAdActionImpression(activity,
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

        // This is the same adCacheEnabled that loadNormalNative reads as
        // AdFrequencyLimiter.adCacheEnabled.
        if (!adCacheEnabled) {
            AdReportUtils.reportAdActionImpression(activity,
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
        // Uses a strict <, unlike the single-type loaders. With lastNativeLoadTime 1000, a call at
        // 1150 gives 150 < 200 and reports action 29, while a call at 1200 gives 200, which is not
        // below 200, so it proceeds.
        if (now - lastNativeLoadTime < LOAD_INTERVAL_MS) {
            AdReportUtils.reportAdActionImpression(activity,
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
        // The timestamp is updated only after both guards pass, so calls that were rejected do not
        // extend the window.
        lastNativeLoadTime = System.currentTimeMillis();

        // Every call that passes both gates counts toward the 200 ms window, even if
        // loadOrShowNative then returns early because of a null container or the click limits.
        loadOrShowNative(activity, container, layoutRes, originPageName, pageName, finalLoadListener, listener);
    }

    /**
     * The show listeners call this with "show_succeed" as originKey and the page name as key.
     * loadOrShowNative passes "no_cache".
     */
    public static void loadNativeByPreference(@NonNull Context context, String originKey, String key) {
        boolean useSpecial = AdFrequencyLimiter.isCurrentAdBlocked();
        if (useSpecial) {
            loadSpecialNative(context, originKey, key);
            return;
        }
        loadNormalNative(context, originKey, key);
    }

    /**
     * Starts a telsavio load and also a normal or special load, passing the same arguments through.
     */
    public static void loadTelsavioNative(Context context, String key, String originKey) {
        // The full-screen load is not gated by adCacheEnabled or by any timestamp here. The first
        // string goes into loadNativeByPreference's originKey position and the second into its key
        // position.
        com.telsavio.telsavio.ad.manager.NativeFullScreenManager.getInstance().loadAd(context, key, originKey);
        loadNativeByPreference(context, key, originKey);
    }

    public static void loadNormalNative(@NonNull Context context, String originKey, String key) {
        // The switch is checked first, so when caching is off neither the window nor the timestamp
        // is touched.
        if (!AdFrequencyLimiter.adCacheEnabled) {
            return;
        }
        // Example: with lastNormalLoadTime 10000, a call at 13000 gives 3000 <= 3000 and is
        // skipped, while a call at 13001 goes ahead.
        long now = System.currentTimeMillis();
        // Uses <=, so a call exactly 3000 ms after the last load is still skipped. The timestamp
        // is only set after loadAd is called.
        if (now - lastNormalLoadTime <= LOAD_INTERVAL_MS * 15) {
            return;
        }
        // The click limit is checked after the window. A skipped call leaves lastNormalLoadTime
        // unchanged either way.
        if (AdFrequencyLimiter.isClickLimitReached()) {
            return;
        }

        com.telsavio.telsavio.ad.manager.NativeAdCommonManager.getInstance().loadAd(context, originKey, key);
        // Written after loadAd returns, so the 3000 ms window counts from the request, not from
        // when the ad arrives.
        lastNormalLoadTime = System.currentTimeMillis();
    }

    public static void loadSpecialNative(@NonNull Context context, String originKey, String key) {
        if (!adCacheEnabled) {
            return;
        }
        long now = System.currentTimeMillis();
        // Uses the same 3000 ms window as normal loads but its own timestamp, so the two types can
        // both load within 3000 ms of each other.
        if (now - lastSpecialLoadTime <= LOAD_INTERVAL_MS * 15) {
            return;
        }
        if (AdFrequencyLimiter.isClickLimitReached()) {
            return;
        }
        // Special loads also require isCurrentAdBlocked(). Because of this, the call from
        // loadOrShowNative after a normal show does nothing when that flag is false.
        if (!AdFrequencyLimiter.isCurrentAdBlocked()) {
            return;
        }
        // Only originKey is passed here, and key is not used.
        com.telsavio.telsavio.ad.manager.NativeAdExtraManager.getInstance().loadAd(context, originKey);
        // Reached only when all four guards pass, so a call rejected by the flag check does not
        // start a window.
        lastSpecialLoadTime = System.currentTimeMillis();
    }

    /**
     * Takes the type name from whichever manager has a cached ad, and falls back to the normal
     * manager when none do. It calls the availability checks again each time, so the report
     * arguments depend on the current cache state.
     */
    public static String getCloudTypeName(String adId) {
        // Example: if both caches hold an ad, the special manager supplies the name because it is
        // checked first.
        if (isSpecialAdAvailable(adId)) {
            return com.telsavio.telsavio.ad.manager.NativeAdExtraManager.getInstance().getCloudListTypeName(adId);
        } else if (isNormalAdAvailable(adId)) {
            return com.telsavio.telsavio.ad.manager.NativeAdCommonManager.getInstance().getCloudListTypeName(adId);
        } else {
            // With neither cache filled, the normal manager still supplies the name, so report
            // calls always get a value from one of the two managers.
            return com.telsavio.telsavio.ad.manager.NativeAdCommonManager.getInstance().getCloudListTypeName(adId);
        }
    }

    /**
     * All three show paths call onShow, but onClick comes only from the normal and special paths.
     */
    public interface NativeAdCallback {
        void onClick();

        void onShow();
    }
}
