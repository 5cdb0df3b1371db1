/*
 * Holds one cached thread pool for the whole process, which makes threads on demand and reuses
 * idle ones for requests.
 */
package com.bribeza.yolohttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background threads the requests run on.
 */
public final class RequestExecutor {

    /**
     * Idle threads end after 60 seconds, so the pool holds no threads while no request runs.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private RequestExecutor() {
    }

    public static ExecutorService get() {
        return EXECUTOR;
    }
}
