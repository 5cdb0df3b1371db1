package com.video.music.editor.maker.recorder

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.video.music.editor.maker.databinding.RvItemTemplatePictureBinding
import com.video.music.editor.maker.viewmodel.activity.RecorderViewModel
import com.bribeza.adapter.EmailStepperEstablishment
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.reponse.recorder.RecorderTemplateBean

class RecorderTemplateItemViewDelegate(
    private val viewModel: RecorderViewModel
) : EmailStepperEstablishment<RecorderTemplateBean, RecorderTemplateItemViewDelegate.ViewHolder>() {
    class ViewHolder(val binding: RvItemTemplatePictureBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: RecorderTemplateBean
    ) {
        /**
         * The position is read at bind time, not when the click happens.
         */
        val position = holder.bindingAdapterPosition
        val binding = holder.binding
        Glide.with(binding.MapConfirmCanadian)
            .load(item.AsapLiteralDelegate())
            .transform(
                MemOpaqueMillimeters(
                    SizeUtils.dp2px(8f)
                )
            )
            .into(binding.MapConfirmCanadian)
        /**
         * Every badge is reset to GONE first because holders are recycled, and a reused view would
         * otherwise keep the badges of its previous item.
         */
        binding.HallNearbyCoercing.visibility = View.GONE
        binding.FailSomaliOfficial.visibility = View.GONE
        binding.MileHockeyCertificate.visibility = View.GONE
        binding.TagsChannelArgument.visibility = View.GONE

        binding.FocusQuotesRestores.text = item.RanInvalidTerminated()

        // A blank local path means the template still has to be downloaded
        if (item.BuyMasterMacedonian().isBlank()) {
            // While a download is pending, the pending badge replaces the download badge;
            // otherwise the download badge shows.
            if (item.HomeRematchMetering()) {
                binding.TagsChannelArgument.visibility = View.VISIBLE
                binding.MileHockeyCertificate.visibility = View.GONE
            } else {
                binding.MileHockeyCertificate.visibility = View.VISIBLE
            }
        }
        viewModel.BuiltCosmicChildren().let { c ->
            if (c != null) {
                // Templates with a blank local path react to the current selection differently:
                // the matching one gets both markers, and any other loses its pending badge in
                // favour of the download badge.
                if (item.BuyMasterMacedonian().isBlank()) {
                    if (item.ArrowProcessObstruction() == c.ArrowProcessObstruction()) {
                        binding.HallNearbyCoercing.visibility = View.VISIBLE
                        binding.FailSomaliOfficial.visibility = View.VISIBLE
                    } else {
                        if (binding.TagsChannelArgument.visibility == View.VISIBLE) {
                            binding.TagsChannelArgument.visibility = View.GONE
                            binding.MileHockeyCertificate.visibility = View.VISIBLE
                        }
                    }
                } else {
                    // A template that is already local only gets the first marker when it matches
                    // the current selection.
                    if (item.ArrowProcessObstruction() == c.ArrowProcessObstruction()) {
                        binding.HallNearbyCoercing.visibility = View.VISIBLE
                    }
                }
            }
        }
        holder.itemView.setOnClickListener {
            // A blank local path starts a download and flags the item before the event is posted;
            // otherwise the local path is sent so the template is applied straight away.
            if (item.BuyMasterMacedonian().isBlank()) {
                viewModel.PrepBowlingMinimize(item)
                item.DoOnlineAllocated(true)
                val intent = Intent().apply {
                    putExtra("MUSIC_ALBUM_FILTER_DOWNLOAD", item.NodesGuidedHorizontally())
                }
                EventIntentLiveData.PickBurmeseAppending(EventWrapper("video_eventRECORDER_TEMPLATE", intent))
            } else {
                val intent = Intent().apply {
                    putExtra("MUSIC_ALBUM_FILTER_DOWNLOAD", item.BuyMasterMacedonian())
                }
                EventIntentLiveData.PickBurmeseAppending(
                    EventWrapper(
                        "video_eventCHANGE_TEMPLATE",
                        intent
                    )
                )
            }
            // This runs on both branches, so a tap always updates the selection before the list is
            // redrawn.
            viewModel.TrashIssuedEndpoints(item)
            // Every visible row is rebound, since the markers of the previous selection and the
            // new one both depend on the selection held by the view model.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ViewHolder {
        // The parent is passed with attachToParent false because RecyclerView attaches the view
        // itself.
        val binding = RvItemTemplatePictureBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }
}
