/*
 * Wraps the layout_video_list_tab layout, a ConstraintLayout root with a FrameLayout and a text
 * view, in an object with direct field access. The inflate overloads create the tree and pass it
 * to bind. bind fetches both children by id and throws with the missing resource's name if either
 * is absent.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class LayoutVideoListTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTabBg;

  @NonNull
  public final NunitoTextView tvTabName;

  public LayoutVideoListTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTabBg, @NonNull NunitoTextView tvTabName) {
    this.rootView = rootView;
    this.flTabBg = flTabBg;
    this.tvTabName = tvTabName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoListTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A false attach flag makes inflate return the tab layout's own root. The parent, if given,
    // only supplies layout params, and attaching happens on the next line.
    View root = inflater.inflate(R.layout.layout_video_list_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoListTabBinding bind(@NonNull View rootView) {
    int id;
    // Ends early at the first missing id. If fl_tab_bg is missing, tv_tab_name is never looked up
    // and the error names fl_tab_bg.
    missingId: {
      id = R.id.fl_tab_bg;
      FrameLayout flTabBg = ViewBindings.findChildViewById(rootView, id);
      if (flTabBg == null) {
        break missingId;
      }

      id = R.id.tv_tab_name;
      NunitoTextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
        break missingId;
      }

      // Both children were found. The root must be a ConstraintLayout, or the cast throws.
      return new LayoutVideoListTabBinding((ConstraintLayout) rootView, flTabBg, tvTabName);
    }
    // getResourceName turns the int id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
