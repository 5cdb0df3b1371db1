/*
 * Holds typed references to the views of the activity_picture_export_result layout, so an activity
 * can reach them without doing its own lookups. Either inflate overload inflates the layout and
 * hands the root to bind; bind can also be called directly on a view already inflated from that
 * layout. bind looks up twenty views by ID in a fixed order. It then either builds the binding
 * through the constructor or throws, naming the first ID it could not find. Every field is final,
 * so the references never change after bind.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.YoloTextView;
import com.bribeza.video.common.ui.BannerContainerLayout;

/**
 * 图片导出结果界面
 */
public final class ActivityPictureExportResultBinding implements ViewBinding {
    /**
     * The layout's own root, the same object bind receives; it is cast rather than looked up by
     * ID, so getRoot returns exactly the view that was inflated or passed in.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The view with ID ad_view_container must be a BannerContainerLayout or a subclass.
     * findChildViewById returns it through a generic type, so a view of another class fails with
     * ClassCastException on the assignment in bind.
     */
    @NonNull
    public final BannerContainerLayout adViewContainer;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final ConstraintLayout bgView;

    @NonNull
    public final FrameLayout btnView;

    @NonNull
    public final ConstraintLayout clMayLike;

    @NonNull
    public final FrameLayout flShareContent;

    @NonNull
    public final AppCompatImageView ivMyLikeLeftStar;

    @NonNull
    public final AppCompatImageView ivMyLikeRightStar;

    @NonNull
    public final AppCompatImageView ivResultBg;

    @NonNull
    public final RecyclerView mayLikeList;

    @NonNull
    public final NestedScrollView ntdResult;

    @NonNull
    public final AppCompatImageView resultImageView;

    /**
     * Declared as a plain View, so callers get only View methods here unless they cast it
     * themselves.
     */
    @NonNull
    public final View toolbar;

    @NonNull
    public final NunitoTextView tvCreateBtn;

    @NonNull
    public final NunitoTextView tvMayLike;

    /**
     * Unlike the other text fields, this one is a YoloTextView, so the view with ID tv_no_net must
     * be of that class for bind to succeed.
     */
    @NonNull
    public final YoloTextView tvNoNet;

    @NonNull
    public final NunitoTextView tvShareTitle;

    @NonNull
    public final NunitoTextView tvTitle;

    @NonNull
    public final View viewShareTitle;

    @NonNull
    public final FrameLayout viewSkeleton;

