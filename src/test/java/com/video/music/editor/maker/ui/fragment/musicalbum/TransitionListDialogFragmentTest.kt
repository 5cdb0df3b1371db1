/*
 * Verifies that the transition picker applies both a built-in transition and one downloaded from
 * the test server. The test starts the server, resets the event bus, initializes the AlvaZa engine
 * on the app's files directory, and then shows the dialog. It collects changeTransitionEvent into
 * a list and waits until the child TransitionFragment's list holds three items. Then it taps the
 * second and third cards in turn and checks the type of each emitted Transition.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.AlvaZa
import com.alvaza.models.Transition
import com.alvaza.models.TransitionType
import com.bribeza.base.app.BaseApplication
import com.video.music.editor.maker.R
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.resetEventBus
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TransitionListDialogFragmentTest {

    @Test
    fun theServersBuiltInAndDownloadedTransitionsAreApplied() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        resetEventBus()
        // The engine is initialized before the dialog opens, because the downloaded transition is
        // registered with it.
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        val fragment = HostActivity.show(TransitionListDialogFragment.newInstance())
        val viewModel = ViewModelProvider(fragment.requireActivity())[MusicAlbumViewModel::class.java]
        val applied = mutableListOf<Transition>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.changeTransitionEvent.collect { applied += it } }
        // The lambda yields the list only when its adapter holds three items and yields null
        // before that, so the `it != null` predicate is met only once the full list has loaded.
        val list = awaitValue({
            fragment.childFragmentManager.fragments.filterIsInstance<TransitionFragment>().firstOrNull()
                ?.view?.findViewById<RecyclerView>(R.id.rv_transition_list)?.takeIf { it.adapter?.itemCount == 3 }
        }) { it != null }!!
        // lay the list out with the card to tap scrolled into view
        fun card(position: Int) = list.run {
            // The list is only 400 pixels tall, so a later card may not be bound. Scrolling first
            // puts the requested position among the laid-out holders.
            scrollToPosition(position)
            measure(0, 0)
            layout(0, 0, 1080, 400)
            findViewHolderForAdapterPosition(position)!!.itemView
        }

        // "Slide" names a built-in transition by its tag
        card(1).performClick()
        // lastOrNull stays null until the first event arrives. The built-in tag maps to
        // TRANSITION_TO_LEFT.
        assertEquals(TransitionType.TRANSITION_TO_LEFT, awaitValue({ applied.lastOrNull() }) { it != null }!!.type)
        // "Wipe" is downloaded, unpacked and registered with the engine as a custom filter
        card(2).performClick()
        // getOrNull(1) waits for a second event, separate from the Slide one, so that the
        // downloaded transition's own emission is checked.
        val wipe = awaitValue({ applied.getOrNull(1) }) { it != null }!!
        assertEquals(TransitionType.TRANSITION_CUSTOM_FILTER_ID, wipe.type)
        assertEquals("Wipe", viewModel.lastTransitionBean?.transName)
        collector.cancel()
    }
}
