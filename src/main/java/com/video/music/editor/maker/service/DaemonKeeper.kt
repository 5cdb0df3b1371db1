/*
 * Schedules a persisted JobScheduler job for KeepAliveJobSchedulerService and reports whether the
 * background process or AppDaemonService appears to be running. keepAlive only schedules;
 * isServiceRunning reads the ActivityManager process and service lists. Both methods swallow
 * exceptions.
 */
package com.video.music.editor.maker.service

import android.app.ActivityManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.text.TextUtils
import java.util.concurrent.TimeUnit

object DaemonKeeper {

    const val PROCESS_NAME: String = "com.video.music.editor.maker:bg"
    fun keepAlive(context: Context) {
        scheduleJob(context)
    }

    private fun scheduleJob(context: Context) {
        try {
            val mJobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // The fixed job id 1 makes a new schedule replace any pending job with that id instead
            // of adding another. The 10 ms minimum latency lets it run almost at once, and
            // failures back off linearly from 10 minutes.
            val mJobInfo = JobInfo.Builder(
                1,
                ComponentName(context.packageName, KeepAliveJobSchedulerService::class.java.name)
            )
                .setMinimumLatency(10L)
                .setPersisted(true)
                .setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), JobInfo.BACKOFF_POLICY_LINEAR)
                .build()
            // Any exception here, such as a rejected persisted job, is swallowed, and keepAlive
            // reports nothing.
            mJobScheduler.schedule(mJobInfo)
        } catch (e: Exception) {
        }
    }

    fun isServiceRunning(context: Context): Boolean {
        try {
            val manager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list is read as not running, without checking the service list.
            val processInfos = manager.runningAppProcesses ?: return false
            for (process in processInfos) {
                if (TextUtils.equals(process.processName, PROCESS_NAME)) {
                    return true
                }
            }
            val serviceInfos = manager.getRunningServices(Int.MAX_VALUE) ?: return false
            for (serviceInfo in serviceInfos) {
                // A service counts as running if it lives in the named process or its class is
                // AppDaemonService.
                if (PROCESS_NAME == serviceInfo.process || TextUtils.equals(
                        AppDaemonService::class.java.name,
                        serviceInfo.service.className
                    )
                ) {
                    return true
                }
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }
}
