/*
 * Checks that asking for a reward ad with none cached calls the not-available callback once and
 * the reward callback never. Before the call the test brings up, in turn, the utility library, the
 * cache, the local AppServer and the HTTP layer with its business and common hosts, so the ad
 * code's requests have somewhere to go.
 */
package com.video.music.editor.maker.ad

import android.app.Activity
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.video.common.constants.Hosts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AdRewardUtilsTest {

    @Test
    fun withNoRewardAdCachedTheCallerIsToldAndNoRewardIsGiven() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        if (System.getProperty(AppServer.SETTING) == null) {
            // Port 0 lets the system pick a free port, and the socket is closed at once; the
            // address is set only if no earlier test set one, so tests in one JVM share one
            // server.
            System.setProperty(AppServer.SETTING, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        }
        AppServer.start()
        YoloRepositoryHttpInitializer().create(app)
        HttpConfig.setConfig("", Hosts.businessHost(), "", 0, Hosts.commonHost(), "", 0)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var notAvailable = 0
        val results = mutableListOf<Boolean>()

        AdRewardUtils.showRewardAd(activity, "ad_scenes_test", "reward_test", { notAvailable++ }, { results.add(it) })

        assertEquals(1, notAvailable)
        assertTrue(results.isEmpty())
    }
}
