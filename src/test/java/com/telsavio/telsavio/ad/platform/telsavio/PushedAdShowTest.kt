/*
 * Loads a push ad from the Telsavio push platform, shows it, taps its action button and checks
 * that the clicked push is not served again. setUp initialises the cache and seeds the shared push
 * manager with one bean. doLoad hands the resulting ad object to loadListener, which keeps it in
 * loaded. Showing the ad starts TelsaVioAdActivity, which reports to showListener, and its
 * callbacks append to events in call order. The click counts against the bean's limits in the
 * manager, so a second doLoad serves nothing and leaves loaded null.
 */
package com.telsavio.telsavio.ad.platform.telsavio

import android.app.Application
import android.widget.TextView
import com.bribeza.cache.storage.YoloCache
import com.telsavio.telsavio.R
import com.telsavio.telsavio.ad.bean.IAdObject
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean
import com.telsavio.telsavio.ad.ui.activity.TelsaVioAdActivity
import com.telsavio.telsavio.listener.IAdLoadListener
import com.telsavio.telsavio.listener.IAdShowListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushedAdShowTest {

    /**
     * Show and click entries carry the event id, which here is the bean's cid, so the expected
     * list reads "show c7", "click c7"; dismiss records no id.
     */
    private val events = mutableListOf<String>()
    private val showListener = object : IAdShowListener() {
        override fun onShow(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) { events.add("show $eventId") }
        override fun onClick(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) { events.add("click $eventId") }
        override fun onDismiss(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) { events.add("dismiss") }
    }

    /**
     * Written only by onLoadSuccess, so a load that serves nothing leaves the old value in place;
     * this is why it is reset before the second load.
     */
    private var loaded: IAdObject<*, *>? = null
    private val loadListener = object : IAdLoadListener {
        override fun onLoadSuccess(adObject: IAdObject<*, *>?, adPlacementId: String?, code: Int) { loaded = adObject }
        override fun onLoadFailed(a: String?, b: String?, code: Int, msg: String?, extra: String?) {}
    }

    private val platform = CommonTelsaVioPushPlatform().apply {
        mAdUnitId = "push-unit"
        mAdPlatformType = "telsavio"
        // The same platform id is passed to canShow below, since push counters are keyed by
        // platform id and cid.
        mAdPlatformId = 100005
    }

    @Before
    fun setUp() {
        YoloCache.init(RuntimeEnvironment.getApplication())
        // The manager is a process-wide singleton, so clearing it first keeps other tests' beans
        // out, and this weight-1 bean is the only one a load can pick.
        TelsaVioPushManager.getInstance().pushBeans.clear()
        TelsaVioPushManager.getInstance().pushBeans.add(TelsaVioPushBean().apply {
            cid = "c7"; weight = 1; pushTitle = "Try Foo"; pkg = "com.example.absent"
        })
    }

    @Test
    fun aPushedAdShowsFullScreen_andOnceClickedIsNotServedAgain() {
        val app = RuntimeEnvironment.getApplication()
        platform.doLoad(app, loadListener, "")
        val ad = loaded as com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioNativeAdObject
        ad.show(app, "export", showListener)
        // Robolectric records the started intent but does not launch it, so the activity is built
        // from that intent below.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TelsaVioAdActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(TelsaVioAdActivity::class.java, intent).setup().get()
        assertEquals("Try Foo", activity.findViewById<TextView>(R.id.app_push_title)!!.text.toString())
        activity.findViewById<android.view.View>(R.id.app_push_action_btn)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(listOf("show c7", "click c7"), events)

        // the clicked push is over its click limit: the next load finds nothing to serve
        assertFalse(TelsaVioPushManager.getInstance().canShow(100005, "c7", 0.0, 1, 1))
        loaded = null
        platform.doLoad(app, loadListener, "")
        assertNull(loaded)
    }
}
