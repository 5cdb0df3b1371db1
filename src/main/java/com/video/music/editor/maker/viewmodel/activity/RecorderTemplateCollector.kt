package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.withContext
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.model.media.PreRecorderCategory
import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
/**
 * Collects recorder category lists and, after each one, emits the stored categories on the main
 * thread when nothing was cached before.
 */
class RecorderTemplateCollector(
    private val model: RecorderViewModel,
    private val category: PreRecorderCategory?
) : FlowCollector<List<RecorderCategory>> {
    override suspend fun emit(value: List<RecorderCategory>) {
        // An empty list leaves the stored categories as they were, but the main-thread step below
        // still runs.
        if (value.isNotEmpty()) {
            // Cleared before refilling so a repeated emission replaces the list rather than
            // appending duplicates.
            model.categories.clear()
            value.forEach { model.categories.add(it) }
            val data = PreRecorderCategory().apply { list.addAll(model.categories) }
            TemplateCache.setRecorderCategory(data)
        }
        withContext(Dispatchers.Main) {
            model.loadRecorderTemplateListIfMissing(category)
        }
    }
}
