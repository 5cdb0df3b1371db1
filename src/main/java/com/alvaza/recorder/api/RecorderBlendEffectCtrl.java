/*
 * Control for a blend effect added to the recorder. It exposes the effect, its timeline range from
 * start to end, flexible timing parameters and visibility.
 */
package com.alvaza.recorder.api;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;

/**
 * A blend effect drawn over the camera preview while recording.
 */
public interface RecorderBlendEffectCtrl extends RecorderResourceCtrlBase {
    BlendEffectObject getBlendEffect();

    void setTimelineRange(float from, float to);

    void setFlexibleParam(AEFragmentInfo.FlexibleTimeParam flexibleParam);
}
