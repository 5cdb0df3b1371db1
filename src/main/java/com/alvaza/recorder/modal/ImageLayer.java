/*
 * Draws a set of AE fragments onto a custom-drawn image layer on every frame, each fragment
 * playing over its own time window. addFragment builds and prepares a fragment once per info
 * object and returns it as a control handle. draw divides the current time by 1000 and renders
 * each visible fragment whose window contains it. removeFragment and getRecorderConfig take
 * fragments out again. Playback state from PlaybackListener freezes the clock while paused and
 * zeroes offsets on reset. Fragment list access locks this object, except in setPlaybackState and
 * reset.
 */
package com.alvaza.recorder.modal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.models.internal.RenderableTimeLine;
import com.alvaza.recorder.RecorderManager;
import com.alvaza.recorder.RecorderPreviewUtil;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.utils.internal.AEFragmentTimelineBuilder;
import com.alvaza.utils.internal.CustomDrawRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * view or image layer
 *
 */
public class ImageLayer extends PreviewFrame implements PlaybackListener {
    private Paint paint;
    private List<RecorderFragment> fragments;
    /**
     * Filled from the canvas clip on each drawFragments pass and used as the bounds of every
     * fragment's save layer.
     */
    private Rect clipRect = new Rect();
    private long playTime;
    private boolean paused;

    public ImageLayer(ImageObject imageObject, RecorderPreviewUtil previewUtil) {
        super(imageObject, previewUtil);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

        fragments = new ArrayList<>();
        internalFrame.setCustomDrawEnabled(true);
        internalFrame.setRedrawEachFrame(true);
    }


    private void drawFragments(Canvas canvas, double t) {
        canvas.getClipBounds(clipRect);
        for (RecorderFragment fragment : fragments) {
            if (fragment.isVisibility()) {
                // The first time a visible fragment is drawn it is marked initialized. If the
                // recorder is not prepared yet, the current time becomes its offset, so its
                // timeline starts from zero at that moment.
                if (!fragment.initialized) {
                    fragment.initialized = true;
                    if (!RecorderManager.getInstance().isPrepared()) {
                        fragment.offset = t;
                    }
                }
                // Each fragment's offset and start time are subtracted from the original time.
                double ft = t - fragment.offset;
                // Example: offset 12.0, start 1.0, end 3.0 and t 13.5 give ft 1.5, which is inside
                // [1.0, 3.0), so the fragment renders at position 0.5. An open-ended fragment
                // keeps drawing for any ft at or past its start.
                if (ft >= fragment.getStartTime() && (ft < fragment.getEndTime() || fragment.isOpenEnded())) {
                    ft = ft - fragment.getStartTime();

                    drawFragment(canvas, fragment, ft);
                }
            }
        }
    }

    private void drawFragment(Canvas canvas, RenderableTimeLine fragment, double position) {
        // Each fragment renders inside its own saved layer, and restoreToCount undoes whatever it
        // changed, so the next fragment starts from the same canvas state.
        int saveCount = canvas.saveLayer(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom, paint);
        CustomDrawRenderer.prepare(canvas, fragment);
        fragment.render(canvas, (float) position);
        canvas.restoreToCount(saveCount);
    }


    private synchronized RecorderAEFragmentCtrl findFragment(AEFragmentInfo info) {
        RecorderAEFragmentCtrl ctrl = null;
        if (info == null) {
            return null;
        }
        for (int i = 0; i < fragments.size(); i++) {
            // Matches by reference, not equals, so only the exact info object that was added is
            // found.
            if (fragments.get(i).info == info) {
                ctrl = fragments.get(i);
                break;
            }
        }
        return ctrl;
    }

    public synchronized RecorderAEFragmentCtrl addFragment(Context context, AEFragmentInfo info, RecorderAEFragmentCtrl.Parameters params) {
        RecorderAEFragmentCtrl fragmentCtrl = findFragment(info);
        // A null info returns null. An info already present returns its existing fragment without
        // applying the new params, so each info is added at most once.
        if (info != null && fragmentCtrl == null) {
            if (params == null) {
                params = new RecorderAEFragmentCtrl.Parameters();
            }
            AEFragmentTimelineBuilder builder = new AEFragmentTimelineBuilder();
            // The info must be an AEFragmentInfoImpl, or the cast throws ClassCastException.
            RecorderFragment fragment = new RecorderFragment((AEFragmentInfoImpl) info);
            fragment.applyParameters(params);
            // Left uninitialized so the first visible draw can set its offset.
            fragment.initialized = false;
            builder.prepareTimeline(context, fragment, false, null);
            fragment.seekTo(0);
            this.fragments.add(fragment);
            fragmentCtrl = fragment;
        }
        return fragmentCtrl;

    }

    @Override
    public void onProgress(double progress) {

    }

    public synchronized void draw(Canvas canvas, long time) {
        // While paused, playTime keeps its last value, so fragments hold their current frame.
        if (!paused) {
            playTime = time;
        }
        drawFragments(canvas, playTime / 1000F);
    }

    @Override
    public void setPlaybackState(boolean paused, boolean reset) {

        this.paused = paused;
        // On reset, the held time becomes the recorder's record duration and every offset returns
        // to 0. Once unpaused, the next draw overwrites playTime with the passed time.
        if (reset) {
            playTime = RecorderManager.getInstance().getRecordDuration();
            for (RecorderFragment fragment : fragments) {
                fragment.offset = 0;
            }
        }
    }

    public synchronized boolean removeFragment(AEFragmentInfo info) {
        boolean successful = false;
        for (int i = 0; i < fragments.size(); i++) {
            // Removes the first fragment whose info is this exact object; returns false when none
            // matches.
            if (fragments.get(i).info == info) {
                FragmentTimeLine fragment = fragments.get(i);
                fragments.remove(fragment);

                successful = true;
                break;
            }
        }
        return successful;


    }

    public synchronized boolean getRecorderConfig() {
        for (RecorderFragment fragment : fragments) {
            // Releases and drops every fragment, then asks the preview util to render a camera
            // frame; the result is always true.
            fragment.release();
        }
        fragments.clear();
        previewUtil.renderCameraFrame();
        return true;
    }

    public synchronized boolean hasFragments() {
        return fragments.size() > 0;
    }

    /**
     * Not synchronized. Clears the clock and the pause flag and marks every fragment
     * uninitialized, so each gets a fresh offset on its next visible draw if the recorder is not
     * prepared.
     */
    public void reset() {
        playTime = 0;
        paused = false;
        for (RecorderFragment fragment : fragments) {
            fragment.initialized = false;
        }
    }
}
