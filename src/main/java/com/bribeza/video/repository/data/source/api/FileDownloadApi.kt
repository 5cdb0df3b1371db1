/*
 * Declares raw file downloads by a per-call URL, via GET or POST, returning the unparsed response
 * body for the caller to read.
 */
package com.bribeza.video.repository.data.source.api

import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileDownloadApi {

    @Streaming
    @Headers("Accept-Encoding:identity")
    @GET
    fun getFile(@Url fileUrl: String): Flow<ResponseBody>

    @Streaming
    @Headers("Accept-Encoding:identity")
    @POST
    fun postFile(@Url fileUrl: String): Flow<ResponseBody>


}
