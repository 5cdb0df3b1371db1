/*
 * Runs ML work off the calling thread through one lazily created instance that owns a Handler on
 * its own looper thread, which postDelayed uses. submit and execute instead pass work to a shared
 * static executor. submit pairs the callable with a TaskCompletionSource and returns that source's
 * task. submitWithTask builds on submit to flatten a callable that returns a task.
 */
package com.google.mlkit.common.sdkinternal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.mlkit_common.zza;
import com.google.android.gms.internal.mlkit_common.zzbc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

@KeepForSdk
public class MLTaskExecutor {
    @GuardedBy("lock")
    @Nullable
    public static MLTaskExecutor instance;
    public static final Object lock = new Object();
    public Handler handler;

    @NonNull
    @KeepForSdk
    public static MLTaskExecutor getInstance() {
        synchronized (lock) {
            // Creating the instance inside the lock means concurrent first callers share one
            // instance and one handler thread.
            if (instance == null) {
                Looper looper;
                HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
                // The thread must be started before getLooper, which returns null for a thread
                // that is not yet running.
                handlerThread.start();
                looper = handlerThread.getLooper();
                instance = new MLTaskExecutor(looper);
            }
            return instance;
        }
    }

    public MLTaskExecutor(Looper looper) {
        this.handler = new zza(looper);
    }

    public static Handler handlerOf(MLTaskExecutor executor) {
        return executor.handler;
    }

    @NonNull
    @KeepForSdk
    public <ResultT> Task<ResultT> submit(@NonNull Callable<ResultT> callable) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        execute(new AwakePersonExposure(callable, taskCompletionSource));
        return taskCompletionSource.getTask();
    }

    @KeepForSdk
    public void execute(@NonNull Runnable runnable) {
        // Work goes to the shared executor from getExecutor, not to this instance's handler.
        getExecutor().execute(runnable);
    }

    @NonNull
    @KeepForSdk
    public static Executor getExecutor() {
        return zzh.INSTANCE;
    }

    @KeepForSdk
    @NonNull
    public Handler getHandler() {
        return this.handler;
    }

    @KeepForSdk
    public void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        this.handler.postDelayed(runnable, delayMillis);
    }

    // Runs the callable on the executor and unwraps the task it returns.
    @NonNull
    @KeepForSdk
    public <ResultT> Task<ResultT> submitWithTask(@NonNull Callable<Task<ResultT>> callable) {
        // The continuation returns the inner task from the outer result, so the returned task
        // follows the callable's own task; if the outer task failed, getResult throws and the
        // continued task fails too.
        return submit(callable).continueWithTask(zzbc.zza(), Task::getResult);
    }
}
