/*
 * Shows the home templates screen: a banner pager, a horizontal category row and a two-column
 * list. The list holds a topics list, recommendation rows with their titles, then a For You title
 * and For You templates with native ads placed between them. Data arrives through MainViewModel
 * flows collected in initFlow: handleHomeData rebuilds the header part and handleHotCategoryData
 * appends the For You part below it. VIP state from VipInfoManager decides whether ads are
 * inserted and whether the pro entry and pro button are shown. Scroll and page callbacks report
 * each shown position once and load native ads when at least half visible, and a first-run guide
 * over the first banner page leads into a timed music album hint.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.natives.NativeCardItemViewDelegate
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentTemplatesBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.activity.MainActivity
import com.video.music.editor.maker.ui.activity.PurchaseActivity
import com.video.music.editor.maker.ui.activity.SelectCutoutMediaActivity
import com.video.music.editor.maker.ui.fragment.media.MediaPermissionDialogFragment
import com.video.music.editor.maker.ui.view.FastScrollGridLayoutManager
import com.video.music.editor.maker.ui.view.GuideTouchView
import com.video.music.editor.maker.ui.view.LinearItemDecoration
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.ui.view.loop_viewpager.PagerTransformer
import com.video.music.editor.maker.util.enableTopInsetPadding
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.isVisiblePercentAtLeast
import com.video.music.editor.maker.util.ItemShowDetector
import com.video.music.editor.maker.util.registerNetworkListener
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.telsavio.handler.handler.SpecialNativeAdHelper
import com.bribeza.adapter.YoloAdapter
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.common.ad.natives.TemplateNativeBean
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.data.reponse.template.Recommendations
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.GuideReport
import com.bribeza.video.repository.util.report.HomeReportUtil
import com.bribeza.video.repository.util.report.MainPageReport
import com.bribeza.video.repository.util.report.MultiEditReport
import com.bribeza.video.repository.util.report.TemplateReport
import com.bribeza.view.skeleton.StateViewController
import com.bribeza.view.skeleton.StateViewManager
import com.bribeza.yolohttp.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * Extends BaseFragment with the templates layout and overrides its initView(Bundle?) and
 * initListener hooks to build the views and start the first home load.
 */
class TemplatesFragment : BaseFragment(R.layout.fragment_templates) {
    companion object {
        /**
         * Lives in the companion, so it is shared across instances. It is set when the class loads
         * and reset to the current time after every home data delivery in handleHomeData.
         */
        var homeLoadTime = System.currentTimeMillis()
        /**
         * Single key for every For You request, flow and cached list in MainViewModel. The title
         * row built in handleHotCategoryData reuses its id.
         */
        val forYouCategory = Category("0002", "For You")

        fun newInstance(): TemplatesFragment {
            return TemplatesFragment()
        }
    }

    val binding: FragmentTemplatesBinding by viewBinding(CreateMethod.BIND)
    /**
     * Scoped to the host activity, so the flows and cached template lists outlive this fragment's
     * view and are shared with anything else using the same activity's MainViewModel.
     */
    val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Created on first access over the coordinator layout and handed to loadHomeTemplates. A state
     * click of type 2 calls loadData again (see initSkeleton).
     */
    val viewSkeleton: StateViewController by lazy {
        StateViewManager.createStateViews(
            binding.coordinatorLayout
        )
    }
    /**
     * Single adapter for the whole vertical list. Its items mix header rows, the For You title,
     * templates and native ad beans, and every index-based lookup below (span size, item
     * decoration, show detector) reads them directly.
     */
    val templateAdapter by lazy { YoloAdapter() }
    val categoryAdapter by lazy { YoloAdapter() }
    /**
     * Cached copy of VipInfoManager's state, refreshed by updateVipState. insertNativeAds reads
     * it, so it must be updated before the For You list is rebuilt.
     */
    var isVip = false
    var bannerAdapter: BannerPageAdapter? = null
    /**
     * One-shot flag: when true, the next handleHotCategoryData skips checkNativeAdShow and resets
     * it to false.
     */
    var skipNativeCheck = false
    lateinit var recycledViewPool: RecyclerView.RecycledViewPool
    /**
     * Created on the first non-empty For You delivery and reused afterwards.
     */
    var itemShowDetector: ItemShowDetector? = null
    /**
     * Kept so the skip button, outside-click setting, show call and dismiss listener can be
     * applied after the builder returns.
     */
    var guideView: GuideTouchView? = null
    /**
     * Added to the view lifecycle in initFlow, so banner auto-turning follows the view being
     * paused and resumed, and each resume records ACTION_110.
     */
    val lifecycleEvent = object : DefaultLifecycleObserver {
        // Stop the banner loop while paused
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            this@TemplatesFragment.binding.bannerPager.stopTurning()
        }

