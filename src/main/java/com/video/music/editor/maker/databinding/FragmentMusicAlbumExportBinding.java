/*
 * Gives typed access to the fragment_music_album_export layout: an image, a preview frame, a
 * square progress view and three text views. Both inflate overloads end in bind. bind takes the
 * root itself as the content layout, looks up the six children by id in a fixed order, and builds
 * the binding only when none is missing. Otherwise it throws a NullPointerException naming the
 * first id that was not found.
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

public final class FragmentMusicAlbumExportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind sets it from a cast of the root and not from a
   * lookup by id.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView ivVideoImage;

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

  public FragmentMusicAlbumExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView ivVideoImage,
      @NonNull PreviewFrameLayout previewFrame, @NonNull CustomSquareProgress squareProgress,
      @NonNull AppCompatTextView tvExportHint, @NonNull GradientTextView tvExporting,
      @NonNull YoloTextView tvProgress) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivVideoImage = ivVideoImage;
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
  public static FragmentMusicAlbumExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicAlbumExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives only layout params; attaching happens below, and only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_music_album_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicAlbumExportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // contentLayout is the root itself, so it can never be reported missing. If the root is not
      // a ConstraintLayout, this cast throws ClassCastException before any lookup runs, and id is
      // never read.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.iv_video_image;
      AppCompatImageView ivVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoImage == null) {
        break missingId;
      }

      id = R.id.preview_frame;
      PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      // The resource ids here are in mixed styles (squareProgress and tvProgress beside snake_case
      // ids); each must match the layout exactly, or its lookup returns null.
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

      // Reached only when all six lookups succeeded; rootView is passed twice in effect, once as
      // the root and once as contentLayout.
      return new FragmentMusicAlbumExportBinding((ConstraintLayout) rootView, contentLayout,
          ivVideoImage, previewFrame, squareProgress, tvExportHint, tvExporting, tvProgress);
    }
    // For example, if tv_exporting is absent but all the views before it exist, id holds
    // tv_exporting and the message reads "Missing required view with ID:
    // <package>:id/tv_exporting".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
