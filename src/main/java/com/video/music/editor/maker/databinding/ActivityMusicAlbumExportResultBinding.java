/*
 * Wraps the view tree of the activity_music_album_export_result layout and keeps typed references
 * to its fifteen required children and its root ConstraintLayout. inflate builds the tree from the
 * layout resource and hands it to bind; bind can also be called on an existing tree. bind searches
 * for the children one at a time in a fixed order and builds the object only when all are present,
 * otherwise it throws naming the first missing id. The final fields are set once by the
 * constructor and nothing else is stored.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.VideoPauseControlVideo;
import com.bribeza.video.common.ui.BannerContainerLayout;

public final class ActivityMusicAlbumExportResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * First child searched, so a tree lacking it fails before any other id is checked.
   */
  @NonNull
  public final BannerContainerLayout adViewContainer;

  /**
   * Uses the id back, while btnBack below uses btn_back; the two are separate views and both must
   * exist.
   */
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout bgView;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final NunitoTextView createMoreButton;

  @NonNull
  public final FrameLayout flShareContent;

  @NonNull
  public final AppCompatImageView ivResolution;

  @NonNull
  public final PreviewFrameLayout previewFrame;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View toolbar;

  /**
   * Typed as an AppCompatImageView, so text setters are not available on it.
   */
  @NonNull
  public final AppCompatImageView tvGifExport;

  @NonNull
  public final NunitoTextView tvShareTitle;

  @NonNull
  public final NunitoTextView tvTitle;

  @NonNull
  public final VideoPauseControlVideo video;

  /**
   * A RelativeLayout here, while activity_music_album binds the same id as a plain View.
   */
  @NonNull
  public final RelativeLayout videoControlSpace;

  @NonNull
  public final FrameLayout videoViewButton;

  /**
   * Keeps the references exactly as passed with no null checks; the non-null guarantee comes from
   * bind, not from this constructor.
   */
  public ActivityMusicAlbumExportResultBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull BannerContainerLayout adViewContainer, @NonNull AppCompatImageView backButton,
      @NonNull ConstraintLayout bgView, @NonNull LinearLayout btnBack,
      @NonNull NunitoTextView createMoreButton, @NonNull FrameLayout flShareContent,
      @NonNull AppCompatImageView ivResolution, @NonNull PreviewFrameLayout previewFrame,
      @NonNull View toolbar, @NonNull AppCompatImageView tvGifExport,
      @NonNull NunitoTextView tvShareTitle, @NonNull NunitoTextView tvTitle,
      @NonNull VideoPauseControlVideo video, @NonNull RelativeLayout videoControlSpace,
      @NonNull FrameLayout videoViewButton) {
    this.rootLayout = rootLayout;
    this.adViewContainer = adViewContainer;
    this.backButton = backButton;
    this.bgView = bgView;
    this.btnBack = btnBack;
    this.createMoreButton = createMoreButton;
    this.flShareContent = flShareContent;
    this.ivResolution = ivResolution;
    this.previewFrame = previewFrame;
    this.toolbar = toolbar;
    this.tvGifExport = tvGifExport;
    this.tvShareTitle = tvShareTitle;
    this.tvTitle = tvTitle;
    this.video = video;
    this.videoControlSpace = videoControlSpace;
    this.videoViewButton = videoViewButton;
  }

  /**
   * Returns the stored root without another lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the result is detached.
   */
  @NonNull
  public static ActivityMusicAlbumExportResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is always done by addView after inflation, never by the inflater; parent must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityMusicAlbumExportResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_music_album_export_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout holding every listed id; it returns a complete
   * binding or throws.
   */
  @NonNull
  public static ActivityMusicAlbumExportResultBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the error.
    int id;
    // Each miss breaks out with id holding the id just searched; success returns from inside the
    // block.
    missingId: {
      // For example, if ad_view_container is absent, the method breaks here and the message names
      // ad_view_container whatever else is missing.
      id = R.id.ad_view_container;
      BannerContainerLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bg_view;
      ConstraintLayout bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.create_more_button;
      NunitoTextView createMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (createMoreButton == null) {
        break missingId;
      }

      id = R.id.fl_share_content;
      FrameLayout flShareContent = ViewBindings.findChildViewById(rootView, id);
      if (flShareContent == null) {
        break missingId;
      }

      id = R.id.iv_resolution;
      AppCompatImageView ivResolution = ViewBindings.findChildViewById(rootView, id);
      if (ivResolution == null) {
        break missingId;
      }

      id = R.id.preview_frame;
      PreviewFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_gif_export;
      AppCompatImageView tvGifExport = ViewBindings.findChildViewById(rootView, id);
      if (tvGifExport == null) {
        break missingId;
      }

      id = R.id.tv_share_title;
      NunitoTextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video;
      VideoPauseControlVideo video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_control_space;
      RelativeLayout videoControlSpace = ViewBindings.findChildViewById(rootView, id);
      if (videoControlSpace == null) {
        break missingId;
      }

      // Passing this last check means all fifteen children were found.
      id = R.id.video_view_button;
      FrameLayout videoViewButton = ViewBindings.findChildViewById(rootView, id);
      if (videoViewButton == null) {
        break missingId;
      }

      // The cast is reached only after every lookup passes, so a missing child is reported before
      // a wrong root type would raise ClassCastException.
      return new ActivityMusicAlbumExportResultBinding((ConstraintLayout) rootView,
          adViewContainer, backButton, bgView, btnBack, createMoreButton, flShareContent,
          ivResolution, previewFrame, toolbar, tvGifExport, tvShareTitle, tvTitle, video,
          videoControlSpace, videoViewButton);
    }
    // Turns the numeric id into its package:type/entry name so the message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
