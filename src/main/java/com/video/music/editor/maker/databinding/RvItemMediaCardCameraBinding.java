/*
 * Exposes the background frame and cover image of one rv_item_media_card_camera item, rooted in a
 * ConstraintLayout. inflate creates the view and hands it to bind, which looks up both children
 * and either returns a binding or throws for the absent one.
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

public final class RvItemMediaCardCameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mediaBg;

  @NonNull
  public final AppCompatImageView mediaCover;

  public RvItemMediaCardCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mediaBg, @NonNull AppCompatImageView mediaCover) {
    this.rootView = rootView;
    this.mediaBg = mediaBg;
    this.mediaCover = mediaCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemMediaCardCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemMediaCardCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params here; attachment waits for addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rv_item_media_card_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemMediaCardCameraBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    // media_bg is looked up first, so with both children absent the error reports media_bg rather
    // than media_cover.
    missingId: {
      id = R.id.media_bg;
      FrameLayout mediaBg = ViewBindings.findChildViewById(rootView, id);
      if (mediaBg == null) {
        break missingId;
      }

      id = R.id.media_cover;
      AppCompatImageView mediaCover = ViewBindings.findChildViewById(rootView, id);
      if (mediaCover == null) {
        break missingId;
      }

      return new RvItemMediaCardCameraBinding((ConstraintLayout) rootView, mediaBg, mediaCover);
    }
    // Converts the numeric ID left in id to its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
