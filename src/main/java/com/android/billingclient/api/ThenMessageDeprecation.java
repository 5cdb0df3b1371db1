/*
 * Declares an empty final class with no members or behavior of its own.
 */
package com.android.billingclient.api;

public final class ThenMessageDeprecation {
}
