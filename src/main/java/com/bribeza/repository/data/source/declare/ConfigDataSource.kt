package com.bribeza.repository.data.source.declare

import com.bribeza.repository.data.response.TimeStamp
import kotlinx.coroutines.flow.Flow

/**
 * Exposes settings as a Flow of TimeStamp.
 */
interface ConfigDataSource {

    fun settings(): Flow<TimeStamp>
}
