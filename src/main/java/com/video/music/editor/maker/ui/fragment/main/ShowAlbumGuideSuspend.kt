/*
 * Makes the album guide hint visible before starting the tab guide animation loaded from
 * resources, so the animation is seen.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.view.View
import android.view.animation.AnimationUtils
import com.video.music.editor.maker.R

private suspend fun TemplatesFragment.ShowAlbumGuideSuspend() {
        binding.ivMusicAlbumGuideHint.visibility = View.VISIBLE
        val tabHint = AnimationUtils.loadAnimation(context, R.anim.anime_show_main_tab_guide)
        binding.ivMusicAlbumGuideHint.startAnimation(tabHint)
    }
