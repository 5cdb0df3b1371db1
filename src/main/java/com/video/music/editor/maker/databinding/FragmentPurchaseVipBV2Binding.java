/*
 * Gives typed access to the views of the fragment_purchase_vip_b_v2 layout. inflate builds the
 * view tree from that layout and passes its root to bind. bind looks up eight required child views
 * by id and gives them, with the root, to the constructor, and getRoot later returns that root. A
 * binding is built only when every lookup succeeds, so each public field holds a view.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.video.music.editor.maker.R;

public final class FragmentPurchaseVipBV2Binding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts whatever view it receives to ConstraintLayout, so the
   * layout's top element has to be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerIndicator;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvPurchaseList;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final ViewPager2 vipPurchaseVp;

  /**
   * Stores the references without checking them; bind is the path that confirms each view exists
   * before calling this.
   */
  public FragmentPurchaseVipBV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerIndicator, @NonNull ImageView ivClose,
      @NonNull RecyclerView rvPurchaseList, @NonNull NestedScrollView scroll,
      @NonNull TextView tvHint, @NonNull AppCompatTextView tvPrivacy, @NonNull TextView tvRestore,
      @NonNull ViewPager2 vipPurchaseVp) {
    this.rootView = rootView;
    this.containerIndicator = containerIndicator;
    this.ivClose = ivClose;
    this.rvPurchaseList = rvPurchaseList;
    this.scroll = scroll;
    this.tvHint = tvHint;
    this.tvPrivacy = tvPrivacy;
    this.tvRestore = tvRestore;
    this.vipPurchaseVp = vipPurchaseVp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container until some caller
   * adds it to one.
   */
  @NonNull
  public static FragmentPurchaseVipBV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseVipBV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With a parent it still uses the parent to build
    // the root's layout params, and adding the root here keeps the returned binding tied to the
    // inflated root rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_purchase_vip_b_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseVipBV2Binding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before searching, so a break leaves id naming the first view
    // not found. For example, if tv_hint is absent, id holds R.id.tv_hint and the lookups for
    // tv_privacy, tv_restore and vip_purchase_vp never run.
    missingId: {
      id = R.id.container_indicator;
      // findChildViewById searches the root's descendants, not the root itself, and yields null
      // when no view carries the id.
      LinearLayout containerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (containerIndicator == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_purchase_list;
      RecyclerView rvPurchaseList = ViewBindings.findChildViewById(rootView, id);
      if (rvPurchaseList == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      AppCompatTextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.vip_purchase_vp;
      ViewPager2 vipPurchaseVp = ViewBindings.findChildViewById(rootView, id);
      if (vipPurchaseVp == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout, even after
      // all eight lookups succeed.
      return new FragmentPurchaseVipBV2Binding((ConstraintLayout) rootView, containerIndicator,
          ivClose, rvPurchaseList, scroll, tvHint, tvPrivacy, tvRestore, vipPurchaseVp);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the exception message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
