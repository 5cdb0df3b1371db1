/*
 * Binds the dialog_fragment_edit_image_body layout to a holder of eight required children plus the
 * root. inflate builds the layout, optionally attaches it, and passes the root to bind. bind finds
 * each child by id in field order, casting it to its declared type, and builds the holder only
 * when all eight are present. The first missing child ends the call with a NullPointerException
 * naming its resource.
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
import com.video.music.editor.maker.ui.view.ImageBodyEditView;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class DialogFragmentEditImageBodyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final NunitoTextView btnConfirm;

  /**
   * Like clBottom and clTop, this is a ConstraintLayout looked up by id and distinct from the
   * root; only the root is cast directly.
   */
  @NonNull
  public final ConstraintLayout btnReplace;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * The child at iv_segment must be an ImageBodyEditView; a plain image view there fails the cast
   * in bind.
   */
  @NonNull
  public final ImageBodyEditView ivSegment;

  @NonNull
  public final AppCompatImageView ivSegmentBack;

  @NonNull
  public final NunitoTextView tvHint;

  /**
   * Stores the views with no checks; bind is the path that guarantees all are present.
   */
  public DialogFragmentEditImageBodyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull NunitoTextView btnConfirm,
      @NonNull ConstraintLayout btnReplace, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clTop, @NonNull ImageBodyEditView ivSegment,
      @NonNull AppCompatImageView ivSegmentBack, @NonNull NunitoTextView tvHint) {
    this.rootView = rootView;
    this.back = back;
    this.btnConfirm = btnConfirm;
    this.btnReplace = btnReplace;
    this.clBottom = clBottom;
    this.clTop = clTop;
    this.ivSegment = ivSegment;
    this.ivSegmentBack = ivSegmentBack;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentEditImageBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentEditImageBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent without attaching lets the inflater build layout params from it while
    // returning the layout root for bind; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_edit_image_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentEditImageBodyBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its id, so a break leaves id on the missing child; if only
    // tv_hint is absent, all seven earlier lookups succeed and the message names tv_hint.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      NunitoTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_replace;
      ConstraintLayout btnReplace = ViewBindings.findChildViewById(rootView, id);
      if (btnReplace == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.iv_segment;
      ImageBodyEditView ivSegment = ViewBindings.findChildViewById(rootView, id);
      if (ivSegment == null) {
        break missingId;
      }

      id = R.id.iv_segment_back;
      AppCompatImageView ivSegmentBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSegmentBack == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      NunitoTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast of the root can still fail if the
      // root is not a ConstraintLayout.
      return new DialogFragmentEditImageBodyBinding((ConstraintLayout) rootView, back, btnConfirm,
          btnReplace, clBottom, clTop, ivSegment, ivSegmentBack, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
