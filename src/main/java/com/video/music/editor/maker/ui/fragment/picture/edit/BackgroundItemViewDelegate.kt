/*
 * Binds background thumbnails in a list and keeps one selected position shared by every holder
 * this delegate binds. Each bind loads the thumbnail with Glide and shows the three selection
 * markers only when the holder's position equals selectedPosition. A click moves the selection,
 * redraws the old and new rows, and broadcasts the item's origin through EventIntentLiveData.
 */
package com.video.music.editor.maker.ui.fragment.picture.edit

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.video.music.editor.maker.databinding.RvItemPictureBackgroundBinding
import com.video.music.editor.maker.viewmodel.activity.MagicPictureViewModel
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.reponse.MagicPictureBg

class BackgroundItemViewDelegate(private val viewModel: MagicPictureViewModel) :
    ItemViewDelegate<MagicPictureBg, BackgroundItemViewDelegate.ViewHolder>() {

    /**
     * Starts at 0, so the first item shows as selected before any click.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvItemPictureBackgroundBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: MagicPictureBg,
    ) {
        // Read at bind time and captured by the click listener below.
        val currentPosition = holder.bindingAdapterPosition
        val binding = holder.binding
        Glide.with(binding.cover).load(item.thumbnail)
            .into(binding.cover)
        // Selection markers are shown only on the selected item
        val visibilityState = if (selectedPosition == currentPosition) View.VISIBLE else View.INVISIBLE
        binding.ivSelectBackground.visibility = visibilityState
        binding.ivSelectConfirm.visibility = visibilityState
        binding.ivSelectShadow.visibility = visibilityState
        holder.itemView.setOnClickListener {
            val lastPosition = selectedPosition
            selectedPosition = currentPosition
            // Both rows are redrawn so the old one hides its markers and the new one shows them;
            // e.g. moving from 0 to 3 rebinds rows 0 and 3.
            adapter.notifyItemChanged(lastPosition)
            adapter.notifyItemChanged(selectedPosition)
            // The chosen origin travels under the key picture_background, in an Intent wrapped
            // with the event name.
            val result = Intent()
            result.putExtra("picture_background", item.origin)
            EventIntentLiveData.send(EventWrapper("video_eventSWITCH_BACKGROUND", result))
        }
    }

    class ViewHolder(val binding: RvItemPictureBackgroundBinding) :
        RecyclerView.ViewHolder(binding.root)
}
