/*
 * Wraps an AE fragment timeline as a recorder control with its own start/end window, a visibility
 * flag and the parameters it was set up with. ImageLayer reads and writes initialized and offset
 * to place the fragment on its drawing clock. It also uses the start time, getEndTime and
 * isOpenEnded to decide when to draw.
 */
package com.alvaza.recorder.modal;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;

public class RecorderFragment extends FragmentTimeLine implements RecorderAEFragmentCtrl {
    private float endTime;
    private RecorderAEFragmentCtrl.Parameters parameters;
    private boolean visible;
    public boolean initialized;
    public double offset;

    public RecorderFragment(AEFragmentInfoImpl info) {
        // Starts with zero timing; the real window comes from applyParameters.
        super(info, 0, 0, 0, false);

    }

    @Override
    public void updateTiming(float s, float e, AEFragmentInfo.FlexibleTimeParam param) {
        super.updateTiming(s, e, param);
        // Cached because getEndTime returns this field.
        endTime = e;
    }


    public void applyParameters(Parameters param) {
        parameters = param;
        // The parameters object also serves as the flexible-time argument, and applying it makes
        // the fragment visible.
        updateTiming(parameters.getStartTime(), parameters.getEndTime(), parameters);
        visible = true;
    }

    @Override
    public AEFragmentInfo getAEFragmentInfo() {
        return info;
    }

    @Override
    public float getEndTime() {
        return endTime;
    }

    @Override
    public RecorderAEFragmentCtrl.Parameters getParameters() {
        return parameters;
    }

    @Override
    public boolean isVisibility() {
        return visible;
    }

    public boolean isOpenEnded() {
        // An end of 0 or positive infinity means no end: the fragment draws from its start onward.
        return endTime == 0 || Float.POSITIVE_INFINITY == endTime;
    }

    @Override
    public void setTimeLine(float startTime, float endTime) {
        // Reuses the stored parameters, which are null until applyParameters has run.
        updateTiming(startTime, endTime, parameters);
    }

    @Override
    public void setVisibility(boolean visible) {
        this.visible = visible;
    }
}
