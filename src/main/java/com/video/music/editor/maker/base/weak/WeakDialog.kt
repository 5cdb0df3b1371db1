/*
 * A Dialog that routes every cancel, dismiss and show listener through the weak wrapper classes,
 * so the dialog holds none of them strongly. The constructors just forward to Dialog's.
 */
package com.video.music.editor.maker.base.weak

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

/**
 * Dialog whose cancel, dismiss and show listeners are always wrapped in weak holders before
 * reaching the base class.
 */
class WeakDialog : Dialog {

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    /**
     * Passing null still installs a wrapper, and that wrapper does nothing.
     */
    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        super.setOnCancelListener(WeakOnCancelListener(listener))
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        // A dismiss listener given only here, such as a lambda that nothing else references, can
        // be collected; after that, dismissing runs nothing. A null listener becomes an empty
        // wrapper.
        super.setOnDismissListener(WeakOnDismissListener(listener))
    }

    /**
     * The caller must keep its own strong reference, or the callback can stop firing after garbage
     * collection.
     */
    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        super.setOnShowListener(WeakOnShowListener(listener))
    }
}
