/*
 * Holds one shared LiveData of Intent event wrappers in an enum singleton; send and handlerSend
 * set its value on the main thread through a coroutine, and observers subscribe through
 * getLiveEvent.
 */
package com.bribeza.live.event

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.bribeza.live.event.core.LiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

enum class EventIntentLiveData {
    INSTANCE;

    private val liveEvent: MutableLiveData<EventWrapper<Intent>> = LiveEvent()

    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * The value is assigned later, once the main dispatcher runs the launched coroutine, not
     * before this call returns.
     */
    fun handlerSend(event: EventWrapper<Intent>) {
        scope.launch {
            withContext(Dispatchers.Main) {
                liveEvent.value = event
            }
        }
    }

    fun getLiveEvent(): MutableLiveData<EventWrapper<Intent>>
        = liveEvent

    companion object {
        @JvmStatic
        fun send(event: EventWrapper<Intent>) {
            INSTANCE.handlerSend(event)
        }
    }
}
