package com.bribeza.repository.http.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Helpers for running coroutine code from Java callers.
 */
object JavaKotlinUtils {

    /**
     * Shared for the process and never cancelled, so coroutines launched here outlive any screen
     * or caller that started them.
     */
    @JvmField
    val scope = CoroutineScope(Dispatchers.IO)

    fun interface ErrorHandler {
        fun onError(error: Throwable)
    }

    // Errors of the flow are handed to the handler on the main thread.
    fun <T> asLiveData(flow: Flow<T>, appending: ErrorHandler? = null, flowOnDispatcher: CoroutineDispatcher = Dispatchers.IO): LiveData<T> {
        // flowOn comes before catch, so only upstream work moves to the given dispatcher; the
        // error callback runs after the upstream stops emitting.
        return flow.flowOn(flowOnDispatcher).catch {
            withContext(Dispatchers.Main) { appending?.onError(it) }
        }.asLiveData()
    }

    // Exceptions thrown by the runnable are swallowed.
    fun run(runnable: Runnable?, flowOnDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        scope.launch(flowOnDispatcher) {
            // A null runnable does nothing.
            runCatching { runnable?.run() }
        }
    }
}
