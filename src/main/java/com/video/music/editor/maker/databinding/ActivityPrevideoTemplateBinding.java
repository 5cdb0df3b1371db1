/*
 * Holds typed references to ten views of the activity_prevideo_template layout, including a
 * VideoControlVideo player, a PreviewAnimationView and a FrameLayout share area. Either inflate
 * overload inflates the layout without attaching it, optionally adds the root to the parent, and
 * passes it to bind. bind finds each view below the root in field order. It then either builds the
 * binding or throws, naming the first ID it could not find.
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
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.PreviewAnimationView;
import com.video.music.editor.maker.ui.view.VideoControlVideo;

public final class ActivityPrevideoTemplateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView back;

    /**
     * A plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View bottomShadow;

    @NonNull
    public final FrameLayout btnShare;

    @NonNull
    public final AppCompatImageView deletess;

    @NonNull
    public final NunitoTextView name;

    @NonNull
    public final AppCompatImageView picture;

    @NonNull
    public final AppCompatImageView share;

    @NonNull
    public final NunitoTextView use;

    /**
     * useContainer and use are separate fields, each found directly from the root, so the lookup
     * of one does not depend on the other.
     */
    @NonNull
    public final PreviewAnimationView useContainer;

    @NonNull
    public final VideoControlVideo video;

    /**
     * Assigns the ten views and the root in field order without checks; only bind ensures each
     * value is non-null.
     */
    public ActivityPrevideoTemplateBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull AppCompatImageView back, @NonNull View bottomShadow,
                                            @NonNull FrameLayout btnShare, @NonNull AppCompatImageView deletess,
                                            @NonNull NunitoTextView name, @NonNull AppCompatImageView picture,
                                            @NonNull AppCompatImageView share, @NonNull NunitoTextView use,
                                            @NonNull PreviewAnimationView useContainer,
                                            @NonNull VideoControlVideo video) {
        this.rootView = rootView;
        this.back = back;
        this.bottomShadow = bottomShadow;
        this.btnShare = btnShare;
        this.deletess = deletess;
        this.name = name;
        this.picture = picture;
        this.share = share;
        this.use = use;
        this.useContainer = useContainer;
        this.video = video;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrevideoTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrevideoTemplateBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root, not the parent. Attaching
        // happens through addView, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_prevideo_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's root: the lookups search only its descendants, and the
     * closing cast to ConstraintLayout throws ClassCastException for another root type.
     */
    @NonNull
    public static ActivityPrevideoTemplateBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        // Lookups run in field order. For example, if both picture and use were missing, id would
        // hold R.id.picture at the first break, and the message would name picture.
        missingId:
        {
            id = R.id.back;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bottom_shadow;
            View bottomShadow = ViewBindings.findChildViewById(rootView, id);
            if (bottomShadow == null) {
                break missingId;
            }

            id = R.id.btn_share;
            FrameLayout btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.deletess;
            AppCompatImageView deletess = ViewBindings.findChildViewById(rootView, id);
            if (deletess == null) {
                break missingId;
            }

            id = R.id.name;
            NunitoTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.picture;
            AppCompatImageView picture = ViewBindings.findChildViewById(rootView, id);
            if (picture == null) {
                break missingId;
            }

            id = R.id.share;
            AppCompatImageView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.use;
            NunitoTextView use = ViewBindings.findChildViewById(rootView, id);
            if (use == null) {
                break missingId;
            }

            id = R.id.use_container;
            PreviewAnimationView useContainer = ViewBindings.findChildViewById(rootView, id);
            if (useContainer == null) {
                break missingId;
            }

            id = R.id.video;
            VideoControlVideo video = ViewBindings.findChildViewById(rootView, id);
            if (video == null) {
                break missingId;
            }

            // back, picture and share are all AppCompatImageView, and name and use are both
            // NunitoTextView, so their order here must match the constructor; a swap would still
            // compile.
            return new ActivityPrevideoTemplateBinding((ConstraintLayout) rootView, back, bottomShadow,
                    btnShare, deletess, name, picture, share, use, useContainer, video);
        }
        // id still holds the failed lookup's ID; getResourceName gives its full name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
