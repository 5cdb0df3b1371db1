/*
 * Holds typed references to the views of the rv_item_sub_template_list layout, whose root is a
 * NestedCategoryLayout containing a NestedFootLayout and a HorizontalRecyclerView. Callers either
 * inflate the layout through one of the two inflate overloads, both of which end in bind, or pass
 * an already inflated root straight to bind. bind resolves each required child by id in a fixed
 * order and stops with a NullPointerException naming the first id it cannot find, so a binding
 * returned by bind has both looked-up children resolved.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.HorizontalRecyclerView;
import com.video.music.editor.maker.ui.view.nested.NestedCategoryLayout;
import com.video.music.editor.maker.ui.view.nested.NestedFootLayout;

public final class RvItemSubTemplateListBinding implements ViewBinding {
  @NonNull
  public final NestedCategoryLayout rootView;

  @NonNull
  public final NestedFootLayout moreButton;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for it, so both
   * fields point at one view.
   */
  @NonNull
  public final NestedCategoryLayout categoryLayout;

  @NonNull
  public final HorizontalRecyclerView subTemplateList;

  public RvItemSubTemplateListBinding(@NonNull NestedCategoryLayout rootView,
      @NonNull NestedFootLayout moreButton, @NonNull NestedCategoryLayout categoryLayout,
      @NonNull HorizontalRecyclerView subTemplateList) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.categoryLayout = categoryLayout;
    this.subTemplateList = subTemplateList;
  }

  @Override
  @NonNull
  public NestedCategoryLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemSubTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemSubTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout params while attachment, if asked for, happens
    // through addView below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_sub_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemSubTemplateListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // Leaving this labelled block early skips the return and falls through to the exception, with
    // id holding the lookup that failed.
    missingId: {
      id = R.id.more_button;
      NestedFootLayout moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // The category layout is the root itself, so it is cast rather than looked up. A root of
      // another type throws ClassCastException here, but only after more_button has been found.
      NestedCategoryLayout categoryLayout = (NestedCategoryLayout) rootView;

      id = R.id.sub_template_list;
      HorizontalRecyclerView subTemplateList = ViewBindings.findChildViewById(rootView, id);
      if (subTemplateList == null) {
        break missingId;
      }

      return new RvItemSubTemplateListBinding((NestedCategoryLayout) rootView, moreButton,
          categoryLayout, subTemplateList);
    }
    // If more_button exists but sub_template_list does not, id still holds sub_template_list, and
    // the message shows it in getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
