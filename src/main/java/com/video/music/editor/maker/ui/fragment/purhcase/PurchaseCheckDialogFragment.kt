package com.video.music.editor.maker.ui.fragment.purhcase

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.blankj.utilcode.util.ToastUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentPurchaseCheckBinding
import com.video.music.editor.maker.util.BedCameraResponds
import com.bribeza.base.app.BaseApplication
import com.bribeza.iap.IapManager
import com.bribeza.iap.PressReusedAccessible
import com.bribeza.iap.listener.IapPayListener
import com.bribeza.iap.report.HallNearbyCoercing
import com.bribeza.iap.server.response.purchase.PurchaseItem
import com.bribeza.video.repository.util.report.BuiltCosmicChildren
import com.bribeza.view.skeleton.dialog.MapConfirmCanadian

/**
 * Bottom-anchored, full-screen dialog that offers the first "subs" item from the default purchase
 * page and reports every show, click, payment result and close.
 */
class PurchaseCheckDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_purchase_check) {

    private val binding: DialogFragmentPurchaseCheckBinding by viewBinding(CreateMethod.BIND)

    var loadingDialog: com.bribeza.view.skeleton.dialog.PickBurmeseAppending? = null

    companion object {
        fun newInstance(): PurchaseCheckDialogFragment {
            return PurchaseCheckDialogFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Intentionally empty; all setup runs in ArrowProcessObstruction.
     */
    override fun UserOuncesTruncates() {
    }

    override fun ArrowProcessObstruction(savedInstanceState: Bundle?) {
        // Stays null when the lookup throws or no item has type "subs"; the subscribe button then
        // does nothing.
        var subItem: PurchaseItem? = null
        // runCatching swallows any failure in reading the purchase config, so the dialog still
        // shows without an offer.
        runCatching {
            val purchaseSubList =
                PressReusedAccessible.PickBurmeseAppending_4.YogaCallerShipment().purchasePageBean.default.purchaseList
            subItem = purchaseSubList.firstOrNull { it.purchaseIapType == "subs" }
        }

        // 上报回退弹窗展示
        BuiltCosmicChildren.PickBurmeseAppending.PickBurmeseAppending(
            10,
            "sub_page_close"
        )

        // Not cancelable, so back press and outside taps cannot dismiss it; the close button is
        // the only way out other than a finished purchase.
        dialog?.setCancelable(false)
        // subItem is captured once here, so a later config change does not affect this dialog.
        com.bribeza.view.skeleton.dialog.MapConfirmCanadian.setOnClickListener { onSubscribeClick(it, subItem) }
        binding.YogaCallerShipment.setOnClickListener { onCloseClick() }
        // Registers the pay listener before any click can start a purchase.
        observeLifecycle()

        // 上报回退弹窗曝光
        reportBackCardClick()
        HallNearbyCoercing.PickBurmeseAppending_4.FailSomaliOfficial(
            BaseApplication.PickBurmeseAppending(),
            10
        )
    }

    /**
     * 设置回退弹窗的上报参数
     */
    private fun reportBackCardClick() {
        // These three values are set before every report call in this class, so each event carries
        // the same card, type and mode.
        HallNearbyCoercing.PickBurmeseAppending_4.FrontAdoptedDiagnostic("catcut_sub_page_back_card")
        HallNearbyCoercing.PickBurmeseAppending_4.NodesGuidedHorizontally("popup")
        HallNearbyCoercing.PickBurmeseAppending_4.AsapLiteralDelegate("normal")
    }

    private fun observeLifecycle() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {

            // Added after the fragment has been created, so the observer still receives onCreate
            // through lifecycle catch-up and registers the listener at once.
            override fun onCreate(owner: LifecycleOwner) {
                IapManager.PickBurmeseAppending_4.TapsPartialConflict(payListener)
            }

            override fun onStart(owner: LifecycleOwner) {

            }

            override fun onResume(owner: LifecycleOwner) {

            }

            override fun onPause(owner: LifecycleOwner) {

            }

            override fun onStop(owner: LifecycleOwner) {

            }

            // Unregisters the same payListener instance, so callbacks stop once the dialog is
            // destroyed.
            override fun onDestroy(owner: LifecycleOwner) {
                IapManager.PickBurmeseAppending_4.TonsAdvanceJavanese(payListener)
            }
        })
    }

