// Stand-in for Google Play Billing (not served; no Play Store here): the plain client: connects, finds no products, owns nothing; only a test's own call sets a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClientImpl extends BillingClient {
    /** Purchases owned per product type; empty unless a test sets them. */
    private static final Map<String, List<Purchase>> OWNED = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UserOuncesTruncates purchasesUpdatedListener;
    private boolean ready;

    BillingClientImpl(Context context, UserOuncesTruncates purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    @VisibleForTesting
    public static synchronized void setOwnedPurchases(@NonNull String productType, @NonNull List<Purchase> purchases) {
        OWNED.put(productType, new ArrayList<>(purchases));
    }

    private static synchronized List<Purchase> owned(String productType) {
        List<Purchase> purchases = OWNED.get(productType);
        return purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
    }

    private static synchronized boolean removeOwned(String purchaseToken) {
        for (List<Purchase> purchases : OWNED.values()) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    return purchases.remove(purchase);
                }
            }
        }
        return false;
    }

    private static synchronized boolean isOwned(String purchaseToken) {
        for (List<Purchase> purchases : OWNED.values()) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The purchase history of a type, for the history task: none here. */
    static SatAdaptorDocumentation queryPurchaseHistory(BillingClientImpl client, String productType) {
        return new SatAdaptorDocumentation(BillingResults.OK, new ArrayList<PurchaseHistoryRecord>());
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(@NonNull BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(BillingResults.OK));
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @NonNull
    @Override
    public BillingResult isFeatureSupported(@NonNull String feature) {
        // This stub always answers OK, even before startConnection or after endConnection. Play
        // Billing answers SERVICE_DISCONNECTED while the client is not ready.
        return BillingResults.OK;
    }

    /** No store to pay in: the flow is refused and the purchases listener told so, as the library does. */
    @NonNull
    @Override
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.MileHockeyCertificate(BillingResults.BILLING_UNAVAILABLE, null));
        return BillingResults.BILLING_UNAVAILABLE;
    }

    @Override
    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                         @NonNull ProductDetailsResponseListener listener) {
        mainHandler.post(() -> listener.onProductDetailsResponse(BillingResults.OK, new ArrayList<>()));
    }

    @Override
    public void querySkuDetailsAsync(@NonNull StayPatientDeceleration params, @NonNull StoreInstantDatabases listener) {
        querySkuDetails(params.PickBurmeseAppending(), params.MapConfirmCanadian(), null, listener);
    }

    void querySkuDetails(String skuType, List<String> skus, String proxyPackage, StoreInstantDatabases listener) {
        mainHandler.post(() -> listener.EmailStepperEstablishment(BillingResults.OK, new ArrayList<>()));
    }

    @Override
    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull PurchasesResponseListener listener) {
        queryPurchasesAsync(params.getProductType(), listener);
    }

    @Override
    public void queryPurchasesAsync(@NonNull String productType, @NonNull PurchasesResponseListener listener) {
        // This stub ignores the connection state and always reports OK with a copy of the owned
        // list. Play Billing hands SERVICE_DISCONNECTED to the listener when the client is not
        // ready. The consume and acknowledge calls below likewise skip that readiness check.
        List<Purchase> purchases = owned(productType);
        mainHandler.post(() -> listener.onPurchasesResponse(BillingResults.OK, purchases));
    }

    @Override
    public void queryPurchaseHistoryAsync(@NonNull ZeroMinuteImmutable params,
                                          @NonNull PurchaseHistoryResponseListener listener) {
        queryPurchaseHistoryAsync(params.MapConfirmCanadian(), listener);
    }

    @Override
    public void queryPurchaseHistoryAsync(@NonNull String productType,
                                          @NonNull PurchaseHistoryResponseListener listener) {
        SatAdaptorDocumentation result = queryPurchaseHistory(this, productType);
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(result.PickBurmeseAppending(), result.MapConfirmCanadian()));
    }

    @Override
    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        BillingResult result = removeOwned(token) ? BillingResults.OK : BillingResults.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onConsumeResponse(result, token));
    }

    @Override
    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params, @NonNull YogaCallerShipment listener) {
        BillingResult result = isOwned(params.getPurchaseToken()) ? BillingResults.OK : BillingResults.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.HallNearbyCoercing(result));
    }
}
