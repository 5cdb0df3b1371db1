/*
 * Ties a network status listener's registration to a Lifecycle through one extension function.
 */
package com.video.music.editor.maker.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.NetworkUtils

/**
 * Registers the network status listener for as long as this lifecycle lives; it is unregistered
 * when the owner is destroyed.
 */
fun Lifecycle.registerNetworkListener(listener: NetworkUtils.OnNetworkStatusChangedListener) {
    NetworkUtils.registerNetworkStatusChangedListener(listener)
    // Registers at once, whatever state the lifecycle is in; only destruction unregisters the
    // listener, not stop or pause.
    addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            NetworkUtils.unregisterNetworkStatusChangedListener(listener)
        }
    })
}
