/*
 * Runs tasks on two shared pools built once in the static initializer. execute uses a pool of 4
 * core and 5 max threads, and executeEx one of 8 core and 12 max. Each pool has its own 100-slot
 * queue, and both share one thread factory. Tasks that arrive when a queue is full and its pool is
 * at max are dropped by the no-op rejection handler. ThreadPoolRunnable reports start, progress
 * and end back to the main thread through a Handler.
 */
package com.alvaza.base.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池的封装
 */
public class ThreadPoolUtils {
    /**
     * 空闲线程的存活时间
     */
    private static int keepAliveSeconds = 2;
    /**
     * ThreadPoolExecutor adds threads past the core size only when the queue is full. The main
     * pool therefore runs 4 threads until 100 tasks are waiting, then adds a 5th.
     */
    private static BlockingQueue<Runnable> mainQueue = new ArrayBlockingQueue<>(100);
    private static BlockingQueue<Runnable> backgroundQueue = new ArrayBlockingQueue<>(100);
    private static ThreadPoolExecutor executor;
    private static ThreadPoolExecutor executorEx;
    /**
     * One counter serves both pools, so thread names are numbered in a single sequence across
     * them.
     */
    private static final AtomicInteger threadCount = new AtomicInteger();

    private static ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "VE thread pool-" + getThreadCount().getAndIncrement());
        }
    };
    /**
     * The caller gets no exception or signal when a task is dropped.
     */
    private static RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            // rejected tasks are dropped silently
        }
    };
    static {
        // The 2-second keep-alive applies only to threads above the core size.
        executor = new ThreadPoolExecutor(4, 5, keepAliveSeconds,
                TimeUnit.SECONDS, mainQueue, threadFactory, rejectHandler);
        executorEx = new ThreadPoolExecutor(8, 12, keepAliveSeconds,
                TimeUnit.SECONDS, backgroundQueue, threadFactory, rejectHandler);
    }


    private ThreadPoolUtils() {

    }

    public static AtomicInteger getThreadCount() {
        return threadCount;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void executeEx(Runnable runnable) {
        executorEx.execute(runnable);
    }

    /**
     * 线程池运行
     */
    public static abstract class ThreadPoolRunnable implements Runnable {
        private boolean running = false;
        /**
         * The handler is bound to the main looper, so onStart, onEnd and onprogressUpdate run on
         * the UI thread whichever thread builds the runnable.
         */
        public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                // Message 0 calls onStart, 1 clears running and calls onEnd, and 2 delivers
                // progress. Returning false leaves the handler's own handleMessage to run as well.
                int what = message.what;
                if (what == 0) {
                    onStart();
                } else if (what == 1) {
                    setRunning(ThreadPoolRunnable.this, false);
                    onEnd();
                } else if (what == 2) {
                    // publishProgress stores a boxed Integer, which is turned back into an int
                    // through its string form.
                    onprogressUpdate(Integer.parseInt(message.obj.toString()));
                }
                return false;
            }

        });

        public static boolean setRunning(ThreadPoolRunnable runnable, boolean running) {
            runnable.running = running;
            return running;
        }

        public void onStart() {
        }

        public abstract void onBackground();

        public void onEnd() {
        }

        public void onprogressUpdate(int apckey) {

        }

        public final void publishProgress(int apckey) {
            // Progress is posted only while running is true, so calls made after message 1 is
            // handled are dropped.
            if (running) {
                Message message = handler.obtainMessage(2);
                message.obj = apckey;
                message.sendToTarget();
            }
        }

        /**
         * running is set before any message is posted, so publishProgress calls made inside
         * onBackground get through. Messages to the one handler are handled in the order they were
         * posted: start, then progress, then end. If onBackground throws, message 1 is never sent
         * and running stays true.
         */
        public void run() {
            running = true;
            handler.sendEmptyMessage(0);
            onBackground();
            handler.sendEmptyMessage(1);
        }

    }
}
