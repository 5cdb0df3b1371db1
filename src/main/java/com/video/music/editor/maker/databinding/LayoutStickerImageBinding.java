/*
 * Holds direct references to the views of the sticker image layout: a FrameLayout root, an
 * ImageView and an AppCompatImageView. An instance comes either from inflate, which builds the
 * layout from resources and hands the new root to bind, or from bind alone on a tree that already
 * exists. bind looks up each child by id once, so later reads of the final fields need no further
 * search.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class LayoutStickerImageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final AppCompatImageView scaleView;

    public LayoutStickerImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
            @NonNull AppCompatImageView scaleView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.scaleView = scaleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStickerImageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached, so
        // the caller must add it somewhere later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStickerImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is forced off here so the inflater uses parent only to build layout params for
        // the root. addView below does the attaching, so a null parent with attachToParent true
        // throws a NullPointerException there.
        View root = inflater.inflate(R.layout.layout_sticker_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStickerImageBinding bind(@NonNull View rootView) {
        // On a missing view, id names it for the exception below.
        int id;
        missingId: {
            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.scale_view;
            AppCompatImageView scaleView = ViewBindings.findChildViewById(rootView, id);
            if (scaleView == null) {
                break missingId;
            }

            // The cast expects the layout's top view to be a FrameLayout. A tree with a different
            // root type fails here with a ClassCastException.
            return new LayoutStickerImageBinding((FrameLayout) rootView, imageView, scaleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
