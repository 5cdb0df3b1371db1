/*
 * Holds one settings row as a logo, a title and a background value.
 */
package com.video.music.editor.maker.model

data class SettingNormalItemBean(
    var logo: Int = 0,
    var title: String = "",
    var background: Int = 0
) {
    // Items are identified by their title only
    override fun equals(any: Any?): Boolean {
        return when {
            this === any -> true
            else -> when {
                // Requires exactly the same class, so null or a subclass instance compares
                // unequal.
                SettingNormalItemBean::class.java != any?.javaClass -> false
                else -> title == (any as SettingNormalItemBean).title
            }
        }
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }
}
