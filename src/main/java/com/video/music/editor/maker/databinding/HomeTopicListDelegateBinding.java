/*
 * Binds the home_topic_list_delegate layout to a ConstraintLayout root holding a horizontal list
 * and a title text view. inflate loads the layout and delegates to bind, which resolves both
 * children by id and fails fast if either is absent.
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

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.HorizontalRecyclerView;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class HomeTopicListDelegateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HorizontalRecyclerView rvTopicList;

  @NonNull
  public final NunitoTextView tvTopicTitle;

  public HomeTopicListDelegateBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalRecyclerView rvTopicList, @NonNull NunitoTextView tvTopicTitle) {
    this.rootView = rootView;
    this.rvTopicList = rvTopicList;
    this.tvTopicTitle = tvTopicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTopicListDelegateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTopicListDelegateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is added to the parent below, and only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.home_topic_list_delegate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTopicListDelegateBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // The list is looked up before the title, so a layout lacking both reports rv_topic_list; a
    // layout lacking only the title reaches the second break with id set to R.id.tv_topic_title.
    missingId: {
      id = R.id.rv_topic_list;
      HorizontalRecyclerView rvTopicList = ViewBindings.findChildViewById(rootView, id);
      if (rvTopicList == null) {
        break missingId;
      }

      id = R.id.tv_topic_title;
      NunitoTextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new HomeTopicListDelegateBinding((ConstraintLayout) rootView, rvTopicList,
          tvTopicTitle);
    }
    // The error names the id through the resources of the root view, so it reports the same
    // "package:id/name" string defined for the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
