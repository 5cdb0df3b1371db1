/*
 * Turns a backend Response into Flow results. The suspend-block builders and the Flow-mapping
 * extensions share one success check on code(): they emit data() or Unit, or else throw
 * ResponseErrorException, which commonCatch can print before ending the flow.
 */
package com.bribeza.repository.http.util

import com.bribeza.repository.http.model.common.Response
import com.bribeza.repository.http.model.common.ResponseErrorException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

// Response codes 0, 7 and 8 are treated as success; any other code raises ResponseErrorException.
fun <T> executeUnit(
    block: suspend () -> Response<T>
): Flow<Unit> = flow {
    // Runs only when the flow is collected, once per collector.
    val dataBaseResponse = block()
    when (dataBaseResponse.code()) {
        0, 7, 8 -> emit(Unit)
        else -> throw ResponseErrorException(dataBaseResponse.code(), dataBaseResponse.msg())
    }
}

fun <T> execute(
    block: suspend () -> Response<T>
): Flow<T> = flow {
    val dataBaseResponse = block()
    when (dataBaseResponse.code()) {
        // A success code with null data() throws NullPointerException instead of
        // ResponseErrorException.
        0, 7, 8 -> emit(dataBaseResponse.data()!!)
        else -> throw ResponseErrorException(dataBaseResponse.code(), dataBaseResponse.msg())
    }
}

fun <T> Flow<Response<T>>.executeUnit(): Flow<Unit> = map { value ->
    when (value.code()) {
        0, 7, 8 -> Unit
        else -> throw ResponseErrorException(value.code(), value.msg())
    }
}

fun <T> Flow<Response<T>>.execute(): Flow<T> = map { value ->
    when (value.code()) {
        0, 7, 8 -> value.data()!!
        else -> throw ResponseErrorException(value.code(), value.msg())
    }
}

/**
 * Catches only upstream exceptions, so it must come after execute; the flow then completes without
 * emitting more.
 */
fun <T> Flow<T>.commonCatch(): Flow<T> =
    catch { error -> error.printStackTrace() }
