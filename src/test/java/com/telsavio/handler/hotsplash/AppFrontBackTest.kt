/*
 * Checks that AppFrontBackHelper, registered on the application, reports onFront when an activity
 * comes up while none is started, and reports onBack only when the last started activity stops.
 * Two activities are driven through their lifecycles with Robolectric controllers.
 */
package com.telsavio.handler.hotsplash

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppFrontBackTest {

    @Test
    fun foregroundAndBackgroundAreToldOncePerAppTransition() {
        val events = mutableListOf<String>()
        AppFrontBackHelper.register(
            RuntimeEnvironment.getApplication(),
            object : AppFrontBackHelper.OnAppStatusListener {
                override fun onFront(activity: Activity) {
                    events.add("front")
                }

                override fun onBack() {
                    events.add("back")
                }
            })

        val first = Robolectric.buildActivity(Activity::class.java).create().start().resume()
        // a second screen starts before the first stops: the app stays in the foreground
        val second = Robolectric.buildActivity(Activity::class.java).create().start().resume()
        first.pause().stop()
        assertEquals(listOf("front"), events)

        second.pause().stop()
        // Only when the second activity also stops, leaving none started, does onBack arrive.
        assertEquals(listOf("front", "back"), events)

        second.start().resume()
        // Restarting the same stopped activity counts as a new foreground transition and sends a
        // second onFront.
        assertEquals(listOf("front", "back", "front"), events)
    }
}
