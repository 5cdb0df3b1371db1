/*
 * Shows a full-screen popup that offers the first subscription product in the cached purchase
 * config, with a buy button and a close button. Buying shows a loading handler and asks IapManager
 * to start the purchase. Results reach payListener, which this fragment hands to IapManager when
 * its lifecycle is created and again when it is destroyed. The listener reports the outcome,
 * completes the loading handler and dismisses the popup only on success. Every PurchasePageTracker
 * report is preceded by reportBackCardClick, which sets the tracker's shared entrance, kind and
 * event fields for this popup.
 */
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
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.base.app.BaseApplication
import com.bribeza.iap.IapManager
import com.bribeza.iap.PurchaseConfigCache
import com.bribeza.iap.listener.IapPayListener
import com.bribeza.iap.report.PurchasePageTracker
import com.bribeza.iap.server.response.purchase.PurchaseItem
import com.bribeza.video.repository.util.report.PopWindowsInfo
import com.bribeza.view.skeleton.dialog.LoadingHandler
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator

class PurchaseCheckDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_purchase_check) {

    private val binding: DialogFragmentPurchaseCheckBinding by viewBinding(CreateMethod.BIND)

    /**
     * Set only by startSubscribe and completed by both payListener callbacks; it stays null until
     * the first subscribe attempt, so the null-checked completions do nothing for results that
     * arrive before one.
     */
    var loadingDialog: LoadingHandler? = null

    companion object {
        fun newInstance(): PurchaseCheckDialogFragment {
            return PurchaseCheckDialogFragment().apply {
                // The popup takes no parameters, so the arguments bundle is left empty.
                arguments = Bundle()
            }
        }
    }

    /**
     * Intentionally empty; all setup runs in initView.
     */
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Stays null if reading the config throws or no entry has productType "subs"; runCatching
        // swallows the exception, and with a null item the buy button only sends its click report.
        var subItem: PurchaseItem? = null
        runCatching {
            val purchaseSubList =
                PurchaseConfigCache.getConfig().purchasePageBean.default.purchaseList
            // Takes the first matching entry, so with several subscription products only the
            // earliest in the list is offered.
            subItem = purchaseSubList.firstOrNull { it.productType == "subs" }
        }

        // 上报回退弹窗展示
        PopWindowsInfo.showPopWindowsInfo(
            10,
            "sub_page_close"
        )

        // Disables back-press and outside-tap cancelling on the dialog; otherwise the popup is
        // dismissed only by the close button or the success callback.
        dialog?.setCancelable(false)
        // The lambda reads subItem at click time, after the lookup above has finished.
        binding.btnBuy.setOnClickListener { onSubscribeClick(it, subItem) }
        binding.btnClose.setOnClickListener { onCloseClick() }
        // Uses the fragment lifecycle, not the view's; addObserver replays events up to the
        // current state, so onCreate runs at once if the fragment is already created.
        observeLifecycle()

