/*
 * A JobService that, on each job start, refreshes Firebase Remote Config and then decides which
 * local notifications to post. The JSON under "notifyCations" is parsed, and its resident entry
 * and change list are written to HallNearbyCoercing. scheduleNotifications then reads them back to
 * pick what to show. The resident entry, and the change entry currently in use, each carry a daily
 * useCount quota. That quota is reset to openCount when the entry's timeStamp is not today, and
 * sendNotification lowers it by one through adjustCount. Change notifications are drawn at random
 * from the enabled entries of the stored change list.
 */
package com.video.music.editor.maker.service

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.work.Configuration
import com.blankj.utilcode.util.TimeUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.video.music.editor.maker.fcm.NotificationHelper
import com.video.music.editor.maker.ui.activity.SplashActivity
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.model.RemoteConfig
import com.bribeza.video.repository.data.reponse.model.NotifyCationListBean
import com.bribeza.video.repository.util.report.NotificationInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch

@SuppressLint("SpecifyJobSchedulerIdRange")
class KeepAliveJobSchedulerService : JobService() {

    // 配置初始化，设置 JobScheduler 的 Job ID 范围
    init {
        Configuration.Builder().setJobSchedulerJobIdRange(0, 10001).build()
    }

    // Handler 用于处理 Job 的启动消息
    private val handler = Handler(Looper.getMainLooper()) {
        // params may be null because onStartJob accepts a nullable value. The fetch runs on a
        // background coroutine, so jobFinished runs without waiting for it, and passing true asks
        // the scheduler to reschedule the job.
        val jobParameters = it.obj as JobParameters?
        fetchFirebaseConfig()
        jobParameters?.let {
            jobFinished(jobParameters, true)
        }
        true
    }

    /**
     * 当 Job 开始时调用
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        // Work is moved to the main-looper handler, and returning true keeps the job active until
        // the handler calls jobFinished.
        val message = Message.obtain()
        message.obj = params // 将 JobParameters 放入消息中
        handler.sendMessage(message) // 发送消息到 Handler
        return true // 返回 true 表示任务正在执行
    }

    /**
     * 当 Job 停止时调用
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        handler.removeCallbacksAndMessages(null) // 取消所有未完成的任务
        // Returning false tells JobScheduler not to reschedule a job that was stopped before it
        // finished.
        return false
    }

    /**
     * 创建 Service 时调用
     */
    override fun onCreate() {
        super.onCreate()
    }

    /**
     * 启动 Service 时调用
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY // 系统将尝试重新创建 Service
    }

    /**
     * 销毁 Service 时调用
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Remote Config key whose string value is JSON in the NotifyCationListBean shape.
     */
    private val configKey = "notifyCations"

    /**
     * 获取 Firebase 远程配置并更新通知状态
     */
    private fun fetchFirebaseConfig() {
        CoroutineScope(Dispatchers.Default).launch {
            Firebase.remoteConfig.fetchAndActivate() // 异步获取 Firebase RemoteConfig 配置
                .addOnCompleteListener(Dispatchers.Default.asExecutor()) {
                    if (it.isSuccessful) {
                        try {
                            val notificationConfig = Firebase.remoteConfig[configKey] // 获取指定的 key 对应的 value
                            // A blank value leaves stored notifications untouched and skips
                            // scheduling.
                            if (notificationConfig.asString().isNotBlank()) {
                                // A parse error or a null field lands in the catch below and is
                                // sent to Crashlytics. Any store step that finished before the
                                // failure stays saved.
                                val bean = Gson().fromJson(notificationConfig.asString(), NotifyCationListBean::class.java)
                                storeNotifications(bean.notifyCation.residentList, "resident")
                                storeNotifications(bean.notifyCation.changeList, "change")
                                scheduleNotifications()
                            }
                        } catch (th: Throwable) {
                            FirebaseCrashlytics.getInstance().recordException(th)
                            th.printStackTrace()
                        }
                    }
                }
                .addOnFailureListener {
                }
        }
    }

