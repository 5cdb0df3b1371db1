/*
 * Wraps the popup_export_gif_success layout, a ConstraintLayout root with two text views, for
 * typed access. inflate creates the tree and hands it to bind. bind looks up both text views by id
 * and constructs the binding only when it finds both. Otherwise it throws a NullPointerException
 * whose message names the id that could not be found.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class PopupExportGifSuccessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NunitoTextView tvTitle;

  @NonNull
  public final NunitoTextView tvView;

  public PopupExportGifSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull NunitoTextView tvTitle, @NonNull NunitoTextView tvView) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvView = tvView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupExportGifSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the binding detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupExportGifSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attach false in the inflater call so the popup's own root is returned. Attaching to
    // parent is done separately and requires parent to be non-null.
    View root = inflater.inflate(R.layout.popup_export_gif_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupExportGifSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Runs tv_title then tv_view. The first lookup that returns null stops the sequence and jumps
    // to the throw.
    missingId: {
      id = R.id.tv_title;
      NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_view;
      NunitoTextView tvView = ViewBindings.findChildViewById(rootView, id);
      if (tvView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout here, or the cast throws ClassCastException.
      return new PopupExportGifSuccessBinding((ConstraintLayout) rootView, tvTitle, tvView);
    }
    // Example: if tv_title exists but tv_view does not, id is R.id.tv_view and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
