/*
 * Binds the rv_ad_item_video_template_card layout, a ConstraintLayout root with eight required
 * children: images, text views, a FrameLayout container and a ShimmerFrameLayout. inflate produces
 * the root and hands it to bind, which finds each child by id in a fixed order and builds the
 * binding only when none is absent. Fields are final and set once, so a binding stays tied to the
 * one view tree it was built from.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class RvAdItemVideoTemplateCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appIcon;

  @NonNull
  public final AppCompatTextView callToAction;

  @NonNull
  public final FrameLayout cardNativeAdContainer;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView headline;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Assigns the references as given with no checks. Only bind guarantees they are non-null and
   * come from the same root.
   */
  public RvAdItemVideoTemplateCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appIcon, @NonNull AppCompatTextView callToAction,
      @NonNull FrameLayout cardNativeAdContainer, @NonNull AppCompatTextView content, @NonNull AppCompatImageView cover,
      @NonNull AppCompatTextView headline, @NonNull AppCompatImageView image,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.callToAction = callToAction;
    this.cardNativeAdContainer = cardNativeAdContainer;
    this.content = content;
    this.cover = cover;
    this.headline = headline;
    this.image = image;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvAdItemVideoTemplateCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are dropped when it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvAdItemVideoTemplateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the view itself. The parent only shapes the
    // layout params, and the returned View is the card root.
    View root = inflater.inflate(R.layout.rv_ad_item_video_template_card, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; passing true with null throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvAdItemVideoTemplateCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; id then holds that child's resource id.
    int id;
    // Any null lookup breaks out to the code after this block, which reports the id last assigned.
    missingId: {
      id = R.id.app_icon;
      // If a view with this id exists but has another class, the typed assignment throws
      // ClassCastException instead of reaching the missing-view path.
      AppCompatImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.call_to_action;
      AppCompatTextView callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.card_native_ad_container;
      FrameLayout cardNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.headline;
      AppCompatTextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Last lookup: if the shimmer_layout child is missing while all the others exist, id equals
      // R.id.shimmer_layout and only that name appears in the error.
      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // Built only after all eight children resolved. A root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new RvAdItemVideoTemplateCardBinding((ConstraintLayout) rootView, appIcon,
          callToAction, cardNativeAdContainer, content, cover, headline, image, shimmerLayout);
    }
    // Converts the stored id to its resource name for the message; the exception type is
    // NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
