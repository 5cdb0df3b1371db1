/*
 * Lets the user play a music track in a full-screen dialog, choose a start and end range on a seek
 * bar, and then send that range on. newInstance stores the AudioMusicInfo in the arguments, and
 * initView reads it, wires the buttons and builds a MusicPlayer over the whole track. Once the
 * player is prepared, the range seek bar is set up and playback starts. Progress callbacks then
 * move the bar and update the time text, and completion loops playback. startTime and endTime are
 * shared by preparePlayer, the listeners and the select button; confirming writes them into the
 * music info and posts it as an event.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.alvaza.MusicPlayer
import com.alvaza.utils.MiscUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentMusicbarEditBinding
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.ui.view.RangeSeekBar
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectLocalMusicViewModel
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.veimpl.util.TimeUtils
import kotlin.math.min

class MusicBarEditDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_musicbar_edit) {

    private val binding: DialogFragmentMusicbarEditBinding by viewBinding(CreateMethod.BIND)

    /**
     * Track length in milliseconds from the music info; it is the seek bar's full length and caps
     * the player's end time.
     */
    private var musicDuration = 0
    /**
     * Current range start in milliseconds; it is set by preparePlayer and onRangeChanged, and is
     * read by the progress text and the select button.
     */
    private var startTime = 0
    /**
     * The 10000 ms default only holds until initView calls preparePlayer, which replaces it with
     * the track duration.
     */
    private var endTime = 10 * 1000
    private var musicPath = ""

    /**
     * Stays null until the first preparePlayer call and becomes null again in onDestroy; click
     * handlers and listeners check for null before using it.
     */
    private var musicPlayer: MusicPlayer? = null

    private val viewModel by activityViewModels<SelectLocalMusicViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SimpleDialog)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Requires the MUSIC argument that newInstance sets; if it is missing, the cast throws
        // before any view is wired.
        val musicInfo = arguments?.getParcelable<AudioMusicInfo>(MUSIC) as AudioMusicInfo
        if (musicInfo.path.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        // Returns early if the fragment is no longer attached, since the player needs a Context.
        val context = context ?: return

        musicDuration = musicInfo.duration
        musicPath = musicInfo.path.toString()

        binding.tvMusicName.text = musicInfo.title
        binding.tvMusicName.requestFocus()

        binding.btnClose.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            dismissAllowingStateLoss()
        }

        binding.btnMusicState.setOnClickListener {
            if (musicPlayer == null) return@setOnClickListener
            musicPlayer?.let {
                if (it.isPlaying) {
                    it.pause()
                    binding.ivMusicState.setImageResource(R.mipmap.cat_ic_music_edit_stop)
                } else {
                    it.start()
                    binding.ivMusicState.setImageResource(R.mipmap.cat_ic_music_edit_play)
                }
            }
        }

        binding.btnMusicSelect.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            // The chosen range is written into the same info object that was passed in, so the
            // event's receiver reads startTime and endTime in milliseconds.
            musicInfo.startTime = startTime
            musicInfo.endTime = endTime
            val data = Intent()
            data.putExtra("MUSIC_ALBUM_MUSIC_FILE", musicInfo)
            EventIntentLiveData
                .send(EventWrapper("video_eventSELECT_AUDIO_MUSIC", data))
            dismissAllowingStateLoss()
        }
        // Tapping the transparent area outside the content closes the dialog without sending a
        // selection.
        binding.rootLayout.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Swallow clicks on the content area
        binding.clBody.setOnClickListener {

        }

        // The first range covers the whole track: start 0 and end equal to the duration.
        preparePlayer(context, 0, musicInfo.duration)
    }

    private fun preparePlayer(context: Context, startPosition: Int, endPosition: Int) {
        // A player is reused across range changes: it is stopped and reset before it gets a new
        // data source.
        if (musicPlayer == null) {
            musicPlayer = MusicPlayer(context)
        } else {
            musicPlayer?.stop()
            musicPlayer?.reset()
        }
        startTime = startPosition
        endTime = endPosition
        musicPlayer!!.setDataSource(musicPath)
        // The player takes seconds, and the end is capped at the track length. For example, a
        // handle at 12000 ms on a 9500 ms track plays only to 9500 ms, while endTime keeps 12000.
        musicPlayer!!.setTimeRange(
            MiscUtils.ms2s(startPosition),
            MiscUtils.ms2s(min(endPosition, musicDuration))
        )
        musicPlayer!!.setProgressListener(progressListener)
        musicPlayer!!.setOnPreparedListener(onPreparedListener)
        musicPlayer!!.setOnCompletionListener(onCompletionListener)
        // build is called last so that the data source, range and all three listeners are in place
        // first.
        musicPlayer!!.build()
    }

    /**
     * time is counted from the range start in seconds. With startTime 5000 and time 3, the bar
     * moves to 5000 + s2ms(3) and the text shows formatTime(8000).
     */
    private val progressListener = MusicPlayer.OnProgressListener { _, time ->
        binding.rangeSeekBar.setProgress(startTime + MiscUtils.s2ms(time))
        binding.tvDuration.text =
            TimeUtils.formatTime(startTime + time.toLong() * 1000L)
    }

    /**
     * The bar is set up and its change listener attached only after preparation, so the handles
     * show the range that preparePlayer just stored.
     */
    private val onPreparedListener = MusicPlayer.OnPreparedListener {
        binding.rangeSeekBar.setDuration(musicDuration)
        binding.rangeSeekBar.setHandleValue(startTime, endTime)
        binding.rangeSeekBar.setAutoScroll()
        binding.rangeSeekBar.enableRangeMode()
        binding.rangeSeekBar.invalidate()
        binding.rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener)
        binding.ivMusicState.setImageResource(R.mipmap.cat_ic_music_edit_stop)
        musicPlayer?.start()
        binding.ivMusicState.setImageResource(R.mipmap.cat_ic_music_edit_play)
    }

    /**
     * Playback loops: the player seeks to 0, restarts, and the handles are redrawn at the current
     * range.
     */
    private val onCompletionListener = MusicPlayer.OnCompletionListener {
        musicPlayer?.seekTo(0f)
        musicPlayer?.start()
        binding.rangeSeekBar.setHandleValue(startTime, endTime)
        binding.rangeSeekBar.invalidate()
    }

    private val rangeChangeListener = object : RangeSeekBar.OnRangeSeekBarChangeListener {

        private var startPosition = 0
        private var endPosition = 0

        // Playback pauses while a handle is dragged, and the stop icon is shown.
        override fun onStartTrackingTouch(typeTouch: Int) {
            binding.ivMusicState.setImageResource(R.mipmap.cat_ic_music_edit_stop)
            binding.rangeSeekBar.invalidate()
            if (musicPlayer != null) {
                if (musicPlayer!!.isPlaying) {
                    musicPlayer!!.pause()
                }
            }
        }

        // Releasing a handle rebuilds the player for the new range; the range is taken from
        // startTime and endTime, which onRangeChanged keeps current.
        override fun onStopTrackingTouch(typeTouch: Int) {
            startPosition = startTime
            endPosition = endTime
            preparePlayer(context!!, startPosition, endPosition)
        }

        // The two values are stored unchanged as startTime and endTime, so they are used as
        // millisecond times wherever those fields are read.
        override fun onRangeChanged(
            view: RangeSeekBar?,
            startPercent: Int,
            endPercent: Int
        ) {
            startPosition = startPercent
            startTime = startPercent
            endPosition = endPercent
            endTime = endPercent
        }
    }

    override fun initListener() {

    }

    /**
     * Stops and releases the player, then clears the field so later null checks skip it.
     */
    override fun onDestroy() {
        super.onDestroy()
        musicPlayer?.let {
            it?.stop()
            it?.release()
            musicPlayer = null
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to full size with a transparent background, so only the layout's
        // content is visible.
        dialog?.window?.run {
            setStatusBarColor(Color.TRANSPARENT)
            val attrs = attributes
            attrs.gravity = Gravity.BOTTOM
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
            attrs.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = attrs
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {

        private const val MUSIC = "MUSIC"
        const val TYPE = "TYPE"

        /**
         * Builds the dialog with the music info packed into its arguments; initView needs this to
         * read the track.
         */
        fun newInstance(
            musicInfo: AudioMusicInfo
        ): MusicBarEditDialogFragment {
            val args = Bundle()
            args.putParcelable(MUSIC, musicInfo)
            val fragment = MusicBarEditDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
