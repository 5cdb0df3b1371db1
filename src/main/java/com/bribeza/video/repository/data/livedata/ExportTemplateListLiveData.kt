/*
 * Keeps the exported-template list in TemplateCache and mirrors it in a single lazily created
 * MutableLiveData. The companion functions read the cached list, change a copy, write it back to
 * the cache, then post it to the LiveData so that observers receive the new list.
 */
package com.bribeza.video.repository.data.livedata

import androidx.lifecycle.MutableLiveData

import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.model.media.ExportTemplate

enum class ExportTemplateListLiveData {
    INSTANCE;

    private var mutableLiveData: MutableLiveData<MutableList<ExportTemplate>>? = null
    /**
     * Built on the first call from a copy of the cached list. Later calls return that same object.
     */
    fun getLiveData(): MutableLiveData<MutableList<ExportTemplate>> {
        if (mutableLiveData == null) {
            mutableLiveData = MutableLiveData<MutableList<ExportTemplate>>(
                TemplateCache.getMyExportVideos().toMutableList()
            )
        }
        return mutableLiveData!!
    }

    companion object {
        fun exportTemplates(): MutableList<ExportTemplate> {
            return TemplateCache.getMyExportVideos().toMutableList()
        }

        fun addExportTemplate(template: ExportTemplate) {
            val templates = TemplateCache.getMyExportVideos().toMutableList()
            // Membership uses ExportTemplate equality. A template already present leaves both the
            // cache and the LiveData unchanged.
            if (!templates.contains(template)) {
                templates.add(template)
                TemplateCache.setMyExportVideos(templates)
                // postValue hands the list to the main thread asynchronously, so observers see it
                // after this function returns.
                INSTANCE.getLiveData().postValue(templates)
            }
        }

        /**
         * Drops every template whose exportPath equals path. It writes and posts even when nothing
         * matched.
         */
        fun removeExportTemplatesByPath(path: String) {
            val templates =
                TemplateCache.getMyExportVideos().filter { it.exportPath != path }.toMutableList()
            TemplateCache.setMyExportVideos(templates)
            INSTANCE.getLiveData().postValue(templates)
        }
    }
}
