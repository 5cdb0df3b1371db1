/*
 * Gives typed access to the four child views of the fragment_download_template layout and its
 * ConstraintLayout root. The inflate overloads inflate the layout and pass the root to bind, which
 * looks up close, loading, loading_space and percent in that order. bind builds the binding only
 * if all four are present; otherwise it throws, naming the first missing id.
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

public final class FragmentDownloadTemplateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LottieAnimationView loading;

  /**
   * Typed as plain View, so any view class under loading_space satisfies the lookup, but callers
   * get only View methods without a cast.
   */
  @NonNull
  public final View loadingSpace;

  /**
   * Here percent is an AppCompatTextView, while FragmentDownloadVideoBinding binds its percent as
   * a NunitoTextView; each binding follows its own layout.
   */
  @NonNull
  public final AppCompatTextView percent;

  public FragmentDownloadTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull LottieAnimationView loading,
      @NonNull View loadingSpace, @NonNull AppCompatTextView percent) {
    this.rootView = rootView;
    this.close = close;
    this.loading = loading;
    this.loadingSpace = loadingSpace;
    this.percent = percent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; parent only supplies layout
    // params, and attaching happens below when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_download_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadTemplateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A missing view breaks out of this block with id still set to its constant, so the error
    // below names it; with loading and percent both missing, only loading is reported.
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_space;
      View loadingSpace = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpace == null) {
        break missingId;
      }

      id = R.id.percent;
      AppCompatTextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      // Casting after the lookups means a non-ConstraintLayout root throws ClassCastException only
      // when all four children exist.
      return new FragmentDownloadTemplateBinding((ConstraintLayout) rootView, close, loading,
          loadingSpace, percent);
    }
    // getResourceName converts the int id to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
