/*
 * Binds the recorder_beauty_dialog layout: a ConstraintLayout root with a RecyclerView, an
 * AppCompatSeekBar, two NunitoTextView labels, a ConstraintLayout group, two FrameLayout children
 * and a plain bottom View. inflate produces the view tree and forwards it to bind. bind requires
 * eight child IDs in a fixed order and throws NullPointerException naming the first absent one;
 * otherwise it returns a holder whose final fields are its only state.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class RecorderBeautyDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final ConstraintLayout clSeekControl;

  /**
   * Typed as FrameLayout, so the view under confirm_button must be a FrameLayout or subclass; any
   * other type fails with ClassCastException during bind.
   */
  @NonNull
  public final FrameLayout confirmButton;

  @NonNull
  public final FrameLayout recoverButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final NunitoTextView tvSeekEnd;

  @NonNull
  public final NunitoTextView tvSeekStart;

  public RecorderBeautyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomView, @NonNull ConstraintLayout clSeekControl,
      @NonNull FrameLayout confirmButton, @NonNull FrameLayout recoverButton,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatSeekBar seekBar,
      @NonNull NunitoTextView tvSeekEnd, @NonNull NunitoTextView tvSeekStart) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.clSeekControl = clSeekControl;
    this.confirmButton = confirmButton;
    this.recoverButton = recoverButton;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
    this.tvSeekEnd = tvSeekEnd;
    this.tvSeekStart = tvSeekStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderBeautyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderBeautyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can provide layout params. Attachment is left to
    // the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recorder_beauty_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderBeautyDialogBinding bind(@NonNull View rootView) {
    // Suppose seek_bar is missing. bottom_view through recycler_view resolve, id becomes
    // R.id.seek_bar, the break skips the remaining lookups, and the exception names seek_bar.
    int id;
    missingId: {
      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cl_seek_control;
      ConstraintLayout clSeekControl = ViewBindings.findChildViewById(rootView, id);
      if (clSeekControl == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      FrameLayout confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.recover_button;
      FrameLayout recoverButton = ViewBindings.findChildViewById(rootView, id);
      if (recoverButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_seek_end;
      NunitoTextView tvSeekEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekEnd == null) {
        break missingId;
      }

      id = R.id.tv_seek_start;
      NunitoTextView tvSeekStart = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekStart == null) {
        break missingId;
      }

      // Cast only after all eight children are found; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new RecorderBeautyDialogBinding((ConstraintLayout) rootView, bottomView,
          clSeekControl, confirmButton, recoverButton, recyclerView, seekBar, tvSeekEnd,
          tvSeekStart);
    }
    // getResourceName maps the failed ID to its full resource name, giving a readable message
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
