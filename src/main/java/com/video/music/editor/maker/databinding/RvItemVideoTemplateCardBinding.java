/*
 * Holds typed references to the views of the rv_item_video_template_card layout. Inflation goes
 * through inflate, which always finishes in bind, or a caller binds an inflated view directly.
 * bind resolves eight child views by id under the given root, fails on the first one it cannot
 * find, and otherwise passes them all to the constructor. The constructor stores them in final
 * fields that getRoot and callers read.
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

public final class RvItemVideoTemplateCardBinding implements ViewBinding {
  /**
   * The same object getRoot returns; it comes from casting the root view passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHot;

  @NonNull
  public final FrameLayout flTemplateName;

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

  @NonNull
  public final View viewIvBack;

  /**
   * Assigns the arguments with no checks; parameter order must match the order bind passes them,
   * since swapping two same-typed arguments would still compile.
   */
  public RvItemVideoTemplateCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHot, @NonNull FrameLayout flTemplateName,
      @NonNull AppCompatImageView ivNew, @NonNull AppCompatImageView pro,
      @NonNull AppCompatImageView templateCover, @NonNull AppCompatTextView templateName,
      @NonNull NunitoTextView tvHot, @NonNull View viewIvBack) {
    this.rootView = rootView;
    this.clHot = clHot;
    this.flTemplateName = flTemplateName;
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
  public static RvItemVideoTemplateCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemVideoTemplateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false, so its return value is the inflated
    // root itself; parent is used only for layout params here.
    View root = inflater.inflate(R.layout.rv_item_video_template_card, parent, false);
    // parent.addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemVideoTemplateCardBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical id order from cl_hot to view_iv_back; the first null breaks out
    // with id still set to that view's id, so later views are never searched.
    missingId: {
      id = R.id.cl_hot;
      ConstraintLayout clHot = ViewBindings.findChildViewById(rootView, id);
      if (clHot == null) {
        break missingId;
      }

      id = R.id.fl_template_name;
      FrameLayout flTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (flTemplateName == null) {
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
      View viewIvBack = ViewBindings.findChildViewById(rootView, id);
      if (viewIvBack == null) {
        break missingId;
      }

      // All eight views were found; a root that is not a ConstraintLayout makes this cast throw
      // ClassCastException.
      return new RvItemVideoTemplateCardBinding((ConstraintLayout) rootView, clHot, flTemplateName,
          ivNew, pro, templateCover, templateName, tvHot, viewIvBack);
    }
    // The exception carries the resource name, for example ...:id/tv_hot when only that view is
    // absent, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
