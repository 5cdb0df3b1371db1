/*
 * Checks that StateViewController swaps a content view for a state view in the content's own slot
 * of the parent, and puts the content back on hide. The controller is built from the content view
 * and a SparseArray of per-state views. showState, hide, isShowing and state are all read through
 * that one controller. Clicks on a shown state view reach onStateClickListener with that state.
 */
package com.bribeza.view.skeleton

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateViewControllerTest {

    @Test
    fun aStateViewTakesTheContentsPlaceUntilHidden() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val parent = FrameLayout(context)
        // A filler child at index 0 puts the content at index 1, so the asserts prove the state
        // view takes the content's index rather than being appended.
        parent.addView(View(context))
        val content = View(context)
        parent.addView(content)
        val error = View(context)
        val views = android.util.SparseArray<View>().apply { put(ViewStates.STATE_ERROR, error) }
        val controller = StateViewController.Builder(content).withStateViews(views).build()
        // Starts at -1 so that only a delivered click can set it to STATE_ERROR.
        var clicked = -1
        controller.onStateClickListener = object : StateViewController.OnStateClickListener {
            override fun onStateClick(view: View?, state: Int) {
                clicked = state
            }
        }

        controller.showState(ViewStates.STATE_ERROR)
        assertSame(error, parent.getChildAt(1))
        assertTrue(controller.isShowing)
        error.performClick()
        assertEquals(ViewStates.STATE_ERROR, clicked)

        // A state without its own view shows the placeholder in the same place.
        controller.showState(ViewStates.STATE_EMPTY)
        // Still two children: the error view is taken out when the placeholder goes in, not kept
        // beside it.
        assertEquals(2, parent.childCount)
        assertFalse(parent.getChildAt(1) === error || parent.getChildAt(1) === content)

        controller.hide()
        assertSame(content, parent.getChildAt(1))
        assertFalse(controller.isShowing)
        // After hide, state still reports the last state shown.
        assertEquals(ViewStates.STATE_EMPTY, controller.state)
    }
}
