/*
 * Builds and shows one native ad view from a push bean held by a TelsaVioNativeAdObject. showAd
 * picks one of two layouts at random, inflates it and calls bindView, which fills text and images
 * and attaches click handlers. It then reports the impression as success or failure, records the
 * show with TelsaVioPushManager, replaces the container's contents and notifies the listener.
 * bindView depends on layoutIndex already being set by showAd, and its click handlers read imgSize
 * and layoutIndex when the click happens, so a later showAd on the same object changes what
 * earlier-bound views report.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioNativeAdObject;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.TelsaVioAdReporter;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.util.PushImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * YoAdx广告view
 */

public class TelsaVioNativeAdView {

    /**
     * Ad data read once from the adObject in the constructor; every later bind and report uses
     * this copy.
     */
    public TelsaVioPushBean pushBean;
    /**
     * Source of ad unit, platform, cache and scene values read in showAd, in bindView and in both
     * click handlers.
     */
    public TelsaVioNativeAdObject adObject;
    /**
     * Set by showAd before bindView runs; bindView uses it to pick the image and radius, and every
     * show and click report combines it with the cid.
     */
    public int layoutIndex;
    public List<Integer> layoutIds;
    /**
     * Set to "m" or "s" by bindView according to the layout, and sent in the size value of the UTM
     * parameters on click.
     */
    public String imgSize;

    /**
     * pushBean keeps the reference taken here, so replacing the bean inside adObject later does
     * not change the field.
     */
    public TelsaVioNativeAdView(TelsaVioNativeAdObject adObject) {
        this.adObject = adObject;
        pushBean = adObject.getPushBean();
        initLayouts();
    }

    /**
     * 初始化多个layout
     */
    public final void initLayouts() {
        // List positions match the switch cases in bindView: position 0 loads the mid image and
        // position 1 the small image, so a new layout also needs a new case there.
        layoutIds = new ArrayList<>();
        layoutIds.add(0, com.telsavio.telsavio.R.layout.telsavio_native_view_2);
        layoutIds.add(1, com.telsavio.telsavio.R.layout.telsavio_native_view_3);
    }

    /**
     * 显示广告
     *
     * @param adContainer 放置广告的容器
     */
    public void showAd(ViewGroup adContainer, IAdShowListener adLister, String adScene, String adSceneScenario) {
        // Checks the adObject's current bean rather than the field; when it is null nothing is
        // inflated, reported or shown and the listener is not called.
        if(adObject.getPushBean() == null) {
            return;
        }
        // 随机选择一个layout
        layoutIndex = new Random().nextInt(layoutIds.size());
        // Inflated without a parent, so the layout root's own layout params are dropped and
        // addView below gives it the container's defaults.
        View rootView = LayoutInflater.from(adContainer.getContext()).inflate(layoutIds.get(layoutIndex), null);
        String adReqScene = "";
        // Any Throwable from getAdReqScene is swallowed and the empty string is reported instead.
        try {
            adReqScene = adObject.getAdReqScene();
        } catch (Throwable e) {

        }

        // A missing view id or an exception from a loader or setter lands in the catch, which
        // reports the failure with the exception message.
        try {
            bindView(rootView, pushBean, adLister, adScene, adSceneScenario);
            AdReportUtils.reportAdActionImpression(adContainer.getContext(),
                    AdEventParamConstants.AD_ACTION.AD_SHOW_SUCCESS,
                    "native",
                    "telsavio",
                    "telsavio", adObject.getAdUnitId(),
                    "", pushBean.getCid(), adObject.getAdCacheId(), adObject.getCacheTime(),
                    adScene, -9999, "",adSceneScenario, -1, adReqScene);
        } catch (Exception e) {
            // The failure branch does not return, so a partly bound view is still added, counted
            // as shown and passed to onShow below.
            TelsaVioAdReporter.reportShowFailed(adContainer.getContext(),
                    adObject.getPlatformType(), adObject.getAdUnitId(), pushBean.getCid());
            AdReportUtils.reportAdActionImpression(adContainer.getContext(),
                    AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL,
                    "native",
                    "telsavio",
                    "telsavio", adObject.getAdUnitId(),
                    "", pushBean.getCid(), adObject.getAdCacheId(), adObject.getCacheTime(),
                    adScene, 0, e.getMessage(),adSceneScenario, -1, adReqScene);
            e.printStackTrace();
        }

        // Runs after either branch; the id combines the cid with layoutIndex so this report also
        // carries the chosen layout.
        TelsaVioAdReporter.reportShow(adContainer.getContext(),
                adObject.getPlatformType(), adObject.getAdUnitId(), pushBean.getCid() + layoutIndex);

        // Clears whatever the container held, so only one ad view is ever shown in it by this
        // call.
        adContainer.removeAllViews();
        adContainer.addView(rootView);
        // The key uses only platform id and cid, not the layout, so shows of both layouts add to
        // the same count.
        TelsaVioPushManager.getInstance().recordShow(
                TelsaVioPushManager.getInstance().buildKey(adObject.getPlatformId(), pushBean.getCid()));

        if(adLister != null) {
            adLister.onShow(adObject.getAdCacheId(), adObject.getPlatformType(), adObject.getAdUnitId());
        }
    }

