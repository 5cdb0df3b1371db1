/*
 * Sets up each app process when it starts. A static init block installs the default
 * pull-to-refresh header and footer. onCreate then branches on the process name. The main process
 * initializes Firebase, caches, auth, purchases, the app-open manager, a foreground/background
 * listener, state views, the video player engine and an MCC source, then starts a Remote Config
 * fetch; on success, that fetch runs several config syncs on the shared appScope and broadcasts an
 * update event. The ":bg" process only sets base and HTTP configuration, Firebase Remote Config
 * settings and the cache.
 */
package com.video.music.editor.maker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ProcessUtils
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.video.music.editor.maker.ad.AppOpenManager
import com.video.music.editor.maker.common.CommonSupplement
import com.video.music.editor.maker.remoteconfig.AlbumBackConfig
import com.video.music.editor.maker.remoteconfig.BoxPopupConfigSync
import com.video.music.editor.maker.remoteconfig.DeepEditConfigSync
import com.video.music.editor.maker.remoteconfig.DiscountPopupManager
import com.video.music.editor.maker.remoteconfig.ExportRemoteConfig
import com.video.music.editor.maker.remoteconfig.MainPageRemoteConfig
import com.video.music.editor.maker.remoteconfig.PreviewRemoteConfig
import com.video.music.editor.maker.task.TaskExecutor
import com.video.music.editor.maker.ui.view.LottieLoadingFooter
import com.video.music.editor.maker.ui.view.LottieLoadingHeader
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.telsavio.handler.hotsplash.AppFrontBackHelper
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.app.BaseConfig
import com.bribeza.base.auth.BaseAuthManager
import com.bribeza.cache.storage.YoloCache
import com.bribeza.iap.IapManager
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.view.skeleton.StateViewManager
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator
import com.bribeza.log.YoloLog
import com.bribeza.repository.util.MccCountries
import com.bribeza.repository.util.MccCreator
import com.bribeza.yolohttp.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

