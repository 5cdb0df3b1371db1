/*
 * Binds the fragment_video_export layout to its root and six views found by ID: an image, a
 * preview frame, a square progress view and three text views. The container field is not looked up
 * at all. It is the root itself, cast to ConstraintLayout, so rootView and container refer to the
 * same object. inflate creates the tree and passes it to bind, which either returns a complete
 * binding or throws naming the first absent ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.CustomSquareProgress;
import com.video.music.editor.maker.ui.view.YoloTextView;
import com.video.music.editor.maker.ui.view.gradienttextview.GradientTextView;

public final class FragmentVideoExportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Set from the same rootView cast as the rootView field, so changes made through either field
   * affect one view.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Filled from R.id.iv_video_image, so the field name and the layout ID differ.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final PreviewFrameLayout previewFrame;

  @NonNull
  public final CustomSquareProgress squareProgress;

  @NonNull
  public final AppCompatTextView tvExportHint;

  @NonNull
  public final GradientTextView tvExporting;

  @NonNull
  public final YoloTextView tvProgress;

  /**
   * Takes every reference unchecked. bind calls it with the root passed twice, once as rootView
   * and once as container.
   */
  public FragmentVideoExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView imageView,
      @NonNull PreviewFrameLayout previewFrame, @NonNull CustomSquareProgress squareProgress,
      @NonNull AppCompatTextView tvExportHint, @NonNull GradientTextView tvExporting,
      @NonNull YoloTextView tvProgress) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
    this.previewFrame = previewFrame;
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
  public static FragmentVideoExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root stays the layout's own top view. Attaching, when
    // requested, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoExportBinding bind(@NonNull View rootView) {
    // Keeps the failed ID visible after the labeled block exits by break.
    int id;
    missingId: {
      // No lookup is needed because the container is the root. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Each step records its ID before searching, so a break reports the right view. For example,
      // if preview_frame is absent, the second lookup breaks and the message names preview_frame.
      id = R.id.iv_video_image;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.preview_frame;
      PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = R.id.squareProgress;
      CustomSquareProgress squareProgress = ViewBindings.findChildViewById(rootView, id);
      if (squareProgress == null) {
        break missingId;
      }

      id = R.id.tv_export_hint;
      AppCompatTextView tvExportHint = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all six lookups found a view.
      return new FragmentVideoExportBinding((ConstraintLayout) rootView, container, imageView,
          previewFrame, squareProgress, tvExportHint, tvExporting, tvProgress);
    }
    // Resolves the failed ID to its package:type/entry name, and throws NotFoundException if the
    // ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
