/*
 * Binds the popup_list_hand_guide layout, a FrameLayout root that holds a Lottie animation view.
 * inflate produces the tree and passes it on to bind. bind requires the hand_lottie view and
 * stores the root in two fields. When that view is missing, it throws and names hand_lottie.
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

public final class PopupListHandGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView handLottie;

  /**
   * Refers to the same FrameLayout as rootView, not to a separate child view.
   */
  @NonNull
  public final FrameLayout rootFrame;

  public PopupListHandGuideBinding(@NonNull FrameLayout rootView,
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
  public static PopupListHandGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupListHandGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the popup root, not the container, is returned to bind. Manual
    // attaching follows, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_list_hand_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupListHandGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required lookup. id is set just before the break, so it is always
      // assigned when the throw is reached.
      LottieAnimationView handLottie = ViewBindings.findChildViewById(rootView, R.id.hand_lottie);
      if (handLottie == null) {
        id = R.id.hand_lottie;
        break missingId;
      }

      // The root view itself doubles as the frame field.
      FrameLayout rootFrame = (FrameLayout) rootView;

      // Both the first and the third arguments are rootView cast to FrameLayout. Any other root
      // type throws ClassCastException.
      return new PopupListHandGuideBinding((FrameLayout) rootView, handLottie, rootFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
