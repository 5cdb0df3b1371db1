/*
 * Stops the album guide hint's view animation and removes it from layout.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.view.View

private suspend fun TemplatesFragment.HideAlbumGuideSuspend() {
        binding.ivMusicAlbumGuideHint.clearAnimation()
        binding.ivMusicAlbumGuideHint.visibility = View.GONE
    }
