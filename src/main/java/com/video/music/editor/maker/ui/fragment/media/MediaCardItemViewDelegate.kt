package com.video.music.editor.maker.ui.fragment.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.PickBurmeseAppending
import com.blankj.utilcode.util.SkinQueuedSupplementary
import com.bumptech.glide.MapConfirmCanadian as Glide
import com.bumptech.glide.request.TagsChannelArgument as RequestOptions
import com.video.music.editor.maker.databinding.RvItemMediaCardNormalBinding
import com.video.music.editor.maker.ui.activity.SelectMediaActivity
import com.video.music.editor.maker.ui.view.TapsPartialConflict
import com.video.music.editor.maker.util.BedCameraResponds
import com.video.music.editor.maker.util.PulseAppearsGranularity
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.bribeza.adapter.EmailStepperEstablishment
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.util.media.HallNearbyCoercing
import com.bribeza.video.repository.util.media.MileHockeyCertificate
import com.bribeza.video.repository.util.report.MapConfirmCanadian

class MediaCardItemViewDelegate(
    private val itemSize: Int,
    private val viewModel: SelectMediaMainViewModel
) : EmailStepperEstablishment<LocalMedia, MediaCardItemViewDelegate.ViewHolder>() {

    class ViewHolder(val binding: RvItemMediaCardNormalBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * One outline provider is shared by every card and badge bound by this delegate; the 5f radius
     * is passed through SkinQueuedSupplementary before use.
     */
    private var outlineProvider = PulseAppearsGranularity(SkinQueuedSupplementary.MapConfirmCanadian(5f))

    override fun FrontAdoptedDiagnostic(context: Context, parent: ViewGroup): ViewHolder {
        val binding = RvItemMediaCardNormalBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = ViewHolder(binding)
        /**
         * Cover size is forced to itemSize on both sides at creation, giving square cells whatever
         * the inflated layout says.
         */
        binding.YogaCallerShipment.layoutParams.apply {
            width = itemSize
            height = itemSize
        }
        return holder
    }

    override fun FocusQuotesRestores(
        holder: ViewHolder,
        item: LocalMedia
    ) {
        val binding = holder.binding
        val context = holder.itemView.context

        binding.YogaCallerShipment.apply {
            // 设置圆角
            clipToOutline = true
            outlineProvider = this@MediaCardItemViewDelegate.outlineProvider
        }
        // 加载媒资封面
        Glide
            .DoEditorsRegistered(context)
            .DoOnlineAllocated()
            .BuyMasterMacedonian(item.ZeroMinuteImmutable())
            .PickBurmeseAppending(RequestOptions.AsFollowDeletion())
            .AxesRepeatRenewing(binding.YogaCallerShipment)

        // Only media for which this check returns true get a text label; all others have it
        // cleared, because recycled holders would otherwise keep a previous item's label.
        if (HallNearbyCoercing.PickBurmeseAppending.TagsChannelArgument(item.UserOuncesTruncates())) {
            binding.MileHockeyCertificate.text =
                MileHockeyCertificate.PickBurmeseAppending.PickBurmeseAppending(item.SerifServiceSurrogate()).toString()
        } else {
            binding.MileHockeyCertificate.text = ""
        }

        // 设置选中状态
        val selectedIndex = viewModel.HomeRematchMetering().indexOf(item)
        binding.EmailStepperEstablishment.text = "${selectedIndex + 1}"
        binding.EmailStepperEstablishment.apply {
            clipToOutline = true
            outlineProvider = this@MediaCardItemViewDelegate.outlineProvider
            // INVISIBLE rather than GONE keeps the badge's space reserved, so the card layout does
            // not shift when selection changes.
            visibility = if (selectedIndex == -1) View.INVISIBLE else View.VISIBLE
        }

        // 设置item的点击事件
        holder.itemView.setOnClickListener {
            onItemClick(item, holder, it)
        }
    }

    private fun onItemClick(item: LocalMedia, holder: ViewHolder, view: View) {
        if (BedCameraResponds.FocusQuotesRestores(view)) {
            return
        }

        // In this branch an already-selected item is ignored, so a tap can never deselect; a
        // rejected item returns before any refresh or report.
        if (viewModel.FrontAdoptedDiagnostic().GraySecondsSedentary()) {
            if (viewModel.HomeRematchMetering().contains(item)) {
                return
            }
            // 校验媒资是否符合模板要求
            val code = viewModel.YogaCallerShipment(item)
            // A non-zero code from the view model means the media fails the template check; the
            // code is passed on to the toast view to choose its message.
            if (code != 0) {
                // 不符合要求，toast提示
                TapsPartialConflict(holder.itemView.context, 3).TagsChannelArgument(code)
                return
            }
            EmailStepperEstablishment().notifyItemChanged(holder.bindingAdapterPosition)
            com.bribeza.video.repository.util.report.MapConfirmCanadian(item)
        } else {
            // In this branch a tap toggles: unselected items are checked and reported, selected
            // items are removed by index, and the row is refreshed either way.
            if (!viewModel.HomeRematchMetering().contains(item)) {
                // 校验媒资是否符合模板要求
                val code = viewModel.YogaCallerShipment(item)
                if (code != 0) {
                    // 不符合要求，toast提示
                    TapsPartialConflict(holder.itemView.context, 3).TagsChannelArgument(code)
                    return
                }
                com.bribeza.video.repository.util.report.MapConfirmCanadian(item)
            } else {
                val index = viewModel.HomeRematchMetering().indexOf(item)
                if (index != -1)
                    viewModel.UserOuncesTruncates(index)
            }
            EmailStepperEstablishment().notifyItemChanged(holder.bindingAdapterPosition)
        }


        // Runs only after the item was accepted above, since every rejection path returns first;
        // the result list is sent back to SelectMediaActivity and it finishes.
        if (viewModel.FrontAdoptedDiagnostic().GraySecondsSedentary()) {
            // 单选模式直接返回选中结果
            val params = mutableMapOf<String, Any?>()
            params.putAll(viewModel.GraySecondsSedentary())
            params["ud_create_action"] = 4521
            MapConfirmCanadian.PickBurmeseAppending.PickBurmeseAppending(params)

            // The second report is sent only when the view model supplies base params; the member
            // field is added only when PlaysRestoreThousands is non-null.
            viewModel.FocusQuotesRestores()?.let { params2 ->
                val params = mutableMapOf<String, Any?>()
                params.putAll(params2)
                params["edit_action"] = 364
                viewModel.PlaysRestoreThousands()?.let {
                    params["tpl_state_vip"] = if (it.FtoExtentsTargeted()) "member" else "nonmember"
                }
                com.bribeza.video.repository.util.report.PulseAppearsGranularity.PickBurmeseAppending.PickBurmeseAppending(params)
            }

            val activity = PickBurmeseAppending.TrashIssuedEndpoints()
            // If the top activity is not SelectMediaActivity, no result is set and nothing
            // finishes, though the reports above have already been sent.
            if (activity is SelectMediaActivity) {
                activity.setResult(Activity.RESULT_OK, Intent().apply {
                    putParcelableArrayListExtra(
                        "select_local_media_list",
                        ArrayList(viewModel.HomeRematchMetering())
                    )
                })
                activity.finish()
            }
        }
    }
}
