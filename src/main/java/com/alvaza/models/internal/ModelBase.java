package com.alvaza.models.internal;

/**
 * Common base of the caption models (lite, classic and extended captions) kept in one list.
 */
public abstract class ModelBase {
}
