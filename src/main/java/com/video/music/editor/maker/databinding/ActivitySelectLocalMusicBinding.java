/*
 * Binds the local music picker layout to typed fields. inflate builds
 * R.layout.activity_select_local_music and passes the root to bind. bind looks up six required
 * children by id in a fixed order and hands them to the constructor, with the root cast to
 * ConstraintLayout. One child is an included layout: bind does not store that view directly but
 * wraps it in a LayoutVideoEmptyBinding, so the include's own views are reached through iEmpty. A
 * missing id stops the lookups and raises a NullPointerException that names it.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.video.music.editor.maker.R;

public final class ActivitySelectLocalMusicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout btnReset;

  @NonNull
  public final ConstraintLayout clHeadBack;

  /**
   * This field holds the nested binding created from the view found under R.id.i_empty, not that
   * raw view.
   */
  @NonNull
  public final LayoutVideoEmptyBinding iEmpty;

  @NonNull
  public final RecyclerView musicList;

  @NonNull
  public final SmartRefreshLayout refresh;

  public ActivitySelectLocalMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull ConstraintLayout btnReset,
      @NonNull ConstraintLayout clHeadBack, @NonNull LayoutVideoEmptyBinding iEmpty,
      @NonNull RecyclerView musicList, @NonNull SmartRefreshLayout refresh) {
    this.rootView = rootView;
    this.back = back;
    this.btnReset = btnReset;
    this.clHeadBack = clHeadBack;
    this.iEmpty = iEmpty;
    this.musicList = musicList;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLocalMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLocalMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached and the view is added afterwards, so attachToParent true with a null
    // parent ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_select_local_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLocalMusicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      ConstraintLayout btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.cl_head_back;
      ConstraintLayout clHeadBack = ViewBindings.findChildViewById(rootView, id);
      if (clHeadBack == null) {
        break missingId;
      }

      id = R.id.i_empty;
      // The view is looked up as a plain View because only its presence matters at this point;
      // typed access comes from the nested binding built next.
      View iEmpty = ViewBindings.findChildViewById(rootView, id);
      if (iEmpty == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups. It is therefore built even
      // when a later required view is missing and bind goes on to throw.
      LayoutVideoEmptyBinding binditEmpty = LayoutVideoEmptyBinding.bind(iEmpty);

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

      return new ActivitySelectLocalMusicBinding((ConstraintLayout) rootView, back, btnReset,
          clHeadBack, binditEmpty, musicList, refresh);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
