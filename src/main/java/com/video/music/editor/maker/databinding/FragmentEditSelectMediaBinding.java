/*
 * Exposes the views of the fragment_edit_select_media layout: a root ConstraintLayout plus 11
 * child views, including a RecyclerView and a Lottie animation view. Creation runs inflate, then
 * bind, then the constructor. bind checks all 11 ids in field order and throws on the first one it
 * cannot find, so a returned binding never holds a missing view.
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

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentEditSelectMediaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout clNextA;

  @NonNull
  public final ConstraintLayout clNextC;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView lavArrow;

  /**
   * lavNext is bound as a LottieAnimationView, while lavArrow above is an AppCompatImageView. The
   * lookup result is assigned to the declared field type, so the lav_next element must be a
   * LottieAnimationView or a subclass of it.
   */
  @NonNull
  public final LottieAnimationView lavNext;

  @NonNull
  public final NunitoTextView next;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Declared as a plain View, so any view class under right_space passes the lookup.
   */
  @NonNull
  public final View rightSpace;

  @NonNull
  public final NunitoTextView selectMediaTitle;

  @NonNull
  public final NunitoTextView tvNext;

  /**
   * Keeps the references exactly as passed. Only bind checks that they are non-null.
   */
  public FragmentEditSelectMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull ConstraintLayout clNextA,
      @NonNull ConstraintLayout clNextC, @NonNull AppCompatImageView imgArrow,
      @NonNull AppCompatImageView lavArrow, @NonNull LottieAnimationView lavNext,
      @NonNull NunitoTextView next, @NonNull RecyclerView recyclerview, @NonNull View rightSpace,
      @NonNull NunitoTextView selectMediaTitle, @NonNull NunitoTextView tvNext) {
    this.rootView = rootView;
    this.back = back;
    this.clNextA = clNextA;
    this.clNextC = clNextC;
    this.imgArrow = imgArrow;
    this.lavArrow = lavArrow;
    this.lavNext = lavNext;
    this.next = next;
    this.recyclerview = recyclerview;
    this.rightSpace = rightSpace;
    this.selectMediaTitle = selectMediaTitle;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSelectMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container-specific layout params from the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSelectMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Attaching is done only by the addView
    // below, which fails if parent is null while the flag is true.
    View root = inflater.inflate(R.layout.fragment_edit_select_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSelectMediaBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Every lookup either continues or breaks here with id naming the absent view. Because checks
    // run from back to tv_next, a layout missing both next and tv_next reports next.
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

      id = R.id.cl_next_c;
      ConstraintLayout clNextC = ViewBindings.findChildViewById(rootView, id);
      if (clNextC == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.lav_arrow;
      AppCompatImageView lavArrow = ViewBindings.findChildViewById(rootView, id);
      if (lavArrow == null) {
        break missingId;
      }

      id = R.id.lav_next;
      LottieAnimationView lavNext = ViewBindings.findChildViewById(rootView, id);
      if (lavNext == null) {
        break missingId;
      }

      id = R.id.next;
      NunitoTextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.right_space;
      View rightSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightSpace == null) {
        break missingId;
      }

      id = R.id.select_media_title;
      NunitoTextView selectMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectMediaTitle == null) {
        break missingId;
      }

      id = R.id.tv_next;
      NunitoTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The cast on rootView runs only after all 11 lookups succeed. A non-ConstraintLayout root
      // fails here with ClassCastException, not with the missing-view message.
      return new FragmentEditSelectMediaBinding((ConstraintLayout) rootView, back, clNextA,
          clNextC, imgArrow, lavArrow, lavNext, next, recyclerview, rightSpace, selectMediaTitle,
          tvNext);
    }
    // For example, if recyclerview is absent, id holds R.id.recyclerview and the exception message
    // ends in id/recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
