/*
 * Gives typed access to the normal subscription layout, whose ConstraintLayout root holds a
 * description, a price and a title text view. A binding comes from inflate, which creates the view
 * tree and passes it on, or from bind on a tree built elsewhere. In both cases bind resolves all
 * three ids before any object exists. Either every field is non-null or no binding is returned,
 * because a failed lookup ends in an exception.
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

public final class LayoutSubscriptionNormalBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvDescInfo;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvTitle;

    public LayoutSubscriptionNormalBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDescInfo,
            @NonNull TextView tvPrice, @NonNull TextView tvTitle) {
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
    public static LayoutSubscriptionNormalBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and false. The root is left
        // detached and has no parent-made layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSubscriptionNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_subscription_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSubscriptionNormalBinding bind(@NonNull View rootView) {
        // On a missing view, id names it for the exception below.
        int id;
        missingId: {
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

            // Reaching this point means the description and price were found. A missing title
            // breaks out with id still set to R.id.tv_title.
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new LayoutSubscriptionNormalBinding((ConstraintLayout) rootView, tvDescInfo, tvPrice, tvTitle);
        }
        // getResourceName turns the numeric id into its full resource name of the form
        // package:type/entry. For the title the message therefore ends in id/tv_title, not a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