    /**
     * 数据绑定
     *
     * @param bindView 需要实例化额view
     * @param pushBean 广告数据
     * @param adLister 广告显示监听
     */
    public final void bindView(View bindView, final TelsaVioPushBean pushBean, final IAdShowListener adLister, final String scene, final String adSceneScenario) throws Exception {
        // Both layouts must contain all five ids; a missing one gives a null view and the setText
        // calls throw, which showAd treats as a show failure.
        TextView tvTitle = bindView.findViewById(com.telsavio.telsavio.R.id.txt_content_ad_title);
        TextView tvDesc = bindView.findViewById(com.telsavio.telsavio.R.id.txt_content_ad_desc);
        ImageView imgContent = bindView.findViewById(com.telsavio.telsavio.R.id.img_content_ad_content);
        ImageView imgLogo = bindView.findViewById(com.telsavio.telsavio.R.id.img_content_ad_logo);
        TextView tvAction = bindView.findViewById(com.telsavio.telsavio.R.id.tv_content_ad_action);
        tvTitle.setText(pushBean.getPushTitle());
        tvDesc.setText(pushBean.getPushDesc());
        tvAction.setText(pushBean.getBtnDesc());
        String adReqScene = "";
        try {
            adReqScene = adObject.getAdReqScene();
        } catch (Throwable e) {

        }
        // Holds a dimension resource id, not pixels; if layoutIndex were outside 0 and 1 it would
        // stay 0 and getDimension below would throw.
        int elementRadius = 0;
        switch (layoutIndex) {
            case 0:
                elementRadius = com.telsavio.telsavio.R.dimen.dimen_6dp;
                // The image corner radius is 6dp and the four booleans choose which corners are
                // rounded; layout 1 uses a different pattern.
                PushImageLoader.loadWithCorners(bindView.getContext(), imgContent, pushBean.getMidImgUrl(),
                        (int) bindView.getContext().getResources().getDimension(elementRadius), false, true, false, true);
                imgSize = "m";
                break;
            case 1:
                elementRadius = com.telsavio.telsavio.R.dimen.dimen_8dp;
                // The content image here still uses 6dp; only the logo below gets the 8dp radius
                // held in elementRadius.
                PushImageLoader.loadWithCorners(bindView.getContext(), imgContent, pushBean.getSmallImgUrl(),
                        (int) bindView.getContext().getResources().getDimension(com.telsavio.telsavio.R.dimen.dimen_6dp), false, false, true, true);
                imgSize = "s";
                break;
        }
        // Logo radius follows the layout: 6dp for layout 0 and 8dp for layout 1.
        PushImageLoader.loadRounded(bindView.getContext(), imgLogo, pushBean.getLogoUrl(), (int) bindView.getContext().getResources().getDimension(elementRadius));
        // Copied into a final local so the anonymous click listener can capture it.
        final String finalAdReqScene = adReqScene;
        // Clicks on the whole ad pass 1 as the last onClick argument; the action button passes 2.
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if(adLister != null) {
                    adLister.onClick(adObject.getAdCacheId(), adObject.getPlatformType(), adObject.getAdUnitId(), 1);
                }
                TelsaVioAdReporter.reportClick(view.getContext(), adObject.getPlatformType(), adObject.getAdUnitId(), pushBean.getCid() + layoutIndex);
                TelsaVioPushManager.getInstance().recordClick(
                        TelsaVioPushManager.getInstance().buildKey(adObject.getPlatformId(), pushBean.getCid()));
                // Passes "_native", the cid and "size={m}" or "size={s}", using imgSize as it is
                // when the click happens.
                TelsaVioPushActions.handleClick(bindView.getContext(), pushBean, TelsaVioPushActions.buildUtmParams("_native", pushBean.cid, "size={" + imgSize + "}"));

                long showTimeMills = 0;
                String adUnitId = adObject.getAdUnitId();
                String timeKey = "file_key_" + adUnitId;
                // Defaulting to the current time makes a missing key give about 0 ms; a stored
                // 1000 with now at 5000 gives 4000, while a stored value of 0 or less sends the
                // current time itself.
                long lastTime = com.bribeza.cache.storage.YoloCache.getLong(timeKey, System.currentTimeMillis());
                long currentTime = System.currentTimeMillis();
                if (lastTime > 0) {
                    showTimeMills = currentTime - lastTime;
                } else {
                    showTimeMills = currentTime;
                }
                AdReportUtils.reportAdActionImpression(view.getContext(),
                        AdEventParamConstants.AD_ACTION.AD_CLICK,
                        "native",
                        "telsavio",
                        "telsavio", adUnitId,
                        "", TelsaVioNativeAdView.this.pushBean.getCid(), adObject.getAdCacheId(), adObject.getCacheTime(),
                        scene, -9999, "",adSceneScenario, showTimeMills, finalAdReqScene);
            }
        });
        final String finalAdReqScene1 = adReqScene;
        // A click on the button is handled only here and does not also run the whole-ad listener,
        // since the button consumes the event.
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if(adLister != null) {
                    adLister.onClick(adObject.getAdCacheId(), adObject.getPlatformType(), adObject.getAdUnitId(), 2);
                }
                TelsaVioAdReporter.reportClick(view.getContext(), adObject.getPlatformType(), adObject.getAdUnitId(), pushBean.getCid() + layoutIndex);
                TelsaVioPushManager.getInstance().recordClick(
                        TelsaVioPushManager.getInstance().buildKey(adObject.getPlatformId(), pushBean.getCid()));
                TelsaVioPushActions.handleClick(bindView.getContext(), pushBean, TelsaVioPushActions.buildUtmParams("_native", pushBean.cid, "size={" + imgSize + "}"));

                // Same elapsed-time rule as the whole-ad handler, using the same per-unit key.
                long showTimeMills = 0;
                String timeKey = "file_key_" + adObject.getAdUnitId();
                long lastTime = com.bribeza.cache.storage.YoloCache.getLong(timeKey, System.currentTimeMillis());
                long currentTime = System.currentTimeMillis();
                if (lastTime > 0) {
                    showTimeMills = currentTime - lastTime;
                } else {
                    showTimeMills = currentTime;
                }
                AdReportUtils.reportAdActionImpression(view.getContext(),
                        AdEventParamConstants.AD_ACTION.AD_CLICK,
                        "native",
                        "telsavio",
                        "telsavio", adObject.getAdUnitId(),
                        "", pushBean.getCid(), adObject.getAdCacheId(), adObject.getCacheTime(),
                        scene, -9999, "",adSceneScenario, showTimeMills, finalAdReqScene1);
            }
        });
    }
}
