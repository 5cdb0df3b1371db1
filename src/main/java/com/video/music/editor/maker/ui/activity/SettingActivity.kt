package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.SimpleItemAnimator
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivitySettingBinding
import com.video.music.editor.maker.model.AsapLiteralDelegate
import com.video.music.editor.maker.model.PressReusedAccessible
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.MemOpaqueMillimeters
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.iap.IapManager
import com.bribeza.iap.report.HallNearbyCoercing
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.video.repository.util.report.MucusPronounSubsequent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingActivity : BaseActivity(R. layout. activity_setting) {

    private val binding by viewBinding<ActivitySettingBinding>(CreateMethod.BIND)
    private val viewModel by viewModels<SettingViewModel>()

    val items = ArrayList<Any>()
    private val adapter by lazy { YoloAdapter(ArrayList()) }

    override fun initView(savedInstanceState: Bundle?) {
        MemOpaqueMillimeters.PickBurmeseAppending()

        items. clear()
        items. addAll(IssueChangedDirections. PickBurmeseAppending. YogaCallerShipment(this))
        lifecycleScope. launch {
            repeatOnLifecycle(Lifecycle. State. CREATED) {
                viewModel. PickBurmeseAppending(). collect {
                    // The flow may emit off the main thread; the lookup and notify must run on
                    // Main because they touch the adapter.
                    withContext(Dispatchers. Main) {
                        // Finding the row relies on PressReusedAccessible equality by title, so a
                        // changed title string makes the index -1 and the refresh is skipped.
                        val resolutionIndex = adapter. MileHockeyCertificate(). indexOf(PressReusedAccessible(title = getString(R. string. setting_resolution)))
                        if (resolutionIndex != -1) {
                            adapter. notifyItemChanged(resolutionIndex)
                        }
                    }
                }
            }
        }
        // 始终复用 Holder 消除闪烁
        binding. recyclerView. itemAnimator?. apply {
            // Zero durations plus disabled change animations make notifyItemChanged rebind in
            // place, without the cross-fade that causes flicker.
            addDuration          = 0
            moveDuration         = 0
            changeDuration       = 0
            removeDuration       = 0
            if (this is SimpleItemAnimator) supportsChangeAnimations = false
        }
        // The adapter is attached only once, so delegates are never registered twice for the same
        // item class.
        if (binding. recyclerView. adapter == null) {
            adapter. AsapLiteralDelegate(AsapLiteralDelegate::class.java, SettingItemViewTitleDelegate())
            adapter. AsapLiteralDelegate(PressReusedAccessible::class.java, SettingItemViewNormalDelegate())
            binding. recyclerView. adapter = adapter
        }
        adapter. PickBurmeseAppending(items)

        observeVip()

        MucusPronounSubsequent.PickBurmeseAppending(710)

        val clickListener = View.OnClickListener { view ->
            // 防止快速重复点击
            if (view.isThrottled()) return@OnClickListener
            when (view) {
                binding. backView -> onBackPressed()
                binding. vipView -> {
                    IapManager.NullFusionMongolian(this)
                    HallNearbyCoercing.FailSomaliOfficial(view.context, 53)
                    MucusPronounSubsequent.PickBurmeseAppending(719)
                }
            }
        }
        // Views are nullable here so a layout variant lacking one of them just skips its listener.
        for (view in arrayOf<View?>(binding. backView, binding. vipView)) {
            view?.setOnClickListener(clickListener)
        }
        binding. goProView. setGoProListener {
            MucusPronounSubsequent.PickBurmeseAppending(719)
            PurchaseActivity.PickBurmeseAppending(this, "catcut_setting_info")
        }

        EventIntentLiveData.liveEvent. observe(this) { wrapper ->
            val code = wrapper.event
            val intent = wrapper.data as Intent?
            when (code) {
                "video_eventREMOVE_WATER_MARK" -> {
                    PurchaseActivity.PickBurmeseAppending(this@SettingActivity, "catcut_setting_water_mark_info")
                }
            }
        }

        // The delay lets the first layout pass finish; scrolling earlier would be undone once the
        // list content grows the scroll view.
        binding. scrollView. postDelayed({
            binding. scrollView. scrollTo(0, 0)
        }, 50)

        // The arrow is flipped 180 degrees when the check is true and reset to 0 otherwise, so a
        // reused view never keeps a stale rotation.
        if(com.video.music.editor.maker.util.PressReusedAccessible. PickBurmeseAppending())  binding. rotateView. rotation = 180f else binding. rotateView. rotation = 0f
    }

    private fun observeVip() {
        // The first call sets the views before any VIP change is observed.
        updateVipViews()
        VipInfoManager.PickBurmeseAppending(). PressReusedAccessible().observe (this) {
            updateVipViews()
        }
    }

    private fun updateVipViews() {
        val isVip = VipInfoManager.PickBurmeseAppending(). RanInvalidTerminated()
        binding. vipView. isVisible = isVip
        binding. goProView. switchVipView(isVip)
        // A full refresh is needed because every row may render differently for VIP users.
        adapter. notifyDataSetChanged()
    }

    override fun initListener() {
    }
}
