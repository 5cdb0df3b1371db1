/*
 * Lets the user edit one media clip passed in the arguments: pick a lookup-image colour filter,
 * set its audio mix level, trim a time range, turn it in 90-degree steps and move a crop box, then
 * returns the edited clip to the host activity as a result. loadMedia must run first, because it
 * fills the lateinit fields that every listener and applyFilter read. It keeps two copies of the
 * clip: defaultMediaObject collects the edits that get saved, and buildMedia is the rotated,
 * uncropped preview played through virtualVideo. The trim range lives in mOb and is refreshed
 * through updateRange from the range bar and thumbnail strip callbacks. Filter names chosen in the
 * list reach applyFilter through the view model's filterFlow.
 */
package com.video.music.editor.maker.ui.fragment.template.edit.filter

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.core.graphics.toColorInt
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.alvaza.BaseVirtual
import com.alvaza.PlayerControl
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.utils.CoreUtils
import com.alvaza.models.AspectRatioFitMode
import com.alvaza.models.MediaObject
import com.alvaza.models.VisualFilterConfig
import com.alvaza.utils.MiscUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.DialogFragmentEditTemplateVideoFilterBinding
import com.video.music.editor.maker.model.filterItems
import com.video.music.editor.maker.model.FilterItem
import com.video.music.editor.maker.util.FilePathHelper
import com.video.music.editor.maker.util.enableBottomInsetPadding
import com.video.music.editor.maker.util.enableTopInsetPadding
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.fragment.EditMediaViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.veimpl.data.model.VideoOb
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.ui.view.crop.CropView
import com.bribeza.video.veimpl.ui.view.extrangseekbar.RangSeekBarBase
import com.bribeza.video.veimpl.ui.view.extrangseekbar.TrimRangeSeekbarPlus
import com.bribeza.video.veimpl.ui.view.extrangseekbar.VideoTrimFixedView
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.bribeza.video.veimpl.util.TimeUtils
import kotlinx.coroutines.launch
import kotlin.math.min

class EditVideoFilterFragment : BaseFragment(R.layout.dialog_fragment_edit_template_video_filter) {
    internal val viewModel by viewModels<EditMediaViewModel>()
    private val binding: DialogFragmentEditTemplateVideoFilterBinding by viewBinding(CreateMethod.BIND)
    /**
     * Null when the argument is missing; initView then returns before any setup, so the lateinit
     * fields stay unset.
     */
    private val editAEMediaInfo by lazy { arguments?.getParcelable<EditAEMediaInfo>("edit_media_info") }
    private val mapString by lazy { arguments?.getString("create_video_funnel_map") ?: "" }
    private val adapter by lazy { YoloAdapter() }

    /**
     * Preview copy, rebuilt on every rebuildVideo with no clip or show rect, the current rotation
     * and the full intrinsic time range.
     */
    private lateinit var buildMedia: MediaObject
    /**
     * Trim range holder: nStart/nEnd hold range-bar positions, while rStart/rEnd and TStart/TEnd
     * hold the same positions scaled by the clip speed in updateRange.
     */
    private lateinit var mOb: VideoOb
    /**
     * Copy of the incoming clip that receives the filter, mix factor, crop, time range and angle;
     * saveResult puts it into the result.
     */
    private lateinit var defaultMediaObject: MediaObject
    /**
     * Stays -1 until loadMedia copies editAEMediaInfo.duration; onPlayerPrepared passes it to
     * fixClipRect and as 1f / duration to applyAspect.
     */
    private var duration = -1.0f
    /**
     * Degrees, kept to 0, 90, 180 or 270 by the modulo in onPlayClick.
     */
    private var rotation = 0
    /**
     * Crop in the rotated frame's coordinates; an empty rect makes onPlayerPrepared compute a
     * default one with fixClipRect.
     */
    private var cropRect = RectF()
    /**
     * Lower bound for the shown selection length, so start 2000 and end 2500 display 1000.
     */
    private val minGapMs = 1000
    /**
     * Lets only the first onPlayerPrepared launch setupTrimView; rebuilds after a rotation prepare
     * again but skip it.
     */
    private var isPendingInit = true
    /**
     * Highlights are applied to the range bar only the first time the player reports them.
     */
    private var highlightsPending = true
    /**
     * Created in loadMedia, rebuilt by rebuildVideo, released and nulled when the view is
     * destroyed.
     */
    private var virtualVideo: VirtualVideo? = null
    /**
     * Passed to setDefaultValue on every non-empty filter config built in applyFilter.
     */
    private var defaultValue = Float.NaN
    /**
     * Stays 0 unless the media metadata gives a positive duration; otherwise the smaller of that
     * and editAEMediaInfo.duration.
     */
    private var maxDuration = 0f
    private var filterConfig: VisualFilterConfig? = null
    private var isSeeking = false
    /**
     * Target of the last seek actually sent, used by seekTo to drop near-duplicate seeks.
     */
    private var lastSeekMs = 0L

