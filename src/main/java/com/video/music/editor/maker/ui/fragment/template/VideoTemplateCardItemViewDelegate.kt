/*
 * Binds template cards in a multitype RecyclerView list: each card gets a sized, rounded cover
 * loaded through Glide, a name, a pro or label badge and a usage count. A tap is throttled and
 * reported as recommend or main depending on the category. After a 100 ms delay it closes a guide,
 * requests ads, reports usage steps and opens the detail list screen with the template and
 * category as extras. A touch listener shrinks the card while pressed and restores it on release
 * or cancel, and recycling clears the cover request.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemVideoTemplateCardBinding
import com.video.music.editor.maker.ui.activity.VideoExportResultActivity
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import com.video.music.editor.maker.util.DeviceConfig
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.bribeza.base.util.MainHandler
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.formatCount
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.ResultReport
import com.bribeza.video.repository.util.report.UACReportUtil

class VideoTemplateCardItemViewDelegate(private val category: Category, private val viewModel: MainViewModel? = null) :
    com.drakeet.multitype.ItemViewDelegate<TemplateResponse, VideoTemplateCardItemViewDelegate.ViewHolder>() {

    /**
     * Decoding to RGB_565 uses two bytes per pixel instead of four and drops alpha, halving cover
     * memory; the same options object is applied to every load.
     */
    private var requestOptions = RequestOptions().format(
        DecodeFormat.PREFER_RGB_565
    ) as RequestOptions
    /**
     * One provider with an 8 dp corner radius is shared by every bound cover; clipToOutline must
     * be set alongside it for the rounding to clip the image.
     */
    private val outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(8f))

    /**
     * The press animation lasts 50 ms, shrinking the card to 95% while touched and returning it to
     * full scale.
     */
    companion object {
        private const val ANIM_DURATION = 50L
        private const val SCALE_PRESSED = 0.95F
        private const val SCALE_NORMAL = 1F
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            RvItemVideoTemplateCardBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, item: TemplateResponse) {
        holder.binding.apply {

            templateCover.clipToOutline = true
            templateCover.outlineProvider = outlineProvider

            val layoutParams = templateCover.layoutParams

            //图片宽度设置为屏宽的一半 - 边距
            val width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(45f)) / 2
            // Height is 200 converted to pixels, then capped so it never exceeds the value from
            // ScreenUtils.getScreenHeight().
            var height = SizeUtils.dp2px(200f)
            if (height > ScreenUtils.getScreenHeight()) {
                height = ScreenUtils.getScreenHeight()
            }
            // Width and height are written only when both differ from the current params.
            if (layoutParams.width != width && layoutParams.height != height) {
                layoutParams.width = width
                layoutParams.height = height
            }

            // Low-memory devices load only the plain cover; other devices prefer the WebP cover
            // and fall back to the plain cover when coverWebp is empty.
            if (DeviceConfig.isLowMemory()) {
                Glide.with(templateCover)
                    .asDrawable()
                    .load(item.cover)
                    .apply(requestOptions)
                    .into(templateCover)
            } else {
                // The preview image is loaded with the plain cover as its thumbnail request.
                Glide.with(templateCover)
                    .asDrawable()
                    .load(item.coverWebp.ifEmpty { item.cover })
                    .thumbnail(
                        Glide.with(templateCover)
                            .asDrawable()
                            .load(item.cover)
                    )
                    .apply(requestOptions)
                    .into(templateCover)
            }

            templateName.text = item.name

            // isPro wins over any badge; the badge shows only when
            // labelId is non-empty.
            if (item.isPro) {
                pro.visibility = View.VISIBLE
                ivNew.visibility = View.GONE
            } else if (item.labelId.isNotEmpty()) {
                pro.visibility = View.GONE
                // Label names other than HOT or NEW (compared case-insensitively) set no image, so
                // the view keeps its previous drawable while being made visible.
                when (item.labelName.uppercase()) {
                    "HOT" -> {
                        ivNew.setImageResource(R.mipmap.cat_label_hot)
                    }
                    "NEW" -> {
                        ivNew.setImageResource(R.mipmap.cat_home_new_label)
                    }
                }
                ivNew.visibility = View.VISIBLE
            } else {
                pro.visibility = View.GONE
                ivNew.visibility = View.GONE
            }

            // A count formatted as "0" sets empty text rather than "0+", so a recycled card never
            // keeps a stale count.
            val countText = item.formatCount()
            tvHot.text = if (countText != "0") {
                " $countText+"
            } else {
                ""
            }

            holder.itemView.setOnClickListener {
                // Throttled repeat taps are dropped before any reporting happens.
                if (it.isThrottled()) return@setOnClickListener
                // Only the category named recommendCategory sends the extra result code 540 report
                // and tags the click as recommend; every other category is tagged main.
                if (category.name == "recommendCategory") {
                    ResultReport.report(ResultReport.ResultCode.CODE_540, tplId = item.id)
                    TemplateEventReporter.reportMainAction(
                        "click_template",
                        item.id,
                        "recommend"
                    )
                } else {
                    TemplateEventReporter.reportMainAction(
                        "click_template",
                        item.id,
                        "main"
                    )
                }
                FunnelReport.report("click_template")
                // The work runs 100 ms later on the main handler; runCatching discards any
                // exception, which also skips the remaining steps, including the activity launch.
                MainHandler.get().postDelayed({
                    kotlin.runCatching {

                        viewModel?.sendCloseGuide()

                        com.telsavio.handler.handler.AdHandler.loadAds(
                            it.context,
                            "ad_req_scenes_card_item_view",
                            ""
                        )

                        // Step 1 is reported on every click. The incremented preview count then
                        // adds step 2 on even counts and step 3 on multiples of three, so count 6
                        // reports 1, 2 and 3, and count 4 reports 1 and 2.
                        val sceneCount = UACReportUtil
                        sceneCount.reportStep(1)

                        val count =
                            HallNearbyCoercing.incrementPreviewVideoCount()
                        if (count % 2 == 0) {
                            sceneCount.reportStep(2)
                        }
                        if (count % 3 == 0) {
                            sceneCount.reportStep(3)
                        }

                        viewModel?.reportTemplateClick(item)

                        val intent = Intent(
                            it.context,
                            VideoTemplateDetailListActivity::class.java
                        )

                        // CLEAR_TOP is added only when no VideoExportResultActivity is in the
                        // stack, so an existing detail list instance has the activities above it
                        // closed; with the export screen present, the launch carries no such flag.
                        if (!ActivityUtils.isActivityExistsInStack(
                                VideoExportResultActivity::class.java
                            )
                        ) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }

                        intent.putExtra("video_template", item)
                        intent.putExtra("template_category", category)
                        it.context.startActivity(intent)
                    }
                }, 100L)
            }

            // Returning false leaves the event unconsumed so the click listener still fires;
            // CANCEL restores the scale when a scroll takes over the gesture.
            holder.itemView.setOnTouchListener { _, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        holder.itemView.clearAnimation()
                        ViewCompat.animate(holder.itemView)
                            .setDuration(ANIM_DURATION)
                            .scaleX(SCALE_PRESSED)
                            .scaleY(SCALE_PRESSED)
                            .start()
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        holder.itemView.clearAnimation()
                        ViewCompat.animate(holder.itemView)
                            .setDuration(ANIM_DURATION)
                            .scaleX(SCALE_NORMAL)
                            .scaleY(SCALE_NORMAL)
                            .start()
                    }
                }
                false
            }

        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Clearing the Glide request cancels any pending cover load and releases its resource once the
     * holder is recycled.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.binding.templateCover?.let {
            Glide.with(it.context).clear(it)
        }
    }

    /**
     * Holds the inflated card binding; bind and recycle reach every card view through it.
     */
    class ViewHolder(val binding: RvItemVideoTemplateCardBinding)
        : RecyclerView.ViewHolder(binding.root)

}
