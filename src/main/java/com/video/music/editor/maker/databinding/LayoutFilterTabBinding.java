/*
 * Binds the layout_filter_tab layout to its ConstraintLayout root and a tab name text view.
 * inflate loads the layout and hands the root to bind, which resolves the text view by id. If it
 * is absent, bind throws an error naming it.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class LayoutFilterTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NunitoTextView tabName;

  public LayoutFilterTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull NunitoTextView tabName) {
    this.rootView = rootView;
    this.tabName = tabName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attachToParent true adds the root
    // below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_filter_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tab_name is the only required child, so a missing view always produces a message naming
      // tab_name.
      id = R.id.tab_name;
      NunitoTextView tabName = ViewBindings.findChildViewById(rootView, id);
      if (tabName == null) {
        break missingId;
      }

      // The unchecked cast requires a ConstraintLayout root; any other type throws
      // ClassCastException.
      return new LayoutFilterTabBinding((ConstraintLayout) rootView, tabName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
