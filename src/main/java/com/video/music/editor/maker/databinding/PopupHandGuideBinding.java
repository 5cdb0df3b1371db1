/*
 * Binds the popup_hand_guide layout, a FrameLayout root containing a Lottie animation view, to
 * final fields. inflate builds the tree and passes it to bind. bind requires the animation view
 * and reuses the root for a second field. If the animation view is absent, bind throws with that
 * id's resource name.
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

public final class PopupHandGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView handLottie;

  /**
   * Holds the same object as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final FrameLayout rootFrame;

  public PopupHandGuideBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView handLottie, @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.handLottie = handLottie;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupHandGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupHandGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the popup root, which bind casts to FrameLayout.
    // A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_hand_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupHandGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is passed directly here and assigned to id only on the failure path, which is the
      // only path that reads it.
      LottieAnimationView handLottie = ViewBindings.findChildViewById(rootView, R.id.hand_lottie);
      if (handLottie == null) {
        id = R.id.hand_lottie;
        break missingId;
      }

      // The root view itself doubles as the frame field.
      FrameLayout rootFrame = (FrameLayout) rootView;

      // rootView is passed twice in effect, once as the root and once as rootFrame. Both casts
      // require a FrameLayout root.
      return new PopupHandGuideBinding((FrameLayout) rootView, handLottie, rootFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
