/*
 * Gives typed access to the five child views of the fragment_download_video layout and its
 * ConstraintLayout root. Inflating goes through the two inflate overloads into bind, or callers
 * call bind on a root they already hold. bind looks up close, loading, loading_space, percent and
 * statue in that order and throws on the first one that is absent, so a binding never holds a null
 * child. References are final and fixed at construction.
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

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class FragmentDownloadVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LottieAnimationView loading;

  /**
   * Plain View type, so whatever view class the layout declares for loading_space is accepted.
   */
  @NonNull
  public final View loadingSpace;

  @NonNull
  public final NunitoTextView percent;

  /**
   * Bound from id statue; it is the one view this binding has beyond those in
   * FragmentDownloadTemplateBinding.
   */
  @NonNull
  public final NunitoTextView statue;

  /**
   * Assigns the six references without checks; bind has already ensured each is non-null.
   */
  public FragmentDownloadVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull LottieAnimationView loading,
      @NonNull View loadingSpace, @NonNull NunitoTextView percent, @NonNull NunitoTextView statue) {
    this.rootView = rootView;
    this.close = close;
    this.loading = loading;
    this.loadingSpace = loadingSpace;
    this.percent = percent;
    this.statue = statue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root itself; when attachToParent is
    // true the root is added below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_download_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadVideoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each break leaves this block with id naming the missing view, which the code after the block
    // reports; statue is checked last, so it is named only when the other four exist.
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
      NunitoTextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.statue;
      NunitoTextView statue = ViewBindings.findChildViewById(rootView, id);
      if (statue == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a wrong root type surfaces as
      // ClassCastException only when every child was found.
      return new FragmentDownloadVideoBinding((ConstraintLayout) rootView, close, loading,
          loadingSpace, percent, statue);
    }
    // getResourceName yields the package:id/name form of the missing id, used in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
