/*
 * Draws each BeautyIcon row and keeps one selected index for the list. onBindViewHolder shows the
 * title and icon, and shows the marker only on the row whose position equals selectedPosition. It
 * also wires a click that goes through selectItem, which moves the index, redraws the old row and
 * passes the new index to RecordBeautyModel.sendBeautyChange. selectedItem reads the chosen icon
 * back from adapterItems. clearSelection only resets the index, so markers already on screen stay
 * until their rows are bound again.
 */
package com.video.music.editor.maker.recorder.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.video.music.editor.maker.databinding.RvItemBeautyLayoutBinding
import com.video.music.editor.maker.model.BeautyIcon
import com.video.music.editor.maker.viewmodel.activity.RecordBeautyModel
import com.bribeza.adapter.AbstractItemsAdapter

class RvItemBeautyDelegate(
    val viewModel: RecordBeautyModel,
    val pos: Int = -1
) : AbstractItemsAdapter<BeautyIcon, RvItemBeautyDelegate.ItemHolder>() {

    /**
     * Starts at pos. The default -1 matches no row, so nothing is marked until a click.
     */
    private var selectedPosition: Int = pos

    class ItemHolder(val binding: RvItemBeautyLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val binding = RvItemBeautyLayoutBinding.inflate(LayoutInflater.from(context))
        return ItemHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemHolder, item: BeautyIcon) {
        // The position is captured at bind time, and the click lambda below uses this captured
        // value rather than reading it again.
        val position = holder.absoluteAdapterPosition
        val binding = holder.binding
        binding.tvTitle.text = item.title
        binding.ivIcon.setImageDrawable(item.icon)
        binding.ivSelectBackground.visibility = if (selectedPosition == position) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            selectItem(this, position, binding, it)
        }
    }

    // Shows the marker on the clicked item and refreshes the previously selected one.
    private fun selectItem(delegate: RvItemBeautyDelegate, position: Int, binding: RvItemBeautyLayoutBinding, view: View) {
        // Clicking the row that is already selected does nothing, so sendBeautyChange is not
        // called twice for the same index.
        if (delegate.selectedPosition == position) {
            return
        }
        // The clicked row's marker is set directly on its binding, so only the previous row needs
        // notifyItemChanged.
        binding.ivSelectBackground.visibility = View.VISIBLE
        val lastSelectedPosition = delegate.selectedPosition
        delegate.selectedPosition = position
        delegate.adapter.notifyItemChanged(lastSelectedPosition)
        delegate.viewModel.sendBeautyChange(position)
    }

    fun selectedItem(): BeautyIcon? {
        // The range check covers -1 and indices beyond the current list. With three items and
        // selectedPosition 3, the result is null.
        if (selectedPosition in 0 until adapterItems.size) {
            return adapterItems[selectedPosition] as BeautyIcon
        }
        return null
    }

    fun clearSelection() {
        selectedPosition = -1
    }

}
