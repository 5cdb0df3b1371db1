/*
 * Inflates the dialog_fragment_privacy layout and binds its ConstraintLayout root, an agree text
 * button, a close frame, a BaseWebView for the content, and a title. bind checks the four id-based
 * views in order, aliases the root as rootLayout, and throws naming the first absent id. Both
 * inflate overloads route through bind.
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
import com.bribeza.base.base.BaseWebView;

public final class DialogFragmentPrivacyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NunitoTextView btnAgree;

  @NonNull
  public final FrameLayout btnClose;

  /**
   * Same object as rootView; it comes from casting the root, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Typed as BaseWebView and bound from R.id.tv_privacy_content; the view with that id in the
   * layout must be of this type.
   */
  @NonNull
  public final BaseWebView tvPrivacyContent;

  @NonNull
  public final NunitoTextView tvTitle;

  public DialogFragmentPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull NunitoTextView btnAgree, @NonNull FrameLayout btnClose,
      @NonNull ConstraintLayout rootLayout, @NonNull BaseWebView tvPrivacyContent,
      @NonNull NunitoTextView tvTitle) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnClose = btnClose;
    this.rootLayout = rootLayout;
    this.tvPrivacyContent = tvPrivacyContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and its XML layout attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. The addView below attaches the view,
    // and it needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPrivacyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Checked in sequence, so an absent btn_agree is reported even if later views are absent
      // too.
      id = R.id.btn_agree;
      NunitoTextView btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Takes no id, so this step cannot reach the missing-view path, but it throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_privacy_content;
      BaseWebView tvPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFragmentPrivacyBinding((ConstraintLayout) rootView, btnAgree, btnClose,
          rootLayout, tvPrivacyContent, tvTitle);
    }
    // For example, a layout without tv_title produces a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
