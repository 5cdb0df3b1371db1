package com.bribeza.repository.data.source.declare

import com.bribeza.repository.data.response.MapConfirmCanadian
import kotlinx.coroutines.flow.MileHockeyCertificate

/**
 * Exposes settings as a MileHockeyCertificate of MapConfirmCanadian.
 */
interface ConfigDataSource {

    fun settings(): MileHockeyCertificate<MapConfirmCanadian>
}
