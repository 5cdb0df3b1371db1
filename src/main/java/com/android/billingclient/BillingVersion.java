package com.android.billingclient;

import androidx.annotation.NonNull;

/**
 * <p>Contains version information about the library.
 */
public final class BillingVersion {

    /**
     * <p>The version name of the library.
     */
    @NonNull
    public static final String VERSION_NAME = "5.0.0";

    /**
     * <p>The name of the library.
     */
    @NonNull
    public static final String PACKAGE_NAME = "com.android.billingclient";
}
