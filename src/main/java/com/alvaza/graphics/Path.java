/*
 * Every new path takes the next value of a shared atomic counter, so handles are unique across
 * threads and start at 1.
 */
package com.alvaza.graphics;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The SDK's Path, drawn with the platform's graphics. nativePtr is the handle the engine's
 * renderer knows this path by.
 */
public class Path extends android.graphics.Path {

    private static final AtomicLong HANDLES = new AtomicLong();

    public final long nativePtr = HANDLES.incrementAndGet();
}
