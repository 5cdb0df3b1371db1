// Stand-in for Google Mobile Ads (AdMob), not served here: the media of a native ad.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface MediaContent {
    boolean hasVideoContent();

    @Nullable
    Drawable getMainImage();

    void setMainImage(@Nullable Drawable image);
}
