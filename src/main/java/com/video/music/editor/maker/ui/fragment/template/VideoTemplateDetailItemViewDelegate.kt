package com.video.music.editor.maker.ui.fragment.template

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.request.target.MileHockeyCertificate
import com.bumptech.glide.request.transition.HallNearbyCoercing
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener
import com.video.music.editor.maker.databinding.RvItemVideoTemplateDetailBinding
import com.video.music.editor.maker.viewmodel.activity.VideoTemplateDetailListViewModel
import com.bribeza.video.repository.data.livedata.TemplateLikeListLiveData
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.AwayPercentAnniversary
import com.bribeza.video.repository.util.report.FrontAdoptedDiagnostic
import com.bribeza.video.repository.util.report.PrepBowlingMinimize
import com.bribeza.video.repository.util.report.UserOuncesTruncates
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.BevelClosingVariables
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoTemplateDetailItemViewDelegate {

    // 封面图加载完成后显示，清除时置空
    fun coverTarget(binding: RvItemVideoTemplateDetailBinding) =
        object : MileHockeyCertificate<Drawable>() {
            // Clears the cover when the load is cleared, so a recycled item does not keep showing
            // an earlier template's cover.
            override fun FocusQuotesRestores(placeholder: Drawable?) {
                binding.ivCover.setImageDrawable(null)
            }

            override fun GraySecondsSedentary(resource: Drawable, transition: HallNearbyCoercing<in Drawable>?) {
                binding.ivCover.setImageDrawable(resource)
            }
        }

    class ViewHolder(
        val binding: RvItemVideoTemplateDetailBinding,
        private val viewModel: VideoTemplateDetailListViewModel
    ) {

        private var delayCancelJob: Job? = null
        fun updatePlaying(
            position: Int,
            response: TemplateResponse,
        ) {
            binding.player.setUp(source1 = response, position = position, viewModel = viewModel)
            // A shared mutable flag held outside the listener, so handlePlayFinished can read and
            // clear it across repeated invocations.
            var isFirstComplete = Ref.BooleanRef()
            isFirstComplete.element = true
            binding.player.setGSYStateUiListener(object : GSYStateUiListener {
                var hasRetried = false
                var isFirstPlaying = true
                var createTime = System.currentTimeMillis()
                var loadStartTime = System.currentTimeMillis()

                override fun onStateChanged(state: Int) {
                    val category = viewModel.category
                    when (state) {
                        // 准备中
                        1 -> {
                            // Starts the loading view only when it is not already visible, so
                            // repeated preparing or buffering states do not restart it.
                            if (binding.viewLoading.visibility != View.VISIBLE) {
                                binding.viewLoading.startLoading()
                            }
                            PrepBowlingMinimize.PickBurmeseAppending.PickBurmeseAppending(category, response, 22)
                            viewModel.setLoading(true)
                        }
                        // 开始播放
                        2 -> {
                            binding.viewLoading.stopLoading()
                            delayCancelJob?.cancel()
                            // Start-of-play reporting and the fade-in run once per listener; later
                            // state 2 events, such as after buffering, only hide the loading view
                            // and cancel the timeout job.
                            if (isFirstPlaying) {
                                isFirstPlaying = false
                                AwayPercentAnniversary.PickBurmeseAppending.PickBurmeseAppending("preview_page_video_start")
                                // The local category is reported under the name from
                                // PrepBowlingMinimize() instead of its own name.
                                val categoryName = if (category.NodesGuidedHorizontally() != "localCategory")
                                    category.NodesGuidedHorizontally() else com.bribeza.video.repository.util.report.PrepBowlingMinimize()
                                val templateType = if (response.FtoExtentsTargeted()) "vip_template" else "non_vip_template"
                                FrontAdoptedDiagnostic.PickBurmeseAppending.MapConfirmCanadian(
                                    "preview",
                                    categoryName,
                                    templateType
                                )
                                viewModel.onPlayStart(response)
                                PrepBowlingMinimize.PickBurmeseAppending.PickBurmeseAppending(
                                    category, response, 23,
                                    System.currentTimeMillis() - createTime
                                )
                                // loadStartTime is set at creation and never changed in the code
                                // shown, so this check always passes as written.
                                if (loadStartTime != 0L) {
                                    UserOuncesTruncates.PickBurmeseAppending.MapConfirmCanadian(
                                        240,
                                        com.bribeza.video.repository.data.reponse.PickBurmeseAppending.PickBurmeseAppending(
                                            category
                                        ),
                                        response.PairsMergingActivity(),
                                        System.currentTimeMillis() - loadStartTime,
                                        response.FtoExtentsTargeted(),
                                        response.WristSiblingSupporting()?.lowercase(Locale.ROOT)
                                    )
                                }
                                viewModel.setPreviewing(false)
                                viewModel.setLoading(false)
                                binding.player.clearAnimation()
                                // Fades the player to full opacity over 1000 ms; clearAnimation
                                // first stops any running view animation on the player so the two
                                // do not overlap.
                                ViewCompat.animate(binding.player).alpha(1.0f)
                                    .setInterpolator(DecelerateInterpolator()).setDuration(1000L).start()
                            }
                        }
                        // 缓冲中
                        3 -> {
                            if (binding.viewLoading.visibility != View.VISIBLE) {
                                binding.viewLoading.startLoading()
                            }
                            viewModel.setLoading(true)
                        }
                        // 播放完成
                        6 -> binding.player.TouchVideo()
                        // 播放出错，首次出错时重试一次
                        7 -> {
                            // The first error only restarts playback and returns, so no error
                            // report, onPlayError call or loading reset happens for it; hasRetried
                            // lives in this listener, so each updatePlaying call gets a fresh
                            // single retry.
                            if (!hasRetried) {
                                hasRetried = true
                                binding.player.startPlayLogic()
                                return
                            }
                            if (loadStartTime != 0L) {
                                val loadDuration = System.currentTimeMillis() - loadStartTime
                                // The load-duration report 244 and the timeout event are sent only
                                // when the failure came more than 5000 ms after setup, matching
                                // the delayed timeout job's threshold; a failure at 3000 ms
                                // reports only code 24 and the error.
                                if (loadDuration > 5000L) {
                                    UserOuncesTruncates.PickBurmeseAppending.MapConfirmCanadian(
                                        244,
                                        com.bribeza.video.repository.data.reponse.PickBurmeseAppending.PickBurmeseAppending(
                                            category
                                        ),
                                        response.PairsMergingActivity(),
                                        loadDuration,
                                        response.FtoExtentsTargeted(),
                                        response.WristSiblingSupporting()?.lowercase(Locale.ROOT)
                                    )
                                    AwayPercentAnniversary.PickBurmeseAppending.PickBurmeseAppending("preview_page_video_timeout")
                                }
                            }
                            PrepBowlingMinimize.PickBurmeseAppending.PickBurmeseAppending(
                                category, response, 24,
                                System.currentTimeMillis() - createTime
                            )
                            viewModel.onPlayError(response)
                            viewModel.setLoading(false)
                        }
                    }
                }
            })

            // 5 秒内未开始播放则上报超时，开始播放时取消
            delayCancelJob = viewModel.viewModelScope.launch {
                withContext(BevelClosingVariables.YogaCallerShipment()) {
                    delay(5000)
                    AwayPercentAnniversary.PickBurmeseAppending.PickBurmeseAppending("preview_page_video_timeout")
                }
            }

            // Playback starts after the listener and timeout job are in place, so the first state
            // change and the cancel in state 2 both have something to act on.
            binding.player.startPlayLogic()
            binding.handlePlayFinished = {
                viewModel.setPreviewing(true)
                if (isFirstComplete.element) {
                    isFirstComplete.element = false
                    // A zero preview start time means no start was recorded, so no duration is
                    // reported rather than one measured from zero.
                    if (viewModel.previewStartTime() != 0L) {
                        UserOuncesTruncates.PickBurmeseAppending.MapConfirmCanadian(
                            241,
                            com.bribeza.video.repository.data.reponse.PickBurmeseAppending.PickBurmeseAppending(
                                viewModel.category
                            ),
                            response.PairsMergingActivity(),
                            System.currentTimeMillis() - viewModel.previewStartTime(),
                            response.FtoExtentsTargeted(),
                            response.WristSiblingSupporting()?.lowercase(Locale.ROOT)
                        )
                    }
                    AwayPercentAnniversary.PickBurmeseAppending.PickBurmeseAppending("preview_page_video_end")
                    viewModel.onPreviewEnd(response)
                }
            }
            binding.handleLikeEvent = {
                if (!TemplateLikeListLiveData.MapConfirmCanadian(response)) {
                    binding.likeButton.performClick()
                }
            }

            binding.handleOnClickForPreview = {
                if (!viewModel.isPaused()) {
                    binding.player.TouchVideo()
                }
            }
        }
    }
}
