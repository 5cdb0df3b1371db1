package com.bribeza.base.auth

/**
 * Told when the signed-in user changes.
 */
fun interface AuthStateListener {
    fun onAuthStateChanged()
}
