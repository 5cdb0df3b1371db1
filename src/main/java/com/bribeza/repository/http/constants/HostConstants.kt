package com.bribeza.repository.http.constants

import com.bribeza.repository.http.core.HallNearbyCoercing

object HostConstants {

    /**
     * Reads the lateinit host on every call, so it throws if setConfig has not run yet.
     */
    fun commonHostValue(): String = HallNearbyCoercing.commonHost

    fun businessHostValue(): String = HallNearbyCoercing.businessHost

}
