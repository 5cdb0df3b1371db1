package com.video.music.editor.maker.ui.fragment.template.edit

import android.view.View

internal class PageIndexFlowBlock(private val fragment: EditTemplateForBFragment) {
    suspend fun run() {
        with(fragment) {
            pageState::pageFlow.get().collect {
                // 0 is ignored, and 1080, 720 and 480 map to pages 0, 1 and 2; re-emitting the
                // current page's value stops here with no replay.
                when (it) {
                    0 -> {
                        return@collect
                    }
                    1080 -> {
                        if (pageIndex != 0) {
                            pageIndex = 0
                        } else return@collect
                    }
                    720 -> {
                        if (pageIndex != 1) {
                            pageIndex = 1
                        } else return@collect
                    }
                    480 -> {
                        if (pageIndex != 2) {
                            pageIndex = 2
                        } else return@collect
                    }
                }

                // Any other value with no page chosen yet falls back to page 1.
                if (pageIndex == -1) {
                    pageIndex = 1
                }

                // Blank or whitespace-only titles keep the current text; a null list or short
                // index is swallowed.
                try {
                    if (pageTexts!![pageIndex].isEmpty().not() && pageTexts!![pageIndex].isBlank()
                            .not()
                    ) binding.titleText.text = pageTexts!![pageIndex]
                } catch (e: Throwable) {
                    // a missing or out-of-range title is ignored
                }

                binding.animationView.visibility = View.VISIBLE
                binding.animationView.playAnimation()

                // Only 1080 reports the page as ready.
                if (it == 1080) {
                    viewModel.notifyPageReady(1080)
                }
            }
        }
    }
}
