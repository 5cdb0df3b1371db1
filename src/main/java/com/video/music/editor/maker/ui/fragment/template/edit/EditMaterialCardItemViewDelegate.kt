/*
 * Turns each EditAEMediaInfo into a thumbnail card on the template edit screen. On bind, it reads
 * the template config from the shared view model to decide whether the card shows in framed style,
 * then sizes the cover and its stroke and loads the thumbnail with rounded corners. Tapping the
 * card sends a seek event. Tapping the default-media overlay first reports analytics from
 * templateResponse and then sends an edit-material event. Both events carry the item under
 * "edit_media_info" through EventIntentLiveData. All view-model state is read at bind time, so
 * changes show only after the adapter rebinds.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.video.music.editor.maker.databinding.RvItemMediaCardEditBinding
import com.video.music.editor.maker.ui.view.EditMediaFilterPopWindow
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.ViewUtils
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.util.MediaObjectUtils

/**
 * 模板编辑页素材卡片列表的 item 代理
 */
class EditMaterialCardItemViewDelegate(val viewModel: EditAETemplateViewModel) :
    ItemViewDelegate<EditAEMediaInfo, EditMaterialCardItemViewDelegate.ViewHolder>() {

    private var filterPopWindow: EditMediaFilterPopWindow? = null

    /**
     * One provider with an 8dp corner radius is built in init and reused for every bound cover, so
     * binding never allocates a new one.
     */
    private var outlineProvider: RoundedOutlineProvider

    companion object {
        /**
         * Ignores rapid repeat taps through isFastClick; otherwise it broadcasts the tapped media
         * so a listener can seek playback to it.
         */
        private fun onSeekClick(data: EditAEMediaInfo, view: View) {
            if (ViewUtils.isFastClick(view)) {
                return
            }
            EventIntentLiveData.send(
                EventWrapper(
                    "video_eventSEEK_MEDIA_POSITION",
                    Intent().putExtra("edit_media_info", data)
                )
            )
        }

        /**
         * Takes the delegate explicitly because the companion has no instance; the report is sent
         * only when templateResponse is non-null, but the edit event below is sent in every case
         * that passes the fast-click check.
         */
        private fun onEditClick(delegate: EditMaterialCardItemViewDelegate, data: EditAEMediaInfo, view: View) {
            if (ViewUtils.isFastClick(view)) {
                return
            }
            delegate.viewModel.templateResponse?.let { templateResponse ->
                val reportMap = mutableMapOf<String, Any>()
                reportMap["edit_action"] = EditReport.EditCode.CODE_360
                reportMap["tpl_id"] = templateResponse.id
                // tpl_state is "special" for segmentation templates and "normal" otherwise;
                // tpl_state_vip follows isPro.
                if (templateResponse.isSegmentation()) {
                    reportMap["tpl_state"] = "special"
                } else {
                    reportMap["tpl_state"] = "normal"
                }
                if (templateResponse.isPro) {
                    reportMap["tpl_state_vip"] = "member"
                } else {
                    reportMap["tpl_state_vip"] = "nonmember"
                }
                EditReport.report(reportMap)
            }
            EventIntentLiveData.send(
                EventWrapper(
                    "video_eventEDIT_MATERIAL_MEDIA",
                    Intent().putExtra("edit_media_info", data)
                )
            )
        }
    }

    init {
        outlineProvider = RoundedOutlineProvider(
            SizeUtils.dp2px(8f)
        )
    }

    /**
     * Inflates with attachToParent false because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            RvItemMediaCardEditBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EditAEMediaInfo) {
        val binding = holder.binding
        val context = holder.itemView.context

        // If the holder is not yet bound to an adapter position, this is RecyclerView.NO_POSITION
        // (-1), so neither the first-item nor the last-item check below matches.
        val position = holder.bindingAdapterPosition
        // ratio 与默认 ratio 不同时缩小素材并隐藏描边；首项在 isFirstItemEnabled 为 false 时保持默认样式
        var isFrame = item.aspectRatio != viewModel.aeTemplateConfig?.aeAsp
        // On the first card, framed style is forced off while canSee is false, even when its ratio
        // differs.
        if (position == 0 && !viewModel.canSee) {
            isFrame = false
        }
        // Framed cards use a 55dp cover inside a 57dp stroke; normal cards use a 57dp cover inside
        // a 60dp stroke.
        val imageSize = if (isFrame) {
            SizeUtils.dp2px(55f)
        } else {
            SizeUtils.dp2px(57f)
        }
        val coverSize = if (isFrame) {
            SizeUtils.dp2px(57f)
        } else {
            SizeUtils.dp2px(60f)
        }
        // Layout params are reassigned only when both width and height differ from the target
        // size; reassigning them requests a new layout.
        if ((binding.mediaCover.layoutParams.width != imageSize) && (binding.mediaCover.layoutParams.height != imageSize)) {
            binding.mediaCover.layoutParams.apply {
                width = imageSize
                height = imageSize
            }.let {
                binding.mediaCover.layoutParams = it
            }
        }
        if ((binding.coverStroke.layoutParams.width != coverSize) && (binding.coverStroke.layoutParams.height != coverSize)) {
            binding.coverStroke.layoutParams.apply {
                width = coverSize
                height = coverSize
            }.let {
                binding.coverStroke.layoutParams = it
            }
        }

        val mediaObject = item.mediaObject
        // Right padding is 5dp on the last card and 9dp on the others, which sets the gap between
        // cards.
        holder.itemView.setPadding(
            0,
            0,
            if (position == adapter.itemCount - 1) SizeUtils.dp2px(5f) else SizeUtils.dp2px(
                9f
            ),
            0
        )
        // Loads the media path as a center-cropped bitmap, so thumbnails fill the square cover
        // without distortion.
        Glide.with(context).asBitmap()
            .load(MediaObjectUtils.getMediaPath(mediaObject))
            .apply(RequestOptions.centerCropTransform())
            .into(binding.mediaCover)
        // Clipping to the shared outline gives the cover its rounded corners.
        binding.mediaCover.setClipToOutline(true)
        binding.mediaCover.outlineProvider = outlineProvider

        // INVISIBLE rather than GONE keeps the stroke's space in the layout, so framed and normal
        // cards keep their positions.
        binding.coverStroke.visibility = if (isFrame) View.INVISIBLE else View.VISIBLE

        holder.itemView.setOnClickListener { onSeekClick(item, it) }

        var replaceIndex = -1
        for (i in viewModel.editMediaList.indices) {
            if ((MediaObjectUtils.getMediaPath(viewModel.editMediaList[i].mediaObject) == (MediaObjectUtils.getMediaPath(
                    mediaObject
                )))
            ) {
                replaceIndex = i
                break
            }
        }

        val response = viewModel.templateResponse
        if (response != null) {
            // Counts are compared only inside this block and the results are not used. The else
            // branch skips the check if templateConfig or its mediaList is null.
            if (response.videoNeed <= 0 || response.pictureNeed <= 0) {
                val viewMediaList = viewModel.editMediaList.map { media -> MediaObjectUtils.getMediaPath(media.mediaObject) }
                val viewHasCount = viewMediaList.count { mediaPath -> mediaPath == MediaObjectUtils.getMediaPath(mediaObject) }
            } else {
                val mediaList = viewModel.aeTemplateConfig?.defaultAllMediaList
                val viewHasCount = mediaList?.map { media -> media.path == MediaObjectUtils.getMediaPath(mediaObject) }
                viewHasCount?.isEmpty()
            }
        }
        // The overlay is GONE on framed cards, so the edit action can only be reached from normal
        // cards.
        binding.templateDefaultMedia.visibility = if (isFrame) View.GONE else View.VISIBLE

        binding.templateDefaultMedia.setOnClickListener { onEditClick(this, item, it) }
    }

    /**
     * Holds the generated binding so onBindViewHolder can reach the cover, stroke and overlay
     * views without lookups.
     */
    class ViewHolder(val binding: RvItemMediaCardEditBinding) : RecyclerView.ViewHolder(binding.root)
}
