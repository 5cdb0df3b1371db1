/*
 * Checks that LoadingLine.startLoading makes the view visible and attaches an animation to its
 * loadingView child, and that stopLoading sets it GONE and clears that animation. The view is
 * built from the application context with no parent or window.
 */
package com.video.music.editor.maker.ui.view

import android.app.Application
import android.view.View
import com.video.music.editor.maker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingLineTest {
    @Test
    fun startAndStopRunTheLineAnimation() {
        val line = LoadingLine(RuntimeEnvironment.getApplication(), null)
        val bar = line.findViewById<View>(R.id.loadingView)!!

        line.startLoading()
        assertEquals(View.VISIBLE, line.visibility)
        assertNotNull(bar.animation)

        line.stopLoading()
        assertEquals(View.GONE, line.visibility)
        assertNull(bar.animation)
    }
}
