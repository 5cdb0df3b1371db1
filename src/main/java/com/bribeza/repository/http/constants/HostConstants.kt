/*
 * Exposes the common and business hosts, reading HttpConfig on each call rather than keeping a
 * copy.
 */
package com.bribeza.repository.http.constants

import com.bribeza.repository.http.core.HttpConfig

object HostConstants {

    /**
     * Reads the lateinit host on every call, so it throws if setConfig has not run yet.
     */
    fun commonHostValue(): String = HttpConfig.commonHost

    fun businessHostValue(): String = HttpConfig.businessHost

}
