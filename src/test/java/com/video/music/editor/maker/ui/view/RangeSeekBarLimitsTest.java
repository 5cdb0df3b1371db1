/*
 * Drives RangeSeekBar's thumbs without real touch dispatch. Each drag sets pressedThumb and
 * activePointerId, then passes a single move event to updateThumbPosition. Every drag starts from
 * the values the previous one left, so the four steps in the test must run in this order.
 */
package com.video.music.editor.maker.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Dragging the music range seek bar's thumbs: a thumb cannot come closer to the other than the
 * minimum gap the duration sets (1% of it, 500..4000 ms).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RangeSeekBarLimitsTest {

    private void drag(RangeSeekBar bar, RangeSeekBar.Thumb thumb, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 50, 0);
        // These two fields are set by hand in place of a DOWN event; the pointer id comes from the
        // event itself so updateThumbPosition can find it.
        bar.pressedThumb = thumb;
        bar.activePointerId = event.getPointerId(0);
        bar.updateThumbPosition(event);
        event.recycle();
    }

    @Test
    public void thumbsKeepTheMinimumGap() {
        Application app = RuntimeEnvironment.getApplication();
        RangeSeekBar bar = new RangeSeekBar(app, null);
        bar.init(0, 60000, app);
        bar.setDuration(60000);
        bar.enableRangeMode();
        // Measured and laid out at 1000 by 100 px, so the x values passed to drag span the bar's
        // width.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 100);
        // 1% of the 60000 ms duration is 600, which lies inside the 500 to 4000 ms range.
        assertEquals(600, bar.minDistance);

        // The start thumb dragged to the end stops 600 ms before the end thumb.
        drag(bar, RangeSeekBar.Thumb.MIN, 1000);
        // 60000 minus the 600 gap gives 59400.
        assertEquals(59400, bar.getSelectedMinValue());

        // The end thumb dragged to the start stops 600 ms after the start thumb.
        drag(bar, RangeSeekBar.Thumb.MAX, 0);
        // With the start thumb at 59400, the end thumb cannot go below 59400 + 600 = 60000, so it
        // stays put.
        assertEquals(60000, bar.getSelectedMaxValue());

        // Both thumbs move freely where the gap allows.
        drag(bar, RangeSeekBar.Thumb.MIN, 0);
        // Once the end thumb is at 60000, the start thumb is free to return to 0.
        assertEquals(0, bar.getSelectedMinValue());
        drag(bar, RangeSeekBar.Thumb.MAX, 0);
        // With the start thumb at 0, the end thumb stops at 0 + 600 = 600.
        assertEquals(600, bar.getSelectedMaxValue());
    }
}
