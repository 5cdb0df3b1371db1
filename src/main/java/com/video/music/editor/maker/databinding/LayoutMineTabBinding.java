/*
 * Binds the layout_mine_tab layout to typed references for its background frame and its name text.
 * inflate expands the layout and hands the root to bind. bind looks up both views by id and
 * returns a holder, or throws naming the first id it cannot find. The holder only stores
 * references and performs no view logic.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class LayoutMineTabBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Keeps the three views as given, and bind is the only path that checks them.
     */
    public LayoutMineTabBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flTabBg,
                                @NonNull NunitoTextView tvTabName) {
        this.rootView = rootView;
        this.flTabBg = flTabBg;
        this.tvTabName = tvTabName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final FrameLayout flTabBg;

    @NonNull
    public final NunitoTextView tvTabName;

    @NonNull
    public static LayoutMineTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflated root has no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMineTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attach is always false here so the inflater can still use parent for layout params, and
        // the explicit addView below does the attaching. If attachToParent is true and parent is
        // null, this throws a NullPointerException.
        View root = inflater.inflate(R.layout.layout_mine_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMineTabBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives one exit for every failed lookup. Because id is set before each
        // lookup, it names the view that was missing, with fl_tab_bg checked before tv_tab_name.
        missingId: {
            id = R.id.fl_tab_bg;
            FrameLayout flTabBg = ViewBindings.findChildViewById(rootView, id);
            if (flTabBg == null) {
                break missingId;
            }

            id = R.id.tv_tab_name;
            NunitoTextView tvTabName = ViewBindings.findChildViewById(rootView, id);
            if (tvTabName == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException if the layout root is not a
            // ConstraintLayout.
            return new LayoutMineTabBinding((ConstraintLayout) rootView, flTabBg, tvTabName);
        }
        // Builds the message from the resource name, so a missing name text yields a message
        // ending in id/tv_tab_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
