package com.video.music.editor.maker;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadow of ViewAnimator that implements nothing, so ViewAnimator's own code runs as on a device.
 * Robolectric's ShadowViewAnimator keeps the shown child in a field of its own and never sets
 * ViewAnimator's, which ViewSwitcher.getNextView reads: TextSwitcher.setText then always wrote the
 * second child and flipped which child showed, so every second label showed the other, stale child.
 */
@Implements(ViewAnimator.class)
public class ViewAnimatorAsOnADevice extends ShadowViewGroup {
}
