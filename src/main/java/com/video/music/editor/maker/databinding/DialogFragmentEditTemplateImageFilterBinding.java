/*
 * Binds the views of a template media edit dialog to typed final fields: a crop view, a preview
 * frame, a video view, top and bottom bars, and buttons. inflate loads the layout and passes its
 * root to bind. bind looks up all ten required children in a fixed order, stops at the first one
 * that is missing, and otherwise hands them to the constructor along with the root. The
 * constructor only stores them.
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

import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.bribeza.video.veimpl.ui.view.crop.CropView;

public final class DialogFragmentEditTemplateImageFilterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final NunitoTextView btnConfirm;

  @NonNull
  public final ConstraintLayout btnReplace;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final CropView mediaCrop;

  @NonNull
  public final PreviewFrameLayout mediaCropFramePreview;

  @NonNull
  public final AppCompatImageView rotate;

  @NonNull
  public final NunitoTextView tvHint;

  @NonNull
  public final VirtualVideoView virtualVideoView;

  /**
   * Stores the references without checking them; an instance made here rather than through bind
   * gets no missing-view check.
   */
  public DialogFragmentEditTemplateImageFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull NunitoTextView btnConfirm,
      @NonNull ConstraintLayout btnReplace, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clTop, @NonNull CropView mediaCrop,
      @NonNull PreviewFrameLayout mediaCropFramePreview, @NonNull AppCompatImageView rotate,
      @NonNull NunitoTextView tvHint, @NonNull VirtualVideoView virtualVideoView) {
    this.rootView = rootView;
    this.back = back;
    this.btnConfirm = btnConfirm;
    this.btnReplace = btnReplace;
    this.clBottom = clBottom;
    this.clTop = clTop;
    this.mediaCrop = mediaCrop;
    this.mediaCropFramePreview = mediaCropFramePreview;
    this.rotate = rotate;
    this.tvHint = tvHint;
    this.virtualVideoView = virtualVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, which is the view a caller attaches or returns as its
    // content.
    return rootView;
  }

  @NonNull
  public static DialogFragmentEditTemplateImageFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params, because there is no parent to
    // read them against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentEditTemplateImageFilterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because it would then return parent rather than this
    // layout's root; attachment is done by addView instead.
    View root = inflater.inflate(R.layout.dialog_fragment_edit_template_image_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentEditTemplateImageFilterBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the first required view that was
    // not found.
    int id;
    // Each null lookup breaks to the exception after this block; the return inside is reached only
    // when all ten views are found.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      NunitoTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_replace;
      ConstraintLayout btnReplace = ViewBindings.findChildViewById(rootView, id);
      if (btnReplace == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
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

      id = R.id.rotate;
      AppCompatImageView rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      NunitoTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.virtual_video_view;
      VirtualVideoView virtualVideoView = ViewBindings.findChildViewById(rootView, id);
      if (virtualVideoView == null) {
        break missingId;
      }

      // The root is used as the binding's root without a lookup; the cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new DialogFragmentEditTemplateImageFilterBinding((ConstraintLayout) rootView, back,
          btnConfirm, btnReplace, clBottom, clTop, mediaCrop, mediaCropFramePreview, rotate, tvHint,
          virtualVideoView);
    }
    // Converts the failing id into its full resource name so the message says which view is
    // missing, for example one ending in id/rotate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
