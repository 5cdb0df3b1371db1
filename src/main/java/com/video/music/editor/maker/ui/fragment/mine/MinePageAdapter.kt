/*
 * Supplies the fragments for a ViewPager2: the page count follows the size of the title list,
 * position 0 shows the user's videos and every other position shows favorites.
 */
package com.video.music.editor.maker.ui.fragment.mine

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.video.music.editor.maker.ui.fragment.mine.favorite.FavoriteFragment
import com.video.music.editor.maker.ui.fragment.mine.minevideo.MineVideoFragment

class MinePageAdapter(
    context: Fragment,
    val list: List<String>,
) : FragmentStateAdapter(context) {
    override fun getItemCount(): Int = list.size

    override fun createFragment(position: Int): Fragment {
        // Only position 0 maps to the video page, so a list longer than two entries would repeat
        // FavoriteFragment.
        return if (position==0) {
            MineVideoFragment.newInstance()
        } else {
            FavoriteFragment.newInstance()
        }
    }
}
