// Stand-in for Firebase Remote Config (not served, and no Google servers here): holds defaults and values set in it.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val active = HashMap<String, String>()
    private val fetched = HashMap<String, String>()

    var settings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    @Synchronized
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        // Settings are only stored here and nothing in this class reads them, unlike Firebase,
        // where minimumFetchIntervalInSeconds throttles fetches and fetchTimeoutInSeconds bounds
        // them.
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Values a fetch would bring: there is no server here, so they are set on the stand-in. */
    @Synchronized
    fun setFetchedValues(values: Map<String, String>) {
        fetched.putAll(values)
    }

    /** Activates the values fetched since the last activation; true when there were any. */
    @Synchronized
    fun fetchAndActivate(): Task<Boolean> {
        val changed = fetched.isNotEmpty()
        active.putAll(fetched)
        fetched.clear()
        return Tasks.forResult(changed)
    }

    @Synchronized
    fun getValue(key: String): FirebaseRemoteConfigValue = when (key) {
        in active -> FirebaseRemoteConfigValue(active.getValue(key), VALUE_SOURCE_REMOTE)
        in defaults -> FirebaseRemoteConfigValue(defaults.getValue(key), VALUE_SOURCE_DEFAULT)
        else -> FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC)
    }

    fun getString(key: String): String = getValue(key).asString()

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2

        private val defaultInstance by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = defaultInstance
    }
}
