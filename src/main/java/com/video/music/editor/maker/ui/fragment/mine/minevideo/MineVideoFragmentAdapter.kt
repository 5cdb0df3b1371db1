/*
 * Holds a private factory lambda that builds a YoloAdapter over an empty list.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

import com.bribeza.adapter.YoloAdapter

private val MineVideoFragmentAdapter: () -> YoloAdapter = {
    YoloAdapter(mutableListOf())
}
