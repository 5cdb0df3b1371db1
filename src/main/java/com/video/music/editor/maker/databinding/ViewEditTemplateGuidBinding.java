/*
 * Binds the view_edit_template_guid layout: a ConstraintLayout root containing a FrameLayout, a
 * YoloTextView, an AppCompatImageView and a nested ConstraintLayout. The inflate overloads build
 * the tree and pass it to bind. bind looks up the four children in order and returns a holder of
 * final references, or throws a NullPointerException naming the first child it could not find.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class ViewEditTemplateGuidBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout export;

  @NonNull
  public final YoloTextView ivGuideHint;

  @NonNull
  public final AppCompatImageView ivLineBottom;

  @NonNull
  public final ConstraintLayout templateEditContainer;

  public ViewEditTemplateGuidBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout export, @NonNull YoloTextView ivGuideHint,
      @NonNull AppCompatImageView ivLineBottom, @NonNull ConstraintLayout templateEditContainer) {
    this.rootView = rootView;
    this.export = export;
    this.ivGuideHint = ivGuideHint;
    this.ivLineBottom = ivLineBottom;
    this.templateEditContainer = templateEditContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditTemplateGuidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditTemplateGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false gives the root layout params based on the parent.
    // The explicit addView below then attaches it, and it fails if parent is null.
    View root = inflater.inflate(R.layout.view_edit_template_guid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditTemplateGuidBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its lookup, so a break leaves id pointing at the missing view. For
    // example, if iv_line_bottom is absent, export and iv_guide_hint are found and the error names
    // iv_line_bottom.
    missingId: {
      id = R.id.export;
      FrameLayout export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.iv_guide_hint;
      YoloTextView ivGuideHint = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideHint == null) {
        break missingId;
      }

      id = R.id.iv_line_bottom;
      AppCompatImageView ivLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivLineBottom == null) {
        break missingId;
      }

      id = R.id.template_edit_container;
      // templateEditContainer is a ConstraintLayout child found by id. It is separate from the
      // root, which is cast on its own when the binding is built.
      ConstraintLayout templateEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (templateEditContainer == null) {
        break missingId;
      }

      return new ViewEditTemplateGuidBinding((ConstraintLayout) rootView, export, ivGuideHint,
          ivLineBottom, templateEditContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
