/*
 * Supplies the engine's start-up values. packageName is the only settable one, and the key, secret
 * and licence getters return fixed values. Debug logging and test mode both follow whether the app
 * build is debuggable, so they are always on or off together.
 */
package com.bribeza.video.repository.constants

import com.blankj.utilcode.util.AppUtils

/**
 * The engine (VESDK) settings the app starts it with and the template sources read. The tree does
 * not hold the engine's key, secret and licence, so they are empty (the engine refuses to start
 * without a key).
 */
object VESDKConstants {

    /**
     * The package the key and secret were issued for, set before the engine starts.
     */
    @JvmStatic
    var packageName: String = ""

    @JvmStatic
    fun getAppKey(): String = ""

    @JvmStatic
    fun getAppSecret(): String = ""

    @JvmStatic
    fun getLicence(): String = ""

    /**
     * The engine logs in debuggable builds only.
     */
    @JvmStatic
    fun isDebug(): Boolean = AppUtils.isAppDebug()

    /**
     * Templates come from the engine's test (联调) server instead of the app's only in a debuggable
     * build.
     */
    @JvmStatic
    fun isTestMode(): Boolean = isDebug()
}
