/*
 * Binds the layout_small_cus_notifycation_right layout to typed references for a logo ImageView
 * and two TextViews under a RelativeLayout root. The structure matches
 * LayoutSmallCusNotifycationBinding except for the layout resource that inflate expands. bind
 * resolves iv_notify_logo, tv_content and tv_title in that order and either returns the holder or
 * throws naming the first missing id.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class LayoutSmallCusNotifycationRightBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivNotifyLogo;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * Keeps the three views as given, with no null checks of its own.
     */
    public LayoutSmallCusNotifycationRightBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivNotifyLogo, @NonNull TextView tvContent,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivNotifyLogo = ivNotifyLogo;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the root as a RelativeLayout, the same object that bind cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSmallCusNotifycationRightBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSmallCusNotifycationRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Only the layout resource differs from the sibling binding. parent is passed for layout
        // params with attach false, and a true attachToParent with a null parent throws a
        // NullPointerException in the addView below.
        View root = inflater.inflate(R.layout.layout_small_cus_notifycation_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSmallCusNotifycationRightBinding bind(@NonNull View rootView) {
        int id;
        // Since id is set before each lookup, a break leaves it on the missing view. With both the
        // logo and the content absent, the message names iv_notify_logo.
        missingId: {
            id = R.id.iv_notify_logo;
            ImageView ivNotifyLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivNotifyLogo == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if this layout's root is not a RelativeLayout.
            return new LayoutSmallCusNotifycationRightBinding((RelativeLayout) rootView, ivNotifyLogo,
                    tvContent, tvTitle);
        }
        // For example, a missing content view produces a message ending in id/tv_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
