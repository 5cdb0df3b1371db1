/*
 * Feeds a list of templates into a looping pager, showing each page as a rounded cover with a
 * count and a badge, and opening the template detail screen when a page is tapped. updateData
 * replaces the list and its category together, and the category is later attached to click intents
 * and reports. Pro templates load only their cover through Glide, while other templates load a
 * preview with the cover as its thumbnail. When a view is recycled, its Glide request is cleared.
 * Clicks are throttled first, then the detail activity is started and several reports are sent.
 */
package com.video.music.editor.maker.ui.fragment.main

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
import com.video.music.editor.maker.databinding.RvItemBannerPagerBinding
import com.video.music.editor.maker.ui.activity.VideoExportResultActivity
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import com.video.music.editor.maker.ui.fragment.template.TemplateEventReporter
import com.video.music.editor.maker.ui.view.loop_viewpager.LoopPagerAdapter
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.previewUrl
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.formatCount
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.repository.util.report.TemplateReport

class BannerPageAdapter(val viewModel: MainViewModel) : LoopPagerAdapter<BannerPageAdapter.ItemHolder>() {

    /**
     * Read by getItemCount and onBindViewHolder; updateData clears and refills it.
     */
    val templates = mutableListOf<TemplateResponse>()
    private var category: Category? = null  // 此广告位的 Category
    /**
     * Shared Glide options that prefer RGB_565 decoding (2 bytes per pixel instead of 4 for
     * ARGB_8888); both load paths apply them.
     */
    private var requestOptions: RequestOptions

    /**
     * A single outline with 10dp corners, converted to pixels, is shared by every bound cover.
     */
    private var outlineProvider =RoundedOutlineProvider(SizeUtils.dp2px(10f))

    init {
        requestOptions = RequestOptions().format(DecodeFormat.PREFER_RGB_565)
    }

    /**
     * An empty list is ignored, so the previous pages and category stay in place; otherwise the
     * category and list are replaced together and the whole adapter is redrawn.
     */
    fun updateData(category: Category, data: List<TemplateResponse>) {
        if (data.isEmpty()) return
        this.category = category
        templates.clear()
        templates.addAll(data)
        notifyDataSetChanged()
    }

    class ItemHolder(val binding: RvItemBannerPagerBinding) : RecyclerView.ViewHolder(binding.root)


    /**
     * Clearing the Glide target cancels any pending load, so a reused view does not later receive
     * the previous template's image.
     */
    override fun onViewRecycled(holder: ItemHolder) {
        super.onViewRecycled(holder)
        holder.binding.templateCover?.let {
            Glide.with(it.context).clear(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(
            RvItemBannerPagerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return templates.size
    }


    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val templateRes = templates[position]
        val binding = holder.binding
        // The outline provider only rounds the cover's corners while clipToOutline is on.
        binding.templateCover.clipToOutline = true
        binding.templateCover.outlineProvider = outlineProvider

        // 根据模板类型只加载封面，或加载带封面缩略图的预览
        if (templateRes.isPro) {
            loadCover(binding.templateCover, templateRes)
        } else {
            loadCoverWithPreview(binding.templateCover, templateRes)
        }
        binding.tvHot.visibility = View.VISIBLE
        // 图标
        updateTagBadge(binding.templateTag, templateRes)
        binding.tvHot.text = templateRes.formatCount()
        // Each bind replaces the listener with one that captures this position's template.
        holder.itemView.setOnClickListener { v ->
            onTemplateClick(templateRes, this@BannerPageAdapter, v)
        }
    }

    private fun loadCover(imageView: ImageView, data: TemplateResponse) {
        Glide.with(imageView).asDrawable()
            .load(data.cover)
            .apply(requestOptions)
            .into(imageView)
    }


    /**
     * The preview URL is the main request, and the cover loads as a thumbnail that is shown until
     * the preview is ready.
     */
    private fun loadCoverWithPreview(imageView: ImageView, data: TemplateResponse) {
        Glide.with(imageView).asDrawable()
            .load(data.previewUrl())
            .thumbnail(
                Glide.with(imageView)
                    .asDrawable().load(data.cover)
            )
            .apply(requestOptions)
            .into(imageView)
    }

    /**
     * Pro status takes priority over labels; label names are compared in upper case, so "hot" and
     * "HOT" both show the hot icon.
     */
    private fun updateTagBadge(imageView: ImageView, data: TemplateResponse) {
        if (data.isPro) {
            imageView.visibility = View.VISIBLE
            // Which of the two pro icons appears depends on the string returned by
            // getVideoListVipAb.
            imageView.setImageResource(
                if (HallNearbyCoercing.getVideoListVipAb() == "A") R.mipmap.cat_label_pro else R.mipmap.cat_ic_pro_b
            )
        } else if (data.labelId.isNotEmpty()) {
            imageView.visibility = View.VISIBLE
            when (data.labelName.uppercase()) {
                "HOT" -> {
                    imageView.setImageResource(R.mipmap.cat_label_hot)
                }
                "NEW" -> {
                    imageView.setImageResource(R.mipmap.cat_home_new_label)
                }
                else -> {}
            }
        } else {
            imageView.visibility = View.GONE
        }
    }

    /**
     * The adapter is passed in, so category and viewModel are read when the click happens, not
     * when the view was bound.
     */
    private fun onTemplateClick(itemData: TemplateResponse, adapter: BannerPageAdapter, view: View) {
        // A throttled click returns before any intent or report, so a quick double tap opens only
        // one detail screen.
        if (view.isThrottled()) {
            return
        }
        if (itemData.isPro) {
            UACReportUtil.trackCustomEvent("abtest_main_page_vip_click_preview_index")
        }
        val context = view.context
        val intent = Intent(context, VideoTemplateDetailListActivity::class.java)
        // CLEAR_TOP is added only when no export result screen is in the stack; in that case a
        // detail screen already in the task is brought forward and the screens above it are
        // closed.
        if (!ActivityUtils.isActivityExistsInStack(VideoExportResultActivity::class.java)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        intent.putExtra(
            "video_template",
            itemData
        ) // pass template as intent extra
        intent.putExtra(
            "template_category",
            adapter.category
        ) // pass template category as intent extra
        context.startActivity(intent)
        // The reports are sent after startActivity, in this order: main action, funnel, view
        // model, template report.
        TemplateEventReporter.reportMainAction(
            "click_template",
            itemData.id,
            "main"
        )
        FunnelReport.report("click_template")
        adapter.viewModel.reportTemplateClick(itemData)
        // Sends the milliseconds elapsed since TemplatesFragment.homeLoadTime, and the category
        // id, or an empty string if updateData has not set a category yet.
        TemplateReport.reportTemplate(
            TemplateReport.TplAction.ACTION_120,
            adapter.category?.id ?: "",
            itemData.id,
            System.currentTimeMillis() - TemplatesFragment.homeLoadTime,
            labelName = "exhibition"
        )
    }

}
