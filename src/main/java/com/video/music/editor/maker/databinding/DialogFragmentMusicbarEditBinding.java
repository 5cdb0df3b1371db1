/*
 * Inflates the dialog_fragment_musicbar_edit layout and keeps typed references to its root and
 * eleven descendant views, so callers use fields instead of repeated findViewById calls. Both
 * inflate overloads end in bind. bind looks up each view by id in a fixed order. It either builds
 * the binding or throws, naming the first id it could not find. The root must be a
 * ConstraintLayout, and it is stored twice, as rootView and as rootLayout. Once constructed, every
 * field refers to a found view and none is reassigned, since all are final.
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
import com.video.music.editor.maker.ui.view.ExpRangeSeekBar;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class DialogFragmentMusicbarEditBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, which getRoot returns; it is the same object as rootLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final NunitoTextView btnMusicSelect;

  @NonNull
  public final FrameLayout btnMusicState;

  @NonNull
  public final ConstraintLayout clBody;

  @NonNull
  public final ConstraintLayout clMusicName;

  @NonNull
  public final FrameLayout clRang;

  /**
   * Not looked up by id: bind casts the root itself, so this field and rootView always point to
   * one view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView ivMusic;

  @NonNull
  public final AppCompatImageView ivMusicState;

  /**
   * Found under R.id.mrangseekbar rather than an id matching the field name, so a change to that
   * id in the layout must be mirrored in bind.
   */
  @NonNull
  public final ExpRangeSeekBar rangeSeekBar;

  @NonNull
  public final NunitoTextView tvDuration;

  @NonNull
  public final NunitoTextView tvMusicName;

  /**
   * Only stores the references it is given. bind is the path that checks each view exists before
   * calling this, so a direct caller must supply non-null views itself.
   */
  public DialogFragmentMusicbarEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnClose, @NonNull NunitoTextView btnMusicSelect,
      @NonNull FrameLayout btnMusicState, @NonNull ConstraintLayout clBody,
      @NonNull ConstraintLayout clMusicName, @NonNull FrameLayout clRang,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView ivMusic,
      @NonNull AppCompatImageView ivMusicState, @NonNull ExpRangeSeekBar rangeSeekBar,
      @NonNull NunitoTextView tvDuration, @NonNull NunitoTextView tvMusicName) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMusicSelect = btnMusicSelect;
    this.btnMusicState = btnMusicState;
    this.clBody = clBody;
    this.clMusicName = clMusicName;
    this.clRang = clRang;
    this.rootLayout = rootLayout;
    this.ivMusic = ivMusic;
    this.ivMusicState = ivMusicState;
    this.rangeSeekBar = rangeSeekBar;
    this.tvDuration = tvDuration;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMusicbarEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from the XML are not resolved
    // against any container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMusicbarEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params suited to parent
    // without adding the view. The attaching is done separately just below, and it needs parent to
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_musicbar_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMusicbarEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the first one in this
      // sequence is reported.
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_music_select;
      NunitoTextView btnMusicSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicSelect == null) {
        break missingId;
      }

      id = R.id.btn_music_state;
      FrameLayout btnMusicState = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicState == null) {
        break missingId;
      }

      id = R.id.cl_body;
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
        break missingId;
      }

      id = R.id.cl_music_name;
      ConstraintLayout clMusicName = ViewBindings.findChildViewById(rootView, id);
      if (clMusicName == null) {
        break missingId;
      }

      id = R.id.cl_rang;
      FrameLayout clRang = ViewBindings.findChildViewById(rootView, id);
      if (clRang == null) {
        break missingId;
      }

      // Reuses the root instead of a lookup, so id is not updated and this step cannot take the
      // missing-view path. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.iv_music;
      AppCompatImageView ivMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivMusic == null) {
        break missingId;
      }

      id = R.id.iv_music_state;
      AppCompatImageView ivMusicState = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicState == null) {
        break missingId;
      }

      id = R.id.mrangseekbar;
      ExpRangeSeekBar rangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      NunitoTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      NunitoTextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      return new DialogFragmentMusicbarEditBinding((ConstraintLayout) rootView, btnClose,
          btnMusicSelect, btnMusicState, clBody, clMusicName, clRang, rootLayout, ivMusic,
          ivMusicState, rangeSeekBar, tvDuration, tvMusicName);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, if only
    // tv_duration is absent, the exception message ends with id/tv_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
