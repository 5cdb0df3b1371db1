/*
 * Shows a new-user discount subscription page with a price card, a countdown and buttons for Go
 * Pro, restore, privacy and back. initView reports the page view, binds the first purchase item of
 * the cached config's new-user combo, starts a timer that counts down to one day after the
 * timestamp from HallNearbyCoercing.FrontAdoptedDiagnostic(), wires the clicks and registers the
 * listeners. When the config refreshes, subConfigListener replaces newUserInfo and rebinds the
 * prices. A successful purchase hides the loading mask, tells the home page to hide its discount
 * entrance and finishes the activity. onDestroy unregisters both listeners and cancels the timer.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityDiscountBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.fragment.purhcase.PurchaseSubVipLoopAdapter
import com.video.music.editor.maker.ui.view.LoadingMaskView
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.enableTopInsetPadding
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.iap.IapManager
import com.bribeza.iap.PurchaseConfigCache
import com.bribeza.iap.listener.IapPayListener
import com.bribeza.iap.listener.ResultListener
import com.bribeza.iap.report.PurchasePageTracker
import com.bribeza.iap.server.response.purchase.ComboInfo
import com.bribeza.iap.server.response.purchase.PurchaseConfigResponse
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.constants.ApiPaths
import com.bribeza.video.repository.util.report.UACReportUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 新用户折扣页
 */
