/*
 * Checks that LaunchCounter adds one to the stored open-app count per process, guarded by its
 * counted flag. It also checks that isFirstLaunch holds after the first launch only. setUp
 * initialises YoloCache and resets counted and launchCount, because both are static and would
 * carry over from one test to the next.
 */
package com.bribeza.base.installl

import org.robolectric.RuntimeEnvironment
import com.bribeza.cache.storage.CacheKeys
import com.bribeza.cache.storage.YoloCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LaunchCounterTest {

    @Before
    fun setUp() {
        YoloCache.init(RuntimeEnvironment.getApplication())
        LaunchCounter.counted = false
        LaunchCounter.launchCount = 0
    }

    @Test
    fun launchIsCountedOncePerProcessAndOnlyTheFirstIsFirstLaunch() {
        LaunchCounter.countLaunch()
        // The second call in the same process is skipped, so the stored count stays 1.
        LaunchCounter.countLaunch()
        assertEquals(1, YoloCache.getInt(CacheKeys.OPEN_APP_COUNT, 0))
        assertTrue(LaunchCounter.isFirstLaunch())

        LaunchCounter.counted = false // next process start
        LaunchCounter.countLaunch()
        assertEquals(2, YoloCache.getInt(CacheKeys.OPEN_APP_COUNT, 0))
        // With the stored count at 2, this is no longer the first launch.
        assertFalse(LaunchCounter.isFirstLaunch())
    }
}
