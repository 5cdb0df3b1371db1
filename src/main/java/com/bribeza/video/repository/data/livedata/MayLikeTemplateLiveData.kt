/*
 * Keeps paged template results per category in three plain maps: loaded templates, page state and
 * follow scope. Every accessor takes the category's tag as the key, or its id when the tag is
 * empty. A category tagged pop uses key pop, and one with an empty tag and id 7 uses key 7. The
 * getters create and store a default on first read.
 */
package com.bribeza.video.repository.data.livedata

import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

/**
 * Per-category state held in maps on this object for the life of the process.
 */
object MayLikeTemplateLiveData {
    /**
     * Public fields, so code outside the accessors can read or replace entries under the same
     * keys.
     */
    @JvmField
    val templatesByKey: MutableMap<String, MutableList<TemplateResponse>> = mutableMapOf()
    @JvmField
    val pagesByKey: MutableMap<String, Page> = mutableMapOf()
    @JvmField
    val followScopeByKey: MutableMap<String, String> = mutableMapOf()

    /**
     * A missing scope defaults to "1", which is stored so later reads return the same value.
     */
    fun getFollowScope(category: Category): String {
        val key = category.tag.ifEmpty { category.id }
        return followScopeByKey[key] ?: "1".also { followScopeByKey[key] = it }
    }

    // Keyed by the category tag, falling back to its id when the tag is empty, like the reads.
    fun setFollowScope(category: Category, followScope: String) {
        val key = category.tag.ifEmpty { category.id }
        followScopeByKey[key] = followScope
    }

    /**
     * getOrPut returns the stored list itself, so callers' changes to it show up in the map.
     */
    fun getTemplates(category: Category): MutableList<TemplateResponse> {
        val key = category.tag.ifEmpty { category.id }
        return templatesByKey.getOrPut(key) { mutableListOf() }
    }

    /**
     * Stores the caller's list without copying it; later changes to it are seen here.
     */
    fun setTemplates(category: Category, list: MutableList<TemplateResponse>) {
        val key = category.tag.ifEmpty { category.id }
        templatesByKey[key] = list
    }

    /**
     * An unseen key gets a fresh page object that stays in the map.
     */
    fun getPage(category: Category): Page {
        val key = category.tag.ifEmpty { category.id }
        return pagesByKey.getOrPut(key) { Page() }
    }

    /**
     * Replaces the stored page, so a Page taken earlier from getPage is no longer the one in the
     * map.
     */
    fun setPage(category: Category, page: Page) {
        val key = category.tag.ifEmpty { category.id }
        pagesByKey[key] = page
    }
}
