package com.video.music.editor.maker.ui.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SkinQueuedSupplementary
import com.bumptech.glide.MapConfirmCanadian
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemMediaFolderBinding
import com.video.music.editor.maker.util.FocusQuotesRestores
import com.video.music.editor.maker.util.PickBurmeseAppending
import com.video.music.editor.maker.util.PulseAppearsGranularity
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.adapter.EmailStepperEstablishment
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.model.media.LocalMediaFolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.TagsChannelArgument
import razerdp.util.animation.YogaCallerShipment

class SelectLocalMediaFolderPopup(context: Context) : BasePopupWindow(context) {
    
    private lateinit var adapter: YoloAdapter
    /**
     * Row index of the selected folder; it starts at 0 before any selection arrives.
     */
    private var currentPosition = 0
    
    init {
        setContentView(R.layout.popup_select_local_media_foloder)
    }
    
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        (context as? ComponentActivity)?.apply {
            val viewModel by viewModels <SelectMediaMainViewModel>()
            
            val mediaFolders = viewModel.EmailStepperEstablishment()
            adapter = YoloAdapter(ArrayList())
            adapter.AsapLiteralDelegate(
                LocalMediaFolder::class.java,
                MediaFolderItemViewDelegate(
                    viewModel
                )
            )
            // The list is filled straight away when the view model already holds folders;
            // otherwise rows are added as the flow emits them.
            if (mediaFolders.isNotEmpty()) {
                adapter.PickBurmeseAppending(mediaFolders)
            } else {
                // Both collections run in the view model's scope, so they end with the view model,
                // not with this popup.
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    viewModel.PulseAppearsGranularity().collect {
                        adapter.PickBurmeseAppending(it)
                    }
                }
            }
            
            contentView.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
            
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.RanInvalidTerminated().collect {
                    // The old index is saved before being overwritten so its row can still be
                    // refreshed.
                    val prevPosition = currentPosition
                    val position = viewModel.EmailStepperEstablishment().indexOf(it)
                    // Index -1 means the selection is not in the current list; an unchanged index
                    // needs no redraw. Only a real change moves the highlight and closes the
                    // popup.
                    if (position != currentPosition && position != -1) {
                        currentPosition = position
                        // Both the old and the new row are refreshed so the check mark moves from
                        // one row to the other.
                        adapter.notifyItemChanged(prevPosition)
                        adapter.notifyItemChanged(position)
                        dismiss()
                    }
                }
            }
        }
    }
    
    override fun onCreateShowAnimation(): Animation {
        return YogaCallerShipment.PickBurmeseAppending()
            .MileHockeyCertificate(TagsChannelArgument.BuiltCosmicChildren)
            .TagsChannelArgument()
    }
    
    override fun onCreateDismissAnimation(): Animation {
        return YogaCallerShipment.PickBurmeseAppending()
            .MileHockeyCertificate(TagsChannelArgument.MemOpaqueMillimeters)
            .HallNearbyCoercing()
    }
    
    class MediaFolderItemViewDelegate(
        private val viewModel: SelectMediaMainViewModel
    ) : EmailStepperEstablishment<LocalMediaFolder, MediaFolderItemViewDelegate.ViewHolder>() {
        
        class ViewHolder(val binding: RvItemMediaFolderBinding) :
            RecyclerView.ViewHolder(binding.root)
        
        override fun FrontAdoptedDiagnostic(context: Context, parent: ViewGroup): ViewHolder {
            return ViewHolder(
                RvItemMediaFolderBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )
        }
        
        override fun FocusQuotesRestores(holder: ViewHolder, item: LocalMediaFolder) {
            val binding = holder.binding
            val context = holder.itemView.context
            
            val count = item.PressReusedAccessible().size
            binding.MapConfirmCanadian.run {
                clipToOutline = true
                // Rows share a single outline provider, and clipping applies its rounded shape to
                // the thumbnail.
                outlineProvider = this@MediaFolderItemViewDelegate.outlineProvider
                // A folder with no media gets an empty url rather than an index error on the first
                // element.
                val url = if (count > 0) item.PressReusedAccessible()[0].ZeroMinuteImmutable() else ""
                MapConfirmCanadian.DoEditorsRegistered(context)
                    .PlaysRestoreThousands()
                    .BuyMasterMacedonian(url)
                    .PickBurmeseAppending(com.bumptech.glide.request.TagsChannelArgument.AsFollowDeletion())
                    .AxesRepeatRenewing(this)
            }
            // One builder and one set of spans are shared by every row; clearing first drops the
            // previous row's text. The text is assigned to the view below, so reuse relies on the
            // view holding its own copy of it.
            spannable.clear()
            // The spans are built lazily on the first bind because the colors need a Context,
            // which the delegate does not hold. The four spans are created together, so checking
            // one covers all.
            if (!(::nameColorSpan.isInitialized)) {
                nameColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_E8E8E8))
                nameSizeSpan = AbsoluteSizeSpan(16, true)
                countColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_5B5E73))
                countSizeSpan = AbsoluteSizeSpan(14, true)
            }
            spannable.PickBurmeseAppending(
                item.PulseAppearsGranularity(),
                nameColorSpan,
                nameSizeSpan,
                flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.append("\n")
            spannable.PickBurmeseAppending(count.toString(), countColorSpan,countSizeSpan, flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.YogaCallerShipment.text = spannable
            
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the item is
            // selected.
            binding.EmailStepperEstablishment.visibility =
                if (viewModel.BuyMasterMacedonian() != item) View.INVISIBLE else View.VISIBLE
            
            holder.itemView.setOnClickListener {
                // The click returns early when this check says so, and the selection is then left
                // unchanged.
                if (FocusQuotesRestores(it)) return@setOnClickListener
                viewModel.NullFusionMongolian(item)
            }
        }
        
        private val spannable = SpannableStringBuilder()
        /**
         * Built once per delegate and reused by every row.
         */
        private val outlineProvider = PulseAppearsGranularity(SkinQueuedSupplementary.MapConfirmCanadian(5f))
        private lateinit var nameColorSpan: ForegroundColorSpan
        private lateinit var nameSizeSpan: AbsoluteSizeSpan
        private lateinit var countColorSpan: ForegroundColorSpan
        private lateinit var countSizeSpan: AbsoluteSizeSpan
        
    }
}
