/*
 * Forwards a dialog's show event to a listener reached through a WeakReference, which is created
 * only for a non-null listener.
 */
package com.video.music.editor.maker.base.weak

import android.content.DialogInterface

import java.lang.ref.WeakReference

/**
 * Holds the show listener only weakly, so the dialog never keeps the listener's owner alive.
 */
class WeakOnShowListener(
        real: DialogInterface.OnShowListener?
) : DialogInterface.OnShowListener {

    /**
     * Null when none was given; the referent may be cleared at any collection if it has no other
     * owner.
     */
    private val weakListener: WeakReference<DialogInterface.OnShowListener>? = real?.let { WeakReference(it) }

    /**
     * Does nothing once the listener has been collected or when none was given.
     */
    override fun onShow(di: DialogInterface?) {
        weakListener?.get()?.onShow(di)
    }
}
