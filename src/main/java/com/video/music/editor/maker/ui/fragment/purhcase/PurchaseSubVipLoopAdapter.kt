/*
 * Binds a RecyclerView that cycles through six fixed subscription benefit cards, each an image
 * background plus a title string, and reports tracker event 21 when a card is tapped.
 */
package com.video.music.editor.maker.ui.fragment.purhcase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.PurchaseVipLoopBean
import com.bribeza.iap.report.PurchasePageTracker

/**
 * 内购页面循环功能介绍Adapter
 */
class PurchaseSubVipLoopAdapter(val context: Context?) :
    RecyclerView.Adapter<PurchaseSubVipLoopAdapter.ViewHolder>() {

    val items = listOf(
        // 订阅VIP的权益
        PurchaseVipLoopBean(R.mipmap.cat_img_no_watermark, R.string.purchase_sub_vip_loop_1),
        PurchaseVipLoopBean(R.mipmap.cat_img_no_ads, R.string.purchase_sub_vip_loop_2),
        PurchaseVipLoopBean(R.mipmap.cat_img_hd_export, R.string.purchase_sub_vip_loop_3),
        PurchaseVipLoopBean(R.mipmap.cat_img_all_templates, R.string.purchase_sub_vip_loop_4),
        PurchaseVipLoopBean(R.mipmap.cat_img_free_download, R.string.purchase_sub_vip_loop_5),
        PurchaseVipLoopBean(R.mipmap.cat_img_all_features, R.string.purchase_sub_vip_loop_6)
    )

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The item layout must contain tv_sub; otherwise the !! throws when the holder is created.
        var textView: TextView = itemView.findViewById(R.id.tv_sub)!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The huge item count is folded back onto the six entries with a modulo: position 13 gives
        // 13 % 6 = 1, the second entry. items is a fixed non-empty list, so the divisor is never
        // zero.
        holder.itemView.setBackgroundResource(items[position % items.size].icon)
        holder.textView.setText(items[position % items.size].title)
        holder.itemView.setOnClickListener {
            PurchasePageTracker.reportPageEvent(holder.itemView.context, 21)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the constructor context rather than parent.context; attachToRoot is false
        // because RecyclerView attaches the view itself.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_purchase_sub_loop, parent, false))
    }

    override fun getItemCount(): Int {
        // Int.MAX_VALUE makes the list practically endless so scrolling appears to loop, with
        // onBindViewHolder mapping each position back onto the six entries.
        return Int.MAX_VALUE
    }
}
