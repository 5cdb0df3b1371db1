/*
 * Binds the dialog_fragment_camera_permission layout to a holder with five required children and
 * the root. inflate builds the views and hands the root to bind. bind looks up each child by id in
 * field order and casts it to its declared type. The first child it cannot find ends the call with
 * a NullPointerException naming that resource, so a returned binding has all fields set.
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

public final class DialogFragmentCameraPermissionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final NunitoTextView content;

  @NonNull
  public final AppCompatImageView galleryPermissionIcon;

  @NonNull
  public final NunitoTextView grant;

  @NonNull
  public final NunitoTextView title;

  /**
   * Stores the views as given with no checks; bind is the path that confirms each one exists.
   */
  public DialogFragmentCameraPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull NunitoTextView content,
      @NonNull AppCompatImageView galleryPermissionIcon, @NonNull NunitoTextView grant,
      @NonNull NunitoTextView title) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.galleryPermissionIcon = galleryPermissionIcon;
    this.grant = grant;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCameraPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCameraPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching yields layout params from the parent while
    // still returning the layout root that bind expects; a true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_camera_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCameraPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so breaking out leaves id on the missing child; a found
    // child of the wrong class fails the implicit cast with ClassCastException.
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      NunitoTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.gallery_permission_icon;
      AppCompatImageView galleryPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleryPermissionIcon == null) {
        break missingId;
      }

      id = R.id.grant;
      NunitoTextView grant = ViewBindings.findChildViewById(rootView, id);
      if (grant == null) {
        break missingId;
      }

      id = R.id.title;
      NunitoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogFragmentCameraPermissionBinding((ConstraintLayout) rootView, close, content,
          galleryPermissionIcon, grant, title);
    }
    // The root's resources resolve the saved id, so an absent grant view produces a message ending
    // in id/grant.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
