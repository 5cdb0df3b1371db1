/*
 * Shows purchase items as subscription rows and hands a tapped item to a caller-supplied callback.
 * Assigning data diffs the old list against the new one and dispatches the changes.
 * getItemViewType picks one of three layouts, onCreateViewHolder inflates it, and onBindViewHolder
 * fills the price, title and description views.
 */
package com.video.music.editor.maker.ui.fragment.purhcase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.video.music.editor.maker.R
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.diff.ListDiffUtilCallback
import com.bribeza.iap.server.response.purchase.PurchaseItem
import kotlin.properties.Delegates

class SubscriptionBAdapter : RecyclerView.Adapter<SubscriptionBAdapter.ViewHolder>() {

    /**
     * Starts as an empty list; only assigning a new list fires the observer and the diff, so
     * mutating the current list in place does not.
     */
    var data: List<PurchaseItem> by Delegates.observable<List<PurchaseItem>>(ArrayList()) { _, oldList, newList ->
        notifyDifferentData(oldList, newList)
    }

    var isTrialMode: Boolean = false
        set(value) {
            field = value
        }


    /**
     * Defaults to a no-op, so taps do nothing until a caller sets this.
     */
    var onItemClick: (PurchaseItem) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            TYPE_HOT -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_subscriptionb_hot, parent, false)
                )
            }
            TYPE_TRIAL -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_subscriptionb_trial, parent, false)
                )
            }
            else -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_subscriptionb_normal, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val subBean = data[position]
        holder.title.text = subBean.clientProductTitle
        // The first dollar sign is literal text, so a price of 4.99 shows as "$4.99".
        holder.price.text = "$${subBean.price}"
        // For example, type "week" with discount "Save 20%" gives "Save 20%, billed weekly"; any
        // other type shows the discount alone.
        when (subBean.type) {
            "week" -> {
                holder.desc.text = "${subBean.discount}, billed weekly"
            }
            "month" -> {
                holder.desc.text = "${subBean.discount}, billed monthly"
            }
            "year" -> {
                holder.desc.text = "${subBean.discount}, billed yearly"
            }
            else -> {
                holder.desc.text = subBean.discount
            }
        }

        // The listener is set again on each bind, so a recycled view reports the item it now
        // shows.
        holder.itemView.setOnClickListener {
            onItemTapped(subBean, it)
        }

    }

    private fun onItemTapped(subBean: PurchaseItem, it: View) {
        // A tap that isThrottled reports true for is dropped before reaching onItemClick.
        if (it.isThrottled()) {
            return
        }

        onItemClick(subBean)
    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int): Int {
        // In trial mode only items with type "trial" get the trial layout; otherwise only
        // productType "inapp" gets the hot layout, and everything else is normal.
        return if (isTrialMode) {
            if (data[position].type == "trial") {
                TYPE_TRIAL
            } else {
                TYPE_NORMAL
            }
        } else {
            if (data[position].productType == "inapp") {
                TYPE_HOT
            } else {
                TYPE_NORMAL
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var price: TextView
        var title: TextView
        var desc: TextView

        init {
            // All three layouts must contain these ids, or construction throws here.
            price = itemView.findViewById(R.id.tv_price)!!
            title = itemView.findViewById(R.id.tv_title)!!
            desc = itemView.findViewById(R.id.tv_desc_info)!!
        }
    }

    private fun notifyDifferentData(oldList: List<PurchaseItem>, newList: List<PurchaseItem>) {
        // calculateDiff runs on the calling thread.
        val result = DiffUtil.calculateDiff(ListDiffUtilCallback(oldList, newList))
        result.dispatchUpdatesTo(this)
    }

    companion object {
        const val TYPE_HOT = 0
        const val TYPE_NORMAL = 1
        const val TYPE_TRIAL = 2
    }
}
