/*
 * Binds the layout_music_video_control layout to seven typed view references: a bottom
 * ProgressBar, two FrameLayouts, a LottieAnimationView, two AppCompatImageViews and a
 * RelativeLayout. inflate expands the layout and passes its root to bind. bind resolves every id
 * in a fixed order and throws on the first one that is absent, so a holder is returned only when
 * all seven views exist. The instance is a plain container of final references shared by whoever
 * calls inflate or bind.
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

public final class LayoutMusicVideoControlBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Assigns all seven references with no checks, so only bind enforces that each is present.
     */
    public LayoutMusicVideoControlBinding(@NonNull ConstraintLayout rootView,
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

    /**
     * Returns the same ConstraintLayout that bind received, already cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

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
     * With no parent the root is not attached and gets no layout params from a container.
     */
    @NonNull
    public static LayoutMusicVideoControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMusicVideoControlBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, and parent only lends layout params. Adding happens in the
        // branch below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_music_video_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMusicVideoControlBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order is bottom_progressbar, loading_bg, lottie_loading, play,
        // surface_container, thumb, thumbImage. Each id is stored before its lookup, so after a
        // break the message reports the earliest missing one. For example, if play and thumb are
        // both absent, the exception names play and thumb is never looked up.
        missingId: {
            id = R.id.bottom_progressbar;
            // If the view with this id exists but is not a ProgressBar, the generic lookup's
            // assignment throws ClassCastException rather than falling through to the missing-id
            // path.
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
            // This reference needs the Lottie library's view class on the classpath, because the
            // found view is cast to LottieAnimationView.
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

            // thumb is typed as a RelativeLayout, while thumbImage below is a separate
            // AppCompatImageView with its own id.
            id = R.id.thumb;
            RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
            if (thumb == null) {
                break missingId;
            }

            // This id uses camel case, unlike the other ids in this layout, so the layout file
            // must declare it with exactly this spelling.
            id = R.id.thumbImage;
            AppCompatImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed, and the root cast throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return new LayoutMusicVideoControlBinding((ConstraintLayout) rootView, bottomProgressbar,
                    loadingBg, lottieLoading, play, surfaceContainer, thumb, thumbImage);
        }
        // The resource name gives the exception a readable id, for example one ending in
        // id/surface_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
