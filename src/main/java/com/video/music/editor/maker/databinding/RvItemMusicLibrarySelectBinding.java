package com.video.music.editor.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.music.editor.maker.R;

/**
 * RvItemMusicLibrarySelectBinding 类用于绑定音乐库选择项的视图。
 */
public final class RvItemMusicLibrarySelectBinding implements ViewBinding { // 定义一个公共类，实现 ViewBinding 接口
  /**
   * Class-level rule: the title and logo are always present once bind() returns.
   */
  @NonNull // 注解，表明该字段不能为空
  public final ConstraintLayout rootView; // 根视图字段，使用 ConstraintLayout

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView ivMusicLogo; // 音乐标志图像字段

  @NonNull // 注解，表明该字段不能为空
  public final TextView tvTitle; // 标题文本视图字段

  public RvItemMusicLibrarySelectBinding(@NonNull ConstraintLayout rootView, // 公共构造函数，初始化字段
      @NonNull AppCompatImageView ivMusicLogo, @NonNull TextView tvTitle) {
    this.rootView = rootView; // 初始化根视图
    this.ivMusicLogo = ivMusicLogo; // 初始化音乐标志图像
    this.tvTitle = tvTitle; // 初始化标题文本视图
  }

  @Override
  @NonNull // 注解，表明返回值不能为空
  public ConstraintLayout getRoot() { // 重写 getRoot 方法
    return rootView; // 返回根视图
  }

  /**
   * Delegates with no parent and no attach, so the returned root has no container.
   */
  @NonNull // 注解，表明返回值不能为空
  public static RvItemMusicLibrarySelectBinding inflate(@NonNull LayoutInflater inflater) { // 静态方法，膨胀布局
    return inflate(inflater, null, false); // 调用重载的 inflate 方法
  }

  /**
   * Passing attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull // 注解，表明返回值不能为空
  public static RvItemMusicLibrarySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) { // 静态方法，膨胀布局
    // The inflater is never asked to attach, which keeps the returned value the item root whatever
    // the parent.
    View root = inflater.inflate(R.layout.rv_item_music_library_select, parent, false); // 膨胀布局
    if (attachToParent) { // 如果需要附加到父视图
      parent.addView(root); // 添加到父视图
    }
    return bind(root); // 绑定布局
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemMusicLibrarySelectBinding bind(@NonNull View rootView) { // 静态方法，绑定视图
    int id; // 声明变量用于存储视图 ID
    // The id holds the most recent lookup, so a break reports exactly the first child missing,
    // either the logo or the title.
    missingId: { // 标签块，用于处理缺失 ID 的情况
      id = R.id.iv_music_logo; // 获取音乐标志图像 ID
      AppCompatImageView ivMusicLogo = ViewBindings.findChildViewById(rootView, id); // 查找音乐标志图像视图
      if (ivMusicLogo == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.tv_title; // 获取标题文本视图 ID
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id); // 查找标题文本视图
      if (tvTitle == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new RvItemMusicLibrarySelectBinding((ConstraintLayout) rootView, ivMusicLogo, tvTitle); // 返回新的绑定实例
    }
    // An unknown id makes getResourceName throw Resources.NotFoundException instead of the message
    // below.
    String missingId = rootView.getResources().getResourceName(id); // 获取缺失的 ID 名称
    throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出空指针异常
  }
}
