package com.bribeza.yolohttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background threads the requests run on.
 */
public final class AsapLiteralDelegate {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AsapLiteralDelegate() {
    }

    public static ExecutorService YogaCallerShipment() {
        return EXECUTOR;
    }
}
