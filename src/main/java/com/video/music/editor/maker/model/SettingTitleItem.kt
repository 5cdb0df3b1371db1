package com.video.music.editor.maker.model

/**
 * A section title row of the settings list.
 */
data class SettingTitleItem(val title: String)
