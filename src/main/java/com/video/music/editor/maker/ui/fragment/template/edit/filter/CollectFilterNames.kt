package com.video.music.editor.maker.ui.fragment.template.edit.filter

/**
 * Hands every filter name emitted by the view model over to the fragment.
 */
internal suspend fun EditVideoFilterFragment.collectFilterNames() {
    // collect suspends until the flow completes or the calling coroutine is cancelled, handling
    // names in emission order.
    viewModel.filterFlow.collect { name ->
        applyFilter(name)
    }
}
