/*
 * Connects the browser screen layout to typed fields: a header, a back image, a progress bar, a
 * title view and a web view. inflate creates the view tree, attaches it to a parent only on
 * request, and passes its root to bind. bind resolves every child by ID in a fixed order and fails
 * on the first one it cannot find. A returned binding therefore holds a non-null reference for
 * every field.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.AnimateHorizontalProgressBar;
import com.video.music.editor.maker.ui.view.YoloTextView;
import com.bribeza.base.base.BaseWebView;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHead;

  @NonNull
  public final ImageView ivSettingBack;

  @NonNull
  public final AnimateHorizontalProgressBar progressBar;

  @NonNull
  public final YoloTextView tvDrawerLayout;

  @NonNull
  public final BaseWebView webView;

  /**
   * Does no checking of its own and keeps the arguments in parameter order, so bind must pass the
   * views in this same order.
   */
  public ActivityBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHead, @NonNull ImageView ivSettingBack,
      @NonNull AnimateHorizontalProgressBar progressBar, @NonNull YoloTextView tvDrawerLayout,
      @NonNull BaseWebView webView) {
    this.rootView = rootView;
    this.clHead = clHead;
    this.ivSettingBack = ivSettingBack;
    this.progressBar = progressBar;
    this.tvDrawerLayout = tvDrawerLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params, and the attach is then
    // done explicitly. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so breaking out leaves the culprit's ID
    // for the message below. A view that exists but has the wrong class fails at the assignment
    // instead, not through this path.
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

      id = R.id.progress_bar;
      AnimateHorizontalProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvDrawerLayout;
      YoloTextView tvDrawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      BaseWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Only the root is cast directly, because findChildViewById searches below the root and
      // never matches the root itself.
      return new ActivityBrowserBinding((ConstraintLayout) rootView, clHead, ivSettingBack,
          progressBar, tvDrawerLayout, webView);
    }
    // Turns the failing numeric ID into its resource name and reports it as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
