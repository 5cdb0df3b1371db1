/*
 * Binds one FilterBean per row: it loads the rounded cover and picks which download, loading and
 * selection marks show. The choice comes from the item's localPath and isLoading and from the view
 * model's selectedFilter. A blank localPath means the filter is not downloaded: a tap stores it as
 * pendingFilter, sets isLoading and sends a download event carrying item.url. Otherwise the tap
 * sends a change-filter event carrying the local path. Either way the tapped item becomes
 * selectedFilter and every row is redrawn, so the old selection's marks go away.
 */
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
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.reponse.FilterBean

class FilterItemViewDelegate(val viewModel:LutFilterViewModel) : ItemViewDelegate<FilterBean, FilterItemViewDelegate.ViewHolder>(){

    override fun onBindViewHolder(holder: ViewHolder, item: FilterBean) {
        val position = holder.bindingAdapterPosition
        holder.binding.run {
            Glide.with(cover)
                .load(item.cover)
                .transform(
                    RoundedCorners(SizeUtils.dp2px(5.0f))
                )
                .into(cover)

            // Every mark is hidden first because holders are reused; a row bound earlier as
            // selected or loading would otherwise keep its marks.
            ivSelectBackground.visibility = View.GONE
            ivSelectShadow.visibility = View.GONE
            ivSelect.visibility = View.GONE
            ivDownload.visibility = View.GONE
            loading.visibility = View.GONE
            tvFilterName.text = item.name

            // For a filter that is not downloaded, this shows the spinner while isLoading is true
            // and the download icon otherwise.
            if (item.localPath.isBlank()) {
                when (item.isLoading) {
                    true -> {
                        loading.visibility = View.VISIBLE
                        ivDownload.visibility = View.GONE
                    }
                    else -> {
                        ivDownload.visibility = View.VISIBLE
                    }
                }
            }


            // Example: selectedFilter has id 7, which is not downloaded and has isLoading true.
            // Row 7 shows the background, shadow and spinner but no check mark. Any other
            // non-downloaded row with a spinner switches back to the download icon, though its
            // isLoading stays true.
            val lutFilterSelectedData = viewModel.selectedFilter
            if (lutFilterSelectedData != null) {
                if (item.localPath.isBlank()) {
                    if (item.id == lutFilterSelectedData.id) {
                        ivSelectBackground.visibility = View.VISIBLE
                        ivSelectShadow.visibility = View.VISIBLE
                    }else{
                        // 如果之前的不是下载完成的
                        if (loading.visibility == View.VISIBLE){
                            loading.visibility= View.GONE
                            ivDownload.visibility = View.VISIBLE
                        }
                    }
                } else {
                    if (item.id == lutFilterSelectedData.id) {
                        ivSelectBackground.visibility = View.VISIBLE
                        ivSelectShadow.visibility = View.VISIBLE
                        ivSelect.visibility = View.VISIBLE
                    }
                }

            }
        }

        holder.itemView.setOnClickListener {
            if (item.localPath.isBlank()) {
                // Records which item the requested download belongs to.
                viewModel.pendingFilter = item
                item.isLoading = true
                // 发送通知 下载LUT
                val intent = Intent().apply {
                    // Both events use the same extra key; the event name, not the key, tells
                    // whether the value is a URL or a local path.
                    putExtra(
                        "MUSIC_ALBUM_FILTER_DOWNLOAD",
                        item.url
                    )
                }
                EventIntentLiveData.send(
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
                        item.localPath
                    )
                }
                EventIntentLiveData.send(
                    EventWrapper(
                        "video_eventCHANGE_FILTER",
                        intent
                    )
                )
            }
            // This is set in both branches, so a filter that is still downloading is already
            // marked as selected.
            viewModel.selectedFilter = item
            // This is the delegate's own adapter; redrawing all rows is what clears the marks on
            // the previously selected row.
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * The row is inflated without attaching it to the parent, because RecyclerView attaches rows
     * itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvItemFilterPictureBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: RvItemFilterPictureBinding) : RecyclerView.ViewHolder(binding.root)

}
