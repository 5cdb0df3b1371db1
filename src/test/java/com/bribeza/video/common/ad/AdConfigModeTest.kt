/*
 * Checks that AdConfig's scene modes come from showConfig only while the matching slot flag is on;
 * previewExit stays 0 here.
 */
package com.bribeza.video.common.ad

import org.junit.Assert.assertEquals
import org.junit.Test

class AdConfigModeTest {

    @Test
    fun sceneModeAppliesOnlyWhileItsSlotIsOn() {
        val config = AdConfig()
        config.showConfig = AdShowConfig(removeWatermark = 3, exitDiscountPage = 5)

        assertEquals(3, config.normalRemoveWatermarkMode())
        assertEquals(5, config.clickDiscountBackMode())
        // previewExit is off in the scene config even with its slot on.
        assertEquals(0, config.previewExitMode())

        // Slot 15 (normal remove watermark) off: no ad, whatever the scene's mode.
        config.slotEnabled15 = 0
        assertEquals(0, config.normalRemoveWatermarkMode())
        // Switching slot 15 off leaves the discount-page mode at 5.
        assertEquals(5, config.clickDiscountBackMode())
    }
}
