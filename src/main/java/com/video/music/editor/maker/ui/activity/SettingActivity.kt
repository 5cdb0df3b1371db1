/*
 * Shows a settings screen as a list of title and normal rows, drawn through a multi-type adapter,
 * with a pro banner and an unsubscribe button that depend on VIP state. initView first fills the
 * items, then registers one delegate per row class, then hands the list to the adapter. Only after
 * that does it start the observers: cached resolution emissions refresh that one row, VIP changes
 * rebind the whole screen, and a watermark-removal event opens the purchase page. Click handling
 * routes the back arrow, unsubscribe and go-pro actions to navigation, purchase calls and report
 * codes.
 */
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
import com.video.music.editor.maker.model.SettingNormalItemBean
import com.video.music.editor.maker.model.SettingTitleItem
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.iap.IapManager
import com.bribeza.iap.report.PurchasePageTracker
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.video.repository.util.report.SettingReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingActivity : BaseActivity(R. layout. activity_setting) {

    private val binding by viewBinding<ActivitySettingBinding>(CreateMethod.BIND)
    private val viewModel by viewModels<SettingViewModel>()

    /**
     * Cleared before refilling, so a repeated initView call replaces the rows instead of
     * duplicating them.
     */
    val items = ArrayList<Any>()
    private val adapter by lazy { YoloAdapter(ArrayList()) }

    override fun initView(savedInstanceState: Bundle?) {
        items. clear()
        items. addAll(SettingListProvider.buildSettingItems(this))
        lifecycleScope. launch {
            // Collection starts each time the lifecycle reaches CREATED and is cancelled when it
            // drops below that state, so the flow is collected once per creation.
            repeatOnLifecycle(Lifecycle. State. CREATED) {
                viewModel. getResolutionFromCache(). collect {
                    // Switches to the main thread because adapter notifications must run there.
                    withContext(Dispatchers. Main) {
                        // Finding the row relies on SettingNormalItemBean equality by title, so a
                        // changed title string makes the index -1 and the refresh is skipped.
                        val resolutionIndex = adapter. items. indexOf(SettingNormalItemBean(title = getString(R. string. setting_resolution)))
                        if (resolutionIndex != -1) {
                            adapter. notifyItemChanged(resolutionIndex)
                        }
                    }
                }
            }
        }
        // 始终复用 Holder 消除闪烁
        binding. rvSetting. itemAnimator?. apply {
            // With every duration at zero and change animations off, notifyItemChanged rebinds the
            // row in place and does not crossfade it.
            addDuration          = 0
            moveDuration         = 0
            changeDuration       = 0
            removeDuration       = 0
            if (this is SimpleItemAnimator) supportsChangeAnimations = false
        }
        // The lazy adapter is always the same instance, so this guard registers the delegates and
        // attaches the adapter only once.
        if (binding. rvSetting. adapter == null) {
            adapter. register(SettingTitleItem::class.java, SettingItemViewTitleDelegate())
            adapter. register(SettingNormalItemBean::class.java, SettingItemViewNormalDelegate())
            binding. rvSetting. adapter = adapter
        }
        // Runs after registration, so each row class already has a delegate when the rows are
        // bound.
        adapter. setList(items)

        observeVip()

        SettingReport.reportSetInfo(SettingReport.SetAction.CODE_710)

        val clickListener = View.OnClickListener { view ->
            // 防止快速重复点击
            if (view.isThrottled()) return@OnClickListener
            // Compares view identity with the bound views, so clicks from any other view are
            // ignored.
            when (view) {
                binding. ivSettingBack -> onBackPressed()
                binding. tvUnsubscribe -> {
                    IapManager.NullFusionMongolian(this)
                    PurchasePageTracker.reportPageEvent(view.context, 53)
                    SettingReport.reportSetInfo(SettingReport.SetAction.CODE_719)
                }
            }
        }
        // Both buttons share one throttled listener, and null entries are skipped.
        for (view in arrayOf<View?>(binding. ivSettingBack, binding. tvUnsubscribe)) {
            view?.setOnClickListener(clickListener)
        }
        binding. settingProView. setGoProListener {
            SettingReport.reportSetInfo(SettingReport.SetAction.CODE_719)
            PurchaseActivity.start(this, "catcut_setting_info")
        }

        // Bound to this activity's lifecycle, and only the watermark-removal code is acted on.
        EventIntentLiveData.INSTANCE.getLiveEvent(). observe(this) { wrapper ->
            val code = wrapper.event
            val intent = wrapper.data as Intent?
            when (code) {
                "video_eventREMOVE_WATER_MARK" -> {
                    PurchaseActivity.start(this@SettingActivity, "catcut_setting_water_mark_info")
                }
            }
        }

        // The 50 ms delay lets the scroll run after the list's posted layout, which puts the
        // screen back at the top.
        binding. nestedScrollView. postDelayed({
            binding. nestedScrollView. scrollTo(0, 0)
        }, 50)

        // In right-to-left layouts the back arrow is flipped so it points toward the start edge.
        if(RtlChecker.isRtl())  binding. ivSettingBack. rotation = 180f else binding. ivSettingBack. rotation = 0f
    }

    private fun observeVip() {
        // Called once here so the views match the current VIP state even before the LiveData
        // emits.
        updateVipViews()
        VipInfoManager.PickBurmeseAppending(). vipLiveData.observe (this) {
            updateVipViews()
        }
    }

    private fun updateVipViews() {
        val isVip = VipInfoManager.PickBurmeseAppending(). RanInvalidTerminated()
        binding. tvUnsubscribe. isVisible = isVip
        binding. settingProView. switchVipView(isVip)
        // Rebinds every row, so any row that shows VIP-dependent content is drawn again.
        adapter. notifyDataSetChanged()
    }

    /**
     * Left empty because all listeners are set in initView.
     */
    override fun initListener() {
    }
}
