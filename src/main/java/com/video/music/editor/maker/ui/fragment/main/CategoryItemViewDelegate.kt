/*
 * Binds Category items in a multitype list, where each row shows the category cover with a
 * placeholder and the category name. Tapping a row opens the category template list with the
 * Category passed as an intent extra. Clicks are throttled, and the activity starts before the
 * click is reported to the template and funnel reports.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemTemplateCategoryBinding
import com.video.music.editor.maker.ui.activity.TemplateCategoryListActivity
import com.video.music.editor.maker.util.isThrottled
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.TemplateReport

class CategoryItemViewDelegate :
    ItemViewDelegate<Category, CategoryItemViewDelegate.ItemHolder>() {

    class ItemHolder(val binding: RvItemTemplateCategoryBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup
    ): ItemHolder {
        return ItemHolder(
            RvItemTemplateCategoryBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    /**
     * The placeholder drawable is shown while the cover loads.
     */
    override fun onBindViewHolder(holder: ItemHolder, item: Category) {
        val binding = holder.binding
        Glide.with(binding.categoryCover).asDrawable()
            .load(item.cover)
            .placeholder(R.drawable.home_item_category_placeholder)
            .into(binding.categoryCover)
        binding.tvCategory.text = item.name
        // Each bind replaces the listener, so a reused row opens the category it currently shows.
        holder.itemView.setOnClickListener { v ->
            onCategoryClick(
                item, v
            )
        }
    }

    private fun onCategoryClick(item: Category, view: View) {
        // A throttled click is dropped before the activity starts or any report is sent.
        if (view.isThrottled()) {
            return
        }
        val context = view.context
        val intent = Intent(context, TemplateCategoryListActivity::class.java)
        intent.putExtra("template_category", item) // pass template category as intent extra
        context.startActivity(intent)
        // Only the category id goes with ACTION_121, with no timing or label.
        TemplateReport.reportTemplate(
            TemplateReport.TplAction.ACTION_121,
            item.id
        )
        FunnelReport.report("click_tag")
    }
}
