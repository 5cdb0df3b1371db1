/*
 * Gives typed access to the twenty-five child views of the rv_item_video_template_detail layout
 * and to its ConstraintLayout root. The inflate overloads load the layout, optionally add it to a
 * parent, and then hand the result to bind. bind looks up each child by id in alphabetical order,
 * throws on the first one that is absent, and otherwise builds the binding through the
 * constructor. After that every field is final, so the binding stays tied to the same view tree.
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

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.AdLoadImageView;
import com.video.music.editor.maker.ui.view.ListVideoControlVideo;
import com.video.music.editor.maker.ui.view.LoadingLine;
import com.video.music.editor.maker.ui.view.LoveView;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.PreviewAnimationView;

public final class RvItemVideoTemplateDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting its argument, so the layout's top-level
   * element must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final ConstraintLayout btnShare;

  @NonNull
  public final AppCompatImageView btnToVip;

  @NonNull
  public final ConstraintLayout clDetailBottomB;

  @NonNull
  public final AppCompatTextView clipMedia;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final ConstraintLayout downloadButton;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final AppCompatImageView ivAdB;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivUseBg;

  @NonNull
  public final AdLoadImageView lavLoadB;

  @NonNull
  public final LottieAnimationView like;

  @NonNull
  public final AppCompatTextView likeCount;

  @NonNull
  public final LoveView love;

  @NonNull
  public final NunitoTextView name;

  @NonNull
  public final PreviewAnimationView previewAnimView;

  @NonNull
  public final AppCompatImageView pro;

  @NonNull
  public final AppCompatImageView share;

  @NonNull
  public final AppCompatTextView shareCount;

  @NonNull
  public final AppCompatTextView tvSaveTitle;

  @NonNull
  public final NunitoTextView tvUseNow;

  @NonNull
  public final ListVideoControlVideo video;

  @NonNull
  public final LoadingLine viewLoading;

  @NonNull
  public final AppCompatImageView x1b;

  /**
   * Arguments are stored unchecked in declaration order; with eight AppCompatImageView and five
   * AppCompatTextView parameters, a reordering mistake would compile yet bind the wrong views, so
   * this order must match the call in bind.
   */
  public RvItemVideoTemplateDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomShadow, @NonNull ConstraintLayout btnShare,
      @NonNull AppCompatImageView btnToVip, @NonNull ConstraintLayout clDetailBottomB,
      @NonNull AppCompatTextView clipMedia, @NonNull AppCompatImageView cover,
      @NonNull ConstraintLayout downloadButton, @NonNull AppCompatTextView duration,
      @NonNull AppCompatImageView ivAdB, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivUseBg, @NonNull AdLoadImageView lavLoadB,
      @NonNull LottieAnimationView like, @NonNull AppCompatTextView likeCount,
      @NonNull LoveView love, @NonNull NunitoTextView name,
      @NonNull PreviewAnimationView previewAnimView, @NonNull AppCompatImageView pro,
      @NonNull AppCompatImageView share, @NonNull AppCompatTextView shareCount,
      @NonNull AppCompatTextView tvSaveTitle, @NonNull NunitoTextView tvUseNow,
      @NonNull ListVideoControlVideo video, @NonNull LoadingLine viewLoading,
      @NonNull AppCompatImageView x1b) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.btnShare = btnShare;
    this.btnToVip = btnToVip;
    this.clDetailBottomB = clDetailBottomB;
    this.clipMedia = clipMedia;
    this.cover = cover;
    this.downloadButton = downloadButton;
    this.duration = duration;
    this.ivAdB = ivAdB;
    this.ivArrow = ivArrow;
    this.ivUseBg = ivUseBg;
    this.lavLoadB = lavLoadB;
    this.like = like;
    this.likeCount = likeCount;
    this.love = love;
    this.name = name;
    this.previewAnimView = previewAnimView;
    this.pro = pro;
    this.share = share;
    this.shareCount = shareCount;
    this.tvSaveTitle = tvSaveTitle;
    this.tvUseNow = tvUseNow;
    this.video = video;
    this.viewLoading = viewLoading;
    this.x1b = x1b;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemVideoTemplateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemVideoTemplateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return the parent instead of the inflated root,
    // so false is passed and attaching is done below.
    View root = inflater.inflate(R.layout.rv_item_video_template_detail, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemVideoTemplateDetailBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // A labeled block replaces twenty-five separate throws: each missing view jumps to the shared
    // error code after the block, carrying its id in the variable declared above.
    missingId: {
      id = R.id.bottom_shadow;
      // findChildViewById searches within rootView only, so ids that other layouts also use, such
      // as cover and pro, do not collide. The generic return is cast to the declared type, so a
      // view with the right id but another class throws ClassCastException.
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ConstraintLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_to_vip;
      AppCompatImageView btnToVip = ViewBindings.findChildViewById(rootView, id);
      if (btnToVip == null) {
        break missingId;
      }

      id = R.id.cl_detail_bottom_b;
      ConstraintLayout clDetailBottomB = ViewBindings.findChildViewById(rootView, id);
      if (clDetailBottomB == null) {
        break missingId;
      }

      id = R.id.clip_media;
      AppCompatTextView clipMedia = ViewBindings.findChildViewById(rootView, id);
      if (clipMedia == null) {
        break missingId;
      }

      // If every earlier lookup succeeded but this one fails, id equals R.id.cover and the
      // exception names cover, not any later view.
      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.download_button;
      ConstraintLayout downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.duration;
      AppCompatTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.iv_ad_b;
      AppCompatImageView ivAdB = ViewBindings.findChildViewById(rootView, id);
      if (ivAdB == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_use_bg;
      AppCompatImageView ivUseBg = ViewBindings.findChildViewById(rootView, id);
      if (ivUseBg == null) {
        break missingId;
      }

      id = R.id.lav_load_b;
      AdLoadImageView lavLoadB = ViewBindings.findChildViewById(rootView, id);
      if (lavLoadB == null) {
        break missingId;
      }

      id = R.id.like;
      LottieAnimationView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.like_count;
      AppCompatTextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.love;
      LoveView love = ViewBindings.findChildViewById(rootView, id);
      if (love == null) {
        break missingId;
      }

      id = R.id.name;
      NunitoTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.preview_anim_view;
      PreviewAnimationView previewAnimView = ViewBindings.findChildViewById(rootView, id);
      if (previewAnimView == null) {
        break missingId;
      }

      id = R.id.pro;
      AppCompatImageView pro = ViewBindings.findChildViewById(rootView, id);
      if (pro == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.share_count;
      AppCompatTextView shareCount = ViewBindings.findChildViewById(rootView, id);
      if (shareCount == null) {
        break missingId;
      }

      id = R.id.tv_save_title;
      AppCompatTextView tvSaveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveTitle == null) {
        break missingId;
      }

      id = R.id.tv_use_now;
      NunitoTextView tvUseNow = ViewBindings.findChildViewById(rootView, id);
      if (tvUseNow == null) {
        break missingId;
      }

      id = R.id.video;
      // Lookups after this point run only if every view from bottom_shadow through tv_use_now was
      // found.
      ListVideoControlVideo video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.view_loading;
      LoadingLine viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.x1b;
      AppCompatImageView x1b = ViewBindings.findChildViewById(rootView, id);
      if (x1b == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups returned non-null; the root cast throws
      // ClassCastException for any other root type.
      return new RvItemVideoTemplateDetailBinding((ConstraintLayout) rootView, bottomShadow,
          btnShare, btnToVip, clDetailBottomB, clipMedia, cover, downloadButton, duration, ivAdB,
          ivArrow, ivUseBg, lavLoadB, like, likeCount, love, name, previewAnimView, pro, share,
          shareCount, tvSaveTitle, tvUseNow, video, viewLoading, x1b);
    }
    // Resolves the int id to its package:id/entry name, such as ...:id/video, so the message
    // identifies the missing view. This path always throws, so bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
