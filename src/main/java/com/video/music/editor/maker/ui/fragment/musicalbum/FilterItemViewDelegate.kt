/*
 * Draws one filter thumbnail in the list and turns a tap into an app-wide event. Each bind first
 * hides every marker, then shows the download icon or the loading spinner for filters without a
 * local file, and the selection frame for the filter that matches viewModel.currentFilterBean. A
 * tap sends either a download request carrying item.url or a change-filter request carrying
 * item.localPath through EventIntentLiveData. It then records the tapped item as current and
 * redraws the whole list, so the old selection clears.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.drakeet.multitype.ItemViewDelegate
import com.video.music.editor.maker.databinding.RvItemFilterPictureBinding
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.reponse.FilterBean

class FilterItemViewDelegate(val viewModel: MusicAlbumViewModel) :
    ItemViewDelegate<FilterBean, FilterItemViewDelegate.ViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ViewHolder {
        val binding =
            RvItemFilterPictureBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: FilterBean
    ) {
        val position = holder.bindingAdapterPosition
        val binding = holder.binding
        Glide.with(binding.cover).load(item.cover)
            .transform(RoundedCorners(SizeUtils.dp2px(5f)))
            .into(binding.cover)
        // All markers are hidden first because holders are recycled; without this, a row could
        // keep another filter's spinner or check mark.
        binding.ivSelectBackground.visibility = View.GONE
        binding.ivSelectShadow.visibility = View.GONE
        binding.ivSelect.visibility = View.GONE
        binding.ivDownload.visibility = View.GONE
        binding.loading.visibility = View.GONE
        binding.tvFilterName.text = item.name
        if (item.localPath.isEmpty()) {
            if (item.isLoading) {
                binding.loading.visibility = View.VISIBLE
                binding.ivDownload.visibility = View.GONE
            } else {
                binding.ivDownload.visibility = View.VISIBLE
            }
        }
        // Example: with filter 3 selected but not yet downloaded, row 3 gets the frame and shadow,
        // plus the spinner if it is loading, but no check mark. An unselected row that is still
        // loading falls back to the download icon, so only the selected pending filter shows a
        // spinner.
        viewModel.currentFilterBean?.let {
            if (item.localPath.isEmpty()) {
                if (item.id == it.id) {
                    binding.ivSelectBackground.visibility = View.VISIBLE
                    binding.ivSelectShadow.visibility = View.VISIBLE
                } else {
                    if (binding.loading.visibility == View.VISIBLE) {
                        binding.loading.visibility = View.GONE
                        binding.ivDownload.visibility = View.VISIBLE
                    }
                }
            } else {
                // The check mark appears only for a filter that is both downloaded and selected.
                if (item.id == it.id) {
                    binding.ivSelectBackground.visibility = View.VISIBLE
                    binding.ivSelectShadow.visibility = View.VISIBLE
                    binding.ivSelect.visibility = View.VISIBLE
                }
            }
        }
        holder.itemView.setOnClickListener {
            // Items in the first branch ask for a download and are flagged as
            // loading before the event goes out, so the next bind shows the
            // loading marker.
            if (item.localPath.isEmpty()) {
                // selectedFilter is set only on this download branch, while currentFilterBean
                // below is set on both branches.
                viewModel.selectedFilter = item
                item.isLoading = true
                val intent = Intent()
                intent.putExtra(
                    "MUSIC_ALBUM_FILTER_DOWNLOAD",
                    item.url
                )
                EventIntentLiveData.send(
                    EventWrapper(
                        "video_eventDOWNLOAD_FILTER",
                        intent
                    )
                )
            } else {
                val intent = Intent()
                intent.putExtra(
                    "MUSIC_ALBUM_FILTER_DOWNLOAD",
                    item.localPath
                )
                EventIntentLiveData.send(
                    EventWrapper(
                        "video_eventCHANGE_FILTER",
                        intent
                    )
                )
            }
            // This is set after the event on both branches; notifyDataSetChanged rebinds every row
            // because the position of the previously selected row is not tracked.
            viewModel.currentFilterBean = item
            adapter.notifyDataSetChanged()
        }
    }

    class ViewHolder(val binding: RvItemFilterPictureBinding) :
        RecyclerView.ViewHolder(binding.root)
}
