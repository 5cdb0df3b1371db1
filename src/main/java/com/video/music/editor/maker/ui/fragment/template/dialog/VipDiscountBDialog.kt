/*
 * Shows a full-screen discount popup that sells a single subscription item, set through
 * setPurchaseItem before the dialog is shown. It fills in the discount and price, starts the
 * purchase through IapManager when the buy button is tapped, and sends report events at each step.
 * payListener is registered with IapManager when the lifecycle is created and removed when it is
 * destroyed, so purchase results reach this dialog only while it exists. Each PurchasePageTracker
 * event is preceded by reportExposure, which sets the shared source fields that event carries. A
 * successful subscription runs dismissCallback and closes the dialog. A failed one only stops the
 * loading indicator and leaves the dialog open.
 */
package com.video.music.editor.maker.ui.fragment.template.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import by.kirich1409.viewbindingdelegate.viewBinding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.blankj.utilcode.util.ToastUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.VipDiscountBDialogBinding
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

class VipDiscountBDialog : BaseDialogFragment(R.layout.vip_discount_b_dialog) {

    companion object {
        fun newInstance(): VipDiscountBDialog {
            return VipDiscountBDialog()
        }
    }


    private val binding: VipDiscountBDialogBinding by viewBinding()

    /**
     * Stays null unless setPurchaseItem runs first. While it is null, the price texts stay empty,
     * the discount reports are skipped and a buy tap does nothing, but close still dismisses.
     */
    private var purchaseItem: PurchaseItem? = null
    /**
     * Invoked only after a successful subscription. Closing with the close button never calls it.
     */
    private var dismissCallback: (() -> Unit)? = null
    /**
     * Replaced with a new handler on every buy tap. Either listener result calls onComplete on it.
     */
    private var loadingDialog: LoadingHandler? = null
    override fun initView(savedInstanceState: Bundle?) {
        initViews()
        // Adding the observer during initView still delivers onCreate, because the lifecycle
        // replays events up to its current state. That registers payListener before any buy tap.
        addLifecycleObserver()
        CallbackTracker.trackCallback( "show_event_dialog")
        reportExposure()
        PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 10)
        purchaseItem?.let {
            CardActionReport.reportDiscount (20,it.clientProductTitle)
        }
    }

    fun setDismissCallback(block: () -> Unit) {
        this.dismissCallback = block
    }

    fun addLifecycleObserver() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                IapManager.TapsPartialConflict(payListener)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Clearing the callback here means a purchase result that arrives after
                // destruction cannot call into the owner.
                dismissCallback = null
                IapManager.TonsAdvanceJavanese(payListener)
            }
        })
    }

    fun setPurchaseItem(data: PurchaseItem) {
        this.purchaseItem = data
    }

    fun initViews() {
        context?.let {
            binding.tvDiscount.setGradientColor(
                ContextCompat.getColor(it, R.color.color_FF4BFF),
                ContextCompat.getColor(it, R.color.color_1DBFFF)
            )
        }
        binding.buyButton.setOnClickListener {
            // Returning early on throttled taps stops a fast double tap from launching two
            // purchase flows.
            if (it.isThrottled()) return@setOnClickListener

            purchaseItem?.let {
                CardActionReport.reportDiscount(21, it.clientProductTitle)
                UACReportUtil.trackCustomEvent("abtest_discount_window_click_buy")
                if (activity != null) {
                    val activity = activity
                    if (null != activity) {
                        // The loading indicator is shown before the purchase starts and stays up
                        // until payListener reports success or failure.
                        loadingDialog = LoadingHandlerLocator.handler()
                        loadingDialog?.show()
                        CallbackTracker.trackCallback( "click_event_btn")
                        reportExposure()
                        PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 30,"subs",it.productId)
                        IapManager.NinePressedChallengeable (
                            activity, "subs",
                            it.productId
                        )
                        // This check runs only after the purchase call. A false result just adds
                        // an error report and does not stop the flow already started.
                        if (!IapManager.StoreInstantDatabases()) {
                            PurchasePageTracker.reportError(
                                BaseApplication.appContext,
                                "连接不到google服务器"
                            )
                        }
                    }
                } else {
                    // This branch runs only when the fragment has no activity, so no purchase can
                    // be launched.
                    ToastUtils.showShort("The data is abnormal, please exit and try again")
                }
            }

        }
        binding.closeButton.setOnClickListener {
            purchaseItem?.let {
                CardActionReport.reportDiscount(22, it.clientProductTitle)
            }
            reportExposure()
            PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 50)
            // Closing here reports the close event and dismisses without running dismissCallback.
            dismissAllowingStateLoss();
        }

    }

    /**
     * Built as a property so the same instance is passed to both the register and unregister
     * calls, which lets the unregister match.
     */
    private val payListener = object : IapPayListener() {

        override fun onPurchaseFailed(
            errorCode: Int,
            errorMsg: String?,
            productId: String,
            isSubs: Boolean
        ) {
            super.onPurchaseFailed(errorCode, errorMsg, productId, isSubs)
            loadingDialog?.onComplete()
            // A user cancel and any other error send different event codes, both with the error
            // code and message. The dialog stays open either way, so the user can try again.
            if (errorCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                reportExposure()
                PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 34, "subs", productId,errorCode,errorMsg)
            } else {
                reportExposure()
                PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 32, "subs", productId,errorCode,errorMsg)
            }

        }

        override fun onSubsPurchase(
            ackGoogle: BillingResult?,
            ackPay: Purchase?,
            iapPayResultReport: ProductDetails?,
            subType: String
        ) {
            super.onSubsPurchase(ackGoogle, ackPay, iapPayResultReport, subType)
            CallbackTracker.trackCallback( "paid_event")
            // Only "new" and "old" send a page event. Any other subType skips reporting but still
            // completes the loader, runs the callback and dismisses.
            if (subType == "new") {
                reportExposure()
                PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 31,"subs",iapPayResultReport?.productId)
            } else if (subType == "old") {
                reportExposure()
                PurchasePageTracker.reportPageEvent(BaseApplication.appContext, 41,"subs",iapPayResultReport?.productId)
            }
            loadingDialog?.onComplete()
            // The callback runs before dismissal, while the dialog is still attached.
            dismissCallback?.invoke()
            dismissAllowingStateLoss()
        }

    }

    /**
     * Sets the shared report context before each event is sent, so every purchase-page event
     * from this dialog carries the same source values.
     */
    private fun reportExposure(){
        PurchasePageTracker.pageEntrance = "catcut_main_discount_in_card"
        PurchasePageTracker.pageKind = "popup"
        PurchasePageTracker.pageEvent = "normal"
    }

    override fun initData() {
        purchaseItem?.let {
            // For example, discount "50%", price "9.99" and type "year" give "-50%" and
            // "$9.99/year".
            binding.tvDiscount.text = "-" + it.discount
            binding.tvDiscountPrice.text = "$" + it.price + "/" + it.type
        }
    }

    override fun onStart() {
        super.onStart()
        // The window attributes are set in onStart because the dialog window exists by then. This
        // stretches the window to fill the screen, centres it and sets the backdrop colour.
        val dialog = dialog
        val window = dialog?.window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            window.setBackgroundDrawable(
                ColorDrawable(
                    Color.parseColor(
                        "#99000000"
                    )
                )
            )
        }
    }

}
