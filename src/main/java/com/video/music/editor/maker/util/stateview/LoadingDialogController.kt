/*
 * Shows a loading dialog fragment over the current top activity and dismisses it on completion or
 * error. show stores the new fragment in dialogRef, which onError and onComplete later read. show
 * must therefore come first, and only the most recently shown dialog can be dismissed.
 */
package com.video.music.editor.maker.util.stateview

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bribeza.view.skeleton.dialog.LoadingDialogFragment
import com.bribeza.view.skeleton.dialog.LoadingHandler
import java.lang.ref.WeakReference

/**
 * This is the Loading Dialog Controller
 */
class LoadingDialogController : LoadingHandler {

    var dialogRef: WeakReference<DialogFragment>? = null

    //显示
    override fun show() {
        val activity: Activity? = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        // Only a FragmentActivity has supportFragmentManager; otherwise nothing is shown and
        // dialogRef keeps its earlier value.
        if (activity == null || activity !is FragmentActivity) return

        val dialogFragment =
            LoadingDialogFragment.newInstance()
        dialogRef = WeakReference(dialogFragment)

        dialogRef?.get()?.let { dialog ->
            try {
                val fragmentManager = activity.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.add(dialog, dialog.toString())
                // Allowing state loss lets the dialog be added even after the activity has saved
                // its state.
                fragmentTransaction.commitAllowingStateLoss()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    //隐藏
    override fun onError(e: Throwable?) {
        try {
            // Nothing happens when show never ran or the fragment has already been collected.
            dialogRef?.get()?.dismissAllowingStateLoss()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    //隐藏
    override fun onComplete() {
        try {
            dialogRef?.get()?.dismissAllowingStateLoss()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
