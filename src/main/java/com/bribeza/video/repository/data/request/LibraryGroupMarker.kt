package com.bribeza.video.repository.data.request

import androidx.annotation.RestrictTo

/**
 * Library group marker annotation, restricted to use within the library group.
 */
@Retention(AnnotationRetention.SOURCE)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
annotation class LibraryGroupMarker {
    /**
     * The annotation has SOURCE retention, so this constant is read only from code, not at
     * runtime.
     */
    companion object {
        const val NAME = "system"
    }
}
