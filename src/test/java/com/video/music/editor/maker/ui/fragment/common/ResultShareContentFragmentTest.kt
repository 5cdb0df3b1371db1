/*
 * Hosts the result share panel with two platforms and checks that the Other entry shares the video
 * through the system chooser. The video goes out as a content URI from the app's file provider.
 * The event bus is reset and YoloCache initialized before the fragment is shown.
 */
package com.video.music.editor.maker.ui.fragment.common

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.video.music.editor.maker.R
import com.video.music.editor.maker.resetEventBus
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ResultShareContentFragmentTest {

    @Test
    fun platformsAreListedAndOtherSharesTheVideoThroughTheSystemSheet() {
        val app = RuntimeEnvironment.getApplication()
        resetEventBus()
        YoloCache.init(app)
        val video = File(app.filesDir, "export.mp4").apply { writeText("x") }
        val fragment = HostActivity.show(
            ResultShareContentFragment.newInstance(
                ResultShareContentFragment.Type.VIDEO, video.path,
                listOf(SharePlatform.OTHER, SharePlatform.WHATSAPP), 40
            )
        )
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // The list is measured with unspecified specs and laid out at 1080x1920 by hand so its
        // holders exist for the click.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // There is one item per platform given, with OTHER first at position 0.
        assertEquals(2, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val chooser = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/*", send.type)
        // The file in filesDir is shared as a content URI under the provider's files path, not as
        // a raw file path.
        assertEquals(
            Uri.parse("content://com.video.music.editor.maker.provider/files/export.mp4"),
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        )
    }
}
