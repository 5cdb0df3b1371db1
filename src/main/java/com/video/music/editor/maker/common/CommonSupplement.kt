/*
 * Sets up the app's SDKs, network config and ad state at startup through two entry points,
 * initAppOpenStart and initHotStart. Two private flags are shared between them: sdkConfigured
 * guards the IAP setup and hotStartConfigured guards the BaseConfig and HttpConfig setup.
 * initAppOpenStart runs both setups without checking the flags and then sets them, so a later
 * initHotStart skips those steps. Both entry points count launches in an IO coroutine on the
 * application scope and zero the ad counters when the check reports a new day. Only the app-open
 * path also starts the video SDK and refreshes the cloud config.
 */
package com.video.music.editor.maker.common

import kotlinx.coroutines.launch
import android.app.Application

import com.alvaza.AlvaZa
import com.alvaza.exception.InitializeException
import com.video.music.editor.maker.BuildConfig
import com.video.music.editor.maker.R
import com.video.music.editor.maker.VideoEditorApplication
import com.video.music.editor.maker.purchase.VipInfoManager
import com.bribeza.base.app.BaseConfig
import com.bribeza.base.auth.BaseAuthManager
import com.bribeza.cache.storage.YoloCache
import com.bribeza.iap.IapConfig
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.common.constants.Hosts
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.constants.VESDKConstants

import kotlinx.coroutines.Dispatchers

object CommonSupplement {

    const val emptyString = ""

    /**
     * initHotStart calls configureIap only while this is false; either entry point sets it to true
     * once IAP has been configured.
     */
    private var sdkConfigured: Boolean = false
    /**
     * initHotStart skips the BaseConfig and HttpConfig setup while this is true, so it runs at
     * most once unless initAppOpenStart repeats it.
     */
    private var hotStartConfigured: Boolean = false

    /**
     * Steps guarded by the two flags run only if nothing has done them yet; ad SDK setup, launch
     * counting, user info, VIP info and ad settings run on every call.
     */
    fun initHotStart(application: Application) {
        if (!this.sdkConfigured) {
            this.configureIap()
            this.sdkConfigured = true
        }

        if (!this.hotStartConfigured) {
            BaseConfig.init("gp", emptyString + "KEY_PLACEHOLDER", R.raw.catcut_fb, false)

            // Uses the same arguments as initAppOpenStart, so whichever entry point runs first
            // leaves the same config in place.
            HttpConfig.setConfig("", Hosts.businessHost(), "SECRET_PLACEHOLDER_1",
                R.raw.catcut, Hosts.commonHost(), "SECRET_PLACEHOLDER_2", R.raw.common)

            this.hotStartConfigured = true
        }

        com.bribeza.video.common.ad.helper.AdSdk.configure(application)
        com.bribeza.video.common.ad.helper.AdSdk.initOnce(application)
        // The counting runs in the background and is not awaited, so the calls that follow run
        // without waiting for it to finish.
        VideoEditorApplication.appScope.launch(Dispatchers.IO) {
            com.bribeza.base.installl.LaunchCounter.countLaunch()
            com.bribeza.base.installl.LaunchCounter.checkUpgrade(BuildConfig.VERSION_CODE)
            com.bribeza.base.installl.LaunchCounter.notifyFirstLaunch(application)
        }

        BaseAuthManager.getAuthManager().initUserInfo()

        VipInfoManager.PickBurmeseAppending().NodesGuidedHorizontally(application)
        AdShowManager.applySettingsForSource()

        // The new-day check and the counter reset run on the caller's thread here, whereas
        // initAppOpenStart does both inside its coroutine.
        if (com.bribeza.video.repository.data.cache.HallNearbyCoercing.checkHomeRateNewDay()) {
            this.clearAdCounts()
        }
    }

    /**
     * Configures IAP, BaseConfig and HttpConfig on every call with no flag check, then marks both
     * flags so a later initHotStart does not repeat them.
     */
    fun initAppOpenStart(application: Application) {
        this.configureIap()
        this.sdkConfigured = true

        BaseConfig.init("gp", emptyString + "KEY_PLACEHOLDER", R.raw.catcut_fb, false)

        HttpConfig.setConfig("", Hosts.businessHost(), "SECRET_PLACEHOLDER_1",
            R.raw.catcut, Hosts.commonHost(), "SECRET_PLACEHOLDER_2", R.raw.common)
        // The VIP status request goes out once the hosts it is sent to are set.
        VipInfoManager.PickBurmeseAppending().ArrowProcessObstruction()

        this.hotStartConfigured = true
        AdShowManager.applySettingsForSource()

        VideoEditorApplication.appScope.launch(Dispatchers.IO) {
            com.bribeza.base.installl.LaunchCounter.countLaunch()
            com.bribeza.base.installl.LaunchCounter.checkUpgrade(BuildConfig.VERSION_CODE)
            com.bribeza.base.installl.LaunchCounter.notifyFirstLaunch(application)
            // Runs after the launch counting in the same coroutine; on a new day it also marks
            // today's first export as pending.
            if (com.bribeza.video.repository.data.cache.HallNearbyCoercing.checkHomeRateNewDay()) {
                this@CommonSupplement.clearAdCounts()
                com.bribeza.video.repository.data.cache.HallNearbyCoercing.setTodayFirstExport(true)
            }
            // Comes last in the coroutine, so the launch counting and the counter reset are
            // already done before SDK initialization can throw.
            try {
                this@CommonSupplement.initVESDK(application)
            } catch (e: Throwable) {
                // SDK initialization failures are ignored
            }
        }

        // Called on the caller's thread right after the coroutine is launched, so it can run
        // before the coroutine's work completes.
        com.bribeza.video.common.cloud.CloudConfigManager.getInstance().refresh(application)
    }

