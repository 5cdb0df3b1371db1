package com.video.music.editor.maker.recorder

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * The emitted index is unused; the template is read from recorderViewModel.selectedTemplate at emission
 * time instead.
 */
private suspend fun CameraMenuFragment.collectSelectedIndex() : Unit = recorderViewModel.selectState.collect {
    val bean = recorderViewModel.selectedTemplate
    // A null template loads a null url into the thumbnail, still with 5dp rounded corners.
    Glide.with(binding.ivRecorderTemplet)
        .load(bean?.cover)
        .transform(RoundedCorners(ConvertUtils.dp2px(5f)))
        .into(binding.ivRecorderTemplet)
    // A null template sets the title to null.
    binding.tvTemplateName.text = bean?.name
}
