/*
 * A bottom-anchored dialog that either sets the background music volume or trims which part of an
 * audio track plays against the template video, chosen by the type argument given to newInstance.
 * initView reads that type and sets up either the volume seek bar or the crop view. Both paths
 * send their changes to the activity-scoped EditAETemplateViewModel, which the editing screen
 * shares. In edit mode the crop callbacks keep startTime and endTime in milliseconds and send the
 * current music for playback, while musicProgressFlow moves the crop cursor. Tapping the
 * background dismisses without writing anything; btnClose commits through onSaveClick.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentEditMusicBinding
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.ui.view.RangeSeekBar
import com.video.music.editor.maker.util.ViewUtils as ClickUtils
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.bribeza.video.veimpl.util.TimeUtils
import kotlinx.coroutines.launch

class EditMusicDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_edit_music) {
    /**
     * A copy of the selected audio with the range it had when the dialog opened; onSaveClick makes
     * it the view model's currentMusic.
     */
    var editedAudio: AudioMusicInfo? = null

    /**
     * A snapshot of viewModel.cropRect taken at setup, written back on save.
     */
    var cropRect: Rect? = null

    private val viewModel: EditAETemplateViewModel by activityViewModels()

    /**
     * The edited range in milliseconds. endTime is held 1000 below the end time sent to the view
     * model, and bindAudio subtracts that 1000 again when it reads a stored range.
     */
    private var startTime = 0

    private var endTime = 10000

    /**
     * The volume as a percentage, replaced by the VOLUME argument in select mode; onSaveClick
     * emits this field.
     */
    private var volume = 60

    /**
     * Stays -1 until initView reads TYPE. Any value other than TYPE_SELECT or TYPE_EDIT shows
     * neither panel, so save and confirm only dismiss.
     */
    private var type = -1

    private val binding: DialogFragmentEditMusicBinding by viewBinding(CreateMethod.BIND)

    /**
     * Null when newInstance received no audio, in which case the default title is shown and edit
     * mode binds nothing.
     */
    private val selectAudio by lazy {
        arguments?.getParcelable<AudioMusicInfo>(AUDIO_SELECT)
    }

    private val rangeListener: RangeSeekBar.OnRangeSeekBarChangeListener = object : RangeSeekBar.OnRangeSeekBarChangeListener {

        var leftValue = 0
        var rightValue = 0

        override fun onStartTrackingTouch(index: Int) {
            binding.mrangeSeekbar.invalidate()
            viewModel.sendPauseMusic()
        }

        // The released index becomes the new start, and the end gets the 1000 padding back. For
        // example, index 3000 with endTime 9000 sends currentMusic with range 3000..10000.
        override fun onStopTrackingTouch(index: Int) {
            leftValue = index
            startTime = index
            viewModel.currentMusic?.let {
                it.startTime = leftValue
                it.endTime = endTime + 1000
                viewModel.sendSelectMusic(it)
            }
        }

        override fun onRangeChanged(bar: RangeSeekBar?, left: Int, right: Int) {
            leftValue = left
            startTime = left
            rightValue = right
            endTime = right
        }

    }

    companion object {
        private const val AUDIO_SELECT = "audio_select"

        private const val TYPE = "TYPE"

        private const val VOLUME = "VOLUME"

        const val TYPE_SELECT = 1

        const val TYPE_EDIT = 2

        /**
         * A null audio is left out of the bundle. type and volume are always stored, and volume
         * falls back to 60.
         */
        fun newInstance(
            audio: AudioMusicInfo?,
            type: Int,
            volume: Int = 60
        ): EditMusicDialogFragment {

            val args = Bundle()
            if (audio != null) {
                args.putParcelable(AUDIO_SELECT, audio)
            }
            args.putInt(TYPE, type)
            args.putInt(VOLUME, volume)
            val dialog = EditMusicDialogFragment()
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Binds the crop UI first and then builds a fresh AudioMusicInfo from the fields. If audio is
     * null, editedAudio stays null, so saving in edit mode clears currentMusic.
     */
    private fun setupEditedAudio(audio: AudioMusicInfo?) {
        audio?.let {
            bindAudio(it)
            editedAudio = AudioMusicInfo(
                it.path,
                it.title,
                it.startTime,
                it.endTime,
                it.duration,
                it.artist,
                it.cover
            )
            cropRect = viewModel.cropRect
        }
    }

    private fun bindAudio(audio: AudioMusicInfo) {
        // The template duration is converted to an Int and multiplied by 1000, so 15 becomes
        // 15000.
        val videoDuration: Long = viewModel.aeFragmentInfo.duration.toInt() * 1000L
        // Untrimmed audio starts with a range as long as the video
        if (audio.startTime == 0 && audio.endTime == audio.duration) {
            startTime = 0
            endTime = videoDuration.toInt()
        } else {
            startTime = audio.startTime
            // A trimmed range is read back without the 1000 padding: audio stored as 5000..21000
            // gives startTime 5000 and endTime 20000.
            endTime = audio.endTime - 1000
        }
        binding.tvStart.text = TimeUtils.formatTime(startTime.toLong())
        binding.tvEnd.text = TimeUtils.formatTime(endTime.toLong())
        binding.musicCrop.setVideoDuration(videoDuration)
        binding.musicCrop.setStarProgress(startTime.toLong())
        // Waits for the crop view to have a width before applying the saved rect and the audio
        // duration. It then removes itself, so this runs on one layout pass only.
        binding.musicCrop.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (binding.musicCrop.width > 0) {
                    viewModel.cropRect?.let {
                        binding.musicCrop.setRect(it)
                    }
                    binding.musicCrop.setDuration(audio.duration)
                    binding.musicCrop.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        binding.musicCrop.onTouchListener = {
            viewModel.sendPauseMusic()
            binding.musicCrop.resetProgress()
        }
        // When the start handle moves, any current music is re-sent with the padded range, and the
        // new rect is stored in the view model.
        binding.musicCrop.onStartProgressChange = { cropRect ->
            if (viewModel.currentMusic != null) {
                val curAudio = viewModel.currentMusic
                curAudio?.startTime = startTime
                curAudio?.endTime = endTime + 1000
                viewModel.sendSelectMusic(curAudio!!)
            }
            viewModel.cropRect = cropRect
        }
        // The lambda parameters shadow the fields, hence this. below. If the end overshoots the
        // audio, both ends are pinned to the audio's tail: with duration 60000, video 15000 and
        // end 62000, the range becomes 45000..60000.
        binding.musicCrop.onRangeValuesChanged = { startTime, endTime ->
            this.startTime = startTime.toInt()
            this.endTime = if (endTime > audio.duration) {
                audio.duration
            } else {
                endTime.toInt()
            }
            if (endTime > audio.duration) {
                this.startTime = audio.duration - videoDuration.toInt()
            }
            binding.tvStart.text = TimeUtils.formatTime(this.startTime.toLong())
            binding.tvEnd.text = TimeUtils.formatTime(this.endTime.toLong())
        }
        // Called after every crop callback is attached.
        viewModel.sendInitPlayer()
    }

    private fun setupVolumeSeekBar() {
        binding.videoSeek.progress = volume
        binding.tvVolume.text = "$volume%"
        binding.videoSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Each user change launches its own coroutine, which emits the clamped value
                    // and applies it.
                    lifecycleScope.launch {
                        repeatOnLifecycle(Lifecycle.State.CREATED) {
                            // The minimum is 10 percent, so progress 4 is shown and applied as 10.
                            val value = if (progress <= 10) 10 else progress
                            binding.tvVolume.text ="$value%"
                            viewModel.setVolume(value)
                            viewModel.volumeFlow.emit(value)
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }


    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            // Decides which panel is shown and how onSaveClick behaves.
            type = it.getInt(TYPE, -1)
            when (type) {
                TYPE_SELECT -> {
                    binding.clMusicVolume.visibility = View.VISIBLE
                    arguments?.let { args ->
                        volume = args.getInt(VOLUME, 60)
                    }
                    setupVolumeSeekBar()
                }
                TYPE_EDIT -> {
                    binding.clMusicRangeItem.visibility = View.VISIBLE
                    setupEditedAudio(selectAudio)
                    lifecycleScope.launch {
                        repeatOnLifecycle(Lifecycle.State.CREATED) {
                            viewModel.musicProgressFlow.collect {
                                // Playback progress is relative to the range start, shifted back
                                // by 500. With startTime 5000 and progress 2000, the cursor goes
                                // to 6500.
                                binding.musicCrop.setProgress(startTime + it - 500)
                            }
                        }
                    }
                }
            }
            binding.tvMusicName.text = context?.getString(R.string.music_edit_default_music)
            selectAudio?.let {
                binding.tvMusicName.text = it.title
            }
            // A tap on the background dismisses without saving, btnConfirm runs onConfirmClick,
            // and btnClose runs onSaveClick.
            binding.rootContainer.setOnClickListener(::onCloseClick)
            binding.btnConfirm.setOnClickListener(::onConfirmClick)
            binding.btnClose.setOnClickListener(::onSaveClick)
        }
    }

    override fun initData() {
    }


    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onSaveClick(view: View) {
        // Ignores repeated taps that isFastClick reports as too quick.
        if (ClickUtils.isFastClick(view)) return
        when (type) {
            TYPE_SELECT -> {
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        viewModel.volumeFlow.emit(volume)
                        viewModel.setVolume(volume)
                    }
                }
            }
            TYPE_EDIT -> {
                // Commits the snapshot and the crop rect, and re-sends the music so playback uses
                // the saved range.
                viewModel.currentMusic = editedAudio
                editedAudio?.let {
                    viewModel.sendSelectMusic(it)
                }
                viewModel.cropRect = cropRect
            }
        }
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        if (ClickUtils.isFastClick(view)) return
        when (type) {
            TYPE_SELECT -> {

            }
            TYPE_EDIT -> {

            }
        }
        // Both type branches are empty, so confirming only sets the "CONFIM" flag in the arguments
        // and dismisses.
        arguments?.putBoolean("CONFIM", true)
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Detaches the range listener before the dialog goes away.
        binding.mrangeSeekbar.setOnRangeSeekBarChangeListener(null)
        super.onDismiss(dialog)

    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so it is made full-size, bottom-gravity, padding-free and
        // transparent here, with the custom animation applied.
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            window.setWindowAnimations(R.style.animate_dialog)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
