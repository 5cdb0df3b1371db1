/*
 * Exposes the view_videocard_detail_guid layout through a binding that holds its root plus
 * btnSkip, ivArrow and ivGuideHint. Either inflate overload leads into bind, which resolves the
 * three ids in turn and builds the binding only after all of them succeed. A missing id ends in a
 * NullPointerException that names it.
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

public final class ViewVideocardDetailGuidBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnSkip;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final NunitoTextView ivGuideHint;

  /**
   * The constructor does no checking of its own; going through bind supplies the null checks,
   * while direct callers must pass non-null views themselves to keep the NonNull contract.
   */
  public ViewVideocardDetailGuidBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnSkip, @NonNull AppCompatImageView ivArrow,
      @NonNull NunitoTextView ivGuideHint) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.ivArrow = ivArrow;
    this.ivGuideHint = ivGuideHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideocardDetailGuidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideocardDetailGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_videocard_detail_guid, parent, false);
    if (attachToParent) {
      // addView appends the root after parent's existing children and keeps the layout parameters
      // the inflater built against parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideocardDetailGuidBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Example: if iv_arrow is absent, id holds R.id.iv_arrow when the break fires, so
    // iv_guide_hint is never searched and the message names iv_arrow.
    missingId: {
      id = R.id.btn_skip;
      ConstraintLayout btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      // A view with this id of a class other than AppCompatImageView fails with ClassCastException
      // at this assignment, before the null check.
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_guide_hint;
      NunitoTextView ivGuideHint = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideHint == null) {
        break missingId;
      }

      // All three children are non-null here, and they are passed in the same order as the fields
      // are declared.
      return new ViewVideocardDetailGuidBinding((ConstraintLayout) rootView, btnSkip, ivArrow,
          ivGuideHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
