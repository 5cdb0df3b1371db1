/*
 * Checks PreloadAdapter's load-more trigger by binding positions directly. The first request fires
 * 5 rows from the end, none fires while isLoading is set, and later requests use
 * preLoadLimitCount. One view holder is created from a registered String delegate and rebound at
 * each position.
 */
package com.video.music.editor.maker.ui.view

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.drakeet.multitype.ItemViewDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreloadAdapterTest {

    @Test
    fun preloadFiresNearTheEndOncePerLoadThenUsesTheLimitCount() {
        var loads = 0
        // The arguments are the load callback, a limit count of 2, and ten items "1" to "10".
        val adapter = PreloadAdapter({ loads++ }, 2, (1..10).map { "$it" }.toMutableList())
        // Registering a delegate for String lets getItemViewType(0) and createViewHolder resolve;
        // its holder binds nothing, so only the adapter's own trigger runs.
        adapter.register(String::class.java, object : ItemViewDelegate<String, RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
                object : RecyclerView.ViewHolder(View(context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: String) {}
        })
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))
        // Binding with an empty payload list goes through the adapter's full bind path, where the
        // trigger check lives.
        fun bind(position: Int) = adapter.onBindViewHolder(holder, position, emptyList())

        // First threshold is 5 rows from the end: 10 items trigger at index 4, not 3.
        bind(3)
        assertEquals(0, loads)
        bind(4)
        assertEquals(1, loads)
        // While loading, no second request.
        bind(9)
        assertEquals(1, loads)
        // After the first trigger the threshold is preLoadLimitCount (2): index 7, not 6.
        adapter.isLoading = false
        bind(6)
        assertEquals(1, loads)
        bind(7)
        assertEquals(2, loads)
    }
}
