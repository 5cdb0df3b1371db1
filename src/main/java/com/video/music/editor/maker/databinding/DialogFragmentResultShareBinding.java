/*
 * Binds the dialog_fragment_result_share layout, with its left, mid and right button containers,
 * their icons and labels, a divider and a title, to typed fields. Callers inflate through either
 * inflate overload or pass an existing root to bind, and every path ends in bind. bind returns a
 * binding only after each of the eleven ids resolves under the root; otherwise it throws and
 * builds no object.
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

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class DialogFragmentResultShareBinding implements ViewBinding {
  /**
   * The same view passed to bind, which getRoot hands to callers as the dialog's content.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnLeft;

  @NonNull
  public final FrameLayout btnMid;

  @NonNull
  public final FrameLayout btnRight;

  @NonNull
  public final AppCompatImageView ivLeft;

  @NonNull
  public final AppCompatImageView ivMid;

  @NonNull
  public final AppCompatImageView ivRight;

  @NonNull
  public final View line;

  @NonNull
  public final NunitoTextView title;

  @NonNull
  public final NunitoTextView tvLeft;

  @NonNull
  public final NunitoTextView tvMid;

  @NonNull
  public final NunitoTextView tvRight;

  /**
   * Performs no lookup or check; bind is the place that guarantees every argument was found.
   */
  public DialogFragmentResultShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnLeft, @NonNull FrameLayout btnMid, @NonNull FrameLayout btnRight,
      @NonNull AppCompatImageView ivLeft, @NonNull AppCompatImageView ivMid,
      @NonNull AppCompatImageView ivRight, @NonNull View line, @NonNull NunitoTextView title,
      @NonNull NunitoTextView tvLeft, @NonNull NunitoTextView tvMid,
      @NonNull NunitoTextView tvRight) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnMid = btnMid;
    this.btnRight = btnRight;
    this.ivLeft = ivLeft;
    this.ivMid = ivMid;
    this.ivRight = ivRight;
    this.line = line;
    this.title = title;
    this.tvLeft = tvLeft;
    this.tvMid = tvMid;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentResultShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static DialogFragmentResultShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflated view as the return value, so bind searches this layout and
    // not the parent; attaching, if wanted, happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_fragment_result_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order of the fields, from btn_left through tv_right, and the first one that
   * fails ends the search.
   */
  @NonNull
  public static DialogFragmentResultShareBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, breaking out of this block leaves id set to that lookup's id. If both
    // iv_left and tv_right are absent, only iv_left is reported, because the search stops there.
    missingId: {
      id = R.id.btn_left;
      FrameLayout btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_mid;
      FrameLayout btnMid = ViewBindings.findChildViewById(rootView, id);
      if (btnMid == null) {
        break missingId;
      }

      id = R.id.btn_right;
      FrameLayout btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.iv_left;
      AppCompatImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_mid;
      AppCompatImageView ivMid = ViewBindings.findChildViewById(rootView, id);
      if (ivMid == null) {
        break missingId;
      }

      id = R.id.iv_right;
      AppCompatImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      NunitoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_left;
      NunitoTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_mid;
      NunitoTextView tvMid = ViewBindings.findChildViewById(rootView, id);
      if (tvMid == null) {
        break missingId;
      }

      id = R.id.tv_right;
      NunitoTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type fails here with
      // ClassCastException.
      return new DialogFragmentResultShareBinding((ConstraintLayout) rootView, btnLeft, btnMid,
          btnRight, ivLeft, ivMid, ivRight, line, title, tvLeft, tvMid, tvRight);
    }
    // The id kept from the failed step is turned into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
