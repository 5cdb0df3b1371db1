/*
 * Binds the rv_item_media_card_normal layout, exposing its root and four child views as typed,
 * non-null fields. inflate builds the view tree and hands it to bind. bind resolves the children
 * by ID in a fixed order and either returns a complete binding or throws, naming the first view it
 * could not find.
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

public final class RvItemMediaCardNormalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView mediaBg;

  @NonNull
  public final AppCompatImageView mediaCover;

  @NonNull
  public final AppCompatTextView position;

  @NonNull
  public final AppCompatTextView videoText;

  public RvItemMediaCardNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView mediaBg, @NonNull AppCompatImageView mediaCover,
      @NonNull AppCompatTextView position, @NonNull AppCompatTextView videoText) {
    this.rootView = rootView;
    this.mediaBg = mediaBg;
    this.mediaCover = mediaCover;
    this.position = position;
    this.videoText = videoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemMediaCardNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemMediaCardNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so passing true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_media_card_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemMediaCardNormalBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being searched for, so after a break it identifies the
    // failing view. If position and video_text are both absent, the message names position, since
    // it is looked up first.
    missingId: {
      id = R.id.media_bg;
      AppCompatImageView mediaBg = ViewBindings.findChildViewById(rootView, id);
      if (mediaBg == null) {
        break missingId;
      }

      id = R.id.media_cover;
      AppCompatImageView mediaCover = ViewBindings.findChildViewById(rootView, id);
      if (mediaCover == null) {
        break missingId;
      }

      id = R.id.position;
      AppCompatTextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.video_text;
      AppCompatTextView videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed; otherwise ClassCastException
      // is thrown.
      return new RvItemMediaCardNormalBinding((ConstraintLayout) rootView, mediaBg, mediaCover,
          position, videoText);
    }
    // Only reached after a failed lookup; converts id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
