/*
 * Wraps the layout_lottie_loading_footer layout, a ConstraintLayout root that contains a nested
 * ConstraintLayout (cl_no_more), a Lottie animation view and a NunitoTextView. Callers inflate it,
 * optionally into a parent, or bind an existing tree. Both routes end in bind, which resolves the
 * three children in order and fails with a NullPointerException naming the first ID it cannot
 * find. The resulting binding exposes the views as final fields fixed at construction.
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

public final class LayoutLottieLoadingFooterBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * This is a second ConstraintLayout inside the root, separate from rootView, and is found by
     * ID among the root's descendants.
     */
    @NonNull
    public final ConstraintLayout clNoMore;

    @NonNull
    public final LottieAnimationView lavLoading;

    @NonNull
    public final NunitoTextView noMoreData;

    public LayoutLottieLoadingFooterBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clNoMore, @NonNull LottieAnimationView lavLoading,
            @NonNull NunitoTextView noMoreData) {
        this.rootView = rootView;
        this.clNoMore = clNoMore;
        this.lavLoading = lavLoading;
        this.noMoreData = noMoreData;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLottieLoadingFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLottieLoadingFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root the parent's layout params. A
        // true attachToParent then adds it with addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_lottie_loading_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLottieLoadingFooterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cl_no_more;
            ConstraintLayout clNoMore = ViewBindings.findChildViewById(rootView, id);
            if (clNoMore == null) {
                break missingId;
            }

            id = R.id.lav_loading;
            LottieAnimationView lavLoading = ViewBindings.findChildViewById(rootView, id);
            if (lavLoading == null) {
                break missingId;
            }

            id = R.id.no_more_data;
            NunitoTextView noMoreData = ViewBindings.findChildViewById(rootView, id);
            if (noMoreData == null) {
                break missingId;
            }

            return new LayoutLottieLoadingFooterBinding((ConstraintLayout) rootView, clNoMore,
                    lavLoading, noMoreData);
        }
        // Reached only through a break, when id holds the resource that had no matching view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
