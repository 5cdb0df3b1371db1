/*
 * Shows one category's video templates in a two-column staggered grid, fed from the
 * activity-scoped MainViewModel. The list reloads on pull-to-refresh, load-more, resume and VIP
 * changes, and network changes trigger an ad load or a no-network toast. Each render replaces the
 * adapter items, inserts native ad beans for non-VIP users, keeps the scroll position across the
 * swap and then reloads ads in visible ad cards. An ItemShowDetector reports each template
 * position once, using the positions, pageStage and selectedIds state that onRefresh resets.
 * Scrolling also fades a back-to-top button in and out, and the card at position 0 can get a
 * one-time guide highlight.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.natives.NativeCardItemViewDelegate
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentVideoTemplateListFragmentBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.view.FastScrollStaggeredGridLayoutManager
import com.video.music.editor.maker.ui.view.GuideTouchView
import com.video.music.editor.maker.ui.view.LottieLoadingListHeader
import com.video.music.editor.maker.ui.view.PreloadAdapter
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.ItemShowDetector
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.isVisiblePercentAtLeast
import com.video.music.editor.maker.util.registerNetworkListener
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.telsavio.handler.handler.SpecialNativeAdHelper
import com.telsavio.handler.handler.AdHandler
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.common.ad.natives.TemplateNativeBean
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.CategoryReporter
import com.bribeza.view.skeleton.StateViewController
import com.bribeza.view.skeleton.StateViewManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow

/**
 * Needs the newInstance arguments: without a category, requests, template delegate registration
 * and the VIP and resume reloads all do nothing.
 */
