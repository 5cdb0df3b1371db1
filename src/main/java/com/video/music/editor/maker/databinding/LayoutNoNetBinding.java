/*
 * Binds the layout_no_net layout to typed references for two text views, one of them labelled as a
 * setting action and one as a tip. inflate expands the layout and passes the root to bind. bind
 * resolves both ids and returns a holder, or throws naming the first missing id. The holder stores
 * references only, and getRoot exposes the ConstraintLayout root.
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

public final class LayoutNoNetBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Stores the references as given, with bind being the path that guarantees they are non-null.
     */
    public LayoutNoNetBinding(@NonNull ConstraintLayout rootView,
                              @NonNull NunitoTextView tvNetSetting, @NonNull NunitoTextView tvNoNetTips) {
        this.rootView = rootView;
        this.tvNetSetting = tvNetSetting;
        this.tvNoNetTips = tvNoNetTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final NunitoTextView tvNetSetting;

    @NonNull
    public final NunitoTextView tvNoNetTips;

    @NonNull
    public static LayoutNoNetBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is created without a parent, so it stays detached and has no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNoNetBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only layout params because attach is false, and addView below attaches
        // the view. A true attachToParent with a null parent throws a NullPointerException.
        View root = inflater.inflate(R.layout.layout_no_net, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNoNetBinding bind(@NonNull View rootView) {
        int id;
        // tv_net_setting is checked before tv_no_net_tips, and id keeps the one that failed, so
        // with both absent the message names tv_net_setting.
        missingId: {
            id = R.id.tv_net_setting;
            NunitoTextView tvNetSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvNetSetting == null) {
                break missingId;
            }

            id = R.id.tv_no_net_tips;
            NunitoTextView tvNoNetTips = ViewBindings.findChildViewById(rootView, id);
            if (tvNoNetTips == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new LayoutNoNetBinding((ConstraintLayout) rootView, tvNetSetting, tvNoNetTips);
        }
        // For example, a missing tips view gives a message ending in id/tv_no_net_tips.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
