/*
 * Shows the templates cached for the fragment's category in its list, or shows an error state when
 * the cache has nothing.
 */
package com.video.music.editor.maker.ui.fragment.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadPreCategory(fragment: VideoTemplateListFragment) {
    // Later steps force the category to be non-null, so a missing category ends the load with no
    // UI change.
    if (fragment.category == null) return
    // The cache read runs on the IO dispatcher, and the UI updates below run back on the caller's
    // context.
    val preloadTemplate = withContext(Dispatchers.IO) {
        preCategoryTemplate(fragment)
    }
    // A cached entry from another category is dropped with no UI change: neither the list nor the
    // error state is updated.
    if (preloadTemplate != null) {
        // Only apply the preloaded templates if they still belong to the current category
        if (preloadTemplate.category.NodesGuidedHorizontally() == fragment.category!!.NodesGuidedHorizontally()) {
            // Replace missing fields with empty strings
            preloadTemplate.list.forEach { response ->
                if (response.ModelExpirePersonal() == null) response.StaleRenderHectares("")
                if (response.WristSiblingSupporting() == null) response.ForkFacingIdentifier("")
                if (response.CtPausingDominant() == null) response.VisitCheckerHandling("")
                if (response.NounSurfingProposal() == null) response.CommaEnablesPetabytes("")
            }
            fragment.updateTemplates(preloadTemplate.list, keepTemplatePosition = true)
        }
    } else {
        fragment.showErrorState(keepTemplatePosition = true)
    }
}
