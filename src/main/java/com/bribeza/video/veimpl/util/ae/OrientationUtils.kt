/*
 * Turns orientation readings and the display's rotation into degree values that are multiples of
 * 90.
 */
package com.bribeza.video.veimpl.util.ae

import android.app.Activity
import android.view.Surface

class OrientationUtils {
    companion object {
        /**
         * Snaps a sensor orientation (0..359 degrees) to 0, 90, 180 or 270. Within 10 degrees of
         * the midpoint between two steps the previous rotation is kept, so the value does not
         * flicker; with no previous rotation (-1) the nearest step is taken.
         */
        fun toRotation(orientation: Int, lastRotation: Int): Int {
            // Adding 45 rounds to the nearest quarter turn, and % 4 folds 360 back to 0: 44 gives
            // 0, 46 gives 90 and 350 gives 0.
            val nearest = (orientation + 45) / 90 % 4 * 90
            if (lastRotation < 0) return nearest
            // Distance is measured around the circle, so a reading of 350 against a last rotation
            // of 0 is 10 degrees apart, not 350.
            val distance = Math.abs(orientation - lastRotation).let { if (it > 180) 360 - it else it }
            // With a last rotation of 90, a reading of 140 is 50 away and keeps 90, while 150 is
            // 60 away and switches to 180.
            return if (distance <= 45 + 10) lastRotation else nearest
        }

        /**
         * The rotation of the activity's display in degrees (0, 90, 180 or 270).
         */
        fun getDisplayRotation(activity: Activity): Int {
            @Suppress("DEPRECATION")
            return when (activity.windowManager.defaultDisplay.rotation) {
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0
            }
        }
    }
}
