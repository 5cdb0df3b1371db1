/*
 * Shows a non-cancelable dialog that downloads a template's video to a temporary file, shows its
 * percentage, then moves the file into the download directory and asks the media scanner to index
 * it. newInstance puts the template into the arguments, initView wires the close button and starts
 * initFlow, and initFlow starts the download and collects its progress flow. On completion the
 * dialog writes a success flag and the saved path into its own arguments before dismissing, so a
 * caller reads the result from there. On an error it shows a toast and dismisses.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.media.MediaScannerConnection
import android.os.Bundle
import android.text.format.DateFormat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.FileUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.FragmentDownloadVideoBinding
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import java.io.File
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadVideoDialogFragment : BaseDialogFragment(R.layout.fragment_download_video) {
    private val binding by viewBinding<FragmentDownloadVideoBinding>(CreateMethod.BIND)
    /**
     * Read lazily under the same key newInstance writes. If it is missing, the close button does
     * nothing and initFlow returns without downloading.
     */
    private val template by lazy {
        arguments?.getParcelable<TemplateResponse>("video_template")
    }

    companion object {
        /**
         * Both keys are written into this fragment's arguments only after a successful download,
         * and never on error or cancel.
         */
        const val KEY_DOWNLOAD_SUCCESS = "DOWNLOAD_SUCCESS"
        const val KEY_DOWNLOAD_FILE_PATH = "DOWNLOAD_FILE_PATH"
        fun newInstance(response: TemplateResponse): DownloadVideoDialogFragment {
            val bundle = Bundle().apply {
                putParcelable("video_template", response)
            }
            return DownloadVideoDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Back and outside taps cannot dismiss the dialog while the download runs. Only the close
        // button, completion or an error ends it.
        dialog?.setCancelable(false)
        binding.close.setOnClickListener {
            if (!it.isThrottled()) {
                template?.let {
                    // The video value is the key shared with download and getDownloadFlow, so
                    // cancelling with it stops the same transfer this dialog started.
                    DownloadFileManager.cancelDownload(it.video)
                    dismissAllowingStateLoss()
                }
            }
        }
        initFlow()
    }

    override fun initData() {
    }

    private fun initFlow() {
        lifecycleScope.launch {
            // The block restarts whenever the lifecycle returns to CREATED. Each run builds a new
            // temp path and calls download again.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                try {
                    val videoTemplate = template ?: return@repeatOnLifecycle
                    // The name comes from the current time in milliseconds, so each run writes to
                    // its own temp file.
                    val tempPath =
                        PathConstants.getTempFilePath(
                            BaseApplication.appContext,
                            "${System.currentTimeMillis()}.tmp"
                        )
                    DownloadFileManager.download(
                        videoTemplate.video,
                        tempPath
                    )
                    val downloadFlow = DownloadFileManager.getDownloadFlow(
                        videoTemplate.video
                    )
                    downloadFlow.collect {
                        // Switches to the main thread because the steps below change views and
                        // dismiss the dialog.
                        withContext(Dispatchers.Main) {
                            val error = it.exception
                            val progress = it.percent
                            if (error == null) {
                                // A percent of -1 leaves the shown text unchanged.
                                if (progress != -1) {
                                    binding.percent.text = "${progress}%"
                                }
                                // Any value of 100 or above finishes the download: the text is
                                // fixed at 100%, and the temp file is moved and scanned.
                                if (progress >= 100) {
                                    binding.percent.text = "100%"
                                    val saveFolder =
                                        PathConstants.getDownloadDir(BaseApplication.appContext)
                                    val fileName = fileName(videoTemplate.name)
                                    val saveFile = File(saveFolder, fileName)
                                    // The temp file is moved to the download folder under the name
                                    // built by fileName.
                                    FileUtils.move(tempPath, saveFile.absolutePath)

                                    // This indexes the saved file so media apps can list it. The
                                    // completion callback does nothing.
                                    MediaScannerConnection.scanFile(
                                        BaseApplication.appContext,
                                        arrayOf<String>(
                                            saveFile.absolutePath
                                        ),
                                        null
                                    ) { path, uri ->
                                    }
                                    // Download finished
                                    arguments?.putBoolean(KEY_DOWNLOAD_SUCCESS, true)
                                    arguments?.putString(
                                        KEY_DOWNLOAD_FILE_PATH,
                                        saveFile.absolutePath
                                    )
                                    dismissAllowingStateLoss()
                                }
                            } else {
                                // The generic message is used unless the error is an IOException
                                // whose message contains the no-space text. In that case the
                                // storage message is shown instead.
                                var message = getString(R.string.download_error)
                                if (error is IOException) {
                                    if (error.message?.contains("No space left on device") == true) {
                                        message =
                                            getString(R.string.download_error_no_space)
                                    }
                                }
                                // With no context attached, neither the toast nor the dismiss
                                // happens.
                                context?.let { context ->
                                    CustomToast(context, CustomToast.TYPE_NO_NET).setText(message)
                                    dismissAllowingStateLoss()
                                }
                            }

                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Builds a name of the form catcut-<templateName>-<yyyyMMdd-kkmmss>.mp4 from the current time,
     * so two downloads of one template get different names unless they fall in the same second.
     */
    fun fileName(templateName: String): String {
        try {
            return "catcut-" + templateName + "-" + DateFormat.format(
                "yyyyMMdd-kkmmss",
                Date()
            ) + ".mp4"
        } catch (e: Exception) {
            // If date formatting throws, the epoch milliseconds take the place of the formatted
            // time.
            return "catcut-" + templateName + "-" + System.currentTimeMillis() + ".mp4"
        }
    }
}
