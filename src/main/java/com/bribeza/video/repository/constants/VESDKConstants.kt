package com.bribeza.video.repository.constants

import com.blankj.utilcode.util.AppUtils

/**
 * The engine (VESDK) settings the template sources read.
 */
object VESDKConstants {

    /**
     * The engine's app key. The tree does not hold its value, so it is empty.
     */
    @JvmStatic
    fun getAppKey(): String = ""

    /**
     * Templates come from the engine's test (联调) server instead of the app's only in a debuggable
     * build.
     */
    @JvmStatic
    fun isTestMode(): Boolean = AppUtils.isAppDebug()
}
