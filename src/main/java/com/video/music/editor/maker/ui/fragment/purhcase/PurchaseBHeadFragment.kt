/*
 * Shows the second purchase head layout with no setup: newInstance attaches an empty argument
 * Bundle, and both lifecycle hooks do nothing.
 */
package com.video.music.editor.maker.ui.fragment.purhcase

import android.os.Bundle
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment

class PurchaseBHeadFragment : BaseFragment(R.layout.fragment_purchase_head_b) {

    companion object {
        fun newInstance(): PurchaseBHeadFragment {
            val args = Bundle()
            val fragment = PurchaseBHeadFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }
}
