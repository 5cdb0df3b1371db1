/*
 * Declares loading the MagicPictureBg backgrounds, taking no parameters and no page.
 */
package com.bribeza.video.repository.data.source.declare

import com.bribeza.video.repository.data.reponse.MagicPictureBg
import kotlinx.coroutines.flow.Flow

interface MagicPictureDataSource {
    /**
     * The whole list comes in one emission.
     */
    fun getMagicPictures() : Flow<List<MagicPictureBg>>
}
