/*
 * Inflates the dialog_fragment_purchase_check layout and keeps its ConstraintLayout root together
 * with eight descendant views: buy and close controls, two inner ConstraintLayouts, a logo, a
 * LinearLayout and two text views. inflate creates the view tree, and bind resolves each id in
 * sequence. bind returns a binding only when all eight are found, and otherwise throws with the
 * name of the first id it missed. The root is stored both as rootView and as rootLayout.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class DialogFragmentPurchaseCheckBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NunitoTextView btnBuy;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final ConstraintLayout clMidHit;

  /**
   * The root itself, cast in bind; it always refers to the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout clVip;

  @NonNull
  public final AppCompatImageView ivLogo;

  /**
   * Bound from R.id.ly_pagaec_menu. The generic lookup casts on assignment, so if the layout gives
   * this id a view that is not a LinearLayout, bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout lyPagaecMenu;

  @NonNull
  public final NunitoTextView tvMidHint;

  @NonNull
  public final NunitoTextView tvTitle;

  /**
   * Keeps whatever references it receives. The non-null guarantee holds only for instances built
   * by bind, which checks each view first.
   */
  public DialogFragmentPurchaseCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull NunitoTextView btnBuy, @NonNull FrameLayout btnClose,
      @NonNull ConstraintLayout clMidHit, @NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout clVip, @NonNull AppCompatImageView ivLogo,
      @NonNull LinearLayout lyPagaecMenu, @NonNull NunitoTextView tvMidHint,
      @NonNull NunitoTextView tvTitle) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnClose = btnClose;
    this.clMidHit = clMidHit;
    this.rootLayout = rootLayout;
    this.clVip = clVip;
    this.ivLogo = ivLogo;
    this.lyPagaecMenu = lyPagaecMenu;
    this.tvMidHint = tvMidHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPurchaseCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and its XML layout parameters are not
    // applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPurchaseCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The addView call that follows does the attaching, and it
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_purchase_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPurchaseCheckBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // The sequence fixes which id is reported: with both cl_vip and tv_title absent, the message
      // names cl_vip.
      id = R.id.btn_buy;
      NunitoTextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cl_mid_hit;
      ConstraintLayout clMidHit = ViewBindings.findChildViewById(rootView, id);
      if (clMidHit == null) {
        break missingId;
      }

      // Uses the root directly, so id keeps R.id.cl_mid_hit and this line never leads to the
      // missing-view exception.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.cl_vip;
      ConstraintLayout clVip = ViewBindings.findChildViewById(rootView, id);
      if (clVip == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ly_pagaec_menu;
      LinearLayout lyPagaecMenu = ViewBindings.findChildViewById(rootView, id);
      if (lyPagaecMenu == null) {
        break missingId;
      }

      id = R.id.tv_mid_hint;
      NunitoTextView tvMidHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMidHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogFragmentPurchaseCheckBinding((ConstraintLayout) rootView, btnBuy, btnClose,
          clMidHit, rootLayout, clVip, ivLogo, lyPagaecMenu, tvMidHint, tvTitle);
    }
    // Maps the id to its package:type/entry name. For example, an absent tv_mid_hint gives a
    // message ending in id/tv_mid_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
