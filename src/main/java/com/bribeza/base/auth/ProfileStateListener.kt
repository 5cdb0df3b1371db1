package com.bribeza.base.auth

/**
 * Told when the user's profile changes.
 */
fun interface ProfileStateListener {
    fun onProfileStateChanged()
}