    /**
     * Without arguments nothing is set up; an invalid media object finishes the host activity
     * instead.
     */
    override fun initView(savedInstanceState: Bundle?) {
        editAEMediaInfo ?: return
        if (MediaObjectUtils.isInvalid(editAEMediaInfo?.mediaObject)) {
            activity?.finish()
            return
        }
        binding.root.enableTopInsetPadding(true)
        binding.root.enableBottomInsetPadding(true)
        // Must precede initFlow and initView, whose listeners and filter collector read
        // buildMedia, defaultMediaObject and mOb.
        loadMedia()
        initFlow()
        initView()
    }

    /**
     * Selecting the first filter name in the view model makes the filterFlow collector call
     * applyFilter with it; an empty list selects nothing and updateList returns early.
     */
    override fun initData() {
        val context = context ?: return
        val list = filterItems(context)
        if (list.size > 0) {
            viewModel.updateFilter(list[0].name)
        }
        updateList(list)
    }

    /**
     * Sends at most one seek per 150 ms of target movement, e.g. after a seek to 1000 a request
     * for 1100 is dropped and 1200 goes through, while any target below 500 is always sent.
     * lastSeekMs is updated even when the player throws, and the error is only printed.
     */
    private fun seekTo(ms: Float) {
        val targetMs = ms.toInt()
        // Skip seeks that are too close to the previous one, except near the start
        if (targetMs < 500 || kotlin.math.abs(lastSeekMs - targetMs) > 150L) {
            try {
                binding.virtualVideoView.seekTo(MiscUtils.ms2s(targetMs))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            lastSeekMs = targetMs.toLong()
        }
    }

    /**
     * Takes range-bar positions, which run on the speed-adjusted timeline. With speed 2, minMs
     * 1000 and maxMs 3000 give rStart/TStart from 2000 and rEnd/TEnd from 6000, while nStart/nEnd
     * come from 1000 and 3000 unscaled; saveResult later writes TStart/TEnd as the clip's time
     * range.
     */
    private fun updateRange(minMs: Long, maxMs: Long) {
        mOb.nStart = MiscUtils.ms2s(minMs.toInt())
        mOb.nEnd = MiscUtils.ms2s(maxMs.toInt())
        val timeScale = MediaObjectUtils.getSpeed(defaultMediaObject)
        val rawStart = (minMs * timeScale).toInt()
        mOb.rStart = MiscUtils.ms2s(rawStart)
        val rawEnd = (maxMs * timeScale).toInt()
        mOb.rEnd = MiscUtils.ms2s(rawEnd)
        mOb.TStart = MiscUtils.ms2s(rawStart)
        mOb.TEnd = MiscUtils.ms2s(rawEnd)
        updateTimeLabels(minMs, maxMs)
    }

    /**
     * Feeds the thumbnail strip from its own VirtualVideo built on an unfiltered copy of
     * defaultMediaObject over its full intrinsic range, so thumbnails cover the whole clip without
     * the chosen filter. It reads the player's video size, which is why it runs only after the
     * first prepare. Item length is the trim span divided by speed and capped at maxDuration: a
     * 6000 span at speed 2 gives 3000, cut to 2500 when maxDuration is 2.5.
     */
    private fun setupTrimView() {
        val videoRatio =
            binding.virtualVideoView.videoWidth.toFloat() / binding.virtualVideoView.videoHeight
        val virtual = VirtualVideo()
        val scene = VirtualVideo.createScene()
        val tmpObject = MediaObjectUtils.copyMediaObject(defaultMediaObject)
        MediaObjectUtils.changeFilterList(tmpObject, null)
        val intrinsicDuration = MediaObjectUtils.getIntrinsicDuration(tmpObject)
        MediaObjectUtils.setTimeRange(tmpObject, 0f, intrinsicDuration)
        scene.addMedia(tmpObject)
        virtual.addScene(scene)
        binding.vtfvFixed.setVirtualVideo(
            videoRatio,
            virtual,
            MiscUtils.s2ms(maxDuration).toInt(),
            MiscUtils.s2ms(mOb.TStart).toLong()
        )
        binding.vtfvFixed.setStartThumb()
        val trimDurationMs = MiscUtils.s2ms(mOb.TEnd - mOb.TStart).toFloat()
        val trimLengthMs = (trimDurationMs / MediaObjectUtils.getSpeed(defaultMediaObject)).toInt()
        val maxDurationMs = maxDuration * 1000
        val cappedLength = if (trimLengthMs < maxDurationMs) trimLengthMs else maxDurationMs.toInt()
        binding.extRangeSeek.setItemDuration(cappedLength)
        // Both the split view and the range bar are hidden here, leaving the thumbnail strip as
        // the visible trim control.
        binding.splitVideoView.visibility = View.GONE
        binding.extRangeSeek.visibility = View.GONE
        seekTo(MiscUtils.s2ms(mOb.nStart + 0.25f).toFloat())
        // Re-syncs mOb with whatever the range bar now selects, which also refreshes the time
        // labels.
        updateRange(
            binding.extRangeSeek.getSelectedMinValue(),
            binding.extRangeSeek.getSelectedMaxValue()
        )
    }

    /**
     * Crop mapping is the inverse of rotatedCropRect for the same angle. With width 1920 and
     * rotation 90, a view crop of (0, 0, 1080, 500) becomes (1420, 0, 1920, 1080) in media
     * coordinates. An empty crop leaves the clip rect as it was. The result Intent is set on the
     * activity only; the caller navigates back afterwards.
     */
    private fun saveResult() {
        val cropSelectRect = binding.mediaCrop.crop
        if (!cropSelectRect.isEmpty) {
            val srcNet = MediaObjectUtils.getWidth(defaultMediaObject).toFloat()
            val srcSlt = MediaObjectUtils.getHeight(defaultMediaObject).toFloat()
            // Map the crop selection back into the unrotated media's coordinates
            val mappedRect = when (rotation) {
                90 -> RectF(
                    srcNet - cropSelectRect.bottom,
                    cropSelectRect.left,
                    srcNet - cropSelectRect.top,
                    cropSelectRect.right
                )

                180 -> RectF(
                    srcNet - cropSelectRect.right,
                    srcSlt - cropSelectRect.bottom,
                    srcNet - cropSelectRect.left,
                    srcSlt - cropSelectRect.top
                )

                270 -> RectF(
                    cropSelectRect.top,
                    srcSlt - cropSelectRect.right,
                    cropSelectRect.bottom,
                    srcSlt - cropSelectRect.left
                )

                else -> RectF(cropSelectRect)
            }
            MediaObjectUtils.setClipRectF(defaultMediaObject, mappedRect)
        }
        MediaObjectUtils.setTimeRange(
            defaultMediaObject,
            mOb.TStart,
            mOb.TEnd
        )
        MediaObjectUtils.setAngle(defaultMediaObject, rotation)
        val result = Intent()
        editAEMediaInfo!!.mediaObject = defaultMediaObject
        result.putExtra("edit_media_info", editAEMediaInfo)
        activity?.setResult(Activity.RESULT_OK, result)
    }

    /**
     * mapString must parse as a JSON string-to-string map here. The crop view's tap toggles
     * playback and then sets the play icon from the new playing state.
     */
    private fun initView() {
        val typeToken = object : TypeToken<Map<String, String>>() {}.type
        val mapData: Map<String, String> = GsonUtils.fromJson(mapString, typeToken)
        binding.filter.isSelected = true
        initListeners()

        binding.mediaCrop.visibility = View.VISIBLE
        binding.mediaCrop.setOverlayShadowColor("#50000000".toColorInt())
        binding.mediaCrop.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.mediaCrop.setIcropListener(object : CropView.ICropListener {
            override fun onClick() {
                if (binding.virtualVideoView.isPlaying()) binding.virtualVideoView.pause()
                else binding.virtualVideoView.start()
                binding.play.visibility =
                    if (binding.virtualVideoView.isPlaying()) View.GONE else View.VISIBLE
            }

            override fun onMove() {

            }
        })

        // Provisional ratio from the media size; onPlayerPrepared replaces it with the player's
        // decoded video size.
        val ratio = MediaObjectUtils.getWidth(defaultMediaObject).toDouble() /
                MediaObjectUtils.getHeight(
                    defaultMediaObject
                )
        binding.mediaCropFramePreview.setAspectRatio(ratio)
        binding.virtualVideoView.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO)
        binding.virtualVideoView.setOnPlaybackListener(object : PlayerControl.PlayerListener() {
            // Keeps playback inside nStart..nEnd, compared in milliseconds. If s2ms(nStart) is
            // 2000, a position of 1940 jumps back to nStart and 1960 does not; anything past nEnd
            // also jumps back and resets the bar's progress to the start.
            override fun onGetCurrentPosition(position: Float) {
                val posMs = MiscUtils.s2ms(position).toLong()
                if (posMs < MiscUtils.s2ms(mOb.nStart) - 50) {
                    binding.virtualVideoView.seekTo(mOb.nStart)
                }
                if (posMs > MiscUtils.s2ms(mOb.nEnd)) {
                    binding.virtualVideoView.seekTo(mOb.nStart)
                    binding.extRangeSeek.setProgress(MiscUtils.s2ms(mOb.nStart).toLong())
                } else {
                    binding.extRangeSeek.setProgress(posMs)
                }
                binding.vtfvFixed.setProgress(posMs)
            }

            // Auto repeat is on, so this rewinds to rStart and puts the bar's progress back on the
            // left handle.
            override fun onPlayerCompletion() {
                binding.virtualVideoView.seekTo(mOb.rStart)
                binding.extRangeSeek.setProgress(binding.extRangeSeek.getSelectedMinValue())
            }

            // Runs after every build, including rebuilds after rotation. The bar's duration is the
            // intrinsic duration divided by speed, e.g. 10 at speed 2 gives 5000 ms; handles and
            // labels come from nStart/nEnd. When isLandRotate reports a turned frame, width and
            // height are swapped both for the crop bounds and for the default crop.
            override fun onPlayerPrepared() {
                if (!MediaObjectUtils.isInvalid(buildMedia)) {
                    // Set programmatically, so the slider listener only updates the percent label
                    // and does not write the mix factor back.
                    binding.voiceSeek.progress =
                        MediaObjectUtils.getMixFactor(buildMedia)
                }
                val totalDuration: Float = MediaObjectUtils.getIntrinsicDuration(defaultMediaObject)
                binding.extRangeSeek.setDuration(
                    MiscUtils.s2ms(totalDuration / MediaObjectUtils.getSpeed(defaultMediaObject)).toLong()
                )
                binding.extRangeSeek.setSeekBarRangeValues(
                    MiscUtils.s2ms(mOb.nStart).toLong(),
                    MiscUtils.s2ms(mOb.nEnd).toLong()
                )
                binding.extRangeSeek.setProgress(MiscUtils.s2ms(mOb.nStart).toLong())
                updateTimeLabels(MiscUtils.s2ms(mOb.nStart).toLong(), MiscUtils.s2ms(mOb.nEnd).toLong())
                val aspect =
                    binding.virtualVideoView.videoWidth.toDouble() /
                            binding.virtualVideoView.videoHeight.toDouble()
                binding.mediaCropFramePreview.setAspectRatio(aspect)
                val netWidth = MediaObjectUtils.getWidth(buildMedia)
                val netHeight = MediaObjectUtils.getHeight(buildMedia)
                val isRotated = MediaObjectUtils.isLandRotate(buildMedia)
                val originalRect = if (isRotated)
                    RectF(0f, 0f, netHeight.toFloat(), netWidth.toFloat())
                else
                    RectF(0f, 0f, netWidth.toFloat(), netHeight.toFloat())
                if (cropRect.isEmpty) {
                    val tmp = Rect()
                    if (isRotated) {
                        MiscUtils.fixClipRect(duration, netHeight, netWidth, tmp)
                    } else {
                        MiscUtils.fixClipRect(duration, netWidth, netHeight, tmp)
                    }
                    cropRect = RectF(tmp)
                }
                binding.mediaCrop.initialize(cropRect, originalRect, 0)
                binding.mediaCrop.applyAspect(1f, 1f / duration)
                binding.mediaCrop.setCanMove(true)
                // The trim view is launched once; later prepares after rotation only refresh the
                // range bar and crop.
                if (isPendingInit) {
                    isPendingInit = false
                    lifecycleScope.launch {
                        setupTrimView()
                    }
                }
            }
        })
        binding.extRangeSeek.setHorizontalScrollBarEnabled(false)
        binding.extRangeSeek.setMoveMode(true)
        binding.extRangeSeek.setOnRangSeekBarChangeListener(object :
            RangSeekBarBase.RangeSeekListener {
            // Holds the pointer id from onPointerDown until onRangeChanged; it is reset to 0
            // there, so stray onProgress calls with no active pointer do nothing.
            private var mode = 0
            // Id 0 is never accepted. A nonzero id pauses a playing video, and then id 3 is
            // refused; when the video was not playing, every nonzero id is accepted.
            override fun onPointerDown(which: Int): Boolean {
                mode = which
                if (which != 0 && binding.virtualVideoView.isPlaying()) {
                    binding.virtualVideoView.pause()
                    binding.play.visibility =
                        if (binding.virtualVideoView.isPlaying()) View.GONE else View.VISIBLE
                    return mode != 3
                }
                return which != 0
            }

            // Ids 1 and 2 preview the dragged point and refresh labels from the bar's current
            // selection; id 3 only seeks.
            override fun onProgress(progress: Long) {
                when (mode) {
                    1, 2 -> {
                        seekTo(progress.toInt().toFloat())
                        val left = binding.extRangeSeek.getSelectedMinValue()
                        val right = binding.extRangeSeek.getSelectedMaxValue()
                        updateTimeLabels(left, right)
                    }

                    3 -> seekTo(progress.toInt().toFloat())
                }
            }

            // Ids 1 and 2 commit the selection to mOb after seeking to the moved edge; id 3 seeks
            // to the value passed in valueType.
            override fun onRangeChanged(minValue: Long, maxValue: Long, valueType: Long) {
                when (mode) {
                    1 -> {
                        seekTo(minValue.toFloat())
                        updateRange(
                            binding.extRangeSeek.getSelectedMinValue(),
                            binding.extRangeSeek.getSelectedMaxValue()
                        )
                    }

                    2 -> {
                        isSeeking = true
                        seekTo(maxValue.toFloat())
                        updateRange(
                            binding.extRangeSeek.getSelectedMinValue(),
                            binding.extRangeSeek.getSelectedMaxValue()
                        )
                    }

                    3 -> {
                        isSeeking = false
                        seekTo(valueType.toFloat())
                    }
                }
                mode = 0
            }
        })
        // Pressing pauses and previews the pressed point; dragging a range refreshes only the
        // labels and previews the start, and mOb changes only on release.
        binding.extRangeSeek.setItemVideo(object :
            TrimRangeSeekbarPlus.ItemListener {
            override fun onPressed(position: Int) {
                binding.virtualVideoView.pause()
                binding.play.visibility =
                    if (binding.virtualVideoView.isPlaying()) View.GONE else View.VISIBLE
                seekTo(position.toFloat())
            }

            override fun onRangeReleased(start: Long, end: Long) {
                updateRange(start, end)
            }

            override fun onProgressDragged(position: Long) {
                seekTo(position.toFloat())
            }

            override fun onRangeDragged(start: Long, end: Long) {
                updateTimeLabels(start, end)
                seekTo(start.toFloat())
            }
        })
        // The listener returns false whatever the event; highlight data is read as an IntArray.
        binding.virtualVideoView.setOnInfoListener { kind, _, data ->
            if (kind != 2 && kind == BaseVirtual.INFO_WHAT_GET_VIDEO_HIGHTLIGHTS && data != null) {
                if (highlightsPending) {
                    binding.extRangeSeek.setHighLights(data as IntArray)
                    highlightsPending = false
                }
            }
            false
        }
        binding.voiceSeek.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // User changes go to both copies so the preview audio and the saved clip keep the same
            // mix level.
            override fun onProgressChanged(seekBar: SeekBar?, value: Int, fromUser: Boolean) {
                binding.voicePercent.setText("$value%")
                if (fromUser) {
                    MediaObjectUtils.setMixFactor(buildMedia, value)
                    MediaObjectUtils.setMixFactor(defaultMediaObject, value)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        binding.vtfvFixed.visibility = View.VISIBLE
        // The thumbnail strip pauses, previews positions and commits range changes to mOb through
        // updateRange.
        binding.vtfvFixed.setListener(object :
            VideoTrimFixedView.ProgressListener {
            override fun onPause() {
                binding.virtualVideoView.pause()
                binding.play.visibility =
                    if (binding.virtualVideoView.isPlaying()) View.GONE else View.VISIBLE
            }

            override fun onProgress(position: Long) {
                seekTo(position.toFloat())
            }

            override fun onRangeChanged(left: Long, right: Long) {
                updateRange(left, right)
            }
        })
    }

    private fun initListeners() {
        binding.filter.setOnClickListener { onFilterTabClick(it) }
        binding.volume.setOnClickListener { onMusicTabClick(it) }
        binding.close.setOnClickListener { onBackClick(it) }
        binding.confirm.setOnClickListener { onSaveBackClick(it) }
        // The rotate button is wired to onPlayClick, which turns the frame.
        binding.rotate.setOnClickListener { onPlayClick(it) }
    }

    private fun formatTime(progress: Long = 0L): String {
        // Negative positions display as zero.
        return TimeUtils.formatTime(progress.coerceAtLeast(0L))
    }

    private fun updateTimeLabels(start: Long, end: Long) {
        binding.frontTime.setText(formatTime(start))
        binding.behindTime.setText(formatTime(end))
        // Never shows less than minGapMs, even when the handles are closer than that.
        val diff = (end - start).coerceAtLeast(minGapMs.toLong())
        binding.remainTime.setText(formatTime(diff))
    }

    private fun onBackClick(view: View) {
        if (view.isThrottled()) return
        // Leaves without calling saveResult, so no result is set here.
        activity?.onBackPressed()
    }

    private fun onSaveBackClick(view: View) {
        if (view.isThrottled()) return
        // The result must be set before the back press, so it is already on the activity when it
        // finishes.
        saveResult()
        activity?.onBackPressed()
    }

    private fun onFilterTabClick(v: View) {
        binding.recyclerview.visibility = View.VISIBLE
        binding.bgMusicController.visibility = View.GONE
        binding.filter.isSelected = true
        binding.volume.isSelected = false
    }

    private fun onMusicTabClick(view: View) {
        binding.recyclerview.visibility = View.GONE
        binding.bgMusicController.visibility = View.VISIBLE
        binding.filter.isSelected = false
        binding.volume.isSelected = true
    }

    /**
     * Pauses, clears cropRect so the next prepare computes a default crop for the turned frame,
     * advances rotation (270 wraps to 0) and rebuilds the preview.
     */
    private fun onPlayClick(view: View) {
        if (view.isThrottled()) return
        if (binding.virtualVideoView.isPlaying()) binding.virtualVideoView.pause()
        binding.play.visibility =
            if (binding.virtualVideoView.isPlaying()) View.GONE else View.VISIBLE
        cropRect.setEmpty()
        rotation = (rotation + 90) % 360
        rebuildVideo()
    }

    /**
     * The buildMedia copied here uses rotation before it is read from the media; rebuildVideo at
     * the end replaces it with a copy at the stored angle. All three pairs in mOb start equal to
     * the media's trim start and end.
     */
    private fun loadMedia() {
        editAEMediaInfo ?: return
        val media = editAEMediaInfo!!.mediaObject!!
        defaultMediaObject = MediaObjectUtils.copyMediaObject(media)
        cropRect = rotatedCropRect(media)
        buildMedia = copyWithRotation()
        duration = editAEMediaInfo!!.duration
        rotation = MediaObjectUtils.getAngle(media)
        MediaObjectUtils.setAngle(media, rotation)
        val metaDuration = VirtualVideo.getMediaInfo(MediaObjectUtils.getMediaPath(media), null)
        if (metaDuration > 0f) {
            maxDuration = min(metaDuration, editAEMediaInfo!!.duration)
        }
        val trimStart = MediaObjectUtils.getTrimStart(defaultMediaObject)
        val trimEnd = MediaObjectUtils.getTrimEnd(defaultMediaObject)
        mOb = VideoOb(
            trimStart,
            trimEnd,
            trimStart,
            trimEnd,
            trimStart,
            trimEnd,
            0, null, 0
        )
        MediaObjectUtils.setTimeRange(defaultMediaObject, mOb.TStart, mOb.TEnd)
        // Must exist before rebuildVideo, which only adds scenes and builds through this instance.
        virtualVideo = VirtualVideo()
        rebuildVideo()
    }

    /**
     * Maps the stored clip rect from media coordinates into the coordinates of the frame turned by
     * the media's angle. With width 1920 and angle 90, (1420, 0, 1920, 1080) becomes (0, 0, 1080,
     * 500); angle 0 returns a plain copy.
     */
    private fun rotatedCropRect(media: MediaObject): RectF {
        val rect = MediaObjectUtils.getClipRectF(media)
        val rot = MediaObjectUtils.getAngle(media)
        if (rot == 0) return RectF(rect)
        val netW = MediaObjectUtils.getWidth(media)
        val netH = MediaObjectUtils.getHeight(media)
        val mappedRect = RectF()
        when (rot) {
            90 -> mappedRect.set(
                rect.top,
                netW - rect.right,
                rect.bottom,
                netW - rect.left
            )

            180 -> mappedRect.set(
                netW - rect.right,
                netH - rect.bottom,
                netW - rect.left,
                netH - rect.top
            )

            270 -> mappedRect.set(
                netH - rect.bottom,
                rect.left,
                netH - rect.top,
                rect.right
            )

            else -> mappedRect.set(rect)
        }
        return RectF(mappedRect)
    }

    /**
     * Clip and show rects are cleared so the preview shows the whole frame and the crop view draws
     * the selection on top of it.
     */
    private fun copyWithRotation(): MediaObject {
        val copy = MediaObjectUtils.copyMediaObject(defaultMediaObject)
        MediaObjectUtils.setAspectRatioFitMode(copy, AspectRatioFitMode.KEEP_ASPECTRATIO)
        MediaObjectUtils.setClipRect(copy, null)
        MediaObjectUtils.setShowRectF(copy, null)
        MediaObjectUtils.setAngle(copy, rotation)
        return copy
    }

    /**
     * Resets the player and the virtual video before adding a fresh scene, so only one copy of the
     * clip is ever built. buildMedia spans its full intrinsic range so the range bar can select
     * any part; build errors are printed and swallowed.
     */
    private fun rebuildVideo() {
        binding.virtualVideoView.reset()
        virtualVideo?.reset()
        val scene = VirtualVideo.createScene()
        buildMedia = copyWithRotation()
        val intrinsicDuration = MediaObjectUtils.getIntrinsicDuration(buildMedia)
        MediaObjectUtils.setTimeRange(buildMedia, 0f, intrinsicDuration)
        scene.addMedia(buildMedia)
        virtualVideo?.addScene(scene)
        try {
            binding.virtualVideoView.setAutoRepeat(true)
            binding.virtualVideoView.setPreviewAspectRatio(0f)
            virtualVideo?.build(binding.virtualVideoView)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * The observer is tied to the view lifecycle: pausing stops playback, and view destruction
     * stops the player, detaches every listener, releases both thumbnail views and nulls
     * virtualVideo.
     */
    private fun initFlow() {
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                binding.virtualVideoView.pause()
                binding.play.visibility =
                    if (binding.virtualVideoView.isPlaying()) View.GONE else View.VISIBLE
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                binding.virtualVideoView.stop()
                binding.virtualVideoView.cleanUp()
                binding.virtualVideoView.setOnPlaybackListener(null)
                binding.virtualVideoView.setOnInfoListener(null)
                binding.mediaCrop.setIcropListener(null)
                binding.extRangeSeek.setOnRangSeekBarChangeListener(null)
                binding.extRangeSeek.setItemVideo(null)
                binding.splitVideoView.destroy()
                binding.vtfvFixed.release()
                binding.vtfvFixed.setListener(null)
                virtualVideo?.release()
                virtualVideo = null
            }
        })
        // Each filter name emitted by the view model while the fragment is at least CREATED is
        // applied to both media copies.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.filterFlow.collect { applyFilter(it) }
            }
        }
    }

    /**
     * The null-adapter check keeps the delegate from being registered more than once across
     * updateList calls.
     */
    private fun ensureAdapter() {
        if (binding.recyclerview.adapter == null) {
            adapter.register(FilterItem::class.java, FilterItemViewDelegate(viewModel))
            binding.recyclerview.adapter = adapter
        }
    }

    /**
     * Maps a localized display name to a lookup asset; the none entry and any unknown name give an
     * empty config. For a named filter, the PNG is copied from the assets into app storage and its
     * path is used. Both copies get the same config so the preview matches what is saved.
     */
    internal fun applyFilter(type: String) {
        val ctx = context ?: return
        val filterType = when (type) {
            ctx.getString(R.string.filter_none) -> ""
            ctx.getString(R.string.filter_bright) -> "lookup3"
            ctx.getString(R.string.filter_story) -> "lookup2"
            ctx.getString(R.string.filter_natural) -> "lookup10"
            ctx.getString(R.string.filter_warm) -> "lookup7"
            ctx.getString(R.string.filter_dew) -> "lookup8"
            ctx.getString(R.string.filter_pink) -> "lookup9"
            ctx.getString(R.string.filter_dark) -> "lookup1"
            ctx.getString(R.string.filter_memo) -> "lookup4"
            ctx.getString(R.string.filter_ginkgo) -> "lookup5"
            ctx.getString(R.string.filter_diamond) -> "lookup6"
            else -> ""
        }
        val isEmpty = filterType.isEmpty()
        val lookupPath = if (!isEmpty) {
            val outPath = FilePathHelper.appFilePath(filterType, "png")
            CoreUtils.assetRes2File(ctx.assets, "filter/lookup/$filterType.png", outPath)
            outPath
        } else null
        filterConfig = if (isEmpty) {
            VisualFilterConfig(0)
        } else {
            VisualFilterConfig(lookupPath).also { it.setDefaultValue(defaultValue) }
        }
        MediaObjectUtils.changeFilter(buildMedia, filterConfig)
        MediaObjectUtils.changeFilter(defaultMediaObject, filterConfig)
    }

    /**
     * An empty list leaves the recycler view and its adapter untouched.
     */
    private fun updateList(data: List<FilterItem>) {
        if (data.isEmpty()) return
        ensureAdapter()
        adapter.setList(data)
    }

    companion object {
        /**
         * The bundle keys must match the ones read by editAEMediaInfo and mapString.
         */
        fun newInstance(editAEMediaInfo: EditAEMediaInfo, mapString: String): EditVideoFilterFragment {
            val args = Bundle().apply {
                putParcelable("edit_media_info", editAEMediaInfo)
                putString("create_video_funnel_map", mapString)
            }
            return EditVideoFilterFragment().apply { arguments = args }
        }
    }
}
