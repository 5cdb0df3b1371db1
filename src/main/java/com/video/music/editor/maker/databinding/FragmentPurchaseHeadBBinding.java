/*
 * Binds purchase header layout B and exposes a diamond image, three forge images, a logo, two
 * plain views and a nested ConstraintLayout as final fields beside the root ConstraintLayout.
 * inflate builds the tree, and bind checks eight ids in order, throwing on the first missing one
 * with its resource name and otherwise constructing the binding. Several of these ids (iv_diamond,
 * iv_logo, view_mark, view_top_bg, vip_feature_layout) are also read by the VIP B binding through
 * the same R.id constants.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class FragmentPurchaseHeadBBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView diamond;

  @NonNull
  public final AppCompatImageView forgeLeft;

  @NonNull
  public final AppCompatImageView forgeMid;

  @NonNull
  public final AppCompatImageView forgeRight;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final View mark;

  @NonNull
  public final View topBackground;

  /**
   * A child ConstraintLayout found by id and distinct from rootView. findChildViewById searches
   * below the root, so the root itself is never matched here.
   */
  @NonNull
  public final ConstraintLayout vipFeatureLayout;

  public FragmentPurchaseHeadBBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView diamond, @NonNull AppCompatImageView forgeLeft,
      @NonNull AppCompatImageView forgeMid, @NonNull AppCompatImageView forgeRight,
      @NonNull ImageView logo, @NonNull View mark, @NonNull View topBackground,
      @NonNull ConstraintLayout vipFeatureLayout) {
    this.rootView = rootView;
    this.diamond = diamond;
    this.forgeLeft = forgeLeft;
    this.forgeMid = forgeMid;
    this.forgeRight = forgeRight;
    this.logo = logo;
    this.mark = mark;
    this.topBackground = topBackground;
    this.vipFeatureLayout = vipFeatureLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseHeadBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseHeadBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets inflation read the parent's layout params
    // without adding the view, and the addView below then attaches only on request.
    View root = inflater.inflate(R.layout.fragment_purchase_head_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseHeadBBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_diamond;
      ImageView diamond = ViewBindings.findChildViewById(rootView, id);
      if (diamond == null) {
        break missingId;
      }

      // The three forge image views share a type and differ only by id, so swapping ids here would
      // silently swap left, mid and right rather than failing.
      id = R.id.iv_forge_left;
      AppCompatImageView forgeLeft = ViewBindings.findChildViewById(rootView, id);
      if (forgeLeft == null) {
        break missingId;
      }

      id = R.id.iv_forge_mid;
      AppCompatImageView forgeMid = ViewBindings.findChildViewById(rootView, id);
      if (forgeMid == null) {
        break missingId;
      }

      id = R.id.iv_forge_right;
      AppCompatImageView forgeRight = ViewBindings.findChildViewById(rootView, id);
      if (forgeRight == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.view_mark;
      View mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      View topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.vip_feature_layout;
      ConstraintLayout vipFeatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipFeatureLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. Arguments must follow the constructor's
      // parameter order, since several share the type AppCompatImageView or View and a swap would
      // still compile.
      return new FragmentPurchaseHeadBBinding((ConstraintLayout) rootView, diamond, forgeLeft,
          forgeMid, forgeRight, logo, mark, topBackground, vipFeatureLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
