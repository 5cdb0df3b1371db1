/*
 * Wraps the view_loading_mask layout. The inflate overloads build the view tree and pass its root
 * to bind. bind looks up the loading and loading_space children by id and stores them, together
 * with the root, in final fields. A caller can either inflate fresh views or call bind on a root
 * it already has, and in both cases bind must find every child or it throws.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.video.music.editor.maker.R;

public final class ViewLoadingMaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final View loadingSpace;

  public ViewLoadingMaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loading, @NonNull View loadingSpace) {
    this.rootView = rootView;
    this.loading = loading;
    this.loadingSpace = loadingSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, so parent only supplies
    // layout parameters and the add happens below; this keeps the returned view the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.view_loading_mask, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingMaskBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.loading;
      // findChildViewById searches only below rootView, so if rootView is not a ViewGroup every
      // lookup returns null and bind throws naming loading.
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_space;
      View loadingSpace = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpace == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ViewLoadingMaskBinding((ConstraintLayout) rootView, loading, loadingSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
