/*
 * Builds a photo editing screen in which a photo is shown as a sticker over a background image and
 * then captured as one bitmap. Backgrounds are chosen through app-wide events; each one is loaded
 * from a local cache, or downloaded with a loading dialog and moved into the picture directory
 * first. Applying a background resizes the sticker view to the image's aspect ratio and may add a
 * watermark helper. The shared activity view model carries the watermark state: it sends a close
 * signal when VIP status becomes active, and `captureBitmap` reads `vipEnabled` to decide whether
 * to draw the watermark asset.
 */
package com.video.music.editor.maker.ui.fragment.picture.edit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentPictureEditBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.activity.MagicPictureActivity
import com.video.music.editor.maker.ui.fragment.template.edit.watermark.WaterMarkHelp
import com.video.music.editor.maker.ui.view.sticker.StickerView
import com.video.music.editor.maker.viewmodel.activity.MagicPictureViewModel
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.video.common.ad.AdShowManager

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.blankj.utilcode.util.FileUtils
import com.video.music.editor.maker.ui.view.CustomToast
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.livedata.DownloadFileManager

import java.io.IOException

class PictureEditFragment :
    BaseFragment(R.layout.fragment_picture_edit) {

    private val binding: FragmentPictureEditBinding by viewBinding(CreateMethod.BIND)
    private var waterMarkHelp: WaterMarkHelp? = null
    private val viewModel: MagicPictureViewModel by activityViewModels()

    override fun initListener() {
        // Observed with the fragment as owner, so switch-background events arrive while the
        // fragment is started; only this event name is handled, and its path comes from the
        // "picture_background" extra.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this) {
            val event = it.event
            val intent = it.data
            if (event == "video_eventSWITCH_BACKGROUND") {
                val path = intent?.getStringExtra("picture_background")
                replaceBackground(path)
            }
        }

        val vipInfoManagerInstance = VipInfoManager.getInstance()
        // Every VIP emission is forwarded, including ones that do not change the state.
        vipInfoManagerInstance.vipLiveData.observe(this) {
            onVipStateChanged()
        }
    }

    private fun onVipStateChanged() {
        val vipInfoManagerInstance = VipInfoManager.getInstance()
        val vip = vipInfoManagerInstance.isVip()
        // The ad click callback is dropped on every state change, whatever the new state is; a VIP
        // user also gets the watermark closed through `closeWaterMarkFlow`, which `initFlow`
        // collects.
        waterMarkHelp?.onAdClickListener = null
        if (vip) {
            viewModel.sendCloseWaterMark()
        }
    }

    /**
     * Keeps everything from the first slash onward, the slash included, so "a/b.png" gives
     * "/b.png". With no slash, `indexOf` returns -1, `substring` throws, and a timestamp name
     * ending in ".jpg" is used.
     */
    private fun fileNameOf(filePath: String) = try {
        filePath.substring(filePath.indexOf("/"), filePath.length)
    } catch (e: Exception) {
        System.currentTimeMillis().toString() + ".jpg"
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.stickerView.setStickerClickListener(object : StickerView.StickerClickListener {
            override fun onEdit() {
                val activity = this@PictureEditFragment.activity
                if (activity is MagicPictureActivity) {
                    activity.checkWatermarkAndShowAd()
                }
            }

            override fun onDelete() {
                val activity = this@PictureEditFragment.activity
                if (activity is MagicPictureActivity) {
                    activity.clearEditState()

                    waterMarkHelp?.onAdClickListener = null
                }
            }
        })

        initFlow()
    }

    fun captureBitmap(): Bitmap? {
        // An unmeasured view has no drawing cache worth capturing, so null is returned.
        if (binding.stickerView.width <= 0 || binding.stickerView.height <= 0) {
            return null
        }
        return try {
            // Deselects before building the cache so the capture is taken from the deselected
            // state.
            binding.stickerView.deselectSticker()
            binding.stickerView.buildDrawingCache()
            val returnedBitmap = binding.stickerView.drawingCache
            val canvas = Canvas(returnedBitmap)
            // The watermark is drawn only while `vipEnabled` is true; `showWaterMark` and the ad
            // click callback set it to false.
            if (viewModel.vipEnabled) {
                val waterMarkBitmap =
                    BitmapFactory.decodeStream(Utils.getApp().getAssets().open("cat_img_watermark_catcut_720.png"))
                // Scaled by 1.5, so a 100×40 asset is drawn at 150×60, 16dp from the left and 15dp
                // from the top.
                val waterMark = Bitmap.createScaledBitmap(
                    waterMarkBitmap, (waterMarkBitmap.width * 1.5f).toInt(),
                    (waterMarkBitmap.height * 1.5f).toInt(), true
                )
                canvas.drawBitmap(
                    waterMark,
                    SizeUtils.dp2px(16f).toFloat(),
                    SizeUtils.dp2px(15f).toFloat(),
                    null
                )
            }
            returnedBitmap
        } catch (e: Throwable) {
            null
        }
    }

    private fun showWaterMark() {
        val vipInfoManagerInstance = VipInfoManager.getInstance()
        val vip = vipInfoManagerInstance.isVip()
        val canShowAd = AdShowManager.isChannelAllowed()
        // Both conditions must hold to turn the flag off; a VIP user on a channel that does not
        // allow ads falls through and may still get a watermark view.
        if (vip && canShowAd) {
            viewModel.vipEnabled = false
            return
        }
        val activity = (activity ?: return)
        // Reached only when the channel does not allow ads. The old helper's callback is cleared
        // and its view removed before a new helper is made, so repeated background changes leave
        // at most one watermark from this fragment. `runCatching` covers the first call, when
        // there is no helper yet.
        if (!AdShowManager.isChannelAllowed()) {
            waterMarkHelp?.onAdClickListener = null
            runCatching { binding.rlSticker.removeView(waterMarkHelp?.mWatermark) }
            waterMarkHelp = WaterMarkHelp()
            waterMarkHelp?.addWatermark(activity, binding.rlSticker)
            // VIP status is checked again at click time because it can change after the watermark
            // was added.
            waterMarkHelp?.onAdClickListener = {
                val vipInfoManagerInstance = VipInfoManager.getInstance()
                if (vipInfoManagerInstance.isVip()) {
                    waterMarkHelp?.hideWatermark()
                    viewModel.vipEnabled = false
                } else {
                    viewModel.sendUnlockVipDialog()
                }
            }
        }
    }

    fun setPhoto(photoPath: String) {
        // Empty or missing paths are ignored and the current sticker stays.
        if (photoPath.isEmpty() || !File(photoPath).exists()) {
            return
        }
        val bitmap = decodeSampledBitmap(photoPath)
        binding.stickerView.setSticker(bitmap)
    }

    /**
     * Decodes in two passes: the first reads only the dimensions into `options`, the second
     * decodes a mutable bitmap at the computed sample size. A failure in either pass returns null.
     */
    private fun decodeSampledBitmap(photoPath: String): Bitmap? {
        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(photoPath, options)
            options.inJustDecodeBounds = false
            options.inMutable = true
            // The target is three quarters of the view size, so a 1000×800 view allows 750×600.
            options.inSampleSize =
                calculateSampleSize(
                    ((binding.stickerView.width / 4f) * 3).toInt(),
                    ((binding.stickerView.height / 4f) * 3).toInt(),
                    options.outWidth,
                    options.outHeight
                )
            BitmapFactory.decodeFile(photoPath, options)
        } catch (e: Throwable) {
            null
        }
    }

    fun setPhotoBackground(photoPath: String) {
        if (photoPath.isEmpty() || !File(photoPath).exists()) {
            return
        }
        val bitmap = decodeSampledBitmap(photoPath)
        binding.stickerView.setBackgroundDrawable(BitmapDrawable(resources, bitmap))
    }

    // Fits the sticker view into its current bounds with the photo's aspect ratio.
    fun adjustStickerSize(photoWidth: Int, photoHeight: Int) {
        val stickerWidth: Int = binding.stickerView.width
        val stickerHeight: Int = binding.stickerView.height
        // A zero size on either side would divide by zero or give an empty view, so nothing
        // changes.
        if (photoWidth == 0 || photoHeight == 0 ||
            stickerWidth == 0 || stickerHeight == 0
        ) return
        var width: Int = stickerWidth
        // The width is fitted first. A 4000×3000 photo in a 1000×800 view gives 1000×750, which
        // fits. A 3000×4000 photo gives a height of 1333, over 800, so the height is fitted
        // instead: 800 high by 600 wide.
        var height = (stickerWidth * (photoHeight / photoWidth.toFloat())).toInt()
        if (height > stickerHeight) {
            height = stickerHeight
            width = (stickerHeight * (photoWidth / photoHeight.toFloat())).toInt()
        }
        val lp: ViewGroup.LayoutParams = binding.stickerView.layoutParams
        lp.width = width
        lp.height = height
        binding.stickerView.setLayoutParams(lp)
    }

    private fun replaceBackground(filePath: String?) {
        lifecycleScope.launch {
            // A missing extra means there is nothing to load.
            if (filePath == null) return@launch
            try {
                val fileName = fileNameOf(filePath)
                val path = PathConstants
                    .getPictureDir((BaseApplication.appContext))
                val downloadFile = File(path, fileName)
                // A file already in the picture directory under the same name is reused without
                // downloading.
                if (downloadFile.exists()) {
                    setBackgroundFromFile(downloadFile.absolutePath)
                    return@launch
                }

                val dialog = LoadingHandlerLocator.handler()
                dialog.show()
                // Downloads go to a uniquely named temp file first, so `downloadFile` exists only
                // after a completed download; that file is what the cache check above looks for.
                val tempFile = PathConstants
                    .getTempFilePath(
                        (BaseApplication.appContext),
                        System.currentTimeMillis().toString() + ".tmp"
                    )

                val downloader = DownloadFileManager
                downloader.download(filePath, tempFile)
                // Guards against several emissions at 100%, which would otherwise move the file
                // and apply the background more than once.
                var completed = false
                downloader.getDownloadFlow(filePath).collect { downloadInfo ->
                    withContext(Dispatchers.Main) {
                        val error = downloadInfo.exception
                        val progress = downloadInfo.percent
                        if (error == null) {
                            if (progress >= 100 && !completed) {
                                completed = true
                                FileUtils.move(tempFile, downloadFile.absolutePath)
                                setBackgroundFromFile(downloadFile.absolutePath)
                                dialog.onComplete()
                            }
                        } else {
                            var errorInfo = getString(R.string.download_error)
                            // Only an IOException whose message reports no space on the device
                            // gets the specific text; every other error uses the generic download
                            // error.
                            if (error is IOException && error.message?.contains("No space left on device") == true) {
                                errorInfo = getString(R.string.download_error_no_space)
                            }
                            // If the fragment is detached, the toast is skipped and the dialog is
                            // not completed on this path.
                            val ctx = context ?: return@withContext
                            CustomToast(ctx, CustomToast.TYPE_NO_NET).setText(errorInfo)
                            dialog.onComplete()
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun setBackgroundFromFile(path: String) {
        try {
            // A null bitmap means the file could not be decoded, so neither the size nor the
            // watermark is touched.
            val bitmap = BitmapFactory.decodeFile(path)
            if (bitmap != null) {
                // The view is sized to the image before the drawable is set, so the background
                // matches the view's new aspect ratio.
                adjustStickerSize(bitmap.width, bitmap.height)
                showWaterMark()
                binding.stickerView.setBackgroundDrawable(BitmapDrawable(resources, bitmap))
            }
        } catch (e: Exception) {
        }
    }

    // Doubles the sample size until the decoded bitmap fits within the given bounds.
    fun calculateSampleSize(
        maxWidth: Int,
        maxHeight: Int,
        photoWidth: Int,
        photoHeight: Int
    ): Int {
        var sampleSize = 1
        // Powers of two are used. With 750×1000 bounds and a 4000×3000 photo, the sizes go
        // 1→2→4→8, and 8 gives 500×375, which fits. Zero bounds still end the loop, because the
        // integer quotient eventually drops to 0.
        while (photoWidth / sampleSize > maxWidth || photoHeight / sampleSize > maxHeight) {
            sampleSize *= 2
        }
        return sampleSize
    }

    private fun initFlow() {
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Listeners are cleared when the view is destroyed so the view and helper stop calling
            // back into this fragment.
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                binding.stickerView.setStickerClickListener(null)
                waterMarkHelp?.onAdClickListener = null
            }
        })

        lifecycleScope.launch {
            // Runs on the fragment's lifecycle, not the view's, so collection continues between
            // view recreations. `waterMarkHelp` is null-checked because a close signal can arrive
            // before any watermark has been added.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.closeWaterMarkFlow
                    .collect {
                        waterMarkHelp?.hideWatermark()
                    }
            }
        }
    }
}
