/*
 * Shows filter entries in a multitype list and turns taps into filter changes on the shared view
 * model. Binding compares each entry's name with the view model's current filter, so the selection
 * lives only in the view model. A click finds the old selection's index, updates the filter, then
 * rebinds both rows so the marker moves.
 */
package com.video.music.editor.maker.ui.fragment.template.edit.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.video.music.editor.maker.databinding.RvItemMediaFilterBinding
import com.video.music.editor.maker.model.FilterItem
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.fragment.EditMediaViewModel

/**
 * Binds one filter entry and marks the currently selected filter.
 */
internal class FilterItemViewDelegate(private val viewModel: EditMediaViewModel)  : ItemViewDelegate<FilterItem, FilterItemViewDelegate.ViewHolder>() {

    class ViewHolder(val binding: RvItemMediaFilterBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        /**
         * The inflated row is not attached to the parent, because the RecyclerView adds it itself.
         */
        val binding = RvItemMediaFilterBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: FilterItem) {
        with(holder.binding) {
            filterCover.setImageDrawable(item.icon)
            name.text = item.name
            // Names must match exactly for the marker to show.
            selectShape.visibility = if (viewModel.currentFilter == item.name) View.VISIBLE else View.GONE
        }
        holder.itemView.setOnClickListener { onItemClick(holder, item, it) }
    }

    private fun onItemClick(holder: ViewHolder, item: FilterItem, view: View) {
        if (view.isThrottled()) return

        // Refresh both the previously selected entry and the clicked one
        val selectedIndex = adapter.items.indexOf(FilterItem(viewModel.currentFilter))
        val position = holder.bindingAdapterPosition
        // This must run after the index lookup, which needs the old current filter.
        viewModel.updateFilter(item.name)

        // indexOf gives -1 when no item equals the old filter's entry, so only the clicked row is
        // refreshed.
        if (selectedIndex != -1) adapter.notifyItemChanged(selectedIndex)
        adapter.notifyItemChanged(position)
    }
}
