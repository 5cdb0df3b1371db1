/*
 * Binds each selected LocalMedia to a rounded card that shows its cover, a one-based index, an
 * image or video badge and, for videos, a duration text. The remove button passes the card's
 * adapter position to SelectMediaMainViewModel.removeSelectMedia. Items with an empty path are
 * drawn as placeholder slots. The viewmodel's selectedMedia count decides which single card
 * carries the next-slot marker.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemMediaCardSelectedBinding
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.util.media.MediaMimeTypes
import com.bribeza.video.veimpl.util.TimeUtils

class SelectedMediaCardItemViewDelegate(private val viewModel: SelectMediaMainViewModel) :
    ItemViewDelegate<LocalMedia, SelectedMediaCardItemViewDelegate.ViewHolder>() {

    /**
     * One provider, built once from 3dp converted to pixels, is shared by every bound cover
     * instead of being allocated on each bind.
     */
    private var outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(3f))

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvItemMediaCardSelectedBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LocalMedia) {
        with(holder.binding) {
            val context = holder.itemView.context
            // This is read once per bind and drives the next-slot check, the label and the remove
            // callback. For example, with two items selected the card at position 2 is labelled 3
            // and is the only one whose nextShape is visible.
            val position = holder.bindingAdapterPosition

            val path = item.path
            // TextUtils.isEmpty is true for both null and zero-length paths, so those items show
            // as empty slots. INVISIBLE keeps the space that these views take, so card layout
            // stays the same whether a slot is filled or not.
            val isVisible = !TextUtils.isEmpty(path)

            remove.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
            mediaType.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
            clMediaType.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE

            //只在下一个待选位置显示
            nextShape.visibility =
                if (viewModel.selectedMedia.size != position) View.INVISIBLE else View.VISIBLE

            //图片类型
            mediaBg.setImageResource(if (isVisible) R.mipmap.catcut_logo else R.mipmap.cat_ic_select_image_default)

            //加载封面
            Glide.with(context)
                .asDrawable()
                .load(path)
                .apply(RequestOptions.centerCropTransform())
                .into(mediaCover)

            //圆角混合
            mediaCover.clipToOutline = true
            mediaCover.outlineProvider = outlineProvider

            //如果是视频，显示时长
            val isVideo = MediaMimeTypes.isVideo(item.mineType)
            // Non-video items get an empty string, so a recycled holder never keeps a text set for
            // an earlier video.
            videoText.text =
                if (isVideo) TimeUtils.formatTime(item.duration)
                    .toString() else ""

            //显示序号
            holder.binding.position.text = (position + 1).toString()

            //显示图片/视频类型
            mediaType.setImageResource(if (isVideo) R.mipmap.cat_ic_select_video else R.mipmap.cat_ic_select_image)

            // The listener is replaced on every bind, so it carries the position from the latest
            // bind. Throttled repeat taps and an empty selection both return before the viewmodel
            // is called.
            remove.setOnClickListener {
                if (it.isThrottled()) return@setOnClickListener
                if (viewModel.selectedMedia.size == 0) return@setOnClickListener
                //删除选中图
                viewModel.removeSelectMedia(position)
            }
        }
    }

    class ViewHolder(val binding: RvItemMediaCardSelectedBinding) :
        RecyclerView.ViewHolder(binding.root)

}
