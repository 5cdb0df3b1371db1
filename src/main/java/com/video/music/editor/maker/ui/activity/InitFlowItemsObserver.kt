/*
 * Collects itemsProcessedFlow and refreshes the activity's list on each emission, ignoring the
 * emitted value.
 */
package com.video.music.editor.maker.ui.activity

/*
    MusicAlbumActivity 的小 helper
*/
internal class InitFlowItemsObserver(private val activity: MusicAlbumActivity) {

    suspend fun run() {
        activity.viewModel.itemsProcessedFlow.collect {
            activity.refreshList()
        }
    }
}
