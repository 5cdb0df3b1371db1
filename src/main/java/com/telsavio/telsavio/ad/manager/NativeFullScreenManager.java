/*
 * Singleton manager for the full-screen native scene type. Its platformCreator recognises one meta
 * id and creates an AdMob native platform for it when AdUnitUtils accepts the unit. Otherwise it
 * relies on AdBasePlatform.checkPlatform before handing the result to the two-argument
 * platformCreator. The show methods cast the object from getAdBean to INativeAdObject and let it
 * do the rendering.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.telsavio.telsavio.ad.bean.INativeAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdmobNativePlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.util.AdUnitUtils;

/**
 * 原生广告管理类
 */
public class NativeFullScreenManager extends DiscourageManager {

    public static NativeFullScreenManager instance = null;

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized NativeFullScreenManager getInstance() {
        if (instance == null) {
            instance = new NativeFullScreenManager();
        }
        return instance;
    }

    public NativeFullScreenManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_FULL_NATIVE);
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta meta) {
        AdBasePlatform platform = null;
        switch (meta.getId()) {
            case AdLoadConfig.FULL_NATIVE_ADMOB_N_D:
                // ADMOB 原生广告
                if (AdUnitUtils.isAdmobUnit(meta.getUnit())) {
                    platform = new CommonAdmobNativePlatform();
                }
                break;
        }
        if (platform == null) {
            platform = AdBasePlatform.checkPlatform(meta);
        }

        // A null return makes the base class skip this meta.
        if (platform == null) {
            return null;
        }
        return platformCreator(platform, meta);
    }

    public void show(Context context, String adSource, String adTag, ViewGroup adContainer, IAdShowListener showListener) {
        // A null bean shows nothing and skips showListener; a bean that is not an INativeAdObject
        // makes the cast throw.
        INativeAdObject adObject = (INativeAdObject) getAdBean(context, adTag);
        if (adObject != null) {
            adObject.showNative(context, adSource, adTag, adContainer, showListener);
        }
    }

    /**
     * 使用全屏UI展示原生视图
     *
     * @param context        上下文
     * @param adSource       广告源
     * @param adTag          广告位ID
     * @param adContainer    广告容器
     * @param resId          布局文件ID
     * @param showAdListener 广告展示监听
     */
    public void showFullNativeUI(Context context, String adSource, String adTag, ViewGroup adContainer, @LayoutRes int resId, IAdShowListener showAdListener) {
        INativeAdObject adObj = (INativeAdObject) getAdBean(context, adTag);
        if (adObj != null) {
            adObj.showFullNative(context, adSource, adTag, adContainer, resId, showAdListener);
        }
    }
}
