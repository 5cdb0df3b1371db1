/*
 * Binds the layout_empty_video_controller layout to its ConstraintLayout root and a FrameLayout
 * surface container. inflate loads the layout and bind resolves the container by id. If the
 * container is absent, it throws an error naming that id.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class LayoutEmptyVideoControllerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The one required child; bind never builds a binding without it, so this field is never null.
   */
  @NonNull
  public final FrameLayout surfaceContainer;

  public LayoutEmptyVideoControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout surfaceContainer) {
    this.rootView = rootView;
    this.surfaceContainer = surfaceContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyVideoControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyVideoControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; when attachToParent is true the root is
    // added below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_empty_video_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyVideoControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches under the root, so a surface_container found anywhere under the root
      // satisfies it.
      id = R.id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a ConstraintLayout; otherwise this
      // throws ClassCastException.
      return new LayoutEmptyVideoControllerBinding((ConstraintLayout) rootView, surfaceContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
