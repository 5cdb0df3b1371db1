/*
 * Exception carrying a numeric state and a message, read through error() and state().
 */
package com.bribeza.repository.http.model.common

import com.google.gson.annotations.SerializedName

class ResponseErrorException(
    @SerializedName("state") private val state: Int,
    @SerializedName("errorMessage") private val errorMessage: String
) : Exception() {

    fun error(): String = errorMessage

    fun state(): Int = state
}
