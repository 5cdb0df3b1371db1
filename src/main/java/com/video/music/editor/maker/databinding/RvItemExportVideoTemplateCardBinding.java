/*
 * Wraps one rv_item_export_video_template_card item whose ConstraintLayout root holds a
 * create-time container, a cover image, a name text and a create-time text. inflate builds the
 * view and calls bind; bind checks the four looked-up children in a fixed order and throws on the
 * first one missing, or returns a binding whose fields never change afterward.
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

public final class RvItemExportVideoTemplateCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCreateTime;

  /**
   * Same object as rootView: bind takes it from the root itself rather than by ID lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView templateCover;

  @NonNull
  public final AppCompatTextView templateName;

  @NonNull
  public final NunitoTextView tvCreateTime;

  public RvItemExportVideoTemplateCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCreateTime, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView templateCover, @NonNull AppCompatTextView templateName,
      @NonNull NunitoTextView tvCreateTime) {
    this.rootView = rootView;
    this.clCreateTime = clCreateTime;
    this.rootLayout = rootLayout;
    this.templateCover = templateCover;
    this.templateName = templateName;
    this.tvCreateTime = tvCreateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemExportVideoTemplateCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemExportVideoTemplateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent only for its layout params; attaching, if wanted,
    // happens in the addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.rv_item_export_video_template_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemExportVideoTemplateCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    // The order is cl_create_time, template_cover, template_name, tv_create_time, and id always
    // holds the ID last tried; e.g. a layout lacking only template_name passes two lookups and
    // reports template_name.
    missingId: {
      id = R.id.cl_create_time;
      ConstraintLayout clCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (clCreateTime == null) {
        break missingId;
      }

      // Cast directly, with no lookup and no null check, so it cannot cause a break; a root that
      // is not a ConstraintLayout throws ClassCastException here instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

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

      id = R.id.tv_create_time;
      NunitoTextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      return new RvItemExportVideoTemplateCardBinding((ConstraintLayout) rootView, clCreateTime,
          rootLayout, templateCover, templateName, tvCreateTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
