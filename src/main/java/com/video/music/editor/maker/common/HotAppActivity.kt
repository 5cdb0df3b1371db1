/*
 * Splash screen for a return to an already-running app: it animates the logo, then decides whether
 * to show a hot-start ad before closing itself. initView clears the cold-start flag, starts the
 * logo animation and calls checkNetwork. That call either goes straight to showAd, or waits two
 * seconds when offline, or polls showAdOrNot every second while online. showAdOrNot counts
 * attempts in showCount and gives up after five. initListener starts the ad load under the same
 * source string. Once the ad is dismissed, processAfterAdShow passes the launching intent's extras
 * to the notification handler.
 */
package com.video.music.editor.maker.common

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation

import androidx.core.view.WindowCompat

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivitySplashBinding
import com.video.music.editor.maker.fcm.FcmMessageHandler
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.enableBottomInsetPadding
import com.video.music.editor.maker.util.ProcessUtils
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.base.app.BaseApplication
import com.telsavio.telsavio.util.HandlerUtils
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.util.report.ActionReportUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HotAppActivity : BaseActivity(R.layout.activity_splash) {
    /**
     * The empty override swallows Back, so the screen closes only through the finish() calls in
     * the ad flow.
     */
    override fun onBackPressed() {
    }

    private val binding: ActivitySplashBinding by viewBinding(CreateMethod.BIND)

    /**
     * Counts showAdOrNot attempts; the fifth attempt ends polling.
     */
    private var showCount: Int = 0

    /**
     * Passed unchanged to the load, availability and show calls so they all name the same ad
     * source.
     */
    private val source: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        com.bribeza.video.repository.data.cache.HallNearbyCoercing.setColdStart(false)
        // Draws edge to edge under a transparent status bar, while the bottom inset padding keeps
        // content clear of the navigation bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding.root.enableBottomInsetPadding(true)
        window.statusBarColor = Color.TRANSPARENT
        // The checks below only post delayed work, so the logo setup and animation that follow
        // still run.
        checkNetwork()
        val lpLogo = binding.imgLogo.layoutParams
        lpLogo.height = SizeUtils.dp2px(160F)
        lpLogo.width = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.imgLogo.setImageResource(R.mipmap.cat_img_star_logo)

        // Fades from 0.3 to full opacity and scales from half to full size around the view centre
        // over 2000 ms, and the shared overshoot interpolator briefly pushes the scale past 1.0.
        val animationSet = AnimationSet(true)
        val alphaAnimation = AlphaAnimation(0.3f, 1.0f)
        val scaleAnimation = ScaleAnimation(
            0.5f,
            1.0f,
            0.5f,
            1.0f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f

        )
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(scaleAnimation)
        animationSet.interpolator = OvershootInterpolator()
        animationSet.duration = 2000L
        binding.imgLogo.startAnimation(animationSet)
    }

    private fun checkNetwork() {
        // When offline, a toast is shown and the ad is attempted after 2000 ms; when online,
        // availability is checked after 1000 ms, and each retry adds another second, so polling
        // lasts about five seconds at most.
        if (VipInfoManager.PickBurmeseAppending().RanInvalidTerminated()) {
            jumpNext()
            return
        }
        if (!NetworkUtils.isConnected()) {
            CustomToast(BaseApplication.appContext)
                .setText(R.string.newtwork_connected_error)
            HandlerUtils.getMainHandler()
                .postDelayed(
                    { jumpNext() }, 2000
                )
        } else {
            HandlerUtils.getMainHandler()
                .postDelayed(
                    { showAdOrNot() }, 1000
                )

        }

    }

    override fun initListener() {
        super.initListener()
        AdHandler.loadAds(
            application,
            "ad_req_scenes_hot_start_app",
            source
        )
    }

    override fun initData() {
    }

    private fun jumpNext() {
        showAd()
    }

    /**
     * The activity finishes right after the show request, so dismissal is handled only by the
     * listener's onDismiss.
     */
    private fun showAd() {
        reportAppStatus()
        AdShowManager.showHotStartApp(
            this,
            "ad_scenes_hot_start_app",
            source,
            object : IAdShowListener() {
                override fun onShow(p0: String?, p1: String?, p2: String?) {

                }

                override fun onDismiss(p0: String?, p1: String?, p2: String?) {
                    processAfterAdShow()
                }

                override fun onClick(p0: String?, p1: String?, p2: String?) {
                }

            }
        )
        finish()
    }

    private fun showAdOrNot() {
        showCount++
        if (AdHandler.isAdAvailable(source) && AdHandler.isShowIntervalPassed()) {
            jumpNext()
        } else if (showCount < 5) {
            checkNetwork()
        } else {
            // Stop waiting for the ad after five checks
            processAfterAdShow()
            AdShowManager.showHotStartApp(
                this,
                "ad_scenes_hot_start_app",
            )
            finish()
        }
    }

    private fun processAfterAdShow() {
        FcmMessageHandler.handleNotifyBundle(intent.extras, this)
    }

    /**
     * The foreground state is read on the calling thread before the IO coroutine starts, and that
     * scope is not tied to this activity, so the report is not cancelled by finish().
     */
    private fun reportAppStatus() {
        val isAppInForeground = ProcessUtils
            .isAppForeground()
        CoroutineScope(Dispatchers.IO).launch {
            com.bribeza.video.repository.util.report.DebugAdReport.trackDebugAd(
                "hot_app_start",
                if (isAppInForeground) "Foreground" else "Background"
            )
        }
    }
}
