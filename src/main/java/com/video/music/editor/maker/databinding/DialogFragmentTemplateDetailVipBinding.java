/*
 * Inflates the dialog_fragment_template_detail_vip layout and keeps its root and eleven child
 * views as typed final fields. Both inflate overloads end in bind. bind looks up each child by id,
 * casts the root to ConstraintLayout and hands everything to the constructor, which does no
 * lookups of its own. After that the object only holds references, so its fields stay tied to that
 * one inflated view tree.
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
import com.video.music.editor.maker.ui.view.RainbowTextView;

public final class DialogFragmentTemplateDetailVipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final ConstraintLayout btnJoin;

  @NonNull
  public final ConstraintLayout btnUnlock;

  /**
   * This is not a separate child: bind stores the root view here too, so clRoot and rootView are
   * the same object.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clVip;

  @NonNull
  public final AppCompatImageView ivProLogo;

  @NonNull
  public final AppCompatImageView ivProVipLogo;

  @NonNull
  public final AppCompatTextView tvHot;

  @NonNull
  public final AppCompatTextView tvUnlock;

  @NonNull
  public final AppCompatTextView tvUnlockDescription;

  @NonNull
  public final RainbowTextView tvUnlockFree;

  @NonNull
  public final AppCompatTextView tvVipDs;

  /**
   * Stores the references as given, with no null or type checks. Only bind guarantees that every
   * argument was found in the same inflated tree.
   */
  public DialogFragmentTemplateDetailVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnClose, @NonNull ConstraintLayout btnJoin,
      @NonNull ConstraintLayout btnUnlock, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout clVip,
      @NonNull AppCompatImageView ivProLogo, @NonNull AppCompatImageView ivProVipLogo,
      @NonNull AppCompatTextView tvHot, @NonNull AppCompatTextView tvUnlock,
      @NonNull AppCompatTextView tvUnlockDescription, @NonNull RainbowTextView tvUnlockFree,
      @NonNull AppCompatTextView tvVipDs) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnJoin = btnJoin;
    this.btnUnlock = btnUnlock;
    this.clRoot = clRoot;
    this.clVip = clVip;
    this.ivProLogo = ivProLogo;
    this.ivProVipLogo = ivProVipLogo;
    this.tvHot = tvHot;
    this.tvUnlock = tvUnlock;
    this.tvUnlockDescription = tvUnlockDescription;
    this.tvUnlockFree = tvUnlockFree;
    this.tvVipDs = tvVipDs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTemplateDetailVipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_ attributes against,
    // so the root gets no layout params from them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTemplateDetailVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here so that inflate returns the layout's own root, which bind needs,
    // rather than the parent. The parent still supplies layout params, and attaching is done just
    // below.
    View root = inflater.inflate(R.layout.dialog_fragment_template_detail_vip, parent, false);
    if (attachToParent) {
      // This line is reached only when attachToParent is true, and a null parent then throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTemplateDetailVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failure can name the missing view.
    int id;
    // A failed lookup breaks out of this labelled block to the throw at the end. Control reaches
    // the return inside it only when every lookup succeeds.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches the children of rootView. The result's type comes from the
      // variable, so a view with this id but a different class fails with ClassCastException.
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_join;
      ConstraintLayout btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btn_unlock;
      ConstraintLayout btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it sets no id. A root of another class throws
      // ClassCastException, not the missing-view error below.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.cl_vip;
      ConstraintLayout clVip = ViewBindings.findChildViewById(rootView, id);
      if (clVip == null) {
        break missingId;
      }

      id = R.id.iv_pro_logo;
      AppCompatImageView ivProLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivProLogo == null) {
        break missingId;
      }

      id = R.id.iv_pro_vip_logo;
      AppCompatImageView ivProVipLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivProVipLogo == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      AppCompatTextView tvHot = ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_unlock;
      AppCompatTextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      id = R.id.tv_unlock_description;
      AppCompatTextView tvUnlockDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockDescription == null) {
        break missingId;
      }

      id = R.id.tv_unlock_free;
      RainbowTextView tvUnlockFree = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockFree == null) {
        break missingId;
      }

      id = R.id.tv_vip_ds;
      AppCompatTextView tvVipDs = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDs == null) {
        break missingId;
      }

      // clRoot is passed twice: once for rootView and once for the clRoot field.
      return new DialogFragmentTemplateDetailVipBinding(clRoot, btnClose,
          btnJoin, btnUnlock, clRoot, clVip, ivProLogo, ivProVipLogo, tvHot, tvUnlock,
          tvUnlockDescription, tvUnlockFree, tvVipDs);
    }
    // id still holds the last id assigned, which is the one that was not found. For example, if
    // btn_close and btn_join resolve but btn_unlock does not, the message names btn_unlock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
