/*
 * Shows a foreground image over an optional background, lets the user replace the foreground
 * through a media picker, and on confirm captures the foreground view, crops it, saves it through
 * the shared view model and returns the result to the calling activity. The arguments from
 * newInstance supply an EditAEMediaInfo and a funnel string. initView fills selectedMedia,
 * foregroundMedia and backgroundMedia and must run before initData, which reads selectedMedia.
 * loadImage sizes both image views and fills cropRect, and save later reads cropRect to cut the
 * capture.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.GsonUtils
import com.alvaza.models.MediaObject
import com.alvaza.models.MediaType
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.DialogFragmentEditImageBodyBinding
import com.video.music.editor.maker.ui.activity.SelectMediaActivity
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.viewmodel.fragment.EditMediaViewModel
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.data.model.parse.ReplaceMedia
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.bribeza.view.skeleton.dialog.LoadingDialogHandler

import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditImageBodyFragment : BaseFragment(R.layout.dialog_fragment_edit_image_body) {
    /**
     * Bound to the fragment's existing view, so it is valid only between view creation and
     * destruction.
     */
    private val binding: DialogFragmentEditImageBodyBinding by viewBinding(CreateMethod.BIND)
    /**
     * Scoped to the host activity, so selectedTemplate, selectedCategory and editMediaInfo are
     * shared with the activity and any other fragment using it.
     */
    private val viewModel: EditMediaViewModel by activityViewModels()

    /**
     * Read lazily under the same key that newInstance writes; it is null when the fragment is
     * built without those arguments.
     */
    private val editAEMediaInfo by lazy { arguments?.getParcelable<EditAEMediaInfo>("edit_media_info") }

    /**
     * Empty when the argument is missing; it is passed on unchanged to the picker under the same
     * key.
     */
    private val mapString by lazy { arguments?.getString("create_video_funnel_map") ?: "" }

    /**
     * Registered while the fields are initialised, because the Activity Result API requires
     * registration before the fragment is created, not inside a click listener.
     */
    val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return@registerForActivityResult
            // Only the first selected entry is used; a missing extra or an empty list ends the
            // callback without changes.
            if (data.hasExtra("select_local_media_list")) {
                val resultMedia: ArrayList<LocalMedia> =
                    data.getParcelableArrayListExtra("select_local_media_list")
                        ?: arrayListOf()
                val currentEditMediaInfo = editAEMediaInfo
                if (currentEditMediaInfo == null || resultMedia.isNullOrEmpty()) {
                    return@registerForActivityResult
                }
                val media = MediaObjectUtils.createMediaObject(resultMedia[0])
                // An unknown media type ends the callback; a type other than video or image keeps
                // the previous replaceMedia but is still shown.
                val mediaType = MediaObjectUtils.getMediaType(media) ?: return@registerForActivityResult
                when (mediaType) {
                    MediaType.MEDIA_VIDEO_TYPE -> {
                        currentEditMediaInfo.replaceMedia = ReplaceMedia.VIDEO
                    }

                    MediaType.MEDIA_IMAGE_TYPE -> {
                        currentEditMediaInfo.replaceMedia = ReplaceMedia.IMAGE
                    }

                    else -> {
                    }
                }
                // lifecycleScope runs on the main thread, so showImage decodes the file there
                // while the dialog is up.
                val waitDialog = LoadingDialogHandler()
                waitDialog.show()
                lifecycleScope.launch {
                    foregroundMedia = media
                    showImage()
                    waitDialog.onComplete()
                }
            }
        }
    }

    /**
     * Set from editAEMediaInfo.mediaObject in initView; it is the media passed to saveEditImage
     * and the fallback result if saving returns null.
     */
    private lateinit var selectedMedia: MediaObject
    /**
     * The image drawn in ivSegment; it comes from the segment object, from selectedMedia, or from
     * the picker.
     */
    private var foregroundMedia: MediaObject? = null
    private var backgroundMedia: MediaObject? = null

    /**
     * Crop area in displayed-view pixels, filled by loadBackgroundImage; while it stays empty,
     * save keeps the whole capture.
     */
    private val cropRect = Rect()

    override fun initView(savedInstanceState: Bundle?) {
        if (editAEMediaInfo == null) return
        editAEMediaInfo?.let {
            // Segment fields are taken only when isInvalid accepts them; otherwise foregroundMedia
            // and backgroundMedia stay null.
            if (!MediaObjectUtils.isInvalid(it.segmentObject)) {
                foregroundMedia = MediaObjectUtils.copyMediaObject(it.segmentObject)
            }
            if (!MediaObjectUtils.isInvalid(it.segmentBackground)) {
                backgroundMedia = MediaObjectUtils.copyMediaObject(it.segmentBackground)
            }
            selectedMedia = MediaObjectUtils.copyMediaObject(it.mediaObject)
        }
        // Runs before initData, so btnReplace is hidden whenever there was no valid segment
        // object, even though initData later shows selectedMedia as the foreground.
        setupClicks()
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // editMediaInfo lives in the activity-scoped view model, so it is cleared when
                // this fragment is destroyed rather than when the activity is.
                lifecycleScope.launch {
                    viewModel.editMediaInfo.clear()
                }
            }
        })
    }

    override fun initData() {
        lifecycleScope.launch {
            // Without a segment foreground, the unmodified selected media becomes the foreground
            // before the images are loaded.
            if (MediaObjectUtils.isInvalid(foregroundMedia)) {
                val loadingDialog = LoadingDialogHandler()
                loadingDialog.show()
                withContext(Dispatchers.Default) {
                    foregroundMedia = MediaObjectUtils.copyMediaObject(selectedMedia)
                    withContext(Dispatchers.Main) {
                        loadingDialog.onComplete()
                        loadImage()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    loadImage()
                }
            }
        }
    }

    private fun setupClicks() = binding.apply {
        back.setOnClickListener {
            // Each button ignores taps that isFastClick rejects, which keeps double taps from
            // repeating a report, save or picker launch.
            if (ViewUtils.isFastClick(it)) return@setOnClickListener
            activity?.onBackPressed()
        }
        btnConfirm.setOnClickListener {
            if (ViewUtils.isFastClick(it)) return@setOnClickListener
            reportSaveEvent()
            // Exceptions thrown by save, for example from createBitmap when the crop exceeds the
            // capture, are swallowed here.
            runCatching { save() }
        }
        btnReplace.setOnClickListener {
            if (ViewUtils.isFastClick(it)) return@setOnClickListener
            reportReplaceEvent()
            // These funnel values go to the picker as a JSON string, and the template state is
            // decided by isSegmentation.
            val args = mutableMapOf<String, Any>()
            viewModel.selectedTemplate?.let { template ->
                args["tpl_id"] = template.id
                args["tpl_state"] = if (template.isSegmentation()) "special" else "normal"
            }
            val intent = Intent(context, SelectMediaActivity::class.java)
            // Together with taking only resultMedia[0] in the launcher, just one picked item is
            // ever applied.
            val videoMediaLimit = MediaLimit(0, 1, true)
            intent.putExtra("template_category", viewModel.selectedCategory)
            intent.putExtra("video_media_limit", videoMediaLimit)
            intent.putExtra("create_video_funnel_map", mapString)
            intent.putExtra("video_template_state",
                viewModel.selectedTemplate?.let { it.isSegmentation() } ?: false)
            intent.putExtra("edit_media_funnel_map",
                GsonUtils.toJson(args))
            launcher.launch(intent)
        }
        back.rotation = if (RtlChecker.isRtl()) 180f else 0f
        btnReplace.visibility = if (MediaObjectUtils.isInvalid(foregroundMedia)) View.GONE else View.VISIBLE
    }

    /**
     * left and top are scaled first, and right and bottom are then rebuilt from the new corner
     * plus the scaled size. For example, (10, 20, 110, 220) at scale 0.5 becomes (5, 10, 55, 110).
     */
    private fun scaleRect(rect: Rect, scale: Float) {
        val width = rect.width()
        val height = rect.height()
        rect.left = (rect.left * scale).toInt()
        rect.top = (rect.top * scale).toInt()
        rect.right = (rect.left + (width * scale)).toInt()
        rect.bottom = (rect.top + (height * scale)).toInt()
    }

    private fun loadBackgroundImage() = binding.apply {
        if (MediaObjectUtils.isInvalid(backgroundMedia)) {
            return@apply
        }
        val savePath = MediaObjectUtils.getMediaPath(backgroundMedia)
        val backgroundFile = File(savePath)
        val backgroundImageBitmap = BitmapFactory.decodeFile(savePath)
        if (backgroundImageBitmap != null) {
            ivSegmentBack.setImageBitmap(backgroundImageBitmap)
            val oldWidth = backgroundImageBitmap.width
            val oldHeight = backgroundImageBitmap.height

            // The file name carries the crop area as centerX-centerY-width-height
            val fileNames =
                backgroundFile.name.replace("segment_", "").replace(".jpg", "")
            // For example, segment_300-400-200-100.jpg gives centre (300, 400) and size 200×100,
            // which produces the rect (200, 350, 400, 450). Odd sizes lose one pixel to integer
            // division. Every part must parse as an integer.
            val items = fileNames.split("-")
            if (items.size == 4) {
                val l = items[0].toInt()
                val t = items[1].toInt()
                val w = items[2].toInt()
                val h = items[3].toInt()
                cropRect.set(l - (w / 2), t - (h / 2), l + (w / 2), t + (h / 2))
                // A crop that starts off the image is dropped, which makes save use the full
                // capture.
                if (cropRect.top < 0 || cropRect.left < 0 || cropRect.width() < 0 || cropRect.height() < 0) {
                    cropRect.set(0, 0, 0, 0)
                }
            }
            // The width is fitted to the view first. For example, a 1000×2000 bitmap in a 500-wide
            // view gives a height of 1000. If that exceeds the layout height of 800, and the view
            // height is 800, the result becomes 400×800.
            var newWidth = ivSegmentBack.width
            var newHeight = (ivSegmentBack.width * (oldHeight * 1f / oldWidth)).toInt()
            if (newHeight > ivSegmentBack.layoutParams.height) {
                newWidth = (ivSegmentBack.height * (oldWidth * 1f / oldHeight)).toInt()
                newHeight = (newWidth * (oldHeight * 1f / oldWidth)).toInt()
            }
            ivSegmentBack.layoutParams = ivSegmentBack.layoutParams.apply {
                width = newWidth
                height = newHeight
            }

            // The crop was read in bitmap pixels, so it is scaled by the same factor as the
            // displayed image to line up with the captured drawing cache of ivSegment.
            val scale = newWidth * 1f / oldWidth
            scaleRect(cropRect, scale)
            // ivSegment is sized like the background so the crop rectangle applies to both.
            ivSegment.layoutParams = ivSegment.layoutParams.apply {
                width = newWidth
                height = newHeight
            }
        }
    }

    private fun reportReplaceEvent() {
        // Unlike the replace button's funnel map, tpl_state is fixed at "special" here, and only
        // the membership field depends on the template.
        viewModel.selectedTemplate?.let { template ->
            val args = LinkedHashMap<String, Any>()
            args["edit_action"] =
                EditReport.EditCode.CODE_362
            args["tpl_id"] =
                template.id
            args["tpl_state"] =
                "special"
            if (template.isPro) {
                args["tpl_state_vip"] =
                    "member"
            } else {
                args["tpl_state_vip"] = "nonmember"
            }
            EditReport.report(args)
        }
    }

    private fun showSaveAd() {
        // Called after finish, so it needs the activity to still be attached; otherwise nothing is
        // shown.
        val activity = activity ?: return
        AdShowManager.editPicClickSave(activity, "ad_scenes_pic_edit_page_save")
    }

    /**
     * Uses the same fields as reportReplaceEvent, but with a different edit_action code.
     */
    private fun reportSaveEvent() {
        viewModel.selectedTemplate?.let { template ->
            val args = LinkedHashMap<String, Any>()
            args["edit_action"] =
                EditReport.EditCode.CODE_361
            args["tpl_id"] = template.id
            args["tpl_state"] = "special"
            if (template.isPro) {
                args["tpl_state_vip"] = "member"
            } else {
                args["tpl_state_vip"] = "nonmember"
            }
            EditReport.report(args)
        }
    }

    private fun save() = binding.apply {
        //点击保存时候截屏
        ivSegment.buildDrawingCache()
        val mask = ivSegment.drawingCache ?: return@apply
        val bitmap: Bitmap
        // The full copy is used only when both sides of the crop are zero or less; a crop with
        // just one positive side goes to the cropping branch.
        bitmap = if (cropRect.width() <= 0 && cropRect.height() <= 0) {
            Bitmap.createBitmap(mask, 0, 0, mask.width, mask.height)
        } else {
            Bitmap.createBitmap(mask, cropRect.left, cropRect.top, cropRect.width(), cropRect.height())
        }
        val loadingDialog = LoadingDialogHandler()
        loadingDialog.show()

        lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                // Saving runs off the main thread, and the dialog and activity result are handled
                // back on Main.
                val savedMedia = viewModel.saveEditImage(selectedMedia, bitmap)
                withContext(Dispatchers.Main) {
                    loadingDialog.onComplete()
                    // As in the filter editor: the edited media goes back to the template editor,
                    // which needs no further pre-processing for it.
                    editAEMediaInfo?.let {
                        // If saveEditImage returns null, the original selected media is returned
                        // instead of an edited one.
                        it.mediaObject = savedMedia ?: selectedMedia
                        val intent = Intent()
                        intent.putExtra("edit_media_info", it)
                        intent.putExtra("pre_process_after_image_edit", false)
                        activity?.setResult(Activity.RESULT_OK, intent)
                    }
                    activity?.finish()
                    showSaveAd()
                }
            }
        }
    }

    // Power-of-two sample size that fits the bitmap into the given bounds
    private fun calculateSampleSize(
        maxWidth: Int,
        maxHeight: Int,
        bitmapWidth: Int,
        bitmapHeight: Int
    ): Int {
        var inSampleSize = 1
        // For example, a 4000×3000 bitmap in 1000×1000 bounds doubles to 2 and then to 4
        // (1000×750). With zero bounds, the loop ends once the sample size exceeds both bitmap
        // sides.
        while (bitmapWidth / inSampleSize > maxWidth || bitmapHeight / inSampleSize > maxHeight) {
            inSampleSize *= 2
        }
        return inSampleSize
    }

    private fun loadImage() {
        lifecycleScope.launch {
            // The block runs while the fragment is at least CREATED and is cancelled when the
            // fragment is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                loadBackgroundImage()
                showImage()
            }
        }
    }

    private fun showImage() = binding.apply {
        if (MediaObjectUtils.isInvalid(foregroundMedia)) {
            return@apply
        }
        val path: String = MediaObjectUtils.getMediaPath(foregroundMedia)
        // These sizes are used as decode bounds; before layout they are 0, which gives the largest
        // sample size that calculateSampleSize reaches.
        val width = ivSegment.width
        val height = ivSegment.height
        val options = BitmapFactory.Options()
        // The first decode fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        options.inJustDecodeBounds = false
        val inSampleSize = calculateSampleSize(
            width, height, options.outWidth, options.outHeight)
        options.inSampleSize = inSampleSize
        val bitmap = BitmapFactory.decodeFile(path, options)
        if (bitmap != null) {
            // The bitmap is set 80 ms later and skipped if the fragment is being removed or is
            // detached by then.
            ivSegment.postDelayed({
                if (isRemoving || isDetached) return@postDelayed
                binding.ivSegment.setBitmap(bitmap)
            }, 80)
        }
    }

    companion object {
        /**
         * The keys written here must match the keys read by the lazy argument fields.
         */
        fun newInstance(
            editAEMediaInfo: EditAEMediaInfo,
            mapString: String
        ): EditImageBodyFragment {
            val args = Bundle()
            args.putParcelable("edit_media_info", editAEMediaInfo)
            args.putString("create_video_funnel_map", mapString)
            val fragment = EditImageBodyFragment()
            fragment.arguments = args
            return fragment
        }

    }
}
