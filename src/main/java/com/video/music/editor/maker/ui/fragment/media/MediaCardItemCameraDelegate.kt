/*
 * Shows the camera tile in the media picker grid and turns a tap on it into a funnel report plus a
 * take-photo request on the shared SelectMediaMainViewModel. Each holder's background is sized to
 * an itemSize square when the holder is created. Binding only attaches the click listener, because
 * the tile displays nothing from its String item.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.drakeet.multitype.ItemViewDelegate
import com.video.music.editor.maker.databinding.RvItemMediaCardCameraBinding
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.PhotoInfo
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport

class MediaCardItemCameraDelegate(private val itemSize:Int,private val viewModel: SelectMediaMainViewModel) :
    ItemViewDelegate<String, MediaCardItemCameraDelegate.ViewHolder>() {
    var spacing = RoundedOutlineProvider(SizeUtils.dp2px(5F))

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.itemView.setOnClickListener { onItemClick(it) }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val bind = RvItemMediaCardCameraBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = ViewHolder(bind)
        viewHolder.binding.mediaBg.apply {
            // The size is set once, at creation; RecyclerView reuses holders as they are, so every
            // tile from this delegate has the same square size.
            layoutParams.width = itemSize
            layoutParams.height = itemSize
        }
        return viewHolder
    }

    class ViewHolder(val binding: RvItemMediaCardCameraBinding) : RecyclerView.ViewHolder(binding.root)

    private fun onItemClick(view: View) {
        if (view.isThrottled()) return
        val param: MutableMap<String, Any> = mutableMapOf()
        /**
         * Builds a new map from the view model's funnel entries, so adding the action key leaves
         * funnelMap unchanged.
         */
        param.putAll(viewModel.funnelMap)
        /**
         * Single-pick mode records action 4525 and skips the template report; otherwise it
         * records 2006.
         */
        if (viewModel.mediaLimit.single) {
            param["ud_create_action"] = 4525
        } else {
            param["ud_create_action"] = 2006
            // runCatching keeps a failing template report from stopping the funnel report and the
            // photo request; if there is no templateResponse, the report is skipped.
            kotlin.runCatching {
                viewModel.templateResponse?.let {
                    val type = if (it.isSegmentation())"special" else "normal"
                    PhotoInfo.reportPhotoInfo(
                        PhotoInfo.PhotoAction.ACTION_440,viewModel.createFormerPage(),type,it.id,
                        isPro = it.isPro
                    )
                }
            }
        }
        VideoCreateFunnelReport.reportVideoCreate(param)
        /**
         * The take-photo request follows the reports in both single-pick and multi-pick modes.
         */
        viewModel.sendTakePhoto()
    }

}
