/*
 * Gives typed access to the views of the fragment_camera_export layout. Either inflate overload
 * inflates the layout and passes its root to bind. bind looks up each required child by id and
 * builds the instance, and callers may also call bind on a root they inflated themselves. Every
 * field is final and set once in the constructor, so an instance stays tied to the view tree it
 * was bound to.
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

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.CustomSquareProgress;
import com.video.music.editor.maker.ui.view.YoloTextView;
import com.video.music.editor.maker.ui.view.gradienttextview.GradientTextView;

public final class FragmentCameraExportBinding implements ViewBinding {
  /**
   * The layout's top view, which getRoot returns; bind passes the same object here and as
   * constraintRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind casts rootView itself, so this is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final AppCompatImageView ivFake;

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
   * Stores the references as given and checks nothing; bind is the path that ensures none of them
   * is null.
   */
  public FragmentCameraExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull AppCompatImageView ivFake,
      @NonNull PreviewFrameLayout previewFrame, @NonNull RelativeLayout rlFrame,
      @NonNull CustomSquareProgress squareProgress, @NonNull TextView tvExportHint,
      @NonNull GradientTextView tvExporting, @NonNull YoloTextView tvProgress) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.ivFake = ivFake;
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
  public static FragmentCameraExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are resolved against it, but attachToRoot
    // is false so inflate returns the layout's own root; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_camera_export, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraExportBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return, and the code after
    // the block reports that id; with iv_fake and previewFrame both missing, only iv_fake is named
    // because it is checked first.
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before a missing child can be reported.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.iv_fake;
      AppCompatImageView ivFake = ViewBindings.findChildViewById(rootView, id);
      if (ivFake == null) {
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

      return new FragmentCameraExportBinding((ConstraintLayout) rootView, constraintRoot, ivFake,
          previewFrame, rlFrame, squareProgress, tvExportHint, tvExporting, tvProgress);
    }
    // getResourceName turns the int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