    /**
     * Stores each view as given, with no checks. bind is the path that ensures none is null, so a
     * caller using this constructor directly must supply all twenty views, in field order.
     */
    public ActivityPictureExportResultBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull BannerContainerLayout adViewContainer,
                                               @NonNull AppCompatImageView back,
                                               @NonNull ConstraintLayout bgView,
                                               @NonNull FrameLayout btnView,
                                               @NonNull ConstraintLayout clMayLike,
                                               @NonNull FrameLayout flShareContent,
                                               @NonNull AppCompatImageView ivMyLikeLeftStar,
                                               @NonNull AppCompatImageView ivMyLikeRightStar,
                                               @NonNull AppCompatImageView ivResultBg, @NonNull RecyclerView mayLikeList,
                                               @NonNull NestedScrollView ntdResult,
                                               @NonNull AppCompatImageView resultImageView, @NonNull View toolbar,
                                               @NonNull NunitoTextView tvCreateBtn,
                                               @NonNull NunitoTextView tvMayLike,
                                               @NonNull YoloTextView tvNoNet, @NonNull NunitoTextView tvShareTitle,
                                               @NonNull NunitoTextView tvTitle,
                                               @NonNull View viewShareTitle, @NonNull FrameLayout viewSkeleton) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.back = back;
        this.bgView = bgView;
        this.btnView = btnView;
        this.clMayLike = clMayLike;
        this.flShareContent = flShareContent;
        this.ivMyLikeLeftStar = ivMyLikeLeftStar;
        this.ivMyLikeRightStar = ivMyLikeRightStar;
        this.ivResultBg = ivResultBg;
        this.mayLikeList = mayLikeList;
        this.ntdResult = ntdResult;
        this.resultImageView = resultImageView;
        this.toolbar = toolbar;
        this.tvCreateBtn = tvCreateBtn;
        this.tvMayLike = tvMayLike;
        this.tvNoNet = tvNoNet;
        this.tvShareTitle = tvShareTitle;
        this.tvTitle = tvTitle;
        this.viewShareTitle = viewShareTitle;
        this.viewSkeleton = viewSkeleton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPictureExportResultBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot build LayoutParams for the root from its XML layout
        // attributes; the caller must place getRoot() into a container or content view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPictureExportResultBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build LayoutParams for the root. Attaching
        // is always false here and is done by the addView below, so the value returned is the
        // layout root rather than the parent.
        View root = inflater.inflate(R.layout.activity_picture_export_result, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The final cast to ConstraintLayout assumes rootView is this layout's root. Any other root
     * type throws ClassCastException, but only after all twenty lookups have succeeded.
     */
    @NonNull
    public static ActivityPictureExportResultBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        // Each failed lookup breaks out of this labeled block, past the return, to the throw
        // below; only the success path leaves the block by returning.
        missingId:
        {
            id = R.id.ad_view_container;
            // findChildViewById searches only the views below rootView, not rootView itself, and
            // returns null when the ID is absent. A view that has the ID but a different class
            // fails the assignment's cast instead.
            BannerContainerLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (adViewContainer == null) {
                break missingId;
            }

            // Checks run in field order, so if back and toolbar were both absent, the exception
            // would name back, the earlier one.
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

            id = R.id.btn_view;
            FrameLayout btnView = ViewBindings.findChildViewById(rootView, id);
            if (btnView == null) {
                break missingId;
            }

            id = R.id.cl_may_like;
            ConstraintLayout clMayLike = ViewBindings.findChildViewById(rootView, id);
            if (clMayLike == null) {
                break missingId;
            }

            id = R.id.fl_share_content;
            FrameLayout flShareContent = ViewBindings.findChildViewById(rootView, id);
            if (flShareContent == null) {
                break missingId;
            }

            id = R.id.iv_my_like_left_star;
            AppCompatImageView ivMyLikeLeftStar = ViewBindings.findChildViewById(rootView, id);
            if (ivMyLikeLeftStar == null) {
                break missingId;
            }

            id = R.id.iv_my_like_right_star;
            AppCompatImageView ivMyLikeRightStar = ViewBindings.findChildViewById(rootView, id);
            if (ivMyLikeRightStar == null) {
                break missingId;
            }

            id = R.id.iv_result_bg;
            AppCompatImageView ivResultBg = ViewBindings.findChildViewById(rootView, id);
            if (ivResultBg == null) {
                break missingId;
            }

            id = R.id.may_like_list;
            RecyclerView mayLikeList = ViewBindings.findChildViewById(rootView, id);
            if (mayLikeList == null) {
                break missingId;
            }

            id = R.id.ntd_result;
            NestedScrollView ntdResult = ViewBindings.findChildViewById(rootView, id);
            if (ntdResult == null) {
                break missingId;
            }

            id = R.id.result_image_view;
            AppCompatImageView resultImageView = ViewBindings.findChildViewById(rootView, id);
            if (resultImageView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_create_btn;
            NunitoTextView tvCreateBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateBtn == null) {
                break missingId;
            }

            id = R.id.tv_may_like;
            NunitoTextView tvMayLike = ViewBindings.findChildViewById(rootView, id);
            if (tvMayLike == null) {
                break missingId;
            }

            id = R.id.tv_no_net;
            YoloTextView tvNoNet = ViewBindings.findChildViewById(rootView, id);
            if (tvNoNet == null) {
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

            id = R.id.view_share_title;
            View viewShareTitle = ViewBindings.findChildViewById(rootView, id);
            if (viewShareTitle == null) {
                break missingId;
            }

            id = R.id.view_skeleton;
            FrameLayout viewSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (viewSkeleton == null) {
                break missingId;
            }

            // Reached only when all twenty locals are non-null. The argument order must match the
            // constructor, because neighbours such as ivMyLikeLeftStar and ivMyLikeRightStar share
            // a type and a swap would still compile.
            return new ActivityPictureExportResultBinding((ConstraintLayout) rootView, adViewContainer, back,
                    bgView, btnView, clMayLike, flShareContent, ivMyLikeLeftStar, ivMyLikeRightStar, ivResultBg,
                    mayLikeList, ntdResult, resultImageView, toolbar, tvCreateBtn, tvMayLike, tvNoNet, tvShareTitle,
                    tvTitle, viewShareTitle, viewSkeleton);
        }
        // id still holds the ID of the lookup that failed, and getResourceName gives its full
        // package:id/entry name. For example, a missing tv_no_net yields a message ending in
        // id/tv_no_net.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException, so a caller catching by type must catch
        // that class.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
