/*
 * Gives the settings screen typed access to its layout: a header, a back image, a nested scroll
 * view, a RecyclerView list and three app-specific views. inflate builds R.layout.activity_setting
 * and delegates to bind. bind resolves seven required ids in order and passes them to the
 * constructor, with the root cast to ConstraintLayout. The binding only holds references; it adds
 * no listeners and keeps no other state. Any absent id ends bind with a NullPointerException
 * naming that id.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.SettingProView;
import com.video.music.editor.maker.ui.view.YoloTextView;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHead;

  @NonNull
  public final ImageView ivSettingBack;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvSetting;

  @NonNull
  public final SettingProView settingProView;

  @NonNull
  public final YoloTextView tvDrawerLayout;

  @NonNull
  public final TextView tvUnsubscribe;

  /**
   * The constructor stores the views as given, without checks; the bind path is what guarantees
   * each one is non-null.
   */
  public ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHead, @NonNull ImageView ivSettingBack,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView rvSetting,
      @NonNull SettingProView settingProView, @NonNull YoloTextView tvDrawerLayout,
      @NonNull TextView tvUnsubscribe) {
    this.rootView = rootView;
    this.clHead = clHead;
    this.ivSettingBack = ivSettingBack;
    this.nestedScrollView = nestedScrollView;
    this.rvSetting = rvSetting;
    this.settingProView = settingProView;
    this.tvDrawerLayout = tvDrawerLayout;
    this.tvUnsubscribe = tvUnsubscribe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and has no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent only supply LayoutParams; the manual addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // A null result jumps past the return, which leaves id set to the view that was not found.
    missingId: {
      id = R.id.cl_head;
      ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
      if (clHead == null) {
        break missingId;
      }

      id = R.id.iv_setting_back;
      ImageView ivSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingBack == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rv_setting;
      RecyclerView rvSetting = ViewBindings.findChildViewById(rootView, id);
      if (rvSetting == null) {
        break missingId;
      }

      id = R.id.setting_pro_view;
      SettingProView settingProView = ViewBindings.findChildViewById(rootView, id);
      if (settingProView == null) {
        break missingId;
      }

      id = R.id.tvDrawerLayout;
      // The lookup is generic, so if the layout declares a different class under this id, the
      // assignment fails with ClassCastException rather than returning null.
      YoloTextView tvDrawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerLayout == null) {
        break missingId;
      }

      id = R.id.tv_unsubscribe;
      TextView tvUnsubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvUnsubscribe == null) {
        break missingId;
      }

      // This line is reached only when all seven views were found.
      return new ActivitySettingBinding((ConstraintLayout) rootView, clHead, ivSettingBack,
          nestedScrollView, rvSetting, settingProView, tvDrawerLayout, tvUnsubscribe);
    }
    // For example, in a layout lacking setting_pro_view the first four lookups succeed, id is left
    // at R.id.setting_pro_view, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
