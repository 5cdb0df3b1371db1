/*
 * Binds the layout_edit_template_tab layout to its ConstraintLayout root and a single tab icon
 * image view. inflate loads the layout and passes the root to bind, which finds the icon by id or
 * throws an error naming it.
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

public final class LayoutEditTemplateTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView tabIcon;

  public LayoutEditTemplateTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView tabIcon) {
    this.rootView = rootView;
    this.tabIcon = tabIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditTemplateTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditTemplateTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute the root's layout params here; attachToParent true adds
    // it afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_edit_template_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditTemplateTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tab_icon is the only required child, so a failed lookup always yields a message naming
      // tab_icon.
      id = R.id.tab_icon;
      AppCompatImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      // The root is cast without a check; a root of another view type causes ClassCastException
      // instead of the missing-view error.
      return new LayoutEditTemplateTabBinding((ConstraintLayout) rootView, tabIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
