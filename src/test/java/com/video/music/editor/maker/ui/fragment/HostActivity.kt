/*
 * Hosts one fragment in an AppCompat activity that carries the app's theme, so the fragment
 * inflates under the styles it expects.
 */
package com.video.music.editor.maker.ui.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.video.music.editor.maker.R
import org.robolectric.Robolectric

/** Test host: an activity in the app's theme that shows one fragment. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so AppCompat applies it when the window is built.
        setTheme(R.style.Theme_VideoEditor)
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun <F : Fragment> show(fragment: F): F {
            val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment).commitNow()
            return fragment
        }
    }
}