    /**
     * Only "resident" and "change" are handled; any other type writes nothing.
     */
    private fun storeNotifications(notifications: List<RemoteConfig>, type: String) {
        if (type == "resident") {
            val cachedNotification = HallNearbyCoercing.getNotifyResident()
            if (cachedNotification == null) {
                // With no cached entry, each item is saved in turn, so only the last item in the
                // list remains current, starting with useCount equal to openCount.
                notifications.forEachIndexed { _, notification ->
                    notification.useCount = notification.openCount
                    HallNearbyCoercing.setNotifyResident(notification)
                }
            } else {
                // An empty remote list replaces the cached entry with a default RemoteConfig.
                if (notifications.isEmpty()) HallNearbyCoercing.setNotifyResident(RemoteConfig())
                // The cached entry keeps its useCount and timeStamp while its switch, text and
                // openCount are overwritten, so today's remaining quota survives a config refresh.
                // With several items, the last one wins.
                notifications.forEachIndexed { _, notification ->
                    cachedNotification.notifyEnable = notification.notifyEnable
                    cachedNotification.notifyContent = notification.notifyContent
                    cachedNotification.notifyTitle = notification.notifyTitle
                    cachedNotification.openCount = notification.openCount
                    HallNearbyCoercing.setNotifyResident(cachedNotification)
                }
            }
        } else if (type == "change") {
            if (notifications.isNotEmpty()) {
                // The change list is replaced as a whole. An empty remote list stores an empty
                // list, after which pickChannel returns null.
                HallNearbyCoercing.setNotifyChangeList(notifications.toMutableList())
            } else {
                HallNearbyCoercing.setNotifyChangeList(mutableListOf())
            }
        }
    }

    /**
     * 配置通知
     *
     */
    private fun scheduleNotifications() {
        // Resident and change notifications are handled independently, so one job run can post
        // both.
        var residentNotification = HallNearbyCoercing.getNotifyResident()
        if (residentNotification != null) {
            // When this check fails (a new period), useCount is reset to openCount and timeStamp is
            // stamped before showing.
            if (!TimeUtils.isToday(residentNotification.timeStamp)) {
                residentNotification.useCount = residentNotification.openCount
                residentNotification.timeStamp = System.currentTimeMillis()
                // 保存
                HallNearbyCoercing.setNotifyResident(residentNotification)
                // 发通知
                if (residentNotification.useCount > 0 && residentNotification.notifyEnable) sendNotification(applicationContext, residentNotification, "resident")
            } else {
                // Example: with openCount 3, the first run of a new day sets useCount to 3. Each
                // send then lowers it, 3 to 2 to 1 to 0, so three runs post and later runs that
                // day post nothing.
                if (residentNotification.useCount > 0 && residentNotification.notifyEnable) sendNotification(applicationContext, residentNotification, "resident")
            }
        }

        // This is the change entry currently counting the quota, distinct from the pool read by
        // pickChannel.
        var changeNotification = HallNearbyCoercing.getUseNotifyChange()
        if (changeNotification != null) {
            if (!TimeUtils.isToday(changeNotification.timeStamp)) {
                // 不在同一天
                // 获取可用的收到渠道
                val selectedNotification = pickChannel()
                selectedNotification?.let {
                    selectedNotification.useCount = selectedNotification.openCount
                    selectedNotification.timeStamp = System.currentTimeMillis()
                    // 保存
                    HallNearbyCoercing.setUseNotifyChange(selectedNotification)
                    // 发通知
                    sendNotification(applicationContext, selectedNotification, "change")
                }
            } else {
                // 同一天内
                if (changeNotification.useCount > 0 && changeNotification.notifyEnable) {
                    // Within the same day, a different entry may be picked on each run. It
                    // inherits the current entry's remaining useCount and timeStamp, so one daily
                    // quota is shared while the content varies.
                    val selectedNotification = pickChannel()
                    selectedNotification?.let {
                        selectedNotification.useCount = changeNotification.useCount
                        // Saving before sendNotification matters because adjustCount decrements
                        // whatever entry is stored, so the picked entry must be stored first.
                        selectedNotification.timeStamp = changeNotification.timeStamp
                        // 保存剩余次数
                        HallNearbyCoercing.setUseNotifyChange(selectedNotification)
                        // 发通知
                        sendNotification(applicationContext, selectedNotification, "change")
                    }
                }
            }
        } else {
            // With no current entry yet, this runs like a new day. If no enabled entry exists,
            // nothing is saved or sent.
            val selectedNotification = pickChannel()
            selectedNotification?.let {
                selectedNotification.useCount = selectedNotification.openCount
                selectedNotification.timeStamp = System.currentTimeMillis()
                // 保存剩余次数
                HallNearbyCoercing.setUseNotifyChange(selectedNotification)
                // 发通知
                sendNotification(applicationContext, selectedNotification, "change")
            }
        }
    }

