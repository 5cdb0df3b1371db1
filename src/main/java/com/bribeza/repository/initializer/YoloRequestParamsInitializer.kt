/*
 * Registers, at app startup through androidx.startup, a provider that supplies extra common
 * request parameters. The declared dependencies make the storage and repository HTTP initializers
 * run before this one. Each create call on the provider builds a fresh map from cached install
 * attribution and the logged-in user, routed through a JSON round trip.
 */
package com.bribeza.repository.initializer

import android.content.Context
import android.text.TextUtils
import androidx.startup.Initializer
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.bribeza.base.auth.BaseAuthManager
import com.bribeza.base.installl.InstallTracker
import com.bribeza.cache.storage.initializer.YoloStorageHttpInitializer
import com.bribeza.repository.data.request.RequestExtraCommonParams
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.repository.http.model.common.ExtraParamsProvider
import java.util.TreeMap

class YoloRequestParamsInitializer : Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        // The provider is stored once, but it rebuilds its parameters on every create call, so
        // later logins or attribution updates are reflected.
        ExtraParamsProvider.setProvider(ParamsProvider())
        return true
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            YoloStorageHttpInitializer::class.java,
            YoloRepositoryHttpInitializer::class.java
        )
    }

    class ParamsProvider : ExtraParamsProvider.Provider {

        /**
         * The anonymous subclass preserves the generic type TreeMap<String, Any> so Gson can
         * recover it at runtime.
         */
        fun tokenType(): TypeToken<TreeMap<String, Any>> = object : TypeToken<TreeMap<String, Any>>() {}

        override fun create(): Any? {
            val publicParams = RequestExtraCommonParams()
            // Attribution is copied only when utmSource is non-empty, and otherwise all
            // attribution fields keep their defaults.
            InstallTracker.getCachedInfo()?.let { cp ->
                if (TextUtils.isEmpty(cp.utmSource)) {
                    return@let
                }
                // Null attribution values become empty strings here, which the loop below then
                // turns into "empty".
                publicParams.cnl = cp.cnl ?: ""
                publicParams.pCnl = cp.pCnl ?: ""
                publicParams.utmSource = cp.utmSource ?: ""
                publicParams.utmCampaign = cp.utmCampaign ?: ""
                publicParams.utmMedium = cp.utmMedium ?: ""
                publicParams.utmMediumName = cp.utmMediumName ?: ""
                publicParams.utmContent = cp.utmContent ?: ""
                publicParams.utmCountry = cp.utmCountry ?: ""
                publicParams.utmCreativeId = cp.utmCreativeId ?: ""
            }
            // With no user, uid and token keep whatever defaults RequestExtraCommonParams has.
            BaseAuthManager.getUser()?.let {
                publicParams.uid = it.uid
                publicParams.token = it.token
            }
            // Parsing into a TreeMap sorts keys alphabetically, and putAll into a LinkedHashMap
            // keeps that order. Fields Gson omits as null do not appear in the map.
            return LinkedHashMap<String, Any?>(16).also {
                // Any parse failure is swallowed, so the returned map can be empty.
                runCatching {
                    it.putAll(GsonUtils.fromJson<TreeMap<String, Any>>(GsonUtils.toJson(publicParams), tokenType().type))
                    // 空字符串参数值替换为 "empty"
                    it.keys.forEach { key ->
                        val value = it[key]
                        // Replacing the value of an existing key is not a structural change, so
                        // doing it while iterating keys is allowed. Non-String values are left
                        // untouched.
                        if (value is String && value.isEmpty()) {
                            it[key] = "empty"
                        }
                    }
                }
            }
        }

    }
}
