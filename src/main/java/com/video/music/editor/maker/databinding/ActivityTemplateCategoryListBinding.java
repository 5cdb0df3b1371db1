/*
 * Binds the template category list screen's layout to typed fields: a banner container, back, pro
 * and scroll-to-top controls, a top bar, a Lottie view, a refresh layout, the template list, a
 * toolbar and a title. inflate builds R.layout.activity_template_category_list and passes its root
 * to bind. bind resolves ten required ids in a fixed order and passes them to the constructor,
 * with the root cast to ConstraintLayout. The fields are final and set once, so a binding always
 * refers to the tree it was built from. A missing id raises a NullPointerException that names it.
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

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;
import com.video.music.editor.maker.ui.view.RecyclerViewInVP2;
import com.bribeza.video.common.ui.BannerContainerLayout;

public final class ActivityTemplateCategoryListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerContainerLayout adViewContainer;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final ConstraintLayout btnPro;

  @NonNull
  public final AppCompatImageView btnToTop;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final LottieAnimationView proLottie;

  @NonNull
  public final SmartRefreshLayout refresh;

  /**
   * This field is typed as RecyclerViewInVP2 rather than RecyclerView, so the layout must declare
   * that class, or a subclass of it, under R.id.template_list.
   */
  @NonNull
  public final RecyclerViewInVP2 templateList;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final NunitoTextView tvTitle;

  /**
   * The constructor stores the views as given, without checks; only bind guarantees that each one
   * was found.
   */
  public ActivityTemplateCategoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerContainerLayout adViewContainer, @NonNull AppCompatImageView btnBack,
      @NonNull ConstraintLayout btnPro, @NonNull AppCompatImageView btnToTop,
      @NonNull ConstraintLayout clTop, @NonNull LottieAnimationView proLottie,
      @NonNull SmartRefreshLayout refresh, @NonNull RecyclerViewInVP2 templateList,
      @NonNull FrameLayout toolbar, @NonNull NunitoTextView tvTitle) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.btnBack = btnBack;
    this.btnPro = btnPro;
    this.btnToTop = btnToTop;
    this.clTop = clTop;
    this.proLottie = proLottie;
    this.refresh = refresh;
    this.templateList = templateList;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent only supply LayoutParams; the manual addView below then needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_template_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateCategoryListBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its id before searching. On the first null result the break skips the
    // rest, and id then names that missing view; for example, a layout without cl_top is reported
    // as cl_top even if later views are also absent.
    missingId: {
      id = R.id.ad_view_container;
      BannerContainerLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_pro;
      ConstraintLayout btnPro = ViewBindings.findChildViewById(rootView, id);
      if (btnPro == null) {
        break missingId;
      }

      id = R.id.btn_to_top;
      AppCompatImageView btnToTop = ViewBindings.findChildViewById(rootView, id);
      if (btnToTop == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.pro_lottie;
      LottieAnimationView proLottie = ViewBindings.findChildViewById(rootView, id);
      if (proLottie == null) {
        break missingId;
      }

      // refresh is looked up after pro_lottie and before template_list, so the order of checks
      // decides which missing id gets reported when several are absent.
      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.template_list;
      RecyclerViewInVP2 templateList = ViewBindings.findChildViewById(rootView, id);
      if (templateList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      NunitoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only after all ten lookups have returned non-null views.
      return new ActivityTemplateCategoryListBinding((ConstraintLayout) rootView, adViewContainer,
          btnBack, btnPro, btnToTop, clTop, proLottie, refresh, templateList, toolbar, tvTitle);
    }
    // getResourceName turns the leftover id into a full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
