/*
 * T is the config type that onConfigUpdated receives once a new config has been stored.
 */
package com.telsavio.telsavio.task

/**
 * Told when a new cloud config has been stored.
 */
interface ConfigListener<T> {
    fun onConfigUpdated(config: T)
}
