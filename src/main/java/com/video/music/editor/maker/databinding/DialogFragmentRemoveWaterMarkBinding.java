/*
 * Binds the dialog_fragment_remove_water_mark layout to typed fields, so callers reach its ten
 * child views without their own id lookups. Both inflate overloads lead into bind, which finds
 * every required child under the root and only then calls the constructor. A root that is not a
 * ConstraintLayout, or a layout that lacks any listed id, ends in an exception rather than a
 * partly filled binding.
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
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class DialogFragmentRemoveWaterMarkBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView ivDiamond;

  @NonNull
  public final AppCompatImageView ivPro;

  @NonNull
  public final AppCompatImageView ivRightArrow;

  @NonNull
  public final AppCompatImageView proView;

  @NonNull
  public final AppCompatImageView titleView;

  @NonNull
  public final NunitoTextView tvDescInfo;

  @NonNull
  public final YoloTextView tvPro;

  @NonNull
  public final NunitoTextView tvTitle;

  /**
   * Stores the views as given without checking them; bind is the path that verifies that all ten
   * exist before calling this.
   */
  public DialogFragmentRemoveWaterMarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgView, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatImageView ivDiamond, @NonNull AppCompatImageView ivPro,
      @NonNull AppCompatImageView ivRightArrow, @NonNull AppCompatImageView proView,
      @NonNull AppCompatImageView titleView, @NonNull NunitoTextView tvDescInfo,
      @NonNull YoloTextView tvPro, @NonNull NunitoTextView tvTitle) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.closeButton = closeButton;
    this.ivDiamond = ivDiamond;
    this.ivPro = ivPro;
    this.ivRightArrow = ivRightArrow;
    this.proView = proView;
    this.titleView = titleView;
    this.tvDescInfo = tvDescInfo;
    this.tvPro = tvPro;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached to
   * anything.
   */
  @NonNull
  public static DialogFragmentRemoveWaterMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static DialogFragmentRemoveWaterMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching. With true, LayoutInflater would return the parent, and bind would then search the
    // wrong view.
    View root = inflater.inflate(R.layout.dialog_fragment_remove_water_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in the order the fields are declared and returns a binding only if every
   * lookup succeeds.
   */
  @NonNull
  public static DialogFragmentRemoveWaterMarkBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block while id still holds the id just tried, so the code
    // after the block reports the first missing view.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_diamond;
      AppCompatImageView ivDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivDiamond == null) {
        break missingId;
      }

      id = R.id.iv_pro;
      AppCompatImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      AppCompatImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.pro_view;
      AppCompatImageView proView = ViewBindings.findChildViewById(rootView, id);
      if (proView == null) {
        break missingId;
      }

      id = R.id.title_view;
      AppCompatImageView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_desc_info;
      NunitoTextView tvDescInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDescInfo == null) {
        break missingId;
      }

      id = R.id.tv_pro;
      YoloTextView tvPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPro == null) {
        break missingId;
      }

      id = R.id.tv_title;
      NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // layout root is another type.
      return new DialogFragmentRemoveWaterMarkBinding((ConstraintLayout) rootView, bgView,
          closeButton, ivDiamond, ivPro, ivRightArrow, proView, titleView, tvDescInfo, tvPro,
          tvTitle);
    }
    // getResourceName gives a package:type/entry name. If bg_view is found but close_button is
    // not, the message ends in close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
