/*
 * Lets an item delegate edit its registered adapter's items in place, sending the RecyclerView
 * notification matching each change; appends go through the index-based inserts, and removal by
 * value first resolves an index.
 */
package com.bribeza.adapter

import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate

/**
 * 直接编辑所属 adapter 数据的 ItemViewDelegate
 */
abstract class AbstractItemsAdapter<T, VH : RecyclerView.ViewHolder> : ItemViewDelegate<T, VH>(), ItemsEditor {
    override fun setList(dataList: List<Any>) {
        adapter.items = dataList
        adapter.notifyDataSetChanged()
    }

    override fun addAll(dataList: List<Any>) {
        insertAll(adapter.items.size, dataList)
    }

    override fun insertAll(index: Int, dataList: List<Any>) {
        val list = adapter.items as MutableList<Any>
        // Inserts accept 0..size, where size appends; out-of-range indexes are dropped with no
        // notification.
        if (index in 0..list.size) {
            list.addAll(index, dataList)
            adapter.notifyItemRangeInserted(index, dataList.size)
        }
    }

    override fun add(data: Any) {
        add(adapter.items.size, data)
    }

    override fun add(index: Int, data: Any) {
        val list = adapter.items as MutableList<Any>
        if (index in 0..list.size) {
            list.add(index, data)
            adapter.notifyItemInserted(index)
        }
    }

    override fun remove(data: Any) {
        val index: Int = adapter.items.indexOf(data)
        if (index == -1) {
            return
        }
        remove(index)
    }

    override fun remove(index: Int) {
        val list = adapter.items as MutableList<Any>
        // Removal needs an existing element (0 until size), so index -1 or size does nothing.
        if (index in 0 until list.size) {
            list.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

}