    /**
     * 选择一个可用的交付渠道
     */
    private fun pickChannel(): RemoteConfig? {
        // Example: for a pool of A enabled, B disabled and C enabled, A or C is returned with
        // equal chance. The result is null when the pool is empty or every entry is disabled.
        val pools = HallNearbyCoercing.getNotifyChangeList()
        return if (pools.isNotEmpty()) {
            val records = mutableListOf<RemoteConfig>()
            pools.forEach {
                if (it.notifyEnable) records.add(it)
            }
            if (records.isNotEmpty()) records.random() else null
        } else {
            null
        }
    }

    /**
     * 通知
     */
    private fun sendNotification(context: Context, notifyItem: RemoteConfig, notifyType: String) {
        // The count is lowered on the stored entry for this type, not on notifyItem, and this
        // happens before posting.
        adjustCount(notifyType, notifyItem.notifyTag)    // 减一次
        val intent = Intent(context, SplashActivity::class.java)
        intent.putExtra("from_source", "custom_notify") // 标签
        if (notifyType == "resident") {
            // Resident sends report the fixed labels "record" and "permanent".
            NotificationInfo.reportNotificationInfo(NotificationInfo.NotifAction.ACTION_10, "record", "permanent")
            // 常驻通告
            intent.putExtra("notify_type", "resident")  // resident: 常驻
            intent.putExtra("notify_tag", notifyItem.notifyTag)  // 渠道标签
            // Resident notifications use id 5 on the resident channel, and change notifications
            // use id 6 on the cloud channel.
            postNotification(context, intent, 5, "channel_id_resident", notifyItem.notifyTitle, notifyItem.notifyContent, notifyItem.notifyTag)
        } else if (notifyType == "change") {
            // 非常驻通知
            intent.putExtra("notify_type", "change")    // change: 非常驻
            intent.putExtra("notify_tag", notifyItem.notifyTag)
            // Maps the tag to the label used for reporting; any other tag reports an empty string.
            val item = when (notifyItem.notifyTag) {
                "News" -> "news"
                "Messages" -> "message"
                "Phone" -> "phone"
                else -> ""
            }
            NotificationInfo.reportNotificationInfo(NotificationInfo.NotifAction.ACTION_10, item, "fluctuant")
            postNotification(context, intent, 6, "channel_id_cloud", notifyItem.notifyTitle, notifyItem.notifyContent, notifyItem.notifyTag)
        }
    }

    private fun adjustCount(notificationType: String, item: String) {
        // Any other type changes nothing, and when nothing is stored for the type, nothing is
        // decremented.
        when (notificationType) {
            "resident" -> {
                // 常驻通知
                HallNearbyCoercing.getNotifyResident()?.let {
                    it.useCount -= 1
                    HallNearbyCoercing.setNotifyResident(it)
                }
            }

            "change" -> {
                // 非常驻通知
                HallNearbyCoercing.getUseNotifyChange()?.let {
                    it.useCount -= 1
                    HallNearbyCoercing.setUseNotifyChange(it)
                }
            }
        }
    }

    private fun postNotification(
        context: Context,
        intent: Intent,
        notificationId: Int,
        channelId: String,
        title: String,
        content: String,
        category: String,
    ) {
        // The notification's tag is passed as the category argument.
        NotificationHelper.sendNotification(context, intent, notificationId, channelId, title, content, category)
    }
}
