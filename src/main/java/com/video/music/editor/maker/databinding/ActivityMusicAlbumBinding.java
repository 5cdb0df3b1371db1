/*
 * Wraps the view tree of the activity_music_album layout and keeps a typed reference to each of
 * the nineteen child views it requires, plus the root ConstraintLayout. Callers either use
 * inflate, which builds the tree from the layout resource and passes it to bind, or call bind on a
 * tree they already have. bind looks each child up by id in a fixed order and constructs the
 * object only after every lookup succeeds, so an instance made by bind never holds a null field.
 * All fields are final and set once in the constructor; there is no other state.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class ActivityMusicAlbumBinding implements ViewBinding {
  /**
   * The view that bind received, typed as ConstraintLayout; getRoot returns it and it is never one
   * of the looked-up children.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Looked up under the id back, not back_button, so the layout id and the lookup in bind must be
   * renamed together.
   */
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout btnResolution;

  @NonNull
  public final NunitoTextView btnSave;

  @NonNull
  public final AppCompatTextView currentTime;

  @NonNull
  public final LinearLayout editAudioBtn;

  @NonNull
  public final LinearLayout editCanvasBtn;

  @NonNull
  public final LinearLayout editFilterBtn;

  @NonNull
  public final AppCompatTextView endTime;

  @NonNull
  public final FrameLayout flVideoEditContainer;

  @NonNull
  public final FrameLayout flVideoImageContainer;

  @NonNull
  public final AppCompatImageView ivResolution;

  @NonNull
  public final AppCompatImageView playControl;

  @NonNull
  public final PreviewFrameLayout previewFrame;

  @NonNull
  public final LinearLayout templateEditContainer;

  @NonNull
  public final View topBarSpace;

  @NonNull
  public final TextSwitcher tsView;

  /**
   * Bound as a plain View here, while the export result layout binds the same id as a
   * RelativeLayout, so code shared between the two screens cannot assume one type.
   */
  @NonNull
  public final View videoControlSpace;

  @NonNull
  public final AppCompatSeekBar videoSeek;

  @NonNull
  public final VirtualVideoView virtualVideoView;

  /**
   * Stores each reference as given without checking it; only bind guarantees that none is null, so
   * code calling this constructor directly must ensure that itself.
   */
  public ActivityMusicAlbumBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView backButton, @NonNull ConstraintLayout btnResolution,
      @NonNull NunitoTextView btnSave, @NonNull AppCompatTextView currentTime,
      @NonNull LinearLayout editAudioBtn, @NonNull LinearLayout editCanvasBtn,
      @NonNull LinearLayout editFilterBtn, @NonNull AppCompatTextView endTime,
      @NonNull FrameLayout flVideoEditContainer, @NonNull FrameLayout flVideoImageContainer,
      @NonNull AppCompatImageView ivResolution, @NonNull AppCompatImageView playControl,
      @NonNull PreviewFrameLayout previewFrame, @NonNull LinearLayout templateEditContainer,
      @NonNull View topBarSpace, @NonNull TextSwitcher tsView, @NonNull View videoControlSpace,
      @NonNull AppCompatSeekBar videoSeek, @NonNull VirtualVideoView virtualVideoView) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.btnResolution = btnResolution;
    this.btnSave = btnSave;
    this.currentTime = currentTime;
    this.editAudioBtn = editAudioBtn;
    this.editCanvasBtn = editCanvasBtn;
    this.editFilterBtn = editFilterBtn;
    this.endTime = endTime;
    this.flVideoEditContainer = flVideoEditContainer;
    this.flVideoImageContainer = flVideoImageContainer;
    this.ivResolution = ivResolution;
    this.playControl = playControl;
    this.previewFrame = previewFrame;
    this.templateEditContainer = templateEditContainer;
    this.topBarSpace = topBarSpace;
    this.tsView = tsView;
    this.videoControlSpace = videoControlSpace;
    this.videoSeek = videoSeek;
    this.virtualVideoView = virtualVideoView;
  }

  /**
   * Hands back the stored root rather than searching again, so it costs nothing and always returns
   * the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Delegates with no parent and no attaching, so the returned root is not yet part of any view
   * hierarchy.
   */
  @NonNull
  public static ActivityMusicAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root gets layout params from it; attaching is
   * always done here with addView rather than by the inflater. When attachToParent is true, parent
   * must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityMusicAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_music_album, parent, false);
    // The root is added before bind runs, so if a child is missing the exception is thrown after
    // the root is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by id and builds the binding, or throws if any is
   * absent. rootView must be a ConstraintLayout, since it is cast to one when the binding is
   * built.
   */
  @NonNull
  public static ActivityMusicAlbumBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id just searched,
    // so the code after the block runs only on failure; success returns from inside.
    missingId: {
      id = R.id.back;
      // findChildViewById returns null when no view has the id, which is what each null check
      // relies on.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Lookups stop at the first miss: if back is found but btn_resolution is not, id stays
      // R.id.btn_resolution and only that view is named, even if later ones are also missing.
      id = R.id.btn_resolution;
      ConstraintLayout btnResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnResolution == null) {
        break missingId;
      }

      id = R.id.btn_save;
      NunitoTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.current_time;
      AppCompatTextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.edit_audio_btn;
      LinearLayout editAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (editAudioBtn == null) {
        break missingId;
      }

      id = R.id.edit_canvas_btn;
      LinearLayout editCanvasBtn = ViewBindings.findChildViewById(rootView, id);
      if (editCanvasBtn == null) {
        break missingId;
      }

      id = R.id.edit_filter_btn;
      LinearLayout editFilterBtn = ViewBindings.findChildViewById(rootView, id);
      if (editFilterBtn == null) {
        break missingId;
      }

      id = R.id.end_time;
      AppCompatTextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.fl_video_edit_container;
      FrameLayout flVideoEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoEditContainer == null) {
        break missingId;
      }

      id = R.id.fl_video_image_container;
      FrameLayout flVideoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoImageContainer == null) {
        break missingId;
      }

      id = R.id.iv_resolution;
      AppCompatImageView ivResolution = ViewBindings.findChildViewById(rootView, id);
      if (ivResolution == null) {
        break missingId;
      }

      id = R.id.play_control;
      AppCompatImageView playControl = ViewBindings.findChildViewById(rootView, id);
      if (playControl == null) {
        break missingId;
      }

      id = R.id.preview_frame;
      PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = R.id.template_edit_container;
      LinearLayout templateEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (templateEditContainer == null) {
        break missingId;
      }

      id = R.id.top_bar_space;
      View topBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (topBarSpace == null) {
        break missingId;
      }

      id = R.id.ts_view;
      TextSwitcher tsView = ViewBindings.findChildViewById(rootView, id);
      if (tsView == null) {
        break missingId;
      }

      id = R.id.video_control_space;
      View videoControlSpace = ViewBindings.findChildViewById(rootView, id);
      if (videoControlSpace == null) {
        break missingId;
      }

      id = R.id.video_seek;
      AppCompatSeekBar videoSeek = ViewBindings.findChildViewById(rootView, id);
      if (videoSeek == null) {
        break missingId;
      }

      // Last lookup; getting past it means all nineteen children were found.
      id = R.id.virtual_video_view;
      VirtualVideoView virtualVideoView = ViewBindings.findChildViewById(rootView, id);
      if (virtualVideoView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a ConstraintLayout; it runs
      // only after every lookup has passed, so a missing child is reported first.
      return new ActivityMusicAlbumBinding((ConstraintLayout) rootView, backButton, btnResolution,
          btnSave, currentTime, editAudioBtn, editCanvasBtn, editFilterBtn, endTime,
          flVideoEditContainer, flVideoImageContainer, ivResolution, playControl, previewFrame,
          templateEditContainer, topBarSpace, tsView, videoControlSpace, videoSeek, virtualVideoView
          );
    }
    // getResourceName yields the package:type/entry form, so in the example above the message ends
    // with the app package followed by :id/btn_resolution.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a binding with every field set
    // or no binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