        // 上报回退弹窗曝光
        reportBackCardClick()
        PurchasePageTracker.reportPageEvent(
            BaseApplication.appContext,
            10
        )
    }

    /**
     * 设置回退弹窗的上报参数
     */
    private fun reportBackCardClick() {
        // These are shared fields on the tracker object rather than report arguments, so every
        // report in this class reassigns them first.
        PurchasePageTracker.pageEntrance = "catcut_sub_page_back_card"
        PurchasePageTracker.pageKind = "popup"
        PurchasePageTracker.pageEvent = "normal"
    }

    private fun observeLifecycle() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onCreate(owner: LifecycleOwner) {
                // The same payListener instance is later passed to TonsAdvanceJavanese in
                // onDestroy.
                IapManager.TapsPartialConflict(payListener)
            }

            override fun onStart(owner: LifecycleOwner) {

            }

            override fun onResume(owner: LifecycleOwner) {

            }

            override fun onPause(owner: LifecycleOwner) {

            }

            override fun onStop(owner: LifecycleOwner) {

            }

            override fun onDestroy(owner: LifecycleOwner) {
                IapManager.TonsAdvanceJavanese(payListener)
            }
        })
    }

    /**
     * 开始订阅，显示订阅支付弹窗
     */
    private fun startSubscribe(purchaseItem: PurchaseItem) {
        // A detached fragment has no activity; the toast is shown and the method returns before
        // any loading handler is created.
        val context = activity ?: run {
            ToastUtils.showShort("The data is abnormal, please exit and try again")
            return
        }
        // Kept in the field so payListener can complete it when a result arrives.
        loadingDialog = LoadingHandlerLocator.handler().apply { show() }

        // 上报点击订阅按键
        reportBackCardClick()
        // 上报点击订阅按键-支付
        PurchasePageTracker.reportPageEvent(
            BaseApplication.appContext,
            30,
            productType = "subs",
            productId = purchaseItem.productId
        )

        // Passes the activity and the item's productId with type "subs"; no return value is read
        // here, and outcomes are handled in payListener's callbacks.
        IapManager.NinePressedChallengeable(
            context,
            productType = "subs",
            productId = purchaseItem.productId
        )
        // Checked after the purchase call; a false result only adds an error report.
        if (!IapManager.StoreInstantDatabases()) {
            // 上报连接不到google服务器
            PurchasePageTracker.reportError(
                BaseApplication.appContext,
                "连接不到google服务器"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be in place before the dialog is built, which is why it is set in
        // onCreate rather than onStart.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SimpleDialog)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is available once the fragment starts, so the layout is adjusted here:
        // bottom gravity, full width and height, and a transparent status bar and background so
        // the layout draws its own backdrop.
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
        override fun onSubsPurchase(
            purchases: BillingResult?,
            purchase: Purchase?,
            purchasesOfSubscriptionRestoreResult: ProductDetails?,
            purchaseType: String
        ) {
            super.onSubsPurchase(
                purchases,
                purchase,
                purchasesOfSubscriptionRestoreResult,
                purchaseType
            )
            // "new" reports event 31 and "old" event 41; any other type sends no report but still
            // completes loading and dismisses. The product id comes from the nullable
            // ProductDetails, so it may be reported as null.
            if (purchaseType == "new") {
                // 上报用户支付成功该订阅商品
                reportBackCardClick()
                PurchasePageTracker.reportPageEvent(
                    BaseApplication.appContext,
                    31,
                    productType = "subs",
                    productId = purchasesOfSubscriptionRestoreResult?.productId
                )
            } else if (purchaseType == "old") {
                // 上报用户支付成功该订阅商品，并重新绑定订阅
                reportBackCardClick()
                PurchasePageTracker.reportPageEvent(
                    BaseApplication.appContext,
                    41,
                    productType = "subs",
                    productId = purchasesOfSubscriptionRestoreResult?.productId
                )
            }
            loadingDialog?.onComplete()
            // dismissAllowingStateLoss avoids an IllegalStateException when the callback arrives
            // after the fragment's state was saved.
            this@PurchaseCheckDialogFragment.dismissAllowingStateLoss()
        }

        // Failure path: the popup is not dismissed, so the user can press buy again or close it.
        override fun onPurchaseFailed(
            errorCode: Int,
            errorMsg: String?,
            productId: String,
            loop: Boolean
        ) {
            super.onPurchaseFailed(errorCode, errorMsg, productId, loop)
            "google订阅失败，errorCode:$errorCode,errorMsg:$errorMsg".apply {

            }
            // Loading is completed before reporting, in both the errorCode 1 branch and the other
            // branch.
            loadingDialog?.onComplete()
            // errorCode 1 is reported as event 34 and every other code as event 32, both with the
            // code and message attached.
            if (errorCode == 1) {
                // 上报用户主动取消订阅
                reportBackCardClick()
                PurchasePageTracker.reportPageEvent(
                    BaseApplication.appContext,
                    34,
                    productType = "subs",
                    productId = productId,
                    errCode = errorCode,
                    errMsg = errorMsg
                )
            } else {
                // 上报用户订阅支付回调失败
                reportBackCardClick()
                PurchasePageTracker.reportPageEvent(
                    BaseApplication.appContext,
                    32,
                    productType = "subs",
                    productId = productId,
                    errCode = errorCode,
                    errMsg = errorMsg
                )
            }


        }
    }

    /**
     * 点击订阅
     */
    private fun onSubscribeClick(view: View, purchaseItem: PurchaseItem?) {
        // Returns early when the click is throttled; the report below is skipped too.
        if (view.isThrottled()) {
            return
        }
        // Sent even when no subscription item was found, because the null check comes after it.
        PopWindowsInfo.showPopWindowsInfo(
            20,
            "sub_page_close"
        )

        // With no item, the click does nothing further and no loading is shown.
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
        // The close path sends tracker event 50 and popup info 30, then dismisses without starting
        // any purchase.
        PurchasePageTracker.reportPageEvent(
            BaseApplication.appContext,
            50
        )
        PopWindowsInfo.showPopWindowsInfo(
            30,
            "sub_page_close"
        )
        dismissAllowingStateLoss()
    }
}
