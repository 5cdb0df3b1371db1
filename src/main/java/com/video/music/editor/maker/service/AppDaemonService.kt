/*
 * A started service that fetches Firebase Remote Config and turns the "notifyCations" JSON into
 * notification settings stored through HallNearbyCoercing. It then posts at most two
 * notifications: the resident one and one picked at random from the "change" list. Control runs
 * fetchFirebaseConfig → applyNotifications (resident, then change) → checkNotifications →
 * postNotification → showNotification. HallNearbyCoercing holds the shared state: the resident
 * entry, the change list and the last used change entry. Their useCount, openCount and timeStamp
 * decide whether a post happens today. After a failed fetch checkNotifications still runs on the
 * settings stored earlier.
 */
package com.video.music.editor.maker.service

import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.TimeUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.video.music.editor.maker.fcm.NotificationHelper
import com.video.music.editor.maker.ui.activity.SplashActivity
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.model.NotifyCationListBean
import com.bribeza.video.repository.data.reponse.model.RemoteConfig
import com.bribeza.video.repository.util.report.NotificationInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch

class AppDaemonService : LifecycleService() {


    /**
     * The fetch is driven by the service lifecycle's start event rather than by onStartCommand, so
     * it needs no intent data.
     */
    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
            }

            override fun onStart(owner: LifecycleOwner) {
                fetchFirebaseConfig()
            }

            override fun onResume(owner: LifecycleOwner) {}
            override fun onPause(owner: LifecycleOwner) {}
            override fun onStop(owner: LifecycleOwner) {}
            override fun onDestroy(owner: LifecycleOwner) {}
        })
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent; the intent is never read here.
        return START_STICKY
    }

    /**
     * 获取 Firebase 配置
     */
    private fun fetchFirebaseConfig() {
        // The coroutine only registers listeners and ends; the real work runs in the Task
        // callbacks when the fetch completes.
        lifecycleScope.launch(Dispatchers.IO) {
            val remoteConfig = Firebase.remoteConfig
            // fetchAndActivate makes fetched values active, so the remoteConfig lookup inside the
            // listener reads the new values, not defaults.
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener(Dispatchers.IO.asExecutor()) { task ->
                    if (task.isSuccessful) {
                        try {
                            // An empty or malformed "notifyCations" value fails here or on the
                            // field access below. The catch then skips both apply calls and
                            // checkNotifications for this run.
                            val notifyConfigBean =
                                Gson().fromJson(
                                    remoteConfig["notifyCations"].asString(),
                                    NotifyCationListBean::class.java
                                )
                            applyNotifications(
                                notifyConfigBean.notifyCation.residentList.toMutableList(),
                                "resident"
                            )
                            applyNotifications(
                                notifyConfigBean.notifyCation.changeList.toMutableList(),
                                "change"
                            )
                            // Runs only after both lists are stored, so the posts below use the
                            // freshly fetched content.
                            checkNotifications()
                        } catch (e: Throwable) {
                            // Catching Throwable also covers errors, and each one is recorded to
                            // Crashlytics instead of stopping the service.
                            FirebaseCrashlytics.getInstance().recordException(e)
                            e.printStackTrace()
                        }
                    }
                }.addOnFailureListener {
                    // A failed fetch still posts, using the resident entry and change list saved
                    // by earlier runs.
                    checkNotifications()
                }
        }
    }

    /**
     * type "resident" merges into the single stored notification, or seeds it when none is stored.
     * type "change" replaces the list only when applyList is non-empty. Any other type is ignored.
     */
    private fun applyNotifications(applyList: MutableList<RemoteConfig>, type: String) {
        if (type == "resident") {
            val resultTemp = HallNearbyCoercing.getNotifyResident()
            // With no stored notification, each incoming item's openCount is copied
            // into useCount before it is stored.
            if (resultTemp == null) {
                applyList.forEach { notification ->
                    notification.useCount = notification.openCount
                    // Each call overwrites the previous one, so with items A then B only B remains
                    // stored, with useCount equal to B's openCount.
                    HallNearbyCoercing.setNotifyResident(notification)
                }
            } else {
                // Copies the listed fields onto the existing stored notification and saves it once
                // per item, so with several items the last one wins.
                applyList.forEach { notification ->
                    resultTemp.notifyEnable = notification.notifyEnable
                    resultTemp.notifyContent = notification.notifyContent
                    resultTemp.notifyTitle = notification.notifyTitle
                    resultTemp.openCount = notification.openCount
                    // Only those four fields are copied. The stored useCount and timeStamp carry
                    // over, so a config refresh does not restart today's count.
                    HallNearbyCoercing.setNotifyResident(resultTemp)
                }
            }

        } else if (type == "change") {

            // An empty changeList keeps the previously stored list rather than clearing it.
            if (applyList.isNotEmpty()) {
                HallNearbyCoercing.setNotifyChangeList(applyList)
            }
        }

    }

    /**
     * Thin pass-through, so both notification types reach NotificationHelper with the same
     * argument order.
     */
    private fun showNotification(
        context: Context,
        intent: Intent,
        notificationId: Int,
        channelId: String,
        title: String,
        message: String,
        tag: String
    ) {
        NotificationHelper.sendNotification(
            context,
            intent,
            notificationId,
            channelId,
            title,
            message,
            tag
        )
    }

    /**
     * Returns a uniformly random notification among those whose notifyEnable is true.
     * Returns null when the list is empty or none pass.
     */
    private fun randomEnabledNotification(): RemoteConfig? {
        val notifications = HallNearbyCoercing.getNotifyChangeList()
        if (notifications.isNotEmpty()) {
            val filteredNotifications = notifications.filter { it.notifyEnable }
            if (filteredNotifications.isNotEmpty()) {
                // The non-empty check above keeps random() from throwing on an empty list.
                val randomNotification = filteredNotifications.random()
                return randomNotification
            }
        }
        return null
    }

    private fun postNotification(
        context: Context,
        notification: RemoteConfig,
        type: String
    ) {
        // Every post opens SplashActivity, carrying notify_type and notify_tag so the launch can
        // tell which kind was tapped. A type other than the two below builds the intent and posts
        // nothing.
        val intent = Intent(context, SplashActivity::class.java)
        if (type == "resident") {
            // 热门推送
            NotificationInfo.reportNotificationInfo(
                NotificationInfo.NotifAction.ACTION_10,
                "record",
                "permanent"
            )
            intent.putExtra("notify_type", "resident")
            intent.putExtra("notify_tag", notification.notifyTag)
            val message = notification.notifyContent
            val title = notification.notifyTitle
            // The resident and change types use different fixed ids (5 and 6) and different
            // channels.
            showNotification(
                context,
                intent,
                5,
                "channel_id_resident",
                title,
                message,
                notification.notifyTag
            )
        } else if (type == "change") {
            // 推送
            intent.putExtra("notify_type", "change")
            intent.putExtra("notify_tag", notification.notifyTag)
            // Maps the tag for the report. For example, "News" reports "news", and any unlisted
            // tag reports an empty string.
            val middleTag = when (notification.notifyTag) {
                "Messages" -> "message"
                "News" -> "news"
                "Phone" -> "phone"
                else -> ""
            }
            NotificationInfo.reportNotificationInfo(
                NotificationInfo.NotifAction.ACTION_10,
                middleTag,
                "fluctuant"
            )
            val message = notification.notifyContent
            val title = notification.notifyTitle
            showNotification(
                context,
                intent,
                6,
                "channel_id_cloud",
                title,
                message,
                notification.notifyTag
            )
        }
    }

    /**
     * Handles the resident notification first, then the "change" list. Each is shown either when
     * the interval check passes and its id is above 0, or, for the other branch, after its timing
     * fields are reset.
     */
    fun checkNotifications() {
        var notification: RemoteConfig?
        val hotResult =
            HallNearbyCoercing.getNotifyResident()
        if (hotResult != null) {
            val interval = hotResult.timeStamp
            // TimeUtils.isToday compares the stored millis with the current day. A timeStamp from
            // yesterday therefore goes to the else branch.
            val isNeedShow = TimeUtils.isToday(interval)
            if (isNeedShow) {
                val id = hotResult.useCount
                // With a timestamp from today, a useCount of 0 or less suppresses the resident
                // post until the day changes.
                if (id > 0) {
                    postNotification(applicationContext, hotResult, "resident")
                }
            } else {
                // The interval check failed, so the notification is reset from openCount,
                // saved and posted right away.
                hotResult.useCount = hotResult.openCount
                // Stamping now sends later calls on the same day through the isToday branch
                // instead of resetting again.
                hotResult.timeStamp = System.currentTimeMillis()
                HallNearbyCoercing.setNotifyResident(hotResult)
                postNotification(applicationContext, hotResult, "resident")
            }
        }
        // A null result means no "change" state is stored. The else branch then still posts a
        // random enabled notification.
        val result = HallNearbyCoercing.getUseNotifyChange()
        if (result != null) {
            val interval = result.timeStamp
            val isNeedShow = TimeUtils.isToday(interval)
            if (isNeedShow) {
                val id = result.useCount
                if (id > 0) {
                    // A fresh random pick is made on every call, so the content posted can differ
                    // from the entry stored earlier the same day.
                    notification =
                        randomEnabledNotification()
                    if (notification != null) {
                        // Here the id and interval come from the stored result, not from the
                        // chosen notification.
                        notification.useCount = result.useCount
                        notification.timeStamp = result.timeStamp
                        HallNearbyCoercing.setUseNotifyChange(notification)
                        postNotification(
                            applicationContext,
                            notification,
                            "change"
                        )
                    }
                }
            } else {
                notification =
                    randomEnabledNotification()
                if (notification != null) {
                    // Same reset as the null case below: for example, openCount 3 gives useCount 3
                    // and today's timestamp, which is saved before posting.
                    notification.useCount = notification.openCount
                    notification.timeStamp = System.currentTimeMillis()
                    HallNearbyCoercing.setUseNotifyChange(notification)
                    postNotification(applicationContext, notification, "change")
                }
            }
        } else {
            notification =
                randomEnabledNotification()
            if (notification != null) {
                notification.useCount = notification.openCount
                notification.timeStamp = System.currentTimeMillis()
                HallNearbyCoercing.setUseNotifyChange(notification)
                postNotification(applicationContext, notification, "change")
            }
        }
    }

    /**
     * start and stop address the service by class, so repeated start calls reach the same running
     * instance rather than creating another.
     */
    companion object {
        fun stop(context: Context) {
            context.stopService(Intent(context, AppDaemonService::class.java))
        }

        fun start(context: Context) {
            context.startService(Intent(context, AppDaemonService::class.java))
        }
    }
}
