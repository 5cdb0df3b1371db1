/*
 * Binds the views of the activity_videopreview layout to typed final fields, so callers reach each
 * child through one object instead of looking it up by id. The two inflate methods inflate the
 * layout and pass the resulting root to bind. bind looks up all 33 required children in a fixed
 * order and builds the binding only when every one is found. If any child is missing, bind
 * converts that child's id to its resource name and throws with that name. Nothing here changes
 * after construction: every field is final and set once, so a binding reflects the view tree as it
 * was when bind ran.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.AdLoadImageView;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.VideoPauseControlVideo;
import com.video.music.editor.maker.ui.view.YoloTextView;
import com.bribeza.video.common.ui.BannerContainerLayout;

/**
 * A view binding for the {@code activity_videopreview} layout.
 * Instances of this class should be accessed using
 * {@link #inflate(LayoutInflater)},
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)}, or
 * {@link #bind(View)}, which match the different ways to create the view.
 */
public final class ActivityVideopreviewBinding implements ViewBinding {
    /**
     * The inflated root itself, kept as a ConstraintLayout because bind casts the passed view to
     * that type; getRoot returns this same reference.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * First child looked up by bind, so if it is absent the exception names it before any other
     * view is checked.
     */
    @NonNull
    public final BannerContainerLayout adViewContainer;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final ConstraintLayout bgView;

    @NonNull
    public final LinearLayout btnBack;

    @NonNull
    public final FrameLayout btnExportWithWm;

    @NonNull
    public final FrameLayout btnToVideo;

    @NonNull
    public final ConstraintLayout clShareTitle;

    @NonNull
    public final ConstraintLayout clShareView;

    @NonNull
    public final FrameLayout flExportBg;

    @NonNull
    public final FrameLayout flShareContent;

    @NonNull
    public final AppCompatImageView highLight;

    @NonNull
    public final FrameLayout highLightContainer;

    @NonNull
    public final AppCompatImageView ivAdLoad;

    @NonNull
    public final AppCompatImageView ivMyLikeLeftStar;

    @NonNull
    public final AppCompatImageView ivMyLikeRightStar;

    @NonNull
    public final AppCompatImageView ivNoLogo;

    @NonNull
    public final AppCompatImageView ivResultBg;

    /**
     * Held as the project's AdLoadImageView type, so code using this field gets that class's own
     * methods without a cast.
     */
    @NonNull
    public final AdLoadImageView lavLoad;

    /**
     * A RecyclerView whose adapter and layout manager are not set here; the code using this
     * binding must supply them before items can appear.
     */
    @NonNull
    public final RecyclerView mayLikeList;

    @NonNull
    public final NestedScrollView ntdResult;

    @NonNull
    public final AppCompatTextView ok;

    @NonNull
    public final FrameLayout toolbar;

    @NonNull
    public final NunitoTextView tvCreateBtn;

    @NonNull
    public final AppCompatImageView tvGifExport;

    @NonNull
    public final NunitoTextView tvMayLike;

    @NonNull
    public final YoloTextView tvNoNet;

    @NonNull
    public final NunitoTextView tvNoWatermark;

    @NonNull
    public final YoloTextView tvShareBtn;

    @NonNull
    public final NunitoTextView tvShareTitle;

    @NonNull
    public final NunitoTextView tvTitle;

    /**
     * Stored as the project's VideoPauseControlVideo type, found under the id video like every
     * other field, with no setup in this class.
     */
    @NonNull
    public final VideoPauseControlVideo video;

    /**
     * Declared as a plain View, so bind accepts whatever view class the layout uses for this id,
     * and callers get only View methods.
     */
    @NonNull
    public final View viewShareTitle;

    @NonNull
    public final FrameLayout viewSkeleton;

