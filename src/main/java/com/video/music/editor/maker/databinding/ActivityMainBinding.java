/*
 * Wraps the inflated activity_main layout, exposing its root ConstraintLayout and eight child
 * views as non-null fields. Construction follows one flow: an inflate overload builds the view
 * tree, bind looks each child up by resource id, and the constructor runs only once all of them
 * are found. If any id is absent, bind throws and no instance is created, so holders of an
 * instance can read every field without null checks.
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
import com.google.android.material.tabs.TabLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgPhone;

  @NonNull
  public final YoloTextView ivExportSuccessGuideHint;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final TabLayout mainTabLayout;

  @NonNull
  public final LottieAnimationView recommendBox;

  @NonNull
  public final AppCompatImageView recommendCloseBtn;

  @NonNull
  public final AppCompatImageView tabBg;

  /**
   * Declared as plain View, so any view class under this id satisfies bind; only its presence is
   * checked, unlike the typed fields whose lookups can fail with ClassCastException.
   */
  @NonNull
  public final View viewBottomShader;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgPhone, @NonNull YoloTextView ivExportSuccessGuideHint,
      @NonNull FrameLayout mainContainer, @NonNull TabLayout mainTabLayout,
      @NonNull LottieAnimationView recommendBox, @NonNull AppCompatImageView recommendCloseBtn,
      @NonNull AppCompatImageView tabBg, @NonNull View viewBottomShader) {
    this.rootView = rootView;
    this.imgPhone = imgPhone;
    this.ivExportSuccessGuideHint = ivExportSuccessGuideHint;
    this.mainContainer = mainContainer;
    this.mainTabLayout = mainTabLayout;
    this.recommendBox = recommendBox;
    this.recommendCloseBtn = recommendCloseBtn;
    this.tabBg = tabBg;
    this.viewBottomShader = viewBottomShader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent layout
    // params; placing getRoot() is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the optional addView below does it, and it
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after the root may already be in parent, so a missing-view exception here leaves the
    // root attached.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // A break leaves this block with id still set to the lookup that failed; if img_phone and
    // iv_export_success_guide_hint resolve but main_container does not, the message names
    // main_container.
    missingId: {
      id = R.id.img_phone;
      AppCompatImageView imgPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.iv_export_success_guide_hint;
      YoloTextView ivExportSuccessGuideHint = ViewBindings.findChildViewById(rootView, id);
      if (ivExportSuccessGuideHint == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.main_tab_layout;
      TabLayout mainTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTabLayout == null) {
        break missingId;
      }

      id = R.id.recommend_box;
      LottieAnimationView recommendBox = ViewBindings.findChildViewById(rootView, id);
      if (recommendBox == null) {
        break missingId;
      }

      id = R.id.recommend_close_btn;
      AppCompatImageView recommendCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (recommendCloseBtn == null) {
        break missingId;
      }

      id = R.id.tab_bg;
      AppCompatImageView tabBg = ViewBindings.findChildViewById(rootView, id);
      if (tabBg == null) {
        break missingId;
      }

      id = R.id.view_bottom_shader;
      View viewBottomShader = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomShader == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout; a different root
      // class throws ClassCastException even after every child lookup succeeded.
      return new ActivityMainBinding((ConstraintLayout) rootView, imgPhone,
          ivExportSuccessGuideHint, mainContainer, mainTabLayout, recommendBox, recommendCloseBtn,
          tabBg, viewBottomShader);
    }
    // Reached only through a break; the resource name of the failing id is resolved here for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
