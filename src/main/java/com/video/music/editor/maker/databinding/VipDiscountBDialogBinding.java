/*
 * Binds the vip_discount_b_dialog layout, collecting seven children alongside the ConstraintLayout
 * root: buyButton, closeButton, ivHead, ivMid, tvDiscount, tvDiscountPrice and tvPro. bind
 * performs one lookup per field and reuses the single id variable, so whichever lookup fails
 * leaves its own id for the error message. The constructor then receives the views in field order.
 * Callers get a binding either from inflate, whose two overloads both end in bind, or by calling
 * bind on an existing root.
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
import com.video.music.editor.maker.ui.view.VipDiscountGetNowView;

public final class VipDiscountBDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as VipDiscountGetNowView, so bind accepts a buy_button view only if it is that class or
   * a subclass.
   */
  @NonNull
  public final VipDiscountGetNowView buyButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView ivHead;

  @NonNull
  public final AppCompatImageView ivMid;

  @NonNull
  public final NunitoTextView tvDiscount;

  @NonNull
  public final NunitoTextView tvDiscountPrice;

  @NonNull
  public final NunitoTextView tvPro;

  /**
   * Arguments are positional and several share a type, so swapping two NunitoTextView or two
   * AppCompatImageView arguments compiles but binds the wrong views; bind passes them in field
   * order.
   */
  public VipDiscountBDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull VipDiscountGetNowView buyButton, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatImageView ivHead, @NonNull AppCompatImageView ivMid,
      @NonNull NunitoTextView tvDiscount, @NonNull NunitoTextView tvDiscountPrice,
      @NonNull NunitoTextView tvPro) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.closeButton = closeButton;
    this.ivHead = ivHead;
    this.ivMid = ivMid;
    this.tvDiscount = tvDiscount;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvPro = tvPro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipDiscountBDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipDiscountBDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even when attaching, inflation itself never attaches; the returned binding therefore wraps
    // the inflated root, not parent.
    View root = inflater.inflate(R.layout.vip_discount_b_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipDiscountBDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // The seven lookups run in sequence, and each stores its id before searching so that a break
    // from any of them reports the right name.
    missingId: {
      id = R.id.buy_button;
      // The generic return is cast to the variable's type here, so a buy_button view of another
      // class throws ClassCastException rather than breaking out.
      VipDiscountGetNowView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_head;
      AppCompatImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_mid;
      AppCompatImageView ivMid = ViewBindings.findChildViewById(rootView, id);
      if (ivMid == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      NunitoTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_discount_price;
      NunitoTextView tvDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPrice == null) {
        break missingId;
      }

      id = R.id.tv_pro;
      NunitoTextView tvPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPro == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null; the cast of rootView is the only
      // step here that can still fail, if the layout root is not a ConstraintLayout.
      return new VipDiscountBDialogBinding((ConstraintLayout) rootView, buyButton, closeButton,
          ivHead, ivMid, tvDiscount, tvDiscountPrice, tvPro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException even though nothing was dereferenced, so
    // code that guards against layout mismatches has to catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
