/*
 * Posts notifications through NotificationHelper and reads them back from Robolectric's
 * NotificationManager shadow, which keys each posted notification by tag and id. sendNotification
 * posts untagged on the channel it is given and creates that channel; showNotification posts under
 * a tag on the Google channel, so the two never replace each other even when they share an id.
 */
package com.video.music.editor.maker.fcm

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationHelperTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun aPushLandsUntaggedOnTheCallersChannelAndTheSameIdReplacesIt() {
        NotificationHelper.sendNotification(context, Intent(), 7, NotificationConfig.CHANNEL_ID_CLOUD, "a", "first", "phone")
        // Same id 7 and no tag as the first call, so this one replaces it; the differing fourth
        // argument does not give it a tag.
        NotificationHelper.sendNotification(context, Intent(), 7, NotificationConfig.CHANNEL_ID_CLOUD, null, "second", "catcut")

        val shadow = shadowOf(manager)
        assertEquals(1, shadow.allNotifications.size)
        assertEquals(NotificationConfig.CHANNEL_ID_CLOUD, shadow.getNotification(null, 7).channelId)
        assertNotNull(manager.getNotificationChannel(NotificationConfig.CHANNEL_ID_CLOUD))
    }

    @Test
    fun aNewPushWithTheSameIdOpensWithItsOwnExtras() {
        NotificationHelper.sendNotification(context, Intent().putExtra("value", "first"), 8, NotificationConfig.CHANNEL_ID_CLOUD, "a", "first", "phone")
        NotificationHelper.sendNotification(context, Intent().putExtra("value", "second"), 8, NotificationConfig.CHANNEL_ID_CLOUD, "a", "second", "phone")

        // The content intent is the PendingIntent from the second post, and its saved Intent must
        // carry the second extras rather than those of the earlier notification with id 8.
        val tapped = shadowOf(shadowOf(manager).getNotification(null, 8).contentIntent).savedIntent
        assertEquals("second", tapped.getStringExtra("value"))
    }

    @Test
    fun aCreditNotificationIsTaggedOnTheGoogleChannelAndLeavesAPushWithItsIdAlone() {
        NotificationHelper.sendNotification(context, Intent(), NotificationConfig.ID_REMOTE, NotificationConfig.CHANNEL_ID_CLOUD, "t", "push", "news")
        NotificationHelper.showNotification(context, Intent(), NotificationConfig.ID_REMOTE, "t", "credit")

        val shadow = shadowOf(manager)
        // Tag "credit" with ID_REMOTE and no tag with ID_REMOTE are two keys, so both stay posted.
        assertEquals(2, shadow.allNotifications.size)
        assertEquals(NotificationConfig.CHANNEL_ID_GOOGLE, shadow.getNotification("credit", NotificationConfig.ID_REMOTE).channelId)
        assertEquals(NotificationConfig.CHANNEL_ID_CLOUD, shadow.getNotification(null, NotificationConfig.ID_REMOTE).channelId)
    }
}
