/*
 * Wraps Glide requests for pushed ad images, either fetching them into the cache ahead of time or
 * loading them into an ImageView. Views get a center crop with all or some corners rounded, or a
 * placeholder plus a listener. Each call starts its own Glide request, tied to the lifecycle of
 * the given context.
 */
package com.telsavio.telsavio.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;

/**
 * Image loading of the pushed ads (logos and pictures), through Glide.
 */
public class PushImageLoader {

    /**
     * Fetches an image ahead of use; with toDisk it is kept in the disk cache too.
     */
    public static void preload(Context context, String url, boolean toDisk) {
        // DiskCacheStrategy.ALL writes both the source and the transformed image to disk;
        // AUTOMATIC lets Glide choose per source, so a remote image may be kept only as source
        // data.
        Glide.with(context).load(url)
                .diskCacheStrategy(toDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.AUTOMATIC)
                .preload();
    }

    /**
     * Loads an image with all corners rounded by radius px (none when radius is 0).
     */
    public static void loadRounded(Context context, ImageView imageView, String url, int radius) {
        // A radius of 0 or below skips the rounding transform but still center-crops, so both
        // branches fill the view the same way and differ only in the corners.
        if (radius > 0) {
            // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped frame
            // the view shows rather than from the full image.
            Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
        } else {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }

    /**
     * Loads an image with only the chosen corners rounded by radius px.
     */
    public static void loadWithCorners(Context context, ImageView imageView, String url, int radius,
                                         boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // GranularRoundedCorners takes its radii as topLeft, topRight, bottomRight, bottomLeft,
        // which is why the bottom flags appear in swapped order. For example, topLeft alone with
        // radius 12 gives 12, 0, 0, 0.
        GranularRoundedCorners corners = new GranularRoundedCorners(topLeft ? radius : 0, topRight ? radius : 0,
                bottomRight ? radius : 0, bottomLeft ? radius : 0);
        Glide.with(context).load(url).transform(new CenterCrop(), corners).into(imageView);
    }

    /**
     * Loads an image over a placeholder, telling the listener how it went.
     */
    public static void loadWithPlaceholder(Context context, ImageView imageView, String url, @DrawableRes int placeholder,
                                           RequestListener listener) {
        // No transformation is set here, so Glide picks its default for the view's scale type.
        Glide.with(context).load(url).placeholder(placeholder).listener(listener).into(imageView);
    }
}
