/*
 * Binds the rv_item_template_category_card layout, a ConstraintLayout card with a hot badge group,
 * a name container and text, cover and badge images, and a plain back view, to nine typed child
 * fields plus the root. The inflate overloads differ only in whether a parent supplies layout
 * params and receives the view. Both end in bind, which searches for the nine children one by one
 * in a fixed order and throws a NullPointerException naming the first one absent. A binding
 * returned by bind therefore holds every child it declares.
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
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class RvItemTemplateCategoryCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHot;

  @NonNull
  public final FrameLayout flTemplateName;

  @NonNull
  public final AppCompatImageView ivMagic;

  @NonNull
  public final AppCompatImageView ivNew;

  @NonNull
  public final AppCompatImageView pro;

  @NonNull
  public final AppCompatImageView templateCover;

  @NonNull
  public final AppCompatTextView templateName;

  @NonNull
  public final NunitoTextView tvHot;

  /**
   * Typed as plain View, so whatever widget carries view_iv_back is accepted without a type check.
   */
  @NonNull
  public final View viewIvBack;

  public RvItemTemplateCategoryCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHot, @NonNull FrameLayout flTemplateName,
      @NonNull AppCompatImageView ivMagic, @NonNull AppCompatImageView ivNew,
      @NonNull AppCompatImageView pro, @NonNull AppCompatImageView templateCover,
      @NonNull AppCompatTextView templateName, @NonNull NunitoTextView tvHot,
      @NonNull View viewIvBack) {
    this.rootView = rootView;
    this.clHot = clHot;
    this.flTemplateName = flTemplateName;
    this.ivMagic = ivMagic;
    this.ivNew = ivNew;
    this.pro = pro;
    this.templateCover = templateCover;
    this.templateName = templateName;
    this.tvHot = tvHot;
    this.viewIvBack = viewIvBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemTemplateCategoryCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent, so the root has no container layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemTemplateCategoryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView gives bind the card root rather than the
    // parent. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.rv_item_template_category_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemTemplateCategoryCardBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // The nine lookups run in declaration order from cl_hot to view_iv_back. The first null breaks
    // out, so later ids are never checked once one is missing.
    missingId: {
      id = R.id.cl_hot;
      // A view that has this id but another class throws ClassCastException at this assignment
      // instead of reaching the NullPointerException below.
      ConstraintLayout clHot = ViewBindings.findChildViewById(rootView, id);
      if (clHot == null) {
        break missingId;
      }

      id = R.id.fl_template_name;
      FrameLayout flTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (flTemplateName == null) {
        break missingId;
      }

      id = R.id.iv_magic;
      AppCompatImageView ivMagic = ViewBindings.findChildViewById(rootView, id);
      if (ivMagic == null) {
        break missingId;
      }

      id = R.id.iv_new;
      AppCompatImageView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.pro;
      AppCompatImageView pro = ViewBindings.findChildViewById(rootView, id);
      if (pro == null) {
        break missingId;
      }

      id = R.id.template_cover;
      AppCompatImageView templateCover = ViewBindings.findChildViewById(rootView, id);
      if (templateCover == null) {
        break missingId;
      }

      id = R.id.template_name;
      AppCompatTextView templateName = ViewBindings.findChildViewById(rootView, id);
      if (templateName == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      NunitoTextView tvHot = ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.view_iv_back;
      // Last lookup: only when all eight earlier children exist can a missing view_iv_back be the
      // one reported.
      View viewIvBack = ViewBindings.findChildViewById(rootView, id);
      if (viewIvBack == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root, so another root type fails here with
      // ClassCastException after all children resolved.
      return new RvItemTemplateCategoryCardBinding((ConstraintLayout) rootView, clHot,
          flTemplateName, ivMagic, ivNew, pro, templateCover, templateName, tvHot, viewIvBack);
    }
    // Example: a card that has cl_hot but lacks fl_template_name breaks at the second check, so
    // the message names fl_template_name even if iv_magic is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
