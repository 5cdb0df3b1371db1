/*
 * Drives two kinds of page-load progress display. With a ProgressBar, updateProgress animates the
 * bar's progress and fades it out at 100. With a plain view and maxWidth, addProgress queues width
 * targets and a Handler tick loop grows the view's width toward them. The two modes use separate
 * constructors and separate fields, but share the running flag, which marks a fade or a tick loop
 * in progress. In the width mode, values and steps are parallel lists and index is the next entry
 * to use; each tick runs one applyWidth step and then posts the next tick.
 */
package com.telsavio.telsavio.ad.ui.browser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bribeza.storage.StorageLog;

import java.util.ArrayList;
import java.util.List;

public class ProgressController
{

    /**
     * The message code for one animation tick; both initHandler and addProgress use only this
     * value.
     */
    public static final int MSG_PROGRESS_TICK = 18;

    /**
     * Created only by initHandler and bound to the Looper of the thread that calls it, so the view
     * constructor must run on a thread with a Looper. Ticks then run on that same thread.
     */
    public Handler handler;

    public View view;

    /**
     * Width in pixels that the current segment grows toward. It starts at 0, so the first tick
     * takes the first queued target at once.
     */
    public int currentTarget = 0;

    /**
     * Pixels per tick for the current segment, taken from steps.
     */
    public int stepSize = 0;

    /**
     * Last width computed by applyWidth, compared with currentTarget and maxWidth.
     */
    public int currentWidth = 0;

    /**
     * Ticks taken so far. It is never reset, so widths keep growing across segments.
     */
    public int hitCount = 0;

    public ProgressBar progressBar;

    public int targetWidth = 10;

    /**
     * The view's height is heightFactor * 3 pixels, so the default of 3 gives 9.
     */
    public int heightFactor = 3;

    public boolean running = false;

    /**
     * Full width in pixels. A progress of 100 maps to it, and reaching it hides the view once the
     * queue is used up.
     */
    public int maxWidth = 0;

    /**
     * Next position in values and steps to use. When it equals values.size(), every queued target
     * has been taken.
     */
    public int index = 0;

    /**
     * Queued target widths, each paired with the step stored at the same position in steps.
     */
    public List<Integer> values = new ArrayList<>();
    public List<Integer> steps = new ArrayList<>();

    public ProgressController(ProgressBar progressBar)
    {
        this.progressBar = progressBar;
    }

    /**
     * This constructor is needed before addProgress can be used, since it creates the handler; the
     * ProgressBar constructor leaves handler and view null.
     */
    public ProgressController(View view, int maxWidth)
    {
        // initHandler runs before view is set. This works because the handler reads view only when
        // a tick arrives, and the first tick is posted later by addProgress.
        initHandler();
        this.maxWidth = maxWidth;
        this.view = view;
    }

