package com.video.music.editor.maker

import android.os.Looper
import com.google.android.material.tabs.TabLayout
import com.video.music.editor.maker.ui.activity.MainActivity
import com.video.music.editor.maker.ui.activity.SplashActivity
import com.video.music.editor.maker.ui.fragment.main.TemplatesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import androidx.startup.InitializationProvider
import com.blankj.utilcode.util.Utils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = VideoEditorApplication::class)
class AppStartTest {

    @Test
    fun theLauncherOpensTheMainScreenWithItsTemplatesTab() {
        // the splash logo, the Go Pro shine and the lottie badges animate for ever
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication() as VideoEditorApplication
        // the manifest's providers (Robolectric leaves them to the test)
        Utils.init(app)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.video.music.editor.maker.androidx-startup")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash waits for its logo and the start ad (at most 3 s + 12 × 0.5 s), then opens
        // the main screen. The clock moves in steps: with the Choreographer paused, each layout
        // pass holds the posted tasks back until the clock moves on.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // the tab's fragment transaction is committed as a posted task (held back as above)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val tabs = main.findViewById<TabLayout>(R.id.main_tab_layout)!!
        assertEquals(2, tabs.tabCount)
        assertEquals(0, tabs.selectedTabPosition)
        val shown = main.supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.main_container }
        assertTrue(shown is TemplatesFragment)
    }
}