    /**
     * Takes every view already resolved and cast by bind, in the same order as the fields; the
     * constructor does no lookup or null check of its own, so calling it directly relies on the
     * caller to keep the NonNull contracts.
     */
    public ActivityVideopreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull BannerContainerLayout adViewContainer, @NonNull AppCompatImageView back,
            @NonNull ConstraintLayout bgView, @NonNull LinearLayout btnBack,
            @NonNull FrameLayout btnExportWithWm, @NonNull FrameLayout btnToVideo,
            @NonNull ConstraintLayout clShareTitle, @NonNull ConstraintLayout clShareView,
            @NonNull FrameLayout flExportBg, @NonNull FrameLayout flShareContent,
            @NonNull AppCompatImageView highLight, @NonNull FrameLayout highLightContainer,
            @NonNull AppCompatImageView ivAdLoad, @NonNull AppCompatImageView ivMyLikeLeftStar,
            @NonNull AppCompatImageView ivMyLikeRightStar, @NonNull AppCompatImageView ivNoLogo,
            @NonNull AppCompatImageView ivResultBg, @NonNull AdLoadImageView lavLoad,
            @NonNull RecyclerView mayLikeList, @NonNull NestedScrollView ntdResult,
            @NonNull AppCompatTextView ok, @NonNull FrameLayout toolbar,
            @NonNull NunitoTextView tvCreateBtn, @NonNull AppCompatImageView tvGifExport,
            @NonNull NunitoTextView tvMayLike, @NonNull YoloTextView tvNoNet,
            @NonNull NunitoTextView tvNoWatermark, @NonNull YoloTextView tvShareBtn,
            @NonNull NunitoTextView tvShareTitle, @NonNull NunitoTextView tvTitle,
            @NonNull VideoPauseControlVideo video, @NonNull View viewShareTitle,
            @NonNull FrameLayout viewSkeleton) {
        // Plain assignments only; each field points at the same view object that bind found, so
        // changes made through a field show up in the live view tree.
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.back = back;
        this.bgView = bgView;
        this.btnBack = btnBack;
        this.btnExportWithWm = btnExportWithWm;
        this.btnToVideo = btnToVideo;
        this.clShareTitle = clShareTitle;
        this.clShareView = clShareView;
        this.flExportBg = flExportBg;
        this.flShareContent = flShareContent;
        this.highLight = highLight;
        this.highLightContainer = highLightContainer;
        this.ivAdLoad = ivAdLoad;
        this.ivMyLikeLeftStar = ivMyLikeLeftStar;
        this.ivMyLikeRightStar = ivMyLikeRightStar;
        this.ivNoLogo = ivNoLogo;
        this.ivResultBg = ivResultBg;
        this.lavLoad = lavLoad;
        this.mayLikeList = mayLikeList;
        this.ntdResult = ntdResult;
        this.ok = ok;
        this.toolbar = toolbar;
        this.tvCreateBtn = tvCreateBtn;
        this.tvGifExport = tvGifExport;
        this.tvMayLike = tvMayLike;
        this.tvNoNet = tvNoNet;
        this.tvNoWatermark = tvNoWatermark;
        this.tvShareBtn = tvShareBtn;
        this.tvShareTitle = tvShareTitle;
        this.tvTitle = tvTitle;
        this.video = video;
        this.viewShareTitle = viewShareTitle;
        this.viewSkeleton = viewSkeleton;
    }

    /**
     * Implements the ViewBinding contract so generic code can get the top view, for example to
     * pass to setContentView, without knowing this class.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the stored root, never a new view, so repeated calls give the same object.
        return rootView;
    }

    /**
     * Inflates the view and sets up the view binding, but does NOT attach it to the view hierarchy.
     *
     * @param inflater The LayoutInflater to use for inflating the view.
     * @return The newly created and inflated view binding.
     */
    @NonNull
    public static ActivityVideopreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the returned root has no
        // parent and must be attached by the caller.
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
    public static ActivityVideopreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the parent, when given, only supplies layout
        // parameters; attaching happens separately below, which keeps the returned view the
        // layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.activity_videopreview, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly; with a null parent this line throws a NullPointerException.
        if (attachToParent) {
            // Adds the root as the parent's last child, using the layout parameters generated
            // during inflation from that parent.
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child makes this method throw even though the
        // root may already be in the parent.
        return bind(root);
    }

    /**
     * Binds the view hierarchy to the view binding.
     *
     * @param rootView The root view of the view hierarchy to bind.
     * @return The newly created view binding.
     */
    @NonNull
    public static ActivityVideopreviewBinding bind(@NonNull View rootView) {
        // A missing view records its id and leaves the block so its name can be reported.
        int id;
        // The labeled block lets each failed lookup break out with id set; reaching the end of the
        // block normally is impossible because its last statement returns, so code after the block
        // runs only on failure.
        missingId: {
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when nothing carries the id; the result is cast to the declared type,
            // so a view of another class under this id throws a ClassCastException here.
            BannerContainerLayout adViewContainer = ViewBindings.findChildViewById(rootView, R.id.ad_view_container);
            if (adViewContainer == null) {
                id = R.id.ad_view_container;
                break missingId;
            }

            // Each later lookup runs only if every earlier one succeeded, so when several views
            // are missing only the first in this order is reported, for example a layout lacking
            // both back and ok reports back.
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, R.id.back);
            if (back == null) {
                id = R.id.back;
                break missingId;
            }

            ConstraintLayout bgView = ViewBindings.findChildViewById(rootView, R.id.bg_view);
            if (bgView == null) {
                id = R.id.bg_view;
                break missingId;
            }

            LinearLayout btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
            if (btnBack == null) {
                id = R.id.btn_back;
                break missingId;
            }

            FrameLayout btnExportWithWm = ViewBindings.findChildViewById(rootView, R.id.btn_export_with_wm);
            if (btnExportWithWm == null) {
                id = R.id.btn_export_with_wm;
                break missingId;
            }

            FrameLayout btnToVideo = ViewBindings.findChildViewById(rootView, R.id.btn_to_video);
            if (btnToVideo == null) {
                id = R.id.btn_to_video;
                break missingId;
            }

            ConstraintLayout clShareTitle = ViewBindings.findChildViewById(rootView, R.id.cl_share_title);
            if (clShareTitle == null) {
                id = R.id.cl_share_title;
                break missingId;
            }

            ConstraintLayout clShareView = ViewBindings.findChildViewById(rootView, R.id.cl_share_view);
            if (clShareView == null) {
                id = R.id.cl_share_view;
                break missingId;
            }

            FrameLayout flExportBg = ViewBindings.findChildViewById(rootView, R.id.fl_export_bg);
            if (flExportBg == null) {
                id = R.id.fl_export_bg;
                break missingId;
            }

            FrameLayout flShareContent = ViewBindings.findChildViewById(rootView, R.id.fl_share_content);
            if (flShareContent == null) {
                id = R.id.fl_share_content;
                break missingId;
            }

            // Lookups follow the field order of the class, which is also the constructor's
            // parameter order, so adding a view means adding it consistently in the field list,
            // the constructor and this sequence.
            AppCompatImageView highLight = ViewBindings.findChildViewById(rootView, R.id.high_light);
            if (highLight == null) {
                id = R.id.high_light;
                break missingId;
            }

            FrameLayout highLightContainer = ViewBindings.findChildViewById(rootView, R.id.high_light_container);
            if (highLightContainer == null) {
                id = R.id.high_light_container;
                break missingId;
            }

            AppCompatImageView ivAdLoad = ViewBindings.findChildViewById(rootView, R.id.iv_ad_load);
            if (ivAdLoad == null) {
                id = R.id.iv_ad_load;
                break missingId;
            }

            AppCompatImageView ivMyLikeLeftStar = ViewBindings.findChildViewById(rootView, R.id.iv_my_like_left_star);
            if (ivMyLikeLeftStar == null) {
                id = R.id.iv_my_like_left_star;
                break missingId;
            }

            AppCompatImageView ivMyLikeRightStar = ViewBindings.findChildViewById(rootView, R.id.iv_my_like_right_star);
            if (ivMyLikeRightStar == null) {
                id = R.id.iv_my_like_right_star;
                break missingId;
            }

            AppCompatImageView ivNoLogo = ViewBindings.findChildViewById(rootView, R.id.iv_no_logo);
            if (ivNoLogo == null) {
                id = R.id.iv_no_logo;
                break missingId;
            }

            AppCompatImageView ivResultBg = ViewBindings.findChildViewById(rootView, R.id.iv_result_bg);
            if (ivResultBg == null) {
                id = R.id.iv_result_bg;
                break missingId;
            }

            AdLoadImageView lavLoad = ViewBindings.findChildViewById(rootView, R.id.lav_load);
            if (lavLoad == null) {
                id = R.id.lav_load;
                break missingId;
            }

            RecyclerView mayLikeList = ViewBindings.findChildViewById(rootView, R.id.may_like_list);
            if (mayLikeList == null) {
                id = R.id.may_like_list;
                break missingId;
            }

            NestedScrollView ntdResult = ViewBindings.findChildViewById(rootView, R.id.ntd_result);
            if (ntdResult == null) {
                id = R.id.ntd_result;
                break missingId;
            }

            // The same found-or-break pattern holds for every id: a null result stores that id and
            // skips all the remaining lookups and the constructor call.
            AppCompatTextView ok = ViewBindings.findChildViewById(rootView, R.id.ok);
            if (ok == null) {
                id = R.id.ok;
                break missingId;
            }

            FrameLayout toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                id = R.id.toolbar;
                break missingId;
            }

            NunitoTextView tvCreateBtn = ViewBindings.findChildViewById(rootView, R.id.tv_create_btn);
            if (tvCreateBtn == null) {
                id = R.id.tv_create_btn;
                break missingId;
            }

            AppCompatImageView tvGifExport = ViewBindings.findChildViewById(rootView, R.id.tv_gif_export);
            if (tvGifExport == null) {
                id = R.id.tv_gif_export;
                break missingId;
            }

            NunitoTextView tvMayLike = ViewBindings.findChildViewById(rootView, R.id.tv_may_like);
            if (tvMayLike == null) {
                id = R.id.tv_may_like;
                break missingId;
            }

            YoloTextView tvNoNet = ViewBindings.findChildViewById(rootView, R.id.tv_no_net);
            if (tvNoNet == null) {
                id = R.id.tv_no_net;
                break missingId;
            }

            NunitoTextView tvNoWatermark = ViewBindings.findChildViewById(rootView, R.id.tv_no_watermark);
            if (tvNoWatermark == null) {
                id = R.id.tv_no_watermark;
                break missingId;
            }

            YoloTextView tvShareBtn = ViewBindings.findChildViewById(rootView, R.id.tv_share_btn);
            if (tvShareBtn == null) {
                id = R.id.tv_share_btn;
                break missingId;
            }

            NunitoTextView tvShareTitle = ViewBindings.findChildViewById(rootView, R.id.tv_share_title);
            if (tvShareTitle == null) {
                id = R.id.tv_share_title;
                break missingId;
            }

            NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
            if (tvTitle == null) {
                id = R.id.tv_title;
                break missingId;
            }

            // The lookup casts to VideoPauseControlVideo by type inference, so the view in the
            // layout under this id must be that class or a subclass of it.
            VideoPauseControlVideo video = ViewBindings.findChildViewById(rootView, R.id.video);
            if (video == null) {
                id = R.id.video;
                break missingId;
            }

            View viewShareTitle = ViewBindings.findChildViewById(rootView, R.id.view_share_title);
            if (viewShareTitle == null) {
                id = R.id.view_share_title;
                break missingId;
            }

            // Last check; once it passes, all 33 locals are non-null and the constructor can be
            // called.
            FrameLayout viewSkeleton = ViewBindings.findChildViewById(rootView, R.id.view_skeleton);
            if (viewSkeleton == null) {
                id = R.id.view_skeleton;
                break missingId;
            }

            // Casts rootView to ConstraintLayout only after all children were found, so a root of
            // another type fails with a ClassCastException rather than a missing-view error.
            return new ActivityVideopreviewBinding((ConstraintLayout) rootView, adViewContainer,
                    back, bgView, btnBack, btnExportWithWm, btnToVideo, clShareTitle, clShareView,
                    flExportBg, flShareContent, highLight, highLightContainer, ivAdLoad,
                    ivMyLikeLeftStar, ivMyLikeRightStar, ivNoLogo, ivResultBg, lavLoad, mayLikeList,
                    ntdResult, ok, toolbar, tvCreateBtn, tvGifExport, tvMayLike, tvNoNet,
                    tvNoWatermark, tvShareBtn, tvShareTitle, tvTitle, video, viewShareTitle,
                    viewSkeleton);
        }
        // Resolves the stored id to its full resource name, in the form package:id/entry, so the
        // message names the missing view instead of a raw number; getResourceName throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException signals the absent required view; for a missing ok the message
        // ends with the resolved name of R.id.ok.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
