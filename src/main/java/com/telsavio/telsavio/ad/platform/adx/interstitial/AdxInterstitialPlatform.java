/*
 * Requests Ad Manager interstitials for one ad unit and turns each loaded ad into an
 * AdxInterstitialAd. doLoad hands off to AdxLoader.load, which checks the static AdxLoadCache and
 * skips a unit that is already loading or loaded. Otherwise it creates a fresh cache entry and
 * starts the request through it. The load callback reports the outcome, builds the ad object in
 * handleLoadSuccess on success, notifies the IAdLoadListener and marks the entry as not loading.
 * One random UUID per request serves as both the request id and the cache id, which links the
 * reports, the ad object and the cache entry.
 */
package com.telsavio.telsavio.ad.platform.adx.interstitial;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdRequestListener;

import java.util.UUID;

public class AdxInterstitialPlatform extends AdBasePlatform {
    /**
     * Optional; when it is set, it is told each time a request has been started.
     */
    public IAdRequestListener requestListener;
    public AdxLoader loader = new AdxLoader();

    public static IAdRequestListener getRequestListener(AdxInterstitialPlatform platform) {
        return platform.requestListener;
    }

    @Override
    public void doLoad(@NonNull Context context, IAdLoadListener loadListener, String tag) {
        // Passes getAdUnitId() as the unit id, so the cache key that load uses matches the unit id
        // used for the request and the reports.
        AdxLoader.startLoad(loader, context, getAdUnitId(), tag, getBundleRequestId(), loadListener);
    }

    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }


    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }

    @Override
    public void setRequestListener(IAdRequestListener requestListener) {
        this.requestListener = requestListener;
    }


    // Loads Ad Manager interstitials for this platform's ad unit
    public class AdxLoader {

        public static void startLoad(AdxLoader loader, Context context, String adUnitIds, String sort, String bundleRequestId, IAdLoadListener loadListener) {
            loader.load(context, adUnitIds, sort, bundleRequestId, loadListener);
        }


        /**
         * Returns without calling any listener when the unit id is empty, when the context is
         * null, or when AdxLoadCache says the unit is loading or already loaded.
         */
        public final void load(@NonNull final Context context, final String adUnitIds, final String sort, final String bundleRequestId, @NonNull final IAdLoadListener loadListener) {
            if (TextUtils.isEmpty(adUnitIds)) {
                return;
            }
            if (context == null) {
                return;
            }
            if (AdxLoadCache.isLoading(adUnitIds)) {
                StringBuilder sb = new StringBuilder();
                sb.append("adx is loading==");
                sb.append(getAdPlatformType());
                sb.append(" ;;");
                sb.append(adUnitIds);
                return;
            }
            if (AdxLoadCache.isLoaded(adUnitIds)) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("adx is loaded==");
                sb2.append(getAdPlatformType());
                sb2.append(" ;;");
                sb2.append(adUnitIds);
                return;
            }
            // The same id later becomes the ad object's cache id and the cache entry's id, which
            // lets AdxLoadCache.removeIfMatch tell this request apart from a newer one.
            final String uuid = UUID.randomUUID().toString();
            // The success path reports with the application context, while the failure report
            // below uses the context that was passed in.
            final Context finalContext = context.getApplicationContext();
            final String sceneId = getAdReqScene();
            final long startRequestTime = System.currentTimeMillis();
            // Replaces any previous entry for the unit, so an ad or id left from an earlier
            // request cannot be matched against this one.
            final AdxInterstitialCache entry = AdxLoadCache.resetEntry(context, adUnitIds);
            AdManagerInterstitialAdLoadCallback adLoadCallback = new AdManagerInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adx loaded successful ==");
                    sb.append(getAdPlatformType());
                    sb.append(" ;;");
                    sb.append(adUnitIds);
                    // Measured from just before the request was built. For example, a start at
                    // 10,000 and a load at 10,850 give 850 ms.
                    long requestDuration = System.currentTimeMillis() - startRequestTime;
                    // The listener receives the ad object inside handleLoadSuccess before the
                    // entry below records the ad and the id.
                    handleLoadSuccess(finalContext, ad, sort, uuid, requestDuration, bundleRequestId, loadListener);
                    // keep the request id and the loaded ad in the cache entry
                    entry.setCacheId(uuid);
                    entry.setAd(ad);
                    // Clears the loading flag; the stored entry is what isLoaded consults to block
                    // a second load of this unit.
                    AdxLoadCache.updateState(adUnitIds, false, 0);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError fail) {
                    int loadState;
                    // A no-fill is reported as load state 13 and any other failure as 12.
                    if (fail != null && fail.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                        loadState = 13;
                    } else {
                        loadState = 12;
                    }
                    long requestDuration = System.currentTimeMillis() - startRequestTime;
                    AdReportUtils.reportAdActionRequest(context, loadState,
                            "interstitial", "telsavio",
                            "adx", getAdUnitId(), getAdPlatformType(), uuid, uuid, -1,
                            sort, fail.getCode(), fail.getMessage(), getBundleGroupName(), bundleRequestId, requestDuration, sceneId);
                    StringBuilder sb = new StringBuilder();
                    sb.append("adx loaded failed ==");
                    sb.append(getAdPlatformType());
                    sb.append(" ;;");
                    sb.append(adUnitIds);
                    sb.append(";;errorCode=");
                    sb.append(fail.getCode());
                    sb.append(";;errorInfo==");
                    sb.append(fail.getMessage());
                    sb.append(";;domain==");
                    sb.append(fail.getDomain());
                    sb.append(";;");
                    sb.append(fail.getResponseInfo());
                    // The listener gets the SDK's error code, message and domain unchanged.
                    if (loadListener != null) {
                        loadListener.onLoadFailed(getAdPlatformType(), getAdUnitId(), fail.getCode(), fail.getMessage(), fail.getDomain());
                    }
                    // The failed entry stays in the map until it is removed or replaced by
                    // resetEntry on a later load.
                    AdxLoadCache.updateState(adUnitIds, false, 0);
                }

            };
            // Any throwable while building or starting the request is only printed, so neither
            // listener is called and the fresh entry stays in the cache.
            try {
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                // starts the Ad Manager load through the cache entry
                entry.loadAd(context, getAdUnitId(), adRequest, adLoadCallback);
                // The request listener is told only after the load call has been issued, and only
                // when one is set.
                if (getRequestListener(AdxInterstitialPlatform.this) != null) {
                    getRequestListener(AdxInterstitialPlatform.this).startRequest(context, getAdPlatformType(), getAdUnitId());
                }
                // The start is reported after the load has begun; the success and failure reports
                // carry the measured duration instead.
                AdReportUtils.reportAdActionRequest(context, AdEventParamConstants.AD_ACTION.AD_REQUEST_START,
                        "interstitial", "telsavio",
                        "adx", getAdUnitId(), getAdPlatformType(), uuid, uuid,
                        -1, sort, 0, "", getBundleGroupName(), bundleRequestId, -1, sceneId);
                StringBuilder sb = new StringBuilder();
                sb.append("adx start load==");
                sb.append(getAdPlatformType());
                sb.append(" ;;");
                sb.append(adUnitIds);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * A null ad returns without notifying the listener. Otherwise the new AdxInterstitialAd copies
     * the platform's unit id, type, weight, cache type, delay, id, group name, scene, tag and
     * format. It uses the request UUID as its cache id, so later reports and removeIfMatch line up
     * with this request.
     */
    public final void handleLoadSuccess(@NonNull Context context, AdManagerInterstitialAd ad, String sort, String uuid, long requestDuration, String bundleRequestId, IAdLoadListener loadListener) {
        if (ad == null) {
            return;
        }
        AdxInterstitialAd destAdObject = new AdxInterstitialAd();
        destAdObject.setAdObject(ad, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        destAdObject.setPlatformCacheType(getPlatformCacheType());
        destAdObject.setAdCacheId(uuid);
        destAdObject.setShowDelayTime(getShowDelayTime());
        destAdObject.setPlatformId(getAdPlatformId());
        destAdObject.setGroupBundleName(getBundleGroupName());
        destAdObject.setAdReqScene(getAdReqScene());
        destAdObject.setAdTag(getAdTag());
        destAdObject.setAdFormat(getAdFormat());
        // The success report passes the object's cache id, which equals uuid after setAdCacheId
        // above.
        AdReportUtils.reportAdActionRequest(context, AdEventParamConstants.AD_ACTION.AD_REQUEST_SUCCESS,
                "interstitial", "telsavio",
                "adx", getAdUnitId(), getAdPlatformType(), uuid, destAdObject.getAdCacheId(),
                destAdObject.getCacheTime(), sort, -9999, "", getBundleGroupName(), bundleRequestId, requestDuration, getAdReqScene());
        if (loadListener != null) {
            loadListener.onLoadSuccess(destAdObject, getAdPlatformType(), getAdPlatformWeight());
        }
    }

}
