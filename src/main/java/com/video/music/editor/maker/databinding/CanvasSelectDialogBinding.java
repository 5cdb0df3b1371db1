/*
 * Gives typed access to the views of the canvas_select_dialog layout without repeated lookups.
 * Either inflate overload builds the layout and hands its root to bind. bind finds four required
 * children by id and builds the holder. A child that bind cannot find ends the call with a
 * NullPointerException naming its resource, so a returned binding has every field set.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class CanvasSelectDialogBinding implements ViewBinding {
  /**
   * Layout root and the value of getRoot; bind casts the view it is given to ConstraintLayout, so
   * any other root class fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final AppCompatImageView cancelButton;

  @NonNull
  public final AppCompatImageView confirmButton;

  @NonNull
  public final RecyclerView recyclerView;

  public CanvasSelectDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomView, @NonNull AppCompatImageView cancelButton,
      @NonNull AppCompatImageView confirmButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CanvasSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CanvasSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but not attached, so the inflater builds layout params from the parent
    // yet returns the layout's own root, which is what bind needs; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.canvas_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CanvasSelectDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the first child not
    // found; the result is cast to the declared type on assignment, so a child of another class
    // fails there with ClassCastException instead.
    missingId: {
      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      AppCompatImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CanvasSelectDialogBinding((ConstraintLayout) rootView, bottomView, cancelButton,
          confirmButton, recyclerView);
    }
    // getResourceName turns the saved id into its qualified name, so an absent recycler_view gives
    // a message ending in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
