/*
 * Connects the about-us screen layout to typed view fields. The inflate methods build the layout's
 * view tree, attach it to a parent only when asked, and hand its root to bind. bind looks up each
 * required child by resource ID and packs the results into one immutable holder. If any listed
 * view is absent, bind throws instead of returning a partly filled object, so every field of a
 * returned binding is set.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHead;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivSettingBack;

  @NonNull
  public final RecyclerView rvAbout;

  @NonNull
  public final View topBg;

  @NonNull
  public final YoloTextView tvDrawerLayout;

  @NonNull
  public final AppCompatTextView tvVersion;

  /**
   * Stores the views exactly as given, with no lookup or null check of its own. bind is the path
   * that checks each view exists before calling this.
   */
  public ActivityAboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clHead,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatImageView ivSettingBack,
      @NonNull RecyclerView rvAbout, @NonNull View topBg, @NonNull YoloTextView tvDrawerLayout,
      @NonNull AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.clHead = clHead;
    this.ivLogo = ivLogo;
    this.ivSettingBack = ivSettingBack;
    this.rvAbout = rvAbout;
    this.topBg = topBg;
    this.tvDrawerLayout = tvDrawerLayout;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and gets no layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the parent is used only to create
    // matching layout params. Attaching is done by hand on the next line. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. The first null result breaks out of the
    // labeled block with that ID still set, so the error names the first absent view in this
    // order.
    missingId: {
      id = R.id.cl_head;
      ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
      if (clHead == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_setting_back;
      AppCompatImageView ivSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingBack == null) {
        break missingId;
      }

      id = R.id.rv_about;
      RecyclerView rvAbout = ViewBindings.findChildViewById(rootView, id);
      if (rvAbout == null) {
        break missingId;
      }

      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tvDrawerLayout;
      YoloTextView tvDrawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerLayout == null) {
        break missingId;
      }

      id = R.id.tv_version;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's root element must be a
      // ConstraintLayout or the cast fails.
      return new ActivityAboutUsBinding((ConstraintLayout) rootView, clHead, ivLogo, ivSettingBack,
          rvAbout, topBg, tvDrawerLayout, tvVersion);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
