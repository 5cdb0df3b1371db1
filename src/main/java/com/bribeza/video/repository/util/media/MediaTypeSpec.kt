/*
 * Source-only annotation whose companion holds kind codes 0 and 1; allTypes() builds a new array
 * each call and supplies AlbumConfig's default media types.
 */
package com.bribeza.video.repository.util.media

import androidx.annotation.RestrictTo

import kotlin.annotation.AnnotationRetention

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@Retention(AnnotationRetention.SOURCE)
annotation class MediaTypeSpec {
    companion object {
        const val KIND_ZERO = 0
        const val KIND_ONE = 1

        fun allTypes(): Array<Int> = arrayOf(KIND_ZERO, KIND_ONE)
    }
}
