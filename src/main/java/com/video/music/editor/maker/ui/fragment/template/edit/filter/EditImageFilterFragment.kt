/*
 * Lets the user crop and rotate one template media item against a set aspect ratio, and optionally
 * swap the item for one picked in SelectMediaActivity. The item is previewed in a VirtualVideo
 * player under a CropView overlay. initView keeps two copies of the incoming MediaObject:
 * defaultMediaObject stays as received and supplies the original show rect, while mediaObject
 * takes every rotation and crop. setupListeners wires the controls, sizes the preview and calls
 * initPlayer, which moves the stored clip rect into display coordinates in cropRect and builds the
 * scene; once the player is prepared, adjustCropRect hands cropRect to the crop view. On confirm,
 * the displayed crop is mapped back to unrotated media coordinates, written into the shared
 * EditAEMediaInfo and set as the activity's result.
 */
package com.video.music.editor.maker.ui.fragment.template.edit.filter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.GsonUtils
import com.alvaza.PlayerControl
import com.alvaza.VirtualVideo
import com.alvaza.exception.InvalidStateException
import com.alvaza.models.FlipType
import com.alvaza.models.MediaObject
import com.alvaza.models.MediaType
import com.alvaza.utils.MiscUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.DialogFragmentEditTemplateImageFilterBinding
import com.video.music.editor.maker.ui.activity.SelectMediaActivity
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.enableBottomInsetPadding
import com.video.music.editor.maker.util.enableTopInsetPadding
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.fragment.EditMediaViewModel
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.data.model.parse.ReplaceMedia
import com.bribeza.video.veimpl.ui.view.crop.CropView
import com.bribeza.video.veimpl.util.MediaObjectUtils as MediaUtils

/** 图片滤镜编辑 */
class EditImageFilterFragment : BaseFragment(R.layout.dialog_fragment_edit_template_image_filter) {

