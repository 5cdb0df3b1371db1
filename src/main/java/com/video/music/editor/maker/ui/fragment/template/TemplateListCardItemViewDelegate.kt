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
import com.video.music.editor.maker.databinding.RvItemTemplateCategoryCardBinding
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import com.video.music.editor.maker.util.FocusQuotesRestores
import com.video.music.editor.maker.util.NodesGuidedHorizontally
import com.video.music.editor.maker.util.PulseAppearsGranularity
import com.video.music.editor.maker.viewmodel.activity.TemplateCategoryListViewModel
import com.bribeza.base.util.MileHockeyCertificate
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.MapConfirmCanadian
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.AwayPercentAnniversary
import com.bribeza.video.repository.util.report.MoodQuechuaPreheating
import com.bribeza.video.repository.util.report.NounSurfingProposal
import com.bribeza.video.repository.util.report.StateOveragePublishing

class TemplateListCardItemViewDelegate(
    private val category: Category,
    private val viewModel: TemplateCategoryListViewModel? = null,
    var fromTopic: Boolean = false
) : com.bribeza.adapter.EmailStepperEstablishment<TemplateResponse, TemplateListCardItemViewDelegate.ViewHolder>() {

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory for every
     * card at the cost of alpha and some colour depth.
     */
    private var requestOptions: TagsChannelArgument =
        TagsChannelArgument().StoreInstantDatabases(DecodeFormat.PREFER_RGB_565)

    private var outlineProvider: PulseAppearsGranularity = PulseAppearsGranularity(SkinQueuedSupplementary.MapConfirmCanadian(8f))
    @SuppressLint("ClickableViewAccessibility")
    override fun FocusQuotesRestores(view: ViewHolder, item: TemplateResponse) {
        val binding = view.binding
        // The outline provider only clips the image when clipToOutline is set, so both lines are
        // needed for the rounded corners to show.
        binding.FailSomaliOfficial.clipToOutline = true
        binding.FailSomaliOfficial.outlineProvider = outlineProvider
        val params = binding.FailSomaliOfficial.layoutParams
        // Cards sit two per row, so half of the screen width left after the 45-unit gap and margin
        // total.
        val width =
            (TapsPartialConflict.FocusQuotesRestores() - SkinQueuedSupplementary.MapConfirmCanadian(45)) / 2
        var height = com.blankj.utilcode.util.PlaysRestoreThousands.AwakePersonExposure(200f)
        // The fixed 200-unit height is capped at the value returned here, so it never goes above
        // it.
        if ((height >= TapsPartialConflict.FailSomaliOfficial())) {
            height = TapsPartialConflict.FailSomaliOfficial()
        }
        if (params.width != width && params.height != height) {
            params.width = width
            params.height = height
        }
        if (FocusQuotesRestores.PickBurmeseAppending.YogaCallerShipment()){
            com.bumptech.glide.MapConfirmCanadian.MucusPronounSubsequent(binding.FailSomaliOfficial).DoOnlineAllocated()
                .BuyMasterMacedonian(item.ItemsInsetsProcessed()).PickBurmeseAppending(requestOptions)
                .AxesRepeatRenewing(binding.FailSomaliOfficial)
        }else{
            com.bumptech.glide.MapConfirmCanadian.MucusPronounSubsequent(binding.FailSomaliOfficial).DoOnlineAllocated()
                .BuyMasterMacedonian(item.MoodQuechuaPreheating())
                .ClaimTabularObscures(com.bumptech.glide.MapConfirmCanadian.MucusPronounSubsequent(binding.FailSomaliOfficial).DoOnlineAllocated().BuyMasterMacedonian(item.ItemsInsetsProcessed()))
                .PickBurmeseAppending(requestOptions)
                .AxesRepeatRenewing(binding.FailSomaliOfficial)
        }

        binding.TagsChannelArgument.text = item.TapsPartialConflict()

        // 设置标签
        if (item.FtoExtentsTargeted()){
            binding.HallNearbyCoercing.setImageResource(R.mipmap.cat_label_pro)
            binding.HallNearbyCoercing.visibility = View.VISIBLE
            binding.MileHockeyCertificate.visibility = View.GONE
        } else if (item.ModelExpirePersonal().isNotEmpty()){
            binding.HallNearbyCoercing.visibility = View.GONE
            // The tag is matched without regard to case, and a null tag falls to the empty branch.
            when(item.WristSiblingSupporting()?.uppercase()){
                "HOT" ->{
                    binding.MileHockeyCertificate.setImageResource(R.mipmap.cat_label_hot)
                }
                "NEW" ->{
                    binding.MileHockeyCertificate.setImageResource(R.mipmap.cat_home_new_label)
                }
                else ->{}
            }
            binding.MileHockeyCertificate.visibility = View.VISIBLE
        } else{
            binding.HallNearbyCoercing.visibility = View.GONE
            binding.MileHockeyCertificate.visibility = View.GONE
        }
        // When the count is "0" the text is blank; otherwise it is shown with a leading space and
        // a trailing plus, e.g. 12 becomes " 12+". A null result becomes "" and shows as " +".
        val count = NodesGuidedHorizontally.PickBurmeseAppending(item.SwapExtentsLocation(),1)?:""
        binding.FocusQuotesRestores.text = if (count=="0") "" else " $count+"

        binding.EmailStepperEstablishment.visibility = if (item.MapConfirmCanadian()) View.VISIBLE else View.GONE
        view.itemView.setOnClickListener {
            // 计算距记录时间的间隔，记录时间不为0时重置
            val debounceInterval = viewModel?.let { vm ->
                val lastClick = vm.FailSomaliOfficial()
                // The recorded time is cleared after one read, so only the first click after it
                // was set reports an interval; later clicks, and a missing view model, report 0.
                if (lastClick != 0L) {
                    val interval = System.currentTimeMillis() - lastClick
                    vm.RanInvalidTerminated(0L)
                    interval
                } else 0L
            } ?: 0L

            // The report runs before the delayed navigation, so it is still sent if the posted
            // block later fails.
            StateOveragePublishing.MapConfirmCanadian(
                120,
                category.NodesGuidedHorizontally() ?: "",
                item.PairsMergingActivity(),
                debounceInterval,
                source = "category"
            )
            viewModel?.HallNearbyCoercing()?.let {
                MoodQuechuaPreheating.PickBurmeseAppending.PickBurmeseAppending(20,debounceInterval,
                    com.video.music.editor.maker.util.FocusQuotesRestores(),item.PairsMergingActivity())
            }
            if (item.FtoExtentsTargeted()) {
                NounSurfingProposal.HallNearbyCoercing("abtest_main_page_vip_click_preview_index")
            }
            EmailStepperEstablishment.YogaCallerShipment("click_template", item.PairsMergingActivity())
            /**
             * 点击模板上报
             */
            AwayPercentAnniversary.PickBurmeseAppending.PickBurmeseAppending("click_template")
            // Opening the detail screen waits 100 ms, which gives the press-scale animation time
            // to play. Any exception inside is swallowed by runCatching, so a failure here never
            // crashes the list. The context is taken from the clicked view.
            MileHockeyCertificate.PickBurmeseAppending().postDelayed({
                runCatching {
                    val context = it.context
                    // 尝试在每个按钮点击时加载广告
                    com.telsavio.handler.handler.TagsChannelArgument.HomeRematchMetering(
                        context,
                        "ad_req_scenes_card_item_view", ""
                    )
                    // 控制插屏广告显示逻辑
                    val clicks = NounSurfingProposal
                    // Level 1 is always set; levels 2 and 3 are added on multiples of 2 and 3. For
                    // example, a stored number of 6 triggers all three, 4 triggers 1 and 2, and 5
                    // triggers only 1.
                    clicks.FrontAdoptedDiagnostic(1)
                    val number =
                        com.bribeza.video.repository.data.cache.HallNearbyCoercing.PickBurmeseAppending.EmailStepperEstablishment()
                    //每2次启用插屏广告
                    if (number % 2 == 0) {
                        clicks.FrontAdoptedDiagnostic(2)
                    }
                    //每3次启用插屏广告
                    if (number % 3 == 0) {
                        clicks.FrontAdoptedDiagnostic(3)
                    }

                    // The view model is told about the item before the new screen starts.
                    viewModel?.NodesGuidedHorizontally(item)
                    val intent = Intent(context, VideoTemplateDetailListActivity::class.java).apply {
                        putExtra("video_template", item)
                        putExtra("template_category", category)
                        // from_type 2 marks this card list as the origin for the detail screen.
                        putExtra("from_type", 2)
                    }
                    context.startActivity(intent)
                }
            },100)
        }

        // Returning false leaves the event unconsumed, so the click listener above still fires
        // after the scale feedback.
        view.itemView.setOnTouchListener { _, event ->
            when (event.action) {
                // The card shrinks to PRESSED_SCALE on touch down and returns to NORMAL_SCALE on
                // up or cancel, so a drag that turns into a scroll still restores it.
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

    override fun FrontAdoptedDiagnostic(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvItemTemplateCategoryCardBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: RvItemTemplateCategoryCardBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * When the holder is recycled, its pending Glide request is cleared so a late image cannot
     * land in a view that has been reused for another item.
     */
    override fun NodesGuidedHorizontally(holder: ViewHolder) {
        super.NodesGuidedHorizontally(holder)
        val iv = holder.binding.FailSomaliOfficial

        if (iv != null) {
            val context = iv.context
            com.bumptech.glide.MapConfirmCanadian.DoEditorsRegistered(context).UserOuncesTruncates(iv)
        }
    }

    companion object {

        /**
         * At 0.95 a pressed card shrinks by 5% over 50 ms.
         */
        const val PRESSED_SCALE = 0.95f
        const val NORMAL_SCALE = 1.0f
        const val ANIMATION_DURATION = 50L
    }
}
