/*
 * Gives typed access to the fragment_select_media_list_fragment layout: a FrameLayout under
 * btn_go_top and a RecyclerView under recyclerview, both required. inflate builds the tree and
 * hands its root to bind, which finds both views before constructing the binding around the
 * ConstraintLayout root.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class FragmentSelectMediaListFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnGoTop;

  @NonNull
  public final RecyclerView recyclerview;

  public FragmentSelectMediaListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnGoTop, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.btnGoTop = btnGoTop;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectMediaListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectMediaListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given is used only for the root's layout params; attaching happens afterwards
    // through addView, so the binding holds the inflated root.
    View root = inflater.inflate(R.layout.fragment_select_media_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectMediaListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The two lookups run in order and each stores its id first. If btn_go_top is missing, id
    // stays R.id.btn_go_top and recyclerview is never searched; if only recyclerview is missing,
    // id ends as R.id.recyclerview.
    missingId: {
      id = R.id.btn_go_top;
      FrameLayout btnGoTop = ViewBindings.findChildViewById(rootView, id);
      if (btnGoTop == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and otherwise throws ClassCastException.
      return new FragmentSelectMediaListFragmentBinding((ConstraintLayout) rootView, btnGoTop,
          recyclerview);
    }
    // The stored id is turned into its package:type/entry resource name so the exception names the
    // view the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