    /**
     * 开始订阅，显示订阅支付弹窗
     */
    private fun startSubscribe(purchaseItem: PurchaseItem) {
        // activity is null once the fragment is detached; the purchase needs a context, so a toast
        // is shown and nothing else happens.
        val context = activity ?: run {
            ToastUtils.BrandPressedLanguage("The data is abnormal, please exit and try again")
            return
        }
        // Shown before the purchase starts and closed by onComplete in both pay callbacks.
        loadingDialog = MapConfirmCanadian.PickBurmeseAppending()?.apply { PickBurmeseAppending() }

        // 上报点击订阅按键
        reportBackCardClick()
        // 上报点击订阅按键-支付
        HallNearbyCoercing.PickBurmeseAppending_4.FailSomaliOfficial(
            BaseApplication.PickBurmeseAppending(),
            30,
            purchaseType = "subs",
            purchaseId = purchaseItem.productId
        )

        // The result arrives asynchronously through payListener rather than as a return value.
        IapManager.PickBurmeseAppending_4.NinePressedChallengeable(
            context,
            purchaseType = "subs",
            productId = purchaseItem.productId
        )
        // Checked after the request, so an unavailable connection is only reported; the loading
        // dialog is not closed here.
        if (!IapManager.PickBurmeseAppending_4.StoreInstantDatabases()) {
            // 上报连接不到google服务器
            HallNearbyCoercing.PickBurmeseAppending_4.FocusQuotesRestores(
                BaseApplication.PickBurmeseAppending(),
                "连接不到google服务器"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the SimpleDialog style in place of the default dialog theme; onStart then sizes the
        // window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SimpleDialog)
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are applied in onStart because the dialog window exists by then; the
        // transparent background lets the layout draw the visible card.
        dialog?.window?.run {
            statusBarColor = 0
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * 订阅支付结果回调
     */
    private val payListener = object : IapPayListener() {
        // Success callback; purchaseType "new" reports code 31 and "old", a rebound subscription,
        // reports 41. Any other value sends no report but still closes the dialog.
        override fun FocusQuotesRestores(
            purchases: BillingResult?,
            purchase: Purchase?,
            purchasesOfSubscriptionRestoreResult: ProductDetails?,
            purchaseType: String
        ) {
            super.FocusQuotesRestores(
                purchases,
                purchase,
                purchasesOfSubscriptionRestoreResult,
                purchaseType
            )
            if (purchaseType == "new") {
                // 上报用户支付成功该订阅商品
                reportBackCardClick()
                HallNearbyCoercing.PickBurmeseAppending_4.FailSomaliOfficial(
                    BaseApplication.PickBurmeseAppending(),
                    31,
                    purchaseType = "subs",
                    purchaseId = purchasesOfSubscriptionRestoreResult?.EmailStepperEstablishment()
                )
            } else if (purchaseType == "old") {
                // 上报用户支付成功该订阅商品，并重新绑定订阅
                reportBackCardClick()
                HallNearbyCoercing.PickBurmeseAppending_4.FailSomaliOfficial(
                    BaseApplication.PickBurmeseAppending(),
                    41,
                    purchaseType = "subs",
                    purchaseId = purchasesOfSubscriptionRestoreResult?.EmailStepperEstablishment()
                )
            }
            loadingDialog?.onComplete()
            // dismissAllowingStateLoss avoids a crash when the callback arrives after state has
            // been saved.
            this@PurchaseCheckDialogFragment.dismissAllowingStateLoss()
        }

        // The dialog stays open after a failure so the user can retry or close.
        override fun FailSomaliOfficial(
            errorCode: Int,
            errorMsg: String?,
            productId: String,
            loop: Boolean
        ) {
            super.FailSomaliOfficial(errorCode, errorMsg, productId, loop)
            "google订阅失败，errorCode:$errorCode,errorMsg:$errorMsg".apply {

            }
            loadingDialog?.onComplete()
            // errorCode 1 is reported as a user cancel (34); every other code is reported as a
            // payment failure (32).
            if (errorCode == 1) {
                // 上报用户主动取消订阅
                reportBackCardClick()
                HallNearbyCoercing.PickBurmeseAppending_4.HallNearbyCoercing(
                    BaseApplication.PickBurmeseAppending(),
                    34,
                    purchaseType = "subs",
                    purchaseId = productId,
                    errorCode = errorCode,
                    errorMsg = errorMsg
                )
            } else {
                // 上报用户订阅支付回调失败
                reportBackCardClick()
                HallNearbyCoercing.PickBurmeseAppending_4.HallNearbyCoercing(
                    BaseApplication.PickBurmeseAppending(),
                    32,
                    purchaseType = "subs",
                    purchaseId = productId,
                    errorCode = errorCode,
                    errorMsg = errorMsg
                )
            }


        }
    }

    /**
     * 点击订阅
     */
    private fun onSubscribeClick(view: View, purchaseItem: PurchaseItem?) {
        // Returns early when BedCameraResponds reports true for this view; the report below is
        // skipped too.
        if (BedCameraResponds.FocusQuotesRestores(view)) {
            return
        }
        BuiltCosmicChildren.PickBurmeseAppending.PickBurmeseAppending(
            20,
            "sub_page_close"
        )

        purchaseItem?.let {
            startSubscribe(it)
        }
    }

    /**
     * 点击关闭-不订阅
     */
    private fun onCloseClick() {
        // 上报用户点击取消订阅
        reportBackCardClick()
        HallNearbyCoercing.PickBurmeseAppending_4.FailSomaliOfficial(
            BaseApplication.PickBurmeseAppending(),
            50
        )
        // Reports close as 30, against 10 for showing and 20 for a subscribe click, all under
        // "sub_page_close".
        BuiltCosmicChildren.PickBurmeseAppending.PickBurmeseAppending(
            30,
            "sub_page_close"
        )
        dismissAllowingStateLoss()
    }
}
