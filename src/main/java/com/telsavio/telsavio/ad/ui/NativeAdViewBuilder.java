/*
 * Inflates one layout for both app-install and content ads, then binds the ad's assets into it.
 * The layout shows either the media view or the static image, depending on whether the ad has
 * video. A caller first asks isVideoAd and passes the answer to a create method. It then calls the
 * matching fill method, which registers each asset view with the NativeAdView and ends with
 * setNativeAd. Both create methods do the same thing, and the two fill methods differ only in the
 * extra text views they set.
 */
package com.telsavio.telsavio.ad.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.telsavio.telsavio.R;

/**
 * Builds the full-screen native ad view (full_admob_native_unified) and fills it from the ad.
 */
public class NativeAdViewBuilder {

    /**
     * A missing MediaContent counts as no video, so such an ad gets the static image layout.
     */
    public boolean isVideoAd(NativeAd nativeAd) {
        MediaContent mediaContent = nativeAd.getMediaContent();
        return mediaContent != null && mediaContent.hasVideoContent();
    }

    public NativeAdView createAppInstallView(Context context, boolean isVideoAd) {
        return inflate(context, isVideoAd);
    }

    public NativeAdView createContentView(Context context, boolean isVideoAd) {
        return inflate(context, isVideoAd);
    }

    public void fillAppInstallView(NativeAd nativeAd, NativeAdView adView, boolean isVideoAd) {
        fill(nativeAd, adView);
        adView.setStoreView(setText(adView, R.id.ad_store, nativeAd.getStore()));
        adView.setPriceView(setText(adView, R.id.ad_price, nativeAd.getPrice()));
        // setNativeAd comes after every asset view has been registered, so the ad view binds to
        // the complete set.
        adView.setNativeAd(nativeAd);
    }

    public void fillContentView(NativeAd nativeAd, NativeAdView adView) {
        fill(nativeAd, adView);
        adView.setAdvertiserView(setText(adView, R.id.ad_advertiser, nativeAd.getAdvertiser()));
        adView.setNativeAd(nativeAd);
    }

    /**
     * The cast needs the layout's root to be a NativeAdView. With no parent passed, the root's
     * layout_ attributes are not applied until a container adds the view.
     */
    private NativeAdView inflate(Context context, boolean isVideoAd) {
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.full_admob_native_unified, null);
        View media = adView.findViewById(R.id.ad_media);
        View image = adView.findViewById(R.id.ad_image);
        // a video plays in the media view, otherwise the static image shows
        if (media != null) {
            media.setVisibility(isVideoAd ? View.VISIBLE : View.GONE);
        }
        if (image != null) {
            image.setVisibility(isVideoAd ? View.GONE : View.VISIBLE);
        }
        return adView;
    }

    private void fill(NativeAd nativeAd, NativeAdView adView) {
        // Headline, body and call to action are common to both ad kinds. fill never calls
        // setNativeAd, so each public fill method must do that after setting its own extra views.
        adView.setHeadlineView(setText(adView, R.id.ad_headline, nativeAd.getHeadline()));
        adView.setBodyView(setText(adView, R.id.ad_body, nativeAd.getBody()));
        adView.setCallToActionView(setText(adView, R.id.ad_call_to_action, nativeAd.getCallToAction()));
        View icon = adView.findViewById(R.id.ad_app_icon);
        if (icon instanceof ImageView) {
            if (nativeAd.getIcon() != null) {
                ((ImageView) icon).setImageDrawable(nativeAd.getIcon().getDrawable());
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            adView.setIconView(icon);
        }
        // Only the first image is shown. An ad with a null or empty image list leaves whatever the
        // layout already drew there.
        View image = adView.findViewById(R.id.ad_image);
        if (image instanceof ImageView && nativeAd.getImages() != null && !nativeAd.getImages().isEmpty()) {
            ((ImageView) image).setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        View media = adView.findViewById(R.id.ad_media);
        if (media instanceof MediaView) {
            adView.setMediaView((MediaView) media);
        }
    }

    /**
     * Returns the view as found, even when it is missing or not a TextView, and the register call
     * receives it unchanged. Empty or null text hides the view with INVISIBLE, which keeps its
     * space in the layout, while a missing icon uses GONE.
     */
    private static View setText(NativeAdView adView, int id, String text) {
        View view = adView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
        }
        return view;
    }
}
