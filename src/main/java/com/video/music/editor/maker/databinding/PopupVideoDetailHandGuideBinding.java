/*
 * Inflates or wraps the popup_video_detail_hand_guide layout, whose FrameLayout root must contain
 * a Lottie view with ID hand_lottie. inflate builds the view tree and hands it to bind, which
 * checks that single child. bind then returns a holder, or throws NullPointerException naming the
 * missing resource.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;

public final class PopupVideoDetailHandGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView handLottie;

  @NonNull
  public final FrameLayout container;

  public PopupVideoDetailHandGuideBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView handLottie, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.handLottie = handLottie;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVideoDetailHandGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVideoDetailHandGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a parent only shapes the layout params; the conditional addView
    // below does any attaching.
    View root = inflater.inflate(R.layout.popup_video_detail_hand_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVideoDetailHandGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hand_lottie;
      LottieAnimationView handLottie = ViewBindings.findChildViewById(rootView, id);
      if (handLottie == null) {
        break missingId;
      }

      // The root itself serves as container. A root that is not a FrameLayout makes this cast
      // throw ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      return new PopupVideoDetailHandGuideBinding((FrameLayout) rootView, handLottie, container);
    }
    // This is reached only through the break, with id still holding R.id.hand_lottie.
    // getResourceName turns that ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
