/*
 * Retrofit call-adapter factory for Flow return types. get builds a BodyCallAdapter for the Flow's
 * type argument, whose adapt wraps the Call in a cold flow that awaits the response and emits its
 * body.
 */
package com.bribeza.repository.http.retrofit.adapter.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.HttpException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets service methods return Flow<T>: each collection sends the call once and emits its body;
 * a non-2xx answer ends the flow with HttpException.
 */
class FlowCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit to ask the next registered factory, so non-Flow return
        // types are left to the others.
        if (getRawType(returnType) != Flow::class.java) {
            return null
        }
        check(returnType is ParameterizedType) { "Flow return type must be parameterized as Flow<Foo>" }
        // For Flow<out User>, the upper bound User becomes the type the converter must parse.
        return BodyCallAdapter<Any?>(getParameterUpperBound(0, returnType))
    }

    private class BodyCallAdapter<T>(private val responseType: Type) : CallAdapter<T, Flow<T>> {
        override fun responseType(): Type = responseType

        override fun adapt(call: Call<T>): Flow<T> = flow {
            // Cloning lets every collection send a fresh request, since a Retrofit Call runs only
            // once.
            val response = call.clone().awaitResponse()
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
            @Suppress("UNCHECKED_CAST")
            emit(response.body() as T)
        }
    }

    companion object {
        @JvmStatic
        fun create(): FlowCallAdapterFactory = FlowCallAdapterFactory()
    }
}
