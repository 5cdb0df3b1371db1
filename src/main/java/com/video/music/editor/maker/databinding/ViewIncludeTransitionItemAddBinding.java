/*
 * Binds the view_include_transition_item_add layout, whose ConstraintLayout root holds a
 * FrameLayout, an AppCompatImageView and two plain Views. inflate hands the tree to bind, which
 * finds the four children by id. bind treats the root itself as content and returns a holder whose
 * rootView and content fields point at the same object.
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

public final class ViewIncludeTransitionItemAddBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTransition;

  @NonNull
  public final AppCompatImageView ivTransition;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View viewLeft;

  @NonNull
  public final View viewRight;

  public ViewIncludeTransitionItemAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTransition, @NonNull AppCompatImageView ivTransition,
      @NonNull ConstraintLayout content, @NonNull View viewLeft, @NonNull View viewRight) {
    this.rootView = rootView;
    this.flTransition = flTransition;
    this.ivTransition = ivTransition;
    this.content = content;
    this.viewLeft = viewLeft;
    this.viewRight = viewRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIncludeTransitionItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIncludeTransitionItemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is attached below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_include_transition_item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIncludeTransitionItemAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_transition;
      FrameLayout flTransition = ViewBindings.findChildViewById(rootView, id);
      if (flTransition == null) {
        break missingId;
      }

      id = R.id.iv_transition;
      AppCompatImageView ivTransition = ViewBindings.findChildViewById(rootView, id);
      if (ivTransition == null) {
        break missingId;
      }

      // content is the root, not a child that is looked up, so it needs no missing-id check. The
      // cast comes after the first two lookups, so a missing fl_transition or iv_transition is
      // reported before a wrong root type can throw ClassCastException.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.view_left;
      // viewLeft and viewRight are typed as plain View, so a view of any type with these ids
      // satisfies the binding.
      View viewLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLeft == null) {
        break missingId;
      }

      id = R.id.view_right;
      View viewRight = ViewBindings.findChildViewById(rootView, id);
      if (viewRight == null) {
        break missingId;
      }

      return new ViewIncludeTransitionItemAddBinding(content, flTransition,
          ivTransition, content, viewLeft, viewRight);
    }
    // id holds whichever of the four looked-up ids failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
