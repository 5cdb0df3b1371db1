/*
 * Binds one rv_item_canvas_layout row, a LinearLayout with an icon, a selection background view
 * and a title, to final fields. Inflating through either inflate overload runs bind, which looks
 * each child up once and fails fast when the layout lacks one.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class RvItemCanvasLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final View ivSelectBackground;

  @NonNull
  public final NunitoTextView tvTitle;

  public RvItemCanvasLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull View ivSelectBackground,
      @NonNull NunitoTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivSelectBackground = ivSelectBackground;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemCanvasLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflater derives no layout params for the root and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemCanvasLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-type layout params; the
    // optional addView then attaches it exactly once and needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_canvas_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemCanvasLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    // The checks go iv_icon, iv_select_background, tv_title; a row missing only tv_title therefore
    // passes the first two lookups and reports tv_title.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_select_background;
      View ivSelectBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectBackground == null) {
        break missingId;
      }

      id = R.id.tv_title;
      NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new RvItemCanvasLayoutBinding((LinearLayout) rootView, ivIcon, ivSelectBackground,
          tvTitle);
    }
    // getResourceName gives the package-qualified name, so the message names the missing view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
