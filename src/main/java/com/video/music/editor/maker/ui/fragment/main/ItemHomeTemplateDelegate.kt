/*
 * Binds one template card in the home list: it loads a preview image with the cover as a
 * thumbnail, shows a badge and a count, and handles taps. A tap that is not throttled first sends
 * the immediate reports. About 100 ms later it requests ads, reports counter-based steps, records
 * the click on the view model, and opens the detail screen with the template and the fixed "for
 * you" category. A touch listener shrinks the card while it is pressed. The request options,
 * outline provider and category are created once per delegate and shared by every bound card.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemHomeTemplateBinding
import com.video.music.editor.maker.ui.activity.VideoExportResultActivity
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.previewUrl
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.base.util.MainHandler
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.formatCount
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.repository.util.report.TemplateReport

import java.util.Locale

class ItemHomeTemplateDelegate(val viewModel: MainViewModel) :
    ItemViewDelegate<TemplateResponse, ItemHomeTemplateDelegate.ItemHolder>() {

    /**
     * RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888. This roughly halves the
     * memory of each decoded cover, at the cost of alpha.
     */
    private var requestOptions =
        RequestOptions().format(DecodeFormat.PREFER_RGB_565)

    private val outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(8f))

    private val templateCategory: Category = TemplatesFragment.forYouCategory

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ItemHolder, item: TemplateResponse) {
        val binding = holder.binding
        // The height is reset on every bind, so recycled holders always show a 200dp cover
        // whatever the layout declared.
        binding.templateCover.layoutParams.height = SizeUtils.dp2px(200f)
        // Without clipToOutline the outline provider only shapes shadows, and the image corners
        // would not be clipped.
        binding.templateCover.clipToOutline = true
        binding.templateCover.outlineProvider = outlineProvider
        // The preview URL is the main request. The cover request runs as its thumbnail, so the
        // cover can appear while the preview is still loading.
        Glide.with(binding.templateCover)
            .asDrawable()
            .load(item.previewUrl())
            .thumbnail(Glide.with(binding.templateCover).asDrawable().load(item.cover))
            .apply(requestOptions)
            .into(binding.templateCover)
        bindTag(binding.templateTag, item)
        binding.tvHot.text =
            item.formatCount()
        // The listener is replaced on each bind so the captured item always matches the data
        // currently shown in this recycled view.
        holder.itemView.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            if (item.isPro) {
                UACReportUtil.trackCustomEvent("abtest_main_page_vip_click_preview_index")
            }
            // The elapsed time is measured from the home load. For example, a load at 1000 ms and
            // a click at 4500 ms reports 3500.
            TemplateReport.reportTemplate(
                TemplateReport.TplAction.ACTION_120,
                "foryou",
                item.id,
                System.currentTimeMillis() - TemplatesFragment.homeLoadTime,
                labelName = "main"
            )
            com.video.music.editor.maker.ui.fragment.template.TemplateEventReporter
                .reportMainAction("click_template", item.id, "main")
            FunnelReport.report("click_template")
            // The captured view supplies the context when the delayed block runs. Any throwable
            // inside is caught and dropped, so a failure at any step skips the steps after it,
            // including navigation.
            MainHandler.get().postDelayed({
                try {
                    val context = it.context
                    com.telsavio.handler.handler.AdHandler.loadAds(
                        context,
                        "ad_req_scenes_card_item_view", ""
                    )
                    UACReportUtil.reportStep(1)
                    // The returned counter decides the extra steps. Step 2 is reported on even
                    // counts and step 3 on multiples of 3. A count of 6 reports steps 1, 2 and 3,
                    // while a count of 1 reports only step 1.
                    var mVipAbtestPreviewNativeCardType =
                        HallNearbyCoercing.incrementPreviewVideoCount()
                    if (mVipAbtestPreviewNativeCardType % 2 == 0) {
                        UACReportUtil.reportStep(2)
                    }
                    if (mVipAbtestPreviewNativeCardType % 3 == 0) {
                        UACReportUtil.reportStep(3)
                    }

                    // The template click is reported here once, before the detail screen starts.
                    viewModel.reportTemplateClick(item)
                    val intent = Intent(context, VideoTemplateDetailListActivity::class.java)
                    // CLEAR_TOP is added only when no VideoExportResultActivity is in the stack.
                    // In that case, an existing detail activity in the stack has the activities
                    // above it cleared.
                    if (!ActivityUtils.isActivityExistsInStack(VideoExportResultActivity::class.java)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    // Both extras go through putExtra, so TemplateResponse and Category must be
                    // Parcelable or Serializable.
                    intent.putExtra("video_template", item)
                    intent.putExtra("template_category", templateCategory)
                    context.startActivity(intent)
                } catch (e: Throwable) {
                }
            }, 100)
        }
        // The listener returns false, so the event is not consumed and the click listener above
        // still receives the tap. Up and cancel both restore the scale, so a drag that leaves the
        // view does not stay shrunk.
        holder.itemView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    holder.itemView.clearAnimation()
                    ViewCompat.animate(holder.itemView).setDuration(ANIMATION_DURATION)
                        .scaleX(SCALE_PRESSED).scaleY(SCALE_PRESSED).start()
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    holder.itemView.clearAnimation()
                    ViewCompat.animate(holder.itemView).setDuration(ANIMATION_DURATION)
                        .scaleX(SCALE_NORMAL).scaleY(SCALE_NORMAL).start()
                }
            }
            false
        }
    }

    /**
     * The pro flag takes precedence over any label. The pro image depends on whether the
     * video-list value equals "A". Label names are compared upper-cased with Locale.ROOT, so "hot"
     * matches "HOT" on any device locale.
     */
    private fun bindTag(view: ImageView, item: TemplateResponse) {
        if (item.isPro) {
            // 会员
            view.visibility = View.VISIBLE
            view.setImageResource(
                if (HallNearbyCoercing.getVideoListVipAb() == "A") R.mipmap.cat_label_pro else R.mipmap.cat_ic_pro_b
            )
        } else if (item.labelId.isNotEmpty()) {
            view.visibility = View.VISIBLE
            when (item.labelName.uppercase(Locale.ROOT)) {
                "HOT" -> view.setImageResource(R.mipmap.cat_label_hot)
                "NEW" -> view.setImageResource(R.mipmap.cat_home_new_label)
            }
        } else {
            view.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val binding =
            RvItemHomeTemplateBinding.inflate(LayoutInflater.from(parent.context))
        return ItemHolder(binding)
    }

    class ItemHolder(val binding: RvItemHomeTemplateBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * A press animates the card to 95% scale over 50 ms, and a release or cancel animates it back
     * to full size.
     */
    companion object {
        const val ANIMATION_DURATION = 50L
        const val SCALE_PRESSED = 0.95f
        const val SCALE_NORMAL = 1f
    }
}
