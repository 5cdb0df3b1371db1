/*
 * Checks TransitionNameMapper's two lookups. The first maps display names to a TransitionType:
 * either of a transition's two names gives the same type, and matching is case-sensitive. The
 * second is a URL registry where registering a URL again overwrites its id and an unknown URL
 * gives -1.
 */
package com.video.music.editor.maker.util

import com.alvaza.models.TransitionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TransitionNameMapperTest {

    @Test
    fun eitherDisplayNameGivesTheSameTransitionAndOthersGiveNone() {
        assertEquals(TransitionType.TRANSITION_BLINK_WHITE, TransitionNameMapper.toTransitionType("W flash"))
        assertEquals(TransitionType.TRANSITION_BLINK_WHITE, TransitionNameMapper.toTransitionType("闪白"))
        assertEquals(TransitionType.TRANSITION_TO_RIGHT, TransitionNameMapper.toTransitionType("Right"))
        // An empty name gives null, and so does a name that differs from a known one only in case.
        assertNull(TransitionNameMapper.toTransitionType(""))
        assertNull(TransitionNameMapper.toTransitionType("right"))
    }

    @Test
    fun aRegisteredUrlGivesItsLatestIdAndAnUnknownOneMinusOne() {
        TransitionNameMapper.register("https://example.test/fx/a.zip", 3)
        // The second registration of the same URL replaces the first, so findId returns 5, not 3.
        TransitionNameMapper.register("https://example.test/fx/a.zip", 5)

        assertEquals(5, TransitionNameMapper.findId("https://example.test/fx/a.zip"))
        assertEquals(-1, TransitionNameMapper.findId("https://example.test/fx/b.zip"))
    }
}
