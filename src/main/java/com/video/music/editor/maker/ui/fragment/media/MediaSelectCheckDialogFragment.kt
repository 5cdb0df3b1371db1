/*
 * Shows a confirmation dialog anchored to the bottom of the screen with a cancel button and a
 * confirm button. Cancel and taps outside simply close it. Confirm sends a report when the shared
 * select-media view model holds a template, triggers the export-break ad for the host activity,
 * and writes CLICK_CONFIRM into the fragment's arguments before closing. The style is set in
 * onCreate, and the window layout is applied in onStart, once the dialog exists.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentTemplateCheckBinding
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.PhotoInfo

class MediaSelectCheckDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_template_check) {

    /**
     * CreateMethod.BIND binds to the view already inflated from the layout passed to the
     * constructor; it does not inflate a new one.
     */
    private val binding: DialogFragmentTemplateCheckBinding by viewBinding(CreateMethod.BIND)

    /**
     * activityViewModels scopes both view models to the host activity, so they hold the same state
     * the activity and its other fragments see.
     */
    private val editViewModel: EditAETemplateViewModel by activityViewModels()

    private val selectMediaViewModel: SelectMediaMainViewModel
            by activityViewModels()


    companion object {
        const val CLICK_CONFIRM = "click_confirm"

        // An empty Bundle is attached so that arguments is non-null. The confirm handler's
        // safe-call putBoolean depends on this, or the flag would be silently skipped.
        fun newInstance(): MediaSelectCheckDialogFragment {
            val args = Bundle()

            val fragment = MediaSelectCheckDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Only the exact value "A" gives the cancel label; any other value shows the keep label.
        binding.cancel.text =
            if (HallNearbyCoercing.getSavePhotoAlbumText() == "A") getString(R.string.cancel) else getString(R.string.keep)

        binding.cancel.setOnClickListener {
            // Returning early when ViewUtils.isFastClick(it) is true ignores this click, so the
            // dialog stays open.
            if (ViewUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            dismissAllowingStateLoss()
        }
        binding.confirm.setOnClickListener {
            if (ViewUtils.isFastClick(it)) {
                return@setOnClickListener
            }

            val activity = activity
            if (activity != null) {
                // Reporting happens only when templateResponse is non-null; the ad call
                // below still runs without it.
                selectMediaViewModel.templateResponse?.let {
                    // Segmentation templates are reported as "special" and all others as "normal".
                    val templateType = if (it.isSegmentation()) {
                        "special"
                    } else {
                        "normal"
                    }
                    PhotoInfo.reportPhotoInfo(
                        PhotoInfo.PhotoAction.ACTION_431,
                        selectMediaViewModel.createFormerPage(),
                        templateType,
                        it.id,
                        isPro = it.isPro
                    )
                }

                AdShowManager.previewExit(
                    activity = activity,
                    scenes = "ad_scenes_export_break"
                )
            }


            // The flag is written before dismissing and is stored in the fragment's own arguments
            // Bundle; no result is delivered through a callback.
            arguments?.putBoolean(CLICK_CONFIRM, true)
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate because the dialog is built with this theme later, in
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.SimpleDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // make the dismiss outside
        val dialog = super.onCreateDialog(savedInstanceState)
        // Closing by an outside tap leaves CLICK_CONFIRM unset, the same as the cancel button.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // do the layout
        val window = dialog?.window
        window?.let {
            it.statusBarColor = Color.TRANSPARENT
            val params = it.attributes
            // The gravity of the dialog
            params.gravity = Gravity.BOTTOM
            // The width of the dialog
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // The height of the dialog
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Reassigning attributes is what pushes the edited params back to the window; changing
            // params alone does not update it.
            it.attributes = params
            // The Dialog animation
            it.setWindowAnimations(R.style.animate_dialog)
            // The transparency style of the Dialog
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }


}