        // Restart the banner loop when resumed
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            this@TemplatesFragment.binding.bannerPager.startTurning(false)
            TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_110)
        }
    }
    /**
     * Attached to the template list in initView. It tracks total vertical scroll to drive the
     * back-to-top button and checks native ads while scrolling.
     */
    val templateScrollListener = object : RecyclerView.OnScrollListener() {
        // Running sum of every dy since the listener was attached. Scrolling up subtracts, so the
        // sum falls back toward zero near the top.
        var scrolledY = 0
        var isScrollingToTop = false
        // Threshold of three times 200dp. At density 3 that is 600 * 3 = 1800 px of scroll before
        // the back-to-top button appears.
        val showToTopDistance = ConvertUtils.dp2px(200.0f) * 3

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // True only when the list settles at its very top while content remains below:
            // canScrollVertically(-1) is false and canScrollVertically(1) is true.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(
                    -1
                )
            ) {
                // The flag is reset right after, so the app bar check is sent at most once per
                // arrival at the top.
                if (isScrollingToTop) this@TemplatesFragment.mainViewModel.sendAppBarCheck()
                isScrollingToTop = false
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            scrolledY += dy
            // While a scroll to the top is flagged, the button's visibility is left as it is.
            if (!isScrollingToTop) {
                binding.btnToTop.visibility =
                    if (scrolledY >= showToTopDistance) View.VISIBLE else View.GONE
            }
            val scrollState = recyclerView.scrollState
            // SCROLL_STATE_SETTLING, a fling, is excluded. Ad checks therefore run while the
            // finger drags or after the list stops, not on every frame of a fling.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE || scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                this@TemplatesFragment.checkNativeAdShow()
            }
        }
    }
    /**
     * Rebuilt by handleHomeData. Index 0 is always the mutable topics list, followed by a Category
     * title and its Recommendations for each recommendation. removeProCategoryFromList depends on
     * the topics list staying at index 0.
     */
    val headerItems = mutableListOf<Any>()
    /**
     * Holds the For You templates with native ads already inserted. It is passed back to
     * insertNativeAds as oldItems so ad beans are reused across refreshes.
     */
    var templateItems = mutableListOf<Any>()
    var isFirstShow = true
    /**
     * Outer adapter positions already reported by the show detector. Nothing here clears it, so
     * each position reports at most once for this fragment instance.
     */
    var reportedPositions = mutableListOf<Int>()
    /**
     * Banner pages already reported through the page listener set in initBanner.
     */
    var reportedBannerPositions = mutableListOf<Int>()
    /**
     * Cleared by the first preloadHomeAds call.
     */
    var isFirstAdRequest = true

    /**
     * Returns data as a new list with native ad beans inserted. The list is returned unchanged
     * when there is no context or the user is VIP.
     */
    fun insertNativeAds(
        oldItems: List<Any>,
        data: List<TemplateResponse>
    ): MutableList<Any> {
        val structure = mutableListOf<Any>()
        structure.addAll(data)
        val context = context ?: return structure
        if (isVip) return structure
        val cntAdItem = mainViewModel.pageSize
        // The ad count is data.size / pageSize, plus one when data is longer than a page. With
        // pageSize 20, 45 templates give 2 + 1 = 3 slots at 5, 25 and 45, and 45 is skipped
        // because it is not below data.size. Exactly 20 templates give one slot at 5, and 10 give
        // none. pageSize must be non-zero, since Int division by zero throws ArithmeticException.
        val nativeCntShow = data.size / cntAdItem + if (data.size > cntAdItem) 1 else 0
        // A native ad goes at position 5 and then after every cntAdItem templates
        for (index in 1..nativeCntShow) {
            // Slots sit at 5, 5 + pageSize, 5 + 2 * pageSize and so on, indexed in the growing
            // structure list, so each earlier insertion shifts the following templates down by
            // one.
            val position = 5 + (index - 1) * cntAdItem
            if (position >= data.size) continue
            if (structure[position] !is TemplateNativeBean) {
                // The index-th ad bean of the previous list is reused, so an existing ad keeps its
                // bean across refreshes. A new bean records its slot position.
                val ele = oldItems.filterIsInstance<TemplateNativeBean>().getOrNull(index - 1)
                val existEle = ele != null
                val nativeItem = if (ele is TemplateNativeBean) ele else TemplateNativeBean(position)
                // With no previous bean and no small_list_native ad ready, a load is started and
                // the slot stays empty for this pass. A later rebuild inserts the ad if it is
                // available by then. Otherwise the reused or new bean is inserted.
                if (!existEle && !SpecialNativeAdHelper.isSpecialAdAvailable("small_list_native")) {
                    SpecialNativeAdHelper.loadSpecialNative(
                        context,
                        "ad_req_scenes_check_small_native",
                        "small_list_native",
                    )
                } else {
                    structure.add(position, nativeItem)
                }
            }
        }
        return structure
    }

    /**
     * Setup runs before initFlow so the adapters, layout manager and banner adapter exist when the
     * collectors call handleHomeData and handleHotCategoryData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MainPageReport.reportAction10()
        MainPageReport.reportAction0()
        initSkeleton()

        initView()
        initBanner()
        initCategoryList()
        initTemplateList()
        initFlow()

        updateVipState()

        // 监听vip变化
        //Listen to the vip switch
        VipInfoManager.getInstance().vipLiveData
            .observe(this) {
                // updateVipState runs first, so isVip is current when handleHotCategoryData calls
                // insertNativeAds. Becoming VIP therefore rebuilds the For You list without ads,
                // and an empty cached list is ignored.
                updateVipState()
                if (it) removeProCategoryFromList()
                handleHotCategoryData(mainViewModel.getTemplateList(forYouCategory))
            }
    }

    /**
     * Repeated taps caught by isThrottled are ignored. Otherwise the tap is reported and the
     * purchase screen opens with its source tag, or nothing happens when there is no activity.
     */
    fun proClick(view: View) {
        if (view.isThrottled()) return
        TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_125)
        activity?.let {
            PurchaseActivity.start(it, "catcut_template_info")
        }
    }

    /** 刷新数据
     * Refresh data
     */
    fun handleHotCategoryData(data: List<TemplateResponse>) {
        // An empty list returns before anything changes, so the header-only content from
        // handleHomeData stays in place.
        if (data.isEmpty()) return
        val detector = itemShowDetector
        // With a detector already present, it is removed and added back, so exactly one detector
        // stays attached on later refreshes.
        if (detector != null) {
            binding.rvTemplateList.removeOnScrollListener(detector)
            binding.rvTemplateList.addOnScrollListener(detector)
        } else {
            // The detector calls back with adapter positions that are at least 50% visible,
            // checked on layout and while scrolling. reportedPositions ensures each position is
            // handled once.
            val newDetector = ItemShowDetector(binding.rvTemplateList) {
                if (it !in reportedPositions) {
                    reportedPositions.add(it)
                    // Template cards are reported directly. A Recommendations row is a horizontal
                    // list, so the templates visible inside it are reported instead.
                    when (val item = templateAdapter.items[it]) {
                        is TemplateResponse -> mainViewModel.reportTemplateShow(item)
                        is Recommendations -> reportSubTemplateShow(it, item)
                    }
                }
            }.apply {
                setVisiblePercent(50)
                setCheckOnLayout(true)
                setCheckWhileScrolling(true)
            }
            itemShowDetector = newDetector
            binding.rvTemplateList.addOnScrollListener(newDetector)
        }

        // The previous templateItems are passed in as oldItems so existing ad beans are kept.
        templateItems = insertNativeAds(
            templateItems,
            data
        )

        val structure = mutableListOf<Any>()
        structure.addAll(headerItems)
        // The title row uses a new Category with the For You id and sits between the headers and
        // the templates.
        structure.add(Category(forYouCategory.id, "For You"))
        structure.addAll(templateItems)
        // The layout manager state is saved before notifyDataSetChanged and restored after it, so
        // replacing the whole list keeps the scroll position.
        val parcelable =
            binding.rvTemplateList.layoutManager?.onSaveInstanceState()
        templateAdapter.items = structure
        templateAdapter.notifyDataSetChanged()
        binding.rvTemplateList.layoutManager?.onRestoreInstanceState(parcelable)
        if (!skipNativeCheck) {
            checkNativeAdShow()
        } else skipNativeCheck = false
    }

    /**
     * Wires click, refresh and scroll handling. It depends only on the binding, not on loaded
     * data.
     */
    fun initView() {
        binding.toolbar.enableTopInsetPadding(true)
        binding.musicAlbum.setOnClickListener { deepEditClick(it) }
        binding.btnPro.setOnClickListener { proClick(it) }
        // Hides itself at once, smooth scrolls to the first item and expands the app bar so the
        // banner and categories come back into view.
        binding.btnToTop.setOnClickListener {
            binding.btnToTop.visibility = View.GONE
            binding.rvTemplateList.smoothScrollToPosition(0)
            binding.appBarLayout.setExpanded(true)
        }
        // Pull to refresh passes true as the third argument and load more leaves it out. Both load
        // the For You category and receive the refresh layout.
        binding.refresh.setOnRefreshListener {
            mainViewModel.loadRecommendTemplate(forYouCategory, binding.refresh, true)
        }
        binding.refresh.setOnLoadMoreListener {
            mainViewModel.loadRecommendTemplate(forYouCategory, binding.refresh)
        }
        binding.rvTemplateList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            val bottomSpace = SizeUtils.dp2px(12.0f)
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only template cards get a 12dp bottom gap; headers, titles and ad cards get
                // none. The position indexes templateAdapter.items directly, so the items must
                // match what the list has laid out.
                val index = parent.getChildAdapterPosition(view)
                val item = templateAdapter.items[index]
                if (item is TemplateResponse) outRect.bottom = bottomSpace
            }
        })
        binding.rvTemplateList.addOnScrollListener(templateScrollListener)

        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (abs(verticalOffset) >= binding.bannerPager.height) {
                binding.bannerPager.stopTurning()
            } else {
                binding.bannerPager.startTurning(false)
            }
        })
        // In right-to-left layouts the pro animation and the music album hint are mirrored
        // horizontally. scaleX is set in both branches so each direction is applied explicitly.
        val isRtl = RtlChecker.isRtl()
        if (isRtl) {
            binding.proLottie.scaleX = -1f
            binding.ivMusicAlbumGuideHint.scaleX = -1f
        } else {
            binding.proLottie.scaleX = 1f
            binding.ivMusicAlbumGuideHint.scaleX = 1f
        }
    }

    fun initTemplateList() {
        // Delegates are matched by item class. The topics row is registered as MutableList, so
        // handleHomeData must store the topics as a list object inside headerItems.
        templateAdapter.register(MutableList::class.java, HomeTopicListDelegate())
        templateAdapter.register(
            Category::class.java, ItemSubCategoryTitleDelegate()
        )
        templateAdapter.register(
            Recommendations::class.java, ItemSubTemplateListDelegate(mainViewModel)
        )
        templateAdapter.register(
            TemplateResponse::class.java, ItemHomeTemplateDelegate(mainViewModel)
        )
        templateAdapter.register(
            TemplateNativeBean::class.java, NativeCardItemViewDelegate()
        )
        binding.rvTemplateList.apply {
            layoutManager =
                FastScrollGridLayoutManager(this@TemplatesFragment.context, 2).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // The grid has two columns: templates and native ad cards take one column
                        // each, and every other row spans both. Headers, recommendation rows and
                        // the For You title span 2, and cards then fill in pairs.
                        override fun getSpanSize(position: Int): Int {
                            val item = templateAdapter.items[position]
                            return if (item is TemplateResponse || item is TemplateNativeBean) {
                                1
                            } else {
                                2
                            }
                        }
                    }
                }
            adapter = templateAdapter
        }
    }

    /**
     * Loads ads into native ad cards in the visible range. With isRefresh true, each card's
     * container is cleared and reloaded regardless of visibility. Otherwise a card loads only when
     * at least half of it is on screen.
     */
    fun checkNativeAdShow(isRefresh: Boolean = false) {
        val recyclerView = binding.rvTemplateList
        val layoutManager = recyclerView.layoutManager
        if (layoutManager !is GridLayoutManager) return
        val firstVisibleItemPositions = IntArray(layoutManager.spanCount)
        val lastVisibleItemPositions = IntArray(layoutManager.spanCount)
        firstVisibleItemPositions[0] = layoutManager.findFirstVisibleItemPosition()
        lastVisibleItemPositions[0] = layoutManager.findLastVisibleItemPosition()
        var minFirst = firstVisibleItemPositions[0]
        var maxEnd = lastVisibleItemPositions[0]
        for (i in 1 until firstVisibleItemPositions.size) {
            if (minFirst > firstVisibleItemPositions[i]) {
                minFirst = firstVisibleItemPositions[i]
            }
        }
        for (i in 1 until lastVisibleItemPositions.size) {
            if (maxEnd < lastVisibleItemPositions[i]) {
                maxEnd = lastVisibleItemPositions[i]
            }
        }
        // -1 means no visible item, as in an empty or not yet laid out list, so there is nothing
        // to check.
        if (minFirst == -1 || maxEnd == -1) return
        for (position in minFirst until maxEnd) {
            // The index is bounds checked against the adapter items. Any exception is recorded to
            // Crashlytics and treated as no item, so the scan continues.
            val item = try {
                templateAdapter.items.let { data ->
                    if (position < data.size) data[position] else null
                }
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                null
            }
            if (item is TemplateNativeBean) {
                // Only positions with a laid out holder of the native delegate's type are loaded;
                // others are skipped.
                val holder = recyclerView.findViewHolderForLayoutPosition(position)
                if (holder is NativeCardItemViewDelegate.ViewHolder) {
                    if (isRefresh) holder.binding.cardNativeAdContainer.removeAllViews()
                    // Show the ad once at least half of the item is visible
                    if (isRefresh || holder.itemView.isVisiblePercentAtLeast(50)) {
                        holder.loadAd()
                    }
                }
            }
        }
    }

    // 展示新手引导
    //Show the beginner guide
    fun showGuide(targetView: View) {
        // Runs on the main dispatcher in the fragment's lifecycleScope, and any exception is
        // recorded rather than thrown. Nothing is shown without an attached activity.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                activity?.let { hostActivity ->
                    GuideReport.reportGuide(GuideReport.GuideType.CODE_0, GuideReport.GuideAction.CODE_10)
                    // The vertical position comes from the banner's screen location. The
                    // horizontal one is replaced by the left edge of a centred 160dp page: a 1080
                    // px screen at density 3 gives (1080 - 480) / 2 = 300.
                    val intArray = IntArray(2)
                    binding.bannerPager.getLocationOnScreen(intArray)
                    intArray[0] =
                        (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(160.0f)) / 2

                    // viewGuide is sized to the target page and moved down to its screen y, so it
                    // covers the same area and serves as the highlighted rectangle.
                    val guideParams = binding.viewGuide.layoutParams
                    guideParams.width = targetView.width
                    guideParams.height = targetView.height
                    (guideParams as ConstraintLayout.LayoutParams).setMargins(0, intArray[1], 0, 0)

                    val contentView = View.inflate(hostActivity, R.layout.view_mian_list_guid, null)
                    val btnSkip = contentView.requireViewById<ConstraintLayout>(R.id.btn_skip)
                    val tvHint = contentView.requireViewById<NunitoTextView>(R.id.iv_guide_hint)
                    val arrow = contentView.requireViewById<AppCompatImageView>(R.id.iv_guide_line)
                    val arrowParams = arrow.layoutParams as ConstraintLayout.LayoutParams
                    // The arrow starts at the page's horizontal centre, just below its bottom
                    // edge. With the numbers above and a page 480 px wide and 300 px tall, the
                    // margins are 300 + 240 = 540 and y + 300.
                    arrowParams.setMargins(
                        intArray[0] + targetView.width / 2,
                        intArray[1] + targetView.height.toFloat().toInt(),
                        0,
                        0
                    )
                    arrow.layoutParams = arrowParams
                    // The click listener runs GuideHideListener.onHide with the target page. The
                    // hint text is the touch view, and the highlight is a rectangle with 10dp
                    // corners.
                    guideView = GuideTouchView.Builder(hostActivity)
                        .setTargetView(binding.viewGuide)
                        .setCustomGuideView(contentView)
                        .setTextGuideView(TextView(hostActivity))
                        .setShape(GuideTouchView.MyShape.RECTANGULAR)
                        .setTouchView(tvHint)
                        .setRadiusOne(ConvertUtils.dp2px(10.0f))
                        .setDirection(GuideTouchView.Direction.TOP)
                        .setContain(true)
                        .setOnclickListener { GuideHideListener(this@TemplatesFragment, targetView).onHide() }
                        .setBgColor(ContextCompat.getColor(hostActivity, R.color.color_black_40))
                        .build()
                    // The skip button is only offered for these values
                    if (listOf("404", "405", "406").indexOf(
                            DeviceInfo.getMcc(hostActivity)
                        ) != -1
                    ) {
                        guideView?.setSkipButton(btnSkip)
                        btnSkip.visibility = View.VISIBLE
                    } else {
                        guideView?.setCanClickOutSide(true)
                        btnSkip.visibility = View.GONE
                    }
                    guideView?.show()
                    binding.viewGuide.visibility = View.VISIBLE
                    // Dismissing the guide leads straight into the music album hint, so the two
                    // first-run hints run one after the other.
                    guideView?.setOnDisMissListener {
                        checkShowMusicAlbumGuide()
                    }
                }
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * The dialog's callback calls checkStoragePermission again with the same block, so the user
     * can retry after a denial.
     */
    fun showPermissionDialog(block: () -> Unit) {
        MediaPermissionDialogFragment.newInstance {
            checkStoragePermission(block)
        }.run {
            try {
                // commitAllowingStateLoss lets the dialog be added even after the fragment's state
                // is saved, and any other failure is only printed. The dialog's toString is used
                // as its tag.
                childFragmentManager.beginTransaction()
                    .add(
                        this,
                        this.toString(),
                    ).commitAllowingStateLoss()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun initSkeleton() {
        viewSkeleton.onStateClickListener = object :
            StateViewController.OnStateClickListener {
            override fun onStateClick(view: View?, type: Int) {
                if (type == 2) loadData()
            }
        }
    }

    /**
     * Removes every entry with id 0005 in place, and only for VIP users. The iterator lets entries
     * be removed during the walk without a ConcurrentModificationException.
     */
    fun removeProCategory(list: MutableList<Category>) {
        if (!VipInfoManager.getInstance().isVip()) return
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == "0005") {
                iterator.remove()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) MainPageReport.reportAction1()
    }

    /**
     * Called for the first load, for the retry state click and on reconnect while no home data is
     * built.
     */
    fun loadData() {
        mainViewModel.loadHomeTemplates(viewSkeleton)
    }

    fun handleHomeData(
        data: HomeTemplateResponse,
        isLoadMore: Boolean
    ) {
        // The banner is updated only when the response carries banner data. Otherwise the previous
        // pages stay.
        data.banner?.let {
            bannerAdapter?.updateData(it.category, it.list)
        }
        categoryAdapter.setList(data.categories)
        // headerItems is cleared and refilled in place. For two recommendations it holds 1 + 2 * 2
        // = 5 entries: the topics list, then a title and a row for each. The For You title then
        // lands at index 5.
        headerItems.clear()
        val topics = data.topics.toMutableList()
        if (topics.isNotEmpty()) removeProCategory(topics)
        headerItems.add(topics)
        data.recommendations.forEach {
            headerItems.add(it.category)
            headerItems.add(it)
        }
        // Until For You data is appended, the list shows only these headers.
        templateAdapter.setList(headerItems)
        // A first load also triggers the guide check and the For You request. A load while For
        // You holds templates does neither; those templates go back below the headers.
        if (!isLoadMore) {
            checkGuide()
            mainViewModel.loadRecommendTemplate(
                forYouCategory, binding.refresh
            )
        } else handleHotCategoryData(mainViewModel.getTemplateList(forYouCategory))
        reportShowSuccess()
        // Set after the load is handled, so homeLoadTime marks the latest home data delivery.
        homeLoadTime = System.currentTimeMillis()
        preloadHomeAds()
        // The load duration report runs on the IO dispatcher. It measures from
        // MainActivity.timeCount to now, or sends -1 when another activity hosts the fragment, and
        // runCatching keeps any failure inside the coroutine.
        lifecycleScope.launch(Dispatchers.IO) {
            /** 更新首页加载时长
             * Updates page loading time
             */
            kotlin.runCatching {
                if (activity is MainActivity) {
                    val currentTimeMillis = System.currentTimeMillis()
                    HomeReportUtil.reportEnter(
                        HomeReportUtil.EnterAction.ENTER_ACTION_4, currentTimeMillis - (activity as MainActivity).timeCount
                    )
                } else HomeReportUtil.reportEnter(
                    HomeReportUtil.EnterAction.ENTER_ACTION_4, -1L
                )
            }
        }
    }

    /**
     * Makes the pro button visible and plays the pro Lottie asset. updateVipState calls it for
     * non-VIP users.
     */
    fun showProAnimation() {
        binding.btnPro.visibility = View.VISIBLE
        binding.proLottie.setAnimation("cat_ic_pro_lottie.json")
        binding.proLottie.playAnimation()
    }

    // 展示success时埋点
    //Report once when the content is first shown
    fun reportShowSuccess() {
        // isFirstShow makes the three show-success reports fire once per fragment instance, on the
        // first home data delivery.
        if (!isFirstShow) return
        isFirstShow = false
        TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_110)
        com.video.music.editor.maker.ui.fragment.template.TemplateEventReporter.reportMainAction(
            "show_success", entrance = "main"
        )
        FunnelReport.report(
            "show_success"
        )
    }

    /**
     * Reads VIP state fresh from VipInfoManager. VIP users get the pro icon, no pro button and a
     * cancelled animation; others get the home logo and the pro animation.
     */
    fun updateVipState() {
        isVip =
            VipInfoManager.getInstance().isVip()
        binding.icon.setImageResource(
            if (isVip) R.mipmap.cat_catcut_pro else R.mipmap.cat_home_logo
        )
        if (isVip) {
            binding.proLottie.cancelAnimation()
            binding.btnPro.visibility = View.GONE
        } else showProAnimation()
    }

    fun checkGuide() {
        // When consumeNewHomeFirstGuide returns false, no guide is shown and no listener is
        // registered.
        if (!com.bribeza.video.repository.data.cache.HallNearbyCoercing.consumeNewHomeFirstGuide()) return

        // Guards against showing the guide twice, since global layout can fire many times before
        // the listener is removed.
        var isShowGuide = true

        binding.bannerPager.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // bannerAdapter is set in initBanner, which runs in initView before home data
                // arrives. If it were null, !! would throw NullPointerException here.
                val count = bannerAdapter?.itemCount!!
                if (count > 0) {
                    // Waits for a holder at position 0 of type ItemHolder. Attaches that find an
                    // empty adapter or another holder type leave the listener registered for the
                    // next attach.
                    val holder = this@TemplatesFragment.binding.bannerPager.findViewHolderForLayoutPosition(0)
                    if (holder is BannerPageAdapter.ItemHolder) {
                        val itemView = holder.itemView
                        this@TemplatesFragment.binding.bannerPager.removeOnChildAttachStateChangeListener(this)
                        // The attach listener is removed first. The guide then waits for a global
                        // layout of the page so its size is measured before showGuide reads it.
                        itemView.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (!isShowGuide) return
                                isShowGuide = false
                                itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                showGuide(itemView)
                            }
                        })
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
    }

    /**
     * After throttling and the report, the media picker opens only once storage permission is
     * granted, carrying a media limit extra and a source tag.
     */
    fun deepEditClick(view: View) {
        if (view.isThrottled()) return
        MultiEditReport.report(
            MultiEditReport.MultiEditCode.CODE_10, "main"
        )

        checkStoragePermission {
            startActivity(
                Intent(
                    context, SelectCutoutMediaActivity::class.java
                ).apply {
                    putExtra(
                        "video_media_limit", MediaLimit(30, 30, false)
                    )
                    putExtra("FROM_SOURCE", "HOME_TO_DEEP_EDIT")
                })
        }
    }

    /**
     * Returns at once if the hint is already showing, so the timeline is not restarted. Otherwise
     * the hint is marked as shown and a timeline runs: after 500 ms it becomes visible at alpha 0,
     * 300 ms later it fades in, and 5000 ms after that it is hidden, about 5.8 s in all. View
     * changes switch to the main dispatcher, and the coroutine lives in the fragment's
     * lifecycleScope.
     */
    fun checkShowMusicAlbumGuide() {
        if (binding.ivMusicAlbumGuideHint.visibility == View.VISIBLE) {
            return
        }
        com.bribeza.video.repository.data.cache.HallNearbyCoercing.setMusicAlbumGuideShown()
        lifecycleScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                delay(500)
                withContext(Dispatchers.Main) {
                    binding.ivMusicAlbumGuideHint.alpha = 0f
                    binding.ivMusicAlbumGuideHint.visibility = View.VISIBLE
                }
                delay(300)
                withContext(Dispatchers.Main) {
                    binding.ivMusicAlbumGuideHint.animate().alpha(1f).start()
                }
                delay(5000)
                withContext(Dispatchers.Main) {
                    binding.ivMusicAlbumGuideHint.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Runs once per fragment instance. The flag is cleared before the context check, so a call
     * without a context also ends further attempts. Both handlers receive the application context.
     */
    fun preloadHomeAds() {
        if (!isFirstAdRequest) return
        isFirstAdRequest = false
        val applicationContext =
            context?.applicationContext ?: return
        com.telsavio.handler.handler.AdHandler.loadAds(
            applicationContext,
            "ad_req_scenes_home_success",
            ""
        )
        com.telsavio.handler.handler.RewardAdHandler.loadAdByPriority(
            applicationContext,
            "ad_req_scenes_home_success",
            ""
        )
    }

    /**
     * Reports the templates visible inside one horizontal recommendation row, and does nothing
     * when no view holder exists at that position. Inner positions already in
     * ItemSubTemplateListDelegate.getIds for the row's category are skipped and new ones are
     * added, so each inner position is reported once per category.
     */
    fun reportSubTemplateShow(position: Int, item: Recommendations) {
        val holder = binding.rvTemplateList.findViewHolderForAdapterPosition(position)
        if (holder is ItemSubTemplateListDelegate.ItemHolder) {
            val layoutManager =
                holder.binding.subTemplateList.layoutManager as LinearLayoutManager
            val startPosition = layoutManager.findFirstVisibleItemPosition()
            val endPosition = layoutManager.findLastVisibleItemPosition()
            val itemList =
                ItemSubTemplateListDelegate.getIds(item.category.id)
            for (index in startPosition until endPosition) {
                if (index in itemList) continue
                itemList.add(index)
                val itemHolderAdapter =
                    holder.binding.subTemplateList.adapter
                if (itemHolderAdapter is YoloAdapter) {
                    // The inner item is read by index from the row's own adapter, and only
                    // TemplateResponse entries are reported.
                    val template = itemHolderAdapter.items[index]
                    if (template is TemplateResponse) {
                        mainViewModel.reportTemplateShow(template)
                    }
                }
            }
        }
    }

    /**
     * Each collector runs inside repeatOnLifecycle(CREATED) on the view lifecycle, so collection
     * stops when the view is destroyed and starts again for a new view. The coroutines live in the
     * fragment's lifecycleScope.
     */
    fun initFlow() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                mainViewModel.homeTemplatesFlow.collect {
                    // Home data from this flow is always treated as a first load.
                    handleHomeData(it, false)
                }
            }
        }
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                mainViewModel.getTemplateFlow(forYouCategory).collect {
                    // Every For You update rebuilds the lower part of the list.
                    handleHotCategoryData(it)
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                mainViewModel.homeTemplatesUpdateFlow.collect {
                    binding.refresh.finishRefresh()
                    // The server's home data is a first load (guide check, For You request) until
                    // the For You list holds templates.
                    handleHomeData(it, mainViewModel.hasTemplates(forYouCategory))
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                mainViewModel.loadErrorFlow.collect {
                    // Errors only end the refresh or load more animation; no other state changes.
                    binding.refresh.finishRefresh()
                }
            }
        }

        lifecycleScope.launch {
            // lifecycleEvent is added to the view lifecycle, not the fragment's, so banner turning
            // follows the view.
            viewLifecycleOwner.lifecycle.addObserver(lifecycleEvent)
        }

        // The listener is registered against the fragment's lifecycle through
        // registerNetworkListener.
        lifecycle.registerNetworkListener(object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onConnected(networkType: NetworkUtils.NetworkType?) {
                com.telsavio.handler.handler.AdHandler.loadAds(
                    BaseApplication.appContext,
                    "ad_req_scenes_open_network",
                    ""
                )
                // Reconnecting reloads home data only while headerItems is still empty, that is
                // before any home data has been built.
                if (headerItems.isEmpty()) {
                    loadData()
                }
            }

            override fun onDisconnected() {
                // The no-network toast is built only while the fragment is resumed, so a hidden or
                // paused screen produces none.
                if (this@TemplatesFragment.isResumed) {
                    context?.run {
                        com.video.music.editor.maker.ui.view.CustomToast(this, com.video.music.editor.maker.ui.view.CustomToast.TYPE_NO_NET)
                            .setText(R.string.net_error_tips)
                    }
                }
            }
        })
    }

    /**
     * Runs block at once when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it requests the
     * permission, runs block on grant, and on denial opens the permission dialog, which retries
     * through this method.
     */
    fun checkStoragePermission(block: () -> Unit) {
        if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        block()
                    }

                    override fun onDenied() {
                        showPermissionDialog(block)
                    }
                }).request()
            return
        }
        block()
    }

    fun initBanner() {
        val useWidth = SizeUtils.dp2px(160.0f)
        // Side margin that centres a 160dp page inside the padded pager. Example: a 1080 px width
        // with 60 px padding on each side and a 480 px page at density 3 gives ((1080 - 60 - 60) -
        // 480) / 2 = 240.
        val pageMargin =
            ((resources.displayMetrics.widthPixels - binding.bannerPager.paddingStart - binding.bannerPager.paddingEnd) - useWidth) / 2
        binding.bannerPager.setRoundCorners(SizeUtils.dp2px(8.0f).toFloat())
        binding.bannerPager.addPageTransformer(
            PagerTransformer(binding.bannerPager.paddingStart, binding.bannerPager.paddingEnd)
        )
        binding.bannerPager.setPageMargin(
            pageMargin, 0
        )
        bannerAdapter = BannerPageAdapter(mainViewModel)
        binding.bannerPager.setAdapter(bannerAdapter)
        // Reports each banner position once. Positions at or beyond adapter.templates.size are
        // marked as seen but not reported.
        binding.bannerPager.setPageListener { position ->
            if (!reportedBannerPositions.contains(position)) {
                reportedBannerPositions.add(position)
                val adapter = bannerAdapter
                if (adapter != null && position < adapter.templates.size) {
                    mainViewModel.reportTemplateShow(adapter.templates[position])
                }
            }
        }
    }

    fun initCategoryList() {
        // Puts 15dp of spacing between items in the horizontal category row.
        binding.rvCategoryList.addItemDecoration(
            LinearItemDecoration(
                ConvertUtils.dp2px(15.0f), 0
            )
        )
        categoryAdapter.register(
            Category::class.java, CategoryItemViewDelegate()
        )
        binding.rvCategoryList.layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        binding.rvCategoryList.adapter = categoryAdapter
    }

    override fun initListener() {
        // Starts the first home data load.
        loadData()
    }

    /**
     * Removes pro entries from the topics list on screen once the user is VIP, then rebinds row 0.
     * It relies on handleHomeData keeping the topics at index 0; with no headers or an empty
     * topics list nothing changes.
     */
    fun removeProCategoryFromList() {
        if (!VipInfoManager.getInstance().isVip()) return
        if (headerItems.size > 0) {
            val first = headerItems[0]
            if (first is MutableList<*>) {
                if (first.size > 0) {
                    val iterator = first.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        // The pro category has the id "0005".
                        if (item is Category && item.id == "0005") {
                            iterator.remove()
                        }
                    }
                    templateAdapter.notifyItemChanged(0)
                }
            }
        }
    }
}
