/*
 * Shows a full-screen discount offer for one subscription product and starts its purchase. The
 * caller passes the product with setData, and optionally a success callback with setCallback,
 * before the dialog is shown. initData fills the price labels from that product. Tapping buy shows
 * a loading handler and calls IapManager with "subs" and the product id. A listener registered
 * when the lifecycle is created reports the result: on success it ends the loading, runs the
 * callback and dismisses the dialog; on failure it only ends the loading and reports. Before every
 * page event, reportDiscountPopup resets the tracker's shared page fields.
 */
package com.video.music.editor.maker.ui.fragment.template.dialog

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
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
import com.video.music.editor.maker.databinding.VipDiscountDialogBinding
import com.bribeza.base.app.BaseApplication
import com.bribeza.iap.IapManager
import com.bribeza.iap.listener.IapPayListener
import com.bribeza.iap.report.PurchasePageTracker
import com.bribeza.iap.server.response.purchase.PurchaseItem
import com.bribeza.video.repository.util.report.CardActionReport
import com.bribeza.video.repository.util.report.CallbackTracker
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.view.skeleton.dialog.LoadingHandler
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator
import com.video.music.editor.maker.util.isThrottled

class VipDiscountDialog : BaseDialogFragment(R.layout.vip_discount_dialog) {

    companion object {
        fun newInstance() = VipDiscountDialog()
    }

    /**
     * BIND attaches the binding to the view inflated from the layout id given to the constructor,
     * so it is only usable once that view exists.
     */
    private val binding by viewBinding<VipDiscountDialogBinding>(CreateMethod.BIND)

    /**
     * Stays null unless setData is called. When it is null, a buy tap does nothing, the price
     * labels keep their layout text and the discount reports are skipped.
     */
    private var purchaseItem: PurchaseItem? = null
    /**
     * Runs only after a successful subscription. It is cleared on destroy so it cannot fire for a
     * dialog that is already gone.
     */
    private var onDismissCallback: (() -> Unit)? = null

    /**
     * Kept as a field so the purchase callbacks, which arrive later, can close the loading handler
     * opened by the buy tap.
     */
    private var loadingDialog: LoadingHandler? = null

    override fun initView(bundle: Bundle?) {
        setupViews()
        registerIapListener()

        // track show event
        CallbackTracker.trackCallback("show_event_dialog")
        // Sets the shared tracker fields just before the page event below so that event carries
        // this popup's values.
        reportDiscountPopup()
        PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 10)

        purchaseItem?.let { CardActionReport.reportDiscount(20, it.clientProductTitle) }
    }

    private fun setupViews() {
        with(binding) {
            context?.run {
                tvDiscount.setGradientColor(
                    ContextCompat.getColor(this, R.color.color_FF4BFF),
                    ContextCompat.getColor(this, R.color.color_1DBFFF)
                )
            }

            goProButton.setOnClickListener(::onBuyClicked)
            closeButton.setOnClickListener(::onCloseClicked)
        }
    }

    private fun onBuyClicked(v: View) {
        // ignore repeated fast clicks
        if (v.isThrottled()) { return }
        // Returns before the loading handler is shown, so a missing product leaves no spinner
        // open.
        val item = purchaseItem ?: return
        CardActionReport.reportDiscount(21, item.clientProductTitle)
        UACReportUtil.trackCustomEvent("abtest_discount_window_click_buy")
        // When there is no activity, nothing is purchased and only the toast is shown.
        activity?.apply {
            loadingDialog = LoadingHandlerLocator.handler().also { it.show() }

            CallbackTracker.trackCallback("click_event_btn")
            reportDiscountPopup()
            PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 30, "subs", item.productId)
            IapManager.NinePressedChallengeable(
                this,
                "subs",
                item.productId)

            // When this check is false, a connection error is reported. The purchase call above
            // has already been made at that point.
            if (IapManager.StoreInstantDatabases().not()) {
                PurchasePageTracker.reportError(BaseApplication.appContext, "连接不到google服务器")
            }
        } ?: ToastUtils.showShort("The data is abnormal, please exit and try again")
    }

    private fun onCloseClicked(v: View) {
        // track view event
        purchaseItem?.let { CardActionReport.reportDiscount(22, it.clientProductTitle) }

        reportDiscountPopup()
        PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 50)
        // The state-loss variant lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss()
    }

    fun setData(data: PurchaseItem) {
        purchaseItem = data
    }

    fun setCallback(block: () -> Unit) {
        onDismissCallback = block
    }

    override fun initData() {
        with(binding) {
            purchaseItem?.run {
                tvDiscount.text = "-$discount"
                // For example, price 4.99 and type month give "$4.99/month". The first $ is
                // literal because it is not followed by a name.
                tvDiscountPrice.text = "$$price/$type"
                tvOriginPrice.text = "$ $rawPrice"
                // Draws the original price struck through, next to the discounted one.
                tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val params = attributes
            params.gravity = Gravity.CENTER
            // The window covers the whole screen, so the colour set below dims everything behind
            // the centred content.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = params


            setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        }
    }

    private fun registerIapListener() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Adding the observer inside initView still triggers onCreate,
                // because a lifecycle observer is replayed up to the current state. The listener
                // is registered from there. payListener is a class property, so it already exists
                // by then.
                IapManager.TapsPartialConflict(payListener)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Clearing this first means a purchase result that arrives after destroy cannot
                // invoke the caller's block.
                onDismissCallback = null
                IapManager.TonsAdvanceJavanese(payListener)
            }
        })
    }

    private val payListener = object : IapPayListener() {
        override fun onSubsPurchase(
            restores: BillingResult?,
            purchase: Purchase?,
            terminated: ProductDetails?,
            purchaseType: String
        ) {
            super.onSubsPurchase(restores, purchase, terminated, purchaseType)
            CallbackTracker.trackCallback("paid_event")
            // A new subscription is reported with code 31 and an existing one with 41. Both pass
            // the product id, which may be null.
            if (purchaseType == "new") {
                reportDiscountPopup()
                PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 31, "subs", terminated?.productId)
            } else if (purchaseType == "old") {
                reportDiscountPopup()
                PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 41, "subs", terminated?.productId)
            }
            loadingDialog?.onComplete()
            // The callback runs before the dismiss, while the dialog is still attached.
            onDismissCallback?.invoke()
            dismissAllowingStateLoss()
        }

        override fun onPurchaseFailed(errorCode: Int, errorMsg: String?, productId: String, isRestore: Boolean) {
            super.onPurchaseFailed(errorCode, errorMsg, productId, isRestore)
            "google订阅失败，errorCode:${errorCode},errorMsg:${errorMsg}"
            loadingDialog?.onComplete()
            // An error code of 1 is reported under event 34, and every other code under 32. In
            // both cases the loading handler has already been completed above.
            if (errorCode ==  1) {
                reportDiscountPopup()
                PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 34, "subs", productId, errorCode, errorMsg)
            } else {
                reportDiscountPopup()
                PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 32, "subs", productId, errorCode, errorMsg)
            }
        }
    }

    /**
     * Fills in the report fields used for the discount popup.
     */
    private fun reportDiscountPopup() {
        // These fields live on a shared tracker object. Each report path sets them again right
        // before its page event, so the event reads this popup's entrance, kind and event.
        PurchasePageTracker.pageEntrance = "catcut_main_discount_in_card"
        PurchasePageTracker.pageKind = "popup"
        PurchasePageTracker.pageEvent = "normal"
    }
}
