/*
 * Receives Firebase Cloud Messaging callbacks: messages carrying data go to FcmMessageHandler, and
 * each new token is saved and then sent on through FCMTokenHelper.
 */
package com.video.music.editor.maker.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class CloudMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages with an empty data map are dropped without handling.
        if (remoteMessage.data.isNotEmpty()) {
            FcmMessageHandler.handleRemoteMessage(remoteMessage,this)
        }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        FCMTokenHelper.saveToken(newToken)
        FCMTokenHelper.sendRegistrationToServer(newToken)
    }

}
