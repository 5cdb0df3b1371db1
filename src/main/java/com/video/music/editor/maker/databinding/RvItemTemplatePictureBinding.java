/*
 * Binds the rv_item_template_picture layout, a ConstraintLayout tile with cover images, a bottom
 * title container, a download icon, two selection views, a Lottie loading animation and a
 * NunitoTextView name, to typed fields. Both inflate overloads produce an unattached root, attach
 * it when requested, and pass it to bind. bind searches for the eight children in a fixed order,
 * from cover to tv_name, and stops at the first absent one with a NullPointerException naming it.
 * A binding returned by bind therefore has all eight children resolved.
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

public final class RvItemTemplatePictureBinding implements ViewBinding {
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

  /**
   * Held as plain View, as is ivSelectShadow, so these two ids accept any widget class.
   */
  @NonNull
  public final View ivSelectBackground;

  @NonNull
  public final View ivSelectShadow;

  /**
   * Typed as the Lottie view, so a loading id on any other widget class fails with
   * ClassCastException at lookup.
   */
  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final NunitoTextView tvName;

  public RvItemTemplatePictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cover, @NonNull AppCompatImageView coverBack,
      @NonNull FrameLayout flBottomTitle, @NonNull AppCompatImageView ivDownload,
      @NonNull View ivSelectBackground, @NonNull View ivSelectShadow,
      @NonNull LottieAnimationView loading, @NonNull NunitoTextView tvName) {
    this.rootView = rootView;
    this.cover = cover;
    this.coverBack = coverBack;
    this.flBottomTitle = flBottomTitle;
    this.ivDownload = ivDownload;
    this.ivSelectBackground = ivSelectBackground;
    this.ivSelectShadow = ivSelectShadow;
    this.loading = loading;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemTemplatePictureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemTemplatePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the tile as the returned view while still taking layout params
    // from parent. addView below attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_template_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemTemplatePictureBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // Order matters only for reporting: with several children absent, the one earliest in this
    // sequence is named.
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

      id = R.id.iv_select_background;
      // Any class is accepted for the selection views, so only their absence can fail here, never
      // their type.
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
      // A loading id on a non-Lottie widget throws ClassCastException at this assignment instead
      // of breaking out.
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_name;
      NunitoTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // All eight children were found, so only a root that is not a ConstraintLayout can fail
      // here, with ClassCastException.
      return new RvItemTemplatePictureBinding((ConstraintLayout) rootView, cover, coverBack,
          flBottomTitle, ivDownload, ivSelectBackground, ivSelectShadow, loading, tvName);
    }
    // Example: a tile missing only iv_download breaks at the fourth check, and the message names
    // iv_download.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
