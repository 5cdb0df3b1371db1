/*
 * Declares an empty final class that holds no state or behavior.
 */
package com.android.billingclient;

public final class BillingClientMarker {
}
