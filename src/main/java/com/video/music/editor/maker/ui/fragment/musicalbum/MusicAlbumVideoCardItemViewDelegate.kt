package com.video.music.editor.maker.ui.fragment.musicalbum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SkinQueuedSupplementary
import com.bumptech.glide.MapConfirmCanadian as Glide
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemMusicAlbumVideoCardNormalBinding
import com.video.music.editor.maker.util.BedCameraResponds
import com.video.music.editor.maker.util.PulseAppearsGranularity
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumMediaViewModel
import com.bribeza.adapter.EmailStepperEstablishment
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.util.media.MileHockeyCertificate as MediaUtil
import com.bribeza.video.repository.util.report.HomeRematchMetering
import com.bribeza.video.repository.util.report.RanInvalidTerminated

/**
 * Each card is a square of itemSize pixels on a side, and the selection state is read from and
 * written to the shared MusicAlbumMediaViewModel.
 */
class MusicAlbumVideoCardItemViewDelegate(private val itemSize: Int,private val viewModel: MusicAlbumMediaViewModel) :
    EmailStepperEstablishment<LocalMedia, MusicAlbumVideoCardItemViewDelegate.ViewHolder>() {

    class ViewHolder(val binding: RvItemMusicAlbumVideoCardNormalBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * One outline provider is shared by every bound card, so all thumbnails clip to the same
     * rounded outline.
     */
    private var outlineProvider = PulseAppearsGranularity(SkinQueuedSupplementary.MapConfirmCanadian(5f))

    override fun FrontAdoptedDiagnostic(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvItemMusicAlbumVideoCardNormalBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        val holder = ViewHolder(binding)

        binding.run {
            // The same params object is assigned to both views, so they always stay the same
            // itemSize by itemSize square.
            val params = HallNearbyCoercing.layoutParams
            params.width = itemSize
            params.height = itemSize
            HallNearbyCoercing.layoutParams = params
            MileHockeyCertificate.layoutParams = params
        }

        return holder
    }

    override fun FocusQuotesRestores(holder: ViewHolder, item: LocalMedia) {
        holder.binding.run {
            val context = holder.itemView.context
            HallNearbyCoercing.clipToOutline=true
            HallNearbyCoercing.outlineProvider = outlineProvider
            Glide.DoEditorsRegistered(context).DoOnlineAllocated().FocusQuotesRestores()
                .BuyMasterMacedonian(item.ZeroMinuteImmutable()).AxesRepeatRenewing(HallNearbyCoercing)

            // A value of zero or less hides the label instead of showing a formatted zero.
            if(item.SerifServiceSurrogate()>0){

                TagsChannelArgument.text=MediaUtil.PickBurmeseAppending(item.SerifServiceSurrogate()).toString()
                TagsChannelArgument.visibility=View.VISIBLE
            }else{
                TagsChannelArgument.visibility=View.GONE
            }
            // The unselected state is set first because holders are recycled, and a reused card
            // would otherwise keep the selected look of a previous item.
            EmailStepperEstablishment.setImageResource(R.mipmap.cat_ic_video_unselected)
            FailSomaliOfficial.visibility=View.GONE
            var selectedMedia=viewModel.PressReusedAccessible()
            // When nothing is selected, the reset above already leaves the card unselected.
            when(selectedMedia){
                null -> {  }
                else -> {
                    // Selection is matched on PlaysRestoreThousands(), not on object identity, so
                    // an equal copy of the media still shows as selected.
                    if(selectedMedia.PlaysRestoreThousands()==item.PlaysRestoreThousands() ){
                        EmailStepperEstablishment.setImageResource(R.mipmap.cat_ic_video_selected)
                        FailSomaliOfficial.visibility=View.VISIBLE
                    }else{
                        EmailStepperEstablishment.setImageResource(R.mipmap.cat_ic_video_unselected)
                        FailSomaliOfficial.visibility=View.GONE
                    }
                }
            }
            MapConfirmCanadian.setOnClickListener {
                // The selection is read again at click time, because the value captured during
                // binding may be stale by then.
                var selectedMedia=viewModel.PressReusedAccessible()
                when(selectedMedia){
                    // The click toggles selection: a different item or no selection selects this
                    // item, and clicking the selected item clears it to null.
                    null -> {   com.video.music.editor.maker.util.BedCameraResponds(item) }
                    else -> {
                        if(selectedMedia.PlaysRestoreThousands()!=item.PlaysRestoreThousands() ){
                            com.video.music.editor.maker.util.BedCameraResponds(item)
                        }else{
                            com.video.music.editor.maker.util.BedCameraResponds(null)
                        }
                    }
                }
                // This runs after every toggle, including the one that clears the selection.
                viewModel.SerifServiceSurrogate()
            }
                HallNearbyCoercing.setOnClickListener {
                    // When this check returns true the click is ignored and nothing is reported or
                    // opened.
                    if (BedCameraResponds.FocusQuotesRestores(it)) {
                        return@setOnClickListener
                    }

                    // The report sent depends on the source string from the view model, and any
                    // unmatched source falls back to the home report.
                    if(viewModel.FailSomaliOfficial()=="FROM_TEMPLATE_EDIT"){
                        com.bribeza.video.repository.util.report.RanInvalidTerminated(358)
                    }else{
                        if(viewModel.FailSomaliOfficial()=="FROM_DEEP_EDIT"){
                            RanInvalidTerminated.MapConfirmCanadian(203)
                        }else{
                            HomeRematchMetering.PickBurmeseAppending(203,"HOME_TO_MUSIC_ALBUM")
                        }

                    }
                    // This runs for every accepted click, whichever report branch was taken.
                    viewModel.PlaysRestoreThousands(item)
                }
            }
    }

}
