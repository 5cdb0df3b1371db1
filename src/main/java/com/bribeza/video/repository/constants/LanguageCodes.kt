package com.bribeza.video.repository.constants

/**
 * Language tags and the preference key that stores the selected one.
 */
object LanguageCodes {

    /**
     * Prefix for setting keys; SAVE_LANGUAGE_KEY becomes "sp_key_setting_save_language".
     */
    const val SETTING_KEY_PREFIX = "sp_key_setting_"
    /**
     * 保存当前语言的key
     */
    const val SAVE_LANGUAGE_KEY = SETTING_KEY_PREFIX + "save_language"

    const val AR = "ar" // Arabic
    const val BN = "bn" // Bangla
    const val DE = "de" // German
    const val EN = "en" // English
    const val ES = "es" // Spanish
    const val FR = "fr" // French
    const val HI = "hi" // Hindi
    /**
     * Indonesian uses the legacy code "in", not "id".
     */
    const val IN = "in" // Indonesian
    const val IT = "it" // Italian
    const val MS = "ms" // Malay
    const val PT = "pt" // Portuguese
    const val RU = "ru" // Russian
    const val TR = "tr" // Turkish
    const val UR = "ur" // Urdu
    /**
     * Chinese tags include a region after a hyphen, unlike the bare two-letter codes.
     */
    const val ZH_CN = "zh-CN" // Simplified Chinese
    const val ZH_TW = "zh-TW" // Traditional Chinese
    const val KK = "kk" // Kazakh

}
