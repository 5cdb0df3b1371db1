/*
 * Refreshes the player with the current segment, without loading it again.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

//region 不加载片段，直接刷新
internal suspend fun EditImageBodyFragment.refreshSegment() {
    refreshPlayer()
}
