/*
 * Binds the fragment_pro_export layout and holds typed references to a VirtualVideoView player, a
 * preview frame, the ivFake image view, a square progress view and three text views. bind looks
 * them up in a fixed order and stops at the first absent one, throwing with its resource name.
 * inflate only produces the tree and delegates to bind. contentLayout and rootView refer to the
 * same ConstraintLayout, so code may use either for the root.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.CustomSquareProgress;
import com.video.music.editor.maker.ui.view.YoloTextView;
import com.video.music.editor.maker.ui.view.gradienttextview.GradientTextView;

public final class FragmentProExportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself rather than looking up a child, so
   * changing a property through one changes it for the other.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView ivFake;

  @NonNull
  public final VirtualVideoView player;

  @NonNull
  public final PreviewFrameLayout previewFrame;

  @NonNull
  public final RelativeLayout rlFrame;

  @NonNull
  public final CustomSquareProgress squareProgress;

  @NonNull
  public final TextView tvExportHint;

  @NonNull
  public final GradientTextView tvExporting;

  @NonNull
  public final YoloTextView tvProgress;

  /**
   * Stores the references as given without any checks, so callers other than bind must pass views
   * from one inflated tree themselves.
   */
  public FragmentProExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView ivFake,
      @NonNull VirtualVideoView player, @NonNull PreviewFrameLayout previewFrame,
      @NonNull RelativeLayout rlFrame, @NonNull CustomSquareProgress squareProgress,
      @NonNull TextView tvExportHint, @NonNull GradientTextView tvExporting,
      @NonNull YoloTextView tvProgress) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivFake = ivFake;
    this.player = player;
    this.previewFrame = previewFrame;
    this.rlFrame = rlFrame;
    this.squareProgress = squareProgress;
    this.tvExportHint = tvExportHint;
    this.tvExporting = tvExporting;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pro_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProExportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout is also exposed as the content layout
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Lookups run in declaration order, and the block is left at the first null. If several
      // views are missing, only the first in this order is reported.
      id = R.id.iv_fake;
      AppCompatImageView ivFake = ViewBindings.findChildViewById(rootView, id);
      if (ivFake == null) {
        break missingId;
      }

      id = R.id.player;
      // The player is found like any other child, and the binding neither starts nor configures
      // playback, so the caller owns it after bind returns.
      VirtualVideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.previewFrame;
      PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = R.id.rl_frame;
      RelativeLayout rlFrame = ViewBindings.findChildViewById(rootView, id);
      if (rlFrame == null) {
        break missingId;
      }

      id = R.id.squareProgress;
      CustomSquareProgress squareProgress = ViewBindings.findChildViewById(rootView, id);
      if (squareProgress == null) {
        break missingId;
      }

      id = R.id.tv_export_hint;
      TextView tvExportHint = ViewBindings.findChildViewById(rootView, id);
      if (tvExportHint == null) {
        break missingId;
      }

      id = R.id.tv_exporting;
      GradientTextView tvExporting = ViewBindings.findChildViewById(rootView, id);
      if (tvExporting == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      YoloTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Only reached when all eight lookups returned non-null, so every @NonNull field holds a
      // real view. The root was already cast once for contentLayout, so a root that is not a
      // ConstraintLayout fails earlier, before any lookup.
      return new FragmentProExportBinding((ConstraintLayout) rootView, contentLayout, ivFake,
          player, previewFrame, rlFrame, squareProgress, tvExportHint, tvExporting, tvProgress);
    }
    // Resources.getResourceName turns the failing id into its package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
