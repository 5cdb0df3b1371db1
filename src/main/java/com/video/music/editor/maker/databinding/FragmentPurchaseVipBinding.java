/*
 * Gives typed access to the views of the fragment_purchase_vip layout. inflate builds the tree and
 * hands its root to bind, which finds fourteen required views in a fixed order and then calls the
 * constructor. One of them, purchase_view, is not exposed as a plain view: it is wrapped in its
 * own LayoutSubscriptionbHotBinding, so callers reach its children through a nested binding. The
 * first missing id stops the search and raises an exception naming that id, so a returned binding
 * has every field set.
 */
package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.AutoPollRecyclerView;

public final class FragmentPurchaseVipBinding implements ViewBinding {
  /**
   * bind casts the root it receives to ConstraintLayout, so the layout's top element has to be of
   * that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToastHint;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final ImageView ivConfirmSecond;

  @NonNull
  public final ImageView ivLogo;

  /**
   * A nested binding rather than a View. Its root is the view found under R.id.purchase_view, and
   * its own fields give access to that subtree's children.
   */
  @NonNull
  public final LayoutSubscriptionbHotBinding purchaseView;

  @NonNull
  public final RecyclerView rvPurchaseList;

  @NonNull
  public final AutoPollRecyclerView rvPurchaseLoop;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final View viewMark;

  @NonNull
  public final View viewTopBg;

  /**
   * Stores what it is given without checking it. bind calls this only after every lookup has
   * returned a view and purchase_view has been wrapped.
   */
  public FragmentPurchaseVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clToastHint, @NonNull ImageView ivClose,
      @NonNull ImageView ivConfirm, @NonNull ImageView ivConfirmSecond, @NonNull ImageView ivLogo,
      @NonNull LayoutSubscriptionbHotBinding purchaseView, @NonNull RecyclerView rvPurchaseList,
      @NonNull AutoPollRecyclerView rvPurchaseLoop, @NonNull NestedScrollView scroll,
      @NonNull TextView tvHint, @NonNull AppCompatTextView tvPrivacy, @NonNull TextView tvRestore,
      @NonNull View viewMark, @NonNull View viewTopBg) {
    this.rootView = rootView;
    this.clToastHint = clToastHint;
    this.ivClose = ivClose;
    this.ivConfirm = ivConfirm;
    this.ivConfirmSecond = ivConfirmSecond;
    this.ivLogo = ivLogo;
    this.purchaseView = purchaseView;
    this.rvPurchaseList = rvPurchaseList;
    this.rvPurchaseLoop = rvPurchaseLoop;
    this.scroll = scroll;
    this.tvHint = tvHint;
    this.tvPrivacy = tvPrivacy;
    this.tvRestore = tvRestore;
    this.viewMark = viewMark;
    this.viewTopBg = viewTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent, when present, only shapes the root's
    // layout params, and addView below attaches it so the binding keeps the inflated root as its
    // root.
    View root = inflater.inflate(R.layout.fragment_purchase_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseVipBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so leaving the block by break keeps the id of the
    // first missing view. For example, a layout without iv_logo leaves id as R.id.iv_logo, and no
    // later lookup or nested bind runs.
    missingId: {
      id = R.id.cl_toast_hint;
      ConstraintLayout clToastHint = ViewBindings.findChildViewById(rootView, id);
      if (clToastHint == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.iv_confirm_second;
      ImageView ivConfirmSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirmSecond == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.purchase_view;
      // Fetched as a plain View because it is not kept directly; the next step turns it into the
      // nested binding.
      View purchaseView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseView == null) {
        break missingId;
      }
      // Runs before the remaining lookups. The nested binding's bind receives the found subtree
      // root, not this layout's root, so its searches cover only that subtree.
      LayoutSubscriptionbHotBinding binding_purchaseView = LayoutSubscriptionbHotBinding.bind(purchaseView);

      id = R.id.rv_purchase_list;
      RecyclerView rvPurchaseList = ViewBindings.findChildViewById(rootView, id);
      if (rvPurchaseList == null) {
        break missingId;
      }

      id = R.id.rv_purchase_loop;
      // AutoPollRecyclerView is a class of this app; the lookup only needs the view under this id
      // to be of that type.
      AutoPollRecyclerView rvPurchaseLoop = ViewBindings.findChildViewById(rootView, id);
      if (rvPurchaseLoop == null) {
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

      id = R.id.view_mark;
      View viewMark = ViewBindings.findChildViewById(rootView, id);
      if (viewMark == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      View viewTopBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBg == null) {
        break missingId;
      }

      // The cast raises ClassCastException if the root is not a ConstraintLayout, and that happens
      // only after all lookups have passed.
      return new FragmentPurchaseVipBinding((ConstraintLayout) rootView, clToastHint, ivClose,
          ivConfirm, ivConfirmSecond, ivLogo, binding_purchaseView, rvPurchaseList, rvPurchaseLoop,
          scroll, tvHint, tvPrivacy, tvRestore, viewMark, viewTopBg);
    }
    // Reached only after a break. The resource name, in package:type/entry form, tells which
    // required id the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
