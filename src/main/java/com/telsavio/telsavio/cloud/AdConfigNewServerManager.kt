/*
 * Supplies the ad configuration, a map from ad format to bundle lists, and refreshes it from the
 * server. loadAdConfig answers from memory first. If that is empty it uses, in order, the parsed
 * debug JSON, YoloCache, or a config built from the bundled asset, where each device falls into a
 * 0..99 bucket that decides which country-specific groups it gets. updateCloudConfig fetches
 * through AdRepository on an IO coroutine; outside debug mode it replaces the in-memory copy,
 * notifies listeners and writes config and timestamp to YoloCache. setApplication should run
 * before any asset build, or that build throws and yields an empty AdConfig.
 */
package com.telsavio.telsavio.cloud

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.telsavio.telsavio.AppSettings
import com.telsavio.telsavio.ad.report.AdCloudApiDebugReport
import com.telsavio.telsavio.api.source.AdRepository
import com.telsavio.telsavio.cloud.bean.AdBundle
import com.telsavio.telsavio.cloud.bean.AdConfig
import com.telsavio.telsavio.cloud.bean.AdConfigSource
import com.telsavio.telsavio.cloud.bean.AdType
import com.telsavio.telsavio.cloud.bean.AdCloudResponse
import com.telsavio.telsavio.cloud.bean.AdConfigSourceBundle
import com.telsavio.telsavio.cloud.bean.Country
import com.telsavio.telsavio.cloud.bean.hasAnyAdType
import com.telsavio.telsavio.cloud.bean.toAdGroup
import com.telsavio.telsavio.task.ConfigListener
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.util.MccCountries
import com.bribeza.storage.StorageLog
import com.bribeza.yolohttp.DeviceInfo
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.math.BigInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

/**
 * A singleton reached through the companion's instance property, since the constructor is private.
 */
class AdConfigNewServerManager private constructor() {

    /**
     * Once set, loadAdConfig returns this copy without checking YoloCache or the asset; only a
     * usable non-debug server response replaces it.
     */
    private var cachedAdConfig: AdConfig? = null
    /**
     * Blocks a second fetch while one is running; it is set before launch and cleared in
     * onCompletion, so both success and failure release it.
     */
    private var updating = false
    /**
     * Set only after a response carrying some ad type; together with the expiry check it lets
     * updateCloudConfig skip fetching.
     */
    private var configLoaded = false

    /**
     * Expired means more than 300,000 ms since the stored fetch time; e.g. stored 1,000,000 and
     * now 1,300,001 gives 300,001, so expired. A missing timestamp defaults to 0 and so always
     * counts as expired.
     */
    fun isConfigExpired(): Boolean {
        val lastUpdateTime = YoloCache.getLong(CONFIG_UPDATE_TIME_KEY, 0L)
        return System.currentTimeMillis() - lastUpdateTime > 5 * 60 * 1000
    }

    /**
     * Returns early while a loaded config is still fresh or a fetch is in flight; otherwise it
     * reports, then fetches asynchronously and returns at once.
     */
    fun updateCloudConfig() {
        if (configLoaded && !isConfigExpired()) {
            return
        }
        if (updating) {
            return
        }
        updating = true

        // Only the first group of the first interstitial bundle is read, and only for the debug
        // report; any missing entry or index error ends as an empty string. Calling loadAdConfig
        // here may itself read YoloCache or build the asset config.
        val adUnitId = try {
            loadAdConfig().get(AdType.INTERSTITIAL.value())?.get(0)?.groups?.get(0)?.adUnitId
        } catch (e: Throwable) {
            null
        }
        val finalAdUnitId = adUnitId ?: ""
        // Report code 10 is sent before the request, 12 on a flow error and 11 on a usable
        // response.
        AdCloudApiDebugReport.reportDebugAdCloudApi(10, finalAdUnitId)

        scope.launch(Dispatchers.IO) {
            // catch absorbs upstream errors so collect does not rethrow, and onCompletion runs
            // after both normal and failed completion.
            AdRepository.getInstance().getAdConfig().catch {
                AdCloudApiDebugReport.reportDebugAdCloudApi(12, finalAdUnitId)
                it.printStackTrace()
            }.onCompletion {
                updating = false
            }.collect {
                // A response with no ad type is ignored, leaving memory, timestamp and
                // configLoaded untouched, so the next call fetches again.
                if (it?.adConfig?.hasAnyAdType() == true) {
                    val emitAdUnitId = try {
                        it?.adConfig?.get(AdType.INTERSTITIAL.value())?.get(0)?.groups?.get(0)?.adUnitId
                    } catch (e: Throwable) {
                        null
                    }
                    val finalEmitAdUnitId = emitAdUnitId ?: ""
                    AdCloudApiDebugReport.reportDebugAdCloudApi(11, finalEmitAdUnitId)
                    // configLoaded is set even in debug mode, but there no timestamp is written
                    // here, so the expiry check then depends on whatever time was stored earlier.
                    configLoaded = true
                    if (!AppSettings.isDebug) {
                        // Memory is updated before listeners run, so a listener calling
                        // loadAdConfig sees the new config; listeners are called on this IO
                        // coroutine, not the main thread.
                        cachedAdConfig = it.adConfig
                        notifyListeners(it)
                        YoloCache.put(CONFIG_KEY, it.adConfig, true)
                        YoloCache.put(CONFIG_UPDATE_TIME_KEY, System.currentTimeMillis())
                    }
                }
            }
        }
    }

