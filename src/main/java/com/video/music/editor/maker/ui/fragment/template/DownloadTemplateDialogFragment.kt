/*
 * Shows a non-cancelable, transparent dialog that follows one template's download and config
 * preparation, and closes when the work ends, fails or the user taps close. The template comes in
 * as a parcelable argument from newInstance. initView checks that it is there and then starts two
 * coroutines: one copies download progress into the percent label, and the other waits on the
 * config flow. Before each dismissal the outcome is written as boolean flags into the fragment's
 * own arguments bundle, so anyone reading that bundle later can tell success from a cancel or a
 * failure.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.FragmentDownloadVideoBinding
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import com.bribeza.video.veimpl.util.AETemplateConfigManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadTemplateDialogFragment : BaseDialogFragment(R.layout.fragment_download_video) {
    private val binding: FragmentDownloadVideoBinding by viewBinding(CreateMethod.BIND)
    private val viewModel: EditAETemplateViewModel by activityViewModels()
    /**
     * Read lazily from the "video_template" argument that newInstance stores; it is null if the
     * fragment was created without it.
     */
    private val template: TemplateResponse? by lazy {
        arguments?.getParcelable("video_template")
    }
    private val buffer = StringBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Back presses and outside taps cannot close the dialog, so only the close button or a
        // flow result ends it.
        dialog?.setCancelable(false)
        // With no template there is nothing to track, so the dialog closes at once and no flows
        // are started.
        if (template == null) {
            dismissAllowingStateLoss()
            return
        }
        binding.close.setOnClickListener(::onConfirmClicked)
        initFlow()
    }

    private fun onConfirmClicked(view: View) {
        if (view.isThrottled()) return
        template?.let {
            val record = DownloadFileManager.getDownloadInfo(it.file)
            // The duration is reported only when a nonzero start time was recorded; for example, a
            // start at 10000 ms and a tap at 13500 ms reports 3500.
            if (record.startTime != 0L) {
                val time = System.currentTimeMillis() - record.startTime
                VideoCreateFunnelReport.reportVideoCreate(
                    mutableMapOf<String, Any>().apply {
                        putAll(viewModel.funnelMap)
                        put("ud_create_duration", time)
                        put("ud_create_action", 2202)
                    }
                )
            }
            AETemplateConfigManager.cancel(it)
            // Marks this close as user-initiated, using the same flag the error path sets.
            arguments?.putBoolean(CLICK_CONFIRM_KEY, true)
        }
        dismissAllowingStateLoss()
    }

    private fun initFlow() {
        lifecycleScope.launch {
            // Collection runs while the lifecycle is at least CREATED and is cancelled when it
            // falls below that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                val t = template ?: return@repeatOnLifecycle
                AETemplateConfigManager.getDownloadFlow(t).collect {
                    withContext(Dispatchers.Main) {
                        val e = it.exception
                        val p = it.percent
                        if (e == null) {
                            // A percent of -1 leaves the label unchanged, and any value of 100 or
                            // more is shown as "100%", so 104 shows as 100%.
                            if (p != -1) {
                                binding.percent.text = "$p%"
                            }
                            if (p >= 100) {
                                binding.percent.text = "100%"
                            }
                        } else {
                            // Uses the generic error text unless the exception is an IOException
                            // whose message mentions that no space is left on the device.
                            var message = getString(R.string.download_error)
                            if (e is IOException) {
                                e.message?.let {
                                    if (it.contains("No space left on device")) {
                                        message = getString(R.string.download_error_no_space)
                                    }
                                }
                            }
                            // If the fragment is detached, this return skips the toast, the flag
                            // and the dismissal for that emission.
                            val ctx = context ?: return@withContext
                            CustomToast(ctx, CustomToast.TYPE_NO_NET).setText(message)
                            arguments?.putBoolean(CLICK_CONFIRM_KEY, true)
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                val t = template ?: return@repeatOnLifecycle
                // Any emission from the config flow counts as success and is not inspected; it
                // sets the success flag and closes the dialog.
                AETemplateConfigManager.getConfigFlow(t).collect {
                    withContext(Dispatchers.Main) {
                        arguments?.putBoolean(DOWNLOAD_SUCCESS_KEY, true)
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Keys written back into this fragment's arguments to record how the dialog closed.
         */
        const val DOWNLOAD_SUCCESS_KEY = "download_success"
        const val CLICK_CONFIRM_KEY = "click_confirm"
        /**
         * Stores the template under the key that the lazy template property reads.
         */
        fun newInstance(
            info: TemplateResponse
        ): DownloadTemplateDialogFragment {
            return DownloadTemplateDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("video_template", info)
                }
            }
        }
    }

    /**
     * Nothing is loaded here; all work starts from initView.
     */
    override fun initData() {
    }
}
