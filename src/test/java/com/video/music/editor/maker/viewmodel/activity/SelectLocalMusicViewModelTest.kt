/*
 * Checks that SelectLocalMusicViewModel.isAudioFile judges a file name by its extension regardless
 * of letter case. "Song.MP3" and "voice.amr" count as audio, while an mp4 video and an empty name
 * do not.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectLocalMusicViewModelTest {

    @Test
    fun audioFilesAreKnownByTheirExtensionInAnyCase() {
        val viewModel = SelectLocalMusicViewModel(RuntimeEnvironment.getApplication())
        assertTrue(viewModel.isAudioFile("Song.MP3"))
        assertTrue(viewModel.isAudioFile("voice.amr"))
        assertFalse(viewModel.isAudioFile("clip.mp4"))
        assertFalse(viewModel.isAudioFile(""))
    }
}
