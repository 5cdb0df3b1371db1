/*
 * Follows device orientation from the sensor and reports a rotation to a callback: the rotation
 * OrientationUtils derives from the raw angle plus the activity's display rotation.
 */
package com.bribeza.video.veimpl.analyzer.listener;

import android.app.Activity;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.bribeza.video.veimpl.util.ae.OrientationUtils;

public class RotationTracker extends OrientationEventListener {
    public final Activity activity;
    public RotationCallback callback;
    /**
     * Starts at -1 and is passed back into toRotation as the previous value on each event.
     */
    public int rotation = -1;

    public RotationTracker(Activity activity, RotationCallback callback) {
        super(activity, SensorManager.SENSOR_DELAY_NORMAL);
        this.activity = activity;
        this.callback = callback;
    }

    public void setCallback(RotationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener's unknown value, e.g. when the device lies flat; such
        // events are dropped.
        if (orientation == -1) return;

        rotation = OrientationUtils.Companion.toRotation(orientation, rotation);

        if (callback != null) {
            callback.onRotation(rotation + OrientationUtils.Companion.getDisplayRotation(activity));
        }
    }

    public interface RotationCallback {
        void onRotation(int rotation);
    }
}
