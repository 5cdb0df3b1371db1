/*
 * Stores and reads the list of magic-picture backgrounds under one YoloCache key, passing the
 * element class so it can be read back and an empty list as the fallback.
 */
package com.bribeza.video.repository.data.cache

import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.reponse.MagicPictureBg

object MagicPictureBackgroundCache {
    private const val KEY_MAGIC_PICTURE_BACKGROUND = "file_key_magic_picture_background"

    fun setMagicPictureBackgrounds(backgrounds: List<MagicPictureBg>) {
        YoloCache.put(KEY_MAGIC_PICTURE_BACKGROUND, backgrounds)
    }

    fun getMagicPictureBackgrounds(): List<MagicPictureBg> {
        return YoloCache.get(
            KEY_MAGIC_PICTURE_BACKGROUND,
            ArrayList(),
            MagicPictureBg::class.java
        )
    }
}
