/*
 * Wraps a loaded AdMob NativeAd as an INativeAdObject: it stores the ad with its unit id,
 * placement tag, weight and creation time, then renders it into a caller's container or hands it
 * to a full-screen activity. The rendering paths, showWithDefaultLayout and inflateAndShow, pick a
 * layout and call bindNativeAd to register and fill the asset views. They then attach a paid-event
 * listener that stamps a cache timestamp and reports revenue, swap the view into the container,
 * call onShow and report an impression. startShow instead publishes the ad and its ids through
 * static fields shared by every instance, registers the show listener in NativeAdRegistry, and
 * only then launches NativeAdActivity. isAdAvailable expires the ad one hour after setAdObject.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ad.bean.INativeAdObject;
import com.telsavio.telsavio.ad.ui.activity.NativeAdActivity;
import com.telsavio.telsavio.init.ScreenResources;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.cache.storage.YoloCache;
import com.telsavio.telsavio.constants.FileKeyConstants;

import java.util.List;

/**
 * Admob 原生广告
 */

public class AdmobNativeAdObject extends INativeAdObject<NativeAd> {


    /**
     * The ad most recently passed to startShow. It is static, so each startShow call overwrites
     * the value left by any other instance, and clearAd resets it to null.
     */
    public static NativeAd lastNativeAd;
    /**
     * Set together with lastNativeAd in startShow and never cleared by clearAd. Both render paths
     * also pass this value to reportNativeImpression31.
     */
    public static String lastAdCacheId;
    public static String lastPlatformType;
    public static String lastAdUnitId;


    /**
     * Stores a null show listener for the unit rather than removing its key, and leaves the other
     * last* fields as they were.
     */
    public static void clearAd(String adUnitId) {
        lastNativeAd = null;
        NativeAdRegistry.putShowListener(adUnitId, null);
    }




    /**
     * mCreateTime starts the one-hour window checked by isAdAvailable, so calling this again with
     * a new ad restarts that window.
     */
    @Override
    public void setAdObject(NativeAd item, String adUnitId, String place, int weight) {
        mItem = item;
        this.adTag = place;
        this.adUnitId = adUnitId;
        mWeight = weight;
        mCreateTime = System.currentTimeMillis();
    }

