/*
 * Runs creator once with the first call's argument and caches the result under double-checked
 * locking; arguments of later calls are ignored.
 */
package com.bribeza.base.base

class SynchronizedFunctionValue<T, A>(creator: (A) -> T) {
    fun valueFor(arg: A): T {
        val value1 = storedValue
        if (value1 != null) return value1

        return synchronized(this) {
            val doubleCheck = storedValue
            @Suppress("UNCHECKED_CAST")
            if (doubleCheck != null || initializer == null) doubleCheck as T
            else {
                val newValue = initializer!!(arg)
                storedValue = newValue
                // Clearing initializer releases creator, so a null result is not rebuilt: later
                // calls take the lock and return null.
                initializer = null
                newValue
            }
        }
    }

    @Volatile
    private var storedValue: T? = null
    private var initializer: ((A) -> T)? = creator
}
