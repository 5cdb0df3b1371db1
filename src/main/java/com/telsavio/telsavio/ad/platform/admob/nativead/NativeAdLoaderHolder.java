/*
 * Holds, for one ad unit, the AdLoader, the cache id it was requested under and the NativeAd it
 * produced; NativeAdRegistry keeps one of these per unit. Its loader operations are null-guarded:
 * with no loader, isLoading reports false and loadAd does nothing, and loadAd also ignores a null
 * request.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdLoaderHolder {

    public AdLoader adLoader;
    public NativeAd nativeAd;
    public String cacheId;

    public AdLoader getAdLoader() {
        return adLoader;
    }

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public boolean isLoading(){
        if (adLoader == null){
            return false;
        }
        return adLoader.isLoading();
    }

    public void loadAd(AdRequest request){
        if (adLoader != null && request != null){
            adLoader.loadAd(request);
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean hasNativeAd(){
        return nativeAd != null;
    }

}
