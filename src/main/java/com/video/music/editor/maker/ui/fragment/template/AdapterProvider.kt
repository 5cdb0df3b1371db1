/*
 * Builds a new PreloadAdapter on each call, passing the no-op callback and 5.
 */
package com.video.music.editor.maker.ui.fragment.template

import com.video.music.editor.maker.ui.view.PreloadAdapter

internal object AdapterProvider : () -> PreloadAdapter {
    override fun invoke(): PreloadAdapter {
        return PreloadAdapter(AdapterEmptyCallback, 5)
    }
}
