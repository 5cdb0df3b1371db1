/*
 * Gives typed access to the fragment_mine_video layout: a refresh container, a list, a guide view
 * and two sub-layouts that are each wrapped in their own binding class. Both inflate overloads end
 * in bind. bind looks up the views by id in a fixed order and passes each sub-layout's view to
 * that sub-layout's bind. It builds the binding only when every lookup found a view; otherwise it
 * throws a NullPointerException naming the first missing id.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.video.music.editor.maker.R;

public final class FragmentMineVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds a nested binding, not a raw view; bind creates it from the view found under i_empty.
   */
  @NonNull
  public final LayoutVideoEmptyBinding emptyLayout;

  @NonNull
  public final LayoutMineNoPermissionsBinding noPermissionsLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView mineVideoList;

  @NonNull
  public final View viewGuide;

  public FragmentMineVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutVideoEmptyBinding emptyLayout,
      @NonNull LayoutMineNoPermissionsBinding noPermissionsLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView mineVideoList,
      @NonNull View viewGuide) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.noPermissionsLayout = noPermissionsLayout;
    this.refreshLayout = refreshLayout;
    this.mineVideoList = mineVideoList;
    this.viewGuide = viewGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done by hand afterward; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_mine_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.i_empty;
      View iEmpty = ViewBindings.findChildViewById(rootView, id);
      if (iEmpty == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so a failure inside it comes ahead of a
      // missing refresh, list or guide view.
      LayoutVideoEmptyBinding emptyLayout = LayoutVideoEmptyBinding.bind(iEmpty);

      id = R.id.i_no_permissions;
      View iNoPermissions = ViewBindings.findChildViewById(rootView, id);
      if (iNoPermissions == null) {
        break missingId;
      }
      // Same pattern as the empty layout: the view found under i_no_permissions is wrapped by its
      // own binding class.
      LayoutMineNoPermissionsBinding noPermissionsLayout = LayoutMineNoPermissionsBinding.bind(iNoPermissions);

      id = R.id.refresh;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_mine_video_list;
      RecyclerView mineVideoList = ViewBindings.findChildViewById(rootView, id);
      if (mineVideoList == null) {
        break missingId;
      }

      id = R.id.view_guide;
      View viewGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewGuide == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new FragmentMineVideoBinding((ConstraintLayout) rootView, emptyLayout,
          noPermissionsLayout, refreshLayout, mineVideoList, viewGuide);
    }
    // If both i_empty and refresh are absent, id still holds i_empty from the first failed step,
    // so the message names i_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
