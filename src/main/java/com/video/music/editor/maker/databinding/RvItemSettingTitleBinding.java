package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.YoloTextView;

/**
 * RvItemSettingTitleBinding 类用于绑定设置项标题的视图。
 */
public final class RvItemSettingTitleBinding implements ViewBinding { // 定义一个公共类，实现 ViewBinding 接口
  /**
   * Class-level rule: the single title view is always present once bind() succeeds.
   */
  @NonNull // 注解，表明该字段不能为空
  public final ConstraintLayout rootView; // 根视图字段，使用 ConstraintLayout

  @NonNull // 注解，表明该字段不能为空
  public final YoloTextView title; // 标题文本视图字段

  public RvItemSettingTitleBinding(@NonNull ConstraintLayout rootView, @NonNull YoloTextView title) { // 公共构造函数，初始化字段
    this.rootView = rootView; // 初始化根视图
    this.title = title; // 初始化标题文本视图
  }

  @Override
  @NonNull // 注解，表明返回值不能为空
  public ConstraintLayout getRoot() { // 重写 getRoot 方法
    return rootView; // 返回根视图
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemSettingTitleBinding inflate(@NonNull LayoutInflater inflater) { // 静态方法，膨胀布局
    return inflate(inflater, null, false); // 调用重载的 inflate 方法
  }

  /**
   * A null parent with attachToParent true throws NullPointerException when addView is called.
   */
  @NonNull // 注解，表明返回值不能为空
  public static RvItemSettingTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) { // 静态方法，膨胀布局
    // Attach stays false here so the returned view is the title root itself.
    View root = inflater.inflate(R.layout.rv_item_setting_title, parent, false); // 膨胀布局
    if (attachToParent) { // 如果需要附加到父视图
      parent.addView(root); // 添加到父视图
    }
    return bind(root); // 绑定布局
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemSettingTitleBinding bind(@NonNull View rootView) { // 静态方法，绑定视图
    int id; // 声明变量用于存储视图 ID
    // There is only one lookup, so any failure always reports the title id.
    missingId: { // 标签块，用于处理缺失 ID 的情况
      id = R.id.title; // 获取标题文本视图 ID
      YoloTextView title = ViewBindings.findChildViewById(rootView, id); // 查找标题文本视图
      if (title == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      // Needs the root to be a ConstraintLayout. Otherwise this cast throws ClassCastException.
      return new RvItemSettingTitleBinding((ConstraintLayout) rootView, title); // 返回新的绑定实例
    }
    // getResourceName throws Resources.NotFoundException if the id is not present in the
    // resources.
    String missingId = rootView.getResources().getResourceName(id); // 获取缺失的 ID 名称
    throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出空指针异常
  }
}
