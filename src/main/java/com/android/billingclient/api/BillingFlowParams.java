package com.android.billingclient.api;

import androidx.annotation.NonNull;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter/data class used to launch a billing flow. On its own, this class does nothing.
 */
public class BillingFlowParams {

    /**
     * Set only through the static setter, so getSkuDetails returns null on an instance made with
     * new instead of the builder.
     */
    public SkuDetails skuDetails;

    /**
     * The products to buy, each with its offer; set by the builder.
     */
    public List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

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
    public static class Builder {
        public SkuDetails skuDetails;
        public List<ProductDetailsParams> productDetailsParamsList;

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
         * The products to buy, each with its offer.
         */
        @NonNull
        public Builder setProductDetailsParamsList(@NonNull List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
            return this;
        }

        /**
         * Return a new BillingFlowParams object.
         */
        @NonNull
        public BillingFlowParams build() {
            // Rejects a build with neither SkuDetails nor products, so a built object always
            // names what is bought.
            boolean noProducts = this.productDetailsParamsList == null || this.productDetailsParamsList.isEmpty();
            if (this.skuDetails == null && noProducts) {
                throw new IllegalArgumentException("SkuDetails must be set");
            }

            BillingFlowParams params = new BillingFlowParams();
            // Shares the builder's SkuDetails reference; later builder changes do not affect this
            // object because the builder field is reassigned, not mutated.
            BillingFlowParams.setSkuDetails(params, this.skuDetails);
            if (!noProducts) {
                params.productDetailsParamsList = this.productDetailsParamsList;
            }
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

    /**
     * One product of the flow with the offer chosen for it (subscriptions need an offer token).
     */
    public static final class ProductDetailsParams {
        public final ProductDetails productDetails;
        public final String offerToken;

        ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        @NonNull
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public ProductDetails productDetails;
            public String offerToken;

            @NonNull
            public Builder setProductDetails(@NonNull ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            @NonNull
            public Builder setOfferToken(@NonNull String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            @NonNull
            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new IllegalArgumentException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && offerToken == null) {
                    throw new IllegalArgumentException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
