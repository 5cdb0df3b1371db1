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
import com.video.music.editor.maker.util.PressReusedAccessible
import com.video.music.editor.maker.util.isFastClick
import com.video.music.editor.maker.util.visible
import com.video.music.editor.maker.viewmodel.activity.PurchaseViewModel
import com.bribeza.base.app.BaseApplication
import com.bribeza.iap.IapManager
import com.bribeza.iap.listener.IPurchaseOrderListener
import com.bribeza.iap.report.HallNearbyCoercing
import com.bribeza.iap.server.response.purchase.PurchaseConfigResponse
import com.bribeza.iap.server.response.purchase.PurchaseItem
import com.bribeza.video.repository.constants.TagsChannelArgument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bribeza.iap.PressReusedAccessible as IapConfigManager

class PurchaseBFragment : BaseFragment(R.layout.fragment_purchase_vip_b_v2) {


    private val binding by viewBinding<FragmentPurchaseVipBV2Binding>(CreateMethod.BIND)
    private val viewModel: PurchaseViewModel by activityViewModels()

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = subscriptionAdapter
        binding.ivClose.visible(true)
        // In right-to-left layouts the close icon is mirrored by turning it 180 degrees.
        if (PressReusedAccessible.isRtl()){
            binding.ivClose.rotation=180f
        }else{
            binding.ivClose.rotation=0f
        }

        val pagerAdapter = PurchaseHeadAdapter(this)
        binding.viewPager.adapter = pagerAdapter

