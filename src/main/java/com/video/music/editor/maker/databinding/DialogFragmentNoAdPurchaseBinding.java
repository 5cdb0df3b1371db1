/*
 * Inflates the dialog_fragment_no_ad_purchase layout and exposes its ConstraintLayout root plus
 * seven descendant views as final fields. Either inflate overload ends in bind. bind resolves the
 * views one by one by id and builds the binding only when all seven are present. Otherwise it
 * throws a NullPointerException naming the first absent id. There is no separate rootLayout field
 * here, so the root is reached only through rootView or getRoot.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

public final class DialogFragmentNoAdPurchaseBinding implements ViewBinding {
  /**
   * The inflated top view, also returned by getRoot; bind casts it to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NunitoTextView btnBuy;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final ConstraintLayout clNoAd;

  @NonNull
  public final AppCompatImageView icPurchaseLogo;

  @NonNull
  public final NunitoTextView tvNoAd;

  @NonNull
  public final NunitoTextView tvPurchaseHint;

  @NonNull
  public final NunitoTextView tvPurchasePrice;

  /**
   * Stores the references as given, without checking them; bind performs the null checks before it
   * reaches this constructor.
   */
  public DialogFragmentNoAdPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull NunitoTextView btnBuy, @NonNull FrameLayout btnClose,
      @NonNull ConstraintLayout clNoAd, @NonNull AppCompatImageView icPurchaseLogo,
      @NonNull NunitoTextView tvNoAd, @NonNull NunitoTextView tvPurchaseHint,
      @NonNull NunitoTextView tvPurchasePrice) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnClose = btnClose;
    this.clNoAd = clNoAd;
    this.icPurchaseLogo = icPurchaseLogo;
    this.tvNoAd = tvNoAd;
    this.tvPurchaseHint = tvPurchaseHint;
    this.tvPurchasePrice = tvPurchasePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNoAdPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root stays detached and its XML layout parameters are not
    // applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentNoAdPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only informs the layout params here. The explicit addView below
    // does the attaching, so attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.dialog_fragment_no_ad_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNoAdPurchaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // The ids are checked in this order, so the first absent one in the sequence decides the
      // error message.
      id = R.id.btn_buy;
      NunitoTextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cl_no_ad;
      ConstraintLayout clNoAd = ViewBindings.findChildViewById(rootView, id);
      if (clNoAd == null) {
        break missingId;
      }

      id = R.id.ic_purchase_logo;
      AppCompatImageView icPurchaseLogo = ViewBindings.findChildViewById(rootView, id);
      if (icPurchaseLogo == null) {
        break missingId;
      }

      id = R.id.tv_no_ad;
      NunitoTextView tvNoAd = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAd == null) {
        break missingId;
      }

      id = R.id.tv_purchase_hint;
      NunitoTextView tvPurchaseHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseHint == null) {
        break missingId;
      }

      id = R.id.tv_purchase_price;
      NunitoTextView tvPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchasePrice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // when all seven children were found.
      return new DialogFragmentNoAdPurchaseBinding((ConstraintLayout) rootView, btnBuy, btnClose,
          clNoAd, icPurchaseLogo, tvNoAd, tvPurchaseHint, tvPurchasePrice);
    }
    // Converts the numeric id to its full resource name. For example, a layout lacking
    // tv_purchase_price gives a message ending in id/tv_purchase_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
