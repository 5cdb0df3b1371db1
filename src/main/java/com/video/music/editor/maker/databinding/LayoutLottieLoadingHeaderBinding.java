/*
 * Binds the layout_lottie_loading_header layout, whose ConstraintLayout root must contain a
 * FrameLayout (fl_header), a Lottie animation view (lav_loading) and a NunitoTextView (tv_hint).
 * inflate builds the tree from the resource and calls bind. bind looks up the three children in
 * that order, returning a binding only if all are present and otherwise throwing with the name of
 * the first missing ID. getRoot returns the same ConstraintLayout the binding was built from.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class LayoutLottieLoadingHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flHeader;

    @NonNull
    public final LottieAnimationView lavLoading;

    @NonNull
    public final NunitoTextView tvHint;

    public LayoutLottieLoadingHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flHeader, @NonNull LottieAnimationView lavLoading,
            @NonNull NunitoTextView tvHint) {
        this.rootView = rootView;
        this.flHeader = flHeader;
        this.lavLoading = lavLoading;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLottieLoadingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment; the caller is responsible for
        // adding the returned root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLottieLoadingHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument stops the inflater from attaching and returning the parent.
        // Attachment, if any, happens in the next step, so bind always receives the inflated root
        // itself.
        View root = inflater.inflate(R.layout.layout_lottie_loading_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLottieLoadingHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fl_header;
            FrameLayout flHeader = ViewBindings.findChildViewById(rootView, id);
            if (flHeader == null) {
                break missingId;
            }

            id = R.id.lav_loading;
            LottieAnimationView lavLoading = ViewBindings.findChildViewById(rootView, id);
            if (lavLoading == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            NunitoTextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout and throws ClassCastException
            // otherwise.
            return new LayoutLottieLoadingHeaderBinding((ConstraintLayout) rootView, flHeader,
                    lavLoading, tvHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
