/*
 * Shows the local media folders held by the shared SelectMediaMainViewModel as a drop-down list,
 * marks the current folder and lets the user pick another. onViewCreated builds a multitype
 * adapter with the row delegate and fills it from the view model. It also collects
 * currentFolderFlow, which refreshes the old and new rows and closes the popup when the current
 * folder moves. Row clicks only report the choice to the view model, and the popup reacts through
 * that flow. The collectors run in the view model's scope, so their jobs are kept and cancelled by
 * hand in onDestroy.
 */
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

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemMediaFolderBinding
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.appendWithSpans
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.model.media.LocalMediaFolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class SelectLocalMediaFolderPopup(context: Context) : BasePopupWindow(context) {
    
    private lateinit var adapter: YoloAdapter
    /**
     * Index of the row last shown as current; it starts at 0, so the first row is the baseline
     * until currentFolderFlow reports another index.
     */
    private var currentPosition = 0
    private val collectJobs = ArrayList<Job>()
    
    init {
        setContentView(R.layout.popup_select_local_media_foloder)
    }
    
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        (context as? ComponentActivity)?.apply {
            val viewModel by viewModels <SelectMediaMainViewModel>()
            
            val mediaFolders = viewModel.folderList
            adapter = YoloAdapter(ArrayList())
            adapter.register(
                LocalMediaFolder::class.java,
                MediaFolderItemViewDelegate(
                    viewModel
                )
            )
            // An already loaded list is used directly; otherwise every emission of folderListFlow
            // replaces the adapter's list.
            if (mediaFolders.isNotEmpty()) {
                adapter.setList(mediaFolders)
            } else {
                // Both collections run in the view model's scope and are cancelled when this popup
                // is destroyed.
                collectJobs += viewModel.viewModelScope.launch(Dispatchers.Main) {
                    viewModel.folderListFlow.collect {
                        adapter.setList(it)
                    }
                }
            }
            
            contentView.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter = adapter
            
            // The index is looked up in viewModel.folderList, not the adapter's copy. Example:
            // with currentPosition 0 and the emitted folder at index 3, rows 0 and 3 rebind,
            // currentPosition becomes 3 and the popup closes. Re-emitting the same folder, or one
            // missing from the list (-1), changes nothing and keeps the popup open.
            collectJobs += viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.currentFolderFlow.collect {
                    val prevPosition = currentPosition
                    val position = viewModel.folderList.indexOf(it)
                    if (position != currentPosition && position != -1) {
                        currentPosition = position
                        adapter.notifyItemChanged(prevPosition)
                        adapter.notifyItemChanged(position)
                        dismiss()
                    }
                }
            }
        }
    }
    
    override fun onDestroy() {
        // Cancelling before super stops collectors from touching the adapter after the popup is
        // gone.
        collectJobs.forEach { it.cancel() }
        collectJobs.clear()
        super.onDestroy()
    }
    
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_TOP)
            .toShow()
    }
    
    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.TO_TOP)
            .toDismiss()
    }
    
    /**
     * A single instance binds every row, so the spannable, outline provider and spans below are
     * shared across all rows.
     */
    class MediaFolderItemViewDelegate(
        private val viewModel: SelectMediaMainViewModel
    ) : ItemViewDelegate<LocalMediaFolder, MediaFolderItemViewDelegate.ViewHolder>() {
        
        class ViewHolder(val binding: RvItemMediaFolderBinding) :
            RecyclerView.ViewHolder(binding.root)
        
        override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
            return ViewHolder(
                RvItemMediaFolderBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )
        }
        
        override fun onBindViewHolder(holder: ViewHolder, item: LocalMediaFolder) {
            val binding = holder.binding
            val context = holder.itemView.context
            
            val count = item.mediaList.size
            binding.mediaFolderCover.run {
                clipToOutline = true
                outlineProvider = this@MediaFolderItemViewDelegate.outlineProvider
                // A folder with no media has no first item, so the list is not indexed and an
                // empty path is loaded instead.
                val url = if (count > 0) item.mediaList[0].path else ""
                Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .apply(RequestOptions.centerCropTransform())
                    .into(this)
            }
            // The builder is reused for every bind and must be emptied, or text from the previous
            // row would remain.
            spannable.clear()
            // The spans need a Context for their colors, so they are built on the first bind and
            // reused afterwards; the true flag makes the sizes dp.
            if (!(::nameColorSpan.isInitialized)) {
                nameColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_E8E8E8))
                nameSizeSpan = AbsoluteSizeSpan(16, true)
                countColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_5B5E73))
                countSizeSpan = AbsoluteSizeSpan(14, true)
            }
            spannable.appendWithSpans(
                item.folderName,
                arrayOf(nameColorSpan, nameSizeSpan),
                flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Example: folder "Camera" with 12 items gives "Camera" at 16dp in the light color, a
            // newline, then "12" at 14dp in the darker color.
            spannable.append("\n")
            spannable.appendWithSpans(count.toString(), arrayOf(countColorSpan,countSizeSpan), flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.mediaFolderInfo.text = spannable
            
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
            // selected.
            binding.select.visibility =
                if (viewModel.currentFolder != item) View.INVISIBLE else View.VISIBLE
            
            holder.itemView.setOnClickListener {
                // Throttled taps are dropped. The click only updates the view model; the row
                // refresh and the dismissal come from the currentFolderFlow collector.
                if (it.isThrottled()) return@setOnClickListener
                viewModel.updateSelectMediaFolder(item)
            }
        }
        
        private val spannable = SpannableStringBuilder()
        /**
         * One rounded outline with a 5dp radius clips every cover image.
         */
        private val outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(5f))
        private lateinit var nameColorSpan: ForegroundColorSpan
        private lateinit var nameSizeSpan: AbsoluteSizeSpan
        private lateinit var countColorSpan: ForegroundColorSpan
        private lateinit var countSizeSpan: AbsoluteSizeSpan
        
    }
}
