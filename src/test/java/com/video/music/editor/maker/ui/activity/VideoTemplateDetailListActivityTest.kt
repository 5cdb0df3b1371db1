/*
 * Opens the template detail list the way the home and category screens do: a category's templates
 * are already cached in TemplateLiveData and the tapped template comes in as an extra. The tests
 * then check the list, the pro and free items, sharing, paging and the first-time guide.
 * openAsTheHomePageDoes fills the cache, pauses the Choreographer and lays the list out by hand at
 * 1080x1920, so view holders exist without frames. Tests that need frames advance the main
 * looper's clock with idleFor. tearDown clears the static template cache and unpauses the
 * Choreographer so neither leaks into the next test.
 */
package com.video.music.editor.maker.ui.activity

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.bribeza.cache.storage.YoloCache
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.base.app.BaseApplication
import com.video.music.editor.maker.resetEventBus
import com.video.music.editor.maker.startTestServer
import com.bribeza.video.repository.data.livedata.TemplateLiveData
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.video.music.editor.maker.R
import com.video.music.editor.maker.purchase.VipInfoManager
import androidx.lifecycle.lifecycleScope
import com.bribeza.live.event.EventIntentLiveData
import com.video.music.editor.maker.ui.fragment.template.VideoTemplateDetailItemViewDelegate
import com.video.music.editor.maker.ui.fragment.template.ShareDialogFragment
import org.junit.After
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.viewmodel.activity.TemplateCategoryListViewModel
import com.video.music.editor.maker.ui.view.LottieLoadingFooter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VideoTemplateDetailListActivityTest {
    /**
     * Two templates of one category: free needs 2 pictures, and pro is paid and has the video URL
     * that the share test expects in its copied text.
     */
    private val category = Category("c2", "Summer")
    private val free = TemplateResponse(id = "t1003", categoryId = "c2", name = "Night Sky", pictureNeed = 2)
    private val pro = TemplateResponse(id = "t1002", categoryId = "c2", name = "Summer Trip", isPro = true, pictureNeed = 3, video = "https://example.com/t1002.mp4")

    @After
    fun tearDown() {
        TemplateLiveData.templatesByKey.clear()
        ShadowChoreographer.setPaused(false)
    }

    private fun openAsTheHomePageDoes(): VideoTemplateDetailListActivity {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        resetEventBus()
        // With the Choreographer paused, frame callbacks run only when the looper clock moves,
        // which is why frame-driven steps call idleFor.
        ShadowChoreographer.setPaused(true)
        // The home page has loaded the category's templates and opens the one tapped.
        TemplateLiveData.setTemplates(category, mutableListOf(free, pro))
        val intent = Intent(app, VideoTemplateDetailListActivity::class.java)
            .putExtra("video_template", pro)
            .putExtra("template_category", category)
        val activity = Robolectric.buildActivity(VideoTemplateDetailListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The list is measured and laid out by hand so its view holders exist for holderOf.
        layOut(activity.findViewById<RecyclerView>(R.id.template_detail_list)!!)
        return activity
    }

    private fun layOut(list: RecyclerView) {
        // EXACTLY specs fix the list at 1080x1920 px, layout then binds the holders that fit, and
        // idle runs what binding posted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * findViewHolderForAdapterPosition gives null for an item that is not laid out, and the cast
     * then fails, so callers must bring the position on screen first.
     */
    private fun holderOf(activity: VideoTemplateDetailListActivity, position: Int) =
        activity.findViewById<RecyclerView>(R.id.template_detail_list)!!
            .findViewHolderForAdapterPosition(position) as VideoTemplateDetailItemViewDelegate.ViewHolder

    @Test
    fun opensOnTheTappedTemplateOfItsCategoryAndOffersProOnlyThroughTheUnlock() {
        val activity = openAsTheHomePageDoes()
        val list = activity.findViewById<RecyclerView>(R.id.template_detail_list)!!
        // Both cached templates are listed, and the selection is pro, the tapped one at index 1,
        // not the first item.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(pro, activity.viewModel.currentSelectPage)
        // the download-success bar's words stay hidden with it
        assertFalse(activity.findViewById<View>(R.id.tv_title)!!.isShown || activity.findViewById<View>(R.id.tv_view)!!.isShown)

        // No VIP is active, so the pro item is shown as an unpaid user sees it.
        assertFalse(VipInfoManager.getInstance().isVip())
        val proItem = holderOf(activity, 1).binding
        assertEquals("Summer Trip", proItem.name.text.toString())
        assertEquals(activity.getString(R.string.free_use), proItem.tvUseNow.text.toString())
        assertTrue(proItem.btnToVip.isVisible())
        assertTrue(proItem.ivAdB.isVisible())

        // Unpaid users download through the unlock dialog.
        // Unpaid users do not download: the tap asks for the unlock (VIP) dialog instead.
        val unlockAsked = mutableListOf<TemplateResponse>()
        // The collector is launched before the click so the tap's emission is caught, and idle
        // lets the coroutine reach collect first.
        activity.lifecycleScope.launch { activity.viewModel.showVipDialogFlow.collect { unlockAsked.add(it) } }
        shadowOf(Looper.getMainLooper()).idle()
        proItem.downloadButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one unlock request, for pro, is expected, and the live event stays null.
        assertEquals(listOf(pro), unlockAsked)
        assertNull(EventIntentLiveData.INSTANCE.getLiveEvent().value)

        // The VIP button leads to the purchase page.
        proItem.btnToVip.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun aFreeTemplateIsUsedWithoutTheProBadges() {
        val activity = openAsTheHomePageDoes()
        val list = activity.findViewById<RecyclerView>(R.id.template_detail_list)!!
        // The screen opens on pro at index 1, so position 0 is scrolled to and laid out again
        // before its holder is read.
        list.scrollToPosition(0)
        layOut(list)
        val freeItem = holderOf(activity, 0).binding
        assertEquals(activity.getString(R.string.video_detail_use_bottom_value), freeItem.tvUseNow.text.toString())
        assertFalse(freeItem.ivAdB.isVisible())
        assertFalse(freeItem.x1b.isVisible())
    }

    @Test
    fun theCopiedShareLinkFollowsItsWords() {
        val activity = openAsTheHomePageDoes()
        holderOf(activity, 1).binding.btnShare.performClick()
        // the dialog's transaction waits for the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // single() fails if none or several share dialogs were added, so exactly one must be
        // shown.
        val share = activity.supportFragmentManager.fragments.filterIsInstance<ShareDialogFragment>().single()
        share.requireView().findViewById<View>(R.id.btn_copylink)!!.performClick()
        val clip = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        // The copied text is the share wording followed by pro's video URL.
        assertEquals("Share this template: https://example.com/t1002.mp4", clip)
    }

    @Test
    fun loadMoreBringsTheCategorysSecondPageWithTheSeedOfItsFirst() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        resetEventBus()
        ShadowChoreographer.setPaused(true)
        // The category screen (its category tagged as it keeps it) loads the first page, 10 of
        // For You's 11 templates in its seed's order, and opens the tapped one in the detail screen.
        val forYou = Category("0002", "For You", tag = "category_0002")
        // Pages and seeds are cleared so the load starts at the first page with no seed kept from
        // an earlier test.
        TemplateLiveData.pagesByKey.clear()
        TemplateLiveData.seedByKey.clear()
        TemplateCategoryListViewModel(app).loadVideoTemplateList(forYou, needLoading = false)
        // The wait ends once the cache holds the first page of 10 of the category's 11 templates.
        val first = awaitValue({ TemplateLiveData.getTemplates(forYou) }) { it.size == 10 }
        val intent = Intent(app, VideoTemplateDetailListActivity::class.java)
            .putExtra("video_template", first[3])
            .putExtra("template_category", forYou)
            .putExtra("from_type", 2)
        val activity = Robolectric.buildActivity(VideoTemplateDetailListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Its load-more asks page 2 in the same order: the one template not yet shown.
        activity.binding.refresh.setRefreshFooter(LottieLoadingFooter(activity)) // the app's footer (VideoEditorApplication)
        activity.binding.refresh.autoLoadMore()
        // Each poll moves the looper 50 ms so the load-more request and its posted updates run,
        // and the wait ends once the list holds more than 10 ids.
        val ids = awaitValue({ shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); activity.viewModel.templateList.map { it.id } }) { it.size > 10 }
        assertEquals(first.map { it.id }, ids.take(10))
        // The first 10 keep their order, and 11 distinct ids show that page 2 added only the
        // missing template with none repeated.
        assertEquals(11, ids.distinct().size)
    }

    @Test
    fun theFirstTimeGuideLetsATapOnTheUseButtonThrough() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        resetEventBus()
        ShadowChoreographer.setPaused(true)
        YoloCache.put("file_key_first_video_detail_guide", true) // the first detail screen
        TemplateLiveData.setTemplates(category, mutableListOf(free, pro))
        val intent = Intent(app, VideoTemplateDetailListActivity::class.java)
            .putExtra("video_template", free)
            .putExtra("template_category", category)
        val activity = Robolectric.buildActivity(VideoTemplateDetailListActivity::class.java, intent).setup().get()
        val frames = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // Frames are advanced until guideView is attached to a parent, then three more rounds let
        // it lay out.
        val guide = awaitValue({ frames(); activity.guideView }) { it?.parent != null }!!
        repeat(3) { frames() }
        // window maps a view to its rect in window coordinates, and the events below use those as
        // the guide's own coordinates, which holds while the guide starts at the window origin.
        val window = { v: View -> IntArray(2).let { v.getLocationInWindow(it); Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        // a tap on the Use button goes through the guide's hole, which stands over it: the guide closes
        val use = window(holderOf(activity, 0).binding.ivUseBg)
        val t = SystemClock.uptimeMillis()
        // A DOWN and an UP at the button's centre, 50 ms apart, make one tap.
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, use.exactCenterX(), use.exactCenterY(), 0))
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, use.exactCenterX(), use.exactCenterY(), 0))
        shadowOf(Looper.getMainLooper()).idle()
        // A null parent shows the guide was removed from the hierarchy, and its container is no
        // longer shown.
        assertNull(guide.parent)
        assertFalse(activity.binding.viewGuide.isShown)
    }

    /**
     * Checks only the view's own flag, not its parents', unlike the isShown used for the download
     * bar.
     */
    private fun View.isVisible() = visibility == View.VISIBLE
}
