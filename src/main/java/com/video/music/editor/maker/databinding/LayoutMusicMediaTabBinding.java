/*
 * Binds the layout_music_media_tab layout to typed references for an icon, a LinearLayout and a
 * name text. inflate expands the layout and passes the root to bind. bind resolves the three ids
 * in a fixed order and either builds the holder or throws naming the first missing id. Callers
 * read the views from the final fields, and getRoot returns the ConstraintLayout root.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class LayoutMusicMediaTabBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Assigns the views as passed, so it does no checking; a holder built here directly can carry
     * nulls despite the annotations.
     */
    public LayoutMusicMediaTabBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull AppCompatImageView ivTabIcon, @NonNull LinearLayout lyTab,
                                      @NonNull NunitoTextView tvTabName) {
        this.rootView = rootView;
        this.ivTabIcon = ivTabIcon;
        this.lyTab = lyTab;
        this.tvTabName = tvTabName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final AppCompatImageView ivTabIcon;

    @NonNull
    public final LinearLayout lyTab;

    @NonNull
    public final NunitoTextView tvTabName;

    @NonNull
    public static LayoutMusicMediaTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent leaves the root unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMusicMediaTabBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here, with attach false. When attachToParent is
        // true, parent must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.layout_music_media_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMusicMediaTabBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a break leaves it holding the id that failed.
        // The order is iv_tab_icon, then ly_tab, then tv_tab_name, and if both the icon and the
        // text are missing the message names iv_tab_icon.
        missingId: {
            id = R.id.iv_tab_icon;
            // findChildViewById is generic, so if the view with this id is not an
            // AppCompatImageView the assignment throws ClassCastException instead of returning
            // null.
            AppCompatImageView ivTabIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTabIcon == null) {
                break missingId;
            }

            id = R.id.ly_tab;
            LinearLayout lyTab = ViewBindings.findChildViewById(rootView, id);
            if (lyTab == null) {
                break missingId;
            }

            id = R.id.tv_tab_name;
            NunitoTextView tvTabName = ViewBindings.findChildViewById(rootView, id);
            if (tvTabName == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout.
            return new LayoutMusicMediaTabBinding((ConstraintLayout) rootView, ivTabIcon, lyTab, tvTabName);
        }
        // Converts the failed id into its resource name, such as one ending in id/ly_tab, for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
