package com.alvaza.utils.internal;

/**
 * Serializes acquire and release on one private lock so that pool state is never touched by two
 * threads at once.
 */
public class SynchronizedPool<T> extends Pool<T> {
    private final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T element) {
        synchronized (lock) {
            return super.release(element);
        }
    }
}
