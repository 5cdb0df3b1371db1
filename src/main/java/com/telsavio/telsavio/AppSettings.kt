/*
 * Two process-wide mutable flags: isDebug starts from BuildConfig.DEBUG and useLocalConfig starts
 * false.
 */
package com.telsavio.telsavio

import com.telsavio.handler.BuildConfig

/**
 * Switches of the ad config: debug builds use the built-in test config, useLocalConfig reads the
 * bundled asset instead of the stored cloud config.
 */
object AppSettings {
    var isDebug: Boolean = BuildConfig.DEBUG
    var useLocalConfig: Boolean = false
}
