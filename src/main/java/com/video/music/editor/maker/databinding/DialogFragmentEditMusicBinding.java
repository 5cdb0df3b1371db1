/*
 * Gives callers typed, final references to the views of the music editing dialog layout, so they
 * use fields instead of looking ids up themselves. Both inflate methods end in bind, and a caller
 * that already has an inflated root can call bind directly. bind resolves each required child once
 * and stops at the first one that is missing. The constructor only stores what it is given, so an
 * instance built through bind has every field non-null. rootView and rootContainer refer to the
 * same ConstraintLayout object.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.ExpRangeSeekBar;
import com.video.music.editor.maker.ui.view.MusicCropView;
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class DialogFragmentEditMusicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final FrameLayout btnConfirm;

  @NonNull
  public final ConstraintLayout clMusicBase;

  @NonNull
  public final ConstraintLayout clMusicRangeItem;

  @NonNull
  public final ConstraintLayout clMusicVolume;

  @NonNull
  public final ConstraintLayout clRang;

  @NonNull
  public final ImageView ivMusicCrop;

  @NonNull
  public final AppCompatImageView ivMusicVolume;

  @NonNull
  public final ExpRangeSeekBar mrangeSeekbar;

  @NonNull
  public final MusicCropView musicCrop;

  /**
   * Not a separate child: bind fills this from the root argument itself, so it is the same object
   * as rootView and changes made through either field show on both.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final YoloTextView tvMusicName;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvVolume;

  @NonNull
  public final AppCompatSeekBar videoSeek;

  /**
   * Only stores references and checks nothing; all lookups and the missing-view checks happen in
   * bind, so calling this directly skips them.
   */
  public DialogFragmentEditMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnClose, @NonNull FrameLayout btnConfirm,
      @NonNull ConstraintLayout clMusicBase, @NonNull ConstraintLayout clMusicRangeItem,
      @NonNull ConstraintLayout clMusicVolume, @NonNull ConstraintLayout clRang,
      @NonNull ImageView ivMusicCrop, @NonNull AppCompatImageView ivMusicVolume,
      @NonNull ExpRangeSeekBar mrangeSeekbar, @NonNull MusicCropView musicCrop,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView tvEnd,
      @NonNull YoloTextView tvMusicName, @NonNull TextView tvStart, @NonNull TextView tvVolume,
      @NonNull AppCompatSeekBar videoSeek) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.clMusicBase = clMusicBase;
    this.clMusicRangeItem = clMusicRangeItem;
    this.clMusicVolume = clMusicVolume;
    this.clRang = clRang;
    this.ivMusicCrop = ivMusicCrop;
    this.ivMusicVolume = ivMusicVolume;
    this.mrangeSeekbar = mrangeSeekbar;
    this.musicCrop = musicCrop;
    this.rootContainer = rootContainer;
    this.tvEnd = tvEnd;
    this.tvMusicName = tvMusicName;
    this.tvStart = tvStart;
    this.tvVolume = tvVolume;
    this.videoSeek = videoSeek;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the root that bind received, and it is what a caller attaches to a window or parent.
    return rootView;
  }

  @NonNull
  public static DialogFragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout_ attributes get no parent to apply them
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the inflater returns the layout's own root; passing attachToParent
    // here would return parent instead, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.dialog_fragment_edit_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentEditMusicBinding bind(@NonNull View rootView) {
    // Each id is set before its lookup, so when a break leaves the block this still holds the id
    // of the view that was missing.
    int id;
    // Labeled block used as a jump target: any null lookup breaks out to the exception below, and
    // only a run in which every lookup succeeds reaches the return.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches below the root and yields null when no view has the id, which
      // is what each break tests for.
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confim;
      FrameLayout btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cl_musci_base;
      ConstraintLayout clMusciBase = ViewBindings.findChildViewById(rootView, id);
      if (clMusciBase == null) {
        break missingId;
      }

      id = R.id.cl_music_range_item;
      ConstraintLayout clMusicRangeItem = ViewBindings.findChildViewById(rootView, id);
      if (clMusicRangeItem == null) {
        break missingId;
      }

      id = R.id.cl_music_volume;
      ConstraintLayout clMusicVolume = ViewBindings.findChildViewById(rootView, id);
      if (clMusicVolume == null) {
        break missingId;
      }

      id = R.id.cl_rang;
      ConstraintLayout clRang = ViewBindings.findChildViewById(rootView, id);
      if (clRang == null) {
        break missingId;
      }

      id = R.id.iv_music_crop;
      ImageView ivMusicCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicCrop == null) {
        break missingId;
      }

      id = R.id.iv_music_volume;
      AppCompatImageView ivMusicVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicVolume == null) {
        break missingId;
      }

      id = R.id.mrangseekbar;
      ExpRangeSeekBar mrangeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mrangeSeekbar == null) {
        break missingId;
      }

      id = R.id.music_crop;
      MusicCropView musicCrop = ViewBindings.findChildViewById(rootView, id);
      if (musicCrop == null) {
        break missingId;
      }

      // The root itself is the container, so it needs no lookup; this cast throws
      // ClassCastException if the root is not a ConstraintLayout, before the last five lookups
      // run.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      YoloTextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      id = R.id.video_seek;
      AppCompatSeekBar videoSeek = ViewBindings.findChildViewById(rootView, id);
      if (videoSeek == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the same root is passed both as rootView
      // and, through rootContainer, a second time.
      return new DialogFragmentEditMusicBinding((ConstraintLayout) rootView, btnClose, btnConfirm,
          clMusciBase, clMusicRangeItem, clMusicVolume, clRang, ivMusicCrop, ivMusicVolume,
          mrangeSeekbar, musicCrop, rootContainer, tvEnd, tvMusicName, tvStart, tvVolume,
          videoSeek);
    }
    // Turns the numeric id into its package:type/entry resource name, so a missing tv_end gives a
    // message ending in id/tv_end.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers get no compile-time warning; a layout without a required view fails
    // here at bind time rather than later when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
