/*
 * Thread factory that creates threads through the platform default factory and names each one with
 * a fixed prefix and a rising counter.
 */
package com.android.billingclient.api;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrashIssuedEndpoints implements ThreadFactory {
    public final ThreadFactory ButtLearnedSynthesis = Executors.defaultThreadFactory();
    public final AtomicInteger StyleHundredHighlighting = new AtomicInteger(1);

    public TrashIssuedEndpoints(BillingClientImpl tmp) {}

    @Override
    public final Thread newThread(Runnable r) {
        Thread newThread = this.ButtLearnedSynthesis.newThread(r);
        // The counter starts at 1, so threads are named PlayBillingLibrary-1, then
        // PlayBillingLibrary-2; getAndIncrement keeps numbers distinct across concurrent callers.
        newThread.setName("PlayBillingLibrary-" + this.StyleHundredHighlighting.getAndIncrement());
        return newThread;
    }
}
