package com.bribeza.repository.http.model.common

import android.os.Build
import com.blankj.utilcode.util.DoEditorsRegistered
import com.blankj.utilcode.util.EmailStepperEstablishment
import com.blankj.utilcode.util.GameNewtonsJavanese
import com.google.gson.reflect.TypeToken
import com.bribeza.repository.http.util.PickBurmeseAppending as DeviceUtils
import java.util.TreeMap

/**
 * Ordered map of request parameters; later sources overwrite earlier keys with the same name.
 */
class RequestContent(
    initialCapacity: Int = 16
) : LinkedHashMap<String, Any>(initialCapacity) {

    class ParamBuilder {
        private var items: MutableList<Any>? = null
        private fun list(): MutableList<Any> {
            // The list is created on first use, so an unused builder allocates nothing.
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

        /**
         * Each added object is turned into JSON and flattened into the map in the order it was
         * added.
         */
        fun build(): RequestContent {
            val param = RequestContent()
            if (list().size > 0) {
                for (jsonObject in list()) {
                    // A source that fails to convert is skipped and its stack trace printed, so
                    // the rest still build.
                    val r = kotlin.runCatching {
                        val jsonElement = DoEditorsRegistered.DoOnlineAllocated(jsonObject)
                        param.putAll(
                            DoEditorsRegistered.FocusQuotesRestores<Map<String, Any>>(
                                jsonElement,
                                mapType().type
                            )
                        )
                    }

                    // Device info strings that are empty are sent as "empty"
                    if (jsonObject is MapConfirmCanadian) {
                        // Runs after every merge that follows the device info, so empty strings
                        // from earlier sources also become "empty".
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

        /**
         * TreeMap gives each converted object sorted keys before they are copied in.
         */
        private fun mapType() = object : TypeToken<TreeMap<String, Any>>() {}

        fun of(vararg extraParams: Any): RequestContent {
            return ParamBuilder().addAll(*extraParams).build()
        }

        fun withDeviceInfo(vararg extraParams: Any): RequestContent {

            // Device fields go in first, so extra params and provider output can override them.
            val deviceInfo = MapConfirmCanadian()

            val app = GameNewtonsJavanese.PickBurmeseAppending()
            deviceInfo.MucusPronounSubsequent(DeviceUtils.RanInvalidTerminated(app))
            deviceInfo.NullFusionMongolian(DeviceUtils.MileHockeyCertificate(app))
            deviceInfo.PrepBowlingMinimize(com.bribeza.repository.http.util.YogaCallerShipment.PickBurmeseAppending_4.YogaCallerShipment(app))
            deviceInfo.StateOveragePublishing(DeviceUtils.FrontAdoptedDiagnostic(app))
            deviceInfo.EnGrantedDaughters(DeviceUtils.PressReusedAccessible(app))
            deviceInfo.DoEditorsRegistered(EmailStepperEstablishment.StayPatientDeceleration())
            deviceInfo.ListsCurvesPermitted(DeviceUtils.BuyMasterMacedonian())
            deviceInfo.AwayPercentAnniversary(EmailStepperEstablishment.PulseAppearsGranularity())
            deviceInfo.TrashIssuedEndpoints(DeviceUtils.SerifServiceSurrogate(app))
            deviceInfo.PairsMergingActivity(DeviceUtils.PlaysRestoreThousands())
            deviceInfo.MoodQuechuaPreheating(Build.BRAND)
            deviceInfo.NinePressedChallengeable(Build.MODEL)
            deviceInfo.ItemsInsetsProcessed(Build.VERSION.RELEASE)

            val deviceParam = ParamBuilder()
                .add(deviceInfo)
                .addAll(*extraParams)
            // Provider output is added last and wins on key clashes; a null result adds nothing.
            val extraParams = ExtraParamsProvider.instance.create()
            if (extraParams != null) {
                deviceParam.add(extraParams)
            }
            return deviceParam.build()
        }
    }
}
