/*
 * Gives typed access to the layout_guide_result_share_content layout, whose ConstraintLayout root
 * must contain a NunitoTextView with ID iv_guide_talk and an AppCompatImageView with ID iv_line.
 * Either inflate path ends in bind, which resolves both children in that order and throws a
 * NullPointerException naming the first ID it cannot find. Once constructed, the binding holds all
 * three views for the caller to read.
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

public final class LayoutGuideResultShareContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView guideLine;

    @NonNull
    public final NunitoTextView guideTalk;

    public LayoutGuideResultShareContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull NunitoTextView guideTalk,
            @NonNull AppCompatImageView guideLine) {
        this.rootView = rootView;
        this.guideTalk = guideTalk;
        this.guideLine = guideLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGuideResultShareContentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without layout params from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGuideResultShareContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater. Instead the root is added with
        // addView, which throws if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.layout_guide_result_share_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGuideResultShareContentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_guide_talk;
            NunitoTextView guideTalk = ViewBindings.findChildViewById(rootView, id);
            if (guideTalk == null) {
                break missingId;
            }

            id = R.id.iv_line;
            AppCompatImageView guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            // The unchecked cast means bind throws ClassCastException when it is handed a root
            // that is not a ConstraintLayout.
            return new LayoutGuideResultShareContentBinding((ConstraintLayout) rootView, guideTalk,
                    guideLine);
        }
        // getResourceName turns the integer ID into its full resource name for the message, for
        // example a name ending in iv_line when only the image view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
