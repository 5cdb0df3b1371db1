/*
 * Binds the layout_pause_video_controller layout to typed references for a play image, a surface
 * FrameLayout and a second image view. inflate expands the layout and hands the root to bind. bind
 * resolves the three ids in order and builds the holder, or throws on the first id it cannot find.
 * Some ids here, play and surface_container, are also used in layout_music_video_control, but each
 * binding looks them up only inside its own root.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class LayoutPauseVideoControllerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Assigns the three views unchecked, so bind alone ensures the references exist.
     */
    public LayoutPauseVideoControllerBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull AppCompatImageView play, @NonNull FrameLayout surfaceContainer,
                                             @NonNull AppCompatImageView tvResolution) {
        this.rootView = rootView;
        this.play = play;
        this.surfaceContainer = surfaceContainer;
        this.tvResolution = tvResolution;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final AppCompatImageView play;

    @NonNull
    public final FrameLayout surfaceContainer;

    /**
     * Declared as an AppCompatImageView, so the view with id tv_resolution in the layout must be
     * an image view, not a text view.
     */
    @NonNull
    public final AppCompatImageView tvResolution;

    @NonNull
    public static LayoutPauseVideoControllerBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflated root is neither attached nor given container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPauseVideoControllerBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only, because attach is false here. If attachToParent
        // is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.layout_pause_video_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPauseVideoControllerBinding bind(@NonNull View rootView) {
        int id;
        // The order is play, surface_container, tv_resolution. Since id is written before each
        // lookup, a break leaves it on the missing view, so with the last two both absent the
        // message names surface_container.
        missingId: {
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

            id = R.id.tv_resolution;
            // If the view found under this id is not an AppCompatImageView, the generic lookup's
            // assignment throws ClassCastException rather than reaching the missing-id path.
            AppCompatImageView tvResolution = ViewBindings.findChildViewById(rootView, id);
            if (tvResolution == null) {
                break missingId;
            }

            // The root cast requires a ConstraintLayout at the top of the layout.
            return new LayoutPauseVideoControllerBinding((ConstraintLayout) rootView, play, surfaceContainer,
                    tvResolution);
        }
        // The message carries the full resource name, for example one ending in id/play when the
        // play view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
