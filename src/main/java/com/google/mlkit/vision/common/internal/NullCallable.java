/*
 * Stateless Callable whose call returns null, so the single shared INSTANCE can be reused.
 */
package com.google.mlkit.vision.common.internal;

import java.util.concurrent.Callable;

public final class NullCallable implements Callable {
    public static final NullCallable INSTANCE = new NullCallable();

    public final Object call() {
        return null;
    }
}