class DiscountActivity : BaseActivity(R.layout.activity_discount) {
    companion object {
        private const val FIRST_OPEN_KEY = "first_open_discount"
        private const val HOUR_MILLIS = 1000 * 60 * 60L
        private const val MINUTE_MILLIS = 1000 * 60L
        private const val DAY_MILLIS = 1000 * 60 * 60 * 24L
        /**
         * Any Throwable from building or starting the intent is caught and printed, so a failed
         * launch leaves the caller's screen as it is.
         */
        fun start(activity: Activity, isFirstOpen: Boolean) {
            try {
                val intent = Intent(activity, DiscountActivity::class.java)
                intent.putExtra(FIRST_OPEN_KEY, isFirstOpen)
                activity.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        /**
         * The stored timestamp is treated as epoch milliseconds; an elapsed time of exactly
         * DAY_MILLIS (86,400,000) still counts as within the day.
         */
        fun isWithinDay(): Boolean {
            return System.currentTimeMillis() - com.bribeza.video.repository.data.cache.HallNearbyCoercing.FrontAdoptedDiagnostic() <= DAY_MILLIS
        }
    }

    private val binding: ActivityDiscountBinding by viewBinding(CreateMethod.BIND)

    // true: catcut_first_session_start  false: catcut_main_page_discount_card
    private val isFirstOpen by lazy {
        // Defaults to true when the extra is missing or the intent is null, so the first-session
        // entrance name and the ad on back are used.
        intent?.getBooleanExtra(FIRST_OPEN_KEY, true) ?: true
    }

    /**
     * Created on first use and attached to the root only in buy; the pay listener's callbacks hide
     * it again.
     */
    val loadingMaskView: LoadingMaskView by lazy {
        LoadingMaskView(this@DiscountActivity)
    }
    /**
     * Holds whichever combo was bound last; while it is null, the Go Pro button does nothing.
     */
    private var newUserInfo: ComboInfo? = null
    /**
     * The refreshed config reaches this screen through subConfigListener, which observeLifecycle
     * registers.
     */
    override fun initListener() {
        PurchaseConfigCache.refreshConfig(applicationContext)
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * Steps run in order: report, bind cached prices, start the countdown, set up views, then
     * register the listeners.
     */
    override fun initView(savedInstanceState: Bundle?) {
        reportPageShow()
        com.bribeza.video.repository.data.cache.HallNearbyCoercing.setFirstOpenWithFrequentUser(false)
        // Any failure while reading the cached config is swallowed, so the layout's default texts
        // stay and newUserInfo stays null until a refresh arrives.
        try {
            PurchaseConfigCache.getConfig().purchasePageBean.newUser?.also {
                newUserInfo = it
                bindPrice(it)
            }
        } catch (e: Throwable) {
        }
        startCountdown()
        initViews()
        observeLifecycle()
    }

    /**
     * Only the first purchase item is shown; an empty list leaves every text unchanged.
     */
    private fun bindPrice(newUserInfo: ComboInfo) {
        if (newUserInfo.purchaseList.isEmpty()) return
        val purchaseItem = newUserInfo.purchaseList[0]
        binding.tvNewPrice.text = "$" + purchaseItem.price
        binding.tvRawPrice.text = "$" + purchaseItem.rawPrice
        val type = purchaseItem.type
        // Any other type value, including null, shows as Monthly; for example "week" gives the
        // text "Weekly" inside the tv_type_pro format.
        val text = when (type) {
            "week" -> "Weekly"
            "year" -> "Yearly"
            else -> "Monthly"
        }
        binding.tvType.text =
            String.format(getString(R.string.tv_type_pro), text)

        binding.tvDiscount.text = purchaseItem.discount
    }


    /**
     * The entrance is chosen from isFirstOpen, and pageEvent is cleared before event code 10 is
     * sent.
     */
    private fun reportPageShow() {
        PurchasePageTracker.pageEntrance =
            if (isFirstOpen) "catcut_first_session_start"
            else "catcut_main_page_discount_card"
        PurchasePageTracker.pageEvent = ""
        PurchasePageTracker.pageKind = "countdown_discount"
        PurchasePageTracker.reportPageEvent(
            this,
            10
        )
        UACReportUtil.trackCustomEvent("show_newuser_dialog")
    }

    /**
     * Registered with IapManager in the observer's onCreate and removed in its onDestroy, so
     * callbacks stop after the activity is destroyed.
     */
    private val payListener = object : IapPayListener() {
        override fun onSubsPurchase(
            billingResult: BillingResult?,
            purchase: Purchase?,
            originPurchase: ProductDetails?,
            purchaseType: String,
        ) {
            super.onSubsPurchase(billingResult, purchase, originPurchase, purchaseType)
            loadingMaskView.hide()
            showResultAndFinish()
            UACReportUtil.trackCustomEvent("paid_newuser")
            // Purchase types other than "new" or "old" send no page event, but the toast, finish
            // and custom event still happen.
            if (purchaseType == "new") {// 新用户
                PurchasePageTracker.reportPageEvent(
                    baseContext, 31,
                    "subs", originPurchase?.productId
                )
            } else if (purchaseType == "old") {
                PurchasePageTracker.reportPageEvent(
                    baseContext, 41,
                    "subs", originPurchase?.productId
                )
            }
        }

        // A failure only hides the mask and reports; the page stays open so the user can try
        // again.
        override fun onPurchaseFailed(
            errorCode: Int, errorMsg: String?, productId: String, flag: Boolean,
        ) {
            super.onPurchaseFailed(errorCode, errorMsg, productId, flag)
            loadingMaskView.hide()
            if (errorCode == 1) {
                // 用户取消
                PurchasePageTracker.reportPageEvent(
                    baseContext, 34,
                    "subs", productId,
                    errorCode,
                    errorMsg
                )
            } else {
                PurchasePageTracker.reportPageEvent(
                    baseContext, 32,
                    "subs", productId,
                    errorCode,
                    errorMsg
                )
            }
        }
    }


    /**
     * The mask is attached before the purchase starts, so the screen is covered until a pay
     * callback hides it.
     */
    private fun buy(newUserInfo: ComboInfo) {
        if (newUserInfo.purchaseList.isEmpty()) return
        loadingMaskView.attachTo(binding.root)
        IapManager.NinePressedChallengeable(
            this,
            "subs",
            newUserInfo.purchaseList[0].productId
        )
        PurchasePageTracker.reportPageEvent(
            this, 30,
            "subs", newUserInfo.purchaseList[0].productId
        )
        UACReportUtil.trackCustomEvent("click_newuser_btn")
        // 连接不到google服务器时上报
        if (!IapManager.StoreInstantDatabases()) {
            // The error is reported after the purchase call, whatever that call did.
            PurchasePageTracker.reportError(
                this, "连接不到google服务器"
            )
        }
    }

    /**
     * With showAlreadyPro true, the tv_already_pro text is used instead of subscribe_success.
     */
    private fun showResultAndFinish(showAlreadyPro: Boolean = false) {
        val stringRes = if (showAlreadyPro) {
            R.string.tv_already_pro
        } else {
            R.string.subscribe_success
        }
        CustomToast(this, CustomToast.TYPE_CONFIRM)
            .setText(stringRes)
        // 告知主页折扣页入口不再展示
        EventIntentLiveData.send(
            EventWrapper(
                "video_eventHIDE_HOME_JSON",
                Intent().putExtra("HIDE_HOME_DISCOUNT_ENTRANCE", true)
            )
        )
        finish()
    }

    private fun observeLifecycle() {
        PurchaseConfigCache.addListener(subConfigListener)
        // A lifecycle observer is brought up to the owner's current state when it is added, so
        // onCreate still runs even if the activity is already created.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                IapManager.TapsPartialConflict(payListener)
            }

            // Cancelling the timer here stops onTick from writing to the binding after destroy.
            override fun onDestroy(owner: LifecycleOwner) {
                IapManager.TonsAdvanceJavanese(payListener)
                PurchaseConfigCache
                    .removeListener(subConfigListener)
                countDownTimer?.cancel()
            }
        })
    }

