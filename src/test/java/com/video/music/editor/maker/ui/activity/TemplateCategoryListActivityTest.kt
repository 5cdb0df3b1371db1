/*
 * Checks TemplateCategoryListActivity opened two ways: from a category whose templates the home
 * page already holds in TemplateLiveData, and from a topic tapped on the TemplatesFragment page.
 * Each test starts the test server, pauses the Choreographer, lays lists out by hand at 1080x1920
 * and reads the template_name text of each card. tearDown clears TemplateLiveData's map and
 * unpauses the Choreographer, since both are static and would carry into later tests.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.livedata.TemplateLiveData
import com.bribeza.video.repository.data.reponse.Category
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.video.music.editor.maker.R
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.ui.fragment.main.TemplatesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TemplateCategoryListActivityTest {

    @After
    fun tearDown() {
        TemplateLiveData.templatesByKey.clear()
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun listsTheCategorysTemplatesFromTheServerAndOpensOneInTheDetailScreen() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        ShadowChoreographer.setPaused(true)
        val category = Category("c1", "Celebration")
        // The home page's list of the category, which its rows open the detail screen with; here
        // with a template beyond this screen's first page.
        TemplateLiveData.setTemplates(category, mutableListOf(TemplateResponse(id = "t1001"), TemplateResponse(id = "t1099")))
        val intent = Intent(app, TemplateCategoryListActivity::class.java)
            .putExtra(TemplateCategoryListActivity.EXTRA_TEMPLATE_CATEGORY, category)
        val activity = Robolectric.buildActivity(TemplateCategoryListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.template_list)!!

        // Lets the list reach at least two items before it is laid out.
        awaitValue({ list.adapter?.itemCount ?: 0 }) { it >= 2 }
        // Exact 1080x1920 specs make the list bind a full screen of cards even while the
        // Choreographer is paused.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // the list's small native card (an ad) stands among the template cards
        val names = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<android.widget.TextView>(R.id.template_name)?.text?.toString()
        }
        assertEquals(listOf("Birthday Wishes", "Gold Frame"), names.sorted())

        // A pull-to-refresh brings the list again and closes its header.
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh)!!
        refresh.autoRefresh()
        // Every state seen is collected, since Refreshing may last only between two polls. The
        // loop ends once Refreshing has been seen and the state is back to None, or after ten
        // seconds.
        val states = mutableSetOf<RefreshState>()
        val end = System.currentTimeMillis() + 10_000
        while (!(RefreshState.Refreshing in states && refresh.state == RefreshState.None) && System.currentTimeMillis() < end) {
            // idleFor moves the clock 50 ms, so the header's frames run even with the
            // Choreographer paused.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            states.add(refresh.state)
        }
        assertTrue(RefreshState.Refreshing in states)
        assertEquals(RefreshState.None, refresh.state)

        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // After a 200 ms advance lets the click run, the started intent is read back from the
        // application's shadow.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(VideoTemplateDetailListActivity::class.java.name, started.component!!.className)
        // The detail screen opens on this screen's list; the home page's list stays its own.
        val opened = started.getParcelableExtra<Category>("template_category")!!
        assertEquals("c1", opened.id)
        assertEquals(listOf("Birthday Wishes", "Gold Frame"), TemplateLiveData.getTemplates(opened).map { it.name }.sorted())
        assertEquals(listOf("t1001", "t1099"), TemplateLiveData.getTemplates(category).map { it.id })
        assertEquals(2, started.getIntExtra("from_type", 0))
        assertEquals("c1", started.getParcelableExtra<TemplateResponse>("video_template")!!.categoryId)
    }

    @Test
    fun aTopicTappedOnTheTemplatesPageListsTheTopicsTemplates() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        ShadowChoreographer.setPaused(true)
        fun layOut(view: View) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 1920)
        }
        // The topic row heads the page's list once the server's home data is in.
        val page = HostActivity.show(TemplatesFragment.newInstance()).requireView().findViewById<RecyclerView>(R.id.rv_template_list)!!
        // Each pass lays the page out again so the topic row gets bound. The value is the topic
        // list once it has more than one child.
        val topics = awaitValue({ layOut(page); page.findViewById<RecyclerView>(R.id.rv_topic_list) }) { it != null && it.childCount > 1 }!!
        // first throws if no topic row shows the title Evening.
        val evening = (0 until topics.childCount).map { topics.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.tv_topic_title)!!.text == "Evening" }
        evening.performClick()
        // The intent the topic row started is read back and used to build the category screen, so
        // the screen gets exactly the extras the tap produced.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TemplateCategoryListActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(TemplateCategoryListActivity::class.java, intent).setup().get()
        assertEquals("Evening", activity.findViewById<android.widget.TextView>(R.id.tv_title)!!.text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.template_list)!!
        // Waits for at least one item before layout; this topic is expected to have a single
        // template card.
        awaitValue({ list.adapter?.itemCount ?: 0 }) { it >= 1 }
        layOut(list)
        // the list's small native card (an ad) stands among the template cards
        val names = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<android.widget.TextView>(R.id.template_name)?.text?.toString()
        }
        // Unlike the first test, the names are not sorted, since only one card is expected.
        assertEquals(listOf("Night Sky"), names)
    }
}
