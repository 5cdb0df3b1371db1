/*
 * Gives typed access to the fragment_music_album_transition layout: a ConstraintLayout root and
 * one RecyclerView. Both inflate overloads end in bind. bind looks up the list by id and throws a
 * NullPointerException naming that id if it is missing.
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

public final class FragmentMusicAlbumTransitionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTransitionList;

  public FragmentMusicAlbumTransitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvTransitionList) {
    this.rootView = rootView;
    this.rvTransitionList = rvTransitionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicAlbumTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicAlbumTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is added to it below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_music_album_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicAlbumTransitionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the only lookup, so any failure message from bind names rv_transition_list.
      id = R.id.rv_transition_list;
      RecyclerView rvTransitionList = ViewBindings.findChildViewById(rootView, id);
      if (rvTransitionList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentMusicAlbumTransitionBinding((ConstraintLayout) rootView, rvTransitionList);
    }
    // The id is turned into package:type/entry form so that the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
