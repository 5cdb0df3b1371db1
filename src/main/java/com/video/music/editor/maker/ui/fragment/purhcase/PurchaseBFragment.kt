/*
 * Shows the VIP purchase page: a two-page header pager with its own dot indicator, a non-scrolling
 * list of purchase items, and close, restore and privacy links. initView wires the pager, then
 * calls observeBilling, initFlow and addPageDots. initData fills the list from the cached purchase
 * config and then asks for a refresh, whose result arrives through purchaseOrderListener and
 * replaces the list. The activity-scoped PurchaseViewModel carries the close request out and the
 * header tab in through headFlow. Tapping a list item leads to startPurchase, which hands the
 * product to IapManager and reports the event.
 */
package com.video.music.editor.maker.ui.fragment.purhcase

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.ToastUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentPurchaseVipBV2Binding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.activity.BrowserToolbarActivity
import com.video.music.editor.maker.ui.activity.PurchaseActivity
import androidx.core.view.isVisible
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.PurchaseViewModel
import com.bribeza.base.app.BaseApplication
import com.bribeza.iap.IapManager
import com.bribeza.iap.listener.ResultListener
import com.bribeza.iap.report.PurchasePageTracker
import com.bribeza.iap.server.response.purchase.PurchaseConfigResponse
import com.bribeza.iap.server.response.purchase.PurchaseItem
import com.bribeza.video.repository.constants.ApiPaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bribeza.iap.PurchaseConfigCache as IapConfigManager

class PurchaseBFragment : BaseFragment(R.layout.fragment_purchase_vip_b_v2) {


    /**
     * Binds to the view already inflated from the layout passed to BaseFragment rather than
     * inflating a new one.
     */
    private val binding by viewBinding<FragmentPurchaseVipBV2Binding>(CreateMethod.BIND)
    /**
     * Scoped to the host activity, so the close request and header tab are shared with it.
     */
    private val viewModel: PurchaseViewModel by activityViewModels()

