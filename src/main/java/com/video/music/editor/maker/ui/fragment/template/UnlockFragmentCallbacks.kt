/*
 * Runs the given action once a VideoTemplateUnlockFragment is destroyed, then unregisters itself
 * from the activity's support fragment manager so later destructions do not repeat it. The
 * activity must be a FragmentActivity.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class UnlockFragmentCallbacks(
    private val onUnlocked: () -> Unit,
    private val activity: Activity
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentDestroyed(fm, f);
        if (f is VideoTemplateUnlockFragment) {
            onUnlocked()
            (activity as FragmentActivity).supportFragmentManager.unregisterFragmentLifecycleCallbacks(this);
        }
    }
}
