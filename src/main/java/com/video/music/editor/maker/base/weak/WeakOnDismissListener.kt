/*
 * Forwards a dialog's dismiss to a listener held through a WeakReference, which exists only when a
 * listener was given.
 */
package com.video.music.editor.maker.base.weak

import android.content.DialogInterface

import java.lang.ref.WeakReference

/**
 * Holds the dismiss listener only weakly, so the dialog never keeps the listener's owner alive.
 */
class WeakOnDismissListener(
        real: DialogInterface.OnDismissListener?
) : DialogInterface.OnDismissListener {

    /**
     * Stays null for a null listener; otherwise the reference clears once nothing else keeps the
     * listener alive.
     */
    private val weakListener: WeakReference<DialogInterface.OnDismissListener>? = real?.let { WeakReference(it) }

    /**
     * Does nothing once the listener has been collected or when none was given.
     */
    override fun onDismiss(di: DialogInterface?) {
        weakListener?.get()?.onDismiss(di)
    }
}
