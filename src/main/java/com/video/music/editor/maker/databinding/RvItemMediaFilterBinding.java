/*
 * Binds the rv_item_media_filter layout, giving typed access to a filter cover image, a name text
 * view and a select_shape FrameLayout under a ConstraintLayout root. The inflate overloads create
 * the view tree and pass it to bind. bind looks up the three children by ID; if any lookup fails,
 * it throws and names the first one absent.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class RvItemMediaFilterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView filterCover;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final FrameLayout selectShape;

  public RvItemMediaFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView filterCover, @NonNull AppCompatTextView name,
      @NonNull FrameLayout selectShape) {
    this.rootView = rootView;
    this.filterCover = filterCover;
    this.name = name;
    this.selectShape = selectShape;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemMediaFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemMediaFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching happens through addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_media_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemMediaFilterBinding bind(@NonNull View rootView) {
    int id;
    // The order filter_cover, name, select_shape decides which ID is reported. A layout missing
    // both name and select_shape reports name.
    missingId: {
      id = R.id.filter_cover;
      AppCompatImageView filterCover = ViewBindings.findChildViewById(rootView, id);
      if (filterCover == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.select_shape;
      FrameLayout selectShape = ViewBindings.findChildViewById(rootView, id);
      if (selectShape == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root; any other root type throws ClassCastException.
      return new RvItemMediaFilterBinding((ConstraintLayout) rootView, filterCover, name,
          selectShape);
    }
    // id still holds the failed lookup's ID here, and it is turned into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
