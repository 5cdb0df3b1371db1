/*
 * Multitype adapter that edits its own items in place and posts the matching RecyclerView
 * notification for each change, so only setList triggers a full refresh.
 */
package com.bribeza.adapter

import com.drakeet.multitype.MultiTypeAdapter
import com.drakeet.multitype.MutableTypes
import com.drakeet.multitype.Types

import java.util.ArrayList

/**
 * 自定义Adapter
 */
class YoloAdapter @JvmOverloads constructor(
    override var items: List<Any> = ArrayList<Any>(),
    override val initialCapacity: Int = 0,
    override var types: Types = MutableTypes(initialCapacity)
) : MultiTypeAdapter(), ItemsEditor {

    override fun setList(dataList: List<Any>) {
        // Stores the caller's list reference without copying, so later add and remove calls mutate
        // that same list, which must therefore support mutation.
        items = dataList
        notifyDataSetChanged()
    }

    override fun addAll(dataList: List<Any>) {
        insertAll(items.size, dataList)
    }

    override fun insertAll(index: Int, dataList: List<Any>) {
        val list = items as MutableList<Any>
        // An index equal to size appends, so a 3-item list accepts 0 to 3.
        if (index in 0..list.size) {
            list.addAll(index, dataList)
            notifyItemRangeInserted(index, dataList.size)
        }
    }

    override fun add(data: Any) {
        add(items.size, data)
    }

    override fun add(index: Int, data: Any) {
        val list = items as MutableList<Any>
        if (index in 0..list.size) {
            list.add(index, data)
            notifyItemInserted(index)
        }
    }

    override fun remove(data: Any) {
        // indexOf uses equals and finds only the first match, so later duplicates stay.
        val index: Int = items.indexOf(data)
        if (index == -1) {
            return
        }
        remove(index)
    }

    override fun remove(index: Int) {
        val list = items as MutableList<Any>
        if (index in 0 until list.size) {
            list.removeAt(index)
            notifyItemRemoved(index)
        }
    }

}
