package com.bribeza.video.repository.util.report

import com.bribeza.base.app.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SettingReportTest {

    @Test
    fun aResolutionReportIsSentAsAnEvent() {
        // As the settings row reports a non-VIP pick of 720p.
        SettingReport.reportResolution(1, 20, 20)
        // Every event also goes to Adjust, which is not started here and logs each one it is handed.
        assertEquals(1, ShadowLog.getLogsForTag("Adjust").count { it.msg.contains("trackEvent") })
    }
}
