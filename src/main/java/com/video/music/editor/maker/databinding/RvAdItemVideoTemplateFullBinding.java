/*
 * Wraps the rv_ad_item_video_template_full layout, whose root is a FrameLayout with no children
 * bound by id, so binding only checks and casts the root.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.video.music.editor.maker.R;

public final class RvAdItemVideoTemplateFullBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public RvAdItemVideoTemplateFullBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvAdItemVideoTemplateFullBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvAdItemVideoTemplateFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_ad_item_video_template_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvAdItemVideoTemplateFullBinding bind(@NonNull View rootView) {
    // The explicit check fails with the message "rootView" at once. There are no child lookups
    // that could reject a view from another layout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a FrameLayout fails here with ClassCastException; this cast and the
    // null check are the only checks on the view.
    return new RvAdItemVideoTemplateFullBinding((FrameLayout) rootView);
  }
}
