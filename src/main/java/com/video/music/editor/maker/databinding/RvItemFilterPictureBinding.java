/*
 * Binds one rv_item_filter_picture item: a ConstraintLayout root holding two cover images, a
 * bottom title frame, a filter name text, download and select icons, two plain views and a Lottie
 * loading animation. Either inflate overload ends in bind, which checks all nine children in a
 * fixed order and throws for the first absent one. Once built, the binding's fields are final, so
 * the same views stay referenced for the binding's lifetime.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class RvItemFilterPictureBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatImageView coverBack;

  @NonNull
  public final FrameLayout flBottomTitle;

  @NonNull
  public final AppCompatImageView ivDownload;

  @NonNull
  public final AppCompatImageView ivSelect;

  /**
   * Typed only as View, so callers get no image or text API on it without a cast.
   */
  @NonNull
  public final View ivSelectBackground;

  @NonNull
  public final View ivSelectShadow;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final NunitoTextView tvFilterName;

  public RvItemFilterPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cover, @NonNull AppCompatImageView coverBack,
      @NonNull FrameLayout flBottomTitle, @NonNull AppCompatImageView ivDownload,
      @NonNull AppCompatImageView ivSelect, @NonNull View ivSelectBackground,
      @NonNull View ivSelectShadow, @NonNull LottieAnimationView loading,
      @NonNull NunitoTextView tvFilterName) {
    this.rootView = rootView;
    this.cover = cover;
    this.coverBack = coverBack;
    this.flBottomTitle = flBottomTitle;
    this.ivDownload = ivDownload;
    this.ivSelect = ivSelect;
    this.ivSelectBackground = ivSelectBackground;
    this.ivSelectShadow = ivSelectShadow;
    this.loading = loading;
    this.tvFilterName = tvFilterName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemFilterPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemFilterPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root, but attaching is deferred to the addView below
    // so it happens once; with attachToParent true, parent cannot be null.
    View root = inflater.inflate(R.layout.rv_item_filter_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemFilterPictureBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    // The nine lookups run cover, cover_back, fl_bottom_title, iv_download, iv_select,
    // iv_select_background, iv_select_shadow, loading, tv_filter_name. For example, if iv_download
    // is missing, three lookups succeed, the fourth returns null and the message names
    // iv_download.
    missingId: {
      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_back;
      AppCompatImageView coverBack = ViewBindings.findChildViewById(rootView, id);
      if (coverBack == null) {
        break missingId;
      }

      id = R.id.fl_bottom_title;
      FrameLayout flBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (flBottomTitle == null) {
        break missingId;
      }

      id = R.id.iv_download;
      AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.iv_select_background;
      View ivSelectBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectBackground == null) {
        break missingId;
      }

      id = R.id.iv_select_shadow;
      View ivSelectShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectShadow == null) {
        break missingId;
      }

      id = R.id.loading;
      // The generic lookup takes its type from the assignment, so a view with this ID of another
      // type fails with ClassCastException rather than the missing-view error.
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_filter_name;
      NunitoTextView tvFilterName = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterName == null) {
        break missingId;
      }

      // The root itself is not looked up by ID; it must be a ConstraintLayout or this cast throws.
      return new RvItemFilterPictureBinding((ConstraintLayout) rootView, cover, coverBack,
          flBottomTitle, ivDownload, ivSelect, ivSelectBackground, ivSelectShadow, loading,
          tvFilterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