    /**
     * Each asset view is looked up by a fixed id and cast without checks. A layout that lacks an
     * id or uses another view type throws here, and both callers catch and log the error.
     */
    public final void bindNativeAd(NativeAd nativeAd, NativeAdView adView, boolean hasCustom, boolean isCrashImageLayout) throws Exception {
        //  Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setStoreView(adView.findViewById(R.id.ad_store));


        // A custom layout (hasCustom true) keeps its own styling; only the bundled default layout
        // gets the ScreenResources colors.
        if (!hasCustom) {
            applyDefaultStyle(adView);
        }



        //  These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (TextUtils.isEmpty(nativeAd.getBody())) {
            // An empty body collapses its view with GONE, whereas an empty headline below uses
            // INVISIBLE and so keeps its space in the layout.
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (TextUtils.isEmpty(nativeAd.getHeadline())) {
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        // The call-to-action is only ever made visible. With an empty value it keeps whatever
        // visibility the layout gives it, and the layout's own text as well.
        if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (null == nativeAd.getIcon()) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(nativeAd.getPrice())) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (TextUtils.isEmpty(nativeAd.getStore())) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // A null rating or a rating of exactly 0 hides the stars; any other value, such as 4.5, is
        // shown.
        if (null == nativeAd.getStarRating() || nativeAd.getStarRating() == 0) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        MediaContent mediaContent = nativeAd.getMediaContent();
        // A still image is chosen only when there is no video. A video ad relies on the MediaView
        // alone.
        if (mediaContent == null || !mediaContent.hasVideoContent()) {
            View adImage = adView.findViewById(R.id.ad_image);
            if (adImage != null) {
                ImageView imageView = (ImageView) adImage;
                List<NativeAd.Image> images = nativeAd.getImages();
                // Picks the first index that passes isImageUsable when isCrashImageLayout is true,
                // or the first that fails it otherwise, and falls back to 0. For example, with
                // results false, true, true and the flag true, image 1 is used; if no image
                // matches, image 0 is used.
                if (images.size() > 0) {
                    int imageindex = 0;
                    for (int i = 0; i < images.size(); i++) {
                        if (isCrashImageLayout) {
                            if (com.telsavio.telsavio.ad.ui.NativeAdImageChecker.isImageUsable(i, images.get(i))) {
                                imageindex = i;
                                break;
                            }
                        } else {
                            if (!com.telsavio.telsavio.ad.ui.NativeAdImageChecker.isImageUsable(i, images.get(i))) {
                                imageindex = i;
                                break;
                            }
                        }
                    }
                    imageView.setImageDrawable(images.get(imageindex).getDrawable());
                    // Reuses the chosen drawable as the media content's main image, so the
                    // MediaView shows the same picture as the ImageView.
                    if (mediaContent != null) {
                        mediaContent.setMainImage(images.get(imageindex).getDrawable());
                    }
                }
                adView.setImageView(imageView);
            }
        }

        View mediaView = adView.findViewById(R.id.ad_media);
        if (mediaView != null) {
            MediaView native_media = (MediaView) mediaView;
            native_media.setMediaContent(mediaContent);
            // A scale type set on TelsavioSdk overrides the FIT_CENTER default.
            ImageView.ScaleType scaleType = com.telsavio.telsavio.TelsavioSdk.mediaScaleType;
            if (scaleType != null) {
                native_media.setImageScaleType(scaleType);
            } else {
                native_media.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            adView.setMediaView(native_media);
        }

        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);

    }

    /**
     * A ScreenResources value of -1 means unset and is skipped. Any other value is used as a
     * background resource or a color resource id, so a value that is not a valid resource id would
     * fail inside getColor or setBackgroundResource.
     */
    public final void applyDefaultStyle(NativeAdView adView) {
        if (ScreenResources.getIconPrimary() != -1) {
            adView.setBackgroundResource(ScreenResources.getIconPrimary());
        }

        if (ScreenResources.getIconSecondary() != -1) {
            adView.getCallToActionView().setBackgroundResource(ScreenResources.getIconSecondary());
        }

        if (ScreenResources.getColorPrimary() != -1) {
            ((TextView) adView.getCallToActionView()).setTextColor(adView.getContext().getResources().getColor(ScreenResources.getColorPrimary()));
        }

        if (ScreenResources.getColorSecondary() != -1) {
            ((TextView) adView.getPriceView()).setTextColor(adView.getContext().getResources().getColor(ScreenResources.getColorSecondary()));
        }

        if (ScreenResources.getColorTertiary() != -1) {
            ((TextView) adView.getHeadlineView()).setTextColor(adView.getContext().getResources().getColor(ScreenResources.getColorTertiary()));
        }

        if (ScreenResources.getColorQuaternary() != -1) {
            ((TextView) adView.getBodyView()).setTextColor(adView.getContext().getResources().getColor(ScreenResources.getColorQuaternary()));
        }

        if (ScreenResources.getColorQuinary() != -1) {
            ((TextView) adView.getStoreView()).setTextColor(adView.getContext().getResources().getColor(ScreenResources.getColorQuinary()));
        }

        if (ScreenResources.getColorSenary() != -1) {
            ((TextView) adView.getAdvertiserView()).setTextColor(adView.getContext().getResources().getColor(ScreenResources.getColorSenary()));
        }


    }

    /**
     * The ad stays available up to and including 3,600,000 ms after setAdObject. At creation time
     * plus 3,600,000 ms it is still available; one millisecond later it is not.
     */
    @Override
    public boolean isAdAvailable() {
        if (!super.isAdAvailable()) return false;
        NativeAd nativeAd = mItem;
        if (nativeAd == null)
            return false;
        long deltaMillis = System.currentTimeMillis() - mCreateTime;
        return deltaMillis <= 3600_000L;

    }

