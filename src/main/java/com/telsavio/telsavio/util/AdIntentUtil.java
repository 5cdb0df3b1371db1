/*
 * Both overloads start the intent directly. Only the Context overload adds FLAG_ACTIVITY_NEW_TASK,
 * which Android requires when starting an activity from outside an activity.
 */
package com.telsavio.telsavio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the screens the ad and start-up flows open, from an activity or from a plain context.
 */
public class AdIntentUtil {

    /**
     * Java picks this overload when the argument's static type is Activity, so no flag is added.
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * A context that is not an activity starts the screen in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
