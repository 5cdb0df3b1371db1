/*
 * Runs Runnables one at a time on a single-thread pool whose work queue is a
 * PriorityBlockingQueue, so queued entries are taken in their natural order. shutdown drops the
 * pool and execute lazily builds a new one, so the object stays usable afterwards.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail.thumb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public static final String TAG = "ThreadPool";
    public ExecutorService executor;
    public int corePoolSize = 1;
    public int maxPoolSize = 1;
    public int keepAliveSeconds = 30;

    public TaskExecutor() {
        ensureExecutor();
    }

    public final void ensureExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(
                    corePoolSize,
                    maxPoolSize,
                    keepAliveSeconds,
                    TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(),
                    new ThreadPoolExecutor.DiscardOldestPolicy()
            );
        }
    }

    public void execute(Runnable task) {
        ensureExecutor();
        executor.execute(task);
    }

    public void shutdown() {
        if (executor != null) {
            // shutdownNow interrupts the running task and discards the queued ones.
            executor.shutdownNow();
            executor = null;
        }
    }
}