class VideoTemplateListFragment :
    BaseFragment(R.layout.fragment_video_template_list_fragment) {
    companion object {
        const val ARG_CATEGORY = "category"
        const val ARG_POSITION = "position"

        /**
         * Packs the parcelable category and the tab position into the arguments that the lazy
         * category and position fields read back.
         */
        fun newInstance(category: Category, position: Int): VideoTemplateListFragment {
            val arguments = Bundle()
            arguments.putParcelable(ARG_CATEGORY, category)
            arguments.putInt(ARG_POSITION,position)
            val videoTemplateListFragment = VideoTemplateListFragment()
            videoTemplateListFragment.arguments = arguments
            return videoTemplateListFragment
        }
    }
    val binding: FragmentVideoTemplateListFragmentBinding by viewBinding(CreateMethod.BIND)
    val mainViewModel: MainViewModel by activityViewModels()
    val category by lazy {
        arguments?.getParcelable<Category>(ARG_CATEGORY)
    }
    /**
     * Falls back to -1 when the arguments or the key are missing, and is passed through unchanged
     * to every loadVideoTemplateList call.
     */
    private val position by lazy {
        arguments?.getInt(ARG_POSITION,-1)?:-1
    }
    /**
     * Built lazily on first use so that the binding exists, wrapping the refresh layout in
     * skeleton state views.
     */
    private val skeleton: StateViewController by lazy {
        StateViewManager.createStateViews(binding.refresh)
    }
    /**
     * Adapter positions already reported as shown; cleared on refresh so the new list can be
     * reported again.
     */
    private val positions = mutableListOf<Int>()
    /**
     * Cycles 1 to 2 and back: at stage 1 an id plus a comma is appended to selectedIds, and at
     * stage 2 the buffer is cleared and the stage resets.
     */
    private var pageStage = 1
    private val selectedIds = StringBuilder()
    val adapter: PreloadAdapter by lazy(AdapterProvider)
    /**
     * Created once by renderTemplates and emptied on each pull-to-refresh.
     */
    private var recycledViewPool: RecycledViewPool? = null
    /**
     * Kept so that later renders reuse the same detector instead of stacking new scroll listeners.
     */
    private var itemShowDetector: ItemShowDetector? = null
    private var statusBarHeight = 0
    var popupWindow: BasePopupWindow? = null
    var guideView: GuideTouchView? = null
    var scrollResetPending = false
    /**
     * Passed as the isRefresh flag by load-more, pull-to-refresh and the resume fallback request.
     */
    private var vipRefresh = false
    /**
     * When true, the next renderTemplates call skips refreshAdsOnly once and clears the flag.
     */
    private var skipAdRefresh = false

    /**
     * Listeners are set up before flow collection starts, so the refresh layout and list are wired
     * before any template data arrives.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initView()
        initFlow()
    }

    override fun initListener() {}

    /**
     * Returns silently when there is no category; otherwise it hands the skeleton, refresh layout,
     * flags and tab position to the view model.
     */
    private fun requestTemplates(isRefresh: Boolean, isLoadMore: Boolean = false) {
        val targetCategory = category ?: return
        mainViewModel.loadVideoTemplateList(
            targetCategory,
            skeleton,
            binding.refresh,
            isRefresh,
            isLoadMore,
            position
        )
    }

    private fun initView() {
        binding.refresh.setOnMultiListener(object : SimpleMultiListener() {
            // Set by onRefresh so that only the header-finish following a pull-to-refresh forces
            // one ad reload.
            var refreshPending = false
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                category?.let {
                    CategoryReporter.reportTemplateEvent(
                        it,
                        TemplateResponse(id = it.id), 40
                    )
                }
                // Skips the request while the adapter reports a load in progress, so repeated
                // load-more callbacks do not start duplicate requests.
                if (!adapter.isLoading) {
                    requestTemplates(vipRefresh)
                }
            }

            // Resets impression dedupe, the recycled view pool and preload settings before
            // requesting, so the refreshed list starts from a clean state.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                recycledViewPool?.clear()
                positions.clear()
                pageStage = 1
                selectedIds.clear()
                adapter.preloadEnabled = true
                adapter.preLoadThreshold = 1
                requestTemplates(vipRefresh)
                refreshPending = true
            }

            override fun onHeaderFinish(
                header: RefreshHeader,
                success: Boolean
            ) {
                super.onHeaderFinish(header, success)
                // A header can finish without a pull-to-refresh; the flag limits the forced ad
                // reload to the refresh case and is consumed here.
                if (refreshPending) {
                    refreshAdsOnly(true)
                    refreshPending = false
                }
            }


        })
        binding.templateList.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            var pending = true
            // Runs its body only for the first child attached after items exist; pending then
            // stays false for the fragment's lifetime.
            override fun onChildViewAttachedToWindow(p0: View) {
                if (adapter.itemCount > 0 && pending) {
                    pending = false
                    //初始化
                    if (com.bribeza.video.repository.data.cache.HallNearbyCoercing.consumeFirstVideoTabGuide()) {
                        (binding.templateList.findViewHolderForLayoutPosition(0) as? VideoTemplateCardItemViewDelegate.ViewHolder)?.let {
                            // Waits for the next global layout so the card has its final size and
                            // screen position, and removes itself so showGuide runs once.
                            it.itemView.viewTreeObserver.addOnGlobalLayoutListener(object :
                                ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    it.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    showGuide(it.itemView)
                                }
                            })
                        }
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(p0: View) {
            }

        })
        skeleton.onStateClickListener = object : StateViewController.OnStateClickListener {
            override fun onStateClick(view: View?, i: Int) {
                // Only states 2 and 3 trigger a reload, with isRefresh true; clicks on other
                // states are ignored.
                when (i) {
                    2, 3 -> {
                        requestTemplates(true)
                    }
                }
            }
        }
        binding.btnToTop.setOnClickListener {
            // Throttled so rapid taps do not queue several smooth scrolls.
            if (it.isThrottled()) return@setOnClickListener
            binding.templateList.smoothScrollToPosition(0)
            binding.refresh.closeHeaderOrFooter()
            binding.btnToTop.visibility = View.GONE
            // Hides the button immediately instead of fading it, since the list is heading back to
            // the top.
            scrollResetPending = true
        }
        // Running total of vertical scroll captured by the listener below; a value of 0 or less
        // means the list is at or above its start.
        var offsetY = 0
        binding.templateList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                offsetY += dy
                // For example, scrolling down 120 then up 120 brings offsetY back to 0, which
                // takes the else branch and fades the button out.
                if (offsetY > 0) {
                    //吸顶栏渐显
                    if (binding.btnToTop.visibility == View.GONE) {
                        // Cancels any running fade so the new animation starts from a known alpha.
                        binding.btnToTop.clearAnimation()
                        binding.btnToTop.startAnimation(AlphaAnimation(0f, 1f).apply {
                            duration = 200
                            fillAfter = true
                            setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationRepeat(animation: Animation?) {

                                }

                                override fun onAnimationEnd(animation: Animation?) {

                                }

                                override fun onAnimationStart(animation: Animation?) {
                                    // Made visible when the fade starts so the alpha animation is
                                    // drawn; the GONE check above stops the fade-in from
                                    // restarting on every scroll event.
                                    binding.btnToTop.visibility = View.VISIBLE
                                }
                            })
                        })
                    }
                } else {
                    //吸顶栏淡隐
                    if (binding.btnToTop.visibility != View.GONE) {
                        binding.btnToTop.clearAnimation()
                        binding.btnToTop.startAnimation(AlphaAnimation(1f, 0f).apply {
                            duration = 200
                            fillAfter = true
                            setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationRepeat(animation: Animation?) {

                                }

                                override fun onAnimationEnd(animation: Animation?) {
                                    // Set to GONE only after the fade-out ends; fillAfter keeps
                                    // the alpha at 0 until then.
                                    binding.btnToTop.visibility = View.GONE
                                }

                                override fun onAnimationStart(animation: Animation?) {

                                }
                            })
                        })
                    }
                }
            }

        })
        binding.refresh.setEnableLoadMore(true)
        // The Lottie header is what onHeaderFinish receives once a refresh completes.
        binding.refresh.setRefreshHeader(LottieLoadingListHeader(requireContext()))
    }

    /**
     * Positions the guide frame over the given card and then hands off to showGuideAfterDelay;
     * does nothing if the fragment is detached.
     */
    internal fun showGuide(view: View) {
        val activity = activity ?: return
        statusBarHeight = if (BarUtils.isStatusBarVisible(activity)) {
            BarUtils.getStatusBarHeight()
        } else {
            0
        }
        // The frame is 5dp larger than the card in each dimension so it surrounds the card's
        // edges.
        binding.viewGuide.layoutParams.width =
            view.width + ConvertUtils.dp2px(5f)
        binding.viewGuide.layoutParams.height =
            view.height + ConvertUtils.dp2px(5f)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Launched in the fragment's lifecycle scope on the main thread, and runCatching swallows
        // any failure from the block, including one from showGuideAfterDelay.
        lifecycleScope.launch(Dispatchers.Main) {
            runCatching {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // place the highlight frame over the target card
                    binding.viewGuide.x = location[0].toFloat()
                    // Screen y minus the status bar height; for example, a card at screen y 600
                    // with a 72px status bar puts the frame at y 528.
                    binding.viewGuide.y = (location[1] - statusBarHeight).toFloat()
                    showGuideAfterDelay(activity, location, view, this@VideoTemplateListFragment)
                }
            }
        }
    }

    private fun initFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Every load error ends the refresh animation, so a failed request does not leave
                // the header spinning.
                mainViewModel.loadErrorFlow.collect { binding.refresh.finishRefresh() }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectTemplates(this@VideoTemplateListFragment)
            }
        }
        // Registered against the fragment's lifecycle; a reconnect triggers an ad load for the
        // network-open scene.
        lifecycle.registerNetworkListener(object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onConnected(networkType: NetworkUtils.NetworkType?) {
                AdHandler.loadAds(
                    BaseApplication.appContext,
                    "ad_req_scenes_open_network",
                    ""
                )
            }

            override fun onDisconnected() {
                // Only the resumed fragment reacts, so tabs that are not in front do not each
                // build a no-network toast.
                if (isResumed) {
                    val context = context ?: return
                    CustomToast(context, CustomToast.TYPE_NO_NET).setText(R.string.net_error_tips)
                }
            }
        })
        VipInfoManager.getInstance().vipLiveData
            .observe(this, object : Observer<Boolean?> {
                // Captured once when the observer is created and never updated afterwards.
                val initial = VipInfoManager.getInstance().isVip()
                override fun onChanged(t: Boolean?) {
                    // Only a value different from the start state re-renders, replacing rather
                    // than appending. If the user was non-VIP (false), emitting true re-renders,
                    // and a later false matches the initial value and does nothing.
                    if (t!=initial){
                        category?.let {
                            renderTemplates(mainViewModel.getTemplateList(it),false)
                        }
                    }
                }
            })
    }

    /**
     * Rebuilds the adapter items from the full template list plus ad beans; append only controls
     * whether the impression detector is re-attached as a scroll listener.
     */
    internal fun renderTemplates(list: List<TemplateResponse>, append: Boolean) {
        // An empty list returns before touching the adapter, so the previous items stay on screen.
        val context = if (list.isEmpty()) return else context ?: return
        // One-time setup on the first non-empty render: the delegates are registered, then the
        // adapter and a 2-span vertical layout manager are attached.
        if (binding.templateList.adapter == null) {
            category?.let {
                adapter.register(
                    TemplateResponse::class.java,
                    VideoTemplateCardItemViewDelegate(it,mainViewModel)
                )
            }
            adapter.register(
                TemplateNativeBean::class.java,
                NativeCardItemViewDelegate()
            )
            binding.templateList.adapter = adapter
            binding.templateList.layoutManager =
                FastScrollStaggeredGridLayoutManager(activity, 2, StaggeredGridLayoutManager.VERTICAL)
        }
        // An existing detector is first detached, so the add below never registers it twice.
        val scrollListener = itemShowDetector?.apply {
            binding.templateList.removeOnScrollListener(this)
        } ?: ItemShowDetector(binding.templateList) {
            // A position already reported is skipped, so each card is reported at most once until
            // the next pull-to-refresh clears positions.
            if (positions.contains(it)) {
                //去除重复曝光
            } else {
                positions.add(it)
                adapter.items[it].let { item ->
                    (item as? TemplateResponse)?.let {
                        if (pageStage == 2) {
                            selectedIds.append(item.id)
                            selectedIds.clear()
                            pageStage = 1
                        } else {
                            selectedIds.append(item.id + ",")
                            pageStage++
                        }
                        mainViewModel.reportTemplateShow(it)
                    }
                }
            }
        }.apply {
            setVisiblePercent(50)
            setCheckOnLayout(true)
            setCheckWhileScrolling(true)
            itemShowDetector = this
        }
        // On an append render the detector stays detached after being removed above.
        if (!append) {
            binding.templateList.addOnScrollListener(scrollListener)
        }
        //图文间隔插入
        val oldList = adapter.items
        val mutableList = mutableListOf<Any>()
        mutableList.addAll(list)
        // VIP users get the template list with no ad beans inserted.
        if (!VipInfoManager.getInstance().isVip()) {
            val interval = mainViewModel.pageSize
            // Example with pageSize 20: 45 templates give 45/20 = 2 plus 1 = 3 slots, 20 templates
            // give 1 slot, and 10 templates give 0 slots, so no ads.
            var count = list.size / interval
            if (list.size > interval) {
                count++
            }
            for (i in 1..count) {
                // Slots fall at 5, 25, 45 and so on. Each check compares against list.size, while
                // insertion goes into mutableList, which grows by one with each ad already added.
                val index = (i - 1) * interval + 5
                if (index < list.size && mutableList[index] !is TemplateNativeBean) {
                    // The i-th ad bean of the previous adapter list is reused and inserted even
                    // when the ad config check fails. This reuse keys on the slot number i, not on
                    // the list index.
                    val templateNativeBean: Any? =
                        oldList.filterIsInstance<TemplateNativeBean>().getOrNull(i - 1)

                    // True whenever the previous list still had an ad bean for this slot, and that
                    // bean is then reused as the content.
                    val noAd = templateNativeBean is TemplateNativeBean
                    val content = templateNativeBean as? TemplateNativeBean
                        ?: TemplateNativeBean(index)
                    // When there is neither a reusable bean nor an available special ad, this slot
                    // stays empty and a special native load is started for a later render.
                    if (noAd || SpecialNativeAdHelper.isSpecialAdAvailable("small_list_native")) {
                        //广告配置
                        mutableList.add(index, content)
                    } else {
                        SpecialNativeAdHelper.loadSpecialNative(
                            context,
                            "ad_req_scenes_check_small_native",
                            "small_list_native"
                        )
                    }
                }
            }
        }
        // The layout manager state is saved before the items are swapped and restored after
        // notifyDataSetChanged, so a full rebind keeps the scroll position.
        val lastState = binding.templateList.layoutManager?.onSaveInstanceState()
        adapter.items = mutableList
        //prepare cache
        if (recycledViewPool == null && 5 < adapter.items.size) {
            // Created once when there are more than 5 items, allowing 1000 cached views of the
            // view type at position 5, which is the first ad slot when an ad was inserted there.
            recycledViewPool = RecycledViewPool().apply {
                setMaxRecycledViews(adapter.getItemViewType(5), 1000)
            }.also { binding.templateList.setRecycledViewPool(it) }
        }
        adapter.notifyDataSetChanged()
        binding.templateList.layoutManager?.onRestoreInstanceState(lastState)
        //处理复用不刷新控件缓存
        if (!skipAdRefresh) {
            // Without this, cards bound from recycled views could keep a stale ad after the
            // rebind.
            refreshAdsOnly(false)
        }else{
            skipAdRefresh = false
        }
    }

    /**
     * Reloads ads in the visible ad cards. With force set, each container is emptied and reloaded
     * whatever its visibility; otherwise only cards at least 50% visible load.
     */
    internal fun refreshAdsOnly(force: Boolean) {
        val rv = binding.templateList
        val manager = rv.layoutManager
        if (manager is StaggeredGridLayoutManager) {
            val firstItems = IntArray(manager.spanCount)
            val lastItems = IntArray(manager.spanCount)
            manager.findFirstVisibleItemPositions(firstItems)
            manager.findLastVisibleItemPositions(lastItems)
            // Visible range across spans: the smallest first position and the largest last
            // position. For example, firsts [4,3] and lasts [9,10] give 3..10.
            var firstVisibleP = firstItems[0]
            var lastVisibleP = lastItems[0]
            for (i in 1..<firstItems.size) {
                if (firstVisibleP > firstItems[i]) firstVisibleP = firstItems[i]
            }
            for (i in 1..<lastItems.size) {
                if (lastVisibleP < lastItems[i]) lastVisibleP = lastItems[i]
            }
            // -1 or an inverted range means nothing is visible, such as an empty list, so no ad
            // work is done.
            if (firstVisibleP == -1 || lastVisibleP == -1 || (firstVisibleP > lastVisibleP)) {
                return
            }
            for (i in firstVisibleP..lastVisibleP) {
                // A failure while reading the items is recorded to Crashlytics and treated as a
                // missing item, so one bad read does not stop the loop.
                runCatching {
                    adapter.items.getOrNull(i)
                }.onFailure {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(it)
                    it.printStackTrace()
                }.getOrNull().apply {
                    if (this is TemplateNativeBean) {
                        (rv.findViewHolderForLayoutPosition(i) as? NativeCardItemViewDelegate.ViewHolder)?.let {
                            if (force) {
                                it.binding.cardNativeAdContainer.removeAllViews()
                            }
                            if (force || it.itemView.isVisiblePercentAtLeast(50)) {
                                it.loadAd()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears Glide's memory cache when the fragment is destroyed, releasing decoded thumbnails
        // held for this grid.
        context?.let { com.bumptech.glide.Glide.get(it).clearMemory() }
    }

    /**
     * Cached templates re-render in place on every resume; only a category with no cached list
     * triggers a network request.
     */
    override fun onResume() {
        super.onResume()
        //直接使用缓存，跟随更新
        category?.let { cat ->
            if (mainViewModel.hasTemplates(cat)){
                renderTemplates(mainViewModel.getTemplateList(cat),false)
            }else{
                requestTemplates(vipRefresh)
            }
        }
    }


}
