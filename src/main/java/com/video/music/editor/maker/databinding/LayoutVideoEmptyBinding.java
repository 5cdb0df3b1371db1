/*
 * Binds the views of the layout_video_empty layout, an image, two text views and an inner
 * ConstraintLayout, to final fields alongside the root. inflate creates the tree and delegates to
 * bind. bind resolves each child by id, constructs the binding only when all four are present, and
 * otherwise throws with the resource name of the first id that was missing.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class LayoutVideoEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This field is separate from rootView: it is a child found by R.id.cl_root, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final NunitoTextView tvEmptyBtn;

  @NonNull
  public final NunitoTextView tvEmptyTitle;

  public LayoutVideoEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivEmpty,
      @NonNull NunitoTextView tvEmptyBtn, @NonNull NunitoTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivEmpty = ivEmpty;
    this.tvEmptyBtn = tvEmptyBtn;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the returned root has no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here stays false so that the layout root, not the parent, comes back
    // from inflate. Any attaching is then done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_video_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null breaks to the throw below, and the later ids are
    // never checked.
    missingId: {
      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_btn;
      NunitoTextView tvEmptyBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyBtn == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      NunitoTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. rootView must be a ConstraintLayout for the
      // cast to succeed.
      return new LayoutVideoEmptyBinding((ConstraintLayout) rootView, clRoot, ivEmpty, tvEmptyBtn,
          tvEmptyTitle);
    }
    // id holds the last value assigned before the break, so the message names the missing view,
    // for example iv_empty when only cl_root was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
