/*
 * Reacts to the closing of the GIF export dialog by reading the button code the dialog stored
 * under "click_btn". Code 1 sets exportStopped, so the next progress callback returns false. Code
 * 2 shows the location popup right away when no ad is ready, and then calls showAd. After handling
 * the dialog, the callbacks unregister themselves.
 */
package com.video.music.editor.maker.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.video.music.editor.maker.ui.fragment.template.dialog.ExportGifDialog
import com.telsavio.handler.handler.AdHandler

class ExportGifFragmentCallbacks(
    private val listener: ExportGifListener,
    private val activity: CameraExportResultActivity,
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentDestroyed(fm, f)
        if (f is ExportGifDialog) {
            // Clearing the reference stops later progress updates from reaching a destroyed
            // dialog.
            listener.gifDialog = null
            val click = f.arguments?.getInt("click_btn", 0)
            when (click) {
                1 -> {
                    listener.exportStopped = true
                }
                2 -> {
                    // Without a ready ad the location popup is shown right away
                    if (!AdHandler.isAdAvailable(
                            activity.adPlacement
                        )) {
                        activity.outputPath?.let { activity.showGifLocationPopup(it) }
                    }
                    activity.showAd()
                }
            }
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
        }
    }
}
