package com.android.billingclient.api;

public final class FailureRunnable implements Runnable {
    public final PlaysRestoreThousands listener;

    public FailureRunnable(PlaysRestoreThousands listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Reports a fixed result with a null second argument to the held listener; nothing else
        // runs.
        this.listener.FailSomaliOfficial(HelpProfileObservation.AsapLiteralDelegate, null);
    }
}
