/*
 * Sets up the parent seek bar with a duration of 1000 and a range of 0 to 1000, then replaces its
 * background, range, progress and text colors with app resources.
 */
package com.video.music.editor.maker.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.video.music.editor.maker.R;

public class ExpRangeSeekBar extends RangeSeekBar {

    public ExpRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setDuration(1000);
        super.init(0,1000, context);
        backgroundColor = getResources().getColor(R.color.color_403D5E);
        rangeColor = getResources().getColor(R.color.vepub_progress_n);
        progressColor = getResources().getColor(R.color.color_903EFF);
        textColor = getResources().getColor(R.color.color_5B5E73);
        // Called only after textColor has been assigned.
        updateTextColor();
    }
}
