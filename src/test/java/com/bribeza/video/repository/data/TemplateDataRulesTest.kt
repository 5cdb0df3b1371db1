/*
 * Pins three rules of the template data classes: when two ExportTemplate values are equal, which
 * tab name Category.tabName picks, and how TemplateResponse.formatCount shortens popularity. It
 * runs as a plain JUnit test with no Android runtime.
 */
package com.bribeza.video.repository.data

import com.bribeza.video.repository.data.model.media.ExportTemplate
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.FCM_CATEGORY_ID
import com.bribeza.video.repository.data.reponse.localCategory
import com.bribeza.video.repository.data.reponse.tabName
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.formatCount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class TemplateDataRulesTest {

    @Test
    fun exportedVideosAreTheSameOnlyForTheSameTemplateAndPath() {
        val a = ExportTemplate(TemplateResponse(id = "t1"), "/out/a.mp4")
        // The names differ but the values are equal, because only the template id and the path
        // count.
        assertEquals(a, ExportTemplate(TemplateResponse(id = "t1", name = "other"), "/out/a.mp4"))
        assertNotEquals(a, ExportTemplate(TemplateResponse(id = "t2"), "/out/a.mp4"))
        assertNotEquals(a, ExportTemplate(TemplateResponse(id = "t1"), "/out/b.mp4"))
    }

    @Test
    fun categoryTabNameFollowsNameThenLocalThenFcm() {
        assertEquals("main", Category("c1", "Celebration").tabName())
        // With its name blanked the local category still gives "favorite", so it is recognised
        // without the name.
        assertEquals("favorite", localCategory().copy(name = "").tabName())
        assertEquals("fcm", Category(FCM_CATEGORY_ID).tabName())
        // A category with no name and no special id falls back to "main".
        assertEquals("main", Category("c2").tabName())
    }

    @Test
    fun popularityIsShortenedAboveAThousandAndKeptWhenNotANumber() {
        // Exactly 1000 stays as digits, so shortening only starts above it.
        assertEquals("1000", TemplateResponse(popularity = "1000").formatCount())
        // 1500 / 1000 = 1.5 gives 1.5k; the expected text uses the same format call, so the
        // locale's decimal mark matches.
        assertEquals("%.1fk".format(1.5f), TemplateResponse(popularity = "1500").formatCount())
        // 2 500 000 / 1 000 000 = 2.5 gives 2.5m.
        assertEquals("%.1fm".format(2.5f), TemplateResponse(popularity = "2500000").formatCount())
        // Text that is not a number is returned unchanged.
        assertEquals("n/a", TemplateResponse(popularity = "n/a").formatCount())
    }
}
