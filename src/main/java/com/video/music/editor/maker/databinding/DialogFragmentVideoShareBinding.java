/*
 * Inflates the dialog_fragment_video_share layout and keeps its ConstraintLayout root and eight
 * children in final fields. The children are six FrameLayouts, a View with id line and a
 * NunitoTextView with id title. inflate creates the tree and optionally attaches it. bind then
 * looks up each child by id, stops at the first miss with a NullPointerException naming it, and
 * otherwise casts the root and builds the object.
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

public final class DialogFragmentVideoShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnCopylink;

  @NonNull
  public final FrameLayout btnFacebook;

  @NonNull
  public final FrameLayout btnInstagram;

  @NonNull
  public final FrameLayout btnOther;

  @NonNull
  public final FrameLayout btnWhatsapp;

  @NonNull
  public final FrameLayout btnYoutube;

  /**
   * Declared as View, so the lookup for line accepts any view class.
   */
  @NonNull
  public final View line;

  @NonNull
  public final NunitoTextView title;

  /**
   * Takes the views as given. Non-null, matching values come only from bind or from a caller that
   * checks them itself.
   */
  public DialogFragmentVideoShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnCopylink, @NonNull FrameLayout btnFacebook,
      @NonNull FrameLayout btnInstagram, @NonNull FrameLayout btnOther,
      @NonNull FrameLayout btnWhatsapp, @NonNull FrameLayout btnYoutube, @NonNull View line,
      @NonNull NunitoTextView title) {
    this.rootView = rootView;
    this.btnCopylink = btnCopylink;
    this.btnFacebook = btnFacebook;
    this.btnInstagram = btnInstagram;
    this.btnOther = btnOther;
    this.btnWhatsapp = btnWhatsapp;
    this.btnYoutube = btnYoutube;
    this.line = line;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind cast to ConstraintLayout, the top of the inflated layout.
    return rootView;
  }

  @NonNull
  public static DialogFragmentVideoShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not converted to layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentVideoShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that the result is the layout root. If the inflater attached
    // it, the parent would be returned instead.
    View root = inflater.inflate(R.layout.dialog_fragment_video_share, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentVideoShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failure can name the missing view.
    int id;
    // Any null lookup jumps past the return to the throw after this block.
    missingId: {
      id = R.id.btn_copylink;
      FrameLayout btnCopylink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopylink == null) {
        break missingId;
      }

      id = R.id.btn_facebook;
      FrameLayout btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btn_instagram;
      FrameLayout btnInstagram = ViewBindings.findChildViewById(rootView, id);
      if (btnInstagram == null) {
        break missingId;
      }

      id = R.id.btn_other;
      FrameLayout btnOther = ViewBindings.findChildViewById(rootView, id);
      if (btnOther == null) {
        break missingId;
      }

      id = R.id.btn_whatsapp;
      FrameLayout btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      id = R.id.btn_youtube;
      FrameLayout btnYoutube = ViewBindings.findChildViewById(rootView, id);
      if (btnYoutube == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      // The lookup that runs last. Reaching the return means all eight lookups found their views.
      NunitoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root here means a non-ConstraintLayout root throws ClassCastException only
      // after every lookup has passed.
      return new DialogFragmentVideoShareBinding((ConstraintLayout) rootView, btnCopylink,
          btnFacebook, btnInstagram, btnOther, btnWhatsapp, btnYoutube, line, title);
    }
    // id is the one being looked up when the break happened. For example, if only title is
    // missing, the first seven lookups pass and the message names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
