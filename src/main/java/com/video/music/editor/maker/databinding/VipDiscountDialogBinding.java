/*
 * Binds the vip_discount_dialog layout, holding the ConstraintLayout root and eleven children
 * found by id. The children include two nested ConstraintLayouts, couponLayout and layout, seven
 * NunitoTextViews and a plain View, viewLine. bind walks the ids in field order and builds the
 * binding only when all eleven resolve; otherwise it throws, naming the first id it could not
 * find. Both inflate overloads produce the view tree and pass its root to bind, so every entry
 * point ends with the same checked binding.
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

public final class VipDiscountDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * couponLayout and layout are ConstraintLayouts under the root; findChildViewById searches each
   * child's subtree, so they may sit at any depth below rootView.
   */
  @NonNull
  public final ConstraintLayout couponLayout;

  @NonNull
  public final NunitoTextView goProButton;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final NunitoTextView tvDesc;

  @NonNull
  public final NunitoTextView tvDiscount;

  @NonNull
  public final NunitoTextView tvDiscountPrice;

  @NonNull
  public final NunitoTextView tvOriginPrice;

  @NonNull
  public final NunitoTextView tvPro;

  @NonNull
  public final NunitoTextView tvTitle;

  /**
   * Declared as a plain View, so a view of any class with the id view_line passes the type check.
   */
  @NonNull
  public final View viewLine;

  /**
   * Twelve parameters: the root first, then the eleven children in field order, which is also the
   * order of bind's lookups; seven share the NunitoTextView type, so the positions must match
   * exactly.
   */
  public VipDiscountDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull ConstraintLayout couponLayout,
      @NonNull NunitoTextView goProButton, @NonNull ConstraintLayout layout,
      @NonNull NunitoTextView tvDesc, @NonNull NunitoTextView tvDiscount,
      @NonNull NunitoTextView tvDiscountPrice, @NonNull NunitoTextView tvOriginPrice,
      @NonNull NunitoTextView tvPro, @NonNull NunitoTextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.couponLayout = couponLayout;
    this.goProButton = goProButton;
    this.layout = layout;
    this.tvDesc = tvDesc;
    this.tvDiscount = tvDiscount;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvOriginPrice = tvOriginPrice;
    this.tvPro = tvPro;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipDiscountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipDiscountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout parameters from
    // parent without adding the view, so the inflater returns the inflated root itself.
    View root = inflater.inflate(R.layout.vip_discount_dialog, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipDiscountDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Example: with every id present except tv_origin_price, the first seven lookups succeed and
    // id is left as R.id.tv_origin_price at the break, so tv_pro, tv_title and view_line are never
    // searched.
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.coupon_layout;
      ConstraintLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.go_pro_button;
      NunitoTextView goProButton = ViewBindings.findChildViewById(rootView, id);
      if (goProButton == null) {
        break missingId;
      }

      // The id named layout follows the same rule as the others: it must belong to a descendant of
      // rootView, because an id on the root itself is not matched.
      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      NunitoTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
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

      id = R.id.tv_origin_price;
      NunitoTextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tv_pro;
      NunitoTextView tvPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPro == null) {
        break missingId;
      }

      id = R.id.tv_title;
      NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // All eleven children resolved; the cast of rootView still throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new VipDiscountDialogBinding((ConstraintLayout) rootView, closeButton, couponLayout,
          goProButton, layout, tvDesc, tvDiscount, tvDiscountPrice, tvOriginPrice, tvPro, tvTitle,
          viewLine);
    }
    // The message carries the resource entry name in package:id/name form, such as the tv_title
    // entry, which points to the XML id that must be restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
