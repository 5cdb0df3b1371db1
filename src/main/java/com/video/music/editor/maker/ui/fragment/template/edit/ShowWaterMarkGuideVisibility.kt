/*
 * Shows the watermark guide bubble with an entry animation for non-VIP users and hides it for VIP
 * users.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import com.video.music.editor.maker.R
import com.video.music.editor.maker.util.VipUtil
import com.bribeza.video.repository.data.cache.CacheHelper

/**
 * 根据 VIP 状态显示或隐藏去水印气泡，之后刷新缓存
 */
internal suspend fun EditTemplateForBFragment.showWaterMarkGuideVisibility() {
    // VIP 用户不显示水印气泡
    if (VipUtil.isVip()) {
        binding.flWaterMarkGuide.isVisible = false
    } else {
        binding.flWaterMarkGuide.isVisible = true
        // 启动提示动画
        binding.flWaterMarkGuide.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.anim_show_watermark_guide)
        )
    }
    // Runs on both branches, after the bubble's visibility is set.
    CacheHelper.flush()
}
