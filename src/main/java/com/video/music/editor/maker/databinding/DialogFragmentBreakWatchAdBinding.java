/*
 * Maps the dialog_fragment_break_watch_ad layout onto seven required child views plus its root.
 * inflate creates the layout, optionally adds it to a parent, and passes the root to bind. bind
 * checks the children in field order and stops at the first absent one with a NullPointerException
 * naming its resource. Callers then use the fields, or getRoot to place the whole layout.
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

public final class DialogFragmentBreakWatchAdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so bind accepts a child of any view class under btn_space.
   */
  @NonNull
  public final View btnSpace;

  @NonNull
  public final NunitoTextView cancel;

  /**
   * The child with id confirm must be a ConstraintLayout, unlike cancel; a text view at that id
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final ConstraintLayout confirm;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivRetryAd;

  @NonNull
  public final NunitoTextView tvRetry;

  @NonNull
  public final NunitoTextView tvTitle;

  public DialogFragmentBreakWatchAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnSpace, @NonNull NunitoTextView cancel,
      @NonNull ConstraintLayout confirm, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatImageView ivRetryAd, @NonNull NunitoTextView tvRetry,
      @NonNull NunitoTextView tvTitle) {
    this.rootView = rootView;
    this.btnSpace = btnSpace;
    this.cancel = cancel;
    this.confirm = confirm;
    this.ivLogo = ivLogo;
    this.ivRetryAd = ivRetryAd;
    this.tvRetry = tvRetry;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBreakWatchAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentBreakWatchAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can build layout params; with attach false it
    // returns the layout's own root for bind, and attaching is done by hand.
    View root = inflater.inflate(R.layout.dialog_fragment_break_watch_ad, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBreakWatchAdBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so a break leaves it on the missing child; if both iv_logo and
    // tv_retry are absent the message names iv_logo, because it is checked first.
    missingId: {
      id = R.id.btn_space;
      View btnSpace = ViewBindings.findChildViewById(rootView, id);
      if (btnSpace == null) {
        break missingId;
      }

      id = R.id.cancel;
      NunitoTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      ConstraintLayout confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_retry_ad;
      AppCompatImageView ivRetryAd = ViewBindings.findChildViewById(rootView, id);
      if (ivRetryAd == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      NunitoTextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tv_title;
      NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFragmentBreakWatchAdBinding((ConstraintLayout) rootView, btnSpace, cancel,
          confirm, ivLogo, ivRetryAd, tvRetry, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
