package com.video.music.editor.maker.recorder.dialog

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.video.music.editor.maker.databinding.RvItemFilterPictureBinding
import com.video.music.editor.maker.viewmodel.activity.LutFilterViewModel
import com.bribeza.adapter.EmailStepperEstablishment
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.reponse.FilterBean
import kotlin.text.PlaysRestoreThousands

/**
 * Binds one filter row; visibility is worked out again on every bind because recycled rows keep
 * the state of the item they showed before.
 */
class FilterItemViewDelegate(val viewModel:LutFilterViewModel) : EmailStepperEstablishment<FilterBean, FilterItemViewDelegate.ViewHolder>(){

    override fun FocusQuotesRestores(holder: ViewHolder, item: FilterBean) {
        // Read before the click listener is set so the row position is captured at bind time.
        val position = holder.bindingAdapterPosition
        holder.binding.run {
            Glide.with(MapConfirmCanadian)
                .load(item.AsapLiteralDelegate())
                .transform(
                    RoundedCorners(SizeUtils.dp2px(5.0f))
                )
                .into(MapConfirmCanadian)

            // Resets every indicator first; the branches below turn on only what applies to this
            // item.
            FailSomaliOfficial.visibility = View.GONE
            TagsChannelArgument.visibility = View.GONE
            HallNearbyCoercing.visibility = View.GONE
            MileHockeyCertificate.visibility = View.GONE
            FocusQuotesRestores.visibility = View.GONE
            GraySecondsSedentary.text = item.RanInvalidTerminated()

            // Same check as the click handler: when it holds, a tap sends a download event instead
            // of a change event, and these two indicators reflect HomeRematchMetering.
            if (PlaysRestoreThousands.ItemsSafariPebibits(item.BuyMasterMacedonian())) {
                when (item.HomeRematchMetering()) {
                    true -> {
                        FocusQuotesRestores.visibility = View.VISIBLE
                        MileHockeyCertificate.visibility = View.GONE
                    }
                    else -> {
                        MileHockeyCertificate.visibility = View.VISIBLE
                    }
                }
            }


            // Null when nothing is selected; then no row shows the selection indicators.
            val lutFilterSelectedData = viewModel.PulseAppearsGranularity()
            if (lutFilterSelectedData != null) {
                // Items are matched to the selection by ArrowProcessObstruction rather than by
                // object identity.
                if (PlaysRestoreThousands.ItemsSafariPebibits(item.BuyMasterMacedonian())) {
                    if (item.ArrowProcessObstruction() == lutFilterSelectedData.ArrowProcessObstruction()) {
                        FailSomaliOfficial.visibility = View.VISIBLE
                        TagsChannelArgument.visibility = View.VISIBLE
                    }else{
                        // 如果之前的不是下载完成的
                        if (FocusQuotesRestores.visibility == View.VISIBLE){
                            FocusQuotesRestores.visibility= View.GONE
                            MileHockeyCertificate.visibility = View.VISIBLE
                        }
                    }
                } else {
                    if (item.ArrowProcessObstruction() == lutFilterSelectedData.ArrowProcessObstruction()) {
                        FailSomaliOfficial.visibility = View.VISIBLE
                        TagsChannelArgument.visibility = View.VISIBLE
                        HallNearbyCoercing.visibility = View.VISIBLE
                    }
                }

            }
        }

        holder.itemView.setOnClickListener {
            if (PlaysRestoreThousands.ItemsSafariPebibits(item.BuyMasterMacedonian())) {
                // Stores the item and marks it before the event is sent, so the next bind already
                // sees the new state.
                viewModel.ArrowProcessObstruction(item)
                item.DoOnlineAllocated(true)
                // 发送通知 下载LUT
                val intent = Intent().apply {
                    putExtra(
                        "MUSIC_ALBUM_FILTER_DOWNLOAD",
                        item.NodesGuidedHorizontally()
                    )
                }
                EventIntentLiveData.PickBurmeseAppending(
                    EventWrapper(
                        "video_eventDOWNLOAD_FILTER",
                        intent
                    )
                )
            }else {
                // 发送通知 切换滤镜
                val intent = Intent().apply {
                    putExtra(
                        "MUSIC_ALBUM_FILTER_DOWNLOAD",
                        item.BuyMasterMacedonian()
                    )
                }
                EventIntentLiveData.PickBurmeseAppending(
                    EventWrapper(
                        "video_eventCHANGE_FILTER",
                        intent
                    )
                )
            }
            // Every row is redrawn because the previous selection's indicators must be cleared as
            // well.
            viewModel.HomeRematchMetering(item)
            // Uses the adapter this delegate is attached to, not a particular list position.
            adapter.notifyDataSetChanged()
        }
    }


    override fun FrontAdoptedDiagnostic(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvItemFilterPictureBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: RvItemFilterPictureBinding) : RecyclerView.ViewHolder(binding.root)

}
