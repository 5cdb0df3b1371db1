/*
 * Reacts to boot, quick-boot, screen, unlock, power and clock broadcasts by checking on a
 * background coroutine whether DaemonKeeper reports its service running and, if not, calling
 * DaemonKeeper.keepAlive. Any other action is ignored.
 */
package com.video.music.editor.maker.component.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.video.music.editor.maker.service.DaemonKeeper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BootReceiver : BroadcastReceiver() {
    private val tag = javaClass.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        // The locked-boot action exists only from API 24 (N), so older devices match just the
        // normal boot action.
        val needRun = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent.ACTION_LOCKED_BOOT_COMPLETED == intent.action ||
                    Intent.ACTION_BOOT_COMPLETED == intent.action
        } else {
            Intent.ACTION_BOOT_COMPLETED == intent.action
        }
        // Vendor quick-boot actions and frequent device events use the same check, so any of them
        // can trigger keepAlive outside a real boot.
        val needRunOnEvent = QUICKBOOT_POWERON == intent.action
                || HTC_QUICKBOOT_POWERON == intent.action
                || Intent.ACTION_SCREEN_ON == intent.action
                || Intent.ACTION_SCREEN_OFF == intent.action
                || Intent.ACTION_USER_PRESENT == intent.action
                || Intent.ACTION_USER_UNLOCKED == intent.action
                || Intent.ACTION_POWER_CONNECTED == intent.action
                || Intent.ACTION_POWER_DISCONNECTED == intent.action
                || Intent.ACTION_TIME_CHANGED == intent.action
                || Intent.ACTION_TIMEZONE_CHANGED == intent.action
                || Intent.ACTION_DATE_CHANGED == intent.action
        if (needRun || needRunOnEvent) {
            // The work runs off the main thread in a scope not tied to the receiver, so onReceive
            // returns before it finishes.
            CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                val isRun = DaemonKeeper.isServiceRunning(context)
                // Skipping when already running avoids a second keepAlive call.
                if (isRun) return@launch
                DaemonKeeper.keepAlive(context)
            }
        }
    }

    companion object {
        const val QUICKBOOT_POWERON = "android.intent.action.QUICKBOOT_POWERON"
        const val HTC_QUICKBOOT_POWERON = "com.htc.intent.action.QUICKBOOT_POWERON"
    }
}
