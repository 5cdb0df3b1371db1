/*
 * Collects buttonStateFlow and, for each emission, clears the busy state and shows that emission's
 * items.
 */
package com.video.music.editor.maker.ui.activity

/*
    MusicAlbumActivity 的小 helper
*/
internal class InitFlowButtonObserver(private val activity: MusicAlbumActivity) {

    suspend fun run() {
        activity.viewModel.buttonStateFlow.collect {
            activity.setBusy(false)
            activity.showItems(it.items)
        }
    }
}
