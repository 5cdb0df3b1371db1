/*
 * Checks that the template list fragment, given a category and a number, loads that category's
 * templates from the test server and binds their names. The Choreographer is paused so that frames
 * do not drive layout. The test measures and lays out the list itself with exact 1080×1920 specs,
 * then reads the names from its children. tearDown unpauses the Choreographer, because that
 * setting is global and would affect later tests.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.reponse.Category
import com.video.music.editor.maker.R
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.resetEventBus
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VideoTemplateListFragmentTest {

    @After
    fun tearDown() {
        // The paused setting is static, so it is restored even when an assertion fails.
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun listsTheCategorysTemplatesFromTheServer() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        resetEventBus()
        ShadowChoreographer.setPaused(true)
        val fragment = HostActivity.show(VideoTemplateListFragment.newInstance(Category("c1", "Celebration"), 1))
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.template_list)!!

        // The test waits until the adapter holds at least two items from the server's answer.
        awaitValue({ list.adapter?.itemCount ?: 0 }) { it >= 2 }
        // EXACTLY specs make the list take the full 1080×1920, so both items are laid out as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Only laid-out children are read, so a template outside the 1920-pixel height would be
        // missing here.
        val names = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.template_name)!!.text.toString()
        }
        // Sorting makes the check ignore the order the server returns.
        assertEquals(listOf("Birthday Wishes", "Gold Frame"), names.sorted())
    }
}
