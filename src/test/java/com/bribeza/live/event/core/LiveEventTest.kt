/*
 * Pins down LiveEvent's delivery rules: each value reaches an observer once, a value set earlier
 * is not replayed, and with PreferFirstObserver the first observer takes a pending value. Owner is
 * a LifecycleOwner whose registry the test moves to RESUMED, so observe() treats it as active.
 */
package com.bribeza.live.event.core

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveEventTest {

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun eachValueReachesAnObserverOnceAndIsNotReplayed() {
        val event = LiveEvent<String>()
        val seen = mutableListOf<String>()
        val observer = Observer<String> { seen.add(it) }
        event.observeForever(observer)
        // Registering the same observer twice still yields a single delivery of "a".
        event.observeForever(observer)
        event.value = "a"
        assertEquals(listOf("a"), seen)

        // A late observer does not get the last value.
        val late = mutableListOf<String>()
        event.observeForever { late.add(it) }
        assertEquals(emptyList<String>(), late)

        // After removal only the late observer receives "b".
        event.removeObserver(observer)
        event.value = "b"
        assertEquals(listOf("a"), seen)
        assertEquals(listOf("b"), late)
    }

    @Test
    fun preferFirstObserverKeepsAValueSetBeforeAnyoneListened() {
        val event = LiveEvent<String>(LiveEventConfig.PreferFirstObserver)
        event.value = "early"
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        val owner = Owner()
        // LiveData only delivers to owners at STARTED or above, so the state is raised before
        // observing.
        owner.registry.currentState = Lifecycle.State.RESUMED
        event.observe(owner) { first.add(it) }
        event.observe(owner) { second.add(it) }
        // The first observer takes "early"; the second registers after it was taken and gets
        // nothing.
        assertEquals(listOf("early"), first)
        assertEquals(emptyList<String>(), second)

        val normal = LiveEvent<String>()
        normal.value = "early"
        val missed = mutableListOf<String>()
        // Without the config the value set before any observer is dropped.
        normal.observe(owner) { missed.add(it) }
        assertEquals(emptyList<String>(), missed)
    }
}
