/*
 * Supplies a ViewPager2 with two header pages: position 0 gets PurchaseAHeadFragment, any other
 * position PurchaseBHeadFragment.
 */
package com.video.music.editor.maker.ui.fragment.purhcase

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PurchaseHeadAdapter(context: Fragment) : FragmentStateAdapter(context) {

    override fun getItemCount(): Int {
        // With a fixed count, createFragment only ever receives 0 or 1.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        if (position == 0) {
            return PurchaseAHeadFragment.newInstance()
        } else {
            return PurchaseBHeadFragment.newInstance()
        }
    }
}
