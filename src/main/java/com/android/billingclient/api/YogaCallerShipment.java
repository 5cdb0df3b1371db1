/*
 * Callback interface that receives a single BillingResult through its one method.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface YogaCallerShipment {

  void HallNearbyCoercing(@NonNull BillingResult billingResult);
}
