/*
 * Builds the flat parameter map sent with HTTP requests. ParamBuilder turns each collected object
 * into JSON with Gson and merges its fields into one map, so a later object's key replaces an
 * earlier value. withDeviceInfo puts a filled CommonRequest first, then caller extras, then
 * provider extras.
 */
package com.bribeza.repository.http.model.common

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.bribeza.yolohttp.DeviceInfo as DeviceUtils
import java.util.TreeMap

/**
 * Backed by LinkedHashMap, so keys keep the order in which build first inserted them.
 */
class RequestContent(
    initialCapacity: Int = 16
) : LinkedHashMap<String, Any>(initialCapacity) {

    class ParamBuilder {
        private var items: MutableList<Any>? = null
        private fun list(): MutableList<Any> {
            return items ?: mutableListOf<Any>().also { items = it }
        }

        fun addAll(vararg array: Any): ParamBuilder {
            list().addAll(array.toList())
            return this
        }

        fun add(obj: Any): ParamBuilder {
            list().add(obj)
            return this
        }

        fun build(): RequestContent {
            val param = RequestContent()
            if (list().size > 0) {
                for (jsonObject in list()) {
                    // A conversion error is caught here and only printed below, so the loop goes
                    // on to the next object.
                    val r = kotlin.runCatching {
                        val jsonElement = GsonUtils.toJson(jsonObject)
                        // Read back as a TreeMap, each object's fields arrive sorted by key; Gson
                        // turns JSON numbers into Double, so an Int 5 is stored as 5.0.
                        param.putAll(
                            GsonUtils.fromJson<Map<String, Any>>(
                                jsonElement,
                                mapType().type
                            )
                        )
                    }

                    // Device info strings that are empty are sent as "empty"
                    if (jsonObject is CommonRequest) {
                        // Scans every key merged so far, not only this object's; in withDeviceInfo
                        // the CommonRequest comes first, so only its strings, such as a cv of "",
                        // become "empty".
                        for (key: String in param.keys) {
                            if (param[key] is String && (param[key] as String).isEmpty())
                                param[key] = "empty"
                        }
                    }
                    r.exceptionOrNull()?.printStackTrace()
                }
            }
            return param
        }
    }

    companion object {

        private fun mapType() = object : TypeToken<TreeMap<String, Any>>() {}

        fun of(vararg extraParams: Any): RequestContent {
            return ParamBuilder().addAll(*extraParams).build()
        }

        fun withDeviceInfo(vararg extraParams: Any): RequestContent {

            val deviceInfo = CommonRequest()

            val app = Utils.getApp()
            deviceInfo.did = DeviceUtils.getDeviceId(app)
            deviceInfo.gaid = DeviceUtils.getGaidOrFetch(app)
            deviceInfo.mcc = DeviceUtils.getMcc(app)
            deviceInfo.mnc = DeviceUtils.getMnc(app)
            deviceInfo.lang = DeviceUtils.getLanguage(app)
            deviceInfo.pkg = AppUtils.getAppPackageName()
            deviceInfo.ts = DeviceUtils.currentTimeSeconds()
            deviceInfo.cv = AppUtils.getAppVersionName() ?: ""
            deviceInfo.isRooted = DeviceUtils.isRooted(app)
            deviceInfo.isVPNUsed = DeviceUtils.isVpnUsed()
            deviceInfo.phoneBrand = Build.BRAND
            deviceInfo.phoneModel = Build.MODEL
            deviceInfo.osVer = Build.VERSION.RELEASE

            // Order sets precedence: caller extras overwrite device fields of the same name, and
            // provider extras overwrite both.
            val deviceParam = ParamBuilder()
                .add(deviceInfo)
                .addAll(*extraParams)
            // Shadows the vararg parameter; a null result, as from the default provider, adds
            // nothing.
            val extraParams = ExtraParamsProvider.instance.create()
            if (extraParams != null) {
                deviceParam.add(extraParams)
            }
            return deviceParam.build()
        }
    }
}
