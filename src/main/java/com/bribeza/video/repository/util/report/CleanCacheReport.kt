/*
 * Reports a cache cleanup as the "debug_video_clean_cache" event. reportCleanCache puts the cache
 * type and size into a Bundle under the BundleKey names and passes it to ReportUtils.logEvent with
 * the application context.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object CleanCacheReport{

    object BundleKey {
        internal const val CLEAN_TYPE = "clean_type"
        internal const val CLEAN_FILES_LENGTH = "clean_files_length"
    }

    object CacheType {
        /** 模板包 */
        internal const val TEMPLATE = "template"
        /**临时缓存*/
        internal const val TEMPORARY = "temporary"
        /**模板解压后远程视频 */
        internal const val VIDEO_CACHE = "video_cache"
    }

    fun reportCleanCache(type: String, cacheSize: Int) {
        val args = Bundle()

        // If either put throws, runCatching discards the failure and the event is still logged
        // with whatever entries were set before it.
        runCatching {
            args.putString(BundleKey.CLEAN_TYPE, type)
            args.putInt(BundleKey.CLEAN_FILES_LENGTH, cacheSize)
        }

        ReportUtils.logEvent(BaseApplication.appContext, "debug_video_clean_cache", args)
    }
}
