/*
 * Collects notification IDs, channel IDs, channel name and message-type keys as shared constants.
 */
package com.video.music.editor.maker.fcm

object NotificationConfig {

    /**
     * The integer IDs differ from one another, so notifications posted under different IDs do not
     * replace each other.
     */
    const val ID_GOOGLE = 1
    const val ID_REMOTE = 2
    const val ID_RESIDENT = 3
    const val ID_SIX = 6
    const val ID_FIVE = 5
    const val EMPTY = ""
    const val CHANNEL_NAME_GOOGLE = "channel_name_google"
    const val CHANNEL_ID_GOOGLE = "channel_id_google"
    const val CHANNEL_ID_CLOUD = "channel_id_cloud"
    const val CHANNEL_ID_RESIDENT = "channel_id_resident"
    const val TYPE_REMOTE = "type_remote"
    const val TYPE_RESIDENT = "type_resident"
}
