package com.video.music.editor.maker.recorder

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * The emitted index is unused; the template is read from viewModel.selectedTemplate at emission
 * time instead.
 */
private suspend fun CameraMenuFragment.collectSelectedIndex() : Unit = viewModel.selectedIndex.collect {
    val bean = viewModel.selectedTemplate
    // A null template loads a null url into the thumbnail, still with 5dp rounded corners.
    Glide.with(binding.thumbnail)
        .load(bean?.thumbUrl)
        .transform(RoundedCorners(ConvertUtils.dp2px(5f)))
        .into(binding.thumbnail)
    // A null template sets the title to null.
    binding.title.text = bean?.name
}
