/*
 * Checks the cache-cleaning tasks against real ten-byte files under the app's template and segment
 * folders. Each file's age is set through its modification time. Each test then compares which
 * files the task removes and what it returns.
 */
package com.video.music.editor.maker.task

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.bribeza.video.repository.constants.PathConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CleanTemplateCacheFileTaskTest {

    /**
     * One day in milliseconds, 86,400,000; eight days puts a file past the seven-day limit, and
     * one day keeps it inside.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    /**
     * The age is set last, after the bytes are written, because writing the file updates its
     * modification time.
     */
    private fun file(dir: String, name: String, ageMillis: Long): File =
        File(dir, name).apply {
            parentFile!!.mkdirs()
            writeBytes(ByteArray(10))
            setLastModified(System.currentTimeMillis() - ageMillis)
        }

    @Test
    fun onlyZipsOlderThanSevenDaysAreDeletedAndCounted() {
        val dir = PathConstants.getTemplateDirPath(RuntimeEnvironment.getApplication())
        val oldZip = file(dir, "old.zip", 8 * day)
        val newZip = file(dir, "new.zip", 1 * day)
        val oldOther = file(dir, "old.json", 8 * day)

        // The expected 10 is the ten bytes of the one zip older than seven days; the newer zip and
        // the old non-zip file both stay.
        assertEquals(10, CleanTemplateCacheFileTask.instance.cleanTemplateZipFile())
        assertFalse(oldZip.exists())
        assertTrue(newZip.exists())
        assertTrue(oldOther.exists())
    }

    @Test
    fun anOldRootFolderKeepsItsRecentTemplates() {
        val dir = PathConstants.getTemplateDirPath(RuntimeEnvironment.getApplication())
        val old = file("$dir/old", "a.json", 8 * day)
        val recent = file("$dir/recent", "b.json", 1 * day)
        // Folder times are set after the files inside them are created, because adding an entry
        // updates its parent's modification time and would make the folder look new.
        File(old.parent!!).setLastModified(System.currentTimeMillis() - 8 * day)
        File(dir).setLastModified(System.currentTimeMillis() - 8 * day)

        CleanTemplateCacheFileTask.instance.cleanTemplateFolder()
        assertFalse(old.exists())
        assertTrue(recent.exists())
    }

    @Test
    fun segmentFilesFromBeforeThisRunAreDeletedNewOnesKept() {
        val dir = PathConstants.getSegmentDirPath(RuntimeEnvironment.getApplication())
        val start = CleanTempFileTask.startTime
        // Files are aged against the task's startTime rather than against now: one day before it
        // is deleted, one day after it is kept.
        val before = file(dir, "a.mp4", 0).apply { setLastModified(start - day) }
        val after = file(dir, "b.mp4", 0).apply { setLastModified(start + day) }

        assertEquals(10, CleanTempFileTask.instance.cleanSegmentFile())
        assertFalse(before.exists())
        assertTrue(after.exists())
    }
}
