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
 * RvItemSubTemplateBinding 类用于绑定子模板项的视图。
 */
public final class RvItemSubTemplateBinding implements ViewBinding { // 定义一个公共类，实现 ViewBinding 接口
  /**
   * Class-level rule: viewIvBack is a plain View, so any view class with that id satisfies the
   * binding.
   */
  @NonNull // 注解，表明该字段不能为空
  public final ConstraintLayout rootView; // 根视图字段，使用 ConstraintLayout

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView templateCover; // 模板封面图像字段

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView templateTag; // 模板标签图像字段

  @NonNull // 注解，表明该字段不能为空
  public final NunitoTextView tvHot; // 热门文本视图字段

  @NonNull // 注解，表明该字段不能为空
  public final View viewIvBack; // 返回视图字段

  public RvItemSubTemplateBinding(@NonNull ConstraintLayout rootView, // 公共构造函数，初始化字段
      @NonNull AppCompatImageView templateCover, @NonNull AppCompatImageView templateTag,
      @NonNull NunitoTextView tvHot, @NonNull View viewIvBack) {
    this.rootView = rootView; // 初始化根视图
    this.templateCover = templateCover; // 初始化模板封面图像
    this.templateTag = templateTag; // 初始化模板标签图像
    this.tvHot = tvHot; // 初始化热门文本视图
    this.viewIvBack = viewIvBack; // 初始化返回视图
  }

  @Override
  @NonNull // 注解，表明返回值不能为空
  public ConstraintLayout getRoot() { // 重写 getRoot 方法
    return rootView; // 返回根视图
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemSubTemplateBinding inflate(@NonNull LayoutInflater inflater) { // 静态方法，膨胀布局
    return inflate(inflater, null, false); // 调用重载的 inflate 方法
  }

  /**
   * attachToParent true needs a non-null parent, otherwise addView throws NullPointerException.
   */
  @NonNull // 注解，表明返回值不能为空
  public static RvItemSubTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) { // 静态方法，膨胀布局
    // The inflater never attaches, so the template item root is what bind() receives.
    View root = inflater.inflate(R.layout.rv_item_sub_template, parent, false); // 膨胀布局
    if (attachToParent) { // 如果需要附加到父视图
      parent.addView(root); // 添加到父视图
    }
    return bind(root); // 绑定布局
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemSubTemplateBinding bind(@NonNull View rootView) { // 静态方法，绑定视图
    int id; // 声明变量用于存储视图 ID
    // Four lookups run in field order, and the id kept at a break names the first missing one.
    missingId: { // 标签块，用于处理缺失 ID 的情况
      id = R.id.template_cover; // 获取模板封面图像 ID
      AppCompatImageView templateCover = ViewBindings.findChildViewById(rootView, id); // 查找模板封面图像视图
      if (templateCover == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.template_tag; // 获取模板标签图像 ID
      AppCompatImageView templateTag = ViewBindings.findChildViewById(rootView, id); // 查找模板标签图像视图
      if (templateTag == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.tv_hot; // 获取热门文本视图 ID
      NunitoTextView tvHot = ViewBindings.findChildViewById(rootView, id); // 查找热门文本视图
      if (tvHot == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.view_iv_back; // 获取返回视图 ID
      // Any View subclass is accepted here, since no narrower type is required.
      View viewIvBack = ViewBindings.findChildViewById(rootView, id); // 查找返回视图
      if (viewIvBack == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      // This cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new RvItemSubTemplateBinding((ConstraintLayout) rootView, templateCover, templateTag,
          tvHot, viewIvBack); // 返回新的绑定实例
    }
    // An unknown id makes getResourceName throw Resources.NotFoundException before the message is
    // built.
    String missingId = rootView.getResources().getResourceName(id); // 获取缺失的 ID 名称
    throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出空指针异常
  }
}
