/*
 * Previews one media item passed in the launching intent, loops its playback, and lets the user
 * mark it selected and hand it back to the caller as the activity result. The player's progress
 * callback keeps the seek bar and time label current, while dragging the seek bar seeks the player
 * and shows the label. When a drag ends, checkNeedHideTime hides the label two seconds later
 * unless a new drag sets mTimeViewHide back to true. mIsSelected starts from the intent's boolean;
 * toggleSelection flips it and updateSelectUi renders it.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityPreMusicVideoBinding
import com.video.music.editor.maker.util.enableTopInsetMargin
import com.video.music.editor.maker.util.enableTopInsetPadding
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.veimpl.util.MiscUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicVideoPreActivity : BaseActivity(R.layout.activity_pre_music_video) {

    companion object {
        /**
         * Key for reading the incoming media extra and for writing the same media into the result
         * intent.
         */
        const val SELECT_MEDIA_KEY = "SELECT_MEDIA"
        const val SELECT_TYPE_KEY = "SELECT_TYPE"
    }

    private val binding: ActivityPreMusicVideoBinding by viewBinding(CreateMethod.BIND)

    /**
     * Read from the intent on first access; null when the extra is absent, which skips playback
     * and puts null into the result.
     */
    private val mMediaData: LocalMedia? by lazy {
        intent.getParcelableExtra(SELECT_MEDIA_KEY)
    }

    private val mSelectType: Boolean by lazy {
        intent.getBooleanExtra(SELECT_TYPE_KEY, false)
    }

    /**
     * Reused by formatTime, which clears it on each call instead of allocating a new builder.
     */
    private val mStringBuilder: StringBuilder by lazy {
        StringBuilder()
    }

    override fun onInitFinished() {

    }

    private var mIsSelected: Boolean = false
    /**
     * True while a user drag is updating the label; set to false when the drag ends so the delayed
     * check may hide the label.
     */
    private var mTimeViewHide: Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        // Lets content draw under the status bar, so setViews adds top inset padding and margin to
        // keep the root and back button clear of it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        setViews()
    }

    private fun setViews() {
        binding.root.enableTopInsetPadding(true)
        binding.back.enableTopInsetMargin(true)
        binding.back.setOnClickListener { onBackClick(this@MusicVideoPreActivity, it) }

        // A null media item or an empty path leaves the player unconfigured and idle.
        mMediaData?.let { media ->
            if (media.path.isNotEmpty()) {
                binding.video.setUp(media.path, false, "")
                binding.video.isLooping = true
                binding.video.startPlayLogic()
            }
        }

        // Seeds the toggle state from the caller so the first tap flips the caller's choice.
        mIsSelected = mSelectType
        updateSelectUi(mSelectType)
        binding.btnSelect.setOnClickListener { toggleSelection(this@MusicVideoPreActivity, it) }
        binding.btnAdd.setOnClickListener { confirmSelection(this@MusicVideoPreActivity, it) }

        binding.video.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
            onVideoProgress(this@MusicVideoPreActivity, progress, secProgress, currentPosition, duration)
        }

        binding.videoSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // Records whether playback was running when a drag began, so that only then does the
            // drag end resume it.
            private var isPlayLastTime: Boolean = false
            private var processValue: Int = 0

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    runCatching {
                        // Seek bar units match those set in onVideoProgress, which converts
                        // milliseconds with millisToSeconds, so the value is converted back before
                        // seeking.
                        binding.video.seekTo(MiscUtils.secondsToMillis(progress.toFloat()).toLong())
                        binding.videoSeek.setProgress(progress)
                        binding.tvTime.text = "${formatTime(MiscUtils.secondsToMillis(progress.toFloat()).toLong())} / ${formatTime(binding.video.duration)}"
                        binding.tvTime.visibility = View.VISIBLE
                        mTimeViewHide = true
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // 2 is the player's "playing" state
                if (binding.video.currentState == 2) {
                    isPlayLastTime = true
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    if (isPlayLastTime) {
                        binding.video.onVideoResume()
                    }
                    // Clearing the flag before the check is what allows the delayed hide to run.
                    mTimeViewHide = false
                    checkNeedHideTime()
                }
            }
        })
    }

    // Hides the time label two seconds after dragging stops, unless dragging started again
    private fun checkNeedHideTime() {
        lifecycleScope.launch {
            // The block is cancelled once the activity is destroyed, so a pending hide never
            // touches the views after that.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                if (!mTimeViewHide) {
                    delay(2000)
                    // Checked again after the wait because a drag that starts during the two
                    // seconds sets the flag back to true.
                    if (!mTimeViewHide) {
                        withContext(Dispatchers.Main) {
                            binding.tvTime.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    private fun updateSelectUi(isSelected: Boolean) {
        if (isSelected) {
            binding.btnAdd.isEnabled = true
            binding.btnAdd.setBackgroundResource(R.mipmap.cat_bg_import_btn)
            binding.ivSelect.setImageResource(R.mipmap.cat_ic_video_selected)
        } else {
            binding.btnAdd.isEnabled = false
            binding.btnAdd.setBackgroundResource(R.drawable.bg_radius_21_8)
            binding.ivSelect.setImageResource(R.mipmap.cat_ic_video_unselected)
        }
    }

    /**
     * Drops hours and rounds down to whole seconds. For example, 75,500 ms gives 75 s, shown as
     * "01:15". 3,725,000 ms gives 3725 s, so minutes are 62 % 60 = 2 and seconds are 5, shown as
     * "02:05". Values under 1000 ms, including negative ones, give "00:00".
     */
    fun formatTime(timeMs: Long): String {
        val totalSeconds = timeMs / 1000
        if (totalSeconds <= 0) return "00:00"

        mStringBuilder.setLength(0)
        val seconds = (totalSeconds % 60).toInt()
        val minutes = ((totalSeconds / 60) % 60).toInt()

        if (minutes < 10) mStringBuilder.append("0")
        mStringBuilder.append(minutes).append(":")
        if (seconds < 10) mStringBuilder.append("0")
        mStringBuilder.append(seconds)

        return mStringBuilder.toString()
    }


    private fun onBackClick(activity: MusicVideoPreActivity, it: View) {
        if (it.isThrottled()) return
        activity.onBackPressed()
    }

    private fun onVideoProgress(activity: MusicVideoPreActivity, progress: Int, secProgress: Int, currentPosition: Int, duration: Int) {
        runCatching {
            // runCatching swallows any failure raised while updating the views, so a bad callback
            // value leaves the previous display in place.
            activity.binding.videoSeek.setProgress(MiscUtils.millisToSeconds(currentPosition).toInt())
            activity.binding.videoSeek.max = MiscUtils.millisToSeconds(duration).toInt()
            activity.binding.tvTime.text = "${activity.formatTime(currentPosition.toLong())} / ${activity.formatTime(duration.toLong())}"
        }
    }

    /**
     * Unlike the back and add buttons, the toggle has no throttle, so every tap flips the state.
     */
    private fun toggleSelection(activity: MusicVideoPreActivity, it: View) {
        activity.mIsSelected = !activity.mIsSelected
        activity.updateSelectUi(activity.mIsSelected)
    }

    private fun confirmSelection(activity: MusicVideoPreActivity, it: View) {
        // Reachable only while btnAdd is enabled, which updateSelectUi allows only in the selected
        // state. The result carries just the media, not the selection flag.
        if (it.isThrottled()) return

        val intent = Intent()
        intent.putExtra(SELECT_MEDIA_KEY, activity.mMediaData)
        activity.setResult(RESULT_OK, intent)
        activity.finish()
    }


}
