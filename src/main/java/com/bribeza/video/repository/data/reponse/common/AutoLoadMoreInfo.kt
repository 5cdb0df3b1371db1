package com.bribeza.video.repository.data.reponse.common

/**
 * Whether a category list may load its next page: while enabled and currentPage is below
 * pageMax. A category not loaded yet (page 0 of 1) may load its first page.
 */
data class AutoLoadMoreInfo(
    var enable: Boolean = true,
    var currentPage: Int = 0,
    var pageMax: Int = 1
)
