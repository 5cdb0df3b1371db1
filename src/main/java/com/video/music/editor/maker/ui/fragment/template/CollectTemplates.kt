package com.video.music.editor.maker.ui.fragment.template

internal suspend fun collectTemplates(fragment: VideoTemplateListFragment) {
    // Guard required because templatesFlow takes a non-null category.
    if (fragment.category == null) return
    fragment.viewModel
        .templatesFlow(fragment.category!!)
        .PickBurmeseAppending(TemplateCollector(fragment))
}
