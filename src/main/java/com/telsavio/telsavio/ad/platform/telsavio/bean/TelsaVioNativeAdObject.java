/*
 * Presents one cached TelsaVioPushBean either full screen or inside a caller's container.
 * setAdObject stores the bean with a fresh UUID cache id and a creation time. show launches
 * TelsaVioAdActivity with the bean wrapped in a TelsaVioSplashPushBean and reports success or
 * failure. showNative instead records a show time and builds a TelsaVioNativeAdView in the
 * container. Both paths read the cache id, platform type and request scene from this object, so
 * setAdObject must run first.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.bean.INativeAdObject;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioConstants;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioNativeAdView;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioPushManager;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.ui.activity.TelsaVioAdActivity;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.cache.storage.YoloCache;
import com.telsavio.telsavio.constants.FileKeyConstants;

import java.util.UUID;

/**
 * Native ad object wrapping one TelsaVioPushBean; each setAdObject call gives it a fresh random cache
 * id and creation time.
 */
public class TelsaVioNativeAdObject extends INativeAdObject<TelsaVioPushBean> {

    @Override
    public void setAdObject(TelsaVioPushBean object, String adUnitId, String adTag, int weight) {
        // A new random id on every call means that wrapping the same bean twice gives two objects
        // with different cache ids and time keys.
        mAdCacheId = UUID.randomUUID().toString();
        mItem = object;
        this.adUnitId = adUnitId;
        this.adTag = adTag;
        mWeight = weight;
        mCreateTime = System.currentTimeMillis();
    }

    @Override
    public boolean isAdAvailable() {
        // Besides the base checks, an ad without a wrapped bean is never available.
        if (!super.isAdAvailable()) {
            return false;
        }
        return mItem != null;
    }

    @Override
    public void show(Context activity, String scene, IAdShowListener listener) {
        // Only this full-screen path registers the listener with TelsaVioPushManager; showNative
        // hands it to the view instead.
        startAdActivity(activity, listener, scene);
    }

    @Override
    public void showNative(Context context, String scene, String source, ViewGroup container, IAdShowListener listener) {
        // A new view is built on every call, wrapping this ad object.
        TelsaVioNativeAdView nativeAdView = new TelsaVioNativeAdView(this);
        // The current time is stored under a key derived from this object's cache id, recording
        // when the native view was shown.
        String key = FileKeyConstants.fileKey(getAdCacheId());
        YoloCache.put(key, System.currentTimeMillis());
        nativeAdView.showAd(container, listener, scene, getGroupBundleName());
    }

    @Override
    public void showNative(@NonNull Context context, String scene, String source, ViewGroup container, int layoutRes, IAdShowListener listener) {
        // The layout resource is ignored; both overloads behave the same.
        showNative(context, scene, source, container, listener);
    }

    public void startAdActivity(@NonNull Context context, IAdShowListener listener, String scene) {
        // Read before the try so that the failure report can use the request scene too.
        String adReqScene = getAdReqScene();
        try {
            // The listener is registered before the null check, so it stays registered even when
            // nothing is shown.
            TelsaVioPushManager.getInstance().setAdShowListener(listener);
            TelsaVioPushBean pushBean = this.getPushBean();
            // A missing bean returns silently: no activity and no impression report.
            if (pushBean == null) {
                return;
            }
            // The wrapper carries the bean together with this object's platform type, platform id
            // and cache id into the activity.
            TelsaVioSplashPushBean splashPushBean = new TelsaVioSplashPushBean();
            // The platform type is written onto the shared bean as well as the wrapper passed to
            // the activity.
            pushBean.setPlatformType(getPlatformType());
            splashPushBean.setTelsaVioPushBean(pushBean);
            splashPushBean.setPlatformType(getPlatformType());
            splashPushBean.setPlatformId(getPlatformId());
            splashPushBean.setAdCacheId(getAdCacheId());
            Intent intent = new Intent(context, TelsaVioAdActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(TelsaVioConstants.PUSH_BEAN_KEY, splashPushBean);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            // startActivity can throw, for example when the activity cannot be resolved. The catch
            // then sends the failure report instead of the success one.
            context.startActivity(intent);
            // Code 31 reports a successful launch; 32 below reports a failure with the exception
            // message.
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_SUCCESS, "native", "telsavio",
                    "telsavio", "", getPlatformType(), getAdCacheId(), getAdCacheId() == null ? "" : getAdCacheId(), getCacheTime(),scene, -9999, "", getGroupBundleName(),-1L,adReqScene);
        } catch (Throwable e) {
            // Catching Throwable covers errors as well as exceptions, and the message passed may
            // be null when the throwable has none.
            AdReportUtils.reportAdActionImpression(context, AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL, "native", "telsavio",
                    "telsavio", "", getPlatformType(), getAdCacheId(), getAdCacheId() == null ? "" : getAdCacheId(), getCacheTime(),scene, 0, e.getMessage(),getGroupBundleName(),-1L,adReqScene);
            e.printStackTrace();
        }
    }

    /**
     * Returns the wrapped bean as is; it is null until setAdObject supplies a bean.
     */
    public TelsaVioPushBean getPushBean() {
        if (mItem == null) {
            return null;
        }
        return mItem;
    }
}