    override fun initView(savedInstanceState: Bundle?) {
        binding.rvPurchaseList.adapter = subscriptionAdapter
        binding.ivClose.isVisible = true
        if (RtlChecker.isRtl()){
            binding.ivClose.rotation=180f
        }else{
            binding.ivClose.rotation=0f
        }

        val pagerAdapter = PurchaseHeadAdapter(this)
        binding.vipPurchaseVp.adapter = pagerAdapter

        // Keeps both header pages alive so switching between them does not recreate them.
        binding.vipPurchaseVp.offscreenPageLimit = 2

        binding.vipPurchaseVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // True only from a drag start until the next idle state. Page changes made by
            // setCurrentItem in initFlow never enter the dragging state, so they don't update
            // pageCount or report a page show.
            var userScrolled = false
            // Index of the dot to give the select background on the next selection. It starts at 1
            // to match addPageDots, which draws dot 1 with that background and dot 0 with the
            // plain one.
            var currentPosition=1
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        userScrolled = false  // 滑动结束，重置标志
                    }

                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        userScrolled = true   // 用户手指拖动
                    }
                }
            }
            override fun onPageSelected(position: Int) {
                if (userScrolled) {
                    viewModel.pageCount = position
                    PurchasePageTracker.reportShowPurchasePage(requireContext())
                }
                // Swaps the two backgrounds: the newly selected page's dot gets shape_purchase_dot
                // and the previous one gets shape_purchase_dot_select. For example, selecting page
                // 0 while currentPosition is 1 makes dot 0 plain and dot 1 select, the same as
                // addPageDots draws them.
                binding.containerIndicator.getChildAt(position).setBackgroundResource(R.drawable.shape_purchase_dot)
                binding.containerIndicator.getChildAt(currentPosition).setBackgroundResource(R.drawable.shape_purchase_dot_select)
                currentPosition=position
            }
        })
        observeBilling()
        initFlow()
        addPageDots()

        // Reports one page show on open; later shows come only from user swipes.
        PurchasePageTracker.reportShowPurchasePage(requireContext())
    }

    /**
     * Needs a host that is a PurchaseActivity, because the cast throws for any other host. It puts
     * the loading mask over this page before passing the type and product id to IapManager.
     */
    fun startPurchase(type : String, item: String) {
        if (activity != null) {
            val purchaseActivity = activity as PurchaseActivity
            purchaseActivity.loadingMaskView.attachTo(binding.root)
            IapManager.NinePressedChallengeable(purchaseActivity, type, item)
            // Any type other than "subs" is reported as "inapp"; event code 30 carries this type
            // name and the product id.
            val typeName = if(type == "subs"){
                "subs"
            }else{
                "inapp"
            }
            PurchasePageTracker.reportPageEvent(purchaseActivity, 30, typeName, item)
            // When this check returns false, an extra error event is reported; the purchase call
            // above has already been made by then.
            if (!IapManager.StoreInstantDatabases()) {
                PurchasePageTracker.reportError(
                    purchaseActivity,
                    "连接不到google服务器"
                );
            }
        }else{
            ToastUtils.showShort("The data is abnormal, please exit and try again")
        }

    }
    companion object{
        /**
         * Values compared with headFlow emissions in initFlow: TAB_A selects header page 0, TAB_B
         * page 1.
         */
        const val TAB_A="HEAD_A"
        const val TAB_B="HEAD_B"
    }

    private fun observeBilling() {
        // The listener stays registered until the fragment's own onDestroy below, not the
        // destruction of its view.
        IapConfigManager.addListener(purchaseOrderListener)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)

            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                IapConfigManager.removeListener(purchaseOrderListener)
            }
        })
        listOf(binding.ivClose, binding.tvRestore, binding.tvPrivacy).forEach {
            it.setOnClickListener { view ->
                if (view.isThrottled()) return@setOnClickListener
                when (view) {
                    binding.ivClose -> viewModel.sendClose()
                    // Restore reports event 40, then queries both the "inapp" and "subs" types;
                    // the two result listeners ignore what comes back.
                    binding.tvRestore -> {
                        PurchasePageTracker
                            .reportPageEvent(view.context, 40)
                        IapManager
                            .BrandPressedLanguage("inapp", InappPurchaseListener)
                        IapManager
                            .BrandPressedLanguage("subs", SubsPurchaseListener)
                    }

                    binding.tvPrivacy -> {
                        PurchasePageTracker
                            .reportPageEvent(view.context, 51)
                        // With no host activity, the privacy tap does nothing beyond the event 51
                        // report.
                        val activity = this@PurchaseBFragment.activity
                        if (activity != null) {
                            BrowserToolbarActivity.open(
                                activity,
                                view.context.getString(R.string.privacy_policy_name),
                                ApiPaths.PRIVACY_POLICY_URL
                            )
                        }
                    }
                }
            }
        }
    }

    private fun initFlow() {
        lifecycleScope.launch {
            // Collects while the fragment is at least CREATED; tab values other than TAB_A and
            // TAB_B are ignored.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.headFlow.collect { tab->
                    withContext(Dispatchers.Main){
                        if (tab == PurchaseBFragment.Companion.TAB_A){
                            binding.vipPurchaseVp.setCurrentItem(0,true)
                        }else  if (tab == PurchaseBFragment.Companion.TAB_B){
                            binding.vipPurchaseVp.setCurrentItem(1,true)
                        }
                    }

                }
            }
        }
    }
    private fun addPageDots() {
        // Returns without adding dots when the fragment has no context.
        val context = context ?: return

        // Adds two dots, one per header page. The 20 margin is in pixels and is not scaled by
        // density.
        for (i in 0 until 2) {
            val dotView = AppCompatImageView(context)
            if (i==0){
                dotView.setBackgroundResource(R.drawable.shape_purchase_dot)

            }else{
                dotView.setBackgroundResource(R.drawable.shape_purchase_dot_select)

            }
            val  layoutParams= LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd=20
                gravity=Gravity.CENTER
            }
          dotView.layoutParams = layoutParams
            binding.containerIndicator.addView(dotView)
        }
    }

    /**
     * Built when the fragment is constructed, so it already exists when initView attaches it. An
     * item whose type is not "subs" is bought as "inapp".
     */
    private val subscriptionAdapter = SubscriptionBAdapter().apply {
        onItemClick = { item ->
            if (item.getPurchaseIapType() == "subs") {
                startPurchase("subs", item.productId)
            } else {
                startPurchase("inapp", item.productId)
            }
        }
    }


    override fun initData() {

        activity?.let {
            // The list never scrolls vertically on its own. With no host activity, no layout
            // manager is set.
            binding.rvPurchaseList.layoutManager = object : LinearLayoutManager(it) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }

        // Any exception from reading the cached config or VIP state is swallowed and leaves the
        // adapter as it was; the refresh below still runs.
        runCatching {
            val purchaseInfo = IapConfigManager
                .getConfig().purchasePageBean.default
            val isVip=VipInfoManager.getInstance().isVip()
            // VIP users get a reordered list, while others get the config's order unchanged.
            if (isVip) {
                // For [monthly subs, yearly subs, lifetime inapp, weekly subs] the result is
                // [yearly, monthly, weekly, lifetime]. The order is the first yearly item, then
                // items that are neither yearly nor inapp in config order, then every inapp item.
                // Further yearly items that aren't inapp are left out.
                val  list=purchaseInfo.purchaseList
                // The head is the yearly item, the one the filter below leaves out of the rest.
                val headItem= list.firstOrNull { item -> item.type.uppercase().contains("YEAR") }
                val  subscription= ArrayList<PurchaseItem>()
                // Keeps the items that are neither yearly nor of the "inapp" type, despite the
                // variable's name.
                val inAppItems = list.filter { item -> !item.type.uppercase().contains("YEAR") && item.getPurchaseIapType() != "inapp"}
                val  inAppList= ArrayList<PurchaseItem>()
                list.forEach {
                    if ( it.getPurchaseIapType() =="inapp"){
                        inAppList.add(it)
                    }
                }
                // With no yearly item the list starts with the other items.
                headItem?.let { subscription.add(it) }
                subscription.addAll(inAppItems)
                if (inAppList.isNotEmpty()){
                    subscription.addAll(inAppList)
                }
                subscriptionAdapter.data = subscription
            } else {
                subscriptionAdapter.data = purchaseInfo.purchaseList
            }

        }

        // The refreshed config comes back through purchaseOrderListener, which sets the list in
        // config order without the VIP reordering above.
        IapConfigManager.refreshConfig(BaseApplication.appContext)
    }

    /**
     * Stateless singletons, so passing them to IapManager keeps no reference to the fragment.
     */
    object InappPurchaseListener : PurchasesResponseListener {
        override fun onPurchasesResponse(restores: BillingResult, list: MutableList<Purchase>) {
            // query result is not used here
        }
    }
    object SubsPurchaseListener :
        PurchasesResponseListener {
        override fun onPurchasesResponse(restores: BillingResult, list: MutableList<Purchase>) {
            // query result is not used here
        }


    }


    /**
     * Each config update launches a main-thread coroutine that sets the adapter data once the
     * lifecycle is at least CREATED.
     */
    private val purchaseOrderListener =
        ResultListener<PurchaseConfigResponse> { config ->
            lifecycleScope.launch(Dispatchers.Main) {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    val purchaseInfo = config.purchasePageBean.default
                    subscriptionAdapter.data = purchaseInfo.purchaseList
                }
            }
        }


}
