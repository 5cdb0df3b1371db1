/*
 * Runs a block and turns any throwable into a failed Result after reporting it to Crashlytics, in
 * a receiver form and a plain form. It also picks a template's cover text by memory state.
 */
package com.video.music.editor.maker.util

import com.bribeza.video.repository.data.reponse.template.TemplateResponse

inline fun <T, R> T.runLogged(block: T.() -> R): Result<R> {
    return try {
        // Because the function is inline, a return inside the block returns from the caller and
        // skips the Result wrapping.
        Result.success(block())
    } catch (e: Throwable) {
        // Errors are reported, printed and returned as a failure. Nothing thrown inside the block
        // escapes, Errors included.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
        Result.failure(e)
    }
}

fun TemplateResponse.selectedText(): String {
    // The choice of text depends on the shared low memory flag, which refreshLowMemory sets.
    return if (DeviceConfig.lowMemory) {
        cover
    } else {
        coverWebp
    }
}

inline fun <R> runLoggedCall(block: () -> R): Result<R> {
    return try {
        Result.success(block())
    } catch (e: Throwable) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
        Result.failure(e)
    }
}
