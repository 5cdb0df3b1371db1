/*
 * Shows the camera tile in the cutout media grid, with its background forced to a square of
 * itemSize pixels. A tap on any part of the tile asks SelectCutoutMediaMainViewMode to start
 * taking a photo. The String item's value is never read, so the tile looks the same for any
 * string.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.databinding.RvItemMediaCardCameraBinding
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.drakeet.multitype.ItemViewDelegate

class MediaCutoutCardItemCameraDelegate(
    private val itemSize: Int,
    private val viewModel: SelectCutoutMediaMainViewMode
) :
    ItemViewDelegate<String, MediaCutoutCardItemCameraDelegate.ViewHolder>() {

    private var outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(5f))

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvItemMediaCardCameraBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        val holder = ViewHolder(binding)

        //设置item 尺寸
        holder.binding.mediaBg.layoutParams.apply {
            // Sizing happens at creation, so each holder is sized once rather than on every
            // rebind. Setting both sides to itemSize gives a square, for example 300 by 300 pixels
            // for an itemSize of 300.
            height = itemSize
            width = itemSize
        }

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        with(holder.binding) {

            // The listener sits on the whole item view, so a tap anywhere on the tile counts.
            // Throttled repeat taps return before sendTakePhoto is called.
            holder.itemView.setOnClickListener {
                if (it.isThrottled()) return@setOnClickListener
                //拍摄
                viewModel.sendTakePhoto()
            }
        }
    }

    class ViewHolder(val binding: RvItemMediaCardCameraBinding) :
        RecyclerView.ViewHolder(binding.root)

}
