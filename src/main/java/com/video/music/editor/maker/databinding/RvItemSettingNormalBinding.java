package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

/**
 * RvItemSettingNormalBinding 类用于绑定设置项的视图。
 */
public final class RvItemSettingNormalBinding implements ViewBinding { // 定义一个公共类，实现 ViewBinding 接口
  /**
   * Class-level rule: container and rootView refer to the same object, because bind() passes the
   * root for both.
   */
  @NonNull // 注解，表明该字段不能为空
  public final ConstraintLayout rootView; // 根视图字段，使用 ConstraintLayout

  @NonNull // 注解，表明该字段不能为空
  public final ConstraintLayout container; // 容器字段

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView ivDiamond; // 钻石图像字段

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView ivLogo; // 标志图像字段

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView ivNext; // 下一步图像字段

  @NonNull // 注解，表明该字段不能为空
  public final SwitchCompat switchCompat; // 开关字段

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatTextView tvTitle; // 标题文本视图字段

  @NonNull // 注解，表明该字段不能为空
  public final NunitoTextView tvValue; // 值文本视图字段

  public RvItemSettingNormalBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, // 公共构造函数，初始化字段
      @NonNull AppCompatImageView ivDiamond, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatImageView ivNext, @NonNull SwitchCompat switchCompat,
      @NonNull AppCompatTextView tvTitle, @NonNull NunitoTextView tvValue) {
    this.rootView = rootView; // 初始化根视图
    this.container = container; // 初始化容器
    this.ivDiamond = ivDiamond; // 初始化钻石图像
    this.ivLogo = ivLogo; // 初始化标志图像
    this.ivNext = ivNext; // 初始化下一步图像
    this.switchCompat = switchCompat; // 初始化开关
    this.tvTitle = tvTitle; // 初始化标题文本视图
    this.tvValue = tvValue; // 初始化值文本视图
  }

  @Override
  @NonNull // 注解，表明返回值不能为空
  public ConstraintLayout getRoot() { // 重写 getRoot 方法
    return rootView; // 返回根视图
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemSettingNormalBinding inflate(@NonNull LayoutInflater inflater) { // 静态方法，膨胀布局
    return inflate(inflater, null, false); // 调用重载的 inflate 方法
  }

  /**
   * attachToParent true requires a non-null parent, otherwise addView throws NullPointerException.
   */
  @NonNull // 注解，表明返回值不能为空
  public static RvItemSettingNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) { // 静态方法，膨胀布局
    // The inflater is told not to attach, so the returned value is the item root and binding works
    // on it directly.
    View root = inflater.inflate(R.layout.rv_item_setting_normal, parent, false); // 膨胀布局
    if (attachToParent) { // 如果需要附加到父视图
      parent.addView(root); // 添加到父视图
    }
    return bind(root); // 绑定布局
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemSettingNormalBinding bind(@NonNull View rootView) { // 静态方法，绑定视图
    int id; // 声明变量用于存储视图 ID
    missingId: { // 标签块，用于处理缺失 ID 的情况
      // The root is cast before any child lookup. A root of another type therefore throws
      // ClassCastException before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView; // 获取容器视图

      // From here on, the id is updated before each lookup so the error names the first missing
      // child among the six.
      id = R.id.iv_diamond; // 获取钻石图像 ID
      AppCompatImageView ivDiamond = ViewBindings.findChildViewById(rootView, id); // 查找钻石图像视图
      if (ivDiamond == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.iv_logo; // 获取标志图像 ID
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id); // 查找标志图像视图
      if (ivLogo == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.iv_next; // 获取下一步图像 ID
      AppCompatImageView ivNext = ViewBindings.findChildViewById(rootView, id); // 查找下一步图像视图
      if (ivNext == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      // The switch is required like the other views. A row layout without it cannot be bound, even
      // if the switch is hidden.
      id = R.id.switch_compat; // 获取开关 ID
      SwitchCompat switchCompat = ViewBindings.findChildViewById(rootView, id); // 查找开关视图
      if (switchCompat == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.tv_title; // 获取标题文本视图 ID
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id); // 查找标题文本视图
      if (tvTitle == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.tv_value; // 获取值文本视图 ID
      NunitoTextView tvValue = ViewBindings.findChildViewById(rootView, id); // 查找值文本视图
      if (tvValue == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      // The root is passed twice, as rootView and as container, so changes through either field
      // affect the same view.
      return new RvItemSettingNormalBinding((ConstraintLayout) rootView, container, ivDiamond, ivLogo,
          ivNext, switchCompat, tvTitle, tvValue); // 返回新的绑定实例
    }
    // An id unknown to these resources makes getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id); // 获取缺失的 ID 名称
    throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出空指针异常
  }
}
