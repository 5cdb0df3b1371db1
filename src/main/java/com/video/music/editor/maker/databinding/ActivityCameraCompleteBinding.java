/*
 * Connects the camera result screen layout to typed view fields: playback controls, time labels, a
 * seek bar, a video view inside a preview frame, export buttons, a resolution control, ad-loading
 * images and a text switcher. inflate builds the view tree and passes its root to bind. bind
 * resolves each child by ID in a fixed order, stops at the first one it cannot find, and reports
 * that view by resource name. The root is exposed twice, as rootView and as rootLayout, and both
 * refer to the same object.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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
import com.video.music.editor.maker.ui.view.AdLoadImageView;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class ActivityCameraCompleteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final View block;

  @NonNull
  public final FrameLayout btnExportWithWm;

  @NonNull
  public final ConstraintLayout btnResolution;

  /**
   * Holds the same object as rootView. bind fills it by casting the root, not by searching for a
   * child, so it can never be missing.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView currentTime;

  @NonNull
  public final AppCompatTextView endTime;

  @NonNull
  public final FrameLayout export;

  @NonNull
  public final FrameLayout flExportBg;

  @NonNull
  public final AppCompatImageView highLight;

  @NonNull
  public final FrameLayout highLightContainer;

  @NonNull
  public final AppCompatImageView ivAdLoad;

  @NonNull
  public final AppCompatImageView ivResolution;

  @NonNull
  public final AdLoadImageView lavLoad;

  @NonNull
  public final AppCompatImageView playControl;

  @NonNull
  public final PreviewFrameLayout previewFrame;

  @NonNull
  public final RelativeLayout templateEditContainer;

  @NonNull
  public final View topBarSpace;

  @NonNull
  public final TextSwitcher tsView;

  @NonNull
  public final NunitoTextView tvNoWatermark;

  @NonNull
  public final View videoControlSpace;

  @NonNull
  public final AppCompatSeekBar videoSeek;

  @NonNull
  public final VirtualVideoView virtualVideoView;

  /**
   * Takes 24 views and stores them without validation. The argument order must match the call in
   * bind exactly. Several parameters share a type, such as the nine AppCompatImageView and
   * FrameLayout values, so a swapped pair would compile yet bind the wrong views.
   */
  public ActivityCameraCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull View block, @NonNull FrameLayout btnExportWithWm,
      @NonNull ConstraintLayout btnResolution, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView currentTime, @NonNull AppCompatTextView endTime,
      @NonNull FrameLayout export, @NonNull FrameLayout flExportBg,
      @NonNull AppCompatImageView highLight, @NonNull FrameLayout highLightContainer,
      @NonNull AppCompatImageView ivAdLoad, @NonNull AppCompatImageView ivResolution,
      @NonNull AdLoadImageView lavLoad, @NonNull AppCompatImageView playControl,
      @NonNull PreviewFrameLayout previewFrame, @NonNull RelativeLayout templateEditContainer,
      @NonNull View topBarSpace, @NonNull TextSwitcher tsView,
      @NonNull NunitoTextView tvNoWatermark, @NonNull View videoControlSpace,
      @NonNull AppCompatSeekBar videoSeek, @NonNull VirtualVideoView virtualVideoView) {
    this.rootView = rootView;
    this.back = back;
    this.block = block;
    this.btnExportWithWm = btnExportWithWm;
    this.btnResolution = btnResolution;
    this.rootLayout = rootLayout;
    this.currentTime = currentTime;
    this.endTime = endTime;
    this.export = export;
    this.flExportBg = flExportBg;
    this.highLight = highLight;
    this.highLightContainer = highLightContainer;
    this.ivAdLoad = ivAdLoad;
    this.ivResolution = ivResolution;
    this.lavLoad = lavLoad;
    this.playControl = playControl;
    this.previewFrame = previewFrame;
    this.templateEditContainer = templateEditContainer;
    this.topBarSpace = topBarSpace;
    this.tsView = tsView;
    this.tvNoWatermark = tvNoWatermark;
    this.videoControlSpace = videoControlSpace;
    this.videoSeek = videoSeek;
    this.virtualVideoView = virtualVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent provide layout params while the attach is
    // done by hand. If attachToParent is true, parent must not be null, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.activity_camera_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraCompleteBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID into id before searching, and a null result breaks out of this
    // block. The exception code then reads whichever ID was tried last. For example, if both back
    // and video_seek are absent, only back is reported, because it is checked first.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.block;
      View block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      id = R.id.btn_export_with_wm;
      FrameLayout btnExportWithWm = ViewBindings.findChildViewById(rootView, id);
      if (btnExportWithWm == null) {
        break missingId;
      }

      id = R.id.btn_resolution;
      ConstraintLayout btnResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnResolution == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root could not be found
      // that way. This cast is never null-checked, and it fails if the layout's root element is
      // not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.current_time;
      AppCompatTextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.end_time;
      AppCompatTextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      // From here on, the lookups follow the same pattern. Each one is required, and its position
      // only decides which ID is reported when several are absent.
      id = R.id.export;
      FrameLayout export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.fl_export_bg;
      FrameLayout flExportBg = ViewBindings.findChildViewById(rootView, id);
      if (flExportBg == null) {
        break missingId;
      }

      id = R.id.high_light;
      AppCompatImageView highLight = ViewBindings.findChildViewById(rootView, id);
      if (highLight == null) {
        break missingId;
      }

      id = R.id.high_light_container;
      FrameLayout highLightContainer = ViewBindings.findChildViewById(rootView, id);
      if (highLightContainer == null) {
        break missingId;
      }

      id = R.id.iv_ad_load;
      AppCompatImageView ivAdLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivAdLoad == null) {
        break missingId;
      }

      id = R.id.iv_resolution;
      AppCompatImageView ivResolution = ViewBindings.findChildViewById(rootView, id);
      if (ivResolution == null) {
        break missingId;
      }

      id = R.id.lav_load;
      AdLoadImageView lavLoad = ViewBindings.findChildViewById(rootView, id);
      if (lavLoad == null) {
        break missingId;
      }

      id = R.id.play_control;
      AppCompatImageView playControl = ViewBindings.findChildViewById(rootView, id);
      if (playControl == null) {
        break missingId;
      }

      // The preview frame and the video view below it are looked up separately from the root, not
      // from each other, so each only has to exist somewhere under the root.
      id = R.id.preview_frame;
      PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = R.id.template_edit_container;
      RelativeLayout templateEditContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_no_watermark;
      NunitoTextView tvNoWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWatermark == null) {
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

      // This is the last required view. Passing this check means all 23 child lookups returned
      // non-null.
      id = R.id.virtual_video_view;
      VirtualVideoView virtualVideoView = ViewBindings.findChildViewById(rootView, id);
      if (virtualVideoView == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so the first two stored
      // references are identical. The remaining arguments follow the constructor's parameter
      // order.
      return new ActivityCameraCompleteBinding((ConstraintLayout) rootView, back, block,
          btnExportWithWm, btnResolution, rootLayout, currentTime, endTime, export, flExportBg,
          highLight, highLightContainer, ivAdLoad, ivResolution, lavLoad, playControl, previewFrame,
          templateEditContainer, topBarSpace, tsView, tvNoWatermark, videoControlSpace, videoSeek,
          virtualVideoView);
    }
    // Reached only through a break from the labeled block. It converts the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
