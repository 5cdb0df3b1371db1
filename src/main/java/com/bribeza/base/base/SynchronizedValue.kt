package com.bribeza.base.base

/**
 * Lazy value built once by creator under double-checked locking; a null result is never cached, so
 * creator would run again and hit a null initializer.
 */
class SynchronizedValue<T>(creator: () -> T) {
    fun getValue(): T {
        val value1 = storedValue
        if (value1 != null) return value1

        return synchronized(this) {
            val doubleCheck = storedValue
            if (doubleCheck != null) doubleCheck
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
