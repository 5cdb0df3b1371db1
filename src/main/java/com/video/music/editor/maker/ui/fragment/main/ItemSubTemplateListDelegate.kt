/*
 * Binds one recommendations row: a category header with a jump link, and a horizontal nested list
 * of that category's templates, each reported once as shown. On each bind the nested list's
 * YoloAdapter is created or reused, SubTemplateItemDelegate is registered for TemplateResponse
 * with the current category, the items are swapped in, and a fresh show detector is attached.
 * Shown positions are tracked in the companion map categoryTemplateIds, keyed by category id and
 * shared by every holder and delegate instance. Nothing in this class removes entries, so a
 * position reported for a category stays reported after the row is recycled or rebound.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.databinding.RvItemSubTemplateListBinding
import com.video.music.editor.maker.ui.activity.TemplateCategoryListActivity
import com.video.music.editor.maker.ui.view.LinearItemDecoration
import com.video.music.editor.maker.util.ItemShowDetector
import com.video.music.editor.maker.viewmodel.activity.MainViewModel
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.adapter.YoloAdapter
import com.bribeza.video.repository.data.reponse.template.Recommendations
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.TemplateReport

class ItemSubTemplateListDelegate(private val viewModel: MainViewModel) :
    ItemViewDelegate<Recommendations, ItemSubTemplateListDelegate.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(RvItemSubTemplateListBinding.inflate(LayoutInflater.from(context)))
    }

    fun setUpItemDetector(view: RecyclerView, item: Recommendations) {
        // Drops the detector from an earlier bind so a recycled holder does not report against the
        // previous category's list; any other scroll listener on this list is removed too.
        view.clearOnScrollListeners()
        view.addOnScrollListener(
            // Each template position is handled only once per category
            ItemShowDetector(view) {
                // Positions are stored, not template ids. If category "a" first reported position
                // 3 and later binds a different list, that list's position 3 is skipped.
                val ids = getIds(item.category.id)
                if (!ids.contains(it)) {
                    // The position is marked seen before the adapter and item type are checked, so
                    // a non-template item at that position is never reported later either.
                    ids.add(it)
                    val adapter = view.adapter
                    if (adapter is YoloAdapter) {
                        val data = adapter.items[it]
                        if (data is TemplateResponse) {
                            viewModel.reportTemplateShow(data)
                        }
                    }
                }
            }.apply {
                // Half of a card must show; the cards already in view count too.
                setVisiblePercent(50)
                setCheckOnLayout(true)
                setCheckWhileScrolling(true)
            }
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, item: Recommendations) {
        with(holder.binding) {
            // A recycled holder keeps its adapter, so the delegate is registered again to pick up
            // the new item's category before the items are replaced.
            if (subTemplateList.adapter == null) {
                val adapter = YoloAdapter()
                adapter.register(TemplateResponse::class.java, SubTemplateItemDelegate(item.category, viewModel))
                subTemplateList.adapter = adapter
                adapter.items = item.list
            } else {
                val adapter = subTemplateList.adapter as? YoloAdapter
                adapter?.apply {
                    this.register(TemplateResponse::class.java, SubTemplateItemDelegate(item.category, viewModel))
                    this.items = item.list
                }
            }

            setUpItemDetector(subTemplateList, item)

            // Replaced on every bind so the click opens the category of the item currently shown.
            categoryLayout.setJumpListener {
                openTemplateCategory(this, item)
            }
        }
    }

    fun getViewModel() = this.viewModel

    companion object {
        /**
         * Maps category id to the positions already reported for it, for the life of the process.
         */
        val categoryTemplateIds = mutableMapOf<String, MutableList<Int>>()

        /**
         * Returns the live list stored in the map, creating and storing an empty one on first
         * lookup. Calling it twice with "a" gives the same list, so add() on the result updates
         * the map.
         */
        fun getIds(categoryId: String): MutableList<Int> {
            var list = categoryTemplateIds[categoryId]
            if (list == null) {
                list = mutableListOf()
                categoryTemplateIds[categoryId] = list
            }
            return list
        }

        /**
         * Opens the category list screen with the category under "template_category", then reports
         * ACTION_122 with the category id.
         */
        fun openTemplateCategory(binding: RvItemSubTemplateListBinding, item: Recommendations) {
            val context = binding.categoryLayout.context
            val intent = Intent(context, TemplateCategoryListActivity::class.java)
            intent.putExtra("template_category", item.category)
            context.startActivity(intent)

            TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_122, item.category.id)
        }
    }

    /**
     * Layout manager and spacing decoration are set once per holder here rather than in
     * onBindViewHolder, so rebinding never stacks decorations.
     */
    class ItemHolder(val binding: RvItemSubTemplateListBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            with(binding.subTemplateList) {
                isNestedScrollingEnabled = true
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(
                    LinearItemDecoration(
                        SizeUtils.dp2px(5f),
                        0,
                        SizeUtils.dp2px(10f),
                        0
                    )
                )
            }
        }
    }
}
