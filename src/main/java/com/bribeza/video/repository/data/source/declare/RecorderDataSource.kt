/*
 * Declares loading the recorder categories as one RecorderCategory list, with no parameters.
 */
package com.bribeza.video.repository.data.source.declare

import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory
import kotlinx.coroutines.flow.Flow

interface RecorderDataSource {

    /**
     * The whole category list comes in one emission; this call takes no page.
     */
    fun getRecorderCategories(): Flow<List<RecorderCategory>>

}