    /**
     * Reads the key, secret, licence and debug flag from VESDKConstants and passes them to AlvaZa
     * along with the app directory; initAppOpenStart catches what it throws.
     */
    @Throws(InitializeException::class)
    private fun initVESDK(application: Application) {
        val context = application.getApplicationContext()
        val inst = VESDKConstants
        // Runs before AlvaZa.initialize, which reads its parameters from the same instance.
        inst.packageName = "com.video.music.editor.maker"
        AlvaZa.initialize(
            context,
            PathConstants.getAppDir(application),
            inst.getAppKey(),
            inst.getAppSecret(),
            inst.getLicence(),
            inst.isDebug()
        )
        // Set after initialize, so the placeholder path applies to the SDK that was just
        // initialized.
        AlvaZa.setMediaPlaceHolderPath("asset://placeholder.png")
        val check = AlvaZa.checkAppKey(context)
    }

    /**
     * Records nine report parameters, then initializes IAP with the same hosts, channel, key and
     * raw resources that initHotStart and initAppOpenStart pass to BaseConfig and HttpConfig.
     */
    private fun configureIap() {
        IapConfig.putReportParams(
            "TOKEN_PLACEHOLDER_1",
            "TOKEN_PLACEHOLDER_2",
            "TOKEN_PLACEHOLDER_3",
            "TOKEN_PLACEHOLDER_4",
            "TOKEN_PLACEHOLDER_5",
            "TOKEN_PLACEHOLDER_6",
            "TOKEN_PLACEHOLDER_7",
            "TOKEN_PLACEHOLDER_8",
            "TOKEN_PLACEHOLDER_9"
        )

        IapConfig.initialize(
            "1",
            "SECRET_PLACEHOLDER_1",
            R.raw.catcut,
            Hosts.businessHost(),
            Hosts.commonHost(),
            "gp",
            emptyString + "KEY_PLACEHOLDER",
            R.raw.catcut_fb,
            false
        )
    }

    /**
     * Writes zero under each ad counter key in YoloCache; both entry points call it only when the
     * new-day check returns true.
     */
    private fun clearAdCounts() {
        YoloCache.put("sp_key_ad_preview_enter_page_count", 0)
        YoloCache.put("sp_key_ad_hot_start_app", 0)
        YoloCache.put("sp_key_ad_exit_camera_edit", 0)
        YoloCache.put("sp_key_ad_export_gif_success", 0)
        YoloCache.put("sp_key_ad_open_camera_result", 0)
        YoloCache.put("sp_key_ad_cold_start_app", 0)
        YoloCache.put("sp_key_ad_magic_pic_remove_watermark", 0)
        YoloCache.put("sp_key_ad_remove_watermark", 0)
        YoloCache.put("sp_key_ad_exit_music_album_edit", 0)
        YoloCache.put("sp_key_ad_export_video_success", 0)
        YoloCache.put("sp_key_ad_music_export_video_success", 0)
        YoloCache.put("sp_key_ad_preview_exit", 0)
        YoloCache.put("sp_key_ad_music_edit_click_select", 0)
        YoloCache.put("sp_key_ad_export_magic_[ic_success", 0)
        YoloCache.put("sp_key_ad_edit_pic_click_save", 0)
        YoloCache.put("sp_key_ad_result_click_view", 0)
        YoloCache.put("sp_key_ad_enter_list_page", 0)
        YoloCache.put("sp_key_ad_enter_temp_show", 0)
        YoloCache.put("sp_key_ad_exit_album_dialog", 0)
        YoloCache.put("sp_key_ad_click_discount_back", 0)
        YoloCache.put("sp_key_ad_deep_export_video_success", 0)
        YoloCache.put("sp_key_ad_exit_deep_edit", 0)
        YoloCache.put("sp_key_ad_deep_remove_watermark", 0)
        YoloCache.put("sp_key_ad_special_export_video_normal", 0)
        YoloCache.put("sp_key_ad_template_recommend_normal", 0)
        YoloCache.put("sp_key_ad_template_recommend_normal", 0)
    }
}
