/*
 * Holds typed references to the views of the fragment_edit_album_list layout so callers use fields
 * instead of repeated id lookups. Each inflate overload builds the view tree and hands its root to
 * bind, and bind can also take a root that already exists. bind resolves the add-photo button and
 * the RecyclerView by id, then calls the constructor.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class FragmentEditAlbumListBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the root to ConstraintLayout, so a layout with any other
   * root type fails there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnAddPhoto;

  @NonNull
  public final RecyclerView recyclerview;

  public FragmentEditAlbumListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnAddPhoto, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.btnAddPhoto = btnAddPhoto;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when attachToParent is true, so parent only supplies
    // layout params, and the addView below does the attaching. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_edit_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAlbumListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_add_photo;
      FrameLayout btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoto == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      return new FragmentEditAlbumListBinding((ConstraintLayout) rootView, btnAddPhoto,
          recyclerview);
    }
    // If btn_add_photo is found but recyclerview is not, id still holds R.id.recyclerview, so the
    // message ends in id/recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
