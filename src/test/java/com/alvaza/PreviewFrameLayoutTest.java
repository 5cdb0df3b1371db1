/*
 * Measures a PreviewFrameLayout under AT_MOST limits and checks that it keeps the set ratio by
 * shrinking one side only. In the square case 1080 / (16/9) = 607.5, and the layout makes that 608
 * for the height. In the wide case 1080 × 9/16 = 607.5 likewise gives 608, this time for the
 * width.
 */
package com.alvaza;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.alvaza.base.lib.ui.PreviewFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The preview frame keeps the video's ratio inside the space it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewFrameLayoutTest {

    /**
     * The frame has no attribute set and no parent, so only the ratio and the two AT_MOST limits
     * decide its measured size.
     */
    private static int[] measure(double ratio, int width, int height) {
        PreviewFrameLayout frame = new PreviewFrameLayout(RuntimeEnvironment.getApplication(), null);
        frame.setAspectRatio(ratio);
        frame.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        return new int[]{frame.getMeasuredWidth(), frame.getMeasuredHeight()};
    }

    @Test
    public void wideVideoInSquareSpaceShrinksItsHeight() {
        int[] size = measure(16 / 9.0, 1080, 1080);
        assertEquals(1080, size[0]);
        assertEquals(608, size[1]);
    }

    @Test
    public void tallVideoInWideSpaceShrinksItsWidth() {
        int[] size = measure(9 / 16.0, 1920, 1080);
        assertEquals(608, size[0]);
        assertEquals(1080, size[1]);
    }
}
