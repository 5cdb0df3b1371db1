/*
 * Each call builds a new YoloAdapter backed by an empty list.
 */
package com.video.music.editor.maker.ui.fragment.main

import com.bribeza.adapter.YoloAdapter

internal object CategoryAdapterInitializer : () -> YoloAdapter {
    override fun invoke(): YoloAdapter {
        return YoloAdapter(arrayListOf())
    }
}
