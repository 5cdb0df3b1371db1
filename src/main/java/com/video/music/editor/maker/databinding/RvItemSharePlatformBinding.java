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
 * RvItemSharePlatformBinding 类用于绑定分享平台项的视图。
 */
public final class RvItemSharePlatformBinding implements ViewBinding { // 定义一个公共类，实现 ViewBinding 接口
  /**
   * Class-level rule: icon and platform are always non-null after a successful bind().
   */
  @NonNull // 注解，表明该字段不能为空
  public final ConstraintLayout rootView; // 根视图字段，使用 ConstraintLayout

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView icon; // 图标图像字段

  @NonNull // 注解，表明该字段不能为空
  public final NunitoTextView platform; // 平台文本视图字段

  public RvItemSharePlatformBinding(@NonNull ConstraintLayout rootView, // 公共构造函数，初始化字段
      @NonNull AppCompatImageView icon, @NonNull NunitoTextView platform) {
    this.rootView = rootView; // 初始化根视图
    this.icon = icon; // 初始化图标图像
    this.platform = platform; // 初始化平台文本视图
  }

  @Override
  @NonNull // 注解，表明返回值不能为空
  public ConstraintLayout getRoot() { // 重写 getRoot 方法
    return rootView; // 返回根视图
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemSharePlatformBinding inflate(@NonNull LayoutInflater inflater) { // 静态方法，膨胀布局
    return inflate(inflater, null, false); // 调用重载的 inflate 方法
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull // 注解，表明返回值不能为空
  public static RvItemSharePlatformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) { // 静态方法，膨胀布局
    // The inflater does not attach, so the item root is what gets bound.
    View root = inflater.inflate(R.layout.rv_item_share_platform, parent, false); // 膨胀布局
    if (attachToParent) { // 如果需要附加到父视图
      parent.addView(root); // 添加到父视图
    }
    return bind(root); // 绑定布局
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemSharePlatformBinding bind(@NonNull View rootView) { // 静态方法，绑定视图
    int id; // 声明变量用于存储视图 ID
    // The icon is checked before platform, so when both are missing only the icon id is reported.
    missingId: { // 标签块，用于处理缺失 ID 的情况
      id = R.id.icon; // 获取图标图像 ID
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id); // 查找图标图像视图
      if (icon == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.platform; // 获取平台文本视图 ID
      NunitoTextView platform = ViewBindings.findChildViewById(rootView, id); // 查找平台文本视图
      if (platform == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new RvItemSharePlatformBinding((ConstraintLayout) rootView, icon, platform); // 返回新的绑定实例
    }
    // An unknown id throws Resources.NotFoundException here instead of producing the message.
    String missingId = rootView.getResources().getResourceName(id); // 获取缺失的 ID 名称
    throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出空指针异常
  }
}
