// Stand-in for Google Mobile Ads (AdMob), not served here: a native ad with its assets.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {
    @Nullable
    public abstract String getHeadline();

    @Nullable
    public abstract String getBody();

    @Nullable
    public abstract String getCallToAction();

    @Nullable
    public abstract Image getIcon();

    @NonNull
    public abstract List<Image> getImages();

    @Nullable
    public abstract Double getStarRating();

    @Nullable
    public abstract String getStore();

    @Nullable
    public abstract String getPrice();

    @Nullable
    public abstract String getAdvertiser();

    @Nullable
    public abstract MediaContent getMediaContent();

    @Nullable
    public abstract ResponseInfo getResponseInfo();

    public abstract void setOnPaidEventListener(@Nullable OnPaidEventListener listener);

    public abstract void destroy();

    public abstract static class Image {
        @Nullable
        public abstract Drawable getDrawable();

    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(@NonNull NativeAd nativeAd);
    }

    /** The ad the stand-in loader hands out: a headline and call to action, no images or video. */
    static final class Loaded extends NativeAd {
        private final ResponseInfo responseInfo = new ResponseInfo();
        private final MediaContent mediaContent = new MediaContent() {
            private Drawable mainImage;

            @Override
            public boolean hasVideoContent() {
                return false;
            }

            @Nullable
            @Override
            public Drawable getMainImage() {
                return mainImage;
            }

            @Override
            public void setMainImage(@Nullable Drawable image) {
                mainImage = image;
            }
        };

        @Override
        public String getHeadline() {
            // Fixed text here, where the SDK returns the advertiser's headline.
            return "Ad";
        }

        @Override
        public String getBody() {
            return null;
        }

        @Override
        public String getCallToAction() {
            // Also fixed here; the SDK gives the ad's own call to action.
            return "Open";
        }

        @Override
        public Image getIcon() {
            return null;
        }

        @NonNull
        @Override
        public List<Image> getImages() {
            return Collections.emptyList();
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public String getPrice() {
            return null;
        }

        @Override
        public String getAdvertiser() {
            return null;
        }

        @Override
        public MediaContent getMediaContent() {
            return mediaContent;
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        /**
         * The listener is dropped, so no paid event is ever reported, unlike the SDK.
         */
        @Override
        public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        }

        /**
         * Nothing is released here; the SDK frees the ad's resources.
         */
        @Override
        public void destroy() {
        }
    }
}
