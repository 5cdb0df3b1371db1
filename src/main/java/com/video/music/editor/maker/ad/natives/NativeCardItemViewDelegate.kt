/*
 * Provides the RecyclerView item for native ad cards. onCreateViewHolder inflates the card
 * binding. onBindViewHolder sizes the ad container and its shimmer placeholder to one column of a
 * two-column grid and clips several views to rounded outlines. The nested ViewHolder's loadAd
 * hides the container, shows the shimmer and asks SpecialNativeAdHelper to fill the container. Its
 * onShow callback then reverses that visibility, stops the shimmer and restyles the inflated ad's
 * icon and text. The delegate's outline providers are fields, so one instance serves every holder
 * it binds.
 */
package com.video.music.editor.maker.ad.natives

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.gms.ads.nativead.NativeAdView
import com.bribeza.video.common.R
import com.video.music.editor.maker.databinding.RvAdItemVideoTemplateCardBinding
import com.video.music.editor.maker.util.TypefaceCache
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.telsavio.handler.handler.NativeAdBase
import com.telsavio.handler.handler.SpecialNativeAdHelper
import com.drakeet.multitype.ItemViewDelegate
import com.bribeza.video.common.ad.natives.TemplateNativeBean

class NativeCardItemViewDelegate : ItemViewDelegate<TemplateNativeBean, NativeCardItemViewDelegate.ViewHolder>() {
    /**
     * One 8dp provider instance is reused for the card, the shimmer and the inner views of every
     * bound holder.
     */
    var cornerOutline: RoundedOutlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(8f))
    /**
     * Applied only to the cover view, with a 150dp radius instead of the 8dp used elsewhere.
     */
    var coverOutline: RoundedOutlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(150f))

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(
            RvAdItemVideoTemplateCardBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: ViewHolder, item: TemplateNativeBean
    ) {
        holder.binding.run {
            // The screen width, minus three 15dp gaps, is split into two columns. For example, a
            // 1080px screen at density 3 gives (1080 - 135) / 2 = 472px, and integer division
            // drops any odd pixel.
            val width =
                (ScreenUtils.getScreenWidth() - SizeUtils.dp2px((15 + 15 + 15).toFloat())) / 2
            cardNativeAdContainer.layoutParams.width = width
            // The shimmer gets the same width, so the placeholder and the loaded ad take the same
            // footprint.
            shimmerLayout.layoutParams.width = width
            applyOutline(appIcon, image, headline, content)
            cover.clipToOutline = true
            cover.outlineProvider = coverOutline
            cardNativeAdContainer.clipToOutline = true
            cardNativeAdContainer.outlineProvider = cornerOutline
            shimmerLayout.clipToOutline = true
            shimmerLayout.outlineProvider = cornerOutline

        }
    }

    /**
     * Enables outline clipping with the delegate's shared 8dp provider on each view passed in. An
     * empty call changes nothing.
     */
    fun applyOutline(vararg views: View) {
        views.forEach {
            it.clipToOutline = true
            it.outlineProvider = cornerOutline
        }
    }

    class ViewHolder(val binding: RvAdItemVideoTemplateCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The holder keeps its own 8dp provider, separate from the delegate's, and uses it for the
         * loaded ad's icon.
         */
        var cornerOutline: RoundedOutlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(8f))

        fun loadAd() {
            binding.run {
                val context = root.context
                // Nothing changes when no special ad is available for this key, so the shimmer is
                // never started in that case.
                if (!SpecialNativeAdHelper.isSpecialAdAvailable("small_list_native")) {
                    return
                }

                // An ad view is already attached, nothing to load
                cardNativeAdContainer.children.forEach {
                    // Because forEach is inline, this return leaves loadAd itself, so an ad
                    // already shown is not requested again.
                    if (it is NativeAdView) {
                        return
                    }
                }
                // The check keeps an already running shimmer from being restarted on repeated
                // calls.
                if (!shimmerLayout.isShimmerStarted) {
                    shimmerLayout.startShimmer()
                }
                // The container stays hidden while the ad loads, and the shimmer stands in for it
                // until onShow.
                cardNativeAdContainer.visibility = View.GONE
                shimmerLayout.visibility = View.VISIBLE

                SpecialNativeAdHelper.loadOrShowNative(
                    context,
                    cardNativeAdContainer,
                    R.layout.card_admob_native_unified,
                    "ad_scenes_native_templates_list",
                    "small_list_native",
                    object : NativeAdBase.NativeAdCallback {
                        override fun onClick() {
                        }

                        // Views are looked up by id inside the container the helper filled. The
                        // null-safe apply skips any id the inflated layout lacks.
                        override fun onShow() {
                            try {
                                cardNativeAdContainer.visibility = View.VISIBLE
                                shimmerLayout.visibility = View.GONE
                                shimmerLayout.stopShimmer()

                                cardNativeAdContainer.findViewById<AppCompatImageView>(R.id.ad_app_icon)?.apply {
                                    clipToOutline = true
                                    outlineProvider = cornerOutline
                                }
                                val typeface =
                                    TypefaceCache.loadCachedTypeface(
                                        context.assets,
                                "fonts/Nunito-Medium.ttf"
                                        )
                                cardNativeAdContainer.findViewById<AppCompatTextView>(R.id.ad_call_to_action)?.apply {
                                    this.typeface = typeface
                                }
                                cardNativeAdContainer.findViewById<AppCompatTextView>(R.id.ad_headline)?.apply {
                                    this.typeface = typeface
                                }
                            } catch (e: Throwable) {
                                // A throwable thrown while styling is recorded in Crashlytics and
                                // printed, not rethrown. Visibility changes made before it are
                                // kept.
                                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
                                e.printStackTrace()
                            }
                        }
                    },
                )
            }
        }
    }
}
