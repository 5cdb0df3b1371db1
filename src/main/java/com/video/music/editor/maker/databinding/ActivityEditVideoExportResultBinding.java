/*
 * Binds the activity_edit_video_export_result layout, holding fifteen child views plus the root
 * ConstraintLayout as public final fields. The inflate overloads build the tree and pass the
 * inflated root to bind. bind looks up each child by id in field order and throws a
 * NullPointerException naming the first one it cannot find. Several fields are types from other
 * packages, such as BannerContainerLayout and PreviewFrameLayout; the binding only holds them and
 * does not configure them.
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
import com.bribeza.video.common.ui.BannerContainerLayout;

public final class ActivityEditVideoExportResultBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final BannerContainerLayout adViewContainer;

    @NonNull
    public final AppCompatImageView back;

    /**
     * A second ConstraintLayout inside the tree, distinct from rootView. Both share a type, but
     * bind finds this one by the bg_view id.
     */
    @NonNull
    public final ConstraintLayout bgView;

    @NonNull
    public final LinearLayout btnBack;

    @NonNull
    public final NunitoTextView createMoreButton;

    @NonNull
    public final FrameLayout flShareContent;

    @NonNull
    public final AppCompatImageView ivResolution;

    @NonNull
    public final PreviewFrameLayout previewFrame;

    /**
     * Held as a plain View, so only View methods are reachable without a cast.
     */
    @NonNull
    public final View toolbar;

    /**
     * Held as an AppCompatImageView. The layout's view with id tv_gif_export must be of that type,
     * or the assignment in bind throws ClassCastException.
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

    @NonNull
    public final FrameLayout videoViewButton;

    /**
     * Assigns the sixteen references as given, with no checks; bind is the path that guarantees
     * none is null.
     */
    public ActivityEditVideoExportResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull BannerContainerLayout adViewContainer, @NonNull AppCompatImageView back,
            @NonNull ConstraintLayout bgView, @NonNull LinearLayout btnBack,
            @NonNull NunitoTextView createMoreButton, @NonNull FrameLayout flShareContent,
            @NonNull AppCompatImageView ivResolution, @NonNull PreviewFrameLayout previewFrame,
            @NonNull View toolbar, @NonNull AppCompatImageView tvGifExport,
            @NonNull NunitoTextView tvShareTitle, @NonNull NunitoTextView tvTitle,
            @NonNull VideoPauseControlVideo video, @NonNull RelativeLayout videoControlSpace,
            @NonNull FrameLayout videoViewButton) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.back = back;
        this.bgView = bgView;
        this.btnBack = btnBack;
        this.createMoreButton = createMoreButton;
        this.flShareContent = flShareContent;
        this.ivResolution = ivResolution;
        this.previewFrame = previewFrame;
        this.toolbar = toolbar;
        this.tvGifExport = tvGifExport;
        this.tvShareTitle = tvShareTitle;
        this.tvTitle = tvTitle;
        this.video = video;
        this.videoControlSpace = videoControlSpace;
        this.videoViewButton = videoViewButton;
    }

    /**
     * Returns the root held since construction; from bind this is the view that was bound.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument overload with a null parent and no attaching.
     */
    @NonNull
    public static ActivityEditVideoExportResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, since addView is called on it. Otherwise
     * parent only supplies the root's layout params.
     */
    @NonNull
    public static ActivityEditVideoExportResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the new root rather than parent. Adding it
        // afterwards keeps bind working on the inflated root.
        View root = inflater.inflate(R.layout.activity_edit_video_export_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves ids in the order ad_view_container, back, bg_view and on through video_view_button.
     * The first failure wins, so with both toolbar and video missing the error names toolbar.
     */
    @NonNull
    public static ActivityEditVideoExportResultBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            // Each step records the id before the lookup, so the right value is ready for the
            // error path at whichever break is taken.
            id = R.id.ad_view_container;
            BannerContainerLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (adViewContainer == null) {
                break missingId;
            }

            id = R.id.back;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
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

            id = R.id.create_more_button;
            NunitoTextView createMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (createMoreButton == null) {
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

            id = R.id.preview_frame;
            PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
            if (previewFrame == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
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
            VideoPauseControlVideo video = ViewBindings.findChildViewById(rootView, id);
            if (video == null) {
                break missingId;
            }

            id = R.id.video_control_space;
            RelativeLayout videoControlSpace = ViewBindings.findChildViewById(rootView, id);
            if (videoControlSpace == null) {
                break missingId;
            }

            id = R.id.video_view_button;
            FrameLayout videoViewButton = ViewBindings.findChildViewById(rootView, id);
            if (videoViewButton == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeed. The root cast throws
            // ClassCastException if the layout's top view is not a ConstraintLayout.
            return new ActivityEditVideoExportResultBinding((ConstraintLayout) rootView,
                    adViewContainer, back, bgView, btnBack, createMoreButton, flShareContent,
                    ivResolution, previewFrame, toolbar, tvGifExport, tvShareTitle, tvTitle, video,
                    videoControlSpace, videoViewButton);
        }
        // Converts the recorded id to its package:id/entry name so the exception text identifies
        // the missing view in the layout. It throws Resources.NotFoundException for an id these
        // resources do not hold.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
