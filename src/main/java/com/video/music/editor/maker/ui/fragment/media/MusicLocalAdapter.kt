/*
 * Shows local music entries in a RecyclerView and plays a preview of the tapped entry through one
 * lazily created MusicPlayer, limited to a start and end time in milliseconds. onItemClick records
 * the selected position and duration, and prepareMusic then builds the player for that position.
 * The prepared listener starts playback when shouldAutoPlay is true. The range listener pauses
 * playback when a drag starts and prepares the player again over the new range when it ends.
 * attachRecyclerView must be called before findSelectedView can return a row, and release detaches
 * the listeners and frees the player.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvaza.MusicPlayer
import com.alvaza.base.lib.utils.LogUtil
import com.alvaza.utils.MiscUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.model.LocalMusicItem
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.video.music.editor.maker.ui.view.RangeSeekBar
import com.video.music.editor.maker.ui.view.YoloTextView
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectLocalMusicViewModel
import com.bribeza.video.repository.data.reponse.MusicBean
import com.bribeza.video.veimpl.util.TimeUtils

class MusicLocalAdapter(private val viewModel: SelectLocalMusicViewModel) : RecyclerView.Adapter<MusicLocalAdapter.ViewHolder>() {

    private lateinit var context: Context

    // 内部状态
    private var startTime = 0; // 开始时间
    /**
     * Default of 10000 ms; onItemClick and prepareMusic overwrite it with the chosen range or the
     * item's full length.
     */
    private var endTime = 10 * 1000;  // 结束时间
    /**
     * Item duration converted from seconds to milliseconds; prepareMusic uses it to cap the range
     * end.
     */
    private var durationMs = 0
    /**
     * Set to true after a range drag ends, so the prepared listener starts playback once the
     * player is ready again.
     */
    private var shouldAutoPlay = true

    /**
     * Sentinel meaning no row is selected; getItem(-1) falls back to the last item.
     */
    private val noPosition = -1

    private var musicPlayer: MusicPlayer? = null
    private var selectedPosition: Int = noPosition
    private var selectedView: View? = null
    private var recyclerView: RecyclerView? = null

    // list
    private val items = java.util.ArrayList<LocalMusicItem>()

    // 播放进度监听器
    private val progressListener = MusicPlayer.OnProgressListener { newPlayer, time ->
        findSelectedView()
    }

    // 准备完成监听器
    private val preparedListener = MusicPlayer.OnPreparedListener { player ->
        refreshSelectedView()
        if (shouldAutoPlay) {
            startPlayback()
        }
    }

    // 设置范围监听变化
    private val rangeListener = object : RangeSeekBar.OnRangeSeekBarChangeListener {
        // Last values reported by onRangeChanged, kept so that onStopTrackingTouch can prepare the
        // player over them.
        private var rangeStart = 0
        private var rangeEnd = 0
        private var rangeView: View? = null

        fun setCurrentView(view: View?) {
            rangeView = view
        }

        fun currentView(): View? = rangeView

        override fun onRangeChanged(seekBar: RangeSeekBar, start: Int, end: Int) {
            rangeStart = start
            startTime = start
            rangeEnd = end
            endTime = end
        }

        override fun onStartTrackingTouch(direction: Int) {
            // Captures the selected row at touch start; if that row is off-screen this is null and
            // the release prepares nothing.
            rangeView = findSelectedView()
            pausePlayback()

        }

        override fun onStopTrackingTouch(direction: Int) {
            rangeStart = direction
            startTime = direction
            shouldAutoPlay = true
            rangeView?.let { view: View -> prepareMusic(view.context, rangeStart, rangeEnd) }
        }
    }

    /**
     * 暂停播放
     */
    fun pausePlayback() {
        musicPlayer?.let { player: MusicPlayer ->
            if (player.isPlaying()) {
                player.pause()
            }
        }
    }

    /**
     * 开始播放
     */
    private fun startPlayback() {
        musicPlayer?.start()
        findSelectedView()
    }

    /**
     * 停止播放音乐
     */
    private fun stopPlayback() {
        musicPlayer?.stop()
        findSelectedView()
    }


    private fun refreshSelectedView() {
        findSelectedView()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicLocalAdapter.ViewHolder {
        context = parent.context
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rv_select_local_music_view, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MusicLocalAdapter.ViewHolder, position: Int) {
        // ignore an invalid position
        if (position == -1) {
            return
        }

        // getItem returns the last item for an out-of-range index, or null when the list is empty.
        val node = getItem(position)
        node?.let {
            holder.title().text = it.musicBean?.name
        }
        node?.musicBean?.let { item ->
            val durationMs = (item.duration * 1000).toLong()
            if (durationMs > 0) {
                holder.duration().text = (TimeUtils.formatTime(durationMs)).toString()
                holder.duration().visibility = View.VISIBLE
            }

            // The bean rides on the tag so that the click handler reads whatever item this
            // recycled holder was last bound to.
            holder.useButton().tag = item
            holder.useButton().setOnClickListener { view ->
                if (view.isThrottled()) {
                    return@setOnClickListener
                }
                val info: MusicBean = (view.tag as MusicBean)
                // Start is 0 and both end and total are the full length; a 90.0 s track gives
                // 90000 and 90000.
                viewModel.sendSelectEditMusic(AudioMusicInfo(
                        info.file,
                        info.name,
                        0,
                        (info.duration * 1000).toInt(),
                        (info.duration * 1000).toInt(),
                        cover = info.cover
                ))
            }
        }
    }

    /**
     * Tapping the selected row again pauses and deselects it unless forceHandleClick is true, in
     * which case the row is prepared again from the start.
     */
    fun onItemClick(itemView: View?, position: Int, forceHandleClick: Boolean) {
        if (itemView == null || position >= itemCount) {
            return
        }

        val item = getItem(position)?.musicBean
        if (item == null) {
            LogUtil.e("onItemClick: $position")
            return
        }

        if (selectedPosition != noPosition) {
            // 避免重复点击
            if (selectedPosition == position && !forceHandleClick) {
                // Repeat tap: pause, hide this row's range panel and clear the selection without
                // touching the player's data source.
                musicPlayer?.let { player: MusicPlayer ->
                    if (player.isPlaying()) {
                        player.pause()
                    }
                }
                LogUtil.i("onItemClick repeat click...")
                itemView.findViewById<ConstraintLayout>(R.id.cl_music_range_item)?.visibility = View.GONE

                selectedPosition = noPosition
                selectedView = null
                return
            }

            // restore the last view
            selectedView?.let {
                // Hide the previous row's range panel and rebind that position so its recycled
                // view is redrawn.
                it.findViewById<ConstraintLayout>(R.id.cl_music_range_item)?.let { container ->
                    container.visibility = View.GONE
                }
                notifyItemChanged(selectedPosition)
            }
        }

        // Stop and reset before switching tracks; prepareMusic resets again only if the player
        // already exists.
        musicPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
        }

        // remember the new selection
        selectedPosition = position
        // A 12.5 s track gives 12500 for both, so the preview covers the whole track.
        endTime = (item.duration * 1000).toInt()
        durationMs = (item.duration * 1000).toInt()
        // prepareMusic reads selectedPosition, so the position must be assigned above before this
        // call.
        prepareMusic(itemView.context, 0, durationMs)

        itemView.findViewById<View>(R.id.btn_use)?.visibility = View.VISIBLE

        selectedView = itemView
    }


    /**
     * Returns null when no RecyclerView is attached, when the selection lies above the first
     * visible row (noPosition included), or when the row has no laid-out view. The cast assumes a
     * LinearLayoutManager.
     */
    private fun findSelectedView(): View? {
        recyclerView?.let { view: RecyclerView ->

            if (selectedPosition - (view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() < 0) {
                return null
            }

            recyclerView?.let {
                return it.layoutManager?.findViewByPosition(selectedPosition)
            }
        }
        return null
    }


    /**
     * Empties the list without notifying the adapter, so the caller must trigger a refresh.
     */
    fun clearItems() {
        musicPlayer?.stop()
        items.clear()
    }

    /**
     * Listeners are cleared before stop and release so that no callback reaches the adapter during
     * teardown.
     */
    fun release() {
        findSelectedView()

        musicPlayer?.let {
            it.setOnCompletionListener(null)
            it.setProgressListener(null)
            it.setOnPreparedListener(null)
            it.stop()
            it.release()
            musicPlayer = null
        }

        selectedView?.let {
            // 播放区重置
            selectedView = null
        }

        recyclerView?.let {
            recyclerView = null
        }
    }

    /**
     * The selection is cleared only when the selected row's view is currently found; otherwise
     * selectedPosition keeps its value.
     */
    fun resetSelection() {
        musicPlayer?.stop()
        findSelectedView()?.let {
            selectedPosition = noPosition
        }
    }

    fun currentSelection(): Int {
        return selectedPosition
    }

    fun addItem(item: LocalMusicItem?) {
        item?.let { items.add(it) }
    }

    /**
     * Copies the given list into the adapter's own list, drops the selection and redraws
     * everything.
     */
    fun setItems(items: java.util.ArrayList<LocalMusicItem>) {
        this.items.clear()
        this.items.addAll(items)
        selectedPosition = noPosition
        notifyDataSetChanged()
    }

    fun updateSelectedPosition(id: Int) {
        selectedPosition = id
    }

    /**
     * Reuses one player: the first call creates it, later calls stop and reset it. It plays the
     * item at selectedPosition, not one passed in, and does nothing when that item's file is
     * empty.
     */
    fun prepareMusic(context: Context, start: Int, end: Int) {
        var item: MusicBean
        if (musicPlayer == null) {
            musicPlayer = MusicPlayer(context)
        } else {
            musicPlayer?.stop()
            musicPlayer?.reset()
        }

        getItem(selectedPosition)?.let {
            // Throws if the entry has no musicBean.
            item = it.musicBean!!
            if (!TextUtils.isEmpty(item.file)) {
                durationMs = ((item.duration) * 1000).toInt()
                startTime = start
                endTime = end
                musicPlayer?.setDataSource(item.file)
                // The end is capped at the track length, so end 15000 with duration 12000 becomes
                // 12000 before ms2s converts both bounds.
                musicPlayer?.setTimeRange(MiscUtils.ms2s(start), MiscUtils.ms2s(Math.min(end, durationMs)))
                musicPlayer?.let {
                    it.setProgressListener(progressListener)
                    // Listeners are attached before build so that the prepare and progress
                    // callbacks from this build are received.
                    it.setOnPreparedListener(preparedListener)
                    it.build()
                }
            }
        }
    }

    /**
     * Any failed lookup, such as index -1, is logged and answered with the last item instead of
     * being thrown.
     */
    private fun getItem(index: Int): LocalMusicItem? {
        try {
            return items[index]
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return items.getOrNull(items.size - 1)
        }
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * Looks up the three views once per holder; the !! makes inflation fail fast if the layout
     * lacks any of these ids.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<NunitoTextView>(R.id.tv_music_name)!!
        private val durationView = itemView.findViewById<NunitoTextView>(R.id.duration)!!
        private val useButtonView = itemView.findViewById<FrameLayout>(R.id.btn_use)!!

        fun duration(): NunitoTextView {
            return durationView
        }

        fun useButton(): FrameLayout {
            return useButtonView
        }

        fun title(): NunitoTextView {
            return titleView
        }

    }
}
