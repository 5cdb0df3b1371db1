/*
 * Binds the trial subscription layout. It has the same five ids as the alternate hot layout,
 * except that the top view is an AppCompatImageView instead of text. A binding is obtained through
 * inflate, which builds the tree from resources, or through bind on a tree that already exists.
 * bind resolves the five children in field order. The fields are final and filled once, so code
 * holding a binding can read them without further lookups or null checks.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class LayoutSubscriptionbTrialBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final NunitoTextView tvDescInfo;

    @NonNull
    public final NunitoTextView tvPrice;

    @NonNull
    public final NunitoTextView tvTitle;

    @NonNull
    public final View viewHotBg;

    @NonNull
    public final AppCompatImageView viewTopDesc;

    public LayoutSubscriptionbTrialBinding(@NonNull ConstraintLayout rootView, @NonNull NunitoTextView tvDescInfo,
            @NonNull NunitoTextView tvPrice, @NonNull NunitoTextView tvTitle, @NonNull View viewHotBg,
            @NonNull AppCompatImageView viewTopDesc) {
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
    public static LayoutSubscriptionbTrialBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached root: no parent supplies layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSubscriptionbTrialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater create matching layout params. Attaching stays off and
        // is done by addView only when asked, so a null parent is allowed only with attachToParent
        // false.
        View root = inflater.inflate(R.layout.layout_subscriptionb_trial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSubscriptionbTrialBinding bind(@NonNull View rootView) {
        // On a missing view, id names it for the exception below.
        int id;
        missingId: {
            id = R.id.tv_desc_info;
            NunitoTextView tvDescInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvDescInfo == null) {
                break missingId;
            }

            id = R.id.tv_price;
            NunitoTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_title;
            NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_hot_bg;
            View viewHotBg = ViewBindings.findChildViewById(rootView, id);
            if (viewHotBg == null) {
                break missingId;
            }

            id = R.id.view_top_desc;
            // This id is typed as a TextView in the other hot layouts but as an AppCompatImageView
            // here. This layout must place an image view under view_top_desc, or the assignment
            // fails with a ClassCastException.
            AppCompatImageView viewTopDesc = ViewBindings.findChildViewById(rootView, id);
            if (viewTopDesc == null) {
                break missingId;
            }

            return new LayoutSubscriptionbTrialBinding((ConstraintLayout) rootView, tvDescInfo, tvPrice, tvTitle,
                    viewHotBg, viewTopDesc);
        }
        // Only reached after a break. For example, if the first three lookups succeed and the
        // background view is absent, id holds R.id.view_hot_bg and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
