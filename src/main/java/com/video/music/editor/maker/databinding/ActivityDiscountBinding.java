/*
 * Holds typed references to the views of the activity_discount layout, so callers reach each view
 * through a field instead of repeated lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind resolves twenty-two child views by id in a fixed order and passes
 * them, with the root, to the constructor. If any child is missing, binding stops with a
 * NullPointerException naming its id, so a binding returned by bind has every field set. The
 * instance keeps no state beyond these final references and adds no behavior to the views.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.AutoPollRecyclerView;
import com.video.music.editor.maker.ui.view.GoProAnimationView;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.YoloTextView;

/**
 * Meets the ViewBinding contract by returning rootView from getRoot. Every field is public and
 * final, and is set once in the constructor.
 */
public final class ActivityDiscountBinding implements ViewBinding {
    /**
     * The layout's top-level view. When built by bind it is the very View passed in, cast to
     * ConstraintLayout, so bind throws ClassCastException if the layout's root is of another type.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clToastHint;

    @NonNull
    public final AppCompatImageView imgDiscount;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final LottieAnimationView lavDiamond;

    @NonNull
    public final AutoPollRecyclerView rvPurchaseLoop;

    @NonNull
    public final View subSpace;

    @NonNull
    public final NunitoTextView textLine;

    /**
     * Held as a GoProAnimationView. The assignment in bind fixes this type, so the layout's view
     * with id tv_continue must be one or a ClassCastException is thrown there.
     */
    @NonNull
    public final GoProAnimationView tvContinue;

    @NonNull
    public final YoloTextView tvDiscount;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvLine;

    @NonNull
    public final NunitoTextView tvNewPrice;

    @NonNull
    public final AppCompatTextView tvPrivacy;

    @NonNull
    public final NunitoTextView tvRawPrice;

    @NonNull
    public final TextView tvRestore;

    @NonNull
    public final NunitoTextView tvTime;

    /**
     * Held as an AppCompatImageView, not a text view. A view of another type under tv_time_bg
     * makes bind throw ClassCastException at its lookup.
     */
    @NonNull
    public final AppCompatImageView tvTimeBg;

    @NonNull
    public final NunitoTextView tvType;

    @NonNull
    public final View viewLine;

    @NonNull
    public final View viewMark;

    @NonNull
    public final View viewTopBg;

