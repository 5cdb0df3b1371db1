/*
 * Singleton manager for the extra native scene type. Its platformCreator maps two meta ids to
 * concrete platform classes. It falls back to AdBasePlatform.checkPlatform for other ids or for
 * rejected units, and passes the result on to the two-argument platformCreator. The show methods
 * fetch a cached object through getAdBean, cast it to INativeAdObject and let it do the native,
 * layout-based or full-screen rendering.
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

/**
 * 公屏原生广告管理类
 */
public class NativeAdExtraManager extends DiscourageManager {

    public static NativeAdExtraManager instance = null;

    /**
     * Created on the first call. The constructor builds the platform lists right away through the
     * base class.
     */
    public static NativeAdExtraManager getInstance() {
        if (instance == null) {
            instance = new NativeAdExtraManager();
        }
        return instance;
    }

    public NativeAdExtraManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_EXTRA_NATIVE);
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta meta) {
        AdBasePlatform platform = null;
        switch (meta.getId()) {
            case AdLoadConfig.TELSAVIO_EXTRA_NATIVE_ID:
                // EXTRA 原生广告
                platform = new CommonTelsaVioPushPlatform();
                break;
            case AdLoadConfig.ADMOB_EXTRA_NATIVE_ID:
                // EXTRA ADMOB 原生广告
                if (AdUnitUtils.isAdmobUnit(meta.getUnit())) {
                    platform = new CommonAdmobNativePlatform();
                }
                break;
        }
        if (platform == null) {
            platform = AdBasePlatform.checkPlatform(meta);
        }

        // Returning null makes the base class skip this meta when it builds its lists.
        if (platform == null) {
            return null;
        }
        return platformCreator(platform, meta);
    }

    public void show(Context context, String adSource, String adTag, ViewGroup adContainer, @LayoutRes int resId, IAdShowListener showListener) {
        // getAdBean must yield an INativeAdObject, or the cast throws ClassCastException. A null
        // result shows nothing and never calls showListener. There is no SDK-initialized check
        // here, unlike BaseAdManager.show.
        INativeAdObject adObject = (INativeAdObject) getAdBean(context, adTag);
        if (adObject != null) {
            adObject.showNative(context, adSource, adTag, adContainer, resId, showListener);
        }
    }

    public void show(Context context, String adSource, String adTag, ViewGroup adContainer, IAdShowListener showListener) {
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
