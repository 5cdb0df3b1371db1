/*
 * Declares a final class with no members, so it carries no data.
 */
package com.google.mlkit.common.model;

public final class ModelMetadata {
}
