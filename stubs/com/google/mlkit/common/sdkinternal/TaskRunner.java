// Stand-in for ML Kit internals (not served): the background executor ML Kit work runs on.
package com.google.mlkit.common.sdkinternal;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "mlkit-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
