/*
 * Binds the rate_popup layout: a ConstraintLayout root holding three ConstraintLayout children,
 * five image views named startOne to startFive, an EditText, a close image, a Lottie view and
 * several YoloTextView fields. The inflate overloads create the view tree and pass it to bind,
 * which resolves seventeen child IDs in a fixed order and stops at the first one it cannot find.
 * Every reference is final and set once in the constructor, so callers read the views straight
 * from the fields after binding.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class RatePopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final YoloTextView btnRateOnGp;

  @NonNull
  public final YoloTextView btnScoreFeedback;

  @NonNull
  public final ConstraintLayout clFeedBack;

  @NonNull
  public final ConstraintLayout clScoreStar;

  @NonNull
  public final ConstraintLayout clThanksTop;

  @NonNull
  public final EditText etScoreFeedback;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AppCompatImageView ivScoreTop;

  @NonNull
  public final LottieAnimationView lavScoreHighest;

  /**
   * The five start* fields are declared and passed in alphabetical name order (five, four, one,
   * three, two), not numeric order. When editing the constructor call, match arguments by name,
   * not by position.
   */
  @NonNull
  public final ImageView startFive;

  @NonNull
  public final ImageView startFour;

  @NonNull
  public final ImageView startOne;

  @NonNull
  public final ImageView startThree;

  @NonNull
  public final ImageView startTwo;

  @NonNull
  public final YoloTextView tvScoreDesc;

  @NonNull
  public final YoloTextView tvTitle;

  @NonNull
  public final View vScorePopupBottomBg;

  public RatePopupBinding(@NonNull ConstraintLayout rootView, @NonNull YoloTextView btnRateOnGp,
      @NonNull YoloTextView btnScoreFeedback, @NonNull ConstraintLayout clFeedBack,
      @NonNull ConstraintLayout clScoreStar, @NonNull ConstraintLayout clThanksTop,
      @NonNull EditText etScoreFeedback, @NonNull ImageView ivClose,
      @NonNull AppCompatImageView ivScoreTop, @NonNull LottieAnimationView lavScoreHighest,
      @NonNull ImageView startFive, @NonNull ImageView startFour, @NonNull ImageView startOne,
      @NonNull ImageView startThree, @NonNull ImageView startTwo, @NonNull YoloTextView tvScoreDesc,
      @NonNull YoloTextView tvTitle, @NonNull View vScorePopupBottomBg) {
    this.rootView = rootView;
    this.btnRateOnGp = btnRateOnGp;
    this.btnScoreFeedback = btnScoreFeedback;
    this.clFeedBack = clFeedBack;
    this.clScoreStar = clScoreStar;
    this.clThanksTop = clThanksTop;
    this.etScoreFeedback = etScoreFeedback;
    this.ivClose = ivClose;
    this.ivScoreTop = ivScoreTop;
    this.lavScoreHighest = lavScoreHighest;
    this.startFive = startFive;
    this.startFour = startFour;
    this.startOne = startOne;
    this.startThree = startThree;
    this.startTwo = startTwo;
    this.tvScoreDesc = tvScoreDesc;
    this.tvTitle = tvTitle;
    this.vScorePopupBottomBg = vScorePopupBottomBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point; the view joins the parent solely
    // through addView when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.rate_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatePopupBinding bind(@NonNull View rootView) {
    // The labeled block gives every lookup one shared failure path below. id carries the last ID
    // tried into that path.
    int id;
    missingId: {
      id = R.id.btn_rate_on_gp;
      YoloTextView btnRateOnGp = ViewBindings.findChildViewById(rootView, id);
      if (btnRateOnGp == null) {
        break missingId;
      }

      id = R.id.btn_score_feedback;
      YoloTextView btnScoreFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnScoreFeedback == null) {
        break missingId;
      }

      id = R.id.cl_feed_back;
      ConstraintLayout clFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (clFeedBack == null) {
        break missingId;
      }

      id = R.id.cl_score_star;
      ConstraintLayout clScoreStar = ViewBindings.findChildViewById(rootView, id);
      if (clScoreStar == null) {
        break missingId;
      }

      id = R.id.cl_thanks_top;
      ConstraintLayout clThanksTop = ViewBindings.findChildViewById(rootView, id);
      if (clThanksTop == null) {
        break missingId;
      }

      id = R.id.et_score_feedback;
      EditText etScoreFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etScoreFeedback == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_score_top;
      AppCompatImageView ivScoreTop = ViewBindings.findChildViewById(rootView, id);
      if (ivScoreTop == null) {
        break missingId;
      }

      id = R.id.lav_score_highest;
      LottieAnimationView lavScoreHighest = ViewBindings.findChildViewById(rootView, id);
      if (lavScoreHighest == null) {
        break missingId;
      }

      // Lookups run in the same alphabetical order as the fields, so when several IDs are missing,
      // the reported one is the earliest in this sequence. For example, if start_four and tv_title
      // are both absent, the error names start_four.
      id = R.id.start_five;
      ImageView startFive = ViewBindings.findChildViewById(rootView, id);
      if (startFive == null) {
        break missingId;
      }

      id = R.id.start_four;
      ImageView startFour = ViewBindings.findChildViewById(rootView, id);
      if (startFour == null) {
        break missingId;
      }

      id = R.id.start_one;
      ImageView startOne = ViewBindings.findChildViewById(rootView, id);
      if (startOne == null) {
        break missingId;
      }

      id = R.id.start_three;
      ImageView startThree = ViewBindings.findChildViewById(rootView, id);
      if (startThree == null) {
        break missingId;
      }

      id = R.id.start_two;
      ImageView startTwo = ViewBindings.findChildViewById(rootView, id);
      if (startTwo == null) {
        break missingId;
      }

      id = R.id.tv_score_desc;
      YoloTextView tvScoreDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      YoloTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_score_popup_bottom_bg;
      // This is typed as plain View, so any view class under this ID passes; only its presence is
      // checked.
      View vScorePopupBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (vScorePopupBottomBg == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A layout whose top element is not a
      // ConstraintLayout fails here with ClassCastException, after every child lookup has already
      // succeeded.
      return new RatePopupBinding((ConstraintLayout) rootView, btnRateOnGp, btnScoreFeedback,
          clFeedBack, clScoreStar, clThanksTop, etScoreFeedback, ivClose, ivScoreTop,
          lavScoreHighest, startFive, startFour, startOne, startThree, startTwo, tvScoreDesc,
          tvTitle, vScorePopupBottomBg);
    }
    // Runs only after a break. It converts the failed ID into its package:type/entry resource name
    // so the exception message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