class VideoEditorApplication : BaseApplication() {
    /**
     * Assigned only in the main-process branch of onCreate, so reading it in any other process
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAppOpenManager: AppOpenManager

    /**
     * Runs when the instance is constructed, before onCreate and in every process. The creators
     * are registered statically, so every SmartRefreshLayout without its own header or footer uses
     * these.
     */
    init {
        // Each time a header is created, this also sets the layout's primary colors, so the colors
        // follow whichever layout asks for a header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(
                R.color.color_16151D, R.color.white
            )
            LottieLoadingHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            LottieLoadingFooter(context)
        }
    }

    fun initFirebaseRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig
        // The fetch completes asynchronously and the listener runs on the main thread. The Boolean
        // result, whether new values were activated, is ignored; only success is checked
        // downstream.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            onRemoteConfigFetched(
                task
            )
        }
    }

    fun isBackgroundProcess(): Boolean {
        // True only when the process name is exactly the package name followed by ":bg". Any other
        // secondary process matches neither branch of onCreate and gets no setup.
        return ProcessUtils.getCurrentProcessName() == "com.video.music.editor.maker:bg"
    }

    private fun onRemoteConfigFetched(task: Task<Boolean>) {
        if (task.isSuccessful) {
            // The syncs run one after another off the main thread. The update event is sent only
            // after every one of them has returned.
            appScope.launch(Dispatchers.IO) {
                ExportRemoteConfig.fetchClickExport()
                ExportRemoteConfig.fetchVmResultPageClickSpecialExport()
                ExportRemoteConfig.fetchResultPageClickCreate()
                ExportRemoteConfig.fetchClickSpecialExport()

                AlbumBackConfig.fetchAlbumBack()

                PreviewRemoteConfig.fetchVipPreviewClickUse()
                PreviewRemoteConfig.fetchHotPreviewClickUse()

                MainPageRemoteConfig.fetchMainPageVipPreviewIndex()
                BoxPopupConfigSync.sync()
                DeepEditConfigSync.sync()
                DiscountPopupManager.fetchDiscountWindowClickBuy()
                // The Intent is empty; the event key alone tells observers that synced Remote
                // Config values can be re-read.
                EventIntentLiveData.send(EventWrapper("video_eventremote_config_update", Intent()))
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Overwrites the value set when the companion was first loaded, so startTime marks
        // onCreate in either process.
        startTime = System.currentTimeMillis()
        if (ProcessUtils.isMainProcess()) {
            FirebaseApp.initializeApp(applicationContext)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            YoloCache.init(applicationContext)
            BaseAuthManager.setAuthManager(com.bribeza.video.common.auth.AuthManager.getInstance())
            CommonSupplement.initAppOpenStart(this)
            IapManager.MucusPronounSubsequent(this)
            mAppOpenManager = AppOpenManager(this)
            AppFrontBackHelper.register(
                this,
                object : AppFrontBackHelper.OnAppStatusListener {
                    // Starts false, so the first onFront after a cold start skips initHotStart.
                    // onBack sets it and the next onFront clears it, so initHotStart runs once per
                    // return from the background.
                    var wasBackgrounded: Boolean = false

                    // app came to the foreground
                    override fun onFront(activity: Activity) {
                        if (wasBackgrounded) {
                            wasBackgrounded = false
                            CommonSupplement.initHotStart(this@VideoEditorApplication)
                        }
                        YoloLog.d("TikVpnApplication", "AppFrontBackHelper onFront")
                    }

                    // app went to the background
                    override fun onBack() {
                        YoloLog.d("TikVpnApplication", "AppFrontBackHelper onBack")
                        // The background time is recorded on every onBack, before the flag is set.
                        com.telsavio.handler.hotsplash.HotSplashState.recordBackgroundTime()
                        wasBackgrounded = true
                    }
                })
            YoloLog.setDebug(false)
            StateViewManager.setDefaultFactory(StateViewCreator())
            LoadingHandlerLocator.provider = com.video.music.editor.maker.util.stateview.LoadingDialogControllerFactory()
            // Makes ExoPlayer the playback engine for GSYVideoPlayer views.
            PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
            com.video.music.editor.maker.util.DeviceConfig.refreshLowMemory(applicationContext)
            MccCountries.setMccCreator(object : MccCreator {
                // cached MCC if present, otherwise the device MCC
                override fun mcc(): String {
                    val cache = com.bribeza.video.repository.data.cache.HallNearbyCoercing
                    // TextUtils.isEmpty covers both null and "". A saved "310" is returned as is;
                    // an empty saved value falls back to the device MCC from DeviceInfo.
                    if (TextUtils.isEmpty(cache.getSavedMcc())) {
                        return DeviceInfo.getMcc(
                            this@VideoEditorApplication
                        )
                    }
                    return cache.getSavedMcc()
                }
            })
            // Started last. Firebase.remoteConfig needs the default FirebaseApp, which is
            // initialized at the top of this branch.
            initFirebaseRemoteConfig()
        } else if (isBackgroundProcess()) {
            // The background process gets only the base and HTTP configuration, with the raw
            // resources catcut_fb, catcut and common passed as config inputs.
            BaseConfig.init("gp", "7yiUBxpDDIPx7M1ENQZVNA==", R.raw.catcut_fb, false)
            com.bribeza.repository.http.core.HttpConfig.setConfig(
            "", com.bribeza.video.common.constants.Hosts.businessHost(), "YOUR_CONFIG_SECRET_1",
            R.raw.catcut,
            com.bribeza.video.common.constants.Hosts.commonHost(), "YOUR_CONFIG_SECRET_2",
            R.raw.common
        )
            // The lazy delegate delays Firebase.remoteConfig until its first use below, after
            // initializeApp. An eager access here would throw IllegalStateException because no
            // default FirebaseApp exists yet.
            val mFirebaseRemoteConfig by lazy { Firebase.remoteConfig }
            val configSettings = remoteConfigSettings {
                // With a 3600-second interval, a fetch in this process hits the network at most
                // once an hour and serves cached values in between.
                minimumFetchIntervalInSeconds = 3600L
            }
            FirebaseApp.initializeApp(applicationContext)
            // The settings are applied asynchronously; this process starts no fetch itself.
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
            YoloCache.init(applicationContext)
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).onTrimMemory(level)
        // Stops TaskExecutor at every trim level, not only the severe ones.
        TaskExecutor.stop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).onLowMemory()
        TaskExecutor.stop()
    }

    class StateViewCreator : StateViewManager.StateViewFactory {
        // 0 loading, 1 empty, 2 error, 3 no network
        override fun createStateView(context: Context, container: ViewGroup?, viewState: Int): View {
            // For example, viewState 3 gives layout_no_net, while any unlisted value such as 4
            // gives layout_default.
            val layout = when (viewState) {
                0 -> R.layout.layout_loading
                1 -> R.layout.layout_empty
                2 -> R.layout.layout_error
                3 -> R.layout.layout_no_net
                else -> R.layout.layout_default
            }
            // attachToRoot is false, so the container only supplies layout params and the caller
            // adds the returned view.
            val root = LayoutInflater.from(context).inflate(layout, container, false)
            if (viewState == 3) {
                // If the no-network layout has no tv_net_setting, the safe call skips the
                // listener. Otherwise, a tap opens the system Settings screen.
                root.findViewById<NunitoTextView>(R.id.tv_net_setting)?.setOnClickListener {
                    context.startActivity(Intent(Settings.ACTION_SETTINGS))
                }
            }
            return root
        }
    }

    companion object {
        /**
         * The class-load default is replaced in onCreate.
         */
        var startTime: Long = System.currentTimeMillis()
        /**
         * One scope shared by the whole process; coroutines launched in it default to the IO
         * dispatcher.
         */
        var appScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    }
}
