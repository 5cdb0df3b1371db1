/*
 * Binds the recorder screen's layout to typed final fields, so callers reach its views without
 * doing their own lookups. Either inflate overload builds the tree from R.layout.activity_recorder
 * and hands the root to bind. bind then finds nine required children by id and passes them, with
 * the root, to the constructor. A caller that already holds the inflated tree can call bind
 * directly. If any required id is absent, no binding is created and bind throws instead.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;

public final class ActivityRecorderBinding implements ViewBinding {
  /**
   * This is the root of the tree that bind received; bind casts it to FrameLayout, so a root of
   * any other type fails there with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final RelativeLayout cameraParentLayout;

  @NonNull
  public final PreviewFrameLayout cameraPreviewLayout;

  @NonNull
  public final FrameLayout filterEditContainer;

  @NonNull
  public final PreviewFrameLayout frameSquarePreview;

  @NonNull
  public final FrameLayout functionFragment;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final FrameLayout menuFragment;

  /**
   * This view is typed as a plain View, so a caller who needs features of a subclass must cast it.
   */
  @NonNull
  public final View particleView;

  public ActivityRecorderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout btnClose,
      @NonNull RelativeLayout cameraParentLayout, @NonNull PreviewFrameLayout cameraPreviewLayout,
      @NonNull FrameLayout filterEditContainer, @NonNull PreviewFrameLayout frameSquarePreview,
      @NonNull FrameLayout functionFragment, @NonNull AppCompatImageView ivCancel,
      @NonNull FrameLayout menuFragment, @NonNull View particleView) {
    // The constructor stores the views as given, without checking them; only the bind path
    // guarantees that each one was found.
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cameraParentLayout = cameraParentLayout;
    this.cameraPreviewLayout = cameraPreviewLayout;
    this.filterEditContainer = filterEditContainer;
    this.frameSquarePreview = frameSquarePreview;
    this.functionFragment = functionFragment;
    this.ivCancel = ivCancel;
    this.menuFragment = menuFragment;
    this.particleView = particleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand afterwards means parent only supplies
    // LayoutParams to the inflater. When attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecorderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. When a search returns null, the break therefore
    // leaves id naming the first missing view, in the order checked below, and no later view is
    // searched.
    missingId: {
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cameraParentLayout;
      RelativeLayout cameraParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraParentLayout == null) {
        break missingId;
      }

      id = R.id.cameraPreviewLayout;
      PreviewFrameLayout cameraPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewLayout == null) {
        break missingId;
      }

      id = R.id.filter_edit_container;
      FrameLayout filterEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterEditContainer == null) {
        break missingId;
      }

      id = R.id.frameSquarePreview;
      PreviewFrameLayout frameSquarePreview = ViewBindings.findChildViewById(rootView, id);
      if (frameSquarePreview == null) {
        break missingId;
      }

      id = R.id.functionFragment;
      FrameLayout functionFragment = ViewBindings.findChildViewById(rootView, id);
      if (functionFragment == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.menuFragment;
      FrameLayout menuFragment = ViewBindings.findChildViewById(rootView, id);
      if (menuFragment == null) {
        break missingId;
      }

      id = R.id.particleView;
      View particleView = ViewBindings.findChildViewById(rootView, id);
      if (particleView == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups succeed, so every field of the new binding
      // is non-null.
      return new ActivityRecorderBinding((FrameLayout) rootView, btnClose, cameraParentLayout,
          cameraPreviewLayout, filterEditContainer, frameSquarePreview, functionFragment, ivCancel,
          menuFragment, particleView);
    }
    // For example, if btn_close is found but cameraParentLayout is not, the break happens while id
    // equals R.id.cameraParentLayout. getResourceName then turns that id into a name of the form
    // package:id/cameraParentLayout for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
