/*
 * Gives typed access to the views of the fragment_mine layout, either by inflating that layout or
 * by wrapping a view tree that is already inflated. Both inflate overloads end in bind. bind looks
 * up fifteen child views by id in a fixed order and passes them, with the root cast to
 * ConstraintLayout, to the constructor. The first lookup that returns null stops the scan and
 * becomes a NullPointerException naming that id, so a binding returned by bind never holds a null
 * field. Every field is final and set once by the constructor, so a binding stays tied to one view
 * tree.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.bribeza.video.common.ui.BannerContainerLayout;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns it, and bind finds every other view under it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerContainerLayout adViewContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout btnPro;

  @NonNull
  public final ConstraintLayout clAppBar;

  @NonNull
  public final CollapsingToolbarLayout homeHistoryToolbarLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final AppCompatImageView ivUpdateRed;

  @NonNull
  public final LinearLayout newProjectButton;

  /**
   * Typed only as View, so code using it gets no subclass methods without a cast.
   */
  @NonNull
  public final View newProjectViewGuide;

  @NonNull
  public final LottieAnimationView proLottie;

  @NonNull
  public final AppCompatImageView setting;

  @NonNull
  public final TabLayout tabMine;

  /**
   * Also typed only as View, not as a toolbar class, so toolbar-specific calls need a cast.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final ViewPager2 vpMine;

  /**
   * Stores the views as given, with no checks. Only bind guarantees that none of them is null, so
   * code that calls this directly gives up that guarantee.
   */
  public FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerContainerLayout adViewContainer, @NonNull AppBarLayout appBarLayout,
      @NonNull ConstraintLayout btnPro, @NonNull ConstraintLayout clAppBar,
      @NonNull CollapsingToolbarLayout homeHistoryToolbarLayout, @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView ivTop, @NonNull AppCompatImageView ivUpdateRed,
      @NonNull LinearLayout newProjectButton, @NonNull View newProjectViewGuide,
      @NonNull LottieAnimationView proLottie, @NonNull AppCompatImageView setting,
      @NonNull TabLayout tabMine, @NonNull View toolbar, @NonNull ViewPager2 vpMine) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.appBarLayout = appBarLayout;
    this.btnPro = btnPro;
    this.clAppBar = clAppBar;
    this.homeHistoryToolbarLayout = homeHistoryToolbarLayout;
    this.icon = icon;
    this.ivTop = ivTop;
    this.ivUpdateRed = ivUpdateRed;
    this.newProjectButton = newProjectButton;
    this.newProjectViewGuide = newProjectViewGuide;
    this.proLottie = proLottie;
    this.setting = setting;
    this.tabMine = tabMine;
    this.toolbar = toolbar;
    this.vpMine = vpMine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // left off here and done by hand below, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    // Lookups start from the inflated root, not the parent, so views that the parent already held
    // are never matched.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and the first null ends the scan. For example, if iv_top and
    // setting are both absent, the scan passes ad_view_container through icon, stops at iv_top,
    // and the error names iv_top but not setting.
    missingId: {
      id = R.id.ad_view_container;
      BannerContainerLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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

      id = R.id.iv_top;
      AppCompatImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.iv_update_red;
      AppCompatImageView ivUpdateRed = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateRed == null) {
        break missingId;
      }

      id = R.id.new_project_button;
      LinearLayout newProjectButton = ViewBindings.findChildViewById(rootView, id);
      if (newProjectButton == null) {
        break missingId;
      }

      id = R.id.new_project_view_guide;
      View newProjectViewGuide = ViewBindings.findChildViewById(rootView, id);
      if (newProjectViewGuide == null) {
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

      id = R.id.tab_mine;
      TabLayout tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vp_mine;
      ViewPager2 vpMine = ViewBindings.findChildViewById(rootView, id);
      if (vpMine == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentMineBinding((ConstraintLayout) rootView, adViewContainer, appBarLayout,
          btnPro, clAppBar, homeHistoryToolbarLayout, icon, ivTop, ivUpdateRed, newProjectButton,
          newProjectViewGuide, proLottie, setting, tabMine, toolbar, vpMine);
    }
    // getResourceName turns the numeric id into package:type/entry form, such as
    // <package>:id/iv_top, so the message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
