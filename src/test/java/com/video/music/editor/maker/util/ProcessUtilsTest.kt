/*
 * Checks ProcessUtils.isAbiUnsupported against the application's nativeLibraryDir, which
 * withLibDir overwrites on the shared Robolectric application before each call. Folders ending in
 * arm, x86 and x86_64 count as supported, and so does a null folder. An arm64 folder does not.
 */
package com.video.music.editor.maker.util

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProcessUtilsTest {

    /**
     * Mutates and returns the same application object, so each assertion sees only the most
     * recently set folder.
     */
    private fun withLibDir(dir: String?): Application {
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = dir
        return app
    }

    @Test
    fun onlyArmAndX86LibraryFoldersCountAsSupported() {
        assertFalse(ProcessUtils.isAbiUnsupported(withLibDir("/data/app/x/lib/arm")))
        assertFalse(ProcessUtils.isAbiUnsupported(withLibDir("/data/app/x/lib/x86")))
        assertFalse(ProcessUtils.isAbiUnsupported(withLibDir("/data/app/x/lib/x86_64")))
        assertFalse(ProcessUtils.isAbiUnsupported(withLibDir(null)))
        assertTrue(ProcessUtils.isAbiUnsupported(withLibDir("/data/app/x/lib/arm64")))
    }
}
