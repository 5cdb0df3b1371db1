/*
 * Binds the fragment_select_media_view_pager layout to its root and three typed children: a
 * FrameLayout container, a TabLayout and a ViewPager2. inflate builds the tree and passes it to
 * bind, which resolves each child by id and throws if one is absent.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.video.music.editor.maker.R;

public final class FragmentSelectMediaViewPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout editMediaContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentSelectMediaViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout editMediaContainer, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.editMediaContainer = editMediaContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectMediaViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and never attaches, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectMediaViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached at inflation; when attachToParent is true, the next step adds it,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_select_media_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectMediaViewPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.edit_media_container;
      FrameLayout editMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (editMediaContainer == null) {
        break missingId;
      }

      // This layout uses camel-case ids here, unlike the underscored edit_media_container above,
      // so renaming in the XML must match these exact names.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all three children resolve; a root of any other class fails
      // with ClassCastException.
      return new FragmentSelectMediaViewPagerBinding((ConstraintLayout) rootView, editMediaContainer,
          tabLayout, viewPager);
    }
    // Turns the numeric id left from the failed lookup into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
