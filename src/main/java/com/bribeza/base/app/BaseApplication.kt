/*
 * Base application that exposes itself as a global context and, whenever any activity starts,
 * loads config from the repository on an IO coroutine, at most once per five minutes after a
 * success. The timestamp advances only when loadConfig emits, so failures are swallowed and
 * retried on the next activity start.
 */
package com.bribeza.base.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.bribeza.repository.data.source.repository.YoloRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

open class BaseApplication : Application() {

    companion object {
        /**
         * Set in onCreate; reading it earlier throws because it is lateinit.
         */
        lateinit var appContext: Application
            private set
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later reports.
     */
    private val scope = CoroutineScope(SupervisorJob())

    private var lastReportTime = 0L

    /**
     * 距上次上报超过 5 分钟才再次上报
     */
    private fun reportHi() {
        // 5 * 60 * 1000 = 300000 ms; lastReportTime starts at 0, so the first start always loads.
        if ((System.currentTimeMillis() - lastReportTime) >= 5 * 60 * 1000) {
            scope.launch(Dispatchers.IO) {
                YoloRepository.getInstance()
                        .loadConfig()
                        .catch { }
                        .collect {
                            lastReportTime = System.currentTimeMillis()
                        }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                reportHi()
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

}
