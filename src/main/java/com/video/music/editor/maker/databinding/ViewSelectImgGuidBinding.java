/*
 * Connects the view_select_img_guid layout to typed references for its ivGuideTalk and ivLine
 * children. inflate creates the tree and delegates to bind. bind either returns a complete binding
 * or throws, so a binding obtained through it has both children set.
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
import com.video.music.editor.maker.ui.view.YoloTextView;

/**
 * Fields are public and final: callers read the views directly and cannot swap the references
 * after construction, though the views themselves remain mutable.
 */
public final class ViewSelectImgGuidBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final YoloTextView ivGuideTalk;

  @NonNull
  public final AppCompatImageView ivLine;

  public ViewSelectImgGuidBinding(@NonNull ConstraintLayout rootView,
      @NonNull YoloTextView ivGuideTalk, @NonNull AppCompatImageView ivLine) {
    this.rootView = rootView;
    this.ivGuideTalk = ivGuideTalk;
    this.ivLine = ivLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectImgGuidBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and must be
    // added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectImgGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_select_img_guid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectImgGuidBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_guide_talk;
      YoloTextView ivGuideTalk = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideTalk == null) {
        break missingId;
      }

      // Searched only after iv_guide_talk was found; if the break fires here, id still holds
      // R.id.iv_line for the message.
      id = R.id.iv_line;
      AppCompatImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      // Casting rootView is the one step left that can fail once both children are found; a root
      // that is not a ConstraintLayout throws ClassCastException.
      return new ViewSelectImgGuidBinding((ConstraintLayout) rootView, ivGuideTalk, ivLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