    /**
     * Reads popUpBean.newUser, not the purchasePageBean.newUser that initView reads. A null value
     * clears newUserInfo without changing the shown prices.
     */
    private val subConfigListener = ResultListener<PurchaseConfigResponse> {
        lifecycleScope.launch(Dispatchers.Main) {
            // The block runs while the lifecycle is at least CREATED; the launch in lifecycleScope
            // is cancelled on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                run {
                    newUserInfo = it.popUpBean.newUser
                    newUserInfo?.also { bean ->
                        bindPrice(bean)
                    }
                }
            }
        }
    }

    private fun startCountdown() {
        // For example, if the timestamp is 3 hours old, countdown is 86,400,000 − 10,800,000 =
        // 75,600,000 ms, so the timer runs for 21 hours.
        val countdown = when {
            isWithinDay() ->
                DAY_MILLIS - (System.currentTimeMillis() - com.bribeza.video.repository.data.cache.HallNearbyCoercing.FrontAdoptedDiagnostic())

            else -> 0L
        }
        // Once the day has passed, no timer starts and tvTime keeps its layout text.
        if (countdown == 0L) {
            return
        }
        // Any earlier timer is cancelled first, so two timers never write to tvTime together.
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(countdown, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Skips the UI update while the activity is finishing.
                if (!isFinishing) {
                    var timer = millisUntilFinished
                    // Days are taken out but not shown, and only seconds get a leading zero; for
                    // example, 3,725,000 ms gives hour 1 and minute 2, leaving 5,000 ms, so "1 : 2
                    // : 05".
                    val day = timer / DAY_MILLIS
                    timer -= day * DAY_MILLIS
                    val hour = timer / HOUR_MILLIS
                    timer -= hour * HOUR_MILLIS
                    val minute = timer / MINUTE_MILLIS
                    timer -= minute * MINUTE_MILLIS
                    val second = timer / 1000
                    val time = if (second < 10) {
                        "$hour : $minute : 0$second"
                    } else {
                        "$hour : $minute : $second"
                    }
                    binding.tvTime.text = time
                }
            }

            override fun onFinish() {
            }
        }
        countDownTimer?.start()
    }

    private fun initViews() {
        binding.rvPurchaseLoop.adapter = PurchaseSubVipLoopAdapter(this)
        binding.rvPurchaseLoop.startAutoPoll()
        binding.ivBack.enableTopInsetPadding(true)

        binding.tvNewPrice.setGradientColor(
            ContextCompat.getColor(this, R.color.color_8DE1F2),
            ContextCompat.getColor(this, R.color.color_F191F2)
        )
        // 阿语适配
        if (RtlChecker.isRtl()) {
            // Rotating by 180 degrees mirrors the back arrow for right-to-left layouts.
            binding.ivBack.rotation = 180f
        } else {
            binding.ivBack.rotation = 0f
        }

        val listener = View.OnClickListener {
            // A throttled click is dropped before any branch runs.
            if (it.isThrottled()) return@OnClickListener
            when (it) {
                binding.ivBack -> onBackPressed()
                binding.tvContinue -> {
                    // Go Pro button
                    if (VipInfoManager.PickBurmeseAppending()
                            .RanInvalidTerminated()
                    ) {
                        showResultAndFinish(true)
                        return@OnClickListener
                    }
                    val abUnlockParam = "abtest_discount_page_click_buy"
                    UACReportUtil.trackCustomEvent(abUnlockParam)

                    // Nothing happens while no combo has been bound.
                    newUserInfo?.also { bean ->
                        buy(bean)
                    }
                }

                binding.tvRestore -> {
                    // Restore button
                    PurchasePageTracker.reportPageEvent(
                        it.context,
                        40
                    )
                    // Restore queries both "inapp" and "subs" with empty callbacks, so this page
                    // shows no result itself.
                    IapManager
                        .BrandPressedLanguage("inapp") { _, _ -> }
                    IapManager
                        .BrandPressedLanguage("subs") { _, _ -> }
                }

                binding.tvPrivacy -> {
                    // 隐私政策
                    PurchasePageTracker.reportPageEvent(
                        it.context,
                        51
                    )
                    BrowserToolbarActivity.open(
                        this,
                        it.context.getString(R.string.privacy_policy_name),
                        ApiPaths.PRIVACY_POLICY_URL
                    )
                }
            }
        }
        // The same listener serves all four views; the when block above picks the action by view
        // identity.
        arrayOf(
            binding.ivBack,
            binding.tvRestore,
            binding.tvPrivacy,
            binding.tvContinue
        ).forEach {
            it?.setOnClickListener(listener)
        }
    }

    /**
     * super runs first, then event code 50 is reported. After that, the already-pro check may
     * finish the page again, and on a first-session entrance the ad scene is triggered.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        PurchasePageTracker.reportPageEvent(
            baseContext, 50
        )
        if (VipInfoManager.PickBurmeseAppending()
                .RanInvalidTerminated()
        ) {
            showResultAndFinish(true)
        }
        if (isFirstOpen) {
            AdShowManager.clickDiscountBack(
                this,
                "ad_scenes_break_sub_page"
            )
        }
    }
}
