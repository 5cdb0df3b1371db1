/*
 * Inflates the dialog_fragment_template_share layout and keeps its ConstraintLayout root and eight
 * children in final fields: six FrameLayouts, a plain View and a NunitoTextView. Callers go
 * through inflate or bind. bind finds each child by id in a fixed order and calls the constructor
 * only after all are found, so an object built by bind has every field filled.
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

public final class DialogFragmentTemplateShareBinding implements ViewBinding {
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
   * Typed as a plain View, so a view of any class with the id line is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final NunitoTextView title;

  public DialogFragmentTemplateShareBinding(@NonNull ConstraintLayout rootView,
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
    return rootView;
  }

  @NonNull
  public static DialogFragmentTemplateShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's layout_ attributes are not applied as
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTemplateShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root for bind. With true, the inflater
    // would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_fragment_template_share, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTemplateShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failure can name the missing view.
    int id;
    // A null result from any lookup breaks out here, skipping the later lookups and the
    // constructor.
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
      // Because the target type is View, this lookup cannot hit a class mismatch. It fails only
      // when no child has the id.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      NunitoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens here. If the layout root is not a ConstraintLayout, this throws
      // ClassCastException after all eight lookups have succeeded.
      return new DialogFragmentTemplateShareBinding((ConstraintLayout) rootView, btnCopylink,
          btnFacebook, btnInstagram, btnOther, btnWhatsapp, btnYoutube, line, title);
    }
    // After a break, id is the failing lookup's id. For example, if btn_other is absent, the first
    // three lookups pass and the message names btn_other.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
