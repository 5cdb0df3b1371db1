/*
 * Binds template cards in a multitype RecyclerView list, showing each item's cover, name, label,
 * count and badge. Each bind sizes the cover for two cards per row, loads it through Glide and
 * sets up click and touch handling. A click sends several reports and then, 100 ms later on the
 * main handler, loads ads, counts the preview and opens the template detail activity with the item
 * and category. The touch listener only scales the card while it is pressed, and recycling a
 * holder clears its Glide request.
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

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemTemplateCategoryCardBinding
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import com.video.music.editor.maker.util.DeviceConfig
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.viewmodel.activity.TemplateCategoryListViewModel
import com.bribeza.base.util.MainHandler
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.formatCount
import com.bribeza.video.repository.data.reponse.template.isMpicType
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.TemplateListInfoReport
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.repository.util.report.TemplateReport

class TemplateListCardItemViewDelegate(
    private val category: Category,
    private val viewModel: TemplateCategoryListViewModel? = null,
    var fromTopic: Boolean = false
) : com.drakeet.multitype.ItemViewDelegate<TemplateResponse, TemplateListCardItemViewDelegate.ViewHolder>() {

    /**
     * Shared by every load. RGB_565 uses two bytes per pixel instead of four and drops alpha,
     * which halves the bitmap memory of each cover.
     */
    private var requestOptions: RequestOptions =
        RequestOptions().format(DecodeFormat.PREFER_RGB_565)

    /**
     * One provider instance serves every bound cover and rounds its corners to 8 dp. It only clips
     * because clipToOutline is switched on during binding.
     */
    private var outlineProvider: RoundedOutlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(8f))
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(view: ViewHolder, item: TemplateResponse) {
        val binding = view.binding
        binding.templateCover.clipToOutline = true
        binding.templateCover.outlineProvider = outlineProvider
        val params = binding.templateCover.layoutParams
        // Two cards per row: on a 1080 px screen at density 3, 45 dp is 135 px, so the width is
        // (1080 - 135) / 2 = 472 px.
        val width =
            (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(45f)) / 2
        // Fixed 200 dp height, capped at the screen height so the card is never taller than the
        // screen.
        var height = SizeUtils.dp2px(200f)
        if ((height >= ScreenUtils.getScreenHeight())) {
            height = ScreenUtils.getScreenHeight()
        }
        if (params.width != width && params.height != height) {
            params.width = width
            params.height = height
        }
        // Low-memory devices load only the plain cover. Otherwise the WebP cover is requested,
        // falling back to cover when it is empty, with the plain cover shown as a thumbnail until
        // it arrives.
        if (DeviceConfig.isLowMemory()){
            Glide.with(binding.templateCover).asDrawable()
                .load(item.cover).apply(requestOptions)
                .into(binding.templateCover)
        }else{
            Glide.with(binding.templateCover).asDrawable()
                .load(item.coverWebp.ifEmpty { item.cover })
                .thumbnail(Glide.with(binding.templateCover).asDrawable().load(item.cover))
                .apply(requestOptions)
                .into(binding.templateCover)
        }

        binding.templateName.text = item.name

        // 设置标签
        if (item.isPro){
            binding.pro.setImageResource(R.mipmap.cat_label_pro)
            binding.pro.visibility = View.VISIBLE
            binding.ivNew.visibility = View.GONE
        } else if (item.labelId.isNotEmpty()){
            binding.pro.visibility = View.GONE
            when(item.labelName.uppercase()){
                "HOT" ->{
                    binding.ivNew.setImageResource(R.mipmap.cat_label_hot)
                }
                "NEW" ->{
                    binding.ivNew.setImageResource(R.mipmap.cat_home_new_label)
                }
                else ->{}
            }
            binding.ivNew.visibility = View.VISIBLE
        } else{
            binding.pro.visibility = View.GONE
            binding.ivNew.visibility = View.GONE
        }
        val count = item.formatCount()
        // A count of "0" leaves the text empty; otherwise "5" becomes " 5+".
        binding.tvHot.text = if (count=="0") "" else " $count+"

        binding.ivMagic.visibility = if (item.isMpicType()) View.VISIBLE else View.GONE
        view.itemView.setOnClickListener {
            // 计算距记录时间的间隔，记录时间不为0时重置
            val debounceInterval = viewModel?.let { vm ->
                val lastClick = vm.lastLoadTime
                if (lastClick != 0L) {
                    val interval = System.currentTimeMillis() - lastClick
                    vm.lastLoadTime = 0L
                    interval
                } else 0L
            } ?: 0L

            TemplateReport.reportTemplate(
                TemplateReport.TplAction.ACTION_120,
                category.id,
                item.id,
                debounceInterval,
                tplEntrance = "category"
            )
            viewModel?.let {
                TemplateListInfoReport.reportTemplateList(TemplateListInfoReport.ListAction.CODE_20, debounceInterval, it.pageInfo.page, item.id)
            }
            if (item.isPro) {
                UACReportUtil.trackCustomEvent("abtest_main_page_vip_click_preview_index")
            }
            TemplateEventReporter.reportMainAction("click_template", item.id)
            /**
             * 点击模板上报
             */
            FunnelReport.report("click_template")
            // The remaining work runs 100 ms later on the main handler, after the 50 ms press
            // animation. runCatching catches any exception from ads, reporting or startActivity,
            // which stops the later steps without the error reaching the caller.
            MainHandler.get().postDelayed({
                runCatching {
                    val context = it.context
                    // 尝试在每个按钮点击时加载广告
                    com.telsavio.handler.handler.AdHandler.loadAds(
                        context,
                        "ad_req_scenes_card_item_view", ""
                    )
                    // 控制插屏广告显示逻辑
                    val clicks = UACReportUtil
                    clicks.reportStep(1)
                    // The incremented count decides the extra steps: 4 reports steps 1 and 2, 9
                    // reports steps 1 and 3, and 6 reports all three.
                    val number =
                        com.bribeza.video.repository.data.cache.HallNearbyCoercing.incrementPreviewVideoCount()
                    //每2次启用插屏广告
                    if (number % 2 == 0) {
                        clicks.reportStep(2)
                    }
                    //每3次启用插屏广告
                    if (number % 3 == 0) {
                        clicks.reportStep(3)
                    }

                    viewModel?.onTemplateClick(item)
                    // The item and category travel as extras, with from_type fixed at 2 for cards
                    // opened from this list.
                    val intent = Intent(context, VideoTemplateDetailListActivity::class.java).apply {
                        putExtra("video_template", item)
                        putExtra("template_category", category)
                        putExtra("from_type", 2)
                    }
                    context.startActivity(intent)
                }
            },100)
        }

        // Scales the card to 95% on press and back to full size on release or cancel, over 50 ms.
        // Returning false leaves the event unconsumed, so the click listener above still fires.
        view.itemView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.itemView.clearAnimation()
                    ViewCompat.animate(view.itemView)
                        .setDuration(ANIMATION_DURATION)
                        .scaleX(PRESSED_SCALE)
                        .scaleY(PRESSED_SCALE)
                        .start()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.itemView.clearAnimation()
                    ViewCompat.animate(view.itemView)
                        .setDuration(ANIMATION_DURATION)
                        .scaleX(NORMAL_SCALE)
                        .scaleY(NORMAL_SCALE)
                        .start()
                }
            }
            return@setOnTouchListener false
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvItemTemplateCategoryCardBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: RvItemTemplateCategoryCardBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Cancels any pending Glide load into the cover so that a reused holder does not receive the
     * previous item's image.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        val iv = holder.binding.templateCover

        if (iv != null) {
            val context = iv.context
            Glide.with(context).clear(iv)
        }
    }

    companion object {

        const val PRESSED_SCALE = 0.95f
        const val NORMAL_SCALE = 1.0f
        const val ANIMATION_DURATION = 50L
    }
}
