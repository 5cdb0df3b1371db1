/*
 * Shows canvas options as rows with a name, an icon and a selection background whose size comes
 * from the item's dp dimensions. The delegate itself holds the selected index rather than the
 * items. Clicking an unselected row shows its background at once, rebinds the previously selected
 * row so it turns off, and passes the item to the view model. getSelectedItem reads that index
 * back from the adapter's current items.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.databinding.RvItemCanvasLayoutBinding
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.drakeet.multitype.ItemViewDelegate
import com.video.music.editor.maker.model.CanvasInfo

class RvItemCanvasViewDelegate(
    val viewModel: MusicAlbumViewModel,
    val pos:Int=0
) :
    ItemViewDelegate<CanvasInfo, RvItemCanvasViewDelegate.ItemHolder>() {

    private var selectedPosition: Int = pos; // 默认选中 pos 位置的 item

    /**
     * 获取当前选择的item
     */
    fun getSelectedItem(): CanvasInfo? {
        // An index that is negative or not below the item count yields null. For example, a
        // default pos of 0 with an empty list gives null. The cast expects the entry at that index
        // to be a CanvasInfo.
        return if (selectedPosition >= 0 && selectedPosition < adapterItems.size) {
            adapterItems[selectedPosition] as CanvasInfo
        } else {
            null
        }
    }

    class ItemHolder(val binding: RvItemCanvasLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val binding = RvItemCanvasLayoutBinding.inflate(LayoutInflater.from(context))
        val holder = ItemHolder(binding)
        return holder
    }

    override fun onBindViewHolder(
        holder: ItemHolder,
        item: CanvasInfo
    ) {
        // The position is read once at bind time, and the click listener below uses that captured
        // value.
        val position = holder.absoluteAdapterPosition;
        val binding = holder.binding
        binding.apply {
            tvTitle.text = item.name;
            ivIcon.setImageDrawable(item.icon)
            // INVISIBLE keeps the background's space in the layout, so rows don't change size when
            // selection moves.
            ivSelectBackground.visibility =
                if (selectedPosition == position) View.VISIBLE else View.INVISIBLE;
            var layoutParams = ivSelectBackground.layoutParams
            // The item's size values are in dp and are converted before they are assigned as pixel
            // sizes.
            layoutParams.width = SizeUtils.dp2px(item.width.toFloat())
            layoutParams.height = SizeUtils.dp2px(item.height.toFloat())
            ivSelectBackground.layoutParams = layoutParams

        }
        holder.itemView.setOnClickListener {
            // Clicking the row that is already selected does nothing and sends no repeat event to
            // the view model.
            if (selectedPosition == position) return@setOnClickListener
            // The new row is updated directly instead of being notified. Only the old row is
            // rebound, and on rebind its position no longer equals selectedPosition, so it hides
            // its background.
            binding.ivSelectBackground.visibility = View.VISIBLE;
            val previousPosition = selectedPosition
            selectedPosition = position
            adapter.notifyItemChanged(previousPosition); // 通知之前选择的项更新
            viewModel.sendVideoAspectChange(item)
        }
    }
}
