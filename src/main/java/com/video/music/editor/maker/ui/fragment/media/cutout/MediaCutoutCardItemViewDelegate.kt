/*
 * Binds a LocalMedia to a square thumbnail card in a cutout media picker. The card shows the
 * item's cover, a duration label for videos and a numbered badge for its place in the view model's
 * selected list. onCreateViewHolder sizes the cover to itemSize, and onBindViewHolder fills the
 * views and installs the click handler. Clicks go through the shared view model: in multi-select
 * mode they toggle the item and rebind its cell. In single-select mode they add the item and then
 * close SelectCutoutMediaActivity with the selection as its result.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.video.music.editor.maker.databinding.RvItemMediaCardNormalBinding
import com.video.music.editor.maker.ui.activity.SelectCutoutMediaActivity
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.drakeet.multitype.ItemViewDelegate
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.util.media.MediaMimeTypes
import com.bribeza.video.veimpl.util.TimeUtils

class MediaCutoutCardItemViewDelegate(
    private val itemSize: Int,
    private val viewModel: SelectCutoutMediaMainViewMode
) : ItemViewDelegate<LocalMedia, MediaCutoutCardItemViewDelegate.ViewHolder>() {
    /**
     * One provider, built from 5dp converted to pixels, is shared by every cover and badge this
     * delegate binds.
     */
    private var outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(5f))

    override fun onBindViewHolder(holder: ViewHolder, item: LocalMedia) {
        val binding = holder.binding
        val context = holder.itemView.context
        // Clipping to the outline is set on every bind, so recycled views always carry the rounded
        // outline.
        binding.mediaCover.apply {
            this.clipToOutline = true
            this.outlineProvider = this@MediaCutoutCardItemViewDelegate.outlineProvider
        }
        Glide.with(context)
            .asDrawable()
            .load(item.path)
            .apply(RequestOptions.centerCropTransform())
            .into(binding.mediaCover)

        // Non-video items get an empty string so a recycled holder never keeps a previous video's
        // duration.
        binding.videoText.text =
            if (MediaMimeTypes.isVideo(item.mineType)) {
                TimeUtils.formatTime(item.duration)
                    .toString()
            } else {
                ""
            }

        // The badge shows the one-based position in the selection, so index 0 shows 1; an
        // unselected item gives -1, which is written as 0 but hidden.
        val indexOf = viewModel.selectedMedia.indexOf(item)
        binding.position.text = (indexOf + 1).toString()
        binding.position.apply {
            this.clipToOutline = true
            this.outlineProvider = this@MediaCutoutCardItemViewDelegate.outlineProvider
        }
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        binding.position.visibility = if (indexOf == -1) View.INVISIBLE else View.VISIBLE

        // In multi-select mode the handler ends after its branch, because the single-select check
        // at the end is false.
        holder.itemView.setOnClickListener {
            // Clicks for which isThrottled returns true are dropped with no change.
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            if (!viewModel.mediaLimit.single) {
                if (viewModel.selectedMedia.contains(item)) {
                    removeSelected(item)
                } else {
                    val errorCode = viewModel.maxCountMessage(item)
                    // A nonzero code from maxCountMessage means the item is rejected; the code is
                    // shown to the user and the selection stays unchanged.
                    if (errorCode != 0) {
                        CustomToast(holder.itemView.context, CustomToast.TYPE_NO_NET).setText(errorCode)
                        return@setOnClickListener
                    }
                    viewModel.addSelectMedia(item)
                }
                // Only this cell is rebound, so its badge updates right after the toggle.
                adapter.notifyItemChanged(holder.bindingAdapterPosition)
            } else {
                // In single-select mode, tapping an already selected item does nothing and the
                // screen stays open.
                if (viewModel.selectedMedia.contains(item)) {
                    return@setOnClickListener
                }
                val errorCode = viewModel.maxCountMessage(item)
                if (errorCode != 0) {
                    CustomToast(holder.itemView.context, CustomToast.TYPE_NO_NET).setText(errorCode)
                    return@setOnClickListener
                }
                adapter.notifyItemChanged(holder.bindingAdapterPosition)
                viewModel.addSelectMedia(item)
            }

            // In single-select mode the selection is returned to the caller right away
            if (viewModel.mediaLimit.single) {
                // The result is delivered only when the top activity is SelectCutoutMediaActivity;
                // otherwise the item stays selected and nothing closes.
                val topActivity = ActivityUtils.getTopActivity()
                if (topActivity is SelectCutoutMediaActivity) {
                    val intent = Intent()
                    // A new ArrayList copies the selection into the intent extra under the key
                    // video_select_media_list.
                    intent.putParcelableArrayListExtra(
                        "video_select_media_list",
                        ArrayList(viewModel.selectedMedia)
                    )
                    topActivity.setResult(Activity.RESULT_OK, intent)
                    topActivity.finish()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ViewHolder {
        val binding = RvItemMediaCardNormalBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        val viewHolder = ViewHolder(binding)
        // The inflated layout params are changed in place, making the cover an itemSize by
        // itemSize pixel square before the holder is used.
        binding.mediaCover.layoutParams.also {
            it.width = itemSize
            it.height = itemSize
        }
        return viewHolder
    }

    /**
     * Removal goes by index in the selected media; an item not in the list is ignored.
     */
    private fun removeSelected(localMedia: LocalMedia) {
        val indexOf = viewModel.selectedMedia.indexOf(localMedia)
        if (indexOf != -1) {
            viewModel.removeSelectMedia(indexOf)
        }
    }

    /**
     * Holds the view binding so onBindViewHolder reaches the cover, duration and badge views
     * without lookups.
     */
    class ViewHolder(val binding: RvItemMediaCardNormalBinding) :
        RecyclerView.ViewHolder(binding.root)
}
