/*
 * Binds the layout_small_cus_notifycation layout to typed references for a logo ImageView and two
 * TextViews under a RelativeLayout root. inflate expands the layout and passes the root to bind.
 * bind resolves the three ids and returns the holder, or throws naming the first missing id. The
 * same three ids and lookup order appear in LayoutSmallCusNotifycationRightBinding, which binds a
 * different layout.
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

public final class LayoutSmallCusNotifycationBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivNotifyLogo;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * Stores the views without checks, so bind is the path that verifies each id.
     */
    public LayoutSmallCusNotifycationBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivNotifyLogo, @NonNull TextView tvContent,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivNotifyLogo = ivNotifyLogo;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    /**
     * The return type is narrowed to RelativeLayout, matching the cast in bind.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSmallCusNotifycationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is not attached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSmallCusNotifycationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, and parent only shapes layout params. The branch below
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_small_cus_notifycation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSmallCusNotifycationBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run as iv_notify_logo, tv_content, tv_title, and id is left on the first that
        // returns null. For example, if only the title is missing, the message names tv_title.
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

            // Unlike the ConstraintLayout bindings, this cast requires the root to be a
            // RelativeLayout, and it throws ClassCastException otherwise.
            return new LayoutSmallCusNotifycationBinding((RelativeLayout) rootView, ivNotifyLogo,
                    tvContent, tvTitle);
        }
        // Turns the failed id into its resource name, such as one ending in id/tv_content, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
