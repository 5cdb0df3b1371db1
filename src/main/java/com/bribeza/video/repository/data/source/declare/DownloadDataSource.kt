/*
 * Declares fetching a file by url as a flow of ResponseBody; the local implementation emits
 * nothing, and the remote one asks FileDownloadApi.
 */
package com.bribeza.video.repository.data.source.declare

import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

interface DownloadDataSource {
    /**
     * The caller must close each emitted OkHttp ResponseBody once it has read it, or the
     * connection stays held.
     */
    fun download(fileUrl: String): Flow<ResponseBody>
}
