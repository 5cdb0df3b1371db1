/*
 * Declares an abstract base type that has no members.
 */
package com.alvaza.models.internal;

public abstract class ArchiveHelper {
}
