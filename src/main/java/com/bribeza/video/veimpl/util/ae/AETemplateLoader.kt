/*
 * Loads the template's fragment description off the main thread and gives each editable layer a
 * MediaObject in turn, so the AEFragmentInfo that comes back already has its media set.
 */
package com.bribeza.video.veimpl.util.ae

import android.content.Context
import com.alvaza.models.AEFragmentInfo
import com.alvaza.models.MediaObject
import com.alvaza.utils.AEFragmentUtils
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import com.bribeza.video.veimpl.util.MediaObjectUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Parses a template's AE file (config.dataPath) and puts the chosen media into its replaceable
 * layers: videos first, then images, cycled when the template has more slots than media.
 * "frompic" layers take their media from another layer and are left alone. A file that can't be
 * parsed gives null. Processed media already in the cache (keyed by path) are reused.
 */
object AETemplateLoader {

    /**
     * Suspends the caller while parsing and media creation run on Dispatchers.IO. The cache map is
     * only read here, never written.
     */
    suspend fun load(
        context: Context,
        config: AETemplateConfig,
        imageList: List<LocalMedia>,
        videoList: List<LocalMedia>,
        cache: MutableMap<String, MediaObject>
    ): AEFragmentInfo? = withContext(Dispatchers.IO) {
        // runCatching turns any exception from loadSync into null, and a null result also ends the
        // load with null.
        val info = runCatching { AEFragmentUtils.loadSync(config.dataPath) }.getOrNull() ?: return@withContext null
        val medias = videoList + imageList
        var index = 0
        for (layer in info.layers) {
            // With no media at all, every layer stays as parsed. Because this check runs before
            // the modulo below, that modulo never divides by zero.
            if (medias.isEmpty() || layer.layerType != AEFragmentInfo.LayerType.EDIT) continue
            if (layer.name.lowercase(Locale.ROOT).contains("frompic")) continue
            // index moves only for layers that take media. With 2 videos and 1 image across 5
            // editable layers, the layers get v1, v2, i1, v1, v2. A media whose MediaObject can't
            // be built still uses up its turn, and that layer keeps its previous mediaObject.
            val localMedia = medias[index++ % medias.size]
            layer.mediaObject = cache[localMedia.path] ?: MediaObjectUtils.createMediaObject(localMedia) ?: continue
        }
        info
    }
}
