/*
 * Renders each transition choice in the music album list and turns a tap into either a download
 * request or a switch request. Each row draws its cover, then picks its download, loading and
 * highlight state from three things: the bean's local path, its loading flag and the view model's
 * lastTransitionBean. That last value is the only state all rows share. A tap posts an event
 * through EventIntentLiveData carrying the bean's url, records the bean as lastTransitionBean and
 * rebinds the whole list, so every row recomputes its highlight.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.video.music.editor.maker.databinding.RvItemTransitionPictureBinding
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionBean

class TransitionItemViewDelegate(val viewModel: MusicAlbumViewModel): ItemViewDelegate<TransitionBean, TransitionItemViewDelegate.ViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ViewHolder {
        val binding = RvItemTransitionPictureBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }
    override fun onBindViewHolder(holder: ViewHolder, data: TransitionBean) {
        val position = holder.bindingAdapterPosition
        val binding = holder.binding

        // Glide is scoped to the cover view, so the request follows that view's lifecycle; the 5
        // dp corner radius is converted to pixels for the current display density.
        Glide.with(binding.cover)
            .asBitmap()
            .load(data.cover)
            .transform(RoundedCorners(ConvertUtils.dp2px(5F)))
            .into(binding.cover)

        // Every indicator is reset to a default here because holders are recycled, and a view may
        // still show the state of the bean it displayed before.
        binding.ivSelectBackground.visibility = View.GONE
        binding.ivSelectShadow.visibility = View.GONE
        binding.ivSelect.visibility = View.GONE
        binding.coverBack.visibility = View.VISIBLE
        binding.ivDownload.visibility = View.GONE
        binding.loading.visibility = View.GONE
        binding.tvName.text = data.name

        // An item without a local file still goes through the download branch on click; one with a
        // local file is ready to switch to.
        if(data.localPath.isEmpty()) {
            if (data.isLoading) { //下载中
                binding.loading.visibility = View.VISIBLE
                binding.ivDownload.visibility = View.GONE
            } else {
                binding.ivDownload.visibility = View.VISIBLE
            }
        }

        val bean = viewModel.lastTransitionBean
        if(bean != null) {
            if (data.localPath.isEmpty()) {
                if (data.id == bean.id) {
                    binding.ivSelectBackground.visibility = View.VISIBLE
                } else {
                    // Only the selected row keeps its spinner. If A and then B are tapped without
                    // local files, both have isLoading set, but when A rebinds it is not
                    // lastTransitionBean, so its spinner is swapped back for the download icon.
                    if (binding.loading.isVisible) { //下载中
                        binding.loading.visibility = View.GONE
                        binding.ivDownload.visibility = View.VISIBLE
                    }
                }
            } else {
                if (data.id == bean.id) {
                    binding.ivSelectBackground.visibility = View.VISIBLE
                    // The cover backing is hidden only for a selected item with a local file.
                    binding.coverBack.visibility = View.GONE
                }
            }
        }

        holder.itemView.setOnClickListener {
            if(data.localPath.isEmpty()) { //下载
                // This is remembered separately from lastTransitionBean, and only for beans that
                // still need a download.
                viewModel.currentTransitionBean = data
                // The loading flag is set as soon as the download is requested, before any result
                // is known.
                data.isLoading = true
                val intent = Intent()
                intent.putExtra("MUSIC_ALBUM_TRANSITION_DOWNLOAD", data.url)
                EventIntentLiveData.send(EventWrapper("video_eventDOWNLOAD_TRANSITION", intent))
            } else { //切换
                val intent = Intent()
                intent.putExtra("MUSIC_ALBUM_TRANSITION_DOWNLOAD", data.url)
                EventIntentLiveData.send(EventWrapper("video_eventCHANGE_TRANSITION", intent))
            }
            viewModel.lastTransitionBean = data
            // Rebinding every row, not just this one, is what clears the highlight on the
            // previously selected row.
            adapter.notifyDataSetChanged()
        }
    }

    class ViewHolder(val binding: RvItemTransitionPictureBinding) : RecyclerView.ViewHolder(binding.root)
}
