/*
 * Binds the banner container layout: a ConstraintLayout root holding a headline view, a shimmer
 * layout, an action text and an icon view. The two inflate overloads inflate
 * banner_container_layout and hand the root to bind. bind looks up all four children by id and
 * builds the holder only when each one is found; otherwise it throws, naming the first absent id.
 */
package com.bribeza.video.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.video.common.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class BannerContainerLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View adHeadline;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView viewAction;

  @NonNull
  public final View viewIcon;

  public BannerContainerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View adHeadline, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull TextView viewAction, @NonNull View viewIcon) {
    this.rootView = rootView;
    this.adHeadline = adHeadline;
    this.shimmerLayout = shimmerLayout;
    this.viewAction = viewAction;
    this.viewIcon = viewIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is always the layout's own root. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.banner_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerContainerLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // The lookup order decides which id is reported when several are absent. For example, with
    // both shimmer_layout and view_icon missing, id stops at shimmer_layout and the icon is never
    // searched.
    missingId: {
      id = R.id.ad_headline;
      // adHeadline is bound as a plain View, so any view type under that id is accepted.
      View adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.view_action;
      TextView viewAction = ViewBindings.findChildViewById(rootView, id);
      if (viewAction == null) {
        break missingId;
      }

      id = R.id.view_icon;
      View viewIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewIcon == null) {
        break missingId;
      }

      return new BannerContainerLayoutBinding((ConstraintLayout) rootView, adHeadline,
          shimmerLayout, viewAction, viewIcon);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form.
    // It throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
