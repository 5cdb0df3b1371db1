/*
 * Binds the dialog_fragment_template_check layout, a confirm-or-cancel dialog with a title, a
 * content text and an icon, to typed fields. The inflate overloads lead into bind, which finds six
 * children by id and uses the root itself as contentLayout. The binding is built only if every
 * lookup succeeds; otherwise the first missing id is reported in an exception.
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

public final class DialogFragmentTemplateCheckBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View btnSpace;

  @NonNull
  public final NunitoTextView cancel;

  /**
   * This is the same object as rootView, because bind assigns the root to it instead of looking up
   * a child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final NunitoTextView confirm;

  @NonNull
  public final NunitoTextView content;

  @NonNull
  public final AppCompatImageView galleryPermissionIcon;

  @NonNull
  public final NunitoTextView title;

  /**
   * Does no checking; when built by bind, rootView and contentLayout are the same object.
   */
  public DialogFragmentTemplateCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnSpace, @NonNull NunitoTextView cancel,
      @NonNull ConstraintLayout contentLayout, @NonNull NunitoTextView confirm,
      @NonNull NunitoTextView content, @NonNull AppCompatImageView galleryPermissionIcon,
      @NonNull NunitoTextView title) {
    this.rootView = rootView;
    this.btnSpace = btnSpace;
    this.cancel = cancel;
    this.contentLayout = contentLayout;
    this.confirm = confirm;
    this.content = content;
    this.galleryPermissionIcon = galleryPermissionIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTemplateCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTemplateCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView. Passing false here makes the
    // inflater return the layout root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_fragment_template_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTemplateCheckBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id holding that lookup's id, so the message
    // names the first absent child in the order below.
    missingId: {
      id = R.id.btn_space;
      View btnSpace = ViewBindings.findChildViewById(rootView, id);
      if (btnSpace == null) {
        break missingId;
      }

      id = R.id.cancel;
      NunitoTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // No id lookup happens here, so this step can never break out. id still holds cancel's id,
      // but the next step overwrites it.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.confirm;
      NunitoTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      NunitoTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.gallery_permission_icon;
      AppCompatImageView galleryPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleryPermissionIcon == null) {
        break missingId;
      }

      id = R.id.title;
      NunitoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The same cast is applied again; both casts fail with ClassCastException if the root is not
      // a ConstraintLayout.
      return new DialogFragmentTemplateCheckBinding((ConstraintLayout) rootView, btnSpace, cancel,
          contentLayout, confirm, content, galleryPermissionIcon, title);
    }
    // If every view up to gallery_permission_icon is found but title is not, id is title's id and
    // the message names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
