package com.android.billingclient.api;

import androidx.annotation.NonNull;

import org.json.JSONException;

/**
 * A parameter/data class used to launch a billing flow. On its own, this class does nothing.
 */
@BolusPluralParameters
public class BillingFlowParams {

    /**
     * Set only through the static setter, so getSkuDetails returns null on an instance made with
     * new instead of the builder.
     */
    public SkuDetails skuDetails;

    /**
     * Retrieve a builder to construct the {@link BillingFlowParams} object.
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * SkuDetails object corresponding to the sku that should be purchased.
     */
    @NonNull
    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    /**
     * Builder for constructing a {@link BillingFlowParams} object.
     */
    @BolusPluralParameters
    public static class Builder {
        public SkuDetails skuDetails;

        public Builder() {
        }

        /**
         * The {@link SkuDetails} object corresponding to the sku being purchased.
         *
         * @param skuDetails an instance of {@link SkuDetails}.
         * @return this builder.
         */

        @NonNull
        public Builder setSkuDetails(@NonNull SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /**
         * Return a new BillingFlowParams object.
         */
        @NonNull
        public BillingFlowParams build() {
            // Rejects a build without SkuDetails, which backs the non-null contract of
            // getSkuDetails on built objects.
            if (this.skuDetails == null) {
                throw new IllegalArgumentException("SkuDetails must be set");
            }

            BillingFlowParams params = new BillingFlowParams();
            // Shares the builder's SkuDetails reference; later builder changes do not affect this
            // object because the builder field is reassigned, not mutated.
            BillingFlowParams.setSkuDetails(params, this.skuDetails);
            return params;
        }

        /**
         * Replaces any SkuDetails set earlier; a malformed string turns the checked JSONException
         * into an unchecked IllegalArgumentException that keeps the cause.
         */
        public final Builder setSkuDetailsFromJson(String skuDetailsJson) {
            try {
                this.skuDetails = new SkuDetails(skuDetailsJson);
            } catch (JSONException ex) {
                throw new IllegalArgumentException("Incorrect skuDetails JSON object!", ex);
            }
            return this;
        }
    }

    public static void setSkuDetails(BillingFlowParams obj, SkuDetails skuDetails) {
        obj.skuDetails = skuDetails;
    }
}
