/*
 * Adds drawing onto a Canvas at a given time, plus a duration, to a fragment timeline.
 */
package com.alvaza.models.internal;

import com.alvaza.graphics.Canvas;
import com.alvaza.models.AEFragmentInfo;

public interface RenderableTimeLine extends AEFragmentInfo.TimeLine {
    void render(Canvas canvas, float time);

    float getDuration();
}
