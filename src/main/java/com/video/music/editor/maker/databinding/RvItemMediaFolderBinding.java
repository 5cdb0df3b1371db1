/*
 * Binds the rv_item_media_folder layout, exposing a folder cover image, a folder info text view
 * and a select image under a ConstraintLayout root. Callers inflate through either overload, which
 * ends in bind, or call bind on an existing root. bind resolves the three children by ID and
 * returns a binding only when all are present; otherwise it throws, naming the first missing one.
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

public final class RvItemMediaFolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView mediaFolderCover;

  @NonNull
  public final AppCompatTextView mediaFolderInfo;

  @NonNull
  public final AppCompatImageView select;

  public RvItemMediaFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView mediaFolderCover, @NonNull AppCompatTextView mediaFolderInfo,
      @NonNull AppCompatImageView select) {
    this.rootView = rootView;
    this.mediaFolderCover = mediaFolderCover;
    this.mediaFolderInfo = mediaFolderInfo;
    this.select = select;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemMediaFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemMediaFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce layout params. A true attachToParent with a null parent
    // fails on addView below.
    View root = inflater.inflate(R.layout.rv_item_media_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemMediaFolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go media_folder_cover, media_folder_info, select, and the first miss leaves its ID
    // in id. For example, if both media_folder_info and select are absent, the error names
    // media_folder_info.
    missingId: {
      id = R.id.media_folder_cover;
      AppCompatImageView mediaFolderCover = ViewBindings.findChildViewById(rootView, id);
      if (mediaFolderCover == null) {
        break missingId;
      }

      id = R.id.media_folder_info;
      AppCompatTextView mediaFolderInfo = ViewBindings.findChildViewById(rootView, id);
      if (mediaFolderInfo == null) {
        break missingId;
      }

      id = R.id.select;
      AppCompatImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // bind must receive a ConstraintLayout root, or this cast throws ClassCastException.
      return new RvItemMediaFolderBinding((ConstraintLayout) rootView, mediaFolderCover,
          mediaFolderInfo, select);
    }
    // Reached only after a break; converts the failing ID into its resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
