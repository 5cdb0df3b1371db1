/*
 * Binds one RecorderTemplateBean to a grid cell with a rounded cover, a name and state icons, and
 * turns a tap into an app-wide event. The cell's state comes from the item's localPath and
 * isDownLoading fields together with the view model's selectedTemplate. Tapping an item without a
 * local file marks it as downloading and sends a RECORDER_TEMPLATE event carrying its remote file.
 * Tapping a downloaded item sends CHANGE_TEMPLATE with its local path. Either way the item becomes
 * selected and the whole list rebinds.
 */
package com.video.music.editor.maker.recorder

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.video.music.editor.maker.databinding.RvItemTemplatePictureBinding
import com.video.music.editor.maker.viewmodel.activity.RecorderViewModel
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.reponse.recorder.RecorderTemplateBean

class RecorderTemplateItemViewDelegate(
    private val viewModel: RecorderViewModel
) : ItemViewDelegate<RecorderTemplateBean, RecorderTemplateItemViewDelegate.ViewHolder>() {
    class ViewHolder(val binding: RvItemTemplatePictureBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: RecorderTemplateBean
    ) {
        val position = holder.bindingAdapterPosition
        val binding = holder.binding
        /**
         * The 8 dp corner radius is converted to pixels for the current screen density.
         */
        Glide.with(binding.cover)
            .load(item.cover)
            .transform(
                RoundedCorners(
                    SizeUtils.dp2px(8f)
                )
            )
            .into(binding.cover)
        /**
         * Every overlay is reset first because cells are recycled; otherwise a cell could keep
         * icons from the item it showed before.
         */
        binding.ivSelectBackground.visibility = View.GONE
        binding.ivSelectShadow.visibility = View.GONE
        binding.ivDownload.visibility = View.GONE
        binding.loading.visibility = View.GONE

        binding.tvName.text = item.name

        // A blank local path means the template still has to be downloaded
        if (item.localPath.isBlank()) {
            if (item.isDownLoading) {
                binding.loading.visibility = View.VISIBLE
                binding.ivDownload.visibility = View.GONE
            } else {
                binding.ivDownload.visibility = View.VISIBLE
            }
        }
        /**
         * A selected item that is not yet downloaded gets background and shadow, and a selected
         * downloaded one gets only the background. An unselected item that shows the spinner falls
         * back to the download icon. Example: A is downloading and selected, then B is tapped; on
         * rebind A shows the download icon, though A.isDownLoading stays true.
         */
        viewModel.selectedTemplate.let { c ->
            if (c != null) {
                if (item.localPath.isBlank()) {
                    if (item.id == c.id) {
                        binding.ivSelectBackground.visibility = View.VISIBLE
                        binding.ivSelectShadow.visibility = View.VISIBLE
                    } else {
                        if (binding.loading.visibility == View.VISIBLE) {
                            binding.loading.visibility = View.GONE
                            binding.ivDownload.visibility = View.VISIBLE
                        }
                    }
                } else {
                    if (item.id == c.id) {
                        binding.ivSelectBackground.visibility = View.VISIBLE
                    }
                }
            }
        }
        /**
         * The listener captures this bind's item, and each rebind replaces it with one for the
         * current item.
         */
        holder.itemView.setOnClickListener {
            if (item.localPath.isBlank()) {
                viewModel.downloadingTemplate = item
                item.isDownLoading = true
                val intent = Intent().apply {
                    putExtra("MUSIC_ALBUM_FILTER_DOWNLOAD", item.file)
                }
                EventIntentLiveData.send(EventWrapper("video_eventRECORDER_TEMPLATE", intent))
            } else {
                val intent = Intent().apply {
                    putExtra("MUSIC_ALBUM_FILTER_DOWNLOAD", item.localPath)
                }
                EventIntentLiveData.send(
                    EventWrapper(
                        "video_eventCHANGE_TEMPLATE",
                        intent
                    )
                )
            }
            // Selection is set after the event is sent; notifyDataSetChanged then rebinds every
            // cell so the old selection is cleared too.
            viewModel.selectedTemplate = item
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ViewHolder {
        val binding = RvItemTemplatePictureBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }
}