    /**
     * Drops the registry's loader holder for this unit only if that holder has no cache id or
     * carries this object's cache id.
     */
    @Override
    public void onRemove(boolean realRemove) {
        super.onRemove(realRemove);
        NativeAdRegistry.removeLoaderIfMatch(getAdUnitId(), mAdCacheId);
    }

    @Override
    public void show(Context context, String pid, IAdShowListener adShowListener) {
        startShow(context,adShowListener);
    }

    /**
     * With no ad this returns silently, and the listener is never called.
     */
    public final void startShow(Context context, IAdShowListener adShowListener) {
        if (mItem == null)
            return;

        lastNativeAd = mItem;

        // The listener and the static ids are set before the activity is launched, so they are
        // already in place when it starts.
        NativeAdRegistry.putShowListener(getAdUnitId(), adShowListener);

        lastAdCacheId = getAdCacheId();
        lastPlatformType = getPlatformType();
        lastAdUnitId = getAdUnitId();

        NativeAdActivity.launch(context);
    }

    @Override
    public void showNative(Context context, String adCacheId, String pid, ViewGroup container, IAdShowListener adShowListener) {
        // The context and pid arguments are not used; the ad renders with the default or
        // ScreenResources layout.
        showWithDefaultLayout(mItem, container, adCacheId, adShowListener);

    }

