/*
 * Declares one GET on the client_api root, where both the page and its items are untyped and the
 * page itself may be null.
 */
package com.bribeza.video.repository.data.source.api

import com.bribeza.repository.http.model.common.HttpResult
import com.bribeza.video.repository.data.reponse.common.PageList
import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET

interface RootApi {

    @GET("/client_api/")
    fun getRoot(): Flow<HttpResult<PageList<Any?>?>>

}
