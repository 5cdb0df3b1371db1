/*
 * Lists the share targets that the item delegate renders and reports on click.
 */
package com.video.music.editor.maker.ui.fragment.common

enum class SharePlatform {
    TIKTOK, WHATSAPP, YOUTUBE, FACEBOOK, INSTAGRAM, OTHER
}