    /**
     * Builds the config from the asset's source bundles. Default groups become default bundles for
     * a format. Non-default groups are chosen by country weight only when the device bucket and
     * channel are both known; otherwise the defaults stand.
     */
    private fun buildAdConfig(): AdConfig? {
        val context = application!!
        val fileName = "ad_config_source.json"
        // The parsed source is walked as pairs of ad format and source bundle list.
        val configSource = GsonUtils.fromJson(readAsset(context, fileName), AdConfigSource::class.java)

        val deviceId = DeviceInfo.getDeviceId(context)
        // The device ID is read as a hexadecimal number taken mod 100, e.g. "ff" = 255 gives
        // bucket 55. An ID that does not parse as hex gives -1, which turns off country selection
        // below.
        val deviceHashCode = try {
            BigInteger(deviceId, 16).remainder(BigInteger.valueOf(100)).toLong()
        } catch (e: Throwable) {
            null
        } ?: -1L

        // The country comes from the device MCC; an empty result also turns off country selection.
        val channel = MccCountries.countryForMcc(DeviceInfo.getMcc(context))

        val adConfig = AdConfig()
        for ((adFormat, sourceList) in configSource) {
            if (sourceList.isNullOrEmpty()) {
                continue
            }
            // bundleList gathers source bundles with non-default groups, one add for each such
            // group; bundleList2 gathers AdBundles built from groups whose isDefault is 1.
            val bundleList = ArrayList<AdConfigSourceBundle>()
            val bundleList2 = ArrayList<AdBundle>()

            val time = System.currentTimeMillis()

            sourceList.forEach { bundle ->
                val bundleId = bundle.configId
                val bundleName = bundle.name
                val bundleMaxCacheCount = bundle.adMaxCacheCount
                val bundleFormat = bundle.adFormat
                // Default bundles always carry an empty tag, whatever adTag the source holds.
                val adTag = if (bundle.isDefault) "" else bundle.adTag
                val isDefaultFormat = bundle.isDefault

                // groups of type 1 form the default bundle list
                bundle.groups.forEach { s ->
                    if (s.isDefault == 1) {
                        bundleList2.add(
                            AdBundle(
                                bundleId,
                                bundleName,
                                bundleMaxCacheCount,
                                bundleFormat,
                                adTag,
                                s.adBundle.map { it.toAdGroup() },
                                isDefaultFormat
                            )
                        )
                    } else {
                        bundleList.add(bundle)
                    }
                }
            }

            StorageLog.logDebug("ad_config_source", "$adFormat adSourceBundleList.forEach: ${System.currentTimeMillis() - time}")

            // Starts as the default bundles and is replaced only when country selection runs.
            var adConfigBundleList = bundleList2
            if (deviceHashCode != -1L && !TextUtils.isEmpty(channel) && bundleList.isNotEmpty()) {
                val configBundleList = ArrayList<AdBundle>()
                bundleList.forEach { bundle ->
                    val bundleId = bundle.configId
                    val bundleName = bundle.name
                    val bundleMaxCacheCount = bundle.adMaxCacheCount
                    val bundleFormat = bundle.adFormat
                    val adTag = if (bundle.isDefault) "" else bundle.adTag
                    val isDefaultFormat = bundle.isDefault
                    bundle.groups.forEach { s ->
                        if (s.isDefault == 1) {
                            // Default groups were handled in the first pass, so this only skips to
                            // the next group.
                            return@forEach
                        }
                        var match = false

                        // the device bucket (0..99) selects this group when it lies within the channel's weight
                        val indexOf = s.countryList.indexOf(Country(channel))
                        if (indexOf != -1) {
                            // A group matches when the bucket is at least 100 minus its
                            // percentage. Percentage 30 selects buckets 70..99, so bucket 55
                            // misses; percentage 50 selects 50..99, so bucket 55 matches.
                            if (deviceHashCode >= 100 - s.countryList[indexOf].percentage) {
                                match = true
                                configBundleList.add(
                                    AdBundle(
                                        bundleId,
                                        bundleName,
                                        bundleMaxCacheCount,
                                        bundleFormat,
                                        adTag,
                                        s.adBundle.map { it.toAdGroup() },
                                        isDefaultFormat
                                    )
                                )
                            }
                        }
                        if (!match) {
                            // On no match, a default bundle is looked up by comparing against
                            // AdBundle(adTag = adTag), so what counts as equal rests on AdBundle's
                            // equals.
                            val indexOfBundle = adConfigBundleList.indexOf(AdBundle(adTag = adTag))
                            if (indexOfBundle != -1) {
                                configBundleList.add(adConfigBundleList[indexOfBundle])
                            }
                        }
                    }
                }
                // The selected list replaces the defaults entirely; defaults survive only through
                // the fallback above.
                adConfigBundleList = configBundleList
            }
            // A format that ends with no bundles is left out of the map rather than mapped to an
            // empty list.
            if (adConfigBundleList.isNotEmpty()) {
                adConfig[adFormat] = adConfigBundleList
            }
            StorageLog.logDebug("ad_config_source", "$adFormat end: ${System.currentTimeMillis() - time}")
        }
        StorageLog.logDebug("ad_config_source", "initAdConfig: $deviceId $deviceHashCode $adConfig")

        return adConfig
    }

