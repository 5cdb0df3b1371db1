/*
 * One public method per ad scene, each a one-line call to the private show. show hands activity,
 * source, adSrc and listener unchanged to AdHandler.showInterstitial. No method adds its own check
 * or state, so the scenes differ only in name and in the arguments callers pass.
 */
package com.bribeza.video.common.ad

import android.app.Activity
import com.telsavio.handler.handler.AdHandler

/**
 * The interstitial of each ad scene AdShowManager shows: the scene name is the report position, adSrc
 * the ad set; the handler applies its show limit, interval and click limit and picks the source.
 */
object AdHubTreat {

    /**
     * Returns nothing, so a caller learns whether the ad showed, closed or failed only through the
     * listener's callbacks.
     */
    private fun show(activity: Activity, source: String, adSrc: String, listener: AppAdCloseCallback) {
        // source and adSrc are both String and pass through in this order, so a call site that
        // swaps them still compiles.
        AdHandler.showInterstitial(activity, source, adSrc, listener)
    }

    /**
     * The Activity named lifecycleOwner is the one passed to show; the same holds for hotStartApp,
     * normalTemp and the other lifecycleOwner methods.
     */
    fun colderStartApp(lifecycleOwner: Activity, source: String, adSrc: String, skipActionListener: AppAdCloseCallback) =
        show(lifecycleOwner, source, adSrc, skipActionListener)

    fun hotStartApp(lifecycleOwner: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(lifecycleOwner, source, adSrc, adShowListener)

    /**
     * The ad is shown on activity, the second of the two Activity arguments.
     */
    fun exitAlbumDialog(lifecycleOwner: Activity, activity: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adShowListener)

    fun picEditExportSave(activity: Activity, source: String, adSrc: String, adListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adListener)

    /**
     * Despite the name, this makes the same plain interstitial call as the rest; no task state is
     * read here.
     */
    fun onVideoTipTaskEnd(activity: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adShowListener)

    fun previewExit(activity: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adShowListener)

    fun exitMusicAlbumEdit(activity: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adShowListener)

    fun colderExitGifExportSuccess(activity: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adShowListener)

    fun normalTemp(lifecycleOwner: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(lifecycleOwner, source, adSrc, adShowListener)

    fun exitDeepEdit(lifecycleOwner: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(lifecycleOwner, source, adSrc, adShowListener)

    fun colderVidExportSuccess(activity: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adShowListener)

    fun exitTemRecom(lifecycleOwner: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(lifecycleOwner, source, adSrc, adShowListener)

    fun picCustomRevWaterMark(lifecycleOwner: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(lifecycleOwner, source, adSrc, adShowListener)

    fun colderExportCamEditAlbum(activity: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adShowListener)

    fun colderClickExportResultView(activity: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adShowListener)

    fun clickDiscountBack(activity: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adShowListener)

    fun colderExportMusic(activity: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adShowListener)

    /**
     * Since nothing in code ties a method to its scene, calling another method with the same
     * source and adSrc makes the identical handler call.
     */
    fun exitMagicPicEdit(activity: Activity, source: String, adSrc: String, adShowListener: AppAdCloseCallback) =
        show(activity, source, adSrc, adShowListener)
}
