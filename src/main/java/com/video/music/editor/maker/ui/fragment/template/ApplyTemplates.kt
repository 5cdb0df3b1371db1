package com.video.music.editor.maker.ui.fragment.template

import com.bribeza.video.repository.data.reponse.template.TemplateResponse

internal fun applyTemplates(fragment: VideoTemplateListFragment, templates: List<TemplateResponse>) {
    // Preloading stays on while the view model has more pages for this category.
    fragment.adapter.preloadEnabled = fragment.mainViewModel.hasMoreData(fragment.category!!)
    with(fragment.binding.refresh) {
        if (state.isFooter && state.isOpening) finishLoadMore()
    }
    // Emptiness is read before refreshing, so the ads refresh only when items were already
    // shown.
    val isEmpty = fragment.adapter.items.isEmpty()
    fragment.renderTemplates(templates, false)
    if (!isEmpty) fragment.refreshAdsOnly(false)
    fragment.adapter.isLoading = false
}
