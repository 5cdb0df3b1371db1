/*
 * Binds the sub_template_foot_delegate layout, a ConstraintLayout root containing one
 * AppCompatImageView. bind resolves that image by id and returns a holder in which rootView and
 * content both refer to the same root object.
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

public final class SubTemplateFootDelegateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView moreButton;

  public SubTemplateFootDelegateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull AppCompatImageView moreButton) {
    this.rootView = rootView;
    this.content = content;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubTemplateFootDelegateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubTemplateFootDelegateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout params come from parent here; attaching with a null parent would throw from
    // addView.
    View root = inflater.inflate(R.layout.sub_template_foot_delegate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubTemplateFootDelegateBinding bind(@NonNull View rootView) {
    // content is the root view itself, so it is cast rather than searched for. The cast runs
    // before any lookup, so a root of another type throws ClassCastException even if more_button
    // exists.
    ConstraintLayout content = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.more_button;
      AppCompatImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      return new SubTemplateFootDelegateBinding((ConstraintLayout) rootView, content, moreButton);
    }
    // more_button is the only id looked up, so this message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
