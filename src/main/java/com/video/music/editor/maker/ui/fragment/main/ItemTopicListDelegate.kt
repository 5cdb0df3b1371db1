/*
 * Binds a topic card that shows a category cover with rounded corners and its name, and opens that
 * category's template list on tap. One RoundedOutlineProvider belongs to the delegate and is
 * shared by every bound image view. Taps go through onCategoryClick, which throttles, reports
 * ACTION_160 with the category id, and starts TemplateCategoryListActivity with the Category under
 * the same "template_category" extra used by ItemSubTemplateListDelegate.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.video.music.editor.maker.databinding.RvItemTopicDelegateBinding
import com.video.music.editor.maker.ui.activity.TemplateCategoryListActivity
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.isThrottled
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.util.report.TemplateReport

class ItemTopicListDelegate : ItemViewDelegate<Category, ItemTopicListDelegate.ItemHolder>() {

    /**
     * The 10dp radius is converted to pixels once, when the delegate is constructed.
     */
    private val roundOutline = RoundedOutlineProvider(ConvertUtils.dp2px(10f))

    override fun onBindViewHolder(holder: ItemHolder, item: Category) {
        with(holder.binding) {
            // Without clipToOutline the outline would not clip the image content, and the corners
            // would stay square.
            ivTopicImage.clipToOutline = true
            ivTopicImage.outlineProvider = roundOutline
            // Glide ties the request to the view, and into() replaces any earlier load on a
            // recycled view.
            Glide.with(ivTopicImage).asDrawable().load(item.cover).into(ivTopicImage)
            tvTopicTitle.text = item.name

            // Reset on every bind so a recycled card opens its current category.
            holder.itemView.setOnClickListener {
                onCategoryClick(item, it)
            }
        }
    }

    companion object {
        fun onCategoryClick(item: Category, view: View) {
            // Rapid repeat taps on this view are dropped before reporting or launching.
            if (view.isThrottled()) {
                return
            }
            TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_160, item.id)
            val context = view.context
            val intent = Intent(context, TemplateCategoryListActivity::class.java)
            intent.putExtra("template_category", item)
            context.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        // Inflating against the parent without attaching gives the card the parent's layout
        // params; RecyclerView attaches the view itself.
        return ItemHolder(RvItemTopicDelegateBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    class ItemHolder(val binding: RvItemTopicDelegateBinding) : RecyclerView.ViewHolder(binding.root)
}
