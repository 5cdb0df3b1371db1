/*
 * Binds the fragment_filter_list layout, giving typed access to its twelve child views, among them
 * a seek bar, a TabLayout and a LottieAnimationView. Callers go through inflate, which creates the
 * tree and passes the root to bind, or call bind on an existing tree. bind resolves each id in
 * order and builds the binding only after all are found; the first absent id ends it with an
 * exception naming that id. The instance keeps the view references and nothing else.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentFilterListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class for bottom_view, and callers need a cast
   * to use subtype methods.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final ConstraintLayout clHeadBar;

  @NonNull
  public final ConstraintLayout clSeekControl;

  /**
   * Declared as a FrameLayout, so it is a container rather than a Button subclass.
   */
  @NonNull
  public final FrameLayout confirmButton;

  @NonNull
  public final FrameLayout filterContainer;

  @NonNull
  public final AppCompatSeekBar filterSeek;

  @NonNull
  public final TabLayout filterTabLayout;

  @NonNull
  public final FrameLayout flEmptyView;

  /**
   * bind only finds this LottieAnimationView; it does not start or configure any animation.
   */
  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final FrameLayout recoverButton;

  @NonNull
  public final NunitoTextView tvFilterEnd;

  @NonNull
  public final NunitoTextView tvFilterStart;

  /**
   * Parameters follow field order, and the constructor stores them without checks.
   */
  public FragmentFilterListBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomView,
      @NonNull ConstraintLayout clHeadBar, @NonNull ConstraintLayout clSeekControl,
      @NonNull FrameLayout confirmButton, @NonNull FrameLayout filterContainer,
      @NonNull AppCompatSeekBar filterSeek, @NonNull TabLayout filterTabLayout,
      @NonNull FrameLayout flEmptyView, @NonNull LottieAnimationView loading,
      @NonNull FrameLayout recoverButton, @NonNull NunitoTextView tvFilterEnd,
      @NonNull NunitoTextView tvFilterStart) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.clHeadBar = clHeadBar;
    this.clSeekControl = clSeekControl;
    this.confirmButton = confirmButton;
    this.filterContainer = filterContainer;
    this.filterSeek = filterSeek;
    this.filterTabLayout = filterTabLayout;
    this.flEmptyView = flEmptyView;
    this.loading = loading;
    this.recoverButton = recoverButton;
    this.tvFilterEnd = tvFilterEnd;
    this.tvFilterStart = tvFilterStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so no layout params are generated for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root rather than parent, which
    // gives bind the right starting point; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_filter_list, parent, false);
    // This path calls addView on parent, so a null parent with attachToParent true throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterListBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    // Breaking out of this block skips the return and lands on the error code, with id holding the
    // lookup that failed.
    missingId: {
      // Ids are checked in field order; for example, if cl_head_bar and cl_seek_control are both
      // missing, only cl_head_bar is named because the first break ends the search.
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

      id = R.id.filter_container;
      FrameLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filter_seek;
      AppCompatSeekBar filterSeek = ViewBindings.findChildViewById(rootView, id);
      if (filterSeek == null) {
        break missingId;
      }

      id = R.id.filter_tab_layout;
      TabLayout filterTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterTabLayout == null) {
        break missingId;
      }

      id = R.id.fl_empty_view;
      FrameLayout flEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (flEmptyView == null) {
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

      // Only reached after all twelve lookups succeed; the root cast needs the layout's top
      // element to be a ConstraintLayout.
      return new FragmentFilterListBinding((ConstraintLayout) rootView, bottomView, clHeadBar,
          clSeekControl, confirmButton, filterContainer, filterSeek, filterTabLayout, flEmptyView,
          loading, recoverButton, tvFilterEnd, tvFilterStart);
    }
    // getResourceName gives the full name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
