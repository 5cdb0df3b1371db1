/*
 * Runnable that, when run, passes the fixed SERVICE_TIMEOUT result to the callback given at
 * construction, on whichever thread runs it.
 */
package com.android.billingclient.api;

public final class ZipBearingSchedule implements Runnable {

    public final YogaCallerShipment ButtLearnedSynthesis;

    public ZipBearingSchedule(YogaCallerShipment yogaCallerShipment) {
        this.ButtLearnedSynthesis = yogaCallerShipment;
    }

    @Override
    public final void run() {
        this.ButtLearnedSynthesis.HallNearbyCoercing(BillingResults.SERVICE_TIMEOUT);
    }
}
