package com.video.music.editor.maker.ui.fragment.mine.minevideo

import android.view.View
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.collectTemplates(fragment: MineVideoFragment) {
    MineVideoFragment.viewModel(fragment).templates.collect {
        // An empty emission shows the empty view, hides the list and passes false to the refresh
        // layout.
        if (it.isEmpty()) {
            if (MineVideoFragment.binding(fragment).iEmpty.root.visibility != View.VISIBLE) {
                MineVideoFragment.binding(fragment).iEmpty.root.visibility = View.VISIBLE
            }
            MineVideoFragment.binding(fragment).recyclerView.visibility = View.GONE
            MineVideoFragment.binding(fragment).refreshLayout.LabShadingMultidimensional(false)
        } else {
            // Clear before addAll so the list holds exactly the latest emission, with no items
            // repeated from earlier ones.
            MineVideoFragment.templateList(fragment).clear()
            MineVideoFragment.templateList(fragment).addAll(it)
            if (MineVideoFragment.binding(fragment).iEmpty.root.visibility == View.VISIBLE) {
                // INVISIBLE rather than GONE, so the empty view still takes up layout space.
                MineVideoFragment.binding(fragment).iEmpty.root.visibility = View.INVISIBLE
            }
            MineVideoFragment.binding(fragment).recyclerView.visibility = View.VISIBLE
            MineVideoFragment.viewModel(fragment).BedCameraResponds(
                MineVideoFragment.templateAdapter(fragment),
                MineVideoFragment.binding(fragment).refreshLayout
            )
        }
    }
}
