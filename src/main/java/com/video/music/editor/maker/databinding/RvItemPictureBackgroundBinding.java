package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

/**
 * RvItemPictureBackgroundBinding 类用于绑定图片背景项的视图。
 */
public final class RvItemPictureBackgroundBinding implements ViewBinding { // 定义一个公共类，实现 ViewBinding 接口
  /**
   * Class-level rule: the background and shadow are typed as plain View, so any view class with
   * those ids satisfies the binding.
   */
  @NonNull // 注解，表明该字段不能为空
  public final ConstraintLayout rootView; // 根视图字段，使用 ConstraintLayout

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView cover; // 封面图像字段

  @NonNull // 注解，表明该字段不能为空
  public final View ivSelectBackground; // 选择背景视图字段

  @NonNull // 注解，表明该字段不能为空
  public final ImageView ivSelectConfirm; // 选择确认图像字段

  @NonNull // 注解，表明该字段不能为空
  public final View ivSelectShadow; // 选择阴影视图字段

  public RvItemPictureBackgroundBinding(@NonNull ConstraintLayout rootView, // 公共构造函数，初始化字段
      @NonNull AppCompatImageView cover, @NonNull View ivSelectBackground,
      @NonNull ImageView ivSelectConfirm, @NonNull View ivSelectShadow) {
    this.rootView = rootView; // 初始化根视图
    this.cover = cover; // 初始化封面图像
    this.ivSelectBackground = ivSelectBackground; // 初始化选择背景视图
    this.ivSelectConfirm = ivSelectConfirm; // 初始化选择确认图像
    this.ivSelectShadow = ivSelectShadow; // 初始化选择阴影视图
  }

  @Override
  @NonNull // 注解，表明返回值不能为空
  public ConstraintLayout getRoot() { // 重写 getRoot 方法
    return rootView; // 返回根视图
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemPictureBackgroundBinding inflate(@NonNull LayoutInflater inflater) { // 静态方法，膨胀布局
    return inflate(inflater, null, false); // 调用重载的 inflate 方法
  }

  /**
   * Attaching after inflation means a null parent with attachToParent true fails at addView with
   * NullPointerException.
   */
  @NonNull // 注解，表明返回值不能为空
  public static RvItemPictureBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) { // 静态方法，膨胀布局
    // The inflater always gets false for attach, so it returns the item root, not the parent.
    View root = inflater.inflate(R.layout.rv_item_picture_background, parent, false); // 膨胀布局
    if (attachToParent) { // 如果需要附加到父视图
      parent.addView(root); // 添加到父视图
    }
    return bind(root); // 绑定布局
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemPictureBackgroundBinding bind(@NonNull View rootView) { // 静态方法，绑定视图
    int id; // 声明变量用于存储视图 ID
    // Four children are looked up in field order, and the first absent one ends the block with its
    // id kept for the message.
    missingId: { // 标签块，用于处理缺失 ID 的情况
      id = R.id.cover; // 获取封面图像 ID
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id); // 查找封面图像视图
      if (cover == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.iv_select_background; // 获取选择背景视图 ID
      // Any View subclass passes here, since no narrower type is required.
      View ivSelectBackground = ViewBindings.findChildViewById(rootView, id); // 查找选择背景视图
      if (ivSelectBackground == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.iv_select_confirm; // 获取选择确认图像 ID
      ImageView ivSelectConfirm = ViewBindings.findChildViewById(rootView, id); // 查找选择确认图像视图
      if (ivSelectConfirm == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.iv_select_shadow; // 获取选择阴影视图 ID
      View ivSelectShadow = ViewBindings.findChildViewById(rootView, id); // 查找选择阴影视图
      if (ivSelectShadow == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      // This cast needs the layout root to be a ConstraintLayout, or it throws ClassCastException.
      return new RvItemPictureBackgroundBinding((ConstraintLayout) rootView, cover,
          ivSelectBackground, ivSelectConfirm, ivSelectShadow); // 返回新的绑定实例
    }
    // The message is built from the id of the child that failed. For example, a missing cover
    // reports the cover resource name.
    String missingId = rootView.getResources().getResourceName(id); // 获取缺失的 ID 名称
    throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出空指针异常
  }
}