    /**
     * A ScreenResources layout may be a NativeAdView itself or may contain one under
     * native_view_container. Either way it is bound as custom, so the default styling is skipped.
     */
    public final void showWithDefaultLayout(final NativeAd adData, final ViewGroup parentContainer, final String adCacheId, final IAdShowListener adShowListener) {
        try {
            View groupView;
            if (ScreenResources.getLayoutPrimary() != -1) {
                groupView = LayoutInflater.from(parentContainer.getContext()).inflate(ScreenResources.getLayoutPrimary(), null);
                NativeAdView nativeAdView = groupView instanceof NativeAdView ? (NativeAdView) groupView : (NativeAdView) groupView.findViewById(R.id.native_view_container);
                bindNativeAd(adData, nativeAdView, true, false);
            } else {
                NativeAdView inflate = (NativeAdView) LayoutInflater.from(parentContainer.getContext()).inflate(R.layout.admob_native_unified, null);
                bindNativeAd(adData, inflate, false, false);
                groupView = inflate;
            }
            // This is the object's own cache id and keys the timestamp entry. The adCacheId
            // parameter is a separate value that goes to the reporters and updateAdListener.
            final String adCacheId1 = getAdCacheId();
            final Context currentContext = parentContainer.getContext();
            final String reqScene = getAdReqScene();
            // Each paid event refreshes the same timestamp entry and reports revenue. The listener
            // reads mItem when the event fires, not when it is attached.
            adData.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    YoloCache.put(FileKeyConstants.fileKey(adCacheId1), System.currentTimeMillis());
                    com.telsavio.telsavio.ad.report.AdRevenueReporter.reportNativeImpression("admob", currentContext, adUnitId, adCacheId, adTag, mAdCacheId, getCacheTime(), adValue, mItem.getResponseInfo(), getGroupBundleName(), reqScene);
                }
            });
            updateAdListener(parentContainer, groupView, adCacheId, adShowListener);
            // Clearing first leaves this ad as the container's only child, even when the container
            // is reused.
            parentContainer.removeAllViews();
            parentContainer.addView(groupView);
            // The timestamp is written at display time as well, so it exists even if no paid event
            // ever arrives.
            YoloCache.put(FileKeyConstants.fileKey(adCacheId1), System.currentTimeMillis());
            adShowListener.onShow(mAdCacheId, adTag, adUnitId);
            com.telsavio.telsavio.ad.report.NativeAdReport.reportNativeImpression31("admob", parentContainer.getContext(), adTag, adUnitId, mAdCacheId, lastAdCacheId, -1L, adCacheId, getGroupBundleName(), reqScene);
        }catch (Exception e){
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }





    /**
     * The context and adCacheId arguments are unused. Inline display passes false, so bindNativeAd
     * prefers the first image for which isImageUsable returns false.
     */
    @Override
    public void showNative(@NonNull final Context context, final String origin, String adCacheId, final ViewGroup containerView, @LayoutRes int layoutResId, IAdShowListener adShowListener) {
        inflateAndShow(mItem, containerView, layoutResId, origin, adShowListener, false);
    }



    /**
     * The superclass runs first; this class then renders with isCrashImage true, which prefers the
     * first image that passes isImageUsable.
     */
    @Override
    public void showFullNative(@NonNull Context mContext, String refer, String from, ViewGroup mAdContainer, int layoutResId, IAdShowListener adShowListener) {
        super.showFullNative(mContext, refer, from, mAdContainer, layoutResId, adShowListener);
        inflateAndShow(mItem, mAdContainer, layoutResId, refer, adShowListener, true);

    }

    /**
     * A positive layoutId wins. Otherwise the same ScreenResources-or-bundled fallback as
     * showWithDefaultLayout applies. Unlike that method, origin is used for reporting and listener
     * updates, and the reports receive the application context.
     */
    @SuppressLint("ResourceType")
    public final void inflateAndShow(final NativeAd adData, final ViewGroup parentContainer, @LayoutRes int layoutId, final String origin, final IAdShowListener adShowListener, boolean isCrashImage) {
        try {
            View groupView;
            if (layoutId > 0) {
                groupView = LayoutInflater.from(parentContainer.getContext()).inflate(layoutId, null);
                NativeAdView nativeAdView = groupView instanceof NativeAdView ? (NativeAdView) groupView : (NativeAdView) groupView.findViewById(R.id.native_view_container);
                bindNativeAd(adData, nativeAdView, true, isCrashImage);
            } else {
                if (ScreenResources.getLayoutPrimary() != -1) {
                    groupView = LayoutInflater.from(parentContainer.getContext()).inflate(ScreenResources.getLayoutPrimary(), null);
                    NativeAdView nativeAdView = groupView instanceof NativeAdView ? (NativeAdView) groupView : (NativeAdView) groupView.findViewById(R.id.native_view_container);
                    bindNativeAd(adData, nativeAdView, true, isCrashImage);
                } else {
                    NativeAdView inflate = (NativeAdView) LayoutInflater.from(parentContainer.getContext()).inflate(R.layout.admob_native_unified, null);
                    bindNativeAd(adData, inflate, false, isCrashImage);
                    groupView = inflate;
                }
            }
            final Context currentContext = parentContainer.getContext();
            final String adCacheId = getAdCacheId();
            final String reqScene = getAdReqScene();
            adData.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    YoloCache.put(FileKeyConstants.fileKey(adCacheId), System.currentTimeMillis());
                    com.telsavio.telsavio.ad.report.AdRevenueReporter.reportNativeImpression("admob", currentContext.getApplicationContext(), adUnitId, origin, adTag, mAdCacheId, getCacheTime(), adValue, mItem.getResponseInfo(), getGroupBundleName(), reqScene);
                }
            });
            updateAdListener(parentContainer, groupView, origin, adShowListener);
            parentContainer.removeAllViews();
            parentContainer.addView(groupView);
            YoloCache.put(FileKeyConstants.fileKey(adCacheId), System.currentTimeMillis());
            adShowListener.onShow(mAdCacheId, adTag, adUnitId);
            com.telsavio.telsavio.ad.report.NativeAdReport.reportNativeImpression31("admob", currentContext.getApplicationContext(), adTag, adUnitId, mAdCacheId, lastAdCacheId, -1L, origin, getGroupBundleName(), reqScene);
        } catch (Throwable t) {
            t.printStackTrace();

        }
    }


}
