/*
 * Binds a LocalMedia item to a square card in a multitype RecyclerView list. The card shows the
 * cover, a duration label for videos, and a badge with the item's 1-based place in the view
 * model's selectedMedia list. Taps go to onItemClick. In multi mode it toggles the item in the
 * shared SelectMediaMainViewModel selection. In single mode (mediaLimit.single) it adds the item,
 * sends funnel and edit reports, and returns the selection to SelectMediaActivity. The cover's
 * size comes from itemSize, and one outline provider is reused for every holder.
 */
package com.video.music.editor.maker.ui.fragment.media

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
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.video.music.editor.maker.databinding.RvItemMediaCardNormalBinding
import com.video.music.editor.maker.ui.activity.SelectMediaActivity
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.util.media.MediaMimeTypes
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import com.bribeza.video.veimpl.util.TimeUtils

/**
 * itemSize is assigned straight to layout width and height, so it is in pixels.
 */
class MediaCardItemViewDelegate(
    private val itemSize: Int,
    private val viewModel: SelectMediaMainViewModel
) : ItemViewDelegate<LocalMedia, MediaCardItemViewDelegate.ViewHolder>() {

    class ViewHolder(val binding: RvItemMediaCardNormalBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * One outline provider is shared by every card and badge bound by this delegate; the 5f radius
     * is converted from dp before use.
     */
    private var outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(5f))

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvItemMediaCardNormalBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = ViewHolder(binding)
        /**
         * Only the cover is resized, and only once per holder when it is created; the rest of the
         * card keeps the sizes from its layout.
         */
        binding.mediaCover.layoutParams.apply {
            width = itemSize
            height = itemSize
        }
        return holder
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: LocalMedia
    ) {
        val binding = holder.binding
        val context = holder.itemView.context

        binding.mediaCover.apply {
            // 设置圆角
            clipToOutline = true
            outlineProvider = this@MediaCardItemViewDelegate.outlineProvider
        }
        // 加载媒资封面
        Glide
            .with(context)
            .asBitmap()
            .load(item.path)
            .apply(RequestOptions.centerCropTransform())
            .into(binding.mediaCover)

        if (MediaMimeTypes.isVideo(item.mineType)) {
            binding.videoText.text =
                TimeUtils.formatTime(item.duration).toString()
        } else {
            // Non-video items clear the label, so a recycled holder does not keep the duration of
            // a video it showed before.
            binding.videoText.text = ""
        }

        // 设置选中状态
        val selectedIndex = viewModel.selectedMedia.indexOf(item)
        // indexOf returns -1 when the item is not selected, so the text becomes "0" but the badge
        // is hidden below; for example, index 2 shows "3".
        binding.position.text = "${selectedIndex + 1}"
        binding.position.apply {
            clipToOutline = true
            outlineProvider = this@MediaCardItemViewDelegate.outlineProvider
            // INVISIBLE, unlike GONE, keeps the badge's space in the layout.
            visibility = if (selectedIndex == -1) View.INVISIBLE else View.VISIBLE
        }

        // 设置item的点击事件
        holder.itemView.setOnClickListener {
            // The listener is set again on every bind because holders are recycled; the lambda
            // captures this bind's item and holder.
            onItemClick(item, holder, it)
        }
    }

    private fun onItemClick(item: LocalMedia, holder: ViewHolder, view: View) {
        // When isThrottled reports true for this view, the tap is dropped before any selection
        // change.
        if (view.isThrottled()) {
            return
        }

        // Single mode never deselects: tapping an already selected item returns with no result, no
        // report and no refresh.
        if (viewModel.mediaLimit.single) {
            if (viewModel.selectedMedia.contains(item)) {
                return
            }
            // 校验媒资是否符合模板要求
            val code = viewModel.maxCountResId(item)
            // maxCountResId returns 0 when the item may be added; any other value goes to the
            // toast's setText and stops the tap.
            if (code != 0) {
                // 不符合要求，toast提示
                CustomToast(holder.itemView.context, CustomToast.TYPE_NO_NET).setText(code)
                return
            }
            // Asks RecyclerView to rebind this row, which rereads selectedMedia to draw the badge.
            adapter.notifyItemChanged(holder.bindingAdapterPosition)
            viewModel.addSelectMedia(item)
        } else {
            if (!viewModel.selectedMedia.contains(item)) {
                // 校验媒资是否符合模板要求
                val code = viewModel.maxCountResId(item)
                if (code != 0) {
                    // 不符合要求，toast提示
                    CustomToast(holder.itemView.context, CustomToast.TYPE_NO_NET).setText(code)
                    return
                }
                viewModel.addSelectMedia(item)
            } else {
                // Removal is by index, looked up again here; the -1 guard skips removal when the
                // item is not found.
                val index = viewModel.selectedMedia.indexOf(item)
                if (index != -1)
                    viewModel.removeSelectMedia(index)
            }
            // Rebinds this row so its badge shows or hides according to the updated selection.
            adapter.notifyItemChanged(holder.bindingAdapterPosition)
        }


        // Reached in single mode only after the item was added, so selectedMedia already holds it
        // when the result is built.
        if (viewModel.mediaLimit.single) {
            // 单选模式直接返回选中结果
            val params = mutableMapOf<String, Any>()
            params.putAll(viewModel.funnelMap)
            // This card sends 4521 as ud_create_action, while the default card delegate sends
            // 4524.
            params["ud_create_action"] = 4521
            VideoCreateFunnelReport.reportVideoCreate(params)

            // The second report is sent only when the view model supplies base params; the member
            // field is added only when a template is set.
            viewModel.extraFunnelData?.let { params2 ->
                val params = mutableMapOf<String, Any?>()
                params.putAll(params2)
                params["edit_action"] = EditReport.EditCode.CODE_364
                viewModel.templateResponse?.let {
                    params["tpl_state_vip"] = if (it.isPro) "member" else "nonmember"
                }
                EditReport.report(params)
            }

            // The result is only delivered when the top activity is SelectMediaActivity; otherwise
            // the selection stays in the view model and nothing finishes.
            val activity = ActivityUtils.getTopActivity()
            if (activity is SelectMediaActivity) {
                activity.setResult(Activity.RESULT_OK, Intent().apply {
                    // The whole selectedMedia list is copied into a new ArrayList and put under
                    // the key select_local_media_list.
                    putParcelableArrayListExtra(
                        "select_local_media_list",
                        ArrayList(viewModel.selectedMedia)
                    )
                })
                activity.finish()
            }
        }
    }
}
