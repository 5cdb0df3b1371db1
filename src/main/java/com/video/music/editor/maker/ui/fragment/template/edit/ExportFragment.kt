/*
 * Exports an edited template video and records the result. exportVideo picks the output height,
 * asks ExportHelper for the export configuration and, if the view model wants a watermark,
 * attaches one through applyWatermark. It then chooses where the output goes: a pending MediaStore
 * entry on Android Q or later when album saving is on, otherwise a file in the export directory.
 * The export listener shows progress, releases virtualVideo when the export ends, and on success
 * finalizes the gallery entry and adds an ExportTemplate to the shared list. newInstance must set
 * virtualVideo and template, because initData starts the export only when both are set.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.alvaza.BaseVirtual
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.InsertToGalleryUtils
import com.alvaza.base.lib.utils.LogUtil
import com.alvaza.exception.InvalidArgumentException
import com.alvaza.listener.ExportListener
import com.alvaza.models.MediaObject
import com.alvaza.models.Watermark
import com.alvaza.utils.MiscUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentExportBinding
import com.video.music.editor.maker.util.FilePathHelper
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.livedata.ExportTemplateListLiveData
import com.bribeza.video.repository.data.model.media.ExportTemplate
import com.bribeza.video.repository.data.model.ve.ExportConfiguration
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.bribeza.video.veimpl.util.MediaStoreHelper
import com.bribeza.video.veimpl.util.WatermarkLayoutHelper

class ExportFragment : BaseFragment(R.layout.fragment_export) {

    private val binding by viewBinding<FragmentExportBinding>(CreateMethod.BIND)
    /**
     * Set only by newInstance and released in onExportEnd, so one instance exports at most once.
     */
    lateinit var virtualVideo: VirtualVideo

    private val viewModel: EditAETemplateViewModel by activityViewModels()

    /**
     * Compared with 1.0 in applyWatermark: values above 1 try the landscape layout rect before the
     * portrait one.
     */
    var aspectRatio = 0f

    lateinit var template: TemplateResponse

    var isAlbumExport = false

    override fun initView(savedInstanceState: Bundle?) {
    }


    /**
     * 添加水印逻辑
     */
    private fun applyWatermark(
        videoObject: VirtualVideo,
        videoHeight: Int,
        aspectRatio: Float,
        exportConfiguration: ExportConfiguration
    ) {
        // The watermark needs an attached activity and an existing configured watermarkPath, but
        // the image actually used is a bundled asset chosen by videoHeight.
        if (activity != null && FileUtils.isExist(context, exportConfiguration.watermarkPath)) {
            var watermarkFile = ""
            var offsetRightOrLeft = 0
            var offsetTopOrBottom = 0
            // Only 480, 720 and 1080 pick an asset and offsets; for example, 720 gives 40
            // horizontal and 60 vertical. Any other height keeps the initial empty file and zero
            // offsets.
            when (videoHeight) {
                480 -> {
                    watermarkFile = "asset://cat_img_watermark_catcut_480.png"
                    offsetRightOrLeft = 30
                    offsetTopOrBottom = 40
                }
                720 -> {
                    watermarkFile = "asset://cat_img_watermark_catcut_720.png"
                    offsetRightOrLeft = 40
                    offsetTopOrBottom = 60
                }
                1080 -> {
                    watermarkFile = "asset://cat_img_watermark_catcut_1080.png"
                    offsetRightOrLeft = 60
                    offsetTopOrBottom = 80
                }
            }

            // The rect is computed up front but is used only in the bottom-right gravity case
            // below; it may be null or empty.
            val computedRect = WatermarkLayoutHelper.computeLayoutRect(
                activity!!,
                watermarkFile,
                videoHeight,
                aspectRatio,
                offsetRightOrLeft,
                offsetTopOrBottom,
                0
            )

            val watermark = Watermark(watermarkFile)

            // Kotlin's infix or binds tighter than ==, so this compares the gravity with the
            // combined BOTTOM|RIGHT value. It takes the precomputed rect only when that rect is
            // present and not empty.
            if (exportConfiguration.isGravityMode
                && exportConfiguration.mWatermarkGravity == Gravity.BOTTOM or Gravity.RIGHT
                && computedRect != null && !computedRect.isEmpty
            ) {
                watermark.setShowRect(computedRect)
                watermark.setUseLayoutRect(true)
            } else if (exportConfiguration.isGravityMode) {
                watermark.gravity = exportConfiguration.mWatermarkGravity
                watermark.xAdj = offsetRightOrLeft
                watermark.yAdj = offsetTopOrBottom
            } else {
                // Free placement: the show rect is applied first with layout mode off. A layout
                // rect found below replaces it and turns layout mode on.
                if (exportConfiguration.watermarkShowRectF != null) {
                    watermark.setShowRect(exportConfiguration.watermarkShowRectF)
                    watermark.setUseLayoutRect(false)
                }
                // Landscape (ratio > 1) prefers the landscape rect and falls back to the portrait
                // one; portrait or square does the reverse.
                if (aspectRatio > 1.0f) {
                    if (exportConfiguration.watermarkLandLayoutRectF != null) {
                        watermark.setShowRect(exportConfiguration.watermarkLandLayoutRectF)
                        watermark.setUseLayoutRect(true)
                    } else if (exportConfiguration.watermarkPortLayoutRectF != null) {
                        watermark.setShowRect(exportConfiguration.watermarkPortLayoutRectF)
                        watermark.setUseLayoutRect(true)
                    }
                } else if (exportConfiguration.watermarkPortLayoutRectF != null) {
                    watermark.setShowRect(exportConfiguration.watermarkPortLayoutRectF)
                    watermark.setUseLayoutRect(true)
                } else if (exportConfiguration.watermarkLandLayoutRectF != null) {
                    watermark.setShowRect(exportConfiguration.watermarkLandLayoutRectF)
                    watermark.setUseLayoutRect(true)
                }
            }
            // Set on every path, whichever branch placed the watermark.
            watermark.setShowMode(exportConfiguration.watermarkShowMode)
            videoObject.setWatermark(watermark)
        }
    }

    /**
     * 处理导出操作
     */
    private fun exportVideo() {
        val configuration = ExportSettingsCache.getExportConfiguration()
        // The height comes from the cached resolution, with 0 mapped to 480; a non-zero view model
        // resolution overrides both. Example: cache 0 and view model 720 give 720.
        var videoHeight = ExportSettingsCache.getExportResolution()
        if (videoHeight == 0) {
            videoHeight = 480
        }
        if (viewModel.getResolution() != 0) {
            videoHeight = viewModel.getResolution()
        }
        val exportConfig = ExportHelper.createVideoConfig(aspectRatio, videoHeight)
        val isWatermark = viewModel.isWithWatermark()
        if (isWatermark) {
            applyWatermark(virtualVideo, videoHeight, aspectRatio, configuration)
        }

        // Writing straight into MediaStore is used only on Android Q or later and only when
        // saveToAlbum is on. Older versions write a file and insert it into the gallery after
        // export.
        val saveToMediaStore: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && configuration.saveToAlbum
        var mediaValues: ContentValues? = null
        var objectPath = ""
        // This check comes after the watermark may already have been attached to virtualVideo.
        if (activity == null) return
        if (saveToMediaStore) {
            val latitude = 0
            mediaValues = MediaStoreHelper.buildValuesForType(
                exportConfig!!.videoWidth,
                exportConfig.videoHeight,
                latitude,
                configuration.artist,
                FilePathHelper.defaultVideoFileName(),
                0
            )
            // is_pending 1 keeps the new entry hidden from other apps until onExportEnd resets it
            // to 0.
            mediaValues.put("relative_path", configuration.relative_path)
            mediaValues.put("is_pending", 1)
            val mediaTable = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val resolver = activity!!.contentResolver
            val itemUri = resolver.insert(mediaTable, mediaValues)
            // In this branch objectPath is the string form of the content URI, so the export
            // writes to the URI rather than to a file path.
            objectPath = itemUri.toString()
        } else {
            val dir = PathConstants.getExportDir(activity!!)
            objectPath = FilePathHelper.videoFilePathIn(dir).toString()
        }
        // Captured so the listener can reach the resolver and build a MediaObject without needing
        // the fragment to be attached.
        val hostActivity = requireActivity()
        virtualVideo.export(requireActivity(), objectPath, exportConfig, object : ExportListener {
            override fun onExportStart() {
                LogUtil.i("开始导出文件 ------")
            }

            override fun onExporting(progress: Int, max: Int): Boolean {
                // Once the fragment's view is gone, the binding is not touched and the callback
                // just returns true.
                if (view == null) return true
                binding.clExportView.visibility = View.VISIBLE
                // The percent is progress divided by 10; for example, progress 450 shows "45%".
                // The bar itself gets the raw progress and max.
                val complete = progress / 10
                binding.tvProgress.text = "$complete%"
                binding.progressBar.progress = progress
                binding.progressBar.max = max

                return true
            }

            override fun onExportEnd(resultCode: Int, progress: Int, errorMessage: String?) {
                // Released on success and on failure alike.
                virtualVideo.release()
                // Any result code at or above RESULT_SUCCESS counts as success; failures only
                // release the video.
                val success = resultCode >= BaseVirtual.RESULT_SUCCESS
                if (success && view != null) {
                    binding.clExportView.visibility = View.GONE
                }

                if (success) {
                    if (saveToMediaStore) {
                        // Duration is measured from the finished output in seconds and stored in
                        // milliseconds. If MediaObject rejects the path, the duration is left out
                        // but the entry is still published.
                        try {
                            val mediaObject = MediaObject(hostActivity, objectPath)
                            mediaValues?.put(
                                "duration",
                                MiscUtils.s2ms(MediaObjectUtils.getDuration(mediaObject).toFloat())
                            )
                        } catch (exception: InvalidArgumentException) {
                            exception.printStackTrace()
                        }
                        // Clearing is_pending through an update on the same URI makes the finished
                        // video visible in the gallery.
                        mediaValues!!.put("is_pending", 0)
                        val validMediaValues = mediaValues
                        hostActivity.contentResolver.update(
                            Uri.parse(objectPath),
                            validMediaValues,
                            null,
                            null
                        )
                    } else if (configuration.saveToAlbum) {
                        // objectPath is replaced with the value insert2Gallery returns, so the
                        // recorded export path is that value.
                        objectPath = InsertToGalleryUtils.insert2Gallery(hostActivity, objectPath, configuration.artist, configuration.relative_path)
                    }

                    // Adding the entry to ExportTemplateListLiveData publishes the exported
                    // template with its final path.
                    val edit = ExportTemplate()
                    edit.TemplateResponse = template
                    edit.exportPath = objectPath
                    ExportTemplateListLiveData.addExportTemplate(edit)
                }
            }
        })
    }

    override fun initData() {
        // Without both fields, nothing is exported and no progress is shown.
        if (!::virtualVideo.isInitialized || !::template.isInitialized) return
        exportVideo()
    }



    companion object {
        /**
         * virtualVideo, aspectRatio and template are set directly on the instance, not stored in
         * the empty arguments bundle, so only an instance built here can export.
         */
        fun newInstance(
            virtualVideo: VirtualVideo,
            aspectRatio: Float,
            template: TemplateResponse
        ): ExportFragment {
            val args = Bundle()
            val fragment = ExportFragment()
            fragment.virtualVideo = virtualVideo
            fragment.aspectRatio = aspectRatio
            fragment.arguments = args
            fragment.template = template
            return fragment
        }
    }

}
