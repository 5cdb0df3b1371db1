/*
 * Read view of a reply, which HttpResult answers from its error, msg and data fields.
 */
package com.bribeza.repository.http.model.common

/**
 * A server answer: its code (0, 7 and 8 mean success), message and data.
 */
interface Response<T> {
    fun code(): Int
    fun msg(): String
    fun data(): T?
}
