/*
 * Wraps the alternate normal subscription layout: a ConstraintLayout root whose title, price and
 * description are NunitoTextView instances. inflate creates the tree and delegates to bind, and
 * bind alone serves trees that already exist. bind checks the three ids in field order. It either
 * returns a fully filled binding or throws a NullPointerException naming the first id that was
 * absent.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class LayoutSubscriptionbNormalBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final NunitoTextView tvDescInfo;

    @NonNull
    public final NunitoTextView tvPrice;

    @NonNull
    public final NunitoTextView tvTitle;

    public LayoutSubscriptionbNormalBinding(@NonNull ConstraintLayout rootView, @NonNull NunitoTextView tvDescInfo,
            @NonNull NunitoTextView tvPrice, @NonNull NunitoTextView tvTitle) {
        this.rootView = rootView;
        this.tvDescInfo = tvDescInfo;
        this.tvPrice = tvPrice;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSubscriptionbNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSubscriptionbNormalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only to build layout params. Attaching stays a separate,
        // optional step below.
        View root = inflater.inflate(R.layout.layout_subscriptionb_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // When attachToParent is true, the root has already been added to parent before bind runs.
        // If bind then throws, the parent keeps the view even though no binding is returned.
        return bind(root);
    }

    @NonNull
    public static LayoutSubscriptionbNormalBinding bind(@NonNull View rootView) {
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

            // Every lookup has succeeded by now, so the only remaining failure is a
            // ClassCastException if the top view is not a ConstraintLayout.
            return new LayoutSubscriptionbNormalBinding((ConstraintLayout) rootView, tvDescInfo, tvPrice, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
