/*
 * Binds the four views of the template text edit dialog, namely close and confirm icons, an edit
 * field and a tips label, to typed final fields. As in the other bindings, inflate passes its root
 * to bind, and bind fails on the first view it cannot find.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class DialogFragmentEditTemplateTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatImageView confirm;

  @NonNull
  public final AppCompatEditText editContent;

  @NonNull
  public final AppCompatTextView editContentTips;

  /**
   * Only stores the references; the required-view checks live in bind.
   */
  public DialogFragmentEditTemplateTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull AppCompatImageView confirm,
      @NonNull AppCompatEditText editContent, @NonNull AppCompatTextView editContentTips) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.editContent = editContent;
    this.editContentTips = editContentTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentEditTemplateTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout_ attributes cannot be applied, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentEditTemplateTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater so the returned view is this layout's root; addView
    // below attaches it when asked.
    View root = inflater.inflate(R.layout.dialog_fragment_edit_template_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentEditTemplateTextBinding bind(@NonNull View rootView) {
    // Assigned ahead of each lookup so the exception reports the view that failed; for example, if
    // edit_content is absent, the lookups of close and confirm have already succeeded.
    int id;
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatImageView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.edit_content;
      AppCompatEditText editContent = ViewBindings.findChildViewById(rootView, id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.edit_content_tips;
      AppCompatTextView editContentTips = ViewBindings.findChildViewById(rootView, id);
      if (editContentTips == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogFragmentEditTemplateTextBinding((ConstraintLayout) rootView, close, confirm,
          editContent, editContentTips);
    }
    // The numeric id is turned into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
