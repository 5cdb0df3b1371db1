/*
 * Wraps one rv_item_home_template item: a ConstraintLayout root with a cover image, a tag image, a
 * hot-label text and a plain view. bind finds the four children by ID in order and exposes them,
 * with the root available both as rootView and rootLayout; the inflate overloads produce the view
 * and delegate to bind.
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

public final class RvItemHomeTemplateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView templateCover;

  @NonNull
  public final AppCompatImageView templateTag;

  /**
   * Refers to the same ConstraintLayout as rootView; two names, one object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NunitoTextView tvHot;

  @NonNull
  public final View viewIvBack;

  public RvItemHomeTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView templateCover, @NonNull AppCompatImageView templateTag,
      @NonNull ConstraintLayout rootLayout, @NonNull NunitoTextView tvHot,
      @NonNull View viewIvBack) {
    this.rootView = rootView;
    this.templateCover = templateCover;
    this.templateTag = templateTag;
    this.rootLayout = rootLayout;
    this.tvHot = tvHot;
    this.viewIvBack = viewIvBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemHomeTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemHomeTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent as the layout params source but never lets the inflater attach; the
    // addView below does that when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_home_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemHomeTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    // Lookup order is template_cover, template_tag, tv_hot, view_iv_back, so the exception names
    // the first child in that order that is absent, e.g. tv_hot when only tv_hot and view_iv_back
    // are missing.
    missingId: {
      id = R.id.template_cover;
      AppCompatImageView templateCover = ViewBindings.findChildViewById(rootView, id);
      if (templateCover == null) {
        break missingId;
      }

      id = R.id.template_tag;
      AppCompatImageView templateTag = ViewBindings.findChildViewById(rootView, id);
      if (templateTag == null) {
        break missingId;
      }

      // Taken by casting the root, not by lookup, so it can never trigger the missing-view break.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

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

      return new RvItemHomeTemplateBinding((ConstraintLayout) rootView, templateCover, templateTag,
          rootLayout, tvHot, viewIvBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
