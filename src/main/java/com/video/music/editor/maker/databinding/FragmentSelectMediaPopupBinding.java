/*
 * Binds the fragment_select_media_popup layout to typed final fields so callers reach its sixteen
 * views, root included, without repeated lookups. Both inflate overloads create the view tree and
 * hand its root to bind, which looks up each child by id in a fixed order. bind then either builds
 * the binding or throws, naming the first id it could not find. An instance holds only these
 * references, so it belongs to exactly one inflated tree, and binding the same root again yields a
 * new object pointing at the same views.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentSelectMediaPopupBinding implements ViewBinding {
  /**
   * The inflated layout root, which bind casts to ConstraintLayout; getRoot hands this view to
   * whoever attaches the layout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnDefaultArrow;

  @NonNull
  public final ConstraintLayout clDefaultList;

  @NonNull
  public final ConstraintLayout clDefaultTitle;

  @NonNull
  public final ConstraintLayout clTopDefaultList;

  @NonNull
  public final FrameLayout editMediaContainer;

  @NonNull
  public final AppCompatImageView ivSelectDefaultArrow;

  @NonNull
  public final AppCompatImageView ivSelectMediaForward;

  @NonNull
  public final FrameLayout lySelectFolder;

  @NonNull
  public final FrameLayout mediaListContainer;

  @NonNull
  public final RecyclerView rvMediaDefaultList;

  @NonNull
  public final NunitoTextView selectMediaFolder;

  @NonNull
  public final View topTitle;

  @NonNull
  public final NunitoTextView tvDefaultName;

  @NonNull
  public final View viewBottomGuide;

  @NonNull
  public final View viewGuide;

  /**
   * Stores the given references without checking them, so a caller building a binding directly
   * instead of through bind must supply views that really belong to one tree.
   */
  public FragmentSelectMediaPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnDefaultArrow, @NonNull ConstraintLayout clDefaultList,
      @NonNull ConstraintLayout clDefaultTitle, @NonNull ConstraintLayout clTopDefaultList,
      @NonNull FrameLayout editMediaContainer, @NonNull AppCompatImageView ivSelectDefaultArrow,
      @NonNull AppCompatImageView ivSelectMediaForward, @NonNull FrameLayout lySelectFolder,
      @NonNull FrameLayout mediaListContainer, @NonNull RecyclerView rvMediaDefaultList,
      @NonNull NunitoTextView selectMediaFolder, @NonNull View topTitle,
      @NonNull NunitoTextView tvDefaultName, @NonNull View viewBottomGuide,
      @NonNull View viewGuide) {
    this.rootView = rootView;
    this.btnDefaultArrow = btnDefaultArrow;
    this.clDefaultList = clDefaultList;
    this.clDefaultTitle = clDefaultTitle;
    this.clTopDefaultList = clTopDefaultList;
    this.editMediaContainer = editMediaContainer;
    this.ivSelectDefaultArrow = ivSelectDefaultArrow;
    this.ivSelectMediaForward = ivSelectMediaForward;
    this.lySelectFolder = lySelectFolder;
    this.mediaListContainer = mediaListContainer;
    this.rvMediaDefaultList = rvMediaDefaultList;
    this.selectMediaFolder = selectMediaFolder;
    this.topTitle = topTitle;
    this.tvDefaultName = tvDefaultName;
    this.viewBottomGuide = viewBottomGuide;
    this.viewGuide = viewGuide;
  }

  /**
   * Returns the same rootView on every call, narrowed to ConstraintLayout rather than the plain
   * View the interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_* attributes have no parent to resolve against
   * until whoever adds the view supplies layout params.
   */
  @NonNull
  public static FragmentSelectMediaPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentSelectMediaPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving the decision to attach to the next step.
    View root = inflater.inflate(R.layout.fragment_select_media_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a layout missing any required child fails here as well.
    return bind(root);
  }

  /**
   * The order of the lookups below decides which id is reported when several views are missing,
   * since the block exits at the first null.
   */
  @NonNull
  public static FragmentSelectMediaPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is assigned before each lookup so that it still holds the failing id after the break;
      // for example, if cl_default_title is absent, the loop never reaches cl_top_default_list and
      // id keeps cl_default_title's value.
      id = R.id.btn_default_arrow;
      // The lookup's generic result is inferred from the variable type, so a view with this id but
      // another class raises ClassCastException here instead of returning null.
      FrameLayout btnDefaultArrow = ViewBindings.findChildViewById(rootView, id);
      if (btnDefaultArrow == null) {
        break missingId;
      }

      id = R.id.cl_default_list;
      ConstraintLayout clDefaultList = ViewBindings.findChildViewById(rootView, id);
      if (clDefaultList == null) {
        break missingId;
      }

      id = R.id.cl_default_title;
      ConstraintLayout clDefaultTitle = ViewBindings.findChildViewById(rootView, id);
      if (clDefaultTitle == null) {
        break missingId;
      }

      id = R.id.cl_top_default_list;
      ConstraintLayout clTopDefaultList = ViewBindings.findChildViewById(rootView, id);
      if (clTopDefaultList == null) {
        break missingId;
      }

      id = R.id.edit_media_container;
      FrameLayout editMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (editMediaContainer == null) {
        break missingId;
      }

      id = R.id.iv_select_default_arrow;
      AppCompatImageView ivSelectDefaultArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectDefaultArrow == null) {
        break missingId;
      }

      id = R.id.iv_select_media_forward;
      AppCompatImageView ivSelectMediaForward = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectMediaForward == null) {
        break missingId;
      }

      id = R.id.ly_select_folder;
      FrameLayout lySelectFolder = ViewBindings.findChildViewById(rootView, id);
      if (lySelectFolder == null) {
        break missingId;
      }

      id = R.id.media_list_container;
      FrameLayout mediaListContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaListContainer == null) {
        break missingId;
      }

      id = R.id.rv_media_default_list;
      RecyclerView rvMediaDefaultList = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaDefaultList == null) {
        break missingId;
      }

      id = R.id.select_media_folder;
      NunitoTextView selectMediaFolder = ViewBindings.findChildViewById(rootView, id);
      if (selectMediaFolder == null) {
        break missingId;
      }

      id = R.id.top_title;
      View topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.tv_default_name;
      NunitoTextView tvDefaultName = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultName == null) {
        break missingId;
      }

      id = R.id.view_bottom_guide;
      View viewBottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomGuide == null) {
        break missingId;
      }

      id = R.id.view_guide;
      View viewGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewGuide == null) {
        break missingId;
      }

      // The root cast runs only after every child was found, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new FragmentSelectMediaPopupBinding((ConstraintLayout) rootView, btnDefaultArrow,
          clDefaultList, clDefaultTitle, clTopDefaultList, editMediaContainer, ivSelectDefaultArrow,
          ivSelectMediaForward, lySelectFolder, mediaListContainer, rvMediaDefaultList,
          selectMediaFolder, topTitle, tvDefaultName, viewBottomGuide, viewGuide);
    }
    // getResourceName renders the id in package:type/entry form, such as a name ending in
    // id/cl_default_title, so the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException with that message; callers catching for
    // this case must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
