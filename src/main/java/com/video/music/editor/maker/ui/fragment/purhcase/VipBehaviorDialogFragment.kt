/*
 * Shows a bottom-anchored, full-screen subscription prompt whose artwork and texts depend on the
 * entry source passed to newInstance, and starts one Google Play subscription purchase from it.
 * initView takes the first "subs" item from PurchaseConfigCache, fills in the price and the
 * per-source views, and attaches iapPayListener to IapManager through a lifecycle observer. The
 * buy button shows a loading handler and passes the item's product id to IapManager. The
 * listener's callbacks later complete that handler, report the result and, on success, dismiss the
 * dialog. Every analytics report first calls reportCardShown so that the PurchasePageTracker
 * fields it sets name this card.
 */
package com.video.music.editor.maker.ui.fragment.purhcase

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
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
import com.video.music.editor.maker.databinding.DialogFragmentNoAdPurchaseBinding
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

class VipBehaviorDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_no_ad_purchase) {

    /**
     * The SOURCE_ constants select the branch in each when block below; any other value matches no
     * branch, so the layout's default views stay and no tracker entrance is set.
     */
    companion object {
        // 从哪个入口过来
        const val SOURCE_NO_ADS = 1     // 去广告
        const val SOURCE_WATERMARK = 2  // 水印
        const val SOURCE_HD_EXPORT = 3  // 清晰导出
        const val SOURCE_UNLOCK_TEMPLATES = 4//解锁模板

        /**
         * The source goes into the arguments bundle rather than a constructor, so it is still
         * readable after the framework recreates the fragment.
         */
        fun newInstance(fromSource: Int): VipBehaviorDialogFragment {
            return VipBehaviorDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("from_source", fromSource)
                }
            }
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so the fallback applies only when arguments is
     * null; an instance created without newInstance gets 0 and matches no source branch.
     */
    private val fromSource: Int by lazy { arguments?.getInt("from_source") ?: SOURCE_NO_ADS}
    /**
     * Set by startPurchase and completed by both listener callbacks; a second purchase start
     * replaces the previous handler.
     */
    private var loadingDialog: LoadingHandler? = null
    private var sourceType = SOURCE_NO_ADS

    /**
     * CreateMethod.BIND binds to the view already inflated from the layout passed to
     * BaseDialogFragment.
     */
    private val binding by viewBinding<DialogFragmentNoAdPurchaseBinding>(CreateMethod.BIND)

