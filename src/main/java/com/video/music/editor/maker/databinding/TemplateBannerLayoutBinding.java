/*
 * Binds the template_banner_layout layout, a ConstraintLayout root around a single
 * AppCompatImageView. inflate creates the tree, and bind finds the image by id and returns it with
 * the root in one holder.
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

public final class TemplateBannerLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView templateImage;

  public TemplateBannerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView templateImage) {
    this.rootView = rootView;
    this.templateImage = templateImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without the root being attached. Attaching happens below and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.template_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateBannerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips construction and leaves id set to template_image for the error below. On
    // success the root is cast to ConstraintLayout, which throws if the layout's root is of
    // another type.
    missingId: {
      id = R.id.template_image;
      AppCompatImageView templateImage = ViewBindings.findChildViewById(rootView, id);
      if (templateImage == null) {
        break missingId;
      }

      return new TemplateBannerLayoutBinding((ConstraintLayout) rootView, templateImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
