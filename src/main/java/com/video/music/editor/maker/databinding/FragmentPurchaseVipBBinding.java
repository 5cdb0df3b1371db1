/*
 * Gives VIP purchase layout B typed fields for its root ConstraintLayout and thirteen child views,
 * including images, a purchase RecyclerView, text views and a nested ConstraintLayout. Either
 * inflate overload builds the tree and delegates to bind. bind checks the thirteen ids in order
 * and throws NullPointerException naming the first one absent. Eight of its ids are the same R.id
 * constants read by the purchase header B binding.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

public final class FragmentPurchaseVipBBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView diamond;

  @NonNull
  public final AppCompatImageView forgeLeft;

  @NonNull
  public final AppCompatImageView forgeMid;

  @NonNull
  public final AppCompatImageView forgeRight;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RecyclerView purchaseList;

  @NonNull
  public final TextView hint;

  /**
   * privacy is typed AppCompatTextView, while hint and restore are plain TextView. The lookup
   * result is assigned to that declared type, so a layout element of another type would fail with
   * ClassCastException in bind.
   */
  @NonNull
  public final AppCompatTextView privacy;

  @NonNull
  public final TextView restore;

  @NonNull
  public final View mark;

  @NonNull
  public final View topBackground;

  @NonNull
  public final ConstraintLayout vipFeatureLayout;

  /**
   * Takes fourteen views in a fixed positional order. Many share a type, so a caller that
   * misorders ImageView or View arguments compiles but binds the wrong view.
   */
  public FragmentPurchaseVipBBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull ImageView diamond, @NonNull AppCompatImageView forgeLeft,
      @NonNull AppCompatImageView forgeMid, @NonNull AppCompatImageView forgeRight,
      @NonNull ImageView logo, @NonNull RecyclerView purchaseList, @NonNull TextView hint,
      @NonNull AppCompatTextView privacy, @NonNull TextView restore, @NonNull View mark,
      @NonNull View topBackground, @NonNull ConstraintLayout vipFeatureLayout) {
    this.rootView = rootView;
    this.close = close;
    this.diamond = diamond;
    this.forgeLeft = forgeLeft;
    this.forgeMid = forgeMid;
    this.forgeRight = forgeRight;
    this.logo = logo;
    this.purchaseList = purchaseList;
    this.hint = hint;
    this.privacy = privacy;
    this.restore = restore;
    this.mark = mark;
    this.topBackground = topBackground;
    this.vipFeatureLayout = vipFeatureLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseVipBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseVipBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters during inflation, and attaching happens through
    // addView below, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_purchase_vip_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseVipBBinding bind(@NonNull View rootView) {
    int id;
    // The thirteen lookups run top to bottom, and each reassigns id before searching. A break
    // leaves the first missing view's id for the message, and views after it are not searched.
    missingId: {
      id = R.id.iv_close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_diamond;
      ImageView diamond = ViewBindings.findChildViewById(rootView, id);
      if (diamond == null) {
        break missingId;
      }

      id = R.id.iv_forge_left;
      AppCompatImageView forgeLeft = ViewBindings.findChildViewById(rootView, id);
      if (forgeLeft == null) {
        break missingId;
      }

      id = R.id.iv_forge_mid;
      AppCompatImageView forgeMid = ViewBindings.findChildViewById(rootView, id);
      if (forgeMid == null) {
        break missingId;
      }

      id = R.id.iv_forge_right;
      AppCompatImageView forgeRight = ViewBindings.findChildViewById(rootView, id);
      if (forgeRight == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // A plain RecyclerView: the binding sets no adapter or layout manager, so callers must
      // supply both before it shows items.
      id = R.id.rv_purchase_list;
      RecyclerView purchaseList = ViewBindings.findChildViewById(rootView, id);
      if (purchaseList == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      AppCompatTextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.view_mark;
      View mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      View topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.vip_feature_layout;
      ConstraintLayout vipFeatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipFeatureLayout == null) {
        break missingId;
      }

      // Only reached with all thirteen children non-null, which is what lets every field be marked
      // @NonNull.
      return new FragmentPurchaseVipBBinding((ConstraintLayout) rootView, close, diamond,
          forgeLeft, forgeMid, forgeRight, logo, purchaseList, hint, privacy, restore, mark,
          topBackground, vipFeatureLayout);
    }
    // getResourceName gives the package:type/entry name, so a missing tv_restore, for example, is
    // reported by its entry name tv_restore instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
