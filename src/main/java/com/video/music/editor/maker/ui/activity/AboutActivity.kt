/*
 * Sets up an about screen with a version label, a back button, a list of privacy setting items and
 * hidden tap gestures. One throttled click listener handles taps on three views. Taps on the
 * drawer label bump a counter that gates the logo long-press, and taps on the version label feed a
 * sliding window of uptime stamps.
 */
package com.video.music.editor.maker.ui.activity

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityAboutUsBinding
import com.video.music.editor.maker.model.SettingNormalItemBean
import com.video.music.editor.maker.ui.view.UserPromptDialog
import com.video.music.editor.maker.util.MccInputDialog
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.adapter.YoloAdapter
import com.bribeza.base.auth.BaseAuthManager

class AboutActivity : BaseActivity(R.layout.activity_about_us) {

    private val binding by viewBinding<ActivityAboutUsBinding>(CreateMethod.BIND)
    private var clickCount = 0

    private val adapter by lazy { YoloAdapter(arrayListOf()) }

    /**
     * Holds the uptime of the last ten version taps, oldest first, and starts as all zeros.
     */
    private var timestamps = LongArray(10)
    private val items = arrayListOf<Any>()
    /**
     * Used when the buffer is reset, so it has to match the initial size of timestamps.
     */
    private val timestampCount = 10
    private val windowMillis = 5000L
    override fun initView(savedInstanceState: Bundle?) {
        binding.tvVersion.text = "V1.6.16"

        listOf<View?>(binding.tvVersion, binding.ivSettingBack, binding.tvDrawerLayout)
            .filterNotNull()
            .forEach { view ->
                view.setOnClickListener { view ->
                    if (view.isThrottled()) return@setOnClickListener
                    when (view) {
                        binding.tvVersion -> trackTaps()
                        binding.ivSettingBack -> {
                            onBackPressed()
                        }

                        binding.tvDrawerLayout -> {
                            clickCount++
                        }
                    }
                }
            }


        binding.ivLogo.setOnLongClickListener {
            if (MccInputDialog.isEnabled()) {
                // The dialog opens only when exactly ten drawer-label taps have been counted and
                // the dialog is enabled.
                if (clickCount == 10) {
                    MccInputDialog.showMccInputDialog(this)
                }
            }
            true
        }

        items.clear()
        val loadItems = SettingListProvider.buildPrivacyItems(this)
        items.addAll(loadItems)
        // Registers the item delegate and attaches the adapter only once, so a repeated setup just
        // replaces the list.
        if (binding.rvAbout.adapter == null) {
            adapter.register(SettingNormalItemBean::class.java, SettingItemViewNormalDelegate())
            binding.rvAbout.adapter = adapter
        }
        adapter.setList(items)
        // Turns the back arrow around for right-to-left layouts.
        if (RtlChecker.isRtl()) {
            binding.ivSettingBack.rotation = 180f
        } else {
            binding.ivSettingBack.rotation = 0f
        }


    }

    // Shows the signed-in user's id once the version label is tapped ten times within the time window.
    private fun trackTaps() {
        System.arraycopy(timestamps, 1, timestamps, 0, timestamps.size - 1)
        timestamps[timestamps.size - 1] = SystemClock.uptimeMillis()
        // The prompt fires when the oldest of the ten stamps lies within five seconds of the
        // newest. For example, oldest 1000 and newest 5800 gives 1000 >= 800, so it fires.
        if (timestamps[0] >= timestamps[timestamps.size - 1] - windowMillis) {
            // A fresh buffer means the next prompt needs ten new taps.
            timestamps = LongArray(timestampCount)
            BaseAuthManager.getUser()?.run {
                UserPromptDialog(this@AboutActivity).showFor(uid)
            }
        }
    }

    override fun initData() {
    }

}
