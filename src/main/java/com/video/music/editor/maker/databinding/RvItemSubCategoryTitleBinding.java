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

/**
 * RvItemSubCategoryTitleBinding 类用于绑定子类别标题的视图。
 */
public final class RvItemSubCategoryTitleBinding implements ViewBinding { // 定义一个公共类，实现 ViewBinding 接口
  /**
   * Class-level rule: all three children are required, so a header layout without the more button
   * cannot be bound.
   */
  @NonNull // 注解，表明该字段不能为空
  public final ConstraintLayout rootView; // 根视图字段，使用 ConstraintLayout

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView ivBack; // 返回图像字段

  @NonNull // 注解，表明该字段不能为空
  public final NunitoTextView moreButton; // 更多按钮文本视图字段

  @NonNull // 注解，表明该字段不能为空
  public final NunitoTextView tvSubCategory; // 子类别文本视图字段

  public RvItemSubCategoryTitleBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack, // 公共构造函数，初始化字段
      @NonNull NunitoTextView moreButton, @NonNull NunitoTextView tvSubCategory) {
    this.rootView = rootView; // 初始化根视图
    this.ivBack = ivBack; // 初始化返回图像
    this.moreButton = moreButton; // 初始化更多按钮文本视图
    this.tvSubCategory = tvSubCategory; // 初始化子类别文本视图
  }

  @Override
  @NonNull // 注解，表明返回值不能为空
  public ConstraintLayout getRoot() { // 重写 getRoot 方法
    return rootView; // 返回根视图
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemSubCategoryTitleBinding inflate(@NonNull LayoutInflater inflater) { // 静态方法，膨胀布局
    return inflate(inflater, null, false); // 调用重载的 inflate 方法
  }

  /**
   * A null parent with attachToParent true throws NullPointerException at addView.
   */
  @NonNull // 注解，表明返回值不能为空
  public static RvItemSubCategoryTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) { // 静态方法，膨胀布局
    // Attach is false so the method returns the header root and controls attaching itself.
    View root = inflater.inflate(R.layout.rv_item_sub_category_title, parent, false); // 膨胀布局
    if (attachToParent) { // 如果需要附加到父视图
      parent.addView(root); // 添加到父视图
    }
    return bind(root); // 绑定布局
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemSubCategoryTitleBinding bind(@NonNull View rootView) { // 静态方法，绑定视图
    int id; // 声明变量用于存储视图 ID
    // Lookups go back, more, then subcategory, and the first absent one is the one named in the
    // error.
    missingId: { // 标签块，用于处理缺失 ID 的情况
      id = R.id.iv_back; // 获取返回图像 ID
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id); // 查找返回图像视图
      if (ivBack == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.more_button; // 获取更多按钮文本视图 ID
      NunitoTextView moreButton = ViewBindings.findChildViewById(rootView, id); // 查找更多按钮文本视图
      if (moreButton == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.tv_sub_category; // 获取子类别文本视图 ID
      NunitoTextView tvSubCategory = ViewBindings.findChildViewById(rootView, id); // 查找子类别文本视图
      if (tvSubCategory == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      // This cast requires a ConstraintLayout root, otherwise it throws ClassCastException after
      // all children were found.
      return new RvItemSubCategoryTitleBinding((ConstraintLayout) rootView, ivBack, moreButton,
          tvSubCategory); // 返回新的绑定实例
    }
    // getResourceName throws Resources.NotFoundException for an id the resources do not define.
    String missingId = rootView.getResources().getResourceName(id); // 获取缺失的 ID 名称
    throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出空指针异常
  }
}
