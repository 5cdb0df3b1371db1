/*
 * A MultiType delegate that draws SettingTitleItem rows. It inflates rv_item_setting_title without
 * attaching it, so the RecyclerView can add it. The holder looks up its title view once, and each
 * bind only sets that view's text from the item.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.SettingTitleItem
import com.video.music.editor.maker.ui.view.YoloTextView
import com.drakeet.multitype.ItemViewDelegate

class SettingItemViewTitleDelegate :
    ItemViewDelegate<SettingTitleItem, SettingItemViewTitleDelegate.ViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.rv_item_setting_title, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SettingTitleItem) {
        holder.title.setText(item.title)
    }

    class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Found once per holder instead of on every bind; requireViewById throws if the layout has
         * no R.id.title.
         */
        val title: YoloTextView = itemView.requireViewById(R.id.title)
    }
}
