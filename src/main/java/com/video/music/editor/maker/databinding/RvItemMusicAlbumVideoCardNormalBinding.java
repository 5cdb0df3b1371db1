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

import com.video.music.editor.maker.R;
import com.video.music.editor.maker.ui.view.NunitoTextView;

/**
 * RvItemMusicAlbumVideoCardNormalBinding 类用于绑定音乐相册视频卡片 XML 布局的视图。
 */
public final class RvItemMusicAlbumVideoCardNormalBinding implements ViewBinding { // 定义一个公共类，实现 ViewBinding 接口
  /**
   * Class-level rule: every field below is non-null once built, because bind() throws before
   * construction if any required child is absent.
   */
  @NonNull // 注解，表明该字段不能为空
  public final ConstraintLayout rootView; // 根视图字段，使用 ConstraintLayout

  @NonNull // 注解，表明该字段不能为空
  public final FrameLayout btnCheck; // 选择按钮字段

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView btnPlayVideo; // 播放视频按钮字段

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView ivCheck; // 选择图标字段

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView mediaBg; // 媒体背景字段

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView mediaCover; // 媒体封面字段

  @NonNull // 注解，表明该字段不能为空
  public final AppCompatImageView shardCover; // shard_cover 图像字段

  @NonNull // 注解，表明该字段不能为空
  public final NunitoTextView tvDuration; // 时长文本视图字段

  /**
   * The constructor does no lookups or checks, so callers who use it directly must pass views
   * already found in the card layout.
   */
  public RvItemMusicAlbumVideoCardNormalBinding(@NonNull ConstraintLayout rootView, // 公共构造函数，初始化字段
      @NonNull FrameLayout btnCheck, @NonNull AppCompatImageView btnPlayVideo,
      @NonNull AppCompatImageView ivCheck, @NonNull AppCompatImageView mediaBg,
      @NonNull AppCompatImageView mediaCover, @NonNull AppCompatImageView shardCover,
      @NonNull NunitoTextView tvDuration) {
    this.rootView = rootView; // 初始化根视图
    this.btnCheck = btnCheck; // 初始化选择按钮
    this.btnPlayVideo = btnPlayVideo; // 初始化播放视频按钮
    this.ivCheck = ivCheck; // 初始化选择图标
    this.mediaBg = mediaBg; // 初始化媒体背景
    this.mediaCover = mediaCover; // 初始化媒体封面
    this.shardCover = shardCover; // 初始化 shard_cover 图像
    this.tvDuration = tvDuration; // 初始化时长文本视图
  }

  /**
   * This returns the same ConstraintLayout instance that bind() received, so adding it to a list
   * or adapter adds the whole card.
   */
  @Override
  @NonNull // 注解，表明返回值不能为空
  public ConstraintLayout getRoot() { // 重写 getRoot 方法
    return rootView; // 返回根视图
  }

  /**
   * Without a parent, layout params from the root tag are not resolved against any container, and
   * the view is left detached.
   */
  @NonNull // 注解，表明返回值不能为空
  public static RvItemMusicAlbumVideoCardNormalBinding inflate(@NonNull LayoutInflater inflater) { // 静态方法，膨胀布局
    return inflate(inflater, null, false); // 调用重载的 inflate 方法
  }

  /**
   * A null parent combined with attachToParent true fails with a NullPointerException on addView.
   */
  @NonNull // 注解，表明返回值不能为空
  public static RvItemMusicAlbumVideoCardNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) { // 静态方法，膨胀布局
    // This passes false so the inflater returns the layout root itself rather than the parent.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.rv_item_music_album_video_card_normal, parent, false); // 膨胀布局
    if (attachToParent) { // 如果需要附加到父视图
      parent.addView(root); // 添加到父视图
    }
    // Binding happens after attaching, so a missing child still throws even though the view is
    // already in the parent.
    return bind(root); // 绑定布局
  }

  @NonNull // 注解，表明返回值不能为空
  public static RvItemMusicAlbumVideoCardNormalBinding bind(@NonNull View rootView) { // 静态方法，绑定视图
    // The id is assigned before each lookup, so after a break it still names the child that was
    // not found.
    int id; // 声明变量用于存储视图 ID
    // Lookups run in a fixed order and stop at the first missing child. Only that one id is
    // reported, even if several are absent.
    missingId: { // 标签块，用于处理缺失 ID 的情况
      id = R.id.btn_check; // 获取选择按钮 ID
      FrameLayout btnCheck = ViewBindings.findChildViewById(rootView, id); // 查找选择按钮视图
      if (btnCheck == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.btn_play_video; // 获取播放视频按钮 ID
      AppCompatImageView btnPlayVideo = ViewBindings.findChildViewById(rootView, id); // 查找播放视频按钮视图
      if (btnPlayVideo == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.iv_check; // 获取选择图标 ID
      AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id); // 查找选择图标视图
      if (ivCheck == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.media_bg; // 获取媒体背景 ID
      AppCompatImageView mediaBg = ViewBindings.findChildViewById(rootView, id); // 查找媒体背景视图
      if (mediaBg == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.media_cover; // 获取媒体封面 ID
      AppCompatImageView mediaCover = ViewBindings.findChildViewById(rootView, id); // 查找媒体封面视图
      if (mediaCover == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.shard_cover; // 获取 shard_cover 图像 ID
      AppCompatImageView shardCover = ViewBindings.findChildViewById(rootView, id); // 查找 shard_cover 图像视图
      if (shardCover == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      id = R.id.tv_duration; // 获取时长文本视图 ID
      NunitoTextView tvDuration = ViewBindings.findChildViewById(rootView, id); // 查找时长文本视图
      if (tvDuration == null) { // 如果未找到，跳转到缺失 ID 的代码
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a ConstraintLayout, which
      // happens only after all children were found.
      return new RvItemMusicAlbumVideoCardNormalBinding((ConstraintLayout) rootView, btnCheck,
          btnPlayVideo, ivCheck, mediaBg, mediaCover, shardCover, tvDuration); // 返回新的绑定实例
    }
    // getResourceName throws Resources.NotFoundException if the id is not defined in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id); // 获取缺失的 ID 名称
    // The failure is a thrown exception, never a null return, so callers get either a full binding
    // or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出空指针异常
  }
}
