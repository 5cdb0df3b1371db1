package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class ClientCallTask implements Callable {
    public final MileHockeyCertificate client;
    public final PlaysRestoreThousands listener;
    public final String productType;

    public ClientCallTask(MileHockeyCertificate client, String str, PlaysRestoreThousands listener) {
        this.client = client;
        this.productType = str;
        this.listener = listener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // The returned value is kept in a local but never used; the listener is notified
        // afterwards regardless of its content.
        SatAdaptorDocumentation result = MileHockeyCertificate.AwayPercentAnniversary(this.client, this.productType);
        this.listener.FailSomaliOfficial(com.android.billingclient.PickBurmeseAppending(), com.android.billingclient.MapConfirmCanadian());
        return null;
    }
}
