/*
 * Selects the tab whose index equals the emitted value's position in titles, inside the activity's
 * scope.
 */
package com.video.music.editor.maker.ui.activity

import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.flow.FlowCollector

class TabTitleCollector(private val titles: List<String>, private val activity: MainActivity) :
    FlowCollector<CharSequence> {
    override suspend fun emit(value: CharSequence) {
        activity.run {
            // An unmatched value gives -1, and getTabAt returns null for it, so no tab is
            // selected.
            val index = titles.indexOf(value)
            binding.mainTabLayout.getTabAt(index)?.select()
        }
    }
}
