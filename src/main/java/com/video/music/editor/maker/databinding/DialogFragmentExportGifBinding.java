/*
 * Gives typed access to the 12 child views of the dialog_fragment_export_gif layout and to its
 * ConstraintLayout root. Either inflate overload builds the tree and hands its root to bind. bind
 * looks up each required id in a fixed order and then either passes the found views to the
 * constructor or throws, naming the first id it could not find. The object keeps only final
 * references, read through the public fields and getRoot.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class DialogFragmentExportGifBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clExportIng;

  @NonNull
  public final ConstraintLayout clExportSuccess;

  @NonNull
  public final AppCompatImageView imgSuccess;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final View loadingSpace;

  @NonNull
  public final NunitoTextView percent;

  @NonNull
  public final View successSpace;

  @NonNull
  public final FrameLayout tvClose;

  @NonNull
  public final AppCompatTextView tvConfirm;

  @NonNull
  public final NunitoTextView tvExporting;

  @NonNull
  public final NunitoTextView tvSuccess;

  @NonNull
  public final YoloTextView tvSuccessInfo;

  /**
   * Stores its arguments unchecked, in the order bind supplies them. The three NunitoTextView
   * parameters and the two ConstraintLayout ones can be swapped without a compile error.
   */
  public DialogFragmentExportGifBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clExportIng, @NonNull ConstraintLayout clExportSuccess,
      @NonNull AppCompatImageView imgSuccess, @NonNull LottieAnimationView loading,
      @NonNull View loadingSpace, @NonNull NunitoTextView percent, @NonNull View successSpace,
      @NonNull FrameLayout tvClose, @NonNull AppCompatTextView tvConfirm,
      @NonNull NunitoTextView tvExporting, @NonNull NunitoTextView tvSuccess,
      @NonNull YoloTextView tvSuccessInfo) {
    this.rootView = rootView;
    this.clExportIng = clExportIng;
    this.clExportSuccess = clExportSuccess;
    this.imgSuccess = imgSuccess;
    this.loading = loading;
    this.loadingSpace = loadingSpace;
    this.percent = percent;
    this.successSpace = successSpace;
    this.tvClose = tvClose;
    this.tvConfirm = tvConfirm;
    this.tvExporting = tvExporting;
    this.tvSuccess = tvSuccess;
    this.tvSuccessInfo = tvSuccessInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentExportGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. The inflater is told not to attach so that
   * it returns the layout root; attachment happens afterwards through addView.
   */
  @NonNull
  public static DialogFragmentExportGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_export_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attachment, so a missing id throws with the root already added to the parent.
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root. The lookups below cover every id this binding exposes.
   */
  @NonNull
  public static DialogFragmentExportGifBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      // First step of a fixed lookup order. Only the first absent id is reported, even if more are
      // missing.
      id = R.id.cl_export_ing;
      ConstraintLayout clExportIng = ViewBindings.findChildViewById(rootView, id);
      if (clExportIng == null) {
        break missingId;
      }

      id = R.id.cl_export_success;
      ConstraintLayout clExportSuccess = ViewBindings.findChildViewById(rootView, id);
      if (clExportSuccess == null) {
        break missingId;
      }

      id = R.id.img_success;
      AppCompatImageView imgSuccess = ViewBindings.findChildViewById(rootView, id);
      if (imgSuccess == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_space;
      View loadingSpace = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpace == null) {
        break missingId;
      }

      id = R.id.percent;
      NunitoTextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.success_space;
      View successSpace = ViewBindings.findChildViewById(rootView, id);
      if (successSpace == null) {
        break missingId;
      }

      // tvClose is bound as a FrameLayout. A view under this id of an incompatible class raises
      // ClassCastException at this assignment instead of being reported as missing.
      id = R.id.tvClose;
      FrameLayout tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_exporting;
      NunitoTextView tvExporting = ViewBindings.findChildViewById(rootView, id);
      if (tvExporting == null) {
        break missingId;
      }

      id = R.id.tv_success;
      NunitoTextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tv_success_info;
      YoloTextView tvSuccessInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessInfo == null) {
        break missingId;
      }

      // Reached only when all 12 lookups have succeeded. The root cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new DialogFragmentExportGifBinding((ConstraintLayout) rootView, clExportIng,
          clExportSuccess, imgSuccess, loading, loadingSpace, percent, successSpace, tvClose,
          tvConfirm, tvExporting, tvSuccess, tvSuccessInfo);
    }
    // Resolves the failed id to its full resource name for the exception message, such as a name
    // ending in :id/tv_success_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
