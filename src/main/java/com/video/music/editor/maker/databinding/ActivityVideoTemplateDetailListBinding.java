package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

/**
 * A view binding for the {@code activity_video_template_detail_list} layout.
 * Instances of this class should be accessed using
 * {@link #inflate(LayoutInflater)},
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)}, or
 * {@link #bind(View)}, which match the different ways to create the view.
 */
public final class ActivityVideoTemplateDetailListBinding implements ViewBinding {
    /**
     * The layout's outermost view; bind casts the view it is given to ConstraintLayout, so a
     * layout with another root type fails there.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final SmartRefreshLayout refresh;

    @NonNull
    public final RecyclerView templateDetailList;

    @NonNull
    public final NunitoTextView tvTitle;

    @NonNull
    public final NunitoTextView tvView;

    @NonNull
    public final ConstraintLayout videoDownloadSuccessView;

    /**
     * Typed as plain View, so any view class with this id satisfies the lookup.
     */
    @NonNull
    public final View viewGuide;

    public ActivityVideoTemplateDetailListBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView back, @NonNull SmartRefreshLayout refresh,
            @NonNull RecyclerView templateDetailList, @NonNull NunitoTextView tvTitle,
            @NonNull NunitoTextView tvView, @NonNull ConstraintLayout videoDownloadSuccessView,
            @NonNull View viewGuide) {
        this.rootView = rootView;
        this.back = back;
        this.refresh = refresh;
        this.templateDetailList = templateDetailList;
        this.tvTitle = tvTitle;
        this.tvView = tvView;
        this.videoDownloadSuccessView = videoDownloadSuccessView;
        this.viewGuide = viewGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the view and sets up the view binding, but does NOT attach it to the view hierarchy.
     *
     * @param inflater The LayoutInflater to use for inflating the view.
     * @return The newly created and inflated view binding.
     */
    @NonNull
    public static ActivityVideoTemplateDetailListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the view and sets up the view binding.
     *
     * @param inflater The LayoutInflater to use for inflating the view.
     * @param parent Optional parent to attach the inflated view to. If null, the inflated view will not be attached to any parent.
     * @param attachToParent Whether to attach the inflated view to the parent.
     * @return The newly created and inflated view binding.
     */
    @NonNull
    public static ActivityVideoTemplateDetailListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the parent's layout params but returns the
        // inflated root itself, not the parent, so bind always receives this layout's own root.
        View root = inflater.inflate(R.layout.activity_video_template_detail_list, parent, false);
        // A true flag with a null parent throws a NullPointerException here; callers passing true
        // must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing view throws only after the root has already
        // been added to the parent.
        return bind(root);
    }

    /**
     * Binds the view hierarchy to the view binding.
     *
     * @param rootView The root view of the view hierarchy to bind.
     * @return The newly created view binding.
     */
    @NonNull
    public static ActivityVideoTemplateDetailListBinding bind(@NonNull View rootView) {
        // A missing view records its id and leaves the block so its name can be reported.
        int id;
        // Views are checked in field order; the first missing one ends the search, so a layout
        // lacking several of them reports only the earliest, for example back before refresh.
        missingId: {
            // The lookup result is assigned to the declared type without a check, so a view with
            // this id but an incompatible class fails with a ClassCastException, not the
            // missing-view error.
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, R.id.back);
            if (back == null) {
                id = R.id.back;
                break missingId;
            }

            SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, R.id.refresh);
            if (refresh == null) {
                id = R.id.refresh;
                break missingId;
            }

            RecyclerView templateDetailList = ViewBindings.findChildViewById(rootView, R.id.template_detail_list);
            if (templateDetailList == null) {
                id = R.id.template_detail_list;
                break missingId;
            }

            NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
            if (tvTitle == null) {
                id = R.id.tv_title;
                break missingId;
            }

            NunitoTextView tvView = ViewBindings.findChildViewById(rootView, R.id.tv_view);
            if (tvView == null) {
                id = R.id.tv_view;
                break missingId;
            }

            // This nested ConstraintLayout is a child view, separate from the root that is cast
            // below.
            ConstraintLayout videoDownloadSuccessView = ViewBindings.findChildViewById(rootView, R.id.video_download_success_view);
            if (videoDownloadSuccessView == null) {
                id = R.id.video_download_success_view;
                break missingId;
            }

            View viewGuide = ViewBindings.findChildViewById(rootView, R.id.view_guide);
            if (viewGuide == null) {
                id = R.id.view_guide;
                break missingId;
            }

            // Reached only when all seven children were found; the root must itself be a
            // ConstraintLayout.
            return new ActivityVideoTemplateDetailListBinding((ConstraintLayout) rootView, back,
                    refresh, templateDetailList, tvTitle, tvView, videoDownloadSuccessView,
                    viewGuide);
        }
        // The id is turned into its resource name so the error names the view rather than a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
