/*
 * Forwards a dialog's cancel to a listener held through a WeakReference, which is made only when a
 * listener is given.
 */
package com.video.music.editor.maker.base.weak

import android.content.DialogInterface

import java.lang.ref.WeakReference

/**
 * Holds the cancel listener only weakly, so the dialog never keeps the listener's owner alive.
 */
class WeakOnCancelListener(
        real: DialogInterface.OnCancelListener?
) : DialogInterface.OnCancelListener {

    /**
     * Null when no listener was passed, so the call chain in onCancel stops at its first step.
     */
    private val weakListener: WeakReference<DialogInterface.OnCancelListener>? = real?.let { WeakReference(it) }
    
    /**
     * Returns Unit when the listener is null or already collected, so cancelling never fails.
     */
    override fun onCancel(dialog: DialogInterface) = weakListener?.get()?.onCancel(dialog) ?: Unit
}
