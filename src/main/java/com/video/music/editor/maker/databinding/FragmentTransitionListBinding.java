/*
 * Wraps the fragment_transition_list layout in an object that holds a typed reference to each of
 * sixteen views found by ID, plus the root ConstraintLayout. Both inflate methods end in bind, and
 * bind can also be called on a tree that was inflated elsewhere. bind looks the views up one by
 * one in a fixed order. It then either builds the binding with a single constructor call or
 * throws, naming the first ID it could not find. As a result, an instance produced by bind never
 * lacks a view, and every field is final and set once.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentTransitionListBinding implements ViewBinding {
  /**
   * This is the same object that getRoot returns. bind fills it by casting the view it was given,
   * so the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout applyButton;

  @NonNull
  public final View bottomView;

  @NonNull
  public final ConstraintLayout clHeadBar;

  @NonNull
  public final ConstraintLayout clSeekControl;

  @NonNull
  public final FrameLayout confirmButton;

  @NonNull
  public final AppCompatSeekBar filterSeek;

  @NonNull
  public final FrameLayout flEmptyView;

  @NonNull
  public final AppCompatImageView ivApply;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final FrameLayout recoverButton;

  @NonNull
  public final FrameLayout transitionContainer;

  @NonNull
  public final TabLayout transitionTabLayout;

  @NonNull
  public final NunitoTextView tvApply;

  @NonNull
  public final NunitoTextView tvFilterEnd;

  @NonNull
  public final NunitoTextView tvFilterStart;

  @NonNull
  public final NunitoTextView tvTransition;

  /**
   * Stores each reference exactly as passed and checks none of them. Only bind guarantees that
   * every argument was actually found in the layout.
   */
  public FragmentTransitionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout applyButton, @NonNull View bottomView,
      @NonNull ConstraintLayout clHeadBar, @NonNull ConstraintLayout clSeekControl,
      @NonNull FrameLayout confirmButton, @NonNull AppCompatSeekBar filterSeek,
      @NonNull FrameLayout flEmptyView, @NonNull AppCompatImageView ivApply,
      @NonNull LottieAnimationView loading, @NonNull FrameLayout recoverButton,
      @NonNull FrameLayout transitionContainer, @NonNull TabLayout transitionTabLayout,
      @NonNull NunitoTextView tvApply, @NonNull NunitoTextView tvFilterEnd,
      @NonNull NunitoTextView tvFilterStart, @NonNull NunitoTextView tvTransition) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.bottomView = bottomView;
    this.clHeadBar = clHeadBar;
    this.clSeekControl = clSeekControl;
    this.confirmButton = confirmButton;
    this.filterSeek = filterSeek;
    this.flEmptyView = flEmptyView;
    this.ivApply = ivApply;
    this.loading = loading;
    this.recoverButton = recoverButton;
    this.transitionContainer = transitionContainer;
    this.transitionTabLayout = transitionTabLayout;
    this.tvApply = tvApply;
    this.tvFilterEnd = tvFilterEnd;
    this.tvFilterStart = tvFilterStart;
    this.tvTransition = tvTransition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransitionListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false inflates the root with no parent layout params and leaves it
    // detached, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransitionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true. Here parent only supplies
    // layout params, and the addView below does the attaching. This keeps root as the layout's own
    // top view rather than the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.fragment_transition_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransitionListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, id still holds the ID whose
    // lookup failed for the error message.
    int id;
    missingId: {
      // Every step sets id before it searches, so the order of the steps decides which missing
      // view is reported. For example, if apply_button is present but bottom_view is absent, the
      // block breaks at the second step with id equal to R.id.bottom_view.
      id = R.id.apply_button;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when nothing matches. Its generic result is cast on assignment, so a view of
      // the wrong class fails with ClassCastException.
      ConstraintLayout applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cl_head_bar;
      ConstraintLayout clHeadBar = ViewBindings.findChildViewById(rootView, id);
      if (clHeadBar == null) {
        break missingId;
      }

      id = R.id.cl_seek_control;
      ConstraintLayout clSeekControl = ViewBindings.findChildViewById(rootView, id);
      if (clSeekControl == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      FrameLayout confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.filter_seek;
      AppCompatSeekBar filterSeek = ViewBindings.findChildViewById(rootView, id);
      if (filterSeek == null) {
        break missingId;
      }

      id = R.id.fl_empty_view;
      FrameLayout flEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (flEmptyView == null) {
        break missingId;
      }

      id = R.id.iv_apply;
      AppCompatImageView ivApply = ViewBindings.findChildViewById(rootView, id);
      if (ivApply == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recover_button;
      FrameLayout recoverButton = ViewBindings.findChildViewById(rootView, id);
      if (recoverButton == null) {
        break missingId;
      }

      id = R.id.transition_container;
      FrameLayout transitionContainer = ViewBindings.findChildViewById(rootView, id);
      if (transitionContainer == null) {
        break missingId;
      }

      id = R.id.transition_tab_layout;
      TabLayout transitionTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (transitionTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_apply;
      NunitoTextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tv_filter_end;
      NunitoTextView tvFilterEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterEnd == null) {
        break missingId;
      }

      id = R.id.tv_filter_start;
      NunitoTextView tvFilterStart = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterStart == null) {
        break missingId;
      }

      id = R.id.tv_transition;
      NunitoTextView tvTransition = ViewBindings.findChildViewById(rootView, id);
      if (tvTransition == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed, so a partly filled binding is never
      // returned.
      return new FragmentTransitionListBinding((ConstraintLayout) rootView, applyButton,
          bottomView, clHeadBar, clSeekControl, confirmButton, filterSeek, flEmptyView, ivApply,
          loading, recoverButton, transitionContainer, transitionTabLayout, tvApply, tvFilterEnd,
          tvFilterStart, tvTransition);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, which ends in
    // id/bottom_view in the example above. It throws Resources.NotFoundException if the resources
    // do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing required view ends here as a NullPointerException with a readable name, instead
    // of a null field surfacing later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
