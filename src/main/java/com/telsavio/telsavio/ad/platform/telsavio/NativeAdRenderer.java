/*
 * Turns one native ad config into a view. The constructor caches the config's push bean and builds
 * a list of two layout resources. show then inflates a randomly picked layout, fills it through
 * bindViews and places it in the caller's container. show writes selectedLayoutIndex before
 * bindViews runs, and that index decides the image size, the logo size and the sizeTag that the
 * click handlers later send. Render success or failure, the impression and each click are
 * reported, and the optional listener is told about display and clicks.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioNativeAdObject;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.ad.report.AnalyticsReporter;
import com.telsavio.telsavio.ad.report.MileHockeyCertificate;
import com.telsavio.telsavio.cache.FailSomaliOfficial;
import com.telsavio.telsavio.listener.YogaCallerShipment;
import com.telsavio.telsavio.util.AppInstallUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NativeAdRenderer {
    /**
     * Layout resource ids, indexed by the same number stored in selectedLayoutIndex; initLayouts
     * fills it with exactly two entries.
     */
    public List<Integer> layoutIds;
    public TelsaVioNativeAdObject adConfig;
    public TelsaVioPushBean pushBean;
    /**
     * Index into layoutIds chosen in show; bindViews and both click handlers read it, so it must
     * be set before bindViews runs.
     */
    public int selectedLayoutIndex;
    /**
     * bindViews sets this to "m" for layout 0 and "s" for layout 1 and leaves it unchanged for any
     * other index; it is null until the first bind.
     */
    public String sizeTag;


    public NativeAdRenderer(TelsaVioNativeAdObject config) {
        this.adConfig = config;
        // The bean is read once here; show and the click handlers use this cached reference rather
        // than asking adConfig again.
        this.pushBean = adConfig.NinePressedChallengeable();
        initLayouts();
    }

    public void show(final ViewGroup adViewContainer, final YogaCallerShipment listener, String adScenes, String bundleName) {
        // Nothing is inflated, shown or reported when the config has no push bean at the time of
        // the call.
        if (adConfig.NinePressedChallengeable() == null){
            return;
        }
        // 随机选择一套布局
        Random countryRandom = new Random();
        // With the two layouts, nextInt(size) yields 0 or 1, picked anew on every call.
        selectedLayoutIndex = countryRandom.nextInt(layoutIds.size());
        // Inflating with a null root means the layout's own root layout parameters are not
        // applied; addView later gives it the container's defaults.
        View layout = LayoutInflater.from(adViewContainer.getContext()).inflate(layoutIds.get(selectedLayoutIndex), null);

        try {
            // Code 31 is reported only if bindViews returns normally; the last argument, which the
            // click path fills with the measured duration, is -1L here.
            bindViews(layout, pushBean, listener, adScenes, bundleName);
            // invoke native rendering Success
            MileHockeyCertificate.PickBurmeseAppending(adViewContainer.getContext(), 31, "native", "telsavio", "telsavio", adConfig.YogaCallerShipment(), "", pushBean.getCid(), adConfig.MapConfirmCanadian(), adConfig.EmailStepperEstablishment(), adScenes, -9999, "", bundleName, -1L);
        } catch (Exception e) {
            // Any exception from binding leads to code 32 being reported with the exception
            // message, and the method still goes on to insert the partly bound layout and notify
            // the listener.
            AnalyticsReporter.logEvent(adViewContainer.getContext(), adConfig.PressReusedAccessible(), adConfig.YogaCallerShipment(), pushBean.getCid());
            // invoke native rendering failure
            MileHockeyCertificate.PickBurmeseAppending(adViewContainer.getContext(), 32, "native", "telsavio", "telsavio", adConfig.YogaCallerShipment(), "", pushBean.getCid(), adConfig.MapConfirmCanadian(), adConfig.EmailStepperEstablishment(), adScenes, 0, e.getMessage(), bundleName, -1L);
            e.printStackTrace();
        }

        // Reported on every call that passes the null check, whether binding succeeded or not; the
        // last argument is the cid plus the chosen layout index.
        AnalyticsReporter.HallNearbyCoercing(adViewContainer.getContext(), adConfig.PressReusedAccessible(), adConfig.YogaCallerShipment(), pushBean.getCid() + selectedLayoutIndex);

        // Clearing first makes the new ad replace whatever the container held before, so repeated
        // calls do not stack views.
        adViewContainer.removeAllViews();
        adViewContainer.addView(layout);
        HallNearbyCoercing.YogaCallerShipment().BuyMasterMacedonian(HallNearbyCoercing.YogaCallerShipment().GraySecondsSedentary(adConfig.PulseAppearsGranularity(), pushBean.getCid()));

        // The listener is optional; a null listener skips the display callback.
        if (listener != null) {
            listener.EmailStepperEstablishment(adConfig.MapConfirmCanadian(), adConfig.PressReusedAccessible(), adConfig.YogaCallerShipment());
        }
    }

    /**
     * Fills the inflated layout from the bean; a missing view id or a failed cast throws here, and
     * show catches it. It must run after selectedLayoutIndex is set, because the switch below
     * reads that index.
     */
    public final void bindViews(final View view, final TelsaVioPushBean pushBean, final YogaCallerShipment listener, String adScenes, String bundleName) throws Exception {
        TextView titleView = (TextView) view.findViewById(com.telsavio.telsavio.R.id.txt_content_ad_title);
        TextView contentView = (TextView) view.findViewById(com.telsavio.telsavio.R.id.txt_content_ad_desc);
        ImageView contentImg = (ImageView) view.findViewById(com.telsavio.telsavio.R.id.img_content_ad_content);
        ImageView logoImg = (ImageView) view.findViewById(com.telsavio.telsavio.R.id.img_content_ad_logo);
        TextView actionView = (TextView) view.findViewById(com.telsavio.telsavio.R.id.tv_content_ad_action);
        titleView.setText(pushBean.getPushTitle());
        contentView.setText(pushBean.getPushDesc());
        actionView.setText(pushBean.getBtnDesc());
        final int dimensionName;
        // Layout 1 loads the small image with a dimen_6dp size and keeps dimen_8dp for the logo,
        // while layout 0 loads the medium image and uses dimen_6dp for both, with different flag
        // combinations. show only produces indices 0 and 1 from the two layouts built in
        // initLayouts.
        switch (selectedLayoutIndex) {
            case 1:
                dimensionName = com.telsavio.telsavio.R.dimen.dimen_8dp;
                AppInstallUtils.AwakePersonExposure(view.getContext(), contentImg, pushBean.getSmallImgUrl(), (int) view.getContext().getResources().getDimension(com.telsavio.telsavio.R.dimen.dimen_6dp), false, false, true, true);
                sizeTag = "s";
                break;
            case 0:
                dimensionName = com.telsavio.telsavio.R.dimen.dimen_6dp;
                AppInstallUtils.AwakePersonExposure(view.getContext(), contentImg, pushBean.getMidImgUrl(), (int) view.getContext().getResources().getDimension(dimensionName), false, true, false, true);
                sizeTag = "m";
                break;
            default:
                dimensionName = 0;
                break;
        }
        // The logo size comes from the dimension chosen in the switch above.
        AppInstallUtils.DoOnlineAllocated(view.getContext(), logoImg, pushBean.getLogoUrl(), (int) view.getContext().getResources().getDimension(dimensionName));
        // Handles a tap on the whole ad: the listener gets 1 as its last argument, whereas the
        // action button below sends 2.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.MapConfirmCanadian(adConfig.MapConfirmCanadian(), adConfig.PressReusedAccessible(), adConfig.YogaCallerShipment(), 1);
                }

                AnalyticsReporter.PickBurmeseAppending(v.getContext(), adConfig.PressReusedAccessible(), adConfig.YogaCallerShipment(), pushBean.getCid() + selectedLayoutIndex);
                HallNearbyCoercing.YogaCallerShipment().NodesGuidedHorizontally(HallNearbyCoercing.YogaCallerShipment().GraySecondsSedentary(adConfig.PulseAppearsGranularity(), pushBean.getCid()));
                EmailStepperEstablishment.TagsChannelArgument(view.getContext(), pushBean, EmailStepperEstablishment.PickBurmeseAppending("_native", pushBean.cid, "size={" + sizeTag + "}"));

                // The stored time is read with the current time as fallback. A positive result
                // gives the gap, for example stored 1000 and now 4000 give 3000 ms; otherwise the
                // raw current time is sent as the duration.
                long preClickTime = FailSomaliOfficial.FocusQuotesRestores(FailSomaliOfficial.PickBurmeseAppending_4 + adConfig.YogaCallerShipment(), System.currentTimeMillis());
                long clickTime = System.currentTimeMillis();
                long clickDuration = (preClickTime > 0) ? (clickTime - preClickTime) : clickTime;

                // invoke native ad click
                MileHockeyCertificate.PickBurmeseAppending(view.getContext(), 41, "native", "telsavio", "telsavio", adConfig.YogaCallerShipment(), "", pushBean.getCid(), adConfig.MapConfirmCanadian(), adConfig.EmailStepperEstablishment(), adScenes, -9999, "", bundleName, clickDuration);
            }
        });
        // Because the button has its own listener, Android delivers a tap on it here and not to
        // the root handler above; the body matches that handler except for the value 2.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.MapConfirmCanadian(adConfig.MapConfirmCanadian(), adConfig.PressReusedAccessible(), adConfig.YogaCallerShipment(), 2);
                }

                AnalyticsReporter.PickBurmeseAppending(v.getContext(), adConfig.PressReusedAccessible(), adConfig.YogaCallerShipment(), pushBean.getCid() + selectedLayoutIndex);
                HallNearbyCoercing.YogaCallerShipment().NodesGuidedHorizontally(HallNearbyCoercing.YogaCallerShipment().GraySecondsSedentary(adConfig.PulseAppearsGranularity(), pushBean.getCid()));
                EmailStepperEstablishment.TagsChannelArgument(view.getContext(), pushBean, EmailStepperEstablishment.PickBurmeseAppending("_native", pushBean.cid, "size={" + sizeTag + "}"));

                long preClickTime = FailSomaliOfficial.FocusQuotesRestores(FailSomaliOfficial.PickBurmeseAppending_4 + adConfig.YogaCallerShipment(), System.currentTimeMillis());
                long clickTime = System.currentTimeMillis();
                long clickDuration = (preClickTime > 0) ? (clickTime - preClickTime) : clickTime;

                // invoke native ad click
                MileHockeyCertificate.PickBurmeseAppending(v.getContext(), 41, "native", "telsavio", "telsavio", adConfig.YogaCallerShipment(), "", pushBean.getCid(), adConfig.MapConfirmCanadian(), adConfig.EmailStepperEstablishment(), adScenes, -9999, "", bundleName, clickDuration);
            }
        });
    }

    /**
     * List positions must match the cases in bindViews: position 0 is the medium-image layout and
     * position 1 is the small-image layout.
     */
    public final void initLayouts() {
        layoutIds = new ArrayList<>();
        layoutIds.add(0, com.telsavio.telsavio.R.layout.telsavio_native_view_2);
        layoutIds.add(1, com.telsavio.telsavio.R.layout.telsavio_native_view_3);
    }
}
