/*
 * Gives typed access to the fragment_music_album_select_media layout: a back icon, a next
 * container with its arrow and label, a list, a title and an empty-state text. Both inflate
 * overloads end in bind. bind looks up all seven children by id in a fixed order and builds the
 * binding only when every one is found. Otherwise it throws a NullPointerException naming the
 * first missing id.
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

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentMusicAlbumSelectMediaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout clNextA;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NunitoTextView selectMediaTitle;

  @NonNull
  public final NunitoTextView tvEmptyTip;

  @NonNull
  public final NunitoTextView tvNext;

  /**
   * Stores the views as given, with no checks; only bind ensures that none is null.
   */
  public FragmentMusicAlbumSelectMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull ConstraintLayout clNextA,
      @NonNull AppCompatImageView imgArrow, @NonNull RecyclerView recyclerView,
      @NonNull NunitoTextView selectMediaTitle, @NonNull NunitoTextView tvEmptyTip,
      @NonNull NunitoTextView tvNext) {
    this.rootView = rootView;
    this.back = back;
    this.clNextA = clNextA;
    this.imgArrow = imgArrow;
    this.recyclerView = recyclerView;
    this.selectMediaTitle = selectMediaTitle;
    this.tvEmptyTip = tvEmptyTip;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicAlbumSelectMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicAlbumSelectMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is attached by hand below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_music_album_select_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicAlbumSelectMediaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups stop at the first absent view. For example, if img_arrow and tv_next are both
    // absent, back and cl_next_a are found, the scan stops at img_arrow, and only img_arrow is
    // named.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cl_next_a;
      ConstraintLayout clNextA = ViewBindings.findChildViewById(rootView, id);
      if (clNextA == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      // The resource id is recyclerview, all in lower case, while the field is recyclerView; the
      // id must match the layout, not the field name.
      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_media_title;
      NunitoTextView selectMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectMediaTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty_tip;
      NunitoTextView tvEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTip == null) {
        break missingId;
      }

      id = R.id.tv_next;
      NunitoTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws.
      return new FragmentMusicAlbumSelectMediaBinding((ConstraintLayout) rootView, back, clNextA,
          imgArrow, recyclerView, selectMediaTitle, tvEmptyTip, tvNext);
    }
    // getResourceName gives package:type/entry form, such as <package>:id/img_arrow, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
