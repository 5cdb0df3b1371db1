/*
 * Control for a filter effect on the recorder. The config, range and id setters change the effect,
 * and the first two return its resulting info.
 */
package com.alvaza.recorder.api;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.VisualFilterConfig;

/**
 * A filter effect applied to the camera preview while recording.
 */
public interface RecorderFilterEffectCtrl extends RecorderResourceCtrlBase {
    EffectInfo getEffectInfo();

    EffectInfo setFilterConfig(VisualFilterConfig config);

    void setFilterId(int filterId);

    EffectInfo setTimelineRange(float from, float to);
}
