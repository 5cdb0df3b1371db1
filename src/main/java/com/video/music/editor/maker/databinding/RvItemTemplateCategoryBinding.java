/*
 * Binds the rv_item_template_category layout, a ConstraintLayout root holding a cover image and a
 * NunitoTextView label, to typed fields. Both inflate overloads route into bind, which looks up
 * the two children in a fixed order and throws a NullPointerException naming the first absent id,
 * so a binding it returns has both children resolved.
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

public final class RvItemTemplateCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView categoryCover;

  @NonNull
  public final NunitoTextView tvCategory;

  public RvItemTemplateCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView categoryCover, @NonNull NunitoTextView tvCategory) {
    this.rootView = rootView;
    this.categoryCover = categoryCover;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemTemplateCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to add the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemTemplateCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point. Attachment, if requested, happens
    // through addView, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.rv_item_template_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemTemplateCategoryBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // Lookups run category_cover first, then tv_category. A layout lacking both reports
    // category_cover, because the first failing break leaves id at that value.
    missingId: {
      id = R.id.category_cover;
      AppCompatImageView categoryCover = ViewBindings.findChildViewById(rootView, id);
      if (categoryCover == null) {
        break missingId;
      }

      id = R.id.tv_category;
      NunitoTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root. Any other root type throws ClassCastException
      // even when both children were found.
      return new RvItemTemplateCategoryBinding((ConstraintLayout) rootView, categoryCover,
          tvCategory);
    }
    // Runs only after a break, turning the remembered id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
