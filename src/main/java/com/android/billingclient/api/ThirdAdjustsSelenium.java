/*
 * Holds a Context with an inner RanRepliesInserting built in the constructor, and forwards calls
 * to that inner object, passing the stored Context where needed. The first constructor gives the
 * inner object no listeners, while the second passes the purchase update and alternate billing
 * listeners on.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

public final class ThirdAdjustsSelenium {
    public final Context PickBurmeseAppending;
    public final RanRepliesInserting MapConfirmCanadian;

    public ThirdAdjustsSelenium(Context context, LabShadingMultidimensional multidimensional) {
        this.PickBurmeseAppending = context;
        // Both listener slots are null here.
        this.MapConfirmCanadian = new RanRepliesInserting(this, null, null);
    }

    public ThirdAdjustsSelenium(Context context, UserOuncesTruncates purchasesUpdatedListener, JoinSignerProduction alternateBillingListener) {
        this.PickBurmeseAppending = context;
        this.MapConfirmCanadian = new RanRepliesInserting(this, purchasesUpdatedListener, alternateBillingListener, null);
    }

    /** Returns the internal {@link RanRepliesInserting}. */
    public static RanRepliesInserting PickBurmeseAppending(ThirdAdjustsSelenium selenium) {
        return selenium.MapConfirmCanadian;
    }

    public final void EmailStepperEstablishment() {
        MapConfirmCanadian.EmailStepperEstablishment(PickBurmeseAppending);
    }

    /** Always returns null; the multidimensional argument of the constructor is not kept. */
    @Nullable
    public final LabShadingMultidimensional MapConfirmCanadian() {
        // The static call's result is discarded, and the return stays null either way.
        RanRepliesInserting.PickBurmeseAppending(MapConfirmCanadian);
        return null;
    }

    /** Passes a filter for purchase update and alternative billing actions to the inner instance. */
    public final void MileHockeyCertificate() {
        // One filter carries both actions, so the inner object gets them in a single call.
        IntentFilter purchasesUpdatedFilter =
                new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        purchasesUpdatedFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
        MapConfirmCanadian.YogaCallerShipment(PickBurmeseAppending, purchasesUpdatedFilter);
    }

    @Nullable
    public final UserOuncesTruncates YogaCallerShipment() {
        // Reads the listener through a static accessor on the inner object, and may return null.
        return RanRepliesInserting.MapConfirmCanadian(MapConfirmCanadian);
    }
}