    public final void initHandler()
    {
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                if (msg.what == MSG_PROGRESS_TICK)
                {

                    // Once the current target is reached, take the next queued target and step
                    if (currentWidth >= currentTarget)
                    {
                        // When every queued target has been used, the tick loop stops, and the bar
                        // is hidden only if the width reached maxWidth.
                        if (values.size() == index)
                        {
                            if (currentWidth >= maxWidth)
                            {
                                view.setVisibility(View.INVISIBLE);
                            }
                            running = false;
                            return;
                        }
                        currentTarget = values.get(index);
                        stepSize = steps.get(index);
                        index++;
                    }

                    // Passes the view's current layout width as the limit. The view is resized
                    // only when the new width is at least the current one, so it never shrinks.
                    applyWidth(stepSize, view.getLayoutParams().width);

                    StorageLog.logVerbose("zzzzz",
                            "send 100 " + stepSize);

                    // Sends the next tick 1 ms later, so each tick moves the width by one step
                    // until it reaches currentTarget.
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, 1);
                }
            }
        };
    }

    /**
     * After a fade the bar is GONE at alpha 0, so both must be restored here before another load
     * is displayed.
     */
    public void show()
    {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1f);
    }

    public void release()
    {
        if (values != null)
        {
            values.clear();
            values = null;
        }

        if (steps != null)
        {
            steps.clear();
            steps = null;
        }

        view = null;

        if (handler != null)
        {
            // Drops any posted tick, so no tick runs after view has been set to null.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    public ProgressController setHeightFactor(int heightFactor)
    {
        this.heightFactor = heightFactor;
        return this;
    }

    public void updateProgress(int progress)
    {
        // Read before any change, so the animation starts from where the bar stands now.
        int currentProgress = progressBar.getProgress();
        // The running flag lets only the first report of 100 or more start the fade; later reports
        // animate normally.
        if (progress >= 100 && !running)
        {
            running = true;
            progressBar.setProgress(progress);
            animateFade(progressBar.getProgress());
        }
        else
        {
            // Animates from the bar's current value, so a report lower than that value moves the
            // bar backward.
            animateProgress(progress, currentProgress);
        }
    }

    public void addProgress(int progress)
    {
        // Values outside 1..100 are dropped, so neither zero nor overflow can be added to the
        // queue.
        if (progress > 100 || progress <= 0)
        {
            return;
        }

        // Turns a percentage into a width; for example, 50 with maxWidth 400 gives 200.
        targetWidth = progress * maxWidth / 100;
        int from = 0;
        int to = targetWidth;
        int size = 0;
        int interval = 2;
        if (values.size() != 0)
        {
            // Each new segment starts where the last queued target ended.
            from = values.get(values.size() - 1);
        }

        // For example, maxWidth 400 with calls of 50 and then 100 gives the segments 0 to 200 and
        // 200 to 400. Each has size 200 and interval 4.
        size = to - from;

        if (size > 100)
        {
            // Longer segments get bigger steps; for example, size 300 gives an interval of 6,
            // while size 100 or less keeps 2.
            interval = (int) ((size * 2) / 100.0);
        }

        values.add(to);
        steps.add(interval);

        // Only a call made while nothing is running starts the tick loop. Other calls just extend
        // the queue, and the loop picks up the new targets when it reaches its current one.
        if (!running)
        {
            running = true;
            handler.sendEmptyMessage(MSG_PROGRESS_TICK);
        }
    }

    public final void animateProgress(int progress, int currentProgress)
    {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar,
                "progress",
                currentProgress,
                progress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * The maxWidth parameter hides the field and holds the view's current layout width. hitCount
     * is incremented only after the width is computed, so the first tick gives 0, and with step 4
     * the 50th tick gives 200.
     */
    public final void applyWidth(int step, int maxWidth)
    {
        // The step is capped at 9 per tick, whatever the interval said.
        if (step > 9)
        {
            step = 9;
        }
        // The width grows with hitCount, not by adding to the previous width, so a change in step
        // size also changes the widths already reached.
        currentWidth = hitCount * step;
        if (currentWidth >= maxWidth)
        {
            // Sets the width exactly, with height heightFactor * 3. These are LinearLayout params,
            // which suits a view whose parent is a LinearLayout.
            view.setLayoutParams(new LinearLayout.LayoutParams(currentWidth,
                    heightFactor * 3));
        }
        else
        {
            StorageLog.logVerbose("zzzzz",
                    "hit " + currentWidth + "---" + maxWidth);
        }

        hitCount++;
    }

    /**
     * Fades alpha from 1 to 0 over 1500 ms while the update listener carries the progress to 100.
     * When it ends, the bar is reset and hidden.
     */
    public final void animateFade(final int currentProgress)
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressBar,
                "alpha",
                1f,
                0f);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float v = animation.getAnimatedFraction();
                // Moves the progress from currentProgress up to 100 while the alpha fades; for
                // example, 80 at half the fade gives 90.
                progressBar.setProgress((int) ((currentProgress + ((100 - currentProgress) * v))));
            }
        });
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                // Resetting running lets the next page load start a new fade.
                running = false;

            }
        });
        animator.start();
    }
}
