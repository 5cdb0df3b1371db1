// Stand-in for Google Play Billing (not served; no Play Store here): the fixed results the client hands out.
package com.android.billingclient.api;

final class BillingResults {
    static final BillingResult OK = of(BillingClient.BillingResponseCode.OK, "");
    static final BillingResult SERVICE_TIMEOUT =
            of(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.");
    static final BillingResult BILLING_UNAVAILABLE =
            of(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available here.");
    static final BillingResult ITEM_NOT_OWNED =
            of(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");

    private BillingResults() {
    }

    private static BillingResult of(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }
}
