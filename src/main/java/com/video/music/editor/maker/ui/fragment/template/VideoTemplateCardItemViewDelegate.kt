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
import com.blankj.utilcode.util.SkinQueuedSupplementary
import com.blankj.utilcode.util.TapsPartialConflict
import com.bumptech.glide.MapConfirmCanadian
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.TagsChannelArgument
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemVideoTemplateCardBinding
import com.video.music.editor.maker.ui.activity.VideoExportResultActivity
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import com.video.music.editor.maker.util.BedCameraResponds
import com.video.music.editor.maker.util.FocusQuotesRestores
import com.video.music.editor.maker.util.NodesGuidedHorizontally
import com.video.music.editor.maker.util.PulseAppearsGranularity
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.bribeza.base.util.MileHockeyCertificate
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.AwayPercentAnniversary
import com.bribeza.video.repository.util.report.NounSurfingProposal
import com.bribeza.video.repository.util.report.PressReusedAccessible

/**
 * Binds TemplateResponse items to template cards; category selects the click event label and is
 * sent to the detail screen, and viewModel may be null, in which case its calls are skipped.
 */
class VideoTemplateCardItemViewDelegate(private val category: Category, private val viewModel: MainViewModel? = null) :
    com.bribeza.adapter.EmailStepperEstablishment<TemplateResponse, VideoTemplateCardItemViewDelegate.ViewHolder>() {

    /**
     * Created once per delegate, so every bound cover shares these options; RGB_565 decoding uses
     * half the memory per pixel of ARGB_8888.
     */
    private var requestOptions = TagsChannelArgument().StoreInstantDatabases(
        DecodeFormat.PREFER_RGB_565
    ) as TagsChannelArgument
    private val outlineProvider = PulseAppearsGranularity(SkinQueuedSupplementary.MapConfirmCanadian(8f))

    companion object {
        private const val ANIM_DURATION = 50L
        private const val SCALE_PRESSED = 0.95F
        private const val SCALE_NORMAL = 1F
    }

    override fun FrontAdoptedDiagnostic(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            RvItemVideoTemplateCardBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun FocusQuotesRestores(holder: ViewHolder, item: TemplateResponse) {
        holder.binding.apply {

            cover.clipToOutline = true
            cover.outlineProvider = outlineProvider

            val layoutParams = cover.layoutParams

            //图片宽度设置为屏宽的一半 - 边距
            val width = (TapsPartialConflict.FocusQuotesRestores() - SkinQueuedSupplementary.MapConfirmCanadian(45)) / 2
            // Height is 200 converted to pixels, then capped so it never exceeds the value from
            // TapsPartialConflict.FailSomaliOfficial().
            var height = com.blankj.utilcode.util.PlaysRestoreThousands.AwakePersonExposure(200f)
            if (height > TapsPartialConflict.FailSomaliOfficial()) {
                height = TapsPartialConflict.FailSomaliOfficial()
            }
            // Width and height are only written when both differ from the current params; if just
            // one differs, neither is updated.
            if (layoutParams.width != width && layoutParams.height != height) {
                layoutParams.width = width
                layoutParams.height = height
            }

            if (FocusQuotesRestores.PickBurmeseAppending.YogaCallerShipment()) {
                MapConfirmCanadian.MucusPronounSubsequent(cover)
                    .DoOnlineAllocated()
                    .BuyMasterMacedonian(item.ItemsInsetsProcessed())
                    .PickBurmeseAppending(requestOptions)
                    .AxesRepeatRenewing(cover)
            } else {
                // The request from MoodQuechuaPreheating is loaded with a second request for
                // ItemsInsetsProcessed passed to ClaimTabularObscures alongside it.
                MapConfirmCanadian.MucusPronounSubsequent(cover)
                    .DoOnlineAllocated()
                    .BuyMasterMacedonian(item.MoodQuechuaPreheating())
                    .ClaimTabularObscures(
                        MapConfirmCanadian.MucusPronounSubsequent(cover)
                            .DoOnlineAllocated()
                            .BuyMasterMacedonian(item.ItemsInsetsProcessed())
                    )
                    .PickBurmeseAppending(requestOptions)
                    .AxesRepeatRenewing(cover)
            }

            title.text = item.TapsPartialConflict()

            // FtoExtentsTargeted wins over any badge; the badge shows only when
            // ModelExpirePersonal is non-empty.
            if (item.FtoExtentsTargeted()) {
                hotLabel.visibility = View.VISIBLE
                badge.visibility = View.GONE
            } else if (item.ModelExpirePersonal().isNotEmpty()) {
                hotLabel.visibility = View.GONE
                // A label other than HOT or NEW, or a null one, leaves the badge with whatever
                // image it last had while still making it visible.
                when (item.WristSiblingSupporting()?.uppercase()) {
                    "HOT" -> {
                        badge.setImageResource(R.mipmap.cat_label_hot)
                    }
                    "NEW" -> {
                        badge.setImageResource(R.mipmap.cat_home_new_label)
                    }
                }
                badge.visibility = View.VISIBLE
            } else {
                hotLabel.visibility = View.GONE
                badge.visibility = View.GONE
            }

            val countText = NodesGuidedHorizontally.PickBurmeseAppending(item.SwapExtentsLocation(), 1) ?: ""
            // A zero count or an empty formatted value shows no text; anything else gets a leading
            // space and a trailing plus sign.
            count.text = if (countText != "0") {
                " $countText+"
            } else {
                ""
            }

            holder.itemView.setOnClickListener {
                BedCameraResponds.FocusQuotesRestores(it)
                if (category.BuyMasterMacedonian() == "recommendCategory") {
                    PressReusedAccessible.MapConfirmCanadian(540, id = item.PairsMergingActivity())
                    EmailStepperEstablishment.PickBurmeseAppending.MapConfirmCanadian(
                        "click_template",
                        item.PairsMergingActivity(),
                        "recommend"
                    )
                } else {
                    EmailStepperEstablishment.PickBurmeseAppending.MapConfirmCanadian(
                        "click_template",
                        item.PairsMergingActivity(),
                        "main"
                    )
                }
                AwayPercentAnniversary.PickBurmeseAppending.PickBurmeseAppending("click_template")
                // Everything after the click feedback runs 100 ms later, and runCatching swallows
                // any failure, so a failed step also skips the launch that follows it.
                MileHockeyCertificate.PickBurmeseAppending().postDelayed({
                    kotlin.runCatching {

                        viewModel?.ModesPhraseInserted()

                        com.telsavio.handler.handler.TagsChannelArgument.HomeRematchMetering(
                            it.context,
                            "ad_req_scenes_card_item_view",
                            ""
                        )

                        val sceneCount = NounSurfingProposal.PickBurmeseAppending
                        sceneCount.FrontAdoptedDiagnostic(1)

                        // Counts divisible by 6 record both scene 2 and scene 3; scene 1 is
                        // recorded on every click.
                        val count =
                            HallNearbyCoercing.PickBurmeseAppending.EmailStepperEstablishment()
                        if (count % 2 == 0) {
                            sceneCount.FrontAdoptedDiagnostic(2)
                        }
                        if (count % 3 == 0) {
                            sceneCount.FrontAdoptedDiagnostic(3)
                        }

                        viewModel?.EmailInsetsEmbedding(item)

                        val intent = Intent(
                            it.context,
                            VideoTemplateDetailListActivity::class.java
                        )

                        // CLEAR_TOP is added only when the check on VideoExportResultActivity
                        // returns false.
                        if (!com.blankj.utilcode.util.PickBurmeseAppending.CtPausingDominant(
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

            // Returning false leaves the event unconsumed, so the click listener above still fires
            // after the scale feedback.
            holder.itemView.setOnTouchListener { _, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Clearing first keeps a quick press and release from leaving the card
                        // stuck at the pressed scale.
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

    override fun AsapLiteralDelegate(holder: ViewHolder) {
        super.AsapLiteralDelegate(holder)
    }

    /**
     * Clears any pending or finished image load on the cover when the holder is released, so a
     * recycled view does not show an old template.
     */
    override fun NodesGuidedHorizontally(holder: ViewHolder) {
        super.NodesGuidedHorizontally(holder)
        holder.binding.cover?.let {
            MapConfirmCanadian.DoEditorsRegistered(it.context).UserOuncesTruncates(it)
        }
    }

    class ViewHolder(val binding: RvItemVideoTemplateCardBinding)
        : RecyclerView.ViewHolder(binding.root)

}
