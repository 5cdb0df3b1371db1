/*
 * Declares an empty final class with no fields or methods.
 */
package com.google.mlkit.common.sdkinternal.model;

public final class AsapLiteralDelegate {
}
