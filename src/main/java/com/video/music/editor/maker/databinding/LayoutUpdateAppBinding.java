/*
 * Holds typed references to the views of the layout_update_app layout: the ConstraintLayout root
 * and six child views. A caller either inflates the layout with inflate, which builds the view
 * tree and hands it to bind, or calls bind on a tree it already has. bind looks up each child by
 * id in a fixed order and either returns a filled binding or throws, naming the first id it could
 * not find. All fields are final and set once in the constructor, so a binding always refers to a
 * single view tree.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class LayoutUpdateAppBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NunitoTextView btnUpdateNow;

  @NonNull
  public final View contentSpace;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgTopSpace;

  @NonNull
  public final YoloTextView tvUpdateInfo;

  @NonNull
  public final YoloTextView tvUpdateTitle;

  public LayoutUpdateAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull NunitoTextView btnUpdateNow, @NonNull View contentSpace,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgTopSpace,
      @NonNull YoloTextView tvUpdateInfo, @NonNull YoloTextView tvUpdateTitle) {
    this.rootView = rootView;
    this.btnUpdateNow = btnUpdateNow;
    this.contentSpace = contentSpace;
    this.imgClose = imgClose;
    this.imgTopSpace = imgTopSpace;
    this.tvUpdateInfo = tvUpdateInfo;
    this.tvUpdateTitle = tvUpdateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, because an attaching
    // inflate returns the parent rather than the layout root, and bind needs the root. The parent
    // is still passed so the root's layout params are built for that container.
    View root = inflater.inflate(R.layout.layout_update_app, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpdateAppBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id naming the
    // view that was missing.
    missingId: {
      id = R.id.btn_update_now;
      NunitoTextView btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.content_space;
      View contentSpace = ViewBindings.findChildViewById(rootView, id);
      if (contentSpace == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_top_space;
      AppCompatImageView imgTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (imgTopSpace == null) {
        break missingId;
      }

      id = R.id.tv_update_info;
      YoloTextView tvUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateInfo == null) {
        break missingId;
      }

      id = R.id.tv_update_title;
      YoloTextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; a tree with any other root type
      // throws ClassCastException here.
      return new LayoutUpdateAppBinding((ConstraintLayout) rootView, btnUpdateNow, contentSpace,
          imgClose, imgTopSpace, tvUpdateInfo, tvUpdateTitle);
    }
    // Example: if btn_update_now is found but content_space is not, id still holds
    // R.id.content_space, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