    override fun initView(savedInstanceState: Bundle?) {
        sourceType = fromSource
        var purchaseItem: PurchaseItem? = null
        // Any exception while reading the config is swallowed, leaving purchaseItem null; the
        // dialog then shows no price and the buy button starts no purchase.
        kotlin.runCatching {
            for (purchase in PurchaseConfigCache.getConfig().purchasePageBean
                .default.purchaseList) {
                // Only the first item whose IAP type is "subs" is used; later subscription items
                // in the default list are ignored.
                if (purchase.getPurchaseIapType() == "subs") {
                    purchaseItem = purchase
                    break
                }
            }
        }
        // Back presses and outside taps do not close the dialog; in this class it closes through
        // the close button or a successful subscription.
        dialog?.setCancelable(false)
        binding.btnBuy.setOnClickListener { view ->
            if (view.isThrottled()) return@setOnClickListener
            prepareBuy()
            // With no subscription item, the tap still runs prepareBuy and the connection check
            // but opens no purchase flow.
            purchaseItem?.let {
                startPurchase(it)
            }
            // This check runs after the purchase attempt, whether or not an item existed; a false
            // result is reported as an error page event.
            if (!IapManager.StoreInstantDatabases()) {
                PurchasePageTracker.reportError(
                    BaseApplication.appContext,
                    "连接不到google服务器"
                )
            }
        }
        // refreshBuyContent sends PopWindowsInfo code 30 first, then page event 50 is reported.
        // Dismissing with state loss allowed avoids an exception if the tap lands after the state
        // was saved.
        binding.btnClose.setOnClickListener {
            refreshBuyContent()
            reportEvent(50)
            dismissAllowingStateLoss()
        }
        showPrice(purchaseItem)
        registerLifecycleObserver()
        // The HD export and template branches only change the logo and texts; only the ads and
        // watermark branches send a PopWindowsInfo record.
        when (fromSource) {
            SOURCE_NO_ADS -> {
                binding.icPurchaseLogo
                    .setImageResource(R.mipmap.cat_img_noads_pop)
                PopWindowsInfo.showPopWindowsInfo(10, "remove_ads")
                PurchasePageTracker.reportPageEvent(
                    BaseApplication.appContext,
                    10
                )
            }

            SOURCE_WATERMARK -> {
                binding.icPurchaseLogo
                    .setImageResource(R.drawable.cat_img_watermark_pop)
                binding.tvNoAd
                    .text = BaseApplication.appContext
                    .getString(R.string.purchase_sub_vip_loop_1)
                binding.tvPurchaseHint
                    .text = BaseApplication.appContext
                    .getString(R.string.join_pro_remove_watermark_text)
                PopWindowsInfo.showPopWindowsInfo(
                    10,
                    "remove_watermark"
                )
            }

            SOURCE_HD_EXPORT -> {
                binding.icPurchaseLogo
                    .setImageResource(R.drawable.cat_img_hd_export_pop)
                binding.tvNoAd.text = BaseApplication.appContext
                    .getString(R.string.purchase_sub_vip_loop_3)
                binding.tvPurchaseHint.text =
                    BaseApplication.appContext
                        .getString(R.string.join_pro_export_1080_text)
            }

            SOURCE_UNLOCK_TEMPLATES -> {
                binding.icPurchaseLogo
                    .setImageResource(R.drawable.cat_img_unlock_tem_pop)
                binding.tvNoAd.text = BaseApplication.appContext
                    .getString(R.string.unlock_templates_text)
                binding.tvPurchaseHint.text =
                    BaseApplication.appContext
                        .getString(R.string.join_pro_unlock_templates_text)
            }
        }

        // Reported for every source, after the tracker fields are set by reportCardShown.
        reportEvent(10)
    }

    override fun initData() {}

    /**
     * Writes the entrance and kind for the current source into PurchasePageTracker; an unknown
     * source leaves whatever entrance an earlier page wrote there.
     */
    private fun reportCardShown() {
        when (fromSource) {
            SOURCE_NO_ADS -> {
                PurchasePageTracker.pageEntrance = "catcut_remove_ad_card"
                PurchasePageTracker.pageKind = "popup"
            }

            SOURCE_WATERMARK -> {
                PurchasePageTracker.pageEntrance = "catcut_remove_watermark_card"
                PurchasePageTracker.pageKind = "popup"
            }

            SOURCE_HD_EXPORT -> {
                PurchasePageTracker.pageEntrance = "catcut_hd_export_card"
                PurchasePageTracker.pageKind = "popup"
            }

            SOURCE_UNLOCK_TEMPLATES -> {
                PurchasePageTracker.pageEntrance = "catcut_unlock_template_card"
                PurchasePageTracker.pageKind = "popup"
            }
        }
        // pageEvent is reset on every call, including when the source matches no branch.
        PurchasePageTracker.pageEvent = "normal"
    }

    private fun reportEvent(code: Int) {
        reportCardShown()
        PurchasePageTracker.reportPageEvent(BaseApplication.appContext, code)
    }

    /**
     * Same as reportEvent but tags the event as a subscription with the product id; a null id is
     * passed through unchanged.
     */
    private fun reportSubs(productId: String?, code: Int) {
        reportCardShown()
        PurchasePageTracker.reportPageEvent(
            BaseApplication.appContext,
            code,
            "subs",
            productId
        )
    }

