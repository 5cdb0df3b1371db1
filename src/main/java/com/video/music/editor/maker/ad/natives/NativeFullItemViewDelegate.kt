/*
 * Provides a full-size native ad list item whose ViewHolder only wraps its binding. On each bind,
 * the delegate stores the item's position plus one in itemCount. It then asks FullNativeAdHelper
 * to show an ad into the item's root, using the full unified layout. This happens only when the
 * helper reports an ad available and no NativeAdView is attached yet. Both ad callbacks are empty.
 */
package com.video.music.editor.maker.ad.natives

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAdView
import com.bribeza.video.common.R
import com.video.music.editor.maker.databinding.RvAdItemVideoTemplateFullBinding
import com.telsavio.handler.handler.NativeAdBase
import com.telsavio.handler.handler.FullNativeAdHelper
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.common.ad.natives.TemplateNativeBean

class NativeFullItemViewDelegate :
    ItemViewDelegate<TemplateNativeBean, NativeFullItemViewDelegate.ViewHolder>() {
    /**
     * Overwritten on every bind with the bound item's position plus one, so it reflects the last
     * bound item. For example, binding position 4 sets it to 5.
     */
    var itemCount = 0
    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(
            RvAdItemVideoTemplateFullBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TemplateNativeBean) {
        itemCount = item.position + 1
        holder.binding.run {
            val context = holder.itemView.context
            // The run lambda is inline, so this return ends onBindViewHolder.
            if (!FullNativeAdHelper.isAdAvailable("")) {
                return
            }
            // An ad view is already attached, nothing to load
            root.children.forEach {
                // Ends the bind so that rebinding a holder keeps the ad already attached to its
                // root.
                if (it is NativeAdView) {
                    return
                }
            }
            // Click and show events are received but change nothing here.
            FullNativeAdHelper.showNativeWithChecks(
                context, root, R.layout.full_admob_native_unified,
                "ad_scenes_preview_full_template", "",
                object : NativeAdBase.NativeAdCallback {
                    override fun onClick() {
                    }

                    override fun onShow() {
                    }
                },
            )
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
    }

    class ViewHolder(val binding: RvAdItemVideoTemplateFullBinding) :
        RecyclerView.ViewHolder(binding.root)
}
