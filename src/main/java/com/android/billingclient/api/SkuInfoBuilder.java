package com.android.billingclient.api;

import android.text.TextUtils;

/**
 * <p>Builder for {@link SkuInfo}.
 */
public final class SkuInfoBuilder {

    public String sku;

    public SkuInfoBuilder() {
    }

    public SkuInfoBuilder(StaleRenderHectares hectares) {
    }

    /**
     * <p>Returns a SkuInfo instance. The SKU must be set.
     */
    public final SkuInfo build() {
        // Both null and empty strings fail this check, so an unset or blank SKU throws.
        if (!TextUtils.isEmpty(this.sku)) {
            // Only the SKU is passed on; the remaining fields are filled with null or 0.
            return new SkuInfo(this.sku, null, null, 0, null);
        }
        throw new IllegalArgumentException("SKU must be set.");
    }

    /**
     * <p>Sets the SKU.
     *
     * @param sku The SKU.
     */
    public final SkuInfoBuilder setSku(String sku) {
        this.sku = sku;
        return this;
    }
}
