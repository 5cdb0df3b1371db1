/*
 * Binds the rv_item_topic_delegate layout, a ConstraintLayout holding a topic image, a
 * NunitoTextView title and a plain back view, to typed fields. The inflate overloads create the
 * root unattached, add it to the parent when asked, and then call bind. bind looks up the three
 * children in a fixed order and throws a NullPointerException naming the first one absent, so a
 * binding it returns has all three children resolved.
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

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class RvItemTopicDelegateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTopicImage;

  @NonNull
  public final NunitoTextView tvTopicTitle;

  /**
   * A plain View, so whatever widget carries view_iv_back is accepted.
   */
  @NonNull
  public final View viewIvBack;

  public RvItemTopicDelegateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTopicImage, @NonNull NunitoTextView tvTopicTitle,
      @NonNull View viewIvBack) {
    this.rootView = rootView;
    this.ivTopicImage = ivTopicImage;
    this.tvTopicTitle = tvTopicTitle;
    this.viewIvBack = viewIvBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemTopicDelegateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root has no container layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemTopicDelegateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params during inflation. If attachToParent is true, addView
    // attaches the root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.rv_item_topic_delegate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemTopicDelegateBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // Checks run iv_topic_image, tv_topic_title, then view_iv_back, and the first null ends the
    // search.
    missingId: {
      id = R.id.iv_topic_image;
      AppCompatImageView ivTopicImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicImage == null) {
        break missingId;
      }

      id = R.id.tv_topic_title;
      // A view with this id that is not a NunitoTextView throws ClassCastException at this
      // assignment, not the missing-view exception.
      NunitoTextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      id = R.id.view_iv_back;
      View viewIvBack = ViewBindings.findChildViewById(rootView, id);
      if (viewIvBack == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new RvItemTopicDelegateBinding((ConstraintLayout) rootView, ivTopicImage, tvTopicTitle,
          viewIvBack);
    }
    // Example: if only tv_topic_title is missing, id was last set to it, so the message names
    // tv_topic_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
