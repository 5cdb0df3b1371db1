/*
 * Reports whether the app's default locale is laid out right to left, treating any failure as left
 * to right.
 */
package com.video.music.editor.maker.util

import androidx.core.text.TextUtilsCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics

object RtlChecker {
    fun isRtl(): Boolean {
        val result: Boolean = try {
            val defaultLocale = com.video.music.editor.maker.base.localization.LocaleHelper.defaultLocale()
            val layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(defaultLocale)
            // 1 is the RTL layout direction value.
            layoutDirection == 1
        } catch (th: Throwable) {
            // The error is sent to Crashlytics and then printed.
            FirebaseCrashlytics.getInstance().recordException(th)
            th.printStackTrace()
            false
        }
        return result
    }
}
