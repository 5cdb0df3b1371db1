/*
 * Binds the rv_item_media_card_selected layout, whose root holds eight required children,
 * including a plain View, a nested ConstraintLayout and a NunitoTextView, each exposed as a typed
 * field. Both inflate overloads lead into bind. bind finds each child by ID in declaration order
 * and constructs the binding only when all eight lookups succeed. Any absent child aborts binding
 * with a NullPointerException naming that child's resource.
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

public final class RvItemMediaCardSelectedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMediaType;

  @NonNull
  public final AppCompatImageView mediaBg;

  @NonNull
  public final AppCompatImageView mediaCover;

  @NonNull
  public final AppCompatImageView mediaType;

  /**
   * Held as a plain View, so callers get only View methods on it.
   */
  @NonNull
  public final View nextShape;

  /**
   * Typed as the app's NunitoTextView, so the view with this ID in the layout must be that class
   * or a subclass.
   */
  @NonNull
  public final NunitoTextView position;

  @NonNull
  public final AppCompatImageView remove;

  @NonNull
  public final AppCompatTextView videoText;

  public RvItemMediaCardSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMediaType, @NonNull AppCompatImageView mediaBg,
      @NonNull AppCompatImageView mediaCover, @NonNull AppCompatImageView mediaType,
      @NonNull View nextShape, @NonNull NunitoTextView position,
      @NonNull AppCompatImageView remove, @NonNull AppCompatTextView videoText) {
    this.rootView = rootView;
    this.clMediaType = clMediaType;
    this.mediaBg = mediaBg;
    this.mediaCover = mediaCover;
    this.mediaType = mediaType;
    this.nextShape = nextShape;
    this.position = position;
    this.remove = remove;
    this.videoText = videoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemMediaCardSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemMediaCardSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done with addView below instead of by the inflater, so the parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.rv_item_media_card_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemMediaCardSelectedBinding bind(@NonNull View rootView) {
    int id;
    // Checks run from cl_media_type to video_text. The first null lookup breaks out with id still
    // set to that ID, so a layout lacking both remove and next_shape reports next_shape.
    missingId: {
      id = R.id.cl_media_type;
      ConstraintLayout clMediaType = ViewBindings.findChildViewById(rootView, id);
      if (clMediaType == null) {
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

      id = R.id.media_type;
      AppCompatImageView mediaType = ViewBindings.findChildViewById(rootView, id);
      if (mediaType == null) {
        break missingId;
      }

      id = R.id.next_shape;
      View nextShape = ViewBindings.findChildViewById(rootView, id);
      if (nextShape == null) {
        break missingId;
      }

      id = R.id.position;
      // The generic result is assigned as NunitoTextView, so a view of another type under this ID
      // throws ClassCastException here instead of breaking out.
      NunitoTextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.remove;
      AppCompatImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.video_text;
      AppCompatTextView videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      // The root passed to bind must itself be a ConstraintLayout, or this cast throws.
      return new RvItemMediaCardSelectedBinding((ConstraintLayout) rootView, clMediaType, mediaBg,
          mediaCover, mediaType, nextShape, position, remove, videoText);
    }
    // Only reached after a failed lookup; resolves id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
