/*
 * Remembers which view currently holds the original view's slot, so repeated swaps and a final
 * restore all act on that same slot.
 */
package com.bribeza.view.skeleton

import android.view.View
import android.view.ViewGroup

/**
 * Puts a state view in the place of the original view in its parent (same index, same layout
 * params) and puts the original back.
 */
class ViewReplacer(private val originalView: View) {

    private var currentView: View = originalView

    fun replace(targetView: View) {
        if (currentView === targetView) {
            return
        }
        // If the current view has no ViewGroup parent, nothing is swapped and currentView stays as
        // it was.
        val parent = currentView.parent as? ViewGroup ?: return
        // The index is read before any removal. The target is then detached from any earlier
        // parent, because addView fails on a view that already has one.
        val index = parent.indexOfChild(currentView)
        (targetView.parent as? ViewGroup)?.removeView(targetView)
        parent.removeViewAt(index)
        // originalView's layout params are reused for every state view, so each one fills the same
        // space.
        parent.addView(targetView, index, originalView.layoutParams)
        currentView = targetView
    }

    fun restore() {
        replace(originalView)
    }
}
