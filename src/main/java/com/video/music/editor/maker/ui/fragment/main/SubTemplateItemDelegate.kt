/*
 * Binds template items in a multitype RecyclerView list: each cell shows a rounded 120x180 dp
 * cover, a pro, hot or new badge and a formatted count. A click goes through onItemClick, which
 * drops throttled clicks, sends analytics reports chosen by pro status and category id, and then
 * posts openDetail to the main handler. openDetail loads ads, reports funnel steps from an
 * incremented preview counter, and starts the detail list activity with the template and category
 * as extras. The outline provider and request options are shared by every cell this delegate
 * binds.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemSubTemplateBinding
import com.video.music.editor.maker.ui.activity.VideoExportResultActivity
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import com.video.music.editor.maker.ui.fragment.template.TemplateEventReporter
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.previewUrl
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.telsavio.handler.handler.AdHandler
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.base.util.MainHandler
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.formatCount
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.repository.util.report.ResultReport
import com.bribeza.video.repository.util.report.TemplateReport
import java.util.Locale

/**
 * The static click handler reads the category and view model from the delegate passed to it, so
 * each list's clicks report that list's own category id.
 */
class SubTemplateItemDelegate(val category: Category, val viewModel: MainViewModel) :
    ItemViewDelegate<TemplateResponse, SubTemplateItemDelegate.ItemHolder>() {

    companion object {
        /**
         * Lives in the companion so any caller can pass a delegate; bound cells pass the delegate
         * that bound them.
         */
        fun onItemClick(item: TemplateResponse, itemDelegate: SubTemplateItemDelegate, view: View) {
            if (view.isThrottled()) {
                return
            }
            if (item.isPro) {
                UACReportUtil.trackCustomEvent("abtest_main_page_vip_click_preview_index")
            }
            TemplateReport.reportTemplate(
                TemplateReport.TplAction.ACTION_120,
                itemDelegate.category.id,
                item.id,
                System.currentTimeMillis() - TemplatesFragment.homeLoadTime,
                labelName = "tag"
            )
            // Only this exact id counts as recommended: it adds a result report and tags the
            // action "recommend", while every other category is tagged "main".
            if (itemDelegate.category.id == "recommendCategory") {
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
            // The detail screen opens 100 ms after the click handling; openDetail reports the
            // template click once, before the screen starts.
            MainHandler.get().postDelayed({
                openDetail(view, itemDelegate, item)
            }, 100)
        }

        private fun openDetail(view: View, itemDelegate: SubTemplateItemDelegate, item: TemplateResponse) {
            // Any throwable from ad loading, reporting or starting the activity is swallowed, so a
            // failed open leaves the user on the list and shows no error.
            try {
                val context = view.context
                AdHandler.loadAds(context, "ad_req_scenes_card_item_view", "")
                UACReportUtil.reportStep(1)
                // Both checks run on their own: index 6 reports steps 2 and 3, index 4 only 2,
                // index 5 neither.
                val index = HallNearbyCoercing.incrementPreviewVideoCount()
                if (index % 2 == 0) {
                    UACReportUtil.reportStep(2)
                }
                if (index % 3 == 0) {
                    UACReportUtil.reportStep(3)
                }
                itemDelegate.viewModel.reportTemplateClick(item)
                val intent = Intent(context, VideoTemplateDetailListActivity::class.java)
                // CLEAR_TOP is added only when no export result screen is in the stack. If a
                // detail list instance already runs in the task, the screens above it are closed.
                // When a result screen exists, its stack is kept.
                if (!ActivityUtils.isActivityExistsInStack(VideoExportResultActivity::class.java)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                intent.putExtra("video_template", item)
                intent.putExtra("template_category", itemDelegate.category)
                context.startActivity(intent)
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * 设置圆角
     */
    private val outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(10.0f))

    /**
     * RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves bitmap
     * memory. Only the non-pro preview loads apply it.
     */
    private val requestOptions = RequestOptions().format(
        DecodeFormat.PREFER_RGB_565
    )

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        // The binding is inflated with no parent, so the root's XML layout attributes are not
        // applied and RecyclerView supplies default params.
        return ItemHolder(RvItemSubTemplateBinding.inflate(LayoutInflater.from(context)))
    }

    override fun onBindViewHolder(holder: ItemHolder, item: TemplateResponse) {
        holder.binding.let { binding ->
            val layoutParams = binding.templateCover.layoutParams
            // Setting the size on every bind overrides the layout file, so recycled cells always
            // show at 120x180 dp, a 2:3 ratio.
            layoutParams.width = SizeUtils.dp2px(120.0f)
            layoutParams.height = SizeUtils.dp2px(180.0f)
            // Together with the shared provider, this clips the cover and whatever Glide draws
            // into it to 10 dp rounded corners.
            binding.templateCover.clipToOutline = true
            binding.templateCover.outlineProvider = outlineProvider
            // Pro items load only the static cover. Other items load the preview URL and use the
            // cover as a thumbnail, so the cover shows until the preview arrives.
            if (item.isPro) {
                Glide.with(binding.templateCover)
                    .asDrawable()
                    .load(item.cover)
                    .into(binding.templateCover)
            } else {
                Glide.with(binding.templateCover)
                    .asDrawable()
                    .load(item.previewUrl())
                    .thumbnail(
                        Glide.with(binding.templateCover)
                            .asDrawable()
                            .load(item.cover)
                    )
                    .apply(requestOptions)
                    .into(binding.templateCover)
            }
            // bindTag sets visibility on every path, so a recycled cell does not keep a shown or
            // hidden state from an earlier item.
            bindTag(binding.templateTag, item)
            binding.tvHot.text = item.formatCount()
            // The listener is replaced on each bind, so a click uses the item currently bound and
            // not one from an earlier bind of this holder.
            holder.itemView.setOnClickListener {
                onItemClick(item, this, it)
            }
        }
    }

    fun bindTag(view: ImageView, response: TemplateResponse) {
        when {
            // Pro takes priority, so a pro item that also has a label shows only the pro badge.
            // The A/B value picks the image: "A" gets one image, and any other value gets the
            // other.
            response.isPro -> {
                view.visibility = View.VISIBLE
                if (HallNearbyCoercing.getVideoListVipAb() == "A"){
                    view.setImageResource(R.mipmap.cat_label_pro)
                }else{
                    view.setImageResource(R.mipmap.cat_ic_pro_b)
                }
            }
            response.labelId.isNotEmpty() -> {
                view.visibility = View.VISIBLE
                // Matching ignores case, so "hot" and "Hot" both map to the hot badge. A name
                // other than HOT or NEW sets no image but still leaves the view visible.
                when (response.labelName.uppercase(Locale.ROOT)) {
                    "HOT" -> view.setImageResource(R.mipmap.cat_label_hot)
                    "NEW" -> view.setImageResource(R.mipmap.cat_home_new_label)
                }
            }
            else -> view.visibility = View.GONE
        }
    }

    /**
     * Holds the generated binding so binding code can reach the cover, tag and count views
     * directly.
     */
    class ItemHolder(val binding: RvItemSubTemplateBinding) : RecyclerView.ViewHolder(binding.root)
}
