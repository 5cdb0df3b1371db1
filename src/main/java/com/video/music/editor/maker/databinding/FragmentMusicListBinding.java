/*
 * Wraps the music-list fragment layout so callers reach its root ConstraintLayout, its
 * RecyclerView and its SmartRefreshLayout through typed final fields instead of repeated id
 * lookups. Both inflate overloads build the view tree and pass it to bind. bind resolves each
 * child and constructs the binding, and it can also be called directly on a tree inflated
 * elsewhere.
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

public final class FragmentMusicListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView musicList;

  @NonNull
  public final SmartRefreshLayout refresh;

  public FragmentMusicListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView musicList, @NonNull SmartRefreshLayout refresh) {
    this.rootView = rootView;
    this.musicList = musicList;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters. The
    // explicit addView below attaches the view only when asked, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left at the first missing view, and id still holds that view's resource
    // id, so the exception names exactly that view and no later lookups run.
    missingId: {
      id = R.id.music_list;
      RecyclerView musicList = ViewBindings.findChildViewById(rootView, id);
      if (musicList == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      return new FragmentMusicListBinding((ConstraintLayout) rootView, musicList, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