    /**
     * Any throwable from building, such as an unset application or bad asset JSON, yields an empty
     * AdConfig, so the result is never null in practice.
     */
    private fun loadConfigSafely(): AdConfig? {
        var adConfig: AdConfig? = null
        try {
            adConfig = buildAdConfig()
        } catch (e: Throwable) {
        }
        return adConfig ?: AdConfig()
    }

    /**
     * Debug mode always uses the parsed test JSON. Otherwise the order is the in-memory copy, then
     * the asset when useLocalConfig is set, then YoloCache, then the asset.
     */
    fun loadAdConfig(): AdConfig {
        if (AppSettings.isDebug) {
            if (debugAdConfig == null) {
                debugAdConfig = parseTestConfig()
            }
            return debugAdConfig ?: AdConfig()
        }
        if (cachedAdConfig != null) {
            return cachedAdConfig!!
        }
        if (AppSettings.useLocalConfig) {
            cachedAdConfig = loadConfigSafely()
            return cachedAdConfig!!
        }
        // A YoloCache read error is only logged; the asset-built fallback is kept in memory but
        // not written to YoloCache.
        try {
            cachedAdConfig = YoloCache.get(CONFIG_KEY, null, AdConfig::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (cachedAdConfig == null) {
            cachedAdConfig = loadConfigSafely()
        }
        return cachedAdConfig ?: AdConfig()
    }

    /**
     * Joins the asset's lines with no separators between them, which keeps JSON valid, and returns
     * an empty string if opening or reading fails.
     */
    private fun readAsset(context: Context, jsonFile: String): String {
        var inputStream: InputStream? = null
        var reader: BufferedReader? = null
        var result = ""
        try {
            val builder = StringBuilder()
            inputStream = context.assets.open(jsonFile)
            reader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                builder.append(line)
            }
            result = builder.toString()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Used only by buildAdConfig, whose non-null assertion throws when this was never set.
     */
    private var application: Application? = null
    fun setApplication(application: Application) {
        this.application = application
    }

    /**
     * Parsed once on first debug-mode load, then reused.
     */
    private var debugAdConfig: AdConfig? = null

    /**
     * A parse failure leaves config null, so this returns an empty AdConfig instead.
     */
    private fun parseTestConfig(): AdConfig? {
        var config: AdConfig? = null
        try {
            config = GsonUtils.fromJson(TEST_CONFIG_JSON, AdCloudResponse::class.java).adConfig
        } catch (e: Throwable) {
        }
        return config ?: AdConfig()
    }

    private fun notifyListeners(cloudConfig: AdCloudResponse) {
        // Listeners run in the order they were added; a null list means none were ever added.
        listeners?.forEach {
            it.onConfigUpdated(cloudConfig)
        }
    }

    companion object {
        @Volatile
        private var sharedInstance: AdConfigNewServerManager? = null

        val instance: AdConfigNewServerManager
            get() {
                var shared = sharedInstance
                if (shared == null) {
                    synchronized(this) {
                        shared = sharedInstance
                        if (shared == null) {
                            shared = AdConfigNewServerManager()
                            this.sharedInstance = shared
                        }
                    }
                }
                return shared!!
            }

        /**
         * Lives for the whole process; this class never cancels it.
         */
        private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

        /**
         * YoloCache keys for the stored config and for the time of the last successful non-debug
         * fetch.
         */
        private const val CONFIG_KEY = "file_key_cloud_app_new_config"
        private const val CONFIG_UPDATE_TIME_KEY = "file_key_cloud_app_new_config_update_time"

        /**
         * Created on the first addListener; removeListener before that is a no-op.
         */
        private var listeners: MutableList<ConfigListener<AdCloudResponse>>? = null

        fun addListener(listener: ConfigListener<AdCloudResponse>) {
            if (listeners == null) {
                listeners = ArrayList()
            }
            listeners?.add(listener)
        }

        fun removeListener(listener: ConfigListener<AdCloudResponse>) {
            listeners?.remove(listener)
        }

        /**
         * A whole response in AdCloudResponse shape, parsed only by parseTestConfig when
         * AppSettings.isDebug is true.
         */
        const val TEST_CONFIG_JSON = "{\"ad_config\":{\"app_open\":[{\"ad_bundle_id\":\"test_app_open_01\",\"ad_bundle_name\":\"test_app_open\",\"ad_max_cache_count\":3,\"is_format_default\":true,\"ad_format\":\"app_open\",\"ad_tag\":\"\",\"groups\":[{\"ad_unit_name\":\"common_ad_app_o_h\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/3419835294\",\"mediation_platform\":\"admob\",\"weight\":60}]},{\"ad_bundle_id\":\"test_app_open_02\",\"ad_bundle_name\":\"test_app_open_ad_tag_test\",\"ad_max_cache_count\":3,\"is_format_default\":false,\"ad_format\":\"app_open\",\"ad_tag\":\"test\",\"groups\":[{\"ad_unit_name\":\"test_ad_app_o_h\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/3419835294\",\"mediation_platform\":\"admob\",\"weight\":60}]}],\"banner\":[{\"ad_bundle_id\":\"test_banner_01\",\"ad_bundle_name\":\"test_banner\",\"ad_max_cache_count\":3,\"is_format_default\":true,\"ad_format\":\"banner\",\"ad_tag\":\"\",\"groups\":[{\"ad_unit_name\":\"common_banner\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/6300978111\",\"mediation_platform\":\"admob\",\"weight\":50}]},{\"ad_bundle_id\":\"test_banner_02\",\"ad_bundle_name\":\"test_banner_ad_tag_test\",\"ad_max_cache_count\":3,\"is_format_default\":false,\"ad_format\":\"banner\",\"ad_tag\":\"test\",\"groups\":[{\"ad_unit_name\":\"test_banner\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/6300978111\",\"mediation_platform\":\"admob\",\"weight\":50}]}],\"interstitial\":[{\"ad_bundle_id\":\"test_interstitial_01\",\"ad_bundle_name\":\"test_interstitial\",\"ad_max_cache_count\":3,\"is_format_default\":true,\"ad_format\":\"interstitial\",\"ad_tag\":\"\",\"groups\":[{\"ad_unit_name\":\"common_adb_i_h\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/1033173712\",\"mediation_platform\":\"admob\",\"weight\":60},{\"ad_unit_name\":\"common_adb_i_m\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/8691691433\",\"mediation_platform\":\"admob\",\"weight\":50}]},{\"ad_bundle_id\":\"test_interstitial_02\",\"ad_bundle_name\":\"test_interstitial_ad_tag_test\",\"ad_max_cache_count\":3,\"is_format_default\":false,\"ad_format\":\"interstitial\",\"ad_tag\":\"test\",\"groups\":[{\"ad_unit_name\":\"common_adb_i_h\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/1033173712\",\"mediation_platform\":\"admob\",\"weight\":60},{\"ad_unit_name\":\"test_adb_i_m\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/8691691433\",\"mediation_platform\":\"admob\",\"weight\":50}]}],\"rewarded\":[{\"ad_bundle_id\":\"test_rewarded_01\",\"ad_bundle_name\":\"test_rewarded\",\"ad_max_cache_count\":3,\"is_format_default\":true,\"ad_format\":\"reward\",\"ad_tag\":\"\",\"groups\":[{\"ad_unit_name\":\"common_ad_rewarded_h\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/5224354917\",\"mediation_platform\":\"admob\",\"weight\":60}]},{\"ad_bundle_id\":\"test_rewarded_02\",\"ad_bundle_name\":\"test_rewarded_ad_tag_test\",\"ad_max_cache_count\":3,\"is_format_default\":false,\"ad_format\":\"reward\",\"ad_tag\":\"test\",\"groups\":[{\"ad_unit_name\":\"test_ad_rewarded_h\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/5224354917\",\"mediation_platform\":\"admob\",\"weight\":60}]}],\"rewarded_interstitial\":[{\"ad_bundle_id\":\"test_rewarded_interstitial_01\",\"ad_bundle_name\":\"test_rewarded_interstitial\",\"ad_max_cache_count\":3,\"is_format_default\":true,\"ad_format\":\"rewarded_interstitial\",\"ad_tag\":\"\",\"groups\":[{\"ad_unit_name\":\"common_ad_rewarded_i_h\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/5354046379\",\"mediation_platform\":\"admob\",\"weight\":60}]},{\"ad_bundle_id\":\"test_rewarded_interstitial_02\",\"ad_bundle_name\":\"test_rewarded_interstitial_ad_tag_test\",\"ad_max_cache_count\":3,\"is_format_default\":false,\"ad_format\":\"rewarded_interstitial\",\"ad_tag\":\"test\",\"groups\":[{\"ad_unit_name\":\"test_ad_rewarded_i_h\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/5354046379\",\"mediation_platform\":\"admob\",\"weight\":60}]}],\"native\":[{\"ad_bundle_id\":\"test_native_01\",\"ad_bundle_name\":\"test_native\",\"ad_max_cache_count\":3,\"is_format_default\":true,\"ad_format\":\"native\",\"ad_tag\":\"\",\"groups\":[{\"ad_unit_name\":\"common_ad_n_h\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/2247696110\",\"mediation_platform\":\"admob\",\"weight\":60},{\"ad_unit_name\":\"common_ad_n_m\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/1044960115\",\"mediation_platform\":\"admob\",\"weight\":50}]},{\"ad_bundle_id\":\"test_native_02\",\"ad_bundle_name\":\"test_native_ad_tag_test\",\"ad_max_cache_count\":3,\"is_format_default\":false,\"ad_format\":\"native\",\"ad_tag\":\"test\",\"groups\":[{\"ad_unit_name\":\"test_ad_n_h\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/2247696110\",\"mediation_platform\":\"admob\",\"weight\":60},{\"ad_unit_name\":\"test_ad_n_m\",\"ad_unit_id\":\"ca-app-pub-3940256099942544/1044960115\",\"mediation_platform\":\"admob\",\"weight\":50}]}]}}"
    }
}
