/*
 * Gives typed access to the cover image and name text of one rv_item_favorite_template_card item,
 * whose root is a CardView. inflate produces the view and passes it to bind, which resolves both
 * children or throws naming the absent one.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class RvItemFavoriteTemplateCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatImageView templateCover;

  @NonNull
  public final AppCompatTextView templateName;

  public RvItemFavoriteTemplateCardBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView templateCover, @NonNull AppCompatTextView templateName) {
    this.rootView = rootView;
    this.templateCover = templateCover;
    this.templateName = templateName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemFavoriteTemplateCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no layout params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemFavoriteTemplateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the item is attached at most once, by the addView below when
    // attachToParent is true; parent must then be non-null.
    View root = inflater.inflate(R.layout.rv_item_favorite_template_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemFavoriteTemplateCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    // With both children absent, template_cover is checked first and its ID is what the exception
    // reports.
    missingId: {
      id = R.id.template_cover;
      AppCompatImageView templateCover = ViewBindings.findChildViewById(rootView, id);
      if (templateCover == null) {
        break missingId;
      }

      id = R.id.template_name;
      AppCompatTextView templateName = ViewBindings.findChildViewById(rootView, id);
      if (templateName == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a CardView.
      return new RvItemFavoriteTemplateCardBinding((CardView) rootView, templateCover,
          templateName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
