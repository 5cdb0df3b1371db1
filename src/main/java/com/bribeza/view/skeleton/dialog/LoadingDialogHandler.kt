/*
 * Adds a LoadingDialogFragment to the current top FragmentActivity when show is called, and
 * dismisses that dialog on onComplete or onError, which do the same thing. Only a weak reference
 * to the most recent dialog is kept, so after a second show the finish calls reach only the newer
 * dialog.
 */
package com.bribeza.view.skeleton.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import java.lang.ref.WeakReference

class LoadingDialogHandler : LoadingHandler {

    private var dialogRef: WeakReference<DialogFragment>? = null;

    override fun onError(e: Throwable?) {
        dialogRef?.let {
            val dialog = it.get()
            dialog?.dismissAllowingStateLoss()
        }
    }

    override fun show() {
        // If there is no top activity, or it is not a FragmentActivity, show does nothing and
        // dialogRef keeps its earlier value.
        val activity = ActivityUtils.getTopActivity()
        if (activity != null && activity is FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val dialogFragment = LoadingDialogFragment.newInstance();
            dialogRef = WeakReference<DialogFragment>(dialogFragment)
            fragmentTransaction.add(
                dialogRef!!.get()!!,
                dialogFragment.toString()
            )
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    override fun onComplete() {
        dialogRef?.let {
            val dialog = it.get()
            dialog?.dismissAllowingStateLoss()
        }
    }
}
