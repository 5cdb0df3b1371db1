/*
 * Declares loading a mixed list of objects whose types the interface leaves open.
 */
package com.bribeza.video.repository.data.source.declare

import kotlinx.coroutines.flow.Flow

interface RecorderTemplateDataSource {

    /**
     * Elements are typed Any, so collectors must check or cast each one.
     */
    fun getObjects(): Flow<List<Any>>

}
