/*
 * RecyclerView adapter built on MultiType that calls onPreLoad when binding reaches an item near
 * the end of the list, and that edits its item list in place with matching notify calls. Every
 * payload bind runs checkPreload. isLoading lets onPreLoad fire once until the caller sets
 * isLoading back to false, which this adapter never does itself. The first trigger uses a
 * threshold of 5 and later triggers use preLoadLimitCount. The add, insert and remove methods cast
 * items to MutableList, so a mutable list must be set for them to work.
 */
package com.video.music.editor.maker.ui.view

import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.drakeet.multitype.MutableTypes
import com.drakeet.multitype.Types
import com.bribeza.adapter.ItemsEditor
import kotlin.math.max

class PreloadAdapter @JvmOverloads constructor(
    private val onPreLoad: () -> Unit,
    private val preLoadLimitCount: Int,
    private var listItems: List<Any> = ArrayList(),
    override val initialCapacity: Int = 0,
    private var viewTypes: Types = MutableTypes(initialCapacity)
) : MultiTypeAdapter(), ItemsEditor {

    var isLoading = false
    var preloadEnabled: Boolean = true

    // 因为是滚动到最底部时才加载更多数据，getItemCount是从1开始计数，索引是从0开始，这里要-1
    var preLoadThreshold = 5
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    /**
     * Created lazily and kept, so the same instance is added on attach and removed on detach;
     * while attached, it records the latest scroll state.
     */
    private val onScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
                super.onScrollStateChanged(recyclerView, newState)
            }
        }
    }

    private fun checkPreload(position: Int) {
        if (!preloadEnabled) {
            return
        }

        // 判断是否已滚动到距末尾 preLoadThreshold 个条目以内
        val shouldPreLoad = (position >= max(
            itemCount - 1 - preLoadThreshold,
            0
        ))

        // 否则重复当前最后一个item的change，会一直请求数据
        if (shouldPreLoad && !isLoading) {
            isLoading = true
            // From the first trigger on, the starting threshold is replaced by preLoadLimitCount.
            preLoadThreshold = preLoadLimitCount
            onPreLoad()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        checkPreload(position)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(onScrollListener)
    }

    /**
     * 设置数据
     */
    override fun setList(dataList: List<Any>) {
        // Replaces the list reference and refreshes every row, without diffing.
        items = dataList
        notifyDataSetChanged()
    }

    /**
     * 设置数据 - 添加
     */
    override fun addAll(dataList: List<Any>) {
        insertAll(items.size, dataList)
    }

    /**
     * 添加至列表，form List.add
     */
    override fun add(data: Any) {
        add(items.size, data)
    }

    /**
     * 添加至列表，form List.add
     */
    override fun add(index: Int, data: Any) {
        (items as MutableList<Any>).apply {
            // An index equal to size appends; any other out-of-range index is ignored without an
            // error.
            if (index in 0..size) {
                add(index, data)
                notifyItemInserted(index)
            }
        }
    }

    /**
     * 添加至列表，form List.addAll
     */
    override fun insertAll(index: Int, dataList: List<Any>) {
        (items as MutableList<Any>).apply {
            if (index in 0..size) {
                addAll(index, dataList)
                notifyItemRangeInserted(index, dataList.size)
            }
        }
    }

    /**
     * 从列表移除，form List.remove
     */
    override fun remove(data: Any) {
        // Removes only the first equal element. With an Int receiver, remove resolves to the index
        // overload, which performs the removal and the notify.
        items.indexOf(data).takeIf {
            it != -1
        }?.apply {
            remove(this)
        }
    }

    /**
     * 从列表移除，form List.remove
     */
    override fun remove(index: Int) {
        (items as MutableList<Any>).apply {
            // Unlike insertion, an index equal to size is out of range here.
            if (index in 0 until size) {
                removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    /**
     * items and types are backed by the constructor properties, so MultiTypeAdapter reads the same
     * list and type registry that these editing methods change.
     */
    override var items: List<Any>
        get() = listItems
        set(value) {
            listItems = value
        }

    override var types: Types
        get() = viewTypes
        set(value) {
            viewTypes = value
        }
}
