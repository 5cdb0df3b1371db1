/*
 * Gives typed access to the views of the layout_water_mark layout: two image views and an inner
 * ConstraintLayout under a ConstraintLayout root. inflate builds the view tree and routes it
 * through bind, which finds each child by id in order. If all three are found, bind constructs the
 * binding. At the first missing id it throws a NullPointerException carrying that resource's name.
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

public final class LayoutWaterMarkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivWaterMark;

  /**
   * A child ConstraintLayout found by R.id.view_water_mark. It is a different view from rootView,
   * though both have the same type.
   */
  @NonNull
  public final ConstraintLayout viewWaterMark;

  public LayoutWaterMarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivWaterMark,
      @NonNull ConstraintLayout viewWaterMark) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivWaterMark = ivWaterMark;
    this.viewWaterMark = viewWaterMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWaterMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding whose root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWaterMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is this layout's root. When attachToParent
    // is true, the root is added to parent afterwards, which then must not be null.
    View root = inflater.inflate(R.layout.layout_water_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWaterMarkBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so whichever lookup fails leaves its own id for the
    // message after the block.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_water_mark;
      AppCompatImageView ivWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (ivWaterMark == null) {
        break missingId;
      }

      id = R.id.view_water_mark;
      ConstraintLayout viewWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (viewWaterMark == null) {
        break missingId;
      }

      // All three views are present at this point. The root must be a ConstraintLayout for the
      // cast.
      return new LayoutWaterMarkBinding((ConstraintLayout) rootView, ivClose, ivWaterMark,
          viewWaterMark);
    }
    // Example: with iv_close and iv_water_mark found but view_water_mark missing, the message ends
    // with view_water_mark's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
