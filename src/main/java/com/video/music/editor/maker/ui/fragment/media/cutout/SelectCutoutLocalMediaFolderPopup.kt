/*
 * Shows a drop-down popup that lists local media folders from the shared view model and lets the
 * user switch folders. When the view is created, it builds a multitype adapter and fills it from
 * the cached folder list, or from a folder list flow when that list is empty. A second collector
 * watches the current folder flow, moves the selection marker and dismisses the popup. Each row's
 * delegate binds a cover, a two-line label and a selected marker, and sends clicks to the view
 * model. The resulting current-folder emission is what drives the popup. Collector jobs are kept
 * so that onDestroy can cancel them.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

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
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemMediaFolderBinding
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.appendWithSpans
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class SelectCutoutLocalMediaFolderPopup(context: Context) :
    BasePopupWindow(context) {

    /**
     * Assigned only in onViewCreated, so reading it earlier throws an uninitialized-property
     * exception.
     */
    lateinit var adapter: YoloAdapter

    /**
     * Index in viewModel.folders of the row treated as selected. It starts at 0, so the first row
     * counts as selected until the current folder flow reports another folder.
     */
    var currentPosition = 0

    /**
     * These jobs run in the view model's scope, which outlives the popup, so they are collected
     * here to be cancelled with it.
     */
    private val collectJobs = ArrayList<Job>()


    init {
        setContentView(R.layout.popup_select_local_media_foloder)
    }


    /**
     * Slides the popup out toward the top, mirroring the show animation, which slides it in from
     * the top.
     */
    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.TO_TOP)
            .toDismiss()
    }


    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_TOP)
            .toShow()
    }


    override fun onDestroy() {
        // Without this, the collectors would keep updating the adapter and calling dismiss after
        // the popup is destroyed.
        collectJobs.forEach { it.cancel() }
        collectJobs.clear()
        super.onDestroy()
    }


    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        (context as? ComponentActivity)?.apply {

            // Resolving the view model through the activity gives the activity-scoped instance, so
            // folders, flows and selection are shared with the activity.
            val viewModel = viewModels<SelectCutoutMediaMainViewMode>().value

            val mediaFolderList = viewModel.folders

            val adapter = YoloAdapter(ArrayList())

            adapter.register(LocalMediaFolder::class.java, MediaFolderItemViewDelegate(viewModel))

            this@SelectCutoutLocalMediaFolderPopup.adapter = adapter

            // When the folders are already loaded they are used directly. Otherwise every emission
            // of folderListFlow replaces the adapter's list.
            if (mediaFolderList.isNotEmpty()) {
                adapter.setList(mediaFolderList)
            } else {
                collectJobs += viewModel.viewModelScope.launch(context = Dispatchers.Main) {
                    viewModel.folderListFlow.collect {
                        adapter.setList(it)
                    }
                }
            }

            // The !! throws if the inflated layout has no view with this id.
            contentView.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter = adapter

            // Refresh the old and new selected rows and close the popup when another folder is chosen
            collectJobs += viewModel.viewModelScope.launch(context = Dispatchers.Main) {
                viewModel.currentFolderFlow.collect { folder ->

                    val lastPosition = currentPosition
                    // indexOf uses equality and yields -1 for a folder missing from the cached
                    // list. For example, with currentPosition 0 and the folder at index 3, rows 0
                    // and 3 are rebound, currentPosition becomes 3 and the popup closes.
                    // Re-emitting the same folder changes nothing and leaves the popup open.
                    val position = viewModel.folders.indexOf(folder)

                    if (position != currentPosition && position != -1) {
                        currentPosition = position
                        adapter.notifyItemChanged(lastPosition)
                        adapter.notifyItemChanged(position)
                        dismiss()
                    }
                }
            }
        }
    }


    class MediaFolderItemViewDelegate(val viewModel: SelectCutoutMediaMainViewMode) :
        ItemViewDelegate<LocalMediaFolder, MediaFolderItemViewDelegate.ViewHolder>() {

        /**
         * A single builder is reused by every row and cleared at the start of each bind.
         */
        val textBuilder = SpannableStringBuilder()

        lateinit var nameSizeSpan: AbsoluteSizeSpan
        lateinit var nameColorSpan: ForegroundColorSpan

        lateinit var countSizeSpan: AbsoluteSizeSpan
        lateinit var countColorSpan: ForegroundColorSpan

        /**
         * Rounds the cover's corners with a 5dp radius.
         */
        var outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(5f))

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup
        ): ViewHolder {

            val binding = RvItemMediaFolderBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            return ViewHolder(binding)
        }


        override fun onBindViewHolder(
            holder: ViewHolder,
            value: LocalMediaFolder
        ) {
            val binding = holder.binding

            val context = holder.itemView.context

            val list = value.mediaList

            // A folder with no media has no first item, so an empty path is passed to Glide
            // instead.
            val cover = if (list.size > 0) {
                list[0].path
            } else {
                ""
            }

            binding.mediaFolderCover.setClipToOutline(true)

            binding.mediaFolderCover.setOutlineProvider(outlineProvider)

            Glide.with(context)
                .asDrawable()
                .load(cover)
                .apply(RequestOptions.centerCropTransform())
                .into(binding.mediaFolderCover)

            textBuilder.clear()

            // Spans are created once, on the first bind
            if (!this::nameColorSpan.isInitialized) {

                nameColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_E8E8E8))

                // The true flag makes 16 a dip size rather than pixels; the count span below uses
                // 14 the same way.
                nameSizeSpan = AbsoluteSizeSpan(16, true)

                countColorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_5B5E73))

                countSizeSpan = AbsoluteSizeSpan(14, true)
            }


            textBuilder.appendWithSpans(
                value.folderName,
                arrayOf(nameColorSpan, nameSizeSpan),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The label has two lines, the folder name and then the item count, for example a name
            // followed by 12.
            textBuilder.append("\n")

            textBuilder.appendWithSpans(
                list.size.toString(),
                arrayOf(countColorSpan, countSizeSpan),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.mediaFolderInfo.setText(textBuilder)

            // INVISIBLE rather than GONE keeps the marker's space, so row layout does not shift
            // when the selection changes.
            binding.select.visibility =
                if (viewModel.selectedFolder == value) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }

            // The listener is set again on each bind so it captures this row's folder. Throttled
            // clicks are ignored, and the visual update arrives later through currentFolderFlow.
            holder.itemView.setOnClickListener { view ->
                if (view.isThrottled()) return@setOnClickListener
                viewModel.updateSelectMediaFolder(value)
            }
        }


        class ViewHolder(
            val binding: RvItemMediaFolderBinding
        ) : RecyclerView.ViewHolder(binding.root)
    }
}
