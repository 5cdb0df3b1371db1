/*
 * Binds the magic picture background layout, which exposes a single RecyclerView, rv_picture_list,
 * under a ConstraintLayout root. inflate builds the tree and passes it to bind. bind fails with a
 * NullPointerException naming rv_picture_list if it is absent, and with a ClassCastException if
 * the root is not a ConstraintLayout.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class FragmentMagicPictureBackgroundBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Exposed as pictureList although its layout ID is rv_picture_list; bind maps one to the
     * other.
     */
    @NonNull
    public final RecyclerView pictureList;

    public FragmentMagicPictureBackgroundBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull RecyclerView pictureList) {
        this.rootView = rootView;
        this.pictureList = pictureList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMagicPictureBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMagicPictureBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent is given for layout params only; attaching is explicit below and requires a
        // non-null parent when attachToRoot is true.
        View root = inflater.inflate(R.layout.fragment_magic_picture_background, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMagicPictureBackgroundBinding bind(@NonNull View rootView) {
        // With a single lookup, the labeled block has one early exit; id is set before it so the
        // error path can name the view.
        int id;
        missingId:
        {
            id = R.id.rv_picture_list;
            RecyclerView pictureList = ViewBindings.findChildViewById(rootView, id);
            if (pictureList == null) {
                break missingId;
            }

            // The list alone is not enough: the cast also requires the root element to be a
            // ConstraintLayout.
            return new FragmentMagicPictureBackgroundBinding((ConstraintLayout) rootView,
                    pictureList);
        }
        // Converts the numeric ID into its package:type/entry name for the message, ending in
        // id/rv_picture_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
