/*
 * Holds the views of layout_loading_with_bg: a ConstraintLayout root with a Lottie animation, a
 * plain View under the ID loading_space, and a NunitoTextView. inflate builds the tree and
 * delegates to bind, which checks the three IDs in that order and throws on the first absent one,
 * so a constructed binding has no null fields.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class LayoutLoadingWithBgBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView lavLoading;

    /**
     * This field is typed only as View, so any widget with the loading_space ID satisfies bind.
     */
    @NonNull
    public final View loadingSpace;

    @NonNull
    public final NunitoTextView text;

    public LayoutLoadingWithBgBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView lavLoading, @NonNull View loadingSpace,
            @NonNull NunitoTextView text) {
        this.rootView = rootView;
        this.lavLoading = lavLoading;
        this.loadingSpace = loadingSpace;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoadingWithBgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoadingWithBgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Only the layout params depend on parent here. Attachment is handled separately by the
        // branch below, and parent must be non-null when that branch runs.
        View root = inflater.inflate(R.layout.layout_loading_with_bg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoadingWithBgBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup. So when lav_loading and loading_space are found
        // but text is not, the break leaves id set to R.id.text and the message names that
        // resource.
        missingId: {
            id = R.id.lav_loading;
            LottieAnimationView lavLoading = ViewBindings.findChildViewById(rootView, id);
            if (lavLoading == null) {
                break missingId;
            }

            id = R.id.loading_space;
            View loadingSpace = ViewBindings.findChildViewById(rootView, id);
            if (loadingSpace == null) {
                break missingId;
            }

            id = R.id.text;
            NunitoTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new LayoutLoadingWithBgBinding((ConstraintLayout) rootView, lavLoading,
                    loadingSpace, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
