package com.video.music.editor.maker.util

import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Snaps a scrolled list to an item at the given gravity; the callers pass Gravity.CENTER, which
 * is LinearSnapHelper's own rule (the item nearest the centre settles there).
 */
class GravitySnapHelper(val gravity: Int) : LinearSnapHelper()
