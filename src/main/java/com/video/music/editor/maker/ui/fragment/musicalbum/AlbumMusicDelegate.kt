/*
 * Renders each MusicBean as a row in a multitype list, showing its name and a formatted duration,
 * and sends the tapped track to the view model as an AudioMusicInfo. onCreateViewHolder inflates
 * the row binding, and onBindViewHolder fills it and stores the bean in the root view's tag, so
 * the click handler reads whichever item the row currently holds.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.video.music.editor.maker.databinding.RvSelectLocalMusicViewBinding
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumMediaViewModel
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.repository.data.reponse.MusicBean
import com.bribeza.video.veimpl.util.TimeUtils

class AlbumMusicDelegate(private val viewModel: MusicAlbumMediaViewModel) :
    ItemViewDelegate<MusicBean, AlbumMusicDelegate.ViewHolder>() {
    class ViewHolder(val binding: RvSelectLocalMusicViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvSelectLocalMusicViewBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MusicBean) {
        holder.binding.tvMusicName.text = item.name
        // The duration is scaled by 1000 before formatting; for example, a duration of 3 gives
        // 3000 to formatTime, and zero or negative values hide the label.
        val duration = item.duration * 1000
        if (duration > 0) {
            // Both branches set visibility because recycled holders keep whatever state the
            // previous row left.
            holder.binding.duration.text =
                TimeUtils.formatTime(duration).toString()
            holder.binding.duration.visibility = View.VISIBLE
        } else {
            holder.binding.duration.visibility = View.GONE
        }
        holder.binding.root.tag = item
        holder.binding.root.setOnClickListener {
            // Ignore repeated clicks in quick succession
            if (it.isThrottled()) return@setOnClickListener
            // Tag is always set just above, so the cast holds for clicks on this row.
            val info = it.tag as MusicBean
            // The track is passed with 0, then the scaled duration twice, each converted with
            // toInt, plus the bean's file, name and cover.
            viewModel.sendSelectEditMusic(
                AudioMusicInfo(
                    info.file,
                    info.name,
                    0,
                    (info.duration * 1000).toInt(),
                    (info.duration * 1000).toInt(),
                    cover = info.cover
                )
            )
        }
    }
}
