/*
 * Binds the fragment_export layout: inflate builds the tree and hands its root to bind, which
 * finds the export container, the progress bar and the progress text by id and wraps them with the
 * root in one object whose fields never change. If any of the three is absent, bind throws naming
 * the first missing id, checked in the order container, bar, text.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.AnimateHorizontalProgressBar;
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class FragmentExportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clExportView;

  @NonNull
  public final AnimateHorizontalProgressBar progressBar;

  @NonNull
  public final YoloTextView tvProgress;

  public FragmentExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clExportView, @NonNull AnimateHorizontalProgressBar progressBar,
      @NonNull YoloTextView tvProgress) {
    this.rootView = rootView;
    this.clExportView = clExportView;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false gives the root layout params for parent yet
    // still returns the layout's own root; attaching follows only on request and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks to the code after this block, where id still holds the id that was
    // not found.
    missingId: {
      id = R.id.cl_export_view;
      ConstraintLayout clExportView = ViewBindings.findChildViewById(rootView, id);
      if (clExportView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      AnimateHorizontalProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      YoloTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new FragmentExportBinding((ConstraintLayout) rootView, clExportView, progressBar,
          tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
