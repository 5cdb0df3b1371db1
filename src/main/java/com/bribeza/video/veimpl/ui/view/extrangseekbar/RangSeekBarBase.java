/*
 * Base view for range seek bars: shared thumb flags, fixed sizes, a padding value and the listener
 * interfaces that range views report through; it draws nothing itself.
 */
package com.bribeza.video.veimpl.ui.view.extrangseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangSeekBarBase extends View {
    public static final int NONE = 0;
    public static final int MIN = 1;
    public static final int MAX = 2;
    /**
     * MIN and MAX are bit flags, so BOTH is 3 and either can be tested with a bitwise AND.
     */
    public static final int BOTH = MIN | MAX;

    public final int thumbRadius = 5;
    public final int minWidth = 120;
    public int padding = 5;

    public RangSeekBarBase(Context context) {
        super(context);
    }

    public RangSeekBarBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangSeekBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the attribute constructors raise padding to 30; a view built with a Context alone
        // keeps 5.
        padding = 30;
    }

    public boolean isNear(float x, int thumb) {
        // A touch is near a thumb when it lies within 50 pixels on either side.
        return Math.abs(x - thumb) < 50;
    }

    public int getpadding() {
        return padding;
    }

    public interface SeekCallback {
        void onStop();
    }

    public interface RangeChangeListener {
        void onRangeChanged(long start, long end, int touchType);
    }

    public interface RangeSeekListener {
        void onRangeChanged(long start, long end, long total);

        void onProgress(long progress);

        boolean onPointerDown(int where);
    }
}
