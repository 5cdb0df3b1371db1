/*
 * Holds one shared OkHttp MediaType value for UTF-8 JSON content.
 */
package com.bribeza.repository.http.util

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object HttpMediaType {
    val mediaType: MediaType = "application/json; charset=UTF-8".toMediaType()
}
