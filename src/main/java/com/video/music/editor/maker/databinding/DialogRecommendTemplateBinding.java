/*
 * Gives typed access to the views of the template-recommendation dialog layout. The two inflate
 * overloads build the layout and pass its root to bind. bind resolves eight child views by id in a
 * fixed order and wraps them, with the root, in one holder whose fields are all final. If any view
 * is missing, the whole bind aborts with an exception naming its id, so a binding is never
 * returned half-filled.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.VideoControlVideo;

public final class DialogRecommendTemplateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * Bound from the iv_head id, and closeButton from close_button. Field names do not always match
   * ids, so renaming an id in the layout means changing the matching lookup in bind.
   */
  @NonNull
  public final AppCompatImageView headImage;

  @NonNull
  public final LottieAnimationView lavLoading;

  @NonNull
  public final PreviewFrameLayout previewFrame;

  @NonNull
  public final RelativeLayout previewLayout;

  @NonNull
  public final AppCompatImageView templateCover;

  @NonNull
  public final NunitoTextView useButton;

  @NonNull
  public final VideoControlVideo video;

  public DialogRecommendTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView headImage,
      @NonNull LottieAnimationView lavLoading, @NonNull PreviewFrameLayout previewFrame,
      @NonNull RelativeLayout previewLayout, @NonNull AppCompatImageView templateCover,
      @NonNull NunitoTextView useButton, @NonNull VideoControlVideo video) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.headImage = headImage;
    this.lavLoading = lavLoading;
    this.previewFrame = previewFrame;
    this.previewLayout = previewLayout;
    this.templateCover = templateCover;
    this.useButton = useButton;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecommendTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-specific layout params and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecommendTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation rather than by the inflater. With attachToRoot
    // true, inflate would return the parent instead of the layout root, and bind needs the layout
    // root.
    View root = inflater.inflate(R.layout.dialog_recommend_template, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecommendTemplateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in this order, and any null leaves the labelled block at once, so only the
      // first missing id is ever reported.
      id = R.id.close_button;
      // findChildViewById casts its result to the variable's type. A view of the wrong class under
      // this id would throw ClassCastException here instead of taking the missing-id path.
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_head;
      AppCompatImageView headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.lav_loading;
      LottieAnimationView lavLoading = ViewBindings.findChildViewById(rootView, id);
      if (lavLoading == null) {
        break missingId;
      }

      id = R.id.preview_frame;
      PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      RelativeLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.template_cover;
      AppCompatImageView templateCover = ViewBindings.findChildViewById(rootView, id);
      if (templateCover == null) {
        break missingId;
      }

      id = R.id.use_button;
      NunitoTextView useButton = ViewBindings.findChildViewById(rootView, id);
      if (useButton == null) {
        break missingId;
      }

      id = R.id.video;
      VideoControlVideo video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after all eight lookups have succeeded.
      return new DialogRecommendTemplateBinding((ConstraintLayout) rootView, closeButton, headImage,
          lavLoading, previewFrame, previewLayout, templateCover, useButton, video);
    }
    // Example: if lav_loading is absent, id still holds R.id.lav_loading from its own assignment.
    // getResourceName then turns it into the full resource name ending in id/lav_loading for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
