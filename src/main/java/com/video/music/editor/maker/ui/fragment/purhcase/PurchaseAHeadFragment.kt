/*
 * Shows the head section of a purchase screen: an auto-scrolling loop whose touches control a
 * page-switch timer in the PurchaseViewModel.
 */
package com.video.music.editor.maker.ui.fragment.purhcase

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentPurchaseHeadABinding
import com.video.music.editor.maker.viewmodel.activity.PurchaseViewModel

class PurchaseAHeadFragment : BaseFragment(R.layout.fragment_purchase_head_a) {

    private val binding: FragmentPurchaseHeadABinding by viewBinding(CreateMethod.BIND)

    /**
     * Obtained through activityViewModels, so other fragments of the same activity share this
     * instance.
     */
    private val viewModel: PurchaseViewModel by activityViewModels()

    companion object {
        fun newInstance(): PurchaseAHeadFragment {
            val args = Bundle()
            val fragment = PurchaseAHeadFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Returns without setting up the loop when the fragment has no context.
        val context = this.context ?: return
        binding.purchaseLoop.setAdapter(PurchaseSubVipLoopAdapter(context))
        binding.purchaseLoop.startAutoPoll()
        // A click cancels the switch job; any other touch restarts the page-switch count.
        binding.purchaseLoop.onTouchClickListener = { isClick ->
            if (isClick) viewModel.cancelSwitchJob() else viewModel.startSwitchPageCount()
        }
    }

    override fun initData() {

    }
}
