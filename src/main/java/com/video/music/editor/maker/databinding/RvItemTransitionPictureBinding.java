/*
 * Holds direct references to the views of the rv_item_transition_picture layout, so callers do not
 * have to look them up again. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or passes an already inflated view straight to bind. bind
 * finds the nine child views by id, and the constructor stores them with the root in final fields.
 * A binding therefore keeps pointing at the same views for its whole life.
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

public final class RvItemTransitionPictureBinding implements ViewBinding {
  /**
   * The layout's top-level view, which getRoot returns; bind fills it by casting the view it is
   * given to ConstraintLayout.
   */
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

  @NonNull
  public final View ivSelectBackground;

  @NonNull
  public final View ivSelectShadow;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final NunitoTextView tvName;

  /**
   * Stores every reference as given and checks none of them; bind only calls this after all
   * lookups succeeded, so a direct caller must keep the non-null rule itself.
   */
  public RvItemTransitionPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cover, @NonNull AppCompatImageView coverBack,
      @NonNull FrameLayout flBottomTitle, @NonNull AppCompatImageView ivDownload,
      @NonNull AppCompatImageView ivSelect, @NonNull View ivSelectBackground,
      @NonNull View ivSelectShadow, @NonNull LottieAnimationView loading,
      @NonNull NunitoTextView tvName) {
    this.rootView = rootView;
    this.cover = cover;
    this.coverBack = coverBack;
    this.flBottomTitle = flBottomTitle;
    this.ivDownload = ivDownload;
    this.ivSelect = ivSelect;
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
  public static RvItemTransitionPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemTransitionPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches the view, but a non-null parent still
    // supplies the root's layout params; attaching separately keeps the inflated view, not the
    // parent, as what bind receives.
    View root = inflater.inflate(R.layout.rv_item_transition_picture, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemTransitionPictureBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Any failed lookup leaves this block early, and the lookups run in alphabetical id order, so
    // the error names the first missing id in that order; for example, with cover present and
    // cover_back absent, id still holds R.id.cover_back on exit.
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
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_name;
      NunitoTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast throws ClassCastException
      // if the given root is not a ConstraintLayout.
      return new RvItemTransitionPictureBinding((ConstraintLayout) rootView, cover, coverBack,
          flBottomTitle, ivDownload, ivSelect, ivSelectBackground, ivSelectShadow, loading, tvName);
    }
    // Turns the int id into a readable resource name of the form package:id/entry, such as
    // ...:id/cover_back, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
