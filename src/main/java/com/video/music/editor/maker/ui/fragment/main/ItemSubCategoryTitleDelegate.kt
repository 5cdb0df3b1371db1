/*
 * Binds a category title row. Its more button and back arrow both open the category list screen
 * for that category, then send a template report and a funnel event. The more button is hidden
 * only for the category named exactly "For You", but the arrow stays clickable there. The arrow is
 * flipped for right-to-left layouts.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.video.music.editor.maker.databinding.RvItemSubCategoryTitleBinding
import com.video.music.editor.maker.ui.activity.TemplateCategoryListActivity
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.RtlChecker
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.TemplateReport

class ItemSubCategoryTitleDelegate :
    ItemViewDelegate<Category, ItemSubCategoryTitleDelegate.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        // Passing the parent with attachToRoot false applies the parent's layout params. The
        // RecyclerView then attaches the view itself.
        val binding = RvItemSubCategoryTitleBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Category) {
        val binding = holder.binding
        binding.tvSubCategory.text = item.name
        // The comparison is exact and case-sensitive, so "for you" would still show the button.
        binding.moreButton.visibility = if (item.name == "For You") {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.moreButton.setOnClickListener { openCategory(it, item) }
        binding.ivBack.setOnClickListener { openCategory(it, item) }
        // Rotation is set in both branches because holders are recycled and might keep a previous
        // rotation.
        if (RtlChecker.isRtl()) {
            binding.ivBack.rotation = 180f
        } else {
            binding.ivBack.rotation = 0f
        }
    }

    /**
     * The throttle check comes first, so a repeated tap neither starts a second screen nor sends
     * duplicate reports. The loading duration is measured from the same home load time the
     * template cards use.
     */
    private fun openCategory(view: View, category: Category) {
        if (view.isThrottled()) {
            return
        }

        val context = view.context
        val intent = Intent(context, TemplateCategoryListActivity::class.java)
        intent.putExtra("template_category", category)
        context.startActivity(intent)
        TemplateReport.reportTemplate(
            TemplateReport.TplAction.ACTION_126,
            category.id,
            loadingDuration = System.currentTimeMillis() - TemplatesFragment.homeLoadTime
        )
        FunnelReport.report("click_tag")
    }

    class ViewHolder(val binding: RvItemSubCategoryTitleBinding) :
        RecyclerView.ViewHolder(binding.root)

}
