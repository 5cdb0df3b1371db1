package com.video.music.editor.maker.ui.fragment.template

import com.bribeza.video.repository.data.reponse.template.TemplateResponse

internal fun applyTemplates(fragment: VideoTemplateListFragment, templates: List<TemplateResponse>) {
    // Submits the view model's list for this category, not the emitted value.
    fragment.adapter.submitList(fragment.viewModel.templatesFor(fragment.category!!))
    with(fragment.binding.loadMore) {
        if (state.isFooter && state.isOpening) resetState()
    }
    // Emptiness is read before refreshing, so the footer updates only when items were already
    // shown.
    val isEmpty = fragment.isListEmpty()
    fragment.refreshList(templates)
    if (!isEmpty) fragment.updateFooter()
    fragment.adapter.setLoadMoreEnabled(false)
}
