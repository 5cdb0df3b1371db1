/*
 * Shows a recommended template in a full-screen dialog that previews its cover and looping video,
 * then opens media selection for it. A caller creates it with newInstance and passes the template
 * through setTemplate before the view is created, because initView and initData read that state
 * once. initView wires the buttons, the report events and a view-lifecycle observer that drives
 * the player and a loading animation together. initData then loads the template's media.
 */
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
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogRecommendTemplateBinding
import com.video.music.editor.maker.ui.activity.SelectMediaActivity
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.CardActionReport
import android.content.Intent

/**
 * 模板推荐 Dialog
 */
class RecommendTemplateDialog : BaseDialogFragment(R.layout.dialog_recommend_template) {
    /**
     * Bound to the inflated layout, so it is only usable while the view exists.
     */
    private val binding: DialogRecommendTemplateBinding by viewBinding()
    /**
     * Stays null until setTemplate runs; while it is null, initData loads nothing and the use
     * button only dismisses the dialog.
     */
    private var template: TemplateResponse? = null
    /**
     * One provider instance is shared by the cover and the player, so both get the same 12dp
     * corners, converted to pixels once.
     */
    private val outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(12f))

    /**
     * Passed as the type of every recommend report, so it must be set before the view is created
     * to affect the first report.
     */
    var reportEnabled = false

    companion object {
        fun newInstance() =
            RecommendTemplateDialog()
    }

    fun setTemplate(template: TemplateResponse) {
        this.template = template
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Sent once each time the view is created, when the dialog first appears.
        CardActionReport.reportRecommend(
            action = CardActionReport.Actions.ACTION_30,
            type = reportEnabled
        )

        // 封面与播放器按轮廓裁剪
        binding.templateCover.apply {
            clipToOutline = true
            outlineProvider = this@RecommendTemplateDialog.outlineProvider
        }
        binding.video.apply {
            this.clipToOutline = true
            this.outlineProvider = this@RecommendTemplateDialog.outlineProvider
        }

        binding.closeButton.setOnClickListener {
            CardActionReport.reportRecommend(
                action = CardActionReport.Actions.ACTION_32,
                type = reportEnabled
            )
            dismissAllowingStateLoss()
        }

        binding.useButton.setOnClickListener {
            // Throttled taps return early, so they send no duplicate report and start no second
            // activity.
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            CardActionReport.reportRecommend(
                action = CardActionReport.Actions.ACTION_31,
                type = reportEnabled
            )
            // If the permission is denied, this action never runs, so the dialog stays open and no
            // activity starts.
            runWithStoragePermission {
                template?.apply {
                    val category = Category(
                        id = "0003",
                        name = "Recommend Card"
                    )
                    val intent = Intent(context, SelectMediaActivity::class.java)
                    intent.putExtra("video_template", this)
                    // The media limit copies how many videos and pictures the template needs, so
                    // the selection screen gets those counts.
                    intent.putExtra(
                        "video_media_limit", MediaLimit(
                            videoNeed = videoNeed,
                            imageNeed = pictureNeed
                        )
                    )
                    intent.putExtra("template_category", category)

                    // The funnel map travels as a JSON string; create_video_type is "0" for pro
                    // templates and "1" otherwise.
                    val funnelMap = mapOf(
                        "create_former_page" to 5,
                        "create_video_type" to if (isPro) "0" else "1"
                    )
                    intent.putExtra("create_video_funnel_map", GsonUtils.toJson(funnelMap))
                    context?.startActivity(intent)
                }
                // Runs after the launch, and also when the template is null.
                dismissAllowingStateLoss()
            }
        }
        // Follows the view lifecycle rather than the fragment's, so the player is released and the
        // animation cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {}

            override fun onStart(owner: LifecycleOwner) {}

            override fun onResume(owner: LifecycleOwner) {
                binding.video.onVideoResume()
                showLottie()
            }

            override fun onPause(owner: LifecycleOwner) {
                binding.video.onVideoPause()
                pauseLottie()
            }

            override fun onStop(owner: LifecycleOwner) {}

            override fun onDestroy(owner: LifecycleOwner) {
                binding.video.release()
                cancelLottie()
            }

        })
        // State 1 starts the loading animation and state 2 hides it; any other state leaves it
        // unchanged.
        binding.video.setGSYStateUiListener {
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
        binding.lavLoading.cancelAnimation()
    }

    private fun showLottie() {
        // The check avoids calling playAnimation again while the animation is already running.
        if (!binding.lavLoading.isAnimating){
            binding.lavLoading.playAnimation()
        }
        binding.lavLoading.visibility = View.VISIBLE
    }

    private fun pauseLottie() {
        binding.lavLoading.pauseAnimation()
        // Pausing also hides the view, so a paused animation is never left on screen.
        binding.lavLoading.visibility = View.GONE
    }

    private fun runWithStoragePermission(action: () -> Unit) {
        // When the permission is already granted, the action runs at once; otherwise it runs later
        // from the permission callback.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        action()
                    }

                    override fun onDenied() {}
                })
                .request()
        } else {
            action()
        }
    }

    override fun initData() {
        template?.apply {
            // The frame ratio is width over height, so a 720 by 1280 template gives 0.5625.
            binding.previewFrame.setAspectRatio(width.toDouble() / height)
            Glide.with(binding.templateCover).asDrawable()
                .load(cover)
                .into(binding.templateCover)

            binding.video.setUp(video, true, "")
            // Looping is set before startPlayLogic, so the clip repeats from its first run.
            binding.video.isLooping = true
            binding.video.startPlayLogic()
        }
    }

    override fun onStart() {
        super.onStart()

        // Applied in onStart, once the dialog window exists: the window fills the screen and uses
        // the same tint for its background and the status bar.
        dialog?.window?.apply {
            statusBarColor = Color.parseColor("#99000000")
            val params = attributes
            params.gravity = Gravity.CENTER
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = params
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        }
        // Back presses and outside taps are both blocked, so the dialog is dismissed only through
        // the close or use buttons.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }
}
