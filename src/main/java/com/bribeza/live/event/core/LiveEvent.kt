/*
 * Delivers each set value once per observer instead of replaying the last value to late
 * subscribers: observers are wrapped, setValue flags every current wrapper pending, and a wrapper
 * forwards only while flagged. In PreferFirstObserver mode a value set with no observers is kept
 * for the next observe call.
 */
package com.bribeza.live.event.core

import android.annotation.SuppressLint
import androidx.annotation.MainThread
import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * 事件分发
 */
@SuppressLint("RestrictedApi")
class LiveEvent<T>(private val config: LiveEventConfig = LiveEventConfig.Normal) :
    MediatorLiveData<T>() {
    /**
     * Wrappers registered with LiveData; used to reject duplicate observers and to map an original
     * observer back to its wrapper on removal.
     */
    private val observers = ArraySet<ObserverWrapper<*>>()
    private var pending: Boolean = false

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (observers.any { it.observer === observer }) {
            return
        }
        val wrapper = ObserverWrapper<T>(observer)
        // Only observe consumes this flag, so the first lifecycle observer receives the value when
        // its owner becomes active.
        if (pending) {
            pending = false
            wrapper.markPending()
        }
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        if (observers.any { it.observer === observer }) {
            return
        }
        val wrapper = ObserverWrapper<T>(observer)
        observers.add(wrapper)
        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // LiveData itself passes the wrapper when removing an observer whose owner was destroyed.
        if (observer is ObserverWrapper<*> && observers.remove(observer)) {
            super.removeObserver(observer)
            return
        }
        val wrapper = observers.firstOrNull { it.observer == observer }
        if (wrapper != null) {
            observers.remove(wrapper)
            @Suppress("UNCHECKED_CAST")
            super.removeObserver(wrapper as Observer<in T>)
        }
    }

    @MainThread
    public override fun setValue(t: T?) {
        if (config == LiveEventConfig.PreferFirstObserver && observers.isEmpty()) {
            pending = true
        }
        observers.forEach { it.markPending() }
        super.setValue(t)
    }

    class ObserverWrapper<T>(val observer: Observer<in T>) : Observer<T> {
        private var pending = false
        fun markPending() {
            pending = true
        }

        override fun onChanged(t: T) {
            // A new, unflagged wrapper ignores LiveData's replay of the existing value.
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }
    }
}
