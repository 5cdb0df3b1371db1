/*
 * Holds one compile-time key constant for the datatower package.
 */
package com.video.music.editor.maker.datatower

object DataTowerConfig {
     const val APP_KEY ="YOUR_DATATOWER_APP_ID"
}
