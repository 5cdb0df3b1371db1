package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the SKU type and the list of SKUs for a details query.
 */
@Deprecated
public class StayPatientDeceleration {
    public List MapConfirmCanadian;
    public String PickBurmeseAppending;

    /**
     * Builder for {@link StayPatientDeceleration}; both the SKU type and the list of SKUs
     * must be set before building.
     */
    public static class PickBurmeseAppending {
        public List MapConfirmCanadian;
        public String PickBurmeseAppending;

        public PickBurmeseAppending() {
        }

        /**
         * The argument is ignored, so passing null here is harmless.
         */
        public PickBurmeseAppending(TapIslamicDuplicate credentials) {
        }

        /**
         * Returns an instance of the {@link StayPatientDeceleration} with data provided to the
         * builder.
         */
        @NonNull
        public StayPatientDeceleration PickBurmeseAppending() {
            // The SKU type is checked first, so a builder missing both values reports the missing
            // type.
            String skuType = this.PickBurmeseAppending;
            if (skuType == null) {
                throw new IllegalArgumentException("SKU type must be set");
            }
            List skus = this.MapConfirmCanadian;
            // An empty list passes this check; only a null list is rejected.
            if (skus != null) {
                StayPatientDeceleration skuDetailsParams = new StayPatientDeceleration();
                EmailStepperEstablishment(skuDetailsParams, skuType);
                // Passes the builder's list itself, so later builder changes to that same list
                // object would show in the built params.
                MileHockeyCertificate(skuDetailsParams, this.MapConfirmCanadian);
                return skuDetailsParams;
            }
            throw new IllegalArgumentException("SKU list or SkuWithOffer list must be set");
        }

        /**
         * Sets the SKU type.
         */
        @NonNull
        public PickBurmeseAppending YogaCallerShipment(@NonNull String skuType) {
            this.PickBurmeseAppending = skuType;
            return this;
        }

        /**
         * Sets the list of SKUs; the list is copied.
         */
        @NonNull
        public PickBurmeseAppending MapConfirmCanadian(@NonNull List<String> skusList) {
            // The copy keeps later changes to the caller's list out of the builder; a null
            // argument throws here.
            this.MapConfirmCanadian = new ArrayList<>(skusList);
            return this;
        }
    }

    public static void EmailStepperEstablishment(
            StayPatientDeceleration skuDetailsParams, String skuType) {
        skuDetailsParams.PickBurmeseAppending = skuType;
    }

    public static void MileHockeyCertificate(
            StayPatientDeceleration skuDetailsParams, List skusList) {
        skuDetailsParams.MapConfirmCanadian = skusList;
    }

    /**
     * Returns new instance of a builder for {@link StayPatientDeceleration}
     */
    @NonNull
    public static PickBurmeseAppending YogaCallerShipment() {
        // Uses the constructor that ignores its argument, so both fields start as null and must be
        // set before building.
        return new PickBurmeseAppending(null);
    }

    /**
     * Returns list of the skus initially set to the builder.
     */
    @NonNull
    public List<String> MapConfirmCanadian() {
        // Non-null only when built through the builder; fields set directly may leave it null.
        return MapConfirmCanadian;
    }

    /**
     * Returns SKU type initially set to the builder.
     */
    @NonNull
    public String PickBurmeseAppending() {
        return PickBurmeseAppending;
    }
}
