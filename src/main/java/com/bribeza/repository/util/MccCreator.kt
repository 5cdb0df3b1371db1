/*
 * Single-method interface, usable as a Kotlin lambda, returning an MCC string or null.
 */
package com.bribeza.repository.util

/**
 * Supplies the MCC to use instead of the device's own; null or empty falls back to the device.
 */
fun interface MccCreator {
    fun mcc(): String?
}
