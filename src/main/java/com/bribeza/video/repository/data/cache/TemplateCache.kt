/*
 * Persists template lists, category objects, home data, a use start time and per-key preload
 * entries in YoloCache, one key per item. List getters fall back to an empty list, so callers can
 * iterate without null checks, while the single-object getters fall back to null and return a
 * nullable type. Setters replace the stored value as a whole; nothing here merges or appends.
 * Preload entries share one prefix, so each caller key yields its own stored entry.
 */
package com.bribeza.video.repository.data.cache

import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.model.media.ExportTemplate
import com.bribeza.video.repository.data.model.media.PreFilterCategory
import com.bribeza.video.repository.data.model.media.PreLoadTemplate
import com.bribeza.video.repository.data.model.media.PreRecorderCategory
import com.bribeza.video.repository.data.model.media.PreTransitionCategory
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

object TemplateCache {
    private const val KEY_TEMPLATE_TAB_LIST = "file_key_template_tab_list"
    private const val KEY_MY_FAVORITE_TEMPLATE = "file_key_my_favorite_template"
    private const val KEY_FILTER_CATEGORY = "file_key_filter_category"
    private const val KEY_TRANSITION_CATEGORY = "file_key_transition_category"
    private const val KEY_TEMPLATE_HOME_DATA = "file_key_template_home_data"
    private const val KEY_MY_EXPORT_VIDEO = "file_key_my_export_video"
    private const val KEY_RECORDER_CATEGORY = "file_key_recorder_category"
    private const val KEY_TEMPLATE_USE_START_TIME = "file_key_template_use_start_time"
    /**
     * Prefix for preload entries; the caller's key is appended, so key abc is stored as
     * file_key_abc.
     */
    private const val KEY_TEMPLATE_PRE_LOAD = "file_key_"



    fun getMyFavoriteTemplates(): List<TemplateResponse> {
        return YoloCache.get(
            KEY_MY_FAVORITE_TEMPLATE,
            ArrayList(),
            TemplateResponse::class.java
        )
    }

    /**
     * Replaces the whole favourites list; to add one template, read with getMyFavoriteTemplates,
     * append and write the result back.
     */
    fun setMyFavoriteTemplates(templates: List<TemplateResponse>) {
        YoloCache.put(KEY_MY_FAVORITE_TEMPLATE, templates)
    }

    fun getTemplateTabList(): List<Category> {
        return YoloCache.get(
            KEY_TEMPLATE_TAB_LIST,
            ArrayList(),
            Category::class.java
        )
    }

    fun setTemplateTabList(categories: List<Category>) {
        YoloCache.put(KEY_TEMPLATE_TAB_LIST, categories)
    }

    /**
     * Null is the fallback here, so callers must handle a missing category; the transition, filter
     * and home-data getters follow the same rule.
     */
    fun getRecorderCategory(): PreRecorderCategory? {
        return YoloCache.get(
            KEY_RECORDER_CATEGORY,
            null,
            PreRecorderCategory::class.java
        )
    }

    fun setRecorderCategory(category: PreRecorderCategory) {
        YoloCache.put(KEY_RECORDER_CATEGORY, category)
    }

    fun setTransitionCategory(category: PreTransitionCategory) {
        YoloCache.put(KEY_TRANSITION_CATEGORY, category)
    }

    fun getTransitionCategory(): PreTransitionCategory? {
        return YoloCache.get(
            KEY_TRANSITION_CATEGORY,
            null,
            PreTransitionCategory::class.java
        )
    }

    fun setFilterCategory(category: PreFilterCategory) {
        YoloCache.put(KEY_FILTER_CATEGORY, category)
    }

    fun getFilterCategory(): PreFilterCategory? {
        return YoloCache.get(
            KEY_FILTER_CATEGORY,
            null,
            PreFilterCategory::class.java
        )
    }

    /**
     * Replaces the whole exported-video list; to add one entry, read with getMyExportVideos,
     * append and write the result back.
     */
    fun setMyExportVideos(templates: List<ExportTemplate>) {
        YoloCache.put(KEY_MY_EXPORT_VIDEO, templates)
    }

    fun getMyExportVideos(): List<ExportTemplate> {
        return YoloCache.get(
            KEY_MY_EXPORT_VIDEO,
            ArrayList(),
            ExportTemplate::class.java
        )
    }

    fun getTemplateHomeData(): HomeTemplateResponse? {
        return YoloCache.get(
            KEY_TEMPLATE_HOME_DATA,
            null,
            HomeTemplateResponse::class.java
        )
    }

    fun setTemplateHomeData(data: HomeTemplateResponse) {
        YoloCache.put(KEY_TEMPLATE_HOME_DATA, data)
    }


    /**
     * Overwrites any earlier start time with the current wall-clock time in milliseconds, so a
     * second call moves it forward.
     */
    fun recordTemplateUseStartTime() {
        YoloCache.put(
            KEY_TEMPLATE_USE_START_TIME,
            System.currentTimeMillis()
        )
    }

    fun getTemplateUseStartTime(): Long {
        // 0L is the fallback, which callers can tell apart from a recorded epoch time.
        return YoloCache.getLong(KEY_TEMPLATE_USE_START_TIME, 0L)
    }

    fun getPreloadTemplate(key: String): PreLoadTemplate? {
        return YoloCache.get(
            KEY_TEMPLATE_PRE_LOAD + key,
            null,
            PreLoadTemplate::class.java
        )
    }

    /**
     * Stored under the same prefixed key that getPreloadTemplate reads, so both must be given the
     * same key string.
     */
    fun setPreloadTemplate(key: String, preload: PreLoadTemplate) {
        YoloCache.put(KEY_TEMPLATE_PRE_LOAD + key, preload)
    }
}
