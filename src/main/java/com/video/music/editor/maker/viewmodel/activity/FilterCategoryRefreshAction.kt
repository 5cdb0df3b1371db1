/*
 * Suspending action that republishes the view model's filter categories, but only when no preset
 * category was supplied; FilterListCollector runs it as the block of a main-dispatcher withContext
 * call.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.blankj.utilcode.util.CollectionUtils
import com.bribeza.video.repository.data.model.media.PreFilterCategory
import kotlinx.coroutines.CoroutineScope
/**
 * 刷新滤镜列表的动作
 */
internal class FilterCategoryRefreshAction(
    private val preFilterCategory: PreFilterCategory?,
    private val model: MusicAlbumViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 只有在没有预置分类时才发送新的列表
        if (preFilterCategory == null) {
            // A new ArrayList copy is emitted, so later clear and add calls on filterCategories do
            // not change the list receivers already got.
            model.filterCategoriesEvent.emit(
                CollectionUtils.newArrayList(*model.filterCategories.toTypedArray())
            )
        }
    }
}
