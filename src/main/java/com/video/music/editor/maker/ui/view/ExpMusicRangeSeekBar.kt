/*
 * A MusicRangeSeekBar preset to a duration and range of 0 to 1000 with its own track, progress,
 * secondary and text colours.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet

import com.video.music.editor.maker.R

class ExpMusicRangeSeekBar : MusicRangeSeekBar {

    constructor(context: Context?, attrs: AttributeSet?):super(context, attrs) {
        super.setDuration(1000)
        super.init(0,1000, context)
        bgColor = resources.getColor(R.color.color_403D5E)
        activeColor = resources.getColor(R.color.vepub_progress_n)
        secondaryColor = resources.getColor(R.color.color_903EFF)
        textColor = resources.getColor(R.color.color_5B5E73)
        // Called after textColor is assigned so the new text colour is used.
        updateTextColor()

    }

}
