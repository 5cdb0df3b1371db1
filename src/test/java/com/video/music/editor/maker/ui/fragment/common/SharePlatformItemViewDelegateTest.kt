/*
 * Checks one share-platform row: the delegate creates and binds its holder, the row shows the
 * platform's name, and a tap posts the choice on the app-wide event live data.
 */
package com.video.music.editor.maker.ui.fragment.common

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.video.music.editor.maker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharePlatformItemViewDelegateTest {

    @Test
    fun rowShowsThePlatformAndItsClickPostsTheChoice() {
        val context = RuntimeEnvironment.getApplication()
        // The theme is set before inflation so the row's themed attributes resolve.
        context.setTheme(R.style.Theme_VideoEditor)
        val delegate = SharePlatformItemViewDelegate()
        val holder = delegate.onCreateViewHolder(context, FrameLayout(context))
        delegate.onBindViewHolder(holder, SharePlatform.WHATSAPP)
        val binding = holder.binding
        assertEquals(context.getString(R.string.whatsapp), binding.platform.text.toString())

        val chosen = mutableListOf<Any?>()
        // Only events with this name are kept, and their result extra is read back as the chosen
        // platform; other events on the same live data are ignored.
        val observer = Observer<EventWrapper<Intent>> {
            if (it.event == "video_eventselect_share_platform") chosen += it.data?.getSerializableExtra("result_share_type")
        }
        // observeForever needs no lifecycle owner, and the observer is removed again before the
        // assertion so the singleton keeps no listener from this test.
        EventIntentLiveData.INSTANCE.getLiveEvent().observeForever(observer)
        binding.root.performClick()
        // Runs what the click queued on the main looper, so a posted value reaches the observer.
        shadowOf(Looper.getMainLooper()).idle()
        EventIntentLiveData.INSTANCE.getLiveEvent().removeObserver(observer)
        // Exactly one WHATSAPP: a second post or a different extra fails here.
        assertEquals(listOf<Any?>(SharePlatform.WHATSAPP), chosen)
    }
}
