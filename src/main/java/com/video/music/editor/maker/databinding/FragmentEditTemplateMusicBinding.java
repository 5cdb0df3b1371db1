/*
 * Gives typed access to the views of the fragment_edit_template_music layout: four
 * ConstraintLayout containers, three image views, a Lottie animation view and a TextView. The
 * inflate overloads inflate the layout detached and attach it only on request, then pass the root
 * to bind. bind resolves nine child ids in a fixed order and calls the constructor only when each
 * is found. The first missing id ends the sequence with a NullPointerException carrying that id's
 * resource name. The resulting binding is immutable, since all fields are final.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;

public final class FragmentEditTemplateMusicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout btnMusicChange;

  @NonNull
  public final ConstraintLayout btnMusicEdit;

  @NonNull
  public final ConstraintLayout btnMusicVolume;

  @NonNull
  public final ConstraintLayout clMusicBaseItem;

  @NonNull
  public final AppCompatImageView ivMusicChange;

  @NonNull
  public final AppCompatImageView ivMusicEdit;

  @NonNull
  public final AppCompatImageView ivMusicVolume;

  @NonNull
  public final LottieAnimationView lavMusicImage;

  @NonNull
  public final TextView tvMusicName;

  /**
   * Stores the views without checking them. Only bind ensures they came from the layout, so direct
   * callers must pass non-null views of the declared types.
   */
  public FragmentEditTemplateMusicBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout btnMusicChange, @NonNull ConstraintLayout btnMusicEdit,
      @NonNull ConstraintLayout btnMusicVolume, @NonNull ConstraintLayout clMusicBaseItem,
      @NonNull AppCompatImageView ivMusicChange, @NonNull AppCompatImageView ivMusicEdit,
      @NonNull AppCompatImageView ivMusicVolume, @NonNull LottieAnimationView lavMusicImage,
      @NonNull TextView tvMusicName) {
    this.root = root;
    this.btnMusicChange = btnMusicChange;
    this.btnMusicEdit = btnMusicEdit;
    this.btnMusicVolume = btnMusicVolume;
    this.clMusicBaseItem = clMusicBaseItem;
    this.ivMusicChange = ivMusicChange;
    this.ivMusicEdit = ivMusicEdit;
    this.ivMusicVolume = ivMusicVolume;
    this.lavMusicImage = lavMusicImage;
    this.tvMusicName = tvMusicName;
  }

  /**
   * Returns the root ConstraintLayout that bind cast from the view it was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentEditTemplateMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTemplateMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the layout's own root is returned. Attaching is
    // done separately below and requires a non-null parent when requested.
    View root = inflater.inflate(R.layout.fragment_edit_template_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTemplateMusicBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the lookup that returned null.
    int id;
    missingId: {
      // Each findChildViewById result is cast to the declared type on assignment, so a view of the
      // wrong class under a listed id throws ClassCastException rather than breaking out.
      id = R.id.btn_music_change;
      ConstraintLayout btnMusicChange = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicChange == null) {
        break missingId;
      }

      id = R.id.btn_music_edit;
      ConstraintLayout btnMusicEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicEdit == null) {
        break missingId;
      }

      id = R.id.btn_music_volume;
      ConstraintLayout btnMusicVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicVolume == null) {
        break missingId;
      }

      id = R.id.cl_music_base_item;
      ConstraintLayout clMusicBaseItem = ViewBindings.findChildViewById(rootView, id);
      if (clMusicBaseItem == null) {
        break missingId;
      }

      id = R.id.iv_music_change;
      AppCompatImageView ivMusicChange = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicChange == null) {
        break missingId;
      }

      id = R.id.iv_music_edit;
      AppCompatImageView ivMusicEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicEdit == null) {
        break missingId;
      }

      id = R.id.iv_music_volume;
      AppCompatImageView ivMusicVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicVolume == null) {
        break missingId;
      }

      id = R.id.lav_music_image;
      LottieAnimationView lavMusicImage = ViewBindings.findChildViewById(rootView, id);
      if (lavMusicImage == null) {
        break missingId;
      }

      // Ninth and last lookup. Passing it means every required view was found.
      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      // Argument order must follow the constructor, since several neighbours share a type and a
      // swap would still compile.
      return new FragmentEditTemplateMusicBinding((ConstraintLayout) rootView, btnMusicChange,
          btnMusicEdit, btnMusicVolume, clMusicBaseItem, ivMusicChange, ivMusicEdit, ivMusicVolume,
          lavMusicImage, tvMusicName);
    }
    // Example: if iv_music_edit is missing, the five earlier lookups succeed and id still holds
    // R.id.iv_music_edit. Its full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
