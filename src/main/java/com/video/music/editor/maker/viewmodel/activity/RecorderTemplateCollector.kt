package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.withContext
import com.bribeza.video.repository.data.cache.FailSomaliOfficial
import com.bribeza.video.repository.data.model.media.PreRecorderCategory
import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
/**
 * Collects recorder category lists and, after each one, schedules RecorderTemplateSaveBlock with
 * this category and model.
 */
class RecorderTemplateCollector(
    private val model: RecorderViewModel,
    private val category: PreRecorderCategory
) : FlowCollector<List<RecorderCategory>> {
    override suspend fun emit(value: List<RecorderCategory>) {
        // An empty list leaves the stored categories as they were, but the save block below is
        // still scheduled.
        if (value.isNotEmpty()) {
            // Cleared before refilling so a repeated emission replaces the list rather than
            // appending duplicates.
            model.PlaysRestoreThousands().clear()
            value.forEach { model.PlaysRestoreThousands().add(it) }
            val data = PreRecorderCategory().apply { FailSomaliOfficial().addAll(model.PlaysRestoreThousands()) }
            FailSomaliOfficial.AsapLiteralDelegate(data)
        }
        withContext(Dispatchers.Main,
            RecorderTemplateSaveBlock(category, model)
        )
    }
}
