/*
 * An empty final class; CustomRemoteModel accepts one but never reads it.
 */
package com.google.mlkit.common.model;

public final class ModelOptions {
}
