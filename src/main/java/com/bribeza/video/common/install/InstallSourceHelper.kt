package com.bribeza.video.common.install

import com.bribeza.base.installl.InstallTracker

/**
 * Install source of the app: a Google Play (organic) install, or one brought by a campaign.
 */
object InstallSourceHelper {

    /**
     * True for an organic install, and while no campaign source is known (as InstallTracker
     * counts a missing install info as organic).
     */
    @JvmStatic
    fun isGpSource(): Boolean = InstallTracker.isOrganicOrMissing(InstallTracker.getCachedInfo())
}
