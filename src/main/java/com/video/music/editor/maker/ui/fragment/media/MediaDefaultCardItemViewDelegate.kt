/*
 * Binds a LocalMedia item to a default-style media card: the cover is loaded with Glide as given,
 * and a badge shows the item's 1-based place in the shared selection. Unlike
 * MediaCardItemViewDelegate, it sets no cover size, center crop, duration label or rounded badge.
 * Taps follow the same rules against SelectMediaMainViewModel. In multi mode they toggle the item.
 * In single mode they add it once, send reports, and return the selection to SelectMediaActivity.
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
import com.drakeet.multitype.ItemViewDelegate
import com.video.music.editor.maker.databinding.RvItemMediaDefaultCardBinding
import com.video.music.editor.maker.ui.activity.SelectMediaActivity
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport

class MediaDefaultCardItemViewDelegate(
    private val viewModel: SelectMediaMainViewModel
) : ItemViewDelegate<LocalMedia, MediaDefaultCardItemViewDelegate.ViewHolder>() {

    class ViewHolder(val binding: RvItemMediaDefaultCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * One outline provider with a 5 dp corner radius, converted to pixels, is shared by every
     * cover this delegate binds.
     */
    private var outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(5f))

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding =
            RvItemMediaDefaultCardBinding.inflate(LayoutInflater.from(context), parent, false)
        /**
         * The cover keeps the size from the inflated layout; no item size is applied here.
         */
        return ViewHolder(binding)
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
            outlineProvider = this@MediaDefaultCardItemViewDelegate.outlineProvider
        }

        // 加载媒资封面
        Glide.with(context).load(item.path)
            .into(binding.mediaCover)

        // 设置选中状态
        val selectedIndex = viewModel.selectedMedia.indexOf(item)
        // Unselected items (index -1) hide the badge but keep its space; selected ones show index
        // + 1, so index 0 shows "1".
        binding.position.apply {
            visibility = if (selectedIndex == -1) View.INVISIBLE else View.VISIBLE
        }
        binding.position.text = "${selectedIndex + 1}"

        // 设置item的点击事件
        holder.itemView.setOnClickListener {
            // The listener is set again on every bind because holders are recycled, so it always
            // captures the item currently shown.
            onItemClick(item, holder, it)
        }
    }

    private fun onItemClick(item: LocalMedia, holder: ViewHolder, view: View) {
        // When isThrottled reports true for this view, the tap is ignored before any state
        // changes.
        if (view.isThrottled()) {
            return
        }

        if (viewModel.mediaLimit.single) {
            // In single mode a tap on an already selected item does nothing: no refresh, no
            // reports and no result.
            if (viewModel.selectedMedia.contains(item)) {
                return
            }
            // 校验媒资是否符合模板要求
            val code = viewModel.maxCountResId(item)
            // A non-zero code from the template check is shown as a toast through
            // CustomToast and stops the tap.
            if (code != 0) {
                // 不符合要求，toast提示
                CustomToast(holder.itemView.context, CustomToast.TYPE_NO_NET).setText(code)
                return
            }
            // Requests a rebind of this row, which rereads selectedMedia to update the badge.
            adapter.notifyItemChanged(holder.bindingAdapterPosition)
            viewModel.addSelectMedia(item)
        } else {
            // In multi mode, unselected items are checked and added, and selected ones are removed
            // by their current index.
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
                val index = viewModel.selectedMedia.indexOf(item)
                if (index != -1)
                    viewModel.removeSelectMedia(index)
            }
            // Refreshes only this row after the toggle.
            adapter.notifyItemChanged(holder.bindingAdapterPosition)
        }


        // Runs only in single mode after a successful add, so selectedMedia contains the tapped
        // item.
        if (viewModel.mediaLimit.single) {
            // 单选模式直接返回选中结果
            val params = mutableMapOf<String, Any>()
            params.putAll(viewModel.funnelMap)
            // The reports match the other card delegate except for 4524 as ud_create_action.
            params["ud_create_action"] = 4524
            VideoCreateFunnelReport.reportVideoCreate(params)

            // The edit report is sent only when extraFunnelData is non-null, and tpl_state_vip is
            // added only when a template response is present.
            viewModel.extraFunnelData?.let { params2 ->
                val params = mutableMapOf<String, Any?>()
                params.putAll(params2)
                params["edit_action"] = EditReport.EditCode.CODE_364
                viewModel.templateResponse?.let {
                    params["tpl_state_vip"] = if (it.isPro) "member" else "nonmember"
                }
                EditReport.report(params)
            }

            val activity = ActivityUtils.getTopActivity()
            // The selection is returned and the activity finished only when the top activity is
            // SelectMediaActivity.
            if (activity is SelectMediaActivity) {
                activity.setResult(Activity.RESULT_OK, Intent().apply {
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
