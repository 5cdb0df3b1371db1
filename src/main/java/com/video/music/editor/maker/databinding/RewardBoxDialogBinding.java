/*
 * Holds typed references to the sixteen id-bearing child views of the reward_box_dialog layout, so
 * callers reach them without repeated lookups. The inflate methods inflate that layout and pass
 * the root to bind; bind can also be called on a view already inflated from it. bind resolves
 * every child, and it builds an instance only when all are found, so each public field points at a
 * view inside the root's hierarchy. The object keeps no other state, and getRoot returns the root
 * that bind received.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.VipDiscountGetNowView;
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class RewardBoxDialogBinding implements ViewBinding {
  /**
   * The layout's top-level view: the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView box;

  @NonNull
  public final ConstraintLayout clA;

  @NonNull
  public final ConstraintLayout clB;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView extractAdB;

  @NonNull
  public final YoloTextView extractAdStarts;

  @NonNull
  public final ConstraintLayout extractButtonA;

  @NonNull
  public final VipDiscountGetNowView extractButtonB;

  @NonNull
  public final ContentLoadingProgressBar extractLoadingBar;

  @NonNull
  public final AppCompatImageView ivAdB;

  @NonNull
  public final AppCompatImageView ivDiamond;

  @NonNull
  public final AppCompatImageView ivLine;

  @NonNull
  public final AppCompatImageView ivRewardBox;

  @NonNull
  public final ContentLoadingProgressBar loadingBar;

  @NonNull
  public final NunitoTextView tvAdStars;

  @NonNull
  public final NunitoTextView tvTitle;

  public RewardBoxDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView box,
      @NonNull ConstraintLayout clA, @NonNull ConstraintLayout clB,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView extractAdB,
      @NonNull YoloTextView extractAdStarts, @NonNull ConstraintLayout extractButtonA,
      @NonNull VipDiscountGetNowView extractButtonB,
      @NonNull ContentLoadingProgressBar extractLoadingBar, @NonNull AppCompatImageView ivAdB,
      @NonNull AppCompatImageView ivDiamond, @NonNull AppCompatImageView ivLine,
      @NonNull AppCompatImageView ivRewardBox,
      @NonNull ContentLoadingProgressBar loadingBar, @NonNull NunitoTextView tvAdStars,
      @NonNull NunitoTextView tvTitle) {
    this.rootView = rootView;
    this.box = box;
    this.clA = clA;
    this.clB = clB;
    this.closeButton = closeButton;
    this.extractAdB = extractAdB;
    this.extractAdStarts = extractAdStarts;
    this.extractButtonA = extractButtonA;
    this.extractButtonB = extractButtonB;
    this.extractLoadingBar = extractLoadingBar;
    this.ivAdB = ivAdB;
    this.ivDiamond = ivDiamond;
    this.ivLine = ivLine;
    this.ivRewardBox = ivRewardBox;
    this.loadingBar = loadingBar;
    this.tvAdStars = tvAdStars;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardBoxDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot turn the root's layout_ attributes into layout params,
    // so use the three-argument form when the root will sit in a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardBoxDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout params and the
    // returned View is the layout root, not the parent; attaching, if requested, is done by hand
    // below.
    View root = inflater.inflate(R.layout.reward_box_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, after inflation
      // has already happened.
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static RewardBoxDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; id then holds that child's resource id.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below and skips the
    // constructor. Reaching the return means all sixteen views were found.
    missingId: {
      // Lookups run in this fixed order, so only the first missing child is reported. If box
      // exists but cl_a and cl_b do not, id ends as R.id.cl_a.
      id = R.id.box;
      AppCompatImageView box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.cl_a;
      ConstraintLayout clA = ViewBindings.findChildViewById(rootView, id);
      if (clA == null) {
        break missingId;
      }

      id = R.id.cl_b;
      ConstraintLayout clB = ViewBindings.findChildViewById(rootView, id);
      if (clB == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.extract_ad_b;
      AppCompatImageView extractAdB = ViewBindings.findChildViewById(rootView, id);
      if (extractAdB == null) {
        break missingId;
      }

      id = R.id.extract_ad_starts;
      YoloTextView extractAdStarts = ViewBindings.findChildViewById(rootView, id);
      if (extractAdStarts == null) {
        break missingId;
      }

      id = R.id.extract_button_a;
      ConstraintLayout extractButtonA = ViewBindings.findChildViewById(rootView, id);
      if (extractButtonA == null) {
        break missingId;
      }

      id = R.id.extract_button_b;
      VipDiscountGetNowView extractButtonB = ViewBindings.findChildViewById(rootView, id);
      if (extractButtonB == null) {
        break missingId;
      }

      id = R.id.extract_loading_bar;
      ContentLoadingProgressBar extractLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (extractLoadingBar == null) {
        break missingId;
      }

      id = R.id.iv_ad_b;
      AppCompatImageView ivAdB = ViewBindings.findChildViewById(rootView, id);
      if (ivAdB == null) {
        break missingId;
      }

      id = R.id.iv_diamond;
      AppCompatImageView ivDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivDiamond == null) {
        break missingId;
      }

      id = R.id.iv_line;
      AppCompatImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_reward_box;
      AppCompatImageView ivRewardBox = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardBox == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ContentLoadingProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.tv_ad_stars;
      NunitoTextView tvAdStars = ViewBindings.findChildViewById(rootView, id);
      if (tvAdStars == null) {
        break missingId;
      }

      id = R.id.tv_title;
      NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast comes only after every child lookup, so a root that is not a ConstraintLayout
      // fails with ClassCastException rather than with the missing-view message.
      return new RewardBoxDialogBinding((ConstraintLayout) rootView, box, clA, clB, closeButton,
          extractAdB, extractAdStarts, extractButtonA, extractButtonB, extractLoadingBar, ivAdB,
          ivDiamond, ivLine, ivRewardBox, loadingBar, tvAdStars, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, giving a message such
    // as "Missing required view with ID: <package>:id/cl_a".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
