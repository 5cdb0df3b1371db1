/*
 * Wraps a LiveEvent of any type with a setter that runs on the main thread, so values can be
 * posted from any thread; observers use getLiveEvent, and currentValue reads the last value set.
 */
package com.bribeza.live.event

import androidx.lifecycle.MutableLiveData
import com.bribeza.live.event.core.LiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SingleLiveData<T> {

    private val liveEvent: LiveEvent<T> = LiveEvent()
    private val scope = CoroutineScope(Dispatchers.Main)

    fun getLiveEvent(): MutableLiveData<T>
        = liveEvent

    /**
     * Returns null until the first launched assignment has run.
     */
    fun currentValue(): T? = liveEvent.value
    fun handlerSend(data: T) {
        scope.launch {
            withContext(Dispatchers.Main) {
                liveEvent.value = data
            }
        }
    }
}
