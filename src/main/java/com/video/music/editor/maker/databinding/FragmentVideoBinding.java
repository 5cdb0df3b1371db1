/*
 * Binds the fragment_video layout: its root ConstraintLayout plus seventeen views, including an
 * app bar, a collapsing toolbar, a tab layout, a ViewPager2 and two Lottie animations. Callers get
 * an instance through inflate, which creates the tree and optionally adds it to a parent, or
 * through bind on an existing tree. bind checks each required ID in turn, and the constructor
 * receives the results only after every check passes. All fields are final, so one instance always
 * refers to the same views for its lifetime.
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
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentVideoBinding implements ViewBinding {
  /**
   * The tree's top view, which is also what getRoot returns. bind obtains it by casting its
   * argument, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout btnMagicPicture;

  @NonNull
  public final ConstraintLayout btnPro;

  @NonNull
  public final ConstraintLayout clAppBar;

  @NonNull
  public final ConstraintLayout clVideoTab;

  @NonNull
  public final CollapsingToolbarLayout homeHistoryToolbarLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView ivUpdateRed;

  @NonNull
  public final LottieAnimationView magicGuideLottie;

  @NonNull
  public final LottieAnimationView proLottie;

  @NonNull
  public final AppCompatImageView setting;

  @NonNull
  public final ViewPager2 templateVp;

  /**
   * Typed as plain View, so any toolbar-specific call needs a cast by the caller.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final NunitoTextView tvGoTry;

  @NonNull
  public final NunitoTextView tvMagicPicture;

  @NonNull
  public final TabLayout videoTabLayout;

  @NonNull
  public final FrameLayout viewSkeleton;

  public FragmentVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout btnMagicPicture,
      @NonNull ConstraintLayout btnPro, @NonNull ConstraintLayout clAppBar,
      @NonNull ConstraintLayout clVideoTab,
      @NonNull CollapsingToolbarLayout homeHistoryToolbarLayout,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView ivUpdateRed,
      @NonNull LottieAnimationView magicGuideLottie, @NonNull LottieAnimationView proLottie,
      @NonNull AppCompatImageView setting, @NonNull ViewPager2 templateVp,
      @NonNull View toolbar, @NonNull NunitoTextView tvGoTry,
      @NonNull NunitoTextView tvMagicPicture, @NonNull TabLayout videoTabLayout,
      @NonNull FrameLayout viewSkeleton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnMagicPicture = btnMagicPicture;
    this.btnPro = btnPro;
    this.clAppBar = clAppBar;
    this.clVideoTab = clVideoTab;
    this.homeHistoryToolbarLayout = homeHistoryToolbarLayout;
    this.icon = icon;
    this.ivUpdateRed = ivUpdateRed;
    this.magicGuideLottie = magicGuideLottie;
    this.proLottie = proLottie;
    this.setting = setting;
    this.templateVp = templateVp;
    this.toolbar = toolbar;
    this.tvGoTry = tvGoTry;
    this.tvMagicPicture = tvMagicPicture;
    this.videoTabLayout = videoTabLayout;
    this.viewSkeleton = viewSkeleton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was bound, which a host places on screen.
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment. The result is detached and
    // inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root pick up layout params from parent
    // without being added to it. This keeps root as the layout's own top view for bind.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    // Only attaches through addView when asked, and that requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // Must live outside the missingId block so that its last value, the ID that failed, is still
    // in scope after a break.
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first null stops the search. For example, if only
      // view_skeleton is missing, all sixteen earlier lookups succeed and the error names
      // view_skeleton. If both icon and setting are missing, only icon is reported.
      id = R.id.app_bar_layout;
      // findChildViewById looks among rootView's descendants by ID and yields null when there is
      // no match. The generic return is cast to AppBarLayout on assignment, so a mismatched view
      // type throws ClassCastException here.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_magic_picture;
      ConstraintLayout btnMagicPicture = ViewBindings.findChildViewById(rootView, id);
      if (btnMagicPicture == null) {
        break missingId;
      }

      id = R.id.btn_pro;
      ConstraintLayout btnPro = ViewBindings.findChildViewById(rootView, id);
      if (btnPro == null) {
        break missingId;
      }

      id = R.id.cl_app_bar;
      ConstraintLayout clAppBar = ViewBindings.findChildViewById(rootView, id);
      if (clAppBar == null) {
        break missingId;
      }

      id = R.id.cl_video_tab;
      ConstraintLayout clVideoTab = ViewBindings.findChildViewById(rootView, id);
      if (clVideoTab == null) {
        break missingId;
      }

      id = R.id.home_history_toolbar_layout;
      CollapsingToolbarLayout homeHistoryToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeHistoryToolbarLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_update_red;
      AppCompatImageView ivUpdateRed = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateRed == null) {
        break missingId;
      }

      id = R.id.magic_guide_lottie;
      LottieAnimationView magicGuideLottie = ViewBindings.findChildViewById(rootView, id);
      if (magicGuideLottie == null) {
        break missingId;
      }

      id = R.id.pro_lottie;
      LottieAnimationView proLottie = ViewBindings.findChildViewById(rootView, id);
      if (proLottie == null) {
        break missingId;
      }

      id = R.id.setting;
      AppCompatImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.template_vp;
      ViewPager2 templateVp = ViewBindings.findChildViewById(rootView, id);
      if (templateVp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_go_try;
      NunitoTextView tvGoTry = ViewBindings.findChildViewById(rootView, id);
      if (tvGoTry == null) {
        break missingId;
      }

      id = R.id.tv_magic_picture;
      NunitoTextView tvMagicPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvMagicPicture == null) {
        break missingId;
      }

      id = R.id.video_tab_layout;
      TabLayout videoTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoTabLayout == null) {
        break missingId;
      }

      id = R.id.view_skeleton;
      FrameLayout viewSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (viewSkeleton == null) {
        break missingId;
      }

      // Runs only when none of the seventeen lookups broke out. The cast of rootView throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentVideoBinding((ConstraintLayout) rootView, appBarLayout, btnMagicPicture,
          btnPro, clAppBar, clVideoTab, homeHistoryToolbarLayout, icon, ivUpdateRed,
          magicGuideLottie, proLottie, setting, templateVp, toolbar, tvGoTry, tvMagicPicture,
          videoTabLayout, viewSkeleton);
    }
    // Converts the failing numeric ID into its full resource name, in package:type/entry form, so
    // the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as NullPointerException, and no binding object is
    // created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
