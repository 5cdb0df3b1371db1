/*
 * Wraps the inflated activity_magic_picture layout and exposes its root ConstraintLayout plus
 * thirteen child views as non-null public fields. Both inflate overloads inflate the layout and
 * then hand the tree to bind, which resolves each child by resource id and only then calls the
 * constructor. A tree lacking any of the looked-up ids makes bind throw instead of producing an
 * object with null fields, so code reading the fields of a bound instance can use them without
 * null checks.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.AdLoadImageView;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class ActivityMagicPictureBinding implements ViewBinding {
  /**
   * Holds the same object getRoot returns, and bind casts the passed view to this type, so the
   * layout's top-level element has to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final FrameLayout btnExportWithWm;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final FrameLayout export;

  @NonNull
  public final FrameLayout flExportBg;

  @NonNull
  public final AppCompatImageView highLight;

  @NonNull
  public final FrameLayout highLightContainer;

  @NonNull
  public final FrameLayout imageEditLayout;

  @NonNull
  public final AppCompatImageView ivAdLoad;

  @NonNull
  public final AdLoadImageView lavLoad;

  @NonNull
  public final TextView replaceButton;

  @NonNull
  public final RelativeLayout templateEditContainer;

  @NonNull
  public final NunitoTextView tvNoWatermark;

  public ActivityMagicPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull FrameLayout btnExportWithWm,
      @NonNull ConstraintLayout clTop, @NonNull FrameLayout export,
      @NonNull FrameLayout flExportBg, @NonNull AppCompatImageView highLight,
      @NonNull FrameLayout highLightContainer, @NonNull FrameLayout imageEditLayout,
      @NonNull AppCompatImageView ivAdLoad, @NonNull AdLoadImageView lavLoad,
      @NonNull TextView replaceButton, @NonNull RelativeLayout templateEditContainer,
      @NonNull NunitoTextView tvNoWatermark) {
    this.rootView = rootView;
    this.back = back;
    this.btnExportWithWm = btnExportWithWm;
    this.clTop = clTop;
    this.export = export;
    this.flExportBg = flExportBg;
    this.highLight = highLight;
    this.highLightContainer = highLightContainer;
    this.imageEditLayout = imageEditLayout;
    this.ivAdLoad = ivAdLoad;
    this.lavLoad = lavLoad;
    this.replaceButton = replaceButton;
    this.templateEditContainer = templateEditContainer;
    this.tvNoWatermark = tvNoWatermark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMagicPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is attached
    // nowhere; the caller must place getRoot() in its window or hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMagicPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added below instead; passing
    // parent here still lets the inflater build layout params from it. When attachToParent is
    // true, parent must be non-null or the addView call fails.
    View root = inflater.inflate(R.layout.activity_magic_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so when a required view is missing the exception is
    // thrown after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMagicPictureBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // Each break jumps past the return to the throw below, with id holding the last value
    // assigned; for example, if back is found but btn_export_with_wm is not, id still equals
    // R.id.btn_export_with_wm and that is the name reported.
    missingId: {
      id = R.id.back;
      // The lookup result is cast to the declared local type, so a view under this id whose class
      // does not match fails here with a ClassCastException rather than the missing-view
      // exception.
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_export_with_wm;
      FrameLayout btnExportWithWm = ViewBindings.findChildViewById(rootView, id);
      if (btnExportWithWm == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.export;
      FrameLayout export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.fl_export_bg;
      FrameLayout flExportBg = ViewBindings.findChildViewById(rootView, id);
      if (flExportBg == null) {
        break missingId;
      }

      id = R.id.high_light;
      AppCompatImageView highLight = ViewBindings.findChildViewById(rootView, id);
      if (highLight == null) {
        break missingId;
      }

      id = R.id.high_light_container;
      FrameLayout highLightContainer = ViewBindings.findChildViewById(rootView, id);
      if (highLightContainer == null) {
        break missingId;
      }

      id = R.id.image_edit_layout;
      FrameLayout imageEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageEditLayout == null) {
        break missingId;
      }

      id = R.id.iv_ad_load;
      AppCompatImageView ivAdLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivAdLoad == null) {
        break missingId;
      }

      id = R.id.lav_load;
      AdLoadImageView lavLoad = ViewBindings.findChildViewById(rootView, id);
      if (lavLoad == null) {
        break missingId;
      }

      id = R.id.replace_button;
      TextView replaceButton = ViewBindings.findChildViewById(rootView, id);
      if (replaceButton == null) {
        break missingId;
      }

      id = R.id.template_edit_container;
      RelativeLayout templateEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (templateEditContainer == null) {
        break missingId;
      }

      id = R.id.tv_no_watermark;
      NunitoTextView tvNoWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWatermark == null) {
        break missingId;
      }

      // Only descendants were checked above; this cast assumes the root itself is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityMagicPictureBinding((ConstraintLayout) rootView, back, btnExportWithWm,
          clTop, export, flExportBg, highLight, highLightContainer, imageEditLayout, ivAdLoad,
          lavLoad, replaceButton, templateEditContainer, tvNoWatermark);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // it runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception also propagates out of both inflate overloads, so inflating a layout that
    // lacks any of these ids fails at once.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
