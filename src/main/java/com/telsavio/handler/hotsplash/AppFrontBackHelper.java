/*
 * Turns activity start and stop events into app-level foreground and background callbacks.
 * register installs one lifecycle callback on the Application, and its private counter tracks how
 * many activities are started. The step from zero to one calls onFront with the starting activity,
 * and the step from one to zero calls onBack. Each register call gets its own counter and
 * listener, and the other lifecycle events are ignored.
 */
package com.telsavio.handler.hotsplash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground or goes to the background, by counting its started
 * activities.
 */
public class AppFrontBackHelper {

    public interface OnAppStatusListener {
        /**
         * The app came to the foreground with this activity.
         */
        void onFront(Activity activity);

        /**
         * The app went to the background.
         */
        void onBack();
    }

    public static void register(Application application, final OnAppStatusListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int startedCount;

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment compares the old value, so only the start that lifts the count
                // from 0 reports the foreground. When A then B start, the count becomes 1 and then
                // 2, and only A triggers onFront. The count still moves when the listener is null.
                if (startedCount++ == 0 && listener != null) {
                    listener.onFront(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The count > 0 guard stops an unmatched stop from driving the count negative.
                // When A and B are started, A's stop gives 1 and B's stop gives 0, which calls
                // onBack.
                if (startedCount > 0 && --startedCount == 0 && listener != null) {
                    listener.onBack();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
