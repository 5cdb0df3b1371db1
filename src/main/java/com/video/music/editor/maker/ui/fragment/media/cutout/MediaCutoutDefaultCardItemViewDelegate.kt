/*
 * Binds a LocalMedia to a default picker card that shows its cover and a numbered badge for its
 * place in the view model's selected list. Covers keep the inflated layout size and are loaded
 * without a crop transform, and the badge gets no rounded outline. Click handling matches the
 * sized card. Multi-select toggles the item through the view model and rebinds the cell.
 * Single-select adds the item and ends SelectCutoutMediaActivity with the whole selection as its
 * result.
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
import com.video.music.editor.maker.databinding.RvItemMediaDefaultCardBinding
import com.video.music.editor.maker.ui.activity.SelectCutoutMediaActivity
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.repository.data.model.media.LocalMedia

class MediaCutoutDefaultCardItemViewDelegate(private val viewModel: SelectCutoutMediaMainViewMode) :
    ItemViewDelegate<LocalMedia, MediaCutoutDefaultCardItemViewDelegate.ViewHolder>() {

    /**
     * A single 5dp provider, converted to pixels once, serves every cover this delegate binds.
     */
    private var outlineProvider =
        RoundedOutlineProvider(SizeUtils.dp2px(5F))

    override fun onBindViewHolder(holder: ViewHolder, item: LocalMedia) {
        val binding = holder.binding
        val context = holder.itemView.context
        binding.mediaCover.apply {
            this.clipToOutline = true
            this.outlineProvider = this@MediaCutoutDefaultCardItemViewDelegate.outlineProvider
        }
        Glide.with(context)
            .load(item.path)
            .into(binding.mediaCover)

        // Index 2 in the selection shows badge 3; an unselected item gives -1, so the text becomes
        // 0 but the badge stays invisible.
        val indexOf = viewModel.selectedMedia.indexOf(item)
        binding.position.visibility =
            if (indexOf == -1) View.INVISIBLE else View.VISIBLE
        binding.position.text = (indexOf + 1).toString()

        holder.itemView.setOnClickListener {
            // Clicks for which isThrottled returns true are ignored.
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            if (!viewModel.mediaLimit.single) {
                if (viewModel.selectedMedia.contains(item)) {
                    removeSelected(item)
                } else {
                    // A nonzero code rejects the item; it is shown in a toast and the selection is
                    // left as it is.
                    val errorCode = viewModel.maxCountMessage(item)
                    if (errorCode != 0) {
                        CustomToast(holder.itemView.context, CustomToast.TYPE_NO_NET).setText(
                            errorCode
                        )
                        return@setOnClickListener
                    }
                    viewModel.addSelectMedia(item)
                }
                // Rebinding this position refreshes its badge after the add or removal.
                adapter.notifyItemChanged(holder.bindingAdapterPosition)
            } else {
                // Re-tapping a selected item in single-select mode neither changes the selection
                // nor closes the screen.
                if (viewModel.selectedMedia.contains(item)) {
                    return@setOnClickListener
                }
                val errorCode = viewModel.maxCountMessage(item)
                if (errorCode != 0) {
                    CustomToast(holder.itemView.context, CustomToast.TYPE_NO_NET).setText(
                        errorCode
                    )
                    return@setOnClickListener
                }
                adapter.notifyItemChanged(holder.bindingAdapterPosition)
                viewModel.addSelectMedia(item)
            }

            // In single-select mode the selection is returned to the caller right away
            if (viewModel.mediaLimit.single) {
                // If another activity is on top, the item is still added but no result is sent.
                val topActivity = ActivityUtils.getTopActivity()
                if (topActivity is SelectCutoutMediaActivity) {
                    val intent = Intent()
                    // The selection is copied into a new ArrayList so the intent holds its own
                    // list.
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
        // Unlike the sized card, the cover keeps the size set by its layout.
        return ViewHolder(
            RvItemMediaDefaultCardBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    /**
     * Removes by position in the selected media; an item that is not present is skipped.
     */
    private fun removeSelected(localMedia: LocalMedia) {
        val indexOf = viewModel.selectedMedia.indexOf(localMedia)
        if (indexOf != -1) {
            viewModel.removeSelectMedia(indexOf)
        }
    }

    /**
     * Keeps the binding so bind-time code reaches the cover and badge directly.
     */
    class ViewHolder(val binding: RvItemMediaDefaultCardBinding) :
        RecyclerView.ViewHolder(binding.root)
}
