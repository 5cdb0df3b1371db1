/*
 * Holds typed references to the views of the fragment_edit_crop_select_media layout: a root
 * ConstraintLayout and 27 child views found by id. inflate builds the view tree and passes it to
 * bind. bind looks up each id in a fixed order and calls the constructor only once all of them are
 * found. A missing id makes bind throw instead of returning a partly filled binding, so every
 * field of a returned binding refers to a view that exists. The left, mid and right groups each
 * have a container, a content container, an edit icon and a label, alongside cover, media-type,
 * position, remove and next controls.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentEditCropSelectMediaBinding implements ViewBinding {
  /**
   * getRoot returns this view. The constructor stores it as given, but bind obtains it only by
   * casting the view passed in.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout clCover;

  /**
   * clLeft, clMid and clRight each pair with a content container, an edit icon and a label field.
   * bind requires all twelve, so removing one group from the layout makes every bind throw.
   */
  @NonNull
  public final ConstraintLayout clLeft;

  @NonNull
  public final ConstraintLayout clLeftContent;

  @NonNull
  public final ConstraintLayout clMediaType;

  @NonNull
  public final ConstraintLayout clMid;

  @NonNull
  public final ConstraintLayout clMidContent;

  @NonNull
  public final ConstraintLayout clNext;

  @NonNull
  public final ConstraintLayout clRight;

  @NonNull
  public final ConstraintLayout clRightContent;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView ivLeftEdit;

  @NonNull
  public final AppCompatImageView ivMidEdit;

  @NonNull
  public final AppCompatImageView ivRightEdit;

  /**
   * bind assigns the lookup result to this declared type, so the lav_arrow element must be an
   * AppCompatImageView or a subclass of it, or the assignment throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView lavArrow;

  @NonNull
  public final AppCompatImageView mediaBg;

  @NonNull
  public final AppCompatImageView mediaCover;

  @NonNull
  public final AppCompatImageView mediaType;

  @NonNull
  public final NunitoTextView position;

  @NonNull
  public final AppCompatImageView remove;

  @NonNull
  public final NunitoTextView selectMediaTitle;

  @NonNull
  public final NunitoTextView tvLeft;

  @NonNull
  public final NunitoTextView tvMid;

  @NonNull
  public final NunitoTextView tvNext;

  @NonNull
  public final NunitoTextView tvRight;

  @NonNull
  public final AppCompatTextView videoText;

  /**
   * Declared as a plain View, so any view class placed under view_line satisfies this lookup.
   */
  @NonNull
  public final View viewLine;

  /**
   * Stores the views without checking them. The non-null guarantee comes only from bind, so code
   * calling this constructor directly must supply real views itself.
   */
  public FragmentEditCropSelectMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull ConstraintLayout clCover,
      @NonNull ConstraintLayout clLeft, @NonNull ConstraintLayout clLeftContent,
      @NonNull ConstraintLayout clMediaType, @NonNull ConstraintLayout clMid,
      @NonNull ConstraintLayout clMidContent, @NonNull ConstraintLayout clNext,
      @NonNull ConstraintLayout clRight, @NonNull ConstraintLayout clRightContent,
      @NonNull AppCompatImageView imgArrow, @NonNull AppCompatImageView ivLeftEdit,
      @NonNull AppCompatImageView ivMidEdit, @NonNull AppCompatImageView ivRightEdit,
      @NonNull AppCompatImageView lavArrow, @NonNull AppCompatImageView mediaBg,
      @NonNull AppCompatImageView mediaCover, @NonNull AppCompatImageView mediaType,
      @NonNull NunitoTextView position, @NonNull AppCompatImageView remove,
      @NonNull NunitoTextView selectMediaTitle, @NonNull NunitoTextView tvLeft,
      @NonNull NunitoTextView tvMid, @NonNull NunitoTextView tvNext,
      @NonNull NunitoTextView tvRight, @NonNull AppCompatTextView videoText,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.back = back;
    this.clCover = clCover;
    this.clLeft = clLeft;
    this.clLeftContent = clLeftContent;
    this.clMediaType = clMediaType;
    this.clMid = clMid;
    this.clMidContent = clMidContent;
    this.clNext = clNext;
    this.clRight = clRight;
    this.clRightContent = clRightContent;
    this.imgArrow = imgArrow;
    this.ivLeftEdit = ivLeftEdit;
    this.ivMidEdit = ivMidEdit;
    this.ivRightEdit = ivRightEdit;
    this.lavArrow = lavArrow;
    this.mediaBg = mediaBg;
    this.mediaCover = mediaCover;
    this.mediaType = mediaType;
    this.position = position;
    this.remove = remove;
    this.selectMediaTitle = selectMediaTitle;
    this.tvLeft = tvLeft;
    this.tvMid = tvMid;
    this.tvNext = tvNext;
    this.tvRight = tvRight;
    this.videoText = videoText;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCropSelectMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCropSelectMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root get layout params suited to that container.
    // Attaching happens only through the explicit addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_crop_select_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCropSelectMediaBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each failed lookup breaks out of this labeled block, past the constructor call, to the
    // shared error path below, with id still holding the id that failed. Lookups run in field
    // order, so when both back and cl_cover are missing, only back is reported.
    missingId: {
      // id is set before each lookup so that a break leaves the failing id in place for the
      // message.
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cl_cover;
      ConstraintLayout clCover = ViewBindings.findChildViewById(rootView, id);
      if (clCover == null) {
        break missingId;
      }

      id = R.id.cl_left;
      ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
      if (clLeft == null) {
        break missingId;
      }

      id = R.id.cl_left_content;
      ConstraintLayout clLeftContent = ViewBindings.findChildViewById(rootView, id);
      if (clLeftContent == null) {
        break missingId;
      }

      id = R.id.cl_media_type;
      ConstraintLayout clMediaType = ViewBindings.findChildViewById(rootView, id);
      if (clMediaType == null) {
        break missingId;
      }

      id = R.id.cl_mid;
      ConstraintLayout clMid = ViewBindings.findChildViewById(rootView, id);
      if (clMid == null) {
        break missingId;
      }

      id = R.id.cl_mid_content;
      ConstraintLayout clMidContent = ViewBindings.findChildViewById(rootView, id);
      if (clMidContent == null) {
        break missingId;
      }

      id = R.id.cl_next;
      ConstraintLayout clNext = ViewBindings.findChildViewById(rootView, id);
      if (clNext == null) {
        break missingId;
      }

      id = R.id.cl_right;
      ConstraintLayout clRight = ViewBindings.findChildViewById(rootView, id);
      if (clRight == null) {
        break missingId;
      }

      id = R.id.cl_right_content;
      ConstraintLayout clRightContent = ViewBindings.findChildViewById(rootView, id);
      if (clRightContent == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.iv_left_edit;
      AppCompatImageView ivLeftEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftEdit == null) {
        break missingId;
      }

      id = R.id.iv_mid_edit;
      AppCompatImageView ivMidEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivMidEdit == null) {
        break missingId;
      }

      id = R.id.iv_right_edit;
      AppCompatImageView ivRightEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivRightEdit == null) {
        break missingId;
      }

      id = R.id.lav_arrow;
      AppCompatImageView lavArrow = ViewBindings.findChildViewById(rootView, id);
      if (lavArrow == null) {
        break missingId;
      }

      id = R.id.media_bg;
      AppCompatImageView mediaBg = ViewBindings.findChildViewById(rootView, id);
      if (mediaBg == null) {
        break missingId;
      }

      id = R.id.media_cover;
      AppCompatImageView mediaCover = ViewBindings.findChildViewById(rootView, id);
      if (mediaCover == null) {
        break missingId;
      }

      id = R.id.media_type;
      AppCompatImageView mediaType = ViewBindings.findChildViewById(rootView, id);
      if (mediaType == null) {
        break missingId;
      }

      id = R.id.position;
      NunitoTextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.remove;
      AppCompatImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.select_media_title;
      NunitoTextView selectMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectMediaTitle == null) {
        break missingId;
      }

      id = R.id.tv_left;
      NunitoTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_mid;
      NunitoTextView tvMid = ViewBindings.findChildViewById(rootView, id);
      if (tvMid == null) {
        break missingId;
      }

      id = R.id.tv_next;
      NunitoTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_right;
      NunitoTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.video_text;
      AppCompatTextView videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      // This is the last check. Reaching the return below means all 27 child ids were found.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast rather than looked up by id. A layout whose top element is not a
      // ConstraintLayout therefore throws ClassCastException here, after every child lookup has
      // already succeeded.
      return new FragmentEditCropSelectMediaBinding((ConstraintLayout) rootView, back, clCover,
          clLeft, clLeftContent, clMediaType, clMid, clMidContent, clNext, clRight, clRightContent,
          imgArrow, ivLeftEdit, ivMidEdit, ivRightEdit, lavArrow, mediaBg, mediaCover, mediaType,
          position, remove, selectMediaTitle, tvLeft, tvMid, tvNext, tvRight, videoText, viewLine);
    }
    // getResourceName turns the numeric id into a package:type/entry string. For example, if every
    // view except media_cover is present, id still holds R.id.media_cover and the message ends in
    // id/media_cover. An id these resources do not know makes the call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
