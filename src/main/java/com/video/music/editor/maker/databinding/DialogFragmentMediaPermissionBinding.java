/*
 * Provides typed access to the five child views of the dialog_fragment_media_permission layout and
 * to its ConstraintLayout root. Either inflate overload builds the tree and passes its root to
 * bind. bind looks up close, content, gallery_permission_icon, grant and title in that order, then
 * builds the binding or throws naming the first id not found.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class DialogFragmentMediaPermissionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final NunitoTextView content;

  @NonNull
  public final AppCompatImageView galleryPermissionIcon;

  @NonNull
  public final AppCompatTextView grant;

  @NonNull
  public final NunitoTextView title;

  /**
   * Performs no checks. close and galleryPermissionIcon share a type, as do content and title, so
   * swapped arguments would compile.
   */
  public DialogFragmentMediaPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull NunitoTextView content,
      @NonNull AppCompatImageView galleryPermissionIcon, @NonNull AppCompatTextView grant,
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
  public static DialogFragmentMediaPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMediaPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is what bind receives. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_fragment_media_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMediaPermissionBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Leaving this block by break skips the return and reaches the throw below, with id still set
    // to the failed lookup.
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      // A view under this id whose class is not NunitoTextView or a subclass raises
      // ClassCastException here instead of being reported as missing.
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
      AppCompatTextView grant = ViewBindings.findChildViewById(rootView, id);
      if (grant == null) {
        break missingId;
      }

      id = R.id.title;
      NunitoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DialogFragmentMediaPermissionBinding((ConstraintLayout) rootView, close, content,
          galleryPermissionIcon, grant, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
