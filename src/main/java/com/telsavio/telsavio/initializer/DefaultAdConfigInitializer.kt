/*
 * At app startup, hands the Application to AdConfigNewServerManager and asks it to refresh the
 * cloud ad config in a background IO coroutine. create returns true at once and does not wait for
 * that refresh.
 */
package com.telsavio.telsavio.initializer

import android.app.Application
import android.content.Context

import androidx.startup.Initializer

import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.telsavio.telsavio.cloud.AdConfigNewServerManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DefaultAdConfigInitializer : Initializer<Boolean> {

    private val scope = CoroutineScope(Dispatchers.IO)
    override fun create(context: Context): Boolean {
        scope.launch(Dispatchers.IO) {
            // Throws ClassCastException inside the coroutine if the given context is not an
            // Application.
            AdConfigNewServerManager.instance.setApplication(context as Application)
            AdConfigNewServerManager.instance.updateCloudConfig()
        }
        return true
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(YoloRepositoryHttpInitializer::class.java)
    }
}
