/*
 * Binds the fragment_favorite layout, exposing a refresh container, a list and an included
 * empty-state layout. bind looks the views up by id, turns the included view into its own
 * LayoutVideoEmptyBinding so callers reach its children through iEmpty, and then wraps everything
 * with the root. A missing view stops it with an exception that names the id.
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

public final class FragmentFavoriteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view, built by bind from the child with id i_empty.
   */
  @NonNull
  public final LayoutVideoEmptyBinding iEmpty;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvFavoriteList;

  public FragmentFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutVideoEmptyBinding iEmpty, @NonNull SmartRefreshLayout refresh,
      @NonNull RecyclerView rvFavoriteList) {
    this.rootView = rootView;
    this.iEmpty = iEmpty;
    this.refresh = refresh;
    this.rvFavoriteList = rvFavoriteList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attachToRoot stays false so the returned root
    // belongs to this layout, and with attachToParent true parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.i_empty;
      View iEmpty = ViewBindings.findChildViewById(rootView, id);
      if (iEmpty == null) {
        break missingId;
      }
      // The nested bind runs as soon as i_empty is found, so lookups inside the included layout
      // happen before refresh and rv_favorite_list are checked.
      LayoutVideoEmptyBinding binditEmpty = LayoutVideoEmptyBinding.bind(iEmpty);

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rv_favorite_list;
      RecyclerView rvFavoriteList = ViewBindings.findChildViewById(rootView, id);
      if (rvFavoriteList == null) {
        break missingId;
      }

      return new FragmentFavoriteBinding((ConstraintLayout) rootView, binditEmpty, refresh,
          rvFavoriteList);
    }
    // id holds the last lookup attempted, which is the missing one, and is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
