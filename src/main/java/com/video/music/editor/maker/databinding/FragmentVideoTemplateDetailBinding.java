/*
 * Binds the fragment_video_template_detail layout, a ConstraintLayout root holding a ViewPager2
 * and a TabLayout, and exposes both through final fields. bind finds the two views by ID in order
 * and throws naming the first one absent. Both inflate methods create the tree without attaching
 * it through inflate and then call bind.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.video.music.editor.maker.R;

public final class FragmentVideoTemplateDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 templateVp;

  @NonNull
  public final TabLayout videoTabLayout;

  public FragmentVideoTemplateDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 templateVp, @NonNull TabLayout videoTabLayout) {
    this.rootView = rootView;
    this.templateVp = templateVp;
    this.videoTabLayout = videoTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoTemplateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoTemplateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so root is the layout's own top view. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_video_template_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoTemplateDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ViewPager2 is checked first, so if both views are missing, the error names
      // template_vp.
      id = R.id.template_vp;
      ViewPager2 templateVp = ViewBindings.findChildViewById(rootView, id);
      if (templateVp == null) {
        break missingId;
      }

      id = R.id.video_tab_layout;
      TabLayout videoTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoTabLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Otherwise ClassCastException
      // is thrown here instead of a missing-view error.
      return new FragmentVideoTemplateDetailBinding((ConstraintLayout) rootView, templateVp,
          videoTabLayout);
    }
    // Turns the failed ID into its resource name so the NullPointerException below states which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
