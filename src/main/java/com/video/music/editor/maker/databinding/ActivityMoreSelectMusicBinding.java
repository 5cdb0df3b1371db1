/*
 * Wraps the inflated activity_more_select_music layout, exposing its root ConstraintLayout and
 * seven child views as non-null fields. Inflation goes through inflate, which delegates to bind;
 * bind looks up each child by resource id and calls the constructor only after all are found. A
 * missing id makes bind throw, so an existing instance always has every field set.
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

import com.google.android.material.tabs.TabLayout;
import com.video.music.editor.maker.R;

public final class ActivityMoreSelectMusicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout btnRestore;

  @NonNull
  public final ConstraintLayout clHeadBack;

  @NonNull
  public final TabLayout musicTabLayout;

  @NonNull
  public final ViewPager2 musicVp;

  /**
   * Typed as plain View, so bind accepts any view class under view_block and checks only that it
   * exists.
   */
  @NonNull
  public final View viewBlock;

  @NonNull
  public final FrameLayout viewSkeleton;

  public ActivityMoreSelectMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull ConstraintLayout btnRestore,
      @NonNull ConstraintLayout clHeadBack, @NonNull TabLayout musicTabLayout,
      @NonNull ViewPager2 musicVp, @NonNull View viewBlock, @NonNull FrameLayout viewSkeleton) {
    this.rootView = rootView;
    this.back = back;
    this.btnRestore = btnRestore;
    this.clHeadBack = clHeadBack;
    this.musicTabLayout = musicTabLayout;
    this.musicVp = musicVp;
    this.viewBlock = viewBlock;
    this.viewSkeleton = viewSkeleton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreSelectMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or layout params from one; the caller is responsible for attaching
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreSelectMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; with attachToParent true the root is added
    // explicitly below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_more_select_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreSelectMusicBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // Any break skips the constructor call and lands on the throw, with id still naming the failed
    // lookup; if back and btn_restore resolve but cl_head_back does not, cl_head_back is the
    // reported id.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      ConstraintLayout btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.cl_head_back;
      ConstraintLayout clHeadBack = ViewBindings.findChildViewById(rootView, id);
      if (clHeadBack == null) {
        break missingId;
      }

      id = R.id.music_tab_layout;
      TabLayout musicTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicTabLayout == null) {
        break missingId;
      }

      id = R.id.music_vp;
      ViewPager2 musicVp = ViewBindings.findChildViewById(rootView, id);
      if (musicVp == null) {
        break missingId;
      }

      id = R.id.view_block;
      View viewBlock = ViewBindings.findChildViewById(rootView, id);
      if (viewBlock == null) {
        break missingId;
      }

      id = R.id.view_skeleton;
      FrameLayout viewSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (viewSkeleton == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top element is not a
      // ConstraintLayout throws ClassCastException here.
      return new ActivityMoreSelectMusicBinding((ConstraintLayout) rootView, back, btnRestore,
          clHeadBack, musicTabLayout, musicVp, viewBlock, viewSkeleton);
    }
    // Only the failure path reaches this; the id is converted to its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
