/*
 * Renders one row of the home list, whose item is a mixed list, as a horizontal RecyclerView of
 * topic cells. Each holder owns an inner adapter with the topic delegate registered. Binding
 * filters the row's list down to Category entries and refreshes the whole inner list.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.drakeet.multitype.ItemViewDelegate
import com.video.music.editor.maker.databinding.HomeTopicListDelegateBinding
import com.video.music.editor.maker.ui.view.LinearItemDecoration
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.reponse.Category

/**
 * The home list's topic row: the topics side by side, each opening its template list.
 */
class HomeTopicListDelegate : ItemViewDelegate<MutableList<*>, HomeTopicListDelegate.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(HomeTopicListDelegateBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, item: MutableList<*>) {
        // Entries that are not Category are dropped, so an empty list or one without categories
        // shows an empty row.
        holder.adapter.items = item.filterIsInstance<Category>()
        // The whole inner list is redrawn on each bind, since the new items can differ in any
        // position.
        holder.adapter.notifyDataSetChanged()
    }

    class ItemHolder(val binding: HomeTopicListDelegateBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Created once per holder, so a recycled row keeps its adapter and only swaps the items.
         */
        val adapter = YoloAdapter().apply {
            register(Category::class.java, ItemTopicListDelegate())
        }

        init {
            with(binding.rvTopicList) {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(LinearItemDecoration(SizeUtils.dp2px(5f), 0, SizeUtils.dp2px(10f), 0))
                // Qualified because inside with(rvTopicList) a bare adapter would name the
                // RecyclerView's own property.
                adapter = this@ItemHolder.adapter
            }
        }
    }
}
