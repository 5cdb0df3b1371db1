/*
 * Binds the popup_edit_media_filter layout, a FrameLayout root holding two FrameLayout children,
 * to final fields. inflate produces the view tree and passes it to bind. bind resolves the
 * children by id and throws, naming the first one missing, if either lookup fails.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class PopupEditMediaFilterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout edit;

  @NonNull
  public final FrameLayout replace;

  public PopupEditMediaFilterBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout edit,
      @NonNull FrameLayout replace) {
    this.rootView = rootView;
    this.edit = edit;
    this.replace = replace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditMediaFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupEditMediaFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the layout root rather than the parent. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.popup_edit_media_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEditMediaFilterBinding bind(@NonNull View rootView) {
    int id;
    // The edit child is checked first. If it is missing, replace is never looked up and the error
    // names edit.
    missingId: {
      id = R.id.edit;
      FrameLayout edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.replace;
      FrameLayout replace = ViewBindings.findChildViewById(rootView, id);
      if (replace == null) {
        break missingId;
      }

      // Here the root is cast to FrameLayout rather than ConstraintLayout, so bind expects this
      // layout's root type.
      return new PopupEditMediaFilterBinding((FrameLayout) rootView, edit, replace);
    }
    // The int id left by the failed step becomes a readable resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
