/*
 * Binds the setting_no_vip_head_view layout: a ConstraintLayout root with four AppCompatImageView
 * children, a GoProAnimationView, a LottieAnimationView and two NunitoTextView labels. The inflate
 * overloads create the tree and delegate to bind. bind resolves all eight children by id in a
 * fixed order and returns a holder of final references. The first child that is not found stops
 * the search and raises a NullPointerException naming it.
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

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.GoProAnimationView;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class SettingNoVipHeadViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgView;

  @NonNull
  public final GoProAnimationView goProButton;

  @NonNull
  public final AppCompatImageView ivCatcut;

  @NonNull
  public final AppCompatImageView ivNoWatermark;

  @NonNull
  public final AppCompatImageView ivUnlockFeature;

  @NonNull
  public final LottieAnimationView lavDiamond;

  @NonNull
  public final NunitoTextView tvNoWatermark;

  @NonNull
  public final NunitoTextView tvUnlockFeature;

  public SettingNoVipHeadViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgView, @NonNull GoProAnimationView goProButton,
      @NonNull AppCompatImageView ivCatcut, @NonNull AppCompatImageView ivNoWatermark,
      @NonNull AppCompatImageView ivUnlockFeature, @NonNull LottieAnimationView lavDiamond,
      @NonNull NunitoTextView tvNoWatermark, @NonNull NunitoTextView tvUnlockFeature) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.goProButton = goProButton;
    this.ivCatcut = ivCatcut;
    this.ivNoWatermark = ivNoWatermark;
    this.ivUnlockFeature = ivUnlockFeature;
    this.lavDiamond = lavDiamond;
    this.tvNoWatermark = tvNoWatermark;
    this.tvUnlockFeature = tvUnlockFeature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingNoVipHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingNoVipHeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the root is added by hand below. So
    // attachToParent true with a null parent fails inside addView.
    View root = inflater.inflate(R.layout.setting_no_vip_head_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingNoVipHeadViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order from bg_view to tv_unlock_feature. Because each one assigns
    // id before searching, whichever fails first is the one reported, even if later views are also
    // absent.
    missingId: {
      id = R.id.bg_view;
      AppCompatImageView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.go_pro_button;
      GoProAnimationView goProButton = ViewBindings.findChildViewById(rootView, id);
      if (goProButton == null) {
        break missingId;
      }

      id = R.id.iv_catcut;
      AppCompatImageView ivCatcut = ViewBindings.findChildViewById(rootView, id);
      if (ivCatcut == null) {
        break missingId;
      }

      id = R.id.iv_no_watermark;
      AppCompatImageView ivNoWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivNoWatermark == null) {
        break missingId;
      }

      id = R.id.iv_unlock_feature;
      AppCompatImageView ivUnlockFeature = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockFeature == null) {
        break missingId;
      }

      id = R.id.lav_diamond;
      LottieAnimationView lavDiamond = ViewBindings.findChildViewById(rootView, id);
      if (lavDiamond == null) {
        break missingId;
      }

      id = R.id.tv_no_watermark;
      NunitoTextView tvNoWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWatermark == null) {
        break missingId;
      }

      id = R.id.tv_unlock_feature;
      NunitoTextView tvUnlockFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockFeature == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new SettingNoVipHeadViewBinding((ConstraintLayout) rootView, bgView, goProButton,
          ivCatcut, ivNoWatermark, ivUnlockFeature, lavDiamond, tvNoWatermark, tvUnlockFeature);
    }
    // getResourceName converts the saved id into its package:type/entry form for the message. An
    // id with no resource entry would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
