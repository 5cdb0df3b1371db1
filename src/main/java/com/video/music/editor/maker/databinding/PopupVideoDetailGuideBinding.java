/*
 * Inflates or wraps the popup_video_detail_guide layout and exposes its root, a Lottie animation
 * view and a text view as final fields. Both inflate overloads lead into bind, which looks up each
 * required child by ID and then either builds the holder or throws, naming the first ID it could
 * not find. The holder keeps no other state.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;

public final class PopupVideoDetailGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView guideLottie;

  @NonNull
  public final AppCompatTextView text;

  /**
   * This is the same object as rootView, because bind casts the root once for each of the two
   * fields.
   */
  @NonNull
  public final ConstraintLayout container;

  public PopupVideoDetailGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView guideLottie, @NonNull AppCompatTextView text,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.guideLottie = guideLottie;
    this.text = text;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVideoDetailGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVideoDetailGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params while
    // attaching nothing. Attachment happens only through addView below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_video_detail_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVideoDetailGuideBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the failing ID. For example,
    // if guide_lottie is found but text is not, id is R.id.text when the exception is built.
    int id;
    missingId: {
      id = R.id.guide_lottie;
      LottieAnimationView guideLottie = ViewBindings.findChildViewById(rootView, id);
      if (guideLottie == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      return new PopupVideoDetailGuideBinding((ConstraintLayout) rootView, guideLottie, text,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
