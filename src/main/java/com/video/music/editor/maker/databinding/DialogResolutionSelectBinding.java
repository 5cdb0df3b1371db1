/*
 * Gives typed access to the thirty-five child views of the resolution-selection dialog layout,
 * plus its ConstraintLayout root. Callers either inflate the layout through one of the inflate
 * overloads or hand an existing root straight to bind. Both paths end in bind, which looks up
 * every child by id in a fixed order and passes all of them to the constructor. The resulting
 * object only holds references and has no behaviour of its own, so any show, hide or click
 * handling for these views lives outside this class. A single missing id makes bind throw instead
 * of returning a partial binding.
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
import com.video.music.editor.maker.ui.view.AdLoadImageView;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class DialogResolutionSelectBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout. getRoot returns this same instance, and
   * every other field refers to a view found under it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NunitoTextView aboutResolution;

  /**
   * Typed as plain View, like midSelectView, smallSelectView and btnBackToBase. Callers reach only
   * View methods through these four fields unless they cast.
   */
  @NonNull
  public final View bigSelectView;

  @NonNull
  public final View btnBackToBase;

  /**
   * This is a ConstraintLayout container rather than a Button subclass, as are btnBigResolution,
   * btnMidResolution and btnSmallResolution, so button-specific methods are not available through
   * these fields.
   */
  @NonNull
  public final ConstraintLayout btnBaseConfirm;

  @NonNull
  public final ConstraintLayout btnBigResolution;

  @NonNull
  public final ConstraintLayout btnMidResolution;

  @NonNull
  public final ConstraintLayout btnSmallResolution;

  @NonNull
  public final ConstraintLayout clBaseItem;

  @NonNull
  public final ConstraintLayout clBaseResolution;

  @NonNull
  public final ConstraintLayout clHelpBigResolution;

  @NonNull
  public final ConstraintLayout clHelpResolution;

  @NonNull
  public final ConstraintLayout clImage;

  @NonNull
  public final AppCompatImageView ivBackToBase;

  @NonNull
  public final AppCompatImageView ivBaseResolutionAd;

  @NonNull
  public final AppCompatImageView ivLeft;

  @NonNull
  public final AppCompatImageView ivResolutionAd;

  @NonNull
  public final AppCompatImageView ivRight;

  /**
   * lavBaseLoad and lavLoad use the app's AdLoadImageView type, while the other three lav fields
   * are plain AppCompatImageView. Only these two expose what AdLoadImageView adds.
   */
  @NonNull
  public final AdLoadImageView lavBaseLoad;

  @NonNull
  public final AppCompatImageView lavBigResolution;

  @NonNull
  public final AppCompatImageView lavBigVip;

  @NonNull
  public final AppCompatImageView lavHelp;

  @NonNull
  public final AdLoadImageView lavLoad;

  @NonNull
  public final View midSelectView;

  @NonNull
  public final View smallSelectView;

  @NonNull
  public final NunitoTextView tvBaseBigResolution;

  @NonNull
  public final NunitoTextView tvBigBottom;

  @NonNull
  public final NunitoTextView tvBigTop;

  @NonNull
  public final NunitoTextView tvHelpBigResolution;

  @NonNull
  public final NunitoTextView tvHint;

  @NonNull
  public final NunitoTextView tvMidBottom;

  @NonNull
  public final NunitoTextView tvMidTop;

  @NonNull
  public final NunitoTextView tvRight;

  @NonNull
  public final NunitoTextView tvSmallBottom;

  @NonNull
  public final NunitoTextView tvSmallTop;

  /**
   * tv_title is also the id of the title in the language-list layout. Each binding resolves it
   * only under its own root, so the two never pick up each other's view.
   */
  @NonNull
  public final NunitoTextView tvTitle;

  /**
   * Stores each argument with no checks of its own, so a direct caller must supply non-null views;
   * bind is the path that first checks every child exists. Many parameters share a type, so
   * swapping two ConstraintLayout or NunitoTextView arguments would still compile but wire the
   * wrong views. The order here must match the call in bind exactly.
   */
  public DialogResolutionSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull NunitoTextView aboutResolution, @NonNull View bigSelectView,
      @NonNull View btnBackToBase, @NonNull ConstraintLayout btnBaseConfirm,
      @NonNull ConstraintLayout btnBigResolution, @NonNull ConstraintLayout btnMidResolution,
      @NonNull ConstraintLayout btnSmallResolution, @NonNull ConstraintLayout clBaseItem,
      @NonNull ConstraintLayout clBaseResolution, @NonNull ConstraintLayout clHelpBigResolution,
      @NonNull ConstraintLayout clHelpResolution, @NonNull ConstraintLayout clImage,
      @NonNull AppCompatImageView ivBackToBase, @NonNull AppCompatImageView ivBaseResolutionAd,
      @NonNull AppCompatImageView ivLeft, @NonNull AppCompatImageView ivResolutionAd,
      @NonNull AppCompatImageView ivRight, @NonNull AdLoadImageView lavBaseLoad,
      @NonNull AppCompatImageView lavBigResolution, @NonNull AppCompatImageView lavBigVip,
      @NonNull AppCompatImageView lavHelp, @NonNull AdLoadImageView lavLoad,
      @NonNull View midSelectView, @NonNull View smallSelectView,
      @NonNull NunitoTextView tvBaseBigResolution, @NonNull NunitoTextView tvBigBottom,
      @NonNull NunitoTextView tvBigTop, @NonNull NunitoTextView tvHelpBigResolution,
      @NonNull NunitoTextView tvHint, @NonNull NunitoTextView tvMidBottom,
      @NonNull NunitoTextView tvMidTop, @NonNull NunitoTextView tvRight,
      @NonNull NunitoTextView tvSmallBottom, @NonNull NunitoTextView tvSmallTop,
      @NonNull NunitoTextView tvTitle) {
    this.rootView = rootView;
    this.aboutResolution = aboutResolution;
    this.bigSelectView = bigSelectView;
    this.btnBackToBase = btnBackToBase;
    this.btnBaseConfirm = btnBaseConfirm;
    this.btnBigResolution = btnBigResolution;
    this.btnMidResolution = btnMidResolution;
    this.btnSmallResolution = btnSmallResolution;
    this.clBaseItem = clBaseItem;
    this.clBaseResolution = clBaseResolution;
    this.clHelpBigResolution = clHelpBigResolution;
    this.clHelpResolution = clHelpResolution;
    this.clImage = clImage;
    this.ivBackToBase = ivBackToBase;
    this.ivBaseResolutionAd = ivBaseResolutionAd;
    this.ivLeft = ivLeft;
    this.ivResolutionAd = ivResolutionAd;
    this.ivRight = ivRight;
    this.lavBaseLoad = lavBaseLoad;
    this.lavBigResolution = lavBigResolution;
    this.lavBigVip = lavBigVip;
    this.lavHelp = lavHelp;
    this.lavLoad = lavLoad;
    this.midSelectView = midSelectView;
    this.smallSelectView = smallSelectView;
    this.tvBaseBigResolution = tvBaseBigResolution;
    this.tvBigBottom = tvBigBottom;
    this.tvBigTop = tvBigTop;
    this.tvHelpBigResolution = tvHelpBigResolution;
    this.tvHint = tvHint;
    this.tvMidBottom = tvMidBottom;
    this.tvMidTop = tvMidTop;
    this.tvRight = tvRight;
    this.tvSmallBottom = tvSmallBottom;
    this.tvSmallTop = tvSmallTop;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same root instance bind received, so adding or removing it moves the whole view
   * tree these fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResolutionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling inflate(inflater, null, false). The root has no parent and no layout
    // params derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResolutionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout's own root, which bind needs. The
    // parent is still passed so its layout params apply.
    View root = inflater.inflate(R.layout.dialog_resolution_select, parent, false);
    // Attaching afterwards with addView requires a non-null parent whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResolutionSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step below sets id before its lookup. When a lookup returns null and breaks out, id
    // therefore already names the view that was not found.
    missingId: {
      // Lookups follow the alphabetical order of the ids, so the earliest missing id wins. If both
      // about_resolution and tv_title are absent, only about_resolution is reported.
      id = R.id.about_resolution;
      NunitoTextView aboutResolution = ViewBindings.findChildViewById(rootView, id);
      if (aboutResolution == null) {
        break missingId;
      }

      id = R.id.big_select_view;
      View bigSelectView = ViewBindings.findChildViewById(rootView, id);
      if (bigSelectView == null) {
        break missingId;
      }

      id = R.id.btn_back_to_base;
      View btnBackToBase = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToBase == null) {
        break missingId;
      }

      id = R.id.btn_base_confirm;
      // findChildViewById casts its result to the variable's type. If the layout gave
      // btn_base_confirm a view that is not a ConstraintLayout, this line throws
      // ClassCastException rather than taking the missing-id path.
      ConstraintLayout btnBaseConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnBaseConfirm == null) {
        break missingId;
      }

      id = R.id.btn_big_resolution;
      ConstraintLayout btnBigResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnBigResolution == null) {
        break missingId;
      }

      id = R.id.btn_mid_resolution;
      ConstraintLayout btnMidResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnMidResolution == null) {
        break missingId;
      }

      id = R.id.btn_small_resolution;
      ConstraintLayout btnSmallResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnSmallResolution == null) {
        break missingId;
      }

      id = R.id.cl_base_item;
      ConstraintLayout clBaseItem = ViewBindings.findChildViewById(rootView, id);
      if (clBaseItem == null) {
        break missingId;
      }

      id = R.id.cl_base_resolution;
      ConstraintLayout clBaseResolution = ViewBindings.findChildViewById(rootView, id);
      if (clBaseResolution == null) {
        break missingId;
      }

      id = R.id.cl_help_big_resolution;
      ConstraintLayout clHelpBigResolution = ViewBindings.findChildViewById(rootView, id);
      if (clHelpBigResolution == null) {
        break missingId;
      }

      id = R.id.cl_help_resolution;
      ConstraintLayout clHelpResolution = ViewBindings.findChildViewById(rootView, id);
      if (clHelpResolution == null) {
        break missingId;
      }

      id = R.id.cl_image;
      ConstraintLayout clImage = ViewBindings.findChildViewById(rootView, id);
      if (clImage == null) {
        break missingId;
      }

      id = R.id.iv_back_to_base;
      AppCompatImageView ivBackToBase = ViewBindings.findChildViewById(rootView, id);
      if (ivBackToBase == null) {
        break missingId;
      }

      id = R.id.iv_base_resolution_ad;
      AppCompatImageView ivBaseResolutionAd = ViewBindings.findChildViewById(rootView, id);
      if (ivBaseResolutionAd == null) {
        break missingId;
      }

      id = R.id.iv_left;
      AppCompatImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_resolution_ad;
      AppCompatImageView ivResolutionAd = ViewBindings.findChildViewById(rootView, id);
      if (ivResolutionAd == null) {
        break missingId;
      }

      id = R.id.iv_right;
      AppCompatImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.lav_base_load;
      // lav_base_load and lav_load must be AdLoadImageView instances in the layout, not just any
      // image view, for the same cast reason.
      AdLoadImageView lavBaseLoad = ViewBindings.findChildViewById(rootView, id);
      if (lavBaseLoad == null) {
        break missingId;
      }

      id = R.id.lav_big_resolution;
      AppCompatImageView lavBigResolution = ViewBindings.findChildViewById(rootView, id);
      if (lavBigResolution == null) {
        break missingId;
      }

      id = R.id.lav_big_vip;
      AppCompatImageView lavBigVip = ViewBindings.findChildViewById(rootView, id);
      if (lavBigVip == null) {
        break missingId;
      }

      id = R.id.lav_help;
      AppCompatImageView lavHelp = ViewBindings.findChildViewById(rootView, id);
      if (lavHelp == null) {
        break missingId;
      }

      id = R.id.lav_load;
      AdLoadImageView lavLoad = ViewBindings.findChildViewById(rootView, id);
      if (lavLoad == null) {
        break missingId;
      }

      id = R.id.mid_select_view;
      // mid_select_view and small_select_view accept any View class, so these two lookups can only
      // fail by returning null, never by a cast error.
      View midSelectView = ViewBindings.findChildViewById(rootView, id);
      if (midSelectView == null) {
        break missingId;
      }

      id = R.id.small_select_view;
      View smallSelectView = ViewBindings.findChildViewById(rootView, id);
      if (smallSelectView == null) {
        break missingId;
      }

      id = R.id.tv_base_big_resolution;
      NunitoTextView tvBaseBigResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseBigResolution == null) {
        break missingId;
      }

      id = R.id.tv_big_bottom;
      NunitoTextView tvBigBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBigBottom == null) {
        break missingId;
      }

      id = R.id.tv_big_top;
      NunitoTextView tvBigTop = ViewBindings.findChildViewById(rootView, id);
      if (tvBigTop == null) {
        break missingId;
      }

      id = R.id.tv_help_big_resolution;
      NunitoTextView tvHelpBigResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpBigResolution == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      NunitoTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_mid_bottom;
      NunitoTextView tvMidBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvMidBottom == null) {
        break missingId;
      }

      id = R.id.tv_mid_top;
      NunitoTextView tvMidTop = ViewBindings.findChildViewById(rootView, id);
      if (tvMidTop == null) {
        break missingId;
      }

      id = R.id.tv_right;
      NunitoTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_small_bottom;
      NunitoTextView tvSmallBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallBottom == null) {
        break missingId;
      }

      id = R.id.tv_small_top;
      NunitoTextView tvSmallTop = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // tv_title is the last lookup. Only when all thirty-five lookups succeed does control reach
      // the constructor call below.
      NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A root that is not a ConstraintLayout
      // therefore passes all the lookups and fails at this point.
      return new DialogResolutionSelectBinding((ConstraintLayout) rootView, aboutResolution,
          bigSelectView, btnBackToBase, btnBaseConfirm, btnBigResolution, btnMidResolution,
          btnSmallResolution, clBaseItem, clBaseResolution, clHelpBigResolution, clHelpResolution,
          clImage, ivBackToBase, ivBaseResolutionAd, ivLeft, ivResolutionAd, ivRight, lavBaseLoad,
          lavBigResolution, lavBigVip, lavHelp, lavLoad, midSelectView, smallSelectView,
          tvBaseBigResolution, tvBigBottom, tvBigTop, tvHelpBigResolution, tvHint, tvMidBottom,
          tvMidTop, tvRight, tvSmallBottom, tvSmallTop, tvTitle);
    }
    // Example: if every view is present except iv_right, the block breaks right after the iv_right
    // lookup. The message then ends with that id's resource name, id/iv_right.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning, means callers never receive a binding whose fields
    // include a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
