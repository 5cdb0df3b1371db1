/*
 * Wraps the recorder_template_dialog layout, whose ConstraintLayout root is the only view the
 * holder exposes. inflate creates the view tree, and bind wraps it without looking up any
 * children.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.video.music.editor.maker.R;

public final class RecorderTemplateDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public RecorderTemplateDialogBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderTemplateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderTemplateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only affects layout params; addView below attaches the
    // view when requested, so parent must then be non-null.
    View root = inflater.inflate(R.layout.recorder_template_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderTemplateDialogBinding bind(@NonNull View rootView) {
    // With no child IDs to resolve, this explicit check is the only null guard. It throws before
    // the cast and names the parameter in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-null root that is not a ConstraintLayout throws ClassCastException here.
    return new RecorderTemplateDialogBinding((ConstraintLayout) rootView);
  }
}
