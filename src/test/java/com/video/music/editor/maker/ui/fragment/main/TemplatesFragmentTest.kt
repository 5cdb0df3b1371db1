package com.video.music.editor.maker.ui.fragment.main

import androidx.recyclerview.widget.GridLayoutManager
import android.graphics.Rect
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.livedata.TemplateLiveData
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.Recommendations
import com.drakeet.multitype.MultiTypeAdapter
import com.video.music.editor.maker.R
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.ui.view.LottieLoadingFooter
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.bribeza.cache.storage.YoloCache
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.bribeza.video.repository.data.model.media.ActionInfo
import com.bribeza.video.repository.util.report.ActionReportUtil
import com.bribeza.video.repository.data.request.ActionParams
import com.bribeza.video.repository.data.source.declare.ReportDataSource
import com.bribeza.video.repository.data.source.repository.ActionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.launch
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import com.bribeza.video.common.ad.natives.TemplateNativeBean
import com.google.android.gms.ads.nativead.NativeAdView
import com.telsavio.handler.handler.SpecialNativeAdHelper
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.ad.manager.NativeAdExtraManager
import com.telsavio.telsavio.ad.manager.NativeFullScreenManager
import com.telsavio.telsavio.ad.platform.admob.nativead.NativeAdRegistry
import com.telsavio.telsavio.cloud.AdConfigNewServerManager
import com.telsavio.telsavio.initializer.DefaultAdConfigInitializer
import com.video.music.editor.maker.ad.natives.NativeCardItemViewDelegate
import com.video.music.editor.maker.ui.view.LottieLoadingHeader
import com.bribeza.video.common.ad.helper.AdSdk as AdSetUp

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TemplatesFragmentTest {

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
        startTestServer(RuntimeEnvironment.getApplication())
    }

    @Test
    fun showsTheServersCategoriesAndRecommendationRows() {
        TemplateLiveData.seedByKey.remove(TemplatesFragment.forYouCategory.id)
        val fragment = HostActivity.show(TemplatesFragment.newInstance())
        val root = fragment.requireView()
        val categories = root.findViewById<RecyclerView>(R.id.rv_category_list)!!.adapter as MultiTypeAdapter
        val names = awaitValue({ categories.items.map { (it as Category).name } }) { it.isNotEmpty() }
        assertEquals(listOf("Celebration", "Travel"), names)

        // Each recommendation row stands under its category's title.
        val list = root.findViewById<RecyclerView>(R.id.rv_template_list)!!.adapter as MultiTypeAdapter
        assertEquals(listOf("Celebration", "Travel"), list.items.filterIsInstance<Category>().map { it.name })
        val rows = list.items.filterIsInstance<Recommendations>()
        assertEquals(listOf("t1001", "t1004"), rows.first().list.map { it.id })
        // On a first start the server's home data also brings For You's first page into the list.
        assertNotNull(awaitValue({ TemplateLiveData.getSeed(TemplatesFragment.forYouCategory) }) { it != null })
        assertEquals(10, awaitValue({ list.items.count { it is TemplateResponse } }) { it > 0 })
        // each chip wraps its name, so both stand whole on the screen
        val row = root.findViewById<RecyclerView>(R.id.rv_category_list)!!
        val chips = awaitValue({ shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); (0 until row.childCount).map { row.getChildAt(it) } }) { it.size == 2 }
        assertEquals(2, chips.size)
        chips.forEach { assertEquals(Rect(0, 0, it.width, it.height), Rect().also { r -> it.getLocalVisibleRect(r) }) }
    }

    // Runs [block] with the actions that the report loop uploads caught here, and gives back the
    // template clicks for [id] among them once everything queued by then has gone out.
    private fun tplClicksDuring(id: String, block: () -> Unit): Int {
        val sent = CopyOnWriteArrayList<ActionInfo>()
        val instance = ActionRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        val before = instance.get(null)
        instance.set(null, ActionRepository(object : ReportDataSource {
            override fun send(param: ActionParams): Flow<Unit> = flow { sent += param.list; emit(Unit) }
        }))
        try {
            block()
            // a marker queued last goes out last
            val marker = "marker${System.nanoTime()}"
            ActionReportUtil.enqueueAction(ActionInfo(action = marker, id = marker))
            assertTrue(awaitValue({ sent.any { it.action == marker } }) { it })
            return sent.count { it.action == "tpl_click" && it.id == id }
        } finally {
            instance.set(null, before)
        }
    }

    @Test
    fun aTapOnATemplateInARecommendationRowReportsOneClick() {
        val fragment = HostActivity.show(TemplatesFragment.newInstance())
        val rv = fragment.binding.rvTemplateList
        val frames = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        val row = awaitValue({
            frames()
            (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) }
                .filterIsInstance<ItemSubTemplateListDelegate.ItemHolder>().firstOrNull()?.binding?.subTemplateList
        }) { it != null && it.childCount > 0 }!!
        val item = (row.adapter as MultiTypeAdapter).items[0] as TemplateResponse
        assertEquals(1, tplClicksDuring(item.id) {
            row.getChildAt(0).performClick()
            repeat(3) { frames() } // the detail screen opens 100 ms after the tap
            assertEquals(VideoTemplateDetailListActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        })
    }

    @Test
    fun aTapOnAForYouTemplateReportsOneClick() {
        val fragment = HostActivity.show(TemplatesFragment.newInstance())
        val cell = firstForYouCell(fragment)
        val frames = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertEquals(1, tplClicksDuring((fragment.templateAdapter.items[cell.bindingAdapterPosition] as TemplateResponse).id) {
            cell.itemView.performClick()
            repeat(3) { frames() } // the detail screen opens 100 ms after the tap
            assertEquals(VideoTemplateDetailListActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        })
    }

    @Test
    fun theFirstStartGuideFramesTheMiddleCardAndATapInItOpensTheTemplateAndCloses() {
        YoloCache.put("file_key_new_home_first_guide", true) // a first start
        val fragment = HostActivity.show(TemplatesFragment.newInstance())
        val frames = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        val guide = awaitValue({ frames(); fragment.guideView }) { it?.parent != null }!!
        repeat(5) { frames() }
        // the hole stands over the banner's middle card, under the banner's top, and the guide's
        // arrow points up at the hole's middle
        val window = { v: View -> IntArray(2).let { v.getLocationInWindow(it); Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        val hole = window(fragment.binding.viewGuide)
        val banner = window(fragment.binding.bannerPager)
        assertEquals(listOf(banner.centerX(), banner.top), listOf(hole.centerX(), hole.top))
        val arrow = window(guide.findViewById(R.id.iv_guide_line)!!)
        assertEquals(listOf(hole.centerX(), hole.bottom), listOf(arrow.centerX(), arrow.top))
        // a tap in it opens the template, and the guide is gone
        val t = SystemClock.uptimeMillis()
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, hole.exactCenterX(), hole.exactCenterY(), 0))
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, hole.exactCenterX(), hole.exactCenterY(), 0))
        frames()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideoTemplateDetailListActivity::class.java.name, started.component!!.className)
        assertNull(guide.parent)
        assertFalse(fragment.binding.viewGuide.isShown)
    }

    @Test
    fun theServersHomeDataKeepsForYouBelowTheHeaders() {
        val fragment = HostActivity.show(TemplatesFragment.newInstance())
        val list = fragment.templateAdapter
        awaitValue({ list.items.count { it is TemplateResponse } }) { it == 10 }
        // A start with the home data cached asks For You from the cached data; the server's home
        // data then reaches the page (as LoadHomeTemplatesCollectAction hands it on) while For You
        // holds its templates.
        val home = TemplateCache.getTemplateHomeData()!!
        fragment.lifecycleScope.launch { fragment.mainViewModel.homeTemplatesUpdateFlow.emit(home) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Celebration", "Travel", "For You"), list.items.filterIsInstance<Category>().map { it.name })
        assertEquals(10, list.items.count { it is TemplateResponse })
    }

    @Test
    fun initFlowLoadingCollectsTheHomeDataThatALoadBrings() {
        val fragment = HostActivity.show(TemplatesFragment.newInstance())
        val updates = fragment.mainViewModel.homeTemplatesUpdateFlow
        val before = updates.subscriptionCount.value
        fragment.lifecycleScope.launch { fragment.initFlowLoading() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, updates.subscriptionCount.value)
    }

    @Test
    fun theFootersLoadMoreBringsForYousNextPage() {
        val fragment = HostActivity.show(TemplatesFragment.newInstance())
        val list = fragment.templateAdapter
        awaitValue({ list.items.count { it is TemplateResponse } }) { it == 10 }
        // For You's second page holds the 11th of its templates.
        fragment.binding.refresh.setRefreshFooter(LottieLoadingFooter(fragment.requireContext())) // the app's footer (VideoEditorApplication)
        fragment.binding.refresh.autoLoadMore()
        val ids = awaitValue({ shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); list.items.filterIsInstance<TemplateResponse>().map { it.id } }) { it.size > 10 }
        assertEquals(11, ids.distinct().size)
    }

    @Test
    fun forYousCoversFillTheirCells() {
        val cell = firstForYouCell(HostActivity.show(TemplatesFragment.newInstance()))
        assertEquals(cell.itemView.width, cell.binding.templateCover.width)
    }

    // For You's first template cell, laid out, once the home data has come.
    private fun firstForYouCell(fragment: TemplatesFragment): ItemHomeTemplateDelegate.ItemHolder {
        val list = fragment.templateAdapter
        awaitValue({ list.items.count { it is TemplateResponse } }) { it == 10 }
        val rv = fragment.binding.rvTemplateList
        rv.scrollToPosition(list.items.indexOfFirst { it is TemplateResponse })
        return awaitValue({
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) }.filterIsInstance<ItemHomeTemplateDelegate.ItemHolder>().firstOrNull()
        }) { it != null && it.itemView.width > 0 }!!
    }

    @Test
    fun forYouShowsItsSmallNativeCardWithAnAdBesideTheColdStartsFullScreenNative() {
        val app = RuntimeEnvironment.getApplication()
        // a fresh process: no native managers or held units that earlier tests of this JVM left
        NativeAdExtraManager.instance = null
        NativeFullScreenManager.instance = null
        NativeAdRegistry.loaders = null
        SpecialNativeAdHelper.lastSpecialLoadTime = 0L
        // the start's loads: the served ad config, then the splash's ad set-up and cold-start
        // request; a full-screen native takes the default native unit
        DefaultAdConfigInitializer().create(app)
        awaitValue({ AdConfigNewServerManager.instance.isConfigExpired() }) { !it }
        AdSetUp.configure(app)
        AdSetUp.initOnce(app)
        AdHandler.loadAds(app, "ad_req_scenes_cold_start_app", "")
        NativeFullScreenManager.getInstance().loadAd(app, "ad_req_scenes_cold_start_app", "")
        assertTrue(awaitValue({ NativeFullScreenManager.getInstance().isAdAvailable("") }) { it })

        TemplateLiveData.seedByKey.remove(TemplatesFragment.forYouCategory.id)
        val fragment = HostActivity.show(TemplatesFragment.newInstance())
        val items = { fragment.templateAdapter.items }
        // (frames run as the clock moves: the choreographer is paused)
        val frames = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        awaitValue({ frames(); items().count { it is TemplateResponse } }) { it > 0 }
        // For You's first page asked for the list's small native ad; a pull-to-refresh brings the
        // page again with the ad card, which shows the ad once scrolled to
        assertTrue(awaitValue({ frames(); SpecialNativeAdHelper.isSpecialAdAvailable("small_list_native") }) { it })
        fragment.binding.refresh.setRefreshHeader(LottieLoadingHeader(app)) // the app's header (VideoEditorApplication)
        fragment.binding.refresh.autoRefresh()
        val card = awaitValue({ frames(); items().indexOfFirst { it is TemplateNativeBean } }) { it >= 0 }
        val list = fragment.binding.rvTemplateList
        (list.layoutManager as GridLayoutManager).scrollToPositionWithOffset(card, 0)
        val holder = awaitValue({ frames(); list.findViewHolderForAdapterPosition(card) as? NativeCardItemViewDelegate.ViewHolder }) {
            it?.binding?.cardNativeAdContainer?.getChildAt(0) is NativeAdView
        }
        assertTrue(holder!!.binding.cardNativeAdContainer.getChildAt(0) is NativeAdView)
        NativeFullScreenManager.instance = null // no full-screen native left for later tests' screens
    }
}
