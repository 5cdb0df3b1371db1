/*
 * Creates a new YoloAdapter backed by an empty list each time it is invoked.
 */
package com.video.music.editor.maker.ui.fragment.main

import com.bribeza.adapter.YoloAdapter

object TemplateAdapterProvider:Function0<YoloAdapter> {
    override fun invoke(): YoloAdapter {
        return YoloAdapter(ArrayList())
    }

}
