/*
 * Keeps asset typefaces in a map keyed by asset path, so each path is created once and then
 * shared.
 */
package com.video.music.editor.maker.util

import android.content.res.AssetManager
import android.graphics.Typeface
import java.util.Hashtable

object TypefaceCache {

    val typefaceCache: Hashtable<String, Typeface> = Hashtable<String, Typeface>()
    /**
     * A cached entry is returned without using mgr, so the first manager passed for a path decides
     * its typeface.
     */
    fun loadCachedTypeface(mgr: AssetManager, assetPath: String): Typeface? {
        // The check, creation and store run under one lock, so each asset path is loaded at most
        // once.
        synchronized(typefaceCache) {
            if (typefaceCache.containsKey(assetPath)) {
                return typefaceCache[assetPath]
            }
            return try {
                typefaceCache[assetPath] = Typeface.createFromAsset(mgr, assetPath)
                typefaceCache[assetPath]
            } catch (e: Exception) {
                // A failed load is not cached, so the next call tries again.
                null
            }
        }
    }

}
