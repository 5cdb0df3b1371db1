/*
 * Builds a horizontal thumbnail timeline for the album's media, using the scene list in the
 * activity-scoped MusicAlbumViewModel. When the view is set up, initView registers a host callback
 * and then starts collecting media events. Each build turns media entries into Scene objects and
 * sums their durations, less transition overlaps. It then sizes the scroll view and thumbnail row
 * from that total, hands the scenes to the row, and installs a controller whose seekTo moves the
 * activity's video view. Playback position and seeking cast the host activity to
 * MusicAlbumActivity.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.viewBinding

import com.alvaza.VirtualVideo
import com.alvaza.VirtualVideoView
import com.alvaza.base.lib.utils.CoreUtils
import com.alvaza.models.Scene
import com.alvaza.models.TransitionType
import com.alvaza.utils.MiscUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentEditTimelineBinding
import com.video.music.editor.maker.ui.activity.MusicAlbumActivity
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.ui.view.thumbNail.ThumbNailLineGrop
import com.bribeza.video.veimpl.ui.view.thumbNail.TimeHorizontalScrollView
import com.bribeza.video.veimpl.ui.view.thumbNail.listener.ThumbnailHost
import com.bribeza.video.veimpl.util.ThumbConfig

import kotlin.math.ceil

import kotlinx.coroutines.launch

class EditTimeLineFragment : BaseFragment(R.layout.fragment_edit_timeline) {

    private val binding: FragmentEditTimelineBinding by viewBinding()
    private val viewModel: MusicAlbumViewModel by activityViewModels()
    /**
     * Lower bound on timeline duration in milliseconds; any value of 0 or less disables the floor
     * in updateTimelineWidth.
     */
    private var minDuration = 0

    companion object {
        fun newInstance() = EditTimeLineFragment().apply {
            arguments = Bundle()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initCallbacks()
        initFlow()
    }

    private fun initCallbacks() {
        binding.thumbnail.setCallBack(object : ThumbnailHost {
            // Returns position 0 when the fragment is detached.
            override fun getCurrentPosition() = if (activity != null) (activity as MusicAlbumActivity).getCurrentPlayPosition() else 0
            override fun getSceneCount() = viewModel.sceneList.size
            override fun getScenes(): List<Scene> = viewModel.sceneList
            // This host reports no current scene and no VirtualVideo, only the view model's scenes
            // and the activity's video view.
            override fun getCurrentScene(): Scene? = null
            override fun getVirtualVideo(): VirtualVideo? = null
            override fun getVideoView(): VirtualVideoView? = (activity as? MusicAlbumActivity)?.binding?.virtualVideoView
        })
    }

    private fun initFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Builds once from any media list already loaded, so the timeline fills without
            // waiting for an event, then rebuilds on every event.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                if (viewModel.mediaInfoList.isNotEmpty()) {
                    buildScenes(viewModel.mediaInfoList)
                }

                viewModel.mediaInfoListEvent.collect {
                    // The emitted value is ignored; the current list is always reread from the
                    // view model.
                    buildScenes(viewModel.mediaInfoList)
                }
            }
        }
    }

    private fun buildScenes(list: List<EditAEMediaInfo>) {
        val items = mutableListOf<Scene>()
        list.forEach {
            // A failure on one entry only drops that entry, and entries with empty content are
            // skipped, so items can be shorter than list.
            try {
                val scene = VirtualVideo.createScene()
                if (!TextUtils.isEmpty(it.content)) {
                    scene.addMedia(it.content)
                    //转场效果
                    it.transition?.let { it1 -> scene.setTransition(it1) }
                    items.add(scene)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Total in milliseconds, with transition overlaps removed.
        val totalDuration = calculateTotalDuration(items)
        updateTimelineWidth(totalDuration)
        showScenes(items)

        // The controller captures this build's items, and each rebuild replaces it.
        binding.thumbnail.setListener(object : ThumbNailLineGrop.TimelineController {
            override fun getScrollView(): TimeHorizontalScrollView {
                return binding.hsvTimeline
            }

            override fun getScenes(): MutableList<Scene> {
                return items
            }

            override fun isLocked(): Boolean {
                return false
            }

            override fun seekTo(time: Int) {
                // Timeline time is in milliseconds, while the video view seeks in seconds.
                if (activity != null) {
                    (activity as MusicAlbumActivity).binding.virtualVideoView.seekTo(MiscUtils.ms2s(time))
                }
            }

            override fun onDragStart() {
            }

            override fun onTrimChanged(isStart: Boolean, time: Int) {
            }

            override fun onSelectionChanged(time: Int) {
            }

            override fun setLeftPadding(left: Int) {}

            override fun onItemSelected(index: Int) {
            }
        })
    }


    private fun showScenes(scenes: MutableList<Scene>) {
        binding.thumbnail.setSceneList(scenes)
    }

    private fun updateTimelineWidth(duration: Int) {
        var durationChange = duration
        // Example: duration 3000 with minDuration 5000 sizes the timeline for 5000 ms.
        if (duration < minDuration && minDuration > 0) {
            durationChange = minDuration
        }
        // 获取屏幕的宽度
        val metrics = CoreUtils.getMetrics()
        val screenWidth = metrics.widthPixels
        // Each ITEM_DURATION seconds of time takes ITEM_WIDTH pixels, rounded up, so 2.5 item
        // durations give ceil(2.5 × ITEM_WIDTH) pixels.
        val timeLineWidth =
            ceil(durationChange * 1.0f / MiscUtils.s2ms(ThumbConfig.ITEM_DURATION) * ThumbConfig.ITEM_WIDTH).toInt()
        //设置总的宽度， 是屏幕宽度+时间轴宽度
        val totalWidth = screenWidth + timeLineWidth
        // The scroll view gets the same clamped duration and width so its pixel-to-time mapping
        // matches the thumbnails.
        binding.hsvTimeline.setDuration(durationChange)
        binding.hsvTimeline.setLineWidth(timeLineWidth)
        // The container and thumbnail row both get the extra screen width, so the strip can scroll
        // from its first to its last frame.
        val frameLayoutParames =
            binding.rlTimeline.layoutParams as FrameLayout.LayoutParams
        frameLayoutParames.width = totalWidth
        binding.rlTimeline.layoutParams = frameLayoutParames

        val thumbNailLineParams = binding.thumbnail.layoutParams as LinearLayout.LayoutParams
        thumbNailLineParams.width = totalWidth
        binding.thumbnail.layoutParams = thumbNailLineParams
    }

    /**
     * 计算叠加时长
     */
    fun calculateTotalDuration(mSceneList: List<Scene>): Int {
        // Adds each scene's duration in ms and subtracts its transition's overlap, capped at the
        // scene's own length; blink-white and null transitions overlap nothing. Example: a 3 s
        // scene plus a 4 s scene with a 1 s fade gives 3000 + 4000 − 1000 = 6000.
        var total = 0
        for (j in mSceneList.indices) {
            val scene = mSceneList[j]
            val transition = scene.transition
            if (transition != null) {
                if (transition.type != TransitionType.TRANSITION_BLINK_WHITE
                    && transition.type != TransitionType.TRANSITION_BLINK_WHITE
                    && transition.type != TransitionType.TRANSITION_NULL
                ) {
                    // Example: a 0.5 s scene with a 1 s transition subtracts 500, so that scene
                    // adds nothing to the total.
                    total -= if (scene.duration < transition.duration) MiscUtils.s2ms(
                        scene.duration
                    ) else MiscUtils.s2ms(transition.duration)
                }
            }
            total += MiscUtils.s2ms(scene.duration)
        }
        return total
    }

    /**
     * Nothing is loaded here; all data arrives through the flow started in initView.
     */
    override fun initData() {

    }
}
