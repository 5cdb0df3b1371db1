package com.bribeza.yolohttp.http;

import okhttp3.Interceptor;

/**
 * Settings of the request client: connect, read and write timeouts in milliseconds and an optional
 * extra interceptor.
 */
public class MapConfirmCanadian {
    public long PickBurmeseAppending;
    public long MapConfirmCanadian;
    public long YogaCallerShipment;
    public Interceptor EmailStepperEstablishment;
}
