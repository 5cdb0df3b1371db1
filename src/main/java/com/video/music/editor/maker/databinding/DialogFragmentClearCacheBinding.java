/*
 * Gives typed access to the dialog_fragment_clear_cache layout: its root plus six required
 * children. inflate creates the views, attaches them only on request, and passes the root to bind.
 * bind looks up the children by id in field order and builds the holder once all are found.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class DialogFragmentClearCacheBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View btnSpace;

  @NonNull
  public final NunitoTextView cancel;

  @NonNull
  public final NunitoTextView confirm;

  /**
   * Unlike the other text fields this is an AppCompatTextView; bind casts the content child to
   * that type, so a child that is not one fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView galleryPermissionIcon;

  @NonNull
  public final NunitoTextView title;

  /**
   * Assigns the given views with no checks; bind is what guarantees none is absent.
   */
  public DialogFragmentClearCacheBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnSpace, @NonNull NunitoTextView cancel, @NonNull NunitoTextView confirm,
      @NonNull AppCompatTextView content, @NonNull AppCompatImageView galleryPermissionIcon,
      @NonNull NunitoTextView title) {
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
  public static DialogFragmentClearCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentClearCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, so the returned view is the layout root that
    // bind needs; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_fragment_clear_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentClearCacheBinding bind(@NonNull View rootView) {
    int id;
    // id is stored before each lookup, so a break leaves it naming the first child not found, e.g.
    // content when content is absent but cancel and confirm exist.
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
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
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

      return new DialogFragmentClearCacheBinding((ConstraintLayout) rootView, btnSpace, cancel,
          confirm, content, galleryPermissionIcon, title);
    }
    // Resolves the saved id to its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
