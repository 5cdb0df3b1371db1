/*
 * Holds process and device checks built on the application context from BaseApplication.
 * isAppForeground looks for this app's main process at foreground importance in the
 * running-process list. isAbiUnsupported takes the last folder of the native library path as the
 * ABI name. areNotificationsEnabled asks NotificationManagerCompat whether the app may post
 * notifications.
 */
package com.video.music.editor.maker.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context

import androidx.core.app.NotificationManagerCompat

import com.bribeza.base.app.BaseApplication

object ProcessUtils {
    fun isAppForeground(): Boolean {
        return try {
            val am: ActivityManager =
                BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null or empty list yields false, not an error.
            val appProcesses = am.getRunningAppProcesses()
            if (appProcesses != null && !appProcesses.isEmpty()) {
                for (process in appProcesses) {
                    // Only the process named exactly as the package matches, so a process with a
                    // suffixed name such as ":remote" is never counted; 100 is
                    // RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
                    if (process.processName == BaseApplication.appContext.getPackageName() &&
                        process.importance == 100
                    ) {
                        return true
                    }
                }
            }
            false
        } catch (th: Throwable) {
            // Treated as foreground when the check fails
            true
        }
    }

    fun isAbiUnsupported(application: Application): Boolean {
        try {
            val nativeLibraryDir: String? = application.getApplicationInfo().nativeLibraryDir
            if (nativeLibraryDir == null || nativeLibraryDir.isEmpty()) {
                return false
            }
            val abi: String =
                nativeLibraryDir.substring(nativeLibraryDir.lastIndexOf("/") + 1)
            // Each hash case still compares the string, so only the names "arm" and "x86" return
            // false here.
            when (abi.hashCode()) {
                96860 -> {
                    if (abi == "arm") {
                        return false
                    }
                }
                117110 -> {
                    if (abi == "x86") {
                        return false
                    }
                }
                else -> {
                }
            }
            if (abi == "x86_64") {
                return false
            }
        } catch (e: Exception) {
        }
        // A null or empty path returns false above, while an exception or any other name ends here
        // as true.
        return true
    }

    fun areNotificationsEnabled(): Boolean {
        val managerCompat: NotificationManagerCompat =
            NotificationManagerCompat.from(BaseApplication.appContext)
        return managerCompat.areNotificationsEnabled()
    }
}
