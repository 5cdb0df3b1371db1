/*
 * Gives typed access to the picture-edit fragment layout. Its root ConstraintLayout, a
 * RelativeLayout and a StickerView are looked up once by bind and kept in final fields. Callers
 * inflate through either overload, or pass an existing tree to bind, then read the fields and use
 * getRoot as the fragment's view.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.sticker.StickerView;

public final class FragmentPictureEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout rlSticker;

  @NonNull
  public final StickerView stickerView;

  public FragmentPictureEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout rlSticker, @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.rlSticker = rlSticker;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPictureEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPictureEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the layout parameters match it, but attaching is left to the explicit
    // addView. A null parent is therefore only allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_picture_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPictureEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_sticker;
      RelativeLayout rlSticker = ViewBindings.findChildViewById(rootView, id);
      if (rlSticker == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout, and any other root type
      // fails here with ClassCastException.
      return new FragmentPictureEditBinding((ConstraintLayout) rootView, rlSticker, stickerView);
    }
    // id still holds the lookup that failed, so the message carries that view's full resource name
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
