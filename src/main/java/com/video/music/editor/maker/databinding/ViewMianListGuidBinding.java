/*
 * Binds the view_mian_list_guid layout to three typed child references, btnSkip, ivGuideHint and
 * ivGuideLine, which are held with the root in final fields. Both inflate overloads lead into
 * bind, so the id checks in bind run for freshly inflated and reused views alike. A layout that
 * lacks any of these ids fails as soon as it is bound rather than when the view is first used.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class ViewMianListGuidBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnSkip;

  @NonNull
  public final NunitoTextView ivGuideHint;

  @NonNull
  public final AppCompatImageView ivGuideLine;

  public ViewMianListGuidBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnSkip, @NonNull NunitoTextView ivGuideHint,
      @NonNull AppCompatImageView ivGuideLine) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.ivGuideHint = ivGuideHint;
    this.ivGuideLine = ivGuideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMianListGuidBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the root's
    // layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMianListGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_mian_list_guid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMianListGuidBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Lookups run in field order, btn_skip then iv_guide_hint then iv_guide_line; if two ids are
    // missing, only the first one reached is named in the exception.
    missingId: {
      id = R.id.btn_skip;
      ConstraintLayout btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.iv_guide_hint;
      // The declared type is checked at this assignment, so a view with this id that is not a
      // NunitoTextView throws ClassCastException instead of reaching the null check.
      NunitoTextView ivGuideHint = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideHint == null) {
        break missingId;
      }

      id = R.id.iv_guide_line;
      AppCompatImageView ivGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideLine == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null views, which are passed in the same
      // order as the fields.
      return new ViewMianListGuidBinding((ConstraintLayout) rootView, btnSkip, ivGuideHint,
          ivGuideLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