    /**
     * For price 29.99 and type "Yearly" the text becomes "$ 29.99 / Year"; any other type is shown
     * as is, e.g. "$ 4.99 / Monthly". A null item leaves the layout's text.
     */
    private fun showPrice(purchaseItem: PurchaseItem?) {
        purchaseItem?.let {
            val unit = if (purchaseItem.type == "Yearly") "Year" else purchaseItem.type
            binding.tvPurchasePrice.text = "$ ${purchaseItem.price} / $unit"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than initView.
        setStyle(STYLE_NORMAL, R.style.SimpleDialog)
    }

    /**
     * The dialog window exists by onStart, so its layout params can be changed here. Full width
     * and height with a transparent background let the fragment layout draw the whole screen,
     * while gravity keeps it anchored at the bottom.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        window?.apply {
            statusBarColor = Color.TRANSPARENT
            val params = this.attributes
            params.gravity = Gravity.BOTTOM            // 底部显示
            params.width = WindowManager.LayoutParams.MATCH_PARENT    // 宽度全屏
            params.height = WindowManager.LayoutParams.MATCH_PARENT   // 高度全屏
            this.attributes = params
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Needs a live activity for the billing call. Without one, only a toast is shown and no
     * loading handler or report is created.
     */
    private fun startPurchase(purchaseItem: PurchaseItem) {
        activity?.let {
            val dialog = activity
            if (dialog != null) {
                loadingDialog = LoadingHandlerLocator.handler()
                loadingDialog?.show()
                // Event 30 is reported before the purchase call, so it is logged even if the flow
                // never reports back.
                reportSubs(purchaseItem.productId, 30)
                IapManager.NinePressedChallengeable(
                    dialog,
                    "subs",
                    purchaseItem.productId
                )
            }
        } ?: kotlin.run {
            ToastUtils.showShort("The data is abnormal, please exit and try again")
        }
    }

    /**
     * Repeats the per-source view setup from initView, but with PopWindowsInfo code 30 for the
     * close path.
     */
    private fun refreshBuyContent() {
        when (fromSource) {
            SOURCE_NO_ADS -> {
                binding.icPurchaseLogo
                    .setImageResource(R.mipmap.cat_img_noads_pop)
                PopWindowsInfo.showPopWindowsInfo(30, "remove_ads")
            }

            SOURCE_WATERMARK -> {
                binding.icPurchaseLogo
                    .setImageResource(R.drawable.cat_img_watermark_pop)
                binding.tvNoAd
                    .text = BaseApplication.appContext
                    .getString(R.string.purchase_sub_vip_loop_1)
                binding.tvPurchaseHint
                    .text = BaseApplication.appContext
                    .getString(R.string.join_pro_remove_watermark_text)
                PopWindowsInfo.showPopWindowsInfo(30, "remove_watermark")
            }

            SOURCE_HD_EXPORT -> {
                binding.icPurchaseLogo
                    .setImageResource(R.drawable.cat_img_hd_export_pop)
                binding.tvNoAd.text = BaseApplication.appContext
                    .getString(R.string.purchase_sub_vip_loop_3)
                binding.tvPurchaseHint.text =
                    BaseApplication.appContext
                        .getString(R.string.join_pro_export_1080_text)
            }

            SOURCE_UNLOCK_TEMPLATES -> {
                binding.icPurchaseLogo
                    .setImageResource(R.drawable.cat_img_unlock_tem_pop)
                binding.tvNoAd.text = BaseApplication.appContext
                    .getString(R.string.unlock_templates_text)
                binding.tvPurchaseHint.text =
                    BaseApplication.appContext
                        .getString(R.string.join_pro_unlock_templates_text)
            }
        }
    }

    /**
     * Repeats the per-source view setup from initView, but with PopWindowsInfo code 20 for the buy
     * path.
     */
    private fun prepareBuy() {
        when (fromSource) {
            SOURCE_NO_ADS -> {
                binding.icPurchaseLogo
                    .setImageResource(R.mipmap.cat_img_noads_pop)
                PopWindowsInfo.showPopWindowsInfo(20, "remove_ads")
            }

            SOURCE_WATERMARK -> {
                binding.icPurchaseLogo
                    .setImageResource(R.drawable.cat_img_watermark_pop)
                binding.tvNoAd
                    .text = BaseApplication.appContext
                    .getString(R.string.purchase_sub_vip_loop_1)
                binding.tvPurchaseHint
                    .text = BaseApplication.appContext
                    .getString(R.string.join_pro_remove_watermark_text)
                PopWindowsInfo.showPopWindowsInfo(20, "remove_watermark")
            }

            SOURCE_HD_EXPORT -> {
                binding.icPurchaseLogo
                    .setImageResource(R.drawable.cat_img_hd_export_pop)
                binding.tvNoAd.text = BaseApplication.appContext
                    .getString(R.string.purchase_sub_vip_loop_3)
                binding.tvPurchaseHint.text =
                    BaseApplication.appContext
                        .getString(R.string.join_pro_export_1080_text)
            }

            SOURCE_UNLOCK_TEMPLATES -> {
                binding.icPurchaseLogo
                    .setImageResource(R.drawable.cat_img_unlock_tem_pop)
                binding.tvNoAd.text = BaseApplication.appContext
                    .getString(R.string.unlock_templates_text)
                binding.tvPurchaseHint.text =
                    BaseApplication.appContext
                        .getString(R.string.join_pro_unlock_templates_text)
            }
        }
    }

    /**
     * If the lifecycle is already past CREATED when the observer is added, addObserver calls
     * onCreate at once, so the listener is handed to IapManager even though this runs from
     * initView.
     */
    private fun registerLifecycleObserver() {
        lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    IapManager.TapsPartialConflict(iapPayListener)
                }

                // The same listener instance is passed here on destroy, pairing it with the call
                // made in onCreate.
                override fun onDestroy(owner: LifecycleOwner) {
                    IapManager.TonsAdvanceJavanese(iapPayListener)
                }
            })
    }

    /**
     * Property initializers run when the fragment is constructed, so this listener is non-null by
     * the time initView registers the observer, despite being declared below it.
     */
    private val iapPayListener: IapPayListener = object : IapPayListener() {
        override fun onPurchaseFailed(
            errorCode: Int,
            errorMsg: String?,
            productId: String,
            flag: Boolean
        ) {
            super.onPurchaseFailed(errorCode, errorMsg, productId, flag)
            "google订阅失败，errorCode:" + errorCode + ",errorMsg:" + errorMsg
            // Error code 1 is reported as page event 34 and every other code as 32, both with the
            // product id, code and message.
            when (errorCode) {
                1 -> {
                    reportCardShown()
                    PurchasePageTracker.reportPageEvent(
                        BaseApplication.appContext,
                        34,
                        "subs",
                        productId,
                        errorCode,
                        errorMsg
                    )
                }

                else -> {
                    reportCardShown()
                    PurchasePageTracker.reportPageEvent(
                        BaseApplication.appContext,
                        32,
                        "subs",
                        productId,
                        errorCode,
                        errorMsg
                    )
                }
            }
            // The dialog stays open after a failure, so the user can tap buy again.
            val localLoadingDialog = loadingDialog
            localLoadingDialog?.onComplete()
        }

        override fun onSubsPurchase(
            status: BillingResult?,
            purchase: Purchase?,
            skuDetails: ProductDetails?,
            payFrom: String
        ) {
            super.onSubsPurchase(status, purchase, skuDetails, payFrom)
            // "new" reports 31 and "old" reports 41; any other payFrom value sends no report but
            // still completes the loader and dismisses.
            if (payFrom == "new") {
                reportSubs((skuDetails?.productId), 31)
            } else if (payFrom == "old") {
                reportSubs((skuDetails?.productId), 41)
            }
            val localLoadingDialog = loadingDialog
            localLoadingDialog?.onComplete()
            // Dismisses only after the loading handler is completed, so the loader is not left
            // showing over a closed dialog.
            dismissAllowingStateLoss()
        }
    }
}
