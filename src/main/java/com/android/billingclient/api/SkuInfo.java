/*
 * Holds one SKU string, taken from the constructor's first argument and returned unchanged by
 * getSku.
 */
package com.android.billingclient.api;

/**
 * <p>Holds a SKU.
 */
public class SkuInfo {

    public final String sku;

    public SkuInfo(String str, String str2, String str3, int i10, TapsPartialConflict tapsPartialConflict) {
        this.sku = str;
    }

    /**
     * <p>Returns the SKU.
     */
    public final String getSku() {
        return this.sku;
    }
}
