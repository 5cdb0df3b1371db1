package com.video.music.editor.maker.base.localization

import android.content.res.Resources
import java.util.Locale

/**
 * The app's language. The app has no language setting of its own, so its texts follow the
 * device's language.
 */
class MapConfirmCanadian {

    companion object PickBurmeseAppending_4 {

        // The default locale of this process.
        fun MileHockeyCertificate(): Locale = Locale.getDefault()

        // The language the device shows its texts in.
        fun EmailStepperEstablishment(): Locale = Resources.getSystem().configuration.locales[0]
    }
}
