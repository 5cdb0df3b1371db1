package com.video.music.editor.maker

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.video.music.editor.maker.ui.activity.MainActivity
import com.video.music.editor.maker.ui.activity.SplashActivity
import com.video.music.editor.maker.ui.fragment.main.TemplatesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import stub.server.AppServer
import java.net.URL
import java.time.Duration

@RunWith(ProvidersFirstRunner::class)
@Config(application = VideoEditorApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {

    @Test
    fun theLauncherOpensTheMainScreenWithTheServersTemplates() {
        // the splash logo, the Go Pro shine and the lottie badges animate for ever
        ShadowChoreographer.setPaused(true)
        // the app's backend is up before the app starts
        startServerStandIn()
        // made here, as Android starts the app: the manifest's providers, then the application's onCreate
        val app = RuntimeEnvironment.getApplication() as VideoEditorApplication
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash waits for its logo and the start ad (at most 3 s + 12 × 0.5 s), then opens
        // the main screen. The clock moves in steps: with the Choreographer paused, each layout
        // pass holds the posted tasks back until the clock moves on.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        // the logo stands in the middle of the splash screen
        val logo = splash.findViewById<View>(R.id.img_logo)!!
        val screen = logo.parent as View
        // Centres are compared to within 1 pixel.
        assertEquals(screen.width / 2f, logo.left + logo.width / 2f, 1f)
        assertEquals(screen.height / 2f, logo.top + logo.height / 2f, 1f)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // Each read advances the clock 100 ms and takes the single visible fragment in the main
        // container. awaitValue stops once that fragment is a TemplatesFragment with template
        // items, or after 10 s, in which case the cast or a later check fails.
        val page = awaitValue({
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            main.supportFragmentManager.fragments.singleOrNull { it.isVisible && it.id == R.id.main_container }
        }) { (it as? TemplatesFragment)?.templateAdapter?.items?.isNotEmpty() == true } as TemplatesFragment
        // Five more 100 ms steps let the loaded items lay out before their views are checked.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

        val tabs = main.findViewById<TabLayout>(R.id.main_tab_layout)!!
        assertEquals(2, tabs.tabCount)
        assertEquals(0, tabs.selectedTabPosition)
        // The tab layout's visible height equals its full height, so it is not clipped.
        assertEquals(tabs.height, Rect().also { tabs.getGlobalVisibleRect(it) }.height())
        // the banner holds the server's templates, and they and the recommendation rows' are on screen
        val index = JsonParser.parseString(URL(AppServer.baseUrl() + "client_api/v2/index").readText()).asJsonObject["data"].asJsonObject
        assertEquals(index["banner"].asJsonObject["list"].asJsonArray.map { it.asJsonObject["id"].asString },
            page.bannerAdapter!!.templates.map { it.id })
        assertTrue(shownCovers(page.binding.bannerPager) > 0)
        assertTrue(shownCovers(page.binding.rvTemplateList) > 0)
        // the list is the refresh layout's content
        assertSame(page.binding.refresh, page.binding.rvTemplateList.parent)
    }

    /**
     * Counts, over the whole view tree under v, the template_cover views that are shown and have a
     * non-empty visible rectangle.
     */
    private fun shownCovers(v: View): Int =
        (if (v.id == R.id.template_cover && v.isShown && v.getGlobalVisibleRect(Rect())) 1 else 0) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { shownCovers(g.getChildAt(it)) } } ?: 0)
}