    companion object {
        /**
         * Packs the arguments under the keys that the lazy fields below read back.
         */
        fun newInstance(
            info: EditAEMediaInfo,
            funnelMap: String,
            from: String
        ): EditImageFilterFragment {
            return EditImageFilterFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("edit_media_info", info)
                    putString("create_video_funnel_map", funnelMap)
                    putString("FROM_SOURCE", from)
                }
            }
        }
    }

    /**
     * This one instance is changed by the replacement result and by confirmEdit before it is put
     * into the result intent.
     */
    private val editMediaInfo by lazy {
        arguments?.getParcelable<EditAEMediaInfo>("edit_media_info")
    }
    private val mapString by lazy {
        arguments?.getString("create_video_funnel_map") ?: ""
    }
    private val fromSource by lazy {
        arguments?.getString("FROM_SOURCE") ?: ""
    }

    /**
     * Shared with the host activity; it supplies selectedTemplate and selectedCategory for the
     * reports and the media picker.
     */
    private val viewModel by activityViewModels<EditMediaViewModel>()
    private val binding by viewBinding(DialogFragmentEditTemplateImageFilterBinding::class.java)

    /**
     * Baseline copy of the incoming media; confirmEdit reads its show rect as the base for the new
     * one.
     */
    private lateinit var defaultMediaObject: MediaObject
    /**
     * Working copy that receives rotation, replacement and crop changes.
     */
    private lateinit var mediaObject: MediaObject

    private var virtualVideo: VirtualVideo? = null
    private var duration = 0f
    /**
     * Updated from the playback listener and reset to 0 when playback completes.
     */
    private var currentPosition = 0f

    /**
     * 用于裁剪的比例
     */
    private var aspectRatio = -1f

    /**
     * 裁剪区域
     */
    private var cropRect: RectF = RectF()


    /**
     * Returns without any setup when the arguments hold no info, and finishes the activity when
     * MediaUtils.isNull reports the media as null. Both copies and aspectRatio must be set before
     * updateClipRect and setupListeners run, because both read them.
     */
    override fun initView(savedInstanceState: Bundle?) {

        editMediaInfo ?: return
        val sourceMediaObject = editMediaInfo!!.mediaObject
        if (MediaUtils.isNull(sourceMediaObject)) {
            activity?.finish()
            return
        }
        binding.root.enableTopInsetPadding(true)
        binding.root.enableBottomInsetPadding(true)
        observeLifecycle()
        // Two separate copies are made: defaultMediaObject is the baseline and mediaObject is the
        // one edited.
        defaultMediaObject = MediaUtils.copyMediaObject(sourceMediaObject)
        mediaObject = MediaUtils.copyMediaObject(sourceMediaObject)
        aspectRatio = editMediaInfo!!.aspectRatio
        binding.virtualVideoView.previewAspectRatio = aspectRatio
        updateClipRect()
        setupListeners()

    }

    private fun observeLifecycle() {
        // Tied to the view lifecycle, so teardown happens when the view is destroyed. Playback
        // stops before cleanup, and both listeners are cleared before the VirtualVideo is released
        // and dropped.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding.virtualVideoView.stop()
                binding.virtualVideoView.cleanUp()
                binding.virtualVideoView.setOnPlaybackListener(null)
                binding.mediaCrop.setIcropListener(null)
                virtualVideo?.release()
                virtualVideo = null
            }
        })
    }

    /**
     * Handles two result shapes from SelectMediaActivity. A select_local_media_list result
     * replaces the media: it records video or image in replaceMedia, swaps both
     * editMediaInfo.mediaObject and the working copy, and resets aspectRatio by source. It then
     * reruns updateClipRect and setupListeners to rebuild the preview. An edit_media_info result
     * only updates editMediaInfo's media and replaceMedia and does not rebuild the preview.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data ?: return@registerForActivityResult
                if (data.hasExtra("select_local_media_list")) {
                    // 更换了媒体重新加载
                    val mediaList: ArrayList<LocalMedia> =
                        data.getParcelableArrayListExtra("select_local_media_list") ?: arrayListOf()
                    // Only the first selected item is used; an empty list leaves everything as it
                    // was.
                    if (editMediaInfo != null && mediaList.isNotEmpty()) {
                        val media = mediaList[0]
                        val newMediaObj = MediaUtils.createMediaObject(media)
                        val mediaType = MediaUtils.getMediaType(newMediaObj)
                        // A null media type skips the whole replacement. Types other than video or
                        // image still replace the media but leave replaceMedia unchanged.
                        if (mediaType != null) {
                            when (mediaType) {
                                MediaType.MEDIA_VIDEO_TYPE -> {
                                    editMediaInfo?.replaceMedia = ReplaceMedia.VIDEO
                                }

                                MediaType.MEDIA_IMAGE_TYPE -> {
                                    editMediaInfo?.replaceMedia = ReplaceMedia.IMAGE
                                }

                                else -> {
                                }
                            }
                            editMediaInfo?.mediaObject = newMediaObj
                            mediaObject = MediaUtils.copyMediaObject(newMediaObj)
                            // For music album crops the ratio follows the new media, so a
                            // 1080x1920 picture gives 0.5625; a zero width or height keeps the old
                            // ratio. For AE video crops the ratio from editMediaInfo is restored.
                            // Any other source keeps the current aspectRatio.
                            when (fromSource) {
                                "FROM_MUSIC_ALBUM_CROP_IMAGE" -> {
                                    if (media.width > 0 && media.height > 0) {
                                        aspectRatio =
                                            media.width
                                                .toFloat() / media.height.toFloat()
                                        binding.virtualVideoView.previewAspectRatio = aspectRatio
                                    }
                                }

                                "FROM_AE_VIDEO_CROP_IMAGE" -> {
                                    if (editMediaInfo != null) {
                                        aspectRatio = editMediaInfo!!.aspectRatio
                                        binding.virtualVideoView.previewAspectRatio = aspectRatio
                                    }
                                }
                            }
                            updateClipRect()
                            // Running setupListeners again replaces the click listeners and,
                            // through initPlayer, creates a new VirtualVideo.
                            setupListeners()
                        }
                    }
                } else if (data.hasExtra("edit_media_info")) {
                    val info = data.getParcelableExtra<EditAEMediaInfo>("edit_media_info")
                        ?: return@registerForActivityResult
                    if (editMediaInfo != null) {
                        val newMediaObj = info.mediaObject
                        val mediaType = MediaUtils.getMediaType(newMediaObj)
                        if (mediaType != null) {
                            when (mediaType) {
                                MediaType.MEDIA_VIDEO_TYPE -> {
                                    editMediaInfo?.replaceMedia = ReplaceMedia.VIDEO
                                }

                                MediaType.MEDIA_IMAGE_TYPE -> {
                                    editMediaInfo?.replaceMedia = ReplaceMedia.IMAGE
                                }

                                else -> {
                                }
                            }
                            editMediaInfo?.mediaObject = newMediaObj
                        }
                    }
                }
            }
        }

    fun onLazyLoad() {
    }

    /**
     * Clears the show rect and clip rect first, so the rebuilt scene renders the whole media, then
     * adds 180 degrees for a flip or 90 for a rotation. A rotation hides the crop view, and
     * onPlayerPrepared shows it again once the rebuilt scene is ready. cropRect is recomputed for
     * the new orientation when a positive ratio is set; otherwise it is emptied so adjustCropRect
     * fills it later.
     */
    private fun rotateMedia(isFlip: Boolean) {
        var rotate = MediaUtils.getAngle(mediaObject)
        MediaUtils.setShowRectF(mediaObject, null)
        MediaUtils.setClipRect(mediaObject, null)

        if (isFlip) {
            rotate += 180
            MediaUtils.setAngle(mediaObject, rotate)
        } else {
            binding.mediaCrop.visibility = View.INVISIBLE
            rotate += 90
            MediaUtils.setAngle(mediaObject, rotate)
        }

        if (aspectRatio > 0) {
            cropRect = computeCropRect(aspectRatio)
        } else {
            cropRect.setEmpty()
        }
    }

    // 根据比例计算裁剪区域
    private fun computeCropRect(asp: Float): RectF {
        // When rotated, the media's height and width are swapped before MiscUtils.fixClipRect
        // fills rect, so the rect is in display orientation. For example, a 1920x1080 media at 90
        // degrees is treated as 1080 wide and 1920 high.
        val rect = Rect()
        val mediaRealW: Int = MediaUtils.getWidth(mediaObject)
        val mediaRealH: Int = MediaUtils.getHeight(mediaObject)
        if (isRotated()) {
            MiscUtils.fixClipRect(asp, mediaRealH, mediaRealW, rect)
        } else {
            MiscUtils.fixClipRect(asp, mediaRealW, mediaRealH, rect)
        }
        return RectF(rect)
    }

    /**
     * Does nothing when the crop view has no crop. Otherwise it maps the displayed crop back to
     * unrotated media coordinates, reshapes the default show rect to the crop's ratio, stores both
     * on mediaObject and finishes the activity.
     */
    private fun confirmEdit() {
        // 获取裁剪框
        if (binding.mediaCrop.getCrop() == null) return
        val clipRect: RectF = binding.mediaCrop.getCrop()
        val mediaRealWidth: Int = MediaUtils.getWidth(mediaObject)
        val mediaRealHeight: Int = MediaUtils.getHeight(mediaObject)
        var rotate = MediaUtils.getAngle(mediaObject)
        // 得出真正的裁剪框界面值
        var cRect: RectF? = null
        // 注意：镜像也会影响旋转
        if (MediaUtils.getFlipType(mediaObject) == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            // A combined vertical and horizontal flip counts as another 180 degrees, so 90 becomes
            // 270 and 270 becomes 90.
            rotate += 180
            rotate %= 360
        }
        // Only the exact values 90, 180 and 270 are transformed; any other angle uses the crop as
        // is. At 90 degrees, with media width 1000 and crop (100,200,400,600), the result is
        // (400,100,800,400).
        when (rotate) {
            90 -> {
                cRect = RectF(
                    mediaRealWidth - clipRect.bottom,
                    clipRect.left,
                    mediaRealWidth - clipRect.bottom + clipRect.height(),
                    clipRect.left + clipRect.width()
                )
            }

            // With media 1000x800 and crop (100,200,400,600), the result is (600,200,900,600):
            // reflected through the center, with the size kept.
            180 -> {
                cRect = RectF(
                    mediaRealWidth - clipRect.right,
                    mediaRealHeight - clipRect.bottom,
                    mediaRealWidth - clipRect.right + clipRect.width(),
                    mediaRealHeight - clipRect.bottom + clipRect.height()
                )
            }

            // With media height 800 and crop (100,200,400,600), the result is (200,400,600,700),
            // with width and height swapped.
            270 -> {
                cRect = RectF(
                    clipRect.top,
                    mediaRealHeight - clipRect.right,
                    clipRect.top + clipRect.height(),
                    mediaRealHeight - clipRect.right + clipRect.width()
                )
            }

            else -> {
                cRect = RectF(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom)
            }
        }

        MediaUtils.setClipRectF(mediaObject, cRect)
        // 处理正方形裁剪
        val mediaRect = MediaUtils.getShowRectF(defaultMediaObject)
        // The else branch runs only for an empty crop or a show rect exactly 1 by 1. Otherwise the
        // height is kept and the width is rebuilt around the same center to match the crop's
        // ratio. For example, show rect (0.2,0,0.8,1) with a 400x300 crop gives a half width of
        // 0.667 and the rect (-0.167,0,1.167,1).
        if (!cRect!!.isEmpty && (mediaRect.width() != mediaRect.height() || mediaRect.width() != 1f)) {
            // 不是正方形
            val originalAspectRatio: Float = cRect.width() / cRect.height()
            val centerX: Float = mediaRect.centerX()
            val halfWidth = mediaRect.height() * originalAspectRatio / 2
            mediaRect.left = centerX - halfWidth
            mediaRect.right = mediaRect.left + halfWidth * 2
            MediaUtils.setShowRectF(mediaObject, mediaRect)
        } else {
            // 正方形不需处理
            MediaUtils.setShowRectF(mediaObject, null)
        }

        // Without info, the activity finishes with no result set here; with info, the updated
        // object goes out together with the pre_process_after_image_edit flag.
        if (editMediaInfo != null) {
            val intent = Intent()
            editMediaInfo!!.mediaObject = mediaObject
            intent.putExtra("edit_media_info", editMediaInfo)
            intent.putExtra("pre_process_after_image_edit", true)
            activity?.setResult(Activity.RESULT_OK, intent)
        }
        activity?.finish()
        // 保存广告
        showSaveAd()
    }

    /**
     * Registers every control, points the back arrow by layout direction, sizes the preview and
     * ends with initPlayer, so it must run after mediaObject and aspectRatio are set.
     */
    private fun setupListeners() {
        binding.back.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            activity?.onBackPressed()
        }
        binding.btnConfirm.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            // 漏斗上报
            reportConfirm()
            // Reports first, so the event is sent before confirmEdit finishes the activity.
            confirmEdit()
        }
        binding.virtualVideoView.setOnClickListener {
        }
        binding.rotate.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            // A rotation rebuilds the scene from scratch and restarts playback; the crop view
            // returns when the player reports prepared.
            rotateMedia(false)
            buildScene()
            binding.virtualVideoView.start()
        }

        binding.mediaCrop.setOverlayShadowColor(Color.parseColor("#50000000"))
        binding.mediaCrop.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // A tap on the crop overlay toggles preview playback.
        binding.mediaCrop.setIcropListener(object : CropView.ICropListener {
            override fun onMove() {
            }

            override fun onClick() {
                if (binding.virtualVideoView.isPlaying) {
                    binding.virtualVideoView.pause()
                } else {
                    binding.virtualVideoView.start()
                }
            }
        })

        binding.btnReplace.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            // 漏斗上报
            reportReplace()
            // Template id and state go to the picker as JSON in edit_media_funnel_map; with no
            // selected template the map stays empty.
            val paramsMap = mutableMapOf<String, Any>()
            val response = viewModel.selectedTemplate
            if (response != null) {
                paramsMap["tpl_id"] = response.id
                paramsMap["tpl_state"] =
                    if (response.isSegmentation()) "special" else "normal"
            }
            val intent = Intent(context, SelectMediaActivity::class.java)
            // Only the AE video source with a template whose pictureNeed is above 0 asks for
            // MediaLimit(1, 0, true); every other case uses MediaLimit(0, 1, true).
            val mediaLimit: MediaLimit = when (fromSource) {
                "FROM_MUSIC_ALBUM_CROP_IMAGE" -> {
                    MediaLimit(0, 1, true)
                }

                "FROM_AE_VIDEO_CROP_IMAGE" -> {
                    val staticPicCount = viewModel.selectedTemplate?.pictureNeed ?: 0
                    if (staticPicCount > 0) {
                        MediaLimit(1, 0, true)
                    } else {
                        MediaLimit(0, 1, true)
                    }
                }

                else -> {
                    MediaLimit(0, 1, true)
                }
            }
            intent.putExtra("template_category", viewModel.selectedCategory)
            intent.putExtra("video_media_limit", mediaLimit)
            intent.putExtra(
                "video_template_state",
                viewModel.selectedTemplate?.isSegmentation() ?: false
            )
            intent.putExtra("create_video_funnel_map", mapString)
            intent.putExtra("edit_media_funnel_map", GsonUtils.toJson(paramsMap))
            // The pick comes back through resultLauncher.
            resultLauncher.launch(intent)
        }

        if (RtlChecker.isRtl()) {
            binding.back.rotation = 180f
        } else {
            binding.back.rotation = 0f
        }

        updateAspectRatio()
        // 顶部预览视频的初始化
        initPlayer()
    }

    /**
     * Resets both the view and the VirtualVideo before adding a single scene that holds the
     * working media. An InvalidStateException from build is printed and not rethrown.
     */
    private fun buildScene() {
        // 重置预览
        binding.virtualVideoView.reset()
        virtualVideo?.reset()

        val scene = VirtualVideo.createScene()
        scene.addMedia(mediaObject)
        virtualVideo?.addScene(scene)
        try {
            virtualVideo?.build(binding.virtualVideoView)
        } catch (e: InvalidStateException) {
            e.printStackTrace()
        }
    }

    /**
     * True for 90 and 270 (270 % 180 = 90) and false for 0 and 180; this drives the width and
     * height swaps elsewhere.
     */
    private fun isRotated(): Boolean {
        return MediaUtils.getAngle(mediaObject) % 180 != 0
    }

    /**
     * The preview ratio follows the displayed orientation: 1920x1080 gives 1.778 unrotated and
     * 0.5625 when rotated.
     */
    private fun updateAspectRatio() {
        val mediaRealWidth = MediaUtils.getWidth(mediaObject)
        val mediaRealHeight = MediaUtils.getHeight(mediaObject)
        val ratio = if (isRotated()) mediaRealHeight * 1.0f / mediaRealWidth
        else mediaRealWidth * 1.0f / mediaRealHeight
        binding.virtualVideoView.previewAspectRatio = ratio
        binding.mediaCropFramePreview.setAspectRatio(ratio)
    }

    // 确定漏斗上报
    private fun reportConfirm() {
        // Sends nothing when no template is selected; it adds the pro state to the fields that
        // reportReplace sends.
        val response = viewModel.selectedTemplate
        if (response != null) {
            val paramsMap = mutableMapOf<String, Any>()
            paramsMap["edit_action"] = EditReport.EditCode.CODE_361
            paramsMap["tpl_id"] = response.id
            paramsMap["tpl_state"] =
                if (response.isSegmentation()) "special" else "normal"
            if (response.isPro) {
                paramsMap["tpl_state_vip"] = "member"
            } else {
                paramsMap["tpl_state_vip"] = "nonmember"
            }

            EditReport.report(paramsMap)

        }
    }

    // 换媒体漏斗上报
    private fun reportReplace() {
        // Same fields as reportConfirm minus tpl_state_vip, with CODE_362 as the action.
        val response = viewModel.selectedTemplate
        if (response != null) {
            val paramsMap = mutableMapOf<String, Any>()
            paramsMap["edit_action"] = EditReport.EditCode.CODE_362
            paramsMap["tpl_id"] = response.id
            paramsMap["tpl_state"] =
                if (response.isSegmentation()) "special" else "normal"

            EditReport.report(paramsMap)

        }
    }

    private fun seekToMillis(progress: Int) {
        // Passes progress through MiscUtils.ms2s before seeking.
        binding.virtualVideoView.seekTo(MiscUtils.ms2s(progress))
    }

    /**
     * Creates the VirtualVideo and wires the playback callbacks. It then moves the media's stored
     * clip rect into display coordinates in cropRect and clears the clip on mediaObject, so the
     * preview shows the full media while the crop view shows the crop. The crop view itself is set
     * up in onPlayerPrepared, after buildScene.
     */
    private fun initPlayer() {
        virtualVideo = VirtualVideo()
        binding.virtualVideoView.setOnPlaybackListener(object : PlayerControl.PlayerListener() {
            override fun onGetCurrentPosition(
                currentPosition: Float
            ) {
                this@EditImageFilterFragment.currentPosition = currentPosition
            }

            // On completion the preview rewinds to the start and stays paused.
            override fun onPlayerCompletion() {
                binding.virtualVideoView.pause()
                currentPosition = 0f
                seekToMillis(0)
            }

            // The crop view is only shown once the player is prepared, which also undoes the
            // hiding done by rotateMedia.
            override fun onPlayerPrepared() {
                adjustCropRect()
                binding.mediaCrop.visibility = View.VISIBLE
                binding.mediaCrop.setUnAbleBorder()
                duration = virtualVideo?.duration ?: 0f
            }

        })
        val cropRectSource = MediaUtils.getClipRectF(mediaObject)
        // 由于切换旋转时源显示的rectsource已经旋转过 所以重新转换为原视频的裁剪Rect
        val rotate = MediaUtils.getAngle(mediaObject)
        // At 90 degrees, with media width 1000 and stored clip (400,100,800,400), cropRect becomes
        // (100,200,400,600), which inverts confirmEdit's 90-degree mapping.
        if (rotate != 0) { //操作过旋转
            val mediaRealWidth = MediaUtils.getWidth(mediaObject)
            val mediaRealHeight = MediaUtils.getHeight(mediaObject)
            var left = 0f
            var top = 0f
            var right = 0f
            var bottom = 0f
            when (rotate) {
                90 -> {
                    //下层视频旋转 1.绕对角线移动到对角线位置 2.再绕中心旋转时相对于原始图片顶部中间位置
                    left = cropRectSource.top
                    top = mediaRealWidth - cropRectSource.right
                    right = cropRectSource.top + cropRectSource.height()
                    bottom = mediaRealWidth - cropRectSource.right + cropRectSource.width()
                }

                180 -> {
                    //下层视频旋转 先绕中心点对称，高宽不变。
                    left = mediaRealWidth - cropRectSource.right
                    top = mediaRealHeight - cropRectSource.bottom
                    right = left + cropRectSource.width()
                    bottom = top + cropRectSource.height()
                }

                270 -> {
                    //下层视频旋转 1.绕对角线移动到对角线位置 2.再绕中心旋转时相对于原始图片顶部中间位置
                    left = mediaRealHeight - cropRectSource.bottom
                    top = cropRectSource.left
                    right = mediaRealHeight - cropRectSource.bottom + cropRectSource.height()
                    bottom = cropRectSource.left + cropRectSource.width()
                }
            }
            val tempcropRectSource = RectF()
            // Angles other than 90, 180 and 270 copy the stored rect unchanged.
            if (rotate == 90 || rotate == 180 || rotate == 270) {
                tempcropRectSource[left, top, right] = bottom
            } else {
                tempcropRectSource[cropRectSource.left, cropRectSource.top, cropRectSource.right] =
                    cropRectSource.bottom
            }
            cropRect = RectF(tempcropRectSource)
        } else {
            cropRect = RectF(cropRectSource)
        }
        //初始化视频时清空Media裁剪rect
        MediaUtils.setClipRectF(mediaObject, null)
        // The scene is built after the clip is cleared, so the preview renders the uncropped
        // media.
        buildScene()
        binding.virtualVideoView.seekTo(0f)
        binding.virtualVideoView.setAutoRepeat(true)
    }


    /**
     * Sets the frame ratio and the window to the displayed size, swapping width and height when
     * rotated. It fills an empty cropRect from aspectRatio, then restores the crop view with it.
     * Moves made in the crop view are not copied back into cropRect; confirmEdit reads the crop
     * straight from the view.
     */
    private fun adjustCropRect() {
        val iSrcWidth = MediaUtils.getWidth(mediaObject)
        val iSrcHeight = MediaUtils.getHeight(mediaObject)
        val isRotated = isRotated()
        binding.mediaCropFramePreview.setAspectRatio(if (isRotated) iSrcHeight * 1.0f / iSrcWidth else iSrcWidth * 1.0f / iSrcHeight)
        val windowRect =
            if (isRotated) RectF(0f, 0f, iSrcHeight.toFloat(), iSrcWidth.toFloat()) else RectF(
                0f,
                0f,
                iSrcWidth.toFloat(),
                iSrcHeight.toFloat()
            )
        if (cropRect.isEmpty) {
            val rect = Rect()
            if (isRotated) {
                MiscUtils.fixClipRect(aspectRatio, iSrcHeight, iSrcWidth, rect)
            } else {
                MiscUtils.fixClipRect(aspectRatio, iSrcWidth, iSrcHeight, rect)
            }
            cropRect = RectF(rect)
        }
        // 恢复裁剪框
        binding.mediaCrop.initialize(cropRect, windowRect, 0)
        binding.mediaCrop.applyAspect(1.0f, 1 / aspectRatio)
        binding.mediaCrop.setCanMove(true)
    }

    /**
     * Replaces a clip rect that is empty or covers the whole media with one fitted to aspectRatio,
     * unless the ratio is still -1; a partial crop already on the media is kept. Uses the
     * unrotated width and height.
     */
    private fun updateClipRect() {
        val w: Int = MediaUtils.getWidth(mediaObject)
        val h: Int = MediaUtils.getHeight(mediaObject)
        var clipRect: Rect? = MediaUtils.getClipRect(mediaObject)
        if (clipRect!!.isEmpty || clipRect.width() == w && clipRect.height() == h) {
            if (-1f != aspectRatio) {
                clipRect = Rect()
                MiscUtils.fixClipRect(aspectRatio, w, h, clipRect)
                MediaUtils.setClipRect(mediaObject, clipRect)
            }
        }
    }

    // 保存广告
    private fun showSaveAd() {
        // Needs the activity to still be attached; it runs right after finish() is requested in
        // confirmEdit.
        val activity = activity ?: return
        val adManager = AdShowManager
        // The scene's ad mode and counter decide whether the ad shows.
        adManager.editPicClickSave(
            activity,
            "ad_scenes_pic_edit_page_save"
        )
    }

}
