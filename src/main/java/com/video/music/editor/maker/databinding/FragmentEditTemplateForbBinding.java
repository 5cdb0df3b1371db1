/*
 * Gives typed access to the views of the fragment_edit_template_forb layout, so callers use fields
 * instead of repeated id lookups. One path is either inflate overload, which inflates the layout
 * and passes its root to bind. The other is calling bind directly on a root that is already
 * inflated. bind resolves 29 child ids in a fixed order and calls the constructor only when every
 * one is found. All 31 fields are final and set once, and a missing id stops binding at the first
 * gap with a NullPointerException naming that id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.AdLoadImageView;
import com.video.music.editor.maker.ui.view.NunitoTextView;

/**
 * Implements ViewBinding, so generic code can reach the layout root through getRoot without
 * knowing the concrete fields.
 */
public final class FragmentEditTemplateForbBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it is given to ConstraintLayout, so a root of any
   * other class throws ClassCastException instead of producing a binding.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View block;

  @NonNull
  public final FrameLayout btnExportWithWm;

  @NonNull
  public final ConstraintLayout btnLocalMusic;

  @NonNull
  public final ConstraintLayout btnResolution;

  /**
   * Same object as root, because bind assigns the cast root view here instead of looking up a
   * child. Changes made through either field affect the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView currentTime;

  @NonNull
  public final AppCompatTextView endTime;

  @NonNull
  public final FrameLayout export;

  @NonNull
  public final FrameLayout flExportBg;

  @NonNull
  public final FrameLayout flExportGuide;

  @NonNull
  public final FrameLayout flWaterMarkGuide;

  @NonNull
  public final AppCompatImageView highLight;

  @NonNull
  public final FrameLayout highLightContainer;

  @NonNull
  public final AppCompatImageView ivAdLoad;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivResolution;

  /**
   * Typed as AdLoadImageView. The lookup in bind casts to this class, so a lav_load view of
   * another class throws ClassCastException.
   */
  @NonNull
  public final AdLoadImageView lavLoad;

  @NonNull
  public final LottieAnimationView lavResolution;

  @NonNull
  public final AppCompatImageView playControl;

  @NonNull
  public final VirtualVideoView player;

  @NonNull
  public final PreviewFrameLayout previewFrame;

  @NonNull
  public final FrameLayout templateEditBottomContainer;

  @NonNull
  public final RelativeLayout templateEditContainer;

  @NonNull
  public final View topBarSpace;

  @NonNull
  public final TextSwitcher tsView;

  @NonNull
  public final NunitoTextView tvExport;

  @NonNull
  public final NunitoTextView tvNoWatermark;

  @NonNull
  public final View videoControlSpace;

  @NonNull
  public final AppCompatSeekBar videoSeek;

  @NonNull
  public final View viewGuide;

  /**
   * Stores the arguments without checking them. Only bind guarantees that each one was actually
   * found in the layout, so a direct caller must supply non-null views that match the declared
   * types.
   */
  public FragmentEditTemplateForbBinding(@NonNull ConstraintLayout root, @NonNull View block,
      @NonNull FrameLayout btnExportWithWm, @NonNull ConstraintLayout btnLocalMusic,
      @NonNull ConstraintLayout btnResolution, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView currentTime, @NonNull AppCompatTextView endTime,
      @NonNull FrameLayout export, @NonNull FrameLayout flExportBg,
      @NonNull FrameLayout flExportGuide, @NonNull FrameLayout flWaterMarkGuide,
      @NonNull AppCompatImageView highLight, @NonNull FrameLayout highLightContainer,
      @NonNull AppCompatImageView ivAdLoad, @NonNull AppCompatImageView ivCover,
      @NonNull AppCompatImageView ivResolution, @NonNull AdLoadImageView lavLoad,
      @NonNull LottieAnimationView lavResolution, @NonNull AppCompatImageView playControl,
      @NonNull VirtualVideoView player, @NonNull PreviewFrameLayout previewFrame,
      @NonNull FrameLayout templateEditBottomContainer, @NonNull RelativeLayout templateEditContainer,
      @NonNull View topBarSpace, @NonNull TextSwitcher tsView, @NonNull NunitoTextView tvExport,
      @NonNull NunitoTextView tvNoWatermark, @NonNull View videoControlSpace,
      @NonNull AppCompatSeekBar videoSeek, @NonNull View viewGuide) {
    // Plain reference assignment with no copying, so the binding and the view hierarchy share the
    // same view objects.
    this.root = root;
    this.block = block;
    this.btnExportWithWm = btnExportWithWm;
    this.btnLocalMusic = btnLocalMusic;
    this.btnResolution = btnResolution;
    this.container = container;
    this.currentTime = currentTime;
    this.endTime = endTime;
    this.export = export;
    this.flExportBg = flExportBg;
    this.flExportGuide = flExportGuide;
    this.flWaterMarkGuide = flWaterMarkGuide;
    this.highLight = highLight;
    this.highLightContainer = highLightContainer;
    this.ivAdLoad = ivAdLoad;
    this.ivCover = ivCover;
    this.ivResolution = ivResolution;
    this.lavLoad = lavLoad;
    this.lavResolution = lavResolution;
    this.playControl = playControl;
    this.player = player;
    this.previewFrame = previewFrame;
    this.templateEditBottomContainer = templateEditBottomContainer;
    this.templateEditContainer = templateEditContainer;
    this.topBarSpace = topBarSpace;
    this.tsView = tsView;
    this.tvExport = tvExport;
    this.tvNoWatermark = tvNoWatermark;
    this.videoControlSpace = videoControlSpace;
    this.videoSeek = videoSeek;
    this.viewGuide = viewGuide;
  }

  /**
   * Returns the same ConstraintLayout instance that the container field holds.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * is left detached.
   */
  @NonNull
  public static FragmentEditTemplateForbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false, because the attach step calls
   * addView on it.
   */
  @NonNull
  public static FragmentEditTemplateForbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so inflate returns the layout's own root rather
    // than the parent. A parent, when given, only supplies layout params here, and attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.fragment_edit_template_forb, parent, false);
    // With attachToParent true, the root is added to parent before bind runs, so the returned
    // binding wraps a view that is already in the hierarchy.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may still throw after the root was added, leaving the view attached to parent with no
    // binding returned.
    return bind(root);
  }

  @NonNull
  public static FragmentEditTemplateForbBinding bind(@NonNull View rootView) {
    // The shared id is overwritten before each lookup. When a lookup returns null and breaks out,
    // id therefore still holds the id that failed.
    int id;
    // Labeled block: the only successful exit is the return inside it, so any code reached after
    // the block means some lookup broke out.
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // none has the id. Its generic result is cast to the declared type on assignment.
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

      id = R.id.btn_local_music;
      ConstraintLayout btnLocalMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalMusic == null) {
        break missingId;
      }

      id = R.id.btn_resolution;
      ConstraintLayout btnResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnResolution == null) {
        break missingId;
      }

      // Not looked up: the root itself serves as container. This cast runs after the first four
      // lookups, so a root of the wrong class surfaces here only once those four ids were found.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      id = R.id.fl_export_guide;
      FrameLayout flExportGuide = ViewBindings.findChildViewById(rootView, id);
      if (flExportGuide == null) {
        break missingId;
      }

      id = R.id.fl_water_mark_guide;
      FrameLayout flWaterMarkGuide = ViewBindings.findChildViewById(rootView, id);
      if (flWaterMarkGuide == null) {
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

      id = R.id.iv_cover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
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

      id = R.id.lav_resolution;
      LottieAnimationView lavResolution = ViewBindings.findChildViewById(rootView, id);
      if (lavResolution == null) {
        break missingId;
      }

      id = R.id.play_control;
      AppCompatImageView playControl = ViewBindings.findChildViewById(rootView, id);
      if (playControl == null) {
        break missingId;
      }

      // Bound the same way as the plain widgets: the view found under this id must be a
      // VirtualVideoView, or the assignment's cast fails.
      id = R.id.player;
      VirtualVideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.previewFrame;
      PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = R.id.template_edit_bottom_container;
      FrameLayout templateEditBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (templateEditBottomContainer == null) {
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

      id = R.id.tv_export;
      NunitoTextView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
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

      // Last lookup. Reaching the return below means all 29 ids resolved and matched their
      // declared classes.
      id = R.id.view_guide;
      View viewGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewGuide == null) {
        break missingId;
      }

      // The root is passed twice, once as root and once through container, in the constructor's
      // parameter order. Swapping two adjacent arguments of the same type here would still compile
      // but would wire views to the wrong fields.
      return new FragmentEditTemplateForbBinding((ConstraintLayout) rootView, block,
          btnExportWithWm, btnLocalMusic, btnResolution, container, currentTime, endTime, export,
          flExportBg, flExportGuide, flWaterMarkGuide, highLight, highLightContainer, ivAdLoad,
          ivCover, ivResolution, lavLoad, lavResolution, playControl, player, previewFrame,
          templateEditBottomContainer, templateEditContainer, topBarSpace, tsView, tvExport,
          tvNoWatermark, videoControlSpace, videoSeek, viewGuide);
    }
    // Example: if end_time is absent, the five earlier lookups succeed and id still holds
    // R.id.end_time at the break. getResourceName then gives its full name, in the form
    // package:id/end_time, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
