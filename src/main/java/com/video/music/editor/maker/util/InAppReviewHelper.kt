/*
 * Requests a Play review flow and launches it on the caller's activity once the request completes.
 */
package com.video.music.editor.maker.util

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Google Play's in-app review.
 */
class InAppReviewHelper {

    companion object {

        /**
         * Asks Play for a review flow and launches it on the activity; a failed request shows nothing.
         */
        fun requestReview(activity: Activity) {
            val manager = ReviewManagerFactory.create(activity)
            // The listener runs later, so the activity passed in is used after this call has
            // returned.
            manager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    manager.launchReviewFlow(activity, task.result)
                }
            }
        }
    }
}
