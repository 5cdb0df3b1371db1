/*
 * Gives typed access to the 24 child views of the dialog_fragment_edit_template_video_filter
 * layout and to its ConstraintLayout root. Control runs from either inflate overload into bind and
 * then into the constructor. inflate builds the view tree from the layout resource. bind looks up
 * every required id under the root in one fixed order, and the constructor only stores the found
 * views in final fields. A layout that lacks any of these ids never yields an instance; bind
 * throws instead, naming the first id it could not find.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;
import com.bribeza.video.veimpl.ui.view.crop.CropView;
import com.bribeza.video.veimpl.ui.view.extrangseekbar.TrimRangeSeekbarPlus;
import com.bribeza.video.veimpl.ui.view.extrangseekbar.VideoTrimFixedView;
import com.bribeza.video.veimpl.ui.view.thumbNail.VideoThumbNailAlterView;

public final class DialogFragmentEditTemplateVideoFilterBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts the view it is given to ConstraintLayout, so a root
   * of any other type fails there with a ClassCastException before this field is ever set.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView behindTime;

  @NonNull
  public final ConstraintLayout bgMusicController;

  @NonNull
  public final View bottomSpace;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatImageView confirm;

  @NonNull
  public final View durationSpace;

  @NonNull
  public final View editSpace;

  @NonNull
  public final TrimRangeSeekbarPlus extRangeSeek;

  @NonNull
  public final AppCompatTextView filter;

  @NonNull
  public final AppCompatTextView frontTime;

  @NonNull
  public final AppCompatImageView ivMusicVolume;

  @NonNull
  public final CropView mediaCrop;

  @NonNull
  public final PreviewFrameLayout mediaCropFramePreview;

  @NonNull
  public final AppCompatImageView play;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final AppCompatTextView remainTime;

  @NonNull
  public final AppCompatImageView rotate;

  @NonNull
  public final FrameLayout seekController;

  @NonNull
  public final VideoThumbNailAlterView splitVideoView;

  @NonNull
  public final VirtualVideoView virtualVideoView;

  @NonNull
  public final AppCompatTextView voicePercent;

  @NonNull
  public final AppCompatSeekBar voiceSeek;

  @NonNull
  public final AppCompatTextView volume;

  @NonNull
  public final VideoTrimFixedView vtfvFixed;

  /**
   * Stores its arguments without checks, by position, in the order bind passes them. Six
   * parameters share the AppCompatTextView type and five share AppCompatImageView, so swapping two
   * of them still compiles and binds the wrong view.
   */
  public DialogFragmentEditTemplateVideoFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView behindTime, @NonNull ConstraintLayout bgMusicController,
      @NonNull View bottomSpace, @NonNull AppCompatImageView close,
      @NonNull AppCompatImageView confirm, @NonNull View durationSpace, @NonNull View editSpace,
      @NonNull TrimRangeSeekbarPlus extRangeSeek, @NonNull AppCompatTextView filter,
      @NonNull AppCompatTextView frontTime, @NonNull AppCompatImageView ivMusicVolume,
      @NonNull CropView mediaCrop, @NonNull PreviewFrameLayout mediaCropFramePreview,
      @NonNull AppCompatImageView play, @NonNull RecyclerView recyclerview,
      @NonNull AppCompatTextView remainTime, @NonNull AppCompatImageView rotate,
      @NonNull FrameLayout seekController, @NonNull VideoThumbNailAlterView splitVideoView,
      @NonNull VirtualVideoView virtualVideoView, @NonNull AppCompatTextView voicePercent,
      @NonNull AppCompatSeekBar voiceSeek, @NonNull AppCompatTextView volume,
      @NonNull VideoTrimFixedView vtfvFixed) {
    this.rootView = rootView;
    this.behindTime = behindTime;
    this.bgMusicController = bgMusicController;
    this.bottomSpace = bottomSpace;
    this.close = close;
    this.confirm = confirm;
    this.durationSpace = durationSpace;
    this.editSpace = editSpace;
    this.extRangeSeek = extRangeSeek;
    this.filter = filter;
    this.frontTime = frontTime;
    this.ivMusicVolume = ivMusicVolume;
    this.mediaCrop = mediaCrop;
    this.mediaCropFramePreview = mediaCropFramePreview;
    this.play = play;
    this.recyclerview = recyclerview;
    this.remainTime = remainTime;
    this.rotate = rotate;
    this.seekController = seekController;
    this.splitVideoView = splitVideoView;
    this.virtualVideoView = virtualVideoView;
    this.voicePercent = voicePercent;
    this.voiceSeek = voiceSeek;
    this.volume = volume;
    this.vtfvFixed = vtfvFixed;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast. The result is the instance that was passed to the constructor.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root's layout_* attributes are therefore not
   * resolved against a parent, and the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static DialogFragmentEditTemplateVideoFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentEditTemplateVideoFilterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, and that
    // root is the view bind must receive.
    View root = inflater.inflate(R.layout.dialog_fragment_edit_template_video_filter, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing id throws while the root is already inside
    // the parent.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as its root is a ConstraintLayout and every
   * id looked up below is present under it.
   */
  @NonNull
  public static DialogFragmentEditTemplateVideoFilterBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call and
    // falling through to the error report. The block ends in a return, so a break is the only way
    // out of it.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. If both behind_time and
      // vtfv_fixed are absent, only behind_time is reported.
      id = R.id.behind_time;
      // findChildViewById searches the views below rootView, not rootView itself. Its result is
      // cast to the declared type on assignment, so a view of an unrelated class under this id
      // raises ClassCastException rather than counting as missing.
      AppCompatTextView behindTime = ViewBindings.findChildViewById(rootView, id);
      if (behindTime == null) {
        break missingId;
      }

      id = R.id.bg_music_controller;
      ConstraintLayout bgMusicController = ViewBindings.findChildViewById(rootView, id);
      if (bgMusicController == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatImageView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.duration_space;
      View durationSpace = ViewBindings.findChildViewById(rootView, id);
      if (durationSpace == null) {
        break missingId;
      }

      id = R.id.edit_space;
      View editSpace = ViewBindings.findChildViewById(rootView, id);
      if (editSpace == null) {
        break missingId;
      }

      id = R.id.ext_range_seek;
      TrimRangeSeekbarPlus extRangeSeek = ViewBindings.findChildViewById(rootView, id);
      if (extRangeSeek == null) {
        break missingId;
      }

      id = R.id.filter;
      AppCompatTextView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.front_time;
      AppCompatTextView frontTime = ViewBindings.findChildViewById(rootView, id);
      if (frontTime == null) {
        break missingId;
      }

      id = R.id.iv_music_volume;
      AppCompatImageView ivMusicVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicVolume == null) {
        break missingId;
      }

      id = R.id.media_crop;
      CropView mediaCrop = ViewBindings.findChildViewById(rootView, id);
      if (mediaCrop == null) {
        break missingId;
      }

      id = R.id.media_crop_frame_preview;
      PreviewFrameLayout mediaCropFramePreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaCropFramePreview == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.remain_time;
      AppCompatTextView remainTime = ViewBindings.findChildViewById(rootView, id);
      if (remainTime == null) {
        break missingId;
      }

      id = R.id.rotate;
      AppCompatImageView rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.seek_controller;
      FrameLayout seekController = ViewBindings.findChildViewById(rootView, id);
      if (seekController == null) {
        break missingId;
      }

      id = R.id.split_video_view;
      VideoThumbNailAlterView splitVideoView = ViewBindings.findChildViewById(rootView, id);
      if (splitVideoView == null) {
        break missingId;
      }

      id = R.id.virtual_video_view;
      VirtualVideoView virtualVideoView = ViewBindings.findChildViewById(rootView, id);
      if (virtualVideoView == null) {
        break missingId;
      }

      id = R.id.voice_percent;
      AppCompatTextView voicePercent = ViewBindings.findChildViewById(rootView, id);
      if (voicePercent == null) {
        break missingId;
      }

      id = R.id.voice_seek;
      AppCompatSeekBar voiceSeek = ViewBindings.findChildViewById(rootView, id);
      if (voiceSeek == null) {
        break missingId;
      }

      id = R.id.volume;
      AppCompatTextView volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      // Last required id. Once this lookup succeeds, every local holds a non-null view and the
      // constructor call below is reached.
      id = R.id.vtfv_fixed;
      VideoTrimFixedView vtfvFixed = ViewBindings.findChildViewById(rootView, id);
      if (vtfvFixed == null) {
        break missingId;
      }

      // The cast assumes the bound root is a ConstraintLayout. The argument order here must match
      // the constructor's parameter list.
      return new DialogFragmentEditTemplateVideoFilterBinding((ConstraintLayout) rootView,
          behindTime, bgMusicController, bottomSpace, close, confirm, durationSpace, editSpace,
          extRangeSeek, filter, frontTime, ivMusicVolume, mediaCrop, mediaCropFramePreview, play,
          recyclerview, remainTime, rotate, seekController, splitVideoView, virtualVideoView,
          voicePercent, voiceSeek, volume, vtfvFixed);
    }
    // id still holds the value from the lookup that failed, so getResourceName yields its full
    // name in package:type/entry form, for example one ending in :id/vtfv_fixed when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught here, so a partial binding is never returned to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
