package com.video.music.editor.maker.ui.fragment.template

internal suspend fun collectTemplates(fragment: VideoTemplateListFragment) {
    // Guard required because getTemplateFlow takes a non-null category.
    if (fragment.category == null) return
    fragment.mainViewModel
        .getTemplateFlow(fragment.category!!)
        .collect(TemplateCollector(fragment))
}
