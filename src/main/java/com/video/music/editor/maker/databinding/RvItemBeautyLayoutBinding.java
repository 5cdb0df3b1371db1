/*
 * Holds typed references to the three children of one rv_item_beauty_layout row: an icon, a
 * selection background view and a title. Both inflate overloads end in bind, and bind resolves
 * each child once, so callers read fields instead of searching the view tree.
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

public final class RvItemBeautyLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final View ivSelectBackground;

  @NonNull
  public final NunitoTextView tvTitle;

  public RvItemBeautyLayoutBinding(@NonNull LinearLayout rootView,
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
  public static RvItemBeautyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemBeautyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root gets layout params that suit it, but attaching is left to the
    // addView below; attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.rv_item_beauty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemBeautyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    // Lookups run iv_icon, iv_select_background, tv_title, and id is set before each one, so with
    // iv_icon and tv_title both absent the break leaves id at iv_icon and the error names iv_icon.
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

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new RvItemBeautyLayoutBinding((LinearLayout) rootView, ivIcon, ivSelectBackground,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
