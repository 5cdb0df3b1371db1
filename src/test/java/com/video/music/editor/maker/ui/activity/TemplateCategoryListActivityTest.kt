package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.video.music.editor.maker.R
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startTestServer
import org.junit.After
import org.junit.Assert.assertEquals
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
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun listsTheCategorysTemplatesFromTheServerAndOpensOneInTheDetailScreen() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        ShadowChoreographer.setPaused(true)
        val category = Category("c1", "Celebration")
        val intent = Intent(app, TemplateCategoryListActivity::class.java)
            .putExtra(TemplateCategoryListActivity.EXTRA_TEMPLATE_CATEGORY, category)
        val activity = Robolectric.buildActivity(TemplateCategoryListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.template_list)!!

        awaitValue({ list.adapter?.itemCount ?: 0 }) { it >= 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val names = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<android.widget.TextView>(R.id.template_name)!!.text.toString()
        }
        assertEquals(listOf("Birthday Wishes", "Gold Frame"), names.sorted())

        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(VideoTemplateDetailListActivity::class.java.name, started.component!!.className)
        assertEquals(category, started.getParcelableExtra<Category>("template_category"))
        assertEquals(2, started.getIntExtra("from_type", 0))
        assertEquals("c1", started.getParcelableExtra<TemplateResponse>("video_template")!!.categoryId)
    }
}
