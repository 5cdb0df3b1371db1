/*
 * Binds the views of the rv_select_local_music_view layout: a ConstraintLayout root holding a
 * FrameLayout, two NunitoTextView children and an AppCompatImageView. Either inflate overload
 * builds the view tree and passes it to bind. bind finds the four children by id and returns them
 * with the root in a holder of final fields, whose getRoot returns that root. bind can also be
 * called on its own with a view that is already inflated.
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
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class RvSelectLocalMusicViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnUse;

  @NonNull
  public final NunitoTextView duration;

  @NonNull
  public final AppCompatImageView ivMusic;

  @NonNull
  public final NunitoTextView tvMusicName;

  public RvSelectLocalMusicViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnUse, @NonNull NunitoTextView duration,
      @NonNull AppCompatImageView ivMusic, @NonNull NunitoTextView tvMusicName) {
    this.rootView = rootView;
    this.btnUse = btnUse;
    this.duration = duration;
    this.ivMusic = ivMusic;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvSelectLocalMusicViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvSelectLocalMusicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root the parent's layout
    // params without adding it to the parent. Attaching is done below instead, so parent must be
    // non-null whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.rv_select_local_music_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvSelectLocalMusicViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out on the first null leaves id
    // naming the view that was missing, and later lookups are skipped.
    missingId: {
      id = R.id.btn_use;
      FrameLayout btnUse = ViewBindings.findChildViewById(rootView, id);
      if (btnUse == null) {
        break missingId;
      }

      id = R.id.duration;
      NunitoTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.iv_music;
      AppCompatImageView ivMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivMusic == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      NunitoTextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root of another type throws
      // ClassCastException here.
      return new RvSelectLocalMusicViewBinding((ConstraintLayout) rootView, btnUse, duration,
          ivMusic, tvMusicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
