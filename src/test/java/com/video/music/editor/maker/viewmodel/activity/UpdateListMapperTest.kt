/*
 * Checks that UpdateListMapper turns an appData JSON body into a page of templates. The body is
 * wrapped in a DataBeanListFlow over a single-item flow. The test covers the field mapping, such
 * as picture_need to pictureNeed, and counts sent as strings ("3", "1", "0") being read as ints.
 * It also checks that a non-numeric update time reads as 0.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.source.remote.DataBeanListFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class UpdateListMapperTest {

    // The test server's appData body, as the view model's test-mode branch reads it.
    @Test
    fun testServerDataReachesTheListAsTemplates() = runBlocking {
        val body = """{"data":[{"id":"7","name":"Party","cover":"c.jpg","video":"v.mp4","file":"t.zip",
            "width":720,"height":1280,"picture_need":"3","text_need":"1","video_need":"0","updatetime":"x"}]}"""
        // flowOf emits the body once, so first() yields the one page the mapper builds from it.
        val page = UpdateListMapper(DataBeanListFlow(flowOf(body.toResponseBody()))).first()
        val template = page.list.single()
        assertEquals(listOf("7", "Party", "c.jpg", "v.mp4", "t.zip"),
            listOf(template.id, template.name, template.cover, template.video, template.file))
        // The width and height arrive as JSON numbers, while the three need counts arrive as
        // strings; all five come out as ints.
        assertEquals(listOf(720, 1280, 3, 1, 0),
            listOf(template.width, template.height, template.pictureNeed, template.textNeed, template.videoNeed))
        // An update time the server sends as no number reads as 0.
        assertEquals(0L, template.updateTime)
    }
}
