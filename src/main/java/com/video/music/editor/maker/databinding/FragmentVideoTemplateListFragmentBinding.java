/*
 * Wraps the fragment_video_template_list_fragment layout in typed references to its
 * ConstraintLayout root and four child views. Both inflate overloads load the layout and pass its
 * root to bind. bind looks up each child by id in a fixed order and builds the binding only when
 * all four are found. Otherwise it throws, naming the first id that is absent.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.RecyclerViewInVP2;

public final class FragmentVideoTemplateListFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnToTop;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerViewInVP2 templateList;

  @NonNull
  public final View viewGuide;

  public FragmentVideoTemplateListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnToTop, @NonNull SmartRefreshLayout refresh,
      @NonNull RecyclerViewInVP2 templateList, @NonNull View viewGuide) {
    this.rootView = rootView;
    this.btnToTop = btnToTop;
    this.refresh = refresh;
    this.templateList = templateList;
    this.viewGuide = viewGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoTemplateListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoTemplateListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from the parent without adding it; the separate addView below means a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_template_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoTemplateListFragmentBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // Breaking out of this block leaves id at the failing view: if btn_to_top exists but refresh
    // does not, id ends as R.id.refresh and the template_list and view_guide lookups never run.
    missingId: {
      id = R.id.btn_to_top;
      AppCompatImageView btnToTop = ViewBindings.findChildViewById(rootView, id);
      if (btnToTop == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.template_list;
      RecyclerViewInVP2 templateList = ViewBindings.findChildViewById(rootView, id);
      if (templateList == null) {
        break missingId;
      }

      id = R.id.view_guide;
      View viewGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewGuide == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout raises
      // ClassCastException here.
      return new FragmentVideoTemplateListFragmentBinding((ConstraintLayout) rootView, btnToTop,
          refresh, templateList, viewGuide);
    }
    // getResourceName turns the numeric id back into its "package:id/name" form, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
