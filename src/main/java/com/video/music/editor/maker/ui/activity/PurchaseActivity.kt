/*
 * Shows a purchase screen that hosts one PurchaseBFragment, reports page events through
 * PurchasePageTracker, and closes itself once a purchase succeeds. An IapPayListener is handed to
 * IapManager.TapsPartialConflict when the lifecycle reaches onCreate and to
 * IapManager.TonsAdvanceJavanese on onDestroy. Its callbacks hide the loading mask, finish with a
 * success toast on success, and report an event code picked from the purchase type or error code.
 * Back presses from the system and each emission of the view model's pageCountFlow both go through
 * handleBack, which either leaves the screen or shows a check dialog.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.TimeUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityPurhcaseBinding
import com.video.music.editor.maker.ui.fragment.purhcase.PurchaseBFragment
import com.video.music.editor.maker.ui.fragment.purhcase.PurchaseCheckDialogFragment
import com.video.music.editor.maker.ui.view.LoadingMaskView
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.enableBottomInsetMargin
import com.video.music.editor.maker.viewmodel.activity.PurchaseViewModel
import com.bribeza.iap.IapManager
import com.bribeza.iap.listener.IapPayListener
import com.bribeza.iap.report.PurchasePageTracker
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.cache.HallNearbyCoercing as CacheHallNearbyCoercing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseActivity : BaseActivity(R.layout.activity_purhcase) {

    private lateinit var binding: ActivityPurhcaseBinding
    /**
     * Scoped to this activity through viewModels(), so the same instance survives configuration
     * changes.
     */
    private val viewModel: PurchaseViewModel by viewModels()

    /**
     * Built on first access, so a hide() call from a callback creates the mask if nothing has
     * shown it yet.
     */
    val loadingMaskView: LoadingMaskView by lazy {
        LoadingMaskView(this)
    }
    private val purchaseFragment: PurchaseBFragment by lazy {
        PurchaseBFragment()
    }

    /**
     * Success callbacks post their UI work into lifecycleScope on the main dispatcher, while the
     * tracker reports run at once on whatever thread invokes the callback.
     */
    private val iapPayListener = object : IapPayListener() {
        /**
         * 一次性购买成功
         */
        override fun onPurchaseAcknowledged(
            purchase: Purchase?,
            terminated: ProductDetails?
        ) {
            super.onPurchaseAcknowledged(purchase, terminated)
            // Launched in lifecycleScope, so hiding the mask and finishing are skipped once the
            // activity is destroyed and its scope is cancelled.
            lifecycleScope.launch(Dispatchers.Main) {
                loadingMaskView.hide()
                finishWithSuccess()
            }
            // One-time purchases are reported only when a product id is present, with event 31 and
            // type "inapp".
            terminated?.productId?.let {
                PurchasePageTracker.reportPageEvent(
                    this@PurchaseActivity.baseContext,
                    31,
                    "inapp",
                    it
                )
            }
        }

        /**
         * 订阅失败
         */
        override fun onPurchaseFailed(
            errorCode: Int,
            errorMsg: String?,
            productId: String,
            flag: Boolean
        ) {
            super.onPurchaseFailed(errorCode, errorMsg, productId, flag)
            loadingMaskView.hide()
            // Error code 1 is reported as event 34 and every other code as event 32, both tagged
            // "subs". The screen stays open either way.
            if (errorCode == 1) { //用户取消
                // 支付取消
                PurchasePageTracker.reportPageEvent(
                    this@PurchaseActivity.baseContext,
                    34,
                    "subs",
                    productId,
                    errorCode,
                    errorMsg
                )
            } else {
                // 支付失败
                PurchasePageTracker.reportPageEvent(
                    this@PurchaseActivity.baseContext,
                    32,
                    "subs",
                    productId,
                    errorCode,
                    errorMsg
                )
            }
        }

        override fun onSubsPurchase(
            refundPurchase: BillingResult?,
            purchase: Purchase?,
            terminated: ProductDetails?,
            purchaseType: String
        ) {
            super.onSubsPurchase(refundPurchase, purchase, terminated, purchaseType)
            lifecycleScope.launch(Dispatchers.Main) {
                loadingMaskView.hide()
                finishWithSuccess()
            }
            // A "new" purchase reports event 31 and an "old" one reports 41. Any other
            // purchaseType reports nothing, although the screen still finishes. Unlike the
            // one-time path, a null product id is passed through here.
            if (purchaseType == "new") {
                PurchasePageTracker.reportPageEvent(
                    this@PurchaseActivity.baseContext,
                    31,
                    "subs",
                    terminated?.productId
                )
            } else if (purchaseType == "old") {
                PurchasePageTracker.reportPageEvent(
                    this@PurchaseActivity.baseContext,
                    41,
                    "subs",
                    terminated?.productId
                )
            }
        }

        override fun onPurchaseError(
            errorCode: Int,
            errorMsg: String,
            productId: String
        ) {
            // Unlike the success paths, an error only hides the mask and leaves the screen open.
            // The event split matches onPurchaseFailed (1 gives 34, else 32) but is tagged
            // "inapp".
            super.onPurchaseError(errorCode, errorMsg, productId)
            lifecycleScope.launch(Dispatchers.Main) {
                loadingMaskView.hide()
            }
            if (errorCode == 1) { //用户取消
                PurchasePageTracker.reportPageEvent(
                    this@PurchaseActivity.baseContext,
                    34,
                    "inapp",
                    productId,
                    errorCode,
                    errorMsg
                )
            } else {
                PurchasePageTracker.reportPageEvent(
                    this@PurchaseActivity.baseContext,
                    32,
                    "inapp",
                    productId,
                    errorCode,
                    errorMsg
                )
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding = ActivityPurhcaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Lets content draw behind the system bars with a transparent status bar.
        // enableBottomInsetMargin(true) is then applied to the root.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        binding.root.enableBottomInsetMargin(true)

        initViews()
        initObserver()
        initFragment()
    }

    private fun initViews() {
    }

    private fun initFragment() {
        // pageKind is set before the fragment is added, and pageEvent only after the add call
        // returns.
        PurchasePageTracker.pageKind = "normal"
        FragmentUtils.add(
            supportFragmentManager, purchaseFragment,
            R.id.fl_purchase_container
        )
        PurchasePageTracker.pageEvent = "b"
    }

    override fun initListener() {
        // A missing OPEN_SOURCE extra is stored as an empty string, so pageEntrance is never null.
        // Event 10 is reported whether or not an intent is present.
        intent?.let {
            PurchasePageTracker.pageEntrance =
                it.getStringExtra(
                    OPEN_SOURCE
                ) ?: ""
        }
        PurchasePageTracker.reportPageEvent(this, 10)
    }

    private fun initObserver() {
        // Both IapManager calls receive the same listener instance, tied to onCreate and onDestroy
        // of this activity's lifecycle.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                IapManager.TapsPartialConflict(iapPayListener)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                IapManager.TonsAdvanceJavanese(iapPayListener)
            }
        })

        lifecycleScope.launch {
            // CREATED holds until destruction, so collection runs for the whole life of the
            // activity. Every emission triggers handleBack, and the emitted value is ignored.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.pageCountFlow.collect {
                    handleBack()
                }
            }
        }
    }

    private fun showCheckDialog() {
        // Any exception from building or committing the transaction is swallowed.
        // commitAllowingStateLoss lets the dialog be added even after state has been saved.
        runCatching {
            val beginTransaction = supportFragmentManager.beginTransaction()
            val fragment = PurchaseCheckDialogFragment.newInstance()
            // The tag is the new fragment's toString(), so each dialog added gets its own tag.
            beginTransaction.add(fragment, fragment.toString())
            beginTransaction.commitAllowingStateLoss()
        }
    }

    private fun finishWithSuccess() {
        // Builds a confirm-type CustomToast with the success text, then closes the screen.
        CustomToast(this, CustomToast.TYPE_CONFIRM).setText(R.string.subscribe_success)
        finish()
    }

    /**
     * 处理点击返回事件
     */
    private fun handleBack() {
        //打点
        PurchasePageTracker.reportPageEvent(this@PurchaseActivity.baseContext, 50)
        val lastTime = CacheHallNearbyCoercing.MileHockeyCertificate()
        // && binds tighter than ||, so this reads (lastTime != 0 && isToday(lastTime)) ||
        // isChannelListed(). For example, lastTime 0 with isChannelListed() false takes the dialog
        // branch.
        if (lastTime != 0L && TimeUtils.isToday(lastTime)
            || AdShowManager.isChannelListed()
        ) {
            CacheHallNearbyCoercing.CommaEnablesPetabytes(System.currentTimeMillis())
            // Calls the base implementation directly. Calling the overridden onBackPressed here
            // would re-enter handleBack.
            super.onBackPressed()
        } else {
            // The dialog branch does not leave the screen. The current time is still passed to
            // CommaEnablesPetabytes, just as in the leave branch.
            showCheckDialog()
            CacheHallNearbyCoercing.CommaEnablesPetabytes(System.currentTimeMillis())
        }
    }

    companion object {
        /**
         * Written by start and read back in initListener as the page entrance.
         */
        const val OPEN_SOURCE: String = "open_source"

        /**
         * 启动 VIP 购买页面
         */
        @JvmStatic
        fun start(activity: Activity, source: String) {
            val intent = Intent(activity, PurchaseActivity::class.java)
            intent.putExtra(OPEN_SOURCE, source)
            activity.startActivity(intent)
        }
    }

    /**
     * System back is routed through handleBack, so leaving the screen only happens through its
     * super.onBackPressed branch.
     */
    override fun onBackPressed() {
        handleBack()
    }
}
