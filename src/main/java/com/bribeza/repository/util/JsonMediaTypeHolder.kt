/*
 * Parses the JSON UTF-8 media type once so OkHttp callers can share one instance.
 */
package com.bribeza.repository.util

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object JsonMediaTypeHolder {
  val jsonMediaType: MediaType = "application/json; charset=UTF-8".toMediaType()
}
