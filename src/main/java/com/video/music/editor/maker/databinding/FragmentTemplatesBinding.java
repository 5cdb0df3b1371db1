/*
 * Binds the fragment_templates layout, whose root is a ConstraintLayout, to typed fields for its
 * app bar, banner pager, refresh layout, two lists, toolbar pieces and guide views. Both inflate
 * overloads create the tree and pass its root to bind. bind looks up each child by id in a fixed
 * order, then builds the binding or throws, naming the first id it could not find. contentRoot is
 * not looked up; it is the root itself, so rootView and contentRoot always refer to the same
 * object when built through bind. Instances keep no other state and belong to the single tree they
 * were bound from.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.HorizontalRecyclerView;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.loop_viewpager.LoopViewPager;

public final class FragmentTemplatesBinding implements ViewBinding {
  /**
   * Set to the root passed to bind; getRoot returns it, and the same view is also stored in
   * contentRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LoopViewPager bannerPager;

  @NonNull
  public final ConstraintLayout btnPro;

  @NonNull
  public final AppCompatImageView btnToTop;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final CollapsingToolbarLayout homeHistoryToolbarLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final NunitoTextView ivMusicAlbumGuideHint;

  @NonNull
  public final AppCompatImageView musicAlbum;

  @NonNull
  public final LottieAnimationView proLottie;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final HorizontalRecyclerView rvCategoryList;

  @NonNull
  public final RecyclerView rvTemplateList;

  @NonNull
  public final FrameLayout skeletonLayout;

  @NonNull
  public final View toolbar;

  @NonNull
  public final NunitoTextView tvPro;

  @NonNull
  public final View viewGuide;

  /**
   * Accepts any references without checks; only bind guarantees that rootView and contentRoot
   * coincide and that every view comes from one tree.
   */
  public FragmentTemplatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LoopViewPager bannerPager,
      @NonNull ConstraintLayout btnPro, @NonNull AppCompatImageView btnToTop,
      @NonNull ConstraintLayout contentRoot, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull CollapsingToolbarLayout homeHistoryToolbarLayout, @NonNull AppCompatImageView icon,
      @NonNull NunitoTextView ivMusicAlbumGuideHint, @NonNull AppCompatImageView musicAlbum,
      @NonNull LottieAnimationView proLottie, @NonNull SmartRefreshLayout refresh,
      @NonNull HorizontalRecyclerView rvCategoryList, @NonNull RecyclerView rvTemplateList,
      @NonNull FrameLayout skeletonLayout, @NonNull View toolbar, @NonNull NunitoTextView tvPro,
      @NonNull View viewGuide) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerPager = bannerPager;
    this.btnPro = btnPro;
    this.btnToTop = btnToTop;
    this.contentRoot = contentRoot;
    this.coordinatorLayout = coordinatorLayout;
    this.homeHistoryToolbarLayout = homeHistoryToolbarLayout;
    this.icon = icon;
    this.ivMusicAlbumGuideHint = ivMusicAlbumGuideHint;
    this.musicAlbum = musicAlbum;
    this.proLottie = proLottie;
    this.refresh = refresh;
    this.rvCategoryList = rvCategoryList;
    this.rvTemplateList = rvTemplateList;
    this.skeletonLayout = skeletonLayout;
    this.toolbar = toolbar;
    this.tvPro = tvPro;
    this.viewGuide = viewGuide;
  }

  /**
   * Returns the root typed as ConstraintLayout, the same object held in contentRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root is detached and carries no
   * parent-derived layout params.
   */
  @NonNull
  public static FragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater create matching layout params for the root, while
    // attachToRoot false leaves attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_templates, parent, false);
    // Reaching addView with a null parent throws, so attachToParent true is valid only when a
    // parent is given.
    if (attachToParent) {
      parent.addView(root);
    }
    // Failures in bind propagate out of inflate unchanged; no partially bound object is returned.
    return bind(root);
  }

  /**
   * The lookup order below sets which id is reported when several are missing, because the block
   * exits at the first null.
   */
  @NonNull
  public static FragmentTemplatesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break leaves id pointing at the view that
      // was absent.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner_pager;
      LoopViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.btn_pro;
      ConstraintLayout btnPro = ViewBindings.findChildViewById(rootView, id);
      if (btnPro == null) {
        break missingId;
      }

      id = R.id.btn_to_top;
      AppCompatImageView btnToTop = ViewBindings.findChildViewById(rootView, id);
      if (btnToTop == null) {
        break missingId;
      }

      // contentRoot needs no lookup because it is the root view; the cast runs here, mid-sequence,
      // so a non-ConstraintLayout root throws ClassCastException before coordinator_layout and the
      // later ids are checked.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      // If app_bar_layout and coordinator_layout were both missing, the exception would name
      // app_bar_layout, since it is checked first.
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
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

      id = R.id.iv_music_album_guide_hint;
      NunitoTextView ivMusicAlbumGuideHint = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicAlbumGuideHint == null) {
        break missingId;
      }

      id = R.id.music_album;
      AppCompatImageView musicAlbum = ViewBindings.findChildViewById(rootView, id);
      if (musicAlbum == null) {
        break missingId;
      }

      id = R.id.pro_lottie;
      LottieAnimationView proLottie = ViewBindings.findChildViewById(rootView, id);
      if (proLottie == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rv_category_list;
      // The inferred generic type performs the cast, so a plain RecyclerView under
      // rv_category_list would throw ClassCastException here, not the missing-view error.
      HorizontalRecyclerView rvCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoryList == null) {
        break missingId;
      }

      id = R.id.rv_template_list;
      RecyclerView rvTemplateList = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateList == null) {
        break missingId;
      }

      id = R.id.skeleton_layout;
      FrameLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_pro;
      NunitoTextView tvPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPro == null) {
        break missingId;
      }

      id = R.id.view_guide;
      View viewGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewGuide == null) {
        break missingId;
      }

      // The first argument repeats the root cast already done for contentRoot, so both fields
      // receive the same root.
      return new FragmentTemplatesBinding((ConstraintLayout) rootView, appBarLayout, bannerPager,
          btnPro, btnToTop, contentRoot, coordinatorLayout, homeHistoryToolbarLayout, icon,
          ivMusicAlbumGuideHint, musicAlbum, proLottie, refresh, rvCategoryList, rvTemplateList,
          skeletonLayout, toolbar, tvPro, viewGuide);
    }
    // Converts the id left from the failed lookup to its package:type/entry name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException carrying the resource name, not as a null
    // return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
