/*
 * Gives typed access to the 24 child views of the fragment_camera_menu_layout layout plus its
 * ConstraintLayout root. The inflate overloads inflate the layout and hand the root to bind. bind
 * looks up every child by id in a fixed order and either builds the instance or throws, naming the
 * first id it could not find. The references are final and set once in the constructor, so a new
 * binding is needed for a newly inflated tree.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentCameraMenuLayoutBinding implements ViewBinding {
  /**
   * The only root reference; unlike FragmentCameraExportBinding there is no second field for the
   * root, and it comes from bind's cast of the passed view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout aeTempletMenu;

  @NonNull
  public final AppCompatImageView btnBeautify;

  /**
   * btnCancel, btnRecorder and btnSetting are FrameLayouts, while btnBeautify, btnFlashlamp and
   * btnFlip are AppCompatImageViews; if the layout changes a view's class, the field, the
   * constructor parameter and bind's local variable must all change to match.
   */
  @NonNull
  public final FrameLayout btnCancel;

  @NonNull
  public final AppCompatImageView btnFlashlamp;

  @NonNull
  public final AppCompatImageView btnFlip;

  @NonNull
  public final FrameLayout btnRecorder;

  @NonNull
  public final FrameLayout btnSetting;

  @NonNull
  public final AppCompatImageView coverBack;

  @NonNull
  public final RelativeLayout filterButton;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final ImageView ivComplete;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivRecorderTemplet;

  /**
   * Bound from id iv_recordering_dot, which does not match this field's spelling; search by that
   * id when editing the layout.
   */
  @NonNull
  public final AppCompatImageView ivRecordingDot;

  @NonNull
  public final AppCompatImageView ivRedDot;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final LinearLayout lyControl;

  @NonNull
  public final RelativeLayout rlShot;

  @NonNull
  public final NunitoTextView tvFilter;

  @NonNull
  public final NunitoTextView tvResolution;

  @NonNull
  public final NunitoTextView tvTemplateName;

  /**
   * tvFilter, tvResolution, tvTemplateName and tvTime are NunitoTextViews, but tvZoom below is a
   * plain TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final NunitoTextView tvTime;

  @NonNull
  public final TextView tvZoom;

  /**
   * Takes the root, then the 24 child views in the same order bind looks them up; it does no null
   * checks of its own.
   */
  public FragmentCameraMenuLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aeTempletMenu, @NonNull AppCompatImageView btnBeautify,
      @NonNull FrameLayout btnCancel, @NonNull AppCompatImageView btnFlashlamp,
      @NonNull AppCompatImageView btnFlip, @NonNull FrameLayout btnRecorder,
      @NonNull FrameLayout btnSetting, @NonNull AppCompatImageView coverBack,
      @NonNull RelativeLayout filterButton, @NonNull ImageView ivAlbum,
      @NonNull AppCompatImageView ivCancel, @NonNull ImageView ivComplete,
      @NonNull ImageView ivDelete, @NonNull AppCompatImageView ivRecorderTemplet,
      @NonNull AppCompatImageView ivRecordingDot, @NonNull AppCompatImageView ivRedDot,
      @NonNull AppCompatImageView ivSetting, @NonNull LinearLayout lyControl,
      @NonNull RelativeLayout rlShot, @NonNull NunitoTextView tvFilter,
      @NonNull NunitoTextView tvResolution, @NonNull NunitoTextView tvTemplateName,
      @NonNull NunitoTextView tvTime, @NonNull TextView tvZoom) {
    this.rootView = rootView;
    this.aeTempletMenu = aeTempletMenu;
    this.btnBeautify = btnBeautify;
    this.btnCancel = btnCancel;
    this.btnFlashlamp = btnFlashlamp;
    this.btnFlip = btnFlip;
    this.btnRecorder = btnRecorder;
    this.btnSetting = btnSetting;
    this.coverBack = coverBack;
    this.filterButton = filterButton;
    this.ivAlbum = ivAlbum;
    this.ivCancel = ivCancel;
    this.ivComplete = ivComplete;
    this.ivDelete = ivDelete;
    this.ivRecorderTemplet = ivRecorderTemplet;
    this.ivRecordingDot = ivRecordingDot;
    this.ivRedDot = ivRedDot;
    this.ivSetting = ivSetting;
    this.lyControl = lyControl;
    this.rlShot = rlShot;
    this.tvFilter = tvFilter;
    this.tvResolution = tvResolution;
    this.tvTemplateName = tvTemplateName;
    this.tvTime = tvTime;
    this.tvZoom = tvZoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToRoot is false so inflate returns the
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment_camera_menu_layout, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraMenuLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup that finds nothing breaks out of this labeled block, skipping the return;
    // control then falls through to the error code, with id still holding the failed lookup's
    // value.
    missingId: {
      // Lookups run in constructor-parameter order, from aeTempletMenu to tvZoom, so when several
      // views are missing the earliest one in this order is the one reported.
      id = R.id.aeTempletMenu;
      LinearLayout aeTempletMenu = ViewBindings.findChildViewById(rootView, id);
      if (aeTempletMenu == null) {
        break missingId;
      }

      id = R.id.btn_beautify;
      AppCompatImageView btnBeautify = ViewBindings.findChildViewById(rootView, id);
      if (btnBeautify == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      FrameLayout btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_flashlamp;
      AppCompatImageView btnFlashlamp = ViewBindings.findChildViewById(rootView, id);
      if (btnFlashlamp == null) {
        break missingId;
      }

      id = R.id.btn_flip;
      AppCompatImageView btnFlip = ViewBindings.findChildViewById(rootView, id);
      if (btnFlip == null) {
        break missingId;
      }

      id = R.id.btnRecorder;
      FrameLayout btnRecorder = ViewBindings.findChildViewById(rootView, id);
      if (btnRecorder == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      FrameLayout btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.cover_back;
      AppCompatImageView coverBack = ViewBindings.findChildViewById(rootView, id);
      if (coverBack == null) {
        break missingId;
      }

      id = R.id.filter_button;
      RelativeLayout filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.ivAlbum;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivComplete;
      ImageView ivComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivComplete == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivRecorderTemplet;
      AppCompatImageView ivRecorderTemplet = ViewBindings.findChildViewById(rootView, id);
      if (ivRecorderTemplet == null) {
        break missingId;
      }

      // The one lookup whose id spelling differs from its field name; renaming either side means
      // updating this constant.
      id = R.id.iv_recordering_dot;
      AppCompatImageView ivRecordingDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordingDot == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      AppCompatImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ly_control;
      LinearLayout lyControl = ViewBindings.findChildViewById(rootView, id);
      if (lyControl == null) {
        break missingId;
      }

      id = R.id.rlShot;
      RelativeLayout rlShot = ViewBindings.findChildViewById(rootView, id);
      if (rlShot == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      NunitoTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      NunitoTextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_template_name;
      NunitoTextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      NunitoTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Last of the 24 checks; the return below is reached only if every lookup above found a
      // view.
      id = R.id.tvZoom;
      TextView tvZoom = ViewBindings.findChildViewById(rootView, id);
      if (tvZoom == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type; a root that is not a ConstraintLayout throws ClassCastException here.
      return new FragmentCameraMenuLayoutBinding((ConstraintLayout) rootView, aeTempletMenu,
          btnBeautify, btnCancel, btnFlashlamp, btnFlip, btnRecorder, btnSetting, coverBack,
          filterButton, ivAlbum, ivCancel, ivComplete, ivDelete, ivRecorderTemplet, ivRecordingDot,
          ivRedDot, ivSetting, lyControl, rlShot, tvFilter, tvResolution, tvTemplateName, tvTime,
          tvZoom);
    }
    // getResourceName gives the package:id/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
