/*
 * Binds the rv_item_banner_pager layout: a ConstraintLayout root with two image views, a
 * NunitoTextView and a plain View, all required. inflate hands the inflated root to bind, which
 * resolves the four children in order and stops at the first missing one. The resulting object
 * only holds these final references plus the root that getRoot returns.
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

public final class RvItemBannerPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView templateCover;

  @NonNull
  public final AppCompatImageView templateTag;

  @NonNull
  public final NunitoTextView tvHot;

  /**
   * A plain View, so the lookup accepts any view class carrying this id.
   */
  @NonNull
  public final View viewIvBack;

  public RvItemBannerPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView templateCover, @NonNull AppCompatImageView templateTag,
      @NonNull NunitoTextView tvHot, @NonNull View viewIvBack) {
    this.rootView = rootView;
    this.templateCover = templateCover;
    this.templateTag = templateTag;
    this.tvHot = tvHot;
    this.viewIvBack = viewIvBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemBannerPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemBannerPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the layout root; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.rv_item_banner_pager, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemBannerPagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; id then holds that child's resource id.
    int id;
    // A missing child breaks here with id holding its resource id. For example, with
    // template_cover and template_tag present but tv_hot absent, id is R.id.tv_hot.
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

      // Reached only when all four children exist; a root that is not a ConstraintLayout fails at
      // this cast with ClassCastException.
      return new RvItemBannerPagerBinding((ConstraintLayout) rootView, templateCover, templateTag,
          tvHot, viewIvBack);
    }
    // Converts the id to its resource name for the message in the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
