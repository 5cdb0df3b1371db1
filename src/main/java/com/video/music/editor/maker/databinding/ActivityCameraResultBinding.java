/*
 * Turns the inflated camera result layout into one object whose public final fields hold typed
 * references to its views. The two inflate methods and bind are the entry points, and every path
 * ends in bind. Bind looks up each required child by resource ID, in a fixed order. It either
 * passes all references to the constructor or throws, naming the first ID it could not find. After
 * construction the binding keeps no state beyond these references, and getRoot hands back the
 * top-level ConstraintLayout.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.VideoPauseControlVideo;

public final class ActivityCameraResultBinding implements ViewBinding {
    /**
     * Root of the layout: the view passed to bind, cast to ConstraintLayout rather than looked up
     * by ID.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from the view with ID R.id.back, not an ID matching the field name.
     */
    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final ConstraintLayout bgView;

    @NonNull
    public final LinearLayout btnBack;

    @NonNull
    public final FrameLayout btnToVideo;

    @NonNull
    public final ConstraintLayout clShareTitle;

    @NonNull
    public final ConstraintLayout clShareView;

    @NonNull
    public final FrameLayout flShareContent;

    @NonNull
    public final AppCompatImageView ivResolution;

    @NonNull
    public final AppCompatImageView ivResultBg;

    @NonNull
    public final PreviewFrameLayout previewFrame;

    @NonNull
    public final FrameLayout toolbar;

    @NonNull
    public final NunitoTextView tvCreateBtn;

    /**
     * Filled from R.id.tv_gif_export and typed as an AppCompatImageView, so text methods are not
     * available on it.
     */
    @NonNull
    public final AppCompatImageView tvGifExport;

    @NonNull
    public final NunitoTextView tvShareTitle;

    @NonNull
    public final NunitoTextView tvTitle;

    @NonNull
    public final VideoPauseControlVideo video;

    @NonNull
    public final RelativeLayout videoControlSpace;

    /**
     * Stores each reference as given, without checking it. Non-null values are guaranteed only
     * when the binding comes from bind, which rejects any missing view first.
     */
    public ActivityCameraResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView backButton, @NonNull ConstraintLayout bgView,
            @NonNull LinearLayout btnBack, @NonNull FrameLayout btnToVideo,
            @NonNull ConstraintLayout clShareTitle, @NonNull ConstraintLayout clShareView,
            @NonNull FrameLayout flShareContent, @NonNull AppCompatImageView ivResolution,
            @NonNull AppCompatImageView ivResultBg, @NonNull PreviewFrameLayout previewFrame,
            @NonNull FrameLayout toolbar, @NonNull NunitoTextView tvCreateBtn,
            @NonNull AppCompatImageView tvGifExport, @NonNull NunitoTextView tvShareTitle,
            @NonNull NunitoTextView tvTitle, @NonNull VideoPauseControlVideo video,
            @NonNull RelativeLayout videoControlSpace) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bgView = bgView;
        this.btnBack = btnBack;
        this.btnToVideo = btnToVideo;
        this.clShareTitle = clShareTitle;
        this.clShareView = clShareView;
        this.flShareContent = flShareContent;
        this.ivResolution = ivResolution;
        this.ivResultBg = ivResultBg;
        this.previewFrame = previewFrame;
        this.toolbar = toolbar;
        this.tvCreateBtn = tvCreateBtn;
        this.tvGifExport = tvGifExport;
        this.tvShareTitle = tvShareTitle;
        this.tvTitle = tvTitle;
        this.video = video;
        this.videoControlSpace = videoControlSpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout instance on every call.
        return rootView;
    }

    @NonNull
    public static ActivityCameraResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the view is inflated detached and without layout
        // params from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCameraResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false. With true, LayoutInflater would return the
        // parent instead of the layout's own root, and bind would then search the wrong view.
        // Attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_camera_result, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call fails with a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCameraResultBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so that after a break it still names the view
        // that was missing.
        int id;
        // Labeled block: each failed lookup breaks out and skips the return, landing at the
        // exception below. Because lookups run in order, only the first missing view is reported.
        // For example, if back is found but bg_view is not, id still equals R.id.bg_view at the
        // break, and the message names that resource.
        missingId: {
            id = R.id.back;
            // ViewBindings.findChildViewById searches the views beneath rootView and returns null
            // when the ID is absent, which is what triggers the break.
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.bg_view;
            ConstraintLayout bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }
            id = R.id.btn_back;
            LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.btn_to_video;
            FrameLayout btnToVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnToVideo == null) {
                break missingId;
            }
            id = R.id.cl_share_title;
            ConstraintLayout clShareTitle = ViewBindings.findChildViewById(rootView, id);
            if (clShareTitle == null) {
                break missingId;
            }
            id = R.id.cl_share_view;
            ConstraintLayout clShareView = ViewBindings.findChildViewById(rootView, id);
            if (clShareView == null) {
                break missingId;
            }
            id = R.id.fl_share_content;
            FrameLayout flShareContent = ViewBindings.findChildViewById(rootView, id);
            if (flShareContent == null) {
                break missingId;
            }
            id = R.id.iv_resolution;
            AppCompatImageView ivResolution = ViewBindings.findChildViewById(rootView, id);
            if (ivResolution == null) {
                break missingId;
            }
            id = R.id.iv_result_bg;
            AppCompatImageView ivResultBg = ViewBindings.findChildViewById(rootView, id);
            if (ivResultBg == null) {
                break missingId;
            }
            // PreviewFrameLayout comes from an external library. The lookup only needs the found
            // view to be assignable to that type.
            id = R.id.preview_frame;
            PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
            if (previewFrame == null) {
                break missingId;
            }
            id = R.id.toolbar;
            FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.tv_create_btn;
            NunitoTextView tvCreateBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateBtn == null) {
                break missingId;
            }
            id = R.id.tv_gif_export;
            AppCompatImageView tvGifExport = ViewBindings.findChildViewById(rootView, id);
            if (tvGifExport == null) {
                break missingId;
            }
            id = R.id.tv_share_title;
            NunitoTextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvShareTitle == null) {
                break missingId;
            }
            id = R.id.tv_title;
            NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.video;
            // VideoPauseControlVideo is a project view class, bound the same way as the plain
            // widgets.
            VideoPauseControlVideo video = ViewBindings.findChildViewById(rootView, id);
            if (video == null) {
                break missingId;
            }
            id = R.id.video_control_space;
            RelativeLayout videoControlSpace = ViewBindings.findChildViewById(rootView, id);
            if (videoControlSpace == null) {
                break missingId;
            }
            // Reached only when all seventeen lookups succeed. The cast throws ClassCastException
            // if the layout root is not a ConstraintLayout.
            return new ActivityCameraResultBinding((ConstraintLayout) rootView, backButton, bgView,
                    btnBack, btnToVideo, clShareTitle, clShareView, flShareContent, ivResolution,
                    ivResultBg, previewFrame, toolbar, tvCreateBtn, tvGifExport, tvShareTitle,
                    tvTitle, video, videoControlSpace);
        }
        // Converts the numeric ID into its full resource name (package, type and entry) for the
        // message. getResourceName throws Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a layout that lacks a required view as a NullPointerException, not as a null
        // binding, so callers never get a partially filled object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