    public ActivityDiscountBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clToastHint, @NonNull AppCompatImageView imgDiscount,
            @NonNull ImageView ivBack, @NonNull ImageView ivLogo,
            @NonNull LottieAnimationView lavDiamond, @NonNull AutoPollRecyclerView rvPurchaseLoop,
            @NonNull View subSpace, @NonNull NunitoTextView textLine,
            @NonNull GoProAnimationView tvContinue, @NonNull YoloTextView tvDiscount,
            @NonNull TextView tvHint, @NonNull TextView tvLine,
            @NonNull NunitoTextView tvNewPrice, @NonNull AppCompatTextView tvPrivacy,
            @NonNull NunitoTextView tvRawPrice, @NonNull TextView tvRestore,
            @NonNull NunitoTextView tvTime, @NonNull AppCompatImageView tvTimeBg,
            @NonNull NunitoTextView tvType, @NonNull View viewLine, @NonNull View viewMark,
            @NonNull View viewTopBg) {
        this.rootView = rootView;
        this.clToastHint = clToastHint;
        this.imgDiscount = imgDiscount;
        this.ivBack = ivBack;
        this.ivLogo = ivLogo;
        this.lavDiamond = lavDiamond;
        this.rvPurchaseLoop = rvPurchaseLoop;
        this.subSpace = subSpace;
        this.textLine = textLine;
        this.tvContinue = tvContinue;
        this.tvDiscount = tvDiscount;
        this.tvHint = tvHint;
        this.tvLine = tvLine;
        this.tvNewPrice = tvNewPrice;
        this.tvPrivacy = tvPrivacy;
        this.tvRawPrice = tvRawPrice;
        this.tvRestore = tvRestore;
        this.tvTime = tvTime;
        this.tvTimeBg = tvTimeBg;
        this.tvType = tvType;
        this.viewLine = viewLine;
        this.viewMark = viewMark;
        this.viewTopBg = viewTopBg;
    }

    /**
     * Returns the root held since construction; for a binding made by bind this is the view that
     * was bound.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
     */
    @NonNull
    public static ActivityDiscountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to inflate only so the root picks up layout params from it, with attachToRoot
     * false; attaching happens separately below. When attachToParent is true, parent must be
     * non-null or the addView call throws a NullPointerException.
     */
    @NonNull
    public static ActivityDiscountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_discount, parent, false);
        if (attachToParent) {
            // Adds root as the last child of parent. Inflating with attachToRoot true would
            // instead return parent, not the inflated root that bind needs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child in a fixed order, from cl_toast_hint to view_top_bg. The order
     * decides which id is reported when several are missing: with tv_hint and tv_line both absent,
     * the message names tv_hint because it is checked first.
     */
    @NonNull
    public static ActivityDiscountBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.cl_toast_hint;
            // ViewBindings.findChildViewById searches the views under rootView; a null result
            // sends control to the throw after the block.
            ConstraintLayout clToastHint = ViewBindings.findChildViewById(rootView, id);
            if (clToastHint == null) {
                break missingId;
            }

            id = R.id.img_discount;
            AppCompatImageView imgDiscount = ViewBindings.findChildViewById(rootView, id);
            if (imgDiscount == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.lav_diamond;
            LottieAnimationView lavDiamond = ViewBindings.findChildViewById(rootView, id);
            if (lavDiamond == null) {
                break missingId;
            }

            id = R.id.rv_purchase_loop;
            AutoPollRecyclerView rvPurchaseLoop = ViewBindings.findChildViewById(rootView, id);
            if (rvPurchaseLoop == null) {
                break missingId;
            }

            id = R.id.sub_space;
            View subSpace = ViewBindings.findChildViewById(rootView, id);
            if (subSpace == null) {
                break missingId;
            }

            id = R.id.text_line;
            NunitoTextView textLine = ViewBindings.findChildViewById(rootView, id);
            if (textLine == null) {
                break missingId;
            }

            id = R.id.tv_continue;
            GoProAnimationView tvContinue = ViewBindings.findChildViewById(rootView, id);
            if (tvContinue == null) {
                break missingId;
            }

            id = R.id.tv_discount;
            YoloTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
            if (tvDiscount == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_line;
            TextView tvLine = ViewBindings.findChildViewById(rootView, id);
            if (tvLine == null) {
                break missingId;
            }

            id = R.id.tv_new_price;
            NunitoTextView tvNewPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvNewPrice == null) {
                break missingId;
            }

            id = R.id.tv_privacy;
            AppCompatTextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }

            id = R.id.tv_raw_price;
            NunitoTextView tvRawPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvRawPrice == null) {
                break missingId;
            }

            id = R.id.tv_restore;
            TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
            if (tvRestore == null) {
                break missingId;
            }

            id = R.id.tv_time;
            NunitoTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_time_bg;
            AppCompatImageView tvTimeBg = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeBg == null) {
                break missingId;
            }

            id = R.id.tv_type;
            NunitoTextView tvType = ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            id = R.id.view_mark;
            View viewMark = ViewBindings.findChildViewById(rootView, id);
            if (viewMark == null) {
                break missingId;
            }

            // Last lookup; getting past it means all twenty-two children were found.
            id = R.id.view_top_bg;
            View viewTopBg = ViewBindings.findChildViewById(rootView, id);
            if (viewTopBg == null) {
                break missingId;
            }

            // Every local here is non-null. rootView is cast to ConstraintLayout to match the
            // rootView field type.
            return new ActivityDiscountBinding((ConstraintLayout) rootView, clToastHint,
                    imgDiscount, ivBack, ivLogo, lavDiamond, rvPurchaseLoop, subSpace, textLine,
                    tvContinue, tvDiscount, tvHint, tvLine, tvNewPrice, tvPrivacy, tvRawPrice,
                    tvRestore, tvTime, tvTimeBg, tvType, viewLine, viewMark, viewTopBg);
        }
        // Reached only by a break. getResourceName turns the numeric id into its full name, of the
        // form package:id/entry, so the message names the layout id rather than a number. It
        // throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The caller receives no partial binding; the failure surfaces as a NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
