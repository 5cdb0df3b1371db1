/*
 * Binds the hot subscription layout: a ConstraintLayout root holding three text views, a plain
 * background view and a top text view. inflate builds the layout and delegates to bind. bind
 * checks the five children in field order and either returns a binding with every field set or
 * throws, naming the first child it could not find. The fields are final and set once in the
 * constructor, so a binding always refers to the tree it was built from.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class LayoutSubscriptionHotBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvDescInfo;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewHotBg;

    @NonNull
    public final TextView viewTopDesc;

    public LayoutSubscriptionHotBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDescInfo,
            @NonNull TextView tvPrice, @NonNull TextView tvTitle, @NonNull View viewHotBg,
            @NonNull TextView viewTopDesc) {
        this.rootView = rootView;
        this.tvDescInfo = tvDescInfo;
        this.tvPrice = tvPrice;
        this.tvTitle = tvTitle;
        this.viewHotBg = viewHotBg;
        this.viewTopDesc = viewTopDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSubscriptionHotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSubscriptionHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is forced off so the inflater only reads layout params from parent. addView
        // below does the attaching, and that call needs parent to be non-null.
        View root = inflater.inflate(R.layout.layout_subscription_hot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSubscriptionHotBinding bind(@NonNull View rootView) {
        // On a missing view, id names it for the exception below.
        int id;
        missingId: {
            // The lookups run in the same order as the fields. If several children are absent,
            // only the first one in this order is reported, so a missing tv_desc_info hides any
            // missing view further down.
            id = R.id.tv_desc_info;
            TextView tvDescInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvDescInfo == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_hot_bg;
            // viewHotBg is looked up as a plain View, so a view of any type carrying this id
            // passes the check.
            View viewHotBg = ViewBindings.findChildViewById(rootView, id);
            if (viewHotBg == null) {
                break missingId;
            }

            id = R.id.view_top_desc;
            TextView viewTopDesc = ViewBindings.findChildViewById(rootView, id);
            if (viewTopDesc == null) {
                break missingId;
            }

            // The cast to ConstraintLayout throws a ClassCastException if bind is called on a tree
            // whose top view is of another type.
            return new LayoutSubscriptionHotBinding((ConstraintLayout) rootView, tvDescInfo, tvPrice, tvTitle,
                    viewHotBg, viewTopDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
