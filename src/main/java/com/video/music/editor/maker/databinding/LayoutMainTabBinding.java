/*
 * Holds the icon and label of the layout_main_tab layout, an AppCompatImageView and a
 * NunitoTextView inside a ConstraintLayout root. Both inflate overloads finish in bind, which
 * finds tab_icon and then tab_name and throws a NullPointerException naming whichever one is
 * absent first.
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

public final class LayoutMainTabBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView tabIcon;

    @NonNull
    public final NunitoTextView tabName;

    public LayoutMainTabBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView tabIcon, @NonNull NunitoTextView tabName) {
        this.rootView = rootView;
        this.tabIcon = tabIcon;
        this.tabName = tabName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMainTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, so no container layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMainTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // bind gets the inflated root rather than the parent because the inflater is never asked
        // to attach. addView below does that, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_main_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMainTabBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tab_icon;
            AppCompatImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
            if (tabIcon == null) {
                break missingId;
            }

            id = R.id.tab_name;
            NunitoTextView tabName = ViewBindings.findChildViewById(rootView, id);
            if (tabName == null) {
                break missingId;
            }

            return new LayoutMainTabBinding((ConstraintLayout) rootView, tabIcon, tabName);
        }
        // getResourceName reports the name of the ID that failed, such as tab_name when the icon
        // is found but the label is not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
