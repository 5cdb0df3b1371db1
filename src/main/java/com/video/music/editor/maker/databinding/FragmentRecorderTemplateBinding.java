/*
 * Gives typed access to the seven required views of the fragment_recorder_template layout,
 * including a TabLayout and a LottieAnimationView. inflate builds the tree from the layout and
 * passes its root to bind. bind searches for each id in a fixed order and constructs the binding
 * only once every search has returned a view. getRoot exposes the ConstraintLayout root that the
 * constructor stored.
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

public final class FragmentRecorderTemplateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnConfig;

  @NonNull
  public final ConstraintLayout clHeadBar;

  @NonNull
  public final FrameLayout flEmptyView;

  @NonNull
  public final AppCompatImageView ivShadow;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final TabLayout templateTabLayout;

  @NonNull
  public final FrameLayout transitionContainer;

  /**
   * Copies the references as given; only bind checks that they exist before reaching here.
   */
  public FragmentRecorderTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnConfig, @NonNull ConstraintLayout clHeadBar,
      @NonNull FrameLayout flEmptyView, @NonNull AppCompatImageView ivShadow,
      @NonNull LottieAnimationView loading, @NonNull TabLayout templateTabLayout,
      @NonNull FrameLayout transitionContainer) {
    this.rootView = rootView;
    this.btnConfig = btnConfig;
    this.clHeadBar = clHeadBar;
    this.flEmptyView = flEmptyView;
    this.ivShadow = ivShadow;
    this.loading = loading;
    this.templateTabLayout = templateTabLayout;
    this.transitionContainer = transitionContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecorderTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root has no layout params from a container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecorderTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. When a parent is given, it still determines the root's layout
    // params, and the manual addView keeps the returned root as the inflated view.
    View root = inflater.inflate(R.layout.fragment_recorder_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecorderTemplateBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break carries the id of the first view not found. For
    // example, with no fl_empty_view in the layout, id ends as R.id.fl_empty_view, and iv_shadow,
    // loading, template_tab_layout and transition_container are never searched.
    missingId: {
      id = R.id.btn_config;
      // findChildViewById looks through the root's descendants, not the root itself, and gives
      // null when nothing matches.
      FrameLayout btnConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnConfig == null) {
        break missingId;
      }

      id = R.id.cl_head_bar;
      ConstraintLayout clHeadBar = ViewBindings.findChildViewById(rootView, id);
      if (clHeadBar == null) {
        break missingId;
      }

      id = R.id.fl_empty_view;
      FrameLayout flEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (flEmptyView == null) {
        break missingId;
      }

      id = R.id.iv_shadow;
      AppCompatImageView ivShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivShadow == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.template_tab_layout;
      TabLayout templateTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (templateTabLayout == null) {
        break missingId;
      }

      id = R.id.transition_container;
      FrameLayout transitionContainer = ViewBindings.findChildViewById(rootView, id);
      if (transitionContainer == null) {
        break missingId;
      }

      // The root passed to bind has to be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new FragmentRecorderTemplateBinding((ConstraintLayout) rootView, btnConfig,
          clHeadBar, flEmptyView, ivShadow, loading, templateTabLayout, transitionContainer);
    }
    // Reached only by a break. The numeric id becomes a package:type/entry name so the thrown
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
