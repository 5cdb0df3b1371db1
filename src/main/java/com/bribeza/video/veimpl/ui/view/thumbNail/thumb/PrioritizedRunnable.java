/*
 * Wraps a Task so a priority queue can order it by how close its player time lies to the shared
 * playback progress. Each comparison recomputes both priorities from the static playerProgress,
 * which setPlayerProgress updates. The order therefore follows the progress at the moment of
 * comparison. Ties fall back to the earlier timeInThumbVideo.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail.thumb;

public class PrioritizedRunnable implements Runnable, Comparable<PrioritizedRunnable> {
    public static final String TAG = "RunnablePriority";
    /**
     * Static, so one value is shared by every instance and feeds every computePriority call.
     */
    public static int playerProgress; // ms
    public final float nearThreshold = 20 * 1000;  //同屏
    public final float farThreshold = 60 * 1000; //远离
    public final int midPriority = 2; //中等级别
    public final int priorityScale = 8; //最高级别

    public int priority;
    public int timeInThumbVideo; //ms
    public int timeInPlayer; //ms
    public int duration; //ms
    public Task task;

    public PrioritizedRunnable(int timeInThumbVideo, int duration, Task task, int timeInPlayer) {
        this.task = task;
        this.timeInThumbVideo = timeInThumbVideo;
        this.duration = duration;
        this.timeInPlayer = timeInPlayer;
    }

    public static void setPlayerProgress(int mTimeInPlayer) {
        PrioritizedRunnable.playerProgress = mTimeInPlayer;
    }

    /**
     * Recomputes the priority on each call and caches it in priority, which toString then reports.
     */
    public final int getPriority() {
        priority = computePriority();
        return priority;
    }

    @Override
    public int compareTo(PrioritizedRunnable runnable) {
        int p1 = getPriority();
        int p2 = runnable.getPriority();
        if (p1 < p2) {
            return 1;
        } else if (p1 > p2) {
            return -1;
        }
        if (timeInThumbVideo > runnable.timeInThumbVideo) {
            return 1;
        } else if (timeInThumbVideo < runnable.timeInThumbVideo) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * A timeInPlayer of 0 always yields 1. Otherwise take the offset from playerProgress. For an
     * offset of 5000, 10 - (5000/20000)*8 gives 8. An offset of 0 gives 10, and an offset just
     * under 20000 truncates to 2. From 20000 up to 60000 the result is midPriority (2), and beyond
     * that it is 1.
     */
    public final int computePriority() {
        if (timeInPlayer != 0) {
            float offset = Math.abs(playerProgress - timeInPlayer);
            if (offset < nearThreshold)
                return (int) ((priorityScale + 2) - ((offset / nearThreshold) * priorityScale)); //2+8-8 , 2+8-0
            else if (offset < farThreshold)
                return midPriority;
        }
        return 1;
    }

    @Override
    public void run() {
        // A null task makes run a no-op.
        if (task != null) {
            task.run();
        }
    }

    @Override
    public String toString() {
        return "RunnablePriority{" +
                "mPriority=" + priority +
                ", mTimeInVirtualThumbVideo=" + timeInThumbVideo +
                ", nTimeInPlayer=" + timeInPlayer +
                ", mPlayerProgress=" + playerProgress +
                '}';
    }
}
