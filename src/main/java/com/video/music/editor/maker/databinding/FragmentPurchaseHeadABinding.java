/*
 * Holds typed references for purchase header layout A: a logo image, a Lottie animation view, an
 * AutoPollRecyclerView and two plain views. bind resolves each id in order and fails on the first
 * absent one, while the inflate overloads only build the tree and pass it to bind. Field names
 * differ from the layout ids (logo from iv_logo, diamondAnimation from lav_diamond, purchaseLoop
 * from rv_purchase_loop, mark from view_mark, topBackground from view_top_bg), so search the
 * layout by id, not by field name.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.AutoPollRecyclerView;

public final class FragmentPurchaseHeadABinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LottieAnimationView diamondAnimation;

  @NonNull
  public final AutoPollRecyclerView purchaseLoop;

  /**
   * Typed only as View, so any widget type in the layout satisfies the lookup, and callers must
   * cast it themselves if they need more.
   */
  @NonNull
  public final View mark;

  @NonNull
  public final View topBackground;

  public FragmentPurchaseHeadABinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull LottieAnimationView diamondAnimation, @NonNull AutoPollRecyclerView purchaseLoop,
      @NonNull View mark, @NonNull View topBackground) {
    this.rootView = rootView;
    this.logo = logo;
    this.diamondAnimation = diamondAnimation;
    this.purchaseLoop = purchaseLoop;
    this.mark = mark;
    this.topBackground = topBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseHeadABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseHeadABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent makes addView throw NullPointerException, which is
    // why the one-argument overload always passes false.
    View root = inflater.inflate(R.layout.fragment_purchase_head_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseHeadABinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is assigned before its lookup so that, after a break, id identifies the missing
      // view for the error message.
      id = R.id.iv_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.lav_diamond;
      LottieAnimationView diamondAnimation = ViewBindings.findChildViewById(rootView, id);
      if (diamondAnimation == null) {
        break missingId;
      }

      id = R.id.rv_purchase_loop;
      AutoPollRecyclerView purchaseLoop = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLoop == null) {
        break missingId;
      }

      id = R.id.view_mark;
      View mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      View topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      return new FragmentPurchaseHeadABinding((ConstraintLayout) rootView, logo, diamondAnimation,
          purchaseLoop, mark, topBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
