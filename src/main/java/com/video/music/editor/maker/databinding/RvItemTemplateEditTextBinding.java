/*
 * Binds the rv_item_template_edit_text layout, a ConstraintLayout row with a text view, an edit
 * icon and a plain line view, to typed fields. The inflate overloads hand the unattached root to
 * bind, attaching it to the parent first when asked. bind then resolves content, edit and
 * line_block in that order and throws a NullPointerException naming the first one absent.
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

public final class RvItemTemplateEditTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView edit;

  /**
   * A plain View reference, so line_block may be any widget class in the layout.
   */
  @NonNull
  public final View lineBlock;

  public RvItemTemplateEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView content, @NonNull AppCompatImageView edit,
      @NonNull View lineBlock) {
    this.rootView = rootView;
    this.content = content;
    this.edit = edit;
    this.lineBlock = lineBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemTemplateEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemTemplateEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. Attaching through addView afterwards
    // keeps the returned root the row itself, and requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.rv_item_template_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemTemplateEditTextBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // A break from any failed lookup skips the return below and lands on the exception with id
    // still set to that lookup.
    missingId: {
      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.edit;
      // If a view with the edit id exists but is not an image view, this assignment throws
      // ClassCastException rather than the missing-view error.
      AppCompatImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.line_block;
      View lineBlock = ViewBindings.findChildViewById(rootView, id);
      if (lineBlock == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new RvItemTemplateEditTextBinding((ConstraintLayout) rootView, content, edit,
          lineBlock);
    }
    // Example: if content and edit exist but line_block does not, id holds line_block and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
