/*
 * A single static check, isImageUsable, rejects a negative index, a null image, a missing
 * drawable, or a drawable without a positive intrinsic size.
 */
package com.telsavio.telsavio.ad.ui;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Checks a native ad's images before one is laid out.
 */
public final class NativeAdImageChecker {

    private NativeAdImageChecker() {
    }

    /**
     * True when the image at index has a drawable with a size, so it can be shown without breaking
     * the layout.
     */
    public static boolean isImageUsable(int index, NativeAd.Image image) {
        if (index < 0 || image == null) {
            return false;
        }
        Drawable drawable = image.getDrawable();
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no intrinsic size,
        // such as a plain color, so those fail here.
        return drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0;
    }
}
