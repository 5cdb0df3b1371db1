/*
 * Inflates the dialog_fragment_video_delete_check layout and binds its ConstraintLayout root and
 * six children: a plain View, four NunitoTextViews and an AppCompatImageView. bind finds them by
 * id in declaration order and throws NullPointerException naming the first one missing. Only when
 * all six are found does it cast the root and build the object. Both inflate overloads finish by
 * calling bind on the freshly inflated root.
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

public final class DialogFragmentVideoDeleteCheckBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a child of any class with id btn_space satisfies the lookup.
   */
  @NonNull
  public final View btnSpace;

  @NonNull
  public final NunitoTextView cancel;

  @NonNull
  public final NunitoTextView confirm;

  @NonNull
  public final NunitoTextView content;

  @NonNull
  public final AppCompatImageView galleryPermissionIcon;

  @NonNull
  public final NunitoTextView title;

  public DialogFragmentVideoDeleteCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnSpace, @NonNull NunitoTextView cancel, @NonNull NunitoTextView confirm,
      @NonNull NunitoTextView content, @NonNull AppCompatImageView galleryPermissionIcon,
      @NonNull NunitoTextView title) {
    // Plain assignments; the constructor does not check that these views belong to the same tree.
    this.rootView = rootView;
    this.btnSpace = btnSpace;
    this.cancel = cancel;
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
  public static DialogFragmentVideoDeleteCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentVideoDeleteCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. Attaching to the parent,
    // if asked for, is done by hand next.
    View root = inflater.inflate(R.layout.dialog_fragment_video_delete_check, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentVideoDeleteCheckBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failure can name the missing view.
    int id;
    // Leaving this block early by break is the only way to reach the throw below. Falling through
    // to its end is impossible because it ends in return.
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
      // A child with this id whose class is not AppCompatImageView or a subclass fails here with
      // ClassCastException, not the missing-view error.
      AppCompatImageView galleryPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleryPermissionIcon == null) {
        break missingId;
      }

      id = R.id.title;
      NunitoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed. A root of another class throws
      // ClassCastException at this point.
      return new DialogFragmentVideoDeleteCheckBinding((ConstraintLayout) rootView, btnSpace,
          cancel, confirm, content, galleryPermissionIcon, title);
    }
    // If cancel is found but confirm is not, id is R.id.confirm, and getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
