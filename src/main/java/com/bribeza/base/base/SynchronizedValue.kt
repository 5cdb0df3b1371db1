package com.bribeza.base.base

/**
 * Lazy value built once by creator under double-checked locking; a null result is not cached, so
 * later reads take the lock and return null without running creator again.
 */
class SynchronizedValue<T>(creator: () -> T) {
    fun getValue(): T {
        val value1 = storedValue
        if (value1 != null) return value1

        return synchronized(this) {
            val doubleCheck = storedValue
            @Suppress("UNCHECKED_CAST")
            if (doubleCheck != null || initializer == null) doubleCheck as T
            else {
                val newValue = initializer!!()
                storedValue = newValue
                initializer = null
                newValue
            }
        }
    }

    @Volatile
    private var storedValue: T? = null
    private var initializer: (() -> T)? = creator
}
