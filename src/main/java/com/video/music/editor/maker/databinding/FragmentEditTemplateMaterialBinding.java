/*
 * Gives typed access to the fragment_edit_template_material layout, whose only bound child is a
 * RecyclerView. The inflate overloads inflate the layout and pass its root to bind, which looks up
 * that single id and builds the binding, or throws a NullPointerException naming the id when it is
 * missing.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class FragmentEditTemplateMaterialBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView recyclerview;

  public FragmentEditTemplateMaterialBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView recyclerview) {
    this.root = root;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentEditTemplateMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTemplateMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent, when given, only shapes layout params. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_template_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTemplateMaterialBinding bind(@NonNull View rootView) {
    int id;
    // One lookup only: reaching the code after this block means recyclerview was not found among
    // rootView's descendants.
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException when the layout's root is some
      // other class.
      return new FragmentEditTemplateMaterialBinding((ConstraintLayout) rootView, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
