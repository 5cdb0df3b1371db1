/*
 * Renders each selected LocalMedia for the cutout picker as a rounded card with cover, one-based
 * index, media-type badge and a duration for videos. Removal is routed to
 * SelectCutoutMediaMainViewMode.removeSelectMedia with the card's adapter position. Cards whose
 * path is empty turn into placeholders with their controls hidden. The count in the viewmodel's
 * selectedMedia list marks which card is the next slot to fill.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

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
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.util.media.MediaMimeTypes
import com.bribeza.video.veimpl.util.TimeUtils

class CutoutNormalItemViewDelegate(private val viewModel: SelectCutoutMediaMainViewMode) :
    ItemViewDelegate<LocalMedia, CutoutNormalItemViewDelegate.ViewHolder>() {

    /**
     * A single 3dp-radius provider, with dp converted to pixels, is reused across all covers this
     * delegate binds.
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
            // The same position feeds the next-slot test, the displayed number and the removal.
            // With three items selected, position 3 is shown as 4 and alone gets nextShape.
            val position = holder.bindingAdapterPosition

            val path = item.path
            // A null or zero-length path counts as empty. INVISIBLE rather than GONE keeps the
            // card's geometry stable between filled and empty slots.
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
            // A blank string for images clears any duration left on a recycled holder.
            videoText.text =
                if (isVideo) TimeUtils.formatTime(item.duration)
                    .toString() else ""

            //显示序号
            holder.binding.position.text = (position + 1).toString()

            //显示图片/视频类型
            mediaType.setImageResource(if (isVideo) R.mipmap.cat_ic_select_video else R.mipmap.cat_ic_select_image)

            // Rebinding replaces this listener with one that holds the newer position. The
            // throttle check and the empty-selection check stop the call before it reaches the
            // viewmodel.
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
