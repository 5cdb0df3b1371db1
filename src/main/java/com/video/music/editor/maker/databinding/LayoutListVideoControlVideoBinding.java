/*
 * Binds the layout_list_video_control_video layout, whose ConstraintLayout root holds a progress
 * bar, a loading background, a Lottie animation, a play icon, a surface container and a thumbnail
 * area with its image. inflate creates the tree from the layout resource and hands it to bind,
 * which resolves each of the seven children in declaration order before constructing the binding.
 * If any lookup fails, bind stops at that view and throws a NullPointerException naming its ID, so
 * a returned binding always has every field set. The fields are final and are assigned only in the
 * constructor.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;

public final class LayoutListVideoControlVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar bottomProgressbar;

    @NonNull
    public final FrameLayout loadingBg;

    @NonNull
    public final LottieAnimationView lottieLoading;

    @NonNull
    public final AppCompatImageView play;

    @NonNull
    public final FrameLayout surfaceContainer;

    @NonNull
    public final RelativeLayout thumb;

    @NonNull
    public final AppCompatImageView thumbImage;

    /**
     * Arguments follow the same order as the fields, one for each child view looked up in bind.
     */
    public LayoutListVideoControlVideoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar bottomProgressbar, @NonNull FrameLayout loadingBg,
            @NonNull LottieAnimationView lottieLoading, @NonNull AppCompatImageView play,
            @NonNull FrameLayout surfaceContainer, @NonNull RelativeLayout thumb,
            @NonNull AppCompatImageView thumbImage) {
        this.rootView = rootView;
        this.bottomProgressbar = bottomProgressbar;
        this.loadingBg = loadingBg;
        this.lottieLoading = lottieLoading;
        this.play = play;
        this.surfaceContainer = surfaceContainer;
        this.thumb = thumb;
        this.thumbImage = thumbImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutListVideoControlVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutListVideoControlVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs the root's layout params here. The false flag keeps the inflater
        // from attaching the root, and the branch below does so instead when asked.
        View root = inflater.inflate(R.layout.layout_list_video_control_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutListVideoControlVideoBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID before its lookup, so at the break id names the view that
        // failed. For example, if surface_container is absent, the four earlier lookups succeed
        // and the message names surface_container.
        missingId: {
            id = R.id.bottom_progressbar;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when nothing matches.
            ProgressBar bottomProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (bottomProgressbar == null) {
                break missingId;
            }

            id = R.id.loading_bg;
            FrameLayout loadingBg = ViewBindings.findChildViewById(rootView, id);
            if (loadingBg == null) {
                break missingId;
            }

            id = R.id.lottie_loading;
            LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
            if (lottieLoading == null) {
                break missingId;
            }

            id = R.id.play;
            AppCompatImageView play = ViewBindings.findChildViewById(rootView, id);
            if (play == null) {
                break missingId;
            }

            id = R.id.surface_container;
            FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
            if (surfaceContainer == null) {
                break missingId;
            }

            id = R.id.thumb;
            RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
            if (thumb == null) {
                break missingId;
            }

            id = R.id.thumbImage;
            AppCompatImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            // The cast to ConstraintLayout throws ClassCastException if the root view is of
            // another type.
            return new LayoutListVideoControlVideoBinding((ConstraintLayout) rootView,
                    bottomProgressbar, loadingBg, lottieLoading, play, surfaceContainer, thumb,
                    thumbImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
