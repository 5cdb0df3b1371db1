/*
 * Wraps the rv_item_media_card_edit layout so callers reach its seven child views through typed
 * final fields instead of repeated lookups. Callers either inflate the layout through an inflate
 * overload, which then calls bind, or pass an already inflated root straight to bind. bind looks
 * up each child by ID and builds the object only when every lookup succeeds, so a binding obtained
 * through bind never holds a null field.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class RvItemMediaCardEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView coverStroke;

  @NonNull
  public final AppCompatImageView edit;

  @NonNull
  public final FrameLayout editContainer;

  @NonNull
  public final AppCompatImageView mediaBg;

  @NonNull
  public final AppCompatImageView mediaCover;

  @NonNull
  public final FrameLayout templateDefaultMedia;

  @NonNull
  public final AppCompatTextView videoText;

  /**
   * Stores the views exactly as given and checks nothing; only bind verifies that the views exist,
   * so a direct caller must pass the matching views from the same tree.
   */
  public RvItemMediaCardEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView coverStroke, @NonNull AppCompatImageView edit,
      @NonNull FrameLayout editContainer, @NonNull AppCompatImageView mediaBg,
      @NonNull AppCompatImageView mediaCover, @NonNull FrameLayout templateDefaultMedia,
      @NonNull AppCompatTextView videoText) {
    this.rootView = rootView;
    this.coverStroke = coverStroke;
    this.edit = edit;
    this.editContainer = editContainer;
    this.mediaBg = mediaBg;
    this.mediaCover = mediaCover;
    this.templateDefaultMedia = templateDefaultMedia;
    this.videoText = videoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemMediaCardEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemMediaCardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by addView below, so a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.rv_item_media_card_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemMediaCardEditBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out of this labelled block
    // leaves id naming the first view not found. For example, if both edit and media_bg are
    // absent, the error names edit, because edit is checked earlier.
    missingId: {
      id = R.id.cover_stroke;
      AppCompatImageView coverStroke = ViewBindings.findChildViewById(rootView, id);
      if (coverStroke == null) {
        break missingId;
      }

      id = R.id.edit;
      AppCompatImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_container;
      FrameLayout editContainer = ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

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

      id = R.id.template_default_media;
      FrameLayout templateDefaultMedia = ViewBindings.findChildViewById(rootView, id);
      if (templateDefaultMedia == null) {
        break missingId;
      }

      id = R.id.video_text;
      AppCompatTextView videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new RvItemMediaCardEditBinding((ConstraintLayout) rootView, coverStroke, edit,
          editContainer, mediaBg, mediaCover, templateDefaultMedia, videoText);
    }
    // Reached only through a break; it turns the numeric ID into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
