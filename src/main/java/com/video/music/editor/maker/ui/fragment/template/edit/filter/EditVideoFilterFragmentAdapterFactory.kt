package com.video.music.editor.maker.ui.fragment.template.edit.filter

import com.bribeza.adapter.YoloAdapter

/**
 * Creates the empty adapter for the filter list.
 */
internal class EditVideoFilterFragmentAdapterFactory : () -> YoloAdapter {

    /**
     * Starts with an empty mutable list; entries are supplied afterwards.
     */
    override fun invoke() = YoloAdapter(ArrayList())

}
