/*
 * Inflates the dialog_fragment_no_network layout and binds its ConstraintLayout root and four
 * child views: a settings text button, a close image, an icon and a title. inflate hands off to
 * bind. bind checks each id in turn and throws with the resource name of the first view it cannot
 * find, so a returned binding has every field set.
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
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class DialogFragmentNoNetworkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NunitoTextView btnSetting;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatImageView galleryPermissionIcon;

  @NonNull
  public final NunitoTextView title;

  /**
   * Assigns the references without validation; callers going through bind get only non-null views.
   */
  public DialogFragmentNoNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull NunitoTextView btnSetting, @NonNull AppCompatImageView close,
      @NonNull AppCompatImageView galleryPermissionIcon, @NonNull NunitoTextView title) {
    this.rootView = rootView;
    this.btnSetting = btnSetting;
    this.close = close;
    this.galleryPermissionIcon = galleryPermissionIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached, with no parent whose layout params could apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches here. The conditional addView does, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNoNetworkBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Order matters for reporting: if both btn_setting and title are absent, the error names
      // btn_setting.
      id = R.id.btn_setting;
      NunitoTextView btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.gallery_permission_icon;
      AppCompatImageView galleryPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleryPermissionIcon == null) {
        break missingId;
      }

      id = R.id.title;
      NunitoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new DialogFragmentNoNetworkBinding((ConstraintLayout) rootView, btnSetting, close,
          galleryPermissionIcon, title);
    }
    // Turns the id into a readable name. For example, a layout without gallery_permission_icon
    // yields a message ending in id/gallery_permission_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
