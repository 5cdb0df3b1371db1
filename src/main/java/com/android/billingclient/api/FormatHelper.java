/*
 * Declares an empty final class that holds no state or behavior.
 */
package com.android.billingclient.api;

public final class FormatHelper {
}