        // With a limit of 2, both header pages stay built at all times.
        binding.viewPager.offscreenPageLimit = 2

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            var userScrolled = false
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
                // Only a swipe made by the user's finger is passed to the view model; a page
                // change caused by setCurrentItem in initFlow leaves userScrolled false, so tab
                // changes coming from the view model are not echoed back or tracked twice.
                if (userScrolled) {
                    viewModel.onTabSelected(position)
                    viewModel.trackPageShow()
                }
                binding.dotsContainer.getChildAt(position).setBackgroundResource(R.drawable.shape_purchase_dot)
                // The dot for the page being left gets the select drawable and the new page gets
                // the plain one, so in this layout the plain drawable marks the current page;
                // currentPosition starts at 1 to match addPageDots, which gives dot 0 the plain
                // drawable.
                binding.dotsContainer.getChildAt(currentPosition).setBackgroundResource(R.drawable.shape_purchase_dot_select)
                currentPosition=position
            }
        })
        observeBilling()
        initFlow()
        addPageDots()

        viewModel.trackPageShow()
    }

    fun startPurchase(type : String, item: String) {
        if (activity != null) {
            // This cast throws if the fragment is hosted by an activity other than
            // PurchaseActivity.
            val purchaseActivity = activity as PurchaseActivity
            purchaseActivity.loadingMaskView().showOn(binding.root)
            IapManager.purchase(purchaseActivity, type, item)
            // Any type other than "subs" is reported as "inapp".
            val typeName = if(type == "subs"){
                "subs"
            }else{
                "inapp"
            }
            // The connection check runs after purchase() has already been called, so a failure is
            // reported as well as the purchase attempt, not in place of it.
            HallNearbyCoercing.report(purchaseActivity, 30, typeName, item)
            if (!IapManager.isBillingServiceConnected()) {
                HallNearbyCoercing.skuDetailFail(
                    purchaseActivity,
                    "连接不到google服务器"
                );
            }
        }else{
            ToastUtils.BrandPressedLanguage("The data is abnormal, please exit and try again")
        }

    }
    companion object{
        const val TAB_A="HEAD_A"
        const val TAB_B="HEAD_B"
    }

    private fun observeBilling() {
        // Registered in initView and removed again in onDestroy of the fragment lifecycle, so the
        // listener lives only as long as the fragment.
        IapConfigManager.addIPurchaseOrderListener(purchaseOrderListener)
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
                IapConfigManager.removeIPurchaseOrderListener(purchaseOrderListener)
            }
        })
        listOf(binding.ivClose, binding.btnPurchase, binding.tvPrivacyPolicy).forEach {
            it.setOnClickListener { view ->
                if (isFastClick(view)) return@setOnClickListener
                when (view) {
                    binding.ivClose -> viewModel.onCloseClick()
                    binding.btnPurchase -> {
                        HallNearbyCoercing
                            .report(view.context, 40)
                        // Both product types are queried with listeners that discard the result,
                        // so this press only reports event 40 and starts the queries; purchases
                        // start from taps on list items.
                        IapManager
                            .query("inapp", InappPurchaseListener)
                        IapManager
                            .query("subs", SubsPurchaseListener)
                    }

                    binding.tvPrivacyPolicy -> {
                        HallNearbyCoercing
                            .report(view.context, 51)
                        val activity = this@PurchaseBFragment.activity
                        if (activity != null) {
                            BrowserToolbarActivity.open(
                                activity,
                                view.context.getString(R.string.privacy_policy_name),
                                TagsChannelArgument.privacyPolicy
                            )
                        }
                    }
                }
            }
        }
    }

    private fun initFlow() {
        lifecycleScope.launch {
            // Collection runs from CREATED onward, so the pager follows the tab flow even while
            // the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.tabFlow().collect { tab->
                    withContext(Dispatchers.Main){
                        // TAB_A maps to page 0 and TAB_B to page 1; any other value leaves the
                        // pager where it is.
                        if (tab == PurchaseBFragment.Companion.TAB_A){
                            binding.viewPager.setCurrentItem(0,true)
                        }else  if (tab == PurchaseBFragment.Companion.TAB_B){
                            binding.viewPager.setCurrentItem(1,true)
                        }
                    }

                }
            }
        }
    }
    private fun addPageDots() {
        val context = context ?: return

        // Exactly two dots are built, matching the two tabs TAB_A and TAB_B; the page callback
        // reads children by position, so this count must stay equal to the pager's page count.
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
                // The margin is in raw pixels, not dp.
                marginEnd=20
                gravity=Gravity.CENTER
            }
          dotView.layoutParams = layoutParams
            binding.dotsContainer.addView(dotView)
        }
    }

    /**
     * The subscription type is passed through as "subs"; every other type starts an "inapp"
     * purchase.
     */
    private val subscriptionAdapter = SubscriptionBAdapter().apply {
        setOnItemClick { item ->
            if (item.purchaseIapType == "subs") {
                startPurchase("subs", item.productId)
            } else {
                startPurchase("inapp", item.productId)
            }
        }
    }


    override fun initData() {

        activity?.let {
            // Vertical scrolling is turned off so the list shows all of its rows inside the page
            // instead of scrolling on its own.
            binding.recyclerView.layoutManager = object : LinearLayoutManager(it) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }

        // Any exception while reading the cached config or VIP state is swallowed, leaving the
        // list empty until purchaseOrderListener delivers a config.
        runCatching {
            val purchaseInfo = IapConfigManager
                .purchaseConfig().purchasePageBean.default
            val isVip=VipInfoManager.getInstance().isVip()
            if (isVip) {
                val  list=purchaseInfo.purchaseList
                val headItem=  VipInfoManager.getInstance().selectedItem()
                val  subscription= ArrayList<PurchaseItem>()
                // Despite the name, this keeps the non-yearly items whose type is not "inapp", so
                // in the VIP list the head item is followed by those items and then by the "inapp"
                // items.
                val inAppItems = list.filter { item -> !item.type.uppercase().contains("YEAR") && item.purchaseIapType != "inapp"}
                val  inAppList= ArrayList<PurchaseItem>()
                list.forEach {
                    if ( it.purchaseIapType =="inapp"){
                        inAppList.add(it)
                    }
                }
                // headItem is added even if selectedItem() gives back null; setHasHead(true) tells
                // the adapter that the first entry is this head.
                subscription.add(headItem)
                subscription.addAll(inAppItems)
                if (inAppList.isNotEmpty()){
                    subscription.addAll(inAppList)
                }
                subscriptionAdapter.setHasHead(true)
                subscriptionAdapter.setData(subscription)
            } else {
                subscriptionAdapter.setData(purchaseInfo.purchaseList)
            }

        }

        // The reload result comes back through purchaseOrderListener, which replaces the list with
        // the default purchaseList without the VIP head arrangement above.
        IapConfigManager.loadPurchaseConfig(BaseApplication.getInstance())
    }

    object InappPurchaseListener : PurchasesResponseListener {
        override fun PickBurmeseAppending(restores: BillingResult, list: MutableList<Purchase>) {
            // query result is not used here
        }
    }
    object SubsPurchaseListener :
        PurchasesResponseListener {
        override fun PickBurmeseAppending(restores: BillingResult, list: MutableList<Purchase>) {
            // query result is not used here
        }


    }


    private val purchaseOrderListener =
        IPurchaseOrderListener<PurchaseConfigResponse> { config ->
            lifecycleScope.launch(Dispatchers.Main) {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // Only the first config is read; an empty list throws here inside the
                    // coroutine.
                    val purchaseInfo = config[0].purchasePageBean.default
                    subscriptionAdapter.setData(purchaseInfo.purchaseList)
                }
            }
        }


}
