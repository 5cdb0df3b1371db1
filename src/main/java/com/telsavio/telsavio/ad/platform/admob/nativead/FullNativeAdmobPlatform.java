/*
 * Loads native ads through the inherited AdMob loader but wraps each result in a
 * FullNativeAdObject, which can be shown in the full-screen activity. Unlike the base class, it
 * notifies the listener first and then reports a request-success event carrying AdMob's response
 * id.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdLoadListener;

public class FullNativeAdmobPlatform extends AdmobNativePlatform {
    @Override
    public void handleLoadSuccess(@NonNull Context mContext, String requestKey, NativeAd nativeAd, String cacheId, long useTime, String bundleRequestId, IAdLoadListener loadListener) {
        // A null ad gives no callback and no report.
        if (nativeAd == null) return;
        FullNativeAdObject adObject = new FullNativeAdObject();
        adObject.setAdObject(nativeAd, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());

        adObject.setPlatformCacheType(getPlatformCacheType());
        // Passes the loader's uuid as the cache id, the key under which render time is stored and
        // read back on click.
        adObject.setAdCacheId(cacheId);
        adObject.setShowDelayTime(getShowDelayTime());
        adObject.setPlatformId(getAdPlatformId());
        adObject.setGroupBundleName(getBundleGroupName());

        adObject.setAdReqScene(getAdReqScene());
        adObject.setAdTag(getAdTag());
        adObject.setAdFormat(getAdFormat());

        // The listener is notified before the success event is reported.
        if (loadListener != null) {
            loadListener.onLoadSuccess(adObject, getAdPlatformType(), getAdPlatformWeight());
        }

        // The response id stays empty when AdMob supplies no response info.
        String responseId = "";
        if (nativeAd.getResponseInfo() != null) {
            responseId = nativeAd.getResponseInfo().getResponseId();
        }

        // useTime is the load duration measured by NativeLoader from the start of the request.
        AdReportUtils.reportAdActionRequest(mContext,
                AdEventParamConstants.AD_ACTION.AD_REQUEST_SUCCESS,
                "native",
                "telsavio",
                "admob",
                getAdUnitId(),
                getAdPlatformType(),
                responseId,
                adObject.getAdCacheId(),
                adObject.getCacheTime(),
                requestKey,
                -9999,
                "",
                getBundleGroupName(),
                bundleRequestId,
                useTime,
                getAdReqScene());
    }

    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }
}
