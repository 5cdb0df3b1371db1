/*
 * Binds each EditAEMediaInfo to a card in a multitype RecyclerView list, reading playback and list
 * state from the shared MusicAlbumViewModel. Binding sizes the cover and stroke by whether the
 * card counts as current, loads the cover with Glide, numbers the card by its index in
 * mediaInfoList and shows a transition button between cards. Taps either post events through
 * EventIntentLiveData to seek or edit the material, or call into the view model to remove an item
 * or open the transition panel.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alvaza.models.Transition
import com.alvaza.models.TransitionType
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemAlbumCardBinding
import com.video.music.editor.maker.util.ViewUtils as ClickUtils
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.util.MediaObjectUtils

class EditAlbumCardItemViewDelegate(val viewModel: MusicAlbumViewModel) :
    ItemViewDelegate<EditAEMediaInfo, EditAlbumCardItemViewDelegate.ViewHolder>() {

    /**
     * Built once with an 8 dp value already converted to pixels, then reused for every card's
     * cover outline.
     */
    private var outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(8.0f))

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ViewHolder {
        // Inflates without attaching to the parent, because RecyclerView adds the item view
        // itself.
        val binding = RvItemAlbumCardBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EditAEMediaInfo) {
        val binding = holder.binding
        val context = holder.itemView.context
        // This can be RecyclerView.NO_POSITION (-1) when the holder is detached from its adapter;
        // the later checks then treat the card as neither first nor last.
        val position = holder.bindingAdapterPosition
        // An item is drawn plain unless it starts at the current playback point. Position 0
        // also counts as current while the first item is disabled.
        val hasPhoto = item.lineStart != viewModel.currentProgress && !(position == 0 && !viewModel.isSlideDefaultChange)
        // A current card (hasPhoto false) gets a 57 dp cover inside a 60 dp stroke frame. Other
        // cards get a 55 dp cover inside a 57 dp frame, so the current card stands out.
        val ivSize = if (hasPhoto) SizeUtils.dp2px(55.0f) else SizeUtils.dp2px(57.0f)
        val frameSize = if (hasPhoto) SizeUtils.dp2px(57.0f) else SizeUtils.dp2px(60.0f)
        val coverParams = binding.mediaCover.layoutParams
        // The params are reassigned only when both width and height differ from the target, which
        // avoids a relayout when a recycled view is already sized.
        if (coverParams.width != ivSize && coverParams.height != ivSize) {
            coverParams.width = ivSize
            coverParams.height = ivSize
            binding.mediaCover.layoutParams = coverParams
        }
        val strokeParams = binding.coverStroke.layoutParams
        if (strokeParams.width != frameSize && strokeParams.height != frameSize) {
            strokeParams.width = frameSize
            strokeParams.height = frameSize
            binding.coverStroke.layoutParams = strokeParams
        }
        // Loads the media path as a bitmap, center-cropped to fill the square cover view.
        Glide.with(context).asBitmap().load(MediaObjectUtils.getMediaPath(item.mediaObject))
            .apply(RequestOptions.centerCropTransform()).into(binding.mediaCover)

        // Clipping has to be on for the outline provider to shape the drawn cover.
        binding.mediaCover.clipToOutline = true
        binding.mediaCover.outlineProvider = outlineProvider
        // isInvisible hides the stroke but keeps its space in the layout.
        binding.coverStroke.isInvisible = hasPhoto
        binding.posContainer.isVisible = true
        binding.tvItemDuration.isVisible = true

        // The duration label is fixed text and is not taken from the item.
        binding.tvItemDuration.text = "0:03"
        // indexOf returns the first equal item, so the number comes from list equality rather than
        // the adapter position. An item missing from the list gives -1 + 1 = 0.
        val index = viewModel.mediaInfoList.indexOf(item)
        binding.tvEditPos.text = (index + 1).toString()
        // RTL layouts get the mirrored background for the position badge.
        if (RtlChecker.isRtl()) {
            binding.tvEditPos.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_edit_shape_rtl))
        } else {
            binding.tvEditPos.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_edit_shape))
        }
        // Each click handler drops the tap when ClickUtils.isFastClick returns true for the view.
        // This one sends a seek event carrying the item as the edit_media_info extra.
        holder.itemView.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            EventIntentLiveData.send(
                EventWrapper("video_eventSEEK_MEDIA_POSITION", Intent().putExtra("edit_media_info", item))
            )
        }
        // The default-media overlay shows only on the current card, and tapping it sends an
        // edit-material event for this item.
        binding.templateDefaultMedia.isGone = hasPhoto
        binding.templateDefaultMedia.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            EventIntentLiveData.send(
                EventWrapper("video_eventEDIT_MATERIAL_MEDIA", Intent().putExtra("edit_media_info", item))
            )
        }
        // The transition button sits between cards, so it is hidden on a lone card and on the last
        // card. For example, with 3 items, positions 0 and 1 show it and position 2 does not.
        if (viewModel.mediaInfoList.size == 1) {
            binding.clTransition.isGone = true
        } else {
            if (position == viewModel.mediaInfoList.size - 1) {
                binding.clTransition.isGone = true
            } else {
                binding.clTransition.isGone = false
                setTransitionIcon(binding.ivTransition, binding.flTransition, item.transition)
            }
        }
        // The remove button is hidden but keeps its layout space only when the list holds a single
        // item at position 0, so the last remaining item offers no remove button.
        binding.remove.visibility =
            if (position == 0 && viewModel.mediaInfoList.size == 1) View.INVISIBLE else View.VISIBLE

        binding.remove.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            viewModel.checkRemoveItem(item)
        }
        binding.flTransition.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Marks this item as the one the transition panel edits, then opens the panel.
            viewModel.editMediaInfo = item
            viewModel.sendOpenTransition()
        }

    }


    /**
     * Tints the transition frame and picks its icon. A null transition or TRANSITION_NULL gets the
     * first tint and the unselected icon; any other type gets the second tint and the selected
     * icon.
     */
    fun setTransitionIcon(
        iv: AppCompatImageView,
        fl: FrameLayout,
        transition: Transition?
    ) {
        if (transition == null || transition.type == TransitionType.TRANSITION_NULL) {
            fl.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#E8E8E8"))
            iv.setImageResource(R.mipmap.cat_ic_transiton_unselected)
            return
        }
        fl.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#B534FC"))
        iv.setImageResource(R.mipmap.cat_ic_transiton_selected)
    }

    /**
     * Holds the inflated binding so onBindViewHolder can reach child views directly.
     */
    class ViewHolder(val binding: RvItemAlbumCardBinding) : RecyclerView.ViewHolder(binding.root)
}
