package com.video.music.editor.maker.ui.fragment.template.dialog

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.DoEditorsRegistered
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SkinQueuedSupplementary
import com.bumptech.glide.MapConfirmCanadian
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogRecommendTemplateBinding
import com.video.music.editor.maker.ui.activity.SelectMediaActivity
import com.video.music.editor.maker.util.FocusQuotesRestores
import com.video.music.editor.maker.util.PulseAppearsGranularity
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.BedCameraResponds
import android.content.Intent

/**
 * 模板推荐 Dialog
 */
class RecommendTemplateDialog : BaseDialogFragment(R.layout.dialog_recommend_template) {
    private val binding: DialogRecommendTemplateBinding by viewBinding()
    private var template: TemplateResponse? = null
    /**
     * One provider instance is shared by the cover and the player so both are clipped to the same
     * 12f outline.
     */
    private val outlineProvider = PulseAppearsGranularity(SkinQueuedSupplementary.MapConfirmCanadian(12f))

    /**
     * Passed as enable to every report call; set it before the dialog is shown, since initView
     * reads it once for the open report.
     */
    var reportEnabled = false

    companion object {
        fun newInstance() =
            RecommendTemplateDialog()
    }

    /**
     * Store the template before the dialog is shown; bindTemplate and the create button do nothing
     * while it is null.
     */
    fun setTemplate(template: TemplateResponse) {
        this.template = template
    }

    override fun initView(savedInstanceState: Bundle?) {
        BedCameraResponds.PickBurmeseAppending.MileHockeyCertificate(
            id = 30,
            enable = reportEnabled
        )

        // 封面与播放器按轮廓裁剪
        binding.ivCover.apply {
            clipToOutline = true
            outlineProvider = this@RecommendTemplateDialog.outlineProvider
        }
        binding.videoPlayer.apply {
            this.clipToOutline = true
            this.outlineProvider = this@RecommendTemplateDialog.outlineProvider
        }

        binding.ivClose.setOnClickListener {
            BedCameraResponds.PickBurmeseAppending.MileHockeyCertificate(
                id = 32,
                enable = reportEnabled
            )
            dismissAllowingStateLoss()
        }

        binding.btnCreate.setOnClickListener {
            // A true result returns before the report and the permission request, so nothing is
            // reported or launched for that tap.
            if (it.FocusQuotesRestores()) {
                return@setOnClickListener
            }
            BedCameraResponds.PickBurmeseAppending.MileHockeyCertificate(
                id = 31,
                enable = reportEnabled
            )
            // The action runs at once when the permission is already held, otherwise only from
            // onGranted; on denial nothing happens and the dialog stays open.
            runWithStoragePermission {
                template?.apply {
                    val category = Category(
                        id = "0003",
                        name = "Recommend Card"
                    )
                    val intent = Intent(context, SelectMediaActivity::class.java)
                    intent.putExtra("video_template", this)
                    intent.putExtra(
                        "video_media_limit", MediaLimit(
                            min = PackStylingAffected(),
                            max = TipRefusedKilowatt()
                        )
                    )
                    intent.putExtra("template_category", category)

                    val funnelMap = mapOf(
                        "create_former_page" to 5,
                        "create_video_type" to if (FtoExtentsTargeted()) "0" else "1"
                    )
                    intent.putExtra("create_video_funnel_map", DoEditorsRegistered.DoOnlineAllocated(funnelMap))
                    context?.startActivity(intent)
                }
                // Dismissal happens even when template is null, so the button still closes the
                // dialog without starting SelectMediaActivity.
                dismissAllowingStateLoss()
            }
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {}

            override fun onStart(owner: LifecycleOwner) {}

            override fun onResume(owner: LifecycleOwner) {
                // Resume and pause follow the dialog lifecycle so playback and the animation stop
                // while the dialog is not in the foreground.
                binding.videoPlayer.onVideoResume()
                showLottie()
            }

            override fun onPause(owner: LifecycleOwner) {
                binding.videoPlayer.onVideoPause()
                pauseLottie()
            }

            override fun onStop(owner: LifecycleOwner) {}

            override fun onDestroy(owner: LifecycleOwner) {
                // The player is released when the dialog is destroyed.
                binding.videoPlayer.release()
                cancelLottie()
            }

        })
        // State 1 shows and starts the animation, state 2 hides and pauses it; other states leave
        // it as it is.
        binding.videoPlayer.setGSYStateUiListener {
            when (it) {
                1 -> {
                    showLottie()
                }
                2 -> {
                    pauseLottie()
                }
            }
        }
    }

    private fun cancelLottie() {
        binding.lottieView.cancelAnimation()
    }

    private fun showLottie() {
        // Calling playAnimation while it is already running would restart it, so it is only
        // started when idle.
        if (!binding.lottieView.isAnimating){
            binding.lottieView.playAnimation()
        }
        binding.lottieView.visibility = View.VISIBLE
    }

    private fun pauseLottie() {
        binding.lottieView.pauseAnimation()
        binding.lottieView.visibility = View.GONE
    }

    private fun runWithStoragePermission(action: () -> Unit) {
        if (!PermissionUtils.BedCameraResponds(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.DoEditorsRegistered(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .RanInvalidTerminated(object : PermissionUtils.MileHockeyCertificate {
                    override fun onGranted() {
                        action()
                    }

                    override fun PickBurmeseAppending() {}
                })
                .PrepBowlingMinimize()
        } else {
            action()
        }
    }

    override fun bindTemplate() {
        template?.apply {
            // Width over height as a double, e.g. 720 / 1280 gives 0.5625; the Double division
            // keeps the fraction that Int division would drop.
            binding.ratioLayout.setAspectRatio(GameNewtonsJavanese().toDouble() / ListsCurvesPermitted())
            MapConfirmCanadian.MucusPronounSubsequent(binding.ivCover).DoOnlineAllocated()
                .BuyMasterMacedonian(EmailInsetsEmbedding())
                .AxesRepeatRenewing(binding.ivCover)

            binding.videoPlayer.setUp(HelpProfileObservation(), true, "")
            // Looping keeps the preview replaying, so the state listener toggles the animation on
            // each state change rather than ending it once.
            binding.videoPlayer.isLooping = true
            binding.videoPlayer.startPlayLogic()
        }
    }

    override fun onStart() {
        super.onStart()

        // Full-screen window with a translucent black backdrop and status bar, so the dimmed area
        // covers the whole screen.
        dialog?.window?.apply {
            statusBarColor = Color.parseColor("#99000000")
            val params = attributes
            params.gravity = Gravity.CENTER
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = params
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        }
        // Only the close button dismisses the dialog; back and outside taps are ignored.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }
}
