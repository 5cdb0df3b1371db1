/*
 * Binds the rv_item_album_card layout, a ConstraintLayout root with fourteen required children:
 * transition, cover, position, duration and removal views plus two plain Views. inflate creates
 * the root and forwards it to bind. bind looks up every child by id in declaration order and gives
 * up at the first absent one, so an instance exists only when the whole set is present. The
 * binding holds no state besides these final references.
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
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class RvItemAlbumCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTransition;

  @NonNull
  public final AppCompatImageView coverStroke;

  @NonNull
  public final FrameLayout flTransition;

  @NonNull
  public final AppCompatImageView ivTransition;

  @NonNull
  public final AppCompatImageView mediaBg;

  @NonNull
  public final AppCompatImageView mediaCover;

  @NonNull
  public final FrameLayout posContainer;

  @NonNull
  public final AppCompatImageView remove;

  @NonNull
  public final FrameLayout templateDefaultMedia;

  @NonNull
  public final NunitoTextView tvEditPos;

  @NonNull
  public final NunitoTextView tvItemDuration;

  @NonNull
  public final AppCompatTextView videoText;

  /**
   * Declared as plain View, so only View members are reachable without a cast, and any view class
   * with this id passes the lookup.
   */
  @NonNull
  public final View viewLeft;

  @NonNull
  public final View viewRight;

  /**
   * Copies each reference into its final field unchecked; bind is the path that ensures all
   * fourteen are non-null.
   */
  public RvItemAlbumCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTransition, @NonNull AppCompatImageView coverStroke,
      @NonNull FrameLayout flTransition, @NonNull AppCompatImageView ivTransition,
      @NonNull AppCompatImageView mediaBg, @NonNull AppCompatImageView mediaCover,
      @NonNull FrameLayout posContainer, @NonNull AppCompatImageView remove,
      @NonNull FrameLayout templateDefaultMedia, @NonNull NunitoTextView tvEditPos,
      @NonNull NunitoTextView tvItemDuration, @NonNull AppCompatTextView videoText,
      @NonNull View viewLeft, @NonNull View viewRight) {
    this.rootView = rootView;
    this.clTransition = clTransition;
    this.coverStroke = coverStroke;
    this.flTransition = flTransition;
    this.ivTransition = ivTransition;
    this.mediaBg = mediaBg;
    this.mediaCover = mediaCover;
    this.posContainer = posContainer;
    this.remove = remove;
    this.templateDefaultMedia = templateDefaultMedia;
    this.tvEditPos = tvEditPos;
    this.tvItemDuration = tvItemDuration;
    this.videoText = videoText;
    this.viewLeft = viewLeft;
    this.viewRight = viewRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemAlbumCardBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so its layout_ attributes have no parent to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemAlbumCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. The parent, if any, only supplies layout params, and
    // the returned View is the card root itself.
    View root = inflater.inflate(R.layout.rv_item_album_card, parent, false);
    if (attachToParent) {
      // parent must be non-null here; passing true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    // Attaching happens before bind, so a bind failure leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static RvItemAlbumCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; id then holds that child's resource id.
    int id;
    // A null result at any step breaks here to the error path, carrying the id of the step that
    // failed.
    missingId: {
      // The order of these assignments decides which id is reported. If cl_transition is present
      // but cover_stroke and remove are both missing, the message names cover_stroke.
      id = R.id.cl_transition;
      // A child with the right id but a different class makes this typed assignment throw
      // ClassCastException, bypassing the missing-view message.
      ConstraintLayout clTransition = ViewBindings.findChildViewById(rootView, id);
      if (clTransition == null) {
        break missingId;
      }

      id = R.id.cover_stroke;
      AppCompatImageView coverStroke = ViewBindings.findChildViewById(rootView, id);
      if (coverStroke == null) {
        break missingId;
      }

      id = R.id.fl_transition;
      FrameLayout flTransition = ViewBindings.findChildViewById(rootView, id);
      if (flTransition == null) {
        break missingId;
      }

      id = R.id.iv_transition;
      AppCompatImageView ivTransition = ViewBindings.findChildViewById(rootView, id);
      if (ivTransition == null) {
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

      id = R.id.pos_container;
      FrameLayout posContainer = ViewBindings.findChildViewById(rootView, id);
      if (posContainer == null) {
        break missingId;
      }

      id = R.id.remove;
      AppCompatImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.template_default_media;
      FrameLayout templateDefaultMedia = ViewBindings.findChildViewById(rootView, id);
      if (templateDefaultMedia == null) {
        break missingId;
      }

      id = R.id.tv_edit_pos;
      NunitoTextView tvEditPos = ViewBindings.findChildViewById(rootView, id);
      if (tvEditPos == null) {
        break missingId;
      }

      id = R.id.tv_item_duration;
      NunitoTextView tvItemDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDuration == null) {
        break missingId;
      }

      id = R.id.video_text;
      AppCompatTextView videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      id = R.id.view_left;
      // Only presence is checked for the two plain Views: whatever view carries this id is
      // accepted as is.
      View viewLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLeft == null) {
        break missingId;
      }

      id = R.id.view_right;
      View viewRight = ViewBindings.findChildViewById(rootView, id);
      if (viewRight == null) {
        break missingId;
      }

      // Runs only once all fourteen children resolved. A non-ConstraintLayout root then fails with
      // ClassCastException at this cast.
      return new RvItemAlbumCardBinding((ConstraintLayout) rootView, clTransition, coverStroke,
          flTransition, ivTransition, mediaBg, mediaCover, posContainer, remove, templateDefaultMedia,
          tvEditPos, tvItemDuration, videoText, viewLeft, viewRight);
    }
    // Maps the failing numeric id back to its package:type/entry name so the message identifies
    // the child.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so a caller catching a layout mismatch must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
