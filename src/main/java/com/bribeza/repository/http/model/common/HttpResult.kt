/*
 * Generic reply envelope that Gson fills by key and that answers the Response interface from its
 * own fields.
 */
package com.bribeza.repository.http.model.common

import com.google.gson.annotations.SerializedName

/**
 * Wraps a response payload of type T under the JSON key "data", with "msg" and "error" beside it;
 * error starts at -1 and msg at "" when built in code without arguments.
 */
data class HttpResult<T>(
    @SerializedName("data")
    var data: T? = null,
    @SerializedName("msg")
    var msg: String = "",
    @SerializedName("error")
    var error: Int = -1
) : Response<T> {

    /**
     * The JSON error field serves as code(), so callers such as RequestReporter compare error, not
     * an HTTP status, against 0.
     */
    override fun code(): Int = error

    override fun msg(): String = msg

    override fun data(): T? = data

    override fun toString(): String {
        return "HttpResult(data=$data, msg=$msg, error=$error)"
    }

}
