/*
 * Renders one SharePlatform per list row for a MultiType adapter and reports taps through a shared
 * event bus. onCreateViewHolder inflates the row binding without attaching it, leaving attachment
 * to the RecyclerView. onBindViewHolder picks a string and a mipmap icon for the constant and sets
 * a click listener. The listener wraps the constant in an Intent extra and posts it under a fixed
 * event name for the observers of EventIntentLiveData.
 */
package com.video.music.editor.maker.ui.fragment.common

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemSharePlatformBinding
import com.video.music.editor.maker.util.isThrottled
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper

/**
 * 平台样式
 */
class SharePlatformItemViewDelegate : ItemViewDelegate<SharePlatform, SharePlatformItemViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: SharePlatform,
    ) {
        val binding = holder.binding
        val context = binding.root.context
        // Declared without values so that each branch assigns them exactly once, as Kotlin
        // requires for a val.
        val shareTitle: String
        val shareIcon: Drawable?
        when (item) {
            SharePlatform.TIKTOK -> {
                shareTitle = context.getString(R.string.tiktok)
                shareIcon = ContextCompat.getDrawable(context, R.mipmap.cat_ic_share_tiktok)
            }
            SharePlatform.WHATSAPP -> {
                shareTitle = context.getString(R.string.whatsapp)
                shareIcon = ContextCompat.getDrawable(context, R.mipmap.cat_ic_share_whatsapp)
            }
            SharePlatform.YOUTUBE -> {
                shareTitle = context.getString(R.string.youtube)
                shareIcon = ContextCompat.getDrawable(context, R.mipmap.cat_ic_share_youtube)
            }
            SharePlatform.FACEBOOK -> {
                shareTitle = context.getString(R.string.facebook)
                shareIcon = ContextCompat.getDrawable(context, R.mipmap.cat_ic_share_facebook)
            }
            SharePlatform.INSTAGRAM -> {
                shareTitle = context.getString(R.string.instagram)
                shareIcon = ContextCompat.getDrawable(context, R.mipmap.cat_ic_share_instagram)
            }
            SharePlatform.OTHER -> {
                shareTitle = context.getString(R.string.setting_other_name)
                shareIcon = ContextCompat.getDrawable(context, R.mipmap.cat_ic_share_other)
            }
            else -> {
                shareTitle = ""
                shareIcon = null
            }
        }
        binding.icon.setImageDrawable(shareIcon)
        binding.platform.text = shareTitle
        // 点击事件
        binding.root.setOnClickListener {
            item.onPlatformClick(it)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
    ): ViewHolder {
        return ViewHolder(
            RvItemSharePlatformBinding.inflate(
                LayoutInflater.from(context),
                parent, false
            )
        )
    }

    class ViewHolder(
        val binding: RvItemSharePlatformBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private fun SharePlatform.onPlatformClick(v: View) {
            // Returns early when the click is throttled, so no event is posted.
            if (v.isThrottled()) {
                return
            }
            val intent = Intent().apply {
                // Kotlin enums are Serializable, so the constant goes in through the Serializable
                // overload and receivers read it back under result_share_type.
                putExtra("result_share_type", this@onPlatformClick)
            }
            // Observers match on this event name to tell a platform choice apart from other events
            // carried by the same bus.
            EventIntentLiveData.send(
                EventWrapper(
                    "video_eventselect_share_platform",
                    intent
                )
            )
        }
    }
}
