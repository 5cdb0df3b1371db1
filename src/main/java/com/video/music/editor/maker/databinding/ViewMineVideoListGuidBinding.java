/*
 * Holds the root and two children of the view_mine_video_list_guid layout, btnSkip and
 * ivGuideHint, after bind has found both by id. Inflation and binding are split, so a caller that
 * already has a root view can call bind directly. The references are final and stay fixed for the
 * life of the binding.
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
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class ViewMineVideoListGuidBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnSkip;

  @NonNull
  public final YoloTextView ivGuideHint;

  public ViewMineVideoListGuidBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnSkip, @NonNull YoloTextView ivGuideHint) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.ivGuideHint = ivGuideHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMineVideoListGuidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMineVideoListGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so the root's layout parameters can be built from it;
    // attaching is done separately below, so this method still returns a binding of the inflated
    // root.
    View root = inflater.inflate(R.layout.view_mine_video_list_guid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMineVideoListGuidBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_skip;
      ConstraintLayout btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.iv_guide_hint;
      // Reached only when btn_skip was found, so an error naming iv_guide_hint means the first
      // lookup succeeded.
      YoloTextView ivGuideHint = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideHint == null) {
        break missingId;
      }

      return new ViewMineVideoListGuidBinding((ConstraintLayout) rootView, btnSkip, ivGuideHint);
    }
    // getResourceName turns the numeric id into the package:id/name form, so the message names the
    // XML id that is absent, for example iv_guide_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
