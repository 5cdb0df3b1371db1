/*
 * Shows how many media items are selected against the template's need, a cover of the first
 * selected item and an animated arrow on the next button, all driven by the activity's shared
 * SelectMediaMainViewModel. initView reads mediaLimit, wires the buttons and then calls initFlow.
 * initFlow collects selectedMediaFlow, and each emitted list updates selectedCount, the tip text,
 * the cover and the arrow. Tapping next sends analytics, runs
 * AETemplateConfigManager.checkAETemplate and opens EditAETemplateActivity with the template and
 * the selection as extras. A lifecycle observer pauses and resumes the single animatorSet and
 * cancels it on destroy.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.FragmentEditCropSelectMediaBinding
import com.video.music.editor.maker.ui.activity.EditAETemplateActivity
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.ActionReportUtil
import com.bribeza.video.repository.util.report.PageStateReport
import com.bribeza.video.repository.util.report.PhotoInfo
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import com.bribeza.video.veimpl.util.AETemplateConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectMediaCropEditFragment : BaseFragment(R.layout.fragment_edit_crop_select_media) {
    /**
     * Scoped to the host activity, so selections made by sibling fragments of the same activity
     * are seen here.
     */
    private val viewModel by activityViewModels<SelectMediaMainViewModel>()
    private val binding: FragmentEditCropSelectMediaBinding by viewBinding()
    /**
     * Assigned at the start of initView, before the first updateTips call reads it; any earlier
     * read throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaLimit: MediaLimit
    /**
     * Size of the last list emitted by selectedMediaFlow; the next button refuses to continue
     * while it is zero.
     */
    private var selectedCount = 0
    /**
     * Keeps the lifecycle observer to one registration per fragment instance, even when initFlow
     * runs again for a recreated view.
     */
    private var recycleObserverAdded = false
    private var outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(3f))
    /**
     * One set for the whole fragment: built once in startArrowAnimation, restarted by showArrow,
     * and paused or cancelled by hideArrow and the lifecycle observer.
     */
    private val animatorSet = AnimatorSet()
    /**
     * Stays true until the first non-empty selection, so the animators are added to animatorSet
     * only once.
     */
    private var isFirstArrowAnimation = true
    private val adapter: YoloAdapter by lazy {
        YoloAdapter(
            arrayListOf()
        )
    }
    /**
     * Obtained lazily from resources and recycled in onDestroy.
     */
    private val nextAnimationList: TypedArray by lazy {
        this.resources.obtainTypedArray(R.array.next_animation_list)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mediaLimit = viewModel.mediaLimit
        updateTips()
        binding.clNext.setOnClickListener {
            if (ViewUtils.isFastClick(it)) return@setOnClickListener
            val context = context ?: return@setOnClickListener
            // With nothing selected, a toast object is built with the hint text and the click
            // returns without navigating.
            if (selectedCount <= 0) {
                val tips = CustomToast(context, CustomToast.TYPE_NO_NET)
                tips.setText(getString(R.string.select_image_tips))
                return@setOnClickListener
            } else {
                // Items with a negative id count as invalid; for example ids 5, -1 and -2 give 2,
                // so action 2005 is reported once.
                val invalidDurationCount = viewModel.selectedMedia.count {
                    it.id < 0L
                }
                if (invalidDurationCount > 0) {
                    reportCreateAction(2005)
                }
                // Wrapped in runCatching so an exception while reporting does not stop
                // checkAETemplate or the navigation below.
                kotlin.runCatching {
                    val template = viewModel.templateResponse
                    if (template != null) {
                        val category =
                            if (template.isSegmentation()) "special" else "normal"
                        // Milliseconds since viewModel.selectTime, or -1 when selectTime was never
                        // set and is still 0.
                        val cost = if (viewModel.selectTime != 0L) {
                            System.currentTimeMillis() - viewModel.selectTime
                        } else {
                            -1L
                        }
                        // The needed total is imageNeed plus videoNeed, so a limit of 2 images and
                        // 1 video reports 3.
                        PhotoInfo.reportPhotoInfo(
                            PhotoInfo.PhotoAction.ACTION_420,
                            viewModel.createFormerPage(),
                            category,
                            template.id,
                            viewModel.selectedMedia.size,
                            invalidDurationCount,
                            viewModel.mediaLimit.imageNeed + viewModel.mediaLimit.videoNeed,
                            cost,
                            isPro = template.isPro
                        )
                        ActionReportUtil.enqueueAction(ActionReportUtil.buildTemplateAction(template, "enter_edit_page"))
                        PageStateReport.report(
                            "enter_edit_page"
                        )
                    }
                }
                // Runs outside runCatching, so an exception here is not caught before
                // goToEditPage.
                viewModel.templateResponse?.let {
                    AETemplateConfigManager.checkAETemplate(
                        viewModel.funnelMap,
                        it
                    )
                }
                goToEditPage()
            }
        }
        // Removes index 0, which is the item shown as the cover; the flow then emits the shorter
        // list and the UI refreshes.
        binding.remove.setOnClickListener {
            if (ViewUtils.isFastClick(it)) return@setOnClickListener
            viewModel.removeSelectMedia(0)
        }
        // Turns the arrow 180 degrees in right-to-left layouts so it points the other way.
        if (RtlChecker.isRtl()) {
            binding.lavArrow.rotation = 180F
        } else {
            binding.lavArrow.rotation = 0F
        }
        initFlow()
    }

    /**
     * A non-empty path loads a center-cropped bitmap with rounded clipping and shows the cover and
     * the remove button. An empty path loads the same way but only hides the remove button and
     * leaves the cover's visibility unchanged.
     */
    private fun updateCover(path: String) {

        if (path.isNotEmpty()) {
            context?.let {
                Glide.with(it)
                    .asBitmap()
                    .load(path)
                    .apply(
                        RequestOptions.centerCropTransform()
                    ).into(binding.mediaCover)
                // Clipping must be on for the outline provider's 3dp rounded corners to cut the
                // image.
                binding.mediaCover.clipToOutline = true
                binding.mediaCover.outlineProvider = outlineProvider
            }

            binding.remove.visibility = View.VISIBLE
            binding.mediaCover.visibility = View.VISIBLE
        } else {
            context?.let {
                Glide.with(it)
                    .asBitmap()
                    .load(path)
                    .apply(
                        RequestOptions.centerCropTransform()
                    ).into(binding.mediaCover)
                binding.mediaCover.clipToOutline = true
                binding.mediaCover.outlineProvider = outlineProvider
            }


            binding.remove.visibility = View.GONE
        }
    }

    /**
     * Builds two linear, endlessly repeating 900 ms translations on the arrow: one from 0 to 10
     * back to 0 pixels, and one from 0 to -10 back to 0. Clearing isFirstArrowAnimation first
     * stops later selections from adding more animators to the same set.
     */
    private fun startArrowAnimation() {
        isFirstArrowAnimation = false
        animatorSet.apply {
            val objectAnimatorTranslationX1 =
                ObjectAnimator.ofFloat(binding.lavArrow, "translationX", 0f, 10f, 0f)
            val objectAnimatorTranslationX2 =
                ObjectAnimator.ofFloat(binding.lavArrow, "translationX", 0f, -10f, 0f)
            objectAnimatorTranslationX1.duration = 900
            objectAnimatorTranslationX2.duration = 900
            objectAnimatorTranslationX1.interpolator = LinearInterpolator()
            objectAnimatorTranslationX2.interpolator = LinearInterpolator()
            objectAnimatorTranslationX1.repeatCount = ValueAnimator.INFINITE
            objectAnimatorTranslationX2.repeatCount = ValueAnimator.INFINITE
            binding.lavArrow.visibility = View.VISIBLE
            // Schedules the rightward animator to start after the leftward one ends.
            play(objectAnimatorTranslationX1).after(objectAnimatorTranslationX2)
            start()
        }
    }

    /**
     * Pausing keeps the current offset; showArrow later calls start, which runs the set again from
     * the beginning.
     */
    private fun hideArrow() {
        animatorSet.pause()
        binding.lavArrow.visibility = View.GONE
    }

    /**
     * Requires a non-null templateResponse. Extras are added only when the selection fits
     * videoNeed plus pictureNeed; with a need of 2 plus 1, four items open the page with no
     * extras.
     */
    private fun goToEditPage() {

        LogUtils.d("binding.next  setResult")
        val intent = Intent(activity, EditAETemplateActivity::class.java)
        val template = viewModel.templateResponse
        val selectedSize = viewModel.selectedMedia.size
        template!!.let {
            if (selectedSize > it.videoNeed + it.pictureNeed) {
                //不符合条件不带数据去
                return@let
            }
            intent.putExtra("video_template", template)
            // Copied into a new ArrayList because putParcelableArrayListExtra takes an ArrayList
            // of Parcelable.
            intent.putParcelableArrayListExtra(
                "video_select_media_list",
                arrayListOf<Parcelable>().apply {
                    addAll(viewModel.selectedMedia)
                }
            )
            // The funnel map travels as a JSON string built by GsonUtils.
            intent.putExtra(
                "create_video_funnel_map",
                GsonUtils.toJson(viewModel.funnelMap)
            )
            intent.putExtra(
                "template_category",
                viewModel.category
            )
        }

        // If the fragment is detached, activity is null and neither the start nor the slide
        // transition happens.
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun initFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED and stops when the view
            // is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.selectedMediaFlow.collect {
                    // UI updates run on the main thread whatever dispatcher the flow emits on.
                    withContext(Dispatchers.Main) {
                        selectedCount = it.size
                        updateTips()
                        updateCover(if (it.size > 0) it[0].path else "")
                        // The first non-empty list builds and starts the animation, later ones
                        // restart it, and an empty list pauses and hides the arrow.
                        if (selectedCount > 0) {
                            if (isFirstArrowAnimation) {
                                startArrowAnimation()
                            } else {
                                showArrow()
                            }
                        } else {
                            hideArrow()
                        }
                    }
                }
            }
        }
        if (recycleObserverAdded) return
        recycleObserverAdded = true
        // Observes the fragment's own lifecycle rather than the view's, so pause and resume follow
        // the fragment.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                animatorSet.resume()
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                animatorSet.pause()
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // If the typed array was never used, this lazy access obtains it and recycles it
                // at once.
                nextAnimationList.recycle()
                binding.lavArrow.visibility = View.GONE
                animatorSet.cancel()
                binding.lavArrow.clearAnimation()
            }
        })
    }

    /**
     * Runs the existing animatorSet again without adding animators.
     */
    private fun showArrow() {
        binding.lavArrow.visibility = View.VISIBLE
        animatorSet.start()
    }

    /**
     * Fills the format string with the selected count and the total need, for example "1" and "3",
     * and parses the result as legacy HTML so markup in the resource is styled.
     */
    private fun updateTips() {
        val maxSize = (mediaLimit.imageNeed + mediaLimit.videoNeed).toString()
        binding.selectMediaTitle.text =
            HtmlCompat.fromHtml(
                String.format(
                    resources.getString(R.string.format_select_media_only_image),
                    selectedCount.toString(),
                    maxSize
                ), HtmlCompat.FROM_HTML_MODE_LEGACY
            )

    }


    fun releaseView() {

    }

    companion object {
        /**
         * Arguments are an empty bundle; the fragment gets all its data from the shared view
         * model.
         */
        fun newInstance(): SelectMediaCropEditFragment {
            val args = Bundle()
            val fragment = SelectMediaCropEditFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Copies funnelMap into a new LinkedHashMap, keeping insertion order, so adding
     * ud_create_action leaves viewModel.funnelMap unchanged.
     */
    private fun reportCreateAction(createAction: Int) {
        val params: LinkedHashMap<String, Any> = LinkedHashMap<String, Any>()
        params.putAll(viewModel.funnelMap)
        params["ud_create_action"] = createAction
        VideoCreateFunnelReport.reportVideoCreate(
            params
        )
    }
}
