/*
 * Builds a home page with a toolbar, a template category tab strip backed by a ViewPager2, an
 * update badge, a pro upsell button and a guide animation. Category lists passed to bindCategories
 * are diffed into the shared tabList, which the FragmentStateAdapter, the TabLayoutMediator and
 * the page callback all read by position. Page selection pushes the chosen category to the
 * activity-scoped MainViewModel, which also receives skeleton refresh requests and emits flows
 * that refresh the badge and expand the app bar. VIP changes, resume and show events, and network
 * changes each re-run the matching view update.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentVideoBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.activity.MagicPictureActivity
import com.video.music.editor.maker.ui.activity.PurchaseActivity
import com.video.music.editor.maker.ui.activity.SettingActivity
import com.video.music.editor.maker.ui.fragment.template.VideoTemplateListFragment
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.enableTopInsetPadding
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.registerNetworkListener
import com.video.music.editor.maker.util.diff.ListDiffUtilCallback
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.util.report.MainPageReport
import com.bribeza.video.repository.util.report.TempCutoutReport
import com.bribeza.video.repository.util.report.TemplateReport
import com.bribeza.view.skeleton.StateViewController
import com.bribeza.view.skeleton.StateViewManager
import kotlinx.coroutines.launch

@Deprecated("主页-模板页已改版")
class VideoFragment : BaseFragment(R.layout.fragment_video) {

    private val binding: FragmentVideoBinding by viewBinding(CreateMethod.BIND)
    /**
     * Scoped to the host activity, so the category selection and refresh requests made here go to
     * the same view model instance the activity uses.
     */
    private val mainViewModel: MainViewModel by activityViewModels()


    // 模板列表
    private val tabList = mutableListOf<Category>()

    // 是否正在更新tab
    private var isUpdatingTabs: Boolean = false

    // 骨架屏管理
    private val viewSkeleton: StateViewController by lazy { StateViewManager.createStateViews(binding.viewSkeleton) }

    companion object {
        fun newInstance(): VideoFragment {
            val args = Bundle()
            val fragment = VideoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reporting runs first, then click wiring and observer registration, then the initial VIP
     * state; setupLifecycle must run here so its observer sees the first onResume that applies the
     * toolbar inset.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MainPageReport.reportAction10()
        MainPageReport.reportAction0()
        setupClicks()
        setupLifecycle()
        updateVipState()
    }

    /**
     * 设置tab模板列表
     */
    private fun bindCategories(categories: List<Category>) {
        // An empty list is ignored, so tabs already bound stay on screen instead of being cleared.
        if (categories.isEmpty()) return
        var adapter: RecyclerView.Adapter<*>? = binding.templateVp.adapter
        // The adapter, tab mediator and page callback are built only while the pager has no
        // adapter; later calls just diff new data into tabList.
        if (adapter == null) {
            adapter = object : FragmentStateAdapter(this) {
                private val titleToId = mutableMapOf<String, Long>()
                private val idToTitle = mutableMapOf<Long, String>()

                override fun getItemCount(): Int = tabList.size

                override fun getItemId(position: Int): Long {
                    // 每个类型首次出现时分配一个新的 ID
                    val title = tabList[position].id
                    // Ids are keyed by the category id and stay fixed for the adapter's life, so
                    // the same category keeps the same page fragment after reorders; a new key
                    // gets the current time plus the stored count plus one, e.g. time 1000 with
                    // two ids stored gives 1003.
                    return titleToId.getOrPut(title) {
                        val id = System.currentTimeMillis() + idToTitle.size + 1
                        idToTitle[id] = title
                        id
                    }
                }

                // Maps the id back to its category id and checks tabList for a Category built from
                // it, so the result depends on Category equality; returning false lets the adapter
                // drop that page's fragment.
                override fun containsItem(itemId: Long): Boolean {
                    val title = idToTitle[itemId] ?: ""
                    val item = Category(title)
                    return tabList.contains(item)
                }

                override fun createFragment(position: Int): Fragment {
                    // Each page fragment receives its category and the index it had when created.
                    return VideoTemplateListFragment.newInstance(
                        tabList[position],
                        position
                    )
                }
            }.also {
                binding.templateVp.adapter = it

                // Each tab gets a custom view inflated from the tab layout with the category name
                // in the unselected typeface; updateTabStyle later restyles it by looking up views
                // inside that same layout.
                TabLayoutMediator(
                    binding.videoTabLayout,
                    binding.templateVp
                ) { tab, position ->
                    val title = tabList[position].name
                    val tabView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_video_list_tab, null, false)
                    val tabName = tabView.requireViewById<NunitoTextView>(R.id.tv_tab_name)
                    tabName.text = title
                    tabName.setTypeFace(false)
                    tab.customView = tabView
                }.attach()

                binding.templateVp.registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {

                    // Separates user swipes from tab clicks and programmatic jumps so each kind of
                    // selection is reported under its own action.
                    private var isDragging = false
                    // 用于记录上一个选中的 tab
                    private var lastPosition = -1

                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        // Only dragging and idle change the flag; settling leaves it alone, so a
                        // swipe that settles onto a page still counts as dragging when
                        // onPageSelected fires.
                        when (state) {
                            ViewPager2.SCROLL_STATE_DRAGGING -> {
                                // 用户开始手动滑动
                                isDragging = true
                            }
                            ViewPager2.SCROLL_STATE_IDLE -> {
                                // 滚动结束
                                isDragging = false
                            }
                        }
                    }

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // The selected category goes to the view model first, then its id starts a
                        // template prefetch, on every selection whether reported or not.
                        val category = tabList[position]
                        val templateType = category.id
                        //更新当前选中类型
                        mainViewModel.resetCategory(category)
                        //触发切换更新数据
                        mainViewModel.prefetchTemplate(templateType)

                        // 防止tab多次吸附切换打点过度
                        if (isUpdatingTabs) {
                            // bindCategories sets the flag right before jumping to page 0, so the
                            // selection caused by that jump is consumed here without a report and
                            // the flag is cleared.
                            isUpdatingTabs = false
                        } else {
                            // Otherwise a dragged selection reports ACTION_122 and any other
                            // reports ACTION_121, both with the category id.
                            if (isDragging) {
                                // 用户手动滑动
                                TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_122, templateType)
                            } else {
                                TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_121, templateType)
                            }
                        }
                        // 清除上一个tab的样式
                        if (lastPosition != -1) {
                            // lastPosition starts at -1, so the first selection only styles the
                            // new tab; later ones restyle the previous tab, which is no longer
                            // selected and so gets the unselected look.
                            val lastTab = binding.videoTabLayout.getTabAt(lastPosition)
                            updateTabStyle(lastTab)
                        }

                        // 设置当前 tab 为选中状态
                        val currentTab = binding.videoTabLayout.getTabAt(position)
                        updateTabStyle(currentTab)
                        // 更新 lastPosition
                        lastPosition = position
                    }
                })
            }
        }
        // The diff has to be computed against the old tabList before it is cleared, and tabList
        // must hold the new list before dispatchUpdatesTo, because the adapter reads tabList when
        // notified.
        val result = DiffUtil.calculateDiff(
            ListDiffUtilCallback(
                tabList,
                categories
            )
        )
        tabList.clear()
        tabList.addAll(categories.toList())
        result.dispatchUpdatesTo(adapter)
        // Set just before the jump to page 0 so the onPageSelected it triggers skips reporting.
        isUpdatingTabs = true
        binding.templateVp.setCurrentItem(0, true)
    }

    /**
     * 更新更新红点
     */
    private fun updateUpdateRedBadge() {
        // The skip flag is set once the user opens settings, keeping the badge hidden; otherwise
        // it shows only when the cloud version code is above the installed one, e.g. remote 120
        // against installed 118 shows it, 118 against 118 hides it.
        val scopeRemote = HallNearbyCoercing.isSkipNewVersion()
        if (!scopeRemote) {
            val currentVersionCode = AppUtils.getAppVersionCode()
            val remoteVersionCode = com.bribeza.video.common.cloud.CloudConfigManager.getInstance().getCloudConfig()
                .upgradeConfig.versionCode
            binding.ivUpdateRed.isVisible = remoteVersionCode > currentVersionCode
        } else {
            binding.ivUpdateRed.isVisible = false
        }
    }

    /**
     * 魔术引导动画
     */
    private fun playMagicGuideAnimation() {
        // Checked on every resume, but plays only when the first-guide check is false and
        // consumeSecondVideoTabGuide returns true; on end the listener removes all listeners, so
        // they don't pile up across plays, and hides the view.
        if (!HallNearbyCoercing.isFirstVideoTabGuide()
            && HallNearbyCoercing.consumeSecondVideoTabGuide()
        ) {
            binding.magicGuideLottie.setAnimation("cat_home_magic_guide_lottie.json")
            binding.magicGuideLottie.playAnimation()
            binding.magicGuideLottie.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    binding.magicGuideLottie.removeAllAnimatorListeners()
                    binding.magicGuideLottie.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            })
        }
    }

    /**
     * 生命周期
     */
    private fun setupLifecycle() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {

            // Held in the observer, so the first resume only reports and applies the top inset,
            // while later resumes request data again only when no tabs are bound; every resume
            // refreshes the badge.
            private var isFirstResume = true

            override fun onResume(owner: LifecycleOwner) {
                if (isFirstResume) {
                    isFirstResume = false
                    MainPageReport.reportAction1()
                    binding.toolbar.enableTopInsetPadding(true)
                } else {
                    if (tabList.size == 0) refreshData()
                }
                updateUpdateRedBadge()
            }
        })

        // 刷新更新红点
        lifecycleScope.launch {
            // Collects while the fragment is at least CREATED, so badge updates from the view
            // model are applied even while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                mainViewModel.updateViewFlow.collect {
                    updateUpdateRedBadge()
                }
            }
        }
        // 当前分类页中心滚动回顶部
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                mainViewModel.appBarCheckFlow.collect {
                    // runCatching keeps a failure while expanding the app bar from ending the
                    // collecting coroutine.
                    runCatching {
                        binding.appBarLayout.setExpanded(true)
                    }
                }
            }
        }


        //监听网络
        lifecycle.registerNetworkListener(object :
            NetworkUtils.OnNetworkStatusChangedListener {
            override fun onConnected(networkType: NetworkUtils.NetworkType?) {
                // On reconnect an ad load is requested for the network-open scene and the skeleton
                // refresh runs again.
                com.telsavio.handler.handler.AdHandler.loadAds(
                    BaseApplication.appContext,
                    "ad_req_scenes_open_network",
                    ""
                )
                mainViewModel.updateSkeleton(viewSkeleton)
            }

            override fun onDisconnected() {
                // The no-network toast appears only while the fragment is resumed and still has a
                // context.
                if (isResumed) context?.let {
                    CustomToast(
                        it,
                        CustomToast.TYPE_NO_NET
                    ).setText(R.string.net_error_tips)
                }
            }
        })

        lifecycle.addObserver(object: DefaultLifecycleObserver {

        })

        // VIP状态变化
        VipInfoManager.getInstance().vipLiveData.observe(this) {
            // Observed with the fragment as owner, so each VIP change re-runs the icon and pro
            // button update.
            updateVipState()
        }
    }

    /**
     *  显示pro标识
     */
    private fun showProIcon() {
        // Shows and animates the pro button; updateVipState's VIP branch undoes both.
        binding.btnPro.visibility = View.VISIBLE
        binding.proLottie.setAnimation("cat_ic_pro_lottie.json")
        binding.proLottie.playAnimation()
    }

    private fun updateTabStyle(tab: TabLayout.Tab?) {
        if (tab == null) return
        // Reads tab.isSelected at call time, relying on the mediator's callback, registered before
        // the page callback, having already moved the TabLayout selection.
        val isSelected = tab.isSelected
        val tabView = tab.customView ?: return
        val tabBg = tabView.requireViewById<FrameLayout>(R.id.fl_tab_bg)
        val tvTabName = tabView.requireViewById<NunitoTextView>(R.id.tv_tab_name)
        if (isSelected) {
            tvTabName.setBackgroundResource(R.mipmap.cat_tab_selected)
            tvTabName.setTypeFace(true)
        } else {
            tvTabName.setBackgroundResource(R.drawable.bg_video_tab_unselect)
            tvTabName.setTypeFace(false)
        }
    }

    /**
     * 更新vip状态
     */
    private fun updateVipState() {
        val vipState = VipInfoManager.getInstance().isVip()
        // VIP users get the pro logo and no pro button, with its animation cancelled; others get
        // the home logo and the animated pro button.
        binding.icon.setImageResource(if (vipState) R.mipmap.cat_catcut_pro else R.mipmap.cat_home_logo)
        if (vipState) {
            //清除lottie
            binding.proLottie.cancelAnimation()
            binding.btnPro.visibility = View.GONE
        } else {
            showProIcon()
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // Both later resumes with no tabs and the skeleton state clicks request data through this
        // one call.
        mainViewModel.updateSkeleton(viewSkeleton)
    }

    /**
     * 交互处理
     */
    private fun setupClicks() {
        binding.setting.setOnClickListener {
            // isThrottled drops rapid repeat taps so settings isn't opened twice.
            if (it.isThrottled()) return@setOnClickListener
            // 记录已点击设置，隐藏更新红点
            HallNearbyCoercing.setSkipNewVersion(true)
            binding.ivUpdateRed.isVisible = false
            TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_123)
            startActivity(Intent(context, SettingActivity::class.java))
        }
        // The first child of a ViewPager2 is its internal RecyclerView; turning off its overscroll
        // removes the edge glow when swiping past the first or last page.
        binding.templateVp.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        viewSkeleton.onStateClickListener = object : StateViewController.OnStateClickListener {
            override fun onStateClick(view: View?, eventCode: Int) {
                // Only event codes 2 and 3 from the skeleton trigger a refresh; other codes are
                // ignored.
                if (eventCode == 2 || eventCode == 3)
                    refreshData()
            }
        }
        binding.btnMagicPicture.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            TempCutoutReport.reportTempCutout(TempCutoutReport.CutoutAction.CODE_10)
            val intent = Intent(context, MagicPictureActivity::class.java)
            context?.startActivity(intent)
        }
        binding.btnPro.setOnClickListener {
            TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_125)
            // The purchase screen opens only while the fragment is attached to an activity,
            // passing a fixed source string.
            activity?.let { act ->
                PurchaseActivity.start(
                    act,
                    "catcut_template_info"
                )
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing a fragment doesn't pass through onResume, so coming back into view
        // reports the page and refreshes the badge here.
        if (!hidden) {
            MainPageReport.reportAction1()
            updateUpdateRedBadge()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, which may start the guide animation again.
        binding.magicGuideLottie.cancelAnimation()
    }

    override fun onResume() {
        super.onResume()
        playMagicGuideAnimation()
    }
}
