/*
 * Turns an incoming push message into a notification whose tap opens the splash screen, and later
 * dispatches the action that notification carried. handleRemoteMessage copies the action, value
 * and task-exec id from the message data into intent extras, storing the action as a string, and
 * passes the intent to NotificationHelper.showNotification. handleNotifyBundle later reads those
 * same extras back from a bundle, reports the task id and hands the parsed action to
 * handleNotifyAction. Only the template action opens a screen. Failures are recorded to
 * Crashlytics and end in false or no notification.
 */
package com.video.music.editor.maker.fcm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import com.video.music.editor.maker.model.FcmTemplatesBean
import com.video.music.editor.maker.ui.activity.SplashActivity
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.util.report.ActionReportUtil
import com.bribeza.video.repository.util.report.FcmReport
import com.blankj.utilcode.util.ActivityUtils

object FcmMessageHandler {
    const val KEY_NOTIFY_ACTION = "data_notify_action"
    const val KEY_NOTIFY_VALUE = "data_notify_value"
    const val ACTION_SPLASH = 1001
    const val ACTION_TEMPLATE = 2001
    const val KEY_TASK_EXEC_ID = "data_notify_task_exec_id"
    const val KEY_CONTENT: String = "content"
    const val KEY_TITLE: String = "title"

    fun handleNotifyBundle(bundle: Bundle?, context: Context): Boolean {
        runCatching {
            // These returns sit inside an inline lambda, so they leave handleNotifyBundle itself.
            // A missing bundle or missing action yields false.
            val notifyBundle = bundle ?: return false
            val rawAction = notifyBundle[KEY_NOTIFY_ACTION] ?: return false
            // The action arrives as the string written by handleRemoteMessage. A non-numeric value
            // throws here and ends in false through onFailure.
            val action = rawAction.toString().toInt()
            val value = notifyBundle.get(KEY_NOTIFY_VALUE)?.toString().orEmpty()
            val taskId = notifyBundle.getString(KEY_TASK_EXEC_ID).orEmpty()
            // The task is reported only when an id was sent, so a blank extra reports nothing.
            if (taskId.isNotEmpty()) {
                FcmReport.reportTask(FcmReport.Code.CODE_100, taskId)
            }
            // This is true only for ACTION_TEMPLATE. Any other action, including ACTION_SPLASH,
            // gives false.
            val handled = handleNotifyAction(action, value, context)
            return handled
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
            it.printStackTrace()
        }
        return false
    }

    fun handleRemoteMessage(remoteMessage: RemoteMessage, context: Context) {
        val intent = Intent(context, SplashActivity::class.java)
        intent.putExtra("from_source", "fcm_notify")
        runCatching {
            // A non-numeric action throws before showNotification is reached, so no notification
            // is shown at all.
            val action = remoteMessage.data[KEY_NOTIFY_ACTION]?.toInt()
            val value = remoteMessage.data[KEY_NOTIFY_VALUE]?.trim().orEmpty()
            val taskExecId = remoteMessage.data[KEY_TASK_EXEC_ID]?.trim().orEmpty()
            val title = remoteMessage.notification?.title.orEmpty()
            val content = remoteMessage.notification?.body.orEmpty()
            intent.putExtra(KEY_NOTIFY_ACTION, action?.toString())
            intent.putExtra(KEY_NOTIFY_VALUE, value)
            intent.putExtra(KEY_TASK_EXEC_ID, taskExecId)
            // The id also serves as the PendingIntent request code. For example, action 2001 gives
            // 3, 1001 gives 2, and a missing or unknown action gives 1. A later message with the
            // same action therefore replaces the earlier notification.
            val notifyID: Int = when (action) {
                ACTION_SPLASH -> 2
                ACTION_TEMPLATE -> 3
                else -> 1
            }
            NotificationHelper.showNotification(context, intent, notifyID, title, content)
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
            it.printStackTrace()
        }
    }

    fun handleNotifyAction(notifyAction: Int, notifyValue: String, context: Context): Boolean {
        return runCatching {
            when (notifyAction) {
                ACTION_TEMPLATE -> {
                    // An empty value still counts as handled, but nothing is opened.
                    if (notifyValue.isEmpty()) {
                        return@runCatching true
                    }
                    // The inner catch discards JSON or launch failures without logging them, so
                    // the outer result stays true.
                    runCatching {
                        val bean = GsonUtils.fromJson(notifyValue, FcmTemplatesBean::class.java)
                        if (bean != null && bean.templateId.isNotEmpty()) {
                            ActionReportUtil.isNotificationEnabled = true
                            val intent = Intent(context, VideoTemplateDetailListActivity::class.java)
                            intent.putExtra("FCM_TEMPLATE_ID", bean.templateId)
                            intent.putExtra("template_category", Category("0004", "Fcm"))
                            intent.putExtra("from_type", 4)
                            ActivityUtils.startActivity(intent)
                        }
                    }.onFailure {
                    }
                    true
                }
                else -> false
            }
        }.getOrDefault(false)
    }
}
