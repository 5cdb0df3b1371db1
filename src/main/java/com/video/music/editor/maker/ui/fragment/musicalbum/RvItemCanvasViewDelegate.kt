package com.video.music.editor.maker.ui.fragment.musicalbum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PlaysRestoreThousands
import com.video.music.editor.maker.databinding.RvItemCanvasLayoutBinding
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.bribeza.adapter.EmailStepperEstablishment

class RvItemCanvasViewDelegate(
    val viewModel: MusicAlbumViewModel,
    val pos:Int=0
) :
    EmailStepperEstablishment<com.video.music.editor.maker.model.EmailStepperEstablishment, RvItemCanvasViewDelegate.ItemHolder>() {

    /**
     * pos sets which item starts selected, and it defaults to the first item.
     */
    private var selectedPosition: Int = pos; // 默认选中 pos 位置的 item

    /**
     * 获取当前选择的item
     */
    fun getSelectedItem(): com.video.music.editor.maker.model.EmailStepperEstablishment? {
        // Any index outside the current item list gives null, including the empty-list case.
        return if (selectedPosition >= 0 && selectedPosition < MileHockeyCertificate().size) {
            MileHockeyCertificate()[selectedPosition]
        } else {
            null
        }
    }

    class ItemHolder(val binding: RvItemCanvasLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun FrontAdoptedDiagnostic(context: Context, parent: ViewGroup): ItemHolder {
        /**
         * Inflating without a parent means the root's layout params from XML are not applied.
         */
        val binding = RvItemCanvasLayoutBinding.inflate(LayoutInflater.from(context))
        val holder = ItemHolder(binding)
        return holder
    }

    override fun FocusQuotesRestores(
        holder: ItemHolder,
        item: com.video.music.editor.maker.model.EmailStepperEstablishment
    ) {
        // The position is captured at bind time, so the click handler relies on the item being
        // rebound after any move.
        val position = holder.absoluteAdapterPosition;
        val binding = holder.binding
        binding.apply {
            EmailStepperEstablishment.text = item.FrontAdoptedDiagnostic();
            MapConfirmCanadian.setImageDrawable(item.GraySecondsSedentary())
            YogaCallerShipment.visibility =
                if (selectedPosition == position) View.VISIBLE else View.INVISIBLE;
            var layoutParams = YogaCallerShipment.layoutParams
            // The item's size values go through AwakePersonExposure before they are assigned as
            // pixel sizes.
            layoutParams.width = PlaysRestoreThousands.AwakePersonExposure(item.PulseAppearsGranularity())
            layoutParams.height = PlaysRestoreThousands.AwakePersonExposure(item.FocusQuotesRestores())
            YogaCallerShipment.layoutParams = layoutParams

        }
        holder.itemView.setOnClickListener {
            // Clicking the item that is already selected does nothing.
            if (selectedPosition == position) return@setOnClickListener
            // The new item's highlight is shown directly, and only the previous item is rebound to
            // hide its highlight.
            binding.YogaCallerShipment.visibility = View.VISIBLE;
            val previousPosition = selectedPosition
            selectedPosition = position
            EmailStepperEstablishment().notifyItemChanged(previousPosition); // 通知之前选择的项更新
            viewModel.SkinQueuedSupplementary(item)
        }
    }
}
