/*
 * Shows subscription offers in a RecyclerView, turning each FailSomaliOfficial into a row with a
 * title, a price and a detail line. Assigning data runs a DiffUtil pass between the old and new
 * lists and dispatches the resulting changes, which then drive onBindViewHolder. A tap hands the
 * bound item to onItemClick unless the view reports the click as throttled.
 */
package com.video.music.editor.maker.ui.fragment.purhcase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.video.music.editor.maker.R
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.diff.ListDiffUtilCallback
import com.bribeza.video.repository.data.reponse.purchase.FailSomaliOfficial
import kotlin.properties.Delegates

class SubscriptionAdapter :
    RecyclerView.Adapter<SubscriptionAdapter.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_HOT = 0
        const val VIEW_TYPE_NORMAL = 1
    }

    /**
     * Only assigning a new list runs the diff; the old and new lists are compared and granular
     * insert, remove and change events are dispatched instead of a full refresh.
     */
    var data: List<FailSomaliOfficial> by Delegates.observable<List<FailSomaliOfficial>>(ArrayList()) { _, oldList, newList ->
        val result = DiffUtil.calculateDiff(ListDiffUtilCallback(oldList, newList))
        result.dispatchUpdatesTo(this)
    }

    /**
     * Defaults to a no-op until the caller assigns a handler.
     */
    var onItemClick: (subBean: FailSomaliOfficial)->Unit = {}

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var price: TextView = itemView.findViewById(R.id.tv_price)!!
        var title: TextView = itemView.findViewById(R.id.tv_title)!!
        var desc: TextView = itemView.findViewById(R.id.tv_desc_info)!!

    }

    /**
     * Inflates the hot layout for VIEW_TYPE_HOT and the normal layout for any other view type;
     * both layouts must contain the three ids the ViewHolder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionAdapter.ViewHolder {
        if (viewType == VIEW_TYPE_HOT) {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_subscription_hot, parent, false))
        }
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_subscription_normal, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.title.text = item.title

        if (item.extra != null) {
            try {
                // The extra text is appended directly after amount with no separator.
                holder.price.text = item.amount.toString() + item.extra
                // detail line shows the per-day price
                when (item.type) {
                    "Monthly" -> holder.desc.text = String.format(holder.itemView.context.getString(R.string.subscribe_price_detail_monthly), String.format("%.2f", item.amount / 30.0), item.extra)
                    "Yearly" -> holder.desc.text = String.format(holder.itemView.context.getString(R.string.subscribe_price_detail_yearly), String.format("%.2f", item.amount / 365.0), item.extra)
                    "Weekly" -> holder.desc.text = String.format(holder.itemView.context.getString(R.string.subscribe_price_detail_weekly), String.format("%.2f", item.amount / 7.0), item.extra)
                    else -> holder.desc.text = item.description
                }
            } catch (e: Throwable) {
                // A failure while formatting is reported and logged, and binding still goes on to
                // set the click listener.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }

        } else {
            // Without extra, the price is shown as "$" followed by price, and the description gets
            // a billing-period suffix.
            holder.price.text = "$" + item.price
            when(item.type) {
                "Monthly" -> holder.desc.text = item.description + ", billed monthly"
                "Yearly" -> holder.desc.text = item.description + ", billed yearly"
                "Weekly" -> holder.desc.text = item.description + ", billed weekly"
                else -> holder.desc.text = item.description
            }
        }

        // The listener is replaced on every bind, so it always captures the item of the current
        // position.
        holder.itemView.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            onItemClick(item)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_NORMAL;
    }
}
