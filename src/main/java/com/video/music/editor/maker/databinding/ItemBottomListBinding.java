/*
 * Binds the item_bottom_list layout to typed fields for its diamond icon, loading image view and
 * value text. inflate creates the view tree and bind resolves the children by id in order,
 * throwing on the first one it cannot find. The root is exposed twice, as rootView and rootLayout,
 * both pointing at the same ConstraintLayout.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.AdLoadImageView;

public final class ItemBottomListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDiamond;

  @NonNull
  public final AdLoadImageView lavLoad;

  /**
   * Holds the same object as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvValue;

  public ItemBottomListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDiamond, @NonNull AdLoadImageView lavLoad,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.ivDiamond = ivDiamond;
    this.lavLoad = lavLoad;
    this.rootLayout = rootLayout;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached here; a true attachToParent adds the
    // root afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bottom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomListBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.iv_diamond;
      AppCompatImageView ivDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivDiamond == null) {
        break missingId;
      }

      id = R.id.lav_load;
      AdLoadImageView lavLoad = ViewBindings.findChildViewById(rootView, id);
      if (lavLoad == null) {
        break missingId;
      }

      // No lookup is done for rootLayout: the root view itself carries that id, so the root is
      // reused and id is not updated, leaving id at R.id.lav_load if tv_value is then missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // If iv_diamond and lav_load exist but tv_value does not, the break leaves id equal to
      // R.id.tv_value for the message below.
      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemBottomListBinding((ConstraintLayout) rootView, ivDiamond, lavLoad, rootLayout,
          tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
