/*
 * Shows one local video as a square card in a multi-type list, with its thumbnail, optional
 * duration, and a check mark plus overlay when it is the chosen media. The single selection lives
 * only in the view model's currentMedia, so each bind shows whatever value that field holds at
 * that moment. The check button toggles that selection and tells the view model to broadcast the
 * change. Tapping the cover records an action report chosen by the view model's source, then asks
 * the view model to preview the item.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewDelegate
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemMusicAlbumVideoCardNormalBinding
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumMediaViewModel
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.util.report.DeepEditReport
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.repository.util.report.MusicEditReport
import com.bribeza.video.veimpl.util.TimeUtils

/**
 * itemSize is applied directly as the pixel width and height of both the cover and its background.
 */
class MusicAlbumVideoCardItemViewDelegate(private val itemSize: Int,private val viewModel: MusicAlbumMediaViewModel) :
    ItemViewDelegate<LocalMedia, MusicAlbumVideoCardItemViewDelegate.ViewHolder>() {

    class ViewHolder(val binding: RvItemMusicAlbumVideoCardNormalBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * One provider instance serves every card this delegate binds, with a 5 dp corner radius
     * converted to pixels.
     */
    private var outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(5f))

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvItemMusicAlbumVideoCardNormalBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        val holder = ViewHolder(binding)

        binding.run {
            // The same params object is assigned to both the cover and the background, so both
            // stay itemSize by itemSize and both hold that one instance.
            val params = mediaCover.layoutParams
            params.width = itemSize
            params.height = itemSize
            mediaCover.layoutParams = params
            mediaBg.layoutParams = params
        }

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LocalMedia) {
        holder.binding.run {
            val context = holder.itemView.context
            // Without clipToOutline the rounded outline would be set but the image would still
            // draw with square corners.
            mediaCover.clipToOutline=true
            mediaCover.outlineProvider = outlineProvider
            Glide.with(context).asBitmap().centerCrop()
                .load(item.path).into(mediaCover)

            // A duration of zero or less hides the label entirely rather than showing a zero time.
            if(item.duration>0){

                tvDuration.text=TimeUtils.formatTime(item.duration).toString()
                tvDuration.visibility=View.VISIBLE
            }else{
                tvDuration.visibility=View.GONE
            }
            // Resetting to the unselected look first matters because holders are recycled.
            // Otherwise, when currentMedia is null, a holder that last showed a selected card
            // would keep its check and overlay.
            ivCheck.setImageResource(R.mipmap.cat_ic_video_unselected)
            shardCover.visibility=View.GONE
            var selectedMedia=viewModel.currentMedia
            when(selectedMedia){
                null -> {  }
                else -> {
                    // Selection is matched on the path, not on object identity, so
                    // an equal copy of the media still shows as selected.
                    if(selectedMedia.path==item.path ){
                        ivCheck.setImageResource(R.mipmap.cat_ic_video_selected)
                        shardCover.visibility=View.VISIBLE
                    }else{
                        ivCheck.setImageResource(R.mipmap.cat_ic_video_unselected)
                        shardCover.visibility=View.GONE
                    }
                }
            }
            // The tap toggles the selection. With nothing selected it selects this item, on a
            // different path it replaces the selection, and on the same path it clears it. The
            // change is broadcast after every tap so observers can redraw the cards.
            btnCheck.setOnClickListener {
                var selectedMedia=viewModel.currentMedia
                when(selectedMedia){
                    null -> {   viewModel.currentMedia = item }
                    else -> {
                        if(selectedMedia.path!=item.path ){
                            viewModel.currentMedia = item
                        }else{
                            viewModel.currentMedia = null
                        }
                    }
                }
                viewModel.sendChangeSelectVideo()
            }
                // Throttled taps return early, so neither the report nor the preview request is
                // sent.
                mediaCover.setOnClickListener {
                    if (it.isThrottled()) {
                        return@setOnClickListener
                    }

                    // The report depends on the source string: template edit sends an edit code,
                    // deep edit reports 203, and any other source sends the music-edit code with
                    // the home-to-album tag.
                    if(viewModel.source=="FROM_TEMPLATE_EDIT"){
                        viewModel.reportEditAction(EditReport.EditCode.CODE_358)
                    }else{
                        if(viewModel.source=="FROM_DEEP_EDIT"){
                            DeepEditReport.report(203)
                        }else{
                            MusicEditReport.reportMusicEdit(MusicEditReport.ActionCode.CODE_203,"HOME_TO_MUSIC_ALBUM")
                        }

                    }
                    // The preview request is sent for every source, always after the report.
                    viewModel.sendPreVideo(item)
                }
            }
    }

}
