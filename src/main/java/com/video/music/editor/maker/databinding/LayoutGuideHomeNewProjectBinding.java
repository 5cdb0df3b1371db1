/*
 * Wraps the views of the layout_guide_home_new_project layout in typed fields: a ConstraintLayout
 * root, a NunitoTextView and an AppCompatImageView. inflate builds the tree from the layout
 * resource and passes it to bind, and bind can also be called on a tree inflated elsewhere. A
 * binding is only constructed after every required child is found, so its fields are non-null once
 * it exists.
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

public final class LayoutGuideHomeNewProjectBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView guideLine;

    @NonNull
    public final NunitoTextView guideTalk;

    /**
     * The text view comes before the image view here, the reverse of the field order, so callers
     * that pass arguments by position must follow this signature.
     */
    public LayoutGuideHomeNewProjectBinding(@NonNull ConstraintLayout rootView,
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
    public static LayoutGuideHomeNewProjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGuideHomeNewProjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can give the root matching layout params.
        // Attaching is done by hand below, so parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.layout_guide_home_new_project, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGuideHomeNewProjectBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the last ID tried, so breaking out of this block lets the code after it name
        // the first view that was not found.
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

            return new LayoutGuideHomeNewProjectBinding((ConstraintLayout) rootView, guideTalk,
                    guideLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
