/*
 * Decides at launch whether the app is starting cold or being reopened while MainActivity already
 * exists, and routes each case. On a cold start, initData sets up auth and ads. The splash then
 * plays either a static scaled logo on low-memory devices or a frame-by-frame animation.
 * scheduleNavigation queues a delayed hand-off to MainActivity, and for non-VIP users that
 * hand-off polls for a ready ad first. On a hot start it unwinds to MainActivity and either
 * handles the notification bundle (VIP) or opens HotAppActivity. Every delayed navigation post
 * made through HandlerCompat.postDelayed shares navigationToken, so the destroy observer cancels
 * them together.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import androidx.core.os.HandlerCompat
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.video.music.editor.maker.R
import com.video.music.editor.maker.VideoEditorApplication
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.common.HotAppActivity
import com.video.music.editor.maker.databinding.ActivitySplashBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.enableBottomInsetPadding
import com.video.music.editor.maker.util.DeviceConfig
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.util.AdIntentUtil
import com.telsavio.telsavio.util.HandlerUtils
import com.video.music.editor.maker.fcm.FcmMessageHandler
import com.bribeza.base.auth.BaseAuthManager
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.util.report.CallbackTracker
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.HomeReportUtil
import com.bribeza.video.repository.util.report.NotificationInfo
import com.bribeza.video.repository.util.report.RetentionReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : BaseActivity(R.layout.activity_splash) {
    private val binding: ActivitySplashBinding by viewBinding(CreateMethod.BIND)
    /**
     * Counts the 500 ms ad polls already run by pollAdThenGoToMain. It is never reset, so the
     * 12-poll cap counts from the first poll.
     */
    private var retryCount = 0
    /**
     * The same key is used when requesting cold-start ads in initData and when checking
     * availability while polling, so both refer to the same ad source.
     */
    private val adSourceType = ""
    private var stateFlag: Boolean = false
    /**
     * Tags the navigation posts made through HandlerCompat.postDelayed. The onDestroy observer in
     * scheduleNavigation removes every callback carrying this token, so a destroyed splash cannot
     * launch MainActivity later.
     */
    private val navigationToken = Any()

    private val simpleName = SplashActivity::class.java.simpleName

    /**
     * MainActivity.isStartup separates a fresh launch from a reopen while the main screen exists.
     * The funnel and callback events are reported in both cases before branching.
     */
    override fun initView(savedInstanceState: Bundle?) {
        FunnelReport.report(FunnelReport.Events.OPEN_APP)
        CallbackTracker.trackCallback(CallbackTracker.Events.APP_OPEN)
        (application as VideoEditorApplication).mAppOpenManager.setShowSpecialPages(true)
        if (isMainNotInitialized()) {
            appCloudStart()
        } else {
            appHotStart()
        }
    }

    /**
     * Special pages are enabled during the splash and switched off here just before leaving.
     * Notification reporting runs first, then the launch intent's extras are forwarded to
     * MainActivity. The splash finishes so Back does not return to it.
     */
    private fun startMainActivity() {
        if (application is VideoEditorApplication) {
            (application as VideoEditorApplication).mAppOpenManager.setShowSpecialPages(false)
        }
        handleNotifyIntent()
        val intent = Intent(this, MainActivity::class.java)
        getIntent().getExtras()?.let {
            intent.putExtras(it)
        }
        AdIntentUtil.startActivity(this, intent)
        finish()
    }

    private fun isMainNotInitialized(): Boolean {
        return !MainActivity.isStartup
    }

    private fun loadWebp() {
        Glide.with(binding.imgLogo)
            .load(R.raw.cat_star_page_logo)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (resource is AnimatedImageDrawable) {
                            resource.setRepeatCount(0)
                        }
                    }
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .into(binding.imgLogo)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                delay(2400)
                binding.lottie.isVisible = true
            }
        }
    }

    private fun loadFrameAnim() {
        // The TypedArray must stay valid while frames are being shown, so it is recycled only by
        // the onDestroy observer below rather than right after the loop.
        val splashAnimationList = resources.obtainTypedArray(R.array.splash_animation_list)
        lifecycleScope.launch() {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The loop keeps its pacing off the main thread and switches to Main only to set
                // each frame. At 40 ms per frame, a list of 50 entries plays once in about 2
                // seconds, and the last frame stays on screen.
                withContext(Dispatchers.IO) {
                    for (i in 0 until splashAnimationList.length()) {
                        withContext(Dispatchers.Main) {
                            binding.imgLogo.setImageResource(
                                splashAnimationList.getResourceId(
                                    i,
                                    0
                                )
                            )
                        }
                        delay(40)
                    }
                }
            }
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                splashAnimationList.recycle()
            }
        })
    }

    private fun goToMain() {
        startMainActivity()
    }

     /**
      * Reports which kind of notification launched the app, based on the notify_type and
      * notify_tag extras. A null or blank type, or any type other than resident or change, reports
      * nothing.
      */
     fun handleNotifyIntent() {
        val notifyType = intent.getStringExtra("notify_type")
        val notifyTag = intent.getStringExtra("notify_tag")
        if (!notifyType.isNullOrBlank()) {
            when (notifyType) {
                "resident" -> {//常驻信息
                    NotificationInfo.reportNotificationInfo(
                        NotificationInfo.NotifAction.ACTION_20,
                        "record",
                        "permanent"
                    )
                    // Both notification branches pass true here, whereas appCloudStart passes
                    // false on every cold start.
                    HallNearbyCoercing.GainsAssumeCredentials(true)
                }

                "change" -> {//更变信息
                    // Only the Messages, News and Phone tags map to a label. Any other or missing
                    // tag reports an empty label but is still reported as a fluctuant
                    // notification.
                    val resShortLifeName = when (notifyTag) {
                        "Messages" -> "message"
                        "News" -> "news"
                        "Phone" -> "phone"
                        else -> ""
                    }
                    NotificationInfo.reportNotificationInfo(
                        NotificationInfo.NotifAction.ACTION_20,
                        resShortLifeName,
                        "fluctuant"
                    )
                    HallNearbyCoercing.GainsAssumeCredentials(true)
                }
            }
        }
    }

    /**
     * Used on low-memory devices instead of the frame animation. One static image fades from 10%
     * to full opacity while growing from 30% to full size around its centre over 3 seconds, and
     * the overshoot interpolator briefly pushes it past full size before it settles.
     */
    private fun showLogoAnimation() {
        binding.imgLogo.setImageResource(R.mipmap.cat_logo59)
        val animationSet = AnimationSet(true)

        // 透明度动画
        val alphaAnimation = AlphaAnimation(0.1f, 1.0f)
        animationSet.addAnimation(alphaAnimation)

        // 缩放动画
        val scaleAnimation = ScaleAnimation(
            0.3f, 1.0f, 0.3f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animationSet.addAnimation(scaleAnimation)

        // 添加回弹插值器
        animationSet.interpolator = OvershootInterpolator()
        animationSet.duration = 3000
        binding.imgLogo.startAnimation(animationSet)

        // Navigation is scheduled immediately, so the 3-second animation runs alongside the
        // navigation delay rather than before it.
        scheduleNavigation()
    }

    /**
     * On a cold start, retention is reported first. The window then draws edge to edge with a
     * transparent status bar and bottom inset padding, the splash animation is chosen by memory
     * class, and the cold start is marked.
     */
    private fun appCloudStart() {
        RetentionReport.reportRetention()
        HallNearbyCoercing.GainsAssumeCredentials(false)
        if (application is VideoEditorApplication) {
            (application as VideoEditorApplication).mAppOpenManager.setShowSpecialPages(true)
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding.root.enableBottomInsetPadding(true)
        window.statusBarColor = Color.TRANSPARENT

        if (DeviceConfig.isLowMemory()) {
            showLogoAnimation()
        } else {
            loadSplashContent()
        }
        HallNearbyCoercing.setColdStart(true)
        // The time from application start to reaching the splash is measured and reported on an IO
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val finishStartTime = System.currentTimeMillis()
            val interval = finishStartTime - VideoEditorApplication.startTime
            HomeReportUtil.reportEnter(HomeReportUtil.EnterAction.ENTER_ACTION_2, interval)
        }
    }

    private fun isMainInitialized(): Boolean {
        return MainActivity.isStartup
    }

    /**
     * A hot start skips all of this, since the earlier launch already set up the user and the ad
     * SDK. Cold-start ads are requested here, before any polling, so they have the whole splash
     * period to load before pollAdThenGoToMain checks for them.
     */
    override fun initData() {
        if (isMainInitialized()) {
            return
        }
        // 登陆初始化
        BaseAuthManager.getAuthManager().initUserInfo()
        com.bribeza.video.common.ad.helper.AdSdk.configure(application)
        com.bribeza.video.common.ad.helper.AdSdk.initOnce(application)
        AdHandler.loadAds(
            application,
            "ad_req_scenes_cold_start_app",
            adSourceType
        )
        super.initData()
    }

    private fun loadSplashContent() {
        loadFrameAnim()
        scheduleNavigation()
    }

    /**
     * Closes the activities stacked above MainActivity while keeping MainActivity itself. Any
     * failure is ignored so the rest of the hot start still runs.
     */
    private fun appHotStart() {
        try {
            com.blankj.utilcode.util.ActivityUtils.finishToActivity(
                MainActivity::class.java,
                false
            )
        } catch (e: Throwable) {
        }
        // VIP users have the notification bundle handled directly, while everyone else is routed
        // through HotAppActivity with the same extras.
        val vip = VipInfoManager.getInstance().isVip()
        if (vip) {
            lifecycleScope.launch() {
                FcmMessageHandler.handleNotifyBundle(intent.extras, this@SplashActivity)
            }
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    // Inside apply, the receiver is the new Intent, which has no intent property.
                    // So intent resolves to the activity's launch intent, and its extras are
                    // copied onto the HotAppActivity intent.
                    this@SplashActivity.startActivity(Intent(this@SplashActivity, HotAppActivity::class.java).apply {
                        intent.getExtras()?.let {
                            putExtras(it)
                        }
                    })
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Polls every 500 ms and navigates as soon as an ad is available and the show interval has
     * passed; otherwise it re-posts itself. Because retryCount is incremented first, the 12th poll
     * navigates regardless. Polling starts 3000 ms after scheduling, so the latest hand-off is
     * 3000 + 12 × 500 = 9000 ms.
     */
    private fun pollAdThenGoToMain() {
        HandlerCompat.postDelayed(HandlerUtils.getMainHandler(), {
            retryCount++
            // 条件满足则跳转主页，否则每 500ms 重试，最多 12 次
            if (AdHandler.isAdAvailable(adSourceType)) {
                if (AdHandler.isShowIntervalPassed()) {
                    goToMain()
                    // Returning here keeps the retry branch below from also running and posting
                    // another poll.
                    return@postDelayed
                }
            }
            if (retryCount < 12) {
                pollAdThenGoToMain()
            } else {
                goToMain()
            }
        }, navigationToken, 500)
    }

    /**
     * 延迟指定时间后跳转主页
     */
    private fun postGoToMain(timeLoading: Long) {
        HandlerUtils.getMainHandler().postDelayed({
            goToMain()
        }, timeLoading)
    }

    override fun initListener() {}

    /**
     * The destroy observer is registered first so any post made below can be cancelled. VIP users
     * skip ads and leave after a fixed 2 seconds, while everyone else waits 3 seconds before ad
     * polling begins.
     */
    private fun scheduleNavigation() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                HandlerUtils.getMainHandler().removeCallbacksAndMessages(navigationToken)
            }
        })
        if (VipInfoManager.getInstance().isVip()) {
            HandlerCompat.postDelayed(HandlerUtils.getMainHandler(), {
                goToMain()
            }, navigationToken, 2000)
            return
        }
        // A missing connection only creates the network error toast here. Polling still proceeds,
        // and if no ad arrives it falls through to MainActivity after the 12 polls.
        if (!NetworkUtils.isConnected()) {
            // 无网络
            CustomToast(this).setText(R.string.newtwork_connected_error)
        }
        HandlerCompat.postDelayed(HandlerUtils.getMainHandler(), {
            pollAdThenGoToMain()
        }, navigationToken, 3000)
    }
}
