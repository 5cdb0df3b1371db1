/*
 * Manages native ads under manager id AD_SCENE_TYPE_NATIVE, building only the push and AdMob
 * native platforms from cloud entries and showing a cached ad inside a container the caller
 * supplies. Each show method takes the next available ad through the inherited getAdBean, which
 * removes it from the cache, casts it to INativeAdObject and leaves the rendering to it. When no
 * ad is available, nothing is shown and the listener is never called.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.telsavio.telsavio.ad.bean.INativeAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdmobNativePlatform;
import com.telsavio.telsavio.ad.platform.telsavio.CommonTelsaVioPushPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.util.AdUnitUtils;

public class NativeAdCommonManager extends DiscourageManager {

    public static NativeAdCommonManager instance;

    public NativeAdCommonManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_NATIVE);
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static NativeAdCommonManager getInstance() {
        if (instance == null) {
            instance = new NativeAdCommonManager();
        }
        return instance;
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta adCloudMeta) {
        AdBasePlatform platform;
        int id = adCloudMeta.getId();
        switch (id) {
            case AdLoadConfig.NATIVE_TELSAVIO_N_ID:
                platform = new CommonTelsaVioPushPlatform();
                break;
            case AdLoadConfig.NATIVE_ADMOB_N_ID:
                // A unit that fails the check leaves platform null, so the entry goes to
                // checkPlatform.
                if (AdUnitUtils.isValidUnitId(adCloudMeta.getUnit())) {
                    platform = new CommonAdmobNativePlatform();
                } else {
                    platform = null;
                }
                break;
            default:
                platform = null;
        }
        // Ids missing from the switch also come here, and a null from checkPlatform means the
        // entry yields no platform.
        if (platform == null) {
            platform = AdBasePlatform.checkPlatform(adCloudMeta);
        }
        if (platform == null) {
            return null;
        }
        return platformCreator(platform, adCloudMeta);
    }

    /**
     * The caller picks the layout through layoutResId; the cast expects every ad cached by this
     * manager to implement INativeAdObject.
     */
    public void show(Context context, String scene, String adTag, ViewGroup parentView, @LayoutRes final int layoutResId, IAdShowListener adShowListener) {
        INativeAdObject nativeAdObject = (INativeAdObject) getAdBean(context, adTag);
        if (nativeAdObject != null) {
            nativeAdObject.showNative(context, scene, adTag, parentView, layoutResId, adShowListener);
        }
    }


    /**
     * Like the overload above but with no layout id, so the layout is left to showNative.
     */
    public void show(Context context, String scene, String adTag, final ViewGroup parentView, IAdShowListener adShowListener) {
        INativeAdObject nativeAdObject = (INativeAdObject) getAdBean(context, adTag);
        if (nativeAdObject != null) {
            nativeAdObject.showNative(context, scene, adTag, parentView, adShowListener);
        }
    }

    /**
     * Calls showFullNative instead of showNative and takes the next ad from the same cache; before
     * the SDK is initialized, getAdBean returns null, so nothing is shown.
     */
    public void showFullNativeUI(Context context, String scene, String adTag, final ViewGroup parentView, @LayoutRes final int layoutResId, IAdShowListener adShowListener) {
        INativeAdObject nativeAdObject = (INativeAdObject) getAdBean(context, adTag);
        if (nativeAdObject != null) {
            nativeAdObject.showFullNative(context, scene, adTag, parentView, layoutResId, adShowListener);
        }
    }

}
