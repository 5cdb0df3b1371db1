/*
 * Shows a paged two-column staggered grid of templates for the category passed in the intent, with
 * native ad slots mixed in while RanInvalidTerminated() is false. requestTemplates asks the view
 * model for pages on start, pull-to-refresh, load-more, error-state clicks and adapter preloads.
 * initFlow collects templateListFlow and hands each list to bindTemplates, which sets the adapter
 * up on the first non-empty list, inserts ad beans and swaps the items while keeping the scroll
 * position. refreshNativeAds walks the visible range and asks ad holders to load, and VIP changes
 * re-run updateVipState and rebind the cached list.
 */
package com.video.music.editor.maker.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.natives.NativeCardItemViewDelegate
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityTemplateCategoryListBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.fragment.template.TemplateListCardItemViewDelegate
import com.video.music.editor.maker.ui.view.FastScrollStaggeredGridLayoutManager
import com.video.music.editor.maker.ui.view.LottieLoadingListHeader
import com.video.music.editor.maker.ui.view.NoNetworkSettingDialogFragment
import com.video.music.editor.maker.ui.view.PreloadAdapter
import com.video.music.editor.maker.util.enableBottomInsetPadding
import com.video.music.editor.maker.util.enableTopInsetPadding
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.isVisiblePercentAtLeast
import com.video.music.editor.maker.util.ItemShowDetector
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.viewmodel.activity.TemplateCategoryListViewModel
import com.telsavio.handler.handler.SpecialNativeAdHelper
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.common.ad.natives.TemplateNativeBean
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.PopWindowsInfo
import com.bribeza.video.repository.util.report.TemplateListInfoReport
import com.bribeza.video.repository.util.report.TemplateReport
import com.bribeza.view.skeleton.StateViewController
import com.bribeza.view.skeleton.StateViewManager
import com.bribeza.view.skeleton.ViewStates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplateCategoryListActivity : BaseActivity(R.layout.activity_template_category_list) {

	companion object {
		/**
		 * Intent key for a parcelable Category; without it initView returns early and
		 * requestTemplates does nothing.
		 */
		const val EXTRA_TEMPLATE_CATEGORY = "template_category"
	}

	private val binding: ActivityTemplateCategoryListBinding by viewBinding(CreateMethod.BIND)
	private var currentPage = 1
	private val viewModel by viewModels<TemplateCategoryListViewModel>()
	private val reportSource = ""
	/**
	 * Created once in bindTemplates when the list first holds more than five items, and cleared on
	 * pull-to-refresh.
	 */
	private var recycledViewPool: RecyclerView.RecycledViewPool? = null
	/**
	 * Adapter positions already reported through onTemplateShow, so each position is reported once
	 * until pull-to-refresh clears the list; positions count ad slots too.
	 */
	private val shownPositions = mutableListOf<Int>()
	private var itemShowDetector: ItemShowDetector? = null
	/**
	 * Set by the to-top button to keep that button hidden during the smooth scroll; cleared only
	 * when scrolling goes idle at the very top of a list that can still scroll down.
	 */
	private var isScrollingToTop = false
	/**
	 * One-shot switch: when true, the next bindTemplates skips its refreshNativeAds call and sets
	 * this back to false.
	 */
	private var skipVisibilityCheck = false
	private val category: Category? by lazy {
		// Tagged: this screen's pages are kept (and opened in the detail screen) apart from the home
		// page's list of the same category.
		intent?.getParcelableExtra<Category>(EXTRA_TEMPLATE_CATEGORY)?.let { it.copy(tag = "category_" + it.id) }
	}

	/**
	 * Passed as isRecreate for load-more, refresh and adapter preload requests; error retries and
	 * the first load pass true instead.
	 */
	private var isLoadEnabled = false
	/**
	 * State views (error, no internet and others) built around the refresh layout and handed to
	 * the view model, which switches them.
	 */
	private val skeleton by lazy { StateViewManager.createStateViews(binding.refresh) }
	private val adapter by lazy {
		// The callback requests the next page with isPreload = true.
		PreloadAdapter({
			if (category != null) requestTemplates(isLoadEnabled, true)
		}, 5)
	}

	override fun initView(savedInstanceState: Bundle?) {
		if (category == null) return
		reportPageEnter()
		// Draws edge to edge; the inset paddings set in initView keep the toolbar and list bottom
		// clear of the system bars.
		WindowCompat.setDecorFitsSystemWindows(window, false)
		window.statusBarColor = Color.TRANSPARENT
		initView()
		initFlow()
	}

	private fun reportPageEnter() {
		AdShowManager.openTempListPage(this, "ad_scenes_enter_list_page")
		com.telsavio.handler.handler.AdHandler.loadAds(
			BaseApplication.appContext,
			"ad_req_scenes_template_category_list",
			reportSource
		)
	}

	private fun initView() {
		binding.root.enableBottomInsetPadding(true)
		binding.toolbar.enableTopInsetPadding(true)
		binding.refresh.setOnMultiListener(object :
			SimpleMultiListener() {
			override fun onLoadMore(refreshLayout: RefreshLayout) {
				// isLoading is cleared after each emission in initFlow, so a load-more arriving
				// mid-load is dropped.
				if (adapter.isLoading) return
				requestTemplates(isLoadEnabled)
			}

			// Set by pull-to-refresh so the next footer finish clears and reloads every visible ad
			// view once.
			private var needsAdRefresh = false

			override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {
				super.onFooterFinish(footer, success)
				if (needsAdRefresh) {
					refreshNativeAds(forceRebind = true)
					needsAdRefresh = false
				}
			}

			// Resets paging and the shown-position and view-pool state before reloading from page
			// one.
			override fun onRefresh(refreshLayout: RefreshLayout) {
				recycledViewPool?.clear()
				shownPositions.clear()
				currentPage = 1
				adapter.preloadEnabled = true
				adapter.preLoadThreshold = 1
				requestTemplates(isLoadEnabled)
				needsAdRefresh = true
			}
		})

		skeleton.onStateClickListener = object : StateViewController.OnStateClickListener {
			override fun onStateClick(view: View?, state: Int) {
				if (state == ViewStates.STATE_ERROR || state == ViewStates.STATE_NO_INTERNET) {
					// Retries from the error and no-internet states use isRecreate = true, like
					// the first load in initListener.
					requestTemplates(true)
				}
			}
		}
		binding.btnToTop.setOnClickListener { view ->
			if (view.isThrottled()) return@setOnClickListener
			binding.templateList.smoothScrollToPosition(0)
			binding.refresh.closeHeaderOrFooter()
			binding.btnToTop.visibility = View.GONE
			isScrollingToTop = true
		}
		binding.btnBack.setOnClickListener { view ->
			if (view.isThrottled()) return@setOnClickListener
			onBackPressed()
		}
		binding.btnPro.setOnClickListener {
			TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_125)
			PurchaseActivity.start(this, "catcut_template_info")
		}
		category?.let { category ->
			if (category.id == "0000") {
				binding.tvTitle.text = "Magic Picture"
			} else {
				binding.tvTitle.text = category.name
			}
		}
		binding.tvTitle.setOnClickListener { view ->
			if (view.isThrottled()) return@setOnClickListener
			onBackPressed()
		}
		// Sum of vertical scroll since the listener was added. The button shows past 200dp × 5 =
		// 1000dp; at density 3 that is 3000px.
		var tScroll = 0
		binding.templateList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				tScroll += dy
				val scrollThreshold = SizeUtils.dp2px(200f) * 5
				if (!isScrollingToTop) {
					binding.btnToTop.visibility =
						if (tScroll >= scrollThreshold) View.VISIBLE else View.GONE
				}
				val state = recyclerView.scrollState
				// Ads are refreshed while idle or dragging but not while settling after a fling.
				if (state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_DRAGGING) {
					refreshNativeAds()
				}
			}

			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(
						-1
					)
				) {
					isScrollingToTop = false
				}
			}
		})
		binding.refresh.setEnableLoadMore(true)
		binding.refresh.setRefreshHeader(LottieLoadingListHeader(this))
		// Mirrors the back arrow and the pro animation for right-to-left layouts.
		if (RtlChecker.isRtl()) {
			binding.btnBack.rotation = 180f
			binding.proLottie.scaleX = -1f
		} else {
			binding.btnBack.rotation = 0f
			binding.proLottie.scaleX = 1f
		}
		updateVipState()
	}

	private fun updateVipState() {
		// When RanInvalidTerminated() is true the pro entry is hidden and its animation stopped;
		// bindTemplates also skips ad slots in that case.
		if (VipInfoManager.getInstance().RanInvalidTerminated()) {
			binding.proLottie.cancelAnimation()
			binding.btnPro.visibility = View.GONE
		} else {
			showProEntry()
			onProEntryShown()
		}
	}

	private fun onProEntryShown() {
	}

	private fun initFlow() {
		lifecycleScope.launch {
			// Collects from CREATED until destroy, so lists are still bound while the screen is
			// stopped; first resets whenever the block restarts.
			repeatOnLifecycle(Lifecycle.State.CREATED) {
				var first = true
				viewModel.templateListFlow.collect { templates ->
					withContext(Dispatchers.Main) {
						category?.let { category ->
							adapter.preloadEnabled = viewModel.hasMore(category)
						}
						// Closes the load-more footer only if it is open, so emissions from
						// refresh or preload leave it alone.
						if (binding.refresh.state.isFooter && binding.refresh.state.isOpening) {
							binding.refresh.finishLoadMore()
						}
						bindTemplates(templates)
						// The first emission skips this extra pass because bindTemplates already
						// refreshes ads unless skipVisibilityCheck is set.
						if (!first) {
							refreshNativeAds()
						} else
							first = false
						adapter.isLoading = false
					}
				}
			}
		}
		lifecycle.addObserver(object : DefaultLifecycleObserver {
			override fun onResume(owner: LifecycleOwner) {
				super.onResume(owner)
				// Restarts the timer on each resume, so the back-press duration counts from the
				// latest resume or the first bind.
				viewModel.lastLoadTime = System.currentTimeMillis()
				TemplateListInfoReport.reportTemplateList(TemplateListInfoReport.ListAction.CODE_10)
			}
		})
		VipInfoManager.getInstance().vipLiveData.observe(this, object : Observer<Boolean> {
			// Captured once when the observer is made, so every later value that differs from the
			// starting state re-runs updateVipState and rebinds, not only the first change.
			val currentVipStatus = VipInfoManager.getInstance().RanInvalidTerminated()
			override fun onChanged(value: Boolean) {
				val newVipStatus = value
				if (newVipStatus != currentVipStatus) {
					updateVipState()
					category?.let { category ->
						bindTemplates(viewModel.getCachedTemplates(category))
					}
				}
				// The category with id "0005" closes the screen whenever a true value arrives.
				if (newVipStatus == true && category?.id == "0005") finish()
			}
		})
	}

	/**
	 * An empty list returns at once and leaves the current items shown.
	 */
	private fun bindTemplates(templates: List<TemplateResponse>, isPreload: Boolean = false) {
		if (templates.isEmpty()) return
		// The first non-empty list registers both item delegates, attaches the adapter and a
		// two-span layout manager, and reports ACTION_150 once.
		if (binding.templateList.adapter == null) {
			category?.let { category ->
				adapter.register(
					TemplateResponse::class.java,
					TemplateListCardItemViewDelegate(
						category,
						viewModel
					)
				)
			}
			adapter.register(TemplateNativeBean::class.java, NativeCardItemViewDelegate())
			binding.templateList.adapter = adapter
			binding.templateList.layoutManager =
				FastScrollStaggeredGridLayoutManager(this, 2, StaggeredGridLayoutManager.VERTICAL)
			category?.let { category ->
				TemplateReport.reportTemplate(
					TemplateReport.TplAction.ACTION_150,
					category.id,
					loadingDuration = 0L,
					tplEntrance = "category",
				)
			}
			viewModel.lastLoadTime = System.currentTimeMillis()
		}
		// The detector is built once and removed before being re-added, so it is never attached
		// twice.
		if (itemShowDetector != null) {
			binding.templateList.removeOnScrollListener(itemShowDetector!!)
		}
		itemShowDetector =
			if (itemShowDetector != null) itemShowDetector else ItemShowDetector(binding.templateList) { index ->
				if (!shownPositions.contains(index)) {
					shownPositions.add(index)
					// index is an adapter position, so ad beans are skipped by the type check.
					val tmp = adapter.items[index]
					if (tmp is TemplateResponse) {
						viewModel.onTemplateShow(tmp)
					}
				}
			}.apply {
				setVisiblePercent(50)
				setCheckOnLayout(true)
				setCheckWhileScrolling(true)
			}
		if (!isPreload) {
			binding.templateList.addOnScrollListener(itemShowDetector!!)
		}
		val list = adapter.items
		val finalList = templates.toMutableList<Any>()
		if (!VipInfoManager.getInstance().RanInvalidTerminated()) {
			// One native ad slot per page, starting at position 5
			val pageSize = viewModel.pageSize
			// Example with pageSize 20 and 45 templates: maxPage = 2 + 1 = 3, candidate slots 5,
			// 25 and 45; 45 fails position < templates.size, so at most two ads. With 10 templates
			// maxPage is 0 and no ad is placed.
			val maxPage = templates.size / pageSize + if (templates.size > pageSize) 1 else 0
			for (currentPage in 1..maxPage) {
				val position = 5 + (currentPage - 1) * pageSize
				if (position < templates.size && finalList[position] !is TemplateNativeBean) {
					// The page's ad bean already held in the current list is reused, so a page
					// keeps its ad across rebinds.
					var oldNativeBean: Any? = list.filterIsInstance<TemplateNativeBean>().getOrNull(currentPage - 1)
					val isFetchedProduct = oldNativeBean != null
					if (oldNativeBean !is TemplateNativeBean) oldNativeBean =
						TemplateNativeBean(position)
					// With no earlier bean and no special ad ready, a load is started and this
					// page gets no slot; a later rebind adds it once isSpecialAdAvailable reports
					// true.
					if (!isFetchedProduct && !SpecialNativeAdHelper.isSpecialAdAvailable(
							"small_list_native"
						)
					) {
						SpecialNativeAdHelper.loadSpecialNative(
							this,
							"ad_req_scenes_check_small_native",
							"small_list_native",
						)
					} else
						finalList.add(position, oldNativeBean)

				}
			}
		}
		// The layout state is saved before the items are swapped and restored after
		// notifyDataSetChanged, keeping the scroll position across rebinds.
		val saveState = binding.templateList.layoutManager?.onSaveInstanceState()
		adapter.items = finalList
		if (recycledViewPool == null && 5 < adapter.items.size) {
			recycledViewPool = RecyclerView.RecycledViewPool().apply {
				// Sized for the view type at position 5, which is the ad card when the first slot
				// was inserted, otherwise a template card.
				setMaxRecycledViews(adapter.getItemViewType(5), 1000)
			}
			binding.templateList.setRecycledViewPool(recycledViewPool)
		}
		adapter.notifyDataSetChanged()
		binding.templateList.layoutManager?.onRestoreInstanceState(saveState)
		if (!skipVisibilityCheck) {
			refreshNativeAds()
		} else {
			skipVisibilityCheck = false
		}
	}

	/**
	 * Takes the smallest first-visible and largest last-visible position across spans, then visits
	 * positions from the first up to, but not including, the last.
	 */
	private fun refreshNativeAds(forceRebind: Boolean = false) {
		val rv = binding.templateList
		val layoutManager = rv.layoutManager ?: return
		if (layoutManager is StaggeredGridLayoutManager) {
			val firstVisiblePositions = IntArray(layoutManager.spanCount)
			val lastVisiblePositions = IntArray(layoutManager.spanCount)
			layoutManager.findFirstVisibleItemPositions(firstVisiblePositions)
			layoutManager.findLastVisibleItemPositions(lastVisiblePositions)
			var firstVisible = firstVisiblePositions[0]
			var lastVisible = lastVisiblePositions[0]
			for (i in 1 until layoutManager.spanCount) {
				if (firstVisible > firstVisiblePositions[i]) {
					firstVisible = firstVisiblePositions[i]
				}
			}
			for (i in 1 until layoutManager.spanCount) {
				if (lastVisible < lastVisiblePositions[i]) {
					lastVisible = lastVisiblePositions[i]
				}
			}
			// NO_POSITION is returned when no item is laid out, for example before the first bind.
			if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) return
			for (pos in firstVisible until lastVisible) {
				var tmp: Any? = null
				try {
					if (pos < adapter.items.size) {
						tmp = adapter.items[pos]
					}
				} catch (e: Throwable) {
					com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
						.recordException(e)
					e.printStackTrace()
				}
				if (tmp is TemplateNativeBean) {
					val holder = rv.findViewHolderForLayoutPosition(pos)
					if (holder is NativeCardItemViewDelegate.ViewHolder) {
						if (forceRebind) holder.binding.cardNativeAdContainer.removeAllViews()
						// forceRebind clears the container and loads whatever its visibility;
						// otherwise an ad loads only when at least 50% of its card is on screen.
						if (forceRebind || holder.itemView.isVisiblePercentAtLeast(50)) {
							holder.loadAd()
						}
					}
				}
			}
		}
	}

	/**
	 * Does nothing without a category; the skeleton and refresh layout go to the view model so it
	 * can drive the state views and refresh indicators.
	 */
	private fun requestTemplates(isRecreate: Boolean, isPreload: Boolean = false) {
		category?.let {
			viewModel.loadVideoTemplateList(
				it,
				skeleton,
				binding.refresh,
				isRecreate,
				isPreload
			)
		}
	}

	override fun initListener() {
		requestTemplates(true)
	}

	private fun showProEntry() {
		binding.btnPro.visibility = View.VISIBLE
		binding.proLottie.setAnimation("cat_ic_pro_lottie.json")
		binding.proLottie.playAnimation()
	}

	@Suppress("DEPRECATION")
	override fun onBackPressed() {
		// A lastLoadTime of 0 means the visit was already reported. Example: started at 10,000 ms,
		// back at 25,000 ms reports 15,000 ms with the current page.
		val startTime = viewModel.lastLoadTime
		if (startTime != 0L) {
			val duration = System.currentTimeMillis() - startTime
			viewModel.lastLoadTime = 0L
			TemplateListInfoReport.reportTemplateList(
				TemplateListInfoReport.ListAction.CODE_30,
				duration,
				viewModel.pageInfo.page
			)
		}
		super.onBackPressed()
		// The exit ad scene is reported after the default back handling runs.
		AdShowManager.templateListExit(this, "ad_scenes_quit_list_page")
	}

	private fun showNoNetworkDialog(){
		// Any throwable while adding the dialog or registering the callback is ignored.
		try {
			val trans = supportFragmentManager
				.beginTransaction()
			val fragment = NoNetworkSettingDialogFragment.newInstance()
			trans.add(fragment, fragment.toString())
			trans.commitAllowingStateLoss()
			// Registered recursively; when the dialog is destroyed with CONFIRM false, ACTION_30
			// is reported. A missing arguments bundle gives null and reports nothing. The callback
			// then unregisters itself.
			supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
				override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
					super.onFragmentDestroyed(fm, f)
					if (f !is NoNetworkSettingDialogFragment) {
						return
					}
					val isConfirm = f.arguments?.getBoolean("CONFIRM", false)
					if (isConfirm == false){
						PopWindowsInfo.showPopWindowsInfo(PopWindowsInfo.PopAction.ACTION_30, "check_internet")
					}
					fm.unregisterFragmentLifecycleCallbacks(this)
				}
			}, true)
		} catch (e: Throwable){}
	}
}
