/*
 * Holds the filter category list for a LUT filter screen and passes filter choices to the UI
 * through shared flows. loadFilterList fills filterCategories first from TemplateCache and then
 * from MusicAlbumRepository, and writes fresh results back to the cache. findFilters and
 * resetDownloadFilter later read and update that same list. The category, config, value and reset
 * flows have no replay, so anything emitted while nothing collects is dropped.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.CollectionUtils
import com.alvaza.models.VisualFilterConfig
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.model.media.PreFilterCategory
import com.bribeza.video.repository.data.reponse.FilterBean
import com.bribeza.video.repository.data.reponse.FilterCategory
import com.bribeza.video.repository.data.source.repository.MusicAlbumRepository

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch

class LutFilterViewModel(application: Application) : AndroidViewModel(application) {
    var selectedFilter: FilterBean? = null

    val categoriesFlow = MutableSharedFlow<List<FilterCategory>>()
    val configFlow = MutableSharedFlow<VisualFilterConfig>()
    val valueFlow = MutableSharedFlow<Float>()
    val resetFlow = MutableSharedFlow<Int>()

    /**
     * Kept so that a new load cancels the one still running, which stops two loads from clearing
     * and refilling filterCategories at once.
     */
    var loadJob: Job? = null

    // Shows the cached categories first, then refreshes them from the repository
    fun loadFilterList() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            val filterCategory = TemplateCache.getFilterCategory()
            if (filterCategory?.list != null) {
                val toTypedArray =
                    filterCategory.list
                filterCategories.clear()
                for (preFilterCategory in toTypedArray) {
                    filterCategories.add(preFilterCategory)
                }
                withContext(Dispatchers.Main) {
                    // A copy is emitted so collectors never hold the live list, which later steps
                    // clear and refill.
                    categoriesFlow.emit(CollectionUtils.newArrayList(*filterCategories.toTypedArray()))
                }
            }

            MusicAlbumRepository.getInstance().getFilterList()
                .catch {
                    // errors are ignored
                }
                .collect { preFilterBeans ->
                    if (preFilterBeans.isNotEmpty()) {
                        // An empty result keeps whatever came from the cache; a non-empty one
                        // replaces it wholesale.
                        filterCategories.clear()
                        for (preFilterCategory in preFilterBeans) {
                            filterCategories.add(preFilterCategory)
                        }
                        val newCategory =
                            PreFilterCategory().apply { list.addAll(filterCategories) }
                        TemplateCache.setFilterCategory(
                            newCategory
                        )
                        withContext(Dispatchers.Main) {
                            // only emit when nothing was cached before
                            if (filterCategory == null) {
                                categoriesFlow.emit(CollectionUtils.newArrayList(*filterCategories.toTypedArray()))
                            }
                        }
                    }
                }
        }
    }

    /**
     * Shared working list: loadFilterList replaces its contents, while resetDownloadFilter and
     * findFilters look up categories in it and change their beans.
     */
    val filterCategories = ArrayList<FilterCategory>()

    fun changeFilterLookup(config: VisualFilterConfig) {
        viewModelScope.launch { configFlow.emit(config) }
    }

    fun resetDownloadFilter(filterBean: FilterBean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (filterCategories.isNotEmpty()) for (category in filterCategories) {
                if (category.id == filterBean.categoryId) {
                    // indexOf matches by equals, so the stored entry equal to the given bean is
                    // swapped for that bean, bringing its current fields into the list.
                    val index = category.list.indexOf(filterBean)
                    if (index != -1) {
                        category.list[index] = filterBean
                    }
                }
            }
            // The selection is cleared before the reset event, so collectors of resetFlow see no
            // selected filter.
            selectedFilter = null
            withContext(Dispatchers.Main) {
                resetFlow.emit(0)
            }
        }

    }

    var pendingFilter: FilterBean? = null
    var isEnabled = true
    /**
     * Returns a copy of the beans of the first category whose name matches, or an empty list when
     * none does. A bean with no local path gets one set in place when a file named from its URL
     * already exists in the filter directory.
     */
    fun findFilters(name: String): List<FilterBean> {
        if (filterCategories.isNotEmpty()) for (category in filterCategories) {
            if (category.name == name) {
                if (category.list.isNotEmpty()) for (filterBean in category.list) {
                    if (filterBean.localPath.isNullOrBlank()) {
                        val filterFile = fileNameFrom(filterBean.url)
                        val file = File(
                            com.bribeza.video.repository.constants.PathConstants.getFilterDir(
                                BaseApplication.appContext
                            ), filterFile
                        )
                        if (file.exists()) {
                            val absolutePath = file.absolutePath
                            filterBean.localPath = absolutePath
                        }
                    }
                }
                return CollectionUtils.newArrayList(*category.list.toTypedArray())
            }
        }
        return ArrayList()
    }

    fun fileNameFrom(filter: String): String {
        return try {
            // Keeps the URL from its first slash onward, slash included, so "a/b.cube" gives
            // "/b.cube". With no slash, indexOf returns -1 and substring throws, so a name built
            // from the current time plus ".png" is used instead.
            filter.substring(filter.indexOf("/"), filter.length)
        } catch (e: Exception) {
            "${System.currentTimeMillis()}.png"
        }

    }

    fun changeFilterValue(value: Float) {
        // The value goes straight to valueFlow and is not stored, so the view model keeps no last
        // strength.
        viewModelScope.launch { valueFlow.emit(value) }
    }
}
