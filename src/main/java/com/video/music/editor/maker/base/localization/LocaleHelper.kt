/*
 * Reads and sets the per-app language through AppCompatDelegate, falling back to the system locale
 * when no app locale is set. After a change it restarts the given screen in a fresh task.
 */
package com.video.music.editor.maker.base.localization

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

/**
 * The app's language: the one chosen in the settings' language dialog, else the device's.
 */
class LocaleHelper {

    /**
     * appLanguage takes the first app locale, which is null when none has been set; in that case
     * the system's first locale is used. Locale.toString gives "zh_CN", so underscores are swapped
     * for hyphens.
     */
    companion object {

        // The default locale of this process.
        fun defaultLocale(): Locale = Locale.getDefault()

        // The language the app shows its texts in, as the tag the language dialog sets ("en", "zh-CN").
        fun appLanguage(): String =
            (AppCompatDelegate.getApplicationLocales().get(0) ?: Resources.getSystem().configuration.locales[0])
                .toString().replace('_', '-')

        // Switches the app's texts to the given language tag and starts the given screen afresh.
        fun changeLanguage(activity: Activity, language: String, intent: Intent) {
            // The language tags apply app-wide through AppCompat before the screen starts, so the
            // new screen already shows the new language.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language))
            // NEW_TASK together with CLEAR_TASK drops the old back stack, leaving the given
            // intent's screen as the only activity in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
    }
}
