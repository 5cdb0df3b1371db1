/*
 * Emits the cached export templates to the receiving collector, or an empty list when reading the
 * cache throws.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.livedata.ExportTemplateListLiveData as ExportTemplateCache
import com.bribeza.video.repository.data.model.media.ExportTemplate
import kotlinx.coroutines.flow.FlowCollector
internal suspend fun FlowCollector<in List<ExportTemplate>>.emitExportTemplatesFromCache() {
    val list = try {
        ExportTemplateCache.exportTemplates()
    } catch (e: Exception) {
        // Any Exception is printed and swallowed, so the flow still emits once instead of failing.
        e.printStackTrace()
        ArrayList<ExportTemplate>()
    }
    emit(list)
}
