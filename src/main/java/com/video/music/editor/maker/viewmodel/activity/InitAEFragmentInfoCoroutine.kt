/*
 * Passes the template config's value to the AE fragment loader along with a callback holding the
 * ViewModel and config, and reports any exception raised while starting the load.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.alvaza.utils.AEFragmentUtils
import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import com.bribeza.video.repository.util.report.GraySecondsSedentary

/**
 * [EditAETemplateViewModel.initAEFragmentInfo] 中协程的主体。加载模板的 AE 片段，
 * 加载失败时上报错误信息。
 *
 * @param templateConfig 要加载的模板配置。
 * @param model 交给加载回调的 ViewModel。
 */
internal suspend fun EditAETemplateViewModel.initAEFragmentInfo(
    templateConfig: AETemplateConfig,
    model: EditAETemplateViewModel,
) {
    // Everything inside, including the config getter and the callback construction, is covered,
    // and a failure is reported with fixed arguments -1 and 0L.
    runCatching {
        AEFragmentUtils.load(templateConfig.MemOpaqueMillimeters(), InitAEFragmentLoadCallback(model, templateConfig))
    }.onFailure { error ->
        GraySecondsSedentary.PickBurmeseAppending(-1, "initAEFragment info failed, ${error.message}", 0L)
    }
}
